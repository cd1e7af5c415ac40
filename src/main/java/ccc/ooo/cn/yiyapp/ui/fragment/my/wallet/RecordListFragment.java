/*
 * Shows one kind of wallet record as a paged list, picked by the style argument. style chooses
 * which of the two adapters is built and is also sent to RemoteService with the page number.
 * Refresh and load-more both go through loadData, which replaces or extends recordList and passes
 * it to whichever adapter exists. As in the recharge list, each response sets hasNext and advances
 * pageNo, and onLoadMore reads hasNext before fetching.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc.ooo.cn.yiyapp.R;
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
 * @描述 账单记录列表
 */
public class RecordListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    private View view;

    private PayListAdapter payListAdapter;
    private CashListAdapter cashListAdapter;
    private RecyclerView mRecy;
    private SwipeToLoadLayout swipeToLoadLayout;

    List<MoneyRecord> recordList = new ArrayList<>();
    /**
     * Record category from the arguments; below 3 the pay adapter is used, otherwise the cash
     * adapter, and the same value is sent with each request.
     */
    private int style = 0;
    private String hasNext;
    private int pageNo = 1;


    /**
     * style is put into the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static RecordListFragment newInstance(int style) {
        Bundle args = new Bundle();
        args.putInt("style", style);
        RecordListFragment recordListFragment = new RecordListFragment();
        recordListFragment.setArguments(args);
        return recordListFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recycler, container, false);

            // Read before the adapter is chosen, since the choice depends on it.
            style = getArguments().getInt("style");

            mRecy = (RecyclerView) view.findViewById(R.id.swipe_target);
            mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecy.setHasFixedSize(true);
            // Only one adapter is created and the other field stays null, so loadData must branch
            // on the same style test.
            if (style < 3) {
                payListAdapter = new PayListAdapter(getContext());
                mRecy.setAdapter(payListAdapter);
            } else {
                cashListAdapter = new CashListAdapter(getContext());
                mRecy.setAdapter(cashListAdapter);
            }

            swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            onRefresh();
        }

        // A view can have only one parent, so the cached view is detached from any earlier
        // container before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onRefresh() {
        // Restarts paging at page 1; the empty type makes the fetched page replace the current
        // list.
        pageNo = 1;
        loadData("");
    }

    /**
     * An empty type replaces the list; "add", passed by onLoadMore, appends the fetched page.
     */
    private void loadData(final String type) {
        RemoteService.getInstance().getMemberWallectRecord(style, pageNo, new HttpDataCallback() {
            @Override
            public void onError(String message) {
                if (!isAdded()) {
                    return;
                }
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onResult(Result result) {
                // Skips all view updates when the reply arrives after the fragment was detached.
                if (!isAdded()) {
                    return;
                }
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }

                RecordBean recordBean = (RecordBean) result.getDatas();
                hasNext = recordBean.getIs_continue();
                // Example: page 1 returns "1", so pageNo becomes 2 and the next load-more requests
                // page 2; any other value leaves pageNo unchanged.
                if (hasNext != null && hasNext.equals("1")) {
                    pageNo++;
                }

                if (StringUtils.isEmpty(type)) {
                    recordList = recordBean.getLists();
                } else {
                    recordList.addAll(recordBean.getLists());
                }

                // Uses the same style test as onCreateView, so the data reaches the adapter that
                // was actually created.
                if(style < 3){
                    payListAdapter.setDatas(recordList);
                }else{
                    cashListAdapter.setDatas(recordList);
                }
            }
        });
    }


    @Override
    public void onLoadMore() {
        // Without a "1" flag from the last reply, the spinner is stopped and a toast reports there
        // is nothing more.
        if (hasNext != null && hasNext.equals("1")) {
            loadData("add");

        } else {
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            ToastUtils.showShort("沒有更多了");
        }
    }

    /**
     * The view field is not cleared here, so the next onCreateView returns the cached view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
