/*
 * Supplies three wallet record pages to a pager, each built once in the constructor by
 * RecordListFragment.newInstance with 2, 1 and 3, in that order. getItem and getPosition return
 * the same cached instance for a position, so callers can reach a page's fragment directly.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.RecordListFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletBoyFragmentAdapter extends FragmentPagerAdapter {
    List<RecordListFragment> items=new ArrayList<>();
    public WalletBoyFragmentAdapter(FragmentManager fm) {
        super(fm);
        items.add(RecordListFragment.newInstance(2));
        items.add(RecordListFragment.newInstance(1));
        items.add(RecordListFragment.newInstance(3));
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
        // Fixed at 3 to match the list; positions outside 0 to 2 make items.get throw.
        return 3;
    }
}
