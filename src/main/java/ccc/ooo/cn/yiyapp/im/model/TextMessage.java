/*
 * Text chat message. Its summary joins the text of every text element in order. showMessage shows
 * that summary in a bubble or, when the message's conversation type is Invalid, as a centred
 * notice with both sender panels hidden.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.content.Context;
import android.view.View;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.im.adapters.ChatAdapter;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 构造发送的文本消息（输入框内容或固定提示）
     */
    public TextMessage(CharSequence s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // toString is called on s, so a null argument throws here.
        elem.setText(s.toString());
        message.addElement(elem);
    }

    /**
     * 把草稿等元素列表中的文本拼接起来
     */
    public static CharSequence getString(List<TIMElem> elems, Context context) {
        StringBuilder builder = new StringBuilder();
        for (TIMElem elem : elems) {
            // Elements of any other type add nothing to the result.
            if (elem.getType() == TIMElemType.Text) {
                builder.append(((TIMTextElem) elem).getText());
            }
        }
        return builder;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        // 本地构造、从未发送的消息（如收费提示）只作为居中提示显示
        if (message.getConversation().getType() == TIMConversationType.Invalid) {
            // hideView hides both panels first, so only the centred line shows for such a message.
            hideView(viewHolder);
            viewHolder.systemMessage.setVisibility(View.VISIBLE);
            viewHolder.systemMessage.setText(getSummary());
            return;
        }
        // The bubble text is built anew from the elements on each bind.
        getBubbleView(viewHolder).addView(newBubbleText(getSummary()));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        // Elements are joined with no separator: "Hi" and "there" give "Hithere".
        return getString(elems, AppContext.getContext()).toString();
    }

    @Override
    public void save() {

    }
}
