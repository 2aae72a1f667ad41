/*
 * Stores and looks up raw API responses, keyed by store URL, endpoint name and an encoded
 * parameter string. saveResponse and loadResponse build that string the same way, through
 * buildParams then encodeParams, so a response saved for one set of parameters is found again with
 * the same set.
 */
package com.jaldeza.prestashopgenericapp.network;

import android.content.Context;

import com.jaldeza.prestashopgenericapp.classes.ApiResponseData;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.storage.ApiResponseStore;

import java.util.HashMap;
import java.util.Map;

public class ResponseCache {

    /**
     * Singleton that keeps the first Context it was given; later calls with another Context still
     * get the first one.
     */
    private static ResponseCache instance;
    private Context context;

    private ResponseCache(Context context) {
        this.context = context;
    }


    /**
     * Language and currency fall back to the stored defaults when no user choice is saved. Caller
     * params are added after them, so a caller's iso_code or id_currency takes precedence.
     */
    private Map<String, String> buildParams(HashMap<String, String> params) {
        Map<String, String> AddedParams = new HashMap<>();


        String languageCode, currencyCode;

        languageCode = (AppPreferences.getLanguageCode(context) == null || AppPreferences.getLanguageCode(context).isEmpty() ? AppPreferences.getDefaultLanguageCode(context) : AppPreferences.getLanguageCode(context));


        AddedParams.put("iso_code", languageCode);
        currencyCode = (AppPreferences.getCurrencyId(context) == null || AppPreferences.getCurrencyId(context).isEmpty() ? AppPreferences.getDefaultCurrencyId(context) : AppPreferences.getCurrencyId(context));

        AddedParams.put("id_currency", currencyCode);


        if (params != null) {
            AddedParams.putAll(params);
        }

        // Blanking session_data and email after the caller params keeps per-user values out of the
        // cache key, so the same request from a different session hits the same entry.
        AddedParams.put("session_data", "");

        AddedParams.put("email", "");

        return AddedParams;
    }


    public static ResponseCache getInstance(Context context) {
        if (instance == null) {
            instance = new ResponseCache(context);
        }
        return instance;
    }

    /**
     * Joins entries as key=value separated by "&,&", for example "iso_code=en&,&id_currency=1".
     * The string is only a lookup key and is not sent over the network.
     */
    private String encodeParams(Map<String, String> AddedApiParams) {
        String httpParamsInfo = "";
        int i = 0;
        for (Map.Entry<String, String> entry : AddedApiParams.entrySet()) {
            if (i != 0) {
                httpParamsInfo += "&,&";
            }
            httpParamsInfo += entry.getKey() + "=" + entry.getValue();
            i++;
        }
        return httpParamsInfo;
    }


    /**
     * The parameters are normalized exactly as on load, so the stored key matches later lookups.
     */
    public void saveResponse(String store_url, String url, HashMap<String, String> params, String response) {
        Map<String, String> AddedApiParams = buildParams(params);

        String httpParamsInfo = encodeParams(AddedApiParams);

        ApiResponseData apiResponseData = new ApiResponseData();
        apiResponseData.setStoreUrl(store_url);
        apiResponseData.setName(url);
        apiResponseData.setParams(httpParamsInfo);
        apiResponseData.setResponse(response);


        // A lookup decides between inserting a new row and updating the existing row for the same
        // key.
        String pastResponse = this.loadResponse(store_url, url, params);
        if (pastResponse == null) {
            ApiResponseStore.getInstance(context).insert(apiResponseData);
        } else {
            ApiResponseStore.getInstance(context).update(apiResponseData);
        }
    }


    public String loadResponse(String store_url, String url, HashMap<String, String> params) {

        Map<String, String> AddedApiParams = this.buildParams(params);

        String httpParamsInfo = encodeParams(AddedApiParams);

        String message = ApiResponseStore.getInstance(context).getResponse(store_url, url, httpParamsInfo);

        return message;
    }

    /**
     * Only the store URL and response are filled in; the store's updateLatestParams decides which
     * saved row receives them.
     */
    public void saveFailedResponse(String store_url, String response) {
        ApiResponseData apiResponseData = new ApiResponseData();
        apiResponseData.setStoreUrl(store_url);
        apiResponseData.setResponse(response);

        ApiResponseStore.getInstance(context).updateLatestParams(apiResponseData);
    }
}
