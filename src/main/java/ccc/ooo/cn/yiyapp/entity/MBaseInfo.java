package ccc.ooo.cn.yiyapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员基本资料
 */
public class MBaseInfo implements Serializable {

    private List<String> pictures = new ArrayList<>();
    private List<String> tel_videos = new ArrayList<>();
    private List<String> show_videos = new ArrayList<>();
    private String avatar;
    private String nickname;
    private String year;
    private String age;
    private String height;
    private String province;
    private String city;
    private String area;
    private String sign;
    private String audios;
    private String audios_times;
    private String wechat;
    private String qq;
    private String tel;

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<String> getTel_videos() {
        return tel_videos;
    }

    public void setTel_videos(List<String> tel_videos) {
        this.tel_videos = tel_videos;
    }

    public List<String> getShow_videos() {
        return show_videos;
    }

    public void setShow_videos(List<String> show_videos) {
        this.show_videos = show_videos;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getYear() {
        return year;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public void setAudios_times(String audios_times) {
        this.audios_times = audios_times;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
