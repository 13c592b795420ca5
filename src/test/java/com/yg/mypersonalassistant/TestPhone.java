/*
 * Shared fixtures for the Robolectric tests: launching MainActivity from the package's launch
 * intent, a fake contacts provider, a speech-recognizer resolve entry, a camera whose open fails,
 * and a clock shifted by changing the JVM default time zone. These helpers change process-wide
 * state (registered providers, package manager entries, the default TimeZone), so a caller
 * restores what it changes, as HomeScreenActivityTest does with the time zone.
 */
package com.yg.mypersonalassistant;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** What the tests' phone has: contacts, a speech recognizer, and a clock set to a time of day. */
public class TestPhone {

    /** Starts the launcher activity, with the promotion server pointed at a closed port of this machine. */
    public static MainActivity launchMain() {
        return mainScreen().get();
    }

    /**
     * Builds the activity from the package's launch intent, so it receives the same intent as a
     * real launch.
     */
    public static ActivityController<MainActivity> mainScreen() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.yg.mypersonalassistant");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        // The URL field is set on the unstarted instance, before setup() runs create, start and
        // resume, so any request made during startup already uses it.
        controller.get().URL = "http://127.0.0.1:9/";
        return controller.setup();
    }

    /** A camera that another app holds, so opening it fails. */
    @Implements(Camera.class)
    public static class BusyCamera {
        @Implementation
        protected static Camera open() {
            // Tests that list this shadow in @Config get this in place of Camera.open, so every
            // open throws as if the camera were held elsewhere.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /** The phone's contacts: a name and its number each. */
    public static class Contacts extends ContentProvider {
        /**
         * Two names sharing a prefix plus one distinct number let tests cover both listing queries
         * and exact number lookups.
         */
        static final String[][] PEOPLE = {{"Ravi Kumar", "111"}, {"Ravina", "222"}, {"Alice", "5551234"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A phone_lookup URI carries the number as its last segment; any other URI lists every
            // person.
            boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                // Lookups match the number exactly, so "999" yields an empty cursor while
                // "5551234" yields only Alice.
                if (lookup && !person[1].equals(uri.getLastPathSegment())) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Every column except Phone.NUMBER gets the name, so a display-name or any
                    // other projected column reads as the person's name.
                    row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? person[1] : person[0];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    public static void installContacts() {
        // Registering under ContactsContract.AUTHORITY routes resolver queries on contact URIs to
        // Contacts.query.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    public static void installRecognizer() {
        // Adds a match for ACTION_RECOGNIZE_SPEECH so package-manager queries for that action find
        // exactly this one activity.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "test.recognizer";
        recognizer.activityInfo.name = "test.recognizer.Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    /** Moves the local clock to hour:minute of today by choosing the default time zone. */
    public static void setClock(int hour, int minute) {
        long day = 24 * 3600_000L;
        // currentTimeMillis() % day is the UTC time of day, and the offset is how far the target
        // lies ahead of it: target 10:50 is 39,000,000 ms, at 08:00 UTC (28,800,000 ms) the offset
        // is 10,200,000 ms, a UTC+2:50 zone in which local time reads 10:50.
        long offset = Math.floorMod((hour * 60 + minute) * 60_000L - System.currentTimeMillis() % day, day);
        // Offsets over half a day are taken as negative, keeping them within (-12h, 12h]; at 23:00
        // UTC with target 10:50, floorMod gives 42,600,000 ms (11h50m), which is under half a day
        // and kept.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Test"));
    }
}
