/*
 * Holds a single package name string that callers can only read.
 */
package ccc.ooo.cn.yiyapp.entity;

/**
 * 支付小组件
 */
public class PayWidgetBean {

    private String package_name;

    public String getPackage_name() {
        return package_name;
    }
}
