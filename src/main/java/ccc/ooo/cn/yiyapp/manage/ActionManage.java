/*
 * Maps server result codes "50", "60" and "70" to prompts that send the user to another screen.
 * Each method takes the prompt text from the configured prompt list in AppContext and shows a
 * RechargeDialog or a TipsPopup. On confirmation, it posts a StartBrotherEvent to MainActivity's
 * activity-scoped EventBus, which opens ShareAppFragment, VipCenterFragment or BecomeGodFragment.
 * The four methods differ only in which codes they handle and which prompt entry supplies the
 * text, and an unhandled code does nothing.
 */
package ccc.ooo.cn.yiyapp.manage;

import android.content.Context;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.ui.dialog.RechargeDialog;
import ccc.ooo.cn.yiyapp.ui.fragment.my.BecomeGodFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.popup.TipsPopup;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * 通用功能Action
 */

public class ActionManage {

    /**
     * Handles 50, 60 and 70 with prompt entries 24, 2 and 10. The string must not be null, because
     * equalsIgnoreCase is called on it, which throws NullPointerException for null.
     */
    public static void errorAciton(Context context, String str) {
        if (str.equalsIgnoreCase("50")) {
            // Code 50: the first callback opens ShareAppFragment, and the second is an empty
            // callback, so that button triggers no navigation.
            RechargeDialog buyMsgDailog = new RechargeDialog(context, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_24().getContent(), new DialogCallBack() {
                @Override
                public void onCallBack() {
                    // The event goes to the bus scoped to MainActivity.getInstance() rather than
                    // to the passed context, so the fragment opens inside MainActivity whichever
                    // context showed the dialog.
                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                            .post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                }
            }, new DialogCallBack() {
                @Override
                public void onCallBack() {

                }
            });
        } else if (str.equalsIgnoreCase("60")) {
            // Code 60: shows a VIP prompt from entry 2, and any popup result opens
            // VipCenterFragment regardless of the string passed.
            new TipsPopup(context, R.mipmap.msg_vip3h, context.getString(R.string.chengweivip), AppContext.getConfig().getPrompt_list().getType_2().getContent(), new PopupListener() {
                @Override
                public void onResult(String result) {
                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                            .post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                }
            });
        } else if (str.equalsIgnoreCase("70")) {
            // Code 70: shows a verification prompt from entry 10 that leads to BecomeGodFragment.
            new TipsPopup(context, R.mipmap.home_renzheng, context.getString(R.string.qurenzheng), AppContext.getConfig().getPrompt_list().getType_10().getContent(), new PopupListener() {
                @Override
                public void onResult(String result) {
                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                            .post(new StartBrotherEvent(BecomeGodFragment.newInstance()));
                }
            });
        }
    }

    /**
     * Same codes as errorAciton, for video requests. The code 50 dialog gets null instead of an
     * empty second callback, and code 70 uses prompt entry 9 instead of 10.
     */
    public static void errorAcitonRequestVideo(Context context, String str) {
        if (str.equalsIgnoreCase("50")) {
            RechargeDialog buyMsgDailog = new RechargeDialog(context, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_24().getContent(), new DialogCallBack() {
                @Override
                public void onCallBack() {
                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                            .post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                }
            }, null);
        } else if (str.equalsIgnoreCase("60")) {
            new TipsPopup(context, R.mipmap.msg_vip3h, context.getString(R.string.chengweivip), AppContext.getConfig().getPrompt_list().getType_2().getContent(), new PopupListener() {
                @Override
                public void onResult(String result) {
                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                            .post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                }
            });
        } else if (str.equalsIgnoreCase("70")) {
            new TipsPopup(context, R.mipmap.home_renzheng, context.getString(R.string.qurenzheng), AppContext.getConfig().getPrompt_list().getType_9().getContent(), new PopupListener() {
                @Override
                public void onResult(String result) {
                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                            .post(new StartBrotherEvent(BecomeGodFragment.newInstance()));
                }
            });
        }
    }

    /**
     * Friend requests handle only 60 and 70, using entries 3 and 11. Code 50 matches no branch
     * here, so it shows nothing.
     */
    public static void errorAcitonAddFriend(Context context, String str) {
        if (str.equalsIgnoreCase("60")) {
            new TipsPopup(context, R.mipmap.msg_vip3h, context.getString(R.string.chengweivip), AppContext.getConfig().getPrompt_list().getType_3().getContent(), new PopupListener() {
                @Override
                public void onResult(String result) {
                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                            .post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                }
            });
        } else if (str.equalsIgnoreCase("70")) {
            new TipsPopup(context, R.mipmap.home_renzheng, context.getString(R.string.qurenzheng), AppContext.getConfig().getPrompt_list().getType_11().getContent(), new PopupListener() {
                @Override
                public void onResult(String result) {
                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                            .post(new StartBrotherEvent(BecomeGodFragment.newInstance()));
                }
            });
        }
    }

    /**
     * Photo viewing handles 50, with entry 24 as in errorAciton, and 60, with entry 5. Code 70
     * matches no branch here, so it shows nothing.
     */
    public static void errorAcitonPhotoLook(Context context, String resultCode) {
        if (resultCode.equalsIgnoreCase("50")) {
            RechargeDialog buyMsgDailog = new RechargeDialog(context, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_24().getContent(), new DialogCallBack() {
                @Override
                public void onCallBack() {
                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                            .post(new StartBrotherEvent(ShareAppFragment.newInstance()));
                }
            }, new DialogCallBack() {
                @Override
                public void onCallBack() {

                }
            });
        } else if (resultCode.equalsIgnoreCase("60")) {
            new TipsPopup(context, R.mipmap.msg_vip3h, context.getString(R.string.chengweivip), AppContext.getConfig().getPrompt_list().getType_5().getContent(), new PopupListener() {
                @Override
                public void onResult(String result) {
                    EventBusActivityScope.getDefault(MainActivity.getInstance())
                            .post(new StartBrotherEvent(VipCenterFragment.newInstance()));
                }
            });
        }
    }
}
