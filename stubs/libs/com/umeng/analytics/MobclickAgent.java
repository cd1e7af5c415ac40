/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics).
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics' MobclickAgent: no analytics service; errors go to the log.
 */
public class MobclickAgent {

    public static void reportError(Context context, Throwable e) {
        Log.w("MobclickAgent", "reported error", e);
    }
}
