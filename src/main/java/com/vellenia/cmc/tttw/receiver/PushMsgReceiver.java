/*
 * Receives broadcasts carrying push payloads and turns each parsable message into a system
 * notification. onReceive reads the action int from the extras. For action 10001 it decodes the
 * payload bytes into a string, GetObjectByJson parses that string into a PushMessageBean, and
 * CreateNotification posts a notification whose tap opens PushMsgCommonActivity with the bean
 * attached. makeIntentStack builds a two-step back stack ending at HomeMessageActivity.
 */
package com.vellenia.cmc.tttw.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.LoadingActivity;
import com.vellenia.cmc.tttw.activity.base.PushMsgCommonActivity;
import com.vellenia.cmc.tttw.activity.message.HomeMessageActivity;
import com.vellenia.cmc.tttw.model.PushMessageBean;
import com.vellenia.cmc.tttw.util.JsonUtil;

/**
 * 推送消息接收
 */
public class PushMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle mBundle = intent.getExtras();
        // Any action other than 10001 falls to default and is ignored; a missing action key reads
        // as 0 and lands there too.
        switch (mBundle.getInt("action")) {
            case 10001: {
                // 获取透传数据
                byte[] payload = mBundle.getByteArray("payload");

                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    System.out.println(data);
                    GetObjectByJson(context, data);
                }
                break;
            }

            default:
                break;
        }

    }

    private void GetObjectByJson(Context mContext, String json) {
        PushMessageBean mPushMessage = JsonUtil.toObject(PushMessageBean.class, json);
        // A null parse result means no notification is shown.
        if (mPushMessage != null) {
            CreateNotification(mContext, mPushMessage);
        }

    }

    private void CreateNotification(Context mContext, PushMessageBean mPushMessage) {

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

        mBuilder.setContentTitle(mPushMessage.title)
                .setContentText(mPushMessage.templetContent)
                .setTicker(mContext.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);


        Notification notification = mBuilder.build();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("pushbean", mPushMessage);
        Intent notificationIntent = new Intent();
        notificationIntent.putExtras(mBundle);
        // NEW_TASK is needed because the activity is started from a receiver context; SINGLE_TOP
        // reuses the activity if it is already on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setClass(mContext, PushMsgCommonActivity.class);
        // The id is whole seconds since the epoch, e.g. 1234567890999 ms gives 1234567890. Two
        // pushes in the same second share it, so the second notify replaces the first and
        // FLAG_UPDATE_CURRENT rewrites its extras.
        int id = (int) (System.currentTimeMillis() / 1000);
        // each notification gets its own request code so its extras are not overwritten by later pushes
        PendingIntent contentItent = PendingIntent.getActivity(mContext, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentItent;

        notificationManager.notify(id, notification);

    }

    Intent[] makeIntentStack(Context context) {
        Intent[] intents = new Intent[2];
        // makeRestartActivityTask clears the task and roots it at LoadingActivity, with
        // HomeMessageActivity stacked above it.
        intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, LoadingActivity.class));
        intents[1] = new Intent(context, HomeMessageActivity.class);
        return intents;
    }
}
