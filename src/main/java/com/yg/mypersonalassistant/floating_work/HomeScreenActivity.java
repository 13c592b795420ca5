/*
 * Turns one spoken phrase into a device action. onCreate binds the views, disables the talk button
 * when no speech recognizer is installed, starts the rotating hints and creates a SpeechRecognizer
 * whose Listener gets this activity as its OnSpeechResult, the interface that onSpeechEnd
 * implements. onSpeechEnd lowercases the text and tests keywords in a fixed order; the first match
 * picks one private handler, which starts an intent or changes a setting. The camera and its
 * parameters are shared by onResume, getCamera, flashlight and releaseCamera, and the contact
 * lists are shared by readContacts, call and the contact dialog. onPause finishes the activity, so
 * each visit starts again from onCreate.
 */
package com.yg.mypersonalassistant.floating_work;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.skyfishjy.library.RippleBackground;
import com.yg.mypersonalassistant.AdapterContacts;
import com.yg.mypersonalassistant.CameraPreview;
import com.yg.mypersonalassistant.CheckAvailabilty;
import com.yg.mypersonalassistant.Contact_pojo;
import com.yg.mypersonalassistant.Listener;
import com.yg.mypersonalassistant.NotifiCationService;
import com.yg.mypersonalassistant.OnSpeechResult;
import com.yg.mypersonalassistant.PojoAppName;
import com.yg.mypersonalassistant.R;
import com.yg.mypersonalassistant.callsmsspeaker.MyPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeScreenActivity extends Activity implements View.OnClickListener, OnSpeechResult {
    /**
     * The toggle's checked state, read in onClick, decides whether a tap starts listening or gives
     * the not-understood reply.
     */
    ToggleButton bt_start;
    TextView tv_speech, tv_hint;
    /**
     * Hint strings loaded from resources in showHelpText and shown one by one in tv_hint.
     */
    String[] help;
    Handler handler;
    /**
     * Position in help of the hint now shown; the hint runnable advances it before each display.
     */
    int helpIndex = 0;

    WifiManager wifi;
    BluetoothAdapter bluetooth;
    private AudioManager audioManager;
    private SpeechRecognizer sr;
    /**
     * Every phone row read by readContacts; call filters it into nameList.
     */
    ArrayList<Contact_pojo> contactlist;
    /**
     * Contacts whose names match the spoken name; the contact dialog's adapter and click listener
     * both index this list by position.
     */
    ArrayList<Contact_pojo> nameList;
    CameraPreview mPreview;
    MediaPlayer mediaPlayer;
    FrameLayout preview;
    /**
     * The open camera, or null when none is held; getCamera only opens one when this is null, and
     * releaseCamera sets it back to null.
     */
    Camera mCamera;
    MyPrefs myPrefs;
    /**
     * Parameters last read from mCamera; turning the flash off reuses them instead of reading them
     * again.
     */
    Camera.Parameters params;
    CheckAvailabilty checkAvailabilty;
    RippleBackground rippleBackground;

    boolean appexists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen_layout);
        // inItViews has to run first because checkRecogniser enables or disables bt_start and
        // would have no button without it.
        inItViews();
        checkRecogniser();
        showHelpText();
        sr = SpeechRecognizer.createSpeechRecognizer(this);
        // The Listener gets the button and speech text view as well as this activity, so it can
        // update them while recognition runs.
        sr.setRecognitionListener(new Listener(this, bt_start, tv_speech, this));
        contactlist = new ArrayList<Contact_pojo>();
        nameList = new ArrayList<Contact_pojo>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_speech.setText("Tap Below and Speak");
        // The camera is opened again on every resume because onPause releases it.
        preview = (FrameLayout) findViewById(R.id.preview_fl);
        // getCamera returns the camera already held, or opens one; if opening fails it returns
        // null, and that null is what CameraPreview receives.
        mCamera = getCamera();
        mPreview = new CameraPreview(getApplicationContext(), mCamera);
        preview.removeView(mPreview);
        preview.addView(mPreview);
        appexists = false;
    }

    private void inItViews() {
        myPrefs = new MyPrefs(this);
        checkAvailabilty = new CheckAvailabilty(this);
        wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        bt_start = (ToggleButton) findViewById(R.id.start_bt);
        tv_speech = (TextView) findViewById(R.id.speech_tv);
        tv_hint = (TextView) findViewById(R.id.textview_hint);
        // The notification service is started each time the activity is created, alongside the
        // view setup.
        startService(new Intent(this, NotifiCationService.class));
        bt_start.setOnClickListener(this);
    }

    private void checkRecogniser() {
        PackageManager pm = getPackageManager();
        // Asks the package manager for activities that handle ACTION_RECOGNIZE_SPEECH; an empty
        // list means no recognizer is installed, so the talk button is disabled.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            bt_start.setEnabled(false);
            Toast.makeText(getApplicationContext(), "Recognizer Not Found",
                    Toast.LENGTH_SHORT).show();
        } else {
            bt_start.setEnabled(true);
        }
    }

    private void showHelpText() {
        help = getResources().getStringArray(R.array.help);
        handler = new Handler();
        // Hints rotate every 2000 ms. The index is incremented before use, so help[1] is shown
        // first, and it wraps to 0 at help.length. The runnable reposts itself, so it keeps
        // running until onDestroy clears the handler's queue.
        handler.postDelayed(new Runnable() {
            public void run() {
                helpIndex++;
                if (helpIndex == help.length) {
                    helpIndex = 0;
                }
                tv_hint.setText(help[helpIndex]);
                handler.postDelayed(this, 2000);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        // A ToggleButton flips its checked state before the click listener runs, so a checked
        // button here means the user has just switched it on.
        if (v == bt_start) {
            if (isConnected()) {
                if (bt_start.isChecked()) {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "voice.recognition.test");
                    // Asks for up to five candidate transcriptions.
                    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                    sr.startListening(intent);
                } else {
                    // A tap that unchecks the button doesn't stop the recognizer; it only shows
                    // and plays the not-understood reply.
                    tv_speech.setText("Sorry,I didn't understand what you said");
                    playSound(R.raw.sorry_i_didnt_understand);

                }
            } else {
                // With no connection the button is unchecked again, so the next tap tries to start
                // listening once more.
                bt_start.setChecked(false);
                Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                tv_speech.setText("");
                playSound(R.raw.ohhhh);
            }
        }
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and the null check
        // covers that case.
        if (net != null && net.isAvailable() && net.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSpeechEnd(String result) {
        // Lowercasing makes every keyword test below match regardless of case.
        String resultValue = result.toLowerCase();

        // Tests are plain substring checks, and the first match wins, so order matters: "take a
        // photo" contains "take" and goes to takeMeTo, not gallery, and "open camera" reaches the
        // camera branch before the generic "open" branch.
        if (resultValue.contains("flash") || resultValue.contains("torch")) {
            flashlight(resultValue);
        } else if (resultValue.contains("wifi")) {
            wifi(resultValue);
        } else if (resultValue.contains("music")) {
            music(resultValue);
        } else if (resultValue.contains("youtube")) {
            youtube(resultValue);
        } else if (resultValue.contains("call")) {
            call(resultValue);
        } else if (resultValue.contains("camera")) {
            // The preview's camera is freed before another camera app is launched.
            releaseCamera();
            camera(resultValue);
        } else if (resultValue.contains("take") || resultValue.contains("directions")) {
            takeMeTo(resultValue);

        } else if (resultValue.contains("gallery") || resultValue.contains("photo")) {
            gallery(resultValue);
        } else if (resultValue.contains("bluetooth")) {
            blueTooth(resultValue);
        } else if (resultValue.contains("orientation")) {
            phoneOrientation(resultValue);
        } else if (resultValue.contains("location")) {
            location(resultValue);
        } else if (resultValue.contains("silent") || resultValue.contains("vibration") || resultValue.contains("vibrate") || resultValue.contains("normal")) {
            silentVibration(resultValue);
        } else if (resultValue.contains("alarm")) {
            alarm(resultValue);
        } else if (resultValue.contains("recent")) {
            recentApps(resultValue);
        } else if (resultValue.contains("about") || resultValue.contains("wikipedia")) {
            aboutOngoogle(resultValue);
        } else if (resultValue.contains("facebook")) {
            openFacebook(resultValue);
        } else if (resultValue.contains("whatsapp")) {
            openWhatsapp(resultValue);
        } else if (resultValue.contains("twitter")) {
            openTwitter(resultValue);
        } else if (resultValue.contains("linkedin")) {
            openLinkedIn(resultValue);
        } else if (resultValue.contains("gmail")) {
            openGmail(resultValue);
        } else if (resultValue.contains("wake")) {
            wakeAt(resultValue);
        } else if (resultValue.contains("message")) {
            openMessage(resultValue);
        } else if (resultValue.contains("setting")) {
            // Any phrase containing "setting" that no earlier keyword caught opens the system
            // settings screen.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else if (resultValue.contains("chrome")) {
            googleChrome(resultValue);
        } else if (resultValue.contains("where") || resultValue.contains("what") || resultValue.contains("when") ||
                resultValue.contains("why") || resultValue.contains("who") || resultValue.contains("search")) {

            searchOnChrome(resultValue);

        } else if (resultValue.contains("open")) {
            // Removes "open" everywhere in the phrase, so "open calculator" becomes " calculator";
            // openFrominstalledApp trims it before matching.
            openFrominstalledApp(resultValue.replaceAll("open", ""));

        } else if (resultValue.contains("hello")) {
            speakAssistant(resultValue);

        } else {
            tv_speech.setText("Sorry,i didn't understand what you said ");
            playSound(R.raw.sorry_i_didnt_understand);
        }
    }

    private void flashlight(String result) {
        // "on" is a substring test, so words such as "turn on" or "torch on" both reach this
        // branch.
        if (result.contains("on")) {
            if (checkAvailabilty.isFlashAvailable()) {
                // The camera can be missing here after onPause, an earlier "off" or a camera
                // command released it.
                if (mCamera == null) {
                    try {
                        mCamera = getCamera();
                    } catch (Exception e) {

                    }
                }
                // If getCamera failed, for example while another app holds the camera, it only
                // logged the error, and the light stays off.
                if (mCamera == null) {
                    return;
                }
                // Parameters are read again from the current camera before the flash mode is
                // changed.
                params = mCamera.getParameters();
                if (params != null) {
                    List<String> supportedFlashModes = params
                            .getSupportedFlashModes();
                    // Prefer torch mode, fall back to plain flash-on
                    if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {

                        // Turn on the flash
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else if (supportedFlashModes
                            .contains(Camera.Parameters.FLASH_MODE_ON)) {
                        // Turn on the flash
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

                    }
                   }
                // A device whose only flash mode is off gets a toast, and its parameters are left
                // unchanged.
                if (params.getSupportedFlashModes().size() == 1 && params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    Toast.makeText(getApplicationContext(),
                            "Device flash light doesn't support torch mode.",
                            Toast.LENGTH_SHORT).show();
                } else {
                       // The new flash mode is applied first and then the preview is started on
                       // this camera.
                       mCamera.setParameters(params);
                    mCamera.startPreview();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "Your device doesn't support flash light.",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Turning off reuses the stored params, stops the preview and releases the camera, so the
        // next "on" has getCamera open it again.
        if (result.contains("off")) {
            // Nothing is done when no camera or parameters are held, for example when the flash
            // was never turned on.
            if (params != null && mCamera != null) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
                mCamera.stopPreview();
                releaseCamera();
            }
        }

    }

    private Camera getCamera() {
        // Repeated calls return the same instance; the parameters are refreshed only when a new
        // camera is opened.
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
                params = mCamera.getParameters();
            } catch (RuntimeException e) {
                // On failure mCamera stays null, and the caller has to check for that.
                Log.i("Camera Error. ", e.getMessage());
            }
        }

        return mCamera;


    }

    private void wifi(String result) {
        // Enabling is skipped, with a toast, when WiFi is already on.
        if (result.contains("on")) {
            if (!wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(true);
            } else {
                Toast.makeText(this, "WiFi is already enabled.", Toast.LENGTH_SHORT).show();
            }
        }
        if (result.contains("off")) {
            // Turning off is requested without first checking the current state.
            wifi.setWifiEnabled(false);
        }

    }


    private void music(String result) {
        // The music player opens only when the phrase also says "play" or "open".
        if ((result.contains("play") || result.contains("open"))) {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
            startActivity(intent);
        }
    }

    private void youtube(String result) {
        // Twelve characters is exactly "open youtube", which opens the home page; a longer phrase
        // such as "youtube cat videos" drops "youtube" and "open" and searches for " cat videos".
        if (result.length() <= 12) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com")));
        } else {
            String search = result.replaceAll("youtube", "").replaceAll("open", "");
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/results?search_query=" + search)));
        }
    }

    private void call(String result) {

        // When CheckAvailabilty.isNumerical accepts the phrase, every non-digit is stripped, so
        // "call 98 76" dials 9876.
        if (checkAvailabilty.isNumerical(result)) {
            String callnumber = result.replaceAll("[^0-9]", "");
            Uri number = Uri.parse("tel:" + callnumber);
            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
            startActivity(callIntent);
        } else {
            // "call mom" gives "mom", which is matched as a substring of each lowercased contact
            // name, so it would also match "mommy".
            String callName = result.replaceAll("call", "").trim();
            // Contacts are read again on each call command, so changes to the address book show up
            // straight away.
            readContacts();
            // nameList is cleared so that matches from an earlier command don't remain.
            nameList.clear();
            for(int i=0;i<contactlist.size();i++){
                if(contactlist.get(i).getName().toLowerCase().contains(callName)) {
                    nameList.add(contactlist.get(i));
                }
            }

            // Exactly one match dials at once, several matches open a chooser list, and none gives
            // a toast.
            if (nameList.size() == 1) {
                Uri number = Uri.parse("tel:" + nameList.get(0).getNumber());
                Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                startActivity(callIntent);
            } else if (nameList.size() != 0) {
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.VERTICAL);
                TextView tv = new TextView(this);
                tv.setTextSize(20);
                tv.setBackgroundColor(Color.parseColor("#d71e17"));
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setPadding(24, 8, 24, 24);
                tv.setText("Select Contact");
                ll.addView(tv);
                ListView lv = new ListView(this);
                // The adapter shows nameList, so a list position is also an index into nameList.
                lv.setAdapter(new AdapterContacts(this, nameList));
                ll.addView(lv);
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.Base_Theme_AppCompat_Light_Dialog_Alert)
                        .setView(ll)
                        .setPositiveButton("close", null)
                        .create();
                dialog.show();
                // The click listener is set after the dialog is shown; a tap places the call and
                // leaves the dialog open.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Uri number = Uri.parse("tel:" + nameList.get(position).getNumber());
                        Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                        startActivity(callIntent);
                    }
                });
            } else {
                Toast.makeText(this, "No contact found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void camera(String result) {
        // Any "open" or "on" launches the still-image camera app; closing is only answered with a
        // toast.
        if (result.contains("open") || result.contains("on")) {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            startActivity(intent);
        }
        if (result.contains("close") || result.contains("off")) {
            Toast.makeText(this, "Camera is already close", Toast.LENGTH_SHORT).show();
        }
    }

    private void takeMeTo(String resultValue) {
        // "take" or "nearest" phrases run a Maps search; other "directions" phrases start
        // navigation.
        if (resultValue.contains("nearest") || resultValue.contains("take")) {
            // Removal works on whole words only, in the listed order. For example "take me to the
            // station" leaves "    station" after all removals.
            String destination = resultValue.replaceAll("\\btake\\b", "")
                    .replaceAll("\\bme\\b","").replaceAll("\\bto\\b","")
                    .replaceAll("\\bshow\\b","")
                    .replaceAll("\\bdirection\\b","")
                    .replaceAll("\\bdirections\\b","")
                    .replaceAll("\\bfor\\b","")
                    .replaceAll("\\bnearest\\b","")
                    .replaceAll("\\bthe\\b","");
            // A geo URI with coordinates 0,0 and a q parameter asks Maps to search for the query
            // text instead of showing a fixed point.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + destination);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // setPackage limits the intent to the Google Maps app.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } else {
            // This branch runs for "directions" phrases without "take" or "nearest".
            String destination = resultValue.replaceAll("\\btake\\b", "")
                    .replaceAll("\\bme\\b","")
                    .replaceAll("\\bto\\b","")
                    .replaceAll("\\bshow\\b","")
                    .replaceAll("\\bdirection\\b","")
                    .replaceAll("\\bdirections\\b","")
                    .replaceAll("\\bfor\\b","")
                    .replaceAll("\\bthe\\b","");
            // A google.navigation URI asks Maps to start turn-by-turn navigation to the query.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + destination);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }
    }

    private void gallery(String result) {
        // Starts the image picker with startActivity, so the picked image is not delivered back to
        // this activity.
        if (result.contains("open") || result.contains("show")) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivity(intent);
        }
    }

    private void blueTooth(String result) {
        // Only when the adapter is off are both system requests started: one to turn Bluetooth on
        // and one to make the device discoverable.
        if (result.contains("on") || result.contains("open")) {
            if (!bluetooth.isEnabled()) {
                Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(turnOn, 0);
                Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                startActivityForResult(discoverableIntent, 0);
            }
        }
        if (result.contains("off") || result.contains("close")) {
            // Turning off calls disable directly, without asking the user.
            bluetooth.disable();
        }
    }

    private void phoneOrientation(String result) {
        // Writing system settings needs the user's leave; without it the screen that gives it
        // opens instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            // The command is not retried after permission is granted; it has to be spoken again.
            return;
        }
        if (result.contains("portrait")) {
            // ACCELEROMETER_ROTATION 0 turns auto-rotate off, and USER_ROTATION then holds the
            // screen upright.
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_0);
        }
        if (result.contains("landscape")) {
            // ROTATION_90 holds the screen sideways.
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_90);
        }
    }

    private void location(String result) {
        // Opens the location settings screen whatever the rest of the phrase says.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void silentVibration(String result) {
        // The three checks are independent, so when a phrase names several modes the last one
        // applied wins: "silent" together with "normal" ends in normal mode.
        if (result.contains("silent")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
        if (result.contains("vibration") || result.contains("vibrate")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }
        if (result.contains("normal")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    private void alarm(String result) {
        // Setting and cancelling are separate checks, so a phrase with words from both lists
        // starts both screens.
        if (result.contains("set") || result.contains("on")) {
            Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
            startActivity(alarmIntent);
        }
        if (result.contains("cancel") || result.contains("stop") || result.contains("dismiss")) {
            // Cancel words only open the alarm list; the user dismisses the alarm there.
            Intent alarmIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            startActivity(alarmIntent);
        }

    }

    private void recentApps(String result) {
        // The phrase also has to contain "app", as in "recent apps".
        if (result.contains("app")) {
            // This explicit SystemUI component is launched directly. If the device lacks it,
            // nothing opens.
            Intent intent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
            intent.setComponent(new ComponentName(
                    "com.android.systemui",
                    "com.android.systemui.recent.RecentsActivity"));
            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException ex)
            {

            }
        }
    }

    private void openFacebook(String result){
        if (result.contains("open")) {
            // The Facebook intent comes entirely from CheckAvailabilty.
            Intent intent = checkAvailabilty.getOpenFacebookIntent();
            startActivity(intent);
        }
    }
    private void openWhatsapp(String result){
        if (result.contains("open")) {
            if(checkAvailabilty.appInstalledOrNot("com.whatsapp")){
                // When WhatsApp is installed, a plain-text share intent is sent through a chooser
                // limited to that package.
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                String text = "YOUR TEXT HERE";

                waIntent.setPackage("com.whatsapp");

                if (waIntent != null) {
                    waIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(waIntent, "Share with"));
                }

            }else {
                Toast.makeText(this,"WhatsApp not Installed",Toast.LENGTH_SHORT).show();
                // Without WhatsApp, a Play Store details page for it is opened after the toast.
                Intent moreapps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                startActivity(moreapps);
            }
        }
    }

    private void openTwitter(String result){
        if (result.contains("open")) {
            if(checkAvailabilty.appInstalledOrNot("com.twitter.android")){
                // Twitter, LinkedIn and Gmail follow the same steps: check the package with
                // appInstalledOrNot, then start its launcher intent.
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.twitter.android");
                startActivity(LaunchIntent);
            }else {
                Toast.makeText(this, "Twitter not Installed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openLinkedIn(String result){
        if (result.contains("open")) {
            if(checkAvailabilty.appInstalledOrNot("com.linkedin.android")){
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.linkedin.android");
                startActivity(LaunchIntent);
            }else {
                Toast.makeText(this, "Linkedin not Installed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openGmail(String result){
        if (result.contains("open")) {
            if(checkAvailabilty.appInstalledOrNot("com.google.android.gm")){
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
                startActivity(LaunchIntent);
            }else {
                Toast.makeText(this, "Gmail not Installed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void googleChrome(String result){

            // Unlike the other app launchers, Chrome opens without needing "open" in the phrase.
            if(checkAvailabilty.appInstalledOrNot("com.android.chrome")){
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                startActivity(LaunchIntent);
            }else {
                Toast.makeText(this, "Chrome not Installed", Toast.LENGTH_SHORT).show();
            }

    }

    private void aboutOngoogle(String result){
        // Spaces become '+' before the words are removed, and "on" is removed only as a word.
        String finalResult = result.replaceAll(" ", "+").
                replaceAll("chrome","").replaceAll("search","").
                replaceAll("google","").replaceAll("wikipedia","").replaceAll("\\bon\\b","");
        Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
        // The query is spliced into a fixed search URL without further encoding; "wikipedia on
        // mars" becomes "wikipedia+on+mars", then "+on+mars", then "++mars".
        webPageIntent.setData(Uri.parse("https://google.co.in/search?site=&source=hp&ei=jqYCVsXaAcK-0AS5_rbgBg&q="+finalResult+"&oq=about+&gs_l=mobile-gws-hp.1.0.35i39j0i67l4.5184.8026.0.9075.8.7.1.2.2.0.349.1946.2-1j5.6.0....0...1c.1.64.mobile-gws-hp..1.7.1344.3.iF9WV_tJcDw"));
        try
        {
            // When no app handles the URL, the ActivityNotFoundException is caught and nothing
            // opens.
            startActivity(webPageIntent);
        }
        catch (ActivityNotFoundException ex)
        {

        }
    }

    private void searchOnChrome(String result){
        // Unlike aboutOngoogle, "google" and "on" are kept here: "search for cats" becomes
        // "search+for+cats", then "+for+cats".
        String finalResult = result.replaceAll(" ", "+").
                replaceAll("chrome","").replaceAll("search","");
        Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
        webPageIntent.setData(Uri.parse("https://google.co.in/search?site=&source=hp&ei=jqYCVsXaAcK-0AS5_rbgBg&q="+finalResult+"&oq=about+&gs_l=mobile-gws-hp.1.0.35i39j0i67l4.5184.8026.0.9075.8.7.1.2.2.0.349.1946.2-1j5.6.0....0...1c.1.64.mobile-gws-hp..1.7.1344.3.iF9WV_tJcDw"));
        try
        {
            startActivity(webPageIntent);
        }
        catch (ActivityNotFoundException ex)
        {

        }
    }

    private void releaseCamera() {
        // Releasing the camera and clearing the field lets getCamera open it again later.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        if (mPreview != null) {
            // Detaching the preview's SurfaceHolder callback stops surface events from reaching
            // the preview.
            mPreview.getHolder().removeCallback(mPreview);

        }
    }

    private void wakeAt(String result){
        int hr = 0, min = 0;
        Calendar c;
        // All digits run together, so "wake me at 7:30" gives "730"; the plain-number and
        // single-unit branches below read this value.
        String alarmTime = result.replaceAll("[^0-9]", "");
        if (checkAvailabilty.isNumerical(result)) {
            // The dotted forms are what this code expects for 12-hour times in the recognized
            // text.
            if((result.contains("p.m.") || result.contains("a.m."))) {
                String str_hours=null;
                String str_min = null;
                // "wake me at 7:30 p.m." splits into "wake me at 7" and "30 p.m.", giving hour 7
                // and minute 30; without a colon the minutes default to 0.
                String[] str = result.split(":");
                if (str.length > 1) {
                    str_hours = str[0].replaceAll("[^0-9]", "");
                    str_min = str[1].replaceAll("[^0-9]", "");
                } else {
                    str_hours = str[0].replaceAll("[^0-9]", "");
                    str_min = String.valueOf(0);
                }
                // The input format parses a 12-hour time with an AM/PM marker in the US locale,
                // and the output format turns it into 24-hour text.
                SimpleDateFormat df_input = new SimpleDateFormat("hh:mm a", java.util.Locale.US);
                SimpleDateFormat df_output = new SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
                if (result.contains("p.m.")) {
                    // Here Calculate 12 hour format to 24 hour format
                    Date parsed = null;
                    try {
                        // "7:30 PM" formats as "19:30", giving an hour of 19; "12:15 PM" stays
                        // 12:15 because 12 PM is noon.
                        parsed = df_input.parse(str_hours + ":" + str_min + " PM");
                    } catch (ParseException e) {
                        // a time that df_input rejects sets no alarm
                        e.printStackTrace();
                        return;
                    }
                    String[] val = df_output.format(parsed).split(":");
                    hr = Integer.parseInt(val[0]);
                    min = Integer.parseInt(val[1]);
                } else {
                    //Here calculate 12 hour format to 24 hour format
                    Date parsed = null;
                    try {
                        // "12:15 AM" formats as "00:15", so the hour becomes 0.
                        parsed = df_input.parse(str_hours + ":" + str_min + " AM");
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }
                    String[] val = df_output.format(parsed).split(":");
                    hr = Integer.parseInt(val[0]);
                    min = Integer.parseInt(val[1]);
                }
                Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);

                i.putExtra(AlarmClock.EXTRA_MESSAGE, "New Alarm");
                i.putExtra(AlarmClock.EXTRA_HOUR,hr);
                i.putExtra(AlarmClock.EXTRA_MINUTES,min);
                // EXTRA_SKIP_UI asks the clock app to set the alarm without showing its own
                // screen.
                i.putExtra(AlarmClock.EXTRA_SKIP_UI,true);
                startActivity(i);

            }else if (result.contains("min") || result.contains("hour")
                    ) {
                c = Calendar.getInstance();
                if (result.contains("hour") && result.contains("min")) {
                    // Runs of characters other than digits, '-' and '?' become one space, so "wake
                    // me in 1 hour 20 minutes" gives " 1 20 ". The first number is always taken as
                    // hours and the second as minutes, whatever order they were spoken in.
                    String str = result.replaceAll("[^-?0-9]+", " ");
                    hr = c.get(Calendar.HOUR_OF_DAY) + Integer.parseInt((Arrays.asList(str.trim().split(" "))).get(0));
                    min = c.get(Calendar.MINUTE) + Integer.parseInt((Arrays.asList(str.trim().split(" "))).get(1));
                } else {

                    if (result.contains("hour")) {
                        // A single unit uses all the digits: "in 2 hours" adds 2 to the current
                        // hour.
                        hr = c.get(Calendar.HOUR_OF_DAY) + Integer.parseInt(alarmTime);
                        min = c.get(Calendar.MINUTE);
                    }
                    // "min" also matches "minute" and "minutes".
                    if (result.contains("min")) {
                        hr = c.get(Calendar.HOUR_OF_DAY);
                        min = c.get(Calendar.MINUTE) + Integer.parseInt(alarmTime);

                    }
                }
                // Carries whole hours out of the minutes and wraps past midnight, so 10:50 plus 20
                // minutes gives 11:10 and 22:00 plus 3 hours gives 1:00.
                hr = (hr + min / 60) % 24;
                min = min % 60;

                Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);

                    i.putExtra(AlarmClock.EXTRA_MESSAGE, "New Alarm");
                    i.putExtra(AlarmClock.EXTRA_HOUR, hr);
                    i.putExtra(AlarmClock.EXTRA_MINUTES, min);
                    i.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
                    startActivity(i);

            } else {
                // Plain numbers of one or two digits are hours on the hour, so "wake me at 7"
                // gives 7:00. Longer ones split into the last two digits as minutes and the rest
                // as hours: "730" gives 7:30 and "1045" gives 10:45.
                if (alarmTime.length() == 1 || alarmTime.length() == 2) {
                    hr = Integer.parseInt(alarmTime);
                    min = 0;
                } else {
                    hr = Integer.parseInt(alarmTime) / 100;
                    min = Integer.parseInt(alarmTime) % 100;
                }

                Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
                i.putExtra(AlarmClock.EXTRA_MESSAGE, "New Alarm");
                i.putExtra(AlarmClock.EXTRA_HOUR, hr);
                i.putExtra(AlarmClock.EXTRA_MINUTES, min);
                i.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
                startActivity(i);

            }
        }
    }

    private void openMessage(String result) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // An "sms:" URI with no number opens the messaging app without a recipient.
        sendIntent.setData(Uri.parse("sms:"));
        startActivity(sendIntent);
    }


    private void readContacts() {
        // The list is cleared first so repeated reads don't add duplicates.
        contactlist.clear();
        final String[] PROJECTION = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };

        ContentResolver cr = this.getContentResolver();
        // Query
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
        if(cursor != null)
        {
            try{
                // Column positions are looked up once, before the loop over rows.
                final int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                final int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                Contact_pojo po;
                while(cursor.moveToNext())
                {
                    po=new Contact_pojo();
                    String name = cursor.getString(nameIndex);
                    String number = cursor.getString(numberIndex);
                    po.setName(name);
                    po.setNumber(number);
                    contactlist.add(po);
                }
            } finally { cursor.close();}
        }
    }

    private void openFrominstalledApp(String result){
        // Every installed package is scanned on each "open" command; system packages are skipped.
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        ArrayList<PojoAppName> aa = new ArrayList<PojoAppName>();
        ArrayList<String> aaString = new ArrayList<String>();
        for(PackageInfo pkinfo : packs){
            if(!isSystemPackage(pkinfo)) {
                // When the phrase names one of these four apps no label is collected, so the
                // search ends in the "not installed" toast.
                if(result.contains("whatsapp")||result.contains("facebook")||result.contains("twitter")||result.contains("linkedin")){

                }else {
                    // Labels are lowercased and trimmed to match the lowercased spoken text.
                    aaString.add((pkinfo.applicationInfo.loadLabel(getPackageManager()).toString().toLowerCase()).trim());
                    PojoAppName pojo = new PojoAppName();
                    pojo.setAppName((pkinfo.applicationInfo.loadLabel(getPackageManager()).toString().toLowerCase()).trim());
                    pojo.setPackagename(pkinfo.packageName);
                    aa.add(pojo);
                }
            }
        }
        // The whole phrase has to equal a label, as spoken or with its spaces removed, so " note
        // pad" can match the label "notepad".
        if(aaString.contains(result.trim())|| aaString.contains(result.replaceAll(" ","").trim())){
            for(int i=0;i<aa.size();i++) {
                // Once a label has matched exactly, each label that contains the phrase is
                // launched, so two apps whose labels contain it would both start.
                if (aa.get(i).getAppName().contains(result.trim()) || aa.get(i).getAppName().contains(result.replaceAll(" ","").trim())) {
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(aa.get(i).getPackagename());
                    // an app without a launcher screen has no launch intent
                    if (LaunchIntent != null) {
                        startActivity(LaunchIntent);
                    }
                }
            }
        }else {
            Toast.makeText(this,"Application not installed",Toast.LENGTH_SHORT).show();
        }
    }

     private void speakAssistant(String result){
        // Any phrase containing "hello" gets the same recorded reply, whatever the rest of the
        // phrase says.
        playSound(R.raw.how_are_you);
    }


    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Tests the FLAG_SYSTEM bit in the application flags.
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared and the activity is finished whenever it leaves the foreground, so
        // every return goes through onCreate again. The preview camera is let go for other apps.
        myPrefs.setShowingHomescreen(false);
        releaseCamera();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the self-reposting hint runnable so it stops after the activity is gone; destroy
        // then frees the speech recognizer.
        handler.removeCallbacksAndMessages(null);
        sr.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is cleared here as well as in onPause.
        myPrefs.setShowingHomescreen(false);
    }

    private void playSound(int value){
        // A new player is created for each sound, and the previous one is released first.
        // MediaPlayer.create returns null if the resource cannot be played.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, value);
        mediaPlayer.start();
    }
}
