/*
 * Shows a weekly ranking in two modes, a goddess list and a rich list, chosen by the is_rich flag.
 * Each time the fragment becomes visible or a mode tab is tapped, onRefresh fetches the list for
 * the current mode. refreshView then moves the first three entries into topList for the three
 * header slots and gives the rest to the RecyclerView adapter. A response for a mode that is no
 * longer selected is ignored. Tapping a header avatar or a list row opens UserDetailFragment
 * through the MainFragment two levels up the fragment tree.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.animation.ObjectAnimator;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.WeeklyItemAdapter;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;
import ccc.ooo.cn.yiyapp.ui.view.ShadowContainer;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class WeeklyPagerFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener {

    //第一名
    @BindView(R.id.img_head1)
    ImageView imgHead1;
    @BindView(R.id.tv_nike_name1)
    TextView tvNikeName1;
    @BindView(R.id.img_symbol1)
    ImageView imgSymbol1;
    @BindView(R.id.tv_price1)
    TextView tvPrice1;
    //第二名
    @BindView(R.id.img_head2)
    ImageView imgHead2;
    @BindView(R.id.tv_nike_name2)
    TextView tvNikeName2;
    @BindView(R.id.img_symbol2)
    ImageView imgSymbol2;
    @BindView(R.id.tv_price2)
    TextView tvPrice2;
    //第三名
    @BindView(R.id.img_head3)
    ImageView imgHead3;
    @BindView(R.id.tv_nike_name3)
    TextView tvNikeName3;
    @BindView(R.id.img_symbol3)
    ImageView imgSymbol3;
    @BindView(R.id.tv_price3)
    TextView tvPrice3;
    /**
     * Created once with the cached view; after each accepted fetch it receives the current mode
     * through setIsRich and the remaining rows through setDatas.
     */
    private WeeklyItemAdapter mAdapter;
    /**
     * Current mode, false for the goddess list and true for the rich list; it starts false, so the
     * goddess tab is the default, and only the tab clicks change it.
     */
    private boolean is_rich;
    @BindView(R.id.tv_goddess_list)
    TextView tvGoddessList;
    @BindView(R.id.tv_rich_list)
    TextView tvRichList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.bg_select)
    ShadowContainer bgSelect;

    /**
     * Inflated layout cached across onCreateView calls, so binding, the adapter and its listeners
     * are set up only once per fragment instance.
     */
    private View view;
    /**
     * Last list received for each mode; after refreshView runs, each holds only the entries from
     * fourth place on, because the top three are removed from that same list.
     */
    List<MemberBean> goddessList = new ArrayList<>();
    List<MemberBean> richList = new ArrayList<>();
    /**
     * Up to three leaders taken from the latest list, padded to exactly three by refreshTopThree;
     * the avatar click handlers read it.
     */
    private ArrayList<MemberBean> topList = new ArrayList<>();


    public static WeeklyPagerFragment newInstance() {

        Bundle args = new Bundle();
        WeeklyPagerFragment fragment = new WeeklyPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_friends_weekly, container, false);
            ButterKnife.bind(this, view);

            mAdapter = new WeeklyItemAdapter(_mActivity);

            refreshLayout.setOnRefreshListener(this);
            recy.setLayoutManager(new LinearLayoutManager(_mActivity));
            recy.setHasFixedSize(true);
            // 0.5 dp converted to pixels for the screen density and truncated, e.g. 1 px at
            // density 2.0; it is used as a bottom gap under every row to draw a thin divider.
            final int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());

            recy.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(0, 0, 0, space);
                }
            });
            recy.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, String id, RecyclerView.ViewHolder holder) {
                    // Assumes this fragment sits inside a parent fragment whose own parent is a
                    // MainFragment; any other nesting fails at this cast or on a null parent.
                    MainFragment mainFragment = (MainFragment) getParentFragment().getParentFragment();
                    UserDetailFragment detailFragment = UserDetailFragment.newInstance();
                    mainFragment.startBrotherFragment(detailFragment);
                    detailFragment.setMemberBean(mAdapter.getMemberBean(position));
                }
            });


            // At this point this is the empty goddess list, so the list starts blank until the
            // first fetch returns.
            mAdapter.setDatas(goddessList);
        }

        // When onCreateView runs again with the cached view, that view may still be attached to
        // the previous container; detaching it first avoids returning a view that already has a
        // parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    @Override
    public void onRefresh() {
        // Snapshot of the mode when the request is sent; onResult compares it with the current
        // flag to drop a reply that arrives after the user has switched tabs.
        final boolean requestRich = is_rich;
        RemoteService.getInstance().getWeeklyList(requestRich, new HttpDataCallback() {
            @Override
            public void onError(String err) {
                // A callback can arrive after the fragment is detached, so it returns before
                // touching any view; refreshLayout is also null-checked before its spinner is
                // stopped.
                if (!isAdded()) {
                    return;
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

            }


            @Override
            public void onResult(Result objModel) {
                // Example: tapping rich and then quickly goddess sends two requests; if the rich
                // reply arrives last, requestRich is true while is_rich is false, so it is dropped
                // and only the goddess reply updates the screen.
                if (!isAdded() || requestRich != is_rich) {
                    return;
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (is_rich) {
                    // Unchecked cast: getDatas is assumed to hold MemberBean items for this call.
                    richList = (List<MemberBean>) objModel.getDatas();
                    refreshView(richList);
                } else {
                    goddessList = (List<MemberBean>) objModel.getDatas();
                    refreshView(goddessList);
                }
            }
        });
    }

    /**
     * 刷新列表控件
     */
    private void refreshView(List<MemberBean> list) {
        // Takes up to three items from the front and removes them from list itself. Example: with
        // 5 entries, topList gets entries 1 to 3 and the adapter shows entries 4 and 5; with 2
        // entries, topList gets both and the adapter gets an empty list.
        topList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (list.size() > 0) {
                topList.add(list.get(0));
                list.remove(0);
            }
        }
        refreshTopThree();
        mAdapter.setIsRich(is_rich);
        mAdapter.setDatas(list);
    }

    /**
     * 刷新头像控件
     */
    private void refreshTopThree() {
        //数据不满3条，凑够
        while (topList.size() < 3) {
            // Padding with new MemberBean objects keeps the get(0) to get(2) calls below in range
            // when the fetch returned fewer than three entries.
            topList.add(new MemberBean());
        }
        //头像1
        final MemberBean hand1 = topList.get(0);
        // Glide is given the application context, so the load is not scoped to this fragment's
        // lifecycle; each avatar is cropped to a circle.
        Glide.with(AppContext.getInstance())
                .load(hand1.getAvatar())
                .apply(bitmapTransform(new CircleCrop()))
                .into(imgHead1);
        tvNikeName1.setText(hand1.getNickname());
        tvPrice1.setText(hand1.getTotal_price());
        // The badge beside each price depends on the mode: one icon for the rich list and another
        // for the goddess list.
        if (is_rich) {
            imgSymbol1.setBackgroundResource(R.mipmap.xiao_tg);
        } else {
            imgSymbol1.setBackgroundResource(R.mipmap.home_meili);
        }
        //头像2
        final MemberBean hand2 = topList.get(1);
        Glide.with(AppContext.getInstance())
                .load(hand2.getAvatar())
                .apply(bitmapTransform(new CircleCrop()))
                .into(imgHead2);
        tvNikeName2.setText(hand2.getNickname());
        tvPrice2.setText(hand2.getTotal_price());
        if (is_rich) {
            imgSymbol2.setBackgroundResource(R.mipmap.xiao_tg);
        } else {
            imgSymbol2.setBackgroundResource(R.mipmap.home_meili);
        }
        //头像3
        final MemberBean hand3 = topList.get(2);
        Glide.with(AppContext.getInstance())
                .load(hand3.getAvatar())
                .apply(bitmapTransform(new CircleCrop()))
                .into(imgHead3);
        tvNikeName3.setText(hand3.getNickname());
        tvPrice3.setText(hand3.getTotal_price());
        if (is_rich) {
            imgSymbol3.setBackgroundResource(R.mipmap.xiao_tg);
        } else {
            imgSymbol3.setBackgroundResource(R.mipmap.home_meili);
        }
    }


    /**
     * Fetching on every visibility change refreshes the ranking whenever the user returns to this
     * page.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        onRefresh();
    }


    @Override
    public void onDestroyView() {
        // Only delegates to super, so the cached view and its bound fields stay in place for the
        // next onCreateView.
        super.onDestroyView();
    }


    @OnClick({R.id.tv_goddess_list, R.id.tv_rich_list, R.id.img_head1, R.id.img_head2, R.id.img_head3})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_goddess_list:
                is_rich = false;

                // The selection highlight slides between two offsets over 300 ms, 0 for the
                // goddess tab and the c85 dimension for the rich tab. The selected tab's text
                // turns violet and the other turns white.
                ObjectAnimator.ofFloat(bgSelect, "translationX", getResources().getDimension(R.dimen.c85), 0).setDuration(300).
                        start();
                tvRichList.setTextColor(getResources().getColor(R.color.colorWhite));
                tvGoddessList.setTextColor(getResources().getColor(R.color.textVioletLight));

                // Switching mode always refetches, even when the already selected tab is tapped
                // again.
                onRefresh();
                break;
            case R.id.tv_rich_list:
                is_rich = true;


                ObjectAnimator.ofFloat(bgSelect, "translationX", 0, getResources().getDimension(R.dimen.c85)).setDuration(300).
                        start();
                tvGoddessList.setTextColor(getResources().getColor(R.color.colorWhite));
                tvRichList.setTextColor(getResources().getColor(R.color.textVioletLight));

                onRefresh();
                break;
            case R.id.img_head1:
                // topList is empty until the first fetch is accepted, so the size check stops a
                // tap made before then; an entry whose member id is null or empty cannot be opened
                // and only shows a short toast.
                if (topList == null || topList.size() <= 0) {
                    return;
                }

                if (topList.get(0).getMember_id() == null || topList.get(0).getMember_id().isEmpty()) {
                    ToastUtils.showShort("虚位以待");
                    return;
                }

                // Same navigation as a list-row click, with the same need for MainFragment as the
                // grandparent fragment.
                MainFragment firstMainFragment = (MainFragment) getParentFragment().getParentFragment();
                UserDetailFragment firstDetailFragment = UserDetailFragment.newInstance();
                firstMainFragment.startBrotherFragment(firstDetailFragment);
                firstDetailFragment.setMemberBean(topList.get(0));

                break;
            case R.id.img_head2:
                // The second and third slots repeat these checks, with the size bound raised to
                // the slot index.
                if (topList == null || topList.size() <= 1) {
                    return;
                }

                if (topList.get(1).getMember_id() == null || topList.get(1).getMember_id().isEmpty()) {
                    ToastUtils.showShort("虚位以待");
                    return;
                }

                MainFragment secondMainFragment = (MainFragment) getParentFragment().getParentFragment();
                UserDetailFragment secondDetailFragment = UserDetailFragment.newInstance();
                secondMainFragment.startBrotherFragment(secondDetailFragment);
                secondDetailFragment.setMemberBean(topList.get(1));

                break;
            case R.id.img_head3:
                if (topList == null || topList.size() <= 2) {
                    return;
                }

                if (topList.get(2).getMember_id() == null || topList.get(2).getMember_id().isEmpty()) {
                    ToastUtils.showShort("虚位以待");
                    return;
                }

                MainFragment thirdMainFragment = (MainFragment) getParentFragment().getParentFragment();
                UserDetailFragment thirdDetailFragment = UserDetailFragment.newInstance();
                thirdMainFragment.startBrotherFragment(thirdDetailFragment);
                thirdDetailFragment.setMemberBean(topList.get(2));

                break;
        }
    }
}
