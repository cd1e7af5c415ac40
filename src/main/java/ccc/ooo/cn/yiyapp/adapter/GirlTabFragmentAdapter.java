/*
 * Supplies the tab pages of the home pager: weekly at position 0 and KTalk at position 1. Each is
 * built fresh through newInstance when the FragmentManager holds no fragment for that position.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ccc.ooo.cn.yiyapp.ui.fragment.home.KTalkPagerFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.home.WeeklyPagerFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.message.FriendsPagerFragment;

//女生首页
public class GirlTabFragmentAdapter extends FragmentPagerAdapter {

    public GirlTabFragmentAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return WeeklyPagerFragment.newInstance();
            case 1:
                return KTalkPagerFragment.newInstance();
            case 2:
                return FriendsPagerFragment.newInstance();
            // Unmatched positions fall back to the friends page.
            default:
                return FriendsPagerFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Two pages are reported, so the pager requests only positions 0 and 1.
        return 2;
    }


}
