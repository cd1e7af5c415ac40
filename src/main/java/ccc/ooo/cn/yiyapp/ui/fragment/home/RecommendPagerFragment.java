/*
 * Shows recommended members as vertically paged full-screen items loaded from the remote service,
 * with an overlay that shows the current page's member details. The pager's callbacks record the
 * current page in select_position and refill the overlay from memberBeanList. Tap handlers read
 * both to open the member's detail screen, request a video or voice call, or open the gift dialog.
 * Each gift sent is merged into or appended to the shared chatMsg list, and a one-second timer
 * drops entries older than ten seconds. Every time the fragment becomes visible, onRefresh
 * replaces the member list.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.ILiveMsgAdapter;
import ccc.ooo.cn.yiyapp.adapter.RecommendAdapter;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.VideoMsg;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.ilive.MsgListView;
import ccc.ooo.cn.yiyapp.listener.GiftListener;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.listener.OnViewPagerListener;
import ccc.ooo.cn.yiyapp.ui.dialog.GiftGivingDialog;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;
import ccc.ooo.cn.yiyapp.ui.view.recycler.ViewPagerLayoutManager;

import com.blankj.utilcode.util.StringUtils;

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

import me.yokeyword.fragmentation.SupportFragment;

public class RecommendPagerFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ContentValues";
    /**
     * The inflated root is cached across view recreations, so inflation, ButterKnife binding and
     * listener setup run only on the first onCreateView.
     */
    private View view;
    private RecommendAdapter mAdapter;
    private ViewPagerLayoutManager mLayoutManager;


    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.error_ll)
    LinearLayout errorLl;

    /**
     * True until the first onSupportVisible, which then calls playVideo; later visibility changes
     * call startVideo(0) instead.
     */
    private boolean first = true;
    /**
     * Replaced as a whole by each successful onRefresh, so every read checks size() >
     * select_position first, because the index can outlive a shorter new list.
     */
    private List<MemberBean> memberBeanList = new ArrayList<>();
    /**
     * Adapter position of the page on screen, set by onPageSelected; the overlay, call, gift and
     * detail handlers all read it.
     */
    private int select_position = 0;

    @OnClick(R.id.error_ll)
    void clickErrorLl(){
        // The indicator is switched on by hand because calling onRefresh directly does not make
        // SwipeRefreshLayout show its spinner.
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(true);
        }
        onRefresh();
    }


    //用户信息
    @BindView(R.id.tv_nike_name)
    TextView tvNikeName;
    @BindView(R.id.tv_last_time)
    TextView tvLastTime;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_video_free)
    TextView tvVideoFree;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.age_address_ll)
    LinearLayout ageAddressLl;
    @BindView(R.id.sign_ll)
    LinearLayout signLl;
    @BindView(R.id.bt_gift)
    LinearLayout btGift;
    @BindView(R.id.bt_video)
    LinearLayout btVideo;

    public static RecommendPagerFragment newInstance() {
        Bundle args = new Bundle();
        RecommendPagerFragment fragment = new RecommendPagerFragment();
        // Arguments are an empty Bundle; the fragment takes all of its data from onRefresh.
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_friends_recommend, container, false);
            ButterKnife.bind(this, view);
            initView(view);
            initListener();
        }
        // A cached view may still be attached to the container from the previous view creation,
        // and Android rejects adding a child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 实现懒加载
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The adapter wraps the same chatMsg instance that the gift callback and the pruning timer
        // change, so their notifyDataSetChanged calls show those changes; lvChatMsg must already
        // be bound by onCreateView.
        msgAdapter = new ILiveMsgAdapter(getContext(),chatMsg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd( true );
        lvChatMsg.setAdapter(msgAdapter);
    }

    /**
     * Null until the first gift is sent; while it is non-null the pruning timer is running, and
     * onDestroyView disposes it.
     */
    private Disposable mCountTimeDisposable;

    /**
     * 初始化相关
     */
    private void initView(View view) {
        refreshLayout.setOnRefreshListener(this);
        mRecyclerView = view.findViewById(R.id.recycler);
        // Lays out one page per screen vertically and reports init, select and release events to
        // the listener installed in initListener.
        mLayoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        mAdapter = new RecommendAdapter(getContext());
        mAdapter.setOnRecommendClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String url, RecyclerView.ViewHolder holder) {
                // Opens the member at select_position, not the position passed to the callback.
                if(memberBeanList!=null&&memberBeanList.size()>select_position) {
                    // Assumes this fragment sits inside a fragment whose parent is MainFragment;
                    // any other nesting fails the cast or the null parent lookup.
                    MainFragment mainFragment = (MainFragment) getParentFragment().getParentFragment();
                    UserDetailFragment secondFragment = UserDetailFragment.newInstance();
                    mainFragment.startBrotherFragment(secondFragment);
                    secondFragment.setMemberBean(memberBeanList.get(select_position));
                }
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        // Needs mLayoutManager from initView, which is why onCreateView calls initView before
        // initListener.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.e(TAG, "onInitComplete");
                // Runs at first layout, when select_position is still 0, so the overlay shows the
                // first member if the list is already loaded.
                if(memberBeanList!=null&&memberBeanList.size()>select_position){
                    MemberBean memberBean = memberBeanList.get(select_position);
                    tvLastTime.setText(memberBean.getTime_str());

                    // An is_video of "1" picks the video label and icon; any other value picks the
                    // voice ones. onViewClicked() uses the same test to choose a video or voice
                    // call.
                    if(memberBean.getMember_config().getIs_video().equals("1")){
                        tvVideoFree.setText(R.string.yutashipin);
                        imgType.setBackgroundResource(R.mipmap.home_shipinyuta);
                    }else{
                        tvVideoFree.setText(R.string.yutatonghua);
                        imgType.setBackgroundResource(R.mipmap.home_yuyinyuta);
                    }
                    tvSign.setText(memberBean.getBase_info().getSign());
                    // An empty birth year leaves the age label blank. A non-numeric year makes
                    // Integer.valueOf throw NumberFormatException.
                    int year = 0;
                    if (StringUtils.isEmpty(memberBean.getBase_info().getYear())) {
                        tvAge.setText("");
                    } else {
                        year = Integer.valueOf(memberBean.getBase_info().getYear());
                        // Age is AppContext.year minus the stored year, so a stored year of Y
                        // shows AppContext.year − Y in the _sui string.
                        year = AppContext.year - year;
                        tvAge.setText(MessageFormat.format(getString(R.string._sui),year));
                    }
                    // Height is never filled from the member and is always cleared.
                    tvHeight.setText("");
                    tvNikeName.setText(memberBean.getNickname());

                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (isNext) {
                    Log.e(TAG, "释放上面位置:" + position + " 是往下浏览:");
                } else {
                    Log.e(TAG, "释放下面位置:" + position + " 是往上浏览:");
                }
                // Going down releases child 0, the page leaving at the top; going up releases
                // child 1, the page leaving at the bottom. Both are indexes into attached
                // children, not adapter positions.
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                // Stored before the bounds check, so the click handlers see the new index even
                // when the list is shorter.
                select_position = position;
                if(memberBeanList!=null&&memberBeanList.size()>position){
                    MemberBean memberBean = memberBeanList.get(position);
                    tvNikeName.setText(memberBean.getNickname());
                    // Fills the overlay the same way onInitComplete does, so a change to one must
                    // be copied to the other.
                    if(memberBean.getMember_config().getIs_video().equals("1")){
                        tvVideoFree.setText(R.string.yutashipin);
                        imgType.setBackgroundResource(R.mipmap.home_shipinyuta);
                    }else{
                        tvVideoFree.setText(R.string.yutatonghua);
                        imgType.setBackgroundResource(R.mipmap.home_yuyinyuta);
                    }
                    tvSign.setText(memberBean.getBase_info().getSign());
                    int year = 0;
                    if (StringUtils.isEmpty(memberBean.getBase_info().getYear())) {
                        tvAge.setText("");
                    } else {
                        year = Integer.valueOf(memberBean.getBase_info().getYear());
                        year = AppContext.year - year;
                        tvAge.setText(MessageFormat.format(getString(R.string._sui),year));
                    }
                    tvHeight.setText("");
                    tvLastTime.setText(memberBean.getTime_str());
                }
                // Runs even when the list is empty, because playVideo only relies on the
                // recycler's child views.
                playVideo();
            }
        });
    }

    private void playVideo() {
        if (mRecyclerView == null) return;
        // Once paging has settled, child 0 is the page on screen.
        View itemView = mRecyclerView.getChildAt(0);
        if (itemView == null) return;
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        RelativeLayout root_view = itemView.findViewById(R.id.root_view);
    }

    private void releaseVideo(int index) {
        if (mRecyclerView == null) return;
        // Returns early if the recycler is unbound or has no child at that index, for example
        // while the list is empty.
        View itemView = mRecyclerView.getChildAt(index);
        if (itemView == null) return;
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
    }

    private void stopVideo(int index) {
        if (mRecyclerView == null) return;
        View itemView = mRecyclerView.getChildAt(index);
        if (itemView == null) return;
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
    }

    private void startVideo(int index) {
        if (mRecyclerView == null) return;
        View itemView = mRecyclerView.getChildAt(index);
        if (itemView == null) return;
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        ((MainFragment)getParentFragment().getParentFragment()).setBottomBarBGT( 0 );
        if (first) {
            first = false;
            playVideo();
        } else {
            startVideo(0);
        }
        // Reloads the member list on every visibility change, but select_position is kept, so it
        // can point past the end of a shorter list until the next page selection.
        onRefresh();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        ((MainFragment)getParentFragment().getParentFragment()).setBottomBarBGT( 255 );
        stopVideo(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears gift messages from the old view and stops the timer. The field is nulled so that
        // the first gift after the view is recreated starts a new timer.
        chatMsg.clear();
        if(mCountTimeDisposable!=null){
            if(!mCountTimeDisposable.isDisposed()){
                mCountTimeDisposable.dispose();
                mCountTimeDisposable = null;
            }
        }
    }

    @OnClick(R.id.bt_video)
    public void onViewClicked() {
        // Uses the same is_video test as the overlay: "1" requests a video call through the
        // MainActivity singleton, anything else a voice call.
        if(memberBeanList!=null&&memberBeanList.size()>select_position) {
            MemberBean memberBean = memberBeanList.get(select_position);
            if(memberBean.getMember_config().getIs_video().equals("1")){
                MainActivity.getInstance().requestVideo(memberBean);
            }else{
                MainActivity.getInstance().requestVoice(memberBean);
            }
        }
    }


    /**
     * Handles the gift button and the overlay fields; the overlay fields open the same detail
     * screen as tapping a page.
     */
    @OnClick({R.id.bt_gift,R.id.age_address_ll,R.id.tv_nike_name,R.id.sign_ll,R.id.tv_last_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_gift:
                if(memberBeanList!=null&&memberBeanList.size()>select_position){
                    MemberBean memberBean = memberBeanList.get(select_position);
                    // The dialog is built once, with the member shown at the first tap; later taps
                    // reuse it and pass the current member only to show().
                    if(giftGivingDialog==null){
                        giftGivingDialog = new GiftGivingDialog(getContext(),memberBean,"");
                    }
                    giftGivingDialog.show(new GiftListener() {
                        @Override
                        public void onResult(String id,String gift_img,String gift_name) {
                            // 礼物-聊天窗显示
                            boolean is_find=false;
                            // A gift with the same id as the newest message, compared
                            // case-insensitively, raises that message's count and resets its time,
                            // so it lasts another ten seconds. Example: with [A, B], sending B
                            // updates B, sending A updates A through the second check below, and
                            // sending C appends a new message, giving [A, B, C].
                            if(chatMsg.size()>0 && id.equalsIgnoreCase(chatMsg.get(chatMsg.size()-1).getGift_id())) {
                                int num = chatMsg.get(chatMsg.size()-1).getNum() + 1;
                                chatMsg.get(chatMsg.size()-1).setNum( num );
                                chatMsg.get(chatMsg.size()-1).setTime( System.currentTimeMillis() );
                                is_find = true;
                            }

                            // Only the last two messages are checked for a match, so a repeat of
                            // an older gift gets a new entry.
                            if(chatMsg.size()>1 && !is_find) {
                                if(id.equalsIgnoreCase(chatMsg.get(chatMsg.size()-2).getGift_id())){
                                    int num = chatMsg.get(chatMsg.size()-2).getNum() + 1;
                                    chatMsg.get(chatMsg.size()-2).setNum( num );
                                    chatMsg.get(chatMsg.size()-2).setTime( System.currentTimeMillis() );
                                    is_find = true;
                                }

                            }
                            if (!is_find) {
                                // New gift messages always show the logged-in member's nickname
                                // and avatar, not those of the member receiving the gift.
                                VideoMsg msg = new VideoMsg();
                                msg.setGift_id( id );
                                msg.setName( AppContext.getMemberBean().getNickname() );
                                msg.setSong_name( "出了" );
                                msg.setAvatar( AppContext.getMemberBean().getAvatar() );
                                msg.setGift_img( gift_img );
                                chatMsg.add( msg );
                            }

                            if(msgAdapter!=null){
                                msgAdapter.notifyDataSetChanged();
                            }

                            // Re-runs the visibility handling: bottom bar set to 0, startVideo(0)
                            // once first is false, and a fresh onRefresh of the member list.
                            onSupportVisible();
                            if(mCountTimeDisposable==null){
                                // Starts once and then ticks every second: the first tick comes at
                                // once, and the timer is scheduled on io but delivered on the main
                                // thread, where chatMsg and the adapter are touched.
                                mCountTimeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(   new Consumer<Long>() {
                                            @Override
                                            public void accept(@NonNull Long aLong) {
                                                // 移除超过10秒的消息
                                                if (chatMsg.size() > 0) {
                                                    long current = System.currentTimeMillis();
                                                    // Drops messages from the head while the head is
                                                    // more than 10000 ms old, and stops at the first
                                                    // head that is not. Example: heads aged 12 s and
                                                    // then 3 s remove only the first, even if a later
                                                    // merged message is older.
                                                    while (true) {
                                                        if (chatMsg.size() <= 0)
                                                            break;
                                                        else {
                                                            if (current - chatMsg.get(0).getTime()>10 * 1000) {
                                                                chatMsg.remove(0);
                                                                msgAdapter.notifyDataSetChanged();
                                                            } else
                                                                break;
                                                        }
                                                    }

                                                }
                                            }
                                        });
                            }
                        }
                    },memberBean);
                }

                break;
            case R.id.age_address_ll:
            case R.id.tv_nike_name:
            case R.id.sign_ll:
            case R.id.tv_last_time:
                if(memberBeanList!=null&&memberBeanList.size()>select_position) {
                    MainFragment mainFragment = (MainFragment) getParentFragment().getParentFragment();
                    UserDetailFragment secondFragment = UserDetailFragment.newInstance();
                    mainFragment.startBrotherFragment(secondFragment);
                    secondFragment.setMemberBean(memberBeanList.get(select_position));
                }
                break;

                default:
                    break;
        }
    }

    @Override
    public void onRefresh() {
        RemoteService.getInstance( ).getFemaleRecommendList( new HttpDataCallback( ) {
            @Override
            public void onResult(Result result) {
                // The response can arrive after the fragment is detached, so both callbacks return
                // before touching views when isAdded() is false.
                if(!isAdded()){
                    return;
                }
                if(refreshLayout!=null)
                    refreshLayout.setRefreshing(false);
                errorLl.setVisibility(View.GONE);
                // The payload is cast without a check to the member list and replaces
                // memberBeanList; the overlay is not refilled here but on the pager's next init or
                // select event.
                memberBeanList = (List<MemberBean>) result.getDatas();
                tvHeight.setText("");
                mAdapter.setDatas(memberBeanList);
            }

            @Override
            public void onError(String message) {
                if(!isAdded()){
                    return;
                }
                if(refreshLayout!=null)
                    refreshLayout.setRefreshing(false);
                // The error panel shows and the pager empties only when the message is empty; with
                // a non-empty message the current list and the panel stay as they are.
                // memberBeanList itself keeps its old contents either way.
                if(StringUtils.isEmpty(message)){
                    errorLl.setVisibility(View.VISIBLE);
                    mAdapter.setDatas(new ArrayList<>());
                }
            }
        });
    }

    /**
     * Created on the first gift tap and reused for the life of the fragment.
     */
    private GiftGivingDialog giftGivingDialog;

    @BindView(R.id.lv_chat_msg)
    MsgListView lvChatMsg;


    /**
     * Gift messages in the order they were added; matching gifts update an entry in place, and the
     * timer removes entries from index 0.
     */
    private List<VideoMsg> chatMsg = new ArrayList<>();
    /**
     * Null until onLazyInitView runs, which is why the gift callback checks it before notifying.
     */
    private ILiveMsgAdapter msgAdapter;

}
