/*
 * Shows the member VIP centre: a header with avatar, nickname, VIP badge and expiry line, above a
 * two-page ViewPager with a normal and a super VIP page, switched by two tab buttons. The view is
 * inflated once and bound through ButterKnife; the page setup, header and tab wiring wait for
 * onLazyInitView. The header is filled first from the cached global member bean, then refreshed
 * from the server. The server refresh stores the fresh bean globally and redraws the badge and
 * expiry text. paySuccess repeats that refresh; onSupportVisible runs it once whenever the shared
 * pay app id field has been set.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.MyInfo;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.utils.GlideImageUtil;

import com.blankj.utilcode.util.StringUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VipCenterFragment extends BaseBackFragment{

    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_nike_name)
    TextView tvNikeName;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_vip_validity)
    TextView tvVipValidity;
    @BindView(R.id.bt_normal_vip)
    RelativeLayout btNormalVip;
    @BindView(R.id.bt_super_vip)
    RelativeLayout btSuperVip;

    /**
     * Set on first inflation and released only in onDestroy, because the inflated view and its
     * bindings are kept for the fragment's whole life.
     */
    Unbinder unbinder;


    /**
     * Tab buttons by page index (0 normal, 1 super), so a page position from the pager can index
     * straight into this array.
     */
    private RelativeLayout[] tags;
    /**
     * Page whose tab is currently drawn as selected; it starts at 0 to match the pager's first
     * page.
     */
    private int lastSelect = 0;
    private boolean is_super;

    /**
     * Passes the flag through the arguments bundle, which the framework keeps when it recreates
     * the fragment, rather than through a field.
     */
    public static VipCenterFragment newInstance(boolean is_super)
    {
        Bundle args = new Bundle();
     args.putBoolean("is_super",is_super);
        VipCenterFragment fragment = new VipCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static VipCenterFragment newInstance() {
        return new VipCenterFragment();
    }

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so a second onCreateView reuses it, and binding, title setup and the
        // argument read run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vip_center, container, false);
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));
            initTitleBarNav(view, getString(R.string.vipzhongxin));
            if (getArguments() != null)
            {
                is_super=getArguments().getBoolean("is_super");
            }
        }
        // A reused view may still be attached to its previous container; it must be detached
        // before it is returned, or adding it again would fail.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

    }

    /**
     * Needs the bound views, so it relies on onCreateView having run; building the tags array here
     * is what later lets selectPos and switchTag index it.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        tags = new RelativeLayout[]{
                btNormalVip,
                btSuperVip
        };

        viewPager.setAdapter(new VipFragmentAdapter(getChildFragmentManager(), viewPager, this));
        // Keeps the tab backgrounds in step with the page, whether the user swipes or a tab click
        // calls setCurrentItem.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        // Runs after the listener is added, so moving to page 1 also updates the tab backgrounds
        // through selectPos.
        if (is_super){
            viewPager.setCurrentItem(1);
        }


        GlideImageUtil.loadCenterCropImage(AppContext.getInstance(), AppConfig.checkURL(AppContext.getMemberBean().getAvatar()), imgHead);
        tvNikeName.setText(AppContext.getMemberBean().getNickname());
        // An is_vip above 1 gets the super badge and exactly 1 the normal badge. At 0 or below,
        // the badge and expiry line stay as the layout left them.
        if (AppContext.getMemberBean().getIs_vip() > 0) {
            if (AppContext.getMemberBean().getIs_vip() > 1) {
                imgVip.setBackgroundResource(R.mipmap.svip_svip_x);
            } else {
                imgVip.setBackgroundResource(R.mipmap.my_vip_x);
            }
            if (!StringUtils.isEmpty(AppContext.getMemberBean().getVip_endtime())) {
                tvVipValidity.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The end time is a whole number of seconds as a string, times 1000 for the
                // millisecond Date constructor. For example "86400" gives 86400000 ms, one day
                // after the epoch, formatted in the device time zone.
                tvVipValidity.setText(MessageFormat.format(getString(R.string._dqdgmhyxqjsy), sdf.format(new Date(Long.valueOf(AppContext.getMemberBean().getVip_endtime()) * 1000))));
            }
        }
        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                // The reply can come after the fragment has been detached; without this check
                // getString and the view updates would run with no host.
                if (!isAdded()) return;
                MemberBean vMemberBean = ((MyInfo) result.getDatas()).getMember_info();
                // Copies member id, token and sig from the bean now in use onto the fetched one,
                // so the stored global bean keeps these session values whatever the reply carries.
                vMemberBean.setMember_id(AppContext.getMemberBean().getMember_id());
                vMemberBean.setToken(AppContext.getMemberBean().getToken());
                vMemberBean.setSig(AppContext.getMemberBean().getSig());
                AppContext.setMemberBean(vMemberBean);
                if (AppContext.getMemberBean().getIs_vip() > 0) {
                    if (AppContext.getMemberBean().getIs_vip() > 1) {
                        imgVip.setBackgroundResource(R.mipmap.svip_svip_x);
                    } else {
                        imgVip.setBackgroundResource(R.mipmap.my_vip_x);
                    }
                    if (!StringUtils.isEmpty(AppContext.getMemberBean().getVip_endtime())) {
                        tvVipValidity.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        tvVipValidity.setText(MessageFormat.format(getString(R.string._dqdgmhyxqjsy), sdf.format(new Date(Long.valueOf(AppContext.getMemberBean().getVip_endtime()) * 1000))));
                    }
                }
            }

            // On failure the header keeps the values drawn from the cached bean.
            @Override
            public void onError(String err) {
            }
        });

    }

    /**
     * Does nothing when the same page is selected again, so lastSelect always names the tab drawn
     * as selected.
     */
    private void selectPos(int i) {
        if (lastSelect != i) {
            switchTag(lastSelect, i);
            lastSelect = i;
        }
    }

    /**
     * The old tab i gets its unselected image (left image for index 0, right for 1) and the new
     * tab j goes transparent. Moving from 0 to 1, the normal button gets vip_qiehuan_left and the
     * super button is cleared.
     */
    private void switchTag(int i, int j) {
        if (i == 0) {
            tags[i].setBackgroundResource(R.mipmap.vip_qiehuan_left);
        } else {
            tags[i].setBackgroundResource(R.mipmap.vip_qiehuan_right);
        }
        tags[j].setBackgroundColor(Color.TRANSPARENT);
    };
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Same refresh and redraw as the one in onLazyInitView, but with the extra "1" argument to the
     * request.
     */
    public void paySuccess() {
        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                if (!isAdded()) return;
                MemberBean vMemberBean = ((MyInfo) result.getDatas()).getMember_info();
                vMemberBean.setMember_id(AppContext.getMemberBean().getMember_id());
                vMemberBean.setToken(AppContext.getMemberBean().getToken());
                vMemberBean.setSig(AppContext.getMemberBean().getSig());
                AppContext.setMemberBean(vMemberBean);
                if (AppContext.getMemberBean().getIs_vip() > 0) {
                    if (AppContext.getMemberBean().getIs_vip() > 1) {
                        imgVip.setBackgroundResource(R.mipmap.svip_svip_x);
                    } else {
                        imgVip.setBackgroundResource(R.mipmap.my_vip_x);
                    }
                    if (!StringUtils.isEmpty(AppContext.getMemberBean().getVip_endtime())) {
                        tvVipValidity.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        tvVipValidity.setText(MessageFormat.format(getString(R.string._dqdgmhyxqjsy), sdf.format(new Date(Long.valueOf(AppContext.getMemberBean().getVip_endtime()) * 1000))));
                    }
                }
            }

            @Override
            public void onError(String err) {
            }
        }, "1");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The shared field works as a one-shot flag: it is cleared before the refresh, so later
        // visibility changes don't refresh again until something sets it anew.
        if (!StringUtils.isEmpty(AppContext.WX_PAY_APP_ID)) {
            AppContext.WX_PAY_APP_ID = "";
            paySuccess();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    /**
     * Unbinding waits until destroy rather than onDestroyView because the cached view and its
     * bindings are reused if the view is created again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only moves the pager; the tab backgrounds change through the page change listener.
     */
    @OnClick({R.id.bt_normal_vip, R.id.bt_super_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_normal_vip:
                viewPager.setCurrentItem(0);
                break;
            case R.id.bt_super_vip:
                viewPager.setCurrentItem(1);
                break;
        }
    }

}
