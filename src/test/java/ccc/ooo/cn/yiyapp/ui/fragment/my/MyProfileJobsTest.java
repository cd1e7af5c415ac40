package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import me.yokeyword.fragmentation.SupportFragment;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.AppTestCase;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MBaseInfo;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.MyInfo;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.fragment.my.setting.SystemSetupFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.CashSettingFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.WalletGirlFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.view.BottomBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs P1-P7: the My tab and the profile screens it opens. */
public class MyProfileJobsTest extends AppTestCase {

    private MainActivity main;

    /** Logs the member in, starts MainActivity and opens the fourth tab. */
    private MyTabFragment openMyTab(String phone) {
        MemberBean loggedIn = login(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((BottomBar) main.findViewById(R.id.bottomBar)).getItem(3).performClick();
        MyTabFragment tab = main.findFragment(MainFragment.class).findChildFragment(MyTabFragment.class);
        waitUntil(() -> AppContext.getMemberBean() != loggedIn);
        return tab;
    }

    private void tap(MyTabFragment tab, int id) {
        tab.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a row of the tab, checks the screen it opens and goes back. */
    private void opens(MyTabFragment tab, int id, Class<? extends SupportFragment> screen) {
        tap(tab, id);
        assertNotNull(main.findFragment(screen));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member as the backend now has it. */
    private static MemberBean serverMe() {
        MyInfo[] out = new MyInfo[1];
        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                out[0] = (MyInfo) result.getDatas();
            }

            @Override
            public void onError(String error) {
            }
        });
        waitUntil(() -> out[0] != null);
        return out[0].getMember_info();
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
        assertEquals("0", serverMe().getText_fee());
        // 关闭文字聊天
        tap(tab, R.id.text_chat_on_off);
        waitUntil(() -> "0".equals(AppContext.getMemberBean().getMember_config().getIs_message()));
        assertEquals(main.getString(R.string.gbhdnjbzsdwzlt), text(popup(), R.id.tv_toast));
        assertEquals("0", serverMe().getMember_config().getIs_message());

        opens(tab, R.id.who_look_me_bt, LookLikeListFragment.class);
        opens(tab, R.id.tuiguang_bt, ShareAppFragment.class);
        opens(tab, R.id.yaoqingnvshen_bt, ShareGodFragment.class);
        opens(tab, R.id.income_money_and_candy_bt, WalletGirlFragment.class);
        opens(tab, R.id.bangding_bt, CashSettingFragment.class);
        opens(tab, R.id.xitong_bt, SystemSetupFragment.class);
        tap(tab, R.id.kefu_bt);
        assertEquals("customer001", shadowOf(main).getNextStartedActivity().getStringExtra("identify"));
    }

    @Test
    public void editProfileUploadsEverythingThenSaves() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
        waitUntil(() -> text(v, R.id.tv_nike_name).equals("露露"));
        assertEquals("160cm", text(v, R.id.tv_height));
        assertEquals("21", text(v, R.id.tv_age));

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

        // 头像: 相册 -> 系统裁剪
        press(v, R.id.img_head);
        choose(0);
        pick(image());
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // 照片: 相册加一张, 删掉第一张
        press(v, R.id.bt_add_photo);
        choose(0);
        pick(image());
        RecyclerView photos = v.findViewById(R.id.recy_photo);
        photos.measure(0, 0);
        photos.layout(0, 0, 2000, 300);
        assertEquals(4, photos.getAdapter().getItemCount());
        photos.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        popup().findViewById(R.id.bt_sure).performClick();
        assertEquals(3, photos.getAdapter().getItemCount());

        // 语音介绍: 录音 -> 保存
        press(v, R.id.bt_voice);
        Dialog voice = ShadowDialog.getLatestDialog();
        voice.findViewById(R.id.bt_option).performClick();
        voice.findViewById(R.id.bt_save).performClick();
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
        grid.getChildAt(0).findViewById(R.id.bt_add_videos).performClick();
        pick(video());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(v, R.id.show_videos_num));

        press(v, R.id.bt_save);
        waitUntil(() -> main.findFragment(EditInfoFragment.class) == null);
        MBaseInfo saved = baseInfo();
        assertEquals("露露酱", saved.getNickname());
        assertEquals("170", saved.getHeight());
        assertEquals("只聊有趣的", saved.getSign());
        assertEquals("东城区", saved.getArea());
        assertEquals(3, saved.getPictures().size());
        for (String url : new String[]{saved.getAvatar(), saved.getPictures().get(2), saved.getAudios(),
                saved.getTel_videos().get(0), saved.getShow_videos().get(0)}) {
            assertTrue(url, url.startsWith("http://localhost"));
        }
    }

    private static void press(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a line of the latest bottom dialog (0 album, 1 camera). */
    private static void choose(int line) {
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), line == 0 ? R.id.one_text : R.id.two_text);
    }

    /** Answers the latest startActivityForResult (album, video picker) with this file. */
    private void pick(File file) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File image() throws IOException {
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        write(file);
        return file;
    }

    private static File video() throws IOException {
        File file = File.createTempFile("clip", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        write(file);
        return file;
    }

    private static void write(File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static MBaseInfo baseInfo() {
        Object[] out = new Object[1];
        RemoteService.getInstance().getMemberBaseInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                out[0] = result.getDatas();
            }

            @Override
            public void onError(String error) {
            }
        });
        waitUntil(() -> out[0] != null);
        return (MBaseInfo) out[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
