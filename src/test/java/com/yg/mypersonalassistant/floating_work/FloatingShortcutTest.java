/*
 * Checks the floating shortcut: checking the widget switch with overlay permission starts
 * FloatingShortcutService, which adds one application-overlay window whose first click opens
 * HomeScreenActivity. Boot restarts the service only when the widget pref is on. The service is
 * built by hand from the intent the settings screen started, because Robolectric only records
 * service starts.
 */
package com.yg.mypersonalassistant.floating_work;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;

import com.yg.mypersonalassistant.R;
import com.yg.mypersonalassistant.SettingsActivity;
import com.yg.mypersonalassistant.callsmsspeaker.MyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FloatingShortcutTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps only TYPE_APPLICATION_OVERLAY windows, so other windows the shadow window manager
     * tracks are not counted.
     */
    static List<View> overlays(ShadowWindowManagerImpl windows) {
        return windows.getViews().stream().filter(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).collect(Collectors.toList());
    }

    @Test
    public void widgetSwitchPutsUpButtonThatOpensHomeScreenOnce() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Permission is granted before the switch is checked, so the service starts at once
        // instead of the permission screen being opened.
        ShadowSettings.setCanDrawOverlays(true);
        ((Switch) settings.findViewById(R.id.switch_widgets)).setChecked(true);
        Intent started = shadowOf(settings).getNextStartedService();
        ServiceController<FloatingShortcutService> service =
                Robolectric.buildService(FloatingShortcutService.class, started).create();

        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = overlays(windows);
        assertEquals(1, overlays.size());

        // Clearing the queue first leaves only activities started by the click.
        shadowOf(app).clearNextStartedActivities();
        overlays.get(0).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        // NEW_TASK is required when an activity is started from a service context rather than an
        // activity.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A second click starts nothing, so the button opens the home screen only once.
        overlays.get(0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        service.destroy();
        // Destroying the service removes its overlay window.
        assertTrue(overlays(windows).isEmpty());
    }

    @Test
    public void bootRestartsShortcutOnlyWhenWidgetWasOn() {
        // The widget pref is off on a fresh install, so this first boot starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        new MyPrefs(app).setWidgetStatus(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FloatingShortcutService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
