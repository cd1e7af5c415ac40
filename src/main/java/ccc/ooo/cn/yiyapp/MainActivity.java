/*
 * Hosts the app's main fragment stack and runs the background work for a logged-in member.
 * onCreate sends the user to LoginActivity when storage or phone-state permission is missing.
 * Otherwise it loads MainFragment, checks for an app update, fetches chat lists and logs into the
 * Tencent live SDK, and for male non-VIP accounts it may start a one-second auto-reply timer;
 * onResume keeps a sixty-second online-time timer running. Popups are delayed through
 * popupHandler, and incoming IM messages reach update() from MessageEvent, which either slides in
 * a short message bar or opens RoomActivity for an incoming call. Outgoing calls go through
 * requestVideo, which checks permissions, SDK login and a local rate limit before asking the
 * server whether the callee is free, and onDestroy tears down the static instance, both timers,
 * the location listener and the observer registration.
 */
package ccc.ooo.cn.yiyapp;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.entity.AutoReplayBean;
import ccc.ooo.cn.yiyapp.entity.FirstLoginBean;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.SysConfig;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.ilive.RoomActivity;
import ccc.ooo.cn.yiyapp.im.model.FriendProfile;
import ccc.ooo.cn.yiyapp.im.model.FriendshipInfo;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.manage.ActionManage;
import ccc.ooo.cn.yiyapp.manage.AppInnerDownLoder;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;
import ccc.ooo.cn.yiyapp.ui.activity.WebViewActivity;
import ccc.ooo.cn.yiyapp.ui.dialog.DlgMgr;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.BecomeGodFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.popup.FirstLoginPopup;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;
import ccc.ooo.cn.yiyapp.ui.popup.UpdatePopup;
import ccc.ooo.cn.yiyapp.utils.LocationUtils;
import ccc.ooo.cn.yiyapp.utils.MyUtils;
import ccc.ooo.cn.yiyapp.utils.StatusBarUtil;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendGenderType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.ui.CircleImageView;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements java.util.Observer so that MessageEvent can push IM messages into update(); the
 * registration is made at the end of onCreate and removed in onDestroy.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends SupportActivity implements java.util.Observer {
    /**
     * Static handle to the live activity, assigned in onCreate and cleared in onDestroy, so
     * getInstance() returns null before creation and after destruction.
     */
    public static MainActivity instance = null;

    /**
     * Message codes for popupHandler; each one, when handled, shows a single popup or system
     * screen.
     */
    private static final int HANDLER_UPDATE_SHOW = 0;
    private static final int HANDLER_OPEN_NOTICE = 1;
    private static final int HANDLER_IGNORING_BATTERY = 2;
    private static final int HANDLER_FIRST_LOGIN = 3;

    //腾讯云 SDKAppID / accountType
    private static final int TRTC_SDK_APP_ID = 0;
    private static final int TRTC_ACCOUNT_TYPE = 0;

    /**
     * Written by checkUpdate before HANDLER_UPDATE_SHOW is posted, and read by the handler one
     * second later to choose between the Mandatory and Optional update popup.
     */
    private boolean updateType;                   //强制下载标识（默认false 可选下载）
    private int nextAutoGreet = 1;                //下一次打招呼时间间隔
    /**
     * Tick count of the sixty-second timer at which the next recharge notice fires; starts at 6
     * and is pushed forward by MyUtils.getRandom(6, 10) each time, so if that returns 8 the next
     * notice waits until tick 14.
     */
    private int nextRechargeNotice = 6;           //下一次充值提示间隔
    /**
     * Sixty-second online-time timer from updateMemberOnlineTime; onResume only starts a new one
     * when this is null or disposed, which stops timers from stacking across resumes.
     */
    private Disposable mDisposable;
    /**
     * One-second auto-reply timer from startAutoReplay; it disposes itself from inside its own
     * tick once the member becomes VIP.
     */
    private Disposable mDisposableAutoReplay;
    /**
     * Copied from the member's sign-in data in onCreate and read by the HANDLER_FIRST_LOGIN case
     * two seconds later.
     */
    private FirstLoginBean firstLoginBean;
    public MainFragment mainFragment;
    /**
     * Set to true only inside the delayed login runnable of afterPermission; once it is true,
     * later calls skip initTrtcSDK and only log in again.
     */
    public boolean isInitTRTC;
    /**
     * Auto-reply state loaded lazily from the "<member_id>_auto_replay_number" property on the
     * first tick of the auto-reply timer and saved back after each send.
     */
    private AutoReplayBean autoReplayBean;

    /**
     * These two flags are only set and read through the public accessors at the end of the class.
     */
    private boolean initMsgTab;
    private boolean initMsgTab2;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature request must come before setContentView, otherwise the framework
        // rejects it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!AppContext.getInstance().isBoy()) {
            // Only non-male accounts keep the screen on while this activity is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   //保持活动状态
        }
        // FLAG_SECURE blocks screenshots and screen recording of this window for every account.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);                        //禁止截屏
        setContentView(R.layout.activity_main);
        // Set before any asynchronous work starts, because callbacks and permission requests below
        // go through getInstance() or instance.
        instance = this;
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);

        // Binds the message-bar views; showMessageToast dereferences them without null checks, so
        // this has to run before the observer registration.
        initViews();

        // requestPermission returns true when a required permission is missing, in which case the
        // activity finishes and opens LoginActivity instead; the jump handling, location lookup
        // and observer registration after this if-else still run in both cases.
        if (this.requestPermission()) {
            Intent intent = new Intent(this, LoginActivity.class);
            finish();
            startActivity(intent);
        } else {
            //判断是否有自动打招呼
            if (AppContext.getInstance().isBoy() && AppContext.getMemberBean().getIs_vip() == 0) {
                if (AppContext.getInstance().getAutoReplayMembers().size() == 0) {
                    RemoteService.getInstance().autoReplayMemberList(new HttpDataCallback() {
                        @Override
                        public void onResult(Result result) {
                            List members = (List) result.getDatas();
                            if (members != null) {
                                AppContext.getInstance().setAutoReplayMembers(members);
                                startAutoReplay();
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } else {
                    startAutoReplay();
                }
            }

            // Accounts arriving straight from registration skip this step; any other jump_type, or
            // none, pushes the stored nickname, avatar and gender to the IM profile.
            String jump_type = getIntent().getStringExtra("jump_type");
            if (StringUtils.isEmpty(jump_type) || !jump_type.equalsIgnoreCase("from_register")) {
                //更新个人资料
                TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
                param.setNickname(AppContext.getMemberBean().getNickname());
                param.setFaceUrl(AppContext.getMemberBean().getAvatar());
                param.setGender(AppContext.getInstance().isBoy() ? TIMFriendGenderType.Male : TIMFriendGenderType.Female);
                TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // Error 40005 gets a toast asking the user to pick a nickname without
                        // sensitive words; every other failure is only logged.
                        if (code == 40005) {
                            ToastUtils.showShort("昵称不能包含敏感词，请前往个人资料换一个昵称");
                        }
                        Logger.e("modifyProfile failed: " + code + " desc" + desc);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }

            // After the activity is recreated the framework restores MainFragment by itself, so a
            // new root is loaded only when none is found; loading a second one would stack two
            // roots in fl_container.
            mainFragment = findFragment(MainFragment.class);
            if (mainFragment == null) {
                mainFragment = MainFragment.newInstance();
                loadRootFragment(R.id.fl_container, mainFragment);
            }
            //检查app最新版本
            checkUpdate();
            //初始化数据
            initData();

            //首次登陆判断
            if (AppContext.getMemberBean().getSignIn_data() != null) {
                firstLoginBean = AppContext.getMemberBean().getSignIn_data();
                popupHandler.sendEmptyMessageDelayed(HANDLER_FIRST_LOGIN, 2000);
            }

            //登陆腾讯云服务器
            loginTrtc();
        }

        //处理通知消息打开路由跳转
        String jump_type = getIntent().getStringExtra("jump_type");
        String jump_url = getIntent().getStringExtra("jump_url");
        // Posted to the main looper so that jumpAction runs after onCreate returns, once
        // MainFragment can receive StartBrotherEvent.
        if (!StringUtils.isEmpty(jump_type)) {
            //页面加载后再跳转（MainFragment 创建视图后才接收跳转事件）
            popupHandler.post(() -> jumpAction(jump_type, jump_url));
        }

        //定位并上传所在城市
        LocationUtils.register(this, 0L, 0L, new LocationUtils.OnLocationChangeListener() {
            @Override
            public void getLastKnownLocation(Location location) {
                String locality = LocationUtils.getLocality(MainActivity.this, location.getLatitude(), location.getLongitude());
                // An empty locality or the literal "unknown" is not stored, so the "location"
                // property keeps its earlier value.
                if (!StringUtils.isEmpty(locality) && !locality.equalsIgnoreCase("unknown")) {
                    AppContext.getInstance().setProperties("location", locality.replaceAll("市", ""));
                }
                // Unregistered inside the first callback, so the lookup runs once for each
                // creation of this activity.
                LocationUtils.unregister();
                List<Map<String, String>> addresses = MyUtils.addressResolution(LocationUtils.getStreet(MainActivity.this, location.getLatitude(), location.getLongitude()));
                if (addresses.size() > 0) {
                    Map<String, String> address = addresses.get(0);
                    // Built from the first parsed address only: city "A" with county "B" gives
                    // "AB", and when neither key is present an empty string is still sent.
                    String city = "";
                    if (address.containsKey("city")) {
                        city = "" + address.get("city");
                    }
                    if (address.containsKey("county")) {
                        city = city + address.get("county");
                    }
                    RemoteService.getInstance().refreshMemberCity(city, null);
                }
            }

            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        });

        // Added last, after the views exist; onDestroy removes it again so that update() no longer
        // reaches a destroyed activity.
        MessageEvent.getInstance().addObserver(this);
        GSYVideoType.setShowType(4);
    }

    //开始自动回复
    private void startAutoReplay() {
        if (!AppContext.getInstance().isBoy()) {
            return;
        }

        if (AppContext.getInstance().getAutoReplayList().size() > 0) {
            // interval(0, 1, SECONDS) emits 0, 1, 2 … starting immediately; subscribeOn and
            // observeOn both use the io scheduler, so the consumer runs off the main thread.
            mDisposableAutoReplay = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(@NonNull Long aLong) {
                    //启动自动回复
                    Log.e("--", "" + aLong);

                    // Skips the tick while no member is loaded; the timer keeps running.
                    if (AppContext.getMemberBean() == null) {
                        return;
                    }

                    // Stops the timer for good once the member is VIP, by disposing it from inside
                    // its own tick and clearing the field.
                    if (AppContext.getMemberBean().getIs_vip() == 1) {
                        mDisposableAutoReplay.dispose();
                        mDisposableAutoReplay = null;
                        return;
                    }

                    //本地储存
                    if (autoReplayBean == null) {
                        // When nothing is stored, autoReplayBean stays null, this branch is
                        // retried on the next tick, and only the list loop below runs. A stored
                        // bean gets its first send 12 ticks after it is loaded: loaded at tick 3,
                        // it is due at tick 15.
                        String position = AppContext.getInstance().getProperties(AppContext.getMemberBean().getMember_id() + "_auto_replay_number");
                        if (!StringUtils.isEmpty(position)) {
                            autoReplayBean = new Gson().fromJson(position, AutoReplayBean.class);
                            autoReplayBean.setWait_time(String.valueOf(aLong + 12));
                        }
                    } else {
                        // An empty wait time parses as 0, which makes the bean due on this tick.
                        double wait_time = 0;
                        if (!StringUtils.isEmpty(autoReplayBean.getWait_time())) {
                            wait_time = Double.valueOf(autoReplayBean.getWait_time());
                        }
                        // Due when the scheduled tick has been reached and the bean has not been
                        // marked finished with "-1".
                        if (wait_time <= aLong && !autoReplayBean.getIs_ending().equalsIgnoreCase("-1")) {
                            //发送请求
                            autoReplayBean.setWait_time("999999");
                            // An is_ending of "1" makes this the last send. It is turned into "-1"
                            // and saved at once, so the bean is not sent again even if no response
                            // arrives or the app restarts.
                            if (autoReplayBean.getIs_ending().equalsIgnoreCase("1")) {
                                autoReplayBean.setIs_ending("-1");
                                AppContext.getInstance().setProperties(AppContext.getMemberBean().getMember_id() + "_auto_replay_number", new Gson().toJson(autoReplayBean));
                            }
                            RemoteService.getInstance().autoReplay(1, autoReplayBean.getMember_id(), autoReplayBean.getNumber(), autoReplayBean.getMessage_id(), new HttpDataCallback() {
                                @Override
                                public void onResult(Result result) {
                                    // The response's wait time is relative to the tick that sent
                                    // the request: sent at tick 40 with a returned wait of "25",
                                    // the next send is due at tick 65. An empty returned wait
                                    // gives 0, so the next send is due on the very next tick.
                                    AutoReplayBean autoReplayBeanObject = (AutoReplayBean) result.getDatas();
                                    double new_wait_time = 0;
                                    if (!StringUtils.isEmpty(autoReplayBeanObject.getWait_time())) {
                                        new_wait_time = Double.valueOf(autoReplayBeanObject.getWait_time()) + aLong;
                                    }
                                    autoReplayBean.setMember_id(autoReplayBeanObject.getMember_id());
                                    autoReplayBean.setWait_time(String.valueOf(new_wait_time));
                                    autoReplayBean.setNumber(autoReplayBeanObject.getNumber());
                                    autoReplayBean.setMessage_id(autoReplayBeanObject.getMessage_id());

                                    // The bean is saved before is_ending is copied from the
                                    // response, so the stored JSON keeps the earlier is_ending
                                    // until the next save.
                                    AppContext.getInstance().setProperties(AppContext.getMemberBean().getMember_id() + "_auto_replay_number", new Gson().toJson(autoReplayBean));
                                    // A bean already marked "-1" keeps that mark whatever the
                                    // server returns.
                                    if (!autoReplayBean.getIs_ending().equalsIgnoreCase("-1")) {
                                        autoReplayBean.setIs_ending(autoReplayBeanObject.getIs_ending());
                                    }
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        }
                    }

                    // Skips the list entry for the same member as the stored bean, so one member
                    // is not sent replies by both paths.
                    for (AutoReplayBean bean : AppContext.getInstance().getAutoReplayList()) {
                        if (autoReplayBean != null && bean.getMember_id().equalsIgnoreCase(autoReplayBean.getMember_id())) {
                            continue;
                        }

                        // List entries without a wait time default to 30, so they first become due
                        // at tick 30.
                        double wait_time = 30;
                        if (!StringUtils.isEmpty(bean.getWait_time())) {
                            wait_time = Double.valueOf(bean.getWait_time());
                        }
                        if (wait_time <= aLong && !bean.getIs_ending().equalsIgnoreCase("-1")) {
                            //发送请求
                            bean.setWait_time("999999");
                            // For list entries the "-1" mark lives only in memory; nothing here
                            // saves the list.
                            if (bean.getIs_ending().equalsIgnoreCase("1")) {
                                bean.setIs_ending("-1");
                            }
                            // List entries are sent with type 0, the stored bean above with type
                            // 1.
                            RemoteService.getInstance().autoReplay(0, bean.getMember_id(), bean.getNumber(), bean.getMessage_id(), new HttpDataCallback() {
                                @Override
                                public void onResult(Result result) {
                                    AutoReplayBean autoReplayBeanObject = (AutoReplayBean) result.getDatas();
                                    double new_wait_time = 0;
                                    if (!StringUtils.isEmpty(autoReplayBeanObject.getWait_time())) {
                                        new_wait_time = Double.valueOf(autoReplayBeanObject.getWait_time()) + aLong;
                                    }
                                    bean.setMember_id(autoReplayBeanObject.getMember_id());
                                    bean.setWait_time(String.valueOf(new_wait_time));
                                    bean.setNumber(autoReplayBeanObject.getNumber());
                                    bean.setMessage_id(autoReplayBeanObject.getMessage_id());
                                    if (!bean.getIs_ending().equalsIgnoreCase("-1")) {
                                        bean.setIs_ending(autoReplayBeanObject.getIs_ending());
                                    }
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                            // At most one list entry is sent per tick; others that are also due go
                            // out on later ticks.
                            break;
                        }
                    }
                }
            });
        }
    }

    private RelativeLayout rlMessageToast;
    private CircleImageView img_head;
    private TextView tv_nike_name;
    private TextView tv_content;
    private RelativeLayout bt_close;
    private TextView tv_distance;
    private TextView bt_see_message;

    /**
     * Binds the message bar that update() shows for new chat messages, along with its close and
     * open-chat buttons.
     */
    private void initViews() {
        //未读消息条
        rlMessageToast = (RelativeLayout) findViewById(R.id.rl_message_toast);
        img_head = (CircleImageView) findViewById(R.id.img_head);
        tv_nike_name = (TextView) findViewById(R.id.tv_nike_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        bt_close = (RelativeLayout) findViewById(R.id.bt_close);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        bt_see_message = (TextView) findViewById(R.id.bt_see_message);
        // The empty listener makes the bar clickable, so taps on it are not passed to the views
        // below.
        rlMessageToast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMessageToast();
            }
        });
        bt_see_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // identify holds the sender from the latest showMessageToast call, so this opens
                // the chat with whoever triggered the visible bar.
                ChatActivity.navToChat(MainActivity.this, identify);
            }
        });
    }

    private String identify = "";
    /**
     * Used only to auto-hide the message bar; showMessageToast clears it before every new post.
     */
    private Handler handler = new Handler();

    private void hideMessageToast() {
        // Only a visible bar is hidden, so the exit animation does not play on a bar that is
        // already gone.
        if (rlMessageToast != null && rlMessageToast.getVisibility() == View.VISIBLE) {
            Animation operatingAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.message_toast_hide);
            rlMessageToast.startAnimation(operatingAnim);
            rlMessageToast.setVisibility(View.GONE);
        }
    }

    /**
     * Vibrates unless the "noVibrator" property holds any non-empty value, then refills the bar
     * with the sender's avatar and name and hides it three seconds later.
     */
    private void showMessageToast(String identify) {
        if (StringUtils.isEmpty(AppContext.getInstance().getProperties("noVibrator"))) {
            //开始震动
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }

        // Drops the hide timer of an earlier message so it cannot close the new bar early; every
        // message restarts the full three seconds.
        handler.removeCallbacksAndMessages(null);

        // Hides a bar that is still showing so the show animation below plays again for the new
        // sender.
        if (rlMessageToast.getVisibility() == View.VISIBLE) {
            rlMessageToast.setVisibility(View.GONE);
        }

        this.identify = identify;

        FriendProfile friendProfile = FriendshipInfo.getInstance().getProfile(identify);
        GlideApp.with(AppContext.getContext()).load(friendProfile.getAvatarUrl()).into(img_head);
        tv_nike_name.setText(friendProfile.getName());
        // The "location" property is written by the location callback in onCreate; without it a
        // general text is shown instead of the city text.
        if (!StringUtils.isEmpty(AppContext.getInstance().getProperties("location"))) {
            tv_content.setText(MessageFormat.format(getString(R.string.lz_dyhgnflytsxxx), AppContext.getInstance().getProperties("location")));
        } else {
            tv_content.setText(R.string.gnflytsxxx);
        }

        rlMessageToast.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.message_toast_show);
        rlMessageToast.startAnimation(operatingAnim);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMessageToast();
            }
        }, 3000);
    }

    //初始化APP数据
    private void initData() {
        //获取女生列表(当前)
        RemoteService.getInstance().getFemaleNearList(0, -1, 101, -1, 301, new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                    return;
                }
                List members = (List) result.getDatas();
                FriendshipInfo.getInstance().setMyChatList(members);
            }

            @Override
            public void onError(String error) {

            }
        });

        //获取好友列表
        RemoteService.getInstance().getMyFriends(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                    return;
                }
                List members = (List) result.getDatas();
                FriendshipInfo.getInstance().setMyChatList(members);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    //检查更新，是否强制更新
    public void checkUpdate() {
        RemoteService.getInstance().getAppSystemInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                    return;
                }

                AppContext.config = (SysConfig) result.getDatas();
                AppContext.getInstance().setProperties("Config", new Gson().toJson(AppContext.config));

                //检测最新版本
                int newServerVersion = Integer.parseInt(AppContext.getConfig().getVersion() == null ? "0" : AppContext.getConfig().getVersion());
                int currentVersion = Integer.parseInt(AppContext.getInstance().getPackageInfo().versionName.replace(".", ""));
                if (newServerVersion > currentVersion) {
                    updateType = false;		//可选下载
                    // The force switch makes the update mandatory only when it equals "1".
                    if (AppContext.getConfig().getVersion_force_update_switch().equals("1")) {
                        updateType = true;	//强制下载
                    }

                    // A current version below the configured minimum also forces the update, even
                    // when the switch is off: with a minimum of "120" and version 115 the update
                    // becomes mandatory.
                    if (!StringUtils.isEmpty(AppContext.getConfig().getVersion_force_update_min_version())) {
                        //强制最小版本，低于指定版本强制更新
                        if (currentVersion < Integer.valueOf(AppContext.getConfig().getVersion_force_update_min_version())) {
                            updateType = true;
                        }
                    }

                    // With a forced update the notification prompt is skipped, so only the update
                    // popup appears; an optional update shows both, each delayed one second.
                    if (!updateType) {
                        checkAppState();    //非强制下载提示检查app状态
                    }
                    popupHandler.sendEmptyMessageDelayed(HANDLER_UPDATE_SHOW, 1000);
                } else {
                    checkAppState();
                }
            }

            @Override
            public void onError(String error) {
                // A failed config request still goes on to the notification check.
                if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                    return;
                }
                checkAppState();
            }
        });
    }

    /**
     * Only non-male accounts with notifications turned off are asked to enable them, one second
     * later.
     */
    private void checkAppState() {
        if (!AppContext.getInstance().isBoy() && !MyUtils.isNotificationEnabled(this)) {
            popupHandler.sendEmptyMessageDelayed(HANDLER_OPEN_NOTICE, 1000);
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so its messages are
     * handled on the main looper. Any exception while building a popup is swallowed, and returning
     * false lets Handler continue to its own default handleMessage.
     */
    private Handler popupHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch(msg.what) {
                    case HANDLER_UPDATE_SHOW: {	//更新弹窗
                        // The download runs only if the activity is still alive; the file name
                        // gets the current time in milliseconds, so each download gets a new name.
                        new UpdatePopup(MainActivity.this, updateType ? UpdatePopup.Type.Mandatory : UpdatePopup.Type.Optional, AppContext.getConfig().getVersion_desc(), new PopupListener() {
                            @Override
                            public void onResult(String value) {
                                if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                                    return;
                                }
                                AppInnerDownLoder.downLoadApk(MainActivity.this, AppContext.getConfig().getversion_download_url(), "tabo" + TimeUtils.getNowMills());
                            }
                        });
                        break;
                    }
                    case HANDLER_OPEN_NOTICE: {	//未打开通知弹窗
                        // Confirming the popup opens the app's settings screen through
                        // MyUtils.goToSet.
                        new ToastPopup(MainActivity.this, "请设置为允许接受通知，否则无法及时收到消息", new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                MyUtils.goToSet(MainActivity.this);
                            }
                        });
                        break;
                    }
                    case HANDLER_IGNORING_BATTERY: {	//允许后台运行弹窗
                        // Battery-optimization exemption exists only from API 23; the system
                        // request screen opens only when the package is not already exempt.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent();
                            String packageName = getPackageName();
                            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                intent.setData(Uri.parse("package:" + packageName));
                                startActivity(intent);
                            }
                        }
                        break;
                    }
                    case HANDLER_FIRST_LOGIN: {
                        // Builds one line per gift that has a value: a chat gift of "3" and a
                        // video gift of "5" give "免费私信条数+3", a line break, then "免费视频分钟数+5". The
                        // popup is shown even when the content stays empty.
                        String content = "";
                        if (firstLoginBean != null) {
                            if (!StringUtils.isEmpty(firstLoginBean.getGive_chat_num())) {
                                content = "免费私信条数+" + firstLoginBean.getGive_chat_num();
                            }

                            if (!StringUtils.isEmpty(firstLoginBean.getGive_video_num())) {
                                if (!StringUtils.isEmpty(content)) {
                                    content += "\n";
                                }
                                content += "免费视频分钟数+" + firstLoginBean.getGive_video_num();
                            }
                        }
                        new FirstLoginPopup(MainActivity.this, content);
                        break;
                    }
                }
            } catch (Exception e) {

            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        RemoteService.getInstance().setMemberIsLogin(null);
        if (mDisposable == null || (mDisposable != null && mDisposable.isDisposed())) {
            updateMemberOnlineTime();
        }

        // Launches "<package>.MainActivity" of the stored payment app only when that app is
        // installed. Clearing payWidgetBean afterwards means the launch happens once, not on every
        // resume.
        if (AppContext.payWidgetBean != null && MyUtils.checkApkExist(MainActivity.this, AppContext.payWidgetBean.getPackage_name())) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(AppContext.payWidgetBean.getPackage_name(), AppContext.payWidgetBean.getPackage_name() + ".MainActivity"));//要启动的app包名及Activity类名
            Uri uri = Uri.parse(AppContext.payWidgetBean.getPackage_name() + ".MainActivity");
            intent.setData(uri);
            startActivity(intent);
            AppContext.payWidgetBean = null;
            AppContext.WX_PAY_APP_ID = "1";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //在线时长上传、自动打招呼、充值提示
    private void updateMemberOnlineTime() {
        mDisposable = null;
        mDisposable = Observable.interval(0, 60, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) {
                if (!MyUtils.canRequest()) {
                    return;
                }
                //上传在线时间
                RemoteService.getInstance().updateMemberOnlineTime();

                // For male non-VIP members, greeting requests go out on ticks 0 to 10, about the
                // first eleven minutes, and recharge notices fire when the tick reaches
                // nextRechargeNotice.
                if (AppContext.getInstance().isBoy() && AppContext.getMemberBean().getIs_vip() == 0) {
                    if (aLong <= 10) {
                        //首次进入应用打招呼
                        RemoteService.getInstance().textAutoGreet(null);
                    }

                    if (aLong >= nextRechargeNotice) {
                        // The threshold is advanced before the request, so a slow or failed
                        // response cannot make the same tick fire twice.
                        nextRechargeNotice += MyUtils.getRandom(6, 10);
                        //获取随机昵称
                        RemoteService.getInstance().getMemberRandNickname(new HttpDataCallback() {
                            @Override
                            public void onResult(Result result) {
                                if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                                    return;
                                }
                                try {
                                    // The nickname is read from the "datas" field of the raw
                                    // response body; a malformed body is only printed and no
                                    // notice is shown.
                                    JSONObject result_object = new JSONObject(result.getResult());
                                    String nickname = result_object.getString("datas");
                                    if (mainFragment != null) {
                                        mainFragment.showNotice(nickname);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * afterPermission runs first, so SDK login starts before the permission result and does not
     * depend on it. The camera, microphone and storage request afterwards has nothing to do on
     * grant and opens the settings dialog only when a permission was permanently denied.
     */
    public void loginTrtc() {
        //登陆腾讯云服务器（视频通讯）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            afterPermission();
            // instance is null only once the activity has been destroyed; the toast still shows,
            // and the permission request below is wrapped in a try that swallows its exceptions.
            if (instance == null) {
                ToastUtils.showShort("请开启相机和麦克风权限");
            }
            try {
                AndPermission.with(instance)
                        .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .rationale(new DefaultRationale())
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                            }
                        }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, permissions)) {
                            new PermissionSetting(MainActivity.this).showSetting(permissions);
                        }
                    }
                }).start();
            } catch (Exception e) {
            }
        } else {
            afterPermission();
        }
    }

    /**
     * Initializes the live SDK with the app context and a default room configuration;
     * afterPermission calls this only while isInitTRTC is false.
     */
    private void initTrtcSDK() {
        // 初始化SDK基本配置
        ILiveSDK.getInstance().initSdk(AppContext.getContext(), TRTC_SDK_APP_ID, TRTC_ACCOUNT_TYPE);
        ILiveRoomManager.getInstance().init(new ILiveRoomConfig<>());
    }

    private void loginTrtcSDK(String identifier, String usersig) {
        // Logs in with the member id and signature using a fixed audio, network and video
        // configuration JSON; the callback is null, so success or failure is not seen here and
        // requestVideoAfterPermission checks isLogin() instead.
        ILiveLoginManager.getInstance().iLiveLogin(identifier, usersig, "{\"audio\":{\"aec\":1,\"agc\":1,\"ans\":1,\"anti_dropout\":1,\"au_scheme\":1,\"channel\":1,\"codec_prof\":4129,\"frame\":20,\"kbps\":30,\"max_antishake_max\":1000,\"max_antishake_min\":400,\"min_antishake\":80,\"sample_rate\":16000,\"silence_detect\":1},\"is_default\":1,\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":-1,\"rc_max_delay\":-1},\"role\":\"ed640\",\"type\":1,\"video\":{\"anti_dropout\":-1,\"codec_prof\":-1,\"format\":-2,\"format_fix_height\":480,\"format_fix_width\":640,\"format_max_height\":-1,\"format_max_width\":-1,\"fps\":15,\"fqueue_time\":-1,\"live_adapt\":-1,\"maxkbps\":800,\"maxqp\":-1,\"minkbps\":600,\"minqp\":-1,\"qclear\":-1,\"small_video_upload\":1}}", null);
    }

    /**
     * The login is delayed 500 ms on a Handler bound to the calling thread's looper. isInitTRTC
     * becomes true only when the runnable runs, so a second call within that window initializes
     * the SDK again.
     */
    private void afterPermission() {
        if (!isInitTRTC) {
            //初始化 SDK信息
            initTrtcSDK();
        }
        //延时登录
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isInitTRTC = true;
                loginTrtcSDK(AppContext.getMemberBean().getMember_id(), AppContext.getMemberBean().getSig());
            }
        }, 500);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Gives fragment transitions in this activity a horizontal slide animation.
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result: grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(R.string.nmyyxxydqxdbfgnjwfsy);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mDisposableAutoReplay != null && !mDisposableAutoReplay.isDisposed()) {
            mDisposableAutoReplay.dispose();
            mDisposableAutoReplay = null;
        }
        LocationUtils.unregister();
        instance = null;
        MessageEvent.getInstance().deleteObserver(MainActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share and third-party login flows started from here
        // get their outcomes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求语音聊天
     */
    public void requestVoice(MemberBean memberBean) {
        //跳转视频界面
        requestVideo(memberBean, 2);
    }

    /**
     * 请求视频聊天
     */
    public void requestVideo(MemberBean memberBean) {
        //跳转视频界面
        requestVideo(memberBean, 1);
    }

    /**
     * media_type 1 is video and 2 is voice, as the two overloads above pass. On API 23+ the call
     * continues only after camera and microphone are granted; any exception is swallowed and the
     * call silently does nothing.
     */
    public void requestVideo(final MemberBean memberBean, final int media_type) {
        try {
            if (instance == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AndPermission.with(instance).permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).rationale(new DefaultRationale()).onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        requestVideoAfterPermission(memberBean, media_type);
                    }
                }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, permissions)) {
                            new PermissionSetting(MainActivity.this).showSetting(permissions);
                        }
                    }
                }).start();
            } else {
                requestVideoAfterPermission(memberBean, media_type);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the checks in order (the member's allowVideo rule, live SDK login, then for male
     * members the local limits) before asking the server whether the callee is busy. When the SDK
     * is not logged in, a new login starts and the user is told to retry.
     */
    private void requestVideoAfterPermission(final MemberBean memberBean, final int media_type) {
        //判断权限
        if (!AppContext.getMemberBean().isAllowVideo(memberBean)) {
            return;
        }

        //判断是否登陆成功
        if (!ILiveSDK.getInstance().getLoginEngine().isLogin()) {
            ToastUtils.showShort("正在重新建立连接,请稍后重试");
            loginTrtc();
            return;
        }

        // For male members, canRequestVideo and a non-empty "BlackTags" property both block the
        // call. Up to 20 call timestamps are kept: once 20 exist, the oldest is dropped and now is
        // added, and if the 20 span under five minutes (300000 ms) BlackTags is set to
        // "<seconds>_<member_id>", blocking every later call since nothing here clears it.
        if (AppContext.getInstance().isBoy()) {
            if (!MyUtils.canRequestVideo()) {
                return;
            }
            //判断是否被限制 视频操作
            if (!StringUtils.isEmpty(AppContext.getInstance().getProperties("BlackTags"))) {
                return;
            }
            //判断是否短期内进行过多的视频操作
            if (AppContext.getInstance().getVideoRecord().size() >= 20) {
                //去除第一个元素
                AppContext.getInstance().getVideoRecord().remove(0);
                //加入最新元素
                AppContext.getInstance().getVideoRecord().add(System.currentTimeMillis());
                //判断最近20次视频操作是否在五分钟内
                if (AppContext.getInstance().getVideoRecord().get(19) - AppContext.getInstance().getVideoRecord().get(0) < 5 * 60 * 1000) {
                    //添加限制
                    AppContext.getInstance().setProperties("BlackTags", (System.currentTimeMillis() / 1000) + "_" + AppContext.getMemberBean().getMember_id());
                    // Returns before the timestamps are saved, so the stored "VideosRecord" keeps
                    // the previous list while the in-memory list already holds the new entry.
                    return;
                }
            } else {
                //加入最新元素
                AppContext.getInstance().getVideoRecord().add(System.currentTimeMillis());
            }

            //存入本地
            AppContext.getInstance().setProperties("VideosRecord", new Gson().toJson(AppContext.getInstance().getVideoRecord()));
        }

        //判断是否忙线
        RemoteService.getInstance().checkVideoMemberStatus(memberBean.getMember_id(), media_type, new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                    return;
                }
                // is_passive false marks an outgoing call; is_voice is added only for media_type
                // 2, otherwise RoomActivity receives no voice flag.
                Intent intent = new Intent(MainActivity.getInstance(), RoomActivity.class);
                intent.putExtra("MemberBean", memberBean);
                intent.putExtra("is_passive", false);
                if (media_type == 2) {
                    intent.putExtra("is_voice", true);         //是否语音
                }
                startActivity(intent);
            }

            @Override
            public void onError(String error) {
                if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                    return;
                }

                try {
                    // Server errors such as a busy callee are handed to ActionManage as text; any
                    // exception from that handling is printed and swallowed.
                    ActionManage.errorAcitonRequestVideo(MainActivity.getInstance(), error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //入口跳转控制
    public void jumpAction(String jump_type, String jump_url) {
        // jump_type must not be null here; onCreate only calls this after an isEmpty check. "1"
        // opens jump_url when it is non-empty, "2", "3" and "5" post fragment events that
        // MainFragment handles, and "4", "6" and any other value do nothing.
        if (jump_type.equals("1")) {
            //打开网页
            if (!StringUtils.isEmpty(jump_url)) {
                WebViewActivity.navToWeb(MainActivity.getInstance(), jump_url);
            }
        } else if (jump_type.equals("2")) {
            //会员
            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(VipCenterFragment.newInstance()));
        } else if (jump_type.equals("3")) {
            //成为女神
            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(BecomeGodFragment.newInstance()));
        } else if (jump_type.equals("4")) {
            //暂不处理
        } else if (jump_type.equals("5")) {
            //邀请
            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));
        } else if (jump_type.equals("6")) {
            //暂不处理
        }
    }

    //安卓6.0以上所需要的动态权限申请
    private boolean requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void update(java.util.Observable o, Object arg) {
        if (o instanceof MessageEvent) {
            if (arg instanceof TIMMessage) {
                TIMMessage mTIMMessage = (TIMMessage) arg;
                if (System.currentTimeMillis() / 1000 - mTIMMessage.timestamp() > 60) {
                    return;
                }
                if (mTIMMessage.isSelf()) {
                    return;
                }
                if (mTIMMessage.getElementCount() > 0) {
                    TIMElem elem = mTIMMessage.getElement(0);
                    TIMElemType elemType = elem.getType();
                    // Plain text, image and sound messages only show the message bar.
                    if (elemType == TIMElemType.Text || elemType == TIMElemType.Image || elemType == TIMElemType.Sound) {
                        showMessageToast(mTIMMessage.getSender());
                    } else if (elemType == TIMElemType.Custom) {
                        TIMCustomElem elems = (TIMCustomElem) elem;
                        try {
                            JSONObject json = null;
                            try {
                                // Custom payloads are decoded as UTF-8 JSON; a payload without a
                                // "type" key is ignored.
                                json = new JSONObject(new String(elems.getData(), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                ToastUtils.showShort("消息转码失败");
                                e.printStackTrace();
                                return;
                            }
                            if (!json.isNull("type")) {
                                //显示消息提示条
                                if (json.getString("type").equalsIgnoreCase("21") || json.getString("type").equalsIgnoreCase("22")) {
                                    showMessageToast(mTIMMessage.getSender());
                                }
                                //请求视频聊天
                                if (json.getString("type").equalsIgnoreCase("1") || json.getString("type").equalsIgnoreCase("50")) {
                                    if (AppContext.getInstance().isInVideo()) {
                                        return;
                                    }
                                    //打开视频界面
                                    MemberBean memberBean = new MemberBean();
                                    if (!json.isNull("member_id")) {
                                        memberBean.setMember_id(json.getString("member_id"));
                                    }
                                    if (!json.isNull("member_name")) {
                                        memberBean.setMember_name(json.getString("member_name"));
                                    }
                                    if (!json.isNull("nikename")) {
                                        memberBean.setNickname(json.getString("nikename"));
                                    }
                                    if (!json.isNull("avatar")) {
                                        memberBean.setAvatar(json.getString("avatar"));
                                    }
                                    if (!json.isNull("chat_fee")) {
                                        memberBean.setChat_fee(json.getString("chat_fee"));
                                    }
                                    if (!json.isNull("voice_fee")) {
                                        memberBean.setVoice_fee(json.getString("voice_fee"));
                                    }
                                    if (!json.isNull("goddess_level")) {
                                        memberBean.setGoddess_level(json.getString("goddess_level"));
                                    }
                                    if (!json.isNull("is_vip")) {
                                        memberBean.setIs_vip(json.getString("is_vip"));
                                    }
                                    if (!json.isNull("tel_video")) {
                                        memberBean.setTelVideoUrl(json.getString("tel_video"));
                                    }

                                    Intent intent = new Intent(AppContext.getContext(), RoomActivity.class);
                                    intent.putExtra("MemberBean", memberBean);
                                    // is_passive true marks the call as incoming, as opposed to
                                    // requestVideoAfterPermission.
                                    intent.putExtra("is_passive", true);
                                    // chat_type is read without an isNull check; when it is
                                    // missing, getString throws, the catch below shows the error
                                    // dialog, and no call screen opens.
                                    if (json.getString("chat_type").equals("2")) {
                                        intent.putExtra("is_voice", true);         //是否语音
                                    }
                                    // Type "50" adds the auto-greet flag; type "1" opens the same
                                    // screen without it.
                                    if (json.getString("type").equalsIgnoreCase("50")) {
                                        intent.putExtra("is_auto_greet", true);         //是否自动打招呼
                                    }
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure shows both a short toast and a dialog with the
                            // exception message.
                            ToastUtils.showShort("收到自定义消息解析失败");
                            DlgMgr.showMsg(MainActivity.getInstance(), "自定义消息解析失败" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain accessors for the two message-tab flags; nothing else in this class reads or writes
     * them.
     */
    public boolean isInitMsgTab() {
        return initMsgTab;
    }

    public void setInitMsgTab(boolean initMsgTab) {
        this.initMsgTab = initMsgTab;
    }

    public void setInitMsgTab2(boolean initMsgTab2) {
        this.initMsgTab2 = initMsgTab2;
    }

    public boolean getInitMsgTab2() {
        return initMsgTab2;
    }
}
