package ccc.ooo.cn.yiyapp.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.SysConfig;
import ccc.ooo.cn.yiyapp.event.ErrorResultEvent;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.event.TabSelectedEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.fragment.find.FindTabFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.home.BoyTabFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.home.GirlTabFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.message.MessageTabFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.CertificationFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.MyTabFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.setting.BindPageFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;
import ccc.ooo.cn.yiyapp.ui.view.BottomBar;
import ccc.ooo.cn.yiyapp.ui.view.BottomBarTab;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import java.util.ArrayList;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Hosts the four bottom tabs. mFragments holds one child per tab, indexed FIRST..FOURTH, and that
 * order must match the order tabs are added to mBottomBar in initView.
 */
public class MainFragment extends SupportFragment {

    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;
    /**
     * Main-looper handler, so runnables posted from event callbacks run on the UI thread whatever
     * thread delivered the event.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final int REQ_MSG = 10;
    private BottomBar mBottomBar;
    private SupportFragment[] mFragments = new SupportFragment[4];

    private TextView tv_user_name, tv_notice;
    private ArrayList<String> mNotices = new ArrayList<>();
    private LinearLayout ll_notice;
    private CountDownTimer countTime;


    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        initView(view);

        // Registers on MainActivity's activity-scoped bus. The matching unregister is in
        // onDestroy, not onDestroyView.
        EventBusActivityScope.getDefault(MainActivity.getInstance()).register(this);

        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null result means the child fragments were restored by the fragment manager.
        // Loading them again would add duplicates, so only the references are fetched back.
        SupportFragment boyTabFragment = AppContext.getInstance().isBoy() ? findChildFragment(BoyTabFragment.class) : findChildFragment(GirlTabFragment.class);
        if (boyTabFragment == null) {
            // The first tab is chosen by AppContext's isBoy().
            if (AppContext.getInstance().isBoy()) {
                mFragments[FIRST] = BoyTabFragment.newInstance();
            } else {
                mFragments[FIRST] = GirlTabFragment.newInstance();
            }

            mFragments[SECOND] = MessageTabFragment.newInstance();
            mFragments[THIRD] = FindTabFragment.newInstance();
            mFragments[FOURTH] = MyTabFragment.newInstance();

            // FIRST is shown; the other three are added hidden.
            loadMultipleRootFragment(R.id.fl_tab_container, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOURTH]);
        } else {
            // 这里我们需要拿到mFragments的引用
            mFragments[FIRST] = boyTabFragment;
            mFragments[SECOND] = findChildFragment(MessageTabFragment.class);
            mFragments[THIRD] = findChildFragment(FindTabFragment.class);
            mFragments[FOURTH] = findChildFragment(MyTabFragment.class);
        }

        // After one second, if MainActivity's isInitMsgTab() is false, the message tab is shown
        // and hidden again so it passes through a shown state without the user switching to it.
        HANDLER.postDelayed(() -> {
            if (!MainActivity.getInstance().isInitMsgTab()) {
                MainActivity.getInstance().setInitMsgTab2(true);
                // Both fragments must be attached, or showHideFragment has nothing to swap.
                if (mFragments[SECOND].isAdded() && mFragments[tabPosition].isAdded()) {
                    showHideFragment(mFragments[SECOND], mFragments[tabPosition]);
                    showHideFragment(mFragments[tabPosition], mFragments[SECOND]);
                }
            }
        }, 1000);

    }

    private void initView(View view) {

        // Fixed JSON list of notice texts for showNotice. If parsing fails, mNotices stays empty.
        String mockNotice = "[\"充值390糖果\",\"充值490糖果\",\"充值990糖果\",\"充值2990糖果\",\"充值19990糖果\",\"充值VIP30天\",\"充值VIP90天\"]";

        try {
            JSONArray notice = new JSONArray(mockNotice);
            for (int i = 0; i < notice.length(); i++) {
                mNotices.add(notice.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ll_notice = view.findViewById(R.id.ll_notice);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_notice = view.findViewById(R.id.tv_notice);
        mBottomBar = view.findViewById(R.id.bottomBar);

        // The add order defines tab positions 0..3, which index mFragments and match
        // FIRST..FOURTH.
        mBottomBar
                .addItem(new BottomBarTab(_mActivity, R.mipmap.home_friend_y, R.mipmap.home_friend_x, getString(R.string.jiaoyou)))
                .addItem(new BottomBarTab(_mActivity, R.mipmap.home_news_y, R.mipmap.home_news_x, getString(R.string.xiaoxi)))
                .addItem(new BottomBarTab(_mActivity, R.mipmap.home_find_y, R.mipmap.home_find_x, getString(R.string.faxian)))
                .addItem(new BottomBarTab(_mActivity, R.mipmap.home_my_y, R.mipmap.home_my_x, getString(R.string.wode)));

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Kept for the delayed message-tab flip in onActivityCreated.
                tabPosition = position;
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Reselecting the current tab is broadcast as TabSelectedEvent on the activity
                // bus, carrying the position.
                EventBusActivityScope.getDefault(_mActivity).post(new TabSelectedEvent(position));
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusActivityScope.getDefault(MainActivity.getInstance()).unregister(this);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    public void setBottomBarBGT(int arg) {
        if (null != mBottomBar)
            mBottomBar.setBackgroundColorAlpha(arg);
    }

    /**
     * Selected tab index, updated by the bottom bar listener; starts at FIRST.
     */
    private int tabPosition = 0;

    /**
     * Starts targetFragment with start() from this fragment, so child tabs and bus events can open
     * pages at this level.
     */
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }

    @Subscribe
    public void onStartBrotherEvent(StartBrotherEvent event) {
        startBrotherFragment(event.targetFragment);
    }

    @Subscribe
    public void onErrorResultEvent(ErrorResultEvent event) {
        // Posted to the main looper because the branches show popups and start fragments.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Codes not listed here are ignored.
                switch (event.code) {
                    case 3:
                        // 跳转VIP开通
                        startBrotherFragment(VipCenterFragment.newInstance());
                        break;
                    case 10:
                        // 跳转绑定手机号码
                        new ToastPopup(getContext(), getString(R.string.qtxyglxfs), new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                startBrotherFragment(BindPageFragment.newInstance());
                            }
                        });
                        break;
                    case 20:
                        // 跳转完成个人认证
                        new ToastPopup(getContext(), getString(R.string.nhwjxsmrzqxsmrzzjxnvsq), new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                startBrotherFragment(CertificationFragment.newInstance());
                            }
                        });
                        break;
                    case 104:
                        // Refreshes AppContext.config. A result arriving after this fragment is
                        // detached is dropped, and an error leaves the old config in place.
                        RemoteService.getInstance().getSimplifySystemInfo(new HttpDataCallback() {
                            @Override
                            public void onResult(Result result) {
                                if (!isAdded()) {
                                    return;
                                }
                                AppContext.config = (SysConfig) result.getDatas();
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Requires the view to exist, since mBottomBar is set in initView. The badge goes on the
     * message tab (SECOND).
     */
    public void setMsgUnread(int unread) {
        BottomBarTab bottomBarTab = mBottomBar.getItem(SECOND);
        if (bottomBarTab != null) {
            bottomBarTab.setUnreadCount(unread);
        }
    }

    /**
     * Shows the notice bar with the name and a random notice for 4 seconds. A repeat call cancels
     * the running timer, so the 4 seconds restart from the latest call.
     */
    public void showNotice(String name) {
        tv_user_name.setText(name);
        tv_notice.setText(MyUtils.randomElement(mNotices, 1).get(0));
        ll_notice.setVisibility(View.VISIBLE);
        if (countTime != null) {
            countTime.cancel();
            countTime = null;
        }
        // 4000 ms in total, ticking every 1000 ms; ticks do nothing, and only onFinish hides the
        // bar.
        countTime = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ll_notice.setVisibility(View.GONE);
            }
        }.start();

    }

    /**
     * Acts only when isBoy() is true. The cast relies on FIRST having been created as
     * BoyTabFragment for that case in onActivityCreated.
     */
    public void toActivePage() {
        if (AppContext.getInstance().isBoy()) {
            mBottomBar.setCurrentItem(0);
            ((BoyTabFragment) mFragments[0]).toActivePage();
        }
    }
}
