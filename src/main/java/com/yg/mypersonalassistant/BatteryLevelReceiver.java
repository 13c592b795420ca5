/*
 * Turns battery broadcasts into user notifications: a low-battery warning when the charge is under
 * 15 percent, and a full-charge message when the reported status is full. Each is posted only when
 * the notification preference read through MyPrefs is on. Both use notification id 0, so a later
 * one replaces an earlier one, and tapping either opens the system settings screen.
 */
package com.yg.mypersonalassistant;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import com.yg.mypersonalassistant.callsmsspeaker.MyPrefs;

public class BatteryLevelReceiver extends BroadcastReceiver {
    int status;
    private boolean isHealth=false;
    Context context;
    MyPrefs myPrefs;
    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the fallback when the intent carries no status extra, so neither the charging nor
        // the full comparison can match.
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        this.context=context;
        if (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL) {
        }
        myPrefs=new MyPrefs(context);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The division runs before any check, so with a missing scale (-1) or a zero scale the
        // result means nothing; the guard below throws such readings out.
        float batteryPct = level / (float) scale;
        // Example: level 14 on scale 100 gives 0.14, and 14 < 15 posts a warning showing 14%;
        // level 20 gives 20, so nothing is posted.
        if(scale > 0 && level >= 0 && batteryPct * 100 < 15) {
            if(myPrefs.isNotification()) {
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                PendingIntent pIntent = PendingIntent.getActivity(context, 0, settingsIntent, 0);
                Notification mNotification = new Notification.Builder(context)
                        .setContentTitle("My Personal Assistant")
                        .setContentText("Warning! low battery " + (int) (batteryPct * 100) + "%")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 0 is shared with the full-charge notification below, so only one of the two
                // is ever on screen.
                mNotificationManager.notify(0, mNotification);
            }
        }
        // This test is separate from the low-battery one, so one broadcast can reach both blocks;
        // the second notify then replaces the first.
        if( status == BatteryManager.BATTERY_STATUS_FULL) {
            if(myPrefs.isNotification()) {

                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                PendingIntent pIntent = PendingIntent.getActivity(context, 0, settingsIntent, 0);
                Notification mNotification = new Notification.Builder(context)
                        .setContentTitle("My Personal Assistant")
                        .setContentText("Battery fully charged")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(0, mNotification);
            }
        }

    }

}
