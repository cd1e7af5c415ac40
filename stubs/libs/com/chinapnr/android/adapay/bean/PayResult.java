/*
 * Stand-in for the AdaPay payment SDK (com.chinapnr.android.adapay).
 */
package com.chinapnr.android.adapay.bean;

/**
 * Stand-in for AdaPay's PayResult: the answer to one payment.
 */
public class PayResult {

    private final String resultCode;
    private final String resultMsg;

    public PayResult(String resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
