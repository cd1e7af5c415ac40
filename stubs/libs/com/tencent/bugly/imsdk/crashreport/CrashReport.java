/*
 * Stand-in for the Bugly crash report bundled with the Tencent IM SDK (com.tencent.bugly.imsdk).
 */
package com.tencent.bugly.imsdk.crashreport;

import android.util.Log;

/**
 * Stand-in for the IM SDK's bundled Bugly CrashReport: no crash service; reports go to the log.
 */
public class CrashReport {

    public static void postCatchedException(Throwable thr) {
        Log.w("CrashReport", "caught exception", thr);
    }
}
