/*
 * Shows a full-screen notice as soon as it is constructed, with its content chosen by Type.
 * Type.voice hides the ll_video section and shows ll_voice. Type.video leaves both sections as the
 * layout declares them. Both bt_sure and bt_sure2 only close the window held in mPopupWindow,
 * which is created and shown at the end of the constructor.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;

public class RuleToastPopup extends PopupWindow {

    private PopupWindow mPopupWindow;
    private View view;

    public RuleToastPopup(Context context, Type mType) {

        view = LayoutInflater.from(context).inflate(R.layout.popup_rule_toast, null);

        // An empty listener makes this layout clickable, so taps on it are consumed and do
        // nothing.
        RelativeLayout button = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Only voice changes visibility. Any other value, including video, keeps whatever
        // visibility the layout file gives each section.
        if (mType==Type.voice){

            LinearLayout ll_video = view.findViewById(R.id.ll_video);
            ll_video.setVisibility(View.GONE);

            LinearLayout ll_voice = view.findViewById(R.id.ll_voice);
            ll_voice.setVisibility(View.VISIBLE);

        }

        TextView bt_sure = view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // A second confirm button that closes the popup the same way bt_sure does.
        TextView bt_sure2 = view.findViewById(R.id.bt_sure2);
        bt_sure2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        //View当前PopupWindow的宽和高
        mPopupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        //设置可以触摸弹出框以外的区域
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置PopupWindow关闭监听
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * Selects which section of the notice is visible; only voice is tested for.
     */
    public enum Type{
        video,voice
    }

}
