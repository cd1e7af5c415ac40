/*
 * Holds process-wide login and configuration state. onCreate stores the singleton, then
 * initialises the utilities, save directories and sound pool, then loads the member, config and
 * video-record caches from SharedPreferences. The static getters fall back to preferences only
 * once instance is set. Setters write the same "app_properties" file as Gson JSON, so the cached
 * and stored copies stay in step. The message helpers build a Tencent IM element and hand it to
 * sendMsg, which sends it to a one-to-one conversation and reports each successful send to
 * MessageEvent.
 */
package ccc.ooo.cn.yiyapp;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import ccc.ooo.cn.yiyapp.entity.AutoReplayBean;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.PayWidgetBean;
import ccc.ooo.cn.yiyapp.entity.ProvinceBean;
import ccc.ooo.cn.yiyapp.entity.SysConfig;
import ccc.ooo.cn.yiyapp.im.model.FriendshipInfo;
import ccc.ooo.cn.yiyapp.manage.SoundPoolManage;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 全局应用程序类：登录会员、系统配置、本地属性的保存和读取，发送 IM 消息，退出应用
 */
public class AppContext extends Application {

    private static final String TAG = "AppContext";
    /**
     * Every property key shares this one preferences file: "MemberBean", "Config", "VideosRecord",
     * "agreement" and the per-pair greeting keys.
     */
    private static final String PREF_NAME = "app_properties";
    /** 省市区数据（assets） */
    private static final String CHINA_CITY_FILE = "china_city.json";

    /**
     * The static field holds the Application object, which lives as long as the process, so
     * keeping it does not pin an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppContext instance;

    public static String WX_PAY_APP_ID = "";
    public static String moneySymbol = "¥";
    public static String sysCoin = "金币";
    /**
     * Computed once when the class loads and never refreshed afterwards.
     */
    public static int year = Calendar.getInstance().get(Calendar.YEAR);
    public static PayWidgetBean payWidgetBean;
    public static SysConfig config;

    /**
     * Cache for the logged-in member. Null means it has not been loaded yet, or nobody is logged
     * in.
     */
    private static MemberBean memberBean;

    //自动回复的会员列表
    private List<AutoReplayBean> autoReplayMembers = new ArrayList<>();
    //视频请求时间记录（毫秒）
    private List<Long> videoRecord;
    private List<ProvinceBean> chinaCity;
    private boolean inVideo = false;
    private boolean isshowupdate = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Utils.init 同时记录打开的Activity（AppExit 用）
        Utils.init(this);
        AppConfig.init(this);
        SoundPoolManage.getInstance().init(this);
        //读取本地保存的会员、配置、视频记录
        memberBean = null;
        config = null;
        getMemberBean();
        getConfig();
        getVideoRecord();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getProperties(String key) {
        return getPreferences().getString(key, "");
    }

    public void setProperties(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void removeProperty(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /**
     * 当前登录会员；为空时从本地属性 "MemberBean" 读取
     */
    public static MemberBean getMemberBean() {
        // Before onCreate has set instance, nothing is read and the method returns whatever is
        // cached, possibly null.
        if (memberBean == null && instance != null) {
            String json = instance.getProperties("MemberBean");
            if (!StringUtils.isEmpty(json)) {
                memberBean = new Gson().fromJson(json, MemberBean.class);
            }
        }
        return memberBean;
    }

    public static void setMemberBean(MemberBean bean) {
        // The cache is updated even when instance is null, but in that case nothing is persisted.
        memberBean = bean;
        if (instance != null) {
            if (bean == null) {
                instance.removeProperty("MemberBean");
            } else {
                instance.setProperties("MemberBean", new Gson().toJson(bean));
            }
        }
    }

    /**
     * 系统配置；为空时从本地属性 "Config" 读取，都没有时用默认配置
     */
    public static SysConfig getConfig() {
        if (config == null && instance != null) {
            String json = instance.getProperties("Config");
            if (!StringUtils.isEmpty(json)) {
                config = new Gson().fromJson(json, SysConfig.class);
            }
        }
        // The result is never null. A default SysConfig is created when nothing is stored, but it
        // is not written back.
        if (config == null) {
            config = new SysConfig();
        }
        return config;
    }

    public boolean isBoy() {
        MemberBean bean = getMemberBean();
        // Sex "1" counts as male, matching LoginActivity.selectSex. With no member logged in, this
        // returns false.
        return bean != null && "1".equals(bean.getSex());
    }

    /**
     * 是否还没有向该会员打过招呼（属性 "自己id-对方id" 为空）
     */
    public boolean isNotHi(String memberId) {
        // Requires a logged-in member. For own id 100 and other id 200 the key is "100-200". An
        // absent or empty value means no greeting has been recorded.
        return StringUtils.isEmpty(getProperties(getMemberBean().getMember_id() + "-" + memberId));
    }

    public boolean isInVideo() {
        return inVideo;
    }

    public void setInVideo(boolean inVideo) {
        this.inVideo = inVideo;
    }

    public void setIsshowupdate(boolean isshowupdate) {
        this.isshowupdate = isshowupdate;
    }

    /**
     * 视频请求记录；首次从本地属性 "VideosRecord" 读取
     */
    public List<Long> getVideoRecord() {
        // Loaded lazily once. Nothing in this class writes "VideosRecord" back, so later changes
        // to the list live only in memory.
        if (videoRecord == null) {
            String json = getProperties("VideosRecord");
            if (!StringUtils.isEmpty(json)) {
                videoRecord = new Gson().fromJson(json, new TypeToken<List<Long>>() {
                }.getType());
            }
            if (videoRecord == null) {
                videoRecord = new ArrayList<>();
            }
        }
        return videoRecord;
    }

    public List<AutoReplayBean> getAutoReplayMembers() {
        return autoReplayMembers;
    }

    /**
     * 与 getAutoReplayMembers 是同一个列表
     */
    public List<AutoReplayBean> getAutoReplayList() {
        return autoReplayMembers;
    }

    public void setAutoReplayMembers(List members) {
        // 服务端数据可能是未转换的 Map，统一转成 AutoReplayBean
        Gson gson = new Gson();
        // Round-tripping through JSON turns any element type, such as Gson's generic maps, into
        // AutoReplayBean objects.
        List<AutoReplayBean> list = gson.fromJson(gson.toJson(members), new TypeToken<List<AutoReplayBean>>() {
        }.getType());
        // Clearing and refilling the same list keeps earlier references from getAutoReplayMembers
        // and getAutoReplayList valid.
        autoReplayMembers.clear();
        autoReplayMembers.addAll(list);
    }

    /**
     * 省市区数据，来自 assets/china_city.json
     */
    public List<ProvinceBean> getChinaCity() {
        if (chinaCity == null) {
            // The list is assigned before reading. A failed read therefore leaves it empty and is
            // not retried on later calls.
            chinaCity = new ArrayList<>();
            // try-with-resources closes the asset stream even when parsing throws.
            try (Reader reader = new InputStreamReader(getAssets().open(CHINA_CITY_FILE), StandardCharsets.UTF_8)) {
                List<ProvinceBean> list = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
                }.getType());
                if (list != null) {
                    chinaCity.addAll(list);
                }
            } catch (Exception e) {
                Log.e(TAG, "load china city error", e);
            }
        }
        return chinaCity;
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 本应用的包一定存在
            throw new IllegalStateException(e);
        }
    }

    /**
     * 发送自定义消息
     *
     * @param to   接收者
     * @param data 消息内容
     * @param text 消息描述
     */
    public void sendCustomMsg(MemberBean to, JSONObject data, String text) {
        TIMCustomElem elem = new TIMCustomElem();
        // The JSON payload is sent as UTF-8 bytes. The description is carried separately as
        // readable text.
        elem.setData(data.toString().getBytes(StandardCharsets.UTF_8));
        elem.setDesc(text);
        sendMsg(to, elem);
    }

    /**
     * 发送加好友请求（自定义消息 type 11）
     */
    public void sendAddFriendMsg(MemberBean to) {
        // Requires a logged-in member, because its id, name, nickname and avatar are copied into
        // the payload.
        MemberBean me = getMemberBean();
        try {
            JSONObject json = new JSONObject();
            json.put("type", "11");
            json.put("member_id", me.getMember_id());
            json.put("member_name", me.getMember_name());
            json.put("nikename", me.getNickname());
            json.put("avatar", me.getAvatar());
            sendCustomMsg(to, json, me.getNickname() + "请求添加你为好友");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendTextMsg(MemberBean to, String text) {
        // Records the recipient in the chat list before sending. The custom-message path does not
        // do this.
        FriendshipInfo.getInstance().setMyChatList(to);
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        sendMsg(to, elem);
    }

    private void sendMsg(MemberBean to, TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        // addElement returns 0 on success. Any other value drops the message without sending.
        if (msg.addElement(elem) != 0) {
            Log.e(TAG, "消息构造失败");
            return;
        }
        // The conversation is keyed by the recipient's member id. The result arrives
        // asynchronously through the callback.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, to.getMember_id()).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // Forwarding the sent message lets MessageEvent listeners show it like an incoming
                // one.
                MessageEvent.getInstance().onNewMessage(timMessage);
            }
        });
    }

    /**
     * 清除登录信息
     */
    public void cleanLoginInfo() {
        // Removes both the cached and the stored member. Config and other properties are kept.
        setMemberBean(null);
        autoReplayMembers.clear();
    }

    /**
     * 关闭调用前已打开的所有Activity（之后新启动的不受影响）
     */
    public static void AppExit() {
        ActivityUtils.finishAllActivities();
    }
}
