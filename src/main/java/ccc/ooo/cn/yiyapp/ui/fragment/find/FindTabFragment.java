/*
 * Hosts a two-page ViewPager with two tab titles and their underline views, plus a button that
 * opens AddCircleActivity or, when the member lacks the required status, a TipsPopup instead. The
 * layout is inflated once and cached in view, so the ButterKnife bindings survive repeated
 * onCreateView calls. onLazyInitView builds the grow and shrink animations, attaches
 * FindFragmentAdapter and highlights tab 0. After that, tab clicks and swipes both change the
 * page, and the page-change listener routes every selection through selectPos, which records the
 * highlighted index in last_select.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.find;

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

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.FindFragmentAdapter;
import ccc.ooo.cn.yiyapp.base.BaseMainFragment;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.ui.fragment.find.circle.AddCircleActivity;
import ccc.ooo.cn.yiyapp.ui.fragment.my.BecomeGodFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.popup.TipsPopup;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

public class FindTabFragment extends BaseMainFragment {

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
     * Inflated root kept across onCreateView calls; onDestroyView does not clear it, so the same
     * view tree and bindings are reused when the view is recreated.
     */
    private View view;
    /**
     * Tab clicks only move the pager; the highlight follows through onPageSelected, so clicking
     * the tab already shown changes nothing.
     */
    @OnClick(R.id.tab_rl1)
    void tab_rl1() {
        mViewPager.setCurrentItem(0);
    }
    @OnClick(R.id.tab_rl2)
    void tab_rl2() {
        mViewPager.setCurrentItem(1);
    }

    /**
     * When isBoy() is true the member needs a nonzero is_vip, otherwise a goddess level other than
     * "0"; only then does AddCircleActivity open.
     */
    @OnClick(R.id.bt_add_circle)
    void bt_add_circle(){
        if (AppContext.getInstance().isBoy()){
            if (AppContext.getMemberBean().getIs_vip() == 0){
                // The popup's listener posts a StartBrotherEvent carrying VipCenterFragment on
                // MainActivity's activity-scoped bus, leaving the navigation to that event's
                // subscriber.
                new TipsPopup(getContext(), R.mipmap.msg_vip3h, getString(R.string.chengweivip), "请成为尊贵的VIP，可以畅所欲言", new PopupListener() {
                    @Override
                    public void onResult(String text) {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                    }
                });
            }else {
                AddCircleActivity.navToActivity(getContext());
            }
        }else {
            if (AppContext.getMemberBean().getGoddess_level().equals("0")){
                // Same gate for the other branch, except the listener's event carries
                // BecomeGodFragment.
                new TipsPopup(getContext(), R.mipmap.home_renzheng, getString(R.string.qurenzheng), "请升级美丽的女神，可以畅所欲言", new PopupListener() {
                    @Override
                    public void onResult(String text) {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(BecomeGodFragment.newInstance()));
                    }
                });
            }else {
                AddCircleActivity.navToActivity(getContext());
            }
        }
    }

    /**
     * Index of the highlighted tab; starts at 0 to match the highlight applied in onLazyInitView.
     */
    private int last_select = 0;
    /**
     * Created once in onLazyInitView and shared by both titles, so selectPos can only run after
     * that method.
     */
    private AnimationSet animationSetBig;
    private AnimationSet animationSetSmall;


    public static FindTabFragment newInstance() {
        Bundle args = new Bundle();
        FindTabFragment fragment = new FindTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate and bind only the first time; later calls reuse the cached tree.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_find_tab, container, false);
            ButterKnife.bind(this, view);
        }

        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeView(view);

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Scales to 110% around the view's centre over 200 ms, and setFillAfter keeps the enlarged
        // size after it ends; the shrink set below reverses this from 1.1 back to 1.0.
        animationSetBig = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        animationSetBig.addAnimation(scaleAnimation);
        animationSetBig.setFillAfter(true);

        animationSetSmall = new AnimationSet(true);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(200);
        animationSetSmall.addAnimation(scaleAnimation2);
        animationSetSmall.setFillAfter(true);

        // The child fragment manager nests the page fragments under this fragment.
        mViewPager.setAdapter(new FindFragmentAdapter(getChildFragmentManager()));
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
        // Initial highlight for page 0, applied here because the listener only reports later
        // selections.
        line_view1.setVisibility(View.VISIBLE);
        titleTv1.startAnimation(animationSetBig);
        titleTv1.setTextColor(Color.argb(255, 255, 255, 255));//不透明 白色

    }

    /**
     * Moves the highlight from last_select to position: the old tab loses its underline, shrinks
     * and drops to alpha 178 (about 70% opaque white), and the new one gains its underline, grows
     * and turns fully opaque. Example: swiping from page 0 to 1 hides line_view1, shrinks
     * titleTv1, shows line_view2, enlarges titleTv2 and sets last_select to 1.
     */
    private void selectPos(int position) {
        // Reselecting the current tab would restart the grow animation from 1.0, so it returns
        // early.
        if(last_select == position){
            return;
        }
        if(last_select == 0){
            line_view1.setVisibility(View.GONE);
            titleTv1.startAnimation(animationSetSmall);
            titleTv1.setTextColor(Color.argb(178, 255, 255, 255));

        }else if(last_select == 1){
            line_view2.setVisibility(View.GONE);
            titleTv2.startAnimation(animationSetSmall);
            titleTv2.setTextColor(Color.argb(178, 255, 255, 255));

        }

        // Only indexes 0 and 1 have views; any other position just clears the old highlight and is
        // still stored in last_select.
        if(position == 0){
            line_view1.setVisibility(View.VISIBLE);
            titleTv1.startAnimation(animationSetBig);
            titleTv1.setTextColor(Color.argb(255, 255, 255, 255));

        }else if(position == 1){
            line_view2.setVisibility(View.VISIBLE);
            titleTv2.startAnimation(animationSetBig);
            titleTv2.setTextColor(Color.argb(255, 255, 255, 255));

        }

        last_select = position;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
