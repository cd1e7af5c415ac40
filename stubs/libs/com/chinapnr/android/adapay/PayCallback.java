/*
 * Stand-in for the AdaPay payment SDK (com.chinapnr.android.adapay).
 */
package com.chinapnr.android.adapay;

import com.chinapnr.android.adapay.bean.PayResult;

/**
 * Stand-in for AdaPay's PayCallback.
 */
public interface PayCallback {

    void onPayment(PayResult payResult);
}
