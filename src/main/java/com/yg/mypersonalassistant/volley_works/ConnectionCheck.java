/*
 * Reports true only when the system has an active network and that network is connected; with no
 * active network the answer is false.
 */
package com.yg.mypersonalassistant.volley_works;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network is up.
 */
public class ConnectionCheck {
    Context context;

    public ConnectionCheck(Context context) {
        this.context = context;
    }

    public boolean isConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        return net != null && net.isConnected();
    }
}
