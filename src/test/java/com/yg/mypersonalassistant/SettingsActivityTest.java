/*
 * Drives SettingsActivity under Robolectric and checks that each control writes through to MyPrefs
 * and causes the matching system effect: a receiver's enabled state, a started or stopped service,
 * a started activity or a shown dialog. Every test gets a freshly set-up activity plus a separate
 * MyPrefs over that activity's context, so the values the screen saves are read back through that
 * second instance. Results for activities the screen starts are fed back with receiveResult, which
 * is how the overlay-permission and TTS-data checks are exercised.
 */
package com.yg.mypersonalassistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.yg.mypersonalassistant.callsmsspeaker.CallBroadCastReciever;
import com.yg.mypersonalassistant.callsmsspeaker.MyPrefs;
import com.yg.mypersonalassistant.callsmsspeaker.SmsBroadCastReciever;
import com.yg.mypersonalassistant.floating_work.FloatingShortcutService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    SettingsActivity activity;
    MyPrefs prefs;

    @Before
    public void openSettings() {
        // setup() runs create, start and resume, so the listeners and the startup TTS data check
        // are already in place before any test acts.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        prefs = new MyPrefs(activity);
    }

    /**
     * Returns the PackageManager setting for one of the app's components; the asserts below need
     * an explicit enabled or disabled state, so they pass only if the switch handler set it.
     */
    int enabledState(Class<?> receiver) {
        return activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, receiver));
    }

    @Test
    public void speakerSwitchesToggleTheirReceivers() {
        Switch caller = activity.findViewById(R.id.switch_activator_caller);
        Switch sms = activity.findViewById(R.id.switch_activator_sms);
        // Both speaker switches start checked, so unchecking them first is a real change of state.
        assertTrue(caller.isChecked() && sms.isChecked());

        caller.setChecked(false);
        sms.setChecked(false);
        assertFalse(prefs.isActiveCallSpeaker() || prefs.isActiveSmsSpeaker());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, enabledState(CallBroadCastReciever.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, enabledState(SmsBroadCastReciever.class));

        // Re-checking the call switch both sets its pref and moves its receiver to the explicit
        // enabled state.
        caller.setChecked(true);
        assertTrue(prefs.isActiveCallSpeaker());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, enabledState(CallBroadCastReciever.class));

        ((Switch) activity.findViewById(R.id.switch_notifications)).setChecked(false);
        assertFalse(prefs.isNotification());
    }

    @Test
    public void widgetSwitchStartsAndStopsFloatingShortcut() {
        Switch widget = activity.findViewById(R.id.switch_widgets);
        // Without overlay permission, checking the switch asks for it with a result request and
        // starts no service yet.
        widget.setChecked(true);
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertNull(shadowOf(activity).getNextStartedService());
        // Permission is granted before the result is delivered; the asserts below show the pref
        // write and the service start happen once that result comes back.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(prefs.isWidgetStatus());
        assertEquals(FloatingShortcutService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Unchecking clears the pref and stops the same service class.
        widget.setChecked(false);
        assertFalse(prefs.isWidgetStatus());
        assertEquals(FloatingShortcutService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void speechChoicesAreStoredAsIndexes() {
        ((Spinner) activity.findViewById(R.id.spinner_rate)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.spinner_pitch)).setSelection(0);
        ((Spinner) activity.findViewById(R.id.spinner_lang)).setSelection(6);
        // Spinner selection callbacks are posted to the main looper, so it must be idled before
        // the prefs hold the new positions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getRate());
        assertEquals(0, prefs.getPitch());
        assertEquals(6, prefs.getLanguage());

        // A second activity reads the stored index back into its spinner; position 6 of the
        // language list is the item "German".
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("German", ((Spinner) reopened.findViewById(R.id.spinner_lang)).getSelectedItem());
    }

    @Test
    public void nameMessagesAreSavedOnlyOnOk() {
        // The dialog starts with the stored message, so comparing against this value checks both
        // the prefill and that dismissing leaves the pref alone.
        String before = prefs.getMsgB4Name();
        activity.findViewById(R.id.ll_b4_msg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText message = dialog.findViewById(R.id.set_msg);
        assertEquals(before, message.getText().toString());
        message.setText("Not saved");
        dialog.dismiss();
        assertEquals(before, prefs.getMsgB4Name());

        activity.findViewById(R.id.ll_aftr_msg).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.set_msg)).setText("is on the line");
        // Only OK saves, and only the message whose dialog was open; the before-name message keeps
        // its old value.
        dialog.findViewById(R.id.ok_bt).performClick();
        assertEquals("is on the line", prefs.getMsgAftrName());
        assertEquals(before, prefs.getMsgB4Name());
    }

    @Test
    public void helpAndAboutOpenDialogs() {
        activity.findViewById(R.id.linear_layout_help).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        activity.findViewById(R.id.linear_layout_about).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        // assertNotSame shows About builds its own dialog rather than re-showing Help.
        assertNotSame(help, about);
        assertTrue(about.isShowing());
    }

    @Test
    public void ttsDataCheckResult() {
        // The TTS data check is launched during setup, so it is already the next started activity
        // here.
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        // A failed voice-data check sends the user to install TTS data and creates no
        // TextToSpeech; a passing one creates the engine and starts nothing more.
        shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backReturnsToMainScreen() {
        // Back both finishes this screen and explicitly starts MainActivity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
