/*
 * Single no-argument callback; ActionManage passes these to RechargeDialog as button actions.
 */
package ccc.ooo.cn.yiyapp.listener;

/**
 * 通用回调
 */

public interface DialogCallBack {
    void onCallBack();
}
