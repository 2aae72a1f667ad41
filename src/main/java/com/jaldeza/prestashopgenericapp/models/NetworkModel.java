/*
 * Builder-style holder of one request: the caller sets fields through chained setters and passes
 * the object to VolleyHelper.sendRequest, and the getters read the fields back. It keeps no
 * reference to the Context given to the constructor or to setContext; only the Activity is stored.
 */
package com.jaldeza.prestashopgenericapp.models;

import android.app.Activity;
import android.content.Context;

import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One store request as VolleyHelper sends it: the path (or a complete URL), the form parameters,
 * the callback, and the screen that shows network errors. The setters return this for chaining.
 */
public class NetworkModel {

    private Activity activity;
    private String url, message;
    /**
     * False unless setCompleteURL(true) is called; it is read back through hasCompleteURL.
     */
    private boolean completeURL;
    /**
     * May be null; AppointmentFragment passes null.
     */
    private Map<String, String> headerParams;
    /**
     * Stored by reference, not copied, so later changes to the caller's map are seen by whoever
     * reads getParams.
     */
    private HashMap<String, String> params;
    private VolleyHelper.ResponseCallback volleyCallback;

    public NetworkModel(Context context) {
    }

    public NetworkModel setContext(Context context) { return this; }

    public NetworkModel setActivity(Activity activity) { this.activity = activity; return this; }

    public Activity getActivity() { return activity; }

    public NetworkModel setURL(String url) { this.url = url; return this; }

    public String getURL() { return url; }

    public NetworkModel setCompleteURL(boolean completeURL) { this.completeURL = completeURL; return this; }

    public boolean hasCompleteURL() { return completeURL; }

    public NetworkModel setMessage(String message) { this.message = message; return this; }

    public String getMessage() { return message; }

    public NetworkModel setHeaderParams(Map<String, String> headerParams) { this.headerParams = headerParams; return this; }

    public Map<String, String> getHeaderParams() { return headerParams; }

    public NetworkModel setParams(HashMap<String, String> params) { this.params = params; return this; }

    public HashMap<String, String> getParams() { return params; }

    public NetworkModel setVolleyCallback(VolleyHelper.ResponseCallback volleyCallback) { this.volleyCallback = volleyCallback; return this; }

    public VolleyHelper.ResponseCallback getVolleyCallback() { return volleyCallback; }

    // No caller turns the error screens off
    public boolean isShowNetworkError() { return true; }
}
