/*
 * Message list that stacks rows from the bottom and keeps scrolling to the newest row whenever its
 * data changes, without dividers.
 */
package ccc.ooo.cn.yiyapp.ilive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 房间/主页的消息列表：从底部排列，新消息到来时始终滚到最后一条
 */
public class MsgListView extends ListView {

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStackFromBottom(true);
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
        setDivider(null);
    }
}
