/*
 * Message tab holding a ViewPager with two header tabs. Each tab has a title and an underline, and
 * the selected one is shown underlined, fully opaque and scaled up by 1.1, while the other is
 * plain at about 70% opacity. Tapping a header only moves the pager, and the pager's
 * onPageSelected calls selectPos, which restyles the headers using last_select. onCreateView
 * inflates and binds once, and onLazyInitView builds the two animations and the adapter, then
 * styles header 0 by hand.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.MessageFragmentAdapter;
import ccc.ooo.cn.yiyapp.base.BaseMainFragment;

public class MessageTabFragment extends BaseMainFragment {


    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.line_view1)
    View line_view1;
    @BindView(R.id.line_view2)
    View line_view2;
    @BindView(R.id.title_tv1)
    TextView titleTv1;
    @BindView(R.id.title_tv2)
    TextView titleTv2;
    /**
     * Two scale animations shared by both titles: one grows from 1.0 to 1.1, the other shrinks
     * back.
     */
    private AnimationSet animationSetBig;
    private AnimationSet animationSetSmall;


    private View view;

    /**
     * Header clicks only change the page; the styling follows through onPageSelected.
     */
    @OnClick(R.id.tab_rl1)
    void tab_rl1() {
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tab_rl2)
    void tab_rl2() {
        mViewPager.setCurrentItem(1);
    }

    public static MessageTabFragment newInstance() {
        Bundle args = new Bundle();
        MessageTabFragment fragment = new MessageTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound on the first call only; after that the cached view is
        // detached from any old parent and returned.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_message_tab, container, false);
            ButterKnife.bind(this, view);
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
        //动画
        animationSetBig = new AnimationSet(true);
        // Pivots of 0.5 relative to self scale the title about its centre over 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        animationSetBig.addAnimation(scaleAnimation);
        // Fill-after keeps the final scale once the animation ends; without it the title would
        // snap back to 1.0.
        animationSetBig.setFillAfter(true);

        animationSetSmall = new AnimationSet(true);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(200);
        animationSetSmall.addAnimation(scaleAnimation2);
        animationSetSmall.setFillAfter(true);


        // The child fragment manager holds the pages because they live inside this fragment;
        // selectPos styles only indices 0 and 1.
        mViewPager.setAdapter(new MessageFragmentAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                selectPos(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected does not run for the starting page, so header 0 is styled here to match
        // last_select's initial value of 0.
        line_view1.setVisibility(View.VISIBLE);
        titleTv1.startAnimation(animationSetBig);
        titleTv1.setTextColor(Color.argb(255, 255, 255, 255));

    }

    /**
     * Index of the header currently styled as selected.
     */
    private int last_select = 0;


    private void selectPos(int index) {
        // Reselecting the current page leaves the headers alone, so no animation plays again.
        if (last_select == index)
            return;
        // Unstyles the previous header: the underline is hidden, the title shrinks, and alpha 178
        // of 255 leaves white about 70% opaque.
        if (last_select == 0) {
            line_view1.setVisibility(View.GONE);
            titleTv1.startAnimation(animationSetSmall);
            titleTv1.setTextColor(Color.argb(178, 255, 255, 255));

        } else if (last_select == 1) {
            line_view2.setVisibility(View.GONE);
            titleTv2.startAnimation(animationSetSmall);
            titleTv2.setTextColor(Color.argb(178, 255, 255, 255));

        }
        // Example: moving from page 0 to 1 hides line_view1 and shrinks titleTv1, then shows
        // line_view2 and enlarges titleTv2.
        if (index == 0) {
            line_view1.setVisibility(View.VISIBLE);
            titleTv1.startAnimation(animationSetBig);
            titleTv1.setTextColor(Color.argb(255, 255, 255, 255));

        } else if (index == 1) {
            line_view2.setVisibility(View.VISIBLE);
            titleTv2.startAnimation(animationSetBig);
            titleTv2.setTextColor(Color.argb(255, 255, 255, 255));
        }

        // Recorded last so the next call unstyles this header.
        last_select = index;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
