/*
 * Shows the member's blacklist from the server in a pull-to-refresh list. onLazyInitView builds
 * the adapter and click handling and does the first fetch. After that, every swipe and every
 * return to visibility fetches again. A tap tagged "remove" asks the server to change that
 * member's blacklist entry and then refetches. Any other tap opens the member's detail screen.
 * memberBeans is shared between the adapter and the click bounds check, and each successful fetch
 * replaces it.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.BlackListAdapter;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class BlackListFragment extends BaseBackFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    Unbinder unbinder;
    private View view;
    private BlackListAdapter blackListAdapter;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Starts as an empty list so the adapter and the bounds check have data before the first fetch
     * returns.
     */
    private List<MemberBean> memberBeans = new ArrayList<>();

    public static BlackListFragment newInstance() {
        return new BlackListFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_black_list, container, false);
            unbinder = ButterKnife.bind(this, view);

            // The title is set only when the view is first inflated, because later calls reuse the
            // cached view.
            initTitleBarNav(view, getString(R.string.heimingdan));
        }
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

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        mRefreshLayout.setOnRefreshListener(this);

        blackListAdapter = new BlackListAdapter(getContext());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(blackListAdapter);
        // The adapter gets the initial empty list, and onResult passes it each new list.
        blackListAdapter.setDatas(memberBeans);

        //设置点击
        blackListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position, String tag, RecyclerView.ViewHolder holder) {
                // Ignores positions outside the current list. For example, with 3 entries,
                // position 3 or -1 returns at once.
                if (memberBeans.size() <= position || position < 0){
                    return;
                }

                if (tag.equalsIgnoreCase("remove")) {
                    //取消拉黑
                    RemoteService.getInstance().dealMemberBlacklist(memberBeans.get(position).getMember_id(), 2, new HttpDataCallback() {
                        @Override
                        public void onResult(Result result) {

                            // After a successful change the whole list is fetched again, rather
                            // than the row being removed locally.
                            onRefresh();

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } else {

                    //详情
                    start(UserDetailFragment.newInstance(blackListAdapter.getMemberBean(position)));
                }
            }
        });

        // First fetch. The list stays empty until it answers.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Also runs as the swipe-to-refresh callback. Both outcomes stop the spinner.
        RemoteService.getInstance().getMemberBlacklist(new HttpDataCallback() {
            @Override
            public void onError(String error) {

                // The answer can arrive after the fragment is detached, so no view is touched
                // then.
                if (!isAdded()){
                    return;
                }

                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResult(Result result) {

                if (!isAdded()){
                    return;
                }

                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }

                // The payload is cast to a member list and replaces the field, so later bounds
                // checks use the list the adapter is showing.
                memberBeans = (List<MemberBean>) result.getDatas();
                if (blackListAdapter != null) {
                    blackListAdapter.setDatas(memberBeans);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refetches each time the screen becomes visible again, for example after returning from a
        // member's detail screen.
        onRefresh();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
