/*
 * Checks that the recharge dialog refuses to pay when no coin package can be chosen: the wallet is
 * opened while the server runs, the server is then stopped before the recharge button is tapped,
 * so the dialog's package list stays empty, its pay button only shows a toast and the dialog stays
 * open.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.ui.fragment.my.MoneyTestCase;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.WalletBoyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** W2's check: with no coin package to choose (the backend out of reach) recharging asks for one. */
public class RechargeDialogTest extends MoneyTestCase {

    @Test
    public void noPackageNoPayment() {
        View wallet = openWallet("13900000009", WalletBoyFragment.class).getView();
        server.stop();
        tap(wallet, R.id.bt_recharge);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bt_recharge).performClick();
        waitUntil(() -> "请先选择需要充值的数量".equals(toast()));
        assertEquals(0, ((RecyclerView) d.findViewById(R.id.recy)).getAdapter().getItemCount());
        assertTrue(d.isShowing());
    }
}
