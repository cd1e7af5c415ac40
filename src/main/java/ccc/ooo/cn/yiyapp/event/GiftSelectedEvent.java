/*
 * Carries the list index of the gift that was chosen.
 */
package ccc.ooo.cn.yiyapp.event;

/**
 * 选中礼物事件
 */
public class GiftSelectedEvent {
    public int position;

    public GiftSelectedEvent(int position) {
        this.position = position;
    }
}
