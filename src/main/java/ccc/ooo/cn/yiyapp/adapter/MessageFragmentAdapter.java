/*
 * Gives a ViewPager two fragments: a MsgTabFragment at position 0 and a FriendsPagerFragment at
 * any other position.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ccc.ooo.cn.yiyapp.ui.fragment.message.FriendsPagerFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.message.MsgTabFragment;

/**
 * 两个页面：第一页为消息，第二页为好友
 */
public class MessageFragmentAdapter extends FragmentPagerAdapter {


    public MessageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position yet.
        if (position == 0) {
            return MsgTabFragment.newInstance();
        }
        return FriendsPagerFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
