/*
 * Posts a status-bar notification for incoming chat messages while the app is not in the
 * foreground. The single instance registers with MessageEvent when the class is first used, so
 * getInstance has to be called once to start listening. Every notification uses one id, so each
 * new message replaces the previous notification. The count shown as its number keeps rising until
 * reset clears both.
 */
package ccc.ooo.cn.yiyapp.im.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.NotificationCompat;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.model.CustomMessage;
import ccc.ooo.cn.yiyapp.im.model.FriendshipInfo;
import ccc.ooo.cn.yiyapp.im.model.Message;
import ccc.ooo.cn.yiyapp.im.model.MessageFactory;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 应用在后台时，新消息显示为通知栏通知
 */
public class PushUtil implements Observer {

    private static final int PUSH_ID = 1;
    private static final String CHANNEL_ID = "im_message";
    private static PushUtil instance = new PushUtil();
    /**
     * Messages notified since the last reset; shown as the notification number.
     */
    private int pushNum = 0;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance() {
        return instance;
    }

    private void pushNotify(TIMMessage msg) {
        // Null messages, the user's own messages and anything arriving while the app is in the
        // foreground are skipped.
        if (msg == null || msg.isSelf() || isForeground()) return;
        Message message = MessageFactory.getMessage(msg);
        // Messages the factory cannot build and typing notices produce no notification.
        if (message == null || (message instanceof CustomMessage && ((CustomMessage) message).getType() == CustomMessage.Type.TYPING)) {
            return;
        }
        String name = FriendshipInfo.getInstance().getProfile(msg.getSender()).getName();
        // Falls back to the sender id when the profile has no name.
        if (StringUtils.isEmpty(name)) name = msg.getSender();
        pushNum++;
        Context context = AppContext.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels are required from API 26, and creating an existing channel again is
            // allowed, so this runs for every message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(name)
                .setContentText(message.getSummary())
                .setNumber(pushNum)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // Tapping opens the app's launcher activity; FLAG_UPDATE_CURRENT refreshes the
            // existing pending intent, and FLAG_IMMUTABLE keeps it from being altered.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Same id every time, e.g. a third message replaces the second one's notification and
        // shows the number 3.
        manager.notify(PUSH_ID, builder.build());
    }

    private boolean isForeground() {
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only this process's entry counts. A missing list or entry counts as background.
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 清除通知和计数
     */
    public void reset() {
        pushNum = 0;
        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(PUSH_ID);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null and locator events are ignored, so recalls never notify.
        if (data instanceof TIMMessage) {
            pushNotify((TIMMessage) data);
        }
    }
}
