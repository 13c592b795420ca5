package com.yg.mypersonalassistant;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps BatteryLevelReceiver registered while it runs: battery changes are only delivered to
 * receivers registered in code, never to the manifest.
 */
public class NotifiCationService extends Service {
    BatteryLevelReceiver batteryLevelReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        batteryLevelReceiver = new BatteryLevelReceiver();
        registerReceiver(batteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it, so onCreate registers
        // the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistered here so the receiver does not outlive the service.
        unregisterReceiver(batteryLevelReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
