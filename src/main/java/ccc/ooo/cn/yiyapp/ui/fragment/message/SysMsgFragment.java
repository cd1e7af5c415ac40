/*
 * Shows the messages of one IM conversation with a fixed account in a list and marks them read.
 * The view is built once and reused. The messages are loaded in onLazyInitView through the IM SDK,
 * converted into the app's Message model and pushed into the adapter, whose backing list is the
 * same messageList that the callback refills. After a successful load a per-member property is
 * written and the conversation is marked read.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.im.model.Message;
import ccc.ooo.cn.yiyapp.im.model.MessageFactory;
import ccc.ooo.cn.yiyapp.im.utils.TimeUtil;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息：系统账号发来的消息，新的在前。打开即标记为已读，消息页的红点随之消失
 */
public class SysMsgFragment extends BaseBackFragment {

    /**
     * 发送系统消息的账号
     */
    private static final String SYS_ACCOUNT = "administrator";
    /**
     * Upper bound on how many messages one request fetches; if the conversation holds more, only
     * that many are shown.
     */
    private static final int MESSAGE_NUM = 50;

    private View view;
    private final List<Message> messageList = new ArrayList<>();
    private ArrayAdapter<Message> adapter;

    public static SysMsgFragment newInstance() {
        return new SysMsgFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached in a field, so returning to this fragment reuses the same list
        // and adapter instead of inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sys_msg, container, false);
            ((TextView) view.findViewById(R.id.title_tv)).setText(R.string.sys_msg_title);
            view.findViewById(R.id.goback_rl).setOnClickListener(v -> pop());
            // The adapter wraps messageList directly, so clearing and refilling that list in the
            // load callback, followed by notifyDataSetChanged, is enough to refresh the rows.
            adapter = new ArrayAdapter<Message>(getContext(), R.layout.item_sys_msg, messageList) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    // A recycled row is reused when offered; each row shows the message time
                    // formatted by TimeUtil and the message summary.
                    View item = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_sys_msg, parent, false);
                    Message message = getItem(position);
                    ((TextView) item.findViewById(R.id.tv_time)).setText(TimeUtil.getChatTimeStr(message.getMessage().timestamp()));
                    ((TextView) item.findViewById(R.id.tv_content)).setText(message.getSummary());
                    return item;
                }
            };
            ListView listView = view.findViewById(R.id.list);
            // The ListView shows tv_toast in place of rows while messageList is empty, including
            // before the first load finishes.
            listView.setEmptyView(view.findViewById(R.id.tv_toast));
            listView.setAdapter(adapter);
        }
        // A View can have only one parent, so the cached view is detached from its previous
        // container before being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        TIMConversationExt conversationExt = new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, SYS_ACCOUNT));
        conversationExt.getMessage(MESSAGE_NUM, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // The callback can arrive after the fragment is detached, when getContext returns
                // null, so the error toast is skipped in that case.
                if (getContext() != null) {
                    Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                messageList.clear();
                for (TIMMessage timMessage : timMessages) {
                    Message message = MessageFactory.getMessage(timMessage);
                    // Messages the factory cannot convert (null) and ones flagged as deleted are
                    // dropped, so the list can hold fewer entries than were fetched.
                    if (message != null && timMessage.status() != TIMMessageStatus.HasDeleted) {
                        messageList.add(message);
                    }
                }
                adapter.notifyDataSetChanged();
                // 成功加载过系统消息即视为已读
                AppContext.getInstance().setProperties(AppContext.getMemberBean().getMember_id() + "read_sys_msg", "1");
                // Marks the conversation read through the IM SDK, passing null for both the
                // message and the callback.
                conversationExt.setReadMessage(null, null);
            }
        });
    }
}
