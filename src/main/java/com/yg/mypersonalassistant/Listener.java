/*
 * Receives speech-recognizer callbacks, shows each stage in the status text view and passes the
 * top recognition result to an OnSpeechResult callback. The toggle button acts as the session
 * flag. A result is delivered only while it is checked, and both the result path and the error
 * path uncheck it. On an error the view shows an apology and a bundled sound plays through a
 * MediaPlayer kept in a field.
 */
package com.yg.mypersonalassistant;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;

public class Listener implements RecognitionListener {

    /**
     * Log tag shared by the debug lines in this listener.
     */
    private static final String TAG = "status";
    TextView tv_speech;
    ToggleButton bt_start;
    OnSpeechResult onSpeechResult;
    Context mContext;
    MediaPlayer mediaPlayer;
    RippleBackground rippleBackground;
    MainActivity mainActivity;
    /**
     * Only the views, the callback and the context are set here; the media player is created on
     * first use in playSound.
     */
    public Listener(Context context, ToggleButton bt_start, TextView tv_speech, OnSpeechResult onSpeechResult) {
        this.tv_speech = tv_speech;
        this.bt_start = bt_start;
        this.onSpeechResult = onSpeechResult;
        mContext=context;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        System.out.println("voice recognization ready");
        tv_speech.setText("Speak");
    }

    @Override
    public void onBeginningOfSpeech() {
         tv_speech.setText("Hearing..");
        System.out.println("voice recognization beginned");
    }

    @Override
    public void onRmsChanged(float rmsdB) {


    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.d(TAG, "onBufferReceived");

    }

    @Override
    public void onEndOfSpeech() {
        System.out.println("voice recognization ended");
    }

    @Override
    public void onError(int error) {
        Log.d(TAG, "error " + error);
        // The apology is both shown and spoken, and then the toggle is reset so a new session can
        // begin.
        tv_speech.setText("Sorry,I didn't understand what you said");
        playSound(R.raw.sorry_i_didnt_understand);
        bt_start.setChecked(false);

    }

    @Override
    public void onResults(Bundle results) {
        Log.d(TAG, "onResults "+results);
        // Entry 0 of this list is the one shown and delivered below.
        ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        for (int i = 0; i < data.size(); i++) {

        }
        // If the user turned the toggle off before the recognizer finished, the result is dropped
        // and not passed on.
        if(bt_start.isChecked())
        {
            tv_speech.setText("results: " + data.get(0));
            onSpeechResult.onSpeechEnd(data.get(0));
        }
            // The toggle is unchecked whether or not a result was delivered, which ends the
            // session either way.
            bt_start.setChecked(false);

    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        System.out.println("voice recognization partialresult ");
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        System.out.println("voice recognization event ");
    }
    /**
     * Each call creates a new player, which releases itself on completion. A call made before the
     * previous sound ends releases that player first, so its completion never comes.
     */
    private void playSound(int value)
    {
        System.out.println("jordanpersonal hintvalue play");
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(mContext, value);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(mediaPlayer!=null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
            }
        });
    }
    public void StopAnumation()
    {
    }
}
