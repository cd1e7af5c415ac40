/*
 * Shows the signed-in user's friend list in a swipe-to-refresh list, reloading it from
 * RemoteService every time the fragment becomes visible or the user pulls down. onCreateView
 * inflates and binds the layout once and creates the adapter, and onLazyInitView then uses those
 * same fields to wire the RecyclerView, row divider and row clicks, so it must run after
 * onCreateView. onRefresh replaces memberBeanList with each response and switches between the list
 * and an empty view. Row taps and the find-friends button both reach a MainFragment two parent
 * levels up, to open a user's detail page or switch to the active page.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.message;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.GoodFriendsAdapter;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 好友
 */

public class FriendsPagerFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener {



    /**
     * Message shown inside the empty view; it is set only when a fetch returns no friends.
     */
    @BindView(R.id.tv_toast)
    TextView tvToast;
    @BindView(R.id.bt_find_friends)
    TextView btFindFriends;
    @BindView(R.id.empty_ll)
    LinearLayout emptyLl;
    /**
     * Starts empty so the adapter has a list before the first fetch; each successful fetch
     * replaces the reference rather than adding to it.
     */
    List<MemberBean> memberBeanList = new ArrayList<>();

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecy;
    /**
     * Root view kept across view re-creation so the bound fields and adapter survive when the
     * fragment is shown again.
     */
    private View view;
    private GoodFriendsAdapter mAdapter;

    /**
     * The Bundle carries no arguments.
     */
    public static FriendsPagerFragment newInstance() {
        Bundle args = new Bundle();
        FriendsPagerFragment fragment = new FriendsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and adapter creation happen only on the first call; later calls reuse
        // the cached hierarchy.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_friends_friends, container, false);
            ButterKnife.bind(this, view);
            mRefreshLayout = view.findViewById(R.id.refresh_layout);
            mRecy = view.findViewById(R.id.recy);
            mAdapter = new GoodFriendsAdapter(_mActivity);
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // first; returning it while still attached would make the new container's addView throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mRefreshLayout.setOnRefreshListener(this);
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecy.setHasFixedSize(true);
        // Converts 0.5 dp to pixels and truncates to int: at density 3.0 that is 1.5, giving 1 px;
        // at density 1.0 it is 0.5, giving 0 px, so there is no gap.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        mRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    // Every row, including the last, gets a bottom offset of space pixels, which
                    // shows as a thin divider.
                    outRect.set(0, 0, 0, space);


            }
        });
        mRecy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String id, RecyclerView.ViewHolder viewHolder) {
                // The host MainFragment is taken from two parent levels up. The detail fragment is
                // started first and then given the adapter's member at pos.
                MainFragment mainFragment = ((MainFragment) (getParentFragment().getParentFragment()));
                UserDetailFragment detailFragment = UserDetailFragment.newInstance();
                mainFragment.startBrotherFragment(detailFragment);
                detailFragment.setMemberBean(mAdapter.getMemberBean(pos));
            }
        });
        // Gives the adapter the list it currently holds, which is empty until a fetch has
        // completed.
        mAdapter.setDatas(memberBeanList);



    }


    @Override
    public void onRefresh() {
        // Both callbacks stop the refresh spinner; only a result changes the list or the empty
        // view.
        RemoteService.getInstance().getMyFriends(new HttpDataCallback() {
            @Override
            public void onError(String msg) {
                // The response can arrive after the fragment is detached; stopping here avoids
                // touching views and calling getString, which throws when not attached.
                if (!isAdded()) {
                    return;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResult(Result result) {
                if (!isAdded()) {
                    return;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // The response data is cast to a list of members and handed to the adapter as its
                // new data set.
                memberBeanList = (List<MemberBean>) result.getDatas();
                mAdapter.setDatas(memberBeanList);
                //判断是否为空，如果为空就显示空视图
                if (memberBeanList.size() == 0) {
                    // Empty state: the empty view and its message are shown, and the find-friends
                    // button appears only when AppContext reports isBoy.
                    emptyLl.setVisibility(View.VISIBLE);
                    tvToast.setText(getString(R.string.ndqhmyhy));
                    if (AppContext.getInstance().isBoy()) {
                        btFindFriends.setVisibility(View.VISIBLE);
                    } else {
                        btFindFriends.setVisibility(View.GONE);
                    }
                }else {
                    // A non-empty list hides both the empty view and the button.
                    btFindFriends.setVisibility(View.GONE);
                    emptyLl.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads the list each time the fragment becomes visible, not only when the user pulls
        // down.
        onRefresh();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }



    /**
     * Does nothing unless both parent levels exist; otherwise it asks MainFragment to switch to
     * its active page.
     */
    @OnClick(R.id.bt_find_friends)
    public void onViewClicked() {
        //添加好友
        if (getParentFragment() == null || getParentFragment().getParentFragment() == null) return;
        ((MainFragment) getParentFragment().getParentFragment()).toActivePage();
    }
}
