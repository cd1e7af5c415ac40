/*
 * Carries the index of the tab that was tapped again.
 */
package ccc.ooo.cn.yiyapp.event;

/**
 * 底部栏重复点击选中的页签
 */
public class TabSelectedEvent {
    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
