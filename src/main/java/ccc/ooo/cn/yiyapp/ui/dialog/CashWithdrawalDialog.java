/*
 * Shows a bottom-anchored withdrawal dialog that checks a typed amount and then sends a withdrawal
 * request. The constructor reads three channel minimums and maximums from the app config, reduces
 * them to one overall range, and wires the close and apply buttons. `show()` refreshes the
 * displayed cash from the member bean each time it opens. Apply checks the input against cash and
 * the range, dismisses itself, and opens a channel picker whose answer sets `type` for the
 * request. On success the amount is subtracted from the cached cash and the caller's callback
 * runs; on either response `type` is reset to 0.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.ui.popup.SelectPayPopup;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;
import java.text.MessageFormat;

public class CashWithdrawalDialog {

    Dialog            mDialog;
    Context           mContext;
    private TextView  tv_money;
    private TextView  tv_money_cash;
    private EditText  et_input;
    /**
     * 0 means no request is pending and the apply button may start one. The picker sets it to 1, 2
     * or 3 for the "weixin", "zhifubao" and "bankcard" answers, and each response sets it back to
     * 0.
     */
    private int       type = 0;
    private TextView  txsxf_yb;
    private TextView  tv_toast;
    private Double    wx_min;
    private Double    wx_max;
    private Double    zfb_min;
    private Double    zfb_max;
    private Double    yhk_min;
    private Double    yhk_max;
    /**
     * `min` is the smallest of the three channel minimums and `max` the largest of the three
     * maximums. Apply checks the amount against this combined range before any channel is chosen.
     */
    private Double    min;
    private Double    max;

    public CashWithdrawalDialog(Context context, final DialogCallBack callBack) {
        mContext = context;
        mDialog = new Dialog(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cash_withdrawal, null);
        mDialog.setContentView(view);


        // Each config string must parse as a number, or `Double.valueOf` throws and the dialog is
        // never built.
        wx_min = Double.valueOf(AppContext.getConfig().getDraw_wechat_min_money());
        wx_max = Double.valueOf(AppContext.getConfig().getDraw_wechat_max_money());
        zfb_min = Double.valueOf(AppContext.getConfig().getDraw_alipay_min_money());
        zfb_max = Double.valueOf(AppContext.getConfig().getDraw_alipay_max_money());
        yhk_min = Double.valueOf(AppContext.getConfig().getDraw_bank_min_money());
        yhk_max = Double.valueOf(AppContext.getConfig().getDraw_bank_max_money());

        // Example: minimums 10, 1 and 50 give min 1. Maximums 500, 2000 and 5000 give max 5000.
        min = wx_min;
        if(zfb_min<min){
            min = zfb_min;
        }
        if(yhk_min<min){
            min = yhk_min;
        }

        max = wx_max;
        if(zfb_max>max){
            max = zfb_max;
        }
        if(yhk_max>max){
            max = yhk_max;
        }

        //关闭DialogView
        RelativeLayout bt_close = (RelativeLayout) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_money_cash = (TextView) view.findViewById(R.id.tv_money_cash);
        et_input = (EditText) view.findViewById(R.id.et_input);
        txsxf_yb = (TextView) view.findViewById(R.id.txsxf_yb);


        // The local `min` here hides the field and only holds the fee. The fee label is made
        // visible only when the fee is above 0; otherwise it keeps its layout visibility.
        if(!StringUtils.isEmpty(AppContext.getConfig().getPayment_fee())){
            double min = Double.valueOf(AppContext.getConfig().getPayment_fee());
            if(min > 0) {
                txsxf_yb.setText(MessageFormat.format(mContext.getString(R.string.txxsxf_yb),min));
                txsxf_yb.setVisibility(View.VISIBLE);
            }
        }
        tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        tv_toast.setText(AppContext.getConfig().getPrompt_list().getType_18().getContent());



        //申请提现
        TextView bt_apply_cash = (TextView) view.findViewById(R.id.bt_apply_cash);
        bt_apply_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty, unparsable, more than cash, below `min`, above
                // `max`. The first check that fails shows a toast and stops the click.
                if (StringUtils.isEmpty(et_input.getText().toString())) {
                    ToastUtils.showShort(R.string.qsrtxje);
                    return;
                }
                final double input;
                try {
                    input = Double.valueOf(et_input.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showShort(R.string.qsrtxje);
                    return;
                }
                // With no cached cash the limit is 0, so any positive amount is rejected.
                double cash = 0;
                if (!StringUtils.isEmpty(AppContext.getMemberBean().getCash())) {
                    cash = Double.valueOf(AppContext.getMemberBean().getCash());
                }
                if (input > cash) {
                    ToastUtils.showShort(MessageFormat.format(mContext.getString(R.string.ktxjebz_), input));
                    return;
                }

                if(input<min){
                    ToastUtils.showShort(MessageFormat.format(mContext.getString(R.string.m_cktxo), min));
                    return;
                }

                if(input>max){
                    ToastUtils.showShort(MessageFormat.format(mContext.getString(R.string.dctxjebncg_), max));
                    return;
                }

                // When `type` is not 0 a request is still pending, and the click does nothing.
                if (type == 0) {
                    mDialog.dismiss();
                    new SelectPayPopup(mContext, SelectPayPopup.Type.CASH, input, new PopupListener() {
                        @Override
                        public void onResult(String value) {
                            // An answer that matches none of the three strings leaves `type` at 0,
                            // and the request is still sent with 0.
                            if (value.equals("weixin")) type = 1;
                            else if (value.equals("zhifubao")) type = 2;
                            else if (value.equals("bankcard")) type = 3;
                            RemoteService.getInstance().withdrawApply(type, input, new HttpDataCallback() {
                                @Override
                                public void onResult(Result result) {
                                    // `type` is cleared first so the next apply click is accepted.
                                    type = 0;
                                    double cash = 0;
                                    if (!StringUtils.isEmpty(AppContext.getMemberBean().getCash())) {
                                        cash = Double.valueOf(AppContext.getMemberBean().getCash());
                                    }
                                    // Subtracting as `BigDecimal` built from the doubles' string
                                    // forms gives a plain decimal result. For example, cash 10.5
                                    // minus input 3.2 stores "7.3".
                                    BigDecimal rest = BigDecimal.valueOf(cash).subtract(BigDecimal.valueOf(input));

                                    // If the cached cash was already lower than the input, it is
                                    // stored as 0 instead of a negative amount.
                                    if (rest.signum() < 0) rest = BigDecimal.ZERO;
                                    AppContext.getMemberBean().setCash(rest.toPlainString());
                                    if (callBack != null) {
                                        callBack.onCallBack();
                                    }
                                }

                                @Override
                                public void onError(String code) {
                                    // Error code "90" opens a popup asking for real-name
                                    // verification; other codes show nothing here.
                                    if (code.equals("90")) {
                                        new ToastPopup(context, "您暂未实名认证，无法提现，请先进行实名认证。", ToastPopup.Type.NO_CANCEL, new DialogCallBack() {
                                            @Override
                                            public void onCallBack() {
                                            }
                                        });
                                    }
                                    // `type` is reset on failure as well, so the button works
                                    // again.
                                    type = 0;
                                }
                            });
                        }
                    });
                }

            }
        });
        // Stretches the content to the full screen width and pins the window to the bottom edge.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * Both labels are re-read on every show, so they reflect cash reduced by an earlier successful
     * withdrawal.
     */
    public void show() {
        tv_money.setText(AppContext.getMemberBean().getCash());
        tv_money_cash.setText(MessageFormat.format(mContext.getString(R.string.ktxje__), AppContext.moneySymbol, AppContext.getMemberBean().getCash()));
        mDialog.show();
    }
}
