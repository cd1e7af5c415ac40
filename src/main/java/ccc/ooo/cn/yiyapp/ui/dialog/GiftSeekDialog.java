/*
 * Shows a full-width bottom dialog in which the user picks one gift and asks another member to
 * give it. The constructor loads the gift list once, cuts it into pages of eight and hands them to
 * a ConvenientBanner, and each page shows a four-column grid. Taps in the grid arrive as
 * GiftSelectedEvent on the activity-scoped EventBus, and they set last_group and last_position.
 * show registers for these events and dismissal unregisters. The send button reads those two
 * indexes and asks the server whether asking is allowed. If it is, it sends a type 17 custom
 * message to give_member and reports the gift to the listener.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Activity;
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
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.GiftListener;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftSeekDialog {
    Dialog mDialog;
    private Button bt_send;
    Context context;
    private ConvenientBanner convenientBanner;
    private ArrayList<GiftBean> giftBeans;
    /**
     * Pages of gifts, each at most eight long, in the order the banner shows them; the banner's
     * current page index is used directly as the index into this list.
     */
    private ArrayList<ArrayList<GiftBean>> giftBeanArrayList;
    /**
     * Page and in-page index of the selected gift; -1 means nothing has been picked yet, and the
     * send button checks last_group for that.
     */
    private int last_group = -1;
    private int last_position = -1;
    private final TextView tv_syscoin;
    /**
     * Member who receives the ask message; the second show overload replaces it.
     */
    private MemberBean give_member;
    /**
     * Set on each show and called only after the server allows the ask and the message has been
     * attempted.
     */
    private GiftListener listener;

    public GiftSeekDialog(Context context, MemberBean give_member, String gift_id) {
        this.context = context;
        this.give_member = give_member;
        mDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_giving, null);
        mDialog.setContentView(contentView);

        // Each show registers this object on the event bus, so dismissal is where it is taken off
        // again.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                unregister();
            }
        });

        convenientBanner = (ConvenientBanner) contentView.findViewById(R.id.convenientBanner);
        RemoteService.getInstance().getManGiftList(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                giftBeanArrayList = new ArrayList<>();
                giftBeans = (ArrayList<GiftBean>) result.getDatas();
                ArrayList<GiftBean> giftBeans2 = new ArrayList<>();
                // Splits the flat list into pages of eight: a new page starts at every index that
                // is a nonzero multiple of eight, and the open page is added when the last index
                // is reached. With 10 gifts, indexes 0 to 7 fill page one, index 8 closes it and
                // opens page two, and index 9 is last, giving pages of 8 and 2. An empty list
                // yields no pages.
                for (int i = 0; i < giftBeans.size(); i++) {
                    if (i % 8 == 0 && i != 0) {
                        giftBeanArrayList.add(giftBeans2);
                        giftBeans2 = new ArrayList<>();
                        giftBeans2.add(giftBeans.get(i));
                        if (i == giftBeans.size() - 1) {
                            giftBeanArrayList.add(giftBeans2);
                        }
                    } else {
                        giftBeans2.add(giftBeans.get(i));
                        if (i == giftBeans.size() - 1) {
                            giftBeanArrayList.add(giftBeans2);
                        }
                    }
                }
                // Each page is bound through LocalImageHolderView using the item_recycler layout,
                // and the two drawables mark the unfocused and focused page dots.
                convenientBanner.setPages(
                        new CBViewHolderCreator() {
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
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShort(msg);
            }
        });


        bt_send = (Button) contentView.findViewById(R.id.bt_send);
        bt_send.setText("求赏");
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No gift has been selected since the dialog was built.
                if (last_group < 0) {
                    ToastUtils.showShort(R.string.qxxzlw);
                    return;
                }
                // Resolved before the request, so the callback keeps this gift even if the
                // selection fields change afterwards.
                final GiftBean giftBean = giftBeanArrayList.get(last_group).get(last_position);
                // The message is only sent from onResult. On error nothing is sent and the error
                // message is shown.
                RemoteService.getInstance().isCanAskForGift(new HttpDataCallback() {
                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onResult(Result result) {

                        try {
                            // The payload carries the asker's own id, names and avatar from
                            // AppContext plus the chosen gift's id, name, image, special image and
                            // price, with a type field of 17.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "17");
                            jsonObject.put("member_id", AppContext.getMemberBean().getMember_id());
                            jsonObject.put("member_name", AppContext.getMemberBean().getMember_name());
                            jsonObject.put("nikename", AppContext.getMemberBean().getNickname());
                            jsonObject.put("avatar", AppContext.getMemberBean().getAvatar());
                            jsonObject.put("gift_id", giftBean.getGift_id());
                            jsonObject.put("gift_name", giftBean.getGift_name());
                            jsonObject.put("gift_url", giftBean.getGift_img());
                            jsonObject.put("special_img", giftBean.getSpecial_img());
                            jsonObject.put("gift_price", giftBean.getGift_price());
                            AppContext.getInstance().sendCustomMsg(give_member, jsonObject, "");
                        } catch (JSONException e) {
                            ToastUtils.showShort(e.getMessage());
                            e.printStackTrace();
                        }
                        // This runs after the try block, so the listener is told about the gift
                        // even when building the JSON failed.
                        if (listener != null)
                            listener.onResult(giftBean.getGift_id(), giftBean.getGift_img(), giftBean.getSpecial_img());
                    }
                });
                // Runs right after the request is issued, not when it answers, so the dialog is
                // already closed and unregistered when the callback fires; the callback uses only
                // the captured gift and the fields.
                mDialog.dismiss();
            }
        });
        ((RelativeLayout) contentView.findViewById(R.id.bt_syscoin)).setVisibility(View.GONE);
        tv_syscoin = (TextView) contentView.findViewById(R.id.tv_syscoin);

        // 这里修改弹出框的宽
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the content to the full screen width so the bottom dialog spans edge to edge.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * Registers for selection events, shows the cached balance at once, then refreshes it from the
     * server; each call is meant to be paired with a dismissal, which unregisters.
     */
    public void show(GiftListener listener) {
        this.listener = listener;
        EventBusActivityScope.getDefault(MainActivity.getInstance()).register(this);
        tv_syscoin.setText(AppContext.getMemberBean().getBalance());
        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onError(String msg) {
                // context is cast to Activity here, so it must be one; while it is finishing the
                // error falls back to a toast.
                if (context != null && !((Activity) context).isFinishing())
                    DlgMgr.showMsg(context, msg);
                else ToastUtils.showLong(msg);
            }

            @Override
            public void onResult(Result result) {
                // The fetched member info gets id, token and sig copied from the cached member
                // before replacing it, so those values are kept whatever the server returned.
                MemberBean memberBean = ((MyInfo) result.getDatas()).getMember_info();
                memberBean.setMember_id(AppContext.getMemberBean().getMember_id());
                memberBean.setToken(AppContext.getMemberBean().getToken());
                memberBean.setSig(AppContext.getMemberBean().getSig());
                AppContext.setMemberBean(memberBean);
                tv_syscoin.setText(AppContext.getMemberBean().getBalance());
            }
        });
        mDialog.show();
    }

    /**
     * Same as show(listener), but first changes the member the ask message goes to.
     */
    public void show(GiftListener listener, MemberBean give_member) {
        this.listener = listener;
        EventBusActivityScope.getDefault(MainActivity.getInstance()).register(this);
        this.give_member = give_member;
        tv_syscoin.setText(AppContext.getMemberBean().getBalance());
        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onError(String msg) {
                if (context != null && !((Activity) context).isFinishing())
                    DlgMgr.showMsg(context, msg);
                else ToastUtils.showLong(msg);
            }

            @Override
            public void onResult(Result result) {
                MemberBean memberBean = ((MyInfo) result.getDatas()).getMember_info();
                memberBean.setMember_id(AppContext.getMemberBean().getMember_id());
                memberBean.setToken(AppContext.getMemberBean().getToken());
                memberBean.setSig(AppContext.getMemberBean().getSig());
                AppContext.setMemberBean(memberBean);
                tv_syscoin.setText(AppContext.getMemberBean().getBalance());
            }
        });
        mDialog.show();
    }

    @Subscribe
    public void onGiftSelectedEvent(GiftSelectedEvent event) {
        // Clears the flag on the previous pick so only one gift is marked as selected.
        if (last_group >= 0 && last_position >= 0)
            giftBeanArrayList.get(last_group).get(last_position).is_select = false;

        // Selection is stored as the page the banner shows now plus the grid position from the
        // event; for example, position 2 on the second page selects the eleventh gift (8 + 2 =
        // index 10).
        last_group = convenientBanner.getCurrentItem();
        last_position = event.position;
        giftBeanArrayList.get(convenientBanner.getCurrentItem()).get(event.position).is_select = true;
        convenientBanner.notifyDataSetChanged();


        // Sets the page just viewed as the banner's start position after the data refresh above.
        convenientBanner.setFirstItemPos(convenientBanner.getCurrentItem());
        // Recolours the send button once any gift has been picked; nothing in this class sets it
        // back.
        bt_send.setBackgroundColor(context.getResources().getColor(R.color.colorBlueViolet));
    }

    /**
     * Banner page holder; each page is given one list of up to eight gifts.
     */
    public class LocalImageHolderView extends Holder<ArrayList<GiftBean>> {
        private RecyclerView recyclerview;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            recyclerview = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        }

        @Override
        public void updateUI(ArrayList<GiftBean> data) {
            // A new adapter is built on every bind; four columns put a full page of eight gifts in
            // two rows.
            GiftGivingItemAdapter giftGivingItemAdapter = new GiftGivingItemAdapter(context, data);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            recyclerview.setLayoutManager(gridLayoutManager);
            recyclerview.setAdapter(giftGivingItemAdapter);
        }
    }

    /**
     * Uses the event bus of MainActivity's scope, the same scope both show overloads register
     * with.
     */
    public void unregister() {
        EventBusActivityScope.getDefault(MainActivity.getInstance()).unregister(this);
    }

}
