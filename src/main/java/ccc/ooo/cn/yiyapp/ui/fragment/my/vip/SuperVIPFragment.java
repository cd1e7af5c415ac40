/*
 * Each time the page becomes visible, it requests the plan list again and rebuilds the inherited
 * llVipList container. Each plan that is kept becomes a row, and clicking a row opens a payment
 * popup with a PayTypeListener tied to this fragment and that plan.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.VipBean;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.popup.SelectPayPopup;

import java.util.ArrayList;

/**
 * 超级VIP页：列出 vip_level 为 "2" 的套餐。布局、绑定、套餐行和支付回调沿用 UpgradeVIPFragment，
 * 支付成功通知的 VipCenterFragment 由先创建的 UpgradeVIPFragment.newInstance 记下。
 */
public class SuperVIPFragment extends UpgradeVIPFragment {

    public static SuperVIPFragment newInstance(VipCenterFragment superFragment) {
        return new SuperVIPFragment();
    }

    /**
     * 不调用父类：父类列出的是普通VIP套餐
     */
    @Override
    public void onSupportVisible() {
        RemoteService.getInstance().getVipList(new HttpDataCallback() {
            @Override
            public void onResult(Result ret) {
                // The response can arrive after the fragment is detached; in that case the rows
                // are not built.
                if (!isAdded()) {
                    return;
                }
                // Old rows are removed first, because this runs on every visit and would otherwise
                // stack duplicates.
                llVipList.removeAllViews();
                for (final VipBean bean : (ArrayList<VipBean>) ret.getDatas()) {
                    if (!bean.getVip_level().equals("2")) {
                        continue;
                    }
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_buy, null);
                    initVipItem(view, bean);
                    ((ImageView) view.findViewById(R.id.img)).setBackgroundResource(R.mipmap.svip_svip_x);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SelectPayPopup(getContext(), SelectPayPopup.Type.PAY, new PayTypeListener(SuperVIPFragment.this, bean));
                        }
                    });
                    llVipList.addView(view);
                }
            }

            // A failed request leaves the rows from the previous load in place.
            @Override
            public void onError(String msg) {

            }
        });
    }
}
