/*
 * Runs one paid one-to-one video or voice call with the member from the launching intent, from
 * ringing through the live room to the end summary and rating. Control travels as typed JSON in
 * custom IM messages: initObjSendMsg and recordSendMsg send them, and update() dispatches the
 * peer's messages by their "type". Each side's room-join success sends "3", the caller enters the
 * room on receiving it, and startVideo then starts the timers and per-minute record checks. Server
 * call records are opened in createVideoRecord and closed through closeVideos. Fields such as
 * video_id, isInRoom, countDownTimer and the Rx disposables carry state between callbacks, and
 * finishAciton quits the room before finishing.
 */
package ccc.ooo.cn.yiyapp.ilive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.ILiveMsgAdapter;
import ccc.ooo.cn.yiyapp.entity.GiftBean;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.MyInfo;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.Status;
import ccc.ooo.cn.yiyapp.entity.VideoMsg;
import ccc.ooo.cn.yiyapp.entity.VideosRecord;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.GiftListener;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.manage.SoundPoolManage;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;
import ccc.ooo.cn.yiyapp.ui.activity.ComplainActivity;
import ccc.ooo.cn.yiyapp.ui.dialog.DlgMgr;
import ccc.ooo.cn.yiyapp.ui.dialog.GiftGivingDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.GiftSeekDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.RechargeDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.SendContactDialog;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.popup.AddTagPopup;
import ccc.ooo.cn.yiyapp.ui.popup.BeautySetPopup;
import ccc.ooo.cn.yiyapp.ui.popup.OpenCameraPopup;
import ccc.ooo.cn.yiyapp.ui.popup.RuleToastPopup;
import ccc.ooo.cn.yiyapp.ui.popup.SeeContactPopup;
import ccc.ooo.cn.yiyapp.ui.popup.SeekGiftPopup;
import ccc.ooo.cn.yiyapp.ui.popup.SystemWarnPopup;
import ccc.ooo.cn.yiyapp.ui.popup.TipsPopup;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;
import ccc.ooo.cn.yiyapp.utils.GlideImageUtil;
import ccc.ooo.cn.yiyapp.utils.MyUtils;
import ccc.ooo.cn.yiyapp.utils.StatusBarUtil;
import ccc.ooo.cn.yiyapp.video.EmptyControlVideo;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.bugly.imsdk.crashreport.CrashReport;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.listener.ILiveEventHandler;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.liteav.beauty.TXCVideoPreprocessor;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomActivity extends Activity implements Observer, ILiveRoomOption.onExceptionListener {

    /**
     * Per-frame beauty hook installed by enableBeauty on the video controller; kept in a field so
     * it can be replaced or dropped, and nulled in onDestroy.
     */
    private AVVideoCtrl.AfterPreviewListener aVVideoCtrlAfterPreviewListener;
    @BindView(R.id.av_root_view)
    AVRootView avRootView;
    @BindView(R.id.iv_mic)
    ImageView ivMic;
    @BindView(R.id.iv_log)
    ImageView ivLog;
    @BindView(R.id.ll_other_close_voice)
    LinearLayout llOtherCloseVoice;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.rl_close_mic)
    RelativeLayout rlCloseMic;
    @BindView(R.id.tv_nike_name)
    TextView tvNikeName;
    @BindView(R.id.img_level)
    ImageView imgLevel;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tel_videos_bg_img)
    ImageView tel_videos_bg_img;
    @BindView(R.id.head_rl_bg)
    RelativeLayout headRlBg;
    @BindView(R.id.bt_close_voice)
    RelativeLayout btCloseVoice;
    @BindView(R.id.img_mic)
    ImageView imgMic;
    @BindView(R.id.img_level1)
    ImageView imgLevel1;
    @BindView(R.id.tv_nike_name1)
    TextView tvNikeName1;
    @BindView(R.id.img_head1)
    ImageView imgHead1;
    @BindView(R.id.bt_star1)
    ImageView btStar1;
    @BindView(R.id.bt_star2)
    ImageView btStar2;
    @BindView(R.id.bt_star3)
    ImageView btStar3;
    @BindView(R.id.bt_star4)
    ImageView btStar4;
    @BindView(R.id.bt_star5)
    ImageView btStar5;
    @BindView(R.id.bt_custom)
    TextView btCustom;
    @BindView(R.id.tv_nike_name2)
    TextView tvNikeName2;
    @BindView(R.id.img_head2)
    ImageView imgHead2;
    @BindView(R.id.bt_complain)
    RelativeLayout btComplain;
    @BindView(R.id.tv_nike_name3)
    TextView tvNikeName3;
    @BindView(R.id.img_head3)
    ImageView imgHead3;
    @BindView(R.id.tv_nike_name4)
    TextView tvNikeName4;
    @BindView(R.id.img_head4)
    ImageView imgHead4;
    @BindView(R.id.tv_nike_name5)
    TextView tvNikeName5;
    @BindView(R.id.img_head5)
    ImageView imgHead5;
    @BindView(R.id.bt_complain1)
    RelativeLayout btComplain1;
    @BindView(R.id.tv_income_video)
    TextView tvIncomeVideo;
    @BindView(R.id.tv_video_time1)
    TextView tvVideoTime1;
    @BindView(R.id.tv_income_liwu)
    TextView tvIncomeLiwu;
    @BindView(R.id.bt_huang_aifei2)
    Button btHuangAifei2;
    @BindView(R.id.bt_fa_xiao_xi2)
    Button btFaXiaoXi2;
    @BindView(R.id.rl_video_before)
    RelativeLayout rlVideoBefore;
    @BindView(R.id.rl_video_end_boy)
    RelativeLayout rlVideoEndBoy;
    @BindView(R.id.bt_huang_aifei)
    Button btHuangAifei;
    @BindView(R.id.bt_fa_xiao_xi)
    Button btFaXiaoXi;
    @BindView(R.id.bt_huang_aifei1)
    Button btHuangAifei1;
    @BindView(R.id.bt_fa_xiao_xi1)
    Button btFaXiaoXi1;
    @BindView(R.id.rl_video_end_girl)
    RelativeLayout rlVideoEndGirl;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @BindView(R.id.bt_guanzhu)
    TextView btGuanzhu;
    @BindView(R.id.bt_guaduan)
    LinearLayout btGuaduan;
    @BindView(R.id.rl_voice)
    RelativeLayout rlVoice;
    @BindView(R.id.bt_voice_mic)
    LinearLayout btVoiceMic;
    @BindView(R.id.bt_gift_voice)
    LinearLayout btGiftVoice;
    @BindView(R.id.time_count_voive)
    TextView timeCountVoive;
    @BindView(R.id.tv_video_state)
    TextView tvVideoState;
    @BindView(R.id.video_player)
    EmptyControlVideo videoPlayer;
    @BindView(R.id.tel_videos_bg_rl)
    RelativeLayout telVideosBgRl;
    @BindView(R.id.address_ll)
    LinearLayout addressLl;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.address_tv2)
    TextView addressTv2;
    @BindView(R.id.rl_close_mic_toast)
    RelativeLayout rlCloseMicToast;
    @BindView(R.id.tv_toast)
    TextView tvToast;
    @BindView(R.id.tv_toast_jinggao)
    TextView tvToastJinggao;
    @BindView(R.id.bt_guanzhu1)
    TextView btGuanzhu1;
    @BindView(R.id.bt_dashang_slw)
    RelativeLayout btDashangSlw;
    @BindView(R.id.bt_jiaru_vip)
    Button btJiaruVip;
    @BindView(R.id.tv_price_tangguo)
    TextView tvPriceTangguo;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.ll_log)
    LinearLayout llLog;
    @BindView(R.id.bt_jujie)
    LinearLayout btJujie;
    @BindView(R.id.bt_jieting)
    LinearLayout btJieting;
    @BindView(R.id.iv_role) ImageView ivRole;
    @BindView(R.id.ll_role)
    LinearLayout llRole;
    @BindView(R.id.bt_camera)
    ImageView btCamera;
    @BindView(R.id.bt_change)
    ImageView btChange;
    @BindView(R.id.bt_gift)
    ImageView btGift;
    @BindView(R.id.bt_gift_seek)
    ImageView btGiftSeek;
    @BindView(R.id.bt_close)
    ImageView btClose;
    @BindView(R.id.bt_send_contact)
    ImageView btSendContact;
    @BindView(R.id.ll_switch)
    ImageView llSwitch;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.lv_chat_msg)
    MsgListView lvChatMsg;
    @BindView(R.id.time_count)
    TextView timeCount;
    @BindView(R.id.tv_video_time)
    TextView tvVideoTime;
    @BindView(R.id.tv_xiaofei_tangguo)
    TextView tvXiaofeiTangguo;
    @BindView(R.id.flowlayout)
    TagFlowLayout mFlowLayout;


    /**
     * Toggle state for camera on/off, front or back lens, beauty, microphone and the quality
     * overlay. bFrontCamera maps to camera id 0 when true and 1 when false, and bLogEnable also
     * decides whether infoRun keeps rescheduling itself.
     */
    private boolean bOpenCamera = true, bFrontCamera = true, bBeautyEnable = true, bMicEnable = true, bLogEnable = false;

    /**
     * The peer. It starts as an empty bean, is replaced by the intent extra in onCreate and later
     * by the server profile in enterTrtcRoom, and is set to null in onDestroy, which is why
     * recordSendMsg checks it for null.
     */
    private MemberBean memberBean = new MemberBean();
    /**
     * Server id of the current call record. Each successful closeVideos callback clears it to an
     * empty string, so a non-empty value means the record still needs closing; onDestroy and the
     * type "2", "4" and "5" handlers test it that way.
     */
    private String video_id = "";
    /**
     * Copy of video_id taken when the record is created; it keeps the id after video_id is cleared
     * so uploadComments can still rate the finished call.
     */
    private String video_id_copy = "";
    /**
     * Set in startVideo and cleared when the room is quit. The callee's countdown and the loading
     * ticker stop waiting once it is true, and finishAciton uses it to decide whether to quit the
     * room before finishing.
     */
    private boolean isInRoom = false;
    /**
     * Pool of tag texts from the app config, never null after onCreate; mTags holds the tags
     * currently shown in the rating flow layout, taken from this pool in videoEnd.
     */
    private ArrayList<String> mAllTags = new ArrayList<>();
    private List<String> mTags = new ArrayList<>();
    /**
     * Star rating posted with the comment; it starts at 5 and is changed only through clickStar,
     * which receives 1 to 5.
     */
    private int scroe = 5;
    /**
     * Gift rows shown in lvChatMsg. Repeated gifts bump the count of one of the last two rows
     * instead of adding a row, and refreshTimeCount drops rows from the head once they are older
     * than ten seconds.
     */
    private List<VideoMsg> chatMsg = new ArrayList<>();
    /**
     * Six frames of the loading label; enterTrtcRoom picks one by tick index modulo 6.
     */
    private String[] loadingString = new String[]{"加", "加载", "加载中", "加载中.", "加载中..", "加载中..."};
    private ILiveMsgAdapter msgAdapter;
    private boolean is_passive;//是不是通话申请者 true 是接听 false是拨打
    private boolean is_auto_greet;//自动打招呼
    private int media_type = 1;//1视频 2语音
    /**
     * Time of the last back press that only showed the hint; onBackPressed ends the call when the
     * next press comes within 2000 ms of it.
     */
    private long TOUCH_TIME = 0;
    /**
     * Ring or answer timeout timer. Each place that creates a new one cancels the previous one
     * first, and onDestroy, the answer button and several message handlers cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * mDisposable drives the per-minute record checks, mCountTimeDisposable the one-second
     * elapsed-time ticker, and mLoadingDisposable the 100 ms loading animation and join timeout.
     */
    private Disposable mDisposable, mCountTimeDisposable, mLoadingDisposable;
    /**
     * Last receiver alive count seen and how many consecutive checks returned it unchanged; the
     * start value "-1" marks that nothing has been seen yet. The lastBoyAliveCount pair below does
     * the same for the member alive count checked when isBoy() is false.
     */
    private String lastGirlAliveCount = "-1";
    private int equalsGirlAliveCount = 0;
    private String lastBoyAliveCount = "-1";
    private int equalsBoyAliveCount = 0;
    /**
     * Set in onCreate from is_passive and isBoy(), and switched to 1 when an auto greeting is
     * answered; createVideoRecord sends it to the server and its ring timeout uses it to pick
     * whose member id to close with.
     */
    private int request_type;
    //1男聊女  2女聊男
    private GiftGivingDialog giftGivingDialog;
    private GiftSeekDialog giftSeekDialog;
    /**
     * Makes videoEnd request getLastVideoInfo at most once, even if the call end runs more than
     * once.
     */
    private boolean isFirstGetLastVideoInfo;
    /**
     * Counts room re-creation attempts after join failures; onJoinRoomFailed stops retrying once
     * it reaches 10.
     */
    private int num = 0;
    /**
     * Created on the first gift animation in showSVGA and reused for every later one.
     */
    private SVGAParser parser;

    /**
     * Beauty preprocessor created in enableBeauty; released when the room is quit and again in
     * onDestroy if still present.
     */
    private TXCVideoPreprocessor mTxcFilter;

    /**
     * Room lifecycle callbacks, registered in enterTrtcRoom before the join and cleared from the
     * SDK in onDestroy.
     */
    private ILiveEventHandler eventHandler = new ILiveEventHandler() {
        @Override
        public void onForceOffline(String errInfo, String arg1, int arg2, String arg3) {
            DlgMgr.showMsg(getContext(), "账号被踢下线，请重新登录");
            // Being logged out elsewhere ends the call as if this user hung up: the duration
            // record "31" is sent first, while timeCount still shows the elapsed time, and then
            // videoEnd("me") switches to the end screen.
            recordSendMsg("31");
            videoEnd("me");
        }

        @Override
        public void onCreateRoomSuccess(int i, String s) {
            // Only the caller starts the call here; the callee waits for the caller's "3". Both
            // sides send "3" so the peer learns this side is in the room.
            if (!is_passive) {
                startVideo();
            }
            initObjSendMsg("3");
        }

        @Override
        public void onCreateRoomFailed(int i, String s, int i1, String s1) {
            // Creation failure is only shown with the room id and error parts; there is no retry
            // from here.
            DlgMgr.showMsg(getContext(), "创建房间" + i + "失败: " + s + "|" + i1 + "|" + s1);
        }

        @Override
        public void onRoomMemberIn(int roomId, String memberId, String memberName) {
            super.onRoomMemberIn(roomId, memberId, memberName);
            Logger.e("对方加入房间" + roomId + "成功");
        }

        @Override
        public void onJoinRoomSuccess(int roomId, String s) {
            Logger.e("加入房间" + roomId + "成功");
            if (!is_passive) {
                startVideo();
            }
            initObjSendMsg("3");
        }

        @Override
        public void onJoinRoomFailed(int roomId, String s, int i1, String s1) {
            // A failed join falls back to creating a room with the same id and option, up to ten
            // attempts counted in num. After the tenth failure num is 10, so later failures only
            // reach the crash report below.
            if (num < 10) {
                ILiveRoomManager.getInstance().createRoom(roomId, roomOption);
                num++;
            }
            CrashReport.postCatchedException(new Throwable("加入房间" + roomId + "失败: " + s + "|" + i1 + "|" + s1));

        }

        @Override
        public void onQuitRoomSuccess(int i, String s) {
            // Same clean-up as finishAciton's quit callback: stops the elapsed-time ticker and
            // detaches the beauty hook from the video controller before releasing the filter it
            // calls into.
            isInRoom = false;
            if (mCountTimeDisposable != null && !mCountTimeDisposable.isDisposed()) {
                mCountTimeDisposable.dispose();
                mCountTimeDisposable = null;
            }
            ((AVVideoCtrl)ILiveSDK.getInstance().getVideoEngine().getVideoObj()).setAfterPreviewListener(null);
            if (mTxcFilter != null) {
                mTxcFilter.release();
                mTxcFilter = null;
            }
        }

        @Override
        public void onQuitRoomFailed(int i, String s, int i1, String s1) {
            // A failed quit is only shown; isInRoom stays true, so finishAciton will try the quit
            // again.
            DlgMgr.showMsg(getContext(), "退出房间" + i + "失败: " + s + "|" + i1 + "|" + s1);
        }

        @Override
        public void onRoomDisconnected(int roomId, String reason, int errCode, String errMsg) {
            super.onRoomDisconnected(roomId, reason, errCode, errMsg);
            // A disconnect is only reported; no call state is changed here.
            DlgMgr.showMsg(getContext(), "房间" + roomId + "中断: " + reason + "|" + errCode + "|" + errMsg);

        }

        @Override
        public void onCameraFailed(String errInfo, int arg1, String arg2) {
            super.onCameraFailed(errInfo, arg1, arg2);
        }
    };
    /**
     * Error code from a failed createVideoRecord on the callee side, kept until the user taps
     * btJieting, which then shows the matching prompt instead of entering the room.
     */
    private String errCode;
    private SVGAImageView svga_iv;
    /**
     * Quality overlay refresher. It reschedules itself every 2000 ms on the main thread and ends
     * the loop just by returning early once bLogEnable is false, which onDestroy relies on.
     */
    private Runnable infoRun = new Runnable() {
        @Override
        public void run() {
            if (false == bLogEnable)
                return;

            ILiveQualityData qualityData = ILiveRoomManager.getInstance().getQualityData();
            ILiveSDK sdk = ILiveSDK.getInstance();
            if (null != qualityData) {
                AVRoomMulti room = (AVRoomMulti) sdk.getContextEngine().getRoomObj();

                // The room's quality tips are parsed only to read the current role for the
                // overlay.
                RoomTipsInfo roomTipsInfo = new RoomTipsInfo(room.getQualityTips());

                // Send and receive loss rates are divided by 100 before being shown with a percent
                // sign; the CPU rates are shown as returned.
                String info = "发送速率:\t" + qualityData.getSendKbps() + "kbps"
                        + "\t丢包率:\t" + qualityData.getSendLossRate() / 100 + "%" + "\n"
                        + "接收速率:\t" + qualityData.getRecvKbps() + "kbps"
                        + "\t丢包率:\t" + qualityData.getRecvLossRate() / 100 + "%" + "\n"
                        + "应用CPU:\t" + qualityData.getAppCPURate() + "%"
                        + "\t系统CPU:\t" + qualityData.getSysCPURate() + "%" + "\n";

                info += "角色: " + roomTipsInfo.getCurRole() + "\n";

                info += "SDKAPPID: " + sdk.getAppId() + "\nVersion:" + sdk.getVersion();
                ((TextView) findViewById(R.id.tv_status)).setText(info);
            }
            // Reached only while logging is on, so the next refresh runs two seconds later.
            ILiveSDK.getInstance().runOnMainThread(this, 2000);
        }
    };
    /**
     * Join option kept in a field so onJoinRoomFailed can re-create the room with it; onDestroy
     * clears its exception listener.
     */
    private ILiveRoomOption roomOption;
    private TIMConversation conversation;
    /**
     * Created on the first tap of btSendContact and reused afterwards.
     */
    private SendContactDialog sendContactDialog;

    /**
     * Builds the ringing screen from the intent: peer profile, badges, price and buttons depend on
     * is_passive, isBoy() and media_type. Auto greetings only ring; everything else continues in
     * initVideo.
     */
    @Override
    protected void onCreate(@Nullable Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Keeps the screen on for the whole call and marks the window secure, so Android keeps its
        // content out of screenshots and non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_room);
        // Full-screen scaling for the looping tel video shown behind the ringing screen.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        ButterKnife.bind(this);
        // Marks the app as being in a call until onDestroy clears it.
        AppContext.getInstance().setInVideo(true);
        //全局处理虚拟按键
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //全透明状态栏
        StatusBarUtil.setTranslucentStatus(this);
        // Logs into the room service again when MainActivity reports it is not initialised or the
        // SDK is not logged in.
        if (!MainActivity.getInstance().isInitTRTC || !ILiveSDK.getInstance().getLoginEngine().isLogin()) {
            MainActivity.getInstance().loginTrtc();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // MemberBean is the peer, is_passive marks the answering side, is_auto_greet an auto
            // greeting, and is_voice selects media_type 2.
            memberBean = (MemberBean) intent.getSerializableExtra("MemberBean");
            is_passive = intent.getBooleanExtra("is_passive", false);
            is_auto_greet = intent.getBooleanExtra("is_auto_greet", false);
            if (intent.getBooleanExtra("is_voice", false)) {
                media_type = 2;
            } else {
                media_type = 1;
            }
        }
        // Plays sound 1; the second argument is true for incoming calls and auto greetings and
        // false for outgoing calls.
        if (is_passive || is_auto_greet) {
            SoundPoolManage.getInstance().player(1, true);
        } else {
            SoundPoolManage.getInstance().player(1, false);
        }
        // These empty listeners make the full-screen overlays clickable, so taps on them are
        // consumed instead of reaching the views underneath.
        rlVideoBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rlVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rlLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rlVideoEndBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rlVideoEndGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // The peer's avatar fills every head view and the ringing background image, and the peer's
        // nickname fills every name label.
        GlideImageUtil.loadCenterCropImage(AppContext.getInstance(), AppConfig.checkURL(memberBean.getAvatar()), imgHead);
        GlideImageUtil.loadCenterCropImage(AppContext.getInstance(), AppConfig.checkURL(memberBean.getAvatar()), imgHead1);
        GlideImageUtil.loadCenterCropImage(AppContext.getInstance(), AppConfig.checkURL(memberBean.getAvatar()), imgHead2);
        GlideImageUtil.loadCenterCropImage(AppContext.getInstance(), AppConfig.checkURL(memberBean.getAvatar()), imgHead3);
        GlideImageUtil.loadCenterCropImage(AppContext.getInstance(), AppConfig.checkURL(memberBean.getAvatar()), imgHead4);
        GlideImageUtil.loadCenterCropImage(AppContext.getInstance(), AppConfig.checkURL(memberBean.getAvatar()), imgHead5);
        GlideImageUtil.loadCenterCropImage(AppContext.getInstance(), AppConfig.checkURL(memberBean.getAvatar()), tel_videos_bg_img);
        tvNikeName.setText(memberBean.getNickname());
        tvNikeName1.setText(memberBean.getNickname());
        tvNikeName2.setText(memberBean.getNickname());
        tvNikeName3.setText(memberBean.getNickname());
        tvNikeName4.setText(memberBean.getNickname());
        tvNikeName5.setText(memberBean.getNickname());

        // When isBoy() is false the badge shows the peer's is_vip value 1 or 2 with its own image
        // and anything else with a third image. The send-contact button is hidden when this user's
        // own getWechat, getQq and getTel values are all empty.
        if (!AppContext.getInstance().isBoy()) {
            if (memberBean.getIs_vip() == 1) {
                imgLevel.setBackgroundResource(R.mipmap.my_vip_x);
            } else if (memberBean.getIs_vip() == 2) {
                imgLevel.setBackgroundResource(R.mipmap.svip_svip_x);
            } else {
                imgLevel.setBackgroundResource(R.mipmap.my_vip_y);
            }
            if (StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getWechat()) && StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getQq()) && StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getTel())) {
                btSendContact.setVisibility(View.GONE);
            }
        } else {
            // When isBoy() is true the contact and gift-seek buttons are hidden and both badges
            // show the peer's goddess_level, which must parse as an integer. Levels 1 to 10 pick a
            // matching image, 0 or below hides both badges, and an empty value leaves them as laid
            // out.
            btSendContact.setVisibility(View.GONE);
            btGiftSeek.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(memberBean.getGoddess_level())) {
                int goddess_level = Integer.valueOf(memberBean.getGoddess_level());
                if (goddess_level > 0) {
                    imgLevel.setVisibility(View.VISIBLE);
                    switch (goddess_level) {
                        case 1:
                            imgLevel.setBackgroundResource(R.mipmap.zhuye_meilizhi1);
                            imgLevel1.setBackgroundResource(R.mipmap.zhuye_meilizhi1);
                            break;
                        case 2:
                            imgLevel.setBackgroundResource(R.mipmap.zhuye_meilizhi2);
                            imgLevel1.setBackgroundResource(R.mipmap.zhuye_meilizhi2);
                            break;
                        case 3:
                            imgLevel.setBackgroundResource(R.mipmap.zhuye_meilizhi3);
                            imgLevel1.setBackgroundResource(R.mipmap.zhuye_meilizhi3);
                            break;
                        case 4:
                            imgLevel.setBackgroundResource(R.mipmap.zhuye_meilizhi4);
                            imgLevel1.setBackgroundResource(R.mipmap.zhuye_meilizhi4);
                            break;
                        case 5:
                            imgLevel.setBackgroundResource(R.mipmap.zhuye_meilizhi5);
                            imgLevel1.setBackgroundResource(R.mipmap.zhuye_meilizhi5);
                            break;
                        case 6:
                            imgLevel.setBackgroundResource(R.mipmap.zhuye_meilizhi6);
                            imgLevel1.setBackgroundResource(R.mipmap.zhuye_meilizhi6);
                            break;
                        case 7:
                            imgLevel.setBackgroundResource(R.mipmap.zhuye_meilizhi7);
                            imgLevel1.setBackgroundResource(R.mipmap.zhuye_meilizhi7);
                            break;
                        case 8:
                            imgLevel.setBackgroundResource(R.mipmap.zhuye_meilizhi8);
                            imgLevel1.setBackgroundResource(R.mipmap.zhuye_meilizhi8);
                            break;
                        case 9:
                            imgLevel.setBackgroundResource(R.mipmap.zhuye_meilizhi9);
                            imgLevel1.setBackgroundResource(R.mipmap.zhuye_meilizhi9);
                            break;
                        case 10:
                            imgLevel.setBackgroundResource(R.mipmap.zhuye_meilizhi10);
                            imgLevel1.setBackgroundResource(R.mipmap.zhuye_meilizhi10);
                            break;
                    }
                } else {
                    imgLevel.setVisibility(View.GONE);
                    imgLevel1.setVisibility(View.GONE);
                }
            }
        }

        // The adapter reads chatMsg directly, so later changes to that list only need
        // notifyDataSetChanged.
        msgAdapter = new ILiveMsgAdapter(this, chatMsg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setStackFromEnd(true);
        lvChatMsg.setAdapter(msgAdapter);
        // Answering side: request_type is 2 when isBoy() is true and 1 otherwise, btJujie and
        // btJieting appear, and the status text follows media_type. For a video call on the
        // isBoy() side the peer's tel video loops behind the ringing screen when a URL is present.
        if (is_passive) {
            if (AppContext.getInstance().isBoy()) {
                request_type = 2;
                if (media_type == 1) {
                    telVideosBgRl.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(memberBean.getTelVideoUrl())) {
                        videoPlayer.setUp(memberBean.getTelVideoUrl(), true, "");
                        videoPlayer.setLooping(true);
                        videoPlayer.startPlayLogic();
                    }
                }
            } else {
                request_type = 1;
            }
            btJujie.setVisibility(View.VISIBLE);
            btJieting.setVisibility(View.VISIBLE);

            if (media_type == 1) {
                tvVideoState.setText(getString(R.string.yqnsmspth));
            } else {
                tvVideoState.setText(getString(R.string.yqnsmyyth));
            }
        } else {
            // Calling side: request_type is reversed (1 when isBoy() is true), and only the
            // hang-up button btGuaduan is shown with a fixed status text.
            if (AppContext.getInstance().isBoy()) {
                request_type = 1;
                if (media_type == 1) {
                    telVideosBgRl.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(memberBean.getTelVideoUrl())) {
                        videoPlayer.setUp(memberBean.getTelVideoUrl(), true, "");
                        videoPlayer.setLooping(true);
                        videoPlayer.startPlayLogic();
                    }
                }
            } else {
                request_type = 2;
            }
            btGuaduan.setVisibility(View.VISIBLE);
            tvVideoState.setText(getString(R.string.zzjtz));
        }
        // Only the isBoy() side sees the per-minute price, taken from chat_fee for video and
        // voice_fee for voice.
        if (AppContext.getInstance().isBoy()) {
            tvPriceTangguo.setVisibility(View.VISIBLE);
            if (media_type == 1) {
                tvPriceTangguo.setText(memberBean.getChat_fee() + getString(R.string.tangguo)+getString(R.string.meifenzhong));
            } else {
                tvPriceTangguo.setText(memberBean.getVoice_fee() + getString(R.string.tangguo)+getString(R.string.meifenzhong));
            }
        } else {
            tvPriceTangguo.setVisibility(View.GONE);
        }
        svga_iv = findViewById(R.id.svga_iv);
        // Registers for incoming IM messages, which arrive in update(); onDestroy removes the
        // observer.
        MessageEvent.getInstance().addObserver(this);
        // A missing tag list in the config is replaced by an empty one, so videoEnd can read its
        // size.
        mAllTags = AppContext.getConfig().getCommon_tags();
        if (mAllTags == null)
            mAllTags = new ArrayList<>();
        // Auto greetings touch neither the camera nor the server until answered; they only ring
        // for 60 s and then go through overtimeAction if the pre-call screen is still up.
        if (!is_auto_greet) {
            initVideo();
        } else {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (rlVideoBefore.getVisibility() == View.VISIBLE) {
                        overtimeAction();
                    }
                }
            }.start();
        }
    }

    /**
     * Asks for camera, microphone and storage permission on Android 6 and later and continues in
     * afterPermission only when granted; older versions continue directly. A permanent denial
     * opens the settings prompt and leaves the ringing screen as it is, and an exception while
     * requesting is ignored.
     */
    private void initVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                AndPermission.with(this)
                        .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE")
                        .rationale(new DefaultRationale())
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                afterPermission();
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Only a permission denied with "don't ask again" leads to the
                                // settings prompt; an ordinary denial does nothing.
                                if (AndPermission.hasAlwaysDeniedPermission(RoomActivity.this, permissions)) {
                                    new PermissionSetting(RoomActivity.this)
                                            .showSetting(permissions);
                                }
                            }
                        })
                        .start();
            } catch (Exception e) {
            }
        } else {
            afterPermission();
        }
    }

    /**
     * On the isBoy() side the server record comes first, and createVideoRecord sends the invite
     * once it succeeds. On the other side no record is created here: the caller sends invite "1"
     * at once and arms a 60 s timer that calls videoFail(5) if the pre-call screen is still up,
     * while the callee arms a 60 s timer that cancels itself on the first tick after isInRoom
     * becomes true and otherwise finishes the screen.
     */
    private void afterPermission() {
        if (AppContext.getInstance().isBoy()) {
            createVideoRecord();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (!is_passive) {
                initObjSendMsg("1");
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (rlVideoBefore.getVisibility() == View.VISIBLE) {
                            videoFail(5);
                        }
                    }
                }.start();
            } else {
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isInRoom) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!isInRoom) {
                            finishAciton();
                        }
                    }
                }.start();
            }

        }
    }

    /**
     * Sends a control message of the given type with this user's profile fields to the peer. Only
     * type "1" gets display text, built from this user's nickname with a voice or video wording.
     * chat_type is "2" for voice and "1" for video, and tel_video carries the first of this user's
     * tel videos when there is one. A JSONException is shown as a toast and nothing is sent.
     */
    private void initObjSendMsg(String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            String text = "";
            if (type.equals("1")) {
                String name = AppContext.getMemberBean().getNickname();
                if (media_type == 2) {
                    text = name + "邀请你语音通话";
                } else {
                    text = name + "邀请你视频聊天";
                }
            }
            if (media_type == 2) {
                jsonObject.put("chat_type", "2");
            } else {
                jsonObject.put("chat_type", "1");
            }
            jsonObject.put("type", type);
            jsonObject.put("member_id", AppContext.getMemberBean().getMember_id());
            jsonObject.put("member_name", AppContext.getMemberBean().getMember_name());
            jsonObject.put("nikename", AppContext.getMemberBean().getNickname());
            jsonObject.put("avatar", AppContext.getMemberBean().getAvatar());
            jsonObject.put("chat_fee", AppContext.getMemberBean().getChat_fee());
            jsonObject.put("voice_fee", AppContext.getMemberBean().getVoice_fee());
            jsonObject.put("goddess_level", AppContext.getMemberBean().getGoddess_level());
            jsonObject.put("is_vip", AppContext.getMemberBean().getIs_vip());
            if (AppContext.getMemberBean().getBase_info().getTel_videos().size() > 0) {
                jsonObject.put("tel_video", AppContext.getMemberBean().getBase_info().getTel_videos().get(0));
            }
            AppContext.getInstance().sendCustomMsg(memberBean, jsonObject, text);
        } catch (JSONException e) {
            ToastUtils.showShort(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends a call-record message with display text to the peer. "31" carries the current duration
     * from timeCount, "32" the unanswered text, "33" and "34" the cancelled text with this
     * user's nickname, and "35" the cancelled text without a name. It returns quietly when
     * memberBean is null, which is the case after onDestroy.
     */
    private void recordSendMsg(String type) {
        try {
            if (memberBean == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            String text = "";
            if (type.equals("31")) {
                text = MessageFormat.format(getString(R.string.liaotianshichang_), timeCount.getText());
            } else if (type.equals("32")) {
                text = getString(R.string.chaoshiweijie);
            } else if (type.equals("33")) {
                text = MessageFormat.format(getString(R.string._yiquxiao), AppContext.getMemberBean().getNickname());
            } else if (type.equals("34")) {
                text = MessageFormat.format(getString(R.string._yiquxiao), AppContext.getMemberBean().getNickname());
            } else if (type.equals("35")) {
                text = MessageFormat.format(getString(R.string._yiquxiao), "");
            }
            // chat_type follows media_type exactly as in initObjSendMsg, and the same text goes
            // into the JSON and the message's display text.
            if (media_type == 2) {
                jsonObject.put("chat_type", "2");
            } else {
                jsonObject.put("chat_type", "1");
            }
            jsonObject.put("type", type);
            jsonObject.put("text", text);
            AppContext.getInstance().sendCustomMsg(memberBean, jsonObject, text);
        } catch (JSONException e) {
            ToastUtils.showShort(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Creates the server record for this call; only the isBoy() side calls it. On failure the
     * caller stops the ring and gets the prompt from errorAciton, sending "35" first for an auto
     * greeting, while the callee only stores the code in errCode so the prompt appears when
     * btJieting is tapped. On success the caller sends invite "1", the record id is stored, and a
     * new 60 s timer replaces any running one.
     */
    private void createVideoRecord() {
        RemoteService.getInstance().addVideosRecord(memberBean.getMember_id(), request_type, media_type, new HttpDataCallback() {
            @Override
            public void onError(String err) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (!is_passive) {
                    SoundPoolManage.getInstance().pause();
                    if (is_auto_greet) {
                        recordSendMsg("35");
                    }
                    errorAciton(err);
                } else {
                    errCode = err;
                }
            }

            @Override
            public void onResult(Result datas) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (!is_passive) {
                    initObjSendMsg("1");
                }
                VideosRecord videosRecord = (VideosRecord) datas.getDatas();
                video_id = videosRecord.getVideo_id();
                video_id_copy = video_id;
                Logger.e("操作创建成功  video_id" + video_id);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // With 60 s total and 1 s ticks this fires on the tick whose remaining
                        // whole seconds equal 25, about 35 s after the record was made, and only
                        // while the pre-call screen is up.
                        if (millisUntilFinished / 1000 == 25) {
                            if (rlVideoBefore.getVisibility() == View.VISIBLE) {
                                RemoteService.getInstance().editVideosRecord(2, video_id, null);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (rlVideoBefore.getVisibility() == View.VISIBLE) {
                            // The member id is the peer's when request_type is 1 and this user's
                            // when it is 2, so it names the side that received the call in both
                            // directions.
                            RemoteService.getInstance().closeVideos(video_id, request_type == 1 ? memberBean.getMember_id() : AppContext.getMemberBean().getMember_id(), new HttpDataCallback() {
                                @Override
                                public void onError(String err) {

                                }

                                @Override
                                public void onResult(Result datas) {
                                    if (isDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    video_id = "";
                                }
                            });
                            // overtimeAction runs at once, without waiting for the close to
                            // return.
                            overtimeAction();
                        }
                    }
                }.start();
            }
        });
    }

    //出错处理
    private void errorAciton(String err) {
        // Error "50" opens the recharge dialog, whose confirm button opens ShareAppFragment in
        // MainActivity; "60" opens the VIP tips popup, whose confirm opens VipCenterFragment.
        // Every button, and any other code, ends in finishAciton. Exceptions thrown while building
        // the prompts are swallowed.
        try {
            if (err.equalsIgnoreCase("50")) {
                new RechargeDialog(RoomActivity.this, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_24().getContent(), new DialogCallBack() {
                    @Override
                    public void onCallBack() {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                        finishAciton();
                    }
                }, new DialogCallBack() {
                    @Override
                    public void onCallBack() {
                        finishAciton();
                    }
                });
            } else if (err.equalsIgnoreCase("60")) {
                new TipsPopup(this, R.mipmap.msg_vip3h, getString(R.string.chengweivip), AppContext.getConfig().getPrompt_list().getType_2().getContent(), new PopupListener() {
                    @Override
                    public void onResult(String result) {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                        finishAciton();
                    }
                }, new DialogCallBack() {
                    @Override
                    public void onCallBack() {
                        finishAciton();
                    }
                });
            } else {
                finishAciton();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Timeout outcome: the caller tells the peer with "5" and shows the failure screen, while the
     * callee simply leaves.
     */
    private void overtimeAction() {
        if (!is_passive) {
            initObjSendMsg("5");
            videoFail(5);
        } else {
            finishAciton();
        }
    }

    /**
     * Returns null once finish() has been called, so dialogs and popups created after that receive
     * a null context.
     */
    private Context getContext() {
        return isFinishing() ? null : this;
    }

    /**
     * 进入房间
     */
    private void enterTrtcRoom() {
        //开启美颜
        try {
            // The beauty hook and eventHandler are installed before joinRoom, so the join result
            // reaches eventHandler and the preview hook is already set when the room starts the
            // camera.
            enableBeauty(bBeautyEnable);
            ILiveSDK.getInstance().addEventHandler(eventHandler);
            ILiveRoomManager.getInstance().initAvRootView(avRootView);
            customRootView(avRootView);
            roomOption = new ILiveRoomOption<>()
                    .imsupport(false)
                    .exceptionListener(this)
                    .controlRole("user")
                    .autoCamera(true)
                    .autoMic(true);
            // Both ends must pick the same room: the isBoy() side uses the peer's member id and
            // the other side its own, so each uses the id of the member whose isBoy() is false. A
            // non-numeric id makes Integer.valueOf throw, and the catch below then treats it as a
            // timeout.
            int room_id = Integer.valueOf(AppContext.getMemberBean().getMember_id());//本人ID
            if (AppContext.getInstance().isBoy()) {
                room_id = Integer.valueOf(memberBean.getMember_id());
            }
            ILiveRoomManager.getInstance().joinRoom(room_id, roomOption);
            rlLoading.setVisibility(View.VISIBLE);
            if (media_type == 2) {
                rlVoice.setVisibility(View.VISIBLE);
            }
            if (mLoadingDisposable != null) {
                mLoadingDisposable.dispose();
                mLoadingDisposable = null;
            }
            // 100 ms ticker. Ticks 0 to 50 animate the label (tick 8 shows frame 8 % 6 = 2); after
            // tick 50, about 5 s, the loading overlay is hidden; past tick 100, about 10 s, the
            // call times out through overtimeAction unless isInRoom is true. After tick 50 it
            // disposes itself once isInRoom is true, and startVideo disposes it earlier.
            mLoadingDisposable = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) {
                            if (aLong > 50) {
                                if (rlLoading.getVisibility() == View.VISIBLE) {
                                    rlLoading.setVisibility(View.GONE);
                                    if (media_type == 2) {
                                        rlVoice.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (aLong > 100) {
                                    if (!isInRoom) {
                                        overtimeAction();
                                    }
                                    mLoadingDisposable.dispose();
                                    mLoadingDisposable = null;
                                } else if (isInRoom) {
                                    mLoadingDisposable.dispose();
                                    mLoadingDisposable = null;
                                }
                            } else {
                                long l = aLong % 6;
                                tvLoading.setText(loadingString[(int) l]);
                            }
                        }
                    });
        } catch (Exception e) {
            // Any setup failure is shown and then handled like a timeout.
            DlgMgr.showMsg(getContext(), "房间初始化错" + e.getMessage());
            overtimeAction();
        }

        // Refreshes the peer's profile from the server, which replaces memberBean for the rest of
        // the screen. The follow buttons appear unless is_follow is "1", and the peer's city is
        // shown only when isBoy() is false and the city is not empty.
        if (!AppContext.getInstance().isBoy()) {
            RemoteService.getInstance().getMemberInfo(memberBean.getMember_id(), new HttpDataCallback() {
                @Override
                public void onError(String err) {

                }

                @Override
                public void onResult(Result datas) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // From here on memberBean is the server copy, not the intent extra.
                    memberBean = (MemberBean) datas.getDatas();
                    if (!AppContext.getInstance().isBoy()) {
                        if (!StringUtils.isEmpty(memberBean.getCity())) {
                            addressLl.setVisibility(View.VISIBLE);
                            addressTv.setText(memberBean.getCity());
                            addressTv2.setText(memberBean.getCity());
                            addressTv.setVisibility(View.VISIBLE);
                            addressTv2.setVisibility(View.VISIBLE);
                        }
                    }
                    if (StringUtils.isEmpty(memberBean.getIs_follow()) || !memberBean.getIs_follow().equals("1")) {
                        btGuanzhu.setVisibility(View.VISIBLE);
                        btGuanzhu1.setVisibility(View.VISIBLE);
                    }

                }
            });
        } else {
            RemoteService.getInstance().getMemberMainPage(memberBean.getMember_id(), "2", new HttpDataCallback() {
                @Override
                public void onError(String err) {

                }

                @Override
                public void onResult(Result datas) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    memberBean = (MemberBean) datas.getDatas();
                    if (StringUtils.isEmpty(memberBean.getIs_follow()) || !memberBean.getIs_follow().equals("1")) {
                        btGuanzhu.setVisibility(View.VISIBLE);
                        btGuanzhu1.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the room's media; onPause pauses it.
        ILiveRoomManager.getInstance().onResume();
        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onError(String err) {

            }

            @Override
            public void onResult(Result datas) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                MyInfo myInfo = (MyInfo) datas.getDatas();
                // The realtime profile replaces the global one, but the id, token and sig are
                // first copied from the current global bean so they carry over.
                MemberBean memberBean = myInfo.getMember_info();
                memberBean.setMember_id(AppContext.getMemberBean().getMember_id());
                memberBean.setToken(AppContext.getMemberBean().getToken());
                memberBean.setSig(AppContext.getMemberBean().getSig());
                AppContext.setMemberBean(memberBean);
            }
        });
        // A pending payWidgetBean launches that package's MainActivity only when the package is
        // installed; the bean is then cleared, so a later resume does not launch it again.
        if (AppContext.payWidgetBean != null) {
            if (MyUtils.checkApkExist(this, AppContext.payWidgetBean.getPackage_name())) {
                Intent wpay = new Intent();
                ComponentName cn = new ComponentName(AppContext.payWidgetBean.getPackage_name(), AppContext.payWidgetBean.getPackage_name() + ".MainActivity");
                wpay.setComponent(cn);
                wpay.setData(Uri.parse(AppContext.payWidgetBean.getPackage_name() + ".MainActivity"));
                startActivity(wpay);
                AppContext.payWidgetBean = null;
                AppContext.WX_PAY_APP_ID = "1";
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the room's media while the screen is not in front.
        ILiveRoomManager.getInstance().onPause();
    }

    /**
     * Tears the screen down. Steps that read memberBean or video_id run before those fields are
     * cleared at the end.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
            videoPlayer.release();
            videoPlayer = null;
        }
        // readMessages needs memberBean, which is set to null further down, so it has to run here.
        readMessages();
        if (aVVideoCtrlAfterPreviewListener != null) {
            aVVideoCtrlAfterPreviewListener = null;
        }
        if (mTxcFilter != null) {
            mTxcFilter.release();
            mTxcFilter = null;
        }
        SoundPoolManage.getInstance().pause();
        // A non-empty video_id means no close has succeeded yet, so the record is closed here with
        // this user's id.
        if (!StringUtils.isEmpty(video_id)) {
            String member_id = AppContext.getMemberBean().getMember_id();
            RemoteService.getInstance().closeVideos(video_id, member_id, null);
        }
        AppContext.getInstance().setInVideo(false);
        // A live elapsed-time ticker means the room was never quit, so the room is left and the
        // peer gets "6". After onQuitRoomSuccess the ticker is already null and this step is
        // skipped.
        if (mCountTimeDisposable != null && !mCountTimeDisposable.isDisposed()) {
            mCountTimeDisposable.dispose();
            mCountTimeDisposable = null;
            ILiveRoomManager.getInstance().quitRoom();
            initObjSendMsg("6");
        }
        MessageEvent.getInstance().deleteObserver(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (ILiveSDK.getInstance() != null) {
            if (ILiveSDK.getInstance().getVideoEngine() != null && ILiveSDK.getInstance().getVideoEngine().getVideoObj() != null) {
                ((AVVideoCtrl)ILiveSDK.getInstance().getVideoEngine().getVideoObj()).setAfterPreviewListener(null);
            }
            ILiveSDK.getInstance().clearEventHandler();
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mLoadingDisposable != null) {
            mLoadingDisposable.dispose();
            mLoadingDisposable = null;
        }

        if (roomOption != null) {
            roomOption.exceptionListener(null);
            roomOption = null;
        }
        // Tears down the room manager after its listeners and option have been detached.
        ILiveRoomManager.getInstance().onDestory();

        if (memberBean != null) {
            memberBean = null;
        }
        if (infoRun != null) {
            // Setting bLogEnable to false makes any infoRun still posted return without
            // rescheduling itself.
            bLogEnable = false;
            infoRun = null;
        }
        if (eventHandler != null) {
            eventHandler = null;
        }
        if (conversation != null) {
            conversation = null;
        }
        if (giftGivingDialog != null) {
            giftGivingDialog = null;
        }
        if (giftSeekDialog != null) {
            giftSeekDialog = null;
        }
        if (parser != null) {
            parser = null;
        }

    }

    /**
     * Back hangs up while ringing, closes from an end screen, and during the call needs two
     * presses within 2000 ms: a press at t only shows the hint, a press at t + 1500 ends the call
     * with "31" and videoEnd("me"), and a press at t + 2500 shows the hint again.
     */
    @Override
    public void onBackPressed() {
        if (rlVideoBefore.getVisibility() == View.VISIBLE) {
            guaduanAction();
            return;
        }
        if (rlVideoEndBoy.getVisibility() == View.VISIBLE || rlVideoEndGirl.getVisibility() == View.VISIBLE) {
            finishAciton();
            return;
        }
        if (System.currentTimeMillis() - TOUCH_TIME < 2000) {
            recordSendMsg("31");
            videoEnd("me");
            return;
        }
        TOUCH_TIME = System.currentTimeMillis();
        ToastUtils.showShort(R.string.zaycjslt);
    }

    /**
     * Main exit. On the isBoy() end screen it first posts the rating and stays open if
     * uploadComments returns false. In a room it quits with a callback and finishes only on
     * success, after the same clean-up as onQuitRoomSuccess; a failed quit is shown and the screen
     * stays. Otherwise it finishes at once, without a transition animation.
     */
    public void finishAciton() {
        if (videoPlayer != null) {
            videoPlayer.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
            videoPlayer.release();
            videoPlayer = null;
        }
        SoundPoolManage.getInstance().pause();
        if (rlVideoEndBoy.getVisibility() == View.VISIBLE) {
            if (!uploadComments()) {
                return;
            }
        }
        if (isInRoom) {
            ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    isInRoom = false;
                    if (mCountTimeDisposable != null && !mCountTimeDisposable.isDisposed()) {
                        mCountTimeDisposable.dispose();
                        mCountTimeDisposable = null;
                    }
                    ((AVVideoCtrl)ILiveSDK.getInstance().getVideoEngine().getVideoObj()).setAfterPreviewListener(null);
                    if (mTxcFilter != null) {
                        mTxcFilter.release();
                        mTxcFilter = null;
                    }

                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    DlgMgr.showMsg(getContext(), "退出房间失败: " + module + "|" + errCode + "|" + errMsg);
                }
            });
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Returns true when nothing needs rating (isBoy() false or rating panel hidden) or after the
     * rating is posted, and false only when scroe is below 1. The first selected tag is sent when
     * it indexes into mTags, otherwise an empty tag; the record id comes from video_id_copy
     * because video_id may already be cleared.
     */
    private boolean uploadComments() {
        if (!AppContext.getInstance().isBoy()) {
            return true;
        }
        if (llEvaluate.getVisibility() != View.VISIBLE) {
            return true;
        }
        // 提交评论
        if (scroe < 1) {
            ToastUtils.showShort(R.string.qndbcthzlpj);
            return false;
        }
        if (mFlowLayout.getSelectedList().iterator().hasNext() && mTags.size() > mFlowLayout.getSelectedList().iterator().next()) {
            RemoteService.getInstance().commentVideos(video_id_copy, scroe, mTags.get(mFlowLayout.getSelectedList().iterator().next()), null);
        } else {
            RemoteService.getInstance().commentVideos(video_id_copy, scroe, "", null);
        }
        return true;
    }

    @OnClick({2131230914, 2131230861, 2131231448, 2131230952, 2131230862, 2131230832, 2131231478, 2131230834,
            2131230835, 2131230866, 2131230822, 2131230860, 2131230925, 2131230926, 2131230927, 2131230928, 2131230929,
            2131230838, 2131230825, 2131231299, 2131231474, 2131231475, 2131231476, 2131230830, 2131231315, 2131231318,
            2131231312, 2131231308, 2131230881, 2131230880, 2131230865, 2131230852, 2131230870, 2131230878, 2131230853,
            2131230871, 2131230854, 2131230872})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.ll_switch:
                //切换前后摄像头
                bFrontCamera = !bFrontCamera;
                // Camera id 0 when bFrontCamera is true, 1 otherwise.
                ILiveRoomManager.getInstance().switchCamera(bFrontCamera ? 0 : 1);
                break;
            case R.id.bt_close_voice:
            case R.id.bt_close:
                // The duration record goes out before videoEnd replaces the screen.
                recordSendMsg("31");
                videoEnd("me");
                break;
            case R.id.bt_complain1:
            case R.id.bt_complain:
                complainClick();
                break;
            case R.id.bt_star1:
                clickStar(1);
                break;
            case R.id.bt_star2:
                clickStar(2);
                break;
            case R.id.bt_star3:
                clickStar(3);
                break;
            case R.id.bt_star4:
                clickStar(4);
                break;
            case R.id.bt_star5:
                clickStar(5);
                break;
            case R.id.bt_change:
                // Rerolls the first three tags while keeping a selected one in place. Example:
                // mTags [a, b, c, x] with b selected at index 1 draws two new tags r1, r2 and puts
                // b back at index 1; removing the first three leaves [x], giving [r1, b, r2, x]
                // with index 1 reselected. With no selection, selected is 3 and three fresh tags
                // are drawn.
                int selected;
                if (mFlowLayout.getSelectedList().iterator().hasNext()) {
                    selected = mFlowLayout.getSelectedList().iterator().next();
                } else {
                    selected = 3;
                }
                List<String> newTags;
                if (selected < 3) {
                    newTags = MyUtils.randomElement(mAllTags, 2);
                    newTags.add(selected, mTags.get(selected));
                } else {
                    newTags = MyUtils.randomElement(mAllTags, 3);
                }
                // Removes the first three entries, or fewer when mTags holds fewer.
                int removeCount = Math.min(3, mTags.size());
                for (int i = 0; i < removeCount; i++) {
                    mTags.remove(0);
                }
                for (int i = 0; i < newTags.size(); i++) {
                    mTags.add(i, newTags.get(i));
                }
                //refresh UI
                mFlowLayout.getAdapter().notifyDataChanged();
                // Restores the selection by index after the data change.
                mFlowLayout.getAdapter().setSelectedList(new int[]{selected});
                break;
            case R.id.bt_custom:
                // A custom tag is appended after the existing ones and selected; when at least
                // three tags precede it, the next bt_change replaces three and three, so the
                // custom tag keeps its index.
                new AddTagPopup(getContext(), new PopupListener() {
                    @Override
                    public void onResult(String result) {
                        mTags.add(result);
                        //refresh UI
                        mFlowLayout.getAdapter().notifyDataChanged();
                        mFlowLayout.getAdapter().setSelectedList(new int[]{mTags.size() - 1});
                    }
                });
                break;
            case R.id.ll_log:
                // Toggles the quality overlay through changeLogStatus.
                changeLogStatus(!bLogEnable);
                break;
            case R.id.bt_fa_xiao_xi:
            case R.id.bt_fa_xiao_xi1:
            case R.id.bt_fa_xiao_xi2:
                // The send-message buttons open the chat and leave; finishAciton submits the
                // rating once.
                ChatActivity.navToChat(getContext(), memberBean);
                finishAciton();
                break;
            case R.id.bt_huang_aifei:
            case R.id.bt_huang_aifei1:
            case R.id.bt_huang_aifei2:
                // Leaves through finishAciton, which also posts the rating on the isBoy() end
                // screen.
                finishAciton();
                break;
            case R.id.bt_jiaru_vip:
                finishAciton();
                EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                break;
            case R.id.bt_gift:
            case R.id.bt_gift_voice:
                // The gift dialog is created once with the record id at that moment and reused for
                // later taps.
                if (giftGivingDialog == null) {
                    giftGivingDialog = new GiftGivingDialog(getContext(), memberBean, video_id);
                }
                giftGivingDialog.show(new GiftListener() {
                    @Override
                    public void onResult(String gift_id, String gift_img, String icon) {
                        // Merges a repeated gift into one of the last two rows instead of adding
                        // one. Example: with rows [A, B] and gift A, B does not match, i drops to
                        // 0, A matches and gets its count and time refreshed. With a single row
                        // only that row is checked, since i is already 0 after the first step.
                        boolean isSame = false;
                        int i = chatMsg.size();
                        if (i > 0) {
                            i = i - 1;
                            if (gift_id.equalsIgnoreCase(chatMsg.get(i).getGift_id())) {
                                int num = chatMsg.get(i).getNum() + 1;
                                chatMsg.get(i).setNum(num);
                                chatMsg.get(i).setTime(System.currentTimeMillis());
                                isSame = true;
                            }
                        }
                        if (i > 0 && !isSame) {
                            i = i - 1;
                            if (gift_id.equalsIgnoreCase(chatMsg.get(i).getGift_id())) {
                                int num = chatMsg.get(i).getNum() + 1;
                                chatMsg.get(i).setNum(num);
                                chatMsg.get(i).setTime(System.currentTimeMillis());
                                isSame = true;
                            }
                        }
                        if (!isSame) {
                            VideoMsg videoMsg = new VideoMsg();
                            videoMsg.setGift_id(gift_id);
                            videoMsg.setName(AppContext.getMemberBean().getNickname());
                            videoMsg.setSong_name(memberBean.getNickname());
                            videoMsg.setAvatar(AppContext.getMemberBean().getAvatar());
                            videoMsg.setGift_img(gift_img);
                            chatMsg.add(videoMsg);
                        }
                        if (msgAdapter != null) {
                            msgAdapter.notifyDataSetChanged();
                        }
                        // Plays the gift animation when an icon URL came with it.
                        showSVGA(icon);
                    }
                });
                break;
            case R.id.bt_gift_seek:
                if (giftSeekDialog == null) {
                    // Created once with an empty record id and reused.
                    giftSeekDialog = new GiftSeekDialog(getContext(), memberBean, "");
                }
                giftSeekDialog.show(null);
                break;
            case R.id.bt_guanzhu:
                // Follow toggle: server status "1" hides both follow buttons, any other status
                // shows them again.
                RemoteService.getInstance().changeFollowStatus(memberBean.getMember_id(), new HttpDataCallback() {
                    @Override
                    public void onError(String err) {

                    }

                    @Override
                    public void onResult(Result datas) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        Status status = (Status) datas.getDatas();
                        if (status.getStatus().equals("1")) {
                            btGuanzhu.setVisibility(View.GONE);
                            btGuanzhu1.setVisibility(View.GONE);
                        } else {
                            btGuanzhu.setVisibility(View.VISIBLE);
                            btGuanzhu1.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.bt_guaduan:
                guaduanAction();
                break;

            case R.id.bt_send_contact:
                if (sendContactDialog == null) {
                    sendContactDialog = new SendContactDialog(getContext(), memberBean);
                }
                sendContactDialog.show();
                break;
            case R.id.bt_voice_mic:
            case R.id.ll_voice:
                //切换禁音和开启声音状态
                bMicEnable = !bMicEnable;
                ILiveRoomManager.getInstance().enableMic(bMicEnable);
                ivMic.setImageResource(bMicEnable ? R.mipmap.mic : R.mipmap.mic2);
                imgMic.setImageResource(bMicEnable ? R.mipmap.yu_jingyin_x : R.mipmap.yu_jingyin_y);
                // The peer learns the new state through "9" when the mic is on and "8" when it is
                // off, which its update() turns into hiding or showing llOtherCloseVoice;
                // rlCloseMic shows the muted notice on this side.
                if (bMicEnable) {
                    initObjSendMsg("9");
                    rlCloseMic.setVisibility(View.GONE);
                } else {
                    initObjSendMsg("8");
                    rlCloseMic.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.rl_close_mic_toast:
                rlCloseMic.setVisibility(View.GONE);
                break;
            case R.id.bt_camera:

                // Turns the current camera off or on; the button image follows the new state.
                bOpenCamera = !bOpenCamera;
                btCamera.setBackgroundResource(bOpenCamera ? R.mipmap.msg_shex_y : R.mipmap.msg_shex);
                ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), bOpenCamera);

                break;
            // Declining. An auto greeting just closes without sending anything. A normal incoming
            // call is debounced by MyUtils.canClick, then sends record "34" and "4"; the peer's
            // update() answers "4" by closing its record and showing videoFail(4).
            case R.id.bt_jujie:
                if (videoPlayer != null) {
                    videoPlayer.setVideoAllCallBack(null);
                    GSYVideoManager.releaseAllVideos();
                    videoPlayer.release();
                    videoPlayer = null;
                }
                if (is_auto_greet) {
                    SoundPoolManage.getInstance().pause();
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    if (!MyUtils.canClick()) {
                        return;
                    }
                    recordSendMsg("34");
                    SoundPoolManage.getInstance().pause();
                    initObjSendMsg("4");
                    finishAciton();
                }
                break;
            // Answering. The ringing video is released before the debounce check, so a rejected
            // tap still stops it. An auto greeting becomes an outgoing call from this side
            // (is_passive false, request_type 1, hang-up button) and goes through initVideo. A
            // normal incoming call stops ring and timer; a stored errCode sends "35" and "4" and
            // shows the prompt, otherwise after permission the pre-call screen is hidden and the
            // room entered.
            case R.id.bt_jieting:
                if (videoPlayer != null) {
                    videoPlayer.setVideoAllCallBack(null);
                    GSYVideoManager.releaseAllVideos();
                    videoPlayer.release();
                    videoPlayer = null;
                }
                if (!MyUtils.canClick()) {
                    return;
                }
                if (is_auto_greet) {
                    is_passive = false;
                    btJujie.setVisibility(View.GONE);
                    btJieting.setVisibility(View.GONE);
                    request_type = 1;
                    btGuaduan.setVisibility(View.VISIBLE);
                    tvVideoState.setText(getString(R.string.zzjtz));
                    initVideo();

                } else {
                    SoundPoolManage.getInstance().pause();

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (!StringUtils.isEmpty(errCode)) {
                        recordSendMsg("35");
                        initObjSendMsg("4");
                        errorAciton(errCode);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            AndPermission.with(this)
                                    .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE")
                                    .rationale(new DefaultRationale())
                                    .onGranted(new Action() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            rlVideoBefore.setVisibility(View.GONE);
                                            enterTrtcRoom();
                                        }
                                    })
                                    .onDenied(new Action() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            if (AndPermission.hasAlwaysDeniedPermission(RoomActivity.this, permissions)) {
                                                new PermissionSetting(RoomActivity.this)
                                                        .showSetting(permissions);
                                            }
                                        }
                                    })
                                    .start();
                        } else {
                            rlVideoBefore.setVisibility(View.GONE);
                            enterTrtcRoom();
                        }
                    }
                }
                break;

        }
    }

    /**
     * Opens the complaint screen for the peer's member id.
     */
    private void complainClick() {
        ComplainActivity.navToActivity(getContext(), memberBean.getMember_id());
    }

    /**
     * Stores the rating and lights star k when i is at least k: clickStar(3) lights stars 1 to 3
     * and dims 4 and 5.
     */
    private void clickStar(int i) {
        scroe = i;
        if (i > 0) {
            btStar1.setBackgroundResource(R.mipmap.msg_xx_x);
        } else {
            btStar1.setBackgroundResource(R.mipmap.msg_xx_y);
        }
        if (i > 1) {
            btStar2.setBackgroundResource(R.mipmap.msg_xx_x);
        } else {
            btStar2.setBackgroundResource(R.mipmap.msg_xx_y);
        }
        if (i > 2) {
            btStar3.setBackgroundResource(R.mipmap.msg_xx_x);
        } else {
            btStar3.setBackgroundResource(R.mipmap.msg_xx_y);
        }
        if (i > 3) {
            btStar4.setBackgroundResource(R.mipmap.msg_xx_x);
        } else {
            btStar4.setBackgroundResource(R.mipmap.msg_xx_y);
        }
        if (i > 4) {
            btStar5.setBackgroundResource(R.mipmap.msg_xx_x);
        } else {
            btStar5.setBackgroundResource(R.mipmap.msg_xx_y);
        }
    }

    /**
     * Hang-up before the call connects: stops the ringing video and sound, sends "2" so the peer's
     * update() closes its record and screen, sends record "33", then leaves through finishAciton.
     */
    private void guaduanAction() {
        if (videoPlayer != null) {
            videoPlayer.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
            videoPlayer.release();
            videoPlayer = null;
        }
        SoundPoolManage.getInstance().pause();
        initObjSendMsg("2");
        recordSendMsg("33");
        finishAciton();
    }

    /**
     * Room option exception callback: errCode 1 opens the open-camera popup, any other code is
     * shown with its exception id and message.
     */
    @Override
    public void onException(int exceptionId, int errCode, String errMsg) {
        if (errCode == 1) {
            new OpenCameraPopup(getContext());
        } else {
            DlgMgr.showMsg(getContext(), "exceptionId: " + exceptionId + " | " + errCode + " |" + errMsg);
        }
    }

    /**
     * Shows or hides the quality text and starts infoRun at once when enabled; disabling needs no
     * cancel because infoRun stops rescheduling itself.
     */
    private void changeLogStatus(boolean status) {
        bLogEnable = status;
        findViewById(R.id.tv_status).setVisibility(bLogEnable ? View.VISIBLE : View.GONE);
        ivLog.setImageResource(bLogEnable ? R.mipmap.log2 : R.mipmap.log);
        if (bLogEnable) {
            ILiveSDK.getInstance().runOnMainThread(infoRun, 0);
        }
    }

    /**
     * Plays a gift animation from a URL in svga_iv. An empty icon or missing view is ignored, the
     * running animation stops before the new one decodes, decode errors are ignored and a
     * malformed URL is only logged.
     */
    private void showSVGA(String icon) {
        if (svga_iv == null) {
            return;
        }
        if (StringUtils.isEmpty(icon)) {
            return;
        }
        if (parser == null) {
            parser = new SVGAParser(this);
        }
        // 从url 加载并播放SVGA 动画
        svga_iv.stopAnimation();
        try {
            parser.decodeFromURL(new URL(icon), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svga_iv.setImageDrawable(drawable);
                    svga_iv.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置视频画面的布局和手势
     *
     * @param rootView
     */
    private void customRootView(final AVRootView rootView) {
        // 关闭横竖屏自适应
        rootView.setAutoOrientation(false);
        // Called from enterTrtcRoom before the join, so the layout is set when the room creates
        // its views: auto orientation is off, and the gravity and background are fixed.
        rootView.setGravity(2);
        rootView.setBackground(R.mipmap.den_bg);
        // 远端视频的创建回调
        rootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                // When the remote sub-views exist, indexes 1 to 9 become draggable and a single
                // tap swaps that view with the main view at index 0; viewIndex is a final copy so
                // each listener keeps its own index.
                for (int i = 1; i < 10; ++i) {
                    final int viewIndex = i;
                    // 获取画面的View
                    AVVideoView videoView = rootView.getViewByIndex(i);
                    // 允许拖动画面
                    videoView.setDragable(true);
                    // 单击小画面时与主画面交换
                    videoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent event) {

                            rootView.swapVideoView(0, viewIndex);
                            return super.onSingleTapConfirmed(event);
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates the preprocessor once, applying the BeautySetPopup settings on API 17 and later and
     * the filter only when its type is above 0. The hook is installed only when enable is true and
     * the BeautyIsOff property is empty; otherwise any earlier hook is removed. The hook processes
     * each preview frame in place, with the same format in and out.
     */
    private void enableBeauty(boolean enable) {
        if (mTxcFilter == null) {
            mTxcFilter = new TXCVideoPreprocessor(AppContext.getContext(), false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (BeautySetPopup.getFilterType() > 0) {
                    mTxcFilter.setFilterType(BeautySetPopup.getFilterType());
                    mTxcFilter.setFilterMixLevel(BeautySetPopup.getFilterLevel());
                }
                mTxcFilter.setBeautyStyle(BeautySetPopup.getBeautyStyle());
                mTxcFilter.setBeautyLevel(BeautySetPopup.getBeautyLevel());
                mTxcFilter.setWhitenessLevel(BeautySetPopup.getWhitenessLevel());
                mTxcFilter.setRuddyLevel(BeautySetPopup.getRuddyLevel());
            }
        }
        if (enable && StringUtils.isEmpty(AppContext.getInstance().getProperties("BeautyIsOff"))) {
            // 对本地预览的每一帧做美颜处理
            aVVideoCtrlAfterPreviewListener = frame -> {
                if (mTxcFilter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mTxcFilter.processFrame(frame.data, frame.width, frame.height, frame.rotate,
                            frame.videoFormat, frame.videoFormat);
                }
            };
            ((AVVideoCtrl) ILiveSDK.getInstance().getVideoEngine().getVideoObj())
                    .setAfterPreviewListener(aVVideoCtrlAfterPreviewListener);
        } else {
            ((AVVideoCtrl) ILiveSDK.getInstance().getVideoEngine().getVideoObj()).setAfterPreviewListener(null);
        }
    }

    /**
     * Marks the C2C conversation with the peer as read. It reads memberBean, so onDestroy calls it
     * before clearing that field; the conversation is looked up once and cached.
     */
    public void readMessages() {
        if (conversation == null) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, memberBean.getMember_id());
        }
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);
        conversationExt.setReadMessage(null, null);
    }

    @Override
    public void update(java.util.Observable o, Object arg) {
        // Handles custom IM messages from others. Only the first element is read, and only if it
        // is a custom element. Types "40" and "51" act whoever sent them; every later type is
        // dropped when member_id names someone other than the peer, while a message without
        // member_id passes. Any exception, including a missing key read with getString, is
        // reported to MobclickAgent.
        if (o instanceof MessageEvent && arg instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) arg;
            if (msg.isSelf()) {
                return;
            }
            if (msg.getElementCount() > 0) {
                TIMElem elem = msg.getElement(0);
                if (elem.getType() == TIMElemType.Custom) {
                    try {
                        TIMCustomElem custom = (TIMCustomElem) elem;
                        JSONObject jsonObject = null;
                        try {
                            // Payload bytes are decoded as UTF-8 JSON; a decoding failure shows a
                            // toast and drops the message, while a JSON error reaches the outer
                            // catch.
                            String json = new String(custom.getData(), "UTF-8");
                            jsonObject = new JSONObject(json);
                        } catch (UnsupportedEncodingException e1) {
                            ToastUtils.showShort("消息转码失败");
                            e1.printStackTrace();
                            return;
                        }
                        if (!jsonObject.isNull("type")) {
                            // Type "40" shows a system warning popup with the optional text.
                            if (jsonObject.getString("type").equals("40")) {
                                String text = "";
                                if (!jsonObject.isNull("text")) {
                                    text = jsonObject.getString("text");
                                }
                                new SystemWarnPopup(getContext(), text);

                            } else if (jsonObject.getString("type").equals("51")) {
                                // Only the isBoy() side ends the call on "51", sending the
                                // duration record first.
                                if (AppContext.getInstance().isBoy()) {
                                    recordSendMsg("31");
                                    videoEnd("me");
                                }
                            }
                            // The peer filter; it runs after "40" and "51" have been handled.
                            if (!jsonObject.isNull("member_id")) {
                                if (!jsonObject.getString("member_id").equals(memberBean.getMember_id())) {
                                    return;
                                }
                            }


                            // Type "17" asks this user for a gift; sending from the popup adds or
                            // merges a row exactly like a gift sent from the gift dialog.
                            if (jsonObject.getString("type").equals("17")) {
                                GiftBean giftBean = new GiftBean();
                                if (!jsonObject.isNull("gift_id")) {
                                    giftBean.setGift_id(jsonObject.getString("gift_id"));
                                }
                                if (!jsonObject.isNull("gift_url")) {
                                    giftBean.setGift_img(jsonObject.getString("gift_url"));
                                }
                                if (!jsonObject.isNull("gift_name")) {
                                    giftBean.setGift_name(jsonObject.getString("gift_name"));
                                }
                                if (!jsonObject.isNull("gift_price")) {
                                    giftBean.setGift_price(jsonObject.getString("gift_price"));
                                }
                                if (!jsonObject.isNull("special_img")) {
                                    giftBean.setSpecial_img(jsonObject.getString("special_img"));
                                }
                                new SeekGiftPopup(getContext(), memberBean, giftBean, new GiftListener() {
                                    @Override
                                    public void onResult(String gift_id, String gift_img, String icon) {
                                        boolean isSame = false;
                                        int i = chatMsg.size();
                                        if (i > 0) {
                                            i = i - 1;
                                            if (gift_id.equalsIgnoreCase(chatMsg.get(i).getGift_id())) {
                                                int num = chatMsg.get(i).getNum() + 1;
                                                chatMsg.get(i).setNum(num);
                                                chatMsg.get(i).setTime(System.currentTimeMillis());
                                                isSame = true;
                                            }
                                        }
                                        if (i > 0 && !isSame) {
                                            i = i - 1;
                                            if (gift_id.equalsIgnoreCase(chatMsg.get(i).getGift_id())) {
                                                int num = chatMsg.get(i).getNum() + 1;
                                                chatMsg.get(i).setNum(num);
                                                chatMsg.get(i).setTime(System.currentTimeMillis());
                                                isSame = true;
                                            }
                                        }
                                        if (!isSame) {
                                            VideoMsg videoMsg = new VideoMsg();
                                            videoMsg.setGift_id(gift_id);
                                            videoMsg.setName(AppContext.getMemberBean().getNickname());
                                            videoMsg.setSong_name(memberBean.getNickname());
                                            videoMsg.setAvatar(AppContext.getMemberBean().getAvatar());
                                            videoMsg.setGift_img(gift_img);
                                            chatMsg.add(videoMsg);
                                        }
                                        if (msgAdapter != null) {
                                            msgAdapter.notifyDataSetChanged();
                                        }
                                        showSVGA(icon);
                                    }
                                });
                            } else if (jsonObject.getString("type").equals("18")) {
                                // Type "18" passes contact_type and contact_price, empty when
                                // missing, to SeeContactPopup; without contact_type nothing
                                // happens.
                                if (!jsonObject.isNull("contact_type")) {
                                    String contact = "";
                                    if (!jsonObject.isNull("contact_price")) {
                                        contact = jsonObject.getString("contact_price");
                                    }
                                    new SeeContactPopup(getContext(), memberBean, jsonObject.getString("contact_type"), contact);
                                }
                            } else if (jsonObject.getString("type").equals("19")) {
                                if (!jsonObject.isNull("contact_type")) {
                                    String contact = "";
                                    // Type "19" maps wx, qq and tel to display names; any other
                                    // value leaves the name empty.
                                    switch (jsonObject.getString("contact_type")) {
                                        case "wx":
                                            contact = "微信";
                                            break;
                                        case "qq":
                                            contact = "QQ";
                                            break;
                                        case "tel":
                                            contact = "手机";
                                            break;
                                    }
                                    new ToastPopup(getContext(), memberBean.getNickname() + "已查看" + contact + "号");
                                }

                            } else if (jsonObject.getString("type").equals("2")) {
                                //对方挂断
                                SoundPoolManage.getInstance().pause();
                                // The record is closed with the peer's id only while it is still
                                // open, and finishAciton runs without waiting for the result.
                                if (!StringUtils.isEmpty(video_id)) {
                                    RemoteService.getInstance().closeVideos(video_id, memberBean.getMember_id(), new HttpDataCallback() {
                                        @Override
                                        public void onError(String err) {

                                        }

                                        @Override
                                        public void onResult(Result datas) {
                                            if (isDestroyed() || isFinishing()) {
                                                return;
                                            }
                                            video_id = "";
                                        }
                                    });
                                }
                                finishAciton();
                            } else if (jsonObject.getString("type").equals("4")) {
                                // Same close as above; the ring timer is then cancelled before the
                                // failure screen for a refusal.
                                if (!StringUtils.isEmpty(video_id)) {
                                    RemoteService.getInstance().closeVideos(video_id, memberBean.getMember_id(), new HttpDataCallback() {
                                        @Override
                                        public void onError(String err) {

                                        }

                                        @Override
                                        public void onResult(Result datas) {
                                            if (isDestroyed() || isFinishing()) {
                                                return;
                                            }
                                            video_id = "";
                                        }
                                    });
                                }
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                videoFail(4);//对方拒绝
                            } else if (jsonObject.getString("type").equals("5")) {
                                if (!StringUtils.isEmpty(video_id)) {
                                    RemoteService.getInstance().closeVideos(video_id, memberBean.getMember_id(), new HttpDataCallback() {
                                        @Override
                                        public void onError(String err) {

                                        }

                                        @Override
                                        public void onResult(Result datas) {
                                            if (isDestroyed() || isFinishing()) {
                                                return;
                                            }
                                            video_id = "";
                                        }
                                    });
                                }
                                // Same close, then the timeout failure screen.
                                videoFail(5);//超时
                            } else if (jsonObject.getString("type").equals("3")) {
                                // Handshake step: the caller stops ringing and enters the room
                                // now, while the callee, already in the room, starts the call.
                                if (!is_passive) {
                                    SoundPoolManage.getInstance().pause();
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                    rlVideoBefore.setVisibility(View.GONE);
                                    enterTrtcRoom();
                                } else {
                                    startVideo();
                                }
                            } else if (jsonObject.getString("type").equals("6")) {
                                //男方没有通话记录时不处理
                                if (AppContext.getInstance().isBoy()) {
                                    // On the isBoy() side video_id is empty before the record
                                    // exists or after a successful close, and a "6" is then
                                    // ignored; the other side always ends the call with
                                    // videoEnd("other").
                                    if (StringUtils.isEmpty(video_id)) {
                                        return;
                                    }
                                }
                                SoundPoolManage.getInstance().pause();
                                videoEnd("other");
                            } else if (jsonObject.getString("type").equals("7")) {
                                // Type "7" is a gift from the peer. Rows merge as for sent gifts,
                                // but a new row names the peer as sender and this user as
                                // receiver. gift_url is required, and special_img is played when
                                // present.
                                String gift_id = jsonObject.getString("gift_id");
                                boolean isSame = false;
                                int i = chatMsg.size();
                                if (i > 0) {
                                    i = i - 1;
                                    if (gift_id.equalsIgnoreCase(chatMsg.get(i).getGift_id())) {
                                        int num = chatMsg.get(i).getNum() + 1;
                                        chatMsg.get(i).setNum(num);
                                        chatMsg.get(i).setTime(System.currentTimeMillis());
                                        isSame = true;
                                    }
                                }
                                if (i > 0 && !isSame) {
                                    i = i - 1;
                                    if (gift_id.equalsIgnoreCase(chatMsg.get(i).getGift_id())) {
                                        int num = chatMsg.get(i).getNum() + 1;
                                        chatMsg.get(i).setNum(num);
                                        chatMsg.get(i).setTime(System.currentTimeMillis());
                                        isSame = true;
                                    }
                                }
                                if (!isSame) {
                                    VideoMsg videoMsg = new VideoMsg();
                                    videoMsg.setGift_id(gift_id);
                                    videoMsg.setName(memberBean.getNickname());
                                    videoMsg.setSong_name(AppContext.getMemberBean().getNickname());
                                    videoMsg.setAvatar(memberBean.getAvatar());
                                    videoMsg.setGift_img(jsonObject.getString("gift_url"));
                                    chatMsg.add(videoMsg);
                                }
                                if (msgAdapter != null) {
                                    msgAdapter.notifyDataSetChanged();
                                }
                                if (!jsonObject.isNull("special_img")) {
                                    showSVGA(jsonObject.getString("special_img"));
                                }
                            } else if (jsonObject.getString("type").equals("8")) {
                                llOtherCloseVoice.setVisibility(View.VISIBLE);
                            } else if (jsonObject.getString("type").equals("9")) {
                                llOtherCloseVoice.setVisibility(View.GONE);
                            } else if (jsonObject.getString("type").equals("10")) {
                                // Type "10" carries the minutes value that startVideo's warning
                                // check on the isBoy() side sends; it defaults to "1".
                                String minutes = "1";
                                if (!jsonObject.isNull("minutes")) {
                                    minutes = jsonObject.getString("minutes");
                                }
                                new ToastPopup(getContext(), MessageFormat.format(getString(R.string.dfyebzdhs_fz), minutes));
                            }
                        }
                    } catch (Exception e) {
                        MobclickAgent.reportError(getContext(), e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Failure screen after a refusal (type 4) or a timeout (any other type). Only the caller gets
     * it; the callee just leaves. The isBoy() side gets btDashangSlw wired to the gift dialog,
     * btJiaruVip when this user's is_vip is 0, and the message and leave buttons; the other side
     * gets the message button and a relabelled btHuangAifei. Timeouts also send record "32".
     */
    private void videoFail(int type) {
        if (videoPlayer != null) {
            videoPlayer.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
            videoPlayer.release();
            videoPlayer = null;
        }
        SoundPoolManage.getInstance().pause();
        if (!is_passive) {
            tvToastJinggao.setVisibility(View.GONE);
            if (AppContext.getInstance().isBoy()) {
                btDashangSlw.setVisibility(View.VISIBLE);
                // The gift flow here repeats the bt_gift handler, including the merge into the
                // last two rows.
                btDashangSlw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (giftGivingDialog == null) {
                            giftGivingDialog = new GiftGivingDialog(getContext(), memberBean, video_id);
                        }
                        giftGivingDialog.show(new GiftListener() {
                            @Override
                            public void onResult(String gift_id, String gift_img, String icon) {
                                boolean isSame = false;
                                int i = chatMsg.size();
                                if (i > 0) {
                                    i = i - 1;
                                    if (gift_id.equalsIgnoreCase(chatMsg.get(i).getGift_id())) {
                                        int num = chatMsg.get(i).getNum() + 1;
                                        chatMsg.get(i).setNum(num);
                                        chatMsg.get(i).setTime(System.currentTimeMillis());
                                        isSame = true;
                                    }
                                }
                                if (i > 0 && !isSame) {
                                    i = i - 1;
                                    if (gift_id.equalsIgnoreCase(chatMsg.get(i).getGift_id())) {
                                        int num = chatMsg.get(i).getNum() + 1;
                                        chatMsg.get(i).setNum(num);
                                        chatMsg.get(i).setTime(System.currentTimeMillis());
                                        isSame = true;
                                    }
                                }
                                if (!isSame) {
                                    VideoMsg videoMsg = new VideoMsg();
                                    videoMsg.setGift_id(gift_id);
                                    videoMsg.setName(AppContext.getMemberBean().getNickname());
                                    videoMsg.setSong_name(memberBean.getNickname());
                                    videoMsg.setAvatar(AppContext.getMemberBean().getAvatar());
                                    videoMsg.setGift_img(gift_img);
                                    chatMsg.add(videoMsg);
                                }
                                if (msgAdapter != null) {
                                    msgAdapter.notifyDataSetChanged();
                                }
                                showSVGA(icon);
                            }
                        });
                    }
                });
                if (AppContext.getMemberBean().getIs_vip() == 0) {
                    btJiaruVip.setVisibility(View.VISIBLE);
                }
                btGuaduan.setVisibility(View.GONE);
                btFaXiaoXi.setVisibility(View.VISIBLE);
                btHuangAifei.setVisibility(View.VISIBLE);
                if (type == 4) {
                    tvVideoState.setText(getString(R.string.dfzswfjt));
                } else {
                    tvVideoState.setText(getString(R.string.nscswjt));
                    recordSendMsg("32");
                }
            } else {
                btGuaduan.setVisibility(View.GONE);
                btFaXiaoXi.setVisibility(View.VISIBLE);
                btHuangAifei.setVisibility(View.VISIBLE);
                btHuangAifei.setText(getString(R.string.huangehuangshang));
                if (type == 4) {
                    tvVideoState.setText(getString(R.string.dfzswfjt));
                } else {
                    tvVideoState.setText(getString(R.string.cswjt));
                    recordSendMsg("32");
                }
            }
        } else {
            finishAciton();
        }
    }

    /**
     * Starts the connected call: stops the ringing video, hides loading, stops the loading ticker,
     * sets isInRoom and starts the record checks and elapsed-time ticker.
     */
    private void startVideo() {
        if (videoPlayer != null) {
            videoPlayer.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
            videoPlayer.release();
            videoPlayer = null;
        }
        Handler handler = new Handler();
        // Half a second later the views at index 0 and 1 are swapped.
        handler.postDelayed(new Runnable() {
            public void run() {
                avRootView.swapVideoView(0, 1);
            }
        }, 500);
        rlLoading.setVisibility(View.GONE);
        if (media_type == 2) {
            rlVoice.setVisibility(View.VISIBLE);
        }
        if (mLoadingDisposable != null) {
            mLoadingDisposable.dispose();
            mLoadingDisposable = null;
        }
        isInRoom = true;
        if (AppContext.getInstance().isBoy()) {
            // editVideosRecord(3) on the isBoy() side. On error, "50" and "60" show prompts and
            // other codes are shown as text, and in every case the call ends with videoEnd("me")
            // and record "35", so the prompts appear over the end screen.
            RemoteService.getInstance().editVideosRecord(3, video_id, new HttpDataCallback() {
                @Override
                public void onError(String err) {
                    if (err.equalsIgnoreCase("50")) {
                        new RechargeDialog(getContext(), RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_24().getContent(), new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                                finishAciton();
                            }
                        }, new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                finishAciton();
                            }
                        });
                    } else if (err.equalsIgnoreCase("60")) {
                        new TipsPopup(getContext(), R.mipmap.msg_vip3h, getString(R.string.chengweivip), AppContext.getConfig().getPrompt_list().getType_2().getContent(), new PopupListener() {
                            @Override
                            public void onResult(String result) {
                                finishAciton();
                                EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                            }
                        });
                    } else {
                        DlgMgr.showMsg(getContext(), err);
                    }
                    videoEnd("me");
                    recordSendMsg("35");

                }

                @Override
                public void onResult(Result datas) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    VideosRecord videosRecord = (VideosRecord) datas.getDatas();
                    // When the server warns and last_time is not "0", the warning dialog shows
                    // last_time and the peer gets type "10" with the same value as minutes.
                    if (videosRecord.getIs_warn().equals("1") && !videosRecord.getLast_time().equalsIgnoreCase("0")) {
                        new RechargeDialog(getContext(), RechargeDialog.Type.WARNING, MessageFormat.format(getString(R.string.ndtgybz_fzdqjkcz), videosRecord.getLast_time()));
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "10");
                            jsonObject.put("member_id", AppContext.getMemberBean().getMember_id());
                            jsonObject.put("minutes", videosRecord.getLast_time());
                            AppContext.getInstance().sendCustomMsg(memberBean, jsonObject, "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            // Every 60 s, starting 60 s after connect, the record is updated with
            // editVideosRecord(5). A failure ends the call, with a recharge prompt for "50"; a
            // reply repeats the warning check and then the receiver alive check.
            mDisposable = Observable.interval(60, 60, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) {
                            RemoteService.getInstance().editVideosRecord(5, video_id, new HttpDataCallback() {
                                @Override
                                public void onError(String err) {
                                    if (isDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    recordSendMsg("31");
                                    videoEnd("me");
                                    if (err.equalsIgnoreCase("50")) {
                                        new RechargeDialog(getContext(), RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_24().getContent(), new DialogCallBack() {
                                            @Override
                                            public void onCallBack() {
                                                EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                                                finishAciton();
                                            }
                                        }, null);
                                    } else {
                                        DlgMgr.showMsg(getContext(), err);
                                    }
                                }

                                @Override
                                public void onResult(Result datas) {
                                    if (isDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    VideosRecord videosRecord = (VideosRecord) datas.getDatas();
                                    if (videosRecord.getIs_warn().equals("1") && !videosRecord.getLast_time().equalsIgnoreCase("0")) {
                                        new RechargeDialog(getContext(), RechargeDialog.Type.WARNING, MessageFormat.format(getString(R.string.ndtgybz_fzdqjkcz), videosRecord.getLast_time()));
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("type", "10");
                                            jsonObject.put("member_id", AppContext.getMemberBean().getMember_id());
                                            jsonObject.put("minutes", videosRecord.getLast_time());
                                            AppContext.getInstance().sendCustomMsg(memberBean, jsonObject, "");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The receiver alive count must change between checks. Example
                                    // from the start value "-1": replies "7", "7", "7" first store
                                    // 7, then show the may-be-offline toast once, then end the
                                    // call; any change resets the counter.
                                    if (lastGirlAliveCount.equalsIgnoreCase(videosRecord.getReceiver_alive_count())) {
                                        if (equalsGirlAliveCount < 1) {
                                            equalsGirlAliveCount++;
                                            new ToastPopup(getContext(), "对方可能已经不在线了");
                                        } else {
                                            recordSendMsg("31");
                                            videoEnd("me");
                                        }
                                    } else {
                                        equalsGirlAliveCount = 0;
                                        lastGirlAliveCount = videosRecord.getReceiver_alive_count();
                                    }
                                }
                            });
                        }
                    });
        } else {
            // The other side checks every 60 s starting at once, takes video_id from each reply,
            // and ends the call on a failed request or a member alive count of "-1"; otherwise the
            // same two-strike rule applies to that count.
            mDisposable = Observable.interval(0, 60, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) {
                            RemoteService.getInstance().refreshReceiverAliveCount(video_id, memberBean.getMember_id(), new HttpDataCallback() {
                                @Override
                                public void onError(String err) {
                                    recordSendMsg("31");
                                    videoEnd("other");//挂断
                                }

                                @Override
                                public void onResult(Result datas) {
                                    if (isDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    VideosRecord videosRecord = (VideosRecord) datas.getDatas();
                                    video_id = videosRecord.getVideo_id();
                                    if (videosRecord.getMember_alive_count().equalsIgnoreCase("-1")) {
                                        recordSendMsg("31");
                                        videoEnd("other");//挂断
                                        return;
                                    }
                                    if (lastBoyAliveCount.equalsIgnoreCase(videosRecord.getMember_alive_count())) {
                                        if (equalsBoyAliveCount < 1) {
                                            equalsBoyAliveCount++;
                                            new ToastPopup(getContext(), "对方可能已经不在线了");
                                        } else {
                                            recordSendMsg("31");
                                            videoEnd("other");//挂断
                                        }
                                    } else {
                                        equalsBoyAliveCount = 0;
                                        lastBoyAliveCount = videosRecord.getMember_alive_count();
                                    }
                                }
                            });
                        }
                    });
        }
        // One-second ticker for the elapsed-time labels and gift cleanup; the room quit callbacks
        // and onDestroy dispose it.
        mCountTimeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        refreshTimeCount(aLong);
                    }
                });
        // The rule popup appears only when isBoy() is false.
        if (!AppContext.getInstance().isBoy()) {
            if (media_type == 2) {
                new RuleToastPopup(getContext(), RuleToastPopup.Type.voice);
            } else {
                new RuleToastPopup(getContext(), RuleToastPopup.Type.video);
            }
        }
        if (media_type == 2) {
            if (rlVoice.getVisibility() == View.GONE) {
                rlVoice.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshTimeCount(Long aLong) {
        // aLong counts seconds since connect and is written to both the video and the voice label.
        timeCount.setText(MyUtils.formatTimeS(aLong));
        timeCountVoive.setText(MyUtils.formatTimeS(aLong));

        // 礼物消息显示10秒后移除
        if (chatMsg.size() > 0) {
            long currentTime = System.currentTimeMillis();
            // The loop stops at the first head row that is still recent, so an older row behind it
            // stays until the head goes; the adapter is refreshed after each removal.
            while (chatMsg.size() > 0 && (currentTime - chatMsg.get(0).getTime()) > 10 * 1000) {
                chatMsg.remove(0);
                msgAdapter.notifyDataSetChanged();
            }
        }
        // From the 11th second on, tvToast is hidden if it is still showing.
        if (aLong > 10) {
            if (tvToast.getVisibility() == View.VISIBLE) {
                tvToast.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ends the call and shows the end screen; "me" means this user ended it, "other" the peer or a
     * failed check. The peer gets "6" in every case except when isBoy() is false and who is
     * "other". The room quit here has no callback, so eventHandler's onQuitRoomSuccess stops the
     * elapsed-time ticker and beauty hook.
     */
    private void videoEnd(String who) {
        if (videoPlayer != null) {
            videoPlayer.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
            videoPlayer.release();
            videoPlayer = null;
        }
        // The isBoy() side draws its rating tags: up to three random tags from mAllTags, so a pool
        // of 2 gives 2 and a pool of 10 gives 3; btChange is hidden when the pool is empty.
        if (AppContext.getInstance().isBoy()) {
            if (mAllTags.size() == 0) {
                btChange.setVisibility(View.GONE);
            }
            int count;
            if (mAllTags.size() < 3)
                count = mAllTags.size();
            else
                count = 3;
            mTags = MyUtils.randomElement(mAllTags, count);
            //create and set adapter
            final LayoutInflater mInflater = LayoutInflater.from(this);
            // Selected tags get the filled background and check mark, unselected ones the outlined
            // background.
            mFlowLayout.setAdapter(new TagAdapter<String>(mTags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.item_impression_tag, mFlowLayout, false);
                    TextView tv = view.findViewById(R.id.tag_name);
                    tv.setText(s);
                    return view;
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    RelativeLayout tv_bg = view.findViewById(R.id.tag_bg);
                    tv_bg.setBackgroundResource(R.drawable.solid_trans03_r13);
                    ImageView iv_select = view.findViewById(R.id.iv_select);
                    iv_select.setVisibility(View.VISIBLE);
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    RelativeLayout tv_bg = view.findViewById(R.id.tag_bg);
                    tv_bg.setBackgroundResource(R.drawable.stroke_transparent_r13);
                    ImageView iv_select = view.findViewById(R.id.iv_select);
                    iv_select.setVisibility(View.GONE);

                }
            });
        }
        // Stops the per-minute record checks before the room is quit.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        ILiveRoomManager.getInstance().quitRoom();
        if (who.equals("me")) {
            if (AppContext.getInstance().isBoy()) {
                rlVideoEndBoy.setVisibility(View.VISIBLE);
                String member_id = AppContext.getMemberBean().getMember_id();
                // Closed with this user's id; the reply clears video_id and fills the duration and
                // spend, showing the rating panel only when comment_tip is "1".
                RemoteService.getInstance().closeVideos(video_id, member_id, new HttpDataCallback() {
                    @Override
                    public void onError(String err) {

                    }

                    @Override
                    public void onResult(Result datas) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        video_id = "";
                        VideosRecord videosRecord = (VideosRecord) datas.getDatas();
                        tvVideoTime.setText("聊天时长" + videosRecord.getLong_time_str());
                        tvXiaofeiTangguo.setText("-" + videosRecord.getTotal_prices());
                        if (videosRecord.getComment_tip().equals("1")) {
                            llEvaluate.setVisibility(View.VISIBLE);
                        } else {
                            llEvaluate.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                rlVideoEndGirl.setVisibility(View.VISIBLE);
                // Requested once per screen, since isFirstGetLastVideoInfo is set before the
                // request.
                if (!isFirstGetLastVideoInfo) {
                    isFirstGetLastVideoInfo = true;
                    RemoteService.getInstance().getLastVideoInfo(new HttpDataCallback() {
                        @Override
                        public void onError(String err) {

                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResult(Result datas) {
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            VideosRecord videosRecord = (VideosRecord) datas.getDatas();
                            tvVideoTime1.setText(MessageFormat.format(getString(R.string.liaotianshichang_), videosRecord.getLong_time_str()));
                            tvIncomeVideo.setText(AppContext.moneySymbol + videosRecord.getVideo_price());
                            tvIncomeLiwu.setText(AppContext.moneySymbol + videosRecord.getGift_price());
                        }
                    });
                }

            }
            initObjSendMsg("6");
        } else {
            if (AppContext.getInstance().isBoy()) {
                rlVideoEndBoy.setVisibility(View.VISIBLE);
                String member_id = memberBean.getMember_id();
                // When the peer ended it, the close uses the peer's member id instead; the reply
                // is handled the same way.
                RemoteService.getInstance().closeVideos(video_id, member_id, new HttpDataCallback() {
                    @Override
                    public void onError(String err) {

                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResult(Result datas) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        video_id = "";
                        VideosRecord videosRecord = (VideosRecord) datas.getDatas();
                        tvVideoTime.setText("聊天时长" + videosRecord.getLong_time_str());
                        tvXiaofeiTangguo.setText("-" + videosRecord.getTotal_prices());
                        if (videosRecord.getComment_tip().equals("1")) {
                            llEvaluate.setVisibility(View.VISIBLE);
                        } else {
                            llEvaluate.setVisibility(View.GONE);
                        }
                    }
                });
                initObjSendMsg("6");
            } else {
                rlVideoEndGirl.setVisibility(View.VISIBLE);
                if (!isFirstGetLastVideoInfo) {
                    isFirstGetLastVideoInfo = true;
                    RemoteService.getInstance().getLastVideoInfo(new HttpDataCallback() {
                        @Override
                        public void onError(String err) {

                        }

                        @Override
                        public void onResult(Result datas) {
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            VideosRecord videosRecord = (VideosRecord) datas.getDatas();
                            tvVideoTime1.setText(MessageFormat.format(getString(R.string.liaotianshichang_), videosRecord.getLong_time_str()));
                            tvIncomeVideo.setText(AppContext.moneySymbol + videosRecord.getVideo_price());
                            tvIncomeLiwu.setText(AppContext.moneySymbol + videosRecord.getGift_price());
                        }
                    });

                }

            }
        }
    }
}
