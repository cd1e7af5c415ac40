/*
 * Shows the signed-in member's own tab: avatar, nickname, ID, balance or income, chat prices,
 * three chat on/off switches and four list shortcuts, with a layout that differs by gender. All
 * data is read from the MemberBean held in AppContext. onLazyInitView sets the gender-specific
 * visibility once and paints from the cached bean. onSupportVisible refetches realtime info on
 * every show, writes the merged bean back to AppContext and its persisted properties, then
 * repaints through refreshView. onViewClicked dispatches by view id: it opens a sibling page
 * through the parent MainFragment, opens a price popup, or sends a switch change to RemoteService
 * and updates the bean and icons when that succeeds.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseMainFragment;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.MyInfo;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.setting.SystemSetupFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.CashSettingFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.WalletBoyFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.wallet.WalletGirlFragment;
import ccc.ooo.cn.yiyapp.ui.popup.SelectFreePopup;
import ccc.ooo.cn.yiyapp.ui.popup.TipsPopup;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;
import ccc.ooo.cn.yiyapp.utils.GlideImageUtil;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.jetbrains.annotations.NotNull;

public class MyTabFragment extends BaseMainFragment {

    @BindView(R.id.income_money_and_candy_bt)
    LinearLayout incomeMoneyAndCandyBt;
    @BindView(R.id.bangding_bt)
    LinearLayout bangdingBt;
    @BindView(R.id.tv_text_free)
    TextView tvTextFree;
    @BindView(R.id.tv_chat_state)
    TextView tvChatState;
    @BindView(R.id.bt_chat_free)
    LinearLayout btChatFree;
    @BindView(R.id.text_chat_on_off)
    ImageView textChatOnOff;
    @BindView(R.id.tv_video_free)
    TextView tvVideoFree;
    @BindView(R.id.tv_video_state)
    TextView tvVideoState;
    @BindView(R.id.bt_video_free)
    LinearLayout btVideoFree;
    @BindView(R.id.video_chat_on_off)
    ImageView videoChatOnOff;
    @BindView(R.id.tv_voice_free)
    TextView tvVoiceFree;
    @BindView(R.id.tv_voice_state)
    TextView tvVoiceState;
    @BindView(R.id.bt_voice_free)
    LinearLayout btVoiceFree;
    @BindView(R.id.voice_chat_on_off)
    ImageView voiceChatOnOff;
    @BindView(R.id.girl_ad_bt)
    RelativeLayout girlAdBt;
    @BindView(R.id.shengjivip_bt)
    LinearLayout shengjivipBt;
    @BindView(R.id.shiming_bt)
    LinearLayout shimingBt;
    @BindView(R.id.meiyan_bt)
    LinearLayout meiyanBt;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.edit_img)
    ImageView editImg;
    @BindView(R.id.nike_name)
    TextView nikeName;
    @BindView(R.id.nike_name_edit_bt)
    LinearLayout nikeNameEditBt;
    @BindView(R.id.member_id)
    TextView memberId;
    @BindView(R.id.candy_amount)
    TextView candyAmount;
    @BindView(R.id.girl_hg_img)
    ImageView girlHgImg;
    @BindView(R.id.income_money)
    TextView incomeMoney;
    @BindView(R.id.chengweinvshen_bt)
    LinearLayout chengweinvshenBt;
    @BindView(R.id.yaoqingnvshen_bt)
    LinearLayout yaoqingnvshenBt;

    @BindView(R.id.who_look_me_bt)
    RelativeLayout whoLookMeBt;
    @BindView(R.id.who_look_me_head)
    ImageView whoLookMeHead;
    @BindView(R.id.who_like_me_bt)
    RelativeLayout whoLikeMeBt;
    @BindView(R.id.who_like_me_head)
    ImageView whoLikeMeHead;
    @BindView(R.id.i_like_who_bt)
    RelativeLayout iLikeWhoBt;
    @BindView(R.id.i_like_who_head)
    ImageView iLikeWhoHead;
    @BindView(R.id.like_each_other_bt)
    RelativeLayout likeEachOtherBt;
    @BindView(R.id.like_each_other_head)
    ImageView likeEachOtherHead;
    @BindView(R.id.kefu_bt)
    LinearLayout kefuBt;
    @BindView(R.id.tuiguang_bt)
    LinearLayout tuiguangBt;
    @BindView(R.id.xitong_bt)
    LinearLayout xitongBt;

    @BindView(R.id.candy_iv)
    ImageView candyIv;
    @BindView(R.id.candy_tv)
    TextView candyTv;
    @BindView(R.id.boy_ad_bt)
    RelativeLayout boyAdBt;
    @BindView(R.id.boy_vip_img)
    ImageView boyVipImg;
    @BindView(R.id.rl_video_state)
    RelativeLayout rl_video_state;
    @BindView(R.id.rl_voice_state)
    RelativeLayout rl_voice_state;

    /**
     * Cached root view, so repeated onCreateView calls reuse one inflated hierarchy and one set of
     * ButterKnife bindings instead of inflating again.
     */
    private View view;

    /**
     * Null until the first successful realtime fetch in onSupportVisible; while it is null,
     * refreshView leaves the four list-shortcut avatars untouched.
     */
    private MyInfo myInfo;

    /**
     * The Bundle carries no arguments; everything the fragment shows comes from AppContext and the
     * realtime request.
     */
    public static MyTabFragment newInstance() {

        Bundle args = new Bundle();

        MyTabFragment fragment = new MyTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and bind only on the first call; later calls return the same cached view,
        // keeping any state already painted on it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_tab, container, false);
            ButterKnife.bind(this, view);
        }

        // A reused view can still be attached to the container of a previous call, and Android
        // throws IllegalStateException when a view that already has a parent is added again, so it
        // is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs once per fragment because it is lazy init, so the gender-specific hiding and
        // showing set here is not repeated; refreshView later only changes texts, images and the
        // girl-only button swaps.
        if (AppContext.getInstance().isBoy()) {
            girlAdBt.setVisibility(View.GONE);
            girlHgImg.setVisibility(View.GONE);
            candyTv.setText(AppContext.sysCoin);
            btChatFree.setVisibility(View.GONE);
            btVideoFree.setVisibility(View.GONE);
            btVoiceFree.setVisibility(View.GONE);
            tvChatState.setVisibility(View.VISIBLE);
            tvVoiceState.setVisibility(View.VISIBLE);
            tvVideoState.setVisibility(View.VISIBLE);
        } else {
            tvChatState.setVisibility(View.GONE);
            tvVoiceState.setVisibility(View.GONE);
            tvVideoState.setVisibility(View.GONE);
            boyAdBt.setVisibility(View.GONE);
            boyVipImg.setVisibility(View.GONE);
            // Girls see a fixed label and a different icon in place of the coin name, matching
            // refreshView, which shows today_money rather than balance for them.
            candyTv.setText(getString(R.string.jinri));
            candyIv.setBackgroundResource(R.mipmap.xiao_rmb);

            shengjivipBt.setVisibility(View.GONE);
            chengweinvshenBt.setVisibility(View.VISIBLE);
        }
        // The ID is written only here, and not in refreshView; onSupportVisible copies the same
        // member_id onto each fetched bean, so the value stays the same.
        memberId.setText("ID:" + AppContext.getMemberBean().getMember_id());
        // Paints from the cached bean straight away, so the tab shows values before the realtime
        // request in onSupportVisible returns.
        refreshView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Called every time the tab becomes visible, so returning from a wallet, VIP or edit page
        // shows fresh balance, prices and switches.
        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                // The response can arrive after the fragment is detached; returning here skips
                // both the AppContext update and the repaint, so views and getString are never
                // used on a detached fragment.
                if (!isAdded()) return;
                myInfo = (MyInfo) result.getDatas();
                MemberBean memberBean = myInfo.getMember_info();
                // The fetched member_info replaces the bean in AppContext, so the current
                // member_id, token and sig are copied onto it first and carried over into the new
                // bean.
                memberBean.setMember_id(AppContext.getMemberBean().getMember_id());
                memberBean.setToken(AppContext.getMemberBean().getToken());
                memberBean.setSig(AppContext.getMemberBean().getSig());
                AppContext.setMemberBean(memberBean);
                // The merged bean is persisted as JSON under the "MemberBean" property key,
                // replacing the previously stored copy.
                AppContext.getInstance().setProperties("MemberBean", new Gson().toJson(AppContext.getMemberBean()));
                if (!isAdded()) return;
                refreshView();
            }

            // Errors are ignored: the tab keeps showing whatever refreshView last painted from the
            // cached bean.
            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Repaints every dynamic view from AppContext.getMemberBean() and the four avatars from
     * myInfo; it is called from onLazyInitView and after each successful realtime fetch.
     */
    private void refreshView() {
        if (AppContext.getInstance().isBoy()) {
            candyAmount.setText(AppContext.getMemberBean().getBalance());
            // Example: is_vip 1 shows my_vip_x, 2 shows svip_svip_x, and any other value such as 0
            // shows my_vip_y.
            if (AppContext.getMemberBean().getIs_vip() == 1) {
                boyVipImg.setBackgroundResource(R.mipmap.my_vip_x);
            } else if (AppContext.getMemberBean().getIs_vip() == 2) {
                boyVipImg.setBackgroundResource(R.mipmap.svip_svip_x);
            } else {
                boyVipImg.setBackgroundResource(R.mipmap.my_vip_y);
            }
        } else {
            candyAmount.setText(AppContext.getMemberBean().getToday_money());
            // goddess_level "0" selects the my_nvshen_y image; any other string selects
            // my_nvshen_x.
            if (AppContext.getMemberBean().getGoddess_level().equals("0")) {
                girlHgImg.setBackgroundResource(R.mipmap.my_nvshen_y);
            } else {
                girlHgImg.setBackgroundResource(R.mipmap.my_nvshen_x);
            }
            // For a nonzero goddess_level the chengweinvshen button is hidden and the
            // yaoqingnvshen button shown; with "0" this block leaves the visibility set in
            // onLazyInitView as it is.
            if (!AppContext.getMemberBean().getGoddess_level().equals("0")) {
                chengweinvshenBt.setVisibility(View.GONE);
                yaoqingnvshenBt.setVisibility(View.VISIBLE);
            }

        }


        // Only for girls whose is_cert equals "1", ignoring case, the shiming button is replaced
        // by the meiyan button.
        if (!AppContext.getInstance().isBoy() && AppContext.getMemberBean().getIs_cert().equalsIgnoreCase("1")) {
            shimingBt.setVisibility(View.GONE);
            meiyanBt.setVisibility(View.VISIBLE);
        }

        GlideImageUtil.loadCenterCropImage(AppContext.getInstance(), AppConfig.checkURL(AppContext.getMemberBean().getAvatar()), headImg);
        nikeName.setText(AppContext.getMemberBean().getNickname());
        incomeMoney.setText(AppContext.getMemberBean().getCash());
        // Each fee label first shows the raw string; a non-empty value that parses to zero
        // replaces it with the mianfei string. Example: "0.00" parses to 0.0 and shows mianfei,
        // while "5" stays "5" and an empty string stays empty.
        tvTextFree.setText(AppContext.getMemberBean().getText_fee());
        if (!StringUtils.isEmpty(AppContext.getMemberBean().getText_fee()) && Double.valueOf(AppContext.getMemberBean().getText_fee()) == 0) {
            tvTextFree.setText(R.string.mianfei);
        }
        tvVideoFree.setText(AppContext.getMemberBean().getChat_fee());
        if (!StringUtils.isEmpty(AppContext.getMemberBean().getChat_fee()) && Double.valueOf(AppContext.getMemberBean().getChat_fee()) == 0) {
            tvVideoFree.setText(R.string.mianfei);
        }
        tvVoiceFree.setText(AppContext.getMemberBean().getVoice_fee());
        if (!StringUtils.isEmpty(AppContext.getMemberBean().getVoice_fee()) && Double.valueOf(AppContext.getMemberBean().getVoice_fee()) == 0) {
            tvVoiceFree.setText(R.string.mianfei);
        }

        // A missing member_config, a null flag or any value other than "1" all count as off: gray
        // icon and the closed-state text. Only "1" gives the red icon and the open-state text.
        if (AppContext.getMemberBean().getMember_config() != null && AppContext.getMemberBean().getMember_config().getIs_message() != null && AppContext.getMemberBean().getMember_config().getIs_message().equals("1")) {
            textChatOnOff.setBackgroundResource(R.mipmap.my_kg_hong);
            tvChatState.setText(R.string.ykqwz);
        } else {
            textChatOnOff.setBackgroundResource(R.mipmap.my_kg_gray);
            tvChatState.setText(R.string.ygbwz);
        }

        if (AppContext.getMemberBean().getMember_config() != null && AppContext.getMemberBean().getMember_config().getIs_video() != null && AppContext.getMemberBean().getMember_config().getIs_video().equals("1")) {
            videoChatOnOff.setBackgroundResource(R.mipmap.my_kg_hong);
            tvVideoState.setText(R.string.ykqsp);
        } else {
            videoChatOnOff.setBackgroundResource(R.mipmap.my_kg_gray);
            tvVideoState.setText(R.string.ygbsp);
        }

        if (AppContext.getMemberBean().getMember_config() != null && AppContext.getMemberBean().getMember_config().getIs_voice() != null && AppContext.getMemberBean().getMember_config().getIs_voice().equals("1")) {
            voiceChatOnOff.setBackgroundResource(R.mipmap.my_kg_hong);
            tvVoiceState.setText(R.string.ykqyy);
        } else {
            voiceChatOnOff.setBackgroundResource(R.mipmap.my_kg_gray);
            tvVoiceState.setText(R.string.ygbyy);
        }

        // Each of the four shortcut heads is loaded only when its member_info entry exists; a
        // missing entry leaves whatever image the view already had.
        if (myInfo != null) {
            if (myInfo.getMember_info1() != null) {
                Glide.with(AppContext.getContext()).load(myInfo.getMember_info1().getAvatar()).into(whoLookMeHead);
            }
            if (myInfo.getMember_info2() != null) {
                Glide.with(AppContext.getContext()).load(myInfo.getMember_info2().getAvatar()).into(whoLikeMeHead);
            }
            if (myInfo.getMember_info3() != null) {
                Glide.with(AppContext.getContext()).load(myInfo.getMember_info3().getAvatar()).into(iLikeWhoHead);
            }
            if (myInfo.getMember_info4() != null) {
                Glide.with(AppContext.getContext()).load(myInfo.getMember_info4().getAvatar()).into(likeEachOtherHead);
            }
        }
    }

    /**
     * Only delegates to the superclass; the cached view and bound fields are kept for reuse by the
     * next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each of the 24 bound ids has a branch below. Navigation branches cast getParentFragment() to
     * MainFragment, so this fragment must be hosted inside a MainFragment.
     */
    @OnClick({R.id.income_money_and_candy_bt, R.id.bangding_bt, R.id.bt_chat_free, R.id.text_chat_on_off, R.id.bt_video_free, R.id.video_chat_on_off, R.id.bt_voice_free, R.id.voice_chat_on_off, R.id.girl_ad_bt, R.id.shengjivip_bt, R.id.shiming_bt, R.id.meiyan_bt, R.id.head_img, R.id.nike_name_edit_bt, R.id.chengweinvshen_bt, R.id.who_look_me_bt, R.id.who_like_me_bt, R.id.i_like_who_bt, R.id.like_each_other_bt, R.id.kefu_bt, R.id.tuiguang_bt, R.id.xitong_bt, R.id.boy_ad_bt, R.id.yaoqingnvshen_bt})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both the avatar and the nickname edit button open the same edit page.
        if (id == R.id.nike_name_edit_bt || id == R.id.head_img) {
            //资料编辑
            ((MainFragment) getParentFragment()).startBrotherFragment(EditInfoFragment.newInstance());
        } else if (id == R.id.income_money_and_candy_bt) {
            //钱包
            if (AppContext.getInstance().isBoy()) {
                ((MainFragment) getParentFragment()).startBrotherFragment(WalletBoyFragment.newInstance());
            } else {
                ((MainFragment) getParentFragment()).startBrotherFragment(WalletGirlFragment.newInstance());
            }
        } else if (id == R.id.bangding_bt) {
            //绑定提现账号
            ((MainFragment) getParentFragment()).startBrotherFragment(CashSettingFragment.newInstance());
        } else if (id == R.id.bt_chat_free) {
            //私信聊天价格
            if (AppContext.getMemberBean().getGoddess_level().equals("0")) {
                // A member with goddess_level "0" may not set a price; confirming the popup posts
                // a StartBrotherEvent on the activity-scoped EventBus to open BecomeGodFragment.
                new TipsPopup(getContext(), R.mipmap.home_renzheng, getString(R.string.qurenzheng), "请申请女神认证，才可设置聊天价格", new PopupListener() {
                    @Override
                    public void onResult(String data) {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(BecomeGodFragment.newInstance()));
                    }
                });
                // Returning here keeps the price picker from opening for a member who may not set
                // prices.
                return;
            }
            // The popup's unit label is sysCoin followed by the per-message string; the video and
            // voice pickers use the per-minute string instead.
            new SelectFreePopup(getContext(), getContext().getString(R.string.sixinliaotian), AppContext.sysCoin + getContext().getString(R.string.meitiao)).showPopup(new SelectFreePopup.OnSureListener() {
                @Override
                public void onSure(String minute) {
                    String s = minute;
                    // This callback only updates the local label, using the same zero-to-mianfei
                    // rule as refreshView; the bean is not changed here, so the next refreshView
                    // shows the bean's text_fee again.
                    tvTextFree.setText(s);
                    if (!StringUtils.isEmpty(s) && Double.valueOf(s) == 0) {
                        tvTextFree.setText(R.string.mianfei);
                    }

                }
            });
        } else if (id == R.id.text_chat_on_off) {
            //文字    私信聊天 是否开启 （0，否；1，是）
            String state = AppContext.getMemberBean().getMember_config() != null && "1".equals(AppContext.getMemberBean().getMember_config().getIs_message()) ? "0" : "1";
            // state is the inverse of the current is_message flag, and a null config counts as
            // off. Example: flag "1" sends "0"; on success the flag becomes "0", the icon turns
            // gray, a toast appears and the closed text is set.
            RemoteService.getInstance().editMemberFree(4, state, new HttpDataCallback() {
                @Override
                public void onResult(Result result) {
                    if (!isAdded()) return;

                    // The local flag is taken from the sent state. A toast is shown only when
                    // switching off. Errors are ignored, so a
                    // failed request leaves both flag and icon unchanged.
                    if (state.equals("0")) {
                        if (AppContext.getMemberBean().getMember_config() != null) AppContext.getMemberBean().getMember_config().setIs_message("0");
                        textChatOnOff.setBackgroundResource(R.mipmap.my_kg_gray);
                        new ToastPopup(getContext(), getString(R.string.gbhdnjbzsdwzlt));
                        tvChatState.setText(R.string.ygbwz);
                    } else {
                        if (AppContext.getMemberBean().getMember_config() != null) AppContext.getMemberBean().getMember_config().setIs_message("1");
                        textChatOnOff.setBackgroundResource(R.mipmap.my_kg_hong);
                        tvChatState.setText(R.string.ykqwz);
                    }
                }

                @Override
                public void onError(String error) {
                }
            });
        } else if (id == R.id.bt_video_free) {    // 视频价格
            // Same guard as the message price: goddess_level "0" shows the certification popup and
            // stops before the picker.
            if (AppContext.getMemberBean().getGoddess_level().equals("0")) {
                new TipsPopup(getContext(), R.mipmap.home_renzheng, getString(R.string.qurenzheng), "请申请女神认证，才可设置视频价格", new PopupListener() {
                    @Override
                    public void onResult(String data) {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(BecomeGodFragment.newInstance()));
                    }
                });
                return;
            }
            new SelectFreePopup(getContext(), getContext().getString(R.string.shipinliaotian), AppContext.sysCoin + getContext().getString(R.string.meifenzhong)).showPopup(new SelectFreePopup.OnSureListener() {
                @Override
                public void onSure(String minute) {
                    String s = minute;
                    // Updates only tvVideoFree, with zero shown as mianfei, without writing
                    // chat_fee into the bean.
                    tvVideoFree.setText(s);
                    if (!StringUtils.isEmpty(s) && Double.valueOf(s) == 0) {
                        tvVideoFree.setText(R.string.mianfei);
                    }
                }
            });
        } else if (id == R.id.video_chat_on_off) {
            //视频聊天 是否开启 （0，否；1，是）
            String state = AppContext.getMemberBean().getMember_config() != null && "1".equals(AppContext.getMemberBean().getMember_config().getIs_video()) ? "0" : "1";
            // Same flow as the message switch, but it reads and writes is_video and updates the
            // video icon and text; the toast is shown only when switching off.
            RemoteService.getInstance().editMemberFree(3, state, new HttpDataCallback() {
                @Override
                public void onResult(Result result) {
                    if (!isAdded()) return;
                    if (state.equals("0")) {
                        if (AppContext.getMemberBean().getMember_config() != null) AppContext.getMemberBean().getMember_config().setIs_video("0");
                        videoChatOnOff.setBackgroundResource(R.mipmap.my_kg_gray);
                        tvVideoState.setText(R.string.ygbsp);
                        new ToastPopup(getContext(), getString(R.string.gbhdnjbzsdspltyq));
                    } else {
                        if (AppContext.getMemberBean().getMember_config() != null) AppContext.getMemberBean().getMember_config().setIs_video("1");
                        videoChatOnOff.setBackgroundResource(R.mipmap.my_kg_hong);
                        tvVideoState.setText(R.string.ykqsp);
                    }
                }

                @Override
                public void onError(String error) {
                }
            });
        } else if (id == R.id.bt_voice_free) {//语音价格
            if (AppContext.getMemberBean().getGoddess_level().equals("0")) {
                // The lambda is the PopupListener callback, with the same effect as the message
                // and video guards: confirming opens BecomeGodFragment through the activity-scoped
                // EventBus.
                new TipsPopup(getContext(), R.mipmap.home_renzheng, getString(R.string.qurenzheng), "请申请女神认证，才可设置语音价格", s1 -> EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(BecomeGodFragment.newInstance())));

                return;
            }
            new SelectFreePopup(getContext(), getContext().getString(R.string.yuyinliaotian), AppContext.sysCoin + getContext().getString(R.string.meifenzhong)).showPopup(new SelectFreePopup.OnSureListener() {
                @Override
                public void onSure(String minute) {
                    String s = minute;
                    // Updates only tvVoiceFree; the bean's voice_fee is left as it was.
                    tvVoiceFree.setText(s);
                    if (!StringUtils.isEmpty(s) && Double.valueOf(s) == 0) {
                        tvVoiceFree.setText(R.string.mianfei);
                    }
                }
            });
        } else if (id == R.id.voice_chat_on_off) { //语音聊天 是否开启 （0，否；1，是）
            // Inverts is_voice in the same way, with a null config treated as off, so the first
            // tap on a member without config requests "1".
            String state = AppContext.getMemberBean().getMember_config() != null && "1".equals(AppContext.getMemberBean().getMember_config().getIs_voice()) ? "0" : "1";
            RemoteService.getInstance().editMemberFree(9, state, new HttpDataCallback() {
                @Override
                public void onResult(Result result) {
                    // After the isAdded guard, success writes the sent state into is_voice and
                    // sets the matching icon and text, with a toast only when switching off.
                    if (!isAdded()) return;
                    if (state.equals("0")) {
                        if (AppContext.getMemberBean().getMember_config() != null) AppContext.getMemberBean().getMember_config().setIs_voice("0");
                        voiceChatOnOff.setBackgroundResource(R.mipmap.my_kg_gray);
                        new ToastPopup(getContext(), getString(R.string.gbhdnjbzsdyyltyq));
                        tvVoiceState.setText(R.string.ygbyy);
                    } else {
                        if (AppContext.getMemberBean().getMember_config() != null) AppContext.getMemberBean().getMember_config().setIs_voice("1");
                        voiceChatOnOff.setBackgroundResource(R.mipmap.my_kg_hong);
                        tvVoiceState.setText(R.string.ykqyy);
                    }
                }

                @Override
                public void onError(String error) {
                }
            });

        } else if (id == R.id.girl_ad_bt) {
            //立即成为女神
            ((MainFragment) getParentFragment()).startBrotherFragment(BecomeGodFragment.newInstance());
        } else if (id == R.id.shengjivip_bt) {   //会员
            //VIP中心
            ((MainFragment) getParentFragment()).startBrotherFragment(VipCenterFragment.newInstance());
        } else if (id == R.id.shiming_bt) {
            //实名认证
            if (AppContext.getMemberBean().getRegister_type().equalsIgnoreCase("游客注册")) {
                // A member whose register_type equals this literal, ignoring case, gets a short
                // toast instead of the certification page.
                ToastUtils.showShort("请通过微信或手机号登录,才可以实名认证");
            } else {
                ((MainFragment) getParentFragment()).startBrotherFragment(CertificationFragment.newInstance());
            }
        } else if (id == R.id.meiyan_bt) {
            //视频美颜
            ((MainFragment) getParentFragment()).startBrotherFragment(BeautyFragment.newInstance());
        } else if (id == R.id.chengweinvshen_bt) { //成为女神
            // Same register_type check as the shiming button: such members get a toast instead of
            // BecomeGodFragment.
            if (AppContext.getMemberBean().getRegister_type().equalsIgnoreCase("游客注册")) {
                ToastUtils.showShort("请通过微信或手机号登录,才可以成为女神");
            } else {
                ((MainFragment) getParentFragment()).startBrotherFragment(BecomeGodFragment.newInstance());
            }
        } else if (id == R.id.yaoqingnvshen_bt) {//邀请好友
            ((MainFragment) getParentFragment()).startBrotherFragment(ShareGodFragment.newInstance());
        } else if (id == R.id.who_look_me_bt) {
            //谁看过我
            ((MainFragment) getParentFragment()).startBrotherFragment(LookLikeListFragment.newInstance(LookLikeListFragment.Type.who_look_me));
        } else if (id == R.id.who_like_me_bt) {
            //谁喜欢我
            ((MainFragment) getParentFragment()).startBrotherFragment(LookLikeListFragment.newInstance(LookLikeListFragment.Type.who_like_me));
        } else if (id == R.id.i_like_who_bt) {
            //我喜欢谁
            ((MainFragment) getParentFragment()).startBrotherFragment(LookLikeListFragment.newInstance(LookLikeListFragment.Type.i_like_who));
        } else if (id == R.id.like_each_other_bt) {
            //互相喜欢
            ((MainFragment) getParentFragment()).startBrotherFragment(LookLikeListFragment.newInstance(LookLikeListFragment.Type.like_each_other));
        } else if (id == R.id.kefu_bt) {
            //客服中心
            ChatActivity.navToChat(getContext(), AppContext.getConfig().getCustomer_im_account());
        } else if (id == R.id.tuiguang_bt) {
            //推广赚钱
            ((MainFragment) getParentFragment()).startBrotherFragment(ShareAppFragment.newInstance());
        } else if (id == R.id.xitong_bt) {
            //系统设置
            ((MainFragment) getParentFragment()).startBrotherFragment(SystemSetupFragment.newInstance());
        } else if (id == R.id.boy_ad_bt) {
            //开通VIP
            ((MainFragment) getParentFragment()).startBrotherFragment(VipCenterFragment.newInstance());
        }
    }
}
