/*
 * Home page with four swipeable tabs, whose titles and underline views are kept in parallel arrays
 * indexed like the pages. The view is built once and cached. The pager's adapter is attached only
 * in onLazyInitView, and after that the page-change listener keeps the title styling in step with
 * the current page.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.BoyTabFragmentAdapter;
import ccc.ooo.cn.yiyapp.base.BaseMainFragment;

/**
 * 男生首页：附近、推荐、活跃、周榜四页。选中的标题放大、不透明并显示下划线，其他标题半透明。
 */
public class BoyTabFragment extends BaseMainFragment {
    /**
     * Index of the third page in titles, lines and the adapter.
     */
    private static final int ACTIVE_PAGE = 2;

    private ViewPager mViewPager;
    private TextView[] titles;
    private View[] lines;
    private View view;

    public static BoyTabFragment newInstance() {
        return new BoyTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_boy_tab, container, false);
            mViewPager = view.findViewById(R.id.viewPager);
            titles = new TextView[]{view.findViewById(R.id.title_tv1), view.findViewById(R.id.title_tv2),
                    view.findViewById(R.id.title_tv3), view.findViewById(R.id.title_tv4)};
            lines = new View[]{view.findViewById(R.id.line_view1), view.findViewById(R.id.line_view2),
                    view.findViewById(R.id.line_view3), view.findViewById(R.id.line_view4)};
            for (int i = 0; i < titles.length; i++) {
                // Copied to a final local so each listener captures its own index.
                final int position = i;
                titles[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(position);
                    }
                });
            }
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mViewPager.setAdapter(new BoyTabFragmentAdapter(getChildFragmentManager()));
        // With four pages, keeping three on each side keeps every page alive once it has been
        // created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPos(position);
            }
        });
        // onPageSelected is not called for the initial page, so page 0 is styled here.
        selectPos(0);
    }

    /**
     * 跳到活跃页（“去找朋友”）
     */
    public void toActivePage() {
        // Does nothing before onCreateView has created the pager.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(ACTIVE_PAGE);
        }
    }

    private void selectPos(int select_pos) {
        for (int i = 0; i < titles.length; i++) {
            boolean selected = i == select_pos;
            lines[i].setVisibility(selected ? View.VISIBLE : View.GONE);
            // Unselected titles get alpha 178 of 255, about 70%.
            titles[i].setTextColor(Color.argb(selected ? 255 : 178, 255, 255, 255));
            // Animates the scale over 200 ms, to 1.1 for the selected title and back to 1.0 for
            // the others. animate() starts on its own, so no start() call is needed.
            titles[i].animate().scaleX(selected ? 1.1f : 1.0f).scaleY(selected ? 1.1f : 1.0f).setDuration(200);
        }
    }
}
