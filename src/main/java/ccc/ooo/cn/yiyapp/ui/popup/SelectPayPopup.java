/*
 * Builds a full-screen chooser for a payment or withdrawal method and shows it as soon as it is
 * constructed, reporting the choice to a PopupListener as a string key. In PAY mode, switch
 * strings from AppContext.getConfig() decide which rows are visible, and most rows first request
 * storage and phone-state permissions before reporting. In CASH mode, the WeChat, Alipay and bank
 * rows each show only when the given amount lies within that method's configured minimum and
 * maximum. A CASH click either reports the method or, if the member has no bound account for it,
 * sends the user to CashSettingFragment. The window actually displayed is the inner mPopupWindow,
 * which every click handler dismisses.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.CashSettingFragment;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

public class SelectPayPopup extends PopupWindow {

    /**
     * Inflated popup_select_pay layout; it becomes the content of mPopupWindow and is passed to
     * showAtLocation.
     */
    private View view;
    /**
     * Window that is shown and dismissed; the click handlers read this field when clicked, which
     * is after it is assigned at the end of the constructor.
     */
    private PopupWindow mPopupWindow;
    /**
     * PAY picks a method to pay with; CASH picks where a withdrawal goes and turns on the
     * per-method amount range checks.
     */
    public enum Type{PAY, CASH}

    /**
     * Delegates to the four-argument constructor with money 0, and that constructed popup is the
     * one shown; in CASH mode only methods whose minimum is at most 0 and whose maximum is at
     * least 0 stay visible.
     */
    public SelectPayPopup(Context context, Type type, PopupListener listener) {
        new SelectPayPopup(context, type, 0, listener);
    }
    
    public SelectPayPopup(Context context, Type type,double money, PopupListener listener) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_select_pay, null);
        RelativeLayout popupUntouchRl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        // Tapping the backdrop closes the popup without calling the listener.
        popupUntouchRl.setOnClickListener(view -> mPopupWindow.dismiss());
        // PAY branch: title and labels come from string resources, and config switches show or
        // hide the rows.
        if(type == Type.PAY) {
            TextView tv_title_type = (TextView)view.findViewById(R.id.tv_title_type);
            tv_title_type.setText(context.getString(R.string.qxzzffs));
            TextView tv_weixin = (TextView)view.findViewById(R.id.tv_weixin);
            tv_weixin.setText(context.getString(R.string.weixinzhifu));
            TextView tv_zhifubao = (TextView)view.findViewById(R.id.tv_zhifubao);
            tv_zhifubao.setText(context.getString(R.string.zfbzf));

            RelativeLayout zhifubao1 = (RelativeLayout) view.findViewById(R.id.bt_zhifubao1);
            RelativeLayout weixin1 = (RelativeLayout) view.findViewById(R.id.bt_weixin1);
            RelativeLayout bankcard1 = (RelativeLayout) view.findViewById(R.id.bt_bankcard1);
            // A row shows only when its switch equals "1", ignoring case; any other value hides
            // it.
            zhifubao1.setVisibility(AppContext.getConfig().getGather_alipay_switch().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
            weixin1.setVisibility(AppContext.getConfig().getGather_wxpay_switch().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
            bankcard1.setVisibility(AppContext.getConfig().getGather_cloudpay_switch().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);

            // The listener receives "zhifubao1" only after both permissions are granted; on a
            // denial the popup stays open, and the settings prompt appears only if a permission is
            // permanently denied.
            zhifubao1.setOnClickListener(view -> AndPermission.with(context).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).rationale(new DefaultRationale()).onGranted(permissions -> {
                if (listener != null) {
                    listener.onResult("zhifubao1");
                }
                mPopupWindow.dismiss();
            }).onDenied(permissions -> {
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    new PermissionSetting(context).showSetting(permissions);
                }
            }).start());
            // Same permission flow as the row above, reporting "weixin1".
            weixin1.setOnClickListener(view -> AndPermission.with(context).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).rationale(new DefaultRationale()).onGranted(permissions -> {
                if (listener != null) {
                    listener.onResult("weixin1");
                }
                mPopupWindow.dismiss();
            }).onDenied(permissions -> {
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    new PermissionSetting(context).showSetting(permissions);
                }
            }).start());
            // Same flow for the bank-card row, which reports "yunshanfu1" rather than a bank-card
            // key.
            bankcard1.setOnClickListener(view -> AndPermission.with(context).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).rationale(new DefaultRationale()).onGranted(permissions -> {
                if (listener != null) {
                    listener.onResult("yunshanfu1");
                }
                mPopupWindow.dismiss();
            }).onDenied(permissions -> {
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    new PermissionSetting(context).showSetting(permissions);
                }
            }).start());

            // In PAY mode the withdrawal bank-card row is removed, and the toast text is made
            // invisible; INVISIBLE keeps the toast's space in the layout, while GONE would not.
            RelativeLayout rlbankCard = (RelativeLayout) view.findViewById(R.id.bt_bankcard);
            rlbankCard.setVisibility(View.GONE);
            final TextView tv_toast = (TextView)view.findViewById(R.id.tv_toast);
            tv_toast.setVisibility(View.INVISIBLE);

            RelativeLayout rlWeiXin = (RelativeLayout) view.findViewById(R.id.bt_weixin);
            // The plain WeChat row reports "weixin" directly with no permission request, unlike
            // the other PAY rows; with its switch off it is removed and gets no listener.
            if(AppContext.getConfig().getWxpay_switch2().equalsIgnoreCase("1")) {
                rlWeiXin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onResult("weixin");
                        }
                        mPopupWindow.dismiss();
                    }
                });
            }
            else
            {
                rlWeiXin.setVisibility(View.GONE);
            }
            RelativeLayout rlzhifubao = (RelativeLayout) view.findViewById(R.id.bt_zhifubao);
            // The plain Alipay row asks for the same permissions as the "1" rows before reporting
            // "zhifubao".
            if(AppContext.getConfig().getAlipay_switch().equalsIgnoreCase("1")) {
                rlzhifubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AndPermission.with(context)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                                .rationale(new DefaultRationale())
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        if (listener != null) {
                                            listener.onResult("zhifubao");
                                        }
                                        mPopupWindow.dismiss();
                                    }
                                })
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                            new PermissionSetting(context).showSetting(permissions);
                                        }
                                    }
                                }).start();
                    }
                });
            }
            else
            {
                rlzhifubao.setVisibility(View.GONE);
            }
        }
        else
        {
            // CASH branch: the limits are parsed from config strings each time the popup is built,
            // and a non-numeric string throws NumberFormatException before the popup is shown.
            double wechat_min_money = Double.valueOf(AppContext.getConfig().getDraw_wechat_min_money());
            double wechat_max_money = Double.valueOf(AppContext.getConfig().getDraw_wechat_max_money());
            double alipay_min_money = Double.valueOf(AppContext.getConfig().getDraw_alipay_min_money());
            double alipay_max_money = Double.valueOf(AppContext.getConfig().getDraw_alipay_max_money());
            double bank_min_money = Double.valueOf(AppContext.getConfig().getDraw_bank_min_money());
            double bank_max_money = Double.valueOf(AppContext.getConfig().getDraw_bank_max_money());

            RelativeLayout rlWeiXin = (RelativeLayout) view.findViewById(R.id.bt_weixin);
            boolean wechatvisible = false;
            // The bounds are inclusive. With a minimum of 10 and a maximum of 5000, amounts of 10
            // and 5000 keep the row, while 9.99 or 5000.01 hide it. wechatvisible is set true
            // exactly when the row is hidden, and a hidden row gets no click listener.
            if(money < wechat_min_money || money > wechat_max_money)
            {
                wechatvisible = true;
                rlWeiXin.setVisibility(View.GONE);
            }
            if(wechatvisible == false)
            {
                rlWeiXin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bound WeChat account is read from the current member at click time.
                        // If it is empty, the popup closes, a toast asks the user to bind one, and
                        // CashSettingFragment is opened through MainActivity's activity-scoped
                        // EventBus instead of calling the listener.
                        if (StringUtils.isEmpty(AppContext.getMemberBean().getMember_config().getDraw_wechat()))
                        {
                            mPopupWindow.dismiss();
                            ToastUtils.showShort(R.string.qxbdtxwxh);
                            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(
                                    new StartBrotherEvent(CashSettingFragment.newInstance()));
                        }
                        else {
                            if (listener != null) {
                                listener.onResult("weixin");
                            }
                            mPopupWindow.dismiss();
                        }
                    }
                });
            }


            RelativeLayout rlzhifubao = (RelativeLayout) view.findViewById(R.id.bt_zhifubao);
            boolean alipayvisible = false;
            if(money < alipay_min_money || money > alipay_max_money)
            {
                alipayvisible = true;
                rlzhifubao.setVisibility(View.GONE);
            }
            // The Alipay hint view is removed only when the Alipay row is available; when the
            // amount is out of range, the hint keeps its visibility from the layout.
            if(alipayvisible == false) {
                View tv_zhifubao_toast = view.findViewById(R.id.tv_zhifubao_toast);
                tv_zhifubao_toast.setVisibility(View.GONE);
                rlzhifubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same bind check as the WeChat row, using the member's Alipay account; a
                        // bound account reports "zhifubao".
                        if (StringUtils.isEmpty(AppContext.getMemberBean().getMember_config().getDraw_alipay_sn())) {
                            mPopupWindow.dismiss();
                            ToastUtils.showShort(R.string.qxbdtxzfb);
                            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(
                                    new StartBrotherEvent(CashSettingFragment.newInstance()));
                        } else {
                            if (listener != null) {
                                listener.onResult("zhifubao");
                            }
                            mPopupWindow.dismiss();
                        }
                    }
                });
            }

            RelativeLayout rlbankCard = (RelativeLayout) view.findViewById(R.id.bt_bankcard);
            boolean banlvisible = false;
            // Same inclusive range test for the bank card; an in-range amount with no bound card
            // redirects to CashSettingFragment, and otherwise "bankcard" is reported.
            if(money < bank_min_money || money > bank_max_money)
            {
                banlvisible = true;
                rlbankCard.setVisibility(View.GONE);
            }
            if(banlvisible == false) {
                rlbankCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isEmpty(AppContext.getMemberBean().getMember_config().getDraw_bank_sn())) {
                            mPopupWindow.dismiss();
                            ToastUtils.showShort(R.string.qxbdtxyhk);
                            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(
                                    new StartBrotherEvent(CashSettingFragment.newInstance()));
                        } else {
                            if (listener != null) {
                                listener.onResult("bankcard");
                            }
                            mPopupWindow.dismiss();
                        }
                    }
                });
            }
        }

        // MATCH_PARENT in both directions makes the popup cover the whole window, with the layout
        // drawing its own backdrop and dialog; the final true makes it focusable.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // With clipping disabled, the window may extend past the screen bounds.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A transparent background drawable keeps the layout's own backdrop visible, and with a
        // background set the focusable popup also closes on the back key.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dismiss listener does nothing, so results come only from the click handlers, which
        // report before they dismiss.
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Shows the popup immediately, centred with no offset, so constructing the object is
        // enough to display it.
        mPopupWindow.showAtLocation(view,Gravity.CENTER, 0,0);
    }
}
