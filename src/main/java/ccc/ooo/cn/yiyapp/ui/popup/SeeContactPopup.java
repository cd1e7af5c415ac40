/*
 * Shows a full-screen popup that offers to unlock a member's phone, WeChat or QQ contact, chosen
 * by contact_type ("tel", "wx" or "qq"), and closes it after ten seconds. The constructor picks
 * the background, type name and gift for that type, fills in the header, price text and countdown,
 * then builds and shows mPopupWindow. On confirm, the popup opens CopyContactPopup at once if the
 * contact is already unlocked. Otherwise it checks the local balance against the gift price and
 * asks RemoteService to unlock the contact. Every dismissal cancels the countdown.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.GiftBean;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.dialog.RechargeDialog;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.MessageFormat;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

public class SeeContactPopup extends PopupWindow {

    /**
     * Kept as a field so the countdown can update it on each tick.
     */
    private TextView time_tv;
    /**
     * Display name for the contact type. It is set in the constructor's switch and reused by the
     * countdown text, and stays null if contact_type matches no case.
     */
    private String typeName;
    private View view;
    private PopupWindow mPopupWindow;
    /**
     * Gift whose price is checked against the balance before unlocking. It is picked per contact
     * type, and the confirm handler stops while it is null.
     */
    private GiftBean giftBean;
    /**
     * Cancelled and nulled on dismissal, so each dismissal cancels it at most once.
     */
    private CountDownTimer countDownTimer;

    /**
     * The price argument is only displayed; the balance check uses the gift's own price.
     */
    public SeeContactPopup(Context context, MemberBean memberBean, String contact_type, String price) {

        view = LayoutInflater.from(context).inflate(R.layout.popup_see_contact, null);

        RelativeLayout button = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();

            }
        });

        Button bt_sure = view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A "1" in the matching show flag means the contact is already unlocked. In that
                // case CopyContactPopup opens directly, with no balance check or server request.
                // The codes passed are tel 1, qq 2 and wx 3, the same as the server type below.
                if (contact_type.equals("wx") && memberBean.getWechat_show().equals("1")) {

                    mPopupWindow.dismiss();
                    new CopyContactPopup(context, R.mipmap.zhuye_jiewx_tc, memberBean.getMember_id(), "3", memberBean.getAvatar());
                    return;
                }

                if (contact_type.equals("qq") && memberBean.getQq_show().equals("1")) {

                    mPopupWindow.dismiss();
                    new CopyContactPopup(context, R.mipmap.zhuye_jieqq_tc, memberBean.getMember_id(), "2", memberBean.getAvatar());
                    return;
                }

                if (contact_type.equals("tel") && memberBean.getTel_show().equals("1")) {

                    mPopupWindow.dismiss();
                    new CopyContactPopup(context, R.mipmap.zhuye_jiedh_tc, memberBean.getMember_id(), "1", memberBean.getAvatar());
                    return;

                }

                // An unknown contact_type leaves giftBean null; a confirm click then does nothing
                // and the popup stays open.
                if (giftBean==null){

                    return;
                }

                // This local price shadows the constructor argument. An empty gift price or
                // balance counts as 0.
                double price = 0;
                if (!StringUtils.isEmpty(giftBean.getGift_price())) {

                    price = Double.valueOf(giftBean.getGift_price());

                }

                double balance = 0;
                if (!StringUtils.isEmpty(AppContext.getMemberBean().getBalance())) {

                    balance = Double.valueOf(AppContext.getMemberBean().getBalance());

                }

                // Example: a gift price of 20 and a balance of 15 give -5, so the popup closes and
                // the recharge dialog appears. The dialog's callback posts an event that starts
                // ShareAppFragment. Equal values pass the check.
                if (balance - price < 0) {

                    mPopupWindow.dismiss();
                    new RechargeDialog(context, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_23().getContent(), new DialogCallBack() {
                        @Override
                        public void onCallBack() {

                            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));

                        }
                    }, null);

                    return;
                }

                // Maps the type to the server code, ignoring case: wx gives 3, qq gives 2, and
                // anything else gives 1.
                String type = "1";
                if (contact_type.equalsIgnoreCase("wx")) {

                    type = "3";

                }else if (contact_type.equalsIgnoreCase("qq")){

                    type = "2";

                }

                RemoteService.getInstance().getMemberContactInfo(memberBean.getMember_id(), type, new HttpDataCallback() {
                    @Override
                    public void onError(String errMsg) {
                        // Error "50" shows the same recharge dialog as the local balance check.
                        // Other errors are shown as a toast.
                        if (errMsg.equalsIgnoreCase("50")) {

                            new RechargeDialog(context, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_23().getContent(), new DialogCallBack() {
                                @Override
                                public void onCallBack() {

                                    EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));

                                }
                            }, null);

                        } else {

                            ToastUtils.showShort(errMsg);

                        }

                    }

                    @Override
                    public void onResult(Result result) {

                        try {
                            switch (contact_type) {

                                case "tel":

                                    // Setting the flag on this MemberBean means a later confirm
                                    // for the same member skips the server and opens
                                    // CopyContactPopup directly.
                                    memberBean.setTel_show("1");
                                    new CopyContactPopup(context, R.mipmap.zhuye_jiedh_tc, memberBean.getMember_id(), "1", memberBean.getAvatar());

                                    break;

                                case "wx":

                                    memberBean.setWechat_show("1");
                                    new CopyContactPopup(context, R.mipmap.zhuye_jiewx_tc, memberBean.getMember_id(), "3", memberBean.getAvatar());

                                    break;

                                case "qq":

                                    memberBean.setQq_show("1");
                                    new CopyContactPopup(context, R.mipmap.zhuye_jieqq_tc, memberBean.getMember_id(), "2", memberBean.getAvatar());

                                    break;

                            }

                        } catch (Exception e) {

                            // Any exception while showing the unlocked contact becomes a toast and
                            // a logged stack trace.
                            ToastUtils.showShort(e.getMessage());

                            e.printStackTrace();
                        }

                    }
                });

                // The popup closes as soon as the request is sent. The callbacks above use context
                // and memberBean, not this popup.
                mPopupWindow.dismiss();

            }
        });

        RelativeLayout bg_tips = view.findViewById(R.id.bg_tips);

        ImageView img_head = (ImageView) view.findViewById(R.id.img_head);

        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context).load(memberBean.getAvatar()).apply(options).into(img_head);

        TextView tv_contact = (TextView) view.findViewById(R.id.tv_contact);
        tv_contact.setText(MessageFormat.format("来自{0}的消息",memberBean.getNickname()));

        TextView title_tv = view.findViewById(R.id.title_tv);
        time_tv = view.findViewById(R.id.time_tv);
        TextView price_tv = view.findViewById(R.id.price_tv);

        switch (contact_type) {

            case "tel":

                bg_tips.setBackgroundResource(R.mipmap.lxfs_dianhua);
                typeName = "手机";
                giftBean = memberBean.getTel_gift();

                break;

            case "wx":

                bg_tips.setBackgroundResource(R.mipmap.lxfs_weixin);
                typeName = "微信";
                giftBean = memberBean.getWechat_gift();

                break;

            case "qq":

                bg_tips.setBackgroundResource(R.mipmap.lxfs_qq);
                typeName = "QQ";
                giftBean = memberBean.getQq_gift();

                break;

        }

        title_tv.setText(MessageFormat.format(context.getString(R.string.ttgnswdwxhnkyzslwck),typeName));
        // The initial text shows 10 seconds, matching the timer's 10000 ms total.
        time_tv.setText(MessageFormat.format("还有{0}秒自动销毁{1}号",10,typeName));
        price_tv.setText(MessageFormat.format("需消耗{0}糖果解锁",price));

        countDownTimer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division gives whole seconds; for example, 9400 ms left shows 9.
                time_tv.setText(MessageFormat.format("还有{0}秒自动销毁{1}号",(int) (millisUntilFinished / 1000),typeName));

            }

            @Override
            public void onFinish() {

                // The timeout closes the popup, which also runs the dismiss listener below.
                mPopupWindow.dismiss();

            }
        };
        // The timer starts before mPopupWindow is created; onFinish fires only ten seconds later,
        // when the window exists.
        countDownTimer.start();


        //View当前PopupWindow的宽和高
        mPopupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        //设置可以触摸弹出框以外的区域
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置PopupWindow关闭监听
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                // Cancelling here stops the ticks when a button closes the popup early, and the
                // null check covers a repeated dismissal.
                if (countDownTimer!=null){

                    countDownTimer.cancel();
                    countDownTimer = null;

                }

            }
        });
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

}
