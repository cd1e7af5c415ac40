package ccc.ooo.cn.yiyapp.entity;

/**
 * 自动回复
 */
public class AutoReplayBean {

    private String member_id;
    private String wait_time;
    private String is_ending;
    private String number;
    private String message_id;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getWait_time() {
        return wait_time;
    }

    public void setWait_time(String wait_time) {
        this.wait_time = wait_time;
    }

    public String getIs_ending() {
        return is_ending;
    }

    public void setIs_ending(String is_ending) {
        this.is_ending = is_ending;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}
