/*
 * Wraps the int server code that RemoteService posts for codes 3, 10, 20 and 104.
 */
package ccc.ooo.cn.yiyapp.event;

/**
 * 接口错误码事件（MainFragment 处理）
 */
public class ErrorResultEvent {
    public int code;

    public ErrorResultEvent(int code) {
        this.code = code;
    }
}
