/*
 * Supplies the two pages of the find tab's circle pager: the friends circle at position 0 and my
 * circle at position 1. Each is created fresh through newInstance when the FragmentManager holds
 * none for that position.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ccc.ooo.cn.yiyapp.ui.fragment.find.circle.FriendsCircleFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.find.circle.MyCircleFragment;

public class FindFragmentAdapter extends FragmentPagerAdapter {

    public FindFragmentAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return FriendsCircleFragment.newInstance();
            case 1:
                return MyCircleFragment.newInstance();
            // Any position past 1 falls back to my circle.
            default:
                return MyCircleFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Two pages, matching cases 0 and 1.
        return 2;
    }


}
