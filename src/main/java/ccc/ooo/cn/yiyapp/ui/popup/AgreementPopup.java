/*
 * Shows the service and privacy terms as a full-screen dialog as soon as it is created, and
 * reports the user's choice as a boolean to a SelectListener. The two bracketed titles in the text
 * become tappable links. The yes and no buttons, and any other way the window closes, all report
 * to the same listener. The mResultSent flag ties these paths together, so closing the window
 * after a button has answered does not add a second result.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;

public class AgreementPopup extends PopupWindow {
    private View mContentView;
    private PopupWindow mPopupWindow;
    /**
     * Either button sets this before it reports, and the dismiss listener checks it.
     */
    private boolean mResultSent;

    public AgreementPopup(Context context, SelectListener listener) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(R.layout.popup_agreement, null);
        RelativeLayout rl_content = mContentView.findViewById(R.id.parent_view_cl);
        //避免点击事件透传
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        final TextView tv_content = mContentView.findViewById(R.id.content_tv);
        SpannableString span = new SpannableString("请你务必审慎阅读、充分理解“服务协议”和“隐私协议”各条款，包括但不限于：为了向你提供即时通讯，内容分享等服务，我们需要收集你的设备信息，操作日志等个人信息。\n你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。");
        // Span offsets count UTF-16 chars in the text above: 84 is the opening 《 of 《服务协议》 and the
        // end 90 is exclusive, so 84..89 covers exactly that bracketed title, and 91..96 likewise
        // covers 《隐私政策》. Any edit to the text before these positions must shift both ranges.
        span.setSpan(new URLSpan("http://www.service-terms.example/agreement.html"), 84, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new URLSpan("http://www.service-terms.example/legal.html"), 91, 97, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(span);
        // Without LinkMovementMethod the URLSpans would render, but tapping them would do nothing.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_no = mContentView.findViewById(R.id.no_action);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decline is reported, but this handler leaves the window open.
                mResultSent = true;
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
        TextView tv_yes = mContentView.findViewById(R.id.yes_action);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss() so that the dismiss listener sees a result
                // already sent and does not also report a decline.
                mResultSent = true;
                mPopupWindow.dismiss();
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // With a background set, the back key can dismiss the window, and that is reported to the
        // listener as a decline. It is transparent so only the layout's own backdrop shows.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // If the flag is still false here, the window closed some other way, for example
                // by the back key, and that close is reported once as a decline.
                if (!mResultSent && listener != null) {
                    mResultSent = true;
                    listener.onResult(false);
                }
            }
        });
        mPopupWindow.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Closing from outside goes through the inner window that is actually shown, so its dismiss
     * listener runs and reports a decline if no button answered first.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Receives true only from the yes button; false comes from the no button, or from any close
     * before a choice was made.
     */
    public interface SelectListener {

        /**
         * 确认选择结果
         *
         * @param isSelected 是否同意
         */
        void onResult(boolean isSelected);

    }
}
