/*
 * Drives MainActivity under Robolectric through the TestPhone helpers. It covers the launch
 * screen, the policy dialog, the menu and back dialogs, the promotion fetch from a local HTTP
 * server, and the speech toggle. Many spoken commands are passed straight to onSpeechEnd, and the
 * tests check the intents, toasts, sounds and system settings each one produces. Before each test
 * every media source gets a 100 ms duration so sounds can play; afterwards the default time zone
 * and locale are restored, because some tests change them.
 */
package com.yg.mypersonalassistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Surface;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sun.net.httpserver.HttpServer;
import com.yg.mypersonalassistant.callsmsspeaker.MyPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this holds the locale that was in force before
     * the test ran.
     */
    Locale locale = Locale.getDefault();

    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void realClock() {
        // Passing null makes TimeZone fall back to the system zone, undoing any zone a test set.
        TimeZone.setDefault(null);
        Locale.setDefault(locale);
    }

    MainActivity launch() {
        return TestPhone.launchMain();
    }

    /**
     * Returns the raw resource last loaded into the activity's media player, which tells the tests
     * which reply sound MainActivity chose.
     */
    static int playing(MainActivity activity) {
        return shadowOf(activity.mediaPlayer).getSourceResId();
    }

    @Test
    public void launcherShowsMainScreen() {
        MainActivity activity = launch();
        ToggleButton start = activity.findViewById(R.id.start_bt);
        TextView hint = activity.findViewById(R.id.textview_hint);
        assertTrue(start.isShown());
        assertEquals("Start", start.getText().toString());
        assertNotNull(activity.getActionBar());
        assertEquals(R.raw.welcome_sir, playing(activity));
        // The first service MainActivity starts is the battery notification service.
        assertEquals(NotifiCationService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        String[] help = app.getResources().getStringArray(R.array.help);
        // Two seconds on, the hint shows the second help entry, so the hint advances on a timer
        // posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(help[1], hint.getText().toString());
    }

    @Test
    public void closedScreenStopsChangingItsHint() {
        ActivityController<MainActivity> controller = TestPhone.mainScreen();
        TextView hint = controller.get().findViewById(R.id.textview_hint);
        // Once the screen is destroyed its pending hint updates must be gone; otherwise four
        // seconds of idling would change the text.
        controller.pause().stop().destroy();
        String shown = hint.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(shown, hint.getText().toString());
    }

    @Test
    public void policyAcceptedIsRememberedOnlyWhenTicked() {
        launch();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // Accepting without ticking closes the dialog but records nothing, so the next launch
        // shows a new dialog.
        policy.findViewById(R.id.acceptPolicy).performClick();
        assertFalse(policy.isShowing());

        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(policy, again);
        ((CheckBox) again.findViewById(R.id.dontshowagainpolicy)).setChecked(true);
        again.findViewById(R.id.acceptPolicy).performClick();

        launch();
        // After a ticked accept, the third launch opens no dialog, so the latest dialog is still
        // the one from the second launch.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void policyDeclineClosesAndLinkOpensPolicyScreen() {
        MainActivity declined = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.declinePolicy).performClick();
        assertTrue(declined.isFinishing());

        MainActivity activity = launch();
        TextView policyText = ShadowDialog.getLatestDialog().findViewById(R.id.policy_tv);
        Spanned text = (Spanned) policyText.getText();
        // The policy text carries a clickable span; clicking it finishes MainActivity and starts
        // PrivacyPolicyActivity.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policyText);
        assertTrue(activity.isFinishing());
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());

        // Built from the intent MainActivity sent, so the "key1" extra it carries makes back start
        // a new MainActivity.
        PrivacyPolicyActivity policyScreen = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        policyScreen.onBackPressed();
        assertTrue(policyScreen.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(policyScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsMenuItemOpensSettings() {
        MainActivity activity = launch();
        // Choosing Settings starts SettingsActivity and finishes the main screen.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        MainActivity activity = launch();
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit ?", shadowOf(exit).getMessage().toString());
        // Each button's handler runs only once the looper idles: No leaves the screen open, and
        // Yes finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promotionServerAnswerShowsPromotionOnBack() throws Exception {
        // The app's own launcher icon serves as the promoted image, so the image loader gets a PNG
        // it can decode.
        byte[] icon = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
        AtomicBoolean iconAsked = new AtomicBoolean();
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The loop below waits for showbackads to become "1", which this answer must bring about,
        // and for the promoted image to be fetched from this server.
        String answer = "{\"AdmobFullPage\":\"full-1\",\"BannerAd\":\"banner-1\",\"AdBuddizFullPage\":\"buddiz-1\","
                + "\"ShowNativAds\":\"1\",\"promotedappid\":\"42\",\"promotedappimage\":\"" + base + "/icon.png\","
                + "\"promotedappurl\":\"" + base + "/app\",\"promotedappdesc\":\"Try our torch\"}";
        server.createContext("/ads", exchange -> {
            byte[] body = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/icon.png", exchange -> {
            iconAsked.set(true);
            exchange.sendResponseHeaders(200, icon.length);
            exchange.getResponseBody().write(icon);
            exchange.close();
        });
        server.start();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
            // URL is replaced before setup, so the fetch made while the activity is created goes
            // to the local server.
            controller.get().URL = base + "/ads";
            MainActivity activity = controller.setup().get();
            MyPrefs prefs = new MyPrefs(app);
            // Volley answers on its own threads and posts results to the main looper, so this
            // polls up to 200 times 50 ms (about 10 seconds), idling the looper each time.
            for (int i = 0; i < 200 && !(iconAsked.get() && prefs.getShowbackads().equals("1")); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("full-1", prefs.getAdmobFullpageId());
            assertTrue(iconAsked.get());

            // With showbackads at "1", back shows the promotion dialog in place of the exit
            // question, and its yes button finishes the activity.
            activity.onBackPressed();
            AlertDialog promotion = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(promotion.isShowing());
            assertEquals("Try our torch",
                    ((TextView) promotion.findViewById(R.id.textview_promoteddappdesc)).getText().toString());
            promotion.findViewById(R.id.button_yes).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            // stop(0) shuts the server at once, also when an assertion above has failed.
            server.stop(0);
        }
    }

    @Test
    public void spokenCommandFromRecognizerIsRun() {
        // A recognizer must be installed for the start toggle to be enabled.
        TestPhone.installRecognizer();
        MainActivity activity = launch();
        ToggleButton start = activity.findViewById(R.id.start_bt);
        assertTrue(start.isEnabled());
        start.performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle results = new Bundle();
        // Only the first candidate counts: "Call 98 76" dials 9876 with its spaces dropped, and
        // the second candidate "call 9877" is ignored.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("Call 98 76", "call 9877")));
        shadowOf(recognizer).triggerOnResults(results);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876", call.getDataString());
        assertFalse(start.isChecked());
    }

    @Test
    public void withoutNetworkTheToggleTurnsBackOff() {
        TestPhone.installRecognizer();
        MainActivity activity = launch();
        // With no active network, pressing the toggle unchecks it again, shows a toast, plays the
        // "ohhhh" sound and never starts the recognizer.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ToggleButton start = activity.findViewById(R.id.start_bt);
        start.performClick();
        assertFalse(start.isChecked());
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(R.raw.ohhhh, playing(activity));
        assertNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());
    }

    @Test
    public void callByContactName() {
        // The assertions below expect one contact named Alice, none matching "nobody", and two
        // matching "ravi".
        TestPhone.installContacts();
        MainActivity activity = launch();
        activity.onSpeechEnd("call Alice");
        assertEquals("tel:5551234", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onSpeechEnd("call nobody");
        assertEquals("No contact found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onSpeechEnd("call ravi");
        // Several matches open a picker whose custom view holds the list as its second child,
        // backed by AdapterContacts.
        LinearLayout picker = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ListView contacts = (ListView) picker.getChildAt(1);
        assertTrue(contacts.getAdapter() instanceof AdapterContacts);
        assertEquals(2, contacts.getAdapter().getCount());
        // Picking position 1, the second row, calls that contact's number 222.
        contacts.performItemClick(null, 1, 1);
        assertEquals("tel:222", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Returns {hour, minute} from the alarm intent, with -1 for any extra that is missing.
     */
    static int[] alarmFor(MainActivity activity, String phrase) {
        activity.onSpeechEnd(phrase);
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        return new int[]{alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1), alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1)};
    }

    @Test
    public void wakeMeSetsAlarmAtTimeOfDay() {
        MainActivity activity = launch();
        // Times of day: "7:30 p.m." gives 19:30, "12:15 a.m." gives 0:15, a bare "7" gives 7:00,
        // and "730" splits into 7 and 30.
        assertArrayEquals(new int[]{19, 30}, alarmFor(activity, "wake me at 7:30 p.m."));
        assertArrayEquals(new int[]{0, 15}, alarmFor(activity, "wake me at 12:15 a.m."));
        assertArrayEquals(new int[]{7, 0}, alarmFor(activity, "wake me at 7"));
        assertArrayEquals(new int[]{7, 30}, alarmFor(activity, "wake me at 730"));
        // Relative times add to the clock: 10:50 plus 20 minutes is 11:10, plus 2 h 15 min is
        // 13:05, and 22:00 plus 3 hours wraps to 1:00.
        TestPhone.setClock(10, 50);
        assertArrayEquals(new int[]{11, 10}, alarmFor(activity, "wake me after 20 minutes"));
        assertArrayEquals(new int[]{13, 5}, alarmFor(activity, "wake me after 2 hours 15 minutes"));
        TestPhone.setClock(22, 0);
        assertArrayEquals(new int[]{1, 0}, alarmFor(activity, "wake me after 3 hours"));
        // Under a Japanese default locale "p.m." must still parse, giving 19:30.
        Locale.setDefault(Locale.JAPAN);
        assertArrayEquals(new int[]{19, 30}, alarmFor(activity, "wake me at 7:30 p.m."));
    }

    @Test
    @Config(shadows = TestPhone.BusyCamera.class)
    public void flashlightWithBusyCameraStaysOff() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        MainActivity activity = launch();
        activity.onSpeechEnd("flashlight on");
        assertNull(activity.mCamera);
    }

    @Test
    public void commandWordsLeaveNamesWhole() {
        MainActivity activity = launch();
        activity.onSpeechEnd("directions to paris");
        // Spaces are removed before comparing; the destination must arrive whole, with no command
        // word such as "to" cut out of it.
        assertEquals("google.navigation:q=paris", shadowOf(activity).getNextStartedActivity().getDataString().replace(" ", ""));
        activity.onSpeechEnd("take me to toronto");
        assertEquals("geo:0,0?q=toronto", shadowOf(activity).getNextStartedActivity().getDataString().replace(" ", ""));
        activity.onSpeechEnd("tell me about london");
        // A phrase matching no app or device command becomes a web search for the full phrase.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("q=tell+me+about+london&"));
    }

    @Test
    public void ringerOrientationAndRecentApps() {
        MainActivity activity = launch();
        activity.onSpeechEnd("switch to silent");
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

        ContentResolver settings = app.getContentResolver();
        // Landscape turns auto-rotate off and fixes the rotation at 90 degrees.
        activity.onSpeechEnd("landscape orientation");
        assertEquals(0, Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(Surface.ROTATION_90, Settings.System.getInt(settings, Settings.System.USER_ROTATION, -1));
        // With write-settings permission denied, the next orientation command sends the user to
        // the screen that grants it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.onSpeechEnd("portrait orientation");
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // With activity checking on, starting an activity that nothing resolves throws, so this
        // command passes only if no exception escapes it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onSpeechEnd("show recent apps");
    }

    @Test
    public void firstMatchingCommandWins() {
        MainActivity activity = launch();
        // Commands are tried in order and the first match wins: this phrase reaches a maps command
        // before any camera one.
        activity.onSpeechEnd("Take a photo");
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getPackage());

        activity.onSpeechEnd("search what is open source");
        // The leading "+" in the query shows the word "search" is cut out but the space after it
        // is kept.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("q=+what+is+open+source"));

        activity.onSpeechEnd("sing me a song");
        // A phrase matching no command plays the sorry reply.
        assertEquals(R.raw.sorry_i_didnt_understand, playing(activity));
    }

    @Test
    public void appsOpenOnlyWhenInstalled() {
        MainActivity activity = launch();
        // A missing WhatsApp gives its own toast and opens its Play Store page; an unknown app
        // only gets the generic toast.
        activity.onSpeechEnd("open whatsapp");
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onSpeechEnd("open calculator");
        assertEquals("Application not installed", ShadowToast.getTextOfLatestToast());

        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(installed("com.whatsapp", "WhatsApp"));
        packages.installPackage(installed("test.calculator", "Calculator"));
        // Opening an app by name needs a launchable activity, so the calculator also gets a
        // MAIN/LAUNCHER filter.
        packages.addActivityIfNotPresent(new ComponentName("test.calculator", "test.calculator.Main"));
        packages.addIntentFilterForActivity(new ComponentName("test.calculator", "test.calculator.Main"),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        activity.onSpeechEnd("open whatsapp");
        // With WhatsApp installed, the command opens a chooser instead of the store page.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onSpeechEnd("open calculator");
        assertEquals("test.calculator", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Builds a package whose label resolves to the given name through nonLocalizedLabel, so spoken
     * app names can match it.
     */
    static PackageInfo installed(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void spokenRepliesWifiAndMessage() {
        MainActivity activity = launch();
        activity.onSpeechEnd("hello assistant");
        // A greeting plays the "how are you" reply.
        assertEquals(R.raw.how_are_you, playing(activity));

        activity.onSpeechEnd("send a message");
        assertEquals("sms:", shadowOf(activity).getNextStartedActivity().getDataString());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off: the first command enables it without the "already enabled" toast, and
        // the second one shows that toast.
        wifi.setWifiEnabled(false);
        activity.onSpeechEnd("turn on wifi");
        assertTrue(wifi.isWifiEnabled());
        assertNotEquals("WiFi is already enabled.", ShadowToast.getTextOfLatestToast());
        activity.onSpeechEnd("turn on wifi");
        assertEquals("WiFi is already enabled.", ShadowToast.getTextOfLatestToast());
        activity.onSpeechEnd("turn off wifi");
        assertFalse(wifi.isWifiEnabled());
    }
}
