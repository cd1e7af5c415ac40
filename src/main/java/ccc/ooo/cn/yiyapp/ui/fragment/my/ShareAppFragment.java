/*
 * Shows a sharing screen. On the first view creation it asks RemoteService for type 1 share info
 * and turns the reply into a UMWeb link card. When lazy init runs, it sizes the header image and
 * fills six text views with recommendation percentages from the app config. The share button opens
 * the social share panel with that card, and shareListener reports a failure or a cancel as a
 * toast. The inflated view is cached and reused across onCreateView calls, so binding and the
 * share-info request happen once per fragment instance, and the bindings are released in
 * onDestroy.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.ShareBean;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.MessageFormat;

public class ShareAppFragment extends BaseBackFragment {
    @BindView(R.id.tv_share_tangguo)
    TextView tvShareTangguo;
    @BindView(R.id.ll_boy)
    LinearLayout llBoy;
    @BindView(R.id.ll_girl)
    LinearLayout llGirl;
    @BindView(R.id.bt_share)
    Button btShare;
    @BindView(R.id.img_bg1)
    ImageView imgBg1;
    @BindView(R.id.tv_vip_title)
    TextView tvVipTitle;
    @BindView(R.id.tv_vip_content)
    TextView tvVipContent;
    @BindView(R.id.tv_recharge_title)
    TextView tvRechargeTitle;
    @BindView(R.id.tv_recharge_content)
    TextView tvRechargeContent;
    @BindView(R.id.tv_draw_title)
    TextView tvDrawTitle;
    @BindView(R.id.tv_draw_content)
    TextView tvDrawContent;
    /**
     * Inflated layout, kept across view recreation so that a later onCreateView returns the same
     * tree instead of inflating again.
     */
    private View view;
    /**
     * Set by the single ButterKnife.bind call in onCreateView and released in onDestroy; a second
     * unbind throws IllegalStateException.
     */
    Unbinder unbinder;
    /**
     * Built only when getShareInfo returns a result. It stays null until then, and after an error,
     * and the share panel opens only once it is set.
     */
    private UMWeb web;

    public static ShareAppFragment newInstance() {
        return new ShareAppFragment();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView( @Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        //重新自定义长度
        ViewGroup.LayoutParams layoutParam = imgBg1.getLayoutParams();
        // The header height is two thirds of the screen width; for example, 1080 pixels wide gives
        // 1080 * 2 / 3 = 720 pixels tall.
        layoutParam.height = ScreenUtils.getScreenWidth() * 2 / 3;
        imgBg1.setLayoutParams(layoutParam);
        // Each string resource is used as a MessageFormat pattern filled with a configured
        // percentage; the vip, recharge and draw percentages each feed one title and one content
        // line.
        tvVipTitle.setText(MessageFormat.format(getString(R.string.jlymvipcztc), AppContext.getConfig().getRecomment_vip_percent()));
        tvVipContent.setText(MessageFormat.format(getString(R.string.nyqdnyhdmcvipczdnjhdtc), AppContext.getConfig().getRecomment_vip_percent()));
        tvRechargeTitle.setText(MessageFormat.format(getString(R.string.jlemlbcztc), AppContext.getConfig().getRecomment_recharge_percent()));
        tvRechargeContent.setText(MessageFormat.format(getString(R.string.nyqdnyhdmclbczdnjhdtc), AppContext.getConfig().getRecomment_recharge_percent()));
        tvDrawTitle.setText(MessageFormat.format(getString(R.string.jlsmtxsrtc), AppContext.getConfig().getRecomment_draw_percent()));
        tvDrawContent.setText(MessageFormat.format(getString(R.string.nyqdnyhdmctxdnjhdtc), AppContext.getConfig().getRecomment_draw_percent()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds, sets the title bar and starts the share-info
        // request; later calls reuse the cached view as it is.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_share_app, container, false);
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));
            initTitleBarNav(view, getString(R.string.fxzxj));
            RemoteService.getInstance().getShareInfo(1, new HttpDataCallback() {
                @Override
                public void onResult(Result result) {
                    // The reply can arrive after the fragment has been detached, when getContext
                    // would return null, so it is dropped here.
                    if (!isAdded()) return;
                    // The datas of the reply are cast to ShareBean, and its url, title, image and
                    // description become the link card.
                    ShareBean shareBean = (ShareBean) result.getDatas();
                    web = new UMWeb(shareBean.getShare_url());
                    web.setTitle(shareBean.getShare_title());//标题
                    web.setThumb(new UMImage(getContext(), shareBean.getShare_img()));  //缩略图
                    web.setDescription(shareBean.getShare_desc());//描述
                }

                @Override
                public void onError(String error) {
                    // On failure web stays null, so a later tap on the share button shows its own
                    // failure toast.
                    ToastUtils.showShort(error);
                }
            });
        }
        // A reused view may still sit in the previous container, and a View can have only one
        // parent, so it is detached before being returned.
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
        // Binding happens only once per cached view, so unbinding here rather than in
        // onDestroyView keeps the fields set while the view is reused.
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
        if (web == null) {
            ToastUtils.showShort("分享信息获取失败");
            return;
        }
        // The panel offers WeChat Moments, WeChat, QZone and QQ, and the outcome of the chosen
        // share comes back through shareListener.
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(shareListener).open();
    }

    /**
     * Only onError and onCancel give feedback, each as a short toast; start and success are
     * ignored.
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
            // If t.getMessage() is null, string concatenation shows the word null after the
            // prefix.
            ToastUtils.showShort("失  败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort("取消了");
        }
    };
}
