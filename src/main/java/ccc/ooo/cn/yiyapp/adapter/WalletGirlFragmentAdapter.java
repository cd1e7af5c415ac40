/*
 * Supplies two wallet record pages to a pager, built once in the constructor by
 * RecordListFragment.newInstance with 3 and then 1. getItem and getPosition return the same cached
 * instance, so callers can reach a page's fragment directly.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.RecordListFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletGirlFragmentAdapter extends FragmentPagerAdapter {
    List<RecordListFragment> items=new ArrayList<>();
    public WalletGirlFragmentAdapter(FragmentManager fm) {
        super(fm);
        items.add(RecordListFragment.newInstance(3));
        items.add(RecordListFragment.newInstance(1));
    }

    public RecordListFragment getPosition(int position){
       return items.get(position);
    }
    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // Fixed at 2 to match the list; any other position makes items.get throw.
        return 2;
    }
}
