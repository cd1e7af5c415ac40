/*
 * Builds and immediately shows a centred two-button prompt with a caller-supplied title, message
 * and button labels, creating a new Dialog on every showPayType call. When ifForce is true, the
 * back key cannot cancel the dialog, so the buttons are the only way out. The left button
 * dismisses the dialog before invoking its callback. The right button only invokes its callback
 * and passes it the still-open dialog, so that callback decides whether to close it.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.DialogCallBackDialog;

public class UpdateVersionDialog {
    Dialog bottomDialog;

    Context context;

    boolean ifForce = false;

    public UpdateVersionDialog(Context context) {
        this.context = context;
    }

    /**
     * Both callbacks are invoked on click without a null check, so callers must pass non-null
     * listeners.
     */
    public void showPayType(boolean ifForce, String title, String tipContext, String leftbutTxt, String rightButTxt, final DialogCallBackDialog oneDialogCallBackDialog, final DialogCallBackDialog twoDialogCallBackDialog) {
        this.ifForce = ifForce;

        bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ordinary, null);
        bottomDialog.setContentView(contentView);
        if (ifForce) {
            bottomDialog.setCancelable(false);
        }
        TextView tv_title = contentView.findViewById(R.id.title);
        TextView but_left = contentView.findViewById(R.id.left);
        TextView but_right = contentView.findViewById(R.id.right);
        TextView but_tip_context = contentView.findViewById(R.id.tip_context);
        tv_title.setText(title);
        but_tip_context.setText(tipContext);
        but_left.setText(leftbutTxt);
        but_right.setText(rightButTxt);

        but_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                oneDialogCallBackDialog.onCallBack(bottomDialog);
            }
        });

        but_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoDialogCallBackDialog.onCallBack(bottomDialog);
            }
        });

        // The width is forced to the full screen width even though the window is centred.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        bottomDialog.getWindow().setGravity(Gravity.CENTER);
        bottomDialog.show();
    }
}
