package com.yg.mypersonalassistant.callsmsspeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

/**
 * Speaks the caller's contact name, or the number when there is none, between the before-name and
 * after-name messages while a call rings, with the language, pitch and rate from Settings. Stops
 * when the call is answered or ends.
 */
public class CallBroadCastReciever extends BroadcastReceiver {
    /**
     * Static, so the broadcast that ends the ringing stops the engine that an earlier one started.
     */
    static TextToSpeech myTTS;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        boolean ringing = TelephonyManager.EXTRA_STATE_RINGING.equals(state);
        // A ringing call is announced twice on newer systems; the one without the number changes
        // nothing.
        if (ringing && number == null) {
            return;
        }
        // Every state change, a new ringing included, first stops and shuts down the earlier
        // engine, so answering or hanging up silences it.
        stopSpeaking();
        if (ringing) {
            final MyPrefs myPrefs = new MyPrefs(context);
            final String text = myPrefs.getMsgB4Name() + " " + callerName(context, number) + " "
                    + myPrefs.getMsgAftrName();
            // The application context is used because the engine lives on after onReceive returns.
            myTTS = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // myTTS is null when the call was answered or ended before the engine finished
                    // starting.
                    if (status != TextToSpeech.SUCCESS || myTTS == null) {
                        return;
                    }
                    SmsSpeakerActivity.applySettings(myTTS, myPrefs);
                    myTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                }
            });
        }
    }

    private String callerName(Context context, String number) {
        // Uri.encode keeps characters such as + or # in the number from being read as URI syntax.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor c = context.getContentResolver().query(lookupUri,
                new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
        if (c == null) {
            return number;
        }
        try {
            // The first matching contact's name is spoken; with no match, or no cursor, the number
            // is spoken.
            return c.moveToFirst() ? c.getString(0) : number;
        } finally {
            c.close();
        }
    }

    private static void stopSpeaking() {
        if (myTTS != null) {
            myTTS.stop();
            myTTS.shutdown();
            myTTS = null;
        }
    }
}
