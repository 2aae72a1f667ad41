package com.jaldeza.prestashopgenericapp.storage;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Database helper for the API response and language tables, stored in the app's external files directory;
 * the empty tables are copied from assets/databases on first use
 */

public class ApiDatabaseHelper extends SQLiteAssetHelper {

    /**
     * Raising this version triggers the superclass upgrade path for existing installs.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "prestashopgeneric_mobile_app_apis.db";

    public ApiDatabaseHelper(Context context) {
        // The database lives in the app's external files directory; getExternalFilesDir can return
        // null, which makes this constructor throw.
        super(context, DATABASE_NAME, context.getExternalFilesDir(null).getAbsolutePath(), null, DATABASE_VERSION);
    }

    /**** API Response table **/
    public static final String RESPONSE_TABLE_NAME = "api_responses";
    public static final String COLUMN_STORE_URL = "store_url";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PARAMS = "params";
    public static final String COLUMN_RESPONSE = "response";

    /*** Language table **/
    public static final String LANGUAGE_TABLE_NAME = "language_details";
    public static final String COLUMN_ID_LANG = "id_lang";
    public static final String COLUMN_ISO_CODE = "iso_code";
    public static final String COLUMN_TRANS_TEXT = "translated_text";

}
