/*
 * Shows one of four member relation lists, picked by the enum ordinal passed to newInstance. The
 * view is inflated and bound once and then cached. Each time the page becomes visible,
 * onSupportVisible calls onRefresh, and swipe-to-load-more appends further pages through the same
 * loadData call. loadData keeps pageNo and hasNext in step with the server's continuation flag and
 * replaces or appends memberBeans. It then switches between the empty state, a locked teaser and
 * the full list by the user's gender and membership fields, and feeds both the linear list and the
 * avatar grid.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.LookLikeGridItemAdapter;
import ccc.ooo.cn.yiyapp.adapter.LookLikeListAdapter;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.MemberPage;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.OnLoadMoreListener;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.OnRefreshListener;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.SwipeToLoadLayout;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁看过我 谁喜欢我 我喜欢谁 相互喜欢
 */
public class LookLikeListFragment extends BaseBackFragment implements OnRefreshListener, OnLoadMoreListener {
	@BindView(R.id.swipe_target)
	RecyclerView recyclerview;
	@BindView(R.id.recy)
	RecyclerView recy;
	@BindView(R.id.ll_hide_list)
	LinearLayout llHideList;
	@BindView(R.id.rl_list)
	RelativeLayout rlList;
	@BindView(R.id.img_head)
	ImageView imgHead;
	@BindView(R.id.tv_num)
	TextView tvNum;
	@BindView(R.id.tv_toast_look_like)
	TextView tvToastLookLike;
	@BindView(R.id.bt_upgrade)
	TextView btUpgrade;
	@BindView(R.id.tv1)
	TextView tvNumRight;
	@BindView(R.id.empty_ll)
	LinearLayout emptyLl;
	@BindView(R.id.tv_toast)
	TextView tvToast;
	@BindView(R.id.bt_find_friends)
	TextView btFindFriends;
	Unbinder unbinder;

	/**
	 * Only the ordinal travels through the arguments and into the request, so the constant order
	 * matters: type < 2 in loadData means the first two constants.
	 */
	public enum Type{
		who_look_me,		//谁看过我
		who_like_me,		//谁喜欢我
		i_like_who,			//我喜欢谁
		like_each_other		//互相喜欢
	}

	/**
	 * Holds a Type ordinal; it stays 0 (who_look_me) when no arguments Bundle is set.
	 */
	private int type = 0;       //当前类型
	private int pageNo;         //页码
    /**
     * Stays null until the first response, so load-more before then only stops the spinner and
     * shows the end toast.
     */
    private String hasNext;     //是否还有下一页

	private View view;
	private SwipeToLoadLayout swipeToLoadLayout;
	private LookLikeListAdapter lookLikeListAdapter;
	private LookLikeGridItemAdapter lookLikeGridItemAdapter;
	/**
	 * A refresh replaces this reference with the page's list, so it is handed to the adapter again
	 * after each load.
	 */
	private List<MemberBean> memberBeans = new ArrayList<>();

	@OnClick({R.id.bt_find_friends})
	public void bt_find_friends() {
		// Without the main screen's fragment the tap does nothing; with it, the app switches to
		// the active page and closes this one.
		if (MainActivity.getInstance().mainFragment !=null) {
			MainActivity.getInstance().mainFragment.toActivePage();
			pop();
		}
	}

	public static LookLikeListFragment newInstance (Type type){
		Bundle bundle = new Bundle();
		bundle.putInt("type",type.ordinal());
		LookLikeListFragment fragment = new LookLikeListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflating, binding and title setup run only on the first onCreateView; later calls reuse
		// the cached tree.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_look_like_list, container, false);
			unbinder = ButterKnife.bind(this, view);
			Bundle bundle = getArguments();
			if (bundle !=null) {
				type = bundle.getInt("type");
			}
			if (type == Type.who_look_me.ordinal()) {
				initTitleBarNav(view,getString(R.string.shuikanguowo));
				tvNumRight.setText(R.string.grfwgn);
			} else if (type == Type.who_like_me.ordinal()) {
				initTitleBarNav(view,getString(R.string.shuixihuanwo));
				tvNumRight.setText("个人喜欢你");
			} else if (type == Type.i_like_who.ordinal()) {
				initTitleBarNav(view,getString(R.string.woxihuanshui));
			} else {
				initTitleBarNav(view,getString(R.string.xianghuxihuan));
			}
			swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
			swipeToLoadLayout.setOnRefreshListener(this);
			swipeToLoadLayout.setOnLoadMoreListener(this);
		}
		// The cached view may still sit in the previous container, and Android refuses to add a
		// child that already has a parent, so it is detached first.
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
	 * 延迟初始化
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onLazyInitView(@Nullable Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);

		lookLikeListAdapter = new LookLikeListAdapter(getContext());
		recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerview.setAdapter(lookLikeListAdapter);
		lookLikeListAdapter.setDatas(memberBeans);
		lookLikeListAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, String data, RecyclerView.ViewHolder vh) {
				start(UserDetailFragment.newInstance(lookLikeListAdapter.getMemberBean(position)));
			}
		});

		lookLikeGridItemAdapter = new LookLikeGridItemAdapter(getContext());
		GridLayoutManager mgr = new GridLayoutManager(getContext(),3);
		recy.setLayoutManager(mgr);
		recy.setAdapter(lookLikeGridItemAdapter);

		// The first load comes from onSupportVisible, which follows at once and reloads every time
		// the page becomes visible. A second load here would advance pageNo twice.
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		loadData("");
	}

    private void loadData(String mode) {
        RemoteService.getInstance().getMemberFollowsList(type, pageNo, 20, new HttpDataCallback() {
            @Override
            public void onError(String message) {

				// Responses can arrive after the fragment is removed; returning early avoids
				// touching its views and getString, which needs an attached fragment.
				if (!LookLikeListFragment.this.isAdded()) return;
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onResult(Result result) {
				if (!LookLikeListFragment.this.isAdded()) return;
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }

                MemberPage page = (MemberPage) result.getDatas();
                hasNext = page.getIs_continue();
                // Example: after onRefresh pageNo is 1; is_continue "1" makes it 2, so the next
                // load-more asks for page 2, while any other value leaves it at 1 and stops
                // load-more.
                if (hasNext !=null && hasNext.equals("1")) {
                    pageNo += 1;
                }
				// An empty mode, from onRefresh, replaces the list; "add", from onLoadMore,
				// appends to it.
				if (StringUtils.isEmpty(mode)) {
					memberBeans = page.getLists();
				} else {
					memberBeans.addAll(page.getLists());
				}

				if (memberBeans !=null && memberBeans.size() != 0) {
					emptyLl.setVisibility(View.GONE);
					// Only who_look_me and who_like_me are gated: a boy sees the full list when
					// is_vip is above 0, a girl when goddess_level is not "0"; otherwise the
					// teaser replaces the list.
					if (type<2) {

						// 是否vip
						if (AppContext.getInstance().isBoy()) {
							if (AppContext.getMemberBean().getIs_vip() > 0) {
								llHideList.setVisibility(View.GONE);
								rlList.setVisibility(View.VISIBLE);
							} else {
								llHideList.setVisibility(View.VISIBLE);
								rlList.setVisibility(View.GONE);
							}
							if (type == 0) {
								tvToastLookLike.setText(getString(R.string.sjvipckfwndr));
							} else {
								tvToastLookLike.setText(getString(R.string.sjvipckxhndr));
							}
						} else {
							if (!AppContext.getMemberBean().getGoddess_level().equalsIgnoreCase("0")) {
								llHideList.setVisibility(View.GONE);
								rlList.setVisibility(View.VISIBLE);
							} else {
								llHideList.setVisibility(View.VISIBLE);
								rlList.setVisibility(View.GONE);
							}
							if (type == 0) {
								tvToastLookLike.setText(getString(R.string.cwnvckfwndr));
							} else {
								tvToastLookLike.setText(getString(R.string.cwnvckxhndr));
							}
						}
					}
				} else {
					// Only boys on the two like-based lists are offered the find-friends button.
					emptyLl.setVisibility(View.VISIBLE);
					if (type == Type.who_look_me.ordinal()) {
						tvToast.setText("还没人来看您哦~");
					} else if (type == Type.who_like_me.ordinal()) {
						tvToast.setText("当前没有人关注您");
						if (AppContext.getInstance().isBoy()) {
							btFindFriends.setVisibility(View.VISIBLE);
						}
					} else if (type == Type.i_like_who.ordinal()){
						tvToast.setText("您当前还没有关注的人");
						if (AppContext.getInstance().isBoy()) {
							btFindFriends.setVisibility(View.VISIBLE);
						}
					} else {
						tvToast.setText("您当前还没有喜欢的人");
					}
					llHideList.setVisibility(View.GONE);
				}
				if (lookLikeListAdapter!=null) {
					lookLikeListAdapter.setDatas(memberBeans);
				}
				// The teaser shows the first member's avatar large, the count of all loaded
				// members, then the following members in the grid.
				if (lookLikeGridItemAdapter !=null) {
					List<MemberBean> list = new ArrayList<>();
					if (memberBeans != null && memberBeans.size()> 0) {
						//第一个大头像
						Glide.with(AppContext.getContext()).load(memberBeans.get(0).getAvatar()).into(imgHead);
						//数量
						tvNum.setText(""+memberBeans.size());
						//最多头像6个
						for (int i = 1; i < memberBeans.size(); i++){
							if (i>6) {
								break;
							}
							list.add(memberBeans.get(i));
						}
					}
					lookLikeGridItemAdapter.setDatas(list);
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
		// Every time the page becomes visible, the list reloads from page 1, so returning from a
		// detail page shows fresh data.
		onRefresh();
	}

	@Override
	public void onSupportInvisible() {
		super.onSupportInvisible();
	}

	@Override
	public void onDestroy() {
		// Unbinding waits for onDestroy because the cached view is bound only on first inflation;
		// clearing fields in onDestroyView would leave them null for the reused view.
		if (unbinder!=null) {
			unbinder.unbind();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@OnClick(R.id.bt_upgrade)
	public void onViewClicked() {
		if (AppContext.getInstance().isBoy()) {
			start(VipCenterFragment.newInstance());
		} else {
			start(BecomeGodFragment.newInstance());
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
        // More pages are requested only while the last response's is_continue was "1".
        if (hasNext !=null && hasNext.equals("1")) {
            loadData("add");
        } else {
            if (swipeToLoadLayout !=null) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            ToastUtils.showShort("到底啦！");
        }
	}
}
