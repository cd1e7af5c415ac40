/*
 * Shows a list of gift entries in a four-column grid. The list can be supplied through
 * setGiftBeans either before or after the view exists. Before, it is only stored and handed to the
 * adapter when the view is first built. After, it replaces the adapter's data and refreshes the
 * grid.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.GiftReceiveItemAdapter;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.GiftBean;

import java.util.ArrayList;

/**
 * 会员收到的全部礼物（列表由会员主页传入）
 */
public class GiftsReceivedFragment extends BaseBackFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    Unbinder unbinder;

    private GiftReceiveItemAdapter mAdapter;
    private ArrayList<GiftBean> giftBeans = new ArrayList<>();
    private View view;

    public static GiftsReceivedFragment newInstance() {
        return new GiftsReceivedFragment();
    }

    /**
     * 可在视图创建前调用
     */
    public void setGiftBeans(ArrayList<GiftBean> giftBeans) {
        this.giftBeans = giftBeans;
        // Before onCreateView the adapter is null, so the list waits in the field until the view
        // is built.
        if (mAdapter != null) {
            mAdapter.setData(giftBeans);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, the ButterKnife binding and the adapter are created once for each fragment
        // instance and reused afterwards.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_gifts_received, container, false);
            unbinder = ButterKnife.bind(this, view);
            initTitleBarNav(view, getString(R.string.shoudaodeliwu));
            recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 4));
            mAdapter = new GiftReceiveItemAdapter(getContext(), giftBeans);
            recyclerview.setAdapter(mAdapter);
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if the view was never created, and then there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
