/*
 * Holds one pending push message in static state. startPushMsg stores it, and a later
 * handerPushMsg call schedules HomeMessageActivity to open 500 ms later and clears the message, so
 * each stored message opens at most once.
 */
package com.vellenia.cmc.tttw.receiver;

import android.content.Context;
import android.os.Handler;

import com.vellenia.cmc.tttw.activity.message.HomeMessageActivity;
import com.vellenia.cmc.tttw.model.PushMessageBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;

public class PushTask {
    private static Context context;
    public static PushMessageBean mPushMessageBean;

    public static void startPushMsg(PushMessageBean bean) {
        mPushMessageBean = bean;
    }

    public static void handerPushMsg(Context mContext) {
        context=mContext;
        if (mPushMessageBean != null) {
            // new Handler() binds to the calling thread's Looper, so handerPushMsg must run on a
            // thread that has one, such as the main thread.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new OpenMessageRunnable(), 500);
            mPushMessageBean = null;
        }
    }
    static class OpenMessageRunnable implements Runnable {
        public void run() {
            ActivityUtil.startActivity(context, HomeMessageActivity.class);
        }
    }
}
