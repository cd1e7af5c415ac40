/*
 * Shows a full-screen popup as soon as it is constructed, where the user edits a text stored under
 * the "hi_content" property of AppContext. The field starts with the stored value. Confirming
 * saves any non-empty input, passes it to the optional listener and closes the popup. The class
 * extends PopupWindow, but the window on screen is a separate PopupWindow built in the constructor
 * and kept in mPopupWindow, which the click handlers close.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.PopupListener;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

public class HiSetPopup extends PopupWindow {

    private final EditText et_input;
    /**
     * The window on screen. It is assigned near the end of the constructor, and the handlers
     * registered earlier read it only when clicked, by which time it is set.
     */
    private PopupWindow mPopupWindow;
    private View view;

    public HiSetPopup(Context context, PopupListener listener) {

        view = LayoutInflater.from(context).inflate(R.layout.popup_hi_set, null);

        RelativeLayout button = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        // An empty listener makes this layout clickable, so taps on it are consumed here and do
        // nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageView bt_close = (ImageView) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        // With no listener, the confirm button gets the label from R.string.quedingshezhi; the
        // text is saved either way.
        if (listener==null){
            bt_sure.setText(context.getString(R.string.quedingshezhi));
        }
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input shows a toast and returns without saving, leaving the popup open.
                // For example, "" keeps it open, while "hello" is saved, sent to the listener and
                // the popup closes.
                if (StringUtils.isEmpty(et_input.getText().toString())){
                    ToastUtils.showShort(R.string.nrbnwk);
                    return;
                }

                AppContext.getInstance().setProperties("hi_content",et_input.getText().toString());

                if (listener!=null){
                    listener.onResult(et_input.getText().toString());
                }
                mPopupWindow.dismiss();
            }
        });

        et_input = view.findViewById(R.id.et_input);
        // Prefilled from the same property the confirm button writes, so reopening shows the last
        // saved text.
        et_input.setText(AppContext.getInstance().getProperties("hi_content"));

        //View当前PopupWindow的宽和高
        mPopupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        // Lets the soft keyboard appear for the text field, and ADJUST_RESIZE resizes the window
        // to make room for it.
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


}
