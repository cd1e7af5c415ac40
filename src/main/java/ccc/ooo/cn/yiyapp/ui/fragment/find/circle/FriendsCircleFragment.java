/*
 * Shows a paged feed of circle posts in a pull-to-refresh list and dispatches each row action to
 * the matching screen or server call. onRefresh and onLoadMore both go through loadData, which
 * fetches a page, advances pageNo when the server reports more, and either replaces or extends
 * recordList before passing it to the adapter. A refresh also fetches a gift event and prepends it
 * as a synthetic row whose addtime is "gift", packing giver and receiver fields into otherwise
 * unrelated CircleBean slots; the "head_girl" and "head_boy" actions read them back from those
 * same slots. Every row click arrives with a position into recordList, so the list and the
 * adapter's data must stay in step.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.find.circle;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.FriendsCircleAdapter;
import ccc.ooo.cn.yiyapp.base.BaseMainFragment;
import ccc.ooo.cn.yiyapp.entity.CircleBean;
import ccc.ooo.cn.yiyapp.entity.CircleRecord;
import ccc.ooo.cn.yiyapp.entity.DynamicGift;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnCircleItemClickListener;
import ccc.ooo.cn.yiyapp.ui.activity.ComplainActivity;
import ccc.ooo.cn.yiyapp.ui.dialog.GiftGivingDialog;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.JBrowseImgActivity;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.OnLoadMoreListener;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.OnRefreshListener;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.SwipeToLoadLayout;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsCircleFragment extends BaseMainFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Rows currently shown; replaced on refresh, appended to on load-more, and read by position in
     * the row click handler.
     */
    List<CircleBean> recordList = new ArrayList<>();
    private RecyclerView mRecy;
    private SwipeToLoadLayout swipeToLoadLayout;
    private FriendsCircleAdapter friendsCircleAdapter;
    /**
     * The is_continue value from the last successful page; only "1" lets onLoadMore fetch again.
     */
    private String hasNext;
    @BindView(R.id.error_ll)
    LinearLayout errorLl;
    @BindView(R.id.gif_loading)
    ImageView gifLoading;
    /**
     * Page number of the next request; reset to 1 by onRefresh and incremented only when the
     * server says more pages follow.
     */
    private int pageNo = 1;
    /**
     * Message ids whose "all" property this fragment set, so onDestroyView can clear exactly those
     * on the way out.
     */
    private Map<String, String> tempAllId = new HashMap<>();
    /**
     * True while a praise request is in flight, so repeated taps cannot send overlapping toggles.
     */
    private boolean isWaitGood;
    private GiftGivingDialog giftGivingDialog;
    /**
     * Root view kept across onCreateView calls so the list and its adapter are built once.
     */
    private View view;

    @OnClick(R.id.error_ll)
    void clickErrorLl() {
        onRefresh();
    }

    public static FriendsCircleFragment newInstance() {
        // Arguments are an empty Bundle; the fragment needs no parameters.
        Bundle args = new Bundle();
        FriendsCircleFragment fragment = new FriendsCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires everything; later calls reuse the cached view and
        // its listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_friends_circle, container, false);
            ButterKnife.bind(this, view);
            mRecy = (RecyclerView) view.findViewById(R.id.swipe_target);
            //采用线性布局,这里是竖排
            mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
            //设置有固定长度,优化效率
            mRecy.setHasFixedSize(true);
            //给适配器设置上下文
            friendsCircleAdapter = new FriendsCircleAdapter(getContext());
            //设置适配器
            mRecy.setAdapter(friendsCircleAdapter);

            swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
            // This fragment is both the refresh and the load-more listener, so both gestures end
            // up in loadData.
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // The loading animation plays until the first response or error clears it in loadData.
            Glide.with(AppContext.getInstance()).load(R.mipmap.loading_gif).apply(options).into(gifLoading);
            friendsCircleAdapter.setOnCircleItemClickListener(new OnCircleItemClickListener() {
                @Override
                public void onItemClick(int position, String action, int imageIndex, List<Rect> photoList) {
                    // Guards against a stale position after the list was replaced or shortened
                    // between binding and clicking.
                    if (recordList.size() <= position || position < 0) {
                        return;
                    }
                    final CircleBean bean = recordList.get(position);
                    switch (action) {
                        case "delete":
                            // The row is removed from both the list and the adapter only after the
                            // server confirms the delete; on error nothing changes.
                            RemoteService.getInstance().delFriendsMessage(bean.getMessage_id(), new HttpDataCallback() {
                                @Override
                                public void onResult(Result result) {
                                    recordList.remove(bean);
                                    friendsCircleAdapter.removeItem(bean);
                                }

                                @Override
                                public void onError(String error) {
                                }
                            });
                            break;
                        case "comment":
                            CommentCircleActivity.navToActivity(getContext(), bean);
                            break;
                        case "all":
                            // Toggles a per-message flag stored in AppContext under the message
                            // id: empty means set it to "1", anything else removes it, and
                            // tempAllId mirrors the change for cleanup.
                            String isset = AppContext.getInstance().getProperties(bean.getMessage_id());
                            if (StringUtils.isEmpty(isset)) {
                                AppContext.getInstance().setProperties(bean.getMessage_id(), "1");
                                tempAllId.put(bean.getMessage_id(), "");
                            } else {
                                AppContext.getInstance().removeProperty(bean.getMessage_id());
                                tempAllId.remove(bean.getMessage_id());
                            }
                            // Rebinds every row after the flag changes.
                            friendsCircleAdapter.notifyDataSetChanged();
                            break;
                        case "img":
                            JBrowseImgActivity.start(getContext(), bean.getPictures(), imageIndex, photoList);
                            break;
                        case "more":
                            // Complaining about one's own post is refused with a toast before
                            // opening the complaint screen.
                            if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(bean.getMember_id())) {
                                ToastUtils.showShort("不能投诉自己");
                                return;
                            }
                            ComplainActivity.navToActivity(getContext(), bean.getMember_id());
                            break;
                        case "good":
                            // Drops the tap while a previous praise request has not answered.
                            if (isWaitGood) {
                                return;
                            }
                            isWaitGood = true;
                            RemoteService.getInstance().addMessagePraise(bean.getMessage_id(), new HttpDataCallback() {
                                @Override
                                public void onResult(Result result) {
                                    // If the fragment was detached, only the busy flag is cleared
                                    // so later taps still work.
                                    if (!isAdded()) {
                                        isWaitGood = false;
                                        return;
                                    }
                                    // The server call toggles the praise, so the local bean is
                                    // flipped to match: for example is_praise "0" with praise_num
                                    // "5" becomes "1" and "6".
                                    if (bean.getis_praise().equals("0")) {
                                        bean.setis_praise("1");
                                        int praiseNum = !StringUtils.isEmpty(bean.getPraise_num()) ? Integer.valueOf(bean.getPraise_num()) : 0;
                                        bean.setPraise_num((praiseNum + 1) + "");
                                    } else {
                                        bean.setis_praise("0");
                                        // An empty count defaults to 1 here so the decrement
                                        // yields 0; the clamp keeps a count of "0" from becoming
                                        // "-1".
                                        int praiseNum = !StringUtils.isEmpty(bean.getPraise_num()) ? Integer.valueOf(bean.getPraise_num()) : 1;
                                        praiseNum--;
                                        if (praiseNum < 0) {
                                            praiseNum = 0;
                                        }
                                        bean.setPraise_num(praiseNum + "");
                                    }
                                    friendsCircleAdapter.notifyDataSetChanged();
                                    // Cleared last so taps stay blocked until the counts have been
                                    // redrawn.
                                    isWaitGood = false;
                                }

                                @Override
                                public void onError(String error) {
                                    isWaitGood = false;
                                }
                            });
                            break;
                        case "chat":
                            if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(bean.getMember_id())) {
                                ToastUtils.showShort("不能和自己聊天");
                                return;
                            }
                            // Chat is refused for one's own post and when both members have the
                            // same sex value.
                            if (AppContext.getMemberBean().getSex().equals(bean.getSex())) {
                                ToastUtils.showShort("同性不能聊天哦");
                                return;
                            }
                            // A MemberBean is built from the row's author fields, since the chat
                            // screen takes a member rather than a post.
                            MemberBean chatMember = new MemberBean();
                            chatMember.setMember_id(bean.getMember_id());
                            chatMember.setNickname(bean.getNickname());
                            chatMember.setAvatar(bean.getAvatar());
                            chatMember.setSex(bean.getSex());
                            ChatActivity.navToChat(getContext(), chatMember);
                            break;
                        case "gift":
                            //给好友送礼
                            if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(bean.getMember_id())) {
                                ToastUtils.showShort("不能给自己送礼");
                                return;
                            }
                            MemberBean giftMember = new MemberBean();
                            giftMember.setMember_id(bean.getMember_id());
                            giftMember.setNickname(bean.getNickname());
                            giftMember.setAvatar(bean.getAvatar());
                            giftMember.setSex(bean.getSex());
                            String liveId = "";
                            // The dialog is built once with the first recipient; every later show
                            // passes the current recipient.
                            if (giftGivingDialog == null) {
                                giftGivingDialog = new GiftGivingDialog(getContext(), giftMember, liveId);
                            }
                            giftGivingDialog.show(null, giftMember);
                            break;
                        case "head_girl":
                            // On the synthetic gift row, status holds the receiver id, member_id
                            // the receiver nickname and sex the receiver avatar, as packed in
                            // loadData; tapping one's own entry does nothing.
                            if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(bean.getStatus())) {
                                return;
                            }
                            MemberBean userMember = new MemberBean();
                            userMember.setMember_id(bean.getStatus());
                            userMember.setNickname(bean.getMember_id());
                            userMember.setAvatar(bean.getSex());
                            userMember.setSex("2");
                            // The detail page is opened through the grandparent MainFragment, so
                            // nothing happens when this fragment is not nested two levels deep.
                            if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
                                MainFragment parentF = (MainFragment) getParentFragment().getParentFragment();
                                UserDetailFragment fragment = UserDetailFragment.newInstance();
                                parentF.startBrotherFragment(fragment);
                                fragment.setMemberBean(userMember);
                            }
                            break;
                        case "head_boy":
                            // On the gift row, age holds the giver id while nickname and avatar
                            // are the giver's own, so this opens the giver's profile with sex
                            // fixed to "1".
                            if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(bean.getAge())) {
                                return;
                            }
                            MemberBean userMemberBoy = new MemberBean();
                            userMemberBoy.setMember_id(bean.getAge());
                            userMemberBoy.setNickname(bean.getNickname());
                            userMemberBoy.setAvatar(bean.getAvatar());
                            userMemberBoy.setSex("1");
                            if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
                                MainFragment parentFB = (MainFragment) getParentFragment().getParentFragment();
                                UserDetailFragment fragment = UserDetailFragment.newInstance();
                                parentFB.startBrotherFragment(fragment);
                                fragment.setMemberBean(userMemberBoy);
                            }
                            break;
                        case "user":
                            if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(bean.getMember_id())) {
                                return;
                            }
                            MemberBean userM = new MemberBean();
                            userM.setMember_id(bean.getMember_id());
                            userM.setNickname(bean.getNickname());
                            userM.setAvatar(bean.getAvatar());
                            userM.setSex(bean.getSex());
                            if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
                                MainFragment parentFB = (MainFragment) getParentFragment().getParentFragment();
                                UserDetailFragment fragment = UserDetailFragment.newInstance();
                                parentFB.startBrotherFragment(fragment);
                                fragment.setMemberBean(userM);
                            }
                            break;
                        // Any other action, including a tap on the row body, opens the comment
                        // screen.
                        default:
                            CommentCircleActivity.navToActivity(getContext(), bean);
                            break;
                    }
                }
            });
        }
        // A cached view may still be attached to the container from the previous creation, and a
        // View with a parent cannot be added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    public void onRefresh() {
        // Restarting at page 1 with an empty type makes loadData replace the list instead of
        // appending.
        pageNo = 1;
        loadData("");
    }

    /**
     * type is empty for a refresh, which replaces recordList and adds the gift row, and non-empty
     * for load-more, which appends the page.
     */
    private void loadData(String type) {
        RemoteService.getInstance().getFriendsMessage(pageNo, 0, new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                // Callbacks that arrive after the fragment was detached are ignored, since they
                // would touch views that may no longer exist.
                if (!isAdded()) {
                    return;
                }
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                // Stopping the Glide request on gifLoading ends the loading animation once any
                // answer has arrived.
                Glide.with(AppContext.getInstance()).clear(gifLoading);
                errorLl.setVisibility(View.GONE);
                CircleRecord datas = (CircleRecord) result.getDatas();
                hasNext = datas.getIs_continue();
                // pageNo only advances when more pages exist: a refresh answered with is_continue
                // "1" leaves pageNo at 2, ready for load-more.
                if (hasNext != null && hasNext.equals("1")) {
                    pageNo++;
                }
                if (StringUtils.isEmpty(type)) {
                    recordList = datas.getLists();
                    // The gift lookup runs only on refresh, so the gift row is only ever at index
                    // 0 and load-more pages are appended after it.
                    RemoteService.getInstance().getDynamicGift(new HttpDataCallback() {
                        @Override
                        public void onResult(Result result) {
                            // Removes a gift row already at the head so a second callback cannot
                            // stack two of them.
                            if (recordList != null && recordList.size() > 0 && recordList.get(0).getAddtime().equalsIgnoreCase("gift")) {
                                recordList.remove(0);
                            }
                            DynamicGift gift = (DynamicGift) result.getDatas();
                            // No giver id means there is no gift to show, so the plain list is
                            // used.
                            if (StringUtils.isEmpty(gift.getMember_id())) {
                                friendsCircleAdapter.setDatas(recordList);
                                return;
                            }
                            // A CircleBean is reused as a gift row: giver avatar, nickname and id
                            // go into avatar, nickname and age; receiver avatar, nickname and id
                            // go into sex, member_id and status; the gift count and image go into
                            // comment_num and content.
                            CircleBean bean = new CircleBean();
                            bean.setAddtime("gift");
                            bean.setAvatar(gift.getMember_avatar());
                            bean.setSex(gift.getReceiver_avatar());
                            bean.setNickname(gift.getMember_nickname());
                            bean.setMember_id(gift.getReceiver_nickname());
                            bean.setComment_num(gift.getNum());
                            bean.setContent(gift.getGift_img());
                            bean.setAge(gift.getMember_id());
                            bean.setStatus(gift.getReceiver_id());
                            recordList.add(0, bean);
                            friendsCircleAdapter.setDatas(recordList);
                        }

                        @Override
                        public void onError(String error) {
                            // If the gift lookup fails, the page is still shown, without any gift
                            // row.
                            if (recordList.size() > 0 && recordList.get(0).getAddtime().equalsIgnoreCase("gift")) {
                                recordList.remove(0);
                            }
                            friendsCircleAdapter.setDatas(recordList);
                        }
                    });
                } else {
                    recordList.addAll(datas.getLists());
                    friendsCircleAdapter.setDatas(recordList);
                }
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) {
                    return;
                }
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                Glide.with(AppContext.getInstance()).clear(gifLoading);
                // The error layout only appears when the error text is empty; then the list is
                // cleared so the retry layout is visible.
                if (StringUtils.isEmpty(error)) {
                    errorLl.setVisibility(View.VISIBLE);
                    friendsCircleAdapter.setDatas(new ArrayList<CircleBean>());
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Load-more only requests when the last page reported more; otherwise the footer spinner
        // is stopped and a "reached the bottom" toast is shown.
        if (hasNext != null && hasNext.equals("1")) {
            loadData("add");
        } else {
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            ToastUtils.showShort("到底啦！");
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (pageNo <= 2) {
            onRefresh();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every "all" flag this fragment set, so those posts start collapsed the next
        // time.
        for (String eachK : tempAllId.keySet()) {
            AppContext.getInstance().removeProperty(eachK);
        }
    }
}
