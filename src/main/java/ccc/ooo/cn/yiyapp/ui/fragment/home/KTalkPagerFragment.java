/*
 * Shows a pull-to-refresh list of members loaded from RemoteService, with an auto-turning banner
 * above it when the app config holds banner3 entries. Each time the fragment becomes visible it
 * calls onRefresh, which hands the fetched list to KTalkFriendsAdapter. For users who are not boys
 * and whose goddess level is not "0", a 30-second timer keeps refreshing while the fragment is
 * visible, and that timer lives until onDestroy. Item clicks branch on a type string: "chat"
 * records a chat on the server and then sends an IM greeting, "video" asks for a call or opens
 * chat, and any other type opens the member's detail page. The inflated view is cached, so setup
 * runs only once per instance, and the two buttons either apply for recommendation or send a
 * greeting through the server.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.KTalkFriendsAdapter;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.model.FriendshipInfo;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.manage.ActionManage;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.BecomeGodFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;
import ccc.ooo.cn.yiyapp.ui.popup.HiSetPopup;
import ccc.ooo.cn.yiyapp.ui.popup.TipsPopup;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

public class KTalkPagerFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.bt_recommendation)
    RelativeLayout btRecommendation;
    @BindView(R.id.bt_hi)
    Button btHi;
    private View view;
    /**
     * Replaced as a whole on each successful refresh, never changed in place; the adapter starts
     * with this empty list.
     */
    List<MemberBean> memberBeanList = new ArrayList<>();
    /**
     * Image URLs copied from banner3 in order, so a banner position indexes banner3 directly in
     * the click handler.
     */
    private List<String> bannerList = new ArrayList<>();
    private KTalkFriendsAdapter mAdapter;

    public static KTalkPagerFragment newInstance() {
        Bundle args = new Bundle();
        KTalkPagerFragment fragment = new KTalkPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so inflating, binding and wiring listeners happen only on the first
        // call; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_friends_ktalk, container, false);
            ButterKnife.bind(this, view);
            mAdapter = new KTalkFriendsAdapter(_mActivity);
            // When banner3 is null, bannerList stays empty and the banner is hidden below.
            if (AppContext.getConfig().getBanner3() != null) {
                for (int i = 0; i < AppContext.getConfig().getBanner3().size(); i++)
                    bannerList.add(AppContext.getConfig().getBanner3().get(i).getImg_url());
            }
            refreshLayout.setOnRefreshListener(this);
            if(bannerList.size()>0) {
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public LocalImageHolderView createHolder(View itemView) {
                        return new LocalImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner_img;
                    }
                }, bannerList)
                        .setPageIndicator(new int[]{R.drawable.ic_banner_indicator, R.drawable.ic_banner_indicator_focused})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .startTurning(3000)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Reads the config again at click time, and the size check keeps a
                                // position from going past a list that has since become shorter.
                                if (AppContext.getConfig().getBanner3() != null && AppContext.getConfig().getBanner3().size() > position) {
                                    MainActivity.getInstance().jumpAction(AppContext.getConfig().getBanner3().get(position).getJump_type(), AppContext.getConfig().getBanner3().get(position).getJump_url());
                                }
                            }
                        });
            }else{
                convenientBanner.setVisibility(View.GONE);
                // With the field null, the start and stop calls in the visibility and destroy
                // callbacks skip the banner.
                convenientBanner=null;
            }

            recy.setLayoutManager(new LinearLayoutManager(_mActivity));
            recy.setHasFixedSize(true);
            // Converts 0.5dp to pixels and truncates: density 2.0 gives 1px, but density 1.5 gives
            // 0.75, which the cast turns into 0.
            final int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
            recy.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Only a bottom offset, which leaves a thin gap under each row.
                    outRect.set(0, 0, 0, space);
                }
            });

            recy.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new ccc.ooo.cn.yiyapp.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String type, RecyclerView.ViewHolder holder) {
                    final MemberBean bean = mAdapter.getMemberBean(position);
                    if (bean == null)
                        return;
                    // An unknown type falls through to the detail-page branch, not to "chat" or
                    // "video".
                    if (type.equals("chat")) {
                        //判断是否hi过
                        if (AppContext.getInstance().isNotHi(bean.getMember_id())) {
                            //判断是否保留了招呼设置
                            String hi_title = AppContext.getInstance().getProperties("hi_content");
                            // With no saved greeting, a popup asks for one and passes the text to
                            // hiAction; otherwise the saved text is used directly.
                            if (StringUtils.isEmpty(hi_title)) {
                                new HiSetPopup(getContext(), new PopupListener() {
                                    @Override
                                    public void onResult(String data) {
                                        hiAction(bean, data);
                                    }
                                });
                            } else {
                                hiAction(bean, hi_title);
                            }
                        }
                    } else if (type.equals("video")) {
                        // Example: is_login "1" and is_call "0" make ismsg true and try a call; if
                        // is_call is "1" or is_login is not "1", chat opens instead.
                        boolean ismsg = bean.getIs_login().equalsIgnoreCase("1") && !bean.getIs_call().equalsIgnoreCase("1");
                        if (ismsg) {
                            // Video wins when both flags are "1"; when neither is "1", chat opens.
                            if (bean.getMember_config().getIs_video().equals("1")) {
                                MainActivity.getInstance().requestVideo(bean);
                            } else if (bean.getMember_config().getIs_voice().equals("1")) {
                                MainActivity.getInstance().requestVoice(bean);
                            } else {
                                ChatActivity.navToChat(getContext(), bean);
                            }
                        } else {
                            ChatActivity.navToChat(getContext(), bean);
                        }
                    } else {
                        // The detail page is started through the grandparent fragment cast to
                        // MainFragment; if either parent is missing, the click is ignored.
                        if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
                            MainFragment mainFragment = (MainFragment) getParentFragment().getParentFragment();
                            UserDetailFragment detailFragment = UserDetailFragment.newInstance();
                            mainFragment.startBrotherFragment(detailFragment);
                            detailFragment.setMemberBean(bean);
                        }

                    }
                }
            });
            // The list stays empty until the first onRefresh result arrives.
            mAdapter.setDatas(memberBeanList);
        }
        // 视图被复用，若已挂在旧的父布局上，必须先移除再返回
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * The chat record is written on the server first, and the IM message is sent only when that
     * call succeeds; errors go to ActionManage.errorAciton.
     */
    private void hiAction(final MemberBean bean, String msg) {
        RemoteService.getInstance().addChatRecord(bean.getMember_id(), new HttpDataCallback() {
            @Override
            public void onError(String errorInfo) {
                // The callback can arrive after the fragment is detached, when getContext would no
                // longer be usable.
                if (!isAdded())
                    return;
                ActionManage.errorAciton(getContext(), errorInfo);
            }

            @Override
            public void onResult(Result result) {
                if (!isAdded())
                    return;
                sendTextMsg(bean, msg);


            }
        });
    }

    /**
     * Adds the member to FriendshipInfo's chat list and builds a TIM message with one text
     * element; a non-zero result from addElement stops here with a toast.
     */
    public void sendTextMsg(final MemberBean memberBean, String msg) {
        FriendshipInfo.getInstance().setMyChatList(memberBean);
        TIMMessage Msg = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(msg);
        if (Msg.addElement(textElem) != 0) {
            ToastUtils.showShort("消息构造失败");
            return;
        }
        // One-to-one conversation keyed by the member's id.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, memberBean.getMember_id()).sendMessage(Msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (!isAdded())
                    return;
                // Code 80001 gets its own toast; any other code is shown with its description.
                if (code == 80001) {

                    ToastUtils.showShort("内容敏感无法发送");
                } else {
                    ToastUtils.showShort("IM errCode:" + code + " errMsg:" + desc);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (!isAdded())
                    return;
                MessageEvent.getInstance().onNewMessage(null);
                // Stores "1" under a key like "12-34", which is the current member's id, a hyphen,
                // then the peer's id; the adapter is then redrawn.
                AppContext.getInstance().setProperties(AppContext.getMemberBean().getMember_id() + "-" + memberBean.getMember_id(), "1");
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShort(MessageFormat.format(getString(R.string.yg_dzh),memberBean.getNickname()));
            }
        });

        // Runs as soon as sending starts, before either callback, so the message is published once
        // here and onSuccess publishes again with null.
        MessageEvent.getInstance().onNewMessage(Msg);

    }


    /**
     * Only delegates; loading starts in onSupportVisible.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }


    /**
     * Runs on the swipe gesture, on each onSupportVisible and on each timer tick. Both callbacks
     * stop the spinner, and the null check covers the field after the binding's unbind has cleared
     * it.
     */
    @Override
    public void onRefresh() {
        RemoteService.getInstance().getMaleList(new HttpDataCallback() {
            @Override
            public void onError(String errorInfo) {
                if (!isAdded())
                    return;
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);

            }

            @Override
            public void onResult(Result result) {
                if (!isAdded())
                    return;
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                // Unchecked cast of the result's data; the new list is also pushed to
                // FriendshipInfo before it reaches the adapter.
                memberBeanList= ((List<MemberBean>) result.getDatas());
                FriendshipInfo.getInstance().setMyChatList(memberBeanList);
                if (mAdapter != null)
                    mAdapter.setDatas(memberBeanList);
            }
        });
    }

    /**
     * Non-null while the polling timer runs; it is cleared only in onDestroy, so the timer
     * outlives visibility changes and view teardown.
     */
    private Disposable mDisposable;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        onRefresh();
        // The mDisposable null check stops each new visibility from starting a second timer.
        if (!AppContext.getInstance().isBoy() && !AppContext.getMemberBean().getGoddess_level().equals("0") && mDisposable == null) {
            // The first tick comes after 30 seconds and then every 30 seconds on the main thread;
            // while the fragment is hidden, ticks keep coming but skip the refresh.
            mDisposable= Observable
                    .interval(30, 30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) {
                            if (isSupportVisible()) {
                                onRefresh();
                            }
                        }
                    });
        }
        // Paired with stopTurning in onSupportInvisible, so the banner turns only while the
        // fragment is visible.
        if (convenientBanner != null)
            convenientBanner.startTurning();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (convenientBanner != null)
            convenientBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is kept, so a cached view that is shown again still has its banner started
        // and stopped.
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends polling; the field is reset so a later check sees no running timer.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @OnClick({R.id.bt_recommendation, R.id.bt_hi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_recommendation:
                // A goddess level of "0" shows a prompt whose confirm posts a StartBrotherEvent
                // for BecomeGodFragment on the activity-scoped bus; any other level applies for
                // recommendation and shows the server's message.
                if (AppContext.getMemberBean().getGoddess_level().equals("0")) {
                    new TipsPopup(getContext(), R.mipmap.home_renzheng, getString(R.string.qurenzheng), "成为女神，才可申请热荐", new PopupListener() {
                        @Override
                        public void onResult(String data) {
                            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(BecomeGodFragment.newInstance()));
                        }
                    });
                } else {
                    RemoteService.getInstance().ApplyRecommend(new HttpDataCallback() {
                        @Override
                        public void onError(String errorInfo) {
                            ActionManage.errorAciton(getContext(), errorInfo);
                        }

                        @Override
                        public void onResult(Result result) {
                            if (!isAdded())
                                return;
                            new ToastPopup(getContext(), result.getMsg());
                        }
                    });
                }
                break;
            case R.id.bt_hi:
                // Uses the same saved-greeting rule as the chat click, but sends the text with
                // sendMsgFromUnvipMale; on success a fixed toast is shown whatever the result
                // contains.
                if (StringUtils.isEmpty(AppContext.getInstance().getProperties("hi_content"))) {
                    new HiSetPopup(getContext(), new PopupListener() {
                        @Override
                        public void onResult(String data) {
                            RemoteService.getInstance().sendMsgFromUnvipMale(data, new HttpDataCallback() {
                                @Override
                                public void onError(String errorInfo) {
                                    ActionManage.errorAciton(getContext(), errorInfo);
                                }

                                @Override
                                public void onResult(Result result) {
                                    ToastUtils.showShort(R.string.ygzxhydzh);

                                }
                            });
                        }
                    });
                } else {
                    RemoteService.getInstance().sendMsgFromUnvipMale(AppContext.getInstance().getProperties("hi_content"), new HttpDataCallback() {
                        @Override
                        public void onError(String errorInfo) {
                            ActionManage.errorAciton(getContext(), errorInfo);
                        }

                        @Override
                        public void onResult(Result result) {
                            ToastUtils.showShort(R.string.ygzxhydzh);

                        }
                    });
                }
        }
    }

    /**
     * Banner page holder that loads one image URL into img_view.
     */
    public class LocalImageHolderView extends Holder<String> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.img_view);

        }

        @Override
        public void updateUI(String data) {
            // Checked first because getResources below needs the fragment to be attached.
            if (!KTalkPagerFragment.this.isAdded())
                return;
            // Height is width × 8 / 23 in integer math: a 1080px screen gives 8640 / 23 = 375px.
            // Corner radius comes from the c10 dimension.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners((int) getResources().getDimension(R.dimen.c10))).override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 8 / 23);
            // Loads through the application context, so the request is not tied to this fragment's
            // lifecycle.
            Glide.with(AppContext.getInstance())
                    .load(data)
                    .apply(options)
                    .into(imageView);
        }
    }
}
