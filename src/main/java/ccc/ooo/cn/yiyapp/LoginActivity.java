/*
 * Drives the entry screen as overlaid panels in one layout. After a two-second splash, a first run
 * shows the guide pages and the agreement popup; otherwise permissions are requested, and a saved
 * member with a token goes straight to afterLogin. Phone, guest and WeChat logins all end in
 * loginCallback. It saves the member, then either opens the profile panel (no sex yet) or logs
 * into the Tencent live/IM SDK and opens MainActivity. Completing the profile uploads any new
 * avatar, submits the data, then logs in with fromRegister set so the IM profile is filled in.
 */
package ccc.ooo.cn.yiyapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.http.UploadTencent;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.UploadListener;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;
import ccc.ooo.cn.yiyapp.ui.activity.WebViewActivity;
import ccc.ooo.cn.yiyapp.ui.dialog.SelectPhotoDialog;
import ccc.ooo.cn.yiyapp.ui.popup.AgreementPopup;
import ccc.ooo.cn.yiyapp.ui.popup.SelectAddressPopup;
import ccc.ooo.cn.yiyapp.ui.popup.SelectAgePopup;
import ccc.ooo.cn.yiyapp.ui.popup.SelectHeightPopup;
import ccc.ooo.cn.yiyapp.utils.MyUtils;
import ccc.ooo.cn.yiyapp.utils.StatusBarUtil;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendGenderType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 启动页：启动图、首次启动的引导页和用户协议、手机号登录、游客登录、微信登录、新用户完善资料。
 * 已保存登录信息的会员直接进入 MainActivity。
 */
public class LoginActivity extends AppCompatActivity {
    /** 微信开放平台 AppID（WXEntryActivity 用同一个） */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /** WXEntryActivity 带回的微信授权 code */
    public static final String EXTRA_WX_CODE = "wx_code";

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int REQ_CAMERA = 1;
    private static final int REQ_PICK = 2;

    @BindView(R.id.wechat_bt)
    Button wechatBt;
    @BindView(R.id.phone_login_bt)
    Button phoneLoginBt;
    @BindView(R.id.edit_phone_close_rl)
    RelativeLayout editPhoneCloseRl;
    @BindView(R.id.edit_phone_et)
    EditText editPhoneEt;
    @BindView(R.id.edit_phone_next_bt)
    Button editPhoneNextBt;
    @BindView(R.id.wszl_close_rl)
    RelativeLayout wszlCloseRl;
    @BindView(R.id.wechat_bt1)
    Button wechatBt1;
    @BindView(R.id.edit_phone_rl)
    RelativeLayout editPhoneRl;
    @BindView(R.id.phone_show_tv)
    TextView phoneShowTv;
    @BindView(R.id.count_time_tv)
    TextView countTimeTv;
    @BindView(R.id.yzm_toast_tv)
    TextView yzmToastTv;
    @BindView(R.id.yzm_et1)
    EditText yzmEt1;
    @BindView(R.id.yzm_line1)
    View yzmLine1;
    @BindView(R.id.yzm_et2)
    EditText yzmEt2;
    @BindView(R.id.yzm_line2)
    View yzmLine2;
    @BindView(R.id.yzm_et3)
    EditText yzmEt3;
    @BindView(R.id.yzm_line3)
    View yzmLine3;
    @BindView(R.id.yzm_et4)
    EditText yzmEt4;
    @BindView(R.id.yzm_line4)
    View yzmLine4;
    @BindView(R.id.login_register_bt)
    Button loginRegisterBt;
    @BindView(R.id.wechat_bt2)
    Button wechatBt2;
    @BindView(R.id.yzm_rl)
    RelativeLayout yzmRl;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.nike_name_et)
    EditText nikeNameEt;
    @BindView(R.id.age_tv)
    TextView ageTv;
    @BindView(R.id.height_tv)
    TextView heightTv;
    @BindView(R.id.age_rl)
    RelativeLayout ageRl;
    @BindView(R.id.height_rl)
    RelativeLayout heightRl;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.address_rl)
    RelativeLayout addressRl;
    @BindView(R.id.boy_img)
    ImageView boyImg;
    @BindView(R.id.boy_tv)
    TextView boyTv;
    @BindView(R.id.boy_rl)
    RelativeLayout boyRl;
    @BindView(R.id.girl_img)
    ImageView girlImg;
    @BindView(R.id.girl_tv)
    TextView girlTv;
    @BindView(R.id.girl_rl)
    RelativeLayout girlRl;
    @BindView(R.id.privacy_tv)
    TextView privacyTv;
    @BindView(R.id.wszl_rl)
    RelativeLayout wszlRl;
    @BindView(R.id.phone_rl)
    RelativeLayout phoneRl;
    @BindView(R.id.yzm_rl1)
    RelativeLayout yzmRl1;
    @BindView(R.id.yzm_rl2)
    RelativeLayout yzmRl2;
    @BindView(R.id.yzm_rl3)
    RelativeLayout yzmRl3;
    @BindView(R.id.yzm_rl4)
    RelativeLayout yzmRl4;
    @BindView(R.id.done_bt)
    Button doneBt;
    @BindView(R.id.img_startup_page)
    ImageView imgStartupPage;
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.bt_jump)
    TextView btJump;
    @BindView(R.id.bt_agreement)
    TextView btAgreement;
    @BindView(R.id.bt_legal)
    TextView btLegal;
    @BindView(R.id.uuid_login_bt)
    Button uuidLoginBt;
    @BindView(R.id.sm_wenzi_login)
    ImageView smWenziLogin;

    private IWXAPI wxApi;
    /**
     * Main-thread handler for the splash delay. onDestroy clears it so the runnable never touches
     * views after the activity is gone.
     */
    private Handler handler = new Handler();
    /**
     * Non-null only while a resend countdown runs. onFinish and onDestroy reset it.
     */
    private CountDownTimer countTime;
    /**
     * The four code boxes and their underlines share the same indices. YzmWatcher and yzmFocus
     * depend on that order.
     */
    private EditText[] yzmEts;
    private View[] yzmLines;
    //完善资料
    private String avatarPath = "";
    /**
     * Stored before the camera starts, because the capture result intent carries no file path.
     */
    private String cameraPath;
    /**
     * "1" is male and "2" is female. Empty means not chosen yet, which completeInfo rejects.
     */
    private String sex = "";

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK finishes all existing activities, so Back cannot return to
        // screens from the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);

        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // Registering the app id is needed before wechatLogin can send an auth request.
        wxApi.registerApp(WX_APP_ID);

        yzmEts = new EditText[]{yzmEt1, yzmEt2, yzmEt3, yzmEt4};
        yzmLines = new View[]{yzmLine1, yzmLine2, yzmLine3, yzmLine4};
        for (int i = 0; i < yzmEts.length; i++) {
            // Each watcher knows its own box index, so it can move focus forward or back.
            yzmEts[i].addTextChangedListener(new YzmWatcher(i));
        }

        //启动图停留2秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgStartupPage.setVisibility(View.GONE);
                // "agreement" is set to "1" only when the user accepts the agreement popup. Empty
                // means the guide and agreement still have to be shown.
                if (StringUtils.isEmpty(AppContext.getInstance().getProperties("agreement"))) {
                    showGuide();
                } else {
                    checkPermission();
                }
            }
        }, 2000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //微信授权返回
        String code = intent.getStringExtra(EXTRA_WX_CODE);
        if (!StringUtils.isEmpty(code)) {
            RemoteService.getInstance().loginByWX(code, loginCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, including the splash runnable.
        handler.removeCallbacksAndMessages(null);
        if (countTime != null) {
            countTime.cancel();
            countTime = null;
        }
    }

    @OnClick({R.id.wechat_bt, R.id.phone_login_bt, R.id.edit_phone_close_rl, R.id.edit_phone_next_bt, R.id.wszl_close_rl,
            R.id.wechat_bt1, R.id.count_time_tv, R.id.login_register_bt, R.id.wechat_bt2, R.id.head_img, R.id.age_rl,
            R.id.height_rl, R.id.address_rl, R.id.boy_rl, R.id.girl_rl, R.id.done_bt, R.id.bt_jump, R.id.bt_agreement,
            R.id.bt_legal, R.id.uuid_login_bt, R.id.bt_rand_name, R.id.yzm_back_bt})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wechat_bt:
            case R.id.wechat_bt1:
            case R.id.wechat_bt2:
                wechatLogin();
                break;
            case R.id.phone_login_bt:
                phoneRl.setVisibility(View.VISIBLE);
                editPhoneRl.setVisibility(View.VISIBLE);
                yzmRl.setVisibility(View.GONE);
                break;
            case R.id.edit_phone_close_rl:
                phoneRl.setVisibility(View.GONE);
                break;
            case R.id.edit_phone_next_bt:
                // Only emptiness is checked here; the number's format is left to the server.
                if (StringUtils.isEmpty(editPhoneEt.getText().toString())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                sendSMS();
                break;
            case R.id.count_time_tv:
                //重新发送验证码
                sendSMS();
                break;
            case R.id.yzm_back_bt:
                yzmRl.setVisibility(View.GONE);
                editPhoneRl.setVisibility(View.VISIBLE);
                break;
            case R.id.login_register_bt:
                // The phone number comes from phoneShowTv, the number the code was actually sent
                // to, not from the edit box.
                RemoteService.getInstance().loginByPhone(phoneShowTv.getText().toString(), getSMSCode(), loginCallback);
                break;
            case R.id.uuid_login_bt:
                //游客登录（设备号）
                RemoteService.getInstance().loginByUUID(MyUtils.getUUID(), loginCallback);
                break;
            case R.id.wszl_close_rl:
                //放弃完善资料，回到登录方式
                AppContext.setMemberBean(null);
                wszlRl.setVisibility(View.GONE);
                break;
            case R.id.head_img:
                selectPhoto();
                break;
            case R.id.bt_rand_name:
                RemoteService.getInstance().getMemberRandNickname(new HttpDataCallback() {
                    @Override
                    public void onResult(Result result) {
                        if (nikeNameEt != null) {
                            nikeNameEt.setText((String) result.getDatas());
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
                break;
            case R.id.age_rl:
                new SelectAgePopup(this).showPopup(new SelectAgePopup.OnSureListener() {
                    @Override
                    public void onSure(String age) {
                        ageTv.setText(age);
                    }
                });
                break;
            case R.id.height_rl:
                new SelectHeightPopup(this).showPopup(new SelectHeightPopup.OnSureListener() {
                    @Override
                    public void onSure(String height) {
                        heightTv.setText(height);
                    }
                });
                break;
            case R.id.address_rl:
                new SelectAddressPopup(this).showPopup(new SelectAddressPopup.OnSureListener() {
                    @Override
                    public void onSure(String province, String city, String area) {
                        addressTv.setText(province + " " + city + " " + area);
                    }
                });
                break;
            case R.id.boy_rl:
                selectSex("1");
                break;
            case R.id.girl_rl:
                selectSex("2");
                break;
            case R.id.done_bt:
                completeInfo();
                break;
            case R.id.bt_jump:
                //跳过引导页，同意协议后继续
                rlBanner.setVisibility(View.GONE);
                // Declining the agreement finishes the activity. Accepting stores "agreement" so
                // the guide is skipped on later launches.
                new AgreementPopup(this, new AgreementPopup.SelectListener() {
                    @Override
                    public void onResult(boolean isSelected) {
                        if (isSelected) {
                            AppContext.getInstance().setProperties("agreement", "1");
                            checkPermission();
                        } else {
                            finish();
                        }
                    }
                });
                break;
            case R.id.bt_agreement:
                // The agreement and legal pages are served relative to the server base URL.
                WebViewActivity.navToWeb(this, AppConfig.getMainURL() + "/agreement.html");
                break;
            case R.id.bt_legal:
                WebViewActivity.navToWeb(this, AppConfig.getMainURL() + "/legal.html");
                break;
        }
    }

    /**
     * 引导页
     */
    private void showGuide() {
        rlBanner.setVisibility(View.VISIBLE);
        // Three guide images are passed as drawable resource ids. GuideHolderView sets each id
        // straight onto its ImageView.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public GuideHolderView createHolder(View itemView) {
                return new GuideHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner_img;
            }
        }, Arrays.asList(R.mipmap.guide_page1, R.mipmap.guide_page2, R.mipmap.guide_page3))
                .setPageIndicator(new int[]{R.drawable.ic_banner_indicator, R.drawable.ic_banner_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    public class GuideHolderView extends Holder<Integer> {
        private ImageView imageView;

        public GuideHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.img_view);
        }

        @Override
        public void updateUI(Integer data) {
            imageView.setImageResource(data);
        }
    }

    /**
     * 存储和电话状态权限（MainActivity 没有这两项权限会退回登录页）
     */
    private void checkPermission() {
        // Runtime permissions exist only from Android 6.0. Older versions grant them at install
        // time, so login proceeds directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .rationale(new DefaultRationale())
                    .onGranted(permissions -> autoLogin())
                    .onDenied(permissions -> {
                        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                            new PermissionSetting(this).showSetting(permissions);
                        }
                    })
                    .start();
        } else {
            autoLogin();
        }
    }

    /**
     * 本地保存了登录信息的会员直接进入
     */
    private void autoLogin() {
        MemberBean member = AppContext.getMemberBean();
        // A saved member with no token stays on the login screen.
        if (member != null && !StringUtils.isEmpty(member.getToken())) {
            //首次登陆礼物只属于注册那次登录
            member.setSignIn_data(null);
            afterLogin(member);
        }
    }

    private final HttpDataCallback loginCallback = new HttpDataCallback() {
        @Override
        public void onResult(Result result) {
            // The response can arrive after the activity has started finishing. Skipping it avoids
            // touching views or starting MainActivity twice.
            if (isFinishing()) {
                return;
            }
            // Saved before afterLogin because loginIM reads the member back through
            // AppContext.getMemberBean.
            MemberBean member = (MemberBean) result.getDatas();
            AppContext.setMemberBean(member);
            afterLogin(member);
        }

        @Override
        public void onError(String error) {
            ToastUtils.showShort("登录失败，请重试");
        }
    };

    /**
     * 没有性别的新会员先完善资料
     */
    private void afterLogin(MemberBean member) {
        // An empty sex marks a new member, whose profile panel replaces the phone panel and is
        // prefilled with the server nickname.
        if (StringUtils.isEmpty(member.getSex())) {
            phoneRl.setVisibility(View.GONE);
            wszlRl.setVisibility(View.VISIBLE);
            nikeNameEt.setText(member.getNickname());
        } else {
            loginIM(false);
        }
    }

    private void wechatLogin() {
        // If WeChat is not installed, the user is told so and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShort("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests user-info authorisation. The state value is echoed back with
        // the auth result.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        wxApi.sendReq(req);
    }

    private void sendSMS() {
        // The number is captured at send time so the code panel shows exactly the number the SMS
        // went to.
        final String phone = editPhoneEt.getText().toString();
        RemoteService.getInstance().loginSMSSend(phone, new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                // Panels switch and the countdown starts only after the server accepts the send.
                editPhoneRl.setVisibility(View.GONE);
                yzmRl.setVisibility(View.VISIBLE);
                phoneShowTv.setText(phone);
                startCountTime();
                yzmFocus(0);
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShort("验证码发送失败");
            }
        });
    }

    /**
     * 重新发送倒计时60秒
     */
    private void startCountTime() {
        if (countTime != null) {
            countTime.cancel();
        }
        countTimeTv.setEnabled(false);
        // 60 seconds in 1-second ticks. The label shows whole seconds, e.g. 45200 ms left gives
        // "(45)".
        countTime = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countTimeTv.setText("(" + (millisUntilFinished / 1000) + ")");
            }

            @Override
            public void onFinish() {
                countTimeTv.setEnabled(true);
                countTimeTv.setText(R.string.hqyzm);
                // Resetting to null tells onDestroy and the next startCountTime that no timer is
                // running.
                countTime = null;
            }
        }.start();
    }

    private String getSMSCode() {
        StringBuilder code = new StringBuilder();
        for (EditText et : yzmEts) {
            code.append(et.getText().toString());
        }
        // Joins the boxes in order. "1", "2", "", "4" gives "124"; its length is 3, so login stays
        // disabled.
        return code.toString().trim();
    }

    /**
     * 验证码输入框焦点，四位填满才能登录
     */
    private void yzmFocus(int index) {
        for (int i = 0; i < yzmLines.length; i++) {
            // Only the active box's underline is blue; the rest are grey.
            yzmLines[i].setBackgroundColor(getResources().getColor(i == index ? R.color.colorBlue : R.color.grayd7d7d7));
        }
        yzmEts[index].requestFocus();
        // Puts the cursor after any existing digit, so typing appends.
        yzmEts[index].setSelection(yzmEts[index].getText().length());
        String code = getSMSCode();
        if (code.length() > 0) {
            yzmToastTv.setVisibility(View.GONE);
        }
        // Login is enabled only when the joined code length equals the box count, which is 4.
        loginRegisterBt.setEnabled(code.length() == yzmEts.length);
    }

    /**
     * 每格一位：输入后跳到下一格，删空后回到上一格
     */
    private class YzmWatcher implements TextWatcher {
        private final int index;

        YzmWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing into a box that already holds "3" yields "37". Keeping the substring from
            // index 1 leaves "7". The setText call fires this watcher again with length 1, which
            // then moves focus.
            if (s.length() > 1) {//多于一个字符时去掉第一个字符
                yzmEts[index].setText(s.toString().substring(1));
            } else if (s.length() == 1) {
                // Moves to the next box. The last box stays put: index 3 gives min(4, 3) = 3.
                yzmFocus(Math.min(index + 1, yzmEts.length - 1));
            } else if (index > 0) {
                // Clearing a box moves back one. The first box has nowhere to go, so focus stays.
                yzmFocus(index - 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void selectSex(String sex) {
        this.sex = sex;
        // The selected state drives the chosen look of the two rows.
        boyRl.setSelected(sex.equals("1"));
        girlRl.setSelected(sex.equals("2"));
    }

    private void selectPhoto() {
        // The first action opens the gallery. The second requests the camera permission and, only
        // if it is granted, starts the capture.
        new SelectPhotoDialog(this).showPayType("相册", "拍照", () -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQ_PICK);
        }, () -> AndPermission.with(this).permission(Manifest.permission.CAMERA)
                .rationale(new DefaultRationale())
                .onGranted(permissions -> startTakePhoto())
                .start());
    }

    private void startTakePhoto() {
        // Written to shared external storage, which relies on the WRITE_EXTERNAL_STORAGE
        // permission requested in checkPermission.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mimi/Camera/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name carries a timestamp to the second, so successive captures do not overwrite
        // each other.
        File out = new File(dir, "temp_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
        cameraPath = out.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT <= 23) {
            uri = Uri.fromFile(out);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "ccc.ooo.cn.yiyapp.fileprovider", out);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the previous avatarPath and preview untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_PICK && data != null) {
            avatarPath = MyUtils.getRealPathFromUri(this, data.getData());
        } else if (requestCode == REQ_CAMERA) {
            avatarPath = cameraPath;
        } else {
            return;
        }
        // Shows the chosen image as a circular preview in the avatar view.
        Glide.with(this).load(avatarPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImg);
    }

    /**
     * 完善资料：先上传头像，再提交资料
     */
    private void completeInfo() {
        if (StringUtils.isEmpty(nikeNameEt.getText().toString().trim())) {
            ToastUtils.showShort("请输入昵称");
            return;
        }
        if (StringUtils.isEmpty(sex)) {
            ToastUtils.showShort("请选择性别");
            return;
        }
        if (StringUtils.isEmpty(avatarPath)) {
            // With no new photo, the logged-in member's current avatar URL is submitted unchanged.
            registerInfo(AppContext.getMemberBean().getAvatar());
            return;
        }
        // The upload is asynchronous. The profile is submitted only once the upload returns a URL;
        // a failure just shows a toast.
        UploadTencent.getInstance().uploadPhoto(avatarPath, new UploadListener() {
            @Override
            public void onSuccess(String url) {
                registerInfo(url);
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShort("头像上传失败");
            }
        });
    }

    private void registerInfo(String avatar) {
        // Age, height and address are sent as the text views currently display them, with the
        // three address parts joined by spaces.
        RemoteService.getInstance().registerInfo(avatar, nikeNameEt.getText().toString().trim(), ageTv.getText().toString(),
                heightTv.getText().toString(), addressTv.getText().toString(), sex, new HttpDataCallback() {
                    @Override
                    public void onResult(Result result) {
                        if (isFinishing()) {
                            return;
                        }
                        // The server's updated member is saved before loginIM, which reads it back
                        // for the IM profile.
                        AppContext.setMemberBean((MemberBean) result.getDatas());
                        loginIM(true);
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showShort("提交失败，请重试");
                    }
                });
    }

    /**
     * 登录腾讯云（同时登录IM），注册后把昵称、头像、性别写进IM资料，再进入主页。
     * 登录失败也进入主页，MainActivity.loginTrtc 会再次登录。
     */
    private void loginIM(final boolean fromRegister) {
        final MemberBean member = AppContext.getMemberBean();
        //与 MainActivity 相同的 SDKAppID / accountType（占位）
        ILiveSDK.getInstance().initSdk(AppContext.getContext(), 0, 0);
        // Logs in with the saved member's id and signature, passing an empty third argument.
        ILiveLoginManager.getInstance().iLiveLogin(member.getMember_id(), member.getSig(), "", new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // A returning member goes straight to the main screen without touching the IM
                // profile.
                if (!fromRegister) {
                    toMain(false);
                    return;
                }
                TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
                param.setNickname(member.getNickname());
                param.setFaceUrl(member.getAvatar());
                // Sex "1" maps to male; any other value maps to female.
                param.setGender(member.getSex().equals("1") ? TIMFriendGenderType.Male : TIMFriendGenderType.Female);
                TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.e("modifyProfile failed: " + code + " desc" + desc);
                        // A failed profile update still opens the main screen; the error is only
                        // logged.
                        toMain(true);
                    }

                    @Override
                    public void onSuccess() {
                        toMain(true);
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.e("iLiveLogin failed: " + module + " " + errCode + " " + errMsg);
                toMain(fromRegister);
            }
        });
    }

    private void toMain(boolean fromRegister) {
        // Guards against the asynchronous callbacks arriving after the activity is already
        // finishing.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (fromRegister) {
            // Marks the launch as coming from registration through the "jump_type" extra.
            intent.putExtra("jump_type", "from_register");
        }
        startActivity(intent);
        // Finishing removes the login screen from the back stack.
        finish();
    }
}
