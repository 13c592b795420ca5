/*
 * Drives HomeScreenActivity's voice commands by feeding recognized text to onSpeechEnd or through
 * the shadow SpeechRecognizer. The tests then check started intents, media playback, ringer mode,
 * Wi-Fi and camera state. Setup gives every MediaPlayer source a known duration and registers a
 * recognizer before the activity is built; teardown restores the default time zone and locale,
 * which some tests change process-wide.
 */
package com.yg.mypersonalassistant.floating_work;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.AlarmClock;
import android.speech.SpeechRecognizer;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yg.mypersonalassistant.CameraPreview;
import com.yg.mypersonalassistant.R;
import com.yg.mypersonalassistant.TestPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {
    ActivityController<HomeScreenActivity> controller;
    HomeScreenActivity activity;
    Locale locale = Locale.getDefault();

    @Before
    public void openHomeScreen() {
        // Every data source reports a 100 ms duration and no preparation delay, so players the
        // activity prepares work in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        TestPhone.installRecognizer();
        controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void realClock() {
        // Passing null makes the next TimeZone.getDefault() read the system zone again, undoing
        // TestPhone.setClock.
        TimeZone.setDefault(null);
        Locale.setDefault(locale);
    }

    @Test
    public void spokenCommandFromRecognizerIsRun() {
        assertTrue(((FrameLayout) activity.findViewById(R.id.preview_fl)).getChildAt(0) instanceof CameraPreview);
        ToggleButton start = activity.findViewById(R.id.start_bt);
        start.performClick();
        Bundle results = new Bundle();
        // The recognized text is the command; spaces inside the number are dropped, so "call 98
        // 76" dials tel:9876.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("call 98 76")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876", call.getDataString());
    }

    @Test
    public void helloWakeMeAndWifi() {
        activity.onSpeechEnd("hello");
        assertEquals(R.raw.how_are_you, shadowOf(activity.mediaPlayer).getSourceResId());

        // At 10:50 a 20-minute delay lands at 11:10, across an hour boundary.
        TestPhone.setClock(10, 50);
        activity.onSpeechEnd("wake me after 20 minutes");
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(11, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(10, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the command must enable it and must not show the "already enabled"
        // toast.
        wifi.setWifiEnabled(false);
        activity.onSpeechEnd("turn on wifi");
        assertTrue(wifi.isWifiEnabled());
        assertNotEquals("WiFi is already enabled.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingLetsGoOfCameraAndHint() {
        Camera camera = activity.mCamera;
        TextView hint = activity.findViewById(R.id.textview_hint);
        // Full teardown releases the camera; the hint text then stays the same for four more
        // seconds, so no scheduled hint update runs after destroy.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        String shown = hint.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, hint.getText().toString());
    }

    @Test
    @Config(shadows = TestPhone.BusyCamera.class)
    public void flashlightWithBusyCameraStaysOff() {
        // With the flash feature present and every open failing, the command leaves mCamera null
        // and throws nothing.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        activity.onSpeechEnd("flashlight on");
        assertNull(activity.mCamera);
    }

    @Test
    public void ringerEveningAlarmAndRecentApps() {
        activity.onSpeechEnd("switch to silent");
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

        // Under a Japanese default locale "7:30 p.m." still becomes 19:30.
        Locale.setDefault(Locale.JAPAN);
        activity.onSpeechEnd("wake me at 7:30 p.m.");
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(19, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));

        // checkActivities(true) makes starting an activity that nothing resolves throw, so this
        // command passes only if the intent it starts resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onSpeechEnd("show recent apps");
    }
}
