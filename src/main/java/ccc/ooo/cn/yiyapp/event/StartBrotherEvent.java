/*
 * Carries the SupportFragment to open. The reference itself is stored, so subscribers receive that
 * exact instance.
 */
package ccc.ooo.cn.yiyapp.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 启动与 MainFragment 同级的页面
 */
public class StartBrotherEvent {
    public SupportFragment targetFragment;

    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
