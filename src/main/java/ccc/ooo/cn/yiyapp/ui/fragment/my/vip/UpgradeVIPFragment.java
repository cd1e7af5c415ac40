/*
 * Shows the VIP recharge plans and relays purchase results back to the VIP center. Each time the
 * page becomes visible it fetches the plan list, drops level-2 plans and rebuilds llVipList. The
 * first plan gets a highlighted row and later plans plain rows, followed by a banner that switches
 * the shared ViewPager to page 1; an empty list gets a single placeholder row instead. Tapping a
 * row opens SelectPayPopup with a PayTypeListener, whose PayOrderCallback posts SDK_PAY_FLAG
 * results to mHandler. Status 9000 calls paySuccess on the VIP center; any other status shows a
 * failure toast.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.PayResult;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.VipBean;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.popup.SelectPayPopup;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

public class UpgradeVIPFragment extends SupportFragment {
    private View view;
    Unbinder unbinder;
    /**
     * Static, so all instances share whatever the latest newInstance call passed; onDestroy sets
     * both back to null.
     */
    static private ViewPager viewPager;
    static private VipCenterFragment superFragment;
    public static UpgradeVIPFragment newInstance(ViewPager pager, VipCenterFragment superFragment1) {
        viewPager = pager;
        superFragment = superFragment1;
        return new UpgradeVIPFragment();
    }
    @BindView(R.id.ll_vip_list)
    LinearLayout llVipList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once, then reused each time the fragment's view is
        // recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_upgrade_vip, container, false);
            unbinder = ButterKnife.bind(this, view);
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        // A View can have only one parent, so the reused view is detached from its old container
        // before being returned.
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initVipList(ArrayList<VipBean> data) {
        // Rebuilt on every visibility change, so old rows are cleared first to avoid duplicates.
        llVipList.removeAllViews();

        for (int i = 0; i < data.size(); i++) {
            final VipBean bean = data.get(i);
            View view;
            // Only index 0 gets the red-stroke background and the visible tv_zhs tip.
            if (i == 0) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_buy1, null);

                RelativeLayout bg = view.findViewById(R.id.item_bg);

                bg.setBackgroundResource(R.drawable.stroke_red_solid_white_r20);

                TextView tip = view.findViewById(R.id.tv_zhs);
                tip.setVisibility(View.VISIBLE);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_buy, null);
            }

            initVipItem(view, bean);

            // bean is final per iteration, so each row's click buys its own plan.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyClick(bean);
                }
            });

            llVipList.addView(view);
        }

        // An empty list shows one placeholder row in place of plan rows and the banner.
        if (data.size() == 0) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_buy, null);

            RelativeLayout bg = view.findViewById(R.id.item_bg);
            bg.setBackgroundResource(R.drawable.stroke_red_solid_white_r20);

            TextView name = view.findViewById(R.id.tv_name);
            name.setText(getString(R.string.nyszgdcjvip));
            name.setTextColor(getResources().getColor(R.color.colorRed));

            ImageView img = view.findViewById(R.id.img);
            img.setBackgroundResource(R.mipmap.svip_svip_x);

            llVipList.addView(view);

        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The banner sits 7dp below the last plan row.
            layoutParams.setMargins(0, SizeUtils.dp2px(7), 0, 0);

            ImageView img = new ImageView(getContext());
            img.setLayoutParams(layoutParams);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewPager != null) {
                        // The null check covers the time after onDestroy has cleared the static
                        // pager.
                        viewPager.setCurrentItem(1);
                    }
                }
            });
            img.setBackgroundResource(R.mipmap.vip_yinsvip);

            llVipList.addView(img);
        }
    }

    /**
     * 套餐行的名称、价格、原价、日均价和赠送糖果（超级VIP页的行也由此填写）
     */
    void initVipItem(View view, VipBean bean) {
        // Also used to fill rows shown elsewhere, so it reads only the given view and bean.
        TextView name = view.findViewById(R.id.tv_name);
        name.setText(bean.getName());

        TextView price = view.findViewById(R.id.tv_price);
        price.setText(bean.getRecharge_price());

        price = view.findViewById(R.id.tv_price_pre);
        price.setText(AppContext.moneySymbol);

        // The struck-through old price is set only when one exists.
        if (!StringUtils.isEmpty(bean.getOld_price())) {
            price = view.findViewById(R.id.tv_price_old);
            price.setText(AppContext.moneySymbol + bean.getOld_price());
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Without an average price, its unit and currency labels are hidden, so no bare symbol is
        // left showing.
        if (!StringUtils.isEmpty(bean.getAverage_price())) {
            TextView averageTv = view.findViewById(R.id.tv_average_price);
            averageTv.setText(bean.getAverage_price());

            TextView averageUnit = view.findViewById(R.id.tv_average_price_unit);
            averageUnit.setVisibility(View.VISIBLE);

            price = view.findViewById(R.id.tv_average_price_pre);
            price.setText(AppContext.moneySymbol);
            price.setVisibility(View.VISIBLE);

        } else {
            TextView tv_average_price_unit=  view.findViewById(R.id.tv_average_price_unit);
            tv_average_price_unit.setVisibility(View.GONE);

            TextView tv_average_price_pre=view.findViewById(R.id.tv_average_price_pre);
            tv_average_price_pre.setVisibility(View.GONE);

        }

        if (!StringUtils.isEmpty(bean.getAdd_coins())) {
            try {
                // A non-numeric value throws NumberFormatException, caught below as a toast; "0"
                // leaves the bonus row hidden, and "5" shows it with the text 赠送5糖果.
                if (Double.valueOf(bean.getAdd_coins()) > 0) {
                    LinearLayout fuli_ll = view.findViewById(R.id.fuli_ll);
                    fuli_ll.setVisibility(View.VISIBLE);
                    TextView zengsong_tv = view.findViewById(R.id.zengsong_tv);
                    zengsong_tv.setText("赠送" + bean.getAdd_coins() + "糖果");
                }
            }catch (Exception e){
                ToastUtils.showShort(e.getLocalizedMessage());
            }
        }
    }

    private void buyClick(VipBean bean) {
        // The listener carries this fragment and the chosen plan through to the order request.
        new SelectPayPopup(getContext(), SelectPayPopup.Type.PAY, new PayTypeListener(UpgradeVIPFragment.this,bean));
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        RemoteService.getInstance().getVipList(new HttpDataCallback() {
            @Override
            public void onResult(Result ret) {
                // The list request can complete after the fragment is detached; building views
                // then would fail without a context.
                if (!isAdded()) {
                    return;
                }

                // The cast assumes the service returns VipBean items in an ArrayList.
                ArrayList<VipBean> data = (ArrayList<VipBean>) ret.getDatas();
                for (int i = 0; i < data.size(); i++) {
                    if(data.get(i).getVip_level().equals("2")){
                        // Stepping i back after a removal rechecks the element that shifted into
                        // slot i; for levels [2,2,1], index 0 is checked twice and both 2s are
                        // removed.
                        data.remove(i);
                        i--;
                    }
                }
                initVipList(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears llVipList; clearing the statics drops the references to the pager and
        // VIP center.
        unbinder.unbind();
        viewPager = null;
        superFragment = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    final boolean isApp(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        //获取手机安装的应用
        List<PackageInfo> pinfos = pm.getInstalledPackages(0);
        for(int i = 0; i < pinfos.size(); i ++)
        {
            if(pinfos.get(i).packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also read by PayOrderCallback as the what value of its result messages.
     */
    static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                       // instanceof is also false for null, so a result arriving after onDestroy
                       // cleared superFragment is ignored.
                       if(superFragment instanceof VipCenterFragment){
                           superFragment.paySuccess();
                       }
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };


}
