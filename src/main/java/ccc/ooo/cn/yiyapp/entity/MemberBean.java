package ccc.ooo.cn.yiyapp.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员信息（Intent、属性 "MemberBean" 里保存）
 */
public class MemberBean implements Serializable {

    private String member_id = "";
    private String member_name = "";
    private String nickname = "";
    private String avatar = "";
    private String sex = "";//1 男 2 女
    private int is_vip;//0 非VIP 1 VIP 2 超级VIP
    private MBaseInfo base_info = new MBaseInfo();
    private MemberConfig member_config;
    private CertInfo cert_info;
    private GuildInfo guild_info;
    private ArrayList<GiftBean> gift_list = new ArrayList<>();
    private FirstLoginBean signIn_data;
    private GiftBean wechat_gift;
    private GiftBean qq_gift;
    private GiftBean tel_gift;
    private String telVideoUrl = "";//通话视频
    private String cash = "";
    private String balance = "";
    private String token = "";
    private String sig = "";
    private String is_black = "";
    private String goddess_level = "";
    private String is_login = "";
    private String is_call = "";
    private String chat_fee = "";
    private String text_fee = "";
    private String voice_fee = "";
    private String score = "";
    private String connect_percent = "";
    private String is_friend = "";
    private String is_follow = "";
    private String gift_num = "";
    private String rich_rank = "";
    private String wechat_show = "";
    private String qq_show = "";
    private String tel_show = "";
    private String is_cert = "";
    private String vip_endtime = "";
    private String today_money = "";
    private String register_type = "";
    private String time_str = "";
    private String total_price = "";
    private String rank = "";
    private String city = "";

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public MBaseInfo getBase_info() {
        return base_info;
    }

    public MemberConfig getMember_config() {
        return member_config;
    }

    public CertInfo getCert_info() {
        return cert_info;
    }

    public GuildInfo getGuild_info() {
        return guild_info;
    }

    public ArrayList<GiftBean> getGift_list() {
        return gift_list;
    }

    public FirstLoginBean getSignIn_data() {
        return signIn_data;
    }

    public void setSignIn_data(FirstLoginBean signIn_data) {
        this.signIn_data = signIn_data;
    }

    public GiftBean getWechat_gift() {
        return wechat_gift;
    }

    public GiftBean getQq_gift() {
        return qq_gift;
    }

    public GiftBean getTel_gift() {
        return tel_gift;
    }

    public String getTelVideoUrl() {
        return telVideoUrl;
    }

    public void setTelVideoUrl(String telVideoUrl) {
        this.telVideoUrl = telVideoUrl;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getIs_black() {
        return is_black;
    }

    public void setIs_black(String is_black) {
        this.is_black = is_black;
    }

    public String getGoddess_level() {
        return goddess_level;
    }

    public void setGoddess_level(String goddess_level) {
        this.goddess_level = goddess_level;
    }

    public String getIs_login() {
        return is_login;
    }

    public String getIs_call() {
        return is_call;
    }

    public String getChat_fee() {
        return chat_fee;
    }

    public void setChat_fee(String chat_fee) {
        this.chat_fee = chat_fee;
    }

    public String getText_fee() {
        return text_fee;
    }

    public String getVoice_fee() {
        return voice_fee;
    }

    public void setVoice_fee(String voice_fee) {
        this.voice_fee = voice_fee;
    }

    public String getScore() {
        return score;
    }

    public String getConnect_percent() {
        return connect_percent;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getRich_rank() {
        return rich_rank;
    }

    public String getWechat_show() {
        return wechat_show;
    }

    public void setWechat_show(String wechat_show) {
        this.wechat_show = wechat_show;
    }

    public String getQq_show() {
        return qq_show;
    }

    public void setQq_show(String qq_show) {
        this.qq_show = qq_show;
    }

    public String getTel_show() {
        return tel_show;
    }

    public void setTel_show(String tel_show) {
        this.tel_show = tel_show;
    }

    public String getIs_cert() {
        return is_cert;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public String getToday_money() {
        return today_money;
    }

    public String getRegister_type() {
        return register_type;
    }

    public String getTime_str() {
        return time_str;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getRank() {
        return rank;
    }

    public String getCity() {
        return city;
    }

    /**
     * is_vip 在自定义消息的 JSON 里是文本
     */
    public void setIs_vip(String is_vip) {
        this.is_vip = TextUtils.isEmpty(is_vip) ? 0 : Integer.parseInt(is_vip);
    }

    /**
     * 异性之间才能视频
     */
    public boolean isAllowVideo(MemberBean peer) {
        return peer != null && !TextUtils.equals(sex, peer.getSex());
    }
}
