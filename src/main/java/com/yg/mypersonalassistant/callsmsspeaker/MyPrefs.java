/*
 * Wraps one private SharedPreferences file behind typed getters and setters, each pair bound to
 * one fixed key with a default that holds until the key is first written. Every setter goes
 * through one of three put overloads that call apply(). The change is therefore visible to readers
 * at once and reaches disk in the background. Some values, such as the banner and adbuddiz ids,
 * have only a setter here.
 */
package com.yg.mypersonalassistant.callsmsspeaker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every setting of the app, kept in one SharedPreferences file. Rate, pitch and language are the
 * positions chosen in the settings spinners.
 */
public class MyPrefs {
    private final SharedPreferences prefs;

    public MyPrefs(Context context) {
        // Every MyPrefs instance opens the same named file, so a value set through one instance is
        // read by any other, as the tests do with new MyPrefs(app).
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Each put opens its own editor for a single key, so setting several values in a row costs one
     * apply per value and never batches them.
     */
    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Defaults to on; BatteryNotificationTest shows that setting it false stops the battery
     * notifications even while the receiver is registered.
     */
    public boolean isNotification() { return prefs.getBoolean("notification", true); }
    public void setNotification(boolean value) { put("notification", value); }

    /**
     * Starts false, so the policy dialog comes back on each launch until the user ticks its
     * checkbox and accepts, as MainActivityTest checks.
     */
    public boolean isPolicyRead() { return prefs.getBoolean("policyRead", false); }
    public void setPolicyRead(boolean value) { put("policyRead", value); }

    // Both speakers start on, as their receivers are enabled in the manifest.
    public boolean isActiveCallSpeaker() { return prefs.getBoolean("activeCallSpeaker", true); }
    public void setActiveCallSpeaker(boolean value) { put("activeCallSpeaker", value); }

    public boolean isActiveSmsSpeaker() { return prefs.getBoolean("activeSmsSpeaker", true); }
    public void setActiveSmsSpeaker(boolean value) { put("activeSmsSpeaker", value); }

    public boolean isWidgetStatus() { return prefs.getBoolean("widgetStatus", false); }
    public void setWidgetStatus(boolean value) { put("widgetStatus", value); }

    /**
     * FloatingShortcutService sets this true before opening HomeScreenActivity; while it stays
     * true, further taps on the floating icon open nothing.
     */
    public boolean isShowingHomescreen() { return prefs.getBoolean("showingHomescreen", false); }
    public void setShowingHomescreen(boolean value) { put("showingHomescreen", value); }

    // Medium rate and pitch (normal speech) and US English until the user picks others.
    public int getRate() { return prefs.getInt("rate", 1); }
    public void setRate(int value) { put("rate", value); }

    public int getPitch() { return prefs.getInt("pitch", 1); }
    public void setPitch(int value) { put("pitch", value); }

    public int getLanguage() { return prefs.getInt("language", 0); }
    public void setLanguage(int value) { put("language", value); }

    /**
     * CallBroadCastReciever joins this, the caller's name and the after-name message with single
     * spaces, e.g. "Sir, you have a call from Alice please pick up the phone".
     */
    public String getMsgB4Name() { return prefs.getString("msgB4Name", "Sir, you have a call from"); }
    public void setMsgB4Name(String value) { put("msgB4Name", value); }

    public String getMsgAftrName() { return prefs.getString("msgAftrName", "please pick up the phone"); }
    public void setMsgAftrName(String value) { put("msgAftrName", value); }

    /**
     * Empty until the promotion server answers; MainActivityTest shows its AdmobFullPage value
     * ("full-1") landing here.
     */
    public String getAdmobFullpageId() { return prefs.getString("admobFullpageId", ""); }
    public void setAdmobFullpageId(String value) { put("admobFullpageId", value); }

    public void setAdmobBannerId(String value) { put("admobBannerId", value); }

    public void setAdbuddizId(String value) { put("adbuddizId", value); }

    // "0" shows the plain exit dialog, "1" the promotion of another app.
    public String getShowbackads() { return prefs.getString("showbackads", "0"); }
    public void setShowbackads(String value) { put("showbackads", value); }

    /**
     * Empty until the promotion server answers, like the other promotion fields below.
     */
    public String getBackCampaignAppId() { return prefs.getString("backCampaignAppId", ""); }
    public void setBackCampaignAppId(String value) { put("backCampaignAppId", value); }

    public String getPromotedappimage() { return prefs.getString("promotedappimage", ""); }
    public void setPromotedappimage(String value) { put("promotedappimage", value); }

    public String getPromotedappurl() { return prefs.getString("promotedappurl", ""); }
    public void setPromotedappurl(String value) { put("promotedappurl", value); }

    public String getPromotedappdesc() { return prefs.getString("promotedappdesc", ""); }
    public void setPromotedappdesc(String value) { put("promotedappdesc", value); }
}
