/*
 * Stand-in for yanzhenjie's AlertDialog library (com.yanzhenjie:alertdialog).
 */
package com.yanzhenjie.alertdialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for yanzhenjie's AlertDialog: its builder, over Android's android.app.AlertDialog.
 */
public class AlertDialog {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final android.app.AlertDialog.Builder mBuilder;

        private Builder(Context context) {
            mBuilder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder setTitle(int titleId) {
            mBuilder.setTitle(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(textId, listener);
            return this;
        }

        public android.app.AlertDialog show() {
            return mBuilder.show();
        }
    }
}
