/*
 * Supplies the four pages of the home screen tab pager, in order: nearby, recommend, active and
 * weekly. FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold
 * the fragment for a position, so each call builds a fresh instance through newInstance.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ccc.ooo.cn.yiyapp.ui.fragment.home.ActivePagerFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.home.NearbyPagerFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.home.RecommendPagerFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.home.WeeklyPagerFragment;

//男生首页
public class BoyTabFragmentAdapter extends FragmentPagerAdapter {

    public BoyTabFragmentAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return NearbyPagerFragment.newInstance();
            case 1:
                return RecommendPagerFragment.newInstance();
            case 2:
                return ActivePagerFragment.newInstance();
            case 3:
                return WeeklyPagerFragment.newInstance();
            // Out-of-range positions fall back to the weekly page, the same as position 3.
            default:
                return WeeklyPagerFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }


}
