/*
 * Static helpers shared by the shop app's screens: theming views from the stored theme choice,
 * routing between screens (bottom bar, type-based links, category tree), network calls for cart,
 * wishlist, shipping addresses and the push token, locale and RTL setup, fonts, dialogs and a
 * plain-text debug log. State lives in two places, the GlobalClass application object and
 * AppPreferences. The cart, wishlist and session helpers write both, so in-memory and persisted
 * values agree. Network helpers fill a NetworkModel and hand it to the VolleyHelper singleton.
 * Their callbacks read the JSON status field, then update counts and badges or start the next
 * screen. The one-line methods at the end are other names that forward to the helpers above them.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.AboutUsActivity;
import com.jaldeza.prestashopgenericapp.AddNewShippingAddress;
import com.jaldeza.prestashopgenericapp.CategoryProductsActivity;
import com.jaldeza.prestashopgenericapp.LoginSignupActivity;
import com.jaldeza.prestashopgenericapp.MainActivity;
import com.jaldeza.prestashopgenericapp.NoInternetActivity;
import com.jaldeza.prestashopgenericapp.OrderHistoryActivity;
import com.jaldeza.prestashopgenericapp.ProductActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.RecursiveCategoryActivity;
import com.jaldeza.prestashopgenericapp.ReviewCheckoutActivity;
import com.jaldeza.prestashopgenericapp.SearchActivity;
import com.jaldeza.prestashopgenericapp.ShippingAddressActivity;
import com.jaldeza.prestashopgenericapp.ShoppingBagActivity;
import com.jaldeza.prestashopgenericapp.SubLayoutActivity;
import com.jaldeza.prestashopgenericapp.WishlistActivity;
import com.jaldeza.prestashopgenericapp.callbacks.WishlistAddCallback;
import com.jaldeza.prestashopgenericapp.callbacks.WishlistRemoveCallback;
import com.jaldeza.prestashopgenericapp.customs.GdprView;
import com.jaldeza.prestashopgenericapp.storage.LanguageStore;
import com.jaldeza.prestashopgenericapp.network.FontHelper;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.home.BottomNavigationTab;
import com.jaldeza.prestashopgenericapp.models.home.Fourth_children;
import com.jaldeza.prestashopgenericapp.models.home.Menu_Categories;
import com.jaldeza.prestashopgenericapp.models.home.Products;
import com.jaldeza.prestashopgenericapp.models.home.RecursiveCategoryItem;
import com.jaldeza.prestashopgenericapp.models.home.Second_children;
import com.jaldeza.prestashopgenericapp.models.home.Third_children;
import com.jaldeza.prestashopgenericapp.models.product.Product;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Main_Shipping_Address;
import com.jaldeza.prestashopgenericapp.models.splash.StoreItem;

import com.balysv.materialripple.MaterialRippleLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains common methods which are same throughout the application.
 */
public class CommonMethods {

    /**
     * Generate Color Shades
     * This method used to generate color shades of any color code
     * @param baseColor String : String hexcode of base color
     * @return Color[]: Color Shades of the base color
     */
    public static int[] generateColorShades(Context context, String baseColor) {

        // Only the first six hex digits after an optional '#' are read. Shorter input throws
        // StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException from the
        // parseInt calls below.
        String hexColorString = baseColor;
        // The same count sets both the array length and the divisor for the distance to white, so
        // neighbouring shades are one sixteenth of that distance apart.
        int colorCount = 16;
        int[] coloArray = new int[colorCount];
        if (hexColorString.startsWith("#")) {
            hexColorString = hexColorString.substring(1);
        }
        int baseRed = Integer.parseInt(hexColorString.substring(0, 2), 16);
        int baseGreen = Integer.parseInt(hexColorString.substring(2, 4), 16);
        int baseBlue = Integer.parseInt(hexColorString.substring(4, 6), 16);

        // Get the difference to white.
        int diffRED = 0xff - baseRed;
        int diffGREEN = 0xff - baseGreen;
        int diffBLUE = 0xff - baseBlue;

        // Calculate step for red, green, blue.
        int stepRED = diffRED / colorCount;
        // Integer division floors each step. Because of that, base + 16·step can never pass 0xff,
        // and every generated component stays a valid two-digit byte.
        int stepGREEN = diffGREEN / colorCount;
        int stepBLUE = diffBLUE / colorCount;

        // i runs from 16 down to 1. Index 0 gets base + 16·step, the shade nearest white, and
        // index 15 gets base + step, so the base colour itself is never in the result. Example for
        // #336699: the steps are 12, 9 and 6. Index 0 is then #f3f6f9 (51+192, 102+144, 153+96)
        // and index 15 is #3f6f9f.
        for (int i = colorCount; i >= 1; i--) {
            String red = Integer.toHexString(baseRed + stepRED * i);
            String green = Integer.toHexString(baseGreen + stepGREEN * i);
            String blue = Integer.toHexString(baseBlue + stepBLUE * i);
            // toHexString drops leading zeros. A red of 0 with step 15 gives 15, which prints as
            // 'f' and is padded to '0f', so Color.parseColor always receives six digits.
            if (red.length() == 1) {
                red = "0" + red;
            }
            if (green.length() == 1) {
                green = "0" + green;
            }
            if (blue.length() == 1) {
                blue = "0" + blue;
            }
            String hex = "#" + red + green + blue;
            coloArray[colorCount - i] = Color.parseColor(hex);

        }
        return coloArray;
    }

    /**
     * Set the locale at the application startup
     *
     * @param context
     * @param localeCode
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void setAppLocale(Context context, String localeCode) {
        // This changes the application's Resources. Strings and layout direction resolved through
        // it afterwards follow the new locale.
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(localeCode);
        // The layout direction is taken from the locale, so a right-to-left language mirrors
        // layouts inflated against this configuration.
        configuration.setLayoutDirection(locale);

        try {
            // The decor view is forced to RTL only on API 26 and above, and only for codes
            // isRtlLanguageCode accepts. A context that isn't an Activity fails the cast; the
            // catch just logs it and the locale is still applied below.
            if (CommonMethods.isRtlLanguageCode(localeCode) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Activity) context).getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } catch (Exception e) {
            Log.d("TAG", e.toString());
        }

        // setDefault also changes JVM-wide locale-sensitive calls without an explicit locale, such
        // as the SimpleDateFormat in getCurrentTimestamp.
        Locale.setDefault(locale);
        configuration.locale = locale;
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The locale field has to be set on the configuration before it is pushed back into the
        // resources. Otherwise updateConfiguration would reapply the old locale.
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * Get the current logged in user email address, empty when no user is logged in.
     *
     * @param context
     * @return
     */
    public static String getUserEmail(Context context) {
        // The Context is cast directly, not through getApplicationContext, so callers must pass
        // the GlobalClass application object. An activity here throws ClassCastException.
        GlobalClass globalData =
                (GlobalClass) context;

        // Registered, Google and Facebook sessions each need isLoggedIn plus their own flag, while
        // a guest session counts on its flag alone. A guest whose isLoggedIn is false still gets
        // the stored email back; anything else returns the empty string.
        if ((globalData.isLoggedIn()
                && globalData.isRegisteredUserLogin())
                || (globalData.isLoggedIn()
                && globalData.isGoogleLogin()) ||
                (globalData.isLoggedIn()
                        && globalData.isFacebookLogin())
                || globalData.isGuestLogin()) {
            return globalData.getLoginEmail();
        }
        return "";
    }

    public static void styleTextView(Context context, TextView textView) {
    }

    /**
     * To get the recent viewed products
     *
     * @param context
     * @return : List of recently viewed products
     */
    public static ArrayList<Products> getRecentProducts(Context context) {

        // The stored value is one string holding JSON entries joined by a separator.
        // saveRecentProduct writes into it through AppPreferences.
        final String recentlyViewedProducts = AppPreferences.getRecentProductsList(context);
        ArrayList<Products> recentlyViewedProductsList = new ArrayList<>();
        if (!recentlyViewedProducts.trim().isEmpty()) {
            // Example: ";recent;product;{A};recent;product;{B}" splits into "", "{A}" and "{B}".
            String list[] = recentlyViewedProducts.split(";recent;product;");
            // Starting at 1 skips whatever comes before the first separator. Entries keep their
            // stored order, and index 0 of the returned list is treated as the most recent one.
            for (int i = 1; i < list.length; i++) {
                Gson gson = new Gson();
                // A new Gson is built for each entry. A malformed entry makes fromJson throw to
                // the caller, and no list is returned.
                Products products = gson.fromJson(list[i], Products.class);
                recentlyViewedProductsList.add(products);
            }
        }
        return recentlyViewedProductsList;
    }

    /**
     * Sets up a MaterialRippleLayout ripple drawn over the view's content: 200 ms long, 20% alpha,
     * with hover highlight. Many other method names at the end of the class forward here.
     */
    public static void applyShadowAnimation(View view) {
        MaterialRippleLayout.RippleBuilder elevateLayout = MaterialRippleLayout.on(view);
        elevateLayout.rippleOverlay(true);
        elevateLayout.rippleDuration(200);
        elevateLayout.rippleAlpha(0.2f);
        elevateLayout.rippleHover(true);
        // The settings above take effect only when create() runs.
        elevateLayout.create();
    }

    /**
     * Returns the store entry whose URL equals the saved store URL, ignoring case, or null when
     * none matches. A saved URL that differs only by a trailing slash also returns null, and the
     * first match wins.
     */
    public static StoreItem getCurrentStoreItem(Context context) {
        String currentStoreUrl = AppPreferences.getViewStoreUrl(context);
        StoreItem currentStoreItem = null;
        // getStoreItems builds a new list with localized names on each call, so the returned item
        // is never shared with other callers.
        for (StoreItem storeItem : getStoreItems(context)) {
            if (storeItem.getStoreURL().equalsIgnoreCase(currentStoreUrl)) {
                currentStoreItem = storeItem;
                break;
            }
        }
        return currentStoreItem;
    }

    /**
     * This method used to set the rounded background to given view
     *
     * @param view         View: View on which rounded background
     * @param radiusInPX   Float: Radius of the corner in pixels
     * @param backgroundCL int: Color of background
     */
    public static void setRoundedBackground(View view, int backgroundCL, float radiusInPX) {
        // backgroundCL is an ARGB colour int, not a resource id, so resolve resources with
        // ContextCompat.getColor first. The argument order is colour, then radius.
        PaintDrawable paintDrawable = new PaintDrawable(backgroundCL); //color as int
        // PaintDrawable applies this radius to all four corners, and the drawable replaces any
        // background the view had.
        paintDrawable.setCornerRadius(radiusInPX);
        view.setBackground(paintDrawable);
    }

    /**
     * Picks the next checkout screen from the address list. At least one address with a default
     * flag of "1" opens checkout review. Addresses without a default open the address list, and no
     * addresses open the add-address form. Any parse or navigation failure shows a toast with the
     * exception message instead of navigating.
     */
    private static void handleShippingAddressResponse(String response, Context context, Context applicationContext) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            try {
                // Building a JSONObject first is what rejects a body that isn't JSON; that case
                // goes to the outer catch. Gson then maps the same text onto
                // Main_Shipping_Address.
                Main_Shipping_Address main_shipping_address = new Gson().fromJson(jsonObj.toString(),
                        Main_Shipping_Address.class);
                Intent intent = null;
                GlobalClass globalData =
                        (GlobalClass) context;
                // A missing shipping_address array or default_address value throws
                // NullPointerException here. The inner catch turns it into the toast.
                if (main_shipping_address.getShipping_address().length >= 1) {
                    if (main_shipping_address.getDefault_address().equalsIgnoreCase("1")) {
                        intent = new Intent(applicationContext, ReviewCheckoutActivity.class);
                    } else {
                        intent = new Intent(applicationContext, ShippingAddressActivity.class);
                    }
                } else {
                    //If no address is present
                    intent = new Intent(applicationContext, AddNewShippingAddress.class);
                    // The add-address screen receives a bundle holding only an empty
                    // fragmentActivity value.
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentActivity", "");
                    intent.putExtras(bundle);
                }
                // applicationContext is the Activity passed to fetchShippingAddresses. Starting
                // from an Activity context needs no FLAG_ACTIVITY_NEW_TASK.
                applicationContext.startActivity(intent);
            } catch (Exception e) {
                //Display a toast with exception message
                Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } catch (JSONException e) {
            //Display a toast with exception message
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the registered user's saved addresses and passes the response body to
     * handleShippingAddressResponse, which starts the matching screen. The request runs
     * asynchronously, so the caller continues at once. startCheckout and handleLoginRedirect are
     * other names for this method.
     */
    public static void fetchShippingAddresses(final Context context, final Activity applicationContext) {
        //Hit the API to get all saved shipping addresses
        String shippingAddressesURL = AppConstants.URL_SHIPPING_ADDRESSES;
        HashMap<String, String> params = new HashMap<>();
        // The only request parameter marks the caller as a registered user. Header params are left
        // to VolleyHelper.
        params.put("user_type", "registered");
        NetworkModel networkModel = new NetworkModel(context)
                .setURL(shippingAddressesURL)
                .setActivity(applicationContext)
                .setHeaderParams(null)
                .setParams(params)
                .setMessage("CommonMethods.java - getShippingAddresses - Fetch all Shipping Address")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Volley calls this when the response arrives. Both contexts were declared
                        // final so this inner class can use them.
                        handleShippingAddressResponse(result, context, applicationContext);
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }

    /**
     * Reads a text file from the assets folder
     *
     * @param context  Context : Used to access the assets
     * @param fileName String : Name of the asset file
     * @return String : Content of the file without line breaks, empty if it can't be read
     */
    public static String readAssetFile(Context context, String fileName) {
        // Lines are gathered into one builder. If the file can't be opened, the empty string is
        // returned.
        StringBuilder builder = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            // The text is decoded as UTF-8 explicitly, not with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            // readLine strips line terminators and nothing is put back, so a file holding "a",
            // newline, "b" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (Exception e) {
        }
        // A failure part way through returns the lines read before it, because the catch swallows
        // the exception.
        return builder.toString();
    }

    /**
     * Maps the FCM token and the cart id on the server
     *
     * @param activity Activity : Current running activity
     * @param context  Context : Context for Volley
     * @param cartId   String : Cart id of the user
     */
    public static void registerFcmToken(Activity activity, final Context context, String cartId) {
        // When no network is connected, this returns before any request and the stored
        // registration flag keeps its previous value.
        if (!isNetworkConnected(context)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("cart_id", cartId);
        // The token saved in AppPreferences is sent together with the cart id and the fixed
        // platform constant, so the server can link the device's push token to this cart.
        params.put("fcm_id", AppPreferences.getFcmToken(context));
        params.put("mobile_platform", AppConstants.MOBILE_PLATFORM);
        NetworkModel fcmRegisterModel = new NetworkModel(context)
                .setActivity(activity)
                .setContext(context)
                .setURL(AppConstants.URL_FCM_REGISTER)
                .setMessage("CommonMethods.java - appFCMregister - map FCM Token and cartID on the server")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            boolean isRegistered;
                            // Only a status of "failure", in any case, counts as not registered.
                            // Any other status value, such as "success", stores true.
                            if (new JSONObject(result).getString("status").equalsIgnoreCase("failure")) {
                                isRegistered = false;
                            } else {
                                isRegistered = true;
                            }
                            // A body with no status field throws JSONException into the empty
                            // catch, so the stored flag is left unchanged in that case.
                            AppPreferences.setFcmRegistered(context, isRegistered);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A transport failure marks the token as unregistered.
                        AppPreferences.setFcmRegistered(context, false);
                    }
                });
        VolleyHelper.getInstance(context).sendRequest(fcmRegisterModel);
    }

    /**
     * Restarts the given activity with its original intent
     *
     * @param activity Activity : Activity to be restarted
     */
    public static void restartActivity(Activity activity) {
        // finish() only schedules destruction, so the activity can still start its replacement
        // right after. The same Intent object is reused, so extras from the original launch come
        // back.
        activity.finish();
        activity.startActivity(activity.getIntent());
    }

    /**
     * Paints the view with the theme's button colour. The four built-in themes map to colour
     * resources, and the custom theme uses the stored primary colour. A null or unrecognised theme
     * leaves the background unchanged.
     */
    public static void setThemeButtonBackground(Context context, View view) {
        if (AppPreferences.getThemeColor(context) != null) {
            if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_ORANGE)) {
                view.setBackgroundResource(R.color.buttonBackgroundColor_Orange);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_DARK_ORANGE)) {
                view.setBackgroundResource(R.color.buttonBackgroundColor_Dark_Orange);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_GREEN)) {
                view.setBackgroundResource(R.color.buttonBackgroundColor_Green);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_BLACK)) {
                view.setBackgroundResource(R.color.buttonBackgroundColor_Black);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_CUSTOM)) {
                // The stored primary value has no '#' of its own. Color.parseColor takes #RRGGBB
                // or #AARRGGBB, so it must be six or eight hex digits, or this throws
                // IllegalArgumentException.
                view.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorPrimary(context)));
            }
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
     * such resource exists, and the height then stays 0 pixels.
     */
    public static int getStatusBarHeight(Resources rsc) {
        int result = 0;
        int resourceId = rsc.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = rsc.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void applyTranslucentToolbar(final Toolbar toolbar, final Window activityWindow, Resources rsc) {
        // A translucent status bar lets the window draw behind it. The toolbar is then padded down
        // by the bar height, so its title and icons sit below the bar. Below API 21 nothing
        // changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activityWindow.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setPadding replaces all four paddings, so any left, right or bottom padding the
            // toolbar had is reset to 0.
            toolbar.setPadding(0, getStatusBarHeight(rsc), 0, 0);
        }
    }

    /**
     * Returns the fixed constant whatever context is passed. getUrlSuffix and getApiParameters are
     * other names for it.
     */
    public static String getConfigValue(Context context) {
        return AppConstants.CONFIG_VALUE;
    }

    /**
     * Like setThemeButtonBackground, but with shaped drawables for the built-in themes. The custom
     * theme uses the accent colour here, not the primary.
     */
    public static void setActionButtonBackground(Context context, View view) {
        if (AppPreferences.getThemeColor(context) != null) {
            if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_ORANGE)) {
                view.setBackgroundResource(R.drawable.action_button_shape);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_DARK_ORANGE)) {
                view.setBackgroundResource(R.drawable.action_button_shape_orange);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_GREEN)) {
                view.setBackgroundResource(R.drawable.action_button_shape_green);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_BLACK)) {
                view.setBackgroundResource(R.drawable.action_button_shape_black);
                // The black-theme resource has to inflate to a GradientDrawable, because the
                // background is cast and recoloured with the black action-button colour.
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                drawable.setColor(ContextCompat.getColor(context, R.color.action_button_color_black));
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_CUSTOM)) {
                // For the custom theme, an existing background is recoloured and must be a
                // GradientDrawable, or the cast throws ClassCastException. A view with no
                // background gets a flat accent colour instead.
                GradientDrawable shapeDrawable = (GradientDrawable) view.getBackground();
                if (shapeDrawable != null) {
                    shapeDrawable.setColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
                } else {
                    view.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
                }
            }
        }
    }

    /**
     * Opens the screen named by type, compared case-insensitively: category, product, cms, url,
     * login, search or layout. idOrUrl holds the category, product, CMS or layout id, or the URL
     * itself. name is read only for the cms and layout types. An unknown type starts nothing.
     */
    public static void navigateByType(Context context, String type, String idOrUrl, String name) {
        // The caller's simple class name is checked first. A false answer from
        // GlobalClass.isNavigationAllowed drops the request silently.
        if (!GlobalClass.isNavigationAllowed(context.getClass().getSimpleName())) {
            return;
        }
        Intent intent = null;
        if (type.equalsIgnoreCase("category")) {
            intent = new Intent(context, CategoryProductsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.CATEGORY_ID, idOrUrl);
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("product")) {
            intent = new Intent(context, ProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.PRODUCT_ID, idOrUrl);
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("cms")) {
            intent = new Intent(context, AboutUsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.CMS_PAGE_TITLE, name);
            // The CMS id extra holds a full URL: store URL, API path and the CMS page path, then
            // "&id_cms=" and the id. The '&' joins onto a query string that URL_CMS_PAGE already
            // carries. Example: id "4" appends "&id_cms=4".
            bundle.putString(AppConstants.CMS_PAGE_ID, buildStoreUrl(context, AppConstants.URL_CMS_PAGE) + "&id_cms=" + idOrUrl);
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("url")) {
            try {
                // Surrounding whitespace is trimmed before parsing. If no installed app can handle
                // the URI, startActivity throws ActivityNotFoundException and the generic error
                // toast is shown.
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(idOrUrl.trim()));
                context.startActivity(urlIntent);
            } catch (Exception e) {
                Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (type.equalsIgnoreCase("login")) {
            // The application object is reached through getApplicationContext here, so any Context
            // works. A logged-in user goes to order history and anyone else to the login screen.
            if (((GlobalClass) context.getApplicationContext()).isLoggedIn()) {
                intent = new Intent(context, OrderHistoryActivity.class);
            } else {
                intent = new Intent(context, LoginSignupActivity.class);
            }
        } else if (type.equalsIgnoreCase("search")) {
            intent = new Intent(context, SearchActivity.class);
        } else if (type.equalsIgnoreCase("layout")) {
            intent = new Intent(context, SubLayoutActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("layout-name", name);
            bundle.putString("layout-id", idOrUrl);
            intent.putExtras(bundle);
        }
        // intent stays null for the url type, which has already returned, and for unknown types.
        // Only the remaining types start a screen here.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Sets the expanded background of a collapsing toolbar from the theme; setToolbarScrimColor
     * sets the collapsed colour. An unknown theme returns before any change, so the -1 starting
     * value is never applied.
     */
    public static void setToolbarColor(Context context, CollapsingToolbarLayout collapsingToolbarLayout) {
        if (AppPreferences.getThemeColor(context) != null) {
            int toolbarColorCode = -1;
            if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_ORANGE)) {
                toolbarColorCode = ContextCompat.getColor(context, R.color.buttonBackgroundColor_Orange);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_DARK_ORANGE)) {
                toolbarColorCode = ContextCompat.getColor(context, R.color.buttonBackgroundColor_Dark_Orange);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_GREEN)) {
                toolbarColorCode = ContextCompat.getColor(context, R.color.buttonBackgroundColor_Green);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_BLACK)) {
                toolbarColorCode = ContextCompat.getColor(context, R.color.buttonBackgroundColor_Black);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_CUSTOM)) {
                toolbarColorCode = Color.parseColor("#" + AppPreferences.getColorPrimary(context));
            } else {
                return;
            }
            collapsingToolbarLayout.setBackgroundColor(toolbarColorCode);
        }
    }

    /**
     * Builds the configurable bottom bar inside the container. The container is hidden when the
     * feature status is null or "0", or when there are no tabs. currentPage is compared with each
     * tab's redirect target to pick the highlighted tab.
     */
    public static void buildBottomNavigation(Activity activity, ViewGroup viewGroupContainer, String currentPage) {
        GlobalClass globalData = (GlobalClass) activity.getApplicationContext();
        if (globalData.getBottomNavigationStatus() != null && !globalData.getBottomNavigationStatus().equalsIgnoreCase("0")) {
            if (globalData.getBottomNavigation().getTabs().length == 0) {
                viewGroupContainer.setVisibility(View.GONE);
                return;
            }
            // attachToRoot is false, so the container's layout params are applied but the bar is
            // added only once, at the end, after all its tabs are in place.
            View bottomNavLayout = LayoutInflater.from(activity).inflate(R.layout.bottom_navigation_view_layout, viewGroupContainer, false);
            LinearLayout ll = bottomNavLayout.findViewById(R.id.bottom_navigation_view_container_ll);
            // Colours from the server config go through parseColorSafe, so a malformed value shows
            // as grey rather than throwing.
            ll.setBackgroundColor(parseColorSafe(globalData.getBottomNavigation().getBackgroundColor()));
            for (final BottomNavigationTab tab : globalData.getBottomNavigation().getTabs()) {
                LinearLayout bottomViewItem = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.bottom_navigation_view_single_item_layout, ll, false);
                final ImageView tabIconIV = (ImageView) bottomViewItem.findViewById(R.id.bottom_navigation_single_item_iv);
                TextView tabNameTV = (TextView) bottomViewItem.findViewById(R.id.bottom_navigation_single_item_tv);
                // Example: currentPage "Cart" highlights the tab whose redirect is "cart", in any
                // case, with the tint colour for both text and icon. Every other tab uses the
                // disabled colour.
                if (tab.getRedirectTo().equalsIgnoreCase(currentPage)) {
                    tabNameTV.setTextColor(parseColorSafe(globalData.getBottomNavigation().getTintColor()));
                    // The icon is downloaded off the UI thread and tinted when it arrives, so the
                    // tab shows its label before its icon.
                    loadImageAsync(tabIconIV, tab.getImageSrc(), parseColorSafe(globalData.getBottomNavigation().getTintColor()));
                } else {
                    tabNameTV.setTextColor(parseColorSafe(globalData.getBottomNavigation().getBackgroundColorDisabled()));
                    loadImageAsync(tabIconIV, tab.getImageSrc(), parseColorSafe(globalData.getBottomNavigation().getBackgroundColorDisabled()));
                }
                // A logged-out user sees the localized login text on the My Account tab. Tapping
                // it still routes through openMenuTarget, which sends logged-out users to the
                // login screen.
                if (tab.getRedirectTo().equalsIgnoreCase("My Account") && !globalData.isLoggedIn()) {
                    tabNameTV.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_login));
                } else {
                    tabNameTV.setText(tab.getTitle());
                }
                bottomViewItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The activity is passed as the context because openMenuTarget casts it to
                        // Activity for finishAffinity.
                        openMenuTarget(activity, currentPage, tab.getRedirectTo());
                    }
                });
                ll.addView(bottomViewItem);
                // The ripple is applied after the item is added to ll, so the ripple wrapper can
                // take the item's place in that parent.
                applyShadowAnimation(bottomViewItem);
            }

            viewGroupContainer.addView(bottomNavLayout);
        } else {
            viewGroupContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the colour a CollapsingToolbarLayout shows once collapsed, the content scrim, using the
     * same theme mapping as setToolbarColor. Unknown themes return early.
     */
    public static void setToolbarScrimColor(Context context, CollapsingToolbarLayout collapsingToolbarLayout) {
        if (AppPreferences.getThemeColor(context) != null) {
            int toolbarColorCode = -1;
            if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_ORANGE)) {
                toolbarColorCode = ContextCompat.getColor(context, R.color.buttonBackgroundColor_Orange);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_DARK_ORANGE)) {
                toolbarColorCode = ContextCompat.getColor(context, R.color.buttonBackgroundColor_Dark_Orange);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_GREEN)) {
                toolbarColorCode = ContextCompat.getColor(context, R.color.buttonBackgroundColor_Green);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_BLACK)) {
                toolbarColorCode = ContextCompat.getColor(context, R.color.buttonBackgroundColor_Black);
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_CUSTOM)) {
                toolbarColorCode = Color.parseColor("#" + AppPreferences.getColorPrimary(context));
            } else {
                return;
            }
            collapsingToolbarLayout.setContentScrimColor(toolbarColorCode);
        }
    }

    public static void updateGdprVisibility(final Context context, final GdprView gdprViewLayout, AppConstants.PageIds pageId) {
        GlobalClass globalData = (GlobalClass) context.getApplicationContext();
        TextView textView = gdprViewLayout.findViewById(R.id.gdprViewTextView);
        // The consent text and its clickable terms link are set before the visibility checks, so
        // the view carries text even when it ends up hidden.
        textView.setText(CommonMethods.getLocalizedString(context, R.string.app_text_gdpr_terms_and_conditions));
        // linkTermsText underlines the terms phrase inside the full consent sentence. A tap opens
        // the server's terms HTML in a full-screen dialog.
        CommonMethods.linkTermsText(CommonMethods.getLocalizedString(context, R.string.app_text_clickable_terms_and_conditions),
                CommonMethods.getLocalizedString(context, R.string.app_text_gdpr_terms_and_conditions), textView, context);

        // The view is hidden when no GDPR data has been loaded or its status isn't "1". Per-page
        // flags are read only after this gate.
        if (globalData.getGdprData() == null || !globalData.getGdprData().getStatus().equalsIgnoreCase("1")) {
            gdprViewLayout.setVisibility(View.GONE);
            return;
        }

        // Only shows the view when enabled for the page, otherwise the visibility is left unchanged
        switch (pageId) {
            case LOGIN_PAGE:
                if (globalData.getGdprData().getShowCheckboxData().getLoginPage().equalsIgnoreCase("1")) {
                    gdprViewLayout.setVisibility(View.VISIBLE);
                }
                break;
            case PERSONAL_DETAILS_PAGE:
                if (globalData.getGdprData().getShowCheckboxData().getPersonalDetailsPage().equalsIgnoreCase("1")) {
                    gdprViewLayout.setVisibility(View.VISIBLE);
                }
                break;
            case SIGN_UP_PAGE:
                if (globalData.getGdprData().getShowCheckboxData().getSignupPage().equalsIgnoreCase("1")) {
                    gdprViewLayout.setVisibility(View.VISIBLE);
                }
                break;
            case ADDRESS_PAGE:
                if (globalData.getGdprData().getShowCheckboxData().getAddressPage().equalsIgnoreCase("1")) {
                    gdprViewLayout.setVisibility(View.VISIBLE);
                }
                break;
            case GUEST_LOGIN_PAGE:
                if (globalData.getGdprData().getShowCheckboxData().getGuestLoginPage().equalsIgnoreCase("1")) {
                    gdprViewLayout.setVisibility(View.VISIBLE);
                }
                break;
            case PAYMENT_PAGE:
                if (globalData.getGdprData().getShowCheckboxData().getPaymentPage().equalsIgnoreCase("1")) {
                    gdprViewLayout.setVisibility(View.VISIBLE);
                }
                break;
            case CHECKOUT_PAGE:
                if (globalData.getGdprData().getShowCheckboxData().getCheckoutPage().equalsIgnoreCase("1")) {
                    gdprViewLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // PageIds values without a case above hide the view outright.
                gdprViewLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Used to send a email with log file as attachment
     *
     * @param context            Context : Context to get string resource
     * @param applicationContext Activity : Activity used to start the email chooser
     */
    public static void sendLogByEmail(Context context, Activity applicationContext) {

        // This is the same log.txt that writeLog appends to and trimLogFile and clearLogFile
        // manage. getExternalFilesDir returns null when external storage is unavailable, and the
        // call chain then throws.
        File videofile = new File(context
                .getExternalFilesDir(null).getAbsolutePath(), "log.txt");
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(applicationContext, "com.jaldeza.prestashopgenericapp.fileprovider",
                    videofile);
        } else {
            uri = Uri.fromFile(videofile);
        }


        // The send intent is typed text/plain and attaches the log through EXTRA_STREAM. The
        // recipient array is pre-filled with a single address.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The subject ends with the device's ANDROID_ID, so logs from different devices can be
        // told apart.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Nautica PrestaShop Log File -" + getDeviceId(context));


        // A chooser is shown so the user picks the mail app. It is started from the Activity, so
        // no new-task flag is needed.
        applicationContext.startActivity(Intent.createChooser(sendIntent, CommonMethods.getLocalizedString(context, R.string.app_text_send_email)));
    }

    /**
     * This method used to check whether the network connection is established or not
     *
     * @param context Context: Context to access the cconectivity manager
     * @return boolean: True when network connection established, false otherwise
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true as soon as any network the ConnectivityManager reports is CONNECTED. This
        // shows a link is up, not that the store server can be reached.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This method used to show an OTP Dialog
     *
     * @param context Activity: Activity Context
     */
    public static void showOtpDialog(Activity context, final ActionCallback callback) {
        // Inflated with a null parent because the dialog provides the parent when setView attaches
        // it.
        View verifyPhoneView = LayoutInflater.from(context).inflate(R.layout.otp_verification_dialog_layout, null);
        final EditText verifyOTPET = verifyPhoneView.findViewById(R.id.verify_otp_et);
        verifyOTPET.setHint(CommonMethods.getLocalizedString(context, R.string.app_text_enter_otp));
        Button buttonVerify = verifyPhoneView.findViewById(R.id.buttonVerify);
        // The stored accent and button-text colours go through parseColorSafe, so a bad stored
        // value gives a grey button instead of a crash.
        buttonVerify.setBackgroundColor(parseColorSafe(AppPreferences.getColorAccent(context)));
        buttonVerify.setTextColor(parseColorSafe(AppPreferences.getButtonTextColor(context)));
        buttonVerify.setText(CommonMethods.getLocalizedString(context, R.string.app_text_verify));

        Button buttonCancel = verifyPhoneView.findViewById(R.id.buttonCancel);
        buttonCancel.setText(CommonMethods.getLocalizedString(context, R.string.app_text_cancel));


        // setCancelable(false) blocks the back key and outside taps. Every close therefore goes
        // through one of the two buttons, and the callback is called exactly once.
        final AlertDialog verifyPhoneAlertDialog = new AlertDialog.Builder(context)
                .setTitle(CommonMethods.getLocalizedString(context, R.string.app_text_enter_otp))
                .setView(verifyPhoneView)
                .setCancelable(false).create();

        buttonVerify.setOnClickListener(v -> {
            String otp = verifyOTPET.getText().toString().trim();
            // An empty input after trimming shows the required-field error and leaves the dialog
            // open; no callback runs.
            if (otp.isEmpty()) {
                verifyOTPET.setError(CommonMethods.getLocalizedString(context, R.string.app_text_required));
            } else {
                // The dialog is dismissed before the callback receives the trimmed code.
                verifyPhoneAlertDialog.dismiss();
                callback.onInputSubmitted(otp);
            }

        });
        buttonCancel.setOnClickListener(v -> {
            verifyPhoneAlertDialog.dismiss();
            callback.onFailure();
        });
        verifyPhoneAlertDialog.show(); //show the alert diaogue
    }

    public static boolean isFirebaseInitialized() {
        boolean initado = false;
        try {
            // getInstance with the default app name throws IllegalStateException when Firebase
            // hasn't been initialized. The catch turns that into false.
            if (FirebaseApp.getInstance("[DEFAULT]") != null) {
                initado = true;
            }
        } catch (IllegalStateException exception) {
            initado = false;
        }
        return initado;
    }

    /**
     * Shows a failure dialog with the given HTML message
     */
    public static void showFailureDialog(Activity activity, Context context, String snackbarMessage) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(activity);
        // The stored font path loses its "fonts/" prefix, and the same name is passed for both
        // typeface arguments.
        builder.typeface(AppPreferences.getFontType(context).replace("fonts/", ""), AppPreferences.getFontType(context).replace("fonts/", ""));
        builder.title(getLocalizedString(activity.getApplicationContext(), R.string.app_text_msg_failure));
        builder.titleColorRes(R.color.gplus_color_2);
        // The message is parsed as HTML. Tags such as <b> are rendered, and plain newlines
        // collapse to spaces, so line breaks need <br>.
        builder.content(Html.fromHtml(snackbarMessage));
        builder.contentColorRes(R.color.dark_black);
        builder.positiveText(getLocalizedString(activity.getApplicationContext(), R.string.app_text_text_okay));
        builder.show();
    }

    /**
     * Handles a bottom-bar tap by matching the trimmed redirect target, case-insensitively: Home,
     * Category, Search, Cart, My Account or Wishlist. A null or unknown target does nothing.
     */
    private static void openMenuTarget(Context context, String currentPageScreenName, String redirectTo) {
        if (redirectTo != null) {
            Intent intent = null;
            if (redirectTo.trim().equalsIgnoreCase("Home")) {
                intent = new Intent(context, MainActivity.class);
            } else if (redirectTo.trim().equalsIgnoreCase("Category")) {
                intent = new Intent(context, RecursiveCategoryActivity.class);
            } else if (redirectTo.trim().equalsIgnoreCase("Search")) {
                // Search is started without finishing anything, so Back returns to the screen that
                // had the bottom bar.
                Intent searchIntent = new Intent(context, SearchActivity.class);
                context.startActivity(searchIntent);
                return;
            } else if (redirectTo.trim().equalsIgnoreCase("Cart")) {
                intent = new Intent(context, ShoppingBagActivity.class);
            } else if (redirectTo.trim().equalsIgnoreCase("My Account")) {
                GlobalClass global = (GlobalClass) context.getApplicationContext();
                if (global.isLoggedIn()) {
                    intent = new Intent(context, OrderHistoryActivity.class);
                } else {
                    intent = new Intent(context, LoginSignupActivity.class);
                }
            } else if (redirectTo.trim().equalsIgnoreCase("Wishlist")) {
                intent = new Intent(context, WishlistActivity.class);
            } else {
                return;
            }
            if (intent != null) {
                context.startActivity(intent);
                // finishAffinity closes the caller and the activities below it in the task, so the
                // chosen screen becomes the only one on the back stack. This cast means context
                // must be an Activity.
                androidx.core.app.ActivityCompat.finishAffinity((Activity) context);
            }
        }
    }

    /**
     * check is tested only for emptiness; data decides the value. Either one empty gives false,
     * "0" gives false and anything else gives true. Example: ("x", "1") is true, ("x", "abc") is
     * true, ("", "1") is false. A null argument throws NullPointerException. hasDiscount is
     * another name for this method.
     */
    public static Boolean parseFlag(String check, String data) {
        Boolean flag;
        if (check.isEmpty() || data.isEmpty()) {
            return false;
        }
        if (data.equalsIgnoreCase("0")) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Same dialog as showFailureDialog, with a warning title. The activity serves as both the
     * builder context and the string source.
     */
    public static void showWarningDialog(Activity context, String message) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        builder.typeface(AppPreferences.getFontType(context).replace("fonts/", ""), AppPreferences.getFontType(context).replace("fonts/", ""));
        builder.title(getLocalizedString(context, R.string.app_text_text_warning));
        builder.titleColorRes(R.color.gplus_color_2);
        builder.content(Html.fromHtml(message));
        builder.contentColorRes(R.color.dark_black);
        builder.positiveText(getLocalizedString(context, R.string.app_text_text_okay));
        builder.show();
    }

    /**
     * Used to check whether GDPR is accepted or not.
     *
     * @param context  Context : Activity context
     * @param gdprView GdprView : GDPR view whose checkbox is checked, if visible
     */
    public static boolean isGdprAccepted(Context context, GdprView gdprView) {
        // A null or non-visible GDPR view counts as accepted, so screens where the checkbox is
        // hidden are never blocked by it.
        if (gdprView != null && gdprView.getVisibility() == View.VISIBLE) {
            if (gdprView.isGdprChecked()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static void showErrorToast(Activity activity, String s) {
        // isDestroyed needs API 17. The toast always shows the generic went-wrong message, and
        // only while the activity is still live.
        if (activity.isFinishing() || activity.isDestroyed()) {
            // Check explicitly for either if an activity is currently running or an activity instance exists.
        } else {
            // It's a valid activity, show toast
            Toast.makeText(activity.getApplicationContext(), getLocalizedString(activity.getApplicationContext(),
                    R.string.app_text_msg_went_wrong), Toast.LENGTH_LONG).show();
        }
        return;
    }

    /**
     * This is a common method used to check if the customer need to enter an address, even before he logs in
     *
     * @param context Context : Activity context
     */
    public static Boolean hasRequiredAddressData(Context context) {
        GlobalClass globalData = (GlobalClass) context.getApplicationContext();
        // The check applies only when the server's location-required status is "1". Otherwise the
        // answer is TRUE without looking at stored coordinates.
        if (globalData.getLocationRequiredStatus() != null && globalData.getLocationRequiredStatus().equalsIgnoreCase("1")) {
            // Both latitude and longitude must be non-empty. Either one missing returns FALSE.
            if (AppPreferences.getLocationLatitude(context).isEmpty()
                    || AppPreferences.getLocationLongitude(context).isEmpty()) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Used to check whether the provided name is a reserved word or not
     * @param cmsPageName String : Provided name
     * @return Boolean : True if reserved word, False otherwise
     */
    public static boolean isReservedPageName(String cmsPageName) {
        // Ten page constants are compared case-insensitively, so "HOME" and "home" match the same
        // constant.
        String[] reservedWords = {AppConstants.PAGE_HOME, AppConstants.PAGE_MY_ACCOUNT, AppConstants.PAGE_CATEGORY, AppConstants.PAGE_PRODUCT, AppConstants.PAGE_CART, AppConstants.PAGE_CHECKOUT, AppConstants.PAGE_WISHLIST, AppConstants.PAGE_SEARCH, AppConstants.PAGE_LOGIN, AppConstants.PAGE_ORDER_HISTORY};
        boolean isReserved = false;
        for (String name: reservedWords){
            if (name.equalsIgnoreCase(cmsPageName)){
                isReserved = true;
                break;
            }
        }
        return  isReserved;
    }

    @TargetApi(17)
    public static boolean isLayoutRtl(Context context) {
        // The direction comes from the stored language code through TextUtils, not from the
        // current configuration. It can differ until setAppLocale has run with that code.
        Locale locale = new Locale(AppPreferences.getLanguageCode(context));
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * This method used to check whether the provided URL is known one or not
     * @param urlToCheck String : Provided URL
     * @return boolean : True if provided url is known, False otherwise
     */
    public static boolean isKnownEndpoint(String urlToCheck) {
        // Matching is on the whole string, ignoring case. A URL with extra query parameters or a
        // trailing slash counts as known only if that exact form is in the list.
        String[] knownEndPoints = {"https://tracker.shop.example/demo.php", AppConstants.URL_GET_CONFIG, AppConstants.URL_GET_HOME, AppConstants.URL_GET_LANGUAGES, AppConstants.URL_GET_CATEGORY, AppConstants.URL_GET_PRODUCT, AppConstants.URL_LOGIN, AppConstants.URL_SIGN_UP, AppConstants.URL_SOCIAL_LOGIN, AppConstants.URL_SEARCH,  AppConstants.URL_GET_CART, AppConstants.URL_ADD_SHIPPING_ADDRESS, AppConstants.URL_SHIPPING_ADDRESSES, AppConstants.URL_CHECKOUT, AppConstants.URL_CMS_PAGE, AppConstants.URL_CONTACT_US,  AppConstants.URL_FORGOT_PASSWORD };
        boolean isKnownEndPoint = false;
        for (String endpoint: knownEndPoints) {
            if (endpoint.equalsIgnoreCase(urlToCheck)){
                isKnownEndPoint = true;
                break;
            }
        }
        return isKnownEndPoint;
    }

    /**
     * This method used to check whether the given string is a valid email or not
     *
     * @param target CharSequence : Provided string
     * @return boolean : True when string is a valid email, False otherwise
     */
    public static boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * This method used to check whether the provided string is a valid URL or not
     * @param url String : Provided URL
     * @return boolean : True when provided URL string is a valid URL
     */
    public static boolean isValidUrl(String url) {
        try {
            URL uri = new URL(url);
            uri.toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * To load an image from URL asynchronously and tint it
     * @param imageView ImageView : ImageView in which image will displayed
     * @param url String : Provided URL of the image
     * @param tintColor ColorInt : Tint color applied to the loaded image
     */
    private static void loadImageAsync(final ImageView imageView, String url, final int tintColor) {
        // doInBackground runs on a worker thread and onPostExecute on the UI thread, so the view
        // is touched only from the UI thread.
        new AsyncTask<String, Void, Drawable>() {
            @Override
            protected Drawable doInBackground(String... strings) {
                Drawable drawable = null;
                try {
                    // The stream is opened directly, with no cache and no size limit. A download
                    // error is printed and yields a null drawable.
                    InputStream inputStream = new URL(strings[0]).openStream();
                    drawable = Drawable.createFromStream(inputStream, null);
                    inputStream.close();
                } catch (Exception me) {
                    me.printStackTrace();
                }
                return drawable;
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                super.onPostExecute(drawable);
                try {
                    // A null drawable clears the image, and tintImageView then throws
                    // NullPointerException on it. The catch only logs that, leaving the view
                    // empty.
                    imageView.setImageDrawable(drawable);
                    CommonMethods.tintImageView(imageView, tintColor);
                } catch (Exception e) {
                    Log.d("TAG", e.toString());
                    e.printStackTrace();
                }
            }
        }.execute(url);
    }

    /**
     * This method shall load the image with Picasso for the provided imageURL
     * @param context Context: App context
     * @param imageURL String: Image URL to be fetched
     * @param defaultImage int: Default Resource Image
     * @param imageViewObj ImageView: Object where to set image
     * @param picassoCallback Callback: Callback for Picasso
     */
    public static void loadImageWithPicasso(Context context, String imageURL, int defaultImage, ImageView imageViewObj, Callback picassoCallback) {
        // The disk-cache flags accumulate: NO_CACHE skips reading the HTTP disk cache and NO_STORE
        // skips writing it, so each load goes to the network. On failure the defaultImage resource
        // is shown and the callback's onError runs.
        Picasso.with(context)
                .load(imageURL)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .error(defaultImage)
                .into(imageViewObj, picassoCallback);
    }

    /**
     * This method used to generate a random string
     *
     * @return : Random generated string
     */
    public static String generateRandomId() {
        String string = "";
        // The alphabet has 26 + 10 + 26 = 62 characters.
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890" + "abcdefghijklmnopqrstuvwxyz"; // template for random string...
        Random rnd = new Random();
        while (string.length() < 10) { // ...until the desired range
            // nextFloat returns a value in [0, 1), so the index runs from 0 to 61 and never
            // reaches the length. Ten picks give a 10-character id.
            int index = (int) (rnd.nextFloat() * chars.length());
            string += chars.charAt(index);
        }
        return string;
    }

    /**
     * To remove an item from WishList
     *
     * @param context  Context: Context for Volley
     * @param activity Activity: Current running activity
     * @param prId     String: Product id to be removed
     * @param attrId   String: Attribute id of the product to be removed
     * @param index    String: Index of the product in the list
     * @param callback WishlistRemoveCallback: Callback to be invoked after successful removal
     */
    public static void removeProductFromWishlist(final Context context, final Activity activity, String prId, final String attrId, final String index, final WishlistRemoveCallback callback) {
        // The product and attribute ids go to the wishlist endpoint with request_type "remove".
        // The server's wishlist_count becomes the new count in GlobalClass and AppPreferences.
        String url = AppConstants.URL_REMOVE_FROM_WISHLIST;
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", prId);
        params.put("id_product_attribute", attrId);
        params.put("request_type", "remove");

        NetworkModel removeWishlistModelLocal = new NetworkModel(context)
                .setActivity(activity)
                .setURL(url)
                .setMessage("CommonMethods.java - removeProductFromWishlist - Remove products from wishlist")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {


                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            if (status.equalsIgnoreCase("success")) {
                                int wishlistCount = jsonObject.getInt("wishlist_count");
                                // A non-empty index means the caller is the wishlist screen.
                                // activity is then cast to WishlistActivity to drop that row, and
                                // any other activity throws, which the catch below reports.
                                if (!index.isEmpty()) {
                                    ((WishlistActivity) activity).removeProductFragment(index, wishlistCount);
                                }
                                // context is cast directly, so it must be the application object.
                                GlobalClass globalData =
                                        (GlobalClass) context;
                                globalData.setWishlistCount(wishlistCount);
                                AppPreferences.setWishlistItemCount(context, wishlistCount);
                                callback.onSuccess();
                            } else if (status.equalsIgnoreCase("failure")) {
                                callback.onFailure();
                                // On "failure", the server's own message is shown. Any other
                                // status gets the generic localized text.
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            } else {
                                callback.onFailure();
                                Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            callback.onFailure();
                            // Parse errors report failure to the callback first; handleException
                            // then shows the generic error toast if the activity is live.
                            handleException(activity, e);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
        VolleyHelper.getInstance(context).sendRequest(removeWishlistModelLocal);
    }

    public static void logException(Context context, Exception e) {
    }

    /**
     * Used to clear the session of the user
     *
     * @param context          Context : Activity context
     * @param applicationContext  Context : Application context to access global data
     * @param isWishListRemoved boolean : Flag set to remove wishlist item details from application
     */
    public static void clearUserSession(Context context, GlobalClass applicationContext, boolean isWishListRemoved) {
        // The wishlist count is zeroed only on request. Every other cart, session and identity
        // field is reset on every call.
        if (isWishListRemoved) {
            AppPreferences.setWishlistItemCount(context, 0);
            applicationContext.setWishlistCount(0);
        }
        // The persisted cart session is cleared with a null activity argument.
        AppPreferences.setCartSessionDataForActivity(null, context, "");
        AppPreferences.setCartItems(context, new ArrayList<>());
        AppPreferences.setCartItemCount(context, 0);
        AppPreferences.setGuestLogin(context, false);
        AppPreferences.setLoginUserImageUri(context, "");
        // The in-memory copies are reset after the persisted ones, so both stores end up empty
        // whichever one a screen reads next.
        applicationContext.setCartCount(0);
        applicationContext.setCartItems(new ArrayList<>());
        applicationContext.setCartSessionData("");
        applicationContext.setCartId("");
        applicationContext.setLoginEmail("");
        applicationContext.setCustomerName("");
        applicationContext.setCustomerId("");
        applicationContext.setAuthToken("");
        applicationContext.setGuestLogin(false);
        applicationContext.setCustomerDetails(null);
    }

    /**
     * To add product to cart
     *
     * @param context      Context: Context for Volley
     * @param activity     Context: Current running activity
     * @param cartProducts JSON of cart product details to be sent to server
     * @param menu         Menu: Used to update the menu badges
     * @param callback     ActionCallback: Used to send the callback, if any other activity want to do some task after addition
     */
    public static void addProductToCart(Context context, Activity activity, String cartProducts, Menu menu, ActionCallback callback) {
        // Posts the cart JSON with the current cart session data. On success it shows the server
        // message, stores the new session data, updates the cart count and menu badges, then calls
        // the optional callback. context is cast directly to GlobalClass, so it must be the
        // application object.
        String url = AppConstants.URL_ADD_TO_CART;
        final Context finalContext = context;
        final GlobalClass globalData =
                (GlobalClass) finalContext;
        final Menu finalMenu = menu;
        Activity finalActivity = activity;
        final ActionCallback finalCallback = callback;
        HashMap<String, String> params = new HashMap<>();
        params.put("cart_products", cartProducts);
        // session_data carries the server's cart state from one call to the next. Each success
        // replaces it.
        params.put("session_data", globalData.getCartSessionData());

        NetworkModel addProductModel = new NetworkModel(context)
                .setActivity(finalActivity)
                .setContext(finalContext)
                .setURL(url)
                .setMessage("ProductActivity.java - addProductToCart - Adding product to cart")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            String status = jsonObj.getString("status");
                            if (status.equalsIgnoreCase("success")) {
                                String message = jsonObj.getString("message");
                                Toast.makeText(finalContext, message,
                                        Toast.LENGTH_SHORT).show();

                                // The new session data is written to both GlobalClass and
                                // AppPreferences, so the next add uses it even after a restart.
                                String session_data = jsonObj.getString("session_data");
                                globalData.setCartSessionData(session_data);
                                AppPreferences.setCartSessionData(finalContext, session_data);

                                // total_cart_items arrives as a string. Its parsed value goes
                                // through setCartCount to GlobalClass and AppPreferences.
                                int itemCount = Integer.parseInt(jsonObj.getString("total_cart_items"));
                                setCartCount(finalContext, itemCount);

                                // Badges are refreshed after the count is stored, because
                                // updateMenuBadges reads the count from GlobalClass.
                                updateMenuBadges(finalContext, finalMenu, activity);

                                if (finalCallback != null) {
                                    finalCallback.onSuccess();
                                }

                            } else {
                                if (jsonObj.has("message")) {
                                    String message = jsonObj.getString("message");
                                    Toast.makeText(finalContext, message, Toast.LENGTH_LONG).show();
                                }
                                if (finalCallback != null) {
                                    finalCallback.onFailure();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (finalCallback != null) {
                                finalCallback.onFailure();
                            }
                        }
                        // The progress dialog shown by buildCartAndAdd is hidden after success,
                        // after a failure status and after a JSON error alike.
                        globalData.hideProgressDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Transport errors also hide the dialog and report failure. A null
                        // callback is allowed everywhere in this method.
                        globalData.hideProgressDialog();
                        if (finalCallback != null) {
                            finalCallback.onFailure();
                        }
                    }
                });
        VolleyHelper.getInstance(finalContext).sendRequest(addProductModel);
    }

    /**
     * To sign out the user from the Social Accounts after logout
     *
     * @param context         Context: Activity Context
     * @param applicationContext Context: Application Context
     */
    public static void signOutSocialAccounts(Activity context, final GlobalClass applicationContext) {

        final Context appContext = context;
        // Each provider block re-checks isLoggedIn, so once the Facebook block clears it, the
        // registered-user block is skipped.
        if (applicationContext.isLoggedIn() && applicationContext.isGoogleLogin()) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            com.google.android.gms.common.api.GoogleApiClient mGoogleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context)
                    .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            // Google sign-out is asynchronous. Its flags are cleared only when the result arrives,
            // so the checks below still see isLoggedIn as true.
            com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new com.google.android.gms.common.api.ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    AppPreferences.setLogin(appContext, false);
                    AppPreferences.setGoogleLogin(appContext, false);
                    applicationContext.setGoogleUserName("");
                    applicationContext.setGoogleUserEmail("");
                    applicationContext.setGoogleLogin(false);
                    applicationContext.setLoggedIn(false);
                }
            });
        }
        // Facebook logout and its flag changes run synchronously on this thread.
        if (applicationContext.isLoggedIn() && applicationContext.isFacebookLogin()) {
            LoginManager.getInstance().logOut();
            AppPreferences.setLogin(context, false);
            AppPreferences.setFacebookLogin(context, false);
            applicationContext.setFacebookLogin(false);
            applicationContext.setLoggedIn(false);
        }
        // The registered-user session is only cleared here. No server call is made.
        if (applicationContext.isLoggedIn()
                && applicationContext.isRegisteredUserLogin()) {
            AppPreferences.setLogin(context, false);
            AppPreferences.setRegisteredUserLogin(context, false);
            applicationContext.setRegisteredUserLogin(false);
            applicationContext.setLoggedIn(false);
        }
    }

    /**
     * To send the add to cart request for a single product with default options
     *
     * @param applicationContext   Context: Context for Volley
     * @param activity       Context: Current running activity
     * @param productId      String: Product id that want to be added in cart
     * @param menu           Menu: Used to update the menu badges
     * @param actionCallback ActionCallback: Used to send the callback, if any other activity want to do some task after addition
     */
    public static void buildCartAndAdd(Context applicationContext, Activity activity, String productId, Menu menu, ActionCallback actionCallback) {
        final Context finalContext = applicationContext;
        final GlobalClass globalData =
                (GlobalClass) finalContext;
        ActionCallback callback = actionCallback;
        // The progress dialog opens here, and addProductToCart hides it when the response arrives.
        globalData.showProgressDialog(activity);
        JSONObject param = new JSONObject();
        JSONArray arrayList = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONArray option = new JSONArray();
        try {
            jsonObject.put("product_id", productId);
            // One unit of the product is sent, with an empty attribute id and no options. Example
            // payload:
            // {"cart_products":[{"product_id":"42","quantity":"1","minimal_quantity":"","id_product_attribute":"","option":[]}],"session_id":…,"request_type":"add",…}.
            jsonObject.put("quantity", "1");
            jsonObject.put("minimal_quantity", "");
            jsonObject.put("id_product_attribute", "");
            jsonObject.put("option", option);
            arrayList.put(jsonObject);
            param.put("cart_products", arrayList);
            // session_id comes from GlobalClass. The cart session data is added separately by
            // addProductToCart.
            param.put("session_id", globalData.getSessionId());
            param.put("coupon", "");
            param.put("voucher", "");
            // getUserEmail returns the empty string when nobody is logged in, so anonymous adds
            // send an empty email.
            param.put("email", CommonMethods.getUserEmail(finalContext));
            param.put("user_type", "");
            param.put("request_type", "add");
            // The JSON is serialized to a string and sent as the cart_products parameter of the
            // add request.
            CommonMethods.addProductToCart(applicationContext, activity, param.toString(), menu, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method used to save this last visited product details
     *
     * @param context: Activity Context
     * @param product:  Current visited product
     */
    public static void saveRecentProduct(final Context context, final Product product) {

        // Keeps a most-recent-first list of at most ten products. An already stored product is
        // moved to the front, a new one is added and the oldest entry is dropped when the list is
        // full.
        ArrayList<Products> existingRecentProductList = CommonMethods.getRecentProducts(context);

        for (int i = 0; i < existingRecentProductList.size(); i++) {
            Products recentProductObj = existingRecentProductList.get(i);
            // Products are matched by id, ignoring case.
            if (recentProductObj.getId().equalsIgnoreCase(product.getId_product())) {
                //Found Product
                if (i == 0) {
                    //Product is already at first position
                    return;
                } else {
                    // The old entry is removed from its position and re-added below. If it was
                    // already first, the method has already returned.
                    AppPreferences.removeRecentProductAt(context, i);
                }
                break;
            }
        }
        // The list is read again after any removal. Example: 10 stored and a new product gives
        // removal of the last, then an add, for 10. A moved product leaves 9 after its removal, so
        // nothing is trimmed.
        if (getRecentProducts(context).size() >= 10) {
            AppPreferences.removeLastRecentProduct(context);
        }
        try {
            Products mObj = new Products();
            mObj.setId(product.getId_product());
            mObj.setIs_in_wishlist(product.getIs_in_wishlist());
            mObj.setName(product.getName());
            mObj.setAvailable_for_order(product.getAvailable_for_order());
            mObj.setShow_price(product.getShow_price());
            mObj.setNew_products(product.getNew_products());
            mObj.setOn_sale_products(product.getOn_sale_products());
            mObj.setPrice(product.getPrice());
            // A product with no images throws here. The outer catch prints it and the product
            // isn't added.
            mObj.setSrc(product.getImages()[0].getSrc());
            mObj.setImageContentMode("scaleAspectFit");
            mObj.setDiscount_price(product.getDiscount_price());
            mObj.setDiscount_percentage(product.getDiscount_percentage());
            mObj.setHasAttributes(product.getHasAttributes());
            mObj.setCartQuantity(product.getCartQuantity());
            mObj.setAveragecomments(product.getAveragecomments());
            try {
                // A missing or non-numeric review count is stored as 0 rather than stopping the
                // save.
                mObj.setNumberOfReviews(Integer.parseInt(product.getNumberOfReviews()));
            } catch (Exception e) {
                mObj.setNumberOfReviews(0);
            }
            // The entry is stored as JSON, which getRecentProducts reads back with Gson.
            AppPreferences.addRecentProduct(context, mObj.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * To add product to wishlist
     *
     * @param context  Context: Context for Volley
     * @param activity of current running activity
     * @param prId     String: Product id to be added to wishlist
     * @param callback WishlistAddCallback: Callback to be called after successful addition
     */
    public static void addProductToWishlist(final Context context, final Activity activity, String prId, final WishlistAddCallback callback) {
        // Adds by product id only, with request_type "add". The server's wishlist_count is written
        // to GlobalClass and AppPreferences.
        String url = AppConstants.URL_ADD_TO_WISHLIST;
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", prId);
        params.put("request_type", "add");

        NetworkModel addToWishlistModelLocal = new NetworkModel(context)
                .setActivity(activity)
                .setURL(url)
                .setMessage("CommonMethods.java - addProductToWishlist - Add products to wishlist")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            if (status.equalsIgnoreCase("success")) {
                                // getInt throws if wishlist_count is missing. The catch then
                                // reports failure through handleException.
                                int wishlistCount = jsonObject.getInt("wishlist_count");
                                GlobalClass globalData =
                                        (GlobalClass) context;
                                globalData.setWishlistCount(wishlistCount);
                                AppPreferences.setWishlistItemCount(context, wishlistCount);
                                callback.onSuccess();
                            } else if (status.equalsIgnoreCase("failure")) {
                                callback.onFailure();
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            } else {
                                callback.onFailure();
                                Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            callback.onFailure();
                            handleException(activity, e);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
        VolleyHelper.getInstance(context).sendRequest(addToWishlistModelLocal);
    }

    /**
     * To open the NoInternetActivity when user doesn't have any internet connection
     *
     * @param activity : Activity Context
     */
    public static void openNoInternetScreen(Activity activity) {
        Intent noInternetScreenIntent = new Intent(activity, NoInternetActivity.class);
        // Class.toString prefixes the name with "class ", so the extra reads like "class
        // com.example.Screen", not the bare class name.
        noInternetScreenIntent.putExtra("ClassNameOfPreviousActivity", activity.getClass().toString());
        activity.startActivity(noInternetScreenIntent);
    }

    /**
     * To build the category tree from the Menu categories from home page API
     *
     * @param context       Context : context from activity
     * @param menuCategoryArr Menu_Categories[] : Menu Categories from main home API
     */
    public static void buildCategoryTree(Context context, Menu_Categories[] menuCategoryArr) {
        // The tree is built from up to four levels of home-page categories and replaces any tree
        // already stored in GlobalClass.
        GlobalClass applicationContext = (GlobalClass) context.getApplicationContext();
        ArrayList<RecursiveCategoryItem> recursiveCategoryItemList = new ArrayList<>();
        for (Menu_Categories catObj : menuCategoryArr) {
            //1st Level
            RecursiveCategoryItem firstCategoryObj = new RecursiveCategoryItem();
            firstCategoryObj.setId(catObj.getId());
            firstCategoryObj.setName(catObj.getName());
            firstCategoryObj.setImageUrl(catObj.getImageUrl());
            //Put All
            if (catObj.getSecond_children().length > 0) {
                // Every node with children gets a localized "All" entry first. It carries the
                // parent's id and a null image. Example: Clothes (3) with child Men (4) lists All
                // (3), then Men (4).
                RecursiveCategoryItem allCategoryObj = new RecursiveCategoryItem();
                allCategoryObj.setId(catObj.getId());
                allCategoryObj.setName(getLocalizedString(context, R.string.app_text_all));
                allCategoryObj.setImageUrl(null);
                firstCategoryObj.getCategoryItemList().add(allCategoryObj);
            }
            //2nd level
            for (Second_children secondCategoryObj : catObj.getSecond_children()) {
                RecursiveCategoryItem recursiveCategoryItemSecondLvl = new RecursiveCategoryItem();
                recursiveCategoryItemSecondLvl.setId(secondCategoryObj.getId());
                recursiveCategoryItemSecondLvl.setName(secondCategoryObj.getName());
                recursiveCategoryItemSecondLvl.setImageUrl(secondCategoryObj.getImageUrl());
                //Put All
                if (secondCategoryObj.getThird_children().length > 0) {
                    RecursiveCategoryItem allCategoryObj = new RecursiveCategoryItem();
                    allCategoryObj.setId(secondCategoryObj.getId());
                    allCategoryObj.setName(getLocalizedString(context, R.string.app_text_all));
                    allCategoryObj.setImageUrl(null);
                    recursiveCategoryItemSecondLvl.getCategoryItemList().add(allCategoryObj);
                }
                //3rd level
                for (Third_children thirdCategoryObj : secondCategoryObj.getThird_children()) {
                    RecursiveCategoryItem recursiveCategoryItemThirdLvl = new RecursiveCategoryItem();
                    recursiveCategoryItemThirdLvl.setId(thirdCategoryObj.getId());
                    recursiveCategoryItemThirdLvl.setName(thirdCategoryObj.getName());
                    recursiveCategoryItemThirdLvl.setImageUrl(thirdCategoryObj.getImageUrl());
                    //Put All
                    if (thirdCategoryObj.getFourth_children().length > 0) {
                        RecursiveCategoryItem allCategoryObj = new RecursiveCategoryItem();
                        allCategoryObj.setId(thirdCategoryObj.getId());
                        allCategoryObj.setName(getLocalizedString(context, R.string.app_text_all));
                        allCategoryObj.setImageUrl(null);
                        recursiveCategoryItemThirdLvl.getCategoryItemList().add(allCategoryObj);
                    }
                    //4th Level
                    for (Fourth_children fourthCategoryObj : thirdCategoryObj.getFourth_children()) {
                        RecursiveCategoryItem recursiveCategoryItemFourthLvl = new RecursiveCategoryItem();
                        recursiveCategoryItemFourthLvl.setId(fourthCategoryObj.getId());
                        recursiveCategoryItemFourthLvl.setName(fourthCategoryObj.getName());
                        recursiveCategoryItemFourthLvl.setImageUrl(fourthCategoryObj.getImageUrl());
                        // Fourth-level nodes are leaves, so no "All" entry is added under them. A
                        // null child array at any level throws NullPointerException.
                        recursiveCategoryItemThirdLvl.getCategoryItemList().add(recursiveCategoryItemFourthLvl);
                    }
                    recursiveCategoryItemSecondLvl.getCategoryItemList().add(recursiveCategoryItemThirdLvl);
                }
                firstCategoryObj.getCategoryItemList().add(recursiveCategoryItemSecondLvl);
            }
            recursiveCategoryItemList.add(firstCategoryObj);
        }
        // The finished list replaces the previous category tree in the application object.
        applicationContext.setCategoryTree(recursiveCategoryItemList);
    }

    /**
     * This method used to set and show custom title in action toolbar
     *
     * @param actionBar action bar object of the current activity
     * @param activity  current activity
     */
    public static void setActionBarAppTitle(ActionBar actionBar, Activity activity) {
        String activityName = "";
        try {
            PackageManager pm = activity.getPackageManager();
            ComponentName componentName = activity.getComponentName();
            // The title is the activity's label from the manifest. If the component can't be
            // found, it stays empty.
            ActivityInfo activityInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            activityName = activityInfo.loadLabel(activity.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The default title is hidden and a custom view is shown in its place, so the custom
        // layout's text view carries the title.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.action_bar_title);
        // The custom layout must contain android.R.id.text1. It is found through the activity
        // because the action bar view is part of the window hierarchy.
        TextView titleTV = activity.findViewById(android.R.id.text1);
        titleTV.setText(activityName);
    }

    /**
     * To handle the exception at one place
     *
     * @param activity Activity: Instance of the activity where the exception occurred
     * @param e        Exception: Caught Exception
     */
    public static void handleException(Activity activity, Exception e) {
        // The stack trace text is built, and printed by getStackTraceText, even when activity is
        // null. Nothing else happens in that case.
        String stackTraceText = getStackTraceText(e);
        if (activity != null) {
            logException(activity.getApplicationContext(), e);
            showErrorToast(activity, stackTraceText);
        }
    }

    /**
     * This method used to set title and sub title in the toolbar
     *
     * @param actionBar Action Bar of current activity
     * @param activity  current Activity
     * @param title     Title of the Activity with prefix
     */
    public static void setActionBarTitleWithSteps(ActionBar actionBar, Activity activity, String title, String subtitle) {
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // This layout must hold both android.R.id.text1 and text2, or one of the setText calls
        // throws.
        actionBar.setCustomView(R.layout.action_bar_title_with_steps);
        TextView titleTV = activity.findViewById(android.R.id.text1);
        TextView subTitleTV = activity.findViewById(android.R.id.text2);
        titleTV.setText(title);
        subTitleTV.setText(subtitle);
    }

    /**
     * This method used to apply custom font to every text view in the toolbar
     *
     * @param context        context from which we want to call the method
     * @param toolbarObj Toolbar : Object of the toolbar
     */
    public static void applyToolbarFont(Toolbar toolbarObj, Context context) {
        // Only direct children are visited, so TextViews nested inside other toolbar children keep
        // their font.
        final int childCount = toolbarObj.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = toolbarObj.getChildAt(i);
            if (child instanceof TextView) {
                final TextView childTextView = (TextView) child;
                applyFontFromPath(context, childTextView, AppPreferences.getFontType(context));
            }
        }
    }

    /**
     * Wraps the theme colour in a ColorDrawable for the action bar. The custom theme uses the
     * stored primary hex, and unknown themes return early.
     */
    public static void setActionBarBackground(Context context, ActionBar actionBar) {
        if (AppPreferences.getThemeColor(context) != null) {
            Drawable colorDrawable = null;
            if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_ORANGE)) {
                colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.buttonBackgroundColor_Orange));
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_DARK_ORANGE)) {
                colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.buttonBackgroundColor_Dark_Orange));
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_GREEN)) {
                colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.buttonBackgroundColor_Green));
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_BLACK)) {
                colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.buttonBackgroundColor_Black));
            } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_CUSTOM)) {
                colorDrawable = new ColorDrawable(Color.parseColor("#" + AppPreferences.getColorPrimary(context)));
            } else {
                return;
            }
            actionBar.setBackgroundDrawable(colorDrawable);
        }
    }

    public static boolean isPhoneVerified(Context context, String mobileNumber) {
        String verifiedPhoneList = AppPreferences.getVerifiedPhoneNumbersList(context);
        // With nothing stored, the split yields a single empty entry. Matching is exact per
        // number, ignoring case.
        String[] verifiedPhones = verifiedPhoneList.split(";verified;phone;number;");
        boolean isVerified = false;
        for (String phone : verifiedPhones) {
            if (phone.equalsIgnoreCase(mobileNumber)) {
                isVerified = true;
                break;
            }
        }
        return isVerified;
    }

    /**
     * This method used to set and show custom title in action toolbar
     *
     * @param actionBar    action bar object of the current activity
     * @param activity     current activity
     * @param displayTitle Name to be displayed on toolbar
     */
    public static void setActionBarTitle(ActionBar actionBar, Activity activity, String displayTitle) {
        String activityName = "";
        try {
            PackageManager pm = activity.getPackageManager();
            ComponentName componentName = activity.getComponentName();
            ActivityInfo activityInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            // The manifest label is looked up here, but it is used only when displayTitle is
            // empty.
            activityName = activityInfo.loadLabel(activity.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // Unlike setActionBarAppTitle, this also turns off the up arrow.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setCustomView(R.layout.action_bar_title);
        TextView titleTV = activity.findViewById(android.R.id.text1);
        // A null displayTitle throws NullPointerException, so pass "" to fall back to the label.
        if (displayTitle.isEmpty()) {
            titleTV.setText(activityName);
        } else {
            titleTV.setText(displayTitle);
        }
    }

    /**
     * This method used to check whether the fingerprint is available in the user device or not
     * and has user enabled the fingerprint authentication in his mobile device settings
     *
     * @param context Activity Context: Current activity context
     * @return Boolean: Flag representing whether the user has added and enabled the fingerprint or not
     */
    public static boolean isFingerprintAvailable(Context context) {
        boolean status = false;
        // Below API 23 the answer is false. From 23 on, both fingerprint hardware and at least one
        // enrolled fingerprint are required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            androidx.core.hardware.fingerprint.FingerprintManagerCompat fingerprintManager = androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(context);
            status = fingerprintManager.isHardwareDetected();
            if (status) {
                boolean finger = fingerprintManager.hasEnrolledFingerprints();
                if (finger) {
                    //Fingerprint exists
                    status = true;
                } else {
                    status = false;
                }
            } else {
                status = false;
            }
        }
        return status;
    }

    /**
     * This method used to change font of the entire app
     *
     * @param context Context: Current activity context
     * @param value   String: Name of the font to be applied in entire app
     */
    public static void changeAppFont(Context context, String value) {
        try {
            String newFontType = "fonts/" + value;
            // The font is persisted and the default typeface overridden only when the new path
            // differs from the stored one.
            if (!newFontType.equalsIgnoreCase(AppPreferences.getFontType(context))) {
                AppPreferences.setFontType(context.getApplicationContext(), newFontType);
                FontHelper.overrideDefaultFont(context.getApplicationContext(), "SERIF", newFontType);
            }
            // The app restarts at MainActivity even when the font didn't change. A non-Activity
            // context fails this cast, and the catch shows a toast instead.
            androidx.core.app.ActivityCompat.finishAffinity((Activity) context);
            Intent progressIntent = new Intent(context, MainActivity.class);
            context.startActivity(progressIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method used to check whether the provided language code is RTL or LTR language
     *
     * @param languageCodeToCheck String : Provide language code to check
     * @return boolean : Returns true if language representation is RTL, returns False if language representation is LTR
     */
    public static boolean isRtlLanguageCode(String languageCodeToCheck) {
        for (String code : AppConstants.RTL_LANGUAGE_CODES) {
            // The input is trimmed and lowercased, so the codes in the list must be lowercase. If
            // the list held "he", then "he", " HE " and "he-IL" would match, but "hex" would not.
            if (languageCodeToCheck.trim().toLowerCase().equals(code) ||
                    languageCodeToCheck.trim().toLowerCase().startsWith(code + "-") ||
                    languageCodeToCheck.trim().toLowerCase().startsWith(code + "_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * To add badges of cart and wishlist in the menu item icon
     *
     * @param context  Context : App Context
     * @param menu     Menu : Menu instance
     * @param activity Activity : Activity instance
     */
    public static void updateMenuBadges(Context context, Menu menu, Activity activity) {
        // context is cast directly to GlobalClass. A null menu leaves both badges untouched.
        final GlobalClass tempglobalData =
                (GlobalClass) context;
        if (menu != null) {
            // The cart count is read from GlobalClass, while the wishlist count below comes from
            // AppPreferences.
            int menuItemCount = tempglobalData.getCartItemCount();
            if (menu.findItem(R.id.action_cart) != null) {
                if (menuItemCount > 0) {
                    if (AppPreferences.getThemeColor(context) != null && AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_BLACK)) {
                        // The black theme gets white badge colours with black text, and other
                        // themes get the reverse.
                        com.mikepenz.actionitembadge.library.utils.BadgeStyle gmailBadge = new com.mikepenz.actionitembadge.library.utils.BadgeStyle(com.mikepenz.actionitembadge.library.utils.BadgeStyle.Style.DEFAULT, R.layout.menu_badge, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#000000"));
                        com.mikepenz.actionitembadge.library.ActionItemBadge.update(activity, menu.findItem(R.id.action_cart), context.getResources().getDrawable(R.drawable.ic_shopping_cart_white_24dp), gmailBadge, menuItemCount);
                    } else {
                        com.mikepenz.actionitembadge.library.utils.BadgeStyle gmailBadge = new com.mikepenz.actionitembadge.library.utils.BadgeStyle(com.mikepenz.actionitembadge.library.utils.BadgeStyle.Style.DEFAULT, R.layout.menu_badge, Color.parseColor("#000000"), Color.parseColor("#000000"), Color.parseColor("#ffffff"));
                        com.mikepenz.actionitembadge.library.ActionItemBadge.update(activity, menu.findItem(R.id.action_cart), context.getResources().getDrawable(R.drawable.ic_shopping_cart_white_24dp), gmailBadge, menuItemCount);
                    }
                } else {
                    com.mikepenz.actionitembadge.library.utils.BadgeStyle gmailBadge = new com.mikepenz.actionitembadge.library.utils.BadgeStyle(com.mikepenz.actionitembadge.library.utils.BadgeStyle.Style.DEFAULT, R.layout.menu_badge, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#000000"));
                    // Passing null as the count shows the icon with no number, so an empty cart
                    // shows no badge.
                    com.mikepenz.actionitembadge.library.ActionItemBadge.update(activity, menu.findItem(R.id.action_cart), context.getResources().getDrawable(R.drawable.ic_shopping_cart_white_24dp), gmailBadge, null);
                }
            }

            if (menu.findItem(R.id.action_wishlist) != null) {
                MenuItem wishlistMenuItem = menu.findItem(R.id.action_wishlist);
                String wishlistStatus = AppPreferences.getWishlistActiveStatus(context);
                // The wishlist item is shown only for a logged-in user when the stored wishlist
                // status is "1". Otherwise it is hidden.
                if (tempglobalData.isLoggedIn() && wishlistStatus.equalsIgnoreCase("1")) {
                    wishlistMenuItem.setVisible(true);
                    int wishlistCount = AppPreferences.getWishlistItemCount(context);
                    if (wishlistCount > 0) {
                        if (AppPreferences.getThemeColor(context) != null && AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_BLACK)) {
                            com.mikepenz.actionitembadge.library.utils.BadgeStyle gmailBadge = new com.mikepenz.actionitembadge.library.utils.BadgeStyle(com.mikepenz.actionitembadge.library.utils.BadgeStyle.Style.DEFAULT, R.layout.menu_badge, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#000000"));
                            com.mikepenz.actionitembadge.library.ActionItemBadge.update(activity, menu.findItem(R.id.action_wishlist), context.getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp), gmailBadge, wishlistCount);
                        } else {
                            com.mikepenz.actionitembadge.library.utils.BadgeStyle wishlistBadge = new com.mikepenz.actionitembadge.library.utils.BadgeStyle(com.mikepenz.actionitembadge.library.utils.BadgeStyle.Style.DEFAULT, R.layout.menu_badge, Color.parseColor("#000000"), Color.parseColor("#000000"), Color.parseColor("#ffffff"));
                            com.mikepenz.actionitembadge.library.ActionItemBadge.update(activity, menu.findItem(R.id.action_wishlist), context.getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp), wishlistBadge, wishlistCount);
                        }
                    } else {
                        com.mikepenz.actionitembadge.library.utils.BadgeStyle wishlistBadge = new com.mikepenz.actionitembadge.library.utils.BadgeStyle(com.mikepenz.actionitembadge.library.utils.BadgeStyle.Style.DEFAULT, R.layout.menu_badge, Color.parseColor("#000000"), Color.parseColor("#000000"), Color.parseColor("#ffffff"));
                        com.mikepenz.actionitembadge.library.ActionItemBadge.update(activity, menu.findItem(R.id.action_wishlist), context.getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp), wishlistBadge, null);
                    }
                } else {
                    wishlistMenuItem.setVisible(false);
                }
            }

        }
    }

    /**
     * Used to clear the log file to save space on the device.
     *
     * @param context : Application Context to access the file location
     */

    public static void clearLogFile(Context context) {

        // Works on the same log.txt in the app-specific external files directory.
        File logFileLocation = new File(context.getExternalFilesDir(null).getPath());
        File logFile = new File(logFileLocation, "log.txt");
        if (logFile.exists()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(logFile, "rw");
                // setLength(0) truncates the file in place, so the file remains and later appends
                // start from an empty file. I/O errors are ignored.
                raf.setLength(0);
            } catch (IOException e) {
            }
        }

    }

    /**
     * This method used to apply tint for Buttons
     *
     * @param context Context : context to access string objects
     * @param button  V : Button Object to whose icon the color should be applied
     * @param color   String : Provide hex string color code(without # )
     */
    public static void tintButtonIcon(Context context, Button button, String color) {
        // Index 0 of the relative drawables is the start-side icon, the left one in LTR and the
        // right one in RTL. Buttons without one are left alone.
        Drawable drawable = button.getCompoundDrawablesRelative()[0];
        if (drawable != null) {
            // SRC_IN keeps the icon's shape, from its alpha, and fills it with the colour. color
            // must be six or eight hex digits without '#'.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#" + color), PorterDuff.Mode.SRC_IN));
            button.setCompoundDrawablesRelative(drawable, null, null, null);
        }
    }

    /**
     * This method used to convert DP values to pixel of the current device
     * @param dpValue int : DP value
     * @return int : Corresponding pixel value
     */
    public static int dpToPixels(int dpValue, Context context) {
        // Scales by the screen's physical horizontal dpi over 160, the baseline density. Example:
        // an xdpi of 320 turns 16 dp into 32 px, and 1 dp at xdpi 240 is 1.5, which rounds to 2.
        return Math.round(dpValue * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static void clearTextViewStyle(Context context, TextView textView) {
    }

    /**
     * This method used to get the stack trace of the exception
     *
     * @param e Exception : Current occurred exception
     * @return String : Stack trace of the exception
     */
    public static String getStackTraceText(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        // The trace holds the exception line, each stack frame and any "Caused by" sections, in
        // the order printStackTrace writes them.
        String sStackTrace = sw.toString(); // stack trace as a string
        // The trace is also printed to standard output before it is returned.
        System.out.println(sStackTrace);
        return sStackTrace;
    }

    public static void resetButtonStyle(Context context, Button loginButton) {
    }

    /**
     * This method used to set tint list for button
     *
     * @param context Context: Application context
     * @param view    View Object
     */
    public static void setButtonTintList(Context context, View view) {
        // Does nothing below API 21 or when no theme is stored. Built-in themes use
        // colour-state-list resources, and unknown themes return early.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (AppPreferences.getThemeColor(context) != null) {
                ColorStateList colorStateList = null;
                if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_ORANGE)) {
                    colorStateList = context.getResources().getColorStateList(R.color.buttonBackgroundColor_Orange);
                } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_DARK_ORANGE)) {
                    colorStateList = context.getResources().getColorStateList(R.color.buttonBackgroundColor_Dark_Orange);
                } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_GREEN)) {
                    colorStateList = context.getResources().getColorStateList(R.color.buttonBackgroundColor_Green);
                } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_BLACK)) {
                    colorStateList = context.getResources().getColorStateList(R.color.buttonBackgroundColor_Black);
                } else if (AppPreferences.getThemeColor(context).toString().equalsIgnoreCase(AppConstants.THEME_CUSTOM)) {
                    // Primary color used for every state
                    int backgroundTintColor = Color.parseColor("#" + AppPreferences.getColorPrimary(context));

                    // Four state rules are built, but all of them map to the same primary colour
                    // below, so the tint doesn't change with state.
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_enabled}, // enabled
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_pressed}  // pressed
                    };

                    int[] colors = new int[]{
                            backgroundTintColor,
                            backgroundTintColor,
                            backgroundTintColor,
                            backgroundTintColor
                    };

                    colorStateList = new ColorStateList(states, colors);
                } else {
                    return;
                }
                // The tint list recolours the view's existing background. A view with no
                // background shows no change.
                view.setBackgroundTintList(colorStateList);
            }
        }
    }

    /**
     * This method used to delete log file if the file size is greater than 5 MB to save the device storage
     *
     * @param context Context: Application context
     */
    public static void trimLogFile(Context context) {
        File logFileLocation = new File(context.getExternalFilesDir(null).getPath());
        File logFile = new File(logFileLocation, "log.txt");
        if (logFile.exists()) {
            long lengthbytes = logFile.length();
            // 5242880 bytes is 5 × 1024 × 1024. Only a file larger than that is truncated.
            if (lengthbytes > 5242880) {
                clearLogFile(context);
                // writeLog calls trimLogFile again. The file is now empty, so that call skips this
                // branch and the recursion ends.
                writeLog("Message:" + "\tPrevious Log Deleted!", context);
            }
        }
    }

    /**
     * Used to set the cart item count in global Data and shared prefs
     *
     * @param applicationContext Context : Activity context
     * @param count              int : Cart item count
     */
    public static void setCartCount(Context applicationContext, int count) {
        ((GlobalClass) applicationContext).setCartCount(count);
        // applicationContext is cast to GlobalClass on the line above, so it must be the
        // application object. The same count also goes to AppPreferences.
        AppPreferences.setCartItemCount(applicationContext, count);
    }

    /**
     * This method used to log the text in the file for app debugging puropse
     *
     * @param logText Text to be logged in the file
     * @param context Calling context
     */
    public static void writeLog(String logText, Context context) {
        try {
            //Delete file if greater than 5MB.
            trimLogFile(context);
            // The file is trimmed on every call, but the line is appended only while logging is
            // enabled in AppPreferences.
            if (AppPreferences.isLoggingEnabled(context)) {
                // Each entry starts with CRLF, then the yyyy-MM-dd HH:mm:ss timestamp and a tab.
                // appendToLogFile adds a trailing LF.
                appendToLogFile(context, "log.txt", "\r\n" + getCurrentTimestamp() + "\t" + logText);
            }
        } catch (Exception e) {
            logException(context, e);
        }
    }

    /**
     * This can be used to make a part of the text clickable, showing the terms and conditions in a popup
     *
     * @param clickableString  String : String to be clickable
     * @param displayString    String : Full string to display in UI
     * @param myTextView       TextView : For which text view need to display the data
     * @param context          Context of calling activity
     */
    public static void linkTermsText(final String clickableString, String displayString, TextView myTextView, final Context context) {
        try {
            String termString = displayString.toLowerCase();
            SpannableString ss = new SpannableString(displayString);

            // The phrase is searched case-insensitively in the lowercased text, but the span is
            // set on the original text, so the visible casing is kept.
            int initIndex = termString.indexOf(clickableString.toLowerCase());

            // When the phrase is absent, indexOf gives -1. setSpan then throws for the negative
            // start, and the catch below handles it.
            int endIndex = initIndex + clickableString.length();

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    GlobalClass applicationContext =
                            (GlobalClass) context
                                    .getApplicationContext();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View paymentTimerDialogView = inflater.inflate(R.layout.spin_win_webview_popup, null);
                    final Dialog spinWinnerPopup = new Dialog(context);
                    spinWinnerPopup.requestWindowFeature(1);
                    spinWinnerPopup.setContentView(paymentTimerDialogView);
                    spinWinnerPopup.setCancelable(false);
                    spinWinnerPopup.show();
                    WebView spinnerWebView = (WebView) paymentTimerDialogView.findViewById(R.id.spin_win_webview);
                    spinnerWebView.getSettings().setLoadsImagesAutomatically(true);
                    spinnerWebView.getSettings().setJavaScriptEnabled(true);

                    // The terms HTML is read from GDPR data only when the link is tapped. Missing
                    // GDPR data throws inside the click handler at that point.
                    String termsAndCondHTML = applicationContext.getGdprData().getTermsAndConditionsHtml();
                    // loadData renders the HTML string directly, with no base URL, so relative
                    // links in it have nothing to resolve against.
                    spinnerWebView.loadData(termsAndCondHTML, "text/html; charset=utf-8", "UTF-8");
                    spinnerWebView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                    });
                    Window window = spinWinnerPopup.getWindow();
                    // The dialog is not cancelable, so the close image is the only way out. The
                    // window is stretched to full screen after show().
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    ImageView close_btn = (ImageView) paymentTimerDialogView.findViewById(R.id.spin_win_webview_popup_close_btn);
                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            spinWinnerPopup.dismiss();
                        }
                    });
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true); // set to false to remove underline
                }
            };

            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from becoming
            // part of the link.
            ss.setSpan(clickableSpan, initIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myTextView.setText(ss);
            // Without LinkMovementMethod, taps on the text never reach the ClickableSpan.
            myTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // The retry makes the whole text the link. The phrase then equals the text and is
            // found at index 0, so the retry can't fail the same way.
            linkTermsText(displayString, displayString, myTextView, context);
        }
    }

    /**
     * The whole number a quantity field holds, or null when its trimmed text is none, such as an
     * emptied field.
     */
    public static Integer typedQuantity(TextView field) {
        try {
            // Example: " 3 " gives 3, while "", "2.5" and "abc" give null. A value above
            // Integer.MAX_VALUE also gives null.
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The store escapes quotes and ampersands in its answers as HTML entities. Each quote becomes
     * an escaped JSON quote, so the answer still parses and its text shows the quote; "&quot;" is
     * replaced before "&amp;".
     */
    public static String decodeHtmlEntities(String response) {
        // Example: "{\"n\":\"5&quot; bag\"}" becomes "{\"n\":\"5\\\" bag\"}". With "&amp;"
        // replaced first, "&amp;quot;" would become "&quot;" and then be decoded again.
        return response.replace("&quot;", "\\\"").replace("&amp;", "&");
    }

    /**
     * Build the store URL from application context and provided string
     *
     * @param context Context : Application context to access storeURL string
     * @param path    String : Path to be appended in the store URL
     * @return String : Built store URL
     */
    public static String buildStoreUrl(Context context, String path) {
        // The parts are joined as they are, with no separator added. Example: a store URL ending
        // in "/" plus an API path without a leading "/" gives one clean URL.
        return AppPreferences.getViewStoreUrl(context) + AppConstants.API_PATH + path;
    }

    /**
     * Apply font to tab strip
     *
     * @param context tab strip
     */

    public static void applyTabStripFont(Context context, PagerSlidingTabStrip pagerSlidingTabStrip) {
        String fontPath = AppPreferences.getFontType(context);
        // The stored font path must name a file in assets. createFromAsset throws for a missing
        // file.
        pagerSlidingTabStrip.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath), R.style.TextViewStyle);
    }

    /**
     * Add line to log file
     *
     * @param context
     * @param log:     Line to be added.
     **/
    public static void appendToLogFile(Context context, String fileName, String log) {


        try {
            File logFileLocation = new File(context.getExternalFilesDir(null).getPath());
            File logFile = new File(logFileLocation, fileName);
            // The true flag opens the file in append mode, so existing lines are kept. The file is
            // created if it doesn't exist.
            FileWriter fileWriter = new FileWriter(logFile, true);
            fileWriter.append(log + "\n");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            logException(context, e);
        }
    }

    /**
     * Used to apply the font for edit text through out the application
     *
     * @param context     : Current context
     * @param inputLayout : Edit Text to apply the font
     */
    public static void applyEditTextFont(Context context, EditText inputLayout) {

        // A new Typeface is created from the stored asset path on each call. Every font helper
        // below loads it the same way.
        String fontPath = AppPreferences.getFontType(context);

        Typeface photolog =
                Typeface.createFromAsset(context.getAssets(),
                        fontPath);
        inputLayout.setTypeface(photolog);
    }

    /**
     * This method used to find the class based on it's name
     * @param className String: Provide class name, to retrieve class object
     * @return : Class object if availabel, null otherwise
     */
    public static Class<?> findClassByName(String className) {
        if (className != null) {
            try {
                // Needs the fully qualified name, such as "com.example.Screen". A simple name
                // isn't found and null is returned.
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Used to apply the font through out the application for all text views
     *
     * @param context
     * @param textView
     */
    public static void applyTextViewFont(Context context, TextView textView) {
        String fontPath = AppPreferences.getFontType(context);
        Typeface photolog = Typeface.createFromAsset(context.getAssets(), fontPath);
        textView.setTypeface(photolog);
    }

    /**
     * This method used to parse color code safely
     * @param color String : Color code in string
     * @return int : Parsed color code
     */
    public static int parseColorSafe(String color) {
        // A missing '#' is added first, so "ff0000" and "#ff0000" both give red. A null color
        // throws NullPointerException before the try.
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            Color.parseColor(color);
            return Color.parseColor(color);
        } catch (Exception e) {
            // Any unparseable value gives mid grey. Example: "zz" returns the same colour as
            // "#888888".
            return Color.parseColor("#888888");
        }
    }

    /**
     * Used to apply the font for input layout through out the application
     *
     * @param context
     * @param inputLayout
     */
    public static void applyInputLayoutFont(Context context, TextInputLayout inputLayout) {
        String fontPath = AppPreferences.getFontType(context);
        Typeface photolog = Typeface.createFromAsset(context.getAssets(), fontPath);
        inputLayout.setTypeface(photolog);
    }

    public static void applyFontFromPath(Context context, TextView textView, String fontPath) {
        // Unlike the other font helpers, the caller gives the asset path here, and
        // applyToolbarFont passes the stored one.
        Typeface photolog = Typeface.createFromAsset(context.getAssets(), fontPath);
        textView.setTypeface(photolog);
    }

    /**
     * Used to get the Network country code
     *
     * @param context : Application Context
     * @return String : Provide network country code. Empty if unable to get the code.
     */
    public static String getNetworkCountryCode(Context context) {
        String countryCode;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This returns the country of the current mobile network, which is empty when there is
            // none. Exceptions are logged and give "".
            countryCode = tm.getNetworkCountryIso();
        } catch (Exception e) {
            logException(context, e);
            countryCode = "";
        }
        return countryCode;
    }

    /**
     * This method tint the provided image view with given color code
     *
     * @param imageView ImageView : Provide imageView for which tint should be applied
     * @param colorCode int : Color which needs to be applied to provided imageview
     */
    public static void tintImageView(ImageView imageView, int colorCode) {
        Drawable drawable = imageView.getDrawable();
        // The view must already hold a drawable, or this throws NullPointerException.
        // loadImageAsync relies on that throw being caught.
        drawable.setColorFilter(new PorterDuffColorFilter(colorCode, PorterDuff.Mode.SRC_IN));
        imageView.setImageDrawable(drawable);

    }

    /**
     * To retrieve the current date & time
     *
     * @return String: Current date & time
     */
    public static String getCurrentTimestamp() {
        Calendar c = Calendar.getInstance();
        // The current time is also printed to standard output before formatting.
        System.out.println("Current time => " + c.getTime());

        // The pattern gives zero-padded 24-hour local time. It follows Locale.getDefault, which
        // setAppLocale may have changed.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }

    /**
     * To get the string localized
     *
     * @param context : Provide context
     * @param id      : Resource id of the string
     * @return : Localized string.
     */
    public static String getLocalizedString(Context context, int id) {
        // The resource's entry name is the lookup key. Example: R.string.app_text_verify looks up
        // "app_text_verify".
        String packageName = context.getResources().getResourceEntryName(id);
        String defaultString = context.getResources().getString(id);
        // A null or empty stored language code is passed on as "".
        String localeStr = AppPreferences.getLanguageCode(context) != null && !AppPreferences.getLanguageCode(context).isEmpty() ? AppPreferences.getLanguageCode(context) : "";
        if (packageName != null && defaultString != null) {
            String translatedString = LanguageStore.getTranslatedText(context, packageName, localeStr);
            // An empty translation falls back to the string bundled in resources. A null one would
            // throw NullPointerException here.
            if (!translatedString.isEmpty()) {
                return translatedString;
            }
        }
        return defaultString;
    }

    public static List<StoreItem> getStoreItems(Context context) {
        List<StoreItem> storeItems = new ArrayList<>();

        // Four stores are listed in a fixed order. Each has a localized name, a base URL, a
        // privacy-policy URL and a flag drawable. getCurrentStoreItem matches against these base
        // URLs.
        storeItems.add(new StoreItem(getLocalizedString(context, R.string.app_text_en), "https://psm1.shop.example/mobileapp/16/", "https://psm1.shop.example/mobileapp/16/en/content/6-privacy-policy?content_only=1", R.drawable.en));
        storeItems.add(new StoreItem(getLocalizedString(context, R.string.app_text_fr), "https://psmfr.shop.example/mobileapp/16/", "https://psmfr.shop.example/mobileapp/16/fr/content/6-privacy-policy?content_only=1", R.drawable.fr));
        storeItems.add(new StoreItem(getLocalizedString(context, R.string.app_text_it), "https://psmit.shop.example/mobileapp/16/", "https://psmit.shop.example/mobileapp/16/it/content/6-privacy-policy?content_only=1", R.drawable.it));
        storeItems.add(new StoreItem(getLocalizedString(context, R.string.app_text_es), "https://psmes.shop.example/mobileapp/16/", "https://psmes.shop.example/mobileapp/16/es/content/6-privacy-policy?content_only=1", R.drawable.es));

        return storeItems;
    }

    public static void applyBottomNavPadding(Context context, int bottomNavigationId, int... layoutIds) {
        GlobalClass globalData = (GlobalClass) context.getApplicationContext();
        // Uses the same gates as buildBottomNavigation: no padding unless the bar is enabled and
        // has tabs.
        if (globalData.getBottomNavigationStatus() == null || globalData.getBottomNavigationStatus().equalsIgnoreCase("0")) {
            return;
        }
        if (globalData.getBottomNavigation().getTabs().length == 0) {
            return;
        }
        Activity activity = (Activity) context;
        View bottomNavigationView = activity.findViewById(bottomNavigationId);
        // Reads the declared layout height. It must be a fixed pixel size, because MATCH_PARENT
        // and WRAP_CONTENT are negative constants and would give negative padding.
        int height = bottomNavigationView.getLayoutParams().height;
        for (int layoutId : layoutIds) {
            View dependentLayout = activity.findViewById(layoutId);
            // setPadding resets left, top and right padding to 0 and sets only the bottom, so the
            // layouts' own side padding is lost.
            dependentLayout.setPadding(0, 0, 0, height);
            dependentLayout.requestLayout();
        }
    }

    /**
     * This method used to get the unique device id
     *
     * @return String : device id
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            // Returns the Settings.Secure ANDROID_ID string, or "" if the lookup throws.
            // sendLogByEmail uses it in the subject line.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return deviceId;
    }

    // Other names callers use for the methods above

    public static String getStringResource(Context context, int id) { return getLocalizedString(context, id); }

    /**
     * getStringResource, this method and getTranslation all go through getLocalizedString, so each
     * prefers a downloaded translation over the bundled text.
     */
    public static String getTranslatedString(Context context, int id) { return getLocalizedString(context, id); }

    public static String getTranslation(Context context, int id) { return getLocalizedString(context, id); }

    /**
     * Both install-module names show the warning dialog, and its HTML rendering applies to their
     * message.
     */
    public static void showInstallModuleMessage(Activity context, String message) { showWarningDialog(context, message); }

    public static void showInstallModuleAlert(Activity context, String message) { showWarningDialog(context, message); }

    public static void showFailureMessage(Activity activity, Context context, String message) { showFailureDialog(activity, context, message); }

    /**
     * Builds the bottom bar; currentPage must equal a tab's redirect target, ignoring case, for
     * that tab to be highlighted.
     */
    public static void setupBottomNavigation(Activity activity, ViewGroup container, String currentPage) { buildBottomNavigation(activity, container, currentPage); }

    /**
     * These six names all call applyBottomNavPadding, and every one of them sets bottom padding,
     * not a margin.
     */
    public static void adjustForBottomNavigation(Context context, int bottomNavigationId, int... layoutIds) { applyBottomNavPadding(context, bottomNavigationId, layoutIds); }

    public static void placeAboveBottomNavigation(Context context, int bottomNavigationId, int... layoutIds) { applyBottomNavPadding(context, bottomNavigationId, layoutIds); }

    public static void setMarginAboveBottomNavigation(Context context, int bottomNavigationId, int... layoutIds) { applyBottomNavPadding(context, bottomNavigationId, layoutIds); }

    public static void setBottomPadding(Context context, int bottomNavigationId, int... layoutIds) { applyBottomNavPadding(context, bottomNavigationId, layoutIds); }

    public static void linkBottomNavigationToList(Context context, int bottomNavigationId, int... layoutIds) { applyBottomNavPadding(context, bottomNavigationId, layoutIds); }

    /**
     * Reports any connected network link, as isNetworkConnected does.
     */
    public static boolean isNetworkAvailable(Context context) { return isNetworkConnected(context); }

    public static void showNoInternetScreen(Activity activity) { openNoInternetScreen(activity); }

    /**
     * Both names write the count to GlobalClass and AppPreferences. context must be the
     * application object.
     */
    public static void setCartItemCount(Context context, int count) { setCartCount(context, count); }

    public static void updateCartCount(Context context, int count) { setCartCount(context, count); }

    /**
     * These three names refresh the cart and wishlist badges and hide or show the wishlist item.
     */
    public static void updateCartMenuCount(Context context, Menu menu, Activity activity) { updateMenuBadges(context, menu, activity); }

    public static void refreshOptionsMenu(Context context, Menu menu, Activity activity) { updateMenuBadges(context, menu, activity); }

    public static void updateBadgeCount(Context context, Menu menu, Activity activity) { updateMenuBadges(context, menu, activity); }

    /**
     * Four names lead to setAppLocale, including applyDisplaySettings and applyLayoutSetting, so
     * each one changes the app's locale.
     */
    public static void setLocale(Context context, String localeCode) { setAppLocale(context, localeCode); }

    public static void applyLanguage(Context context, String localeCode) { setAppLocale(context, localeCode); }

    public static void applyDisplaySettings(Context context, String localeCode) { setAppLocale(context, localeCode); }

    public static void applyLayoutSetting(Context context, String localeCode) { setAppLocale(context, localeCode); }

    /**
     * Both names set the action bar's background colour from the theme.
     */
    public static void styleActionBar(Context context, ActionBar actionBar) { setActionBarBackground(context, actionBar); }

    public static void applyActionBarTheme(Context context, ActionBar actionBar) { setActionBarBackground(context, actionBar); }

    /**
     * Both names apply the themed action-button shape or colour. setActionButtonBackground's
     * GradientDrawable rules apply to them.
     */
    public static void applyButtonTheme(Context context, View view) { setActionButtonBackground(context, view); }

    public static void applyButtonBackground(Context context, View view) { setActionButtonBackground(context, view); }

    /**
     * Uses the view's own context to read the theme preferences.
     */
    public static void applyThemeColor(View view) { setThemeButtonBackground(view.getContext(), view); }

    public static void applyLayoutTheme(Context context, View view) { setThemeButtonBackground(context, view); }

    /**
     * These four names each add the ripple from applyShadowAnimation.
     */
    public static void applyClickEffect(View view) { applyShadowAnimation(view); }

    public static void applyViewStyle(View view) { applyShadowAnimation(view); }

    public static void styleButton(View view) { applyShadowAnimation(view); }

    public static void applyButtonStyle(View view) { applyShadowAnimation(view); }

    public static void applyButtonStyle(Context context, Button button) { resetButtonStyle(context, button); }

    public static void styleHeading(Context context, TextView textView) { styleTextView(context, textView); }

    public static void setPriceFont(Context context, TextView textView) { styleTextView(context, textView); }

    public static void setTextFont(Context context, TextView textView) { clearTextViewStyle(context, textView); }

    /**
     * These three names set the stored app font on any TextView, buttons included.
     */
    public static void applyButtonFont(Context context, TextView textView) { applyTextViewFont(context, textView); }

    public static void setButtonFont(Context context, TextView textView) { applyTextViewFont(context, textView); }

    public static void setTypeface(Context context, TextView textView) { applyTextViewFont(context, textView); }

    /**
     * Only the stored font is applied; no password-specific setting is made.
     */
    public static void stylePasswordField(Context context, EditText editText) { applyEditTextFont(context, editText); }

    public static void stylePasswordInputLayout(Context context, TextInputLayout inputLayout) { applyInputLayoutFont(context, inputLayout); }

    /**
     * Both names run the same text setup and visibility decision for the given page.
     */
    public static void setupGdprView(Context context, GdprView gdprView, AppConstants.PageIds pageId) { updateGdprVisibility(context, gdprView, pageId); }

    public static void showGdprView(Context context, GdprView gdprView, AppConstants.PageIds pageId) { updateGdprVisibility(context, gdprView, pageId); }

    /**
     * Both names set the stored app font on the tab strip.
     */
    public static void setupTabStrip(Context context, PagerSlidingTabStrip tabStrip) { applyTabStripFont(context, tabStrip); }

    public static void applyTabStripStyle(Context context, PagerSlidingTabStrip tabStrip) { applyTabStripFont(context, tabStrip); }

    /**
     * Both names return the fixed configuration constant.
     */
    public static String getUrlSuffix(Context context) { return getConfigValue(context); }

    public static String getApiParameters(Context context) { return getConfigValue(context); }

    public static String getCustomerEmail(Context context) { return getUserEmail(context); }

    public static String getUniqueDeviceId(Context context) { return getDeviceId(context); }

    public static boolean isFingerprintSupported(Context context) { return isFingerprintAvailable(context); }

    public static int[] getColorShades(Context context, String baseColor) { return generateColorShades(context, baseColor); }

    public static int parseColor(String color) { return parseColorSafe(color); }

    /**
     * True unless either argument is empty or data is "0".
     */
    public static Boolean hasDiscount(String check, String data) { return parseFlag(check, data); }

    /**
     * Relaunches the activity with its original intent.
     */
    public static void refreshActivity(Activity activity) { restartActivity(activity); }

    /**
     * The product id goes straight to addProductToWishlist.
     */
    public static void addToWishlist(Context context, Activity activity, String productId, WishlistAddCallback callback) { addProductToWishlist(context, activity, productId, callback); }

    /**
     * Adds one unit of the product to the cart and shows the progress dialog while the request
     * runs.
     */
    public static void handleProductAction(Context context, Activity activity, String productId, Menu menu, ActionCallback callback) { buildCartAndAdd(context, activity, productId, menu, callback); }

    // Checkout after login goes through the saved addresses, as from the cart
    public static void startCheckout(Context context, Activity activity) { fetchShippingAddresses(context, activity); }

    /**
     * Same call as startCheckout: fetches saved addresses and opens the matching checkout step.
     */
    public static void handleLoginRedirect(Context context, Activity activity) { fetchShippingAddresses(context, activity); }

    /**
     * Clears the cart, session and identity fields, not only the cart status.
     */
    public static void updateCartStatus(Context context, GlobalClass app, boolean isWishListRemoved) { clearUserSession(context, app, isWishListRemoved); }

    /**
     * Returns ProductActivity whatever URL is passed.
     */
    public static Class<?> getProductActivityClass(String productUrl) { return ProductActivity.class; }

    /**
     * Same arguments, same order, forwarded to removeProductFromWishlist.
     */
    public static void removeFromWishlist(Context context, Activity activity, String productId, String attributeId, String index, WishlistRemoveCallback callback) { removeProductFromWishlist(context, activity, productId, attributeId, index, callback); }

    /**
     * This overload with a subtitle uses the two-line steps layout.
     */
    public static void setActionBarTitle(ActionBar actionBar, Activity activity, String title, String subtitle) { setActionBarTitleWithSteps(actionBar, activity, title, subtitle); }
}
