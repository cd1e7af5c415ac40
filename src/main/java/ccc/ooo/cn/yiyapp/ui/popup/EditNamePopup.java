/*
 * Shows a full-screen dialog for editing a name. The box starts with old_name, and submit rejects
 * empty text; otherwise it hands the text to the PopupListener and closes. The popup itself makes
 * no request, so what happens to the name is up to the listener.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.utils.CharInputFilter;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

public class EditNamePopup extends PopupWindow {

    private View view;
    private PopupWindow mPopupWindow;
    private final EditText et_input;

    public EditNamePopup(final Context mContext, String old_name, final PopupListener listener) {
        super();
        view = LayoutInflater.from(mContext).inflate(R.layout.popup_edit_name, null);
        RelativeLayout untouch_rl = view.findViewById(R.id.popup_untouch_rl);
        untouch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        et_input = view.findViewById(R.id.et_input);
        // The filter from CharInputFilter.nikeNameInputFilter limits what can be typed. Because
        // setText runs after it, old_name also passes through the filter.
        et_input.setFilters(new InputFilter[]{CharInputFilter.nikeNameInputFilter()});
        et_input.setText(old_name);
        // Places the cursor after the prefilled name.
        et_input.setSelection(et_input.getText().length());
        TextView bt_submit = view.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_input.getText().toString();
                // An empty name shows a toast and keeps the dialog open. Any non-empty text,
                // including only spaces, is accepted.
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showShort(R.string.srbnwk);
                    return;
                }
                // The listener gets the raw text. A null listener just means the dialog closes
                // without reporting.
                if (listener != null) listener.onResult(name);
                mPopupWindow.dismiss();
            }
        });
        TextView bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        // The window is full-screen and focusable so the input can take the keyboard, which
        // resizes the window when it opens.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
