/*
 * Mirrors the download progress kept in UpdateVersionUtil's static fields as an ongoing
 * notification, polling every 500 ms on a Handler. While isDowonLoading is set and current_process
 * is under 100 the notification is rebuilt. Otherwise it is cancelled and the service stops
 * itself. onStartCommand restarts the poll each time the service is started.
 */
package com.vellenia.cmc.tttw.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.util.UpdateVersionUtil;

/**
 * 后台下载:更新对话框关闭后下载线程继续运行,本服务在通知栏显示下载进度
 * (UpdateVersionUtil.current_process),下载结束或取消后移除通知并停止。
 */
public class VersionService extends Service {

    private static final int NOTIFY_ID = 1;
    /**
     * Created with the service, so its runnables run on the main thread.
     */
    private final Handler handler = new Handler();
    private NotificationManager manager;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (UpdateVersionUtil.isDowonLoading && UpdateVersionUtil.current_process < 100) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(VersionService.this)
                        .setContentTitle("正在下载新版本")
                        .setContentText(UpdateVersionUtil.current_process + "%")
                        .setProgress(100, UpdateVersionUtil.current_process, false)
                        .setOngoing(true)
                        .setSmallIcon(R.mipmap.ic_launcher);
                manager.notify(NOTIFY_ID, builder.build());
                handler.postDelayed(this, 500);
            } else {
                manager.cancel(NOTIFY_ID);
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removing first keeps a single polling loop when the service is started again while
        // already polling.
        handler.removeCallbacks(update);
        handler.post(update);
        // If the process is killed, the service is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the poll so it cannot touch the notification after destroy.
        handler.removeCallbacks(update);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
