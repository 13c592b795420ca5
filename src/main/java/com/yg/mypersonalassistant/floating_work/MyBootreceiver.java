/*
 * On boot completion, starts FloatingShortcutService only when the saved widget status is on, then
 * shows a toast.
 */
package com.yg.mypersonalassistant.floating_work;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.yg.mypersonalassistant.callsmsspeaker.MyPrefs;

//BootReceiver class one start service on boot completed
public class MyBootreceiver extends BroadcastReceiver {

    MyPrefs myPrefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            myPrefs = new MyPrefs(context);
            if (myPrefs.isWidgetStatus()) {
                myPrefs.setWidgetStatus(true);
                Intent serviceIntent = new Intent(context, FloatingShortcutService.class);
                context.startService(serviceIntent);
            }
            // Shown whether or not the service was started.
            Toast.makeText(context, "started service ", Toast.LENGTH_SHORT).show();
        }

    }
}
