/*
 * Shows a full-screen dialog in which the user types one tag and submits it to a PopupListener,
 * and it appears as soon as the object is constructed. Every control acts on the inner
 * mPopupWindow built from the inflated layout, and that inner window is what appears on screen.
 * Tapping the backdrop, the close button or a successful submit each dismiss it. The submit
 * handler reads et_input only at click time, after the constructor has assigned it further down.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.utils.CharInputFilter;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

public class AddTagPopup extends PopupWindow {

    private PopupWindow mPopupWindow;
    private View view;
    private final Context mContext;
    private final EditText et_input;

    public AddTagPopup(Context context, PopupListener listener) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.popup_add_tag, null);
        RelativeLayout popup_untouch_rl = view.findViewById(R.id.popup_untouch_rl);
        popup_untouch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        RelativeLayout bt_close = view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        Button bt_submit = view.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StringUtils.isEmpty rejects only null or zero-length text, so a tag made only of
                // spaces passes through to the listener unchanged.
                if (StringUtils.isEmpty(et_input.getText().toString())) {
                    ToastUtils.showShort(R.string.srbnwk);
                    return;
                }
                // With no listener the typed text is dropped, but the window still closes.
                if (listener != null) {
                    listener.onResult(et_input.getText().toString());
                }
                mPopupWindow.dismiss();
            }
        });
        et_input = view.findViewById(R.id.et_input);
        // setFilters replaces any filters declared in the layout, so the tag filter is the only
        // one on this field.
        et_input.setFilters(new InputFilter[]{CharInputFilter.tagInputFilter()});

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置popWindow可获取焦点
        mPopupWindow.setFocusable(true);
        // 设置popWindow外部可触摸
        mPopupWindow.setOutsideTouchable(true);

        // Setting a background drawable lets outside touches and the back key dismiss the window,
        // and zero alpha keeps that background invisible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 当弹出的popWin消失时触发
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // The constructor shows the window itself, centred, so callers only construct it and there
        // is no separate show step.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
