/*
 * Settings screen that shows stored MyPrefs values in switches and spinners and writes each change
 * straight back. The caller and SMS switches also enable or disable their broadcast receiver
 * components through PackageManager. The widget switch starts or stops FloatingShortcutService,
 * going first to the overlay-permission screen on API 23 and later. onCreate asks the
 * text-to-speech engine to check its voice data and creates a TextToSpeech instance when
 * onActivityResult reports a pass. Interstitial ads are shown on several actions, when an ad loads
 * and ten seconds after each resume; interstitialAd is assigned twice in onCreate, and later code
 * uses the instance from adMobFullPageAd.
 */
package com.yg.mypersonalassistant;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yg.mypersonalassistant.callsmsspeaker.CallBroadCastReciever;
import com.yg.mypersonalassistant.callsmsspeaker.MyPrefs;
import com.yg.mypersonalassistant.callsmsspeaker.SmsBroadCastReciever;
import com.yg.mypersonalassistant.floating_work.FloatingShortcutService;
import com.yg.mypersonalassistant.volley_works.ConnectionCheck;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, TextToSpeech.OnInitListener,
        CompoundButton.OnCheckedChangeListener {
    MyPrefs myPrefs;
    Switch sw_activatorCaller;
    Switch sw_activatorSms;
    Switch sw_notifications;
    Switch sw_widgets;
    /**
     * Static, so the engine is shared across instances of this screen; onDestroy stops it and
     * shuts it down.
     */
    static TextToSpeech myTTS;
    /**
     * Request code for the voice-data check; onActivityResult tells it apart from the overlay
     * request code 1234.
     */
    private int MY_DATA_CHECK_CODE = 0;
    LinearLayout llHelp;
    LinearLayout llAbout;
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    //Sound activity
    LinearLayout llMsgB4;
    LinearLayout llMsgAfter;
    Spinner rateSpinner;
    Spinner pitchSpinner;
    Spinner langSpinner;
    //speech pitch,language,rate
    String[] rate = {"Low", "Medium", "High"};
    String[] pitch = {"Low", "Medium", "High"};
    String[] language = {"US", "UK", "French", "Italian", "Japanese", "Chinese", "German"};
    Interstitial interstitial_Ad;
    InterstitialAd mInterstitialAd;
    /**
     * Only count1 is used, as a toggle counter for the caller switch.
     */
    int count1,count2,count3;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    /**
     * Runs the delayed ad task that is posted in onResume and removed in onPause.
     */
    private Handler handler1 = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // MyPrefs must exist before initComponents, which reads the saved switch states from it.
        myPrefs=new MyPrefs(getApplicationContext());
        initComponents();
        // Listeners are attached only after the switches get their saved states, so restoring
        // those states does not fire onCheckedChanged or write prefs again.
        addListners();
        //for text to speech
        Intent checkTTSIntent = new Intent();
        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // The answer comes back in onActivityResult under MY_DATA_CHECK_CODE.
        startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);
        speechSettingsInitComponents();
        // Adapters must be in place before speechSettingsAddListners restores the saved positions
        // with setSelection.
        speechSettingsSetSpinners();
        speechSettingsAddListners();

        connectionCheck();
        // This replaces the interstitialAd created in connectionCheck, so the click and spinner
        // handlers act on this second instance.
        adMobFullPageAd();
    }


    /**
     * Settings.canDrawOverlays below exists only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MY_DATA_CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // The activity is its own init listener; onInit does nothing with the status.
                myTTS = new TextToSpeech(this, this);
            } else {
                Intent installTTSIntent = new Intent();
                installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installTTSIntent);
            }
        }
        // The result code is ignored, and the permission is checked directly on return from the
        // settings screen.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!android.provider.Settings.canDrawOverlays(this)) {
                // If the switch is still checked, this change fires onCheckedChanged with false,
                // which records the widget as off and stops the service.
                sw_widgets.setChecked(false);
            }else{
                // The switch is normally already checked here, so no callback fires; this branch
                // therefore saves the status and starts the service itself.
                sw_widgets.setChecked(true);
                myPrefs.setWidgetStatus(true);
                startService(new Intent(getApplicationContext(), FloatingShortcutService.class));
            }
        }
    }

    private void initComponents() {
        sw_activatorCaller = (Switch) findViewById(R.id.switch_activator_caller);
        sw_activatorSms = (Switch) findViewById(R.id.switch_activator_sms);
        sw_notifications = (Switch) findViewById(R.id.switch_notifications);
        sw_widgets = (Switch) findViewById(R.id.switch_widgets);
        llHelp = (LinearLayout) findViewById(R.id.linear_layout_help);
        llAbout = (LinearLayout) findViewById(R.id.linear_layout_about);
        sw_activatorCaller.setChecked(myPrefs.isActiveCallSpeaker());
        sw_activatorSms.setChecked(myPrefs.isActiveSmsSpeaker());
        sw_notifications.setChecked(myPrefs.isNotification());
        sw_widgets.setChecked(myPrefs.isWidgetStatus());
    }

    private void addListners() {
        sw_activatorCaller.setOnCheckedChangeListener(this);
        sw_activatorSms.setOnCheckedChangeListener(this);
        sw_notifications.setOnCheckedChangeListener(this);
        sw_widgets.setOnCheckedChangeListener(this);
        llHelp.setOnClickListener(this);
        llAbout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_layout_help:
                // interstitialAd is always set by onCreate, but an ad is shown only once it has
                // finished loading.
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                AlertDialog alertDialog = new AlertDialog.Builder(this).setView(R.layout.custom_hellp).
                        setPositiveButton("close", null).create();
                alertDialog.show();
                break;
            case R.id.linear_layout_about:
                AlertDialog alertDialog1 = new AlertDialog.Builder(this).setView(R.layout.custom_about).
                        setPositiveButton("close", null).create();
                alertDialog1.show();

                break;

        }
    }

    @Override
    public void onInit(int status) {
    }

    @Override
    protected void onDestroy() {
        // stop halts any speech in progress and shutdown releases the engine.
        if (myTTS != null) {
            myTTS.stop();
            myTTS.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity explicitly and finishes this screen instead of relying on the
        // back stack.
        Intent back = new Intent(this, MainActivity.class);
        startActivity(back);
        finish();
    }

    private void speechSettingsInitComponents() {
        llMsgB4 = (LinearLayout) findViewById(R.id.ll_b4_msg);
        llMsgAfter = (LinearLayout) findViewById(R.id.ll_aftr_msg);
        rateSpinner = (Spinner) findViewById(R.id.spinner_rate);
        pitchSpinner = (Spinner) findViewById(R.id.spinner_pitch);
        langSpinner = (Spinner) findViewById(R.id.spinner_lang);
    }

    private void speechSettingsSetSpinners() {
        // create an adapter to
        // describe how the items are displayed
        ArrayAdapter aRate = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, rate);
        aRate.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        rateSpinner.setAdapter(aRate);

        // create an adapter to
        // describe how the items are displayed
        ArrayAdapter aPitch = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, pitch);
        aPitch.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        pitchSpinner.setAdapter(aPitch);

        // create an adapter to
        // describe how the items are displayed
        ArrayAdapter aLang = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, language);
        aLang.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        langSpinner.setAdapter(aLang);
    }
    private void speechSettingsAddListners() {
        // Saved positions are restored before the listeners are attached; a selection callback
        // that still follows writes the same index back.
        rateSpinner.setSelection(myPrefs.getRate());
        pitchSpinner.setSelection(myPrefs.getPitch());
        langSpinner.setSelection(myPrefs.getLanguage());
        rateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The parent's selected position is the same as the position argument here.
                int index = parent.getSelectedItemPosition();
                myPrefs.setRate(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        pitchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                int index = parent.getSelectedItemPosition();
                myPrefs.setPitch(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = parent.getSelectedItemPosition();
                myPrefs.setLanguage(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        llMsgB4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option 0 edits the message spoken before the name, option 1 the message after
                // it.
                alertMessage(myPrefs.getMsgB4Name(), 0);
            }
        });

        llMsgAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                alertMessage(myPrefs.getMsgAftrName(), 1);
            }
        });
    }


    /**
     * Shows a title-less dialog filled with the current message; OK stores the edited text under
     * the key chosen by option (0 for before, any other value for after), and leaving the dialog
     * another way saves nothing.
     */
    protected void alertMessage(String msg, int option) {
        final EditText setMsg;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.message_b4_aftr_name);
        setMsg = (EditText) dialog.findViewById(R.id.set_msg);
        setMsg.setText(msg);
        dialog.show();
        Window window = dialog.getWindow();
        // Sets full width with height fitting the content; the transparent background leaves only
        // the layout's own drawing visible.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button ok = (Button) dialog.findViewById(R.id.ok_bt);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (option == 0) {
                    myPrefs.setMsgB4Name(setMsg.getText().toString());
                } else {
                    myPrefs.setMsgAftrName(setMsg.getText().toString());
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == sw_activatorCaller) {
            // Counter goes 0 to 1, triggers an ad attempt and is reset to 0, so every change of
            // this switch tries to show an ad.
            count1++;
            if(count1==1)
            {
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                count1=0;
            }
            ComponentName componentName = new ComponentName(this, CallBroadCastReciever.class);
            PackageManager packageManager = getPackageManager();

            // Reads the switch directly; inside this callback that equals isChecked.
            if (sw_activatorCaller.isChecked()) {
                myPrefs.setActiveCallSpeaker(true);
                // The receiver is turned on or off at the package level so it matches the saved
                // flag; DONT_KILL_APP keeps the app's process running during the change.
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Toast.makeText(this, "Caller name speaker Activated", Toast.LENGTH_SHORT).show();
            } else {
                myPrefs.setActiveCallSpeaker(false);
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                Toast.makeText(this, "Speaking Caller speaker name Deativated", Toast.LENGTH_SHORT).show();
            }

        }

        // Same enable and disable steps for the SMS receiver, without the ad attempt.
        if (buttonView == sw_activatorSms) {

            ComponentName componentName2 = new ComponentName(this, SmsBroadCastReciever.class);
            PackageManager packageManager2 = getPackageManager();
            if (sw_activatorSms.isChecked()) {
                myPrefs.setActiveSmsSpeaker(true);
                packageManager2.setComponentEnabledSetting(componentName2,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Toast.makeText(this, "SMS speaker Activated", Toast.LENGTH_SHORT).show();
            } else {
                myPrefs.setActiveSmsSpeaker(false);
                packageManager2.setComponentEnabledSetting(componentName2,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                Toast.makeText(this, "SMS speaker Deativated", Toast.LENGTH_SHORT).show();
            }
        }

        if (buttonView == sw_notifications) {
            if(sw_notifications.isChecked())
            {
                // Only this flag changes; BatteryLevelReceiver reads it before posting.
                myPrefs.setNotification(true);
            }else
            {
                myPrefs.setNotification(false);
            }
        }

        if (buttonView == sw_widgets) {
            // From API 23 on, switching the widget on without overlay permission asks for it first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Turning the switch off with no permission goes to the else branch, which records
                // the widget as off and stops the service.
                if (isChecked && !Settings.canDrawOverlays(this)) {
                    //If the draw over permission is not available to open the settings screen
                    //to grant the permission.
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // The switch stays checked and the pref is not written until onActivityResult
                    // sees the outcome.
                    startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);

                } else {
                    if (sw_widgets.isChecked()) {
                        myPrefs.setWidgetStatus(true);
                        // The homescreen flag is reset to false each time the widget service is
                        // started from here.
                        myPrefs.setShowingHomescreen(false);
                        startService(new Intent(getApplicationContext(), FloatingShortcutService.class));
                    } else {
                        myPrefs.setWidgetStatus(false);
                        stopService(new Intent(getApplicationContext(), FloatingShortcutService.class));
                    }
                }
            } else {
                if (sw_widgets.isChecked()) {
                    myPrefs.setWidgetStatus(true);
                    myPrefs.setShowingHomescreen(false);
                    startService(new Intent(getApplicationContext(), FloatingShortcutService.class));
                } else {
                    myPrefs.setWidgetStatus(false);

                    stopService(new Intent(getApplicationContext(), FloatingShortcutService.class));
                }
            }
        }


    }


    /**
     * Builds a first interstitial with the application context and loads it only when a connection
     * is available; its listener shows whatever ad the field holds once loading ends.
     */
    private void connectionCheck() {
        ConnectionCheck connectionCheck=new ConnectionCheck(getApplicationContext());
        interstitialAd = new InterstitialAd(getApplicationContext());
        if(connectionCheck.isConnectionAvailable()) {
            interstitialAd.setAdUnitId(myPrefs.getAdmobFullpageId());
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            addAdmobAdListner();
        }
    }

    private void addAdmobAdListner() {
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded()
            {
                // The field may already point to the instance from adMobFullPageAd, so this checks
                // and shows that instance.
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ten seconds after each resume the task tries to show a loaded ad; onPause removes it so
        // it never fires while the screen is in the background.
        handler1.postDelayed(mShowFullPageAdTask,10000);
    }
    @Override
    protected void onPause() {
        super.onPause();
        handler1.removeCallbacks(mShowFullPageAdTask);
    }


    Runnable mShowFullPageAdTask = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                }
            });
        }
    };

    Handler handler = new Handler();

    /**
     * Creates the interstitial the rest of the screen uses and starts loading it; after each ad is
     * closed a new one is requested, so a fresh ad is ready for the next show.
     */
    private void adMobFullPageAd()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(myPrefs.getAdmobFullpageId());
        requestNewInterstitial();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // load the next interstitial once this one is dismissed
                requestNewInterstitial();

            }
        });
    }
    private void requestNewInterstitial() {
        // A new request is built for every load and stored in the shared adRequest field.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
