/*
 * Checks that the service MainActivity starts posts the low-battery and fully-charged
 * notifications. batteryChanged clears all notifications, broadcasts a battery state, runs the
 * main looper, and returns the first posted notification's text, or null if none was posted. The
 * test steps through the low-battery threshold, the full state, the notification setting and
 * finally the destroyed service.
 */
package com.yg.mypersonalassistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.yg.mypersonalassistant.callsmsspeaker.MyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryNotificationTest {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The scale is fixed at 100, so the level is the percentage: level 14 should read "14%".
     */
    String batteryChanged(int level, int status) {
        notifications.cancelAll();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        app.sendBroadcast(battery);
        // Registered receivers run on the main looper, so the broadcast reaches them only when
        // idle() runs the queued work.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        return posted.isEmpty() ? null : shadowOf(posted.get(0)).getContentText().toString();
    }

    @Test
    public void serviceStartedByMainScreenPostsBatteryNotifications() {
        // Gives every media source a 100 ms duration so MainActivity's welcome sound can be
        // prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = TestPhone.launchMain();
        // Robolectric records started services without running them, so the service is built from
        // the exact intent MainActivity started.
        Intent started = shadowOf(main).getNextStartedService();
        ServiceController<NotifiCationService> service =
                Robolectric.buildService(NotifiCationService.class, started).create().startCommand(0, 1);

        assertEquals("Warning! low battery 14%", batteryChanged(14, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // 14% warns but 15% does not, so the low-battery cut lies between those two levels.
        assertNull(batteryChanged(15, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("Battery fully charged", batteryChanged(100, BatteryManager.BATTERY_STATUS_FULL));

        new MyPrefs(app).setNotification(false);
        assertNull(batteryChanged(5, BatteryManager.BATTERY_STATUS_DISCHARGING));

        new MyPrefs(app).setNotification(true);
        service.destroy();
        // After destroy the receiver is unregistered, so even 5% with notifications switched back
        // on posts nothing.
        assertNull(batteryChanged(5, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }
}
