package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinapnr.android.adapay.AdaPay;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import ccc.ooo.cn.yiyapp.AppTestCase;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.view.BottomBar;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The My tab's jobs: a member logged in at the backend stand-in, MainActivity, the My tab. */
public abstract class MoneyTestCase extends AppTestCase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    /** Logs the member in, starts MainActivity and opens the My tab. */
    protected MainActivity openMyTab(String phone) {
        login(phone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((BottomBar) main.findViewById(R.id.bottomBar)).getItem(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Logs the member in and opens the wallet from the My tab. */
    protected <T extends Fragment> T openWallet(String phone, Class<T> type) {
        openMyTab(phone);
        tap(main.findViewById(android.R.id.content), R.id.income_money_and_candy_bt);
        return shown(type);
    }

    /** The fragment of that class on the activity's stack once it is shown. */
    protected <T extends Fragment> T shown(Class<T> type) {
        waitUntil(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
            return f != null && f.isResumed() && !f.isHidden() && f.getView() != null;
        });
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** The child page of that exact class (a ViewPager's page) once it has its view. */
    protected static <T extends Fragment> T page(Fragment parent, Class<T> type) {
        Fragment[] out = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (f.getClass() == type && f.getView() != null) {
                    out[0] = f;
                }
            }
            return out[0] != null;
        });
        return type.cast(out[0]);
    }

    /** Sends one request as the member stored in the app and waits for its answer. */
    protected static void call(Consumer<HttpDataCallback> request) {
        boolean[] done = {false};
        request.accept(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
                fail(error);
            }
        });
        waitUntil(() -> done[0]);
    }

    /** The member of that phone gives a gift, as the gift bar does: coins spent, the receiver's cash and records. */
    protected static void giveGift(String phone, String toId, String giftId) {
        login(phone);
        call(cb -> RemoteService.getInstance().giveGift(toId, giftId, "", cb));
    }

    /** The latest popup window's view (null before the first). */
    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : p.getContentView();
    }

    /** Text of a view in the latest popup window (null while there is none). */
    protected static String popupText(int id) {
        View t = popup() == null ? null : popup().findViewById(id);
        return t instanceof TextView ? ((TextView) t).getText().toString() : null;
    }

    /** Has AdaPay answer paid, taps the pay row and, once the app has placed its order, marks it paid at the backend. */
    protected static void payPaid(String memberId, View row) {
        int before = server.orderNumbers(memberId).size();
        AdaPay.setTestPaid(true);
        row.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (server.orderNumbers(memberId).size() == before) {
            assertTrue("no order placed", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
        }
        List<String> orders = server.orderNumbers(memberId);
        server.markPaid(orders.get(orders.size() - 1));
    }

    @After
    public void unpaid() {
        AdaPay.setTestPaid(false);
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
