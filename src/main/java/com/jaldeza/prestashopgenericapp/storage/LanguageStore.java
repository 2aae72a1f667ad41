/*
 * Saves and reads translated texts in the language_details table through static methods, each of
 * which opens an ApiDatabaseHelper for one operation. A text is stored under an id_lang value
 * taken from the object's unique key plus an ISO code, and getTranslatedText finds it again by
 * that pair. deleteLanguage removes all texts for one ISO code.
 */
package com.jaldeza.prestashopgenericapp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.models.language.Translated_texts;

/**
 * Stores translated texts in the language_details table.
 * Only static methods for the outer class to access the functionalities
 */
public class LanguageStore {

    /**
     * Returns ContentValues to add
     * @param object Object to store into db
     * **/
    public static ContentValues getContentValues(Translated_texts object) {
        ContentValues values = new ContentValues();
        // The id_lang column receives the object's unique key, which getTranslatedText later
        // compares against its id_lang argument.
        values.put(ApiDatabaseHelper.COLUMN_ID_LANG, object.getUnique_key());
        values.put(ApiDatabaseHelper.COLUMN_ISO_CODE, object.getIso_code());
        values.put(ApiDatabaseHelper.COLUMN_TRANS_TEXT, object.getTrans_text());
        return values;
    }

    public static void createDatabase(Context context){
        // Opening a writable database makes SQLiteAssetHelper copy or upgrade the file; nothing is
        // read or written here.
        ApiDatabaseHelper apiDBHelper = new ApiDatabaseHelper(context);
        apiDBHelper.getWritableDatabase();
        apiDBHelper.close();
    }

    /** Add language details into the table */
    public static void insertLanguages(Context context, Translated_texts[] languages_set) {
        ApiDatabaseHelper apiDBHelper = new ApiDatabaseHelper(context);
        SQLiteDatabase db = apiDBHelper.getWritableDatabase();
        // One transaction covers the whole array, so the rows commit together at endTransaction.
        db.beginTransaction();
        for (Translated_texts object : languages_set) {
            try {
                db.insertOrThrow(ApiDatabaseHelper.LANGUAGE_TABLE_NAME, null, getContentValues(object));
            } catch (Exception e) {
                Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        apiDBHelper.close();
    }

    /** Return translated text for the passed id_lang and iso_code combination */
    public static String getTranslatedText(Context context, String id_lang, String iso_code) {
        String translated_text = "";

        ApiDatabaseHelper apiDBHelper = new ApiDatabaseHelper(context);
        SQLiteDatabase db = apiDBHelper.getReadableDatabase();

        try{
        Cursor cursor = null;
        // With a null or empty ISO code no query runs, and the empty string is returned.
        if (iso_code != null && !iso_code.isEmpty()){
            // id_lang is compared case-insensitively through lower() on both sides, while iso_code
            // must match exactly.
            cursor = db.rawQuery("select * from " + ApiDatabaseHelper.LANGUAGE_TABLE_NAME + " where lower("+ApiDatabaseHelper.COLUMN_ID_LANG+") = lower(?) AND "+ApiDatabaseHelper.COLUMN_ISO_CODE+" = ?", new String[]{id_lang, iso_code});
            cursor.moveToFirst();

            // If no row matches, translated_text stays empty; with several matches, only the first
            // row is read.
            if (cursor != null && cursor.getCount() > 0) {
                translated_text = cursor.getString(cursor.getColumnIndex(ApiDatabaseHelper.COLUMN_TRANS_TEXT));
            }
            cursor.close();
    }
        }catch (Exception e){
            // A failed lookup falls back to an empty text
        }finally {
            db.close();
        }

        return translated_text;
    }

    public static void deleteLanguage(Context context, String iso_code) {
        ApiDatabaseHelper apiDBHelper = new ApiDatabaseHelper(context);
        SQLiteDatabase db = apiDBHelper.getWritableDatabase();
        // Removes every row with that ISO code, whatever its id_lang.
        String query = "delete from language_details where iso_code=?;";
        db.execSQL(query, new Object[]{iso_code});
        db.close();
        apiDBHelper.close();
    }
}
