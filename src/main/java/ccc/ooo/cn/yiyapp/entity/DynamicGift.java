package ccc.ooo.cn.yiyapp.entity;

/**
 * 动态页顶部的礼物记录
 */
public class DynamicGift {

    private String member_id;
    private String member_avatar;
    private String receiver_avatar;
    private String member_nickname;
    private String receiver_nickname;
    private String num;
    private String gift_img;
    private String receiver_id;

    public String getMember_id() {
        return member_id;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public String getReceiver_avatar() {
        return receiver_avatar;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public String getReceiver_nickname() {
        return receiver_nickname;
    }

    public String getNum() {
        return num;
    }

    public String getGift_img() {
        return gift_img;
    }

    public String getReceiver_id() {
        return receiver_id;
    }
}
