/*
 * Drives the wallet's withdrawal dialog against the local backend server: each test sets limits or
 * balances on the server, opens the dialog from the wallet fragment, types amounts and reads the
 * toast or popup that answers. openWithdrawal taps the wallet's withdrawal button and takes the
 * latest dialog shown; apply fills the amount, presses apply and, when a toast is given, waits for
 * exactly that text.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.ui.fragment.my.MoneyTestCase;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.CashSettingFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.WalletGirlFragment;

import static org.junit.Assert.assertEquals;

/** W4: the withdrawal dialog's amount checks, the channel chooser and the backend's refusals. */
public class CashWithdrawalDialogTest extends MoneyTestCase {

    private Dialog openWithdrawal(String phone) {
        tap(openWallet(phone, WalletGirlFragment.class).getView(), R.id.bt_withdrawal);
        return ShadowDialog.getLatestDialog();
    }

    private static void apply(Dialog d, String amount, String toast) {
        ((EditText) d.findViewById(R.id.et_input)).setText(amount);
        d.findViewById(R.id.bt_apply_cash).performClick();
        // A null toast is passed when the click should open the channel chooser instead of a
        // message, so nothing is awaited and the caller reads the popup.
        if (toast != null) {
            waitUntil(() -> toast.equals(toast()));
        }
    }

    @Test
    public void amountChecksAndChannels() {
        server.setConfig("draw_wechat_max_money", "100");
        server.setConfig("draw_alipay_max_money", "100");
        server.setConfig("draw_bank_max_money", "120");
        giveGift("13900000008", "10003", "4");
        Dialog d = openWithdrawal("13800000003");
        assertEquals("131.4", ((TextView) d.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("提现需手续费2元/笔", ((TextView) d.findViewById(R.id.txsxf_yb)).getText().toString());
        apply(d, "", "请输入提现金额");
        apply(d, "200", "可提现金额不足200");
        apply(d, ".", "请输入提现金额");
        apply(d, "5", "满10才可提现哦");
        // 130 is within the cash of 131.4 but above the largest configured limit, the bank's 120,
        // so the limit toast quotes 120.
        apply(d, "130", "单次提现金额不能超过120");
        // 110 exceeds the limit of 100 for two channels but not the bank's 120, so the chooser
        // hides those two and only the bank card stays, which then asks for a card to be bound.
        apply(d, "110", null);
        View chooser = popup();
        assertEquals(View.GONE, chooser.findViewById(R.id.bt_weixin).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.bt_zhifubao).getVisibility());
        chooser.findViewById(R.id.bt_bankcard).performClick();
        waitUntil(() -> "请先绑定提现银行卡".equals(toast()));
        shown(CashSettingFragment.class);
    }

    @Test
    public void notCertifiedIsRefused() {
        giveGift("13900000008", "10004", "4");
        login("13800000004");
        // The member binds a wechat account first, so the refusal that follows comes from the
        // missing certification and not from an unbound account.
        call(cb -> RemoteService.getInstance().editMemberConfigWX("lulu_wx", cb));
        Dialog d = openWithdrawal("13800000004");
        apply(d, "50", null);
        popup().findViewById(R.id.bt_weixin).performClick();
        waitUntil(() -> "您暂未实名认证，无法提现，请先进行实名认证。".equals(popupText(R.id.tv_toast)));
        assertEquals(View.GONE, popup().findViewById(R.id.bt_cancel).getVisibility());
        // The refusal leaves the member's cash as it was.
        assertEquals("131.4", AppContext.getMemberBean().getCash());
    }
}
