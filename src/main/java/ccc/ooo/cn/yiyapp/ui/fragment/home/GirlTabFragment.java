/*
 * Shows a header of three tab titles over a ViewPager and keeps the header in step with the
 * selected page. Taps on the first two tab areas change the pager's page, and the page-change
 * listener then calls selectPos. selectPos hides the old title's underline and shrinks and dims
 * it, then does the reverse for the new title. last_select holds the highlighted index, and the
 * two shared AnimationSets are built in onLazyInitView, so selectPos relies on that setup having
 * run. A settings button opens a popup, and the search area asks the parent MainFragment to open a
 * search screen.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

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
import ccc.ooo.cn.yiyapp.adapter.GirlTabFragmentAdapter;
import ccc.ooo.cn.yiyapp.base.BaseMainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.popup.HiSetPopup;

public class GirlTabFragment extends BaseMainFragment {

    @BindView(R.id.viewPager) ViewPager mViewPager;
    @BindView(R.id.line_view1) View line_view1;
    @BindView(R.id.line_view2) View line_view2;
    @BindView(R.id.line_view3) View line_view3;
    @BindView(R.id.bt_setup) TextView bt_setup;
    @BindView(R.id.title_tv1) TextView titleTv1;
    @BindView(R.id.title_tv2) TextView titleTv2;
    @BindView(R.id.title_tv3) TextView titleTv3;


    private AnimationSet animationSetBig; //设置放大动画集合
    /**
     * Index of the highlighted tab; it starts at 0 to match the first title being enlarged in
     * onLazyInitView, and selectPos reads it to know which title to reset.
     */
    private int last_select = 0;
    private AnimationSet animationSetSmall; //设置缩小动画集合
    /**
     * Root view kept across view recreation so the layout is inflated and bound only once per
     * fragment instance.
     */
    private  View view;

    @OnClick({R.id.bt_setup,R.id.search_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_setup:
                new HiSetPopup(getContext(),null);
                break;
            case R.id.search_rl:
                // The cast assumes the parent is a MainFragment; with no parent the tap does
                // nothing.
                if (getParentFragment()!=null)((MainFragment)getParentFragment()).startBrotherFragment( SearchMemberFragment.newInstance());
                break;
        }
    }

    @OnClick(R.id.tab_rl1)
    void tab_rl1(){
        // Only changes the page; the header styling follows through the page-change listener, not
        // from here.
        mViewPager.setCurrentItem(0);
    }
    @OnClick(R.id.tab_rl2)
    void tab_rl2(){
        mViewPager.setCurrentItem(1);
    }

    public static GirlTabFragment newInstance() {
        Bundle args = new Bundle();
        GirlTabFragment fragment = new GirlTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_girl_tab, container, false);
            ButterKnife.bind(this, view);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);


        animationSetBig = new AnimationSet(true);//设置属性，true表示使用Animation的interpolator


        // Scales from 100% to 110% on both axes around the title's centre (0.5 of its own width
        // and height) over 200 ms; fillAfter keeps it at 110% afterwards.
        ScaleAnimation scaleAnimationBig = new ScaleAnimation(1.0f,1.1f,1.0f,1.1f
                , Animation.RELATIVE_TO_SELF,0.5f//确定X坐标的类型，有ABSOLUTE绝对坐标ABSOLUTE(如20)RELATIVE_TO_SELF())和相对坐标RELATIVE_TO_SELF(如50%)
                ,Animation.RELATIVE_TO_SELF,0.5f);//设置缩放动画，X，Y坐标轴缩放的起始值，设置缩放轴点的X，Y坐标，取值为退0到1.0坐标轴中间
        scaleAnimationBig.setDuration(200);//设置动画时间
        animationSetBig.addAnimation(scaleAnimationBig);
        animationSetBig.setFillAfter(true);//动画执行完后时候停滞在执行完的状态


        animationSetSmall = new AnimationSet(true);//设置属性，true表示使用Animation的interpolator
        // Mirror of the grow animation, from 110% back to 100%, so a title shrinks from exactly
        // where the grow animation left it.
        ScaleAnimation scaleAnimationSmall = new ScaleAnimation(1.1f,1.0f,1.1f,1.0f
                , Animation.RELATIVE_TO_SELF,0.5f//确定X坐标的类型，有ABSOLUTE绝对坐标ABSOLUTE(如20)RELATIVE_TO_SELF())和相对坐标RELATIVE_TO_SELF(如50%)
                ,Animation.RELATIVE_TO_SELF,0.5f);//设置缩放动画，X，Y坐标轴缩放的起始值，设置缩放轴点的X，Y坐标，取值为退0到1.0坐标轴中间
        scaleAnimationSmall.setDuration(200);//设置动画时间
        animationSetSmall.addAnimation(scaleAnimationSmall);
        animationSetSmall.setFillAfter(true);//动画执行完后时候停滞在执行完的状态


        mViewPager.setAdapter(new GirlTabFragmentAdapter(getChildFragmentManager()));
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
        // Starts with tab 0 highlighted, matching last_select = 0: underline shown, title enlarged
        // and fully opaque white.
        line_view1.setVisibility(View.VISIBLE);
        titleTv1.startAnimation(animationSetBig);
        titleTv1.setTextColor(Color.argb(255,255,255,255));
        // Moving from page 0 to page 1 makes ViewPager call onPageSelected(1), so selectPos(1)
        // dims tab 0 and highlights the second tab whenever the adapter has that page.
        mViewPager.setCurrentItem(1);

    }

    /**
     * 选择的位置
     * @param select_pos
     */
    private void selectPos(int select_pos){

        // Nothing to change when the page is already highlighted; without this return, the title
        // would shrink and then grow again.
        if (last_select==select_pos) return;//跳过
        if (last_select==0){
            line_view1.setVisibility(View.GONE);
            titleTv1.startAnimation(animationSetSmall);
            // Alpha 178 of 255 dims an unselected title to about 70% opaque white.
            titleTv1.setTextColor(Color.argb(178,255,255,255));
        }else  if (last_select==1){
            line_view2.setVisibility(View.GONE);
            titleTv2.startAnimation(animationSetSmall);
            titleTv2.setTextColor(Color.argb(178,255,255,255));
        }else  if (last_select==2){
            line_view3.setVisibility(View.GONE);
            titleTv3.startAnimation(animationSetSmall);
            titleTv3.setTextColor(Color.argb(178,255,255,255));
        }

        // Example: going from 0 to 2, the first title loses its underline and shrinks, then the
        // third title's underline appears and the title grows. An index outside 0–2 only dims the
        // old tab, yet it still becomes last_select.
        if (select_pos==0){
            line_view1.setVisibility(View.VISIBLE);
            titleTv1.startAnimation(animationSetBig);
            titleTv1.setTextColor(Color.argb(255,255,255,255));

        }else if (select_pos==1){
            line_view2.setVisibility(View.VISIBLE);
            titleTv2.startAnimation(animationSetBig);
            titleTv2.setTextColor(Color.argb(255,255,255,255));

        }
        else if (select_pos==2){
            line_view3.setVisibility(View.VISIBLE);
            titleTv3.startAnimation(animationSetBig);
            titleTv3.setTextColor(Color.argb(255,255,255,255));

        }

        // Recorded after both passes so the next call knows which title to reset.
        last_select = select_pos;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
