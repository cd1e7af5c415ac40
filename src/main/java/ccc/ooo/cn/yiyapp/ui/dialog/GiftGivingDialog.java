/*
 * Shows a bottom sheet for choosing a gift from a paged grid and sending it to a member. The
 * constructor loads the gift list, splits it into pages of eight and hands the pages to the
 * banner; each page is drawn as a four-column grid by `LocalImageHolderView`. A gift choice
 * arrives as a `GiftSelectedEvent` on the activity-scoped event bus. `show` registers for these
 * events and dismissing the dialog unregisters, so `show` must come before any selection. Send
 * checks the cached balance against the gift price, opening the recharge dialog when it is short.
 * Otherwise it calls `giveGift`, and on success sends a type "7" custom message, deducts the price
 * locally and notifies the listener.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.GiftGivingItemAdapter;
import ccc.ooo.cn.yiyapp.entity.GiftBean;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.MyInfo;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.event.GiftSelectedEvent;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.GiftListener;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftGivingDialog {
    private ArrayList<GiftBean> giftBeans;
    Dialog               mDialog;

    // 当前选中礼物的页码和位置，-1 表示未选中
    private int last_group    = -1;
    private int last_position = -1;

    /**
     * Set by `show`. It is called with the gift id and images after each successful send, and
     * skipped while null.
     */
    private GiftListener listener;
    private ConvenientBanner convenientBanner;
    private Button           bt_send;
    private RechargeDialog   rechargeDialog;
    /**
     * The member who receives the gift. The two-argument `show` replaces it, so one dialog can be
     * reused for another recipient.
     */
    private MemberBean       give_member;
    /**
     * Pages of at most eight gifts, indexed by banner page and then position in the page. It stays
     * null until `getGiftList` answers.
     */
    private ArrayList<ArrayList<GiftBean>> giftBeanArrayList;
    /**
     * Assigned near the end of the constructor, after the listeners that use it are built. Those
     * listeners read it only when they run later.
     */
    private final TextView tv_syscoin;
    Context context;

    public GiftGivingDialog(final Context context, MemberBean give_member,final String video_id) {

        this.context = context;
        this.give_member = give_member;
        mDialog = new Dialog(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_giving, null);
        mDialog.setContentView(view);

        // Every dismiss unregisters from the event bus. This includes the dismiss done just before
        // the recharge dialog opens, so `show` must register again.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unregister();
            }
        });
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        RemoteService.getInstance().getGiftList(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                // Starts a new page at every index that is a nonzero multiple of 8, and adds the
                // open page at the last index. For example, 17 gifts give pages of 8, 8 and 1, and
                // exactly 8 gifts give one page. An empty list gives no pages.
                giftBeanArrayList = new ArrayList<>();
                giftBeans = (ArrayList<GiftBean>) result.getDatas();

                ArrayList<GiftBean> giftBeens = new ArrayList<>();
                for(int i=0;i<giftBeans.size();i++){
                    if(i%8==0&&i!=0){
                        giftBeanArrayList.add(giftBeens);
                        giftBeens = new ArrayList<>();
                        giftBeens.add(giftBeans.get(i));
                        if(i==giftBeans.size()-1){
                            giftBeanArrayList.add(giftBeens);
                        }
                    }else {
                        giftBeens.add(giftBeans.get(i));
                        if(i==giftBeans.size()-1){
                            giftBeanArrayList.add(giftBeens);
                        }
                    }
                }


                // Each banner page inflates `item_recycler` and binds its gift sublist through
                // `LocalImageHolderView`. Two indicator drawables mark the current page, centred
                // horizontally.
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public LocalImageHolderView createHolder(View itemView) {
                        return new LocalImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_recycler;
                    }
                }, giftBeanArrayList)
                        .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        //设置指示器的方向
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            }

            // A failed gift list load leaves the banner empty and `giftBeanArrayList` null.
            @Override
            public void onError(String s) {

            }
        });
        //确定
       bt_send = (Button) view.findViewById(R.id.bt_send);
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `last_group` stays -1 until a `GiftSelectedEvent` has been handled, so sending
                // needs a selection first.
                if(last_group<0){
                    ToastUtils.showShort(R.string.qxxzlw);
                    return;
                }


                final GiftBean giftBean = giftBeanArrayList.get(last_group).get(last_position);
                double gift_price = 0;
                if(!StringUtils.isEmpty(giftBean.getGift_price())){
                    gift_price = Double.valueOf(giftBean.getGift_price());
                }
                double balance = 0;
                if(!StringUtils.isEmpty(AppContext.getMemberBean().getBalance())){
                    balance = Double.valueOf(AppContext.getMemberBean().getBalance());

                }

                // Missing price or balance counts as 0. Example: balance 50 and price 66 give -16,
                // so this dialog closes and the recharge dialog opens in its place.
                double remaining = balance - gift_price;
                if(remaining<0) {
                    //余额不足弹框
                    mDialog.dismiss();
                    rechargeDialog = new RechargeDialog(context, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_23().getContent(), new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            // Confirming the recharge prompt posts an event that opens
                            // `ShareAppFragment`.
                            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                        }
                    }, null);
                    return;
                }
                String gift_id = giftBeanArrayList.get(last_group).get(last_position).getGift_id();
                RemoteService.getInstance().giveGift(GiftGivingDialog.this.give_member.getMember_id(), gift_id, video_id, new HttpDataCallback() {
                    @Override
                    public void onResult(Result result) {
                        try {
                            // The payload carries type "7", the sender's id, names and avatar, and
                            // the gift's id, name and images. It goes to the recipient through
                            // `sendCustomMsg`. A JSON error only shows a toast; the balance update
                            // below still runs.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "7");
                            jsonObject.put("member_id", AppContext.getMemberBean().getMember_id());
                            jsonObject.put("member_name", AppContext.getMemberBean().getMember_name());
                            jsonObject.put("nikename", AppContext.getMemberBean().getNickname());
                            jsonObject.put("avatar", AppContext.getMemberBean().getAvatar());
                            jsonObject.put("gift_id", giftBean.getGift_id());
                            jsonObject.put("gift_name", giftBean.getGift_name());
                            jsonObject.put("gift_url", giftBean.getGift_img());
                            jsonObject.put("special_img", giftBean.getSpecial_img());
                            AppContext.getInstance().sendCustomMsg(GiftGivingDialog.this.give_member,jsonObject, "");
                        } catch (JSONException e) {
                            ToastUtils.showShort(e.getMessage());
                            e.printStackTrace();
                        }
                        // The price is read again and the balance taken from the member bean as it
                        // is when the response arrives. That bean may have been replaced by the
                        // refresh in `show`.
                        double gift_price = 0;
                        if(!StringUtils.isEmpty(giftBean.getGift_price())){
                            gift_price = Double.valueOf(giftBean.getGift_price());
                        }
                        double balance = 0;
                        if(!StringUtils.isEmpty(AppContext.getMemberBean().getBalance())){
                            balance = Double.valueOf(AppContext.getMemberBean().getBalance());

                        }

                        balance = balance - gift_price;
                        if(balance<0){
                            balance = 0;
                        }
                        // The deduction is clamped at 0 and stored back as a string. The label
                        // then shows the stored value.
                        AppContext.getMemberBean().setBalance(MyUtils.formatSave2zero(balance));

                        tv_syscoin.setText(AppContext.getMemberBean().getBalance());
                        if (listener != null) {
                            listener.onResult(giftBean.getGift_id(), giftBean.getGift_img(), giftBean.getSpecial_img());
                        }
                    }
                    @Override
                    public void onError(String code) {
                        // Server code "50" takes the same recharge path as the local check. Other
                        // codes are ignored without any message.
                        if(code.equalsIgnoreCase("50")){
                            //余额不足弹框
                            mDialog.dismiss();
                            rechargeDialog = new RechargeDialog(context, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_23().getContent(), new DialogCallBack() {
                                @Override
                                public void onCallBack() {
                                    EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                                }
                            }, null);
                        }
                    }
                });
            }
        });

        //金币
        RelativeLayout bt_syscoin = (RelativeLayout) view.findViewById(R.id.bt_syscoin);
        bt_syscoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_syscoin = (TextView) view.findViewById(R.id.tv_syscoin);

        // Stretches the content to the full screen width and pins the window to the bottom edge.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * Registration is wrapped because EventBus throws when a subscriber is already registered, so
     * calling `show` twice without a dismiss is tolerated. The balance label first shows the
     * cached value and is then refreshed from the server.
     */
    public void show(GiftListener listener) {
        this.listener = listener;
        try {
            EventBusActivityScope.getDefault(MainActivity.getInstance()).register(this);
        } catch (Exception e) {
        }
        tv_syscoin.setText(AppContext.getMemberBean().getBalance());

        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                // The fresh member bean comes without id, token and sig, so these are copied from
                // the current bean before it replaces the global one.
                MyInfo memberInfo = (MyInfo) result.getDatas();
                MemberBean memberBean = memberInfo.getMember_info();
                memberBean.setMember_id(AppContext.getMemberBean().getMember_id());
                memberBean.setToken(AppContext.getMemberBean().getToken());
                memberBean.setSig(AppContext.getMemberBean().getSig());
                AppContext.setMemberBean(memberBean);
                tv_syscoin.setText(AppContext.getMemberBean().getBalance());
            }

            @Override
            public void onError(String s) {

            }
        });

        mDialog.show();
    }

    /**
     * Works the same as `show(GiftListener)`, but also switches the gift recipient before showing.
     */
    public void show(GiftListener listener,MemberBean give_member) {
        this.listener = listener;
        try {
            EventBusActivityScope.getDefault(MainActivity.getInstance()).register(this);
        } catch (Exception e) {
        }
        this.give_member = give_member;
        tv_syscoin.setText(AppContext.getMemberBean().getBalance());

        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                MyInfo memberInfo = (MyInfo) result.getDatas();
                MemberBean memberBean = memberInfo.getMember_info();
                memberBean.setMember_id(AppContext.getMemberBean().getMember_id());
                memberBean.setToken(AppContext.getMemberBean().getToken());
                memberBean.setSig(AppContext.getMemberBean().getSig());
                AppContext.setMemberBean(memberBean);
                tv_syscoin.setText(AppContext.getMemberBean().getBalance());
            }

            @Override
            public void onError(String s) {

            }
        });

        mDialog.show();
    }



    /**
     * Binds one page of gifts to the `RecyclerView` in `item_recycler`.
     */
    public class LocalImageHolderView extends Holder<ArrayList<GiftBean>> {
        private RecyclerView recyclerview;

        public LocalImageHolderView(View itemView) {
            super(itemView);

        }

        @Override
        protected void initView(View itemView) {
            recyclerview = (RecyclerView)itemView.findViewById(R.id.recyclerview);
        }

        @Override
        public void updateUI(ArrayList<GiftBean> data) {
            // A new adapter and a four-column grid are built on every bind, so a full page of
            // eight gifts fills two rows.
            GiftGivingItemAdapter giftGivingItemAdapter = new GiftGivingItemAdapter(context,data);
            GridLayoutManager gridlayoutmanager = new GridLayoutManager(context, 4);
            recyclerview.setLayoutManager(gridlayoutmanager);
            recyclerview.setAdapter(giftGivingItemAdapter);
        }
    }

    @Subscribe
    public void onGiftSelectedEvent(GiftSelectedEvent event) {
        // Clears the previous gift's flag so that only one gift is marked.
        if (last_group >= 0 && last_position >= 0) {
            giftBeanArrayList.get(last_group).get(last_position).is_select = false;
        }
        // The page comes from the banner's current item and the slot comes from `event.position`.
        // Both are later used by send to look up the gift.
        last_group = convenientBanner.getCurrentItem();
        last_position = event.position;

        giftBeanArrayList.get(convenientBanner.getCurrentItem()).get(event.position).is_select = true;
        // Redraws the pages so the flags show. `setFirstItemPos` keeps the banner on the page the
        // user was viewing.
        convenientBanner.notifyDataSetChanged();
        convenientBanner.setFirstItemPos(convenientBanner.getCurrentItem());
        bt_send.setBackgroundColor(context.getResources().getColor(R.color.colorBlueViolet));
    }

    /**
     * Called from the dismiss listener, pairing with the register call in each `show`.
     */
    public void unregister (){
        EventBusActivityScope.getDefault(MainActivity.getInstance()).unregister(GiftGivingDialog.this);
    }


}
