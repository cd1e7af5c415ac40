package ccc.ooo.cn.yiyapp.entity;

import java.io.Serializable;

/**
 * 礼物
 */
public class GiftBean implements Serializable {

    public boolean is_select;
    private String gift_name;
    private String gift_img;
    private String gift_price;
    private String gift_id;
    private String special_img;
    private String total_num;

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_img() {
        return gift_img;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getSpecial_img() {
        return special_img;
    }

    public void setSpecial_img(String special_img) {
        this.special_img = special_img;
    }

    public String getTotal_num() {
        return total_num;
    }
}
