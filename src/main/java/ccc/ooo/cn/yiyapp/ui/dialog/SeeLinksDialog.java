/*
 * Shows a bottom sheet for unlocking a member's WeChat, QQ or phone contact by spending a gift.
 * The title and icon depend on Type. When the give button is tapped, the stored balance is
 * compared with the gift price. If it is too low, a RechargeDialog opens; otherwise a contact-info
 * request is sent to the server. On success the caller's callback runs. An error code "50" from
 * the server also leads to the recharge dialog, whose secondary button posts an event that opens
 * ShareAppFragment.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.GiftBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

//查看链接提示弹窗
public class SeeLinksDialog {
    /**
     * Selects the icon, the title and the contact type code sent to the server.
     */
    public enum Type {
        WEXIN,
        QQ,
        TEL
    }

    Dialog mDialog;
    private ImageView img_type;
    private TextView tv_title;
    private ImageView img_gift;
    private RechargeDialog rechargeDialog;

    Context context;

    public SeeLinksDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds and shows a new dialog on every call and replaces mDialog, so dismiss calls target
     * the latest one.
     */
    public void show(Type type, String member_id, GiftBean giftBean, DialogCallBack oneDialogCallBack) {
        mDialog = new Dialog(context, R.style.BottomDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_see_links, null);
        mDialog.setContentView(rootView);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tv_gift_name = (TextView) rootView.findViewById(R.id.tv_gift_name);
        if (giftBean != null && giftBean.getGift_name() != null) {
            tv_gift_name.setText(giftBean.getGift_name());
        }
        img_gift = (ImageView) rootView.findViewById(R.id.img_gift);
        if (giftBean != null) {
            Glide.with(context).load(giftBean.getGift_img()).into(img_gift);
        }

        img_type = (ImageView) rootView.findViewById(R.id.img_type);

        RelativeLayout bt_close = (RelativeLayout) rootView.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(view -> {
            mDialog.dismiss();
        });
        Button bt_give = (Button) rootView.findViewById(R.id.bt_give);
        bt_give.setOnClickListener(view -> {
            // Empty price or balance strings count as 0.00. For example, balance "5" and price
            // "10" give 5 - 10 = -5 < 0, so the recharge dialog opens and no request is sent.
            double gift_price = StringUtils.isEmpty(giftBean.getGift_price()) ? 0.00 : Double.valueOf(giftBean.getGift_price());
            double balance = StringUtils.isEmpty(AppContext.getMemberBean().getBalance()) ? 0.00 : Double.valueOf(AppContext.getMemberBean().getBalance());
            if (balance-gift_price < 0) {
                mDialog.dismiss();
                rechargeDialog = new RechargeDialog(context, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_23().getContent(),new DialogCallBack() {
                    @Override
                    public void onCallBack() {
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));

                    }
                },null);
                return;
            }
            // TEL keeps "1", QQ sends "2" and WEXIN sends "3".
            String type1 = "1";
            if (type == Type.WEXIN) {
                type1 = "3";
            } else if (type == Type.QQ) {
                type1 = "2";
            }
            RemoteService.getInstance().getMemberContactInfo(member_id, type1, new HttpDataCallback() {
                @Override
                public void onResult(Result result) {
                    // Dismisses the dialog only after the server accepts, then runs
                    // oneDialogCallBack if one was given.
                    mDialog.dismiss();
                    if (oneDialogCallBack != null) {
                        oneDialogCallBack.onCallBack();
                    }
                }

                @Override
                public void onError(String errorCode) {
                    // Only error code "50" leads to the recharge dialog. Any other code leaves
                    // this dialog open with no message.
                    if (errorCode.equalsIgnoreCase("50")) {
                        mDialog.dismiss();
                        rechargeDialog = new RechargeDialog(context, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_23().getContent(),new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));

                            }
                        },null);
                    }

                }
            });


        });

        // TEL falls into the last branch, together with any other value.
        if (type == Type.WEXIN) {
            img_type.setBackgroundResource(R.mipmap.zhuye_jiewxtb);
            tv_title.setText(context.getString(R.string.jswxh));

        } else if (type == Type.QQ) {
            img_type.setBackgroundResource(R.mipmap.zhuye_jieqqtb);
            tv_title.setText(context.getString(R.string.jiesuoqqhao));

        } else {
            img_type.setBackgroundResource(R.mipmap.zhuye_jiedhtb);
            tv_title.setText(context.getString(R.string.jiesuodianhua));

        }


        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(layoutParams);

        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mDialog.show();
    }


}
