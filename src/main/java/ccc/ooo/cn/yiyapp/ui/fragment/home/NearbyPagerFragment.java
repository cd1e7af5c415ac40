/*
 * Shows a pull-to-refresh list of nearby members from the remote service. The list reloads each
 * time the fragment becomes visible, on a pull gesture, or when the error area is tapped.
 * onCreateView builds the view, adapter and click handling once and caches the view for later
 * calls. onRefresh replaces memberBeanList with the server data, hands it to the adapter and to
 * FriendshipInfo, and, while no city is stored, resolves one from the last known location. Row
 * taps open details, send a one-time greeting, or start a call or chat based on the member's
 * flags; two buttons request a recommendation (VIP only) or a one-key greeting.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.graphics.Rect;
import android.location.Location;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.NearbyFriendsAdapter;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.event.ErrorResultEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.model.FriendshipInfo;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.manage.ActionManage;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;
import ccc.ooo.cn.yiyapp.ui.popup.TipsPopup;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;
import ccc.ooo.cn.yiyapp.utils.LocationUtils;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

public class NearbyPagerFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.bt_recommendation)
    RelativeLayout btRecommendation;
    @BindView(R.id.bt_hi)
    Button btHi;
    @BindView(R.id.error_ll)
    LinearLayout errorLl;
    @BindView(R.id.gif_loading)
    ImageView gifLoading;

    /**
     * Created once in onCreateView; the item click handler and both onRefresh callbacks use it, so
     * they rely on that setup having run.
     */
    private NearbyFriendsAdapter mAdapter;

    /**
     * onRefresh reassigns this to the server's list rather than filling it, so each refresh hands
     * the adapter a new reference through setDatas.
     */
    List<MemberBean> memberBeanList = new ArrayList<>();
    /**
     * Root view kept across view recreation; onCreateView inflates and binds only while this is
     * null and otherwise returns the same instance.
     */
    private View view;

    public NearbyPagerFragment() {
    }

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static NearbyPagerFragment newInstance() {
        Bundle bundle = new Bundle();
        NearbyPagerFragment fragment = new NearbyPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Shows the spinner before calling onRefresh, because onRefresh only turns it off when the
     * request returns.
     */
    @OnClick(R.id.error_ll)
    void clickErrorLl(){
        if (refreshLayout!=null){
            refreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding, adapter and listener setup run only on the first call, so the
        // adapter and its data survive the view being destroyed and recreated.
        if (view ==null){
            view = inflater.inflate(R.layout.fragment_friends_nearby, container, false);
            ButterKnife.bind(this, view);
            mAdapter = new NearbyFriendsAdapter(_mActivity);
            refreshLayout.setOnRefreshListener(this);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // The loading animation runs until either onRefresh callback clears it from
            // gifLoading.
            Glide.with(AppContext.getInstance()).load(R.mipmap.loading_gif).apply(options).into(gifLoading);

            recy.setLayoutManager(new LinearLayoutManager(_mActivity));
            recy.setHasFixedSize(true);

            // Half a dp in pixels, truncated by the cast: at density 2 it is 1 pixel, at density
            // 1.5 it is 0.75 and becomes 0.
            final int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    0.5f, getResources().getDisplayMetrics());

            recy.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds the gap only below each item, giving a thin separator between rows.
                    outRect.set(0, 0, 0, space);
                }
            });
            recy.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, String flag, RecyclerView.ViewHolder holder) {
                    // A position with no member behind it is ignored.
                    MemberBean memberBean = mAdapter.getMemberBean(position);

                    if (memberBean == null) return;
                    // Any flag other than chat or video opens the member's detail page.
                    switch (flag) {
                        default:
                            // The detail page is started through the grandparent fragment, cast to
                            // MainFragment; if either parent is missing, the tap does nothing.
                            if (getParentFragment()!=null && getParentFragment().getParentFragment()!=null){
                                MainFragment fragment = (MainFragment)getParentFragment().getParentFragment();
                                UserDetailFragment userDetailFragment = UserDetailFragment.newInstance();
                                fragment.startBrotherFragment(userDetailFragment);
                                userDetailFragment.setMemberBean(memberBean);
                            }
                            break;
                        case "chat":
                            // Greets only when isNotHi allows it. A property keyed by the own
                            // member id, a dash and the other id (for example 12-34) is then set
                            // to 1.
                            if (AppContext.getInstance().isNotHi(memberBean.getMember_id())){
                                String flattery;
                                // Takes the single element randomElement returns for count 1 from
                                // the configured list, or Hi when that list is empty.
                                if (AppContext.getConfig().getGreat_malelist().size()>0){
                                    flattery = MyUtils.randomElement(AppContext.getConfig().getGreat_malelist(),1).get(0);
                                }else{
                                    flattery = "Hi";
                                }
                                AppContext.getInstance().setProperties(AppContext.getMemberBean().getMember_id()+"-"+memberBean.getMember_id(),"1");
                                AppContext.getInstance().sendTextMsg(memberBean,flattery);
                                // Redraws every row after the greeting is recorded.
                                mAdapter.notifyDataSetChanged();
                                ToastUtils.showShort(MessageFormat.format(getString(R.string.yg_dzh), memberBean.getNickname()));
                            }
                            break;
                        case "video":
                            // Goes straight to chat when is_login is not 1 or is_call is 1.
                            // Otherwise it prefers video, then voice, then chat, by the member's
                            // config flags. Example: is_login 1, is_call 0, is_video 0, is_voice 1
                            // leads to requestVoice.
                            boolean isCall = !memberBean.getIs_login().equalsIgnoreCase("1")||memberBean.getIs_call().equalsIgnoreCase("1");
                            if (isCall){
                                ChatActivity.navToChat(getContext(), memberBean);
                            }else{
                                if (memberBean.getMember_config().getIs_video().equals("1")){
                                    MainActivity.getInstance().requestVideo(memberBean);
                                }else if(memberBean.getMember_config().getIs_voice().equals("1")){
                                    MainActivity.getInstance().requestVoice(memberBean);
                                }else{
                                    ChatActivity.navToChat(getContext(), memberBean);
                                }
                            }
                            break;
                    }
                }
            });

            mAdapter.setDatas(memberBeanList);

        }

        // A cached view can still be attached to its old container; removing it lets the framework
        // add it again, since Android rejects a child that already has a parent.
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
        // Both callbacks run after the request completes and return at once if the fragment is no
        // longer added, so no views are touched then.
        RemoteService.getInstance().getFemaleNearList(0,-1,101,-1,301,new HttpDataCallback() {
            @Override
            public void onError(String error) {
                if (!isAdded()){
                    return;
                }
                if (refreshLayout!=null){
                    refreshLayout.setRefreshing(false);
                }
                Glide.with(AppContext.getInstance()).clear(gifLoading);

                // Only an empty error message shows the retry area and empties the adapter; a
                // non-empty message keeps the current list on screen.
                if (StringUtils.isEmpty(error)){
                    errorLl.setVisibility(View.VISIBLE);
                    mAdapter.setDatas(new ArrayList<>());
                }
            }

            @Override
            public void onResult(Result result) {
                if (!isAdded()){
                    return;
                }
                if (refreshLayout!=null){
                    refreshLayout.setRefreshing(false);
                }
                Glide.with(AppContext.getInstance()).clear(gifLoading);

                errorLl.setVisibility(View.GONE);
                // The server's list becomes both the adapter data and the chat list held by
                // FriendshipInfo.
                memberBeanList = (List<MemberBean>)result.getDatas();
                FriendshipInfo.getInstance().setMyChatList(memberBeanList);

                // The city lookup runs only while no location property is stored; once a usable
                // city is saved, later refreshes skip it.
                if (StringUtils.isEmpty(AppContext.getInstance().getProperties("location"))) {
                    LocationUtils.register(getContext(), 0, 0,
                            new LocationUtils.OnLocationChangeListener() {
                                @Override
                                public void getLastKnownLocation(Location location) {
                                    // An empty city or one equal to unknown, in any case, stores
                                    // nothing; the listener unregisters after this first callback
                                    // either way.
                                    String city = LocationUtils.getLocality(getContext(),location.getLatitude(), location.getLongitude());
                                    if (!StringUtils.isEmpty(city) && !city.equalsIgnoreCase("unknown")) {
                                        // Every occurrence of the character is removed before the
                                        // city is stored.
                                        AppContext.getInstance().setProperties("location", city.replaceAll("市",""));
                                    }
                                    LocationUtils.unregister();
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onLocationChanged(Location location) {

                                }

                                @Override
                                public void onStatusChanged(String provider, int status, Bundle extras) {

                                }
                            });
                }

                // The adapter gets the new list whatever the location lookup does.
                mAdapter.setDatas(memberBeanList);
            }
        });

    }



    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        onRefresh();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({ R.id.bt_recommendation, R.id.bt_hi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_recommendation:
                // A user with is_vip 0 gets a tips popup instead of a request; its result posts
                // ErrorResultEvent 3 on the activity-scoped event bus.
                if (AppContext.getMemberBean().getIs_vip()==0){
                    new TipsPopup(getContext(), R.mipmap.msg_vip3h,
                            getString(R.string.chengweivip), getString(R.string.cwvipckysqrj), new PopupListener() {
                                @Override
                                public void onResult(String content) {
                                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                                            .post(new ErrorResultEvent(3));
                                }
                            });
                    return;
                }

                RemoteService.getInstance().ApplyRecommend(new HttpDataCallback() {
                    @Override
                    public void onError(String error) {
                        // Failures are passed to ActionManage.errorAciton with the current
                        // context.
                        ActionManage.errorAciton(getContext(),error);
                    }

                    @Override
                    public void onResult(Result result) {
                        if (!isAdded()){
                            return;
                        }
                        // On success, the server's message is shown in a popup.
                        new ToastPopup(getContext(),result.getMsg());
                    }
                });
                break;

            case R.id.bt_hi:
                RemoteService.getInstance().onekeyGreetGetMemberList(new HttpDataCallback() {
                    @Override
                    public void onError(String error) {
                        ActionManage.errorAciton(getContext(),error);
                    }

                    @Override
                    public void onResult(Result result) {
                        // The toast is the same fixed string whatever the result holds.
                        ToastUtils.showShort(R.string.ygzxnsdzh);
                    }
                });
                break;

        }
    }
}
