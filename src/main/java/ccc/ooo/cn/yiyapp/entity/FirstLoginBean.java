package ccc.ooo.cn.yiyapp.entity;

import java.io.Serializable;

/**
 * 首次登录赠送
 */
public class FirstLoginBean implements Serializable {

    private String give_chat_num;
    private String give_video_num;

    public String getGive_chat_num() {
        return give_chat_num;
    }

    public String getGive_video_num() {
        return give_video_num;
    }
}
