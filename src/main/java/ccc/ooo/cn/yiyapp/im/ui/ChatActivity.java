/*
 * Shows one instant-messaging conversation with a single peer and checks each outgoing text, voice
 * or image with the server before handing it to ChatPresenter. onCreate works out the peer from
 * the launching Intent, sets up the header, banners and list, starts the presenter and fetches the
 * peer's profile. The presenter then pushes history and live messages back through the ChatView
 * callbacks, which fill messageList for ChatAdapter. When isBoy() is true the user pays through
 * chatPay before sending; otherwise the send is logged through addChatRecord. Per-peer counters
 * kept in AppContext properties decide when chatMonitoring is reported, both from checkChatMo and
 * from the single-message showMessage.
 */
package ccc.ooo.cn.yiyapp.im.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.LoginActivity;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.AutoReplayBean;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.ilive.RoomActivity;
import ccc.ooo.cn.yiyapp.im.adapters.ChatAdapter;
import ccc.ooo.cn.yiyapp.im.model.CustomMessage;
import ccc.ooo.cn.yiyapp.im.model.FileMessage;
import ccc.ooo.cn.yiyapp.im.model.FriendshipInfo;
import ccc.ooo.cn.yiyapp.im.model.ImageMessage;
import ccc.ooo.cn.yiyapp.im.model.Message;
import ccc.ooo.cn.yiyapp.im.model.MessageFactory;
import ccc.ooo.cn.yiyapp.im.model.TextMessage;
import ccc.ooo.cn.yiyapp.im.model.UGCMessage;
import ccc.ooo.cn.yiyapp.im.model.VideoMessage;
import ccc.ooo.cn.yiyapp.im.model.VoiceMessage;
import ccc.ooo.cn.yiyapp.im.presenter.ChatPresenter;
import ccc.ooo.cn.yiyapp.im.ui.customview.ChatInput;
import ccc.ooo.cn.yiyapp.im.utils.FileUtil;
import ccc.ooo.cn.yiyapp.im.utils.MediaUtil;
import ccc.ooo.cn.yiyapp.im.utils.RecorderUtil;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.manage.ActionManage;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;
import ccc.ooo.cn.yiyapp.ui.dialog.GiftGivingDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.GiftSeekDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.QuickReplyDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.RechargeDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.SeeLinksDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.SendContactDialog;
import ccc.ooo.cn.yiyapp.ui.fragment.my.BecomeGodFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;
import ccc.ooo.cn.yiyapp.ui.popup.CopyContactPopup;
import ccc.ooo.cn.yiyapp.ui.popup.SelectFreePopup;
import ccc.ooo.cn.yiyapp.ui.popup.SvipPopup;
import ccc.ooo.cn.yiyapp.ui.popup.TipsPopup;
import ccc.ooo.cn.yiyapp.utils.MyUtils;
import ccc.ooo.cn.yiyapp.utils.StatusBarUtil;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.ui.VoiceSendingView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 聊天界面
 */
public class ChatActivity extends AppCompatActivity implements ChatView {

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, so each must
     * stay distinct from the others and from CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private static final int IMAGE_STORE = 200;
    private static final int IMAGE_PREVIEW = 400;
    private static final int FILE_CODE = 300;
    private static final int VIDEO_RECORD = 500;

    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Request code for the camera capture started by sendPhoto. Its result is read from tempFile,
     * not from the returned Intent.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Buttons for viewing the peer's contact details. They start hidden and are made visible only
     * from the main-page callback, when both the contact value and its gift price are present.
     */
    private RelativeLayout btSeeWechat;
    private RelativeLayout btSeeQq;
    private RelativeLayout btSeeTel;
    private TextView address_tv;

    /**
     * Chat list view. It is bound to adapter over messageList and registered for the long-press
     * context menu.
     */
    private ListView listView;
    private ChatInput input;
    private TextView title;
    /**
     * Text the header shows when no typing notice is active. resetTitle restores it, so it must be
     * updated whenever the peer's name is replaced.
     */
    private String titleStr;
    private ChatAdapter adapter;
    private ChatPresenter presenter;
    /**
     * Backing list shared with ChatAdapter. History batches are prepended at index 0 and live
     * messages are appended, so the oldest entry sits at the top. Every change must be followed by
     * adapter.notifyDataSetChanged().
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * Peer profile. It starts as the Intent extra or a bean holding only the id, and is replaced
     * wholesale by the server reply in the profile callbacks. Code that runs later therefore sees
     * the fetched fields.
     */
    MemberBean memberBean;
    private SendContactDialog sendContactDialog;
    private QuickReplyDialog quickReplyDialog;
    private SVGAParser parser;
    /**
     * Camera output file created in sendPhoto. onActivityResult reads its path once the capture
     * returns RESULT_OK.
     */
    private File tempFile;
    private VoiceSendingView voiceSendingView;
    private RecorderUtil recorder;
    private SVGAImageView svga_iv;
    /**
     * Handler created on the main thread with the activity. It only runs resetTitle, which touches
     * the title view.
     */
    private final Handler handler = new Handler();
    RelativeLayout rl_add_friends;
    /**
     * URI handed to the camera as EXTRA_OUTPUT. It is a file URI up to Android M and a
     * FileProvider URI above that.
     */
    private Uri fileUri;
    /**
     * Conversation type taken from the Intent. sending() only emits typing notices when this is
     * C2C.
     */
    private TIMConversationType type;

    private CountDownTimer countDownTimer;
    private GiftGivingDialog giftGivingDialog;
    /**
     * Price chosen in SelectFreePopup by users for whom isBoy() is false. showImagePreview writes
     * it into the copied file's path. It defaults to "0" when no popup was confirmed.
     */
    private String price = "0";
    /**
     * checkChatMo returns early on its first call and only counts that call here. The real check
     * therefore runs from the second call onward.
     */
    private int checkChatMoCount = 0;
    private RechargeDialog rechargeDialog;
    private GiftSeekDialog giftSeekDialog;
    private LinearLayout btn_more;
    /**
     * Peer's IM account id. It is compared case-insensitively with "administrator" and with the
     * configured customer-service account to switch the screen into read-only or service mode.
     */
    private String identify;
    /**
     * 启动聊天界面
     */
    public static void navToChat(Context context, MemberBean bean) {
        // Opens a C2C chat from a full MemberBean. onCreate then uses the bean directly and
        // registers it in FriendshipInfo's chat list instead of looking the peer up by id.
        if (context != null) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("MemberBean", bean);
            intent.putExtra("type", TIMConversationType.C2C);
            context.startActivity(intent);
        }
    }

    /**
     * Opens a chat by account id with a caller-chosen conversation type. onCreate builds a bare
     * MemberBean from the id.
     */
    public static void navToChat(Context context, String user, TIMConversationType type) {
        if (context != null) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("identify", user);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }


    /**
     * Posted 3000 ms after a typing notice to put the peer's name back in the header.
     */
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            title.setText(titleStr);
        }
    };

    /**
     * 启动聊天界面
     */
    public static void navToChat(Context context, String user) {
        // Same as the id-only launch with the type fixed to C2C. A failure to start the activity
        // is shown as a toast and reported to MobclickAgent rather than thrown to the caller.
        if (context != null) {
            try {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("identify", user);
                intent.putExtra("type", TIMConversationType.C2C);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showLong(e.getMessage());
                MobclickAgent.reportError(AppContext.getContext(), e);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE makes the system block screenshots and screen recording of this window and
        // show it blank in the recent-apps view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_chat);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // Keeps the soft keyboard closed when the screen opens, until the input panel is focused.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Peer resolution. Without a MemberBean extra, a bean holding only the id is built, and
        // the profile is requested from FriendshipInfo only when the id is not already in its chat
        // list. The completion callback is empty, so nothing here waits for it.
        memberBean = (MemberBean) getIntent().getSerializableExtra("MemberBean");
        if (memberBean == null) {
            identify = getIntent().getStringExtra("identify");
            memberBean = new MemberBean();
            memberBean.setMember_id(  identify);
            List<String> users = new ArrayList<>();
            if (!FriendshipInfo.getInstance().getMyChatList().containsKey(identify)) {
                users.add(identify);
                FriendshipInfo.getInstance().getUsersProfile(users, () -> {

                });
            }
        } else {
            identify = memberBean.getMember_id();
            FriendshipInfo.getInstance().setMyChatList(memberBean);
        }
        // Read before the presenter is built, because the presenter is bound to both identify and
        // type.
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        presenter = new ChatPresenter(this, identify, type);

        findViewById(R.id.goback_rl).setOnClickListener(view -> finish());
        btn_more = findViewById(R.id.btn_more);
        // Posting StartBrotherEvent on MainActivity's scoped bus also reaches onStartBrotherEvent
        // in this activity, which finishes it so the user-detail fragment is shown in
        // MainActivity.
        btn_more.setOnClickListener(v -> {
            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(UserDetailFragment.newInstance(memberBean)));
        });
        title = findViewById(R.id.title_tv);
        address_tv = findViewById(R.id.address_tv);
        // Title fallback: the nickname, then the cached profile name, then the raw id. For
        // example, an empty nickname and an empty profile name show identify itself. The profile
        // gender is copied into memberBean in the same step.
        titleStr = memberBean.getNickname();
        if (StringUtils.isEmpty(titleStr)){
            titleStr = FriendshipInfo.getInstance().getProfile(identify).getName();
            memberBean.setSex(FriendshipInfo.getInstance().getProfile(identify).getGender());
            if (StringUtils.isEmpty(titleStr)){
                titleStr = identify;
            }
        }
        // The customer-service account always gets the fixed service title, whatever name was
        // found above.
        if (identify.equalsIgnoreCase( AppContext.getConfig().getCustomer_im_account())){
            titleStr = getString(R.string.kefu);
            title.setText(titleStr);
        }else {
            title.setText(titleStr);
        }
        input = findViewById(R.id.input_panel);
        input.setChatView(this);
        // The "administrator" conversation is read-only: the input panel and the profile button
        // are hidden.
        if (identify.equalsIgnoreCase("administrator")){
            input.setVisibility(View.GONE);
            btn_more.setVisibility(View.GONE);;
        }
        // Service mode hides voice input and the profile button, and shows a banner whose copy
        // button puts the configured contact value on the clipboard.
        if (identify.equalsIgnoreCase(AppContext.getConfig().getCustomer_im_account())) {
            input.hideVoice();
            btn_more.setVisibility(View.GONE);
            findViewById(R.id.rl_kefuwexin).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_kefuwx)).setText(MessageFormat.format(getString(R.string.kfwxhm_), AppContext.getConfig().getCustomer_qq()));
            findViewById(R.id.copy_wx).setOnClickListener(v -> {
                MyUtils.putTextIntoClip(ChatActivity.this, AppContext.getConfig().getCustomer_qq());
            });
        } else {
            // Every other peer gets a warning banner. Its wording depends on isBoy().
            findViewById(R.id.rl_warn).setVisibility(View.VISIBLE);
            if (AppContext.getInstance().isBoy()) {
                ((TextView) findViewById(R.id.tv_warn)).setText("请文明聊天！要求微信或QQ裸聊、约炮均属诈骗！谨防财物损失！");
            } else {
                ((TextView) findViewById(R.id.tv_warn)).setText("请文明聊天！禁止涉黄、涉赌、引导第三方！违规封号不结算");
            }
            rl_add_friends = findViewById(R.id.rl_add_friends);
            // For isBoy() users whose own is_vip is below 1, the add-friend banner is shown
            // briefly. The timer ticks about every 1000 ms from 6000: the tick reporting just
            // under 5000 (about one second in) shows it, and onFinish at six seconds hides it
            // again. Everyone else never sees it.
            if (AppContext.getInstance().isBoy() && AppContext.getMemberBean().getIs_vip() < 1){
                countDownTimer = new CountDownTimer(6000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        if (millisUntilFinished < 5000 && millisUntilFinished > 4000) {
                            rl_add_friends.setVisibility(View.VISIBLE);
                        }
                    }

                    public void onFinish() {
                        rl_add_friends.setVisibility(View.GONE);
                    }
                }.start();
            }else {
                rl_add_friends.setVisibility(View.GONE);
            }

        }
        // Lets the user dismiss the add-friend banner early. The timer's onFinish later sets GONE
        // again, which does no harm.
        findViewById(R.id.bt_close).setOnClickListener(v -> rl_add_friends.setVisibility(View.GONE));
        // Sends a friend request for the peer. On success, AppContext sends the add-friend message
        // and the banner is hidden. Both callbacks do nothing once the activity is finishing or
        // destroyed.
        findViewById(R.id.bt_add_friends).setOnClickListener(v -> {
            RemoteService.getInstance().applyFriend(memberBean.getMember_id(), new HttpDataCallback() {
                @Override
                public void onError(String error) {
                    if (!isFinishing() && !isDestroyed()) {
                        ActionManage.errorAcitonAddFriend(ChatActivity.this, error);
                    }

                }

                @Override
                public void onResult(Result result) {
                    if (!isFinishing() && !isDestroyed()) {
                        AppContext.getInstance().sendAddFriendMsg(memberBean);
                        rl_add_friends.setVisibility(View.GONE);
                    }
                }
            });
        });
        adapter = new ChatAdapter(this, R.layout.item_message, messageList);
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        // TRANSCRIPT_MODE_NORMAL scrolls to the newest row on data changes only when the last row
        // was already visible, so reading older history is not interrupted.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Any touch-down on the list collapses the input panel. Returning false leaves the touch
        // unconsumed, so the list still scrolls and long-presses.
        listView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                input.setInputMode(ChatInput.InputMode.NONE);
            }
            return false;
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Older history is requested only when scrolling stops with the first row at the
                // top. onScroll keeps firstItem current for this check.
                if (i != SCROLL_STATE_IDLE || firstItem != 0) {
                    return;
                }
                // The first entry whose conversation type is not Invalid is passed to
                // presenter.getMessage as the anchor, so an entry not tied to a real conversation
                // is never used. Only one request is made per stop.
                for (int p = 0; p < messageList.size(); p++) {
                    if (messageList.get(p).getMessage().getConversation().getType() == TIMConversationType.Invalid) {
                        continue;
                    }
                    presenter.getMessage(messageList.get(p).getMessage());
                    break;
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                firstItem = i;
            }
        });
        // Long-press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
        svga_iv = findViewById(R.id.svga_iv);

        // Started after the adapter and list are wired, because the ChatView callbacks it drives
        // update both.
        presenter.start();
        btSeeWechat = findViewById(R.id.bt_see_wechat);
        btSeeQq = findViewById(R.id.bt_see_qq);
        btSeeTel = findViewById(R.id.bt_see_tel);

        // Each button passes a type key that seeContact switches on: "wx", "qq" or "tel".
        btSeeWechat.setOnClickListener(view -> seeContact("wx"));
        btSeeQq.setOnClickListener(view -> seeContact("qq"));
        btSeeTel.setOnClickListener(view -> seeContact("tel"));
        // Profile setup runs for ordinary peers only. If the peer's sex is unknown, member info is
        // fetched first and the main page is fetched from inside that callback. Otherwise the main
        // page is fetched directly.
        if (!identify.equalsIgnoreCase("administrator") && !identify.equalsIgnoreCase(AppContext.getConfig().getCustomer_im_account())) {
            if (StringUtils.isEmpty(memberBean.getSex())) {
                RemoteService.getInstance().getMemberInfo(memberBean.getMember_id(), new HttpDataCallback() {
                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onResult(Result result) {
                        if (!isFinishing() && !isDestroyed()) {
                            // The fetched bean replaces memberBean, so later sends, checkChatMo
                            // and the contact buttons use server data.
                            memberBean = (MemberBean) result.getDatas();
                            // The cached profile is replaced and the title refreshed only when it
                            // has no avatar URL. A fully cached profile keeps its existing title.
                            if (StringUtils.isEmpty(FriendshipInfo.getInstance().getProfile(identify).getAvatarUrl())) {
                                FriendshipInfo.getInstance().setMyChatList(memberBean);
                                titleStr = memberBean.getNickname();
                                title.setText(titleStr);
                                adapter.notifyDataSetChanged();
                            }
                            // A peer with the same sex as the user closes the chat with a toast.
                            // The return skips all setup below, including checkChatMo and
                            // initQuickReply.
                            if (memberBean.getSex().equalsIgnoreCase(AppContext.getMemberBean().getSex()) &&
                                    !identify.equalsIgnoreCase(AppContext.getConfig().getCustomer_im_account())&&
                                    !identify.equalsIgnoreCase("administrator")
                            ) {
                                ToastUtils.showShort("不能和同性聊天");
                                finish();
                                return;
                            }
                            // checkChatMo is also called at the end of the history load. Whichever
                            // of the two runs first is skipped, so the check happens once both the
                            // history and the profile have arrived.
                            checkChatMo();
                            // When the peer's sex is "2" and a text fee is set, a local fee notice
                            // built from text_fee and the coin name is inserted at index 0, above
                            // any loaded history.
                            if (!StringUtils.isEmpty(memberBean.getText_fee()) && memberBean.getSex().equals("2")) {
                                Message msg = new TextMessage(MessageFormat.format(getString(R.string.dfszslsfdnjxh__mt), memberBean.getText_fee(), AppContext.sysCoin));
                                messageList.add(0, msg);
                                adapter.notifyDataSetChanged();
                            }
                            // Input and the profile button are shown only for a non-administrator
                            // peer of a different sex from the user.
                            if (!identify.equalsIgnoreCase("administrator") &&
                                    !AppContext.getMemberBean().getSex().equalsIgnoreCase(memberBean.getSex())) {
                                input.setVisibility(View.VISIBLE);
                                btn_more.setVisibility(View.VISIBLE);
                            } else {
                                input.setVisibility(View.GONE);
                                btn_more.setVisibility(View.GONE);
                            }

                            // The peer's city is shown under the title only for users for whom
                            // isBoy() is false, and only when the city is set.
                            if (!AppContext.getInstance().isBoy() && !StringUtils.isEmpty(memberBean.getCity())) {
                                address_tv.setText(memberBean.getCity());
                                address_tv.setVisibility(View.VISIBLE);
                            }
                            // Error code "80" hides the whole message list. On success, isBoy()
                            // users get a contact button for each of WeChat, QQ and phone only
                            // when the value is present and its gift price is non-null.
                            RemoteService.getInstance().getMemberMainPage(memberBean.getMember_id(), memberBean.getSex(), new HttpDataCallback() {
                                @Override
                                public void onError(String error) {
                                    if (error.equalsIgnoreCase("80") && listView != null) {
                                        listView.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onResult(Result result) {
                                    if (!isDestroyed() && !isFinishing()) {
                                        MemberBean bean = (MemberBean) result.getDatas();
                                        if (AppContext.getInstance().isBoy()) {
                                            if (!StringUtils.isEmpty(bean.getBase_info().getWechat()) && bean.getWechat_gift() != null) {
                                                btSeeWechat.setVisibility(View.VISIBLE);
                                            }
                                            if (!StringUtils.isEmpty(bean.getBase_info().getQq()) && bean.getQq_gift() != null) {
                                                btSeeQq.setVisibility(View.VISIBLE);
                                            }
                                            if (!StringUtils.isEmpty(bean.getBase_info().getTel()) && bean.getTel_gift() != null) {
                                                btSeeTel.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            });
                            // Called here because it reads memberBean's sex, which is known only
                            // after the fetch.
                            initQuickReply();
                        }
                    }
                });
            } else {
                // Sex is already known, so a single main-page request supplies the profile, the
                // same-sex check and the contact buttons together.
                RemoteService.getInstance().getMemberMainPage(memberBean.getMember_id(), memberBean.getSex(), new HttpDataCallback() {
                    @Override
                    public void onError(String error) {
                        if (error.equalsIgnoreCase("80") && listView != null) {
                            listView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResult(Result result) {
                        if (!isDestroyed() && !isFinishing()) {
                            MemberBean bean = (MemberBean) result.getDatas();
                            // bean and memberBean hold the same reply: bean drives the contact
                            // buttons and memberBean replaces the peer profile.
                            memberBean = (MemberBean) result.getDatas();
                            if (StringUtils.isEmpty(FriendshipInfo.getInstance().getProfile(identify).getAvatarUrl())) {
                                FriendshipInfo.getInstance().setMyChatList(memberBean);
                                titleStr = memberBean.getNickname();
                                title.setText(titleStr);
                                adapter.notifyDataSetChanged();
                            }
                            if (memberBean.getSex().equalsIgnoreCase(AppContext.getMemberBean().getSex()) &&
                                    !identify.equalsIgnoreCase(AppContext.getConfig().getCustomer_im_account()) &&
                                    !identify.equalsIgnoreCase("administrator")
                            ) {
                                ToastUtils.showShort("不能和同性聊天");
                                finish();
                                return;
                            }
                            checkChatMo();
                            if (!StringUtils.isEmpty(memberBean.getText_fee()) && memberBean.getSex().equals("2")) {
                                Message msg = new TextMessage(MessageFormat.format(getString(R.string.dfszslsfdnjxh__mt), memberBean.getText_fee(), AppContext.sysCoin));
                                messageList.add(0, msg);
                                adapter.notifyDataSetChanged();
                            }

                            if (!identify.equalsIgnoreCase("administrator") &&
                                    !AppContext.getMemberBean().getSex().equalsIgnoreCase(memberBean.getSex())) {
                                input.setVisibility(View.VISIBLE);
                                btn_more.setVisibility(View.VISIBLE);
                            } else {
                                input.setVisibility(View.GONE);
                                btn_more.setVisibility(View.GONE);
                            }

                            if (!AppContext.getInstance().isBoy() && !StringUtils.isEmpty(memberBean.getCity())) {
                                address_tv.setText(memberBean.getCity());
                                address_tv.setVisibility(View.VISIBLE);
                            }
                            if (AppContext.getInstance().isBoy()) {
                                if (!StringUtils.isEmpty(bean.getBase_info().getWechat()) && bean.getWechat_gift() != null) {
                                    btSeeWechat.setVisibility(View.VISIBLE);
                                }
                                if (!StringUtils.isEmpty(bean.getBase_info().getQq()) && bean.getQq_gift() != null) {
                                    btSeeQq.setVisibility(View.VISIBLE);
                                }
                                if (!StringUtils.isEmpty(bean.getBase_info().getTel()) && bean.getTel_gift() != null) {
                                    btSeeTel.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                });
                // Runs right away with the launch-time memberBean, whose sex is already set in
                // this branch.
                initQuickReply();
            }
        }
        // Subscribes to the bus owned by MainActivity. This is paired with unregister in
        // onDestroy.
        EventBusActivityScope.getDefault(MainActivity.getInstance()).register(this);

        // If the recorder cannot be created, recorder stays null. startSendVoice and endSendVoice
        // then only show a microphone toast.
        try {
            recorder = new RecorderUtil();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Launches a component of the installed package named in payWidgetBean. The bean is
        // cleared right after, so this happens once per bean and only when that package exists.
        if (AppContext.payWidgetBean != null) {
            if (MyUtils.checkApkExist(this, AppContext.payWidgetBean.getPackage_name())) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(AppContext.payWidgetBean.getPackage_name(), AppContext.payWidgetBean.getPackage_name() + ".MainActivity"));
                intent.setData(Uri.parse(AppContext.payWidgetBean.getPackage_name() + ".MainActivity"));
                startActivity(intent);
                AppContext.payWidgetBean = null;
                AppContext.WX_PAY_APP_ID = "1";
            }
        }

    }

    /**
     * Decides whether to report chatMonitoring for this conversation. The rules differ by the
     * user's isBoy() flag, and the counts are kept in AppContext properties keyed by the peer id
     * plus "sb_count".
     */
    private void checkChatMo() {
        if (checkChatMoCount < 1) {
            checkChatMoCount++;
            return;
        }
        boolean isMan = AppContext.getInstance().isBoy();
        if (isMan) {
            // isBoy() branch: applies only to peers with goddess_level "0" or is_cert "0", when at
            // least one message is loaded and the peer is not in the auto-reply list. It reports
            // at most once per peer, since the stored count rises from 0 to 1.
            if (memberBean.getGoddess_level().equalsIgnoreCase("0") || memberBean.getIs_cert().equalsIgnoreCase("0")) {
                if (messageList.size() == 0) {
                    return;
                }
                for (AutoReplayBean bean : AppContext.getInstance().getAutoReplayMembers()) {
                    if (memberBean.getMember_id().equalsIgnoreCase(bean.getMember_id())) {
                        return;
                    }
                }
                // An empty stored value counts as 0. A non-numeric value makes parseInt throw.
                int sb_count = StringUtils.isEmpty(AppContext.getInstance().getProperties(memberBean.getMember_id() + "sb_count")) ? 0 : Integer.parseInt(AppContext.getInstance().getProperties(memberBean.getMember_id() + "sb_count"));
                if (sb_count < 1) {
                    RemoteService.getInstance().chatMonitoring(AppContext.getMemberBean().getMember_id(), memberBean.getMember_id(), "2");
                    AppContext.getInstance().setProperties(memberBean.getMember_id() + "sb_count", sb_count + 1 + "");
                }
            }
        } else {
            // Other branch: applies only while the peer's is_vip is below 2. Incoming messages are
            // reported one by one until the per-peer count reaches its limit.
            if (memberBean.getIs_vip() < 2) {
                String sb_count_str = AppContext.getInstance().getProperties(memberBean.getMember_id() + "sb_count");
                int sb_count = !StringUtils.isEmpty(sb_count_str) ? Integer.valueOf(sb_count_str) : 0;
                // Limit is unvip_chat_num2 plus one, or 1 when the setting is empty. For example,
                // "2" gives count 3, so with sb_count at 1 at most two more messages are reported.
                int count = !StringUtils.isEmpty(AppContext.getConfig().getUnvip_chat_num2()) ? Integer.valueOf(AppContext.getConfig().getUnvip_chat_num2()) + 1 : 1;
                if (sb_count < count) {
                    // Scans from the oldest entry and skips the user's own messages, so the
                    // earliest unreported incoming messages are reported first.
                    for (int i = 0; i < messageList.size(); i++) {
                        if (messageList.get(i).isSelf()) {
                            continue;
                        }
                        // The key is the user's id plus the message's unique id. Storing "1" under
                        // it marks the message as reported, so a later call never reports it
                        // twice.
                        if (StringUtils.isEmpty(AppContext.getInstance().getProperties(AppContext.getMemberBean().getMember_id() + messageList.get(i).getMessage().getMsgUniqueId()))) {
                            RemoteService.getInstance().chatMonitoring(memberBean.getMember_id(), AppContext.getMemberBean().getMember_id(), "1");
                            AppContext.getInstance().setProperties(AppContext.getMemberBean().getMember_id() + messageList.get(i).getMessage().getMsgUniqueId(), "1");
                            AppContext.getInstance().setProperties(memberBean.getMember_id() + "sb_count", (++sb_count) + "");
                        }
                        // Checked after every incoming entry, so the loop stops as soon as the
                        // limit is reached.
                        if (sb_count == count) {
                            break;
                        }
                    }

                }

            }
        }
    }

    /**
     * Shortcut buttons are only for users for whom isBoy() is false, chatting with a peer whose
     * sex is "1". Each dialog is created on first tap and reused afterwards.
     */
    private void initQuickReply() {
        if (AppContext.getInstance().isBoy()) {
            return;
        }
        if (!memberBean.getSex().equalsIgnoreCase("1")) {
            return;
        }

        ImageView quickSeeContactBtn = findViewById(R.id.bt_see_contact);
        quickSeeContactBtn.setVisibility(View.VISIBLE);
        quickSeeContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quickReplyDialog == null) {
                    quickReplyDialog = new QuickReplyDialog(ChatActivity.this, new PopupListener() {
                        @Override
                        public void onResult(final String content) {

                            // A quick reply is logged with addChatRecord before it is sent, the
                            // same path sendText takes for these users. The reply is dropped if
                            // logging fails.
                            RemoteService.getInstance().addChatRecord(memberBean.getMember_id(), new HttpDataCallback() {
                                @Override
                                public void onError(String error) {
                                    if (!isFinishing() && !isDestroyed()) {
                                        ActionManage.errorAciton(ChatActivity.this, error);
                                    }
                                }

                                @Override
                                public void onResult(Result result) {
                                    if (!isFinishing() && !isDestroyed()) {
                                        Message message = new TextMessage(content);
                                        presenter.sendMessage(message.getMessage());
                                    }
                                }
                            });

                        }
                    });
                }
                quickReplyDialog.show();
            }
        });
        ImageView bt_gift_seek = findViewById(R.id.bt_gift_seek);
        bt_gift_seek.setVisibility(View.VISIBLE);
        bt_gift_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (giftSeekDialog == null) {
                    giftSeekDialog = new GiftSeekDialog(ChatActivity.this, memberBean, "");
                }
                giftSeekDialog.show(null);
            }
        });
        // The send-contact button appears only when the user's own profile has at least one of
        // WeChat, QQ or phone filled in.
        if (!StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getWechat()) ||
                !StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getQq()) ||
                !StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getTel())
        ) {
            ImageView bt_send_lxfs = findViewById(R.id.bt_send_lxfs);
            bt_send_lxfs.setVisibility(View.VISIBLE);
            bt_send_lxfs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sendContactDialog == null) {
                        sendContactDialog = new SendContactDialog(ChatActivity.this, memberBean);
                    }
                    sendContactDialog.show();
                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unsent text is kept as the conversation draft. An empty box saves null, which the
        // presenter receives in place of a draft message.
        if (input.getText().length() > 0) {
            Message message = new TextMessage(input.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }
        // Marks the conversation read through the presenter and stops any audio playing in
        // MediaUtil before the screen leaves the foreground.
        presenter.readMessages();
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped first. The countdown is cancelled so its onFinish cannot touch
        // rl_add_friends after the views are gone.
        presenter.stop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (giftGivingDialog != null) {
            giftGivingDialog = null;
        }

        if (parser != null) {
            parser = null;
        }
        // Unregisters from MainActivity's scoped bus before super.onDestroy, balancing the
        // register call in onCreate.
        EventBusActivityScope.getDefault(MainActivity.getInstance()).unregister(this);
        super.onDestroy();
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only redraws the list, without adding anything.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            List<String> users = new ArrayList<>();
            // Requests the sender's profile when it is not yet in FriendshipInfo's chat list, so
            // the adapter can show it later.
            if (!FriendshipInfo.getInstance().getMyChatList().containsKey(message.getConversation().getPeer())) {
                users.add(message.getConversation().getPeer());
                FriendshipInfo.getInstance().getUsersProfile(users, new DialogCallBack() {
                    @Override
                    public void onCallBack() {

                    }
                });
            }

            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                if (mMessage instanceof CustomMessage) {
                    CustomMessage.Type type = ((CustomMessage) mMessage).getType();
                    switch (type) {
                        // A typing signal is not stored. It replaces the title, and removing the
                        // pending reset first means repeated signals push the restore back to
                        // three seconds after the latest one.
                        case TYPING:
                            //对方正在输入
                            title.setText(getString(R.string.chat_typing));
                            handler.removeCallbacks(resetTitle);
                            handler.postDelayed(resetTitle, 3000);
                            return;
                        default:
                            // The time header is decided by comparing with the last entry in the
                            // list. The first entry gets null.
                            if (messageList.size() == 0) {
                                mMessage.setHasTime(null);
                            } else {
                                mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                            }
                            messageList.add(mMessage);
                            adapter.notifyDataSetChanged();
                            // Jumps to the newly appended row.
                            listView.setSelection(adapter.getCount() - 1);
                            if (message.getElementCount() <= 0) {
                                break;
                            }
                            // Only the first element of the custom message is read, and its bytes
                            // are parsed as UTF-8 JSON.
                            TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
                            try {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(new String(customElem.getData(), "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                if (jsonObject.isNull("type")) {
                                    break;
                                }
                                String action = jsonObject.getString("type");
                                // Action "7" with a special_img plays that SVGA animation as soon
                                // as the message arrives.
                                if (action.equals("7") && !jsonObject.isNull("special_img")) {
                                    showSVGA(jsonObject.getString("special_img"));
                                }
                                // For these action types the method returns after the message is
                                // shown, so none of the monitoring below runs. Other types fall
                                // through by break.
                                if (action.equals("1") ||
                                        action.equals("2") ||
                                        action.equals("3") ||
                                        action.equals("41") ||
                                        action.equals("4") ||
                                        action.equals("5") ||
                                        action.equals("6") ||
                                        action.equals("8") ||
                                        action.equals("9") ||
                                        action.equals("10")
                                ){
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } else {
                    // Non-custom messages use the same time-header and append steps as the custom
                    // default case.
                    if (messageList.size() == 0) {
                        mMessage.setHasTime(null);
                    } else {
                        mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                    }
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                }
                // The user's own messages, including ones echoed from onSendMessageSuccess, never
                // count toward monitoring.
                if (message.isSelf()) {
                    return;
                }
                // Same rules as checkChatMo's isBoy() branch, but without the empty-list check,
                // since this message has just been added.
                if (AppContext.getInstance().isBoy()) {
                    if (memberBean.getGoddess_level().equalsIgnoreCase("0") || memberBean.getIs_cert().equalsIgnoreCase("0")) {
                        for (AutoReplayBean bean : AppContext.getInstance().getAutoReplayMembers()) {
                            if (memberBean.getMember_id().equalsIgnoreCase(bean.getMember_id())) {
                                return;
                            }
                        }
                        int sb_count = StringUtils.isEmpty(AppContext.getInstance().getProperties(memberBean.getMember_id() + "sb_count")) ? 0 : Integer.valueOf(AppContext.getInstance().getProperties(memberBean.getMember_id() + "sb_count"));
                        if (sb_count < 1) {
                            RemoteService.getInstance().chatMonitoring(AppContext.getMemberBean().getMember_id(), memberBean.getMember_id(), "2");
                            AppContext.getInstance().setProperties(memberBean.getMember_id() + "sb_count", sb_count + 1 + "");
                        }
                    }
                } else {
                    if (memberBean.getIs_vip() < 2) {
                        String sb_count_str = AppContext.getInstance().getProperties(memberBean.getMember_id() + "sb_count");
                        int sb_count = !StringUtils.isEmpty(sb_count_str) ? Integer.valueOf(sb_count_str) : 0;
                        // Unlike checkChatMo, an empty unvip_chat_num2 here gives 0, so nothing is
                        // reported from this path. "2" gives 3.
                        int levelCount = !StringUtils.isEmpty(AppContext.getConfig().getUnvip_chat_num2()) ? Integer.valueOf(AppContext.getConfig().getUnvip_chat_num2()) + 1 : 0;
                        if (sb_count < levelCount) {
                            // Only the arriving message is checked and, if not yet marked,
                            // reported, marked and counted.
                            if (StringUtils.isEmpty(AppContext.getInstance().getProperties(AppContext.getMemberBean().getMember_id() + message.getMsgUniqueId()))) {
                                RemoteService.getInstance().chatMonitoring(memberBean.getMember_id(), AppContext.getMemberBean().getMember_id(), "1");
                                AppContext.getInstance().setProperties(AppContext.getMemberBean().getMember_id() + message.getMsgUniqueId(), "1");
                                AppContext.getInstance().setProperties(memberBean.getMember_id() + "sb_count", (++sb_count) + "");
                            }
                        }

                    }
                }

            }
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // unreadCount starts at -1 so that it is read only once, from the first message's
        // conversation.
        long unreadCount = -1;
        String svgaUrl = "";
        int originalListSize = 0;
        // The batch is handled newest first: each kept message is prepended, so the list ends
        // oldest at the top. The first unreadCount indexes are the unread ones.
        for (int i = 0; i < messages.size(); i++) {
            if (unreadCount < 0) {
                TIMConversationExt conExt = new TIMConversationExt(messages.get(i).getConversation());
                unreadCount = conExt.getUnreadMessageNum();
            }
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            if (mMessage != null) {
                // Deleted messages, typing signals and the listed custom action types are skipped
                // and never shown from history.
                if (messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                    continue;
                }
                if (mMessage instanceof CustomMessage) {
                    if (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING) {
                        continue;
                    }
                    if (messages.get(i).getElementCount() > 0) {
                        TIMCustomElem customElem = (TIMCustomElem) messages.get(i).getElement(0);
                        try {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(new String(customElem.getData(), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                continue;
                            }
                            if (!jsonObject.isNull("type")) {
                                String action = jsonObject.getString("type");
                                if (action.equals("1") ||
                                        action.equals("2") ||
                                        action.equals("3") ||
                                        action.equals("41") ||
                                        action.equals("4") ||
                                        action.equals("5") ||
                                        action.equals("6") ||
                                        action.equals("8") ||
                                        action.equals("9") ||
                                        action.equals("10")
                                ) {
                                    continue;
                                }
                                // Picks the newest unread, incoming type "7" message with a
                                // special_img. Only one animation plays per batch, because svgaUrl
                                // is filled once.
                                if (StringUtils.isEmpty(svgaUrl) && action.equals("7") && !messages.get(i).isSelf() && i < unreadCount && !jsonObject.isNull("special_img")) {
                                    svgaUrl = jsonObject.getString("special_img");
                                }
                            }
                        } catch (Exception e) {
                            // A custom message whose JSON cannot be parsed is dropped from the
                            // batch, not shown raw.
                            e.printStackTrace();
                            continue;
                        }
                    }
                }
                // Counts the messages actually added, which is then used as the scroll target.
                originalListSize++;
                // The time header compares with the next input entry, which after prepending sits
                // directly above this one. The oldest entry of the batch has no reference.
                if (i != messages.size() - 1) {
                    mMessage.setHasTime(messages.get(i + 1));
                } else {
                    mMessage.setHasTime(null);
                }
                messageList.add(0, mMessage);
            }
        }
        // Called even when nothing was picked. showSVGA returns at once for an empty URL.
        showSVGA(svgaUrl);
        adapter.notifyDataSetChanged();
        // Position N is the first row that was visible before N messages were prepended, so
        // loading history keeps the reader in place.
        listView.setSelection(originalListSize);
        checkChatMo();
    }

    /**
     * Redraws the list when an entry matches the revoked message's locator. The entry itself stays
     * in messageList.
     */
    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        for (Message msg : messageList) {
            if (new TIMMessageExt(msg.getMessage()).checkEquals(locator)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearAllMessage() {
        // Does not notify the adapter. The caller must refresh the view.
        messageList.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // A confirmed send goes through the same append path as incoming messages. isSelf then
        // stops it before the monitoring code.
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Failed sends are matched by unique id. Codes 6011 and 80001 attach a description to the
        // matching entry; any other code only redraws the list.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {

                    case 6011:
                        msg.setDesc("该用户未在最新版登录过");
                        adapter.notifyDataSetChanged();
                        break;
                    case 80001:
                        msg.setDesc(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;

                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Plays a remote SVGA animation in svga_iv. The parser is created on first use and reused; any
     * running animation is stopped before the new download. Download errors are ignored, and a bad
     * URL is only logged.
     */
    public void showSVGA(String svga_url) {
        if (svga_iv == null) {
            return;
        }
        if (StringUtils.isEmpty(svga_url)) {
            return;
        }

        if (parser == null) {
            parser = new SVGAParser(this);
        }
        svga_iv.stopAnimation();
        try {
            parser.decodeFromURL(new URL(svga_url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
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

    @Override
    public void sendImage() {
        // isBoy() gate for picking a picture: is_vip 0 gets the VIP prompt, is_vip 1 gets the SVIP
        // prompt, and both return. Higher levels need a balance of at least the peer's text_fee,
        // with empty values read as 0. For example, a fee of "10" and a balance of "8.5" give the
        // recharge dialog instead of the gallery.
        if (AppContext.getInstance().isBoy()) {
            if (AppContext.getMemberBean().getIs_vip() == 0) {
                new TipsPopup(this, R.mipmap.msg_vip3h, AppContext.getContext().getString(R.string.chengweivip), AppContext.getConfig().getPrompt_list().getType_5().getContent(), new PopupListener() {
                    @Override
                    public void onResult(String s) {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                    }

                });
                return;
            } else if (AppContext.getMemberBean().getIs_vip() == 1) {
                new SvipPopup(this, new PopupListener() {
                    @Override
                    public void onResult(String s) {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(VipCenterFragment.newInstance(true)));
                    }
                });

                return;
            } else {
                double text_fee = !StringUtils.isEmpty(memberBean.getText_fee()) ? Double.parseDouble(memberBean.getText_fee()) : 0;
                double balance = !StringUtils.isEmpty(AppContext.getMemberBean().getBalance()) ? Double.parseDouble(AppContext.getMemberBean().getBalance()) : 0;
                if (balance < text_fee) {
                    rechargeDialog = new RechargeDialog(this, RechargeDialog.Type.ERROR_BEFORE_CALL, getString(R.string.ndtgbzdqcz), () -> {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                    }, null);
                } else {
                    Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    openAlbumIntent.setType("image/*");
                    startActivityForResult(openAlbumIntent, IMAGE_STORE);
                }
            }
        } else {
            // Other users pick a price first. price is set before the gallery opens, so
            // showImagePreview can write it into the file path.
            new SelectFreePopup(this, getString(R.string.zhaopianshoufei), AppContext.sysCoin).showPopup(new SelectFreePopup.OnSureListener() {
                @Override
                public void onSure(String txt) {
                    price = txt;
                    Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    openAlbumIntent.setType("image/*");
                    startActivityForResult(openAlbumIntent, IMAGE_STORE);
                }
            });
        }
    }

    @Override
    public void sendPhoto() {
        // Same VIP and balance gate as sendImage, but it opens the camera instead of the gallery.
        if (AppContext.getInstance().isBoy()) {
            if (AppContext.getMemberBean().getIs_vip() == 0) {
                new TipsPopup(this, R.mipmap.msg_vip3h, AppContext.getContext().getString(R.string.chengweivip), AppContext.getConfig().getPrompt_list().getType_5().getContent(), (String s) -> {
                    EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                });
                return;
            } else if (AppContext.getMemberBean().getIs_vip() == 1) {
                new SvipPopup(this, (String s) -> {
                    EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(VipCenterFragment.newInstance(true)));
                });
                return;
            } else {
                double text_fee = !StringUtils.isEmpty(memberBean.getText_fee()) ? Double.parseDouble(memberBean.getText_fee()) : 0;
                double balance = !StringUtils.isEmpty(AppContext.getMemberBean().getBalance()) ? Double.parseDouble(AppContext.getMemberBean().getBalance()) : 0;
                if (balance < text_fee) {
                    rechargeDialog = new RechargeDialog(this, RechargeDialog.Type.ERROR_BEFORE_CALL, getString(R.string.ndtgbzdqcz), () -> {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                    }, null);
                } else {
                    //启动相机程序
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is launched only when some activity can handle
                    // ACTION_IMAGE_CAPTURE. Otherwise the tap does nothing.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
                        if (tempFile != null) {
                            // Above Android M, a file URI cannot be handed to another app, so a
                            // FileProvider URI with temporary read and write grants is used
                            // instead.
                            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
                                fileUri = Uri.fromFile(tempFile);
                            } else { //适配7.0版本
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                fileUri = FileProvider.getUriForFile(this, "ccc.ooo.cn.yiyapp.fileprovider", tempFile);
                            }
                        }
                        // With EXTRA_OUTPUT set, the camera writes the picture into tempFile.
                        // onActivityResult reads it from there rather than from the returned data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                    }
                }
            }
        } else {
            // Price-first flow for users for whom isBoy() is false, mirroring the gallery branch
            // of sendImage.
            new SelectFreePopup(this, getString(R.string.zhaopianshoufei), AppContext.sysCoin).showPopup(new SelectFreePopup.OnSureListener() {
                @Override
                public void onSure(String txt) {
                    price = txt;
                    //启动相机程序
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
                        if (tempFile != null) {
                            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
                                fileUri = Uri.fromFile(tempFile);
                            } else { //适配7.0版本
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                fileUri = FileProvider.getUriForFile(ChatActivity.this, "ccc.ooo.cn.yiyapp.fileprovider", tempFile);
                            }
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                    }

                }
            });
        }
    }

    @Override
    public void sendText() {
        // Empty text gets a toast and is never sent or charged.
        if (StringUtils.isEmpty(input.getText())) {
            ToastUtils.showShort(R.string.fsnrbnwk);
            return;
        }
        // 防爆点检测
        if (!MyUtils.canClick()) {
            return;
        }

        // The customer-service account is messaged directly, with no payment or record call and no
        // auto-reply bookkeeping.
        if (identify.equalsIgnoreCase(AppContext.getConfig().getCustomer_im_account())) {
            Message message = new TextMessage(input.getText());
            presenter.sendMessage(message.getMessage());
            input.setText("");
        } else {
            if (AppContext.getInstance().isBoy()) {
                // isBoy() users are charged through chatPay first, and the text is sent only on
                // success. The box is read when the reply arrives, so that is the text that gets
                // sent.
                RemoteService.getInstance().chatPay(1, memberBean.getMember_id(), -1, new HttpDataCallback() {
                    @Override
                    public void onError(String error) {
                        if (!isFinishing() && !isDestroyed()) {
                            ActionManage.errorAciton(ChatActivity.this, error);
                        }
                    }

                    @Override
                    public void onResult(Result result) {
                        if (!isFinishing() && !isDestroyed()) {
                            Message message = new TextMessage(input.getText());
                            presenter.sendMessage(message.getMessage());
                            checkAutoReplay();
                            input.setText("");
                        }
                    }
                });

            } else {
                // Other users log the chat with addChatRecord before sending. On an error the
                // message is not sent and ActionManage handles the error code.
                RemoteService.getInstance().addChatRecord(memberBean.getMember_id(), new HttpDataCallback() {
                    @Override
                    public void onError(String error) {
                        if (!isFinishing() && !isDestroyed()) {
                            ActionManage.errorAciton(ChatActivity.this, error);
                        }
                    }

                    @Override
                    public void onResult(Result result) {
                        if (!isFinishing() && !isDestroyed()) {
                            Message message = new TextMessage(input.getText());
                            presenter.sendMessage(message.getMessage());
                            checkAutoReplay();
                            input.setText("");
                        }
                    }
                });

            }
        }
    }

    @Override
    public void seeContact(String type) {
        // A null profile sends the user to the login screen with a toast and finishes this
        // activity.
        if (memberBean == null) {
            ToastUtils.showShort("登录已过期");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        // For each contact type, a show flag of "1" opens the copy popup directly. Otherwise
        // SeeLinksDialog handles unlocking with that contact's gift price, and its callback sets
        // the flag so later taps go straight to the popup. The popups get "3" for WeChat, "2" for
        // QQ and "1" for phone.
        switch (type) {
            case "wx":
                if (memberBean.getWechat_show().equals("1")) {
                    new CopyContactPopup(this, R.mipmap.zhuye_jiewx_tc, memberBean.getMember_id(), "3", memberBean.getAvatar());
                } else {
                    new SeeLinksDialog(this).show(SeeLinksDialog.Type.WEXIN, memberBean.getMember_id(), memberBean.getWechat_gift(), new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            memberBean.setWechat_show("1");
                            new CopyContactPopup(ChatActivity.this, R.mipmap.zhuye_jiewx_tc, memberBean.getMember_id(), "3", memberBean.getAvatar());
                        }
                    });
                }
                break;

            case "qq":
                if (memberBean.getQq_show().equals("1")) {
                    new CopyContactPopup(this, R.mipmap.zhuye_jieqq_tc, memberBean.getMember_id(), "2", memberBean.getAvatar());
                } else {
                    new SeeLinksDialog(this).show(SeeLinksDialog.Type.QQ, memberBean.getMember_id(), memberBean.getQq_gift(), new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            memberBean.setQq_show("1");
                            new CopyContactPopup(ChatActivity.this, R.mipmap.zhuye_jieqq_tc, memberBean.getMember_id(), "2", memberBean.getAvatar());
                        }
                    });
                }
                break;
            case "tel":
                if (memberBean.getTel_show().equals("1")) {
                    new CopyContactPopup(this, R.mipmap.zhuye_jiedh_tc, memberBean.getMember_id(), "1", memberBean.getAvatar());
                } else {
                    new SeeLinksDialog(this).show(SeeLinksDialog.Type.TEL, memberBean.getMember_id(), memberBean.getTel_gift(), new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            memberBean.setTel_show("1");
                            new CopyContactPopup(ChatActivity.this, R.mipmap.zhuye_jiedh_tc, memberBean.getMember_id(), "1", memberBean.getAvatar());
                        }
                    });
                }

        }
    }

    /**
     * For users whose own is_vip is 0, stores a single AutoReplayBean as JSON under the user's id
     * plus "_auto_replay_number", naming this peer. When the key already holds a value, it is left
     * unchanged.
     */
    private void checkAutoReplay() {
        if (AppContext.getMemberBean().getIs_vip() == 0) {
            if (StringUtils.isEmpty(AppContext.getInstance().getProperties(AppContext.getMemberBean().getMember_id() + "_auto_replay_number"))) {
                AutoReplayBean bean = new AutoReplayBean();
                bean.setMember_id(memberBean.getMember_id());
                bean.setNumber("1");
                bean.setWait_time("3");
                bean.setIs_ending("0");
                AppContext.getInstance().setProperties(AppContext.getMemberBean().getMember_id() + "_auto_replay_number", new Gson().toJson(bean));
            }
        }

    }

    @Override
    public void sendFile() {
        // Opens a picker for any file type. The chosen file is checked and sent by the private
        // sendFile in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }

    @Override
    public void startSendVoice() {
        // Shows the recording overlay and starts recording. With no recorder, only a toast
        // appears.
        if (recorder == null) {
            ToastUtils.showShort("麦克风异常");
            return;
        }
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        // The overlay is hidden before the null check, so it never stays visible when the recorder
        // is missing.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        if (recorder == null) {
            ToastUtils.showShort("麦克风异常");
            return;
        }
        recorder.stopRecording();
        // A recording whose getTimeInterval is below 1 or above 60 is rejected with a toast and is
        // not charged or sent.
        if (recorder.getTimeInterval() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else if (recorder.getTimeInterval() > 60) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_long), Toast.LENGTH_SHORT).show();
        } else {
            if (AppContext.getInstance().isBoy()) {
                // The charge or record call runs first. The recorder is checked again in the
                // callback before its duration and file path are read into a VoiceMessage.
                RemoteService.getInstance().chatPay(1, memberBean.getMember_id(), -1, new HttpDataCallback() {
                    @Override
                    public void onError(String error) {
                        if (!isFinishing() && !isDestroyed()) {
                            ActionManage.errorAciton(ChatActivity.this, error);
                        }
                    }

                    @Override
                    public void onResult(Result result) {
                        if (!isFinishing() && !isDestroyed()) {
                            if (recorder == null) {
                                ToastUtils.showShort("录音异常");
                                return;
                            }
                            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
                            presenter.sendMessage(message.getMessage());
                            checkAutoReplay();
                        }
                    }
                });

            } else {
                RemoteService.getInstance().addChatRecord(memberBean.getMember_id(), new HttpDataCallback() {
                    @Override
                    public void onError(String error) {
                        if (!isFinishing() && !isDestroyed()) {
                            ActionManage.errorAciton(ChatActivity.this, error);
                        }
                    }

                    @Override
                    public void onResult(Result result) {
                        if (!isFinishing() && !isDestroyed()) {
                            if (recorder == null) {
                                ToastUtils.showShort("录音异常");
                                return;
                            }
                            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
                            presenter.sendMessage(message.getMessage());
                            checkAutoReplay();
                        }
                    }
                });

            }
        }
    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void sendVideo(String path) {
        // The recorded video path is wrapped and sent, followed by the auto-reply bookkeeping.
        Message message = new VideoMessage(path);
        presenter.sendMessage(message.getMessage());
        checkAutoReplay();
    }

    @Override
    public void requestVoice() {
        // media_type 2 means a voice call. RoomActivity then receives is_voice.
        requestVideo(memberBean, 2);
    }

    @Override
    public void requestVideo() {
        // media_type 1 means a video call.
        requestVideo(memberBean, 1);
    }


    @Override
    public void openGiftView() {
        // The gift dialog is created on first use and reused for this peer.
        if (giftGivingDialog == null) {
            giftGivingDialog = new GiftGivingDialog(ChatActivity.this, memberBean,"");
        }
        giftGivingDialog.show(null);
    }

    public void requestVideo(MemberBean memberBean, int media_type) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // From API 23, camera and microphone must be granted at runtime before the call flow
        // continues. If the user denied them permanently, the settings prompt is shown instead.
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(this)
                    .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .rationale(new DefaultRationale())
                    .onGranted(permissions -> {
                        requestVideoAfterPermission(memberBean, media_type);
                    })// Callback when the permission is granted.
                    .onDenied(permissions -> {
                        if (AndPermission.hasAlwaysDeniedPermission(ChatActivity.this, permissions)) {
                            new PermissionSetting(ChatActivity.this).showSetting(permissions);
                        }
                    })// Callback when the permission is denied.
                    .start();
        } else {
            requestVideoAfterPermission(memberBean, media_type);
        }
    }

    private void requestVideoAfterPermission(MemberBean memberBean, int media_type) {
        // Runs the checks in order; any failure ends the request. isAllowVideo decides first, then
        // the call SDK must be logged in, or a relogin is started and the user has to retry.
        if (!AppContext.getMemberBean().isAllowVideo(memberBean)) {
            return;
        }
        if (!ILiveSDK.getInstance().getLoginEngine().isLogin()) {
            ToastUtils.showShort("正在重新建立连接,请稍后重试");
            MainActivity.getInstance().loginTrtc();
            return;
        }
        if (AppContext.getInstance().isBoy()) {
            // isBoy() users are further limited by MyUtils.canRequestVideo, and any stored
            // "BlackTags" value blocks all further requests.
            if (!MyUtils.canRequestVideo()) {
                return;
            }
            if (!StringUtils.isEmpty(AppContext.getInstance().getProperties("BlackTags"))) {
                return;
            }
            // Keeps a rolling window of the last 20 request times. When full, the oldest is
            // dropped and now is added. If the 20 requests span less than 300000 ms (five
            // minutes), "BlackTags" is stored with the current time in seconds and the user id,
            // and this request stops.
            if (AppContext.getInstance().getVideoRecord().size() >= 20) {
                AppContext.getInstance().getVideoRecord().remove(0);
                AppContext.getInstance().getVideoRecord().add(System.currentTimeMillis());
                if ((AppContext.getInstance().getVideoRecord().get(19) - AppContext.getInstance().getVideoRecord().get(0)) < 300000) {
                    AppContext.getInstance().setProperties("BlackTags", System.currentTimeMillis() / 1000 + "_" + AppContext.getMemberBean().getMember_id());
                    return;
                }
            } else {
                AppContext.getInstance().getVideoRecord().add(System.currentTimeMillis());
            }
            // The window is saved as JSON under "VideosRecord" after every accepted request, so
            // its entries are still there after a restart.
            AppContext.getInstance().setProperties("VideosRecord", new Gson().toJson(AppContext.getInstance().getVideoRecord()));
        }


        RemoteService.getInstance().checkVideoMemberStatus(memberBean.getMember_id(), media_type, new HttpDataCallback() {
            @Override
            public void onError(String error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Errors "50", "60" and "70" open the recharge, VIP and certification prompts. Any
                // other error code is ignored.
                if (error.equalsIgnoreCase("50")) {
                    rechargeDialog = new RechargeDialog(ChatActivity.this, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_24().getContent(), new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                        }
                    }, null);

                } else if (error.equalsIgnoreCase("60")) {
                    new TipsPopup(ChatActivity.this, R.mipmap.msg_vip3h, getString(R.string.chengweivip), AppContext.getConfig().getPrompt_list().getType_2().getContent(), new PopupListener() {

                        @Override
                        public void onResult(String s) {
                            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                        }
                    });

                } else if (error.equalsIgnoreCase("70")) {
                    new TipsPopup(ChatActivity.this, R.mipmap.home_renzheng, getString(R.string.qurenzheng), AppContext.getConfig().getPrompt_list().getType_9().getContent(), new PopupListener() {
                        @Override
                        public void onResult(String s) {
                            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(BecomeGodFragment.newInstance()));
                        }
                    });

                }

            }

            @Override
            public void onResult(Result result) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On success the call screen opens as the calling side (is_passive false),
                // carrying the peer profile.
                Intent intent = new Intent(ChatActivity.this, RoomActivity.class);
                intent.putExtra("MemberBean", memberBean);
                intent.putExtra("is_passive", false);
                if (media_type == 2) {
                    intent.putExtra("is_voice", true);
                }
                startActivity(intent);
            }
        });

    }

    @Override
    public void sending() {
        // Typing notices are sent as online-only messages, and only in C2C chats.
        if (type == TIMConversationType.C2C) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Appends the stored draft's text to the input box when the presenter restores it.
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public void videoAction() {
        // The recorder's result returns to onActivityResult under VIDEO_RECORD.
        startActivityForResult(new Intent(this, TCVideoRecordActivity.class), VIDEO_RECORD);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Delete is always offered. A failed message offers resend; otherwise the user's own
        // message offers recall. Image and file messages also offer save. Item ids 1 to 4 must
        // match onContextItemSelected.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message message = messageList.get(info.position);
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.chat_del));
        if (message.isSendFail()) {
            menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.chat_resend));
        } else if (message.getMessage().isSelf()) {
            menu.add(Menu.NONE, 4, Menu.NONE, getString(R.string.chat_pullback));
        }
        if (message instanceof ImageMessage || message instanceof FileMessage) {
            menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The list may have shrunk since the menu opened. A stale position falls back to the
        // default handling.
        if (messageList.size() <= info.position) {
            return super.onContextItemSelected(item);
        }
        Message message = messageList.get(info.position);
        switch (item.getItemId()) {
            case 1:
                // Delete removes the message from storage through Message.remove and from the list
                // at that position.
                message.remove();
                messageList.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Resend takes the failed entry out of the list, then sends the same TIMMessage
                // again.
                messageList.remove(message);
                adapter.notifyDataSetChanged();
                presenter.sendMessage(message.getMessage());
                break;
            case 3:
                message.save();
                break;
            case 4:
                presenter.revokeMessage(message.getMessage());
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (fileUri != null) {
                    // The camera returns no data when EXTRA_OUTPUT is set, so the picture is read
                    // from tempFile.
                    showImagePreview(tempFile.getPath());
                }
            }
        } else if (requestCode == IMAGE_STORE) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // The gallery result is a content URI. FileUtil turns it into a file path, and a
                // null path is dropped in showImagePreview.
                showImagePreview(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == FILE_CODE) {
            if (resultCode == RESULT_OK) {
                sendFile(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                // ImagePreviewActivity returns the chosen path and whether the original-quality
                // image was requested.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (!file.exists()) {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // inJustDecodeBounds fills outWidth without decoding pixels. The file is
                    // rejected only when both its length and its width are zero.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    if (file.length() == 0 && opts.outWidth == 0) {
                        Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Limit is 10 * 1024 * 1024 = 10485760 bytes. Anything larger gets a too-large
                    // toast.
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The same charge-then-send split as sendText applies to pictures, with isOri
                // passed through to ImageMessage.
                if (AppContext.getInstance().isBoy()) {
                    RemoteService.getInstance().chatPay(1, memberBean.getMember_id(), -1, new HttpDataCallback() {
                        @Override
                        public void onError(String error) {
                            if (!isFinishing() && !isDestroyed()) {
                                ActionManage.errorAciton(ChatActivity.this, error);
                            }
                        }

                        @Override
                        public void onResult(Result result) {
                            if (!isFinishing() && !isDestroyed()) {
                                Message message = new ImageMessage(path, isOri);
                                presenter.sendMessage(message.getMessage());
                                checkAutoReplay();
                            }
                        }
                    });

                } else {
                    RemoteService.getInstance().addChatRecord(memberBean.getMember_id(), new HttpDataCallback() {
                        @Override
                        public void onError(String error) {
                            if (!isFinishing() && !isDestroyed()) {
                                ActionManage.errorAciton(ChatActivity.this, error);
                            }
                        }

                        @Override
                        public void onResult(Result result) {
                            if (!isFinishing() && !isDestroyed()) {
                                Message message = new ImageMessage(path, isOri);
                                presenter.sendMessage(message.getMessage());
                                checkAutoReplay();
                            }
                        }
                    });

                }

            }
        } else if (requestCode == VIDEO_RECORD) {
            if (resultCode == RESULT_OK) {
                // The recording activity supplies video path, cover image and duration, with 0 as
                // the duration default. The UGC message is sent directly.
                String videoPath = data.getStringExtra("videoPath");
                String coverImage = data.getStringExtra("coverPath");
                long duration = data.getLongExtra("duration", 0);
                Message message = new UGCMessage(videoPath, coverImage, duration);
                presenter.sendMessage(message.getMessage());
                checkAutoReplay();
            }
        }
    }

    /**
     * Copies the picture to a path carrying the chosen price, then previews the copy. For example,
     * "/a.jpg" with price "5" becomes "/a.jpgprice=5", and "/a.jpgprice=3" becomes
     * "/a.jpgprice=5", because everything after an existing "price=" is replaced.
     */
    private void showImagePreview(String path) {
        if (path == null) {
            return;
        }
        String new_path = "";
        if (path.indexOf("price=") > 0) {
            new_path = path.substring(0, path.indexOf("price=") + "price=".length()) + price;
        } else {
            new_path = path + "price=" + price;
        }

        MyUtils.copyFile(path, new_path);
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", new_path);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    /**
     * Rejects a null path, a missing file, or one over 10485760 bytes, each with a toast before
     * anything is sent.
     */
    private void sendFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        if (file.length() > 10 * 1024 * 1024) {
            Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            return;
        }
        Message message = new FileMessage(path);
        presenter.sendMessage(message.getMessage());
        checkAutoReplay();
    }

    /**
     * Any StartBrotherEvent on MainActivity's bus closes this chat without a transition, so the
     * fragment it carries shows in MainActivity.
     */
    @Subscribe
    public void onStartBrotherEvent(StartBrotherEvent event) {
        finish();
        overridePendingTransition(0, 0);
    }

}
