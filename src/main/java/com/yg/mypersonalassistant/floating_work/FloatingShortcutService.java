/*
 * Adds one ImageView showing the launcher icon as an overlay window in onCreate and removes it in
 * onDestroy, so the icon lives exactly as long as the service. Taps go through the
 * showingHomescreen flag in MyPrefs. The first tap sets the flag and opens HomeScreenActivity in a
 * new task, and later taps do nothing until the flag is cleared.
 */
package com.yg.mypersonalassistant.floating_work;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yg.mypersonalassistant.R;
import com.yg.mypersonalassistant.callsmsspeaker.MyPrefs;

/**
 * Keeps the app icon floating over other apps while it runs. A tap opens HomeScreenActivity,
 * unless it is already showing.
 */
public class FloatingShortcutService extends Service implements View.OnClickListener {
    WindowManager windowManager;
    ImageView floatingButton;
    MyPrefs myPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        myPrefs = new MyPrefs(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingButton = new ImageView(this);
        floatingButton.setImageResource(R.mipmap.ic_launcher);
        floatingButton.setOnClickListener(this);
        // From Android 8.0 on, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY;
        // earlier versions take TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatingButton, params);
    }

    @Override
    public void onClick(View v) {
        if (!myPrefs.isShowingHomescreen()) {
            // HomeScreenActivity clears the flag when it leaves the screen.
            myPrefs.setShowingHomescreen(true);
            Intent homeScreen = new Intent(this, HomeScreenActivity.class);
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            homeScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeScreen);
        }
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(floatingButton);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
