/*
 * Shows one circle post with its comments: FriendsCircleAdapter renders the post as a list header
 * above a CircleCommentAdapter list, and a ContentInput panel at the bottom sends new comments.
 * The CircleBean passed in by navToActivity is the shared state: praise taps change its is_praise
 * and praise_num, and a successful comment is added to the front of its comment list, which the
 * comment adapter displays. Header actions are dispatched by a type string, and several refuse to
 * act on the viewer's own post. Server callbacks check isFinishing and isDestroyed before touching
 * views.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.find.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.CircleCommentAdapter;
import ccc.ooo.cn.yiyapp.adapter.FriendsCircleAdapter;
import ccc.ooo.cn.yiyapp.entity.CircleBean;
import ccc.ooo.cn.yiyapp.entity.CommentBean;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.ContentInputListener;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnCircleItemClickListener;
import ccc.ooo.cn.yiyapp.ui.activity.ComplainActivity;
import ccc.ooo.cn.yiyapp.ui.dialog.GiftGivingDialog;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;
import ccc.ooo.cn.yiyapp.ui.view.ContentInput;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.JBrowseImgActivity;
import ccc.ooo.cn.yiyapp.utils.StatusBarUtil;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * Implements ContentInputListener so the input panel can call sendText on this activity.
 */
public class CommentCircleActivity extends AppCompatActivity implements ContentInputListener {

    private CircleBean circleBean;
    private ListView listView;
    /**
     * Holder of the header row, kept so the praise and expand handlers can change its views in
     * place without rebinding.
     */
    private FriendsCircleAdapter.VH viewHolder;
    /**
     * True while a praise request is in flight; further "good" taps are ignored until onError or
     * onResult resets it.
     */
    private boolean isWaitGood;
    private ContentInput input;
    private CircleCommentAdapter adapter;
    private GiftGivingDialog giftGivingDialog;

    /**
     * The caller must pass a serializable CircleBean; onCreate reads it back under the same
     * "CircleBean" key.
     */
    public static void navToActivity(Context ctx, CircleBean inputBean) {
        Intent intent = new Intent(ctx, CommentCircleActivity.class);
        intent.putExtra("CircleBean", inputBean);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once the
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comment_circle);
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//自动隐藏软键盘

        // Read before initView, because every listener and adapter built there reads circleBean.
        circleBean = ((CircleBean) getIntent().getSerializableExtra("CircleBean"));
        initView();
    }


    private void initView() {
        ((RelativeLayout) findViewById(R.id.goback_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FriendsCircleAdapter friendsCircleAdapter = new FriendsCircleAdapter(this);
        friendsCircleAdapter.setOnCircleItemClickListener(new OnCircleItemClickListener() {
            @Override
            public void onItemClick(int position, String type, int itemPos, List<Rect> rects) {
                switch (type) {
                    case "all":
                        //全文切换
                        if (StringUtils.isEmpty(AppContext.getInstance().getProperties(circleBean.getMessage_id()))) {
                            AppContext.getInstance().setProperties(circleBean.getMessage_id(), "1");
                            viewHolder.tv_content.setEllipsize(null);
                            viewHolder.tv_content.setMaxLines(Integer.MAX_VALUE);
                            viewHolder.bt_quanwen.setText(R.string.shouqi);
                        } else {
                            AppContext.getInstance().removeProperty(circleBean.getMessage_id());
                            viewHolder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
                            viewHolder.tv_content.setMaxLines(3);
                            viewHolder.bt_quanwen.setText(R.string.quanwen);
                        }
                        break;
                    case "img":
                        JBrowseImgActivity.start(CommentCircleActivity.this, circleBean.getPictures(), itemPos, rects);
                        break;
                    case "more"://投诉
                        // Member ids are compared ignoring case here and in the checks below.
                        if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(circleBean.getMember_id())) {
                            ToastUtils.showShort("不能投诉自己");
                            return;
                        }
                        ComplainActivity.navToActivity(CommentCircleActivity.this, circleBean.getMember_id());
                        break;

                    case "good":
                        if (isWaitGood) {
                            return;
                        }
                        isWaitGood = true;
                        RemoteService.getInstance().addMessagePraise(circleBean.getMessage_id(), new HttpDataCallback() {

                            @Override
                            public void onError(String errorMsg) {
                                isWaitGood = false;
                            }

                            @Override
                            public void onResult(Result result) {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                // Toggles the local state after success rather than reading the
                                // result: for example, is_praise "0" with praise_num "5" becomes
                                // "1" and "6".
                                if (circleBean.getis_praise().equals("0")) {
                                    circleBean.setis_praise("1");
                                    int p = 0;
                                    // An empty count is taken as 0, so the first praise shows 1; a
                                    // non-numeric count makes Integer.valueOf throw.
                                    if (!StringUtils.isEmpty(circleBean.getPraise_num())) {
                                        p = Integer.valueOf(circleBean.getPraise_num());
                                    }
                                    p++;
                                    circleBean.setPraise_num(p + "");
                                    viewHolder.img_good.setBackgroundResource(R.mipmap.dt_dianzan_y);
                                    viewHolder.tv_good_num.setTextColor(getResources().getColor(R.color.colorRed));//文字变红
                                    viewHolder.tv_good_num.setText(p + "");
                                } else {
                                    circleBean.setis_praise("0");
                                    // An empty count starts at 1 so removing the praise shows 0,
                                    // and the clamp below keeps a stored "0" from becoming -1.
                                    int p = 1;
                                    if (!StringUtils.isEmpty(circleBean.getPraise_num())) {
                                        p = Integer.valueOf(circleBean.getPraise_num());
                                    }
                                    p--;
                                    if (p < 0) {
                                        p = 0;
                                    }
                                    circleBean.setPraise_num(p + "");
                                    viewHolder.img_good.setBackgroundResource(R.mipmap.dt_dianzan_x);
                                    viewHolder.tv_good_num.setTextColor(getResources().getColor(R.color.textBlack));  //黑色
                                    viewHolder.tv_good_num.setText(p + "");
                                }
                                isWaitGood = false;
                            }
                        });
                        break;

                    case "chat": //聊天
                        if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(circleBean.getMember_id())) {
                            ToastUtils.showShort("不能和自己聊天");
                            return;
                        }
                        // Chat is refused when both sex strings are equal.
                        if (AppContext.getMemberBean().getSex().equals(circleBean.getSex())) {
                            ToastUtils.showShort("同性不能聊天哦");
                            return;
                        }
                        MemberBean info = new MemberBean();
                        info.setMember_id(circleBean.getMember_id());
                        info.setNickname(circleBean.getNickname());
                        info.setAvatar(circleBean.getAvatar());
                        info.setSex(circleBean.getSex());
                        ChatActivity.navToChat(CommentCircleActivity.this, info);
                        finish();
                        break;

                    case "gift": //送礼物
                        if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(circleBean.getMember_id())) {
                            ToastUtils.showShort("不能给自己送礼");
                            return;
                        }
                        MemberBean info2 = new MemberBean();
                        info2.setMember_id(circleBean.getMember_id());
                        info2.setNickname(circleBean.getNickname());
                        info2.setAvatar(circleBean.getAvatar());
                        info2.setSex(circleBean.getSex());
                        // The dialog is built once with the first recipient, and later show calls
                        // pass the recipient again; here that is always the same post author.
                        if (giftGivingDialog == null)
                            giftGivingDialog = new GiftGivingDialog(CommentCircleActivity.this, info2, "");
                        giftGivingDialog.show(null, info2);
                        break;

                    case "user": //用户详情
                        if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(circleBean.getMember_id())) {
                            return;
                        }
                        MemberBean info3 = new MemberBean();
                        info3.setMember_id(circleBean.getMember_id());
                        info3.setNickname(circleBean.getNickname());
                        info3.setAvatar(circleBean.getAvatar());
                        info3.setSex(circleBean.getSex());

                        // The profile opens as a fragment in MainActivity through its
                        // activity-scoped event bus, so this screen finishes with no transition
                        // animation to reveal it.
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(UserDetailFragment.newInstance(info3)));
                        finish();
                        overridePendingTransition(0, 0);
                        break;
                }

            }
        });
        // Built from the same circleBean that the callbacks above change.
        viewHolder = friendsCircleAdapter.getCircleView(circleBean);

        listView = (ListView) findViewById(R.id.list);

        // On older platform versions a header must be added before setAdapter.
        listView.addHeaderView(viewHolder.itemView);

        // Backed by the same list that sendText adds to, so notifyDataSetChanged is enough to show
        // a new comment.
        adapter = new CircleCommentAdapter(this, R.layout.item_circle_comment, circleBean.getComment_list());
        adapter.setOnCircleItemClickListener(new OnCircleItemClickListener() {
            @Override
            public void onItemClick(int position, String type, int itemPos, List<Rect> rects) {
                // Positions outside the current comment list are ignored.
                if (circleBean.getComment_list().size() > position && position >= 0) {
                    CommentBean commentBean = circleBean.getComment_list().get(position);

                    if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(commentBean.getMember_id())) {
                        return;
                    }
                    MemberBean bean = new MemberBean();
                    bean.setAvatar(commentBean.getAvatar());
                    bean.setSex(commentBean.getSex());
                    bean.setNickname(commentBean.getNickname());
                    bean.setMember_id(commentBean.getMember_id());

                    EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(UserDetailFragment.newInstance(bean)));
                    finish();
                    overridePendingTransition(0, 0);
                }

            }
        });
        listView.setAdapter(adapter);
        // Normal transcript mode scrolls to the end on a data change only when the list already
        // shows its last row.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch-down on the list collapses the input panel; returning false leaves
                // scrolling and item clicks to the list.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // input is assigned at the end of initView, which is enough because
                        // touches arrive only after onCreate returns.
                        input.setInputMode(ContentInput.InputMode.NONE);
                        break;
                }
                return false;
            }
        });

        input = (ContentInput) findViewById(R.id.input_panel);
        input.setContentInputListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void sendText() {
        // Emoticon spans are encoded before the empty check; blank content shows a toast and sends
        // nothing.
        String temp = getContent(input.getText());
        if (StringUtils.isEmpty(temp)) {
            ToastUtils.showShort("请输入内容");
            return;
        }
        final String content = temp;

        // Sends the encoded comment for this post; onError does nothing, so the typed text stays
        // in the panel for another try.
        RemoteService.getInstance().addMessagePraise(circleBean.getMessage_id(), content, new HttpDataCallback() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onResult(Result result) {
                if (CommentCircleActivity.this.isFinishing() || CommentCircleActivity.this.isDestroyed()) {
                    return;
                }

                // Builds the new comment locally from the current member, with addtime in Unix
                // seconds, instead of reloading the list from the server.
                CommentBean bean = new CommentBean();
                bean.setAddtime(String.valueOf(System.currentTimeMillis() / 1000));
                bean.setAvatar(AppContext.getMemberBean().getAvatar());
                bean.setContent(content);
                bean.setMember_id(AppContext.getMemberBean().getMember_id());
                bean.setNickname(AppContext.getMemberBean().getNickname());
                bean.setSex(AppContext.getMemberBean().getSex());
                // Index 0 puts the newest comment first, right under the header.
                circleBean.getComment_list().add(0, bean);
                adapter.notifyDataSetChanged();
                listView.scrollTo(0, 0);

                // The input is cleared only after the server accepts the comment.
                input.setText("");
            }
        });
    }

    /**
     * Turns each emoticon span into an "[em:N]" marker: "hi", then a span over "12", then "!"
     * gives "hi[em:12]!". The text under each span must be digits, or parseInt throws.
     */
    private String getContent(Editable text) {
        StringBuilder result = new StringBuilder();

        int len = text.length();
        // Spans are handled in position order so that p, the end of the text already copied, only
        // moves forward.
        List<ImageSpan> spans = sortByIndex(text, text.getSpans(0, len, ImageSpan.class));
        int p = 0;
        for (ImageSpan span : spans) {

            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);

            // Copies the plain text between the previous span's end and this span's start
            // unchanged.
            if (p < start) {
                result.append(text.subSequence(p, start).toString());
            }
            result.append("[em:" + Integer.parseInt(text.subSequence(start, end).toString()) + "]");

            p = end;
        }
        // Copies any text after the last span, or the whole text when there are no spans.
        if (p < text.length()) {
            result.append(text.subSequence(p, text.length()).toString());
        }
        return result.toString();
    }

    private List<ImageSpan> sortByIndex(final Editable text, ImageSpan[] spans) {
        List<ImageSpan> list = new ArrayList<>();
        Collections.addAll(list, spans);

        // Subtracting start offsets cannot overflow, because both are non-negative text indexes.
        Collections.sort(list, (o1, o2) -> text.getSpanStart(o1) - text.getSpanStart(o2));

        return list;
    }

}
