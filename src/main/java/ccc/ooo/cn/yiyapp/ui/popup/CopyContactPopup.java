/*
 * Shows a card with a member's avatar and a contact value fetched from RemoteService, and lets the
 * user copy that value to the system clipboard. The request starts in the constructor. Until its
 * success callback sets contactLoaded, the text view holds a placeholder and the copy button does
 * nothing. The constructor then builds an inner full-screen PopupWindow and shows it immediately.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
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

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.ContactBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class CopyContactPopup extends PopupWindow {

    private View view;
    private PopupWindow mPopupWindow;
    private TextView tv_contact;
    /**
     * Set only by a successful contact response. An error leaves it false, so copying stays
     * disabled for the life of the popup.
     */
    private boolean contactLoaded;

    public CopyContactPopup(final Context mContext, int bgResId, String member_id, String contact_key, String head_url) {
        super();
        view = LayoutInflater.from(mContext).inflate(R.layout.popup_copy_contact, null);
        RelativeLayout untouch_rl = view.findViewById(R.id.popup_untouch_rl);
        // The listener does nothing, so taps on popup_untouch_rl are consumed without closing. The
        // close and cancel buttons hold the only dismiss calls here.
        untouch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv_contact = view.findViewById(R.id.tv_contact);
        tv_contact.setText("加载中...");
        RemoteService.getInstance().getMemberContactInfo(member_id, contact_key, new HttpDataCallback() {
            @Override
            public void onResult(Result returnData) {
                // The response payload is cast to ContactBean, and its contact string replaces the
                // placeholder.
                ContactBean contactBean = (ContactBean) returnData.getDatas();
                if (tv_contact != null) tv_contact.setText(contactBean.getContact());
                contactLoaded = true;
            }

            @Override
            public void onError(String errMsg) {
                // On failure the server message is toasted and the placeholder stays.
                ToastUtils.showShort(errMsg);
            }
        });
        ImageView bt_close = view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        Button bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        Button bt_copy = view.findViewById(R.id.bt_copy);
        bt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever tv_contact shows at the moment of the tap, once the contact has loaded.
                if (!contactLoaded) return;
                putTextIntoClip(mContext, tv_contact.getText().toString());
            }
        });
        ImageView img_head = view.findViewById(R.id.img_head);
        // Glide loads head_url and crops it to a circle for the avatar.
        Glide.with(mContext).load(head_url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img_head);
        RelativeLayout rl_bg = view.findViewById(R.id.rl_bg);
        // The card background comes from the caller's bgResId.
        rl_bg.setBackgroundResource(bgResId);
        // The window is full-screen and focusable with a transparent background. It is created
        // after all listeners are wired and shown at the centre.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Replaces the system clipboard's primary clip with content as plain text under the label
     * "simple text copy", then confirms with a toast.
     */
    public void putTextIntoClip(Context context, String content) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("simple text copy", content));
        ToastUtils.showShort(R.string.fuzhichenggong);
    }
}
