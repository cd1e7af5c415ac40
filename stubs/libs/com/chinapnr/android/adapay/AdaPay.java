/*
 * Stand-in for the AdaPay payment SDK (com.chinapnr.android.adapay).
 */
package com.chinapnr.android.adapay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chinapnr.android.adapay.bean.PayResult;

/**
 * Stand-in for the AdaPay payment SDK. No payment service is reached: every payment is answered
 * on the main thread as not paid ("cancelled"). Only a test may make it answer paid, through
 * setTestPaid.
 */
public class AdaPay {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static volatile boolean sTestPaid;

    /** 只给测试用：让之后的支付回答已支付（true）或未支付（false） */
    public static void setTestPaid(boolean paid) {
        sTestPaid = paid;
    }

    public static void doPay(Activity activity, int timeout, String payInfo, PayCallback callback) {
        PayResult result = sTestPaid ? new PayResult("succeeded", "支付成功") : new PayResult("cancelled", "支付未完成");
        HANDLER.post(() -> callback.onPayment(result));
    }
}
