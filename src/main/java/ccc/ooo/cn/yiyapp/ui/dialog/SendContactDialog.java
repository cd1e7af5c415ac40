/*
 * Shows a full-width bottom sheet that lets the signed-in member send one of their own contact
 * details (WeChat, QQ or phone) to another member as a custom chat message. The constructor builds
 * the whole view and wires every handler, and show() only displays it. Each of the three rows is
 * hidden when the signed-in member's base info has an empty value for that channel. Otherwise its
 * button assembles a JSON payload from the signed-in member held by AppContext and hands it, with
 * the target member, to AppContext's sendCustomMsg.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MemberBean;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendContactDialog {

    private Dialog mDialog;
    /**
     * Recipient of the message; the payload's sender fields all come from
     * AppContext.getMemberBean(), not from this object.
     */
    private MemberBean member;

    public SendContactDialog(Context context, MemberBean member) {
        this.member = member;
        mDialog = new Dialog(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_contact, null);
        mDialog.setContentView(view);
        ((RelativeLayout) view.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        ImageView send_wx = view.findViewById(R.id.bt_send_wx);
        // Row visibility is decided once, here, from the values at construction time. The payload
        // is read again when the button is clicked, so it reflects any later change to the member
        // data.
        if (StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getWechat())) {
            view.findViewById(R.id.rl_send_wx).setVisibility(View.GONE);
        } else {
            send_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject object = new JSONObject();
                        // Every option sends the same type "18" and the same sender fields. Only
                        // contact_type ("wx", "qq" or "tel"), contact_info and contact_price
                        // differ, and the price comes from the gift object matching the chosen
                        // channel.
                        object.put("type", "18");
                        object.put("member_id", AppContext.getMemberBean().getMember_id());
                        object.put("member_name", AppContext.getMemberBean().getMember_name());
                        object.put("nikename", AppContext.getMemberBean().getNickname());
                        object.put("avatar", AppContext.getMemberBean().getAvatar());
                        object.put("contact_type", "wx");
                        object.put("contact_info", AppContext.getMemberBean().getBase_info().getWechat());
                        object.put("contact_price", AppContext.getMemberBean().getWechat_gift().getGift_price());

                        // The dialog is dismissed only after sendCustomMsg returns. If building
                        // the JSON throws, the toast shows the error text and the dialog stays
                        // open.
                        AppContext.getInstance().sendCustomMsg(member, object, "");

                        mDialog.dismiss();
                    } catch (JSONException e) {
                        ToastUtils.showShort(e.getMessage());
                        e.printStackTrace();

                    }
                }
            });
        }

        ImageView send_qq = view.findViewById(R.id.bt_send_qq);
        if (StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getQq())) {
            view.findViewById(R.id.rl_send_qq).setVisibility(View.GONE);
        } else {
            send_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", "18");
                        object.put("member_id", AppContext.getMemberBean().getMember_id());
                        object.put("member_name", AppContext.getMemberBean().getMember_name());
                        object.put("nikename", AppContext.getMemberBean().getNickname());
                        object.put("avatar", AppContext.getMemberBean().getAvatar());
                        object.put("contact_type", "qq");
                        object.put("contact_info", AppContext.getMemberBean().getBase_info().getQq());
                        // Same payload shape as the WeChat option, with QQ values; a change to the
                        // message format has to be repeated in all three handlers.
                        object.put("contact_price", AppContext.getMemberBean().getQq_gift().getGift_price());

                        AppContext.getInstance().sendCustomMsg(member, object, "");

                        mDialog.dismiss();
                    } catch (JSONException e) {
                        ToastUtils.showShort(e.getMessage());
                        e.printStackTrace();

                    }
                }
            });
        }

        ImageView send_tel = view.findViewById(R.id.bt_send_tel);
        if (StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getTel())) {
            view.findViewById(R.id.rl_send_tel).setVisibility(View.GONE);
        } else {
            send_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", "18");
                        object.put("member_id", AppContext.getMemberBean().getMember_id());
                        object.put("member_name", AppContext.getMemberBean().getMember_name());
                        object.put("nikename", AppContext.getMemberBean().getNickname());
                        object.put("avatar", AppContext.getMemberBean().getAvatar());
                        object.put("contact_type", "tel");
                        object.put("contact_info", AppContext.getMemberBean().getBase_info().getTel());
                        // Phone variant: contact_type "tel" with the phone number and the price of
                        // the phone gift.
                        object.put("contact_price", AppContext.getMemberBean().getTel_gift().getGift_price());

                        AppContext.getInstance().sendCustomMsg(member, object, "");

                        mDialog.dismiss();
                    } catch (JSONException e) {
                        ToastUtils.showShort(e.getMessage());
                        e.printStackTrace();

                    }
                }
            });
        }

        // setContentView has already attached the view, which gives it layout params to modify.
        // Its width is forced to the full screen width in pixels (e.g. 1080 on a 1080-pixel-wide
        // display) before the window is anchored to the bottom edge.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置弹出动画
        mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * Can be called again after a dismissal; the same Dialog and its handlers are reused.
     */
    public void show() {
        mDialog.show();

    }
}
