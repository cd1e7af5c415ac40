package ccc.ooo.cn.yiyapp.ui.fragment.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseMainFragment;
import ccc.ooo.cn.yiyapp.entity.AutoReplayBean;
import ccc.ooo.cn.yiyapp.entity.Banner;
import ccc.ooo.cn.yiyapp.im.adapters.ConversationAdapter;
import ccc.ooo.cn.yiyapp.im.model.Conversation;
import ccc.ooo.cn.yiyapp.im.model.CustomMessage;
import ccc.ooo.cn.yiyapp.im.model.FriendshipInfo;
import ccc.ooo.cn.yiyapp.im.model.Message;
import ccc.ooo.cn.yiyapp.im.model.MessageFactory;
import ccc.ooo.cn.yiyapp.im.model.NomalConversation;
import ccc.ooo.cn.yiyapp.im.utils.PushUtil;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.ui.fragment.MainFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.popup.SvipPopup;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Conversation tab: a list of one-to-one conversations, a config-driven banner and an ad row. The
 * presenter pushes list changes through the ConversationView callbacks. Every entry in
 * conversationList is a NomalConversation, because initView and updateMessage only ever add that
 * type, and the casts below depend on it.
 */
public class MsgTabFragment extends BaseMainFragment implements ConversationView {

    private View view;
    Unbinder unbinder;

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.bt_close_banner)
    RelativeLayout btCloseBanner;
    @BindView(R.id.bt_sys_msg)
    RelativeLayout btSysMsg;
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.rl_svip_ad)
    RelativeLayout rlSvipAd;
    @BindView(R.id.bt_delete)
    RelativeLayout btDelete;
    @BindView(R.id.bt_read)
    RelativeLayout btRead;
    @BindView(R.id.new_sys_iv)
    ImageView newSysIv;

    private ConversationAdapter adapter;
    private ConversationPresenter presenter;

    private List<String> bannerList = new ArrayList<>();
    /**
     * The adapter is built on this same list instance, so every change must be followed by
     * refresh() to redraw. Items are also removed by index while looping.
     */
    private List<Conversation> conversationList = new LinkedList<>();
    private Handler handler = null;

    private boolean isExplainPopup;
    private Handler handler2 = null;

    public static MsgTabFragment newInstance() {
        Bundle args = new Bundle();
        MsgTabFragment fragment = new MsgTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so binding, the adapter and the first fetch happen once per
        // fragment instance, not once per view creation.
        if (view == null) {
            MainActivity.getInstance().setInitMsgTab(true);
            view = inflater.inflate(R.layout.fragment_msg_tab, container, false);
            unbinder = ButterKnife.bind(this, view);
            // The list is chosen by isBoy(). The click handler in onLazyInitView must choose the
            // same list so that page index i points at the same Banner.
            if (AppContext.getInstance().isBoy()) {
                if (AppContext.getConfig().getBanner1() != null) {
                    for (int i = 0; i < AppContext.getConfig().getBanner1().size(); i++) {
                        bannerList.add(AppContext.getConfig().getBanner1().get(i).getImg_url());
                    }
                }
            } else {
                if (AppContext.getConfig().getBanner2() != null) {
                    for (int i = 0; i < AppContext.getConfig().getBanner2().size(); i++) {
                        bannerList.add(AppContext.getConfig().getBanner2().get(i).getImg_url());
                    }
                }
            }

            adapter = new ConversationAdapter(getActivity(), R.layout.item_conversation, conversationList);
            listView.setAdapter(adapter);
            // The position indexes conversationList directly, which is valid only because the
            // adapter is backed by this list.
            listView.setOnItemClickListener((adapterView, view1, position, l) -> conversationList.get(position).navToDetail(MsgTabFragment.this.getActivity()));

            presenter = new ConversationPresenter(this);
            presenter.getConversation();

            registerForContextMenu(listView);
        }
        // A reused view can still be attached to its previous parent. It is detached here, because
        // a view with a parent cannot be added again.
        ViewGroup groups = (ViewGroup) view.getParent();
        if (groups != null) {
            groups.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        PushUtil.getInstance().reset();
        if (presenter != null) {
            // A second fetch runs 1000 ms after every resume. presenter is null only before the
            // first onCreateView.
            new Handler().postDelayed(() -> presenter.getConversation(), 1000);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Skipped while MainActivity's InitMsgTab2 flag is set. This method clears the flag at its
        // end, so the next visible call runs the block.
        if (!MainActivity.getInstance().getInitMsgTab2()) {
            if (AppContext.getInstance().isBoy() && AppContext.getMemberBean().getIs_vip() < 2) {
                rlSvipAd.setVisibility(View.VISIBLE);
            } else {
                rlSvipAd.setVisibility(View.GONE);
            }
            if (AppContext.getInstance().isBoy() && AppContext.getMemberBean().getIs_vip() >= 1) {
                for (int i = 0; i < conversationList.size(); i++) {
                    NomalConversation conversation = (NomalConversation) conversationList.get(i);
                    if (conversation == null) {
                        continue;
                    }
                    for (AutoReplayBean bean : AppContext.getInstance().getAutoReplayMembers()) {
                        if (conversation.getIdentify().equalsIgnoreCase(bean.getMember_id())) {
                            // An entry leaves the list only when the delete succeeds. i-- undoes
                            // the index shift after remove(i), so the next entry is not skipped.
                            // break stops at the first matching member.
                            if (presenter.delConversation(conversation.getType(), conversation.getIdentify())) {
                                conversationList.remove(i);
                                i--;
                            }
                            break;
                        }
                    }
                }
                refresh();
            }
        }

        // The per-member marker is written before the delay. While that stored property is
        // non-empty, this branch never runs again for the member. handler2 also limits it to once
        // per instance.
        if (handler2 == null && !MainActivity.getInstance().getInitMsgTab2() && AppContext.getInstance().isBoy() && AppContext.getMemberBean().getIs_vip() == 0 && StringUtils.isEmpty(AppContext.getInstance().getProperties(AppContext.getMemberBean().getMember_id() + "explain"))) {
            AppContext.getInstance().setProperties(AppContext.getMemberBean().getMember_id() + "explain", "1");
            handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isSupportVisible()) {
                        isExplainPopup = true;
                    }
                }
            }, 5000);
        }
        if (isExplainPopup) {
            isExplainPopup = false;
        }
        MainActivity.getInstance().setInitMsgTab2(false);
        // The dot stays visible until the member's "read_sys_msg" property holds a non-empty
        // value.
        if (StringUtils.isEmpty(AppContext.getInstance().getProperties(AppContext.getMemberBean().getMember_id() + "read_sys_msg"))) {
            newSysIv.setVisibility(View.VISIBLE);
        } else {
            newSysIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // With no banner URLs the whole container is hidden and no pages are set.
        if (bannerList.size() > 0) {
            convenientBanner.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public LocalImageHolderView createHolder(View itemView) {
                            return new LocalImageHolderView(itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_banner_img;
                        }
                    }, bannerList)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .startTurning(3000)
                    .setOnItemClickListener(i -> {
                        if (AppContext.getInstance().isBoy()) {
                            // The size check guards against the config list being shorter than the
                            // pages built from it.
                            if (AppContext.getConfig().getBanner1() != null && AppContext.getConfig().getBanner1().size() > i) {
                                MainActivity.getInstance().jumpAction(AppContext.getConfig().getBanner1().get(i).getJump_type(), AppContext.getConfig().getBanner1().get(i).getJump_url());
                            }

                        } else {
                            if (AppContext.getConfig().getBanner2() != null && AppContext.getConfig().getBanner2().size() > i) {
                                MainActivity.getInstance().jumpAction(AppContext.getConfig().getBanner2().get(i).getJump_type(), AppContext.getConfig().getBanner2().get(i).getJump_url());
                            }

                        }
                    });
        } else {
            rlBanner.setVisibility(View.GONE);
        }
        // The expiry sweep is scheduled once per fragment instance, 3000 ms after lazy init.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(() -> {
                for (int i = 0; i < conversationList.size(); i++) {
                    NomalConversation conversation = (NomalConversation) conversationList.get(i);
                    if (conversation == null) {
                        continue;
                    }
                    // The last message time is in seconds, so it is multiplied by 1000 to compare
                    // with currentTimeMillis. A value of 0 is skipped. The limit is
                    // 3*24*60*60*1000 = 259,200,000 ms (3 days), which fits in an int. Example: a
                    // last message at 1,000,000 s expires once now exceeds 1,259,200,000 ms.
                    if (conversation.getLastMessageTime() != 0 && (System.currentTimeMillis() - conversation.getLastMessageTime() * 1000) > (3 * 24 * 60 * 60 * 1000)) {
                        if (presenter.delConversation(conversation.getType(), conversation.getIdentify())) {
                            conversationList.remove(i);
                            i--;
                        }
                    }
                }
                refresh();
            }, 3000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (convenientBanner != null) {
            // Auto-turning stops before the reference is dropped. The null check in onViewClicked
            // relies on this field being null after teardown.
            convenientBanner.stopTurning();
            convenientBanner = null;
        }
    }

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
        public void updateUI(String string) {
            // getResources() throws on a fragment that is not attached, so pages bound after
            // detach are left empty.
            if (!isAdded()) {
                return;
            }
            // The height is width*8/23. The multiplication comes first to keep integer precision:
            // a width of 1080 gives 8640/23 = 375.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners((int) getResources().getDimension(R.dimen.c10)))
                    .override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 8 / 23);
            // Loading with the application context means the request is not tied to this
            // fragment's lifecycle.
            Glide.with(AppContext.getInstance())
                    .load(string)
                    .apply(options)
                    .into(imageView);
        }

    }

    @OnClick({R.id.bt_close_banner, R.id.bt_sys_msg, R.id.rl_svip_ad, R.id.bt_delete, R.id.bt_read})
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_close_banner:
                rlBanner.setVisibility(View.GONE);
                if (convenientBanner != null) {
                    convenientBanner.stopTurning();
                    convenientBanner = null;
                }
                break;
            case R.id.bt_sys_msg:
                ((MainFragment) getParentFragment().getParentFragment()).startBrotherFragment(SysMsgFragment.newInstance());
                break;
            case R.id.rl_svip_ad:
                new SvipPopup(getContext(), new PopupListener() {
                    @Override
                    public void onResult(String name) {
                        ((MainFragment) getParentFragment().getParentFragment()).startBrotherFragment(VipCenterFragment.newInstance(true));
                    }
                });
                break;
            case R.id.bt_delete:
                new ToastPopup(getContext(), getString(R.string.sfscsyxxw), ToastPopup.Type.CONFIRM_DEL,
                        new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                // Each entry is removed locally whether or not delConversation
                                // succeeds, so the loop always ends with an empty list.
                                while (conversationList.size() > 0) {
                                    NomalConversation conversation = (NomalConversation) conversationList.get(0);
                                    if (conversation != null) {
                                        presenter.delConversation(conversation.getType(), conversation.getIdentify());
                                    }
                                    conversationList.remove(0);
                                }
                                refresh();
                            }
                        });

                break;
            case R.id.bt_read:
                for (Conversation conversation : conversationList) {
                    conversation.readAllMessage();
                }
                refresh();
                break;
        }
    }

    @Override
    public void initView(List<TIMConversation> conversationList) {
        // The whole list is replaced. Only C2C conversations are kept. Peers without a cached
        // profile are fetched, and the list is redrawn when they arrive.
        this.conversationList.clear();
        List<String> users = new ArrayList<String>();
        for (TIMConversation item : conversationList) {
            //屏蔽自定义会话类型
            if (item.getType() == TIMConversationType.C2C) {
                this.conversationList.add(new NomalConversation(item));
                if (!FriendshipInfo.getInstance().getMyChatList().containsKey(item.getPeer())) {
                    users.add(item.getPeer());
                }
            }

        }
        FriendshipInfo.getInstance().getUsersProfile(users, () -> MsgTabFragment.this.refresh());
    }

    @Override
    public void updateMessage(TIMMessage message) {
        // A null message only redraws.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (message.getConversation().getType() == TIMConversationType.System) {
            return;
        }
        List<String> users = new ArrayList<String>();
        if (!FriendshipInfo.getInstance().getMyChatList().containsKey(message.getSender())) {
            users.add(message.getSender());
            FriendshipInfo.getInstance().getUsersProfile(users, () -> MsgTabFragment.this.refresh());
        }

        try {
            Message mMsg = MessageFactory.getMessage(message);
            if (mMsg == null || message.status() == TIMMessageStatus.HasDeleted) {
                return;
            }
            // Typing indicators never change the list.
            if (mMsg instanceof CustomMessage && (((CustomMessage) mMsg).getType() == CustomMessage.Type.TYPING)) {
                return;
            }
            if (mMsg instanceof CustomMessage) {
                if (message.getElementCount() > 0) {
                    // Element 0 is assumed to be a TIMCustomElem holding UTF-8 JSON. A failed
                    // cast, a failed decode or a failed parse drops the message.
                    TIMCustomElem e = (TIMCustomElem) message.getElement(0);
                    JSONObject customData = null;
                    try {
                        customData = new JSONObject(new String(e.getData(), "UTF-8"));
                        if (!customData.isNull("type")) {
                            String type = customData.getString("type");
                            // Custom messages whose "type" is one of these values do not update or
                            // reorder any conversation.
                            if (type.equals("1") ||
                                    type.equals("2") ||
                                    type.equals("3") ||
                                    type.equals("41") ||
                                    type.equals("4") ||
                                    type.equals("5") ||
                                    type.equals("6") ||
                                    type.equals("8") ||
                                    type.equals("9") ||
                                    type.equals("10")) {
                                return;
                            }
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(), e);
            return;
        }

        // An existing equal conversation is reused, so its state is kept. It is taken out and
        // re-added with the new last message, and refresh() then sorts the list. The break right
        // after remove avoids a ConcurrentModificationException from the for-each.
        NomalConversation conversation = new NomalConversation(message.getConversation());
        for (Conversation c : this.conversationList) {
            if (conversation.equals(c)) {
                conversation = (NomalConversation) c;
                this.conversationList.remove(c);
                break;
            }
        }
        conversation.setLastMessage(MessageFactory.getMessage(message));
        this.conversationList.add(conversation);
        MsgTabFragment.this.refresh();
    }

    @Override
    public void removeConversation(String identify) {
        // Removing through the iterator keeps the loop valid. Only the first match is removed.
        for (Iterator<Conversation> iterator = conversationList.iterator(); iterator.hasNext(); ) {
            Conversation conversation = iterator.next();
            if (conversation.getIdentify() == null) {
                continue;
            }
            if (conversation.getIdentify().equals(identify)) {
                iterator.remove();
                refresh();
                return;
            }
        }
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo cacheInfo) {
        for (Conversation conversation : conversationList) {
            if (conversation.getIdentify() == null) {
                continue;
            }
            if (conversation.getIdentify().equals(cacheInfo.getGroupInfo().getGroupId())) {
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void updateFriendshipMessage() {

    }

    @Override
    public void refresh() {
        // Sorting and the redraw are skipped while InitMsgTab2 is set. The unread total is still
        // pushed to the parent. Conversation must be Comparable for Collections.sort.
        if (!MainActivity.getInstance().getInitMsgTab2()){
            Collections.sort(conversationList);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (getParentFragment() != null) {
            ((MainFragment) getParentFragment().getParentFragment()).setMsgUnread(getTotalUnreadNum());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        /*实现Listview长摁删除条目的弹出menu*/
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Item id 1 must match the check in onContextItemSelected.
        Conversation conversation = conversationList.get(info.position);
        if (conversation instanceof NomalConversation) {
            menu.add(0, 1, 0, getString(R.string.conversation_del));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The list can shrink between opening the menu and picking an item, so the stored position
        // is checked against the current size.
        if (conversationList.size() > menuInfo.position) {
            NomalConversation conversation = (NomalConversation) conversationList.get(menuInfo.position);
            if (item.getItemId() == 1 && conversation != null) {
                if (presenter.delConversation(conversation.getType(), conversation.getIdentify())) {
                    conversationList.remove(conversation);
                    refresh();
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    private int getTotalUnreadNum() {
        int unread = 0;
        for (Conversation conversation : conversationList) {
            // The cast narrows each partial sum to int.
            unread = (int) (unread + conversation.getUnreadNum());
        }
        return unread;
    }


}
