package ccc.ooo.cn.yiyapp.ui.fragment.my.vip;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the two fixed VIP pages, creating both at once in the constructor and handing each a
 * reference to the parent fragment. The upgrade page also gets the pager.
 */
public class VipFragmentAdapter extends FragmentPagerAdapter {
    List<Fragment> items;

    public VipFragmentAdapter(FragmentManager fm, ViewPager vp, VipCenterFragment fragment) {
        super(fm);
        items = new ArrayList<>();
        items.add(UpgradeVIPFragment.newInstance(vp,fragment));
        items.add(SuperVIPFragment.newInstance(fragment));

    }

    /**
     * Same lookup as getItem; a position outside 0..1 throws from the list.
     */
    public Fragment getPosition(int posi) {
        return items.get(posi);
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getCount() {
        // Fixed at 2 to match the two pages added in the constructor; both must change together.
        return 2;
    }


}
