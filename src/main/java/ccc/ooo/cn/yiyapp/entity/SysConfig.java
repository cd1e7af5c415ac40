/*
 * Holds the app's system settings as mostly string fields, each with a getter and setter, so
 * numbers such as fees, rates and withdrawal bounds stay text for callers to parse. Most getters
 * return the field as stored, which may be null. The withdrawal bound getters substitute "0" or
 * "999999999" for a null or empty value without storing it. The video fee getters and the prompt
 * and list getters write their fallback back into the field. A few switch and limit fields and the
 * customer IM account start with a value, so they read non-null until a setter replaces them.
 */
package ccc.ooo.cn.yiyapp.entity;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  系统配置信息
 */
public class SysConfig {


    /**
     * Starts as a fixed id rather than null, so getCustomer_im_account returns it until
     * setCustomer_im_account replaces it, and that setter accepts null as well.
     */
    private String customer_im_account = "customer001";//客服IM会话ID
    private String customer_qq;//客服qq
    private String unvip_chat_num2;//每天可免费聊天s次数

    /**
     * The three gather_ switches have no initial value, unlike alipay_switch and the two after it,
     * so their getters return null until set.
     */
    private String  gather_alipay_switch;         //支付宝开关
    private String    gather_wxpay_switch;         //  微信收款换切换
    private String    gather_cloudpay_switch ;        //  云闪付

    /**
     * These three switches start at "0", so reading them before any setter runs gives "0" rather
     * than null.
     */
    private String alipay_switch ="0";//支付宝开关 字符串0/1
    private String wxpay_switch2 ="0";//微信开关 字符串0/1
    private String bankpay_switch ="0";// 银行卡switch
    private String chat_fee;//聊天收费金币数 10:1
    /**
     * The params fields each hold one comma-separated string; nothing in this class splits it, so
     * callers must parse the amounts themselves.
     */
    private String chat_fee_params;//IM 聊天金币赠送弹出金额档位(10,20,50,100,200,以逗号分隔)
    private String text_fee;//聊天收费金币数
    private String text_fee_params;//IM 文字聊天金币赠送弹出金额档位(10,20,50,100,200,以逗号分隔)

    /**
     * Ratio values are kept as "a:b" text, and no method here parses or checks them.
     */
    private String coins_exchange_rate;//金币汇率 10:1 代表10个金币=1RMB
    private String system_coins_name;//系统金币名字 金币
    private String printscreen_time;//截屏存储时间 24:1 1天24小时随机截一次屏
    private String payment_fee;//超过次数收费金币数：10:1 代表10个金币=1RMB
    /**
     * Each draw min/max pair has a getter that falls back when the value is null or empty, while
     * the field keeps exactly what the setter stored.
     */
    private String draw_wechat_min_money;//微信提现最小金额
    private String draw_wechat_max_money;//微信提现最大金额
    private String draw_alipay_min_money;//支付宝提现最小金额
    private String draw_alipay_max_money;//支付宝提现最大金额

    private String draw_bank_min_money;//银行提现最小金额
    private String draw_bank_max_money;//银行提现最大金额

    private String customer_wechat ;//下载微信验证

    private String auto_replay_max_time;//最大自动回复次数
    private String auto_replay_member_id;//自动回复的会员ID
    /**
     * The four banner lists have no fallback, so their getters may return null, and the lists are
     * stored and returned by reference.
     */
    private List<Banner> banner1;///'轮播广告位' '首页随机banner';
    private List<Banner> banner2;///'轮播广告位' '二次登录banner';
    private List<Banner> banner3;///'轮播广告位' '没有更可爱banner';
    private List<Banner> banner4;///'轮播广告位' '聊天界面banner';

    private String version;          //版本号
    /**
     * These non-vip limits start at "0", so they read "0" rather than null until a setter
     * overwrites them.
     */
    private String  unvip_text="0" ;// 1 //非vip可聊天数
    private String  unvip_video ="0"  ; //1视频拨打限制
    private String  unvip_comment ="0"  ;// 1评论数量限制

    private String version_desc;//版本
    private String version_download_url;//地址
    private String version_force_update_switch;//强制更新开关 0 1
    private String version_force_update_min_version;//强制更新最低版本

    private String recomment_female_register_pv;
    private String recomment_vip_percent;
    private String recomment_recharge_percent;
    private String recomment_draw_percent;

    /**
     * Its getter replaces a null list with an empty one and keeps it, so callers can add to the
     * returned list.
     */
    private ArrayList<String> auto_replay_times_arr;//自动回复次数  ["1:1","2:2","3:3","4:4","5:5","6:6","7:7","8:8","9:9","10:10","11:11","12:12","13:13","14:14","15:15"]
    /**
     * getPrompt_list creates this when null, and the setter can put null back, which the next read
     * replaces again.
     */
    private TipsBean prompt_list;
    /**
     * Both video fees are read through getters that store "10" and "3" respectively when the value
     * is empty.
     */
    private String videos_mb;//拨打视频消费金币数
    private String tel_videos_mb;//拨打视频电话金币
    private ArrayList<String> common_tags;//["摄影","交友","口腔","修车","经济学"]
    /**
     * Its getter turns null into a kept empty list, so the getter never returns null.
     */
    private ArrayList<String> great_malelist;//禁止邀请

    private String voice_fee;//语音聊天收费金币数
    private String voice_fee_params;//音频档位(10,20,50,100,200,以逗号分隔)

    public String getGather_alipay_switch() {
        return gather_alipay_switch;
    }

    public void setGather_alipay_switch(String gather_alipay_switch) {
        this.gather_alipay_switch = gather_alipay_switch;
    }

    public String getGather_wxpay_switch() {
        return gather_wxpay_switch;
    }

    public void setGather_wxpay_switch(String gather_wxpay_switch) {
        this.gather_wxpay_switch = gather_wxpay_switch;
    }

    public String getGather_cloudpay_switch() {
        return gather_cloudpay_switch;
    }

    public void setGather_cloudpay_switch(String gather_cloudpay_switch) {
        this.gather_cloudpay_switch = gather_cloudpay_switch;
    }

    public void setChat_fee(String chat_fee){
    	this.chat_fee=chat_fee;
    }

    public String getChat_fee(){
    	return this.chat_fee;
    }

    public void setChat_fee_params(String chat_fee_params){
    	this.chat_fee_params=chat_fee_params;
    }

    public String getChat_fee_params(){
    	return this.chat_fee_params;
    }

    public void setText_fee(String text_fee){
    	this.text_fee=text_fee;
    }

    public String getText_fee(){
    	return this.text_fee;
    }

    public void setText_fee_params(String text_fee_params){
    	this.text_fee_params=text_fee_params;
    }

    public String getText_fee_params(){
    	return this.text_fee_params;
    }

    public void setCoins_exchange_rate(String coins_exchange_rate){
    	this.coins_exchange_rate=coins_exchange_rate;
    }

    public String getCoins_exchange_rate(){
    	return this.coins_exchange_rate;
    }

    public void setSystem_coins_name(String system_coins_name){
    	this.system_coins_name=system_coins_name;
    }

    public String getSystem_coins_name(){
    	return this.system_coins_name;
    }

    public void setDraw_wechat_min_money(String draw_wechat_min_money){
    	this.draw_wechat_min_money=draw_wechat_min_money;
    }

    /**
     * Returns "0" when the field is null or has length zero, which is what StringUtils.isEmpty
     * tests; a string of spaces is not empty and comes back unchanged. The fallback is not written
     * to the field.
     */
    public String getDraw_wechat_min_money(){
        if (StringUtils.isEmpty(draw_wechat_min_money)) {
            return "0";
        } else {
            return draw_wechat_min_money;
        }
    }

    public void setDraw_wechat_max_money(String draw_wechat_max_money){
    	this.draw_wechat_max_money=draw_wechat_max_money;
    }

    /**
     * Example: after setDraw_wechat_max_money("") this returns "999999999", and after
     * setDraw_wechat_max_money("500") it returns "500"; the field itself stays as set.
     */
    public String getDraw_wechat_max_money(){
        if (StringUtils.isEmpty(draw_wechat_max_money)) {
            return "999999999";
        } else {
            return draw_wechat_max_money;
        }
    	
    }

    public void setDraw_alipay_min_money(String draw_alipay_min_money){
    	this.draw_alipay_min_money=draw_alipay_min_money;
    }

    /**
     * Same rule as the wechat minimum: null or "" yields "0", and the field is untouched.
     */
    public String getDraw_alipay_min_money(){
        if (StringUtils.isEmpty(draw_alipay_min_money)) {
            return "0";
        } else {
            return draw_alipay_min_money;
        }
        

    }

    public void setDraw_alipay_max_money(String draw_alipay_max_money){
    	this.draw_alipay_max_money=draw_alipay_max_money;
    }

    /**
     * Same rule as the wechat maximum: null or "" yields "999999999" without changing the field.
     */
    public String getDraw_alipay_max_money(){
        if (StringUtils.isEmpty(draw_alipay_max_money)) {
            return "999999999";
        } else {
            return draw_alipay_max_money;
        }
    	
    }

    public void setDraw_bank_min_money(String draw_bank_min_money){
        this.draw_bank_min_money=draw_bank_min_money;
    }

    /**
     * Same null-or-empty fallback to "0" as the other minimum getters.
     */
    public String getDraw_bank_min_money(){
        if (StringUtils.isEmpty(draw_bank_min_money)) {
            return "0";
        } else {
            return draw_bank_min_money;
        }


    }

    public void setDraw_bank_max_money(String draw_bank_max_money){
        this.draw_bank_max_money=draw_bank_max_money;
    }

    /**
     * Same null-or-empty fallback to "999999999" as the other maximum getters.
     */
    public String getDraw_bank_max_money(){
        if (StringUtils.isEmpty(draw_bank_max_money)) {
            return "999999999";
        } else {
            return draw_bank_max_money;
        }

    }





	public void setCustomer_wechat(String customer_wechat){
		this.customer_wechat=customer_wechat;
	}

	public String getCustomer_wechat(){
		return this.customer_wechat;
	}

	public void setVersion(String version){
		this.version=version;
	}

	public String getVersion(){
		return this.version;
	}

	public void setUnvip_text(String unvip_text){
		this.unvip_text=unvip_text;
	}

	public String getUnvip_text(){
		return this.unvip_text;
	}

	public void setUnvip_video(String unvip_video){
		this.unvip_video=unvip_video;
	}

	public String getUnvip_video(){
		return this.unvip_video;
	}

	public void setUnvip_comment(String unvip_comment){
		this.unvip_comment=unvip_comment;
	}

	public String getUnvip_comment(){
		return this.unvip_comment;
	}

	public void setAlipay_switch(String alipay_switch){
		this.alipay_switch=alipay_switch;
	}

	public String getAlipay_switch(){
		return this.alipay_switch;
	}

    public void setBankpay_switch(String bankpay_switch){
        this.bankpay_switch=bankpay_switch;
    }

    public String getBankpay_switch(){
        return this.bankpay_switch;
    }

	public void setVersion_desc(String version_desc){
		this.version_desc=version_desc;
	}

	public String getVersion_desc(){
		return this.version_desc;
	}

    public void setversion_download_url(String version_download_url){
        this.version_download_url=version_download_url;
    }

    public String getversion_download_url(){
        return this.version_download_url;
    }



	public void setVersion_force_update_switch(String version_force_update_switch){
		this.version_force_update_switch=version_force_update_switch;
	}

	public String getVersion_force_update_switch(){
		return this.version_force_update_switch;
	}

	public void setVersion_force_update_min_version(String version_force_update_min_version){
		this.version_force_update_min_version=version_force_update_min_version;
	}

	public String getVersion_force_update_min_version(){
		return this.version_force_update_min_version;
	}

	public void setCommon_tags(ArrayList<String> common_tags){
		this.common_tags=common_tags;
	}

	public ArrayList<String> getCommon_tags(){
		return this.common_tags;
	}

    /**
     * Creates and stores an empty TipsBean on the first read when none was set, so each later call
     * returns that same instance and changes made through it stay in this config. Each entry
     * inside it has its own null fallback.
     */
    public TipsBean getPrompt_list() {
        if (prompt_list==null){
            prompt_list=new TipsBean();
        }
        return prompt_list;
    }

    public void setPrompt_list(TipsBean prompt_list) {
        this.prompt_list = prompt_list;
    }

    public List<Banner> getBanner1() {
        return banner1;
    }


    public void setBanner1(List<Banner> banner1) {
        this.banner1 = banner1;
    }

    public List<Banner> getBanner2() {
        return banner2;
    }

    public void setBanner2(List<Banner> banner2) {
        this.banner2 = banner2;
    }

    public List<Banner> getBanner3() {
        return banner3;
    }


    public void setBanner3(List<Banner> banner3) {
        this.banner3 = banner3;
    }

    public List<Banner> getBanner4() {
        return banner4;
    }

    public void setBanner4(List<Banner> banner4) {
        this.banner4 = banner4;
    }

    public String getRecomment_female_register_pv() {
        return recomment_female_register_pv;
    }

    public void setRecomment_female_register_pv(String recomment_female_register_pv) {
        this.recomment_female_register_pv = recomment_female_register_pv;
    }

    public String getRecomment_vip_percent() {
        return recomment_vip_percent;
    }

    public void setRecomment_vip_percent(String recomment_vip_percent) {
        this.recomment_vip_percent = recomment_vip_percent;
    }

    public String getRecomment_recharge_percent() {
        return recomment_recharge_percent;
    }

    public void setRecomment_recharge_percent(String recomment_recharge_percent) {
        this.recomment_recharge_percent = recomment_recharge_percent;
    }

    public String getRecomment_draw_percent() {
        return recomment_draw_percent;
    }

    public void setRecomment_draw_percent(String recomment_draw_percent) {
        this.recomment_draw_percent = recomment_draw_percent;
    }



    public String getVoice_fee() {
        return voice_fee;
    }

    public void setVoice_fee(String voice_fee) {
        this.voice_fee = voice_fee;
    }

    public String getVoice_fee_params() {
        return voice_fee_params;
    }

    public void setVoice_fee_params(String voice_fee_params) {
        this.voice_fee_params = voice_fee_params;
    }

    /**
     * Null is replaced by a new empty ArrayList that is kept in the field, so the result is never
     * null and additions to it persist. A list passed to the setter is kept by reference, so
     * outside changes show through.
     */
    public ArrayList<String> getGreat_malelist() {

        if (great_malelist==null){

            great_malelist=new ArrayList<>();
        }
        return great_malelist;
    }

    public void setGreat_malelist(ArrayList<String> great_malelist) {
        this.great_malelist = great_malelist;
    }

    /**
     * Same lazy empty-list rule as getGreat_malelist, so callers can iterate the result without a
     * null check.
     */
    public ArrayList<String> getAuto_replay_times_arr() {
        if (auto_replay_times_arr==null){

            auto_replay_times_arr=new ArrayList<>();
        }
        return auto_replay_times_arr;
    }

    public void setAuto_replay_times_arr(ArrayList<String> auto_replay_times_arr) {
        this.auto_replay_times_arr = auto_replay_times_arr;
    }

    public String getAuto_replay_max_time() {
        return auto_replay_max_time;
    }

    public void setAuto_replay_max_time(String auto_replay_max_time) {
        this.auto_replay_max_time = auto_replay_max_time;
    }

    public String getAuto_replay_member_id() {
        return auto_replay_member_id;
    }

    public void setAuto_replay_member_id(String auto_replay_member_id) {
        this.auto_replay_member_id = auto_replay_member_id;
    }

    public String getPrintscreen_time() {
        return printscreen_time;
    }

    public void setPrintscreen_time(String printscreen_time) {
        this.printscreen_time = printscreen_time;
    }

    public String getPayment_fee() {
        return payment_fee;
    }

    public void setPayment_fee(String payment_fee) {
        this.payment_fee = payment_fee;
    }

    public String getCustomer_im_account() {
        return customer_im_account;
    }

    public void setCustomer_im_account(String customer_im_account) {
        this.customer_im_account = customer_im_account;
    }

    public String getCustomer_qq() {
        return customer_qq;
    }

    public void setCustomer_qq(String customer_qq) {
        this.customer_qq = customer_qq;
    }

    public String getUnvip_chat_num2() {
        return unvip_chat_num2;
    }

    public void setUnvip_chat_num2(String unvip_chat_num2) {
        this.unvip_chat_num2 = unvip_chat_num2;
    }

    public String getWxpay_switch2() {
        return wxpay_switch2;
    }

    public void setWxpay_switch2(String wxpay_switch2) {
        this.wxpay_switch2 = wxpay_switch2;
    }

    /**
     * Uses TextUtils.isEmpty, which treats null and "" alike. Unlike the withdrawal getters, it
     * writes "10" into the field, so that default sticks until setVideos_mb replaces it.
     */
    public String getVideos_mb() {
        if (TextUtils.isEmpty(videos_mb)) {
            videos_mb = "10";
        }
        return videos_mb;

    }


    public void setVideos_mb(String videos_mb) {
        this.videos_mb = videos_mb;
    }

    /**
     * Same pattern, storing "3" as the fallback, so a later read returns "3" even without another
     * empty check.
     */
    public String getTel_videos_mb() {
        if (TextUtils.isEmpty(tel_videos_mb)) {
            tel_videos_mb = "3";
        }
        return tel_videos_mb;
    }

    public void setTel_videos_mb(String tel_videos_mb) {
        this.tel_videos_mb = tel_videos_mb;
    }
}
