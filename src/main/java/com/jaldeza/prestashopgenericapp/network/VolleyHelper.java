/*
 * Sends POST requests to the shop API through a single Volley queue and routes each reply to the
 * request model's callback. sendRequest resolves the URL, tags the call with a correlation id and
 * a device id, and builds form params and headers lazily when Volley asks for them. On success,
 * responses from known endpoints are cached through ResponseCache. On failure while offline, a
 * cached response for a known endpoint is returned through onSuccess instead of an error.
 * Otherwise the error can open a no-internet or error screen before onError is called.
 */
package com.jaldeza.prestashopgenericapp.network;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;

import java.util.HashMap;
import java.util.Map;

public class VolleyHelper {

    private static VolleyHelper instance;
    /**
     * Static and set by the first getInstance call; every later request uses this Context for
     * preferences, logging and caching.
     */
    private static Context context;

    public interface ResponseCallback {
        void onSuccess(String response);
        void onError(VolleyError error);
    }

    private RequestQueue requestQueue;
    GlobalClass app;

    private VolleyHelper(Context context) {
        VolleyHelper.context = context;
        requestQueue = getRequestQueue();
        app = (GlobalClass) context.getApplicationContext();
    }

    public static String formatBaseUrl(String baseUrl) {
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
            baseUrl = "http://" + baseUrl;
        }

        return baseUrl;
    }

    /**
     * Synchronized so that concurrent first calls create only one helper and one queue.
     */
    public static synchronized VolleyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context);
        }
        return instance;
    }

    /**
     * Every queued request gets the same retry policy and has Volley's own response cache turned
     * off, so offline fallback relies on ResponseCache alone.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setRetryPolicy(new
                DefaultRetryPolicy(
                0,
                -1,
                1.0F));
        req.setShouldCache(false);
        getRequestQueue().add(req);
    }

    /**
     * Created lazily from the application context, so the queue does not hold on to an Activity.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Models flagged with a complete URL are used as given; otherwise the path is joined to the
     * configured store URL.
     */
    public void sendRequest(final NetworkModel model) {
        final String url;
        if(model.hasCompleteURL()){
            url=model.getURL();
        }
        else{
            url = CommonMethods.buildStoreUrl(context, model.getURL());
        }

        // Generated once per call and captured by every callback, so the request log, response log
        // and headers share one id.
        final String correlationId = CommonMethods.generateRandomId();
        final String deviceId = CommonMethods.getDeviceId(context);
        model.getMessage();

        VolleyHelper.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if(AppPreferences.isLoggingEnabled(context))
                        CommonMethods.writeLog(model.getMessage()+"\t"+url+"\t"+deviceId+"\t"+correlationId+"\tRESPONSE PARAM"+"\t"+response, context);
                }catch(Exception ex){
                    CommonMethods.logException(context, ex);
                }
                // The cache key uses the model's raw path and params rather than the resolved URL,
                // matching the lookup made on error.
                if(CommonMethods.isKnownEndpoint(model.getURL())) {
                    // API call succeeded, store the response.
                    ResponseCache.getInstance(context).saveResponse(AppPreferences.getViewStoreUrl(context),model.getURL(),model.getParams(), response);
                }else{
                    // A reserved page name that is not a known endpoint has its response passed to
                    // saveFailedResponse.
                    if(CommonMethods.isReservedPageName(model.getURL())) {
                        ResponseCache.getInstance(context).saveFailedResponse(AppPreferences.getViewStoreUrl(context), response);
                    }
                }
                // Called after caching, whichever branch above ran.
                model.getVolleyCallback().onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                try {
                    // The whole log line sits in a try, so an exception while building it, for
                    // example with no networkResponse, is logged and the error handling continues.
                    if(AppPreferences.isLoggingEnabled(context))
                        CommonMethods.writeLog(model.getMessage()+"\t"+url+"\t"+deviceId+"\t"+correlationId+"\tRESPONSE FAILURE"+"\t"+error.networkResponse.statusCode+"\t"+error.toString(), context);
                }catch(Exception ex){
                    CommonMethods.logException(context, ex);
                }
                // The cache is consulted only for known endpoints and only when there is no
                // network connection. A hit is delivered as a success and ends the handler, so
                // onError is not called.
                if(CommonMethods.isKnownEndpoint(model.getURL())&& !CommonMethods.isNetworkConnected(context)) {
                    // API call failed while offline, read the stored response.
                    String response = ResponseCache.getInstance(context).loadResponse(AppPreferences.getViewStoreUrl(context), model.getURL(), model.getParams());
                    if (response != null) {
                        model.getVolleyCallback().onSuccess(response);
                        return;
                    }
                }

                // NoConnectionError and TimeoutError open the no-internet screen; every other
                // error type goes to the generic exception handler.
                if (model.isShowNetworkError()) {
                        if (error instanceof NoConnectionError) {
                            CommonMethods.openNoInternetScreen(model.getActivity());
                        } else if (error instanceof TimeoutError) {
                            CommonMethods.openNoInternetScreen(model.getActivity());
                        } else if (error instanceof ServerError) {
                            CommonMethods.handleException(model.getActivity(), new Exception(error.fillInStackTrace()));
                        } else if (error instanceof AuthFailureError) {
                            CommonMethods.handleException(model.getActivity(), new Exception(error.fillInStackTrace()));
                        } else if (error instanceof NetworkError) {
                            CommonMethods.handleException(model.getActivity(), new Exception(error.fillInStackTrace()));
                        } else if (error instanceof ParseError) {
                            CommonMethods.handleException(model.getActivity(), new Exception(error.fillInStackTrace()));
                        } else {
                            CommonMethods.handleException(model.getActivity(), new Exception(error.fillInStackTrace()));
                        }
                    }

                // Reached for every failure not served from the cache, whether or not a screen was
                // shown.
                model.getVolleyCallback().onError(error);
            }
        }) {

            // Built when Volley sends the body. Language, currency, the user's email and, when
            // location status is "1", the coordinates go in first. The model's params are added
            // last, so any of those keys can be replaced by the caller.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String languageCode, currencyCode;

                languageCode = (AppPreferences.getLanguageCode(context) == null || AppPreferences.getLanguageCode(context).isEmpty() ? AppPreferences.getDefaultLanguageCode(context) : AppPreferences.getLanguageCode(context));


                params.put("iso_code", languageCode);
                currencyCode = (AppPreferences.getCurrencyId(context) == null || AppPreferences.getCurrencyId(context).isEmpty() ? AppPreferences.getDefaultCurrencyId(context) : AppPreferences.getCurrencyId(context));

                params.put("id_currency", currencyCode);

                if (!params.containsKey("email")) {
                    String emailId = CommonMethods.getUserEmail(context);
                    params.put("email", emailId);
                }
                // Add if Location services are enabled.
                if (app.getLocationStatus() != null && app.getLocationStatus().equalsIgnoreCase("1")) {
                    params.put("Latitude", AppPreferences.getLocationLatitude(context));
                    params.put("Longitude", AppPreferences.getLocationLongitude(context));
                }

                if (model.getParams() != null) {
                    params.putAll(model.getParams());
                }

                try {
                    if(AppPreferences.isLoggingEnabled(context))
                        CommonMethods.writeLog(model.getMessage() + "\t"+url+"\t"+deviceId+"\t"+correlationId+"\tREQUEST PARAM"+"\t"+params.toString(), context);
                }catch(Exception ex){
                    CommonMethods.logException(context, ex);
                }

                return params;
            }

            // Model headers go in first, so the correlation id, device id and form Content-Type
            // put afterwards overwrite any same-named model header.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                if (model.getHeaderParams() != null) {
                    headers.putAll(model.getHeaderParams());
                }
                headers.put("CorelationId", correlationId);
                headers.put("DeviceId", deviceId);

                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        });
    }
}
