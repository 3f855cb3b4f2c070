/*
 * Puts the service into the foreground on each start, posting an ongoing notification titled with
 * the app's name.
 */
package com.dordavik.driver.keep.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dordavik.driver.util.AppUtils;

/**
 * Keeps the app's process alive: runs in the foreground with a notification on channel "1",
 * which MainApplication creates.
 */
public class ForegroundService extends Service {

    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new Notification.Builder(this, "1")
                .setContentTitle(AppUtils.getAppName(this))
                .setContentText("正在运行")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setOngoing(true)
                .build();
        // Reusing id 1 on every start replaces the existing notification instead of adding
        // another.
        startForeground(NOTIFICATION_ID, notification);
        // START_STICKY asks the system to recreate the service after its process is killed,
        // calling onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only; a null binder refuses binding.
        return null;
    }
}
