/*
 * Shows a full-screen confirmation for sending one gift to another member, and asks RemoteService
 * to give it when the user confirms. The constructor does all the work: it fills in the member's
 * avatar and nickname and the gift's name and price, wires the buttons, then builds an inner
 * PopupWindow and shows it at once. Creating an instance is therefore enough to display it. A
 * successful call is followed by a custom chat message describing the gift and by the optional
 * GiftListener; an error reported as "50" opens a RechargeDialog instead.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import ccc.ooo.cn.yiyapp.R.id;
import ccc.ooo.cn.yiyapp.entity.GiftBean;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.GiftListener;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.dialog.RechargeDialog;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.MessageFormat;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.json.JSONObject;

public class SeekGiftPopup extends PopupWindow {
    /**
     * Inflated popup_seek_gift layout; it is both the content of mPopupWindow and the anchor
     * passed to showAtLocation.
     */
    private View view;
    /**
     * The window that is actually shown. It is assigned near the end of the constructor, and the
     * click handlers read it only when tapped, after it has been assigned and shown.
     */
    private PopupWindow mPopupWindow;

    /**
     * memberBean is the member the gift goes to and the source of the avatar and nickname shown;
     * listener may be null.
     */
    public SeekGiftPopup(Context context, MemberBean memberBean, GiftBean giftBean,GiftListener listener) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_seek_gift, null);
        // This handler does nothing, so a tap on this view does not close the popup, unlike the
        // address and age pickers, where the same view dismisses.
        RelativeLayout pop_opt = (RelativeLayout)view.findViewById(R.id.popup_untouch_rl);
        pop_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swallows taps on the content area
            }
        });
        TextView bt_cancel = (TextView)view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        Button bt_sure = (Button)view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the member and gift ids with an empty third argument. The popup stays open
                // until a callback arrives and is dismissed only from onResult, so after an error
                // the user can retry or cancel.
                RemoteService.getInstance().giveGift(memberBean.getMember_id(),
                        giftBean.getGift_id(), "", new HttpDataCallback() {
                            @Override
                            public void onError(String msg) {
                                // Only the message "50" is handled. It opens a RechargeDialog of
                                // type ERROR_BEFORE_CALL with the configured type_23 prompt text;
                                // any other message is ignored here.
                                if(msg.equalsIgnoreCase("50")){
                                    new RechargeDialog(context,
                                            RechargeDialog.Type.ERROR_BEFORE_CALL,
                                            AppContext.getConfig().getPrompt_list().getType_23().getContent()
                                            ,new DialogCallBack(){

                                        @Override
                                        public void onCallBack() {
                                            // Confirming the dialog posts a StartBrotherEvent on
                                            // the main activity's scoped event bus to open
                                            // ShareAppFragment.
                                            EventBusActivityScope.getDefault(MainActivity.getInstance())
                                                    .post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                                        }
                                    },null);
                                }
                            }

                            @Override
                            public void onResult(Result result) {
                                // The Result contents are not inspected; reaching onResult is
                                // treated as success. A JSONException from put lands in the catch,
                                // shows its message as a toast and skips both the chat message and
                                // the listener.
                                try {
                                    JSONObject sendmsg = new JSONObject();
                                    // Type "7" labels the custom message. Sender fields come from
                                    // the member held by AppContext and gift fields from giftBean;
                                    // key names are sent verbatim, so renaming any of them changes
                                    // the message format.
                                    sendmsg.put("type", "7");
                                    sendmsg.put("member_id", AppContext.getMemberBean().getMember_id());
                                    sendmsg.put("member_name", AppContext.getMemberBean().getMember_name());
                                    sendmsg.put("nikename", AppContext.getMemberBean().getNickname());
                                    sendmsg.put("avatar", AppContext.getMemberBean().getAvatar());

                                    sendmsg.put("gift_id", giftBean.getGift_id());
                                    sendmsg.put("gift_name", giftBean.getGift_name());
                                    sendmsg.put("gift_url", giftBean.getGift_img());
                                    sendmsg.put("special_img", giftBean.getSpecial_img());

                                    // The message goes to the same member the gift was given to,
                                    // with an empty third argument; the listener runs only after
                                    // this call returns without throwing.
                                    AppContext.getInstance().sendCustomMsg(memberBean,sendmsg,"");
                                    if(listener!=null) listener.onResult(giftBean.getGift_id(),giftBean.getGift_img(),giftBean.getSpecial_img());
                                } catch (Exception e) {
                                    ToastUtils.showShort(e.getMessage());
                                    e.printStackTrace();
                                }
                                // Runs after both the success path and the caught exception, so
                                // the popup closes whenever onResult is reached.
                                mPopupWindow.dismiss();
                            }
                        });
            }
        });
        ImageView img_head = (ImageView)view.findViewById(R.id.img_head);
        // Loads the member's avatar cropped to a circle.
        Glide.with(context)
                .load(memberBean.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(img_head);
        TextView tv_contact = (TextView)view.findViewById(R.id.tv_contact);
        // Header line with the member's nickname; the two lines below show the gift name and its
        // price, each filled in through the MessageFormat placeholder {0}.
        tv_contact.setText(MessageFormat.format("来自{0}的消息",memberBean.getNickname()));
        TextView gift_name = (TextView)view.findViewById(R.id.gift_name);
        gift_name.setText(MessageFormat.format("赏赐她一个{0}增加感情",giftBean.getGift_name()));
        TextView gift_price = (TextView)view.findViewById(R.id.gift_price);
        gift_price.setText(MessageFormat.format("立即赏赐将扣除您{0}糖果",giftBean.getGift_price()));
        // Full-screen and focusable, so the popup takes input until it is dismissed.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // With clipping off, the full-screen window may extend past the normal screen bounds, for
        // example under the status bar.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A fully transparent background, so only the layout's own drawing is visible; PopupWindow
        // also relies on having a background drawable to react to outside touches on older
        // platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Shown straight from the constructor, centered, with no offset.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
