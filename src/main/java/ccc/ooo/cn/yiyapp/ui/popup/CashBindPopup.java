/*
 * Shows a full-screen form for entering the payout account of one Type, prefilled from the cached
 * member config in AppContext. Submit checks the fields that type needs and sends them through the
 * matching RemoteService call. On a successful response it writes the same values back into the
 * cached config, and success() then notifies the PopupListener and closes the window. The
 * constructor builds the content and a separate inner PopupWindow and shows it at once, so
 * creating an instance is what displays the form.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.PopupListener;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

public class CashBindPopup extends PopupWindow {

    /**
     * Chooses the title, which input rows stay visible, which fields submit requires and which
     * RemoteService method is called.
     */
    public enum Type {BIND_BANK, BIND_WX, BIND_ZFB}

    private View view;
    /**
     * This is the window that is actually shown. Click listeners read this field only when tapped,
     * which is after the constructor has assigned it near its end.
     */
    private PopupWindow mPopupWindow;
    private PopupListener listener;
    /**
     * The three inputs are looked up after the submit listener is attached. That works because the
     * listener reads these fields only when it is clicked.
     */
    private EditText et_bank;
    private EditText et_account;
    private EditText et_name;

    public CashBindPopup(final Context mContext, final Type type, final PopupListener listener) {
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.popup_cash_bind, null);
        // Tapping the popup_untouch_rl layout closes the form without submitting.
        RelativeLayout untouch_rl = view.findViewById(R.id.popup_untouch_rl);
        untouch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        TextView tv_bind_title = view.findViewById(R.id.tv_bind_title);
        TextView bt_submit = view.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure with a toast: bank only
                // for BIND_BANK, account for every type, and name for all but BIND_WX. For
                // example, BIND_WX with just an account filled passes, while BIND_ZFB with an
                // empty name stops at the third check.
                if (type == Type.BIND_BANK && StringUtils.isEmpty(et_bank.getText().toString())) {
                    ToastUtils.showShort(R.string.qsrkhyh);
                    return;
                }
                if (StringUtils.isEmpty(et_account.getText().toString())) {
                    ToastUtils.showShort(R.string.qsrskzh);
                    return;
                }
                if (type != Type.BIND_WX && StringUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.showShort(R.string.qsrskxm);
                    return;
                }
                // Each type maps to one request, and only the onResult callbacks update the cache
                // and close the form.
                if (type == Type.BIND_WX) {
                    RemoteService.getInstance().editMemberConfigWX(et_account.getText().toString(), new HttpDataCallback() {
                        @Override
                        public void onResult(Result returnData) {
                            // Mirrors the submitted value into the cached member config so the
                            // next opening prefills it. The text is read from the field again when
                            // the response arrives.
                            AppContext.getMemberBean().getMember_config().setDraw_wechat(et_account.getText().toString());
                            success();
                        }

                        @Override
                        public void onError(String errMsg) {
                        }
                    });
                } else if (type == Type.BIND_ZFB) {
                    RemoteService.getInstance().editMemberConfigZFB(et_name.getText().toString(), et_account.getText().toString(), new HttpDataCallback() {
                        @Override
                        public void onResult(Result returnData) {
                            AppContext.getMemberBean().getMember_config().setDraw_alipay_name(et_name.getText().toString());
                            AppContext.getMemberBean().getMember_config().setDraw_alipay_sn(et_account.getText().toString());
                            success();
                        }

                        @Override
                        public void onError(String errMsg) {
                        }
                    });
                } else if (type == Type.BIND_BANK) {
                    RemoteService.getInstance().editMemberConfigYHK(et_bank.getText().toString(), et_name.getText().toString(), et_account.getText().toString(), new HttpDataCallback() {
                        @Override
                        public void onResult(Result returnData) {
                            AppContext.getMemberBean().getMember_config().setDraw_bank_name(et_bank.getText().toString());
                            AppContext.getMemberBean().getMember_config().setDraw_bank_username(et_name.getText().toString());
                            AppContext.getMemberBean().getMember_config().setDraw_bank_sn(et_account.getText().toString());
                            success();
                        }

                        @Override
                        public void onError(String errMsg) {
                        }
                    });
                }
            }
        });
        TextView bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        et_bank = view.findViewById(R.id.et_bank);
        et_account = view.findViewById(R.id.et_account);
        et_name = view.findViewById(R.id.et_name);
        // Prefills from the cached member config and moves each cursor to the end of its text so
        // typing appends.
        if (type == Type.BIND_BANK) {
            tv_bind_title.setText(mContext.getString(R.string.bdyhkzh));
            et_bank.setText(AppContext.getMemberBean().getMember_config().getDraw_bank_name());
            et_account.setText(AppContext.getMemberBean().getMember_config().getDraw_bank_sn());
            et_name.setText(AppContext.getMemberBean().getMember_config().getDraw_bank_username());
            et_name.setSelection(et_name.getText().length());
            et_bank.setSelection(et_bank.getText().length());
            et_account.setSelection(et_account.getText().length());
        } else if (type == Type.BIND_WX) {
            tv_bind_title.setText(mContext.getString(R.string.bdwxh));
            // BIND_WX uses only the account row, so the bank and name rows are set to GONE and
            // take no space.
            view.findViewById(R.id.rl_bank).setVisibility(View.GONE);
            view.findViewById(R.id.rl_name).setVisibility(View.GONE);
            et_account.setText(AppContext.getMemberBean().getMember_config().getDraw_wechat());
            et_account.setSelection(et_account.getText().length());
        } else {
            // This branch also covers any type other than BIND_BANK and BIND_WX. It shows the
            // account and name rows with the bank row hidden.
            tv_bind_title.setText(mContext.getString(R.string.bdzfbzh));
            view.findViewById(R.id.rl_bank).setVisibility(View.GONE);
            et_account.setText(AppContext.getMemberBean().getMember_config().getDraw_alipay_sn());
            et_account.setSelection(et_account.getText().length());
            et_name.setText(AppContext.getMemberBean().getMember_config().getDraw_alipay_name());
            et_name.setSelection(et_name.getText().length());
        }
        // A MATCH_PARENT window covers the whole screen, and the last argument makes it focusable
        // so the inputs can take keyboard focus.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Disabled clipping lets the window extend past the screen bounds.
        mPopupWindow.setClippingEnabled(false);
        // The window asks for the soft keyboard and resizes its content area when the keyboard
        // opens.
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

    /**
     * Reports success to the listener with an empty string, since the values already sit in the
     * cached member config, then closes the form. A null listener only skips the notification.
     */
    private void success() {
        if (listener != null) listener.onResult("");
        mPopupWindow.dismiss();
    }
}
