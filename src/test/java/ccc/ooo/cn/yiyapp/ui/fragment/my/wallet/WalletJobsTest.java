package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.ui.fragment.my.MoneyTestCase;

public class WalletJobsTest extends MoneyTestCase {

    @Test
    public void boyWallet() {
        openMyTab("13900000007");
        tap(main.findViewById(android.R.id.content), R.id.income_money_and_candy_bt);
        WalletBoyFragment w = shown(WalletBoyFragment.class);
        System.out.println("coins " + ((TextView) w.getView().findViewById(R.id.tv_syscoin)).getText() + " cash " + AppContext.getMemberBean().getCash());
        RecordListFragment pay = page(w, RecordListFragment.class);
        RecyclerView list = pay.getView().findViewById(R.id.swipe_target);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        System.out.println("spend rows " + list.getAdapter().getItemCount());
    }

    @Test
    public void girlWallet() {
        openMyTab("13800000001");
        tap(main.findViewById(android.R.id.content), R.id.income_money_and_candy_bt);
        WalletGirlFragment w = shown(WalletGirlFragment.class);
        System.out.println("cash " + ((TextView) w.getView().findViewById(R.id.tv_balance)).getText() + " guild " + ((TextView) w.getView().findViewById(R.id.tv_guild_name)).getText());
    }
}
