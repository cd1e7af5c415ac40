/*
 * Shows a centred dialog with a looping frame animation while work is in progress. A new Dialog is
 * built on each show, and dismiss closes it.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ccc.ooo.cn.yiyapp.R;

public class LoadingDialog {

    Dialog loadingDialog;

    Context context;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * Does nothing before the first show or when the dialog is already hidden.
     */
    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public boolean isShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Returns early while a dialog is showing, so repeated calls never stack; outDismiss decides
     * whether back can cancel it.
     */
    public void showWihtType(boolean outDismiss) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_laoding, null);
        loadingDialog.setContentView(contentView);
        loadingDialog.setCancelable(outDismiss);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.loading_img);
        // 这里修改弹出框的宽
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.show();
        // The animation is set and started only after show, on the image inside the new dialog.
        imageView.setImageResource(R.drawable.anim_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }
}
