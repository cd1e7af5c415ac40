/*
 * Opens the launcher activity, LoginActivity, under Robolectric with two storage and phone
 * permissions granted. It then lets the main looper run three simulated seconds and prints the
 * activity's name, the backend URL from AppConfig, and every visible non-empty text in the
 * window's view tree, depth first.
 */
package ccc.ooo.cn.yiyapp;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (see README): opens the launcher, LoginActivity, against the backend
 * named by -Dyiyapp.main_url and prints what its first screen shows after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // idleFor moves the looper's fake clock forward three seconds and runs each task due in
        // that span, so screens posted with a delay are on display before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("== " + activity.getClass().getSimpleName() + " (backend " + AppConfig.getMainURL() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE (INVISIBLE or GONE) hides its whole subtree, so returning
        // here also skips all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so they are printed too, each tagged with its
        // own class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order and recursively, so texts print in layout order,
            // parents before their children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
