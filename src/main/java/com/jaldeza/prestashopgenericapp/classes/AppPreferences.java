/*
 * Keeps the app's settings and session state in one private Android SharedPreferences file named
 * "AppPrefrences". Each key has a static setter and a getter, and the getter returns a fixed
 * default when the key is missing. The class has no fields: every call opens the file again from
 * the Context it is given, so a setter and its getter meet only through the shared key string. A
 * few values are packed into single strings: cart items are comma-joined, recent products and
 * verified phone numbers are joined with marker strings, and recent searches are Gson JSON.
 * Storing the cart session can also start FCM token registration through CommonMethods, and the
 * block at the end forwards other method names to the same keys.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Key strings are case-sensitive and are repeated as literals in each setter and getter, so
 * renaming a key in one method alone splits it into two unrelated entries.
 */
public class AppPreferences {

    /**
     * Stores the email tied to fingerprint login. isFingerprintEnabled reads a separate boolean
     * key, so enabling the feature and recording whose email it belongs to are two independent
     * writes.
     */
    public static void setFingerprintEnabledEmailId(Context context,
                                              String emailId) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("fingerprintEnabledEmailId", emailId);
        // commit writes to disk before returning and returns a boolean, which this code ignores.
        editor.commit();
    }

    public static void setFingerprintEnabled(Context context,
                                               boolean status) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("fingerprintEnabledStatus", status);
        editor.commit();
    }

    /**
     * Returns false when the flag was never written, so fingerprint login is off on a fresh
     * install.
     */
    public static boolean isFingerprintEnabled(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        boolean status = app_preferences.getBoolean("fingerprintEnabledStatus", false);
        return status;
    }

    public static String getFingerprintEnabledEmailId(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // An empty string, not null, means no email was ever stored.
        String value = app_preferences.getString("fingerprintEnabledEmailId", "");
        return value;
    }

    /**
     * The time is stored exactly as the caller formats it; nothing here parses or checks it.
     */
    public static void setSpinWinDisplayTime(Context context,
                                             String time) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("spinWinDisplayTime", time);
        // apply updates the in-memory values at once and writes to disk in the background, unlike
        // the commit used by most setters here. A read right after still sees the new value.
        editor.apply();
    }

    public static String getSpinWinDisplayTime(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString("spinWinDisplayTime", "");
        return value;
    }

    public static void setSpinWinUsedTime(Context context,
                                             String time) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("spinWinUsedTime", time);
        editor.apply();
    }

    public static String getSpinWinUsedTime(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // The default is "0" here but "" for getSpinWinDisplayTime, so on a fresh install these
        // two getters return different kinds of unset value.
        String value = app_preferences.getString("spinWinUsedTime", "0");
        return value;
    }

    public static void setFacebookAppId(Context context,
                                              String appId) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("facebookAppId", appId);
        editor.apply();
    }

    public static String getFacebookAppId(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // When never set, this returns the fixed placeholder text shown rather than an empty
        // string, so a caller's isEmpty check cannot tell that no id was stored.
        String value = app_preferences.getString("facebookAppId", "YOUR_FACEBOOK_APP_ID");
        return value;
    }

    /**
     * Writes any key into the same file as the named settings. Passing a key such as "fontType"
     * overwrites that setting, because nothing keeps the namespaces apart.
     */
    public static void putPreference(Context context, String key, String value) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reads only string values and returns "" when the key is absent. A key written elsewhere with
     * putBoolean or putInt makes SharedPreferences.getString throw ClassCastException.
     */
    public static String getPreferenceValue(Context context, String key) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString(key, "");
        return value;
    }

    /**
     * Uses the key "lastViewYourStoreURL", which is separate from "viewStoreURL" written by
     * setViewStoreUrl. getBaseUrl and getStoreUrl read only the latter.
     */
    public static void setLastViewYourStoreUrl(Context context,
                                               String url) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("lastViewYourStoreURL", url);
        editor.commit();
    }

    public static String getLastViewYourStoreUrl(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Returns "" when no store URL was recorded.
        String value = app_preferences.getString("lastViewYourStoreURL",
                "");
        return value;
    }

    /**
     * Stored as a plain string with no format check.
     */
    public static void setLastViewYourStoreMobileNumber(Context context,
                                               String mobileNumber) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("lastViewYourStoreMobileNumber", mobileNumber);
        editor.commit();
    }

    public static String getLastViewYourStoreMobileNumber(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString("lastViewYourStoreMobileNumber",
                "");
        return value;
    }

    /**
     * Overwrites any earlier guest email; only the most recent one is kept.
     */
    public static void setLastGuestEmail(Context context,
                                         String email) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("lastGuestEmail", email);
        editor.commit();
    }

    public static String getLastGuestEmail(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString("lastGuestEmail",
                "");
        return value;
    }

    /**
     * This is the key that getBaseUrl and getStoreUrl read through the aliases at the end of the
     * class.
     */
    public static void setViewStoreUrl(Context context,
                                       String url) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("viewStoreURL", url);
        editor.commit();
    }

    public static String getViewStoreUrl(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // An empty result means no store URL is set; callers get "", not null.
        String value = app_preferences.getString("viewStoreURL",
                "");

        return value;
    }

    /**
     * The name key starts with a lower-case letter, while the email and image keys below start
     * with capitals. Each getter must use exactly the same spelling.
     */
    public static void setLoginUserName(Context context,
                                        String value) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("loginUserName", value);
        editor.commit();
    }

    public static void setLoginUserEmail(Context context,
                                         String value) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        // "LoginUserEmail" is the key getLoginUserEmail reads; setCustomerEmail also writes it
        // through its alias.
        editor.putString("LoginUserEmail", value);
        editor.commit();
    }

    public static void setLoginUserImageUri(Context context,
                                            String value) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        // setProfileImageUrl writes here, and both getProfileImageUrl and getFacebookImageUrl read
        // this same key.
        editor.putString("LoginUserImageURI", value);
        editor.commit();
    }

    public static String getLoginUserName(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Returns "" when no name has been stored.
        String value = app_preferences.getString("loginUserName",
                "");
        return value;
    }

    public static String getLoginUserEmail(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString("LoginUserEmail",
                "");
        return value;
    }

    public static String getLoginUserImageUri(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString("LoginUserImageURI",
                "");
        return value;
    }

    /**
     * The flag is kept as a string, not a boolean, so callers compare text. A missing key reads as
     * "".
     */
    public static void setPhoneNumberMandatory(Context context, String isPhoneNumberMandatory) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("phoneNumberMandatory", isPhoneNumberMandatory);
        editor.commit();
    }

    public static String getPhoneNumberMandatory(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString("phoneNumberMandatory"
                , "");
        return value;
    }

    /**
     * Stored as a string; getPhoneLoginStatus reads it through an alias.
     */
    public static void setPhoneNumberRegistrationEnabled(Context context,
                                                         String isPhoneRegistrationEnabled) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("phoneNumberRegistrationEnabled", isPhoneRegistrationEnabled);
        editor.commit();
    }

    public static String getPhoneNumberRegistrationEnabled(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString("phoneNumberRegistrationEnabled"
                , "");
        return value;
    }

    /**
     * The boxed Boolean is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public static void setSellerRegistrationEnabled(Context context, Boolean isSellerRegistrationEnabled) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("isSellerRegistrationEnabled", isSellerRegistrationEnabled);
        editor.commit();
    }

    public static Boolean isSellerRegistrationEnabled(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Defaults to false when the server never sent the setting.
        Boolean value = app_preferences.getBoolean(
                "isSellerRegistrationEnabled", false);
        return value;
    }

    public static void setLoggingEnabled(Context context, boolean isEnabled) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("isLoggingEnabled", isEnabled);
        editor.commit();
    }

    /**
     * Defaults to true, so logging stays on unless setLoggingEnabled(false) has been called.
     * isShareLogEnabled returns the same value.
     */
    public static Boolean isLoggingEnabled(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        Boolean value = app_preferences.getBoolean("isLoggingEnabled", true);
        return value;
    }

    public static void setGuestCheckoutAllowed(Context context, String isGuestCheckoutAllowed) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        // Stored as text; getGuestCheckoutStatus and setGuestCheckoutEnabled use the same key
        // through aliases.
        editor.putString("guestCheckoutAllowed", isGuestCheckoutAllowed);
        editor.commit();
    }

    public static String getGuestCheckoutAllowed(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString("guestCheckoutAllowed", "");
        return value;
    }

    /**
     * Colors are stored without the leading "#". Callers must add it again before passing the
     * value to Color.parseColor.
     */
    public static void setBackgroundColor(Context context, String backgroundColor) {
        // Only valid hex colors are stored
        try{
            // Color.parseColor with a leading "#" accepts only 6 or 8 hex digits. For example,
            // "ff8800" becomes "#ff8800" and parses, "f80" becomes "#f80" and throws
            // IllegalArgumentException, and "zzzzzz" throws NumberFormatException. Both exceptions
            // land in the catch.
            Color.parseColor("#" + backgroundColor);
        } catch(Exception ex)
        {
            // Returning without writing leaves the previously stored color, or the getter's
            // default, in place.
            return;
        }
        SharedPreferences app_preferences = context.getSharedPreferences("AppPrefrences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("backgroundColor", backgroundColor);
        editor.commit();
    }

    public static String getBackgroundColor(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences("AppPrefrences",
                Context.MODE_PRIVATE);
        // White ("ffffff") is used until a valid color is stored.
        String backgroundColor = app_preferences.getString("backgroundColor", "ffffff");

        return backgroundColor;
    }

    public static void setColorPrimary(Context context, String primaryColor) {
        try{
            // Same check as setBackgroundColor; a rejected value leaves "colorPrimary" unchanged.
            Color.parseColor("#" + primaryColor);
        } catch(Exception ex)
        {
            return;
        }
        SharedPreferences app_preferences = context.getSharedPreferences("AppPrefrences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("colorPrimary", primaryColor);
        editor.commit();
    }

    public static String getColorPrimary(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences("AppPrefrences",
                Context.MODE_PRIVATE);
        // Black ("000000") when no valid primary color was stored.
        String primaryColor = app_preferences.getString("colorPrimary", "000000");

        return primaryColor;
    }

    public static void setColorAccent(Context context, String accentColor) {
        try{
            // Same check as the other color setters; a rejected value leaves "colorAccent"
            // unchanged.
            Color.parseColor("#" + accentColor);
        } catch(Exception ex)
        {
            return;
        }
        SharedPreferences app_preferences = context.getSharedPreferences("AppPrefrences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("colorAccent", accentColor);
        editor.commit();
    }

    public static String getColorAccent(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences("AppPrefrences",
                Context.MODE_PRIVATE);
        // Black ("000000") when no valid accent color was stored.
        String accentColor = app_preferences.getString("colorAccent", "000000");

        return accentColor;
    }

    public static void setButtonTextColor(Context context, String buttonTextColor) {
        try{
            // Same check as the other color setters; a rejected value leaves "buttonTextColor"
            // unchanged.
            Color.parseColor("#" + buttonTextColor);
        } catch(Exception ex)
        {
            return;
        }
        SharedPreferences app_preferences = context.getSharedPreferences("AppPrefrences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("buttonTextColor", buttonTextColor);
        editor.commit();
    }

    public static String getButtonTextColor(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences("AppPrefrences",
                Context.MODE_PRIVATE);
        // White ("ffffff") when no valid button text color was stored.
        String buttonTextColor = app_preferences.getString("buttonTextColor", "ffffff");

        return buttonTextColor;
    }

    /**
     * Unlike the four color setters above, this one stores the value without passing it through
     * Color.parseColor.
     */
    public static void setThemeColor(Context context, String themeColor) {
        SharedPreferences app_preferences = context.getSharedPreferences("AppPrefrences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("themeColor", themeColor);
        editor.commit();
    }

    public static String getThemeColor(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences("AppPrefrences",
                Context.MODE_PRIVATE);
        // The default is null, not a color string, so callers must check for null before using the
        // result.
        String themeColor = app_preferences.getString("themeColor", null);

        return themeColor;
    }

    /**
     * Joins the items into one comma-separated string that getCartItems splits again. An item
     * containing a comma therefore comes back as several items.
     */
    public static void setCartItems(Context context, ArrayList<String> arrayListCartItems) {

        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        if (arrayListCartItems.size() > 0) {
            StringBuilder strCartItems = new StringBuilder();
            for (int i = 0; i < arrayListCartItems.size(); i++) {
                // Every item is followed by a comma. For example, ["12","15"] is stored as
                // "12,15,".
                strCartItems.append(arrayListCartItems.get(i)).append(",");
            }
            editor.putString("cartItemsList", strCartItems.toString());
        }
        // When the list is empty no putString is queued, so this commit changes nothing and the
        // earlier cart string stays.
        editor.commit();
    }

    public static ArrayList<String> getCartItems(Context context) {

        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // null marks a missing key, and the check below turns that into an empty list.
        String cartItems = app_preferences.getString("cartItemsList",
                null);
        ArrayList<String> cartItemsList = new ArrayList<String>();
        // String.split drops trailing empty strings, so the trailing comma from setCartItems adds
        // no empty item. "12,15," gives ["12","15"], while "12,,15," gives ["12","","15"].
        if (!(cartItems == null) && !cartItems.isEmpty()) {
            // The split result is copied into a new ArrayList because Arrays.asList returns a
            // fixed-size list that cannot be added to.
            cartItemsList = new ArrayList<String>(Arrays.asList(cartItems.split(",")));
        }
        return cartItemsList;
    }

    /**
     * Stores the FCM token string; getFcmIdValue and the getFcmToken alias read it back, with ""
     * when absent.
     */
    public static void setFcmId(Context context,
                                                           String fcmId) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("fcmId", fcmId);
        editor.commit();
    }

    public static String getFcmIdValue(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString("fcmId", "");
        return value;
    }

    /**
     * setCartSessionData and setCartSessionDataForActivity read this flag, and it forces a token
     * registration whenever it is false.
     */
    public static void setFcmLoggedOnServer(Context context,
                                        boolean value) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("fcmLoggedOnServer", value);
        editor.commit();
    }

    public static boolean isFcmLoggedOnServer(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        Boolean value = app_preferences.getBoolean("fcmLoggedOnServer", false);
        return value;
    }

    /**
     * The condition parses as (changed && non-empty) || notLogged, because && binds tighter than
     * ||. Stored "a", new "b", logged true: registers. New "a", logged true: skips. New "", logged
     * false: registers anyway. cartSessionData must not be null, since equalsIgnoreCase is called
     * on it first.
     */
    public static void setCartSessionData(Context context,
                                            String cartSessionData) {
        // Re-register the FCM token when the session changes or it was never logged on the server
        if (!cartSessionData.equalsIgnoreCase(AppPreferences.getCartSessionData
                (context)) && !cartSessionData.equalsIgnoreCase("") || !AppPreferences
                .isFcmLoggedOnServer(context)) {
            // Passes null for the activity; setCartSessionDataForActivity is the variant that
            // supplies one.
            CommonMethods.registerFcmToken(null, context, cartSessionData);
        }
        // The write comes after the check, because the check reads the old value through
        // getCartSessionData. Storing first would make every session look unchanged.
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("CartSessionData", cartSessionData);
        editor.commit();
    }

    /**
     * Stores a font asset path; getFontPath reads the same key.
     */
    public static void setFontType(Context context, String fontType) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("fontType", fontType);
        editor.commit();
    }

    public static String getFontType(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        String value = app_preferences.getString("fontType"
                , "fonts/DIN-Light.otf");
        return value;
    }

    /**
     * Repeats the check and write of setCartSessionData but passes the activity to
     * registerFcmToken. A change to the condition must be made in both methods. saveCartId,
     * setCartId and setSessionData all route here.
     */
    public static void setCartSessionDataForActivity(Activity activity,
                                          Context context,
                                          String cartSessionData) {
        if (!cartSessionData.equalsIgnoreCase(AppPreferences.getCartSessionData
                (context)) && !cartSessionData.equalsIgnoreCase("") || !AppPreferences
                .isFcmLoggedOnServer(context)) {
            CommonMethods.registerFcmToken(activity, context, cartSessionData);
        }
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("CartSessionData", cartSessionData);
        editor.commit();
    }

    public static int getCartItemCount(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Zero when the count was never stored.
        int value = app_preferences.getInt("CartItemCount", 0);

        return value;
    }

    public static String getCartSessionData(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Returns "" before any session is stored. In the check in setCartSessionData, the call
        // then counts as a change unless the new value is also "".
        String value = app_preferences.getString("CartSessionData", "");
        return value;
    }

    public static void setCartItemCount(Context context, int value) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt("CartItemCount", value);
        editor.commit();
    }

    /**
     * Whether the current login came from the social login this key names; setFacebookLoggedIn
     * routes here.
     */
    public static void setFacebookLogin(Context context,
                                             boolean isFacebookLogin) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("IsFacebookLogin", isFacebookLogin);
        editor.commit();
    }

    public static boolean isFacebookLogin(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        boolean isFacebookLogin = app_preferences.getBoolean(
                "IsFacebookLogin",
                false);
        return isFacebookLogin;
    }

    public static void setFacebookLoginEnabled(Context context,
                                               boolean isFacebookLoginEnabled) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("isFacebookLoginEnabled", isFacebookLoginEnabled);
        editor.commit();
    }

    public static boolean isFacebookLoginEnabled(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // Defaults to true, so this login option is offered unless it was explicitly turned off.
        boolean isFacebookLoginEnabled = app_preferences.getBoolean(
                "isFacebookLoginEnabled",
                true);
        return isFacebookLoginEnabled;
    }

    /**
     * The boxed Boolean is unboxed by putBoolean; null throws NullPointerException.
     */
    public static void setMarketPlace(Context context,
                                          Boolean isMarketPlace) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("isMarketPlace", isMarketPlace);
        editor.commit();
    }

    public static Boolean isMarketPlace(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // false when never set; the isMarketplace alias returns this same value.
        Boolean isMarketPlace = app_preferences.getBoolean("isMarketPlace", false);
        return isMarketPlace;
    }

    public static void setCustomerSeller(Context context,
                                         Boolean isCustomerSeller) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("isCustomerSeller", isCustomerSeller);
        editor.commit();
    }

    /**
     * false when never set.
     */
    public static Boolean isCustomerSeller(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        Boolean isCustomerSeller = app_preferences.getBoolean("isCustomerSeller"
                , false);
        return isCustomerSeller;
    }

    public static void setCurrencyCode(Context context, String currencyCode) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("currencyCode", currencyCode);
        editor.commit();
    }

    public static String getCurrencyCode(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // "" when no currency code was stored.
        String currencyCode = sharedPreferences.getString("currencyCode", "");
        return currencyCode;
    }

    public static void setCurrencyId(Context context, String currencyId) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("currencyId", currencyId);
        editor.commit();
    }

    public static String getCurrencyId(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // "" when no currency id was stored; getDefaultCurrencyId keeps its own key.
        String currencyId = sharedPreferences.getString("currencyId", "");
        return currencyId;
    }

    /**
     * Writes the key read by getLanguageCode and by its aliases getIsoCode, getLocale,
     * getLanguage, getDisplaySettings and getLayoutSetting.
     */
    public static void setLanguageCode(Context context, String LanguageCode) {

        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("languageCode", LanguageCode);
        editor.commit();
    }

    public static String getLanguageCode(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // "en" when no language was chosen.
        String languageCode = sharedPreferences.getString("languageCode", "en");
        return languageCode;
    }

    public static void setDefaultLanguageCode(Context context, String defaultLanguageCode) {

        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("defaultLanguageCode", defaultLanguageCode);
        editor.commit();
    }

    public static String getDefaultLanguageCode(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Also "en" by default, but stored apart from the current language code, so the two can
        // differ.
        String defaultLanguageCode = sharedPreferences.getString("defaultLanguageCode", "en");
        return defaultLanguageCode;
    }

    public static void setDefaultCurrencyId(Context context, String defaultCurrencyId) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("defaultCurrencyId", defaultCurrencyId);
        editor.commit();
    }

    public static String getDefaultCurrencyId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // "" when the default currency id was never stored.
        String defaultCurrencyId = sharedPreferences.getString(
                "defaultCurrencyId", "");
        return defaultCurrencyId;
    }

    /**
     * Stored as Gson JSON under the key getRecentSearchResults reads; an empty list leaves the
     * stored value unchanged instead of clearing it.
     */
    public static void setLatestSearchResults(Context context,
                                              ArrayList<String> arrayListSearchResult) {

        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        if (arrayListSearchResult.size() > 0) {
            editor.putString("recentSearchResult", new Gson().toJson(arrayListSearchResult));
        }
        editor.commit();
    }

    // Prepends the product so the most recent one comes first
    public static void addRecentProduct(Context context,
                                              String value) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        // getRecentProductsList reads the stored value, because the editor's pending changes are
        // not visible until commit.
        editor.putString("recentProductsList", ";recent;product;" +
                value + getRecentProductsList(context));
        editor.commit();
    }

    /**
     * Appends, so the oldest number comes first and the string always starts with the marker.
     * Starting from "", adding "555" gives ";verified;phone;number;555".
     */
    public static void addVerifiedPhoneNumber(Context context,
                                              String value) {
        // Nothing is written when CommonMethods.isPhoneVerified returns true for this value.
        if (CommonMethods.isPhoneVerified(context, value))
            return;
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("verifiedPhoneNumbersList", AppPreferences
                .getVerifiedPhoneNumbersList(context) + ";verified;phone;number;" + value);
        editor.commit();
    }

    // Without an index the last stored product is dropped, otherwise the product at that index
    public static void removeRecentProduct(Context context, int... index) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();

        String recentProducts = getRecentProductsList(context);

        if(index.length==0){
            // lastIndexOf returns -1 when the list holds no marker, and substring(0, -1) then
            // throws StringIndexOutOfBoundsException, so at least one product must be stored.
            recentProducts = recentProducts.substring(0, recentProducts.lastIndexOf(";recent;product;"));
        } else {
            // The stored string starts with the marker, so temp[0] is always "".
            // ";recent;product;B;recent;product;A" splits to ["", "B", "A"], and product index i
            // sits at temp[i + 1].
            String[] temp = recentProducts.split(";recent;product;");
            // Index 0 clears "B" in the example. The index must be from 0 to one less than the
            // number of products, otherwise ArrayIndexOutOfBoundsException is thrown.
            temp[index[0] + 1] = "";

            recentProducts = "";
            // Rebuilds from position 1 so the leading empty piece is skipped. Skipping empty
            // pieces also drops the cleared slot, leaving ";recent;product;A".
            for (int i = 1; i < temp.length; ++i) {
                if (!temp[i].isEmpty()) {
                    recentProducts += ";recent;product;" + temp[i];
                }
            }
        }

        editor.putString("recentProductsList", recentProducts);
        editor.commit();
    }

    public static void setLocationName(Context context,
                                       String locationName) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("locationName", locationName);
        editor.commit();
    }

    public static String getLocationName(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);

        String value = app_preferences.getString("locationName"
                , "");
        return value;
    }

    public static void setLocationLatitude(Context context,
                                           String locationLatitude) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("locationLatitude", locationLatitude);
        editor.commit();
    }

    public static String getLocationLatitude(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);

        String value = app_preferences.getString("locationLatitude"
                , "");
        return value;
    }

    public static void setLocationLongitude(Context context,
                                            String locationLongitude) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("locationLongitude", locationLongitude);
        editor.commit();
    }

    public static String getLocationLongitude(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);

        String value = app_preferences.getString("locationLongitude"
                , "");
        return value;
    }

    // Where the Google web services are asked (a stand-in's address in runs and tests here)
    public static void setGoogleApiUrl(Context context, String url) {
        // Same open, edit and commit steps as the other setters, written as one chained statement.
        context.getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE).edit().putString("googleApiURL", url).commit();
    }

    public static String getGoogleApiUrl(Context context) {
        // AppConstants.GOOGLE_API_URL is returned when no URL was stored.
        return context.getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE).getString("googleApiURL", AppConstants.GOOGLE_API_URL);
    }

    public static String getWishlistActiveStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Stored as text, "" when absent; getWishlistEnabled reads it too.
        String status = sharedPreferences.getString("wishlistActiveStatus", "");
        return status;
    }

    public static void setWishlistActiveStatus(Context context, String status) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("wishlistActiveStatus", status);
        editor.commit();
    }

    public static int getWishlistItemCount(Context context) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Zero when never set; setWishlistCount writes here through its alias.
        int value = app_preferences.getInt("WishlistItemCount", 0);
        return value;
    }

    public static void setWishlistItemCount(Context context, int value) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt("WishlistItemCount", value);
        editor.commit();
    }

    public static String getRecentProductsList(Context context){
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Returns the raw marker-joined string, "" when empty. addRecentProduct and
        // removeRecentProduct both build on this value.
        String list = app_preferences.getString("recentProductsList", "");
        return list;
    }

    public static String getVerifiedPhoneNumbersList(Context context){
        SharedPreferences app_preferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Raw string in the ";verified;phone;number;" format built by addVerifiedPhoneNumber, ""
        // when none.
        String list = app_preferences.getString("verifiedPhoneNumbersList", "");
        return list;
    }

    public static void setGoogleLoginEnabled(Context context,
                                               boolean isGoogleLoginEnabled) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("isGoogleLoginEnabled", isGoogleLoginEnabled);
        editor.commit();
    }

    public static boolean isGoogleLoginEnabled(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // Defaults to true, so this login option is shown unless it was turned off.
        boolean isGoogleLoginEnabled = app_preferences.getBoolean(
                "isGoogleLoginEnabled",
                true);
        return isGoogleLoginEnabled;
    }

    public static void setGoogleLogin(Context context,
                                             boolean isGoogleLogin) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        // The key is "IsLoginGoogle", which differs in word order from the method name;
        // setGoogleLoggedIn writes it too.
        editor.putBoolean("IsLoginGoogle", isGoogleLogin);
        editor.commit();
    }

    public static boolean isGoogleLogin(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        boolean isGoogleLogin = app_preferences.getBoolean(
                "IsLoginGoogle",
                false);
        return isGoogleLogin;
    }

    public static boolean isFilledDemoAppUserForm(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // false until setFilledDemoAppUserForm(true) has run.
        boolean value = sharedPreferences.getBoolean("isFilledDemoAppUserForm", false);
        return value;
    }

    public static void setFilledDemoAppUserForm(Context context, boolean isFilled) {

        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("isFilledDemoAppUserForm", isFilled);
        editor.commit();
    }


    public static boolean isAppFirstRun(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // Reads true on a fresh install and stays true until setAppFirstRun(false) is called.
        boolean isAppFirstRun = sharedPreferences.getBoolean("isAppFirstRun", true);
        return isAppFirstRun;
    }

    public static void setAppFirstRun(Context context, boolean isAppFirstRun) {

        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("isAppFirstRun", isAppFirstRun);
        editor.commit();
    }


    public static boolean isGuestLogin(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // Each login type has its own key. Nothing in this class clears the others, so the caller
        // must reset them when the login type changes.
        boolean isGuestLogin = app_preferences.getBoolean("IsLoginGuest",
                false);
        return isGuestLogin;
    }

    public static void setGuestLogin(Context context, boolean isGuestLogin) {

        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("IsLoginGuest", isGuestLogin);
        editor.commit();
    }

    public static boolean isRegisteredUserLogin(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // Both setNormalLogin and setEmailLoggedIn write this flag.
        boolean isRegisteredUserLogin = app_preferences.getBoolean(
                "IsLoginRegisteredUser",
                false);
        return isRegisteredUserLogin;
    }

    public static void setRegisteredUserLogin(Context context, boolean isRegisteredUserLogin) {

        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("IsLoginRegisteredUser", isRegisteredUserLogin);
        editor.commit();
    }

    public static boolean isLogin(Context context) {
        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // IsLogin is separate from the guest, registered, and social login flags, and no method
        // here derives it from them.
        boolean isLogin = app_preferences.getBoolean("IsLogin", false);
        return isLogin;
    }

    public static void setLogin(Context context, boolean isLogin) {

        SharedPreferences app_preferences = context
                .getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean("IsLogin", isLogin);
        editor.commit();
    }

    /**
     * Reads the list as Gson JSON, not the comma format used for cart items; a missing key gives
     * a new empty list.
     */
    public static ArrayList<String> getRecentSearchResults(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        ArrayList<String> recentSearchList;
        String recentSearchString = sharedPreferences.getString("recentSearchResult", null);
        // Only a missing key gets the fresh list; a present value is handed to Gson as it is.
        if (recentSearchString != null) {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<String>, which
            // erasure would otherwise lose, so Gson builds a list of strings.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            recentSearchList = gson.fromJson(recentSearchString, type);
        } else
            recentSearchList = new ArrayList<String>();
        return recentSearchList;
    }

    // Other names callers use for the values above

    public static String getIsoCode(Context context) { return getLanguageCode(context); }

    /**
     * getIsoCode and this and the next three getters all return the single "languageCode" value,
     * so setLanguage or setLanguageCode changes every one of them at once.
     */
    public static String getLocale(Context context) { return getLanguageCode(context); }

    public static String getLanguage(Context context) { return getLanguageCode(context); }

    public static String getDisplaySettings(Context context) { return getLanguageCode(context); }

    public static String getLayoutSetting(Context context) { return getLanguageCode(context); }

    public static void setLanguage(Context context, String languageCode) { setLanguageCode(context, languageCode); }

    public static String getFontPath(Context context) { return getFontType(context); }

    /**
     * Both URL aliases read "viewStoreURL", not the "lastViewYourStoreURL" key.
     */
    public static String getBaseUrl(Context context) { return getViewStoreUrl(context); }

    public static String getStoreUrl(Context context) { return getViewStoreUrl(context); }

    /**
     * Sets only IsLogin; the login-type flags are not touched.
     */
    public static void setLoggedIn(Context context, boolean isLogin) { setLogin(context, isLogin); }

    /**
     * setNormalLogin and setEmailLoggedIn write the same "IsLoginRegisteredUser" flag, so the last
     * call wins.
     */
    public static void setNormalLogin(Context context, boolean value) { setRegisteredUserLogin(context, value); }

    public static void setEmailLoggedIn(Context context, boolean value) { setRegisteredUserLogin(context, value); }

    public static void setGoogleLoggedIn(Context context, boolean value) { setGoogleLogin(context, value); }

    public static void setFacebookLoggedIn(Context context, boolean value) { setFacebookLogin(context, value); }

    public static void setCustomerEmail(Context context, String email) { setLoginUserEmail(context, email); }

    public static void setCustomerName(Context context, String name) { setLoginUserName(context, name); }

    /**
     * Returns the general login name whatever the login type, because no separate key exists for
     * it.
     */
    public static String getFacebookUserName(Context context) { return getLoginUserName(context); }

    public static void setProfileImageUrl(Context context, String url) { setLoginUserImageUri(context, url); }

    public static String getProfileImageUrl(Context context) { return getLoginUserImageUri(context); }

    /**
     * Reads the same image key as getProfileImageUrl.
     */
    public static String getFacebookImageUrl(Context context) { return getLoginUserImageUri(context); }

    /**
     * These three setters store their argument as CartSessionData, so storing a cart id runs the
     * same FCM registration check.
     */
    public static void setSessionData(Activity activity, Context context, String data) { setCartSessionDataForActivity(activity, context, data); }

    public static void saveCartId(Activity activity, Context context, String cartId) { setCartSessionDataForActivity(activity, context, cartId); }

    public static void setCartId(Activity activity, Context context, String cartId) { setCartSessionDataForActivity(activity, context, cartId); }

    /**
     * Stored under "CartItemCount", read by getCartItemCount.
     */
    public static void setCartCount(Context context, int value) { setCartItemCount(context, value); }

    public static void setWishlistCount(Context context, int value) { setWishlistItemCount(context, value); }

    public static String getFingerprintEmail(Context context) { return getFingerprintEnabledEmailId(context); }

    public static void setFingerprintEmail(Context context, String emailId) { setFingerprintEnabledEmailId(context, emailId); }

    public static boolean isFingerprintLoginEnabled(Context context) { return isFingerprintEnabled(context); }

    /**
     * Returns the registration-enabled string, the same value as
     * getPhoneNumberRegistrationEnabled.
     */
    public static String getPhoneLoginStatus(Context context) { return getPhoneNumberRegistrationEnabled(context); }

    public static String getGuestCheckoutStatus(Context context) { return getGuestCheckoutAllowed(context); }

    public static void setGuestCheckoutEnabled(Context context, String value) { setGuestCheckoutAllowed(context, value); }

    public static String getFcmToken(Context context) { return getFcmIdValue(context); }

    /**
     * Writes the flag that the cart-session setters check before re-registering the token.
     */
    public static void setFcmRegistered(Context context, boolean value) { setFcmLoggedOnServer(context, value); }

    public static Boolean isMarketplace(Context context) { return isMarketPlace(context); }

    public static void setMarketplace(Context context, Boolean value) { setMarketPlace(context, value); }

    public static String getWishlistEnabled(Context context) { return getWishlistActiveStatus(context); }

    /**
     * Passes one index through the varargs, so the indexed branch of removeRecentProduct runs.
     */
    public static void removeRecentProductAt(Context context, int index) { removeRecentProduct(context, index); }

    /**
     * Passes an empty varargs array, so index.length is 0 and the entry at the end of the string
     * is dropped.
     */
    public static void removeLastRecentProduct(Context context) { removeRecentProduct(context); }

    /**
     * Same flag as isLoggingEnabled, so it defaults to true.
     */
    public static Boolean isShareLogEnabled(Context context) { return isLoggingEnabled(context); }

    // Written by MainActivity with putPreference under the iso code
    public static String getLanguageTimeStamp(Context context, String isoCode) { return getPreferenceValue(context, isoCode); }

    /**
     * Nothing is written, so no getter in this class can return this value.
     */
    public static void setOtherSocialLogin(Context context, boolean value) {
        // No-op: nothing reads it.
    }

    public static void setCheckoutInProgress(Context context, boolean value) {
        // No-op: nothing reads it.
    }

    public static void setTutorialShown(Context context, boolean value) {
        // No-op: nothing reads it.
    }
}
