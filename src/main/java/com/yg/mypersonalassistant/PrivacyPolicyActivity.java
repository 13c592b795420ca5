package com.yg.mypersonalassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the privacy policy. Opened from the policy dialog, whose MainActivity has finished
 * itself, so leaving goes back to a new MainActivity when "key1" names it.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in code: a scrolling TextView with 32 px padding on each side.
        TextView policy = new TextView(this);
        policy.setPadding(32, 32, 32, 32);
        policy.setText(R.string.privacy_policy);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(policy);
        setContentView(scrollView);
    }

    @Override
    public void onBackPressed() {
        // Compared this way round, so a missing "key1" extra only finishes the screen.
        if ("mainactivity".equals(getIntent().getStringExtra("key1"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
