/*
 * Shows another member's profile page: avatar, badges, fees, a banner of photos and videos, a
 * voice intro, received gifts and, for female profiles, buttons to reveal contact details. The
 * view is inflated once and cached in view. onLazyInitView first fills it from the MemberBean
 * passed in, then each onSupportVisible fetches the main page from RemoteService, replaces
 * memberBean, reruns initData and adds the gift list, rank badge or contact buttons. Both the
 * banner holder and the banner click handler limit what a viewer sees by AppContext.isBoy() and
 * the viewer's is_vip. onViewClicked handles chat, call requests, follow and friend toggles, gift
 * sending with a timed floating message list, and voice playback. onDestroyView unbinds the views,
 * disposes the ticker and releases the player.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.user;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import ccc.ooo.cn.yiyapp.adapter.GiftItemAdapter;
import ccc.ooo.cn.yiyapp.adapter.ILiveMsgAdapter;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.Imgs;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.Status;
import ccc.ooo.cn.yiyapp.entity.VideoMsg;
import ccc.ooo.cn.yiyapp.event.ErrorResultEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.ilive.MsgListView;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.GiftListener;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.manage.ActionManage;
import ccc.ooo.cn.yiyapp.ui.activity.ComplainActivity;
import ccc.ooo.cn.yiyapp.ui.dialog.GiftGivingDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.SeeLinksDialog;
import ccc.ooo.cn.yiyapp.ui.popup.CopyContactPopup;
import ccc.ooo.cn.yiyapp.ui.popup.TipsPopup;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;
import ccc.ooo.cn.yiyapp.ui.popup.UserMorePopup;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.JBrowseImgActivity;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.util.JMatrixUtil;
import ccc.ooo.cn.yiyapp.video.CustomManager;
import ccc.ooo.cn.yiyapp.video.MultiSampleVideo;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * Relies on BaseBackFragment for the swipe-back wrapper, the title bar, pop and start, and the
 * lazy-init and visibility hooks that drive loading and refreshing.
 */
public class UserDetailFragment extends BaseBackFragment {

    /**
     * Holds the inflated layout across onCreateView calls so the page is built and bound only
     * once. onDestroyView sets it back to null, so the next onCreateView inflates, binds and runs
     * initView again.
     */
    private View view;
    /**
     * Also used as the play tag for every video player created by the banner holders.
     */
    private static final String TAG = "UserDetailFragment";

    /**
     * Replaces the member shown. When the fragment has a "MemberBean" argument, onCreateView
     * overwrites this value with it.
     */
    public void setMemberBean(MemberBean memberBean) {
        this.memberBean = memberBean;
    }

    /**
     * Starts as an empty bean so the field is never null. It is replaced by the argument in
     * onCreateView and again by each successful main-page fetch. Click handlers and banner holders
     * read it when they run, so they always see the latest copy.
     */
    MemberBean memberBean = new MemberBean();


    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.img_state)
    ImageView imgState;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.boy_vip_img)
    ImageView boyVipImg;
    @BindView(R.id.girl_mlz_img)
    ImageView girlMlzImg;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.img_rich_rank)
    ImageView imgRichRank;//富豪榜奖章
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_connection)
    TextView tvConnection;//接通率
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;//评估值
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_voice_free)
    TextView tvVoiceFree;
    @BindView(R.id.tv_chat_free)
    TextView tvChatFree;
    @BindView(R.id.tv_video_free)
    TextView tvVideoFree;
    @BindView(R.id.tv_add_friends)
    TextView tvAddFriends;
    @BindView(R.id.tv_sign)
    TextView tvSign;

    @BindView(R.id.tv_gift_num)
    TextView tvGiftNum;//礼物达人，收到xxx礼物
    @BindView(R.id.recy_gift)
    RecyclerView recyGift;//礼物

    @BindView(R.id.img_voice_anim)
    ImageView imgVoiceAnim;//语音动画
    @BindView(R.id.tv_voice_time)
    TextView tvVoiceTime;//语音时间
    @BindView(R.id.rl_voice_has)
    RelativeLayout rlVoiceHas;
    @BindView(R.id.rl_voice_no)
    RelativeLayout rlVoiceNo;
    @BindView(R.id.boy_tag)
    ImageView boyTag;
    @BindView(R.id.girl_tag)
    ImageView girlTag;
    @BindView(R.id.bt_add_follow)
    RelativeLayout btAddFollow;
    @BindView(R.id.bt_add_friends)
    RelativeLayout btAddFriends;
    @BindView(R.id.bt_dashang)
    LinearLayout btDashang;
    @BindView(R.id.bt_voice)
    LinearLayout btVoice;
    @BindView(R.id.img_detail_empty)
    RelativeLayout imgDetailEmpty;
    @BindView(R.id.rl_item1)
    RelativeLayout rlItem1;
    @BindView(R.id.rl_item2)
    RelativeLayout rlItem2;
    @BindView(R.id.rl_item3)
    RelativeLayout rlItem3;
    @BindView(R.id.rl_item4)
    RelativeLayout rlItem4;
    @BindView(R.id.bt_see_wechat)
    ImageView btSeeWechat;
    @BindView(R.id.bt_see_qq)
    ImageView btSeeQq;
    @BindView(R.id.bt_see_tel)
    ImageView btSeeTel;
    @BindView(R.id.bt_video_invite)
    RelativeLayout btVideoInvite;
    @BindView(R.id.bt_voice_invite)
    RelativeLayout btVoiceInvite;
    @BindView(R.id.soufeimingxi_ll)
    LinearLayout soufeimingxi_ll;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;

    /**
     * Created in onEnterAnimationEnd, so it is still null if a gift is sent before the enter
     * animation ends; the gift callback checks for that.
     */
    ILiveMsgAdapter msgAdapter;
    /**
     * Floating gift messages backing lvChatMsg, oldest at index 0. The gift callback appends or
     * merges entries, the one-second ticker drops entries older than ten seconds, and onDestroy
     * empties the list.
     */
    List<VideoMsg> chatMsg = new ArrayList<>();

    @BindView(R.id.lv_chat_msg)
    MsgListView lvChatMsg;

    /**
     * Created on the first tap of the tip button and reused after that, so it keeps the memberBean
     * it was built with.
     */
    private GiftGivingDialog giftGivingDialog;

    Unbinder unbinder;
    /**
     * The one-second ticker that expires gift messages. It is started by the first gift only and
     * disposed in onDestroyView.
     */
    Disposable mCountTimeDisposable;
    private GiftItemAdapter giftItemAdapter;
    /**
     * Only set when the member has an audio URL; initVoice creates it and onDestroyView releases
     * it and sets it back to null.
     */
    private MediaPlayer mPlayer;

    /**
     * Stores the member under the "MemberBean" key, which onCreateView reads back and uses in
     * place of the default bean.
     */
    public static UserDetailFragment newInstance(MemberBean memberBean) {

        Bundle args = new Bundle();
        args.putSerializable("MemberBean", memberBean);
        UserDetailFragment fragment = new UserDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no arguments, setMemberBean must be called before the view is built; otherwise the page
     * renders the empty default bean.
     */
    public static UserDetailFragment newInstance() {
        return new UserDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding, argument reading and initView run only on the first call, or after
        // onDestroyView has cleared view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_detail, container, false);
            // The title bar's right icon opens UserMorePopup with the current block flag. A
            // "complain" result opens ComplainActivity for this member, and a "blacklist" result
            // toggles the block state on the server.
            initTitleBarNav(view, "", R.mipmap.zhuye_diandian, v -> {
                new UserMorePopup(getContext(), memberBean.getIs_black(), new PopupListener() {
                    @Override
                    public void onResult(String type) {

                        if (type.equalsIgnoreCase("complain")) {

                            ComplainActivity.navToActivity(getContext(), memberBean.getMember_id());
                        } else if (type.equalsIgnoreCase("blacklist")) {

                            // Sends 1 when is_black is not "1" and 2 when it is. On success the
                            // local flag is flipped to match, so is_black "0" sends 1 and stores
                            // "1", and is_black "1" sends 2 and stores "0".
                            int type_bl = 1;
                            if (memberBean.getIs_black().equalsIgnoreCase("1")) {
                                type_bl = 2;
                            }
                            // type_bl is reassigned above, so the anonymous callback cannot
                            // capture it; this final copy carries the chosen value into onResult.
                            final int finalType = type_bl;
                            RemoteService.getInstance().dealMemberBlacklist(memberBean.getMember_id(), type_bl, new HttpDataCallback() {
                                @Override
                                public void onResult(Result res) {

                                    if (finalType == 1) {
                                        memberBean.setIs_black("1");
                                    } else {
                                        memberBean.setIs_black("0");
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtils.showShort(error);
                                }
                            });
                        }
                    }
                });
            });
            // Binds the @BindView fields to the swipe-back wrapper. This must come before initView
            // and initData, which use the bound views.
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));
            Bundle bundle = getArguments();
            // A non-null "MemberBean" argument always wins over any bean set through
            // setMemberBean.
            if (bundle != null) {
                if (bundle.getSerializable("MemberBean") != null) {
                    memberBean = (MemberBean) bundle.getSerializable("MemberBean");
                }
            }

            // Sets up the gift strip and the voice player while memberBean already holds the
            // argument, because initVoice reads its audio URL.
            initView();
        }
        // GSYVideoType keeps the show type in a static setting, so it is reset to the default each
        // time this page builds its view.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // 复用缓存的视图前先从原父布局中移除
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    /**
     * Sets up the horizontal gift strip with an empty adapter, which onSupportVisible fills after
     * each fetch, then prepares the voice intro.
     */
    private void initView() {

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyGift.setLayoutManager(mLinearLayoutManager);

        giftItemAdapter = new GiftItemAdapter(getContext());
        recyGift.setAdapter(giftItemAdapter);
        initVoice();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

        // The adapter wraps chatMsg itself rather than a copy, so edits to the list appear after
        // notifyDataSetChanged.
        msgAdapter = new ILiveMsgAdapter(getContext(), chatMsg);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setStackFromEnd(true);
        lvChatMsg.setAdapter(msgAdapter);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The first render uses the bean passed in, before the network fetch started in
        // onSupportVisible replaces it.
        initData();
    }

    /**
     * Renders every memberBean field that does not depend on the fetch-only data. It runs once at
     * lazy init and again after each fetch, so every branch sets both states of a view, except the
     * badges that the layout hides by default.
     */
    private void initData() {

        // Sex "1" hides the girl tag and the first two items; any other value hides the boy tag
        // and the VIP icon and may show the charm badge.
        if (memberBean.getSex().equalsIgnoreCase("1")) {
            //男
            girlTag.setVisibility(View.GONE);
            rlItem1.setVisibility(View.GONE);
            rlItem2.setVisibility(View.GONE);
        } else {
            boyTag.setVisibility(View.GONE);
            //vip
            boyVipImg.setVisibility(View.GONE);

            if (!StringUtils.isEmpty(memberBean.getGoddess_level())) {
                // Integer.valueOf throws NumberFormatException on a non-numeric string. Levels 1
                // to 10 pick a badge; a level above 10 shows the badge with its layout background
                // unchanged, and a level of 0 or below leaves it hidden.
                int goddess_level = Integer.valueOf(memberBean.getGoddess_level());
                if (goddess_level > 0) {
                    //魅力值
                    girlMlzImg.setVisibility(View.VISIBLE);
                    switch (goddess_level) {
                        case 1:
                            girlMlzImg.setBackgroundResource(R.mipmap.zhuye_meilizhi1);
                            break;
                        case 2:
                            girlMlzImg.setBackgroundResource(R.mipmap.zhuye_meilizhi2);
                            break;
                        case 3:
                            girlMlzImg.setBackgroundResource(R.mipmap.zhuye_meilizhi3);
                            break;
                        case 4:
                            girlMlzImg.setBackgroundResource(R.mipmap.zhuye_meilizhi4);
                            break;
                        case 5:
                            girlMlzImg.setBackgroundResource(R.mipmap.zhuye_meilizhi5);
                            break;
                        case 6:
                            girlMlzImg.setBackgroundResource(R.mipmap.zhuye_meilizhi6);
                            break;
                        case 7:
                            girlMlzImg.setBackgroundResource(R.mipmap.zhuye_meilizhi7);
                            break;
                        case 8:
                            girlMlzImg.setBackgroundResource(R.mipmap.zhuye_meilizhi8);
                            break;
                        case 9:
                            girlMlzImg.setBackgroundResource(R.mipmap.zhuye_meilizhi9);
                            break;
                        case 10:
                            girlMlzImg.setBackgroundResource(R.mipmap.zhuye_meilizhi10);
                            break;

                    }

                }
            }

        }


        // The status icon appears only when is_login is "1". is_call "1" selects one icon and any
        // other value selects another; when not logged in the icon is hidden.
        if (memberBean.getIs_login().equalsIgnoreCase("1")) {
            if (memberBean.getIs_call().equalsIgnoreCase("1")) {
                imgState.setBackgroundResource(R.mipmap.zhuye_friends_mang);
            } else {
                imgState.setBackgroundResource(R.mipmap.zhuye_friends_xian);
            }
            imgState.setVisibility(View.VISIBLE);
        } else {
            imgState.setVisibility(View.GONE);

        }

        // Builds the banner list in this order: the first show video, then all pictures, then the
        // remaining videos, with ids numbered from 0 so each id equals its banner position. For
        // example, 2 videos and 3 pictures give id 0 for video one, ids 1 to 3 for the pictures
        // and id 4 for video two.
        List<Imgs> imgs = new ArrayList<>();
        List<Rect> imagesInfo = new ArrayList<>();
        int indexId = 0;
        if (memberBean.getBase_info().getShow_videos().size() > 0) {
            imgs.add(new Imgs(indexId, memberBean.getBase_info().getShow_videos().get(0)));
            // One Rect per banner item, each computed from a null view, is passed to the image
            // browser as the start bounds.
            imagesInfo.add(JMatrixUtil.getDrawableBoundsInView(null));
            indexId++;
        }

        // Pictures may be null and are then skipped; show videos are read without a null check, so
        // they must be a list.
        if (memberBean.getBase_info().getPictures() != null) {
            for (int i = 0; i < memberBean.getBase_info().getPictures().size(); i++) {
                imgs.add(new Imgs(indexId, memberBean.getBase_info().getPictures().get(i)));
                imagesInfo.add(JMatrixUtil.getDrawableBoundsInView(null));
                indexId++;
            }
        }

        if (memberBean.getBase_info().getShow_videos().size() > 1) {
            for (int i = 1; i < memberBean.getBase_info().getShow_videos().size(); i++) {
                imgs.add(new Imgs(indexId, memberBean.getBase_info().getShow_videos().get(i)));
                imagesInfo.add(JMatrixUtil.getDrawableBoundsInView(null));
                indexId++;
            }
        }

        // With at least one item the empty placeholder is hidden and the banner is filled;
        // otherwise only the placeholder shows.
        if (imgs.size() > 0) {
            imgDetailEmpty.setVisibility(View.GONE);
            convenientBanner.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public LocalImageHolderView createHolder(View itemView) {
                            return new LocalImageHolderView(itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_user_detail_banner_img;
                        }
                    }, imgs)
                    //设置指示器的方向
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                            // When isBoy() is true and the viewer's is_vip is 0, only positions 0
                            // to 2 can be opened; the same limit is applied in
                            // LocalImageHolderView.
                            if (AppContext.getInstance().isBoy() && AppContext.getMemberBean().getIs_vip() == 0) {
                                //男
                                if (position >= 3) {
                                    // Tapping a locked item shows the VIP prompt; its result posts
                                    // ErrorResultEvent(3) on MainActivity's activity-scoped event
                                    // bus.
                                    new TipsPopup(getContext(), R.mipmap.msg_vip3h,
                                            getString(R.string.chengweivip),
                                            getString(R.string.cwvipjkjssytpo),
                                            new PopupListener() {
                                                @Override
                                                public void onResult(String res) {
                                                    EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new ErrorResultEvent(3));
                                                }
                                            });

                                } else {
                                    // Collects only the pictures that fall within the first three
                                    // banner positions: pictures 0 and 1 when a video holds
                                    // position 0, or pictures 0 to 2 when there is no video.
                                    List<String> images = new ArrayList<>();
                                    for (int i = 0; i < memberBean.getBase_info().getPictures().size(); i++) {
                                        if (memberBean.getBase_info().getShow_videos().size() > 0) {
                                            if (i <= 1) {
                                                images.add(memberBean.getBase_info().getPictures().get(i));
                                            }
                                        } else {
                                            if (i <= 2) {
                                                images.add(memberBean.getBase_info().getPictures().get(i));
                                            }
                                        }
                                    }

                                    // With a leading video, position 0 (the video) opens nothing
                                    // and other positions shift down by one. For example, position
                                    // 2 opens index 1 of [p0, p1], which is p1.
                                    if (memberBean.getBase_info().getShow_videos().size() > 0) {
                                        if (position > 0) {
                                            JBrowseImgActivity.start(getContext(), images, position - 1, imagesInfo);
                                        }
                                    } else {
                                        JBrowseImgActivity.start(getContext(), images, position, imagesInfo);
                                    }
                                }


                            } else {

                                // Maps a banner position to a picture index by dropping the
                                // leading video. With 2 videos and 2 pictures, position 0 gives
                                // -1, positions 1 and 2 give pictures 0 and 1, and position 3 (the
                                // second video) gives 2, which is out of range and is ignored.
                                int picIndex = memberBean.getBase_info().getShow_videos().size() > 0 ? position - 1 : position;
                                if (memberBean.getBase_info().getPictures() != null && picIndex >= 0 && picIndex < memberBean.getBase_info().getPictures().size()) {
                                    JBrowseImgActivity.start(getContext(), memberBean.getBase_info().getPictures(), picIndex, imagesInfo);
                                }

                            }

                        }
                    });

            // Several items get indicator dots. A single item turns looping off and shows no dots.
            if (imgs.size() > 1) {

                //设置指示器圆点
                convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            } else {
                convenientBanner.setCanLoop(false);
            }
        } else {
            imgDetailEmpty.setVisibility(View.VISIBLE);
        }


        tvName.setText(memberBean.getNickname());

        // The age is the current calendar year minus the stored birth year, so it uses whole years
        // only and is left unset when no year is stored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String year = sdf.format(new Date(System.currentTimeMillis()));
        int currentYear = Integer.valueOf(year);
        if (!StringUtils.isEmpty(memberBean.getBase_info().getYear())) {
            tvAge.setText(MessageFormat.format(getString(R.string._sui), currentYear - Integer.valueOf(memberBean.getBase_info().getYear())));
        }
        tvCity.setText(memberBean.getBase_info().getCity());
        // Height is shown with "cm" appended only when present; an empty height leaves whatever
        // text the view already had.
        if (!StringUtils.isEmpty(memberBean.getBase_info().getHeight())) {
            tvHeight.setText(memberBean.getBase_info().getHeight() + "cm");
        }
        tvId.setText("ID:" + memberBean.getMember_id());


        Glide.with(this)
                .load(memberBean.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imgHead);

        // Each fee line is the fee, then the app's coin name, then a unit string. Video and voice
        // use the same unit; text uses its own.
        tvVideoFree.setText(memberBean.getChat_fee() + AppContext.sysCoin + getString(R.string.meifenzhong));
        tvChatFree.setText(memberBean.getText_fee() + AppContext.sysCoin + getString(R.string.meitiao));
        tvVoiceFree.setText(memberBean.getVoice_fee() + AppContext.sysCoin + getString(R.string.meifenzhong));
        tvEvaluation.setText(MessageFormat.format(getString(R.string.pingguzhim_), memberBean.getScore()));
        tvConnection.setText(MessageFormat.format(getString(R.string.jietonglvm_b), memberBean.getConnect_percent()));
        if (StringUtils.isEmpty(memberBean.getBase_info().getSign())) {
            tvSign.setText(getString(R.string.ghytlldmqm));
        } else {
            tvSign.setText(memberBean.getBase_info().getSign());
        }

        // is_vip 1 and 2 pick different icons; any other value keeps the layout background. For
        // female profiles the icon is already hidden.
        if (memberBean.getIs_vip() == 1) {
            boyVipImg.setBackgroundResource(R.mipmap.my_vip_x);
        } else if (memberBean.getIs_vip() == 2) {
            boyVipImg.setBackgroundResource(R.mipmap.svip_svip_x);
        }

        // A null, empty or non-"1" is_friend counts as not friends and shows the red add button.
        if (!StringUtils.isEmpty(memberBean.getIs_friend()) && memberBean.getIs_friend().equals("1")) {
            //已是好友
            btAddFriends.setBackgroundResource(R.drawable.solid_gray_r16);
            tvAddFriends.setText(getString(R.string.jiechuhaoyou));
        } else {
            //不是好友
            btAddFriends.setBackgroundResource(R.drawable.solid_red_r16);
            tvAddFriends.setText(getString(R.string.haoyou));
        }

        // Follow state uses the same rule: only "1" shows the gray button with the unfollow text.
        if (!StringUtils.isEmpty(memberBean.getIs_follow()) && memberBean.getIs_follow().equals("1")) {
            //已关注
            btAddFollow.setBackgroundResource(R.drawable.solid_gray_r16);
            tvFollow.setText(getString(R.string.quxiaoguanzhu));
        } else {
            //未关注
            btAddFollow.setBackgroundResource(R.drawable.solid_red_r16);
            tvFollow.setText(getString(R.string.guanzhu));
        }

    }

    /**
     * Stays true until the first onSupportVisible, so the banner is not refreshed right after
     * initData has just built it.
     */
    private boolean isFirst = true;

    /**
     * Runs each time the page becomes visible, and is also called directly after a gift or a
     * contact reveal to refetch data. For a VIP viewer it first redraws the banner pages so the
     * holders unlock content, keeps the current page, and ignores any exception from the banner.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        if (AppContext.getMemberBean().getIs_vip() > 0) {
            if (convenientBanner != null && !isFirst) {
                try {
                    convenientBanner.notifyDataSetChanged();
                    convenientBanner.setFirstItemPos(convenientBanner.getCurrentItem());
                } catch (Exception e) {
                }
            }
        }

        isFirst = false;
        CustomManager.onResumeAll();
        // The fetch result replaces memberBean entirely, so any local flag changes made before it,
        // such as the friend or block state, are overwritten by the server's values.
        RemoteService.getInstance().getMemberMainPage(memberBean.getMember_id(), memberBean.getSex(), new HttpDataCallback() {
            @Override
            public void onError(String error) {

                // Only error "80" is handled: a popup that cannot be cancelled closes this page
                // when dismissed. Other errors are silent.
                if (error.equals("80")) {
                    new ToastPopup(getContext(), "该用户因违规使用，被封禁账号", ToastPopup.Type.NO_CANCEL, new DialogCallBack() {
                        @Override
                        public void onCallBack() {

                            pop();
                        }
                    });
                }
            }

            @Override
            public void onResult(Result res) {
                // The response can arrive after the fragment is detached, and getString would then
                // throw IllegalStateException.
                if (!isAdded()) return;

                MemberBean bean = (MemberBean) res.getDatas();
                memberBean = bean;
                // Rerenders the whole page from the new bean before adding the data that only the
                // fetch carries.
                initData();
                tvGiftNum.setText(MessageFormat.format(getString(R.string.sddlwk_k), bean.getGift_num()));
                giftItemAdapter.setData(bean.getGift_list());
                giftItemAdapter.notifyDataSetChanged();
                // Sex "1" shows a rich-rank badge; as with the charm badge, ranks 1 to 10 pick an
                // image and an empty rank shows nothing.
                if (memberBean.getSex().equals("1")) {
                    //男
                    if (!StringUtils.isEmpty(bean.getRich_rank())) {
                        //土豪排行
                        int rich_rank = Integer.valueOf(bean.getRich_rank());
                        if (rich_rank > 0) {
                            imgRichRank.setVisibility(View.VISIBLE);
                            switch (rich_rank) {
                                case 1:
                                    imgRichRank.setBackgroundResource(R.mipmap.zhuye_fuhaobang1);
                                    break;
                                case 2:
                                    imgRichRank.setBackgroundResource(R.mipmap.zhuye_fuhaobang2);
                                    break;
                                case 3:
                                    imgRichRank.setBackgroundResource(R.mipmap.zhuye_fuhaobang3);
                                    break;
                                case 4:
                                    imgRichRank.setBackgroundResource(R.mipmap.zhuye_fuhaobang4);
                                    break;
                                case 5:
                                    imgRichRank.setBackgroundResource(R.mipmap.zhuye_fuhaobang5);
                                    break;
                                case 6:
                                    imgRichRank.setBackgroundResource(R.mipmap.zhuye_fuhaobang6);
                                    break;
                                case 7:
                                    imgRichRank.setBackgroundResource(R.mipmap.zhuye_fuhaobang7);
                                    break;
                                case 8:
                                    imgRichRank.setBackgroundResource(R.mipmap.zhuye_fuhaobang8);
                                    break;
                                case 9:
                                    imgRichRank.setBackgroundResource(R.mipmap.zhuye_fuhaobang9);
                                    break;
                                case 10:
                                    imgRichRank.setBackgroundResource(R.mipmap.zhuye_fuhaobang10);
                                    break;

                            }

                        }
                    }
                } else {

                    //女

                    int emptyInfo = 0;
                    // Each contact button is hidden when the profile lacks that contact or the
                    // fetch gave no gift for it, and emptyInfo counts the hidden ones. For
                    // example, a WeChat contact with a gift, an empty QQ and a phone with a null
                    // gift give 2, so the rows still appear with only the WeChat button.
                    if (StringUtils.isEmpty(memberBean.getBase_info().getWechat())||bean.getWechat_gift()==null) {
                        btSeeWechat.setVisibility(View.GONE);

                        emptyInfo += 1;
                    }


                    if (StringUtils.isEmpty(memberBean.getBase_info().getQq())||bean.getQq_gift()==null) {
                        btSeeQq.setVisibility(View.GONE);

                        emptyInfo += 1;
                    }

                    if (StringUtils.isEmpty(memberBean.getBase_info().getTel())||bean.getTel_gift()==null) {
                        btSeeTel.setVisibility(View.GONE);

                        emptyInfo += 1;
                    }


                    // Rows 3 and 4 appear only when at least one button is left. Hidden buttons
                    // still get their background and listener, which has no visible effect.
                    if (emptyInfo < 3) {
                        rlItem3.setVisibility(View.VISIBLE);
                        rlItem4.setVisibility(View.VISIBLE);

                        // A *_show value of "1" selects the second icon of each pair, and the
                        // click handlers use the same flag to skip the paid dialog.
                        if (bean.getWechat_show().equals("1")) {
                            btSeeWechat.setBackgroundResource(R.mipmap.zhuye_weixin_x);
                        } else {
                            btSeeWechat.setBackgroundResource(R.mipmap.zhuye_weixin);
                        }

                        if (bean.getQq_show().equals("1")) {
                            btSeeQq.setBackgroundResource(R.mipmap.zhuye_qq_x);
                        } else {
                            btSeeQq.setBackgroundResource(R.mipmap.zhuye_qq);
                        }

                        if (bean.getTel_show().equals("1")) {
                            btSeeTel.setBackgroundResource(R.mipmap.zhuye_dianhua_x);
                        } else {
                            btSeeTel.setBackgroundResource(R.mipmap.zhuye_dianhua);
                        }

                        // Clicks read bean and memberBean when they happen. WeChat, QQ and phone
                        // pass contact type codes "3", "2" and "1" to CopyContactPopup.
                        btSeeWechat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (bean.getWechat_show().equals("1")) {
                                    CopyContactPopup copyContactPopup = new CopyContactPopup(getContext(), R.mipmap.zhuye_jiewx_tc, memberBean.getMember_id(), "3", memberBean.getAvatar());
                                } else {

                                    // When not yet shown, SeeLinksDialog is opened with the gift
                                    // from this fetch. Its callback refetches the page so the show
                                    // flags and icons update, then builds the copy popup.
                                    new SeeLinksDialog(getContext()).show(SeeLinksDialog.Type.WEXIN, memberBean.getMember_id(), bean.getWechat_gift(), new DialogCallBack() {
                                        @Override
                                        public void onCallBack() {
                                            onSupportVisible();

                                            CopyContactPopup copyContactPopup = new CopyContactPopup(getContext(), R.mipmap.zhuye_jiewx_tc, memberBean.getMember_id(), "3", memberBean.getAvatar());
                                        }
                                    });
                                }
                            }
                        });

                        btSeeQq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (bean.getQq_show().equals("1")) {

                                    CopyContactPopup copyContactPopup = new CopyContactPopup(getContext(), R.mipmap.zhuye_jieqq_tc, memberBean.getMember_id(), "2", memberBean.getAvatar());
                                } else {

                                    // Same flow as WeChat with QQ's dialog type, gift and code
                                    // "2".
                                    new SeeLinksDialog(getContext()).show(SeeLinksDialog.Type.QQ, memberBean.getMember_id(), bean.getQq_gift(), new DialogCallBack() {
                                        @Override
                                        public void onCallBack() {
                                            onSupportVisible();

                                            CopyContactPopup copyContactPopup = new CopyContactPopup(getContext(), R.mipmap.zhuye_jieqq_tc, memberBean.getMember_id(), "2", memberBean.getAvatar());
                                        }
                                    });
                                }
                            }
                        });

                        btSeeTel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (bean.getTel_show().equals("1")) {
                                    CopyContactPopup copyContactPopup = new CopyContactPopup(getContext(), R.mipmap.zhuye_jiedh_tc, memberBean.getMember_id(), "1",memberBean.getAvatar());
                                } else {
                                    // Same flow with the phone's dialog type, gift and code "1".
                                    new SeeLinksDialog(getContext()).show(SeeLinksDialog.Type.TEL, memberBean.getMember_id(), bean.getTel_gift(), new DialogCallBack() {
                                        @Override
                                        public void onCallBack() {
                                            onSupportVisible();

                                            CopyContactPopup copyContactPopup = new CopyContactPopup(getContext(), R.mipmap.zhuye_jiedh_tc, memberBean.getMember_id(), "1",memberBean.getAvatar());
                                        }
                                    });
                                }
                            }
                        });

                    }
                }


            }
        });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();


        // Stops every video when the page is hidden; any exception from the player manager is
        // swallowed so hiding cannot fail.
        try {
            CustomManager.clearAllVideo();
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {

        // Drops the floating gift messages before the fragment is destroyed.
        chatMsg.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Releases the bindings. view is cleared so the next onCreateView inflates and binds new
        // views instead of reusing these ones.
        unbinder.unbind();
        view = null;

        // Stops the gift-expiry ticker; setting it to null lets the next gift start a new one.
        if (mCountTimeDisposable != null && !mCountTimeDisposable.isDisposed()) {
            mCountTimeDisposable.dispose();
            mCountTimeDisposable = null;
        }


        // The player belongs to this view instance; the next onCreateView creates a new one
        // through initView and initVoice.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @OnClick({
            R.id.bt_send_msg, R.id.bt_all_gift, R.id.bt_add_follow, R.id.bt_add_friends, R.id.bt_video_invite, R.id.bt_voice_invite,
            R.id.bt_dashang, R.id.bt_voice})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_send_msg:

                // Opens the chat with this member and removes this page from the stack.
                ChatActivity.navToChat(getActivity(), memberBean);
                pop();
                break;
            case R.id.bt_voice_invite:

                // Call requests go through the MainActivity singleton, which must already exist.
                MainActivity.getInstance().requestVoice(memberBean);

                break;
            case R.id.bt_video_invite:

                MainActivity.getInstance().requestVideo(memberBean);

                break;
            case R.id.bt_all_gift:

                // The gifts are handed over after start, from the adapter's current data, so the
                // list reflects the last fetch.
                GiftsReceivedFragment giftsReceivedFragment = GiftsReceivedFragment.newInstance();
                start(giftsReceivedFragment);
                giftsReceivedFragment.setGiftBeans(giftItemAdapter.getData());


                break;
            case R.id.bt_dashang:

                if (giftGivingDialog == null) {
                    giftGivingDialog = new GiftGivingDialog(getContext(), memberBean, "");
                }
                giftGivingDialog.show(new GiftListener() {
                    @Override
                    public void onResult(String id, String content, String cloudUrl) {

                        int position = 0;
                        boolean hasGift = false;
                        if (chatMsg.size() > 0) {
                            position = chatMsg.size() - 1;
                            if (id.equalsIgnoreCase(chatMsg.get(position).getGift_id())) {
                                int num = chatMsg.get(position).getNum();
                                num += 1;
                                chatMsg.get(position).setNum(num);
                                chatMsg.get(position).setTime(System.currentTimeMillis());
                                hasGift = true;
                            }

                        }

                        // position > 0 means there are at least two messages, so with one entry
                        // [B] a new gift A is appended and B is not checked twice.
                        if (position > 0 && !hasGift) {
                            position -= 1;
                            if (id.equalsIgnoreCase(chatMsg.get(position).getGift_id())) {
                                int num = chatMsg.get(position).getNum();
                                num += 1;
                                chatMsg.get(position).setNum(num);
                                chatMsg.get(position).setTime(System.currentTimeMillis());
                                hasGift = true;
                            }
                        }

                        if (!hasGift) {
                            VideoMsg videoMsg = new VideoMsg();
                            videoMsg.setGift_id(id);
                            videoMsg.setName(AppContext.getMemberBean().getNickname());
                            videoMsg.setSong_name(memberBean.getNickname());
                            videoMsg.setAvatar(AppContext.getMemberBean().getAvatar());
                            videoMsg.setGift_img(content);
                            chatMsg.add(videoMsg);

                        }


                        if (msgAdapter != null) {
                            msgAdapter.notifyDataSetChanged();
                        }

                        // Refetches the page so the gift count and gift strip include the new
                        // gift.
                        onSupportVisible();

                        // Started only once. It ticks every second from time zero on an io
                        // scheduler, and the work runs on the main thread.
                        if (mCountTimeDisposable == null) {
                            mCountTimeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())  //回调到主线程
                                    .subscribe(aLong -> {

                                        if (chatMsg.size() > 0) {
                                            long now = System.currentTimeMillis();
                                            // Removes messages from the front while the head is
                                            // more than 10000 ms old. It checks only index 0, so
                                            // an older message behind a recently refreshed head
                                            // stays until the head expires.
                                            while (chatMsg.size() > 0 && now - chatMsg.get(0).getTime() > 10000) {
                                                chatMsg.remove(0);
                                                msgAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                        }

                    }
                });
                break;
            case R.id.bt_voice:

                // Nothing happens when the member has no audio, because mPlayer is then null.
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {

                        // Pausing and seeking to 0 makes the next tap start from the beginning;
                        // the static icon replaces the animation.
                        mPlayer.pause();
                        mPlayer.seekTo(0);
                        //停止动画
                        AnimationDrawable voiceAnimation = (AnimationDrawable) imgVoiceAnim.getDrawable();
                        if (voiceAnimation != null) {
                            voiceAnimation.stop();
                        }
                        imgVoiceAnim.setImageResource(R.mipmap.zhuye_yuyin);
                    } else {
                        mPlayer.start();
                        // The animated drawable must be set before getDrawable returns it for
                        // starting.
                        imgVoiceAnim.setImageResource(R.drawable.voice_play_animation);
                        //播放动画
                        AnimationDrawable voiceAnimation = (AnimationDrawable) imgVoiceAnim.getDrawable();
                        if (voiceAnimation != null) {
                            voiceAnimation.start();
                        }

                        // Set on every start. When playback ends it stops the animation and
                        // restores the static icon; any error doing so is ignored.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer1) {
                                try {

                                    AnimationDrawable s = (AnimationDrawable) imgVoiceAnim.getDrawable();
                                    if (s != null) {
                                        s.stop();
                                    }
                                    imgVoiceAnim.setImageResource(R.mipmap.zhuye_yuyin);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                }


                break;
            case R.id.bt_add_follow:

                // The server toggles the follow state and returns the new status; the button
                // follows that status, while memberBean's is_follow changes only on the next
                // fetch.
                RemoteService.getInstance().changeFollowStatus(memberBean.getMember_id(), new HttpDataCallback() {
                    @Override
                    public void onResult(Result res) {
                        if (!isAdded()) return;

                        Status status = (Status) res.getDatas();
                        if (status.getStatus().equals("1")) {
                            //已关注
                            btAddFollow.setBackgroundResource(R.drawable.solid_gray_r16);
                            tvFollow.setText(getString(R.string.yiguanzhu));
                        } else {
                            //未关注
                            btAddFollow.setBackgroundResource(R.drawable.solid_red_r16);
                            tvFollow.setText(getString(R.string.guanzhu));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showShort(error);
                    }
                });

                break;
            case R.id.bt_add_friends:

                // Friends are removed on success by flipping the local flag and the button;
                // removal errors are ignored.
                if (!StringUtils.isEmpty(memberBean.getIs_friend()) && memberBean.getIs_friend().equals("1")) {
                    //已是好友
                    RemoteService.getInstance().delFriends(memberBean.getMember_id(), new HttpDataCallback() {
                        @Override
                        public void onResult(Result res) {

                            memberBean.setIs_friend("0");
                            btAddFriends.setBackgroundResource(R.drawable.solid_red_r16);
                            tvAddFriends.setText(getString(R.string.haoyou));
                        }

                        @Override
                        public void onError(String error) {
                        }
                    });

                } else {
                    //不是好友
                    RemoteService.getInstance().applyFriend(memberBean.getMember_id(), new HttpDataCallback() {
                        @Override
                        public void onError(String error) {
                            if (!isAdded()) return;

                            ActionManage.errorAcitonAddFriend(getContext(), error);
                        }

                        @Override
                        public void onResult(Result res) {

                            AppContext.getInstance().sendAddFriendMsg(memberBean);
                        }
                    });

                }
                break;
        }
    }


    /**
     * With no audio URL the "no voice" layout stays and no player is made. Otherwise the layouts
     * swap and the player prepares asynchronously; when ready, the duration is shown in whole
     * seconds, so 12500 ms becomes "12``".
     */
    private void initVoice() {

        if (StringUtils.isEmpty(memberBean.getBase_info().getAudios())) {
            return;
        }

        rlVoiceNo.setVisibility(View.GONE);
        rlVoiceHas.setVisibility(View.VISIBLE);
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(memberBean.getBase_info().getAudios());
            mPlayer.setOnPreparedListener(mediaPlayer -> {
                tvVoiceTime.setText(mediaPlayer.getDuration() / 1000 + "``");
            });

            mPlayer.prepareAsync();
        } catch (IOException e) {

            // If setDataSource throws, the message is shown as a toast; the layouts stay swapped
            // and mPlayer is still set.
            ToastUtils.showShort(e.getMessage());
        }

    }


    /**
     * An inner class so each banner page can use the fragment's context, strings, TAG and fullKey.
     */
    public class LocalImageHolderView extends Holder<Imgs> {
        private ImageView imageView;
        private MultiSampleVideo video_player;
        private RelativeLayout imgDetailQianbg;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the picture view, the lock overlay and the video player of one banner page.
         */
        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.img_view);
            imgDetailQianbg = itemView.findViewById(R.id.img_detail_qianbg);
            video_player = itemView.findViewById(R.id.video_player);
        }

        /**
         * There are three cases. When isBoy() is true and the viewer's is_vip is above 0,
         * everything shows. When isBoy() is true with is_vip 0, ids 0 to 2 show and later ones are
         * blurred and locked. Any other viewer gets every item loaded into the ImageView through
         * Glide.
         */
        @Override
        public void updateUI(Imgs data) {

            if (AppContext.getInstance().isBoy()) {
                if (AppContext.getMemberBean().getIs_vip() > 0) {
                    //加载页面
                    imgDetailQianbg.setVisibility(View.GONE);
                    // A URL containing ".jpg" is treated as a picture; any other URL is treated as
                    // a video.
                    if (data.getUrl().contains(".jpg")) {
                        imageView.setVisibility(View.VISIBLE);
                        video_player.setVisibility(View.GONE);
                        Glide.with(getContext())
                                .load(data.getUrl())
                                .into(imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                        video_player.setVisibility(View.VISIBLE);

                        // The tag and item id identify this player among the page's players.
                        video_player.setPlayTag(TAG);
                        video_player.setPlayPosition(data.getId());

                        // An already playing player is not set up again, so rebinding the page
                        // after notifyDataSetChanged does not restart it.
                        boolean isPlaying = video_player.getCurrentPlayer().isInPlayingState();
                        if (!isPlaying) {
                            video_player.setUpLazy(data.getUrl(), false, null, null, "");
                        }

                        if (video_player.getTitleTextView() != null) {
                            video_player.getTitleTextView().setVisibility(View.GONE);
                        }

                        if (video_player.getBackButton() != null) {
                            video_player.getBackButton().setVisibility(View.GONE);
                        }

                        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resolveFullBtn(video_player);
                            }
                        });

                        // Fixed player settings: no auto-rotation, landscape locked in fullscreen,
                        // audio loss does not release it, a fullscreen animation, touch gestures
                        // off, no lock button, and fullscreen sized to the video.
                        video_player.setRotateViewAuto(false);
                        video_player.setLockLand(true);
                        video_player.setReleaseWhenLossAudio(false);
                        video_player.setShowFullAnimation(true);
                        video_player.setIsTouchWiget(false);
                        video_player.setNeedLockFull(false);
                        video_player.setAutoFullWithSize(true);

                        video_player.loadCoverImage(data.getUrl(), R.drawable.solid_trans00);

                        // Tracks the fullscreen player in fullKey: its key on entering fullscreen
                        // and "null" on leaving. Entering also sets the title from the first extra
                        // argument, cast to String.
                        video_player.setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                fullKey = "null";
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);

                                video_player.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);

                                fullKey = video_player.getKey();
                            }

                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                                super.onAutoComplete(url, objects);
                            }
                        });

                        // Only id 0 autoplays. Because the first show video is placed first, this
                        // is that video when one exists.
                        if (data.getId() == 0 && !isPlaying) {
                            video_player.startPlayLogic();
                        }

                    }
                } else {
                    // The id limit matches the click handler, which blocks positions from 3 up for
                    // the same viewers, since ids equal banner positions.
                    if (data.getId() < 3) {
                        //加载页面
                        imgDetailQianbg.setVisibility(View.GONE);


                        if (data.getUrl().contains(".jpg")) {
                            imageView.setVisibility(View.VISIBLE);
                            video_player.setVisibility(View.GONE);

                            Glide.with(getContext())
                                    .load(data.getUrl())
                                    .into(imageView);
                        } else {
                            imageView.setVisibility(View.GONE);
                            video_player.setVisibility(View.VISIBLE);

                            video_player.setPlayTag(TAG);
                            video_player.setPlayPosition(data.getId());

                            boolean isPlaying = video_player.getCurrentPlayer().isInPlayingState();
                            if (!isPlaying) {
                                video_player.setUpLazy(data.getUrl(), false, null, null, "");
                            }

                            if (video_player.getTitleTextView() != null) {
                                video_player.getTitleTextView().setVisibility(View.GONE);
                            }
                            if (video_player.getBackButton() != null) {
                                video_player.getBackButton().setVisibility(View.GONE);
                            }
                            if (video_player.getFullscreenButton() != null) {
                                video_player.getFullscreenButton().setOnClickListener(v -> {
                                    resolveFullBtn(video_player);
                                });
                            }
                            video_player.setRotateViewAuto(false);
                            video_player.setLockLand(true);
                            video_player.setReleaseWhenLossAudio(false);
                            video_player.setShowFullAnimation(true);
                            video_player.setIsTouchWiget(false);
                            video_player.setNeedLockFull(false);
                            video_player.setAutoFullWithSize(true);

                            video_player.loadCoverImage(data.getUrl(), R.drawable.solid_trans00);

                            video_player.setVideoAllCallBack(new GSYSampleCallBack() {
                                @Override
                                public void onQuitFullscreen(String url, Object... objects) {
                                    super.onQuitFullscreen(url, objects);
                                    fullKey = "null";
                                }

                                @Override
                                public void onEnterFullscreen(String url, Object... objects) {
                                    super.onEnterFullscreen(url, objects);

                                    video_player.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);

                                    fullKey = video_player.getKey();
                                }

                                @Override
                                public void onAutoComplete(String url, Object... objects) {
                                    super.onAutoComplete(url, objects);
                                }
                            });

                            if (data.getId() == 0 && !isPlaying) {
                                video_player.startPlayLogic();
                            }

                        }
                    } else {
                        // Locked items show a blurred picture, using the blur library's radius 15
                        // and sampling 3, under an overlay whose tap opens the same VIP prompt as
                        // the banner click.
                        imageView.setVisibility(View.VISIBLE);
                        video_player.setVisibility(View.GONE);

                        Glide.with(getContext())
                                .load(data.getUrl())
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(15, 3)))
                                .into(imageView);
                        imgDetailQianbg.setVisibility(View.VISIBLE);
                        imgDetailQianbg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                new TipsPopup(getContext(), R.mipmap.msg_vip3h,
                                        getString(R.string.chengweivip),
                                        getString(R.string.cwvipjkjssytpo),
                                        new PopupListener() {
                                            @Override
                                            public void onResult(String res) {
                                                EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new ErrorResultEvent(3));
                                            }
                                        });
                            }
                        });
                    }
                }
            } else {
                //加载页面
                imageView.setVisibility(View.VISIBLE);
                video_player.setVisibility(View.GONE);
                Glide.with(getContext())
                        .load(data.getUrl())
                        .into(imageView);
                imgDetailQianbg.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Opens the player in a fullscreen window, passing false and true for the action-bar and
     * status-bar flags.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(getContext(), false, true);
    }

    /**
     * Holds the key of the player in fullscreen, or the string "null" when none is.
     */
    private String fullKey = "null";

    @Override
    public void onPause() {
        super.onPause();
        // Pauses all videos along with the fragment; they resume in onSupportVisible rather than
        // in onResume.
        CustomManager.onPauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
