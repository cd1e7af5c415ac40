/*
 * Robolectric tests of the My tab (bottom-bar item 3) and the screens it opens: summary, prices
 * and switches, profile editing with uploads, beauty settings, the goddess application, real-name
 * certification, the visitor/fan/follow lists and sharing. Each test logs a member in, starts a
 * MainActivity through openMyTab, and taps views, popups and dialogs. It checks what is shown, the
 * toasts, the started intents and the backend, the last through fetch. Every started controller is
 * kept in started so reset can destroy it, and reset also clears RxJava scheduler handlers and
 * restores the yiyapp.main_url property. Some tests point that property at a "/down" path to make
 * requests fail. fetch and uploadsDone turn callback APIs into blocking waits.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.wildma.idcardcamera.camera.CameraActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import me.yokeyword.fragmentation.SupportFragment;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.AppTestCase;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MBaseInfo;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.MyInfo;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.Status;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.http.UploadTencent;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.UploadListener;
import ccc.ooo.cn.yiyapp.ui.fragment.my.setting.SystemSetupFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.CashSettingFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.WalletBoyFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.WalletGirlFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;
import ccc.ooo.cn.yiyapp.ui.view.BottomBar;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.SwipeToLoadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs P1-P7: the My tab and the profile screens it opens. */
public class MyProfileJobsTest extends AppTestCase {

    /**
     * Some tests open the tab for several members in turn, so several MainActivity controllers can
     * be alive at once; all of them are torn down after the test.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void reset() {
        // 关掉本测试的界面, 迟到的回复不再落到下一个测试
        for (ActivityController<MainActivity> activity : started) {
            // The static MainActivity.instance is pointed at each activity just before that
            // activity is paused, stopped and destroyed.
            MainActivity.instance = activity.get();
            activity.pause().stop().destroy();
        }
        // Removes the TestScheduler handlers that
        // certificationChecksFormAndStopsWaitingForFailedCards installs, so later tests get the
        // normal computation and io schedulers.
        RxJavaPlugins.reset();
        // Restores the backend address even when a test failed before putting back its "/down"
        // value.
        System.setProperty("yiyapp.main_url", "http://localhost:" + server.getPort());
    }

    /** Logs the member in by phone, starts MainActivity and opens the fourth tab. */
    private MyTabFragment openMyTab(String phone) {
        // login returns the logged-in MemberBean, which the overload below then installs and waits
        // to see refreshed.
        return openMyTab(login(phone));
    }

    /** Starts MainActivity for a logged-in member and opens the fourth tab once its summary is fetched. */
    private MyTabFragment openMyTab(MemberBean member) {
        // an earlier step's summary, answered late, would otherwise be merged into this member
        settleRequests();
        // The member must be in AppContext before the activity is built, since the tab's summary
        // request goes out for whoever is stored there.
        AppContext.setMemberBean(member);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        main = controller.get();
        // Lets two seconds of main-looper time pass so delayed startup work runs before the tab is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((BottomBar) main.findViewById(R.id.bottomBar)).getItem(3).performClick();
        MyTabFragment tab = main.findFragment(MainFragment.class).findChildFragment(MyTabFragment.class);
        // the refreshed summary of this member, not a late reply for the member of an earlier step
        waitUntil(() -> AppContext.getMemberBean() != member && member.getMember_id().equals(AppContext.getMemberBean().getMember_id()));
        return tab;
    }

    private void tap(MyTabFragment tab, int id) {
        tab.getView().findViewById(id).performClick();
        // Idling runs whatever the click posted, so the caller can assert on its result right
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View popup() {
        // Precondition: a popup must already have been shown. getLatestPopupWindow returns null
        // before the first one, and this helper does not check for that.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a row of the tab, checks the screen it opens and goes back. */
    private void opens(MyTabFragment tab, int id, Class<? extends SupportFragment> screen) {
        // Checks that the row pushed the screen, then goes back and idles so the tab is on top
        // again for the next row.
        tap(tab, id);
        assertNotNull(main.findFragment(screen));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myTabShowsSummaryAndSetsPricesAndSwitches() {
        MyTabFragment tab = openMyTab("13800000002");
        View v = tab.getView();
        assertEquals("思思", text(v, R.id.nike_name));
        assertEquals("ID:10002", text(v, R.id.member_id));
        assertEquals(View.VISIBLE, v.findViewById(R.id.yaoqingnvshen_bt).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.meiyan_bt).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.shiming_bt).getVisibility());
        assertEquals("3", text(v, R.id.tv_text_free));

        // 私信价格: 选择器默认第一项(免费) -> 确定
        tap(tab, R.id.bt_chat_free);
        popup().findViewById(R.id.sure_bt).performClick();
        waitUntil(() -> text(v, R.id.tv_text_free).equals(main.getString(R.string.mianfei)));
        // me() re-reads the member from the backend, so the assertion checks the saved value and
        // not only the label.
        assertEquals("0", me().getText_fee());
        // 关闭文字聊天
        tap(tab, R.id.text_chat_on_off);
        // Waits on the local member's config, which changes only once the switch request has been
        // answered.
        waitUntil(() -> "0".equals(AppContext.getMemberBean().getMember_config().getIs_message()));
        assertEquals(main.getString(R.string.gbhdnjbzsdwzlt), text(popup(), R.id.tv_toast));
        assertEquals("0", me().getMember_config().getIs_message());
        // 连点两下视频开关, 两次都发"关": 本地也停在关
        View video = v.findViewById(R.id.video_chat_on_off);
        video.performClick();
        // runOneTask runs a single posted task, so the second click lands while the first request
        // is still in flight. settleRequests then waits for both before the backend copy and the
        // local copy are compared.
        shadowOf(Looper.getMainLooper()).runOneTask();
        video.performClick();
        settleRequests();
        assertEquals("0", me().getMember_config().getIs_video());
        assertEquals("0", AppContext.getMemberBean().getMember_config().getIs_video());

        opens(tab, R.id.who_look_me_bt, LookLikeListFragment.class);
        opens(tab, R.id.tuiguang_bt, ShareAppFragment.class);
        opens(tab, R.id.yaoqingnvshen_bt, ShareGodFragment.class);
        opens(tab, R.id.income_money_and_candy_bt, WalletGirlFragment.class);
        opens(tab, R.id.bangding_bt, CashSettingFragment.class);
        opens(tab, R.id.xitong_bt, SystemSetupFragment.class);
        tap(tab, R.id.kefu_bt);
        // The support row starts an activity whose "identify" extra names the support account,
        // customer001.
        assertEquals("customer001", shadowOf(main).getNextStartedActivity().getStringExtra("identify"));
    }

    @Test
    public void myTabShapesByMemberAndKeepsGuestsOut() {
        // 非女神设置价格: 提示 -> 成为女神
        MyTabFragment tab = openMyTab("13800000004");
        tap(tab, R.id.bt_video_free);
        // bt_sure in the prompt popup leads straight to BecomeGodFragment.
        assertEquals("请申请女神认证，才可设置视频价格", text(popup(), R.id.tv_content));
        popup().findViewById(R.id.bt_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findFragment(BecomeGodFragment.class));

        // 男会员: 金币, VIP 标, 无价格按钮
        tab = openMyTab("13900000007");
        View v = tab.getView();
        assertEquals("金币", text(v, R.id.candy_tv));
        assertEquals("2000", text(v, R.id.candy_amount));
        // Compares the resource id the background drawable was created from, which Robolectric's
        // drawable shadow records.
        assertEquals(R.mipmap.my_vip_x, shadowOf(v.findViewById(R.id.boy_vip_img).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, v.findViewById(R.id.bt_chat_free).getVisibility());
        for (int girlsRow : new int[]{R.id.chengweinvshen_bt, R.id.yaoqingnvshen_bt, R.id.meiyan_bt}) {
            assertEquals(View.GONE, v.findViewById(girlsRow).getVisibility());
        }
        opens(tab, R.id.shengjivip_bt, VipCenterFragment.class);
        opens(tab, R.id.income_money_and_candy_bt, WalletBoyFragment.class);

        // 游客: 不能实名认证, 不能成为女神
        tab = openMyTab((MemberBean) fetch(cb -> RemoteService.getInstance().loginByUUID("device-guest-1", cb)));
        tap(tab, R.id.shiming_bt);
        assertEquals("请通过微信或手机号登录,才可以实名认证", toast());
        tap(tab, R.id.chengweinvshen_bt);
        assertEquals("请通过微信或手机号登录,才可以成为女神", toast());
        // Both refused taps only toast, so neither CertificationFragment nor BecomeGodFragment is
        // pushed.
        assertNull(main.findFragment(CertificationFragment.class));
        assertNull(main.findFragment(BecomeGodFragment.class));
    }

    @Test
    public void editProfileUploadsEverythingThenSaves() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every MediaPlayer source reports a duration of 3200 ms. The source path is read
        // reflectively, and a missing local file is written first so the recording exists when the
        // app uploads it; remote "http" sources are left alone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // 麦克风: 录音文件由"设备"写下
            File file = new File((String) ReflectionHelpers.getField(source, "dataSource"));
            if (!file.getPath().startsWith("http") && !file.exists()) write(file);
            return new ShadowMediaPlayer.MediaInfo(3200, 0);
        });
        MyTabFragment tab = openMyTab("13800000004");
        tap(tab, R.id.head_img);
        EditInfoFragment edit = main.findFragment(EditInfoFragment.class);
        View v = edit.getView();
        // Waits for the profile to load before reading the labels that depend on it.
        waitUntil(() -> text(v, R.id.tv_nike_name).equals("露露"));
        assertEquals("160cm", text(v, R.id.tv_height));
        assertEquals("21", text(v, R.id.tv_age));

        // With the default selection, each picker's confirm moves height from 160cm to 170cm, age
        // from 21 to 26, and sets a fixed address; the test relies on those defaults.
        press(v, R.id.bt_height);
        popup().findViewById(R.id.sure_bt).performClick();
        assertEquals("170cm", text(v, R.id.tv_height));
        press(v, R.id.bt_age);
        popup().findViewById(R.id.sure_bt).performClick();
        assertEquals("26", text(v, R.id.tv_age));
        press(v, R.id.bt_address);
        popup().findViewById(R.id.sure_bt).performClick();
        assertEquals("北京市 北京市 东城区", text(v, R.id.tv_address));

        press(v, R.id.bt_sign);
        View sign = main.findFragment(EditSignFragment.class).getView();
        ((EditText) sign.findViewById(R.id.et_sign)).setText("只聊有趣的");
        press(sign, R.id.title_right_tv);
        assertEquals("只聊有趣的", text(v, R.id.tv_sign));

        press(v, R.id.bt_nike_name);
        ((EditText) popup().findViewById(R.id.et_input)).setText("露露酱");
        popup().findViewById(R.id.bt_submit).performClick();
        waitUntil(() -> text(v, R.id.tv_nike_name).equals("露露酱"));

        pickAvatar(v);
        // 照片: 相册加一张, 删掉第一张
        press(v, R.id.bt_add_photo);
        choose(0);
        pick(image());
        RecyclerView photos = v.findViewById(R.id.recy_photo);
        // measure(0, 0) passes UNSPECIFIED specs. The 2000x300 layout then makes the RecyclerView
        // create its rows, so the first row's delete button can be clicked.
        photos.measure(0, 0);
        photos.layout(0, 0, 2000, 300);
        // Four photos after the add and three after deleting the first. The saved list below must
        // also hold 3, with the added photo last at index 2.
        assertEquals(4, photos.getAdapter().getItemCount());
        photos.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        popup().findViewById(R.id.bt_sure).performClick();
        assertEquals(3, photos.getAdapter().getItemCount());

        // 语音介绍: 录音 -> 保存
        recordVoice(v);
        // 3200 ms from the media info provider is expected to show as "3``"; the 600 ms case in
        // another test shows "0``".
        waitUntil(() -> text(v, R.id.tv_voice_time).equals("3``"));

        // 通话视频、展示视频各选一个
        press(v, R.id.bt_tel_videos);
        press(main.findFragment(EditTelVideosFragment.class).getView(), R.id.bt_add_videos);
        pick(video());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        press(v, R.id.bt_show_videos);
        RecyclerView grid = main.findFragment(EditShowVideosFragment.class).getView().findViewById(R.id.recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The show-videos grid's first cell holds the add button.
        grid.getChildAt(0).findViewById(R.id.bt_add_videos).performClick();
        pick(video());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(v, R.id.show_videos_num));

        press(v, R.id.bt_save);
        // The edit screen closes only after the uploads and the save have finished, so the backend
        // is read after that.
        waitUntil(() -> main.findFragment(EditInfoFragment.class) == null);
        MBaseInfo saved = fetch(RemoteService.getInstance()::getMemberBaseInfo);
        assertEquals("露露酱", saved.getNickname());
        // The backend keeps height as "170" without the "cm" of the label, and area as the
        // district only.
        assertEquals("170", saved.getHeight());
        assertEquals("只聊有趣的", saved.getSign());
        assertEquals("东城区", saved.getArea());
        assertEquals(3, saved.getPictures().size());
        for (String url : new String[]{saved.getAvatar(), saved.getPictures().get(2), saved.getAudios(),
                saved.getTel_videos().get(0), saved.getShow_videos().get(0)}) {
            assertTrue(url, url.startsWith("http://localhost"));
        }
    }

    @Test
    public void beautyPreviewSettingsAreSaved() {
        MyTabFragment tab = openMyTab("13800000003");
        tap(tab, R.id.meiyan_bt);
        View v = main.findFragment(BeautyFragment.class).getView();
        assertEquals(main.getString(R.string.myykq), text(v, R.id.tv_beauty_status));
        // The status button switches the label between the two status strings, and the camera
        // switch moves ILiveRoomManager to camera 1.
        press(v, R.id.bt_beauty_status);
        assertEquals(main.getString(R.string.myygb), text(v, R.id.tv_beauty_status));
        press(v, R.id.bt_camera_switch);
        assertEquals(1, ILiveRoomManager.getInstance().getCurCameraId());

        // 设置面板: 打开即开美颜, 选第三个滤镜、自然风格、美颜 7
        press(v, R.id.bt_beauty_set);
        // The control row is hidden while the settings panel is open and shown again once it is
        // dismissed.
        assertEquals(View.GONE, v.findViewById(R.id.ll_control).getVisibility());
        assertEquals(main.getString(R.string.myykq), text(v, R.id.tv_beauty_status));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View p = panel.getContentView();
        ((ViewGroup) ((ViewGroup) p.findViewById(R.id.filterPicker)).getChildAt(0)).getChildAt(2)
                .findViewById(R.id.filter_image).performClick();
        // Opens the style choices before picking the natural style.
        press(p, R.id.bt_fengge);
        press(p, R.id.bt_ziran);
        ((SeekBar) p.findViewById(R.id.seekbar_meiyan)).setProgress(7);
        panel.dismiss();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_control).getVisibility());
        press(v, R.id.bt_save);
        assertNull(main.findFragment(BeautyFragment.class));
        AppContext app = AppContext.getInstance();
        assertEquals("", app.getProperties("BeautyIsOff"));
        // The saved values are read back from AppContext properties after bt_save closes
        // BeautyFragment; the third filter is expected to be stored as "4".
        assertEquals("4", app.getProperties("FilterType"));
        assertEquals("1", app.getProperties("BeautyStyle"));
        assertEquals("7", app.getProperties("BeautyLevel"));
    }

    @Test
    public void becomeGoddessReappliesAfterRefusalAndCopiesWechat() {
        // The backend records a refused goddess review for 10006 before login, so the screen opens
        // on the error state.
        server.review("10006", "goddess", false);
        MyTabFragment tab = openMyTab("13800000006");
        tap(tab, R.id.girl_ad_bt);
        View v = main.findFragment(BecomeGodFragment.class).getView();
        waitUntil(() -> v.findViewById(R.id.rl_toast_error).getVisibility() == View.VISIBLE);
        // Re-apply hides the error, and applying shows the done state in place of the application
        // form.
        press(v, R.id.bt_re_apply);
        assertEquals(View.GONE, v.findViewById(R.id.rl_toast_error).getVisibility());
        press(v, R.id.bt_become_god);
        waitUntil(() -> v.findViewById(R.id.rl_toast_done).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.rl_apply).getVisibility());
        press(v, R.id.bt_copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the support WeChat id on the system clipboard and shows a success toast.
        assertEquals("kefu_weixin01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.fuzhichenggong), toast());

        // 回到应用: 重新取状态, 只显示"审核中"
        controller.pause().resume();
        waitUntil(() -> v.findViewById(R.id.rl_toast_review).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.rl_toast_done).getVisibility());
        assertEquals("kefu_weixin01", text(v, R.id.tv_customer_wx1));
    }

    @Test
    public void certificationSubmitsNameIdCardsAndFace() {
        // Camera 0 must be registered as front-facing for the face-photo step of certification.
        addFrontCamera();
        MyTabFragment tab = openMyTab("13800000004");
        tap(tab, R.id.shiming_bt);
        View v = main.findFragment(CertificationFragment.class).getView();
        waitUntil(() -> v.findViewById(R.id.rl_toast_why).getVisibility() == View.VISIBLE);
        press(v, R.id.bt_right_away);
        // bt_right_away opens a confirmation popup before the form can be filled in.
        popup().findViewById(R.id.bt_sure).performClick();
        ((EditText) v.findViewById(R.id.et_name)).setText("王露");
        ((EditText) v.findViewById(R.id.et_number)).setText("11010119990101123X");
        press(v, R.id.bt_next);
        // The card info line joins the name and the number with "、".
        assertEquals("王露、11010119990101123X", text(v, R.id.tv_card_info));
        takeCard(v, R.id.bt_take_front);
        takeCard(v, R.id.bt_take_back);
        assertEquals(View.VISIBLE, v.findViewById(R.id.bt_submit).getVisibility());
        press(v, R.id.bt_submit);
        // 前置摄像头预览 -> 拍脸
        FrameLayout preview = v.findViewById(R.id.fl_camera);
        waitUntil(() -> preview.getChildCount() == 1);
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);
        // The fake holder's callbacks are fired by the test itself, which starts the preview that
        // bt_take_picture needs.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        press(v, R.id.bt_take_picture);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_save_picture).getVisibility());
        press(v, R.id.bt_save);
        waitUntil(() -> v.findViewById(R.id.rl_toast_review).getVisibility() == View.VISIBLE);
        // Submitting sets the backend certification status to "1".
        assertEquals("1", ((Status) fetch(RemoteService.getInstance()::getMemberCertStatus)).getStatus());
    }

    @Test
    public void certificationChecksFormAndStopsWaitingForFailedCards() {
        addFrontCamera();
        TestScheduler clock = new TestScheduler();
        // With TestScheduler installed for both computation and io, work on those schedulers runs
        // only when the test advances the clock with advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        MyTabFragment tab = openMyTab("13900000009");
        tap(tab, R.id.shiming_bt);
        View v = main.findFragment(CertificationFragment.class).getView();
        waitUntil(() -> v.findViewById(R.id.rl_toast_why).getVisibility() == View.VISIBLE);
        // The first tap of select_ll unchecks the agreement so bt_right_away only toasts; the
        // second tap checks it again.
        press(v, R.id.select_ll);
        press(v, R.id.bt_right_away);
        assertEquals("请勾选下方说明才可认证", toast());
        press(v, R.id.select_ll);
        press(v, R.id.bt_right_away);
        popup().findViewById(R.id.bt_sure).performClick();
        EditText name = v.findViewById(R.id.et_name);
        EditText number = v.findViewById(R.id.et_number);
        // Each row holds a name, a number and the string resource name of the expected toast,
        // resolved through getIdentifier: empty name, empty number, then a 10-digit number. The
        // ID-card step must stay hidden in every case.
        String[][] refused = {{"", "", "qtxxm"}, {"小刚", "", "qtxsfzhm"}, {"小刚", "1101011990", "qsrzqdsfzh"}};
        for (String[] form : refused) {
            name.setText(form[0]);
            number.setText(form[1]);
            press(v, R.id.bt_next);
            assertEquals(main.getString(main.getResources().getIdentifier(form[2], "string", main.getPackageName())),
                    toast());
            assertEquals(View.GONE, v.findViewById(R.id.rl_id_card).getVisibility());
        }
        // An 18-character number passes and moves on to the ID-card step.
        number.setText("110101199001011234");
        press(v, R.id.bt_next);

        // 身份证两面都没传上: 等约 11 秒后提示一次, 回到拍身份证, 不再轮询
        String backend = System.getProperty("yiyapp.main_url");
        // Appending "/down" to the backend address makes the card uploads fail, as the tpscsb
        // toast below expects.
        System.setProperty("yiyapp.main_url", backend + "/down");
        takeCard(v, R.id.bt_take_front);
        takeCard(v, R.id.bt_take_back);
        // Uploads run one at a time in order, so waiting for one more upload means both card
        // uploads have answered.
        uploadsDone();
        assertEquals(main.getString(R.string.tpscsb), toast());
        System.setProperty("yiyapp.main_url", backend);
        press(v, R.id.bt_submit);
        press(v, R.id.bt_save);
        // Advancing the test clock 12 s passes the wait of about 11 s. The idle loop then delivers
        // the main-thread toast and the return to the ID-card step.
        clock.advanceTimeBy(12, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("身份证正反面都上传失败，请确保网络可用，然后重新拍摄", toast());
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_id_card).getVisibility());
        // The toast count is taken here; 3 more seconds adding no toast shows that polling has
        // stopped.
        int toasts = ShadowToast.shownToastCount();
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // 重拍后地址到了, 也不会自己提交
        takeCard(v, R.id.bt_take_front);
        takeCard(v, R.id.bt_take_back);
        uploadsDone();
        // Even after the retaken cards upload, 5 more seconds bring no toast and the status stays
        // "0", so nothing is submitted on its own.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("0", ((Status) fetch(RemoteService.getInstance()::getMemberCertStatus)).getStatus());

        // 审核没通过: 重新认证直接填表
        server.review("10008", "cert", false);
        tab = openMyTab("13900000008");
        tap(tab, R.id.shiming_bt);
        View rejected = main.findFragment(CertificationFragment.class).getView();
        waitUntil(() -> rejected.findViewById(R.id.rl_toast_error).getVisibility() == View.VISIBLE);
        press(rejected, R.id.bt_re_certification);
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.rl_edit_info).getVisibility());
    }

    @Test
    public void lookLikeListPagesAndOpensDetail() {
        // 21 guests, visitor-0 to visitor-20, each open 10001's main page, so the visitors list
        // holds 21 entries.
        for (int i = 0; i < 21; i++) {
            String device = "visitor-" + i;
            AppContext.setMemberBean(fetch(cb -> RemoteService.getInstance().loginByUUID(device, cb)));
            fetch(cb -> RemoteService.getInstance().getMemberMainPage("10001", "2", cb));
        }
        MyTabFragment tab = openMyTab("13800000001");
        tap(tab, R.id.who_look_me_bt);
        View v = main.findFragment(LookLikeListFragment.class).getView();
        RecyclerView rows = v.findViewById(R.id.swipe_target);
        // The first page holds 20 rows. One load-more brings the 21st, and a further load-more
        // only toasts "到底啦！".
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_list).getVisibility());
        SwipeToLoadLayout layout = v.findViewById(R.id.swipeToLoadLayout);
        layout.setLoadingMore(true);
        waitUntil(() -> rows.getAdapter().getItemCount() == 21);
        layout.setLoadingMore(true);
        assertEquals("到底啦！", toast());
        rows.measure(0, 0);
        // Lays the rows out so child 0 exists to be clicked.
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findFragment(UserDetailFragment.class));
    }

    @Test
    public void lookLikeListsLockForNonMembersAndSayWhenEmpty() {
        // 非女神: 谁喜欢我 上锁, 升级去成为女神
        AppContext.setMemberBean(fetch(cb -> RemoteService.getInstance().loginByUUID("fan-of-10004", cb)));
        // A guest follows 10004, so 10004's fan list has a count of 1 while its rows stay locked.
        fetch(cb -> RemoteService.getInstance().changeFollowStatus("10004", cb));
        MyTabFragment tab = openMyTab("13800000004");
        tap(tab, R.id.who_like_me_bt);
        View v = main.findFragment(LookLikeListFragment.class).getView();
        waitUntil(() -> text(v, R.id.tv_num).equals("1"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_hide_list).getVisibility());
        assertEquals(main.getString(R.string.cwnvckxhndr), text(v, R.id.tv_toast_look_like));
        press(v, R.id.bt_upgrade);
        assertNotNull(main.findFragment(BecomeGodFragment.class));

        // 男会员没有关注的人: 提示 + 去找朋友(活跃页)
        tab = openMyTab("13900000010");
        tap(tab, R.id.i_like_who_bt);
        View empty = main.findFragment(LookLikeListFragment.class).getView();
        waitUntil(() -> empty.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
        assertEquals("您当前还没有关注的人", text(empty, R.id.tv_toast));
        press(empty, R.id.bt_find_friends);
        assertNull(main.findFragment(LookLikeListFragment.class));
        // Find-friends pops the list screen and moves the main ViewPager to item 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void shareAppAndInviteGoddesses() {
        // The backend records 10003 as invited by 10001, so the invite grid has one entry.
        server.invited("10001", "10003");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package named com.tencent.mm so the app treats WeChat as installed. Platform
        // 3 has no installed app, so share returns null and the failure toast appears.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MyTabFragment tab = openMyTab("13800000001");
        tap(tab, R.id.tuiguang_bt);
        View app = main.findFragment(ShareAppFragment.class).getView();
        // The VIP title of the share screen is expected to mention 30.
        assertTrue(text(app, R.id.tv_vip_title).contains("30"));
        settleRequests();
        assertNull(share(app, 3));
        assertEquals("失  败没有安装应用", toast());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        tap(tab, R.id.yaoqingnvshen_bt);
        View god = main.findFragment(ShareGodFragment.class).getView();
        RecyclerView grid = god.findViewById(R.id.recy);
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        // 分享信息到了以后, 分享给微信
        settleRequests();
        // The WeChat share text must carry the share page with member_id=10001 and type=2.
        assertTrue(share(god, 1).getStringExtra(Intent.EXTRA_TEXT).contains("/share.html?member_id=10001&type=2"));
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findFragment(UserDetailFragment.class));
    }

    private static void addFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /** Taps share and picks a platform of the board; returns what went to that platform's app. */
    private Intent share(View screen, int platform) {
        press(screen, R.id.bt_share);
        // Clicks entry number platform of the share board, which is the latest AlertDialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(main).getNextStartedActivity();
        // Returns null both when no activity was started and when the started intent has no
        // EXTRA_TEXT, so a missing app and an empty share look the same.
        return sent == null || sent.getStringExtra(Intent.EXTRA_TEXT) == null ? null : sent;
    }

    @Test
    public void editProfileSaveStopsOnFailedUploadOrShortVoice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every source reports 600 ms, which the test expects to show as "0``" and to be refused
        // as too short.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        MyTabFragment tab = openMyTab("13800000002");
        tap(tab, R.id.head_img);
        View v = main.findFragment(EditInfoFragment.class).getView();
        waitUntil(() -> text(v, R.id.tv_nike_name).equals("思思"));
        press(v, R.id.bt_nike_name);
        ((EditText) popup().findViewById(R.id.et_input)).setText("");
        popup().findViewById(R.id.bt_submit).performClick();
        // An empty nickname is refused with the srbnwk toast, and the old name stays.
        assertEquals(main.getString(R.string.srbnwk), toast());
        assertEquals("思思", text(v, R.id.tv_nike_name));
        press(v, R.id.bt_height);
        // The height is changed only locally; because every later save fails, the backend still
        // holds "162" at each check.
        popup().findViewById(R.id.sure_bt).performClick();

        // 头像传不上: 提示, 不保存
        pickAvatar(v);
        String backend = System.getProperty("yiyapp.main_url");
        // With the backend address broken, the avatar upload fails and the save stops at a toast.
        // The address is restored before fetch so the check can reach the backend.
        System.setProperty("yiyapp.main_url", backend + "/down");
        press(v, R.id.bt_save);
        waitUntil(() -> toast() != null);
        System.setProperty("yiyapp.main_url", backend);
        MBaseInfo kept = fetch(RemoteService.getInstance()::getMemberBaseInfo);
        assertEquals("162", kept.getHeight());
        assertNotNull(main.findFragment(EditInfoFragment.class));

        // 不到 1 秒的录音: 不保存
        recordVoice(v);
        waitUntil(() -> text(v, R.id.tv_voice_time).equals("0``"));
        press(v, R.id.bt_save);
        assertEquals("录音时间太短，请重新录制", toast());
        assertEquals("162", ((MBaseInfo) fetch(RemoteService.getInstance()::getMemberBaseInfo)).getHeight());
    }

    /** Voice introduction: record, then save in the recording dialog. */
    private static void recordVoice(View edit) {
        press(edit, R.id.bt_voice);
        Dialog voice = ShadowDialog.getLatestDialog();
        // bt_option and then bt_save in the latest dialog; the recorded duration comes from
        // whatever media info provider the test installed.
        voice.findViewById(R.id.bt_option).performClick();
        voice.findViewById(R.id.bt_save).performClick();
    }

    /** Changes the avatar: album, then the system crop (the test writes the cropped file). */
    private void pickAvatar(View edit) {
        press(edit, R.id.img_head);
        choose(0);
        pick(image());
        // After the album pick, the app starts the system crop intent for a result.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropped file is written to the crop intent's EXTRA_OUTPUT path, and RESULT_OK is
        // returned with null data, so the app must read the output file and not the result intent.
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** Waits until the uploads already asked for have answered (UploadTencent sends one at a time, in order). */
    private static void uploadsDone() {
        boolean[] done = new boolean[1];
        // Success and failure both end the wait; only the fact that this upload answered matters.
        UploadTencent.getInstance().uploadPhoto(image().getPath(), new UploadListener() {
            @Override
            public void onSuccess(String url) {
                done[0] = true;
            }

            @Override
            public void onFail(String msg) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
    }

    /** Photographs one side of the ID card with the card camera and brings the picture back. */
    private void takeCard(View root, int button) {
        press(root, button);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The card camera activity is built from the request intent, and whatever result code and
        // intent it sets are handed back to MainActivity.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        shadowOf(main).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member as the backend now has it. */
    private static MemberBean me() {
        // Reads the member from the realtime-info reply's member_info.
        return ((MyInfo) fetch(RemoteService.getInstance()::getMemberRealtimeInfo)).getMember_info();
    }

    /** Runs a call against the backend stand-in and returns its reply's datas. */
    @SuppressWarnings("unchecked")
    private static <T> T fetch(Consumer<HttpDataCallback> call) {
        Object[] out = new Object[1];
        call.accept(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                // Only the reply's datas are kept, so a reply whose datas are null cannot be told
                // apart from no reply and the wait does not end.
                out[0] = result.getDatas();
            }

            @Override
            public void onError(String error) {
                // Any backend error fails the test with an AssertionError thrown from the
                // callback.
                throw new AssertionError(error);
            }
        });
        waitUntil(() -> out[0] != null);
        return (T) out[0];
    }

    private static void press(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a line of the latest bottom dialog (0 album, 1 camera). */
    private static void choose(int line) {
        // Searches the dialog's decor view: 0 maps to one_text, and any other value maps to
        // two_text.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), line == 0 ? R.id.one_text : R.id.two_text);
    }

    /** Answers the latest startActivityForResult (album, video picker) with this file. */
    private void pick(File file) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File image() {
        return file(".png");
    }

    private static File video() {
        return file(".mp4");
    }

    private static File file(String suffix) {
        // nanoTime in the name keeps every file in the cache directory distinct across calls.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + suffix);
        write(file);
        return file;
    }

    private static void write(File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file gets the same 8x8 PNG bytes whatever its suffix, so the .mp4 files hold
            // PNG data as well.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An IOException becomes an AssertionError so the test fails at once.
            throw new AssertionError(e);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
