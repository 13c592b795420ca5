package com.yg.mypersonalassistant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Answers what the phone has: a camera flash, an installed app, and whether a spoken command holds
 * a number.
 */
public class CheckAvailabilty {
    Context context;

    public CheckAvailabilty(Context context) {
        this.context = context;
    }

    public boolean isFlashAvailable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    // True when the text holds a digit anywhere, as in "call 98 76" or "wake me at 7".
    public boolean isNumerical(String text) {
        // (?s) lets the dot match line breaks, and matches() must cover the whole text, so the
        // leading and trailing .* are needed.
        return text.matches("(?s).*[0-9].*");
    }

    public boolean appInstalledOrNot(String packageName) {
        try {
            // Flags 0 asks for no extra details; only NameNotFoundException, raised when no such
            // package is installed, means false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Opens Facebook in its app when it is installed, else its web page in the browser.
    public Intent getOpenFacebookIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com"));
        if (appInstalledOrNot("com.facebook.katana")) {
            intent.setPackage("com.facebook.katana");
        }
        return intent;
    }
}
