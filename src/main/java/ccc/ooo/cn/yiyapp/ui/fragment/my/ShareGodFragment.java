/*
 * Shows the invite screen. It sizes the header image, shows the member's balance with the money
 * symbol, and lists recommended members from getMyRecommendGoddess in a three-column grid whose
 * items open UserDetailFragment. As on the app-sharing screen, the first onCreateView inflates and
 * binds the layout once. It also requests type 2 share info to build the UMWeb card that the share
 * button sends through the social share panel. memberBeans holds the list last handed to the
 * adapter, and item clicks index into it.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.RecommendGoddessAdapter;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.ShareBean;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareGodFragment extends BaseBackFragment {
    @BindView(R.id.ll_girl)
    LinearLayout llGirl;
    @BindView(R.id.bt_share)
    Button btShare;
    @BindView(R.id.img_bg1)
    ImageView imgBg1;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.recy)
    RecyclerView recy;
    private View view;
    Unbinder unbinder;
    private UMWeb web;
    /**
     * Replaced, not filled, by each onRefresh reply; it starts empty, so a click before the first
     * reply finds no item.
     */
    private List<MemberBean> memberBeans = new ArrayList<>();
    /**
     * Created in onLazyInitView; onRefresh checks it for null before passing data.
     */
    private RecommendGoddessAdapter adapter;

    public static ShareGodFragment newInstance() {
        return new ShareGodFragment();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        //重新自定义长度
        ViewGroup.LayoutParams layoutParam = imgBg1.getLayoutParams();
        layoutParam.height = ScreenUtils.getScreenWidth() * 2 / 3;
        imgBg1.setLayoutParams(layoutParam);
        // The pattern receives the money symbol and the current member's cash as its two
        // arguments.
        tvBalance.setText(MessageFormat.format(getString(R.string.wodeyuem__), AppContext.moneySymbol, AppContext.getMemberBean().getCash()));
        adapter = new RecommendGoddessAdapter(getContext());
        // Three columns, so for example seven members fill two full rows and put one item on a
        // third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);//3列的网格
        recy.setLayoutManager(gridLayoutManager);
        recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String url, RecyclerView.ViewHolder holder) {
                // The position is checked against memberBeans, the same list given to the adapter,
                // so -1 or a position past the end of a shorter refreshed list is ignored.
                if (memberBeans.size() > position && position >= 0) {
                    start(UserDetailFragment.newInstance(memberBeans.get(position)));
                }
            }
        });

        // The first load runs here, after the adapter exists, so its reply always finds an adapter
        // to fill.
        onRefresh();
    }

    /**
     * Public, so it can be called again to reload; each reply replaces memberBeans and the
     * adapter's data together.
     */
    public void onRefresh() {
        RemoteService.getInstance().getMyRecommendGoddess(new HttpDataCallback() {

            @Override
            public void onError(String error) {
                // On failure, the current list and grid stay as they were and nothing is shown.
                if (!isAdded()) return;
            }

            @Override
            public void onResult(Result result) {
                if (!isAdded()) return;
                // The datas of the reply are cast to a list of MemberBean; this list becomes the
                // one that item clicks index into.
                memberBeans = (List<MemberBean>) result.getDatas();
                // The guard covers a call made before onLazyInitView has created the adapter.
                if (adapter != null) {
                    adapter.setDatas(memberBeans);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_share_god, container, false);
            // Binding uses the plain inflated view, while the view returned below is wrapped by
            // attachToSwipeBack.
            unbinder = ButterKnife.bind(this, view);
            initTitleBarNav(view, getString(R.string.yaoqingnvshen));

            // A type 2 request; a reply that arrives after the fragment is detached is dropped,
            // and an error leaves web null.
            RemoteService.getInstance().getShareInfo(2, new HttpDataCallback() {
                @Override
                public void onResult(Result result) {
                    if (!isAdded()) return;
                    ShareBean shareBean = (ShareBean) result.getDatas();
                    web = new UMWeb(shareBean.getShare_url());
                    web.setTitle(shareBean.getShare_title());//标题
                    web.setThumb(new UMImage(getContext(), shareBean.getShare_img()));  //缩略图
                    web.setDescription(shareBean.getShare_desc());//描述
                }

                @Override
                public void onError(String error) {
                    ToastUtils.showShort(error);

                }
            });
        }

        // A reused view may still belong to the previous container, and a View can have only one
        // parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        // Binding happens once per cached view, so unbinding here keeps the fields set while that
        // view is reused.
        super.onDestroy();
        //解除绑定
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.bt_share)
    public void onViewClicked() {
        // Same platform list and listener as ShareAppFragment. web stays null until
        // getShareInfo(2) has returned, and the share panel opens only once it is set.
        if (web == null) {
            ToastUtils.showShort("分享信息获取失败");
            return;
        }
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(shareListener).open();
    }

    /**
     * Same behaviour as ShareAppFragment's listener: only errors and cancels produce a toast, and
     * a null error message shows as the word null.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {//分享开始的回调

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {//分享成功的回调
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort("失  败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort("取消了");
        }
    };
}
