/*
 * Shows the member's recharge history as a paged list with pull-to-refresh and load-more.
 * onCreateView builds the view once, makes this fragment the swipe layout's refresh and load-more
 * listener, and starts the first load. Both listeners go through loadData, which asks
 * RemoteService for page pageNo and then replaces or extends recordList before handing it to the
 * adapter. pageNo and hasNext are shared between them: each response decides whether another page
 * exists and moves pageNo forward, and onLoadMore reads that decision before fetching.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.MoneyRecord;
import ccc.ooo.cn.yiyapp.entity.RecordBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.OnLoadMoreListener;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.OnRefreshListener;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.SwipeToLoadLayout;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 充值记录
 */
public class RechargeRecordFragment extends BaseBackFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Inflated root kept in a field, so the list, adapter and loaded records survive when the
     * fragment's view is created again.
     */
    private View view;

    private RechargeListAdapter mAdapter;
    private RecyclerView mRecy;
    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Next page to request; onRefresh resets it to 1 and a response moves it forward only when
     * more pages are reported.
     */
    private int  pageNo = 1;
    /**
     * Last is_continue flag from the server; only "1" lets onLoadMore fetch, while null (no
     * response yet) or any other value stops it.
     */
    private String hasNext;
    List<MoneyRecord> recordList = new ArrayList<>();


    public static RechargeRecordFragment newInstance() {
        return new RechargeRecordFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the layout and starts loading; later calls return the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recharge_record, container, false);
            initTitleBarNav(view, getString(R.string.chongzhijilu));

            mRecy = (RecyclerView) view.findViewById(R.id.swipe_target);
            mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecy.setHasFixedSize(true);

            mAdapter = new RechargeListAdapter(getContext());
            mRecy.setAdapter(mAdapter);
            swipeToLoadLayout = (SwipeToLoadLayout)view.findViewById(R.id.swipeToLoadLayout);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            onRefresh();
        }
        // The cached view may still be attached to an earlier container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }
    /**
     * An empty type replaces the list with the fetched page; any other value (onLoadMore passes
     * "add") appends the page to it.
     */
    private void loadData(final  String type){
        RemoteService.getInstance().getRechargeRecord(pageNo, new HttpDataCallback() {
            @Override
            public void onError(String message) {
                // The reply may arrive after the fragment was removed, in which case the views are
                // left alone.
                if(!isAdded()){
                    return;
                }
                if(swipeToLoadLayout != null){
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }

            }

            @Override
            public void onResult(Result result) {
                if(!isAdded()){
                    return;
                }

                if(swipeToLoadLayout != null){
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                RecordBean recordBean = (RecordBean)result.getDatas();
                hasNext = recordBean.getIs_continue();
                // Example: a refresh requests page 1; if the reply says "1", pageNo becomes 2, so
                // the next load-more asks for page 2 and appends it.
                if(hasNext != null && hasNext.equals("1")){
                    pageNo++;
                }

                if(StringUtils.isEmpty(type)){
                    recordList = recordBean.getLists();
                }else{
                    recordList.addAll(recordBean.getLists());
                }

                mAdapter.setDatas(recordList);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Paging starts again from page 1, and the empty type makes the result replace the list
        // rather than extend it.
        pageNo = 1;
        loadData("");
    }

    @Override
    public void onLoadMore() {

        // Relies on the flag from the latest response; when it is not "1", the load-more spinner
        // is cleared and a toast says there is nothing more.
        if(hasNext != null && hasNext.equals("1")){
           loadData("add");

        }else{
            if(swipeToLoadLayout != null){
                swipeToLoadLayout.setLoadingMore(false);
            }
            ToastUtils.showShort("沒有更多了");
        }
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
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
