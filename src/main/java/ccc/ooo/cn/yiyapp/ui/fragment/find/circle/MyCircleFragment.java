/*
 * Shows the user's circle posts in a RecyclerView inside a SwipeToLoadLayout, with pull-to-refresh
 * and load-more, fetched page by page from RemoteService.getFriendsMessage. The root view is
 * inflated once, cached in `view`, and detached from any old parent each time onCreateView runs.
 * loadData asks for page `pageNo`: a blank type replaces `recordList`, "add" appends to it, and
 * `pageNo` only moves on when the server's is_continue is "1", which onLoadMore checks too. Item
 * taps arrive as a type string and open a profile, gift dialog, chat, comment page, image browser
 * or complaint page, or toggle a like, expand a post or delete it. Expanded-post ids are stored as
 * AppContext properties and tracked in `tempAllId` so onDestroyView can remove them.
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

public class MyCircleFragment extends BaseMainFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Shared by the click handler, which looks items up by adapter position, and by loadData; a
     * refresh swaps in the server's list object instead of clearing this one.
     */
    List<CircleBean> recordList=new ArrayList<>();
    private View view;

    private RecyclerView mRecy;
    private FriendsCircleAdapter friendsCircleAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Page to request next. It stays 1 after a refresh whose is_continue is not "1", so
     * onSupportVisible reloads such a list each time the fragment becomes visible.
     */
    private int pageNo = 1;
    /**
     * Last is_continue from the server; only the exact string "1" means more pages exist.
     */
    private String hasNext;
    /**
     * Blocks a second like request while one is pending; every callback path of addMessagePraise
     * resets it to false.
     */
    private boolean isWaitGood;
    /**
     * Ids of posts this fragment expanded through "all"; only the keys are used, as a set for
     * cleanup in onDestroyView.
     */
    private Map<String, String> tempAllId = new HashMap<>();
    private GiftGivingDialog giftGivingDialog;


    @BindView(R.id.error_ll)
    LinearLayout errorLl;
    @BindView(R.id.gif_loading)
    ImageView gifLoading;

    /**
     * Tapping the error layout retries from page 1.
     */
    @OnClick(R.id.error_ll)
    void clickErrorLl() {
        //加载数据
        onRefresh();
    }

    public static MyCircleFragment newInstance() {
        Bundle args = new Bundle();
        MyCircleFragment fragment = new MyCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding, adapter and listeners are set up only on the first call; later calls reuse the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_friends_circle, container, false);
            ButterKnife.bind(this, view);
            mRecy = (RecyclerView) view.findViewById(R.id.swipe_target);
            mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecy.setHasFixedSize(true);
            friendsCircleAdapter = new FriendsCircleAdapter(getContext());
            mRecy.setAdapter(friendsCircleAdapter);
            swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // The loading gif is cleared by Glide in both loadData callbacks once a response
            // arrives.
            Glide.with(AppContext.getInstance()).load(R.mipmap.loading_gif).apply(options).into(gifLoading);

            friendsCircleAdapter.setOnCircleItemClickListener(new OnCircleItemClickListener() {
                @Override
                public void onItemClick(int position, String type, int index, List<Rect> rectList) {
                    // The position may be stale after a refresh or delete has changed recordList,
                    // so out-of-range taps are ignored.
                    if (recordList.size() <= position || position < 0) {
                        return;
                    }
                    CircleBean recordsBean = recordList.get(position);
                    switch (type) {
                        case "user": //头像点击
                            // Tapping the current user's own avatar does nothing; other users open
                            // UserDetailFragment.
                            if(!AppContext.getMemberBean().getMember_id().equalsIgnoreCase(recordsBean.getMember_id())){
                                MemberBean memberBean = new MemberBean();
                                memberBean.setMember_id(recordsBean.getMember_id());
                                memberBean.setNickname(recordsBean.getNickname());
                                memberBean.setAvatar(recordsBean.getAvatar());
                                memberBean.setSex(recordsBean.getSex());
                                // The cast assumes this fragment sits two levels below a
                                // MainFragment, which starts the detail page as a sibling.
                                if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
                                    MainFragment bro = (MainFragment) getParentFragment().getParentFragment();
                                    UserDetailFragment fragment = UserDetailFragment.newInstance();
                                    bro.startBrotherFragment(fragment);
                                    fragment.setMemberBean(memberBean);
                                }
                            }
                            break;
                        case "gift": //送礼
                            if(AppContext.getMemberBean().getMember_id().equalsIgnoreCase(recordsBean.getMember_id())){
                                ToastUtils.showShort("不能给自己送礼");
                                return;
                            }

                            MemberBean other=new MemberBean();
                            other.setMember_id(recordsBean.getMember_id());
                            other.setNickname(recordsBean.getNickname());
                            other.setAvatar(recordsBean.getAvatar());
                            other.setSex(recordsBean.getSex());
                            // The dialog is created once with the first recipient; later taps
                            // reuse it and pass the new recipient through show.
                            if(giftGivingDialog==null){
                                giftGivingDialog=new GiftGivingDialog(getContext(),other,"");
                            }
                            giftGivingDialog.show(null,other);
                            break;
                        case "chat": //聊天
                            if(AppContext.getMemberBean().getMember_id().equalsIgnoreCase(recordsBean.getMember_id())){
                                ToastUtils.showShort("不能和自己聊天");
                                return;
                            }
                            // Chat is refused when the current member's sex string equals the post
                            // author's.
                            if(AppContext.getMemberBean().getSex().equals(recordsBean.getSex())){
                                ToastUtils.showShort("同性不能聊天哦");
                                return;
                            }

                            MemberBean mem=new MemberBean();
                            mem.setMember_id(recordsBean.getMember_id());
                            mem.setNickname(recordsBean.getNickname());
                            mem.setAvatar(recordsBean.getAvatar());
                            mem.setSex(recordsBean.getSex());

                            ChatActivity.navToChat(getContext(), mem);
                            break;
                        case "good":  //点赞
                            // Ignore taps while a like request is pending so the local count is
                            // changed once per response.
                            if (isWaitGood) {
                                return;
                            }
                            isWaitGood = true;
                            String id = recordsBean.getMessage_id();
                            RemoteService.getInstance().addMessagePraise(id, new HttpDataCallback() {
                                @Override
                                public void onError(String msg) {
                                    isWaitGood = false;
                                }

                                @Override
                                public void onResult(Result result) {
                                    //判断是否添加信息Fragment
                                    if(!isAdded()) {
                                        isWaitGood = false;
                                        return;
                                    }
                                    // Flips the local state after the server call succeeds.
                                    // Example: is_praise "0" with praise_num "4" becomes "1" and
                                    // "5"; is_praise "1" with "4" becomes "0" and "3". An empty
                                    // count on unlike starts from 1, giving "0", and the count
                                    // never drops below 0.
                                    if (recordsBean.getis_praise().equals("0")) {
                                        recordsBean.setis_praise("1");
                                        int count = 0;
                                        if (!StringUtils.isEmpty(recordsBean.getPraise_num())) {
                                            count = Integer.valueOf(recordsBean.getPraise_num());
                                        }
                                        count++;
                                        recordsBean.setPraise_num(count + "");
                                    } else {
                                        recordsBean.setis_praise("0");
                                        int count = 1;
                                        if (!StringUtils.isEmpty(recordsBean.getPraise_num())) {
                                            count = Integer.valueOf(recordsBean.getPraise_num());
                                        }
                                        count--;
                                        if (count < 0) {
                                            count = 0;
                                        }
                                        recordsBean.setPraise_num(count + "");
                                    }
                                    // The bean was changed in place, so the whole list is redrawn
                                    // to show the new count.
                                    friendsCircleAdapter.notifyDataSetChanged();
                                    isWaitGood = false;
                                }
                            });
                            break;
                        case "comment":  //评论
                            CommentCircleActivity.navToActivity(getContext(), recordsBean);
                            break;
                        case "all":  //全文
                            // An empty property means the post is collapsed: store "1" and
                            // remember the id; otherwise remove both, then redraw so the new state
                            // shows.
                            if (StringUtils.isEmpty(AppContext.getInstance().getProperties(recordsBean.getMessage_id()))) {
                                // not exist
                                AppContext.getInstance().setProperties(recordsBean.getMessage_id(), "1");
                                tempAllId.put(recordsBean.getMessage_id(), "");
                            } else {
                                AppContext.getInstance().removeProperty(recordsBean.getMessage_id());
                                tempAllId.remove(recordsBean.getMessage_id());
                            }
                            friendsCircleAdapter.notifyDataSetChanged();
                            break;
                        case "img":  //图片
                            JBrowseImgActivity.start(getContext(), recordsBean.getPictures(), index, rectList);
                            break;
                        case "more": //话题 "更多" 按钮
                            if(AppContext.getMemberBean().getMember_id().equalsIgnoreCase(recordsBean.getMember_id())){
                                ToastUtils.showShort("不能投诉自己");
                                return;
                            }

                            ComplainActivity.navToActivity(getContext(), recordsBean.getMember_id());
                            break;
                        case "delete": //删除按钮

                            //根据message_id删除该条朋友圈
                            RemoteService.getInstance().delFriendsMessage(recordsBean.getMessage_id(), new HttpDataCallback() {
                                @Override
                                public void onError(String msg) {
                                }

                                @Override
                                public void onResult(Result result) {
                                    recordList.remove(recordsBean);
                                    friendsCircleAdapter.removeItem(recordsBean);
                                }
                            });
                            break;
                        default:  //item点击
                            CommentCircleActivity.navToActivity(getContext(), recordsBean);
                            break;
                    }
                }
            });
        }

        // The cached view may still be attached to the container from an earlier creation; it must
        // be detached, because Android throws when a view that already has a parent is added
        // again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // Start over from page 1; the empty type makes loadData replace the list.
        pageNo = 1;
        loadData("");
    }

    private void loadData(String type) {
        RemoteService.getInstance().getFriendsMessage(pageNo, 1, new HttpDataCallback() {

            @Override
            public void onError(String msg) {
                //判断是否添加信息Fragment
                if(!isAdded()) {
                    return;
                }
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                Glide.with(AppContext.getInstance()).clear(gifLoading);
                // Only an empty message shows the error layout and clears the list; a non-empty
                // one leaves the current items on screen.
                if (StringUtils.isEmpty(msg)) {
                    errorLl.setVisibility(View.VISIBLE);
                    friendsCircleAdapter.setDatas(new ArrayList<CircleBean>());
                    return;
                }

            }

            @Override
            public void onResult(Result result) {
                //判断是否添加信息Fragment
                if(!isAdded()) {
                    return;
                }
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                Glide.with(AppContext.getInstance()).clear(gifLoading);
                errorLl.setVisibility(View.GONE);
                // The response data is cast to CircleRecord, the type this endpoint's parser is
                // expected to produce.
                CircleRecord messageRecord = (CircleRecord) result.getDatas();
                hasNext = messageRecord.getIs_continue();
                // Advances only when is_continue is "1": loading page 1 with "1" sets pageNo to 2
                // for the next load-more, while "0" or null keeps it at 1.
                if (!(hasNext == null || !hasNext.equals("1"))) {
                    pageNo++;
                }
                // A blank type, from onRefresh, replaces the list; "add", from onLoadMore, appends
                // the new page.
                if (StringUtils.isEmpty(type)) {
                    recordList = messageRecord.getLists();
                } else {
                    // add
                    recordList.addAll(messageRecord.getLists());
                }

                friendsCircleAdapter.setDatas(recordList);
            }
        });

    }

    @Override
    public void onLoadMore() {
        // Same is_continue test as in loadData; with no more pages the spinner is stopped and a
        // toast says the end was reached.
        if (!(hasNext == null || !hasNext.equals("1"))) {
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
        // Loads data on first visibility, and again later while pageNo is still 1.
        if(pageNo == 1){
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
        // Removes the expand flags this fragment stored, so those posts are shown collapsed the
        // next time they appear.
        for (String id : tempAllId.keySet()) {
            AppContext.getInstance().removeProperty(id);
        }
    }


}
