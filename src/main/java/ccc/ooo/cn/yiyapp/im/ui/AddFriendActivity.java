/*
 * Shows the name and id passed in the starting intent, and the add button sends a friend request
 * for that id to the app's server. On success it also sends an IM add-friend message to the same
 * member, shows a toast and closes. On failure the error goes to ActionManage, unless the screen
 * is already closing.
 */
package ccc.ooo.cn.yiyapp.im.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.manage.ActionManage;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 添加好友：申请成功后给对方发加好友消息
 */
public class AddFriendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        String id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_id)).setText(id);
        findViewById(R.id.goback_rl).setOnClickListener(v -> finish());
        findViewById(R.id.bt_add_friends).setOnClickListener(v ->
                RemoteService.getInstance().applyFriend(id, new HttpDataCallback() {
                    @Override
                    public void onError(String error) {
                        // The HTTP reply can arrive after the user has left, so the error handling
                        // is skipped once the activity is finishing or destroyed.
                        if (!isFinishing() && !isDestroyed()) {
                            ActionManage.errorAcitonAddFriend(AddFriendActivity.this, error);
                        }
                    }

                    @Override
                    public void onResult(Result result) {
                        // Only the member id is set, so that id is all sendAddFriendMsg receives
                        // about the member.
                        MemberBean bean = new MemberBean();
                        bean.setMember_id(id);
                        AppContext.getInstance().sendAddFriendMsg(bean);
                        ToastUtils.showShort(R.string.add_friend_sent);
                        finish();
                    }
                }));
    }
}
