/*
 * Shows an SMS, passed in as intent extras, in a dialog and reads it aloud with a TextToSpeech
 * engine held in a static field. onCreate starts listening for call state and screen on/off,
 * schedules creation of the engine, reads the extras and shows the dialog. onInit applies the
 * voice settings and speaks automatically in normal ringer mode; otherwise speech waits for the
 * speak-again button. A ringing or answered call, or a screen change, stops speech. onDestroy
 * cancels pending work, restores the music volume, shuts the engine down and unregisters the
 * receiver.
 */
package com.yg.mypersonalassistant.callsmsspeaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yg.mypersonalassistant.R;

import java.util.Locale;

public class SmsSpeakerActivity extends Activity implements TextToSpeech.OnInitListener {

    /**
     * Shared by every instance and by applySettings' callers, so a newer activity's delayed
     * creation replaces the reference, and onDestroy shuts down whichever engine the field holds
     * at that moment.
     */
    static TextToSpeech myTTS;
    Bundle extras;
    String msgBody = "", msgFrm = "";
    ScreenOnOffReceiver screenOnOffReceiver;
    MyPrefs myPrefs;
    /**
     * Indexed by myPrefs.getLanguage(), so that value must be 0 to 6 or applySettings throws
     * ArrayIndexOutOfBoundsException.
     */
    static Locale[] lanuageLocal = { Locale.US,
            Locale.UK, Locale.FRENCH, Locale.ITALIAN, Locale.JAPANESE,
            Locale.CHINESE, Locale.GERMAN };
    float defaultValue = 1.0f;
    TeleListener tListener;
    Handler handler;
    // the music volume before speakSMS raised it, put back in onDestroy; -1 while unchanged
    int musicVolume = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelephonyManager telephonyManager =
                (TelephonyManager)this.
                        getSystemService(Context.TELEPHONY_SERVICE);

        tListener=
                new TeleListener();
        // Registered before the engine exists, which is why each TeleListener branch checks myTTS
        // for null.
        telephonyManager.listen(tListener,PhoneStateListener.LISTEN_CALL_STATE);

        setContentView(R.layout.activity_sms_speaker);
        registerListenerScreenOff();
        //initialise the TextToSpeech object
        handler = new Handler();
        // The engine is created 3 seconds after onCreate, so speakSMS before then does nothing and
        // onInit runs only after that delay. onDestroy cancels a creation still pending.
        handler.postDelayed(new Runnable() {
            public void run() {
                myTTS = new TextToSpeech(SmsSpeakerActivity.this.getApplicationContext(),
                        SmsSpeakerActivity.this);
            }
        }, 3000);
        myPrefs=new MyPrefs(this);
        // Without extras, both fields keep their empty-string defaults, so the dialog shows blank
        // text and only the "Message from:" prefix is spoken.
        extras = getIntent().getExtras();
        if (extras != null) {
            msgBody = extras.getString("message");
            msgFrm = extras.getString("number");
        }

        // The dialog appears at once, while speech starts only after the delayed engine creation
        // and onInit.
        alertMessage();
    }

    void alertMessage() {

        final Dialog dialog = new Dialog(SmsSpeakerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_sms_reader);
        // Touches outside do not close the dialog. Only the decline button does, and it also
        // finishes the activity, which runs onDestroy.
        dialog.setCanceledOnTouchOutside(false);
        TextView from=(TextView)dialog.findViewById(R.id.dialog_from);
        from.setText("From : ");
        TextView msgFrmTv = (TextView) dialog.findViewById(R.id.textDialog_num);
        msgFrmTv.setText(msgFrm);
        TextView text = (TextView) dialog.findViewById(R.id.textDialog);
        text.setText(msgBody);
        ImageView image = (ImageView) dialog.findViewById(R.id.imageDialog);
        image.setImageResource(R.mipmap.repsmile);
        dialog.show();

        Window window = dialog.getWindow();
        // Set after show(), when the dialog window has been created, so the transparent background
        // and full width apply.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        final Button clsButton = (Button) dialog.findViewById(R.id.declineButton);
        clsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });
        final Button speakAgain = (Button) dialog.findViewById(R.id.speak_again_bt);
        speakAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same text as onInit. QUEUE_FLUSH inside speakSMS cuts off any utterance
                // still playing.
                speakSMS("Message from: "+ msgFrm +"   "+ msgBody);
            }
        });


    }

    //setup TTS
    public void onInit(int initStatus) {

        //check for successful instantiation
        if (initStatus == TextToSpeech.SUCCESS) {
            // Runs before the automatic speakSMS below, so the first utterance already uses the
            // saved language, pitch and rate.
            applySettings(myTTS, myPrefs);
        } else if (initStatus == TextToSpeech.ERROR) {
            Toast.makeText(this, "Sorry! Text To Speech failed...",
                    Toast.LENGTH_LONG).show();
        }
        AudioManager profileCheck = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate modes skip automatic speech. The user can still press speak-again,
        // which raises the volume and speaks.
        if (profileCheck.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            System.out.println("deven here5");
            speakSMS("Message from: "+msgFrm+"   "+msgBody);
        }
    }
    /**
     * Sets the engine's language, pitch and rate from Settings; the caller-name speaker uses it too.
     */
    static void applySettings(TextToSpeech myTTS, MyPrefs myPrefs) {
        System.out.println("deven here1"+lanuageLocal[myPrefs.getLanguage()]);
        // Falls back to US English when the preferred locale is not available; if neither is, the
        // engine default stays. A locale available with its country counts as available.
        if(myTTS.isLanguageAvailable(lanuageLocal[myPrefs.getLanguage()])>= TextToSpeech.LANG_AVAILABLE)
        { myTTS.setLanguage(lanuageLocal[myPrefs.getLanguage()]);
            System.out.println("deven here2");
           }

        else  if(myTTS.isLanguageAvailable(Locale.US)>= TextToSpeech.LANG_AVAILABLE) {
            myTTS.setLanguage(Locale.US);
            System.out.println("deven here3");
        }
        // Maps the stored value linearly: 0 gives 0.5, 1 gives 1.0 (the engine's normal pitch) and
        // 2 gives 1.5. Rate on the next line uses the same mapping.
        float pitch=0.5f+myPrefs.getPitch()*0.5f;
        System.out.println("deven here4"+pitch);
        float rate=0.5f+myPrefs.getRate()*0.5f;
        myTTS.setPitch(pitch);
        myTTS.setSpeechRate(rate);
    }
    public void speakSMS(String sms)
    {
        System.out.println("deven here6 speak");
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Raises the music stream, which the speech plays on, to its maximum; onDestroy puts the
        // earlier volume back.
        if (musicVolume < 0)
            musicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int amStreamMusicMaxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flags of 0 change the volume without showing the system volume panel or playing a sound.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, amStreamMusicMaxVol, 0);
        // the engine is created with a delay, so it may not exist yet
        if (myTTS != null)
            myTTS.speak(sms, TextToSpeech.QUEUE_FLUSH, null);
    }
    //for recieveing screen on off broadcast intent
    private void registerListenerScreenOff() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);

        screenOnOffReceiver = new ScreenOnOffReceiver();
        registerReceiver(screenOnOffReceiver, intentFilter);

    }
    @Override
    protected void onDestroy() {
        // With a null token, every pending callback is removed, including engine creation that has
        // not run yet, so no engine is built after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(tListener, PhoneStateListener.LISTEN_NONE);
        // Only restores the volume when speakSMS saved a value. If the activity never spoke, the
        // volume is left as the user set it.
        if (musicVolume >= 0)
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
        // Don't forget to shutdown tts!
        if (myTTS != null) {
            myTTS.stop();
            myTTS.shutdown();

        }
        super.onDestroy();
        // Pairs with registerListenerScreenOff in onCreate. The receiver is registered once per
        // activity, so it is unregistered once here.
        unregisterReceiver(screenOnOffReceiver);
    }

    public class ScreenOnOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // stop() only halts the current utterance. The engine stays usable, so the speak-again
            // button still works after the screen turns on or off.
            if (myTTS != null) {
                myTTS.stop();
            }
        }
    }

    class TeleListener extends PhoneStateListener{


        public void onCallStateChanged(int state,
                                       String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // IDLE does nothing, so speech cut off by a call is not resumed when the call ends.
            switch(state){

                case TelephonyManager.CALL_STATE_IDLE:
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                   if (myTTS != null) {
                        myTTS.stop();
                        myTTS.shutdown();

                    }
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    if (myTTS != null) {
                        myTTS.stop();
                        myTTS.shutdown();
                    }
                    break;


            }

        }

    }
}
