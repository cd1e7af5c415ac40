/*
 * Shows a full-screen popup offering up to three ways to contact a member: WeChat, QQ and phone. A
 * channel appears only when the member has that contact value and a gift for it. Tapping a channel
 * closes this popup. If that channel's show flag is "1", a CopyContactPopup opens straight away;
 * otherwise a SeeLinksDialog opens with the channel's gift, and its callback opens the
 * CopyContactPopup. All of this runs in the constructor, which also displays the window, so
 * creating an instance is enough to show it.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.ui.dialog.SeeLinksDialog;

import com.blankj.utilcode.util.StringUtils;

public class SelectContactPopup extends PopupWindow {

    private View view;
    /**
     * The window that is actually displayed; the class's own PopupWindow base is never shown. The
     * click listeners read this field only when tapped, which is after the constructor has
     * assigned it further down.
     */
    private PopupWindow mPopupWindow;

    public SelectContactPopup(final Context context, final MemberBean memberBean) {

        view = LayoutInflater.from(context).inflate(R.layout.popup_select_contact, null);

        RelativeLayout popup_untouch_rl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        popup_untouch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });


        ImageView bt_weixin = (ImageView) view.findViewById(R.id.bt_weixin);
        ImageView bt_qq = (ImageView) view.findViewById(R.id.bt_qq);
        ImageView bt_tel = (ImageView) view.findViewById(R.id.bt_tel);

        // Counts hidden channels. A channel is hidden when its contact value is empty or its gift
        // is null. For example, an empty WeChat, a QQ with a gift and a phone with a null gift
        // give n = 2, so the icons and listeners below are still set up.
        int n = 0;
        if (StringUtils.isEmpty(memberBean.getBase_info().getWechat()) || memberBean.getWechat_gift() == null) {
            bt_weixin.setVisibility(View.GONE);
            n++;
        }
        if (StringUtils.isEmpty(memberBean.getBase_info().getQq()) || memberBean.getQq_gift() == null) {
            bt_qq.setVisibility(View.GONE);
            n++;
        }
        if (StringUtils.isEmpty(memberBean.getBase_info().getTel()) || memberBean.getTel_gift() == null) {
            bt_tel.setVisibility(View.GONE);
            n++;
        }

        // When all three are hidden (n == 3), no icon or listener is set and the popup opens with
        // no channel buttons. Hidden buttons still get listeners here, but they stay GONE.
        if (n < 3) {
            // Each show flag picks one of two icons for its channel. It is compared as the string
            // "1", so any other value, such as "0", takes the second icon.
            if (memberBean.getWechat_show().equals("1")) {
                bt_weixin.setBackgroundResource(R.mipmap.zhuye_weixin_x);
            } else {
                bt_weixin.setBackgroundResource(R.mipmap.msg_weixin);
            }

            if (memberBean.getQq_show().equals("1")) {
                bt_qq.setBackgroundResource(R.mipmap.zhuye_qq_x);
            } else {
                bt_qq.setBackgroundResource(R.mipmap.msg_qq_chat);
            }

            if (memberBean.getTel_show().equals("1")) {
                bt_tel.setBackgroundResource(R.mipmap.zhuye_dianhua_x);
            } else {
                bt_tel.setBackgroundResource(R.mipmap.msg_tel_chat);
            }

            bt_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For every channel the popup closes first, before the next popup or dialog
                    // opens.
                    mPopupWindow.dismiss();
                    if (memberBean.getWechat_show().equals("1")) {
                        // A flag of "1" skips the dialog. Each channel passes its own code to
                        // CopyContactPopup: "3" for WeChat, "2" for QQ and "1" for phone.
                        new CopyContactPopup(context, R.mipmap.zhuye_jiewx_tc, memberBean.getMember_id(), "3", memberBean.getAvatar());
                    } else {
                        SeeLinksDialog seeLinksDialog = new SeeLinksDialog(context);
                        // Otherwise the dialog gets this channel's gift, and the copy popup opens
                        // only if the dialog invokes the callback.
                        seeLinksDialog.show(SeeLinksDialog.Type.WEXIN, memberBean.getMember_id(), memberBean.getWechat_gift(), new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                new CopyContactPopup(context, R.mipmap.zhuye_jiewx_tc, memberBean.getMember_id(), "3", memberBean.getAvatar());
                            }
                        });
                    }
                }
            });

            bt_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (memberBean.getQq_show().equals("1")) {
                        new CopyContactPopup(context, R.mipmap.zhuye_jieqq_tc, memberBean.getMember_id(), "2", memberBean.getAvatar());
                    } else {
                        SeeLinksDialog seeLinksDialog = new SeeLinksDialog(context);
                        seeLinksDialog.show(SeeLinksDialog.Type.QQ, memberBean.getMember_id(), memberBean.getQq_gift(), new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                new CopyContactPopup(context, R.mipmap.zhuye_jieqq_tc, memberBean.getMember_id(), "2", memberBean.getAvatar());
                            }
                        });
                    }
                }
            });

            bt_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (memberBean.getTel_show().equals("1")) {
                        new CopyContactPopup(context, R.mipmap.zhuye_jiedh_tc, memberBean.getMember_id(), "1", memberBean.getAvatar());
                    } else {
                        SeeLinksDialog seeLinksDialog = new SeeLinksDialog(context);
                        seeLinksDialog.show(SeeLinksDialog.Type.TEL, memberBean.getMember_id(), memberBean.getTel_gift(), new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                new CopyContactPopup(context, R.mipmap.zhuye_jiedh_tc, memberBean.getMember_id(), "1", memberBean.getAvatar());
                            }
                        });
                    }
                }
            });
        }

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The background is fully transparent (alpha 0), so only the inflated layout shows over
        // the screen.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Shown centred with no offset. The caller gets no method to close it; it closes through a
        // tap on the backdrop or on a channel, or through the window's own dismissal.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

}
