/*
 * Lists active members in a two-column grid and reloads them from the server on pull-to-refresh
 * and every time the page becomes visible. onRefresh fetches a list, keeps only members who are
 * logged in with video or voice turned on, and replaces the adapter's data. Tapping a cell opens
 * that member's detail page through the MainFragment two levels up. The inflated view is cached in
 * a field and reused across onCreateView calls.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.ActiveFriendsAdapter;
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
 * 活跃：在线并开启了视频或语音的女生，两列宫格。每次可见时刷新。
 */
public class ActivePagerFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private ActiveFriendsAdapter mAdapter;
    private View view;

    public static ActivePagerFragment newInstance() {
        return new ActivePagerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires everything only the first time; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_active_pager, container, false);
            refreshLayout = view.findViewById(R.id.refresh_layout);
            refreshLayout.setOnRefreshListener(this);
            RecyclerView recy = view.findViewById(R.id.recy);
            recy.setLayoutManager(new GridLayoutManager(_mActivity, 2));
            mAdapter = new ActiveFriendsAdapter(_mActivity);
            recy.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, String flag, RecyclerView.ViewHolder holder) {
                    MemberBean memberBean = mAdapter.getMemberBean(position);
                    if (memberBean == null) return;
                    // Details open only when this fragment sits two levels under a MainFragment;
                    // otherwise the tap does nothing.
                    if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
                        MainFragment fragment = (MainFragment) getParentFragment().getParentFragment();
                        UserDetailFragment userDetailFragment = UserDetailFragment.newInstance();
                        fragment.startBrotherFragment(userDetailFragment);
                        userDetailFragment.setMemberBean(memberBean);
                    }
                }
            });
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A View can have only one parent, so the cached view is detached from its previous
        // container before it is returned again.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onRefresh() {
        RemoteService.getInstance().getFemaleNearList(0, -1, 101, -1, 301, new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                // The reply can arrive after the fragment is detached, and then the views are left
                // untouched.
                if (!isAdded()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                //只留在线且开启视频或语音的
                List<MemberBean> active = new ArrayList<>();
                // For example, is_login "1" with is_video "0" and is_voice "1" is kept, while
                // is_login "0" is dropped whatever its config. A null member_config is dropped
                // before its flags are read.
                for (MemberBean bean : (List<MemberBean>) result.getDatas()) {
                    if ("1".equals(bean.getIs_login()) && bean.getMember_config() != null
                            && ("1".equals(bean.getMember_config().getIs_video()) || "1".equals(bean.getMember_config().getIs_voice()))) {
                        active.add(bean);
                    }
                }
                mAdapter.setDatas(active);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) {
                    return;
                }
                // On failure only the spinner stops, and the grid keeps its previous data.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This refresh never sets the spinner on, so the setRefreshing(false) in the callbacks
        // does nothing visible here.
        onRefresh();
    }
}
