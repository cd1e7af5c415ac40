/*
 * Carries one video call's figures as strings that all start as "" rather than null, with plain
 * getters and setters and no checks. These figures are the call id, prices, durations and minute
 * counts.
 */
package ccc.ooo.cn.yiyapp.entity;

public class VideosRecord {



    /**
     * Defaulting every field to "" means a getter returns "" for any value never set; only passing
     * null to a setter makes it return null.
     */
    private String video_id ="";//视频拨打的id
    /**
     * Amounts, seconds and counts are text, so callers must parse them and handle "" before doing
     * any arithmetic.
     */
    private String total_prices = ""; //视频拨打获得金币
    private String comment_tip = ""; //  0001是自己调用拨打电话接口
    private String long_time_str = ""; //1分钟，拨打时长
    private String is_warn = ""; //拨打是否通话
    private String last_time = ""; //拨打剩余秒数
    private String gift_price = ""; //总的收费
    private String video_price = ""; //视频聊天总的收费
    private String receiver_alive_count = "";        //收礼人通话的分钟数
    private String member_alive_count = "";        //送礼人通话的分钟数






    public String getComment_tip() {
        return comment_tip;
    }

    public void setComment_tip(String comment_tip) {
        this.comment_tip = comment_tip;
    }

    public String getLong_time_str() {
        return long_time_str;
    }

    public void setLong_time_str(String long_time_str) {
        this.long_time_str = long_time_str;
    }

    public String getIs_warn() {
        return is_warn;
    }

    public void setIs_warn(String is_warn) {
        this.is_warn = is_warn;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTotal_prices() {
        return total_prices;
    }

    public void setTotal_prices(String total_prices) {
        this.total_prices = total_prices;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }


    public String getVideo_price() {
        return video_price;
    }

    public void setVideo_price(String video_price) {
        this.video_price = video_price;
    }

    public String getMember_alive_count() {
        return member_alive_count;
    }

    public void setMember_alive_count(String member_alive_count) {
        this.member_alive_count = member_alive_count;
    }

    public String getReceiver_alive_count() {
        return receiver_alive_count;
    }

    public void setReceiver_alive_count(String receiver_alive_count) {
        this.receiver_alive_count = receiver_alive_count;
    }
}
