/*
 * Runs a voice assistant screen: a toggle starts the platform speech recognizer, and the
 * recognized phrase comes back through onSpeechEnd, which picks one handler by keyword. Each
 * handler either changes a device setting (flash, WiFi, Bluetooth, ringer, rotation), starts
 * another app or web page through an Intent, or sets an alarm worked out from the spoken numbers.
 * Around this, onCreate sets up rotating hint text, a privacy policy dialog, full-page ads and an
 * exit dialog. Ad unit ids and the exit-dialog promotion are read from MyPrefs, and a Volley
 * request to the promotion server refreshes those preferences in the background. The camera, its
 * parameters, the contact lists, the MediaPlayer and the ad object are fields shared by several
 * methods, so the order of calls on them matters.
 */
package com.yg.mypersonalassistant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.skyfishjy.library.RippleBackground;
import com.yg.mypersonalassistant.callsmsspeaker.MyPrefs;
import com.yg.mypersonalassistant.volley_works.ApplicationFL;
import com.yg.mypersonalassistant.volley_works.ConnectionCheck;
import com.yg.mypersonalassistant.volley_works.CustomJsonObjectRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the start toggle and as the OnSpeechResult callback
 * that receives recognized text from Listener.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, OnSpeechResult {

    /**
     * Checked means listening was requested; onClick reads the state after the toggle has already
     * flipped.
     */
    ToggleButton bt_start;
    /**
     * Created once in onCreate and destroyed in onDestroy; every listening session reuses this
     * instance.
     */
    private SpeechRecognizer sr;
    LinearLayout progressBar;
    RippleBackground rippleBackground;
    FrameLayout preview;
    TextView tv_speech, tv_hint;
    WifiManager wifi;
    BluetoothAdapter bluetooth;
    private AudioManager audioManager;
    MediaPlayer mediaPlayer;
    TextToSpeech t1;
    /**
     * Helper used for the flash check, number detection in spoken text and installed-package
     * checks.
     */
    CheckAvailabilty checkAvailabilty;
    Dialog dialog;
    MyPrefs myPrefs;
    RelativeLayout rl_promotionback;

    LinearLayout myAppLayoutl,ll_bannerad;

    /**
     * Filled from MyPrefs by setimageForBack.
     */
    String playstorelink;

    /**
     * Counts presses of the start toggle; every fourth press tries to show a full-page ad and
     * resets it to 0.
     */
    int count;

    /**
     * Held open only while the flashlight is on; getCamera opens it lazily and releaseCamera sets
     * it back to null.
     */
    Camera mCamera;
    CameraPreview mPreview;

    // Ads
    InterstitialAd interstitialAd;
    InterstitialAd interstitialAd1;

    AdRequest adRequest;
    /**
     * Set by getCamera and flashlight and reused by the "off" branch, which needs the same object
     * to switch the flash mode off.
     */
    Camera.Parameters params;

    /**
     * Every phone row from the contacts provider, refilled by readContacts before each name
     * search.
     */
    ArrayList<Contact_pojo> contactlist;
    /**
     * Contacts whose name matches the last spoken name; the contact picker's click listener reads
     * this field at click time.
     */
    ArrayList<Contact_pojo> nameList;
    boolean appexists;

    /**
     * Promotion app id saved by requestAdid and added to the counter link that alertExit opens.
     */
    String backcampid;

    TextView tv_promotedappdesc;
    ImageView iv_promotedappimage;
    // promoted apps alert
    View view1;
    /**
     * Exit dialog holding the promotion layout; rebuilt by each call to setimageForBack, and
     * alertExit shows whichever one is current.
     */
    AlertDialog alertDialog;

    Button bt_yes,bt_no;

    ConnectionCheck connectionCheck;

    // index of the help text currently shown
    int helpIndex = 0;

    /**
     * Queried once from onCreate through requestAdid; the JSON it returns fills the ad ids and
     * promotion fields in MyPrefs.
     */
    String URL = "http://promo.example/Promotion.asmx/appsAppId?appName=MyPersonalAssistant";
    // Handler and runnable
    Handler handler = new Handler();

    Handler handlerAdRemove;
    /**
     * Main-thread handler that only carries mShowFullPageAdTask, posted in onResume and removed in
     * onPause.
     */
    private Handler handler1 = new Handler();

    private Runnable adRunnable = new Runnable() {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                public void run() {
                    myAppLayoutl.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Hint strings from resources, loaded by showHelpText.
     */
    String[] help;

    /**
     * The order of steps matters: the layout must be set before any findViewById, bt_start must be
     * found before inItViews attaches its click listener, and tv_speech must exist before the
     * recognition Listener is built. interstitialAd is assigned three times here, in place, by
     * adMobFullPageAd and by connectionCheck, so the object left in the field afterwards is the
     * one made by connectionCheck.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_second);

        bt_start=(ToggleButton) findViewById(R.id.start_bt);

        // Replaces the toggle's background with a frame animation and starts it, so the button
        // animates from launch.
        bt_start.setBackgroundResource(R.drawable.animationloader);
        AnimationDrawable frameAnimation = (AnimationDrawable) bt_start.getBackground();
        frameAnimation.start();


        myPrefs = new MyPrefs(this);

        // full page ad init
        interstitialAd = new InterstitialAd(getApplicationContext());

        // The ad unit id comes from MyPrefs, so this launch uses ids saved by an earlier
        // requestAdid response; the request sent at the end of onCreate updates them only for
        // later reads.
        connectionCheck = new ConnectionCheck(getApplicationContext());

        // ad lib full page ad request making
        adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdUnitId(myPrefs.getAdmobFullpageId());

        // Also opens the privacy dialog when it has not been accepted yet, so that dialog appears
        // on top of the main layout.
        inItViews();

        //check for speech recognizer
        checkRecogniser();

        // shows dynamic help
        showHelpText();

        // Listener gets the toggle and the speech TextView so it can update them, and this
        // activity as the callback that receives the final text in onSpeechEnd.
        sr=SpeechRecognizer.createSpeechRecognizer(this);
        sr.setRecognitionListener(new Listener(MainActivity.this, bt_start, tv_speech, this));
        contactlist = new ArrayList<>();
        nameList = new ArrayList<>();

        // Shows the main layout and hides the loading bar straight away; adRunnable holds the same
        // two steps.
        myAppLayoutl.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        playSound(R.raw.welcome_sir);

        setimageForBack();

        // ad lib full page ad request
        adMobFullPageAd();

        // Loads a second full-page ad whose listener shows it as soon as it loads, so an ad may
        // appear right after launch when a connection exists.
        connectionCheck();

        // asks the promotion server for the ad ids and the back-press promotion
        ApplicationFL.getInstance().getRequestQueue().add(requestAdid(URL));
    }


    /**
     * Builds the exit dialog with the promotion text, image and buttons read from MyPrefs. It is
     * called from onCreate and again from requestAdid when the server turns promotions on, and
     * each call replaces alertDialog and all the view fields, so alertExit always works on the
     * last dialog built.
     */
    private void setimageForBack()
    {
        // promoted apps alert in back button click
        alertDialog = new AlertDialog.Builder(this).create();
        view1 = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        alertDialog.setView(view1);

        tv_promotedappdesc=(TextView)view1.findViewById(R.id.textview_promoteddappdesc);
        iv_promotedappimage=(ImageView)view1.findViewById(R.id.imageview_promotedappimage);
        rl_promotionback =(RelativeLayout) view1.findViewById(R.id.relative_promotionback);
         bt_yes =  (Button)view1.findViewById(R.id.button_yes);
         bt_no=(Button) view1.findViewById(R.id.button_no);
        ImageLoader imageLoader = ApplicationFL.getInstance().getImageLoader();
        // Loads the promotion image through Volley's shared ImageLoader; a failed load leaves the
        // image view empty.
        imageLoader.get( myPrefs.getPromotedappimage(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                 iv_promotedappimage .setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // appicon promotion on alertdialog onclick
        playstorelink=myPrefs.getPromotedappurl();

        backcampid= myPrefs.getBackCampaignAppId() ;
        tv_promotedappdesc .setText(myPrefs.getPromotedappdesc());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Choosing settings starts SettingsActivity and finishes this activity, so going back from
     * settings does not return to this instance.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean value=false;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch(item.getItemId())
        {
            case R.id.action_settings:

                Intent setting=new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(setting);
                finish();

                value=true;
                break;

            default:
                value= super.onOptionsItemSelected(item);

        }

        return value;
    }

    //initialize all views and Variables
    private void inItViews() {
        // Replaces the MyPrefs made in onCreate with a new one on the same context.
        myPrefs = new MyPrefs(this);
        checkAvailabilty = new CheckAvailabilty(this);
        wifi=(WifiManager) getSystemService(Context.WIFI_SERVICE);
        bluetooth= BluetoothAdapter.getDefaultAdapter();
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        tv_speech=(TextView)findViewById(R.id.speech_tv);
        tv_hint=(TextView)findViewById(R.id.textview_hint);

        progressBar=(LinearLayout) findViewById(R.id.progressBar);
        myAppLayoutl=(LinearLayout) findViewById(R.id.mLayout);
        ll_bannerad=(LinearLayout) findViewById(R.id.bannerad);

        // start background service on creation
        startService(new Intent(this, NotifiCationService.class));
        // Runs every time the activity is created.
        bt_start.setOnClickListener(this);


        // The flag is set only when the user accepts with "do not show again" checked, so without
        // the check the dialog returns on each launch.
        if(!myPrefs.isPolicyRead()){
            policyAlert();
        }

    }

    /**
     * Asks the package manager for any activity that handles ACTION_RECOGNIZE_SPEECH; with none
     * the start toggle is disabled and a toast says so, otherwise it is enabled.
     */
    private void checkRecogniser() {

        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            bt_start.setEnabled(false);
            Toast.makeText(getApplicationContext(), "Recognizer Not Found",
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            bt_start.setEnabled(true);
        }

    }
    private void showHelpText()
    {
        // The array is read once per showHelpText call; the runnable below indexes into it on
        // every tick.
        help=getResources().getStringArray(R.array.help);

        // The handler is replaced with a new one, and the runnable posts itself again every 2
        // seconds. The hint cycles through help[1], help[2], and so on, wraps to help[0], and
        // keeps running until onDestroy clears the handler.
        handler= new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                helpIndex++;
                if(helpIndex==help.length)
                {
                    helpIndex=0;
                }
                tv_hint.setText(help[helpIndex]);
                handler.postDelayed(this,2000);
            }
        }, 2000);
    }

    /**
     * Only the start toggle is handled. The ad counter runs before the connection check, so
     * presses made while offline still count toward the fourth-press ad.
     */
    @Override
    public void onClick(View v) {
        if (v == bt_start) {
            count++;
            if(count==4)
            {
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                count=0;
            }

            // Speech recognition is started only with an active network; otherwise the toggle is
            // forced back off, the speech text is cleared and a sound plays.
            if (isConnected()) {

                // The toggle has already changed state when onClick runs, so checked means the
                // user just switched it on.
                if (bt_start.isChecked()) {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                            "voice.recognition.test");

                    // Allows up to five hypotheses; which one reaches onSpeechEnd is decided in
                    // Listener.
                    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                    sr.startListening(intent);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 10000);


                } else {

                    tv_speech.setText("Sorry,I didn't understand what you said");
                    playSound(R.raw.sorry_i_didnt_understand);
                }
            } else {

                // Undoes the toggle's own flip, so it stays off while there is no connection.
                bt_start.setChecked(false);
                Toast.makeText(getApplicationContext(),
                        "Please Connect to Internet", Toast.LENGTH_LONG).show();

                tv_speech.setText("");
                playSound(R.raw.ohhhh);
            }
        }
    }


    // checks network connectivity
    public boolean isConnected() {
        // True only when an active network exists and reports itself both available and connected;
        // a null network info, for example in airplane mode, gives false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        if (net != null && net.isAvailable() && net.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Click target for the "Privacy policy" words in the policy dialog text. A click closes the
     * dialog, opens PrivacyPolicyActivity with the extra key1 set to "mainactivity", and finishes
     * this activity.
     */
    private class MyClickableSpan extends ClickableSpan {


        @Override

        public void onClick(View tv) {
            dialog.dismiss();
            Intent iPolicy=new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
            iPolicy.putExtra("key1","mainactivity");
            startActivity(iPolicy);
            finish();

        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Draws the link blue and underlined, as a web link would look.
            textPaint.setColor(Color.BLUE);
            textPaint.setUnderlineText(true);
        }
    }

    // on speech to text conversion end
    @Override
    public void onSpeechEnd(String result) {

        // Lowercasing lets every keyword test below match regardless of the recognizer's capitals.
        // The tests run top to bottom and only the first match is handled, so order decides
        // ambiguous phrases: "take a photo" goes to takeMeTo, since "take" is tested before
        // "photo", and "what is google" goes to googleChrome, since "google" comes before "what".
        String resultValue = result.toLowerCase();

        // Flashlight control
        if (resultValue.contains("flash") || resultValue.contains("torch")) {
            flashlight(resultValue);
        }

        //WiFi Controls
        else if (resultValue.contains("wifi")) {
            wifi(resultValue);

        }

        // Music Controls
        else if(resultValue.contains("music")) {
            music(resultValue);

        }
        // Youtube Controls
        else if(resultValue.contains("youtube")) {
            youtube(resultValue);

        }
        //Phone controls
        else if( resultValue.contains("call")){

            call(resultValue);

        }
        // camera control
        else if(resultValue.contains("camera")) {
            // Frees any camera held by the flashlight branch before another app's camera screen is
            // started.
            releaseCamera();
            camera(resultValue);
        }

        //open google map navigation
        else if(resultValue.contains("take")||resultValue.contains("directions"))
        {
            takeMeTo(resultValue);
        }

        // open gallery
        else if(resultValue.contains("gallery")||resultValue.contains("photo"))
        {
            gallery(resultValue);
        }

        // blue tooth control
        else if(resultValue.contains("bluetooth"))
        {
            blueTooth(resultValue);
        }

        //orientation control
        else if(resultValue.contains("orientation"))
        {
            phoneOrientation(resultValue);

        }
        // location settings
        else if(resultValue.contains("location"))
        {

            location(resultValue);
        }


        // Vibrate ,silent and normal ringer modes
        else if (resultValue.contains("silent") ||resultValue.contains("vibration")||resultValue.contains("vibrate")||resultValue.contains("normal"))
        {
            silentVibration(resultValue);
        }

        // alarm controls
        else if (resultValue.contains("alarm"))
        {
            alarm(resultValue);
        }

        // recent running apps
        else if(resultValue.contains("recent"))
        {
            recentApps(resultValue);
        }

        // about abc maps to google search
        else if(resultValue.contains("about") ||resultValue.contains("wikipedia"))
        {

            aboutOngoogle(resultValue);
        }

        // open facebook
        else if(resultValue.contains("facebook"))
        {
            openFacebook(resultValue);
        }

        // open whatsapp
        else if(resultValue.contains("whatsapp"))
        {
            openWhatsapp(resultValue);
        }

        // open twitter
        else if(resultValue.contains("twitter"))
        {
            openTwitter(resultValue);
        }

        // open linked in
        else if(resultValue.contains("linkedin"))
        {

            openLinkedIn(resultValue);
        }

        // open gmail
        else if(resultValue.contains("gmail"))
        {
            openGmail(resultValue);
        }

        // wake me at
        else if(resultValue.contains("wake"))
        {
            wakeAt(resultValue);
        }

        // Message
        else if(resultValue.contains("message"))
        {
            openMessage(resultValue);
        }
        // setting
        else if(resultValue.contains("setting"))
        {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }

        // google chrome
        else if(resultValue.contains("chrome")||resultValue.contains("google"))
        {
            googleChrome(resultValue);
        }

        // Asking direct questions
        else if(resultValue.contains("where")
                ||resultValue.contains("what")
                ||resultValue.contains("when")
                ||resultValue.contains("why")
                ||resultValue.contains("who")||resultValue.contains("search") )
        {

            searchOnChrome(resultValue);
        }

        // Opening from installed apps
        else if(resultValue.contains("open"))
        {
            // Every "open" is removed, so "open notes" becomes " notes"; openFrominstalledApp
            // trims the result before matching.
            String finalResult=resultValue.replaceAll("open","");

            openFrominstalledApp(finalResult);
        }

        // talk to me
        else if(resultValue.contains("hello"))
        {
            speakAssistant(resultValue);

        }
        // sorry i didnt understand
        else
        {

            playSound(R.raw.sorry_i_didnt_understand);

        }

    }

    // flash light on and off control
    private void flashlight(String result) {
        // Both the "on" and the "off" blocks test substrings separately, so a phrase containing
        // both runs the on block and then the off block.
        if (result.contains("on")) {
            if (checkAvailabilty.isFlashAvailable())  {

                // Opens the camera only on the first "on"; later "on" commands reuse the open
                // camera and its params.
                if (mCamera == null) {
                    try {
                        mCamera = getCamera();
                    }
                    catch (Exception e){

                    }
                }

                // If getCamera could not open the camera, for example while another app holds it,
                // the light stays off.
                if (mCamera == null) {
                    return;
                }
                // Reads fresh parameters from the camera, replacing those cached by getCamera.
                params = mCamera.getParameters();
                if (params != null){

                    // Prefers torch mode, which stays lit, and falls back to flash mode on when
                    // torch is not listed.
                    List<String> flashmodes = params.getSupportedFlashModes();
                    if (flashmodes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                    else if (flashmodes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    }
                }
                // A device whose only supported flash mode is off has no usable light, so only a
                // toast is shown and the camera is left open.
                if (params.getSupportedFlashModes().size() == 1
                        && params
                        .getSupportedFlashModes()
                        .contains(Camera.Parameters.FLASH_MODE_OFF)) {

                    Toast.makeText(getApplicationContext(),
                            "Device flash light doesn't support torch mode.",
                            Toast.LENGTH_SHORT).show();
                }
                else {

                    // The light comes on by applying the flash mode and starting the preview on
                    // the camera.
                    mCamera.setParameters(params);
                    mCamera.startPreview();

                }
            }
            else{

                Toast.makeText(getApplicationContext(),
                        "Your device doesn't support flash light.",
                        Toast.LENGTH_SHORT).show();

            }

        }

        if(result.contains("off")){

            // Nothing happens when the light was never turned on, since then neither params nor
            // mCamera is set.
            if (params != null && mCamera != null) {

                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
                mCamera.stopPreview();

                // Releasing here makes the next "on" open the camera again through getCamera.
                releaseCamera();

            }

        }

    }


    // WiFi on and Off control
    private void wifi(String result) {

        // The toast is only for WiFi that was already on before this command.
        if(result.contains("on")&&(!wifi.isWifiEnabled())) {

            // Asks WifiManager to switch WiFi on; an "on" phrase with WiFi already on shows a
            // toast instead.
            wifi.setWifiEnabled(true);
        }

        else if (result.contains("on") && (wifi.isWifiEnabled())){
            Toast.makeText(this, "WiFi is already enabled.", Toast.LENGTH_SHORT).show();
        }

        // Switches WiFi off whenever "off" is present, whatever the current state.
        if(result.contains("off")){

            wifi.setWifiEnabled(false);

        }
    }

    //Music Controls
    private void music(String result) {
        // Only "play" or "open" starts the music player; other music phrases do nothing.
        if(result.contains("play")||result.contains("open"))
        {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
            startActivity(intent);
        }
    }

    // Youtube Controls
    private void youtube(String result) {

        // A phrase of at most 12 characters, such as "open youtube" (exactly 12), opens the home
        // page; longer phrases become a search.
        if(result.length()<=12)
        {
            startActivity((new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.youtube.com"))));
        }
        else
        {
              // Removes "youtube" and "open" and sends what remains as the query, so "open youtube
              // cats" searches for "  cats".
              String search=result.replaceAll("youtube","").replaceAll("open","");
                startActivity((new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/results?search_query="+search))));
        }

    }

    // Call Controls
    private void call(String result) {
        // A phrase with digits is dialled directly: every non-digit is removed, so "call 98 765"
        // dials 98765.
        if(checkAvailabilty.isNumerical(result))
        {
            String callnumber=result.replaceAll("[^0-9]","");

            Uri number = Uri.parse("tel:" +callnumber);
            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
            startActivity(callIntent);
        }
        else
        {

            // Removes "call" so the rest is the name to look for; "call anna" searches for "anna".
            String callName= result.replaceAll("call","").trim();

            // Contacts are read again on every name search, so newly added contacts are found
            // without a restart.
            readContacts();
            nameList.clear();
            for (int i = 0; i < contactlist.size(); i++) {
                // Substring match on the lowercased display name, so "ann" also matches "joanna".
                if (contactlist.get(i).getName().toLowerCase().contains(callName)) {
                    nameList.add(contactlist.get(i));
                }
            }

            // One match is called at once, none shows a toast, and several open a picker dialog.
            // readContacts returns one row per phone number, so a contact with two numbers counts
            // twice and opens the picker.
            if (nameList.size()==1) {
                Uri number = Uri.parse("tel:" + nameList.get(0).getNumber());
                Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                startActivity(callIntent);
            }
            else if(nameList.size()==0)
            {
                Toast.makeText(this, "No contact found", Toast.LENGTH_SHORT).show();

            }
            else
            {
                // Builds the picker layout in code: a red title bar above a list of the matching
                // contacts.
                LinearLayout ll= new LinearLayout(this);
                ll.setOrientation(LinearLayout.VERTICAL);
                TextView tv=new TextView(this);
                tv.setTextSize(20);
                tv.setBackgroundColor(Color.parseColor("#d71e17"));
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setPadding(24,8,24,24);
                tv.setText("Select Contact");
                ll.addView(tv);
                ListView lv=new ListView(this);
                lv.setAdapter(new AdapterContacts(this, nameList));
                ll.addView(lv);
                new AlertDialog.Builder(this)
                        .setView(ll)
                        .setPositiveButton("close",null)
                        .create()
                        .show();
                // Tapping a row calls that row's number; the dialog stays open until "close" is
                // pressed.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Uri number = Uri.parse("tel:" + nameList.get(position).getNumber());
                        Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                        startActivity(callIntent);
                    }
                });
            }
        }

    }

    //open and close Camera
    private void camera(String result) {

        // "open" or "on" starts the still-image camera app; "close" or "off" only shows a toast,
        // since this method starts no camera it could close.
        if(result.contains("open")|| result.contains("on"))
        {
            Intent intent = new Intent( MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            startActivity(intent);
        }
        // Tested on its own after the open test, so a phrase containing both "on" and "off" shows
        // the toast after starting the camera.
        if (result.contains("close")|| result.contains("off"))
        {
            Toast.makeText(this, "Camera is already close", Toast.LENGTH_SHORT).show();
        }
    }

    // map directions
    private void takeMeTo(String resultValue)
    {
        // Reached from onSpeechEnd on "take" or "directions"; "take" or "nearest" gives a map
        // search, and any other phrase (one with "directions" only) starts turn-by-turn
        // navigation.
        if(resultValue.contains("nearest") || resultValue.contains("take"))
        {
            // The words are removed only where they stand alone, so "take me to tomato farm" keeps
            // the place name whole.
            String destination =resultValue.replaceAll("\\btake\\b", "").replaceAll("\\bme\\b", "").replaceAll("\\bto\\b", "").replaceAll("\\bshow\\b","").replaceAll("\\bdirection\\b","")
                    .replaceAll("\\bdirections\\b","").replaceAll("\\bfor\\b","").replaceAll("\\bnearest\\b","").replaceAll("\\bthe\\b","");

            // geo:0,0 with q asks the maps app to search for the place text; "take me to the
            // nearest hospital" becomes "    hospital" after the removals.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q="+destination);

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Limits the intent to the maps app package, so other map apps are not offered.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }

        else
        {
            // Same word removal as above except that "nearest" is kept, since this branch is
            // reached only when that word is absent.
            String destination =resultValue.replaceAll("\\btake\\b","").replaceAll("\\bme\\b","").replaceAll("\\bto\\b","").replaceAll("\\bshow\\b","").replaceAll("\\bdirection\\b","")
                    .replaceAll("\\bdirections\\b","").replaceAll("\\bfor\\b","").replaceAll("\\bthe\\b","");

            // The navigation scheme starts directions straight to the destination; "directions to
            // airport" sends "  airport".
            Uri gmmIntentUri = Uri.parse("google.navigation:q="+destination);

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);

        }

    }

    // open default gallery
    private void gallery(String result)
    {
        // Uses GET_CONTENT with an image type to open a picker for images; phrases without "open"
        // or "show" do nothing.
        if(result.contains("open")|| result.contains("show"))
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivity(intent);
        }
    }

    // open bluetooth
    private void blueTooth(String result) {


        // Only when Bluetooth is off, the system is asked to turn it on and then to make the
        // device discoverable; with Bluetooth already on, "on" does nothing.
        if (result.contains("on")||result.contains("open")) {
            if (!bluetooth.isEnabled()) {
                Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBTIntent, 0);

                // Started right after the enable request, so the discoverable screen is queued
                // behind the enable screen.
                Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                startActivityForResult(discoverableIntent, 0);
            }


        }

        // Turns Bluetooth off directly through the adapter.
        if (result.contains("off")||result.contains("close")) {

            bluetooth.disable();
        }
    }

    // open location settings
    private void location(String result)
    {
        // Always opens the location settings screen; the phrase is not inspected.
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    //change phobe orientation
    private void phoneOrientation(String result) {

        // Writing system settings needs the user's leave; without it the screen that gives it
        // opens instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            return;
        }
        // "portrait" and "landscape" are tested separately; with both words the landscape settings
        // are written last and win.
        if(result.contains("portrait"))
        {

            // ACCELEROMETER_ROTATION set to 0 turns auto-rotate off, and USER_ROTATION then holds
            // the screen upright (ROTATION_0) or sideways (ROTATION_90).
            Settings.System.putInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0);
            Settings.System.putInt(getContentResolver(),Settings.System.USER_ROTATION,Surface.ROTATION_0);

        }

        if(result.contains("landscape"))
        {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION,0);
            Settings.System.putInt(getContentResolver(),Settings.System.USER_ROTATION,Surface.ROTATION_90);

        }


    }

    //set Ringer modes silent normal vibration
    private void silentVibration(String result) {

        // The three tests are independent and run in this order, so with several mode words the
        // last applied wins: "silent to normal" ends in normal mode.
        if(result.contains("silent"))
        {

            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
        if (result.contains("vibration")||result.contains("vibrate"))
        {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        }
        if (result.contains("normal")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        }
    }

    // alarm controls
    private void alarm(String result) {

        // "set" or "on" opens the clock app's new-alarm screen without a time; setting a specific
        // time is done in wakeAt.
        if(result.contains("set") ||  result.contains("on"))
        {
            Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
            startActivity(alarmIntent);
        }

        // Cancel, stop or dismiss opens the alarm list, where the user removes the alarm; both
        // tests can fire for one phrase.
        if(result.contains("cancel") || result.contains("stop")|| result.contains("dismiss"))
        {
            Intent alarmIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            startActivity(alarmIntent);

           }
    }

    //Opens Recent running apps
    private void recentApps(String result)
    {
        // Only phrases that also contain "app" open the recents screen.
        if(result.contains("app"))
        {
            // Opens the system UI recents screen through an explicit component. On a device where
            // that class does not exist nothing opens.
            Intent intent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
            intent.setComponent(new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity"));
            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException ex)
            {
            }
        }

    }

    // open Facebook App
    private void openFacebook(String result)
    {
        // The intent comes from checkAvailabilty; only phrases with "open" act.
        if (result.contains("open")) {
            startActivity(checkAvailabilty.getOpenFacebookIntent());

        }
    }

    //Open WhatsApp
    private void openWhatsapp(String result) {

        // When the package is installed a chooser opens to share a fixed text with it; when it is
        // missing a toast shows and its store page opens.
        if(result.contains("open"))
        {
            String appName="com.whatsapp";
            if(checkAvailabilty.appInstalledOrNot(appName))
            {
                // A plain-text SEND intent tied to that one package by setPackage.
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                String text = "YOUR TEXT HERE";

                waIntent.setPackage("com.whatsapp");


                if (waIntent != null) {
                    waIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(waIntent, "Share with"));

                }

            }
            else
            {
                // if app doesn't exist in phone it opens market link
                Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                // Opens the store listing of the missing package so the user can install it.
                Intent moreapps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                startActivity(moreapps);
            }

        }

    }

    // Open Twitter
    private void openTwitter(String result) {
        // The same installed-check pattern is used by the next two methods: launch the package's
        // own launcher intent when installed, otherwise show a toast.
        if(result.contains("open"))
        {
            // if app installed opens the twitter app
            String appName="com.twitter.android";
            if(checkAvailabilty.appInstalledOrNot(appName))
            {
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.twitter.android");
                startActivity(LaunchIntent);
            }
            else
            {
                // app not installed
                Toast.makeText(this, "Twitter not Installed", Toast.LENGTH_SHORT).show();
            }

        }
    }


    // Open  linked in
    private void openLinkedIn(String result) {
        if(result.contains("open"))
        {
            String appName="com.linkedin.android";
            if(checkAvailabilty.appInstalledOrNot(appName))
            {
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.linkedin.android");
                startActivity(LaunchIntent);
            }
            else
            {
                // app not installed
                Toast.makeText(this, "Linkedin not Installed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    // open gmail
    private void openGmail(String result) {
        if(result.contains("open"))
        {
            // if app installed opens the Gmail app
            String appName="com.google.android.gm";
            if(checkAvailabilty.appInstalledOrNot(appName))

            {
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
                startActivity(LaunchIntent);
            }
            else
            {
                // app not installed
                Toast.makeText(this, "Gmail not Installed", Toast.LENGTH_SHORT).show();
            }

        }

    }

    // open google chrome
    private void googleChrome(String result)
    {
        // Unlike the other app openers, this one acts on any routed phrase, with or without
        // "open".
        String packageName="com.android.chrome";
        if(checkAvailabilty.appInstalledOrNot(packageName))
        {
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
            startActivity(LaunchIntent);
        }
        else
        {
            // app not installed
            Toast.makeText(this, "Chrome not Installed", Toast.LENGTH_SHORT).show();
        }
    }


    //about abc gives result from google search
    private void aboutOngoogle(String result) {
        // Spaces become '+' before the filler words are removed. "on" is removed only as a word,
        // so "london" stays whole.
        String finalResult=result.replaceAll(" ","+").replaceAll("chrome","")
                .replaceAll("search","").replaceAll("google","").replaceAll("wikipedia","").replaceAll("\\bon\\b","");
        // finalResult is joined into a fixed search address; "wikipedia on london" becomes
        // "wikipedia+on+london", then "+on+london", then "++london".
        Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
         webPageIntent.setData(Uri.parse("https://google.co.in/search?site=&source=hp&ei=jqYCVsXaAcK-0AS5_rbgBg&q="+finalResult+"&oq=about+&gs_l=mobile-gws-hp.1.0.35i39j0i67l4.5184.8026.0.9075.8.7.1.2.2.0.349.1946.2-1j5.6.0....0...1c.1.64.mobile-gws-hp..1.7.1344.3.iF9WV_tJcDw"));
        // Without any app that can open the web address, the exception is caught and nothing
        // opens.
        try
        {
            startActivity(webPageIntent);
        }
        catch (ActivityNotFoundException ex)
        {

        }

    }

    // Prases and shows google search on Chrome
    private void searchOnChrome(String result) {

        // Same search address as aboutOngoogle, but only "chrome", "search" and "google" are
        // removed: "search for cats on google" becomes "+for+cats+on+".
        String finalResult=result.replaceAll(" ","+").replaceAll("chrome","")
                .replaceAll("search","").replaceAll("google","");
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


    //releases Camera
    private void releaseCamera() {
        // Releasing and nulling the camera lets getCamera open it again later; params is kept, so
        // the flashlight "off" branch still tests mCamera before using it.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;

        }
        // mPreview is only ever tested for null in this class.
        if (mPreview != null) {
            mPreview.getHolder().removeCallback(mPreview);

        }
    }

    //wake me at number
    private void wakeAt(String result) {

        // Every digit in the phrase joined together: "wake me at 6:45" gives "645", and "after 2
        // hours" gives "2".
        String alarmTime = result.replaceAll("[^0-9]","");

        // Both default to 0 and are filled by exactly one of the three branches below.
        int hr = 0,min = 0;

        // only commands containing a number set an alarm
        if (checkAvailabilty.isNumerical(result)) {

            // The dotted forms are what is matched; a phrase with a plain "pm" falls through to
            // the later branches.
            if (result.contains("p.m.") || result.contains("a.m.")) {
                // Splitting on the colon separates hours from minutes: "wake me at 7:30 p.m."
                // gives "wake me at 7" and "30 p.m.", so hours "7" and minutes "30". Without a
                // colon the minutes are "0".
                String str[] = result.split(":");
                String str_hours = "", str_min = "";
                if (str.length > 1) {
                    str_hours =str[0].replaceAll("[^0-9]","");
                    str_min =str[1].replaceAll("[^0-9]","");

                } else {
                    str_hours =str[0].replaceAll("[^0-9]","");

                    str_min = String.valueOf(0);

                }

                // Input is 12-hour time with an AM/PM marker in US locale, and output is 24-hour
                // time, which is what EXTRA_HOUR takes.
                SimpleDateFormat df_input = new SimpleDateFormat("hh:mm a",
                        Locale.US);
                SimpleDateFormat df_output = new SimpleDateFormat("HH:mm",
                        Locale.getDefault());
                Date parsed = null;
                // "7:30 PM" parses and formats as "19:30", giving hr 19 and min 30; the a.m.
                // branch gives "7:30" for "7:30 AM".
                if (result.contains("p.m.")) {
                    try {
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

                    try {
                        parsed = df_input.parse(str_hours + ":" + str_min + " AM");
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }

                    String[] val = df_output.format(parsed).split(":");
                    hr = Integer.parseInt(val[0]);
                    min = Integer.parseInt(val[1]);

                }

                // SKIP_UI asks the clock app to save the alarm without showing its own screen; the
                // same extras are built in all three branches.
                Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
                i.putExtra(AlarmClock.EXTRA_MESSAGE, "New Alarm");
                i.putExtra(AlarmClock.EXTRA_HOUR, hr);
                i.putExtra(AlarmClock.EXTRA_MINUTES, min);
                i.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
                startActivity(i);
            }

            else if (result.contains("min") || result.contains("hour")) {
                // setting alarm by giving commands like wake me up after ...hours/mins
                Calendar c = Calendar.getInstance();


                // Both units in one phrase: the first number found is hours and the second is
                // minutes.
                if (result.contains("hour") && result.contains("min")) {

                    // Runs of anything other than digits, "-" and "?" become single spaces: "after
                    // 1 hour 20 minutes" becomes " 1 20 ", which split after trim gives "1" and
                    // "20".
                    String str= result.replaceAll("[^-?0-9]+", " " );

                    // At 10:50 this gives hr 11 and min 70; the carry step below turns that into
                    // 12:10.
                    hr = c.get(Calendar.HOUR_OF_DAY)+Integer.parseInt((Arrays.asList(str.trim().split(" ")).get(0)));
                    min = c.get(Calendar.MINUTE)+Integer.parseInt((Arrays.asList(str.trim().split(" ")).get(1)));

                } else {
                    // With a single unit, both ifs are tested; since only one word is present,
                    // exactly one of them sets hr and min.
                    if (result.contains("hour")) {
                        // alarmTime holds every digit in the command joined together, so "after 2
                        // hours" adds 2 to the current hour. The minutes stay as they are.
                        hr = c.get(Calendar.HOUR_OF_DAY)+Integer.parseInt(alarmTime);
                        min = c.get(Calendar.MINUTE);
                    }

                    if (result.contains("min")) {
                        hr = c.get(Calendar.HOUR_OF_DAY);
                        // Adds the spoken minutes to the current minute; the carry follows.
                        min = c.get(Calendar.MINUTE)+Integer.parseInt(alarmTime);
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

                // A bare time with one or two digits is a whole hour, "wake me at 7" gives 7:00;
                // three or four digits split as hours and minutes, "645" gives 6:45 and "1130"
                // gives 11:30.
                if(alarmTime.length()==1 || alarmTime.length()==2)
                {
                    hr=Integer.parseInt(alarmTime);
                    min=0;
                }
                else {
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

    //Open and send SMS
    private void openMessage(String result) {

        // Opens the default SMS app with an empty sms: address, so no recipient or body is filled
        // in.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:"));
        startActivity(sendIntent);

    }


    //read Contacts from the phone
    private void readContacts() {
        // Cleared first so repeated searches do not pile up duplicates.
        contactlist.clear();
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        ContentResolver cr = getContentResolver();
        // The phone table has one row per number, not per contact, so a person with several
        // numbers gives several entries.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, null, null, null);

        if (null != cursor) {

            try {
                // Column indexes are looked up once, before the loop, and reused for every row.
                final int nameColumn = cursor.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME);
                final int numberColumn = cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER);

                while (cursor.moveToNext()) {

                    Contact_pojo po=new Contact_pojo();

                    final String name = cursor.getString(nameColumn);
                    final String number = cursor.getString(numberColumn);
                    po.setName(name);
                    po.setNumber(number);
                    contactlist.add(po);

                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                cursor.close();
            }

        }
    }

    // Opens Apps other Than default apps
    private void openFrominstalledApp(String result) {

        // Collects the lowercased, trimmed labels of every non-system package, then launches those
        // whose label contains the spoken text. aaString and aa are built from the same labels in
        // the same loop, so they line up entry by entry.
        final PackageManager pm = getPackageManager();

        List<PackageInfo> packs = pm.getInstalledPackages(0);
        ArrayList<PojoAppName> aa= new ArrayList<>() ;
        ArrayList<String> aaString=new ArrayList<>();

        for (PackageInfo pkinfo : packs) {
            // When the phrase names one of these four apps, no package is collected at all and the
            // not-installed toast follows.
            if(! isSystemPackage(pkinfo) && !result.contains("whatsapp") &&!result.contains("facebook")
                    &&!result.contains("twitter") &&!result.contains("linkedin") ) {
                aaString.add(pkinfo.applicationInfo.loadLabel(getPackageManager()).toString()
                        .toLowerCase().trim());
                PojoAppName pojo = new PojoAppName();
                pojo.setAppName(pkinfo.applicationInfo.loadLabel(getPackageManager()).toString()
                        .toLowerCase().trim());
                pojo.setPackagename(pkinfo.packageName);
                aa.add(pojo);
            }
        }

        // opens application from the String result match
        if(aaString.contains(result.trim())||aaString.contains(result.replaceAll(" ","").trim())) {
            for (int i = 0; i <aa.size(); i++) {
                // The exact-match test above only lets the loop start; inside, a contains match is
                // used, so "notes" also launches every app whose label contains "notes", and more
                // than one app can start.
                if (aa.get(i).getAppName().contains(result.trim())||aa.get(i).getAppName().contains(result.replaceAll(" ","").trim())) {
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(aa.get(i).getPackagename());
                    // an app without a launcher screen has no launch intent
                    if (LaunchIntent != null) {
                        startActivity(LaunchIntent);
                    }
                }
            }
        }
        else
        {
            Toast.makeText(this, "Application not installed", Toast.LENGTH_SHORT).show();
        }
    }

    // intractive we can do it many more
    private void speakAssistant(String result) {

        playSound(R.raw.how_are_you);
    }

    /**
     * A package counts as a system package when the FLAG_SYSTEM bit is set in its application
     * flags; preinstalled apps usually carry it and are skipped by openFrominstalledApp.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo)
    {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    private void playSound(int value) {
        // A new MediaPlayer is created for each sound, and the previous one is released first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Each call makes a new player for the given raw resource and starts it at once, so a new
        // sound cuts off the one still playing.
        mediaPlayer = MediaPlayer.create(this, value);
        mediaPlayer.start();
    }

    /**
     * Opens the default camera through Camera.open and caches its parameters; if the camera cannot
     * be opened, for example while another app holds it, the error is logged and null is returned.
     */
    private Camera getCamera() {
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
                params = mCamera.getParameters();

            } catch (RuntimeException e) {
                Log.i("Camera Error. ", e.getMessage());
            }
        }
        return mCamera;
    }

    // show alert for privacy policy
    private void policyAlert()
    {

        // Full-screen themed dialog without a title that back and outside taps cannot close, so
        // the user must accept or decline.
        dialog = new Dialog(this,R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.policy_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window is resized after show so the dialog spans the screen width with a transparent
        // backing.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final CheckBox doNotShowAgain=(CheckBox) dialog.findViewById(R.id.dontshowagainpolicy);
        final TextView policyRead=(TextView) dialog.findViewById(R.id.policy_tv);

        String text = "When you click on advertisements delivered by Sample Studio, you will be directed to a third party's webpage and we may pass certain of your information to the third parties operating or hosting these pages, including your email address, phone number and a list of the apps on your device. This policy will tell you what data we collect and how we use it for our games and apps. For more information on how we collect, use and share your data please read Privacy policy. If you do not wish to receive these ads delivered by Sample Studio you can delete the apps any time.";
        // The span covers the 14 characters of "Privacy policy"; the phrase must stay in the text
        // exactly as written, since indexOf returns -1 without it and setSpan would get a negative
        // start.
        int start = text.indexOf("Privacy policy");
        SpannableString spannableString = new SpannableString(text);
        // The same range gets the click span, italics and bold.
        spannableString.setSpan(new MyClickableSpan(), start, start + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(italicSpan, start, start + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(boldSpan, start, start + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyRead.setText(spannableString);
        // LinkMovementMethod is needed for taps on the ClickableSpan to reach its onClick.
        policyRead.setMovementMethod(LinkMovementMethod.getInstance());

        Button accept=(Button) dialog.findViewById(R.id.acceptPolicy);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Accepting always closes the dialog, but only a checked box stores the flag that
                // stops it showing on later launches.
                if (doNotShowAgain.isChecked()) {
                    myPrefs.setPolicyRead(true);
                }
            }
        });

        Button decline=(Button) dialog.findViewById(R.id.declinePolicy);
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
               finish();
            }
        });


    }

    /**
     * Back never closes the activity directly; the exit dialog decides.
     */
    @Override
    public void onBackPressed() {
        // alert
        alertExit();


    }

    public void  alertExit()
    {
        // A plain yes/no/more-apps dialog is built when the server turned promotions off ("0") or
        // there is no connection; otherwise the promotion dialog from setimageForBack is shown.
        if (myPrefs.getShowbackads().equals("0") || (!new ConnectionCheck(this).isConnectionAvailable())) {
            // This local alertDialog is separate from the field of the same name used in the
            // promotion branch.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_DeviceDefault_Light_Dialog));
            alertDialogBuilder.setTitle("My Personal Assistant");
            alertDialogBuilder
                    .setMessage("Do you want to exit ?")
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                            dialog.dismiss();
                            finish();

                        }
                    })
                    .setNegativeButton("No",new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.cancel();
                        }
                    })
                    .setNeutralButton("More apps", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // navigas to dev page
                            dialog.dismiss();
                            // Opens the developer's store page.
                            Intent iMoreApps = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
                            startActivity(iMoreApps);


                        }
                    });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();


        } else {

            // Listeners are set again on every back press; each replaces the one before, so they
            // never stack up.
            rl_promotionback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening this counter link with the promotion id sends the user to the
                    // promoted app through the server.
                    String link="http://promo.example/Promotion.asmx/exitappcounter?appName=MyPersonalAssistant&"+
                            "appid="+backcampid;

                    Intent campaignApps = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(campaignApps);

                }
            });
            bt_yes .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();

                }
            });
            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();

        }

    }

    /**
     * Builds a GET request whose response writes the ad ids and the promotion flag into MyPrefs.
     * If the flag is "1", the promotion fields are saved too and the exit dialog is rebuilt. A
     * missing key throws JSONException, which is caught, so values stored before that key remain
     * saved.
     */
    private CustomJsonObjectRequest requestAdid(String url){

            CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                // Ids saved here are read by the ad setup at the next launch,
                                // since onCreate has already used the stored ids.
                                myPrefs.setAdmobFullpageId(response.getString("AdmobFullPage"));
                                myPrefs.setAdmobBannerId(response.getString("BannerAd"));
                                myPrefs.setAdbuddizId(response.getString("AdBuddizFullPage"));
                                myPrefs.setShowbackads(  response.getString("ShowNativAds"));

                                // save promoted apps on back pressed
                               if(response.getString("ShowNativAds").equals("1")) {
                                   myPrefs.setBackCampaignAppId(response.getString("promotedappid"));
                                   myPrefs.setPromotedappimage(response.getString("promotedappimage"));
                                   myPrefs.setPromotedappurl(response.getString("promotedappurl"));
                                   myPrefs.setPromotedappdesc(response.getString("promotedappdesc"));
                                   // the exit dialog shows the promotion just saved
                                   setimageForBack();
                               }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("luckyDraw",error.toString());

                }
            });
            // Waits up to 10,000 ms with no retries; on failure the error is only logged and the
            // old preferences stay in use.
            customJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            return customJsonObjectRequest;

    }


    /**
     * Always replaces interstitialAd with a new object, but loads it and adds the show-on-load
     * listener only when ConnectionCheck reports a connection; offline, the field holds an ad that
     * never loads.
     */
    private void connectionCheck() {

        ConnectionCheck connectionCheck = new ConnectionCheck(getApplicationContext());

        // Overwrites the ad made in adMobFullPageAd, so its reload-on-close listener is no longer
        // reachable through the field.
        interstitialAd = new InterstitialAd(getApplicationContext());
        if (connectionCheck.isConnectionAvailable()) {


            interstitialAd.setAdUnitId(myPrefs.getAdmobFullpageId());
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            addAdmobAdListner();

        }
    }

    // full page ad listener
    private void addAdmobAdListner() {
        // Shows the ad the moment it finishes loading; a failed load is ignored.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {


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

        // Tries to show a loaded full-page ad 10 seconds after each resume.
        handler1.postDelayed(mShowFullPageAdTask, 10000);


    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removing the task here stops the 10-second ad from appearing after the user has left the
        // screen.
        handler1.removeCallbacks(mShowFullPageAdTask);
    }

    /**
     * The recognizer is destroyed before super.onDestroy, after which sr must not be used again.
     */
    @Override
    protected void onDestroy() {
        // stops the help text, and lets go of the recognizer and of any camera held for the light
        handler.removeCallbacksAndMessages(null);
        sr.destroy();
        releaseCamera();
        super.onDestroy();
    }

    // full page ad
    Runnable mShowFullPageAdTask = new Runnable() {
        // Shows the current interstitialAd only if it has loaded; otherwise the tick passes
        // without an ad.
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

            });

        }
    };



    /**
     * Makes an ad bound to the activity, loads it, and loads a fresh one after each close, so a
     * later show call can find it ready.
     */
    private void adMobFullPageAd() {

       interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(myPrefs.getAdmobFullpageId());
        requestNewInterstitial();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }
    /**
     * Builds a new AdRequest for each load and keeps it in the shared adRequest field.
     */
    private void requestNewInterstitial() {
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

}
