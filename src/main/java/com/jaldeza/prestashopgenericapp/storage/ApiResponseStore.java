/*
 * Caches API responses in the api_responses table, keyed by store URL, API name and params string,
 * so a response saved for a request can be read back for the same request. Each public method
 * builds its own ApiDatabaseHelper from the held context, runs one statement, and closes the
 * cursor, database and helper in a finally block, so no connection lives between calls. A row is
 * first added with insert; after that, update replaces only its response. getLatestParams and
 * updateLatestParams work on the last params stored under one API name. Failures are caught and
 * shown as a short toast instead of being thrown.
 */
package com.jaldeza.prestashopgenericapp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.ApiResponseData;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;

/**
 * Reads and writes cached API responses in the api_responses table.
 */
public class ApiResponseStore {

    /**
     * Used both to build a new ApiDatabaseHelper on each call and to show the failure toasts.
     */
    private Context context;

    /**
     * Private, so instances come only from getInstance, which makes a new one on every call
     * instead of sharing one.
     */
    private ApiResponseStore(Context context) {
        this.context = context;
    }

    /**
     * Returns ContentValues to add
     * @param api_response_data API response data object to store into db
     * **/
    private ContentValues getContentValues(ApiResponseData api_response_data) {
        // Fills all four columns; insert uses the full set, while the update methods write only
        // the response column.
        ContentValues values = new ContentValues();
        values.put(ApiDatabaseHelper.COLUMN_STORE_URL, api_response_data.getStoreUrl());
        values.put(ApiDatabaseHelper.COLUMN_NAME, api_response_data.getName());
        values.put(ApiDatabaseHelper.COLUMN_PARAMS, api_response_data.getParams());
        values.put(ApiDatabaseHelper.COLUMN_RESPONSE, api_response_data.getResponse());
        return values;
    }

    /**
     * Creates a new store bound to the given context
     * @param context Context
     */
    public static ApiResponseStore getInstance(Context context) {
        return new ApiResponseStore(context);
    }

    /** Insert a new API response row */
    public void insert(ApiResponseData api_response_data) {
        ApiDatabaseHelper apiDBHelper = null;
        SQLiteDatabase db = null;
        try {
            apiDBHelper = new ApiDatabaseHelper(context);
            db = apiDBHelper.getWritableDatabase();
            // insertOrThrow throws on a constraint or write failure instead of returning -1, so
            // such a failure reaches the catch; the row is not added and only a toast appears.
            db.insertOrThrow(ApiDatabaseHelper.RESPONSE_TABLE_NAME, null, getContentValues(api_response_data));
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
        } finally {
            // The null checks cover a failure in the helper constructor or in getWritableDatabase,
            // where one or both were never assigned.
            if (db != null) {
                db.close();
            }
            if (apiDBHelper != null) {
                apiDBHelper.close();
            }
        }
    }

    /**
     * get stored response for the store, API and params
     * @param store_domain_name store url
     * @param api_name controller name
     */
    public String getResponse(String store_domain_name, String api_name, String params) {
        ApiDatabaseHelper apiDBHelper = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        String response = null;

        try {

            apiDBHelper = new ApiDatabaseHelper(context);
            db = apiDBHelper.getWritableDatabase();
            // All three columns must match exactly: for store A, API products and params page=1, a
            // row stored with params page=2 is not returned.
            cur = db.query(ApiDatabaseHelper.RESPONSE_TABLE_NAME, null, ApiDatabaseHelper.COLUMN_STORE_URL + "=? AND " + ApiDatabaseHelper.COLUMN_NAME + "=? AND "+ApiDatabaseHelper.COLUMN_PARAMS+"=?", new String[]{store_domain_name, api_name, params}, null, null, null);

            // With no match, response stays null, which callers receive as "nothing cached"; if
            // several rows match, only the first row the cursor yields is read.
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    response = cur.getString(cur.getColumnIndex(ApiDatabaseHelper.COLUMN_RESPONSE));
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
            if (apiDBHelper != null) {
                apiDBHelper.close();
            }
        }

        return response;
    }

    /**
     * get params of the last stored row for the store and API
     * @param store_domain_name store url
     * @param api_name controller name
     */
    public String getLatestParams(String store_domain_name, String api_name) {
        ApiDatabaseHelper apiDBHelper = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        String params = null;

        try {

            apiDBHelper = new ApiDatabaseHelper(context);
            db = apiDBHelper.getWritableDatabase();
            // Matches on store and API name only, so every params variant stored for that API is a
            // candidate; with no ORDER BY, SQLite's scan order decides which row comes last.
            cur = db.query(ApiDatabaseHelper.RESPONSE_TABLE_NAME, null, ApiDatabaseHelper.COLUMN_STORE_URL + "=? AND " + ApiDatabaseHelper.COLUMN_NAME + "=?", new String[]{store_domain_name, api_name}, null, null, null);

            if (cur.getCount() > 0) {
                if (cur.moveToLast()) {
                    // Holds the last returned row's params; if nothing matched, params stays null.
                    params = cur.getString(cur.getColumnIndex(ApiDatabaseHelper.COLUMN_PARAMS));
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
            if (apiDBHelper != null) {
                apiDBHelper.close();
            }
        }

        return params;
    }

    /**
     * Update ApiResponseData object
     * @param api_response_data API response data object to update with the response
     */
    public void update(ApiResponseData api_response_data) {
        ApiDatabaseHelper apiDBHelper = null;
        SQLiteDatabase db = null;
        try {

            apiDBHelper = new ApiDatabaseHelper(context);
            db = apiDBHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Only the response column is rewritten; the object's store URL, name and params
            // select the row.
            values.put(ApiDatabaseHelper.COLUMN_RESPONSE, api_response_data.getResponse());
            // If no row has that store, name and params, zero rows change and nothing is inserted,
            // so the row must already exist from insert.
            db.update(ApiDatabaseHelper.RESPONSE_TABLE_NAME, values, ApiDatabaseHelper.COLUMN_STORE_URL + "=? AND " + ApiDatabaseHelper.COLUMN_NAME + "=? AND "+ApiDatabaseHelper.COLUMN_PARAMS+"=?", new String[] {api_response_data.getStoreUrl(), api_response_data.getName(), api_response_data.getParams()});

        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
        } finally {
            if (db != null) {
                db.close();
            }
            if (apiDBHelper != null) {
                apiDBHelper.close();
            }
        }
    }

    /**
     * Update ApiResponseData object for latest params row
     * @param api_response_data API response data object to update with the response
     */
    public void updateLatestParams(ApiResponseData api_response_data) {
        ApiDatabaseHelper apiDBHelper = null;
        SQLiteDatabase db = null;
        try {

            apiDBHelper = new ApiDatabaseHelper(context);
            db = apiDBHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(ApiDatabaseHelper.COLUMN_RESPONSE, api_response_data.getResponse());
            // The lookup uses AppConstants.LATEST_PARAMS_API_NAME, not the object's own name or
            // params, and getLatestParams opens its own helper and connection while db here is
            // still open.
            String params = getLatestParams(api_response_data.getStoreUrl(), AppConstants.LATEST_PARAMS_API_NAME);
            // If nothing is stored for that store under that name, no row is written.
            if(params != null){
                db.update(ApiDatabaseHelper.RESPONSE_TABLE_NAME, values, ApiDatabaseHelper.COLUMN_STORE_URL + "=? AND " + ApiDatabaseHelper.COLUMN_NAME + "=? AND "+ApiDatabaseHelper.COLUMN_PARAMS+"=?", new String[] {api_response_data.getStoreUrl(), AppConstants.LATEST_PARAMS_API_NAME, params});
            }

        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
        } finally {
            if (db != null) {
                db.close();
            }
            if (apiDBHelper != null) {
                apiDBHelper.close();
            }
        }
    }

}
