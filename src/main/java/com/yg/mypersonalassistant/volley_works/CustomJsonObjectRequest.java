package com.yg.mypersonalassistant.volley_works;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * The JSON request that asks the promotion server for the ad ids.
 */
public class CustomJsonObjectRequest extends JsonObjectRequest {

    public CustomJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        // Everything goes to JsonObjectRequest unchanged; a null jsonRequest sends no body.
        super(method, url, jsonRequest, listener, errorListener);
    }
}
