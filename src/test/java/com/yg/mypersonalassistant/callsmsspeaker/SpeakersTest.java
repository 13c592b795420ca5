/*
 * Exercises the call and SMS speakers end to end: hand-built SMS PDUs and phone-state broadcasts
 * go through the app's receivers. The tests then check which activity starts, what the shadow
 * TextToSpeech speaks and with which locale, pitch and rate, and how volume, screen-off and call
 * state are handled. Settings are written into MyPrefs before each broadcast, and TestPhone's
 * contacts provider is installed before every test so known numbers resolve to names. TextToSpeech
 * initialisation is completed by calling the shadow's OnInitListener by hand, and that is when
 * speaking happens.
 */
package com.yg.mypersonalassistant.callsmsspeaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yg.mypersonalassistant.R;
import com.yg.mypersonalassistant.SettingsActivity;
import com.yg.mypersonalassistant.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpeakersTest {
    Application app = RuntimeEnvironment.getApplication();
    MyPrefs prefs = new MyPrefs(app);

    @Before
    public void contacts() {
        TestPhone.installContacts();
    }

    /** An SMS-DELIVER PDU from a national number, with a GSM 7-bit text. */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length is the count of digits, written ahead of the digits themselves.
        out.write(from.length());
        out.write(0x81);
        // Digits are written as swapped pairs with an F pad for odd counts: "5551234" becomes
        // "5551234F" and is written as 0x55, 0x15, 0x32, 0xF4.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        out.write(new byte[]{0x21, 0x10, 0x11, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The length is the number of characters, not the number of bytes that follow.
        out.write(text.length());
        int bits = 0, packed = 0;
        // Each character's low seven bits are ORed in at the current bit offset and whole bytes
        // are flushed from the bottom: "Hi" gives 0x48, then 0x69<<7 makes 0x34C8, so 0xC8 is
        // written and 6 bits (0x34) remain.
        for (char c : text.toCharArray()) {
            packed |= (c & 0x7F) << bits;
            for (bits += 7; bits >= 8; bits -= 8, packed >>>= 8) {
                out.write(packed & 0xFF);
            }
        }
        // Leftover bits form a final partial byte; write(int) keeps only its low eight bits.
        if (bits > 0) {
            out.write(packed);
        }
        return out.toByteArray();
    }

    /** An SMS in one or more parts, each part a PDU. */
    void receiveSms(String from, String... parts) {
        // Each part gets its own PDU from the same sender, so joining the parts is left to the
        // receiver.
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = pdu(from, parts[i]);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", pdus);
        app.sendBroadcast(sms);
        // Broadcast delivery is posted to the main looper, so idling runs the receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bundle ttsParams(TextToSpeech tts) {
        // Reads TextToSpeech's private mParams bundle, where the pitch and rate the app set are
        // kept.
        return ReflectionHelpers.getField(tts, "mParams");
    }

    @Test
    public void smsIsShownAndSpokenWithSettings() {
        // Stored indexes: language 2 is spoken as Locale.FRENCH once Canada French is available,
        // pitch 2 becomes 150 and rate 0 becomes 50 in the TTS params.
        prefs.setLanguage(2);
        prefs.setPitch(2);
        prefs.setRate(0);
        ShadowTextToSpeech.addLanguageAvailability(Locale.CANADA_FRENCH);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 3, so both the raise to maximum while speaking and the restore on
        // destroy are visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        receiveSms("5551234", "Hello there");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsSpeakerActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is replayed into a real activity, because a start from the receiver
        // is only recorded.
        ActivityController<SmsSpeakerActivity> controller = Robolectric.buildActivity(SmsSpeakerActivity.class, started).setup();
        SmsSpeakerActivity activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Alice", ((TextView) dialog.findViewById(R.id.textDialog_num)).getText().toString());
        assertEquals("Hello there", ((TextView) dialog.findViewById(R.id.textDialog)).getText().toString());

        // The TextToSpeech instance exists only after the looper runs three seconds on;
        // smsClosedAtOnceIsNotSpoken shows that none is made if the screen closes first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Message from: Alice   Hello there", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.FRENCH, shadowOf(tts).getCurrentLanguage());
        assertEquals(150, ttsParams(tts).getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(50, ttsParams(tts).getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A screen-off broadcast stops speech mid-message.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(tts).isStopped());

        // Clearing the last text lets the repeat click be seen as a fresh utterance.
        shadowOf(tts).clearLastSpokenText();
        dialog.findViewById(R.id.speak_again_bt).performClick();
        assertEquals("Message from: Alice   Hello there", shadowOf(tts).getLastSpokenText());
        dialog.findViewById(R.id.declineButton).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the activity restores the stream volume to 3 and drops the phone-state
        // listener, leaving LISTEN_NONE.
        controller.destroy();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());

        // "9988" has no contact, so the number is passed as is; the two parts are joined in order
        // and only one activity starts for the whole message.
        receiveSms("9988", "Your code ", "is 1234");
        Intent code = shadowOf(app).getNextStartedActivity();
        assertEquals("9988", code.getStringExtra("number"));
        assertEquals("Your code is 1234", code.getStringExtra("message"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void smsClosedAtOnceIsNotSpoken() {
        receiveSms("5551234", "Hello there");
        ActivityController<SmsSpeakerActivity> controller =
                Robolectric.buildActivity(SmsSpeakerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.declineButton).performClick();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void smsDuringCallOpensNothing() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // While the phone rings, an incoming SMS starts no activity.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        receiveSms("5551234", "Hello there");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Simulates an incoming call: broadcast, idle so the receiver runs, then complete TTS init so
     * the announcement is spoken.
     */
    TextToSpeech ring(String number) {
        Intent call = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        call.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        call.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(call);
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void ringingCallSpeaksCallerNameBetweenMessagesFromSettings() {
        // The before-name message is set through the settings dialog, so the call speaker reads
        // exactly what that screen saved.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_b4_msg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.set_msg)).setText("Boss, call from");
        dialog.findViewById(R.id.ok_bt).performClick();
        prefs.setPitch(0);
        prefs.setLanguage(1);
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);

        TextToSpeech tts = ring("5551234");
        // The announcement is the before-message, the name and the after-message joined by single
        // spaces; pitch index 0 becomes 50 and language index 1 becomes Locale.UK.
        assertEquals("Boss, call from Alice " + prefs.getMsgAftrName(), shadowOf(tts).getLastSpokenText());
        assertEquals(50, ttsParams(tts).getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(Locale.UK, shadowOf(tts).getCurrentLanguage());

        // Going off-hook both stops speech and shuts the engine down.
        Intent answered = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        answered.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK);
        app.sendBroadcast(answered);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(tts).isStopped());
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void callerWithoutContactIsSpokenByNumber() {
        TextToSpeech tts = ring("999");
        // A number with no contact match is spoken in place of the name.
        assertEquals(prefs.getMsgB4Name() + " 999 " + prefs.getMsgAftrName(), shadowOf(tts).getLastSpokenText());
    }
}
