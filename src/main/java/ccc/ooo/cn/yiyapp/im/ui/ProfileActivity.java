/*
 * Shows a friend's avatar, name and id, looked up by the identify extra in the locally held
 * FriendshipInfo, with a button that opens the chat with that friend. navToProfile is the entry
 * point: it stores the id under the same key that onCreate reads.
 */
package ccc.ooo.cn.yiyapp.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.adapters.ChatAdapter;
import ccc.ooo.cn.yiyapp.im.model.FriendProfile;
import ccc.ooo.cn.yiyapp.im.model.FriendshipInfo;

/**
 * 好友资料：头像、名称、id，可发消息
 */
public class ProfileActivity extends AppCompatActivity {

    public static void navToProfile(Context context, String identify) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("identify", identify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        String identify = getIntent().getStringExtra("identify");
        FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
        ChatAdapter.loadAvatar(findViewById(R.id.img_head), profile.getAvatarUrl());
        ((TextView) findViewById(R.id.tv_name)).setText(profile.getName());
        ((TextView) findViewById(R.id.tv_id)).setText(identify);
        findViewById(R.id.goback_rl).setOnClickListener(v -> finish());
        findViewById(R.id.bt_send_msg).setOnClickListener(v -> {
            // Finishing after opening the chat means pressing back in the chat skips this profile
            // page.
            ChatActivity.navToChat(this, identify);
            finish();
        });
    }
}
