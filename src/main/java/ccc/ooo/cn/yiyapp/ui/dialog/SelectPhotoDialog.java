/*
 * Shows a bottom sheet with two caller-labelled options and a cancel row. Each option dismisses
 * the sheet and runs its own callback, while cancel only dismisses it.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;

//拍照提示弹窗
public class SelectPhotoDialog {
    Dialog bottomDialog;
    Context context;

    public SelectPhotoDialog(Context context) {
        this.context = context;
    }

    /**
     * Both callbacks must be non-null because they are called directly. The option rows and the
     * divider are made visible on each call, whatever their state in the layout.
     */
    public void showPayType(String oneString, String twoString, DialogCallBack oneDialogCallBack, DialogCallBack twoDialogCallBack) {
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_avatar, null);
        bottomDialog.setContentView(rootView);
        TextView one_text = rootView.findViewById(R.id.one_text);
        TextView two_text = rootView.findViewById(R.id.two_text);
        ImageView line = rootView.findViewById(R.id.line);
        one_text.setVisibility(View.VISIBLE);
        two_text.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        TextView cancel_text = rootView.findViewById(R.id.cancel_text);
        one_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // Runs after the dismiss, so the callback can open another screen without this
                // sheet still showing.
                oneDialogCallBack.onCallBack();
            }
        });
        two_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                twoDialogCallBack.onCallBack();
            }
        });
        one_text.setText(oneString);
        two_text.setText(twoString);
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        // Makes the sheet fill the display width, then anchors it to the bottom with the slide
        // animation style.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(layoutParams);

        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }


}
