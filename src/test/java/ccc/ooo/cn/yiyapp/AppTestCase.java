package ccc.ooo.cn.yiyapp;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free port and the app's
 * main URL setting points at it; helpers wait for the app's asynchronous work on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
        server.start(0);
        System.setProperty("yiyapp.main_url", "http://localhost:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Lets the app's requests still under way answer now: within this test, not in the next one. */
    @After
    public void settleRequests() {
        ThreadPoolExecutor pool;
        try {
            Field field = RemoteService.class.getDeclaredField("executor");
            field.setAccessible(true);
            pool = (ThreadPoolExecutor) field.get(RemoteService.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (20 s at most: CI machines may be busy). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    /** Logs a seeded member in by phone as the app does (SMS code from the stand-in's console) and stores it. */
    public static MemberBean login(String phone) {
        final Result[] out = new Result[2];
        RemoteService.getInstance().loginSMSSend(phone, new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                out[1] = result;
            }

            @Override
            public void onError(String error) {
                fail("no SMS code: " + error);
            }
        });
        waitUntil(() -> out[1] != null);
        RemoteService.getInstance().loginByPhone(phone, BackendServer.getLastSmsCode(), new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                out[0] = result;
            }

            @Override
            public void onError(String error) {
                fail("login refused: " + error);
            }
        });
        waitUntil(() -> out[0] != null);
        MemberBean member = (MemberBean) out[0].getDatas();
        AppContext.setMemberBean(member);
        return member;
    }

    /** Text of the latest toast: the app's toasts (ToastUtils) carry their text in a view of their own. */
    public static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        if (latest == null) {
            return null;
        }
        if (latest.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) latest.getView().findViewById(android.R.id.message)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
