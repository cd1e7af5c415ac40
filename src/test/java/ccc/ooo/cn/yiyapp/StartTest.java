package ccc.ooo.cn.yiyapp;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ccc.ooo.cn.yiyapp.server.BackendServer;
import ccc.ooo.cn.yiyapp.ui.view.BottomBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: LoginActivity, phone login against the backend stand-in, MainActivity with its four tabs. */
public class StartTest extends AppTestCase {

    @Test
    public void phoneLoginReachesMainWithFourTabs() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 引导页 -> 跳过 -> 同意协议
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_banner).getVisibility());
        click(login, R.id.bt_jump);
        PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        agreement.getContentView().findViewById(R.id.yes_action).performClick();

        click(login, R.id.phone_login_bt);
        ((EditText) login.findViewById(R.id.edit_phone_et)).setText("13800000001");
        click(login, R.id.edit_phone_next_bt);
        waitUntil(() -> login.findViewById(R.id.yzm_rl).getVisibility() == View.VISIBLE);
        String code = BackendServer.getLastSmsCode();
        int[] boxes = {R.id.yzm_et1, R.id.yzm_et2, R.id.yzm_et3, R.id.yzm_et4};
        for (int i = 0; i < 4; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        click(login, R.id.login_register_bt);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", AppContext.getMemberBean().getMember_id());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BottomBar bar = main.findViewById(R.id.bottomBar);
        assertNotNull(bar);
        assertEquals(4, bar.getChildCount());
        for (int i = 0; i < 4; i++) {
            bar.getItem(i).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
