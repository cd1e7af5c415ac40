/*
 * Mutable entry for one gift shown in the video page's message bar. Unlike the other beans it has
 * setters, so callers build it and update it in place.
 */
package ccc.ooo.cn.yiyapp.entity;

/**
 * 视频页消息条（礼物）
 */
public class VideoMsg {

    /**
     * A new entry counts one gift.
     */
    private int num = 1;
    /**
     * Stamped in epoch milliseconds when the object is constructed. setTime lets callers restamp
     * an existing entry and setNum lets them change its count.
     */
    private long time = System.currentTimeMillis();
    private String gift_id;
    private String gift_img;
    private String name;
    private String song_name;
    private String avatar;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_img() {
        return gift_img;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
