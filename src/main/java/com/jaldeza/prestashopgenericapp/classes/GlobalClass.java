/*
 * Application subclass that keeps app-wide session, cart, login and checkout values in plain
 * fields. Getters and setters reach them, and many are aliases that read or write the same field
 * under another name. The static Companion provides a tap debounce keyed by class name, and
 * restoreState, which copies saved AppPreferences values into the application object. onCreate
 * applies the saved font and language at startup. showProgressDialog and dismissProgressDialog
 * share one loading-dialog reference. Field names often differ from what they hold; the comments
 * on the login, image and cart-session accessors give the mapping.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.fragments.FilterMenuFragment.FilterGroup;
import com.jaldeza.prestashopgenericapp.models.gdpr.GdprConfig;
import com.jaldeza.prestashopgenericapp.models.home.RecursiveCategoryItem;
import com.jaldeza.prestashopgenericapp.models.home.TabBar;
import com.jaldeza.prestashopgenericapp.network.FontHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

// Stores lightweight UI flags and the debounced per-action record
public final class GlobalClass extends Application {

    /**
     * Single Companion instance; the static wrappers below delegate to it.
     */
    public static final Companion Companion = new Companion();
    /**
     * Static debounce state shared by every checkDebounce caller: the class name and
     * elapsed-realtime ms of the last allowed tap. It starts as null and 0.
     */
    private static String lastClassName;
    private static long lastActionTime = 0L;
    private TabBar tabBar;

    private Boolean sessionFlag;


    /**
     * The one loading dialog being tracked; showProgressDialog replaces it and
     * dismissProgressDialog closes it.
     */
    private MaterialDialog progressDialog;
    private int selectedIndex, themeId, cartCount;
    private String sessionToken, currentTitle, storeId, appVersion, locale, countryCode,
            customerEmail, currency, countryName, cartId, userName, accountId, searchQuery;
    private boolean debugEnabled, pushEnabled, tutorialSeen, offlineMode,
            darkMode, consentGiven, reviewsEnabled;

    private ArrayList<String> languageCodes;
    private ArrayList<RecursiveCategoryItem> categories;
    private ArrayList<FilterGroup> bannerItems;
    private HashMap<String, String> settingsMap;

    private GdprConfig gdprConfig;
    private int wishlistCount, screenWidth;
    /**
     * The address ids and shipping method start as "" rather than null, so their getters return ""
     * until set; the other strings here start null.
     */
    private String tabBarEnabled, locationStatus, openMainOnBack, coupon, voucher, shippingAddressId = "",
            billingAddressId = "", shippingMethod = "";
    private boolean otherSocialLogin, addToCartRedirect, refreshNeeded;
    /**
     * Starts as an empty map. The getters return this same map object, so changes made by callers
     * are seen by everyone, and the setters swap the reference.
     */
    private HashMap<String, String> shippingSelections = new HashMap<>();

    public static String getLastClassName() {
        return lastClassName;
    }

    public static void setLastClassName(String value) {
        lastClassName = value;
    }

    public static long getLastActionTime() {
        return lastActionTime;
    }

    public static void setLastActionTime(long value) {
        lastActionTime = value;
    }

    /**
     * True when the tap should go ahead, as decided by Companion.checkDebounce; a true result also
     * records this class and time as the latest.
     */
    public static boolean allowClick(String inputClassName) {
        return Companion.checkDebounce(inputClassName);
    }

    /**
     * The context must be this GlobalClass instance, because restoreState casts it.
     */
    public static void loadPreferences(Context ctx) {
        Companion.restoreState(ctx);
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final int getCartCount() {
        return this.cartCount;
    }


    /**
     * Can be called when no dialog was ever shown. It hides and dismisses only a showing dialog,
     * keeps the reference, and ignores any exception thrown while closing.
     */
    public final void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                Intrinsics.checkNotNull(progressDialog);
                if (progressDialog.isShowing()) {
                    progressDialog.hide();
                    progressDialog.dismiss();
                }
            }
        } catch (Exception ignored) {
        }

    }

    public final boolean isDebugEnabled() {
        return this.debugEnabled;
    }



    public final boolean isReviewsEnabled() {
        return this.reviewsEnabled;
    }

    public final boolean isConsentGiven() {
        return this.consentGiven;
    }

    public final boolean isPushEnabled() {
        return this.pushEnabled;
    }

    public final boolean isTutorialSeen() {
        return this.tutorialSeen;
    }

    public final boolean isOfflineMode() {
        return this.offlineMode;
    }

    public final boolean isDarkMode() {
        return this.darkMode;
    }

    public final String getCurrentTitle() {
        return this.currentTitle;
    }

    public final void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public final void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }


    public final void setCategories(ArrayList<RecursiveCategoryItem> categories) {
        this.categories = categories;
    }

    public final void setReviewsEnabled(boolean reviewsEnabled) {
        this.reviewsEnabled = reviewsEnabled;
    }

    public final void clearSettings(HashMap<String, String> settingsMap) {
        // No-op.
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setSessionFlag(Boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }



    public final void setBannerItems(ArrayList<FilterGroup> bannerItems) {
        this.bannerItems = bannerItems;
    }

    public final void setGdprConfig(GdprConfig gdprConfig) {
        this.gdprConfig = gdprConfig;
    }



    public final void setThemeId(int themeId) {
        this.themeId = themeId;
    }


    public final void setCartItems(ArrayList<String> cartItems) {
        // No-op.
    }

    public final void resetTitle(String newTitle) {
        // No-op.
    }

    public final void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs after super.attachBaseContext, so the base context is attached
        // before the extra dex files are loaded.
        Intrinsics.checkNotNullParameter(base, "base");
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }



    public final void setConsentGiven(boolean consentGiven) {
        this.consentGiven = consentGiven;
    }

    public final void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public final void setTutorialSeen(boolean tutorialSeen) {
        this.tutorialSeen = tutorialSeen;
    }


    public final void resetStoreId(String storeId) {
        // No-op.
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final String getCountryName() {
        return this.countryName;
    }

    public final void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public final ArrayList<RecursiveCategoryItem> getCategories() {
        return this.categories;
    }

    public final void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public final String getCartId() {
        return this.cartId;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSettingsMap(HashMap<String, String> settingsMap) {
        this.settingsMap = settingsMap;
    }

    public final Boolean getSessionFlag() {
        return this.sessionFlag;
    }

    public final void setLanguageCodes(ArrayList<String> languageCodes) {
        this.languageCodes = languageCodes;
    }

    public final ArrayList<FilterGroup> getBannerItems() {
        return this.bannerItems;
    }

    public final void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * On the first call with no config set, builds one with status "0" and empty terms HTML and
     * stores it, so later calls return that same object.
     */
    public final GdprConfig getGdprConfig() {
        if (this.gdprConfig == null) {
            // Create a default GdprConfig object.
            gdprConfig = new GdprConfig();
            gdprConfig.setStatus("0");
            gdprConfig.setTermsAndConditionsHtml("");
        }
        return gdprConfig;
    }

    public final void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // At startup, applies the saved font type over the default SERIF typeface, initializes
        // analytics with this Application and sets its mode to APP, then sets the locale from the
        // saved language code.
        FontHelper.overrideDefaultFont(getApplicationContext(), "SERIF", AppPreferences.getFontType(getApplicationContext()));
        Analytics.init(this);
        Analytics.getInstance().setMode(Analytics.Mode.APP);
        CommonMethods.setAppLocale(getApplicationContext(), AppPreferences.getLanguageCode(getApplicationContext()));
    }

    public final int getThemeId() {
        return this.themeId;
    }

    public final void resetSettingsMap(HashMap<String, String> settingsMap) {
        // No-op.
    }

    public final String getSessionToken() {
        return this.sessionToken;
    }

    public final void setTabBar(TabBar tabBar) {
        this.tabBar = tabBar;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public final String getStoreId() {
        return this.storeId;
    }

    public final void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public final String getCustomerEmail() {
        return this.customerEmail;
    }

    public final void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    // Shows a non-cancelable, indeterminate loading dialog, replacing any shown one
    public final void showProgressDialog(Activity activityRef) {
        // Closes any dialog already showing first, so only one is tracked. If building fails (for
        // example, a null activity), the exception is ignored and no new dialog appears.
        dismissProgressDialog();
        try {
            Intrinsics.checkNotNull(activityRef);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activityRef);
            builder.title(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_wait));
            builder.content(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_loading));
            // autoDismiss(false) keeps the dialog open on button presses; it closes only through
            // dismissProgressDialog or hideProgressDialog.
            builder.autoDismiss(false);
            builder.progress(true, 0);
            MaterialDialog dialog = builder.build();
            progressDialog = dialog;
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }



    public final HashMap<String, String> getSettingsMap() {
        return this.settingsMap;
    }

    public final void logDebugTrace(String tag, String message, String timestamp) {
        // No-op.
    }



    public final ArrayList<String> getLanguageCodes() {
        return this.languageCodes;
    }

    public final String getLocale() {
        return this.locale;
    }

    public final String getSearchQuery() {
        return this.searchQuery;
    }

    public final TabBar getTabBar() {
        return this.tabBar;
    }

    /**
     * All of these aliases share the same debounce state, so a tap allowed through one of them
     * starts the 2000 ms window for the same class name in all the others.
     */
    public static void initialize(Context ctx) { loadPreferences(ctx); }

    public static boolean isNavigationAllowed(String className) { return allowClick(className); }

    public static boolean canNavigateFrom(String className) { return allowClick(className); }

    public static boolean isActivityAllowed(String className) { return allowClick(className); }

    public static boolean isClickAllowed(String className) { return allowClick(className); }

    // Login flags as restoreState loads them: consentGiven = logged in, tutorialSeen = Google,
    // pushEnabled = Facebook, offlineMode = guest, darkMode = e-mail login.
    public final boolean isLoggedIn() { return consentGiven; }

    public final boolean isUserLoggedIn() { return consentGiven; }

    public final boolean isCustomerLoggedIn() { return consentGiven; }

    public final void setLoggedIn(boolean loggedIn) { setConsentGiven(loggedIn); }

    public final void setLogin(boolean loggedIn) { setConsentGiven(loggedIn); }

    public final void setUserLoggedIn(boolean loggedIn) { setConsentGiven(loggedIn); }

    public final boolean isGoogleLogin() { return tutorialSeen; }

    public final void setGoogleLogin(boolean googleLogin) { setTutorialSeen(googleLogin); }

    public final boolean isFacebookLogin() { return pushEnabled; }

    public final void setFacebookLogin(boolean facebookLogin) { setPushEnabled(facebookLogin); }

    public final boolean isGuestLogin() { return offlineMode; }

    public final boolean isGuestLoggedIn() { return offlineMode; }

    public final boolean isGuestCheckout() { return offlineMode; }

    public final void setGuestLogin(boolean guestLogin) { setOfflineMode(guestLogin); }

    public final boolean isRegisteredUserLogin() { return darkMode; }

    public final boolean isEmailLogin() { return darkMode; }

    public final void setRegisteredUserLogin(boolean emailLogin) { setDarkMode(emailLogin); }

    public final void setEmailLogin(boolean emailLogin) { setDarkMode(emailLogin); }

    public final void setNormalLogin(boolean emailLogin) { setDarkMode(emailLogin); }

    public final boolean isSocialLogin() { return otherSocialLogin; }

    public final boolean isSocialLoggedIn() { return otherSocialLogin; }

    public final void setOtherSocialLogin(boolean otherSocialLogin) { this.otherSocialLogin = otherSocialLogin; }

    // The user's e-mail is customerEmail, the profile image URL is countryCode.
    public final String getLoginEmail() { return customerEmail; }

    public final String getUserEmail() { return customerEmail; }

    // No-op: the e-mail stays while the login flags do (an order keeps the customer logged in);
    // MainActivity empties it once nobody is logged in.
    public final void setLoginEmail(String email) { }

    /**
     * Unlike setLoginEmail, these write customerEmail.
     */
    public final void setLoginUserEmail(String email) { setCustomerEmail(email); }

    public final void setSocialEmail(String email) { setCustomerEmail(email); }

    public final void setGoogleEmail(String email) { setCustomerEmail(email); }

    public final void setGoogleUserEmail(String email) { setCustomerEmail(email); }

    /**
     * Customer and display names go to userName, and the customer id to accountId.
     */
    public final void setCustomerName(String name) { setUserName(name); }

    public final void setGoogleDisplayName(String name) { setUserName(name); }

    public final void setGoogleUserName(String name) { setUserName(name); }

    public final void setCustomerId(String id) { setAccountId(id); }

    public final void setAuthToken(String token) { setSessionToken(token); }

    /**
     * Forwards to clearSettings, which keeps nothing, so the details are not stored.
     */
    public final void setCustomerDetails(HashMap<String, String> details) { clearSettings(details); }

    public final String getProfileImage() { return countryCode; }

    public final String getProfileImageUrl() { return countryCode; }

    public final String getUserImageUrl() { return countryCode; }

    public final void setProfileImageUrl(String url) { setCountryCode(url); }

    public final void setLoginUserImageUri(String url) { setCountryCode(url); }

    public final void setSocialProfileImageUrl(String url) { setCountryCode(url); }

    // The cart session is currency, the cart count cartCount.
    public final String getSessionData() { return currency; }

    public final String getCartSessionData() { return currency; }

    /**
     * True only when currency holds a non-null, non-empty string.
     */
    public final boolean hasSessionData() { return currency != null && !currency.isEmpty(); }

    public final void setSessionData(String sessionData) { setCurrency(sessionData); }

    public final void setCartSessionData(String sessionData) { setCurrency(sessionData); }

    /**
     * Returns cartId, which restoreState fills from the device's ANDROID_ID.
     */
    public final String getSessionId() { return cartId; }

    public final int getCartItemCount() { return cartCount; }

    public final void setCartItemCount(int count) { setCartCount(count); }

    public final void setTotalCartItems(int count) { setCartCount(count); }

    public final int getWishlistCount() { return wishlistCount; }

    public final void setWishlistCount(int wishlistCount) { this.wishlistCount = wishlistCount; }

    public final String getCoupon() { return coupon; }

    public final String getCouponCode() { return coupon; }

    public final void setCouponCode(String coupon) { this.coupon = coupon; }

    public final String getVoucher() { return voucher; }

    /**
     * Writes voucher, which getVoucher reads back.
     */
    public final void setCartValue(String voucher) { this.voucher = voucher; }

    public final void setGuestDetails(String guestDetails) { /* No-op: nothing reads it. */ }

    public final void setCheckoutData(String checkoutData) { /* No-op: nothing reads it. */ }

    public final void setCheckoutInProgress(boolean checkoutInProgress) { /* No-op: nothing reads it. */ }

    public final String getShippingAddressId() { return shippingAddressId; }

    public final void setShippingAddressId(String id) { shippingAddressId = id; }

    public final void setSelectedShippingAddressId(String id) { shippingAddressId = id; }

    public final String getBillingAddressId() { return billingAddressId; }

    public final void setBillingAddressId(String id) { billingAddressId = id; }

    public final String getShippingMethod() { return shippingMethod; }

    public final String getShippingMethodCode() { return shippingMethod; }

    public final void setShippingMethod(String shippingMethod) { this.shippingMethod = shippingMethod; }

    // Per-product shipping choice: product id -> shipping id
    public final HashMap<String, String> getShippingSelections() { return shippingSelections; }

    public final HashMap<String, String> getPerProductShippingMap() { return shippingSelections; }

    public final HashMap<String, String> getProductShippingMap() { return shippingSelections; }

    public final HashMap<String, String> getProductShippings() { return shippingSelections; }

    /**
     * Replaces the shared map; the getters then return whatever was passed, including null.
     */
    public final void setShippingSelections(HashMap<String, String> map) { shippingSelections = map; }

    public final void setPerProductShippingMap(HashMap<String, String> map) { shippingSelections = map; }

    public final TabBar getBottomNavigation() { return tabBar; }

    /**
     * A status string set by setTabBarEnabled, separate from the TabBar object that
     * getBottomNavigation returns.
     */
    public final String getBottomNavigationStatus() { return tabBarEnabled; }

    public final void setTabBarEnabled(String tabBarEnabled) { this.tabBarEnabled = tabBarEnabled; }

    /**
     * Alias that stores the category tree in categories.
     */
    public final void setCategoryTree(ArrayList<RecursiveCategoryItem> categories) { setCategories(categories); }

    public final boolean isCartRedirectEnabled() { return addToCartRedirect; }

    public final boolean shouldRedirectToCart() { return addToCartRedirect; }

    public final void setAddToCartRedirect(boolean addToCartRedirect) { this.addToCartRedirect = addToCartRedirect; }

    public final GdprConfig getGdprData() { return getGdprConfig(); }

    public final GdprConfig getGdprSettings() { return getGdprConfig(); }

    // Hyperlocal status: "1" when the location is used and required
    public final String getLocationStatus() { return locationStatus; }

    public final String getLocationRequiredStatus() { return locationStatus; }

    /**
     * Sets the value returned by both getLocationStatus and getLocationRequiredStatus.
     */
    public final void setHyperlocalStatus(String status) { locationStatus = status; }

    public final void setHyperlocalApiKey(String hyperlocalApiKey) { /* No-op: nothing reads it. */ }

    public final void setImageSearchEnabled(boolean imageSearchEnabled) { /* No-op: nothing reads it. */ }

    public final int getScreenWidth() { return screenWidth; }

    public final int getDeviceWidth() { return screenWidth; }

    /**
     * Both width setters write the screenWidth that getScreenWidth and getDeviceWidth return.
     */
    public final void setScreenWidth(int width) { screenWidth = width; }

    public final void setDeviceWidth(int width) { screenWidth = width; }

    // The filter groups chosen on the filter screen are bannerItems.
    public final ArrayList<FilterGroup> getFilterGroups() { return bannerItems; }

    public final void setFilterGroups(ArrayList<FilterGroup> groups) { setBannerItems(groups); }

    public final void setSelectedFilters(ArrayList<FilterGroup> groups) { setBannerItems(groups); }

    public final void setSelectedFilterMap(ArrayList<FilterGroup> groups) { setBannerItems(groups); }

    public final boolean isRefreshNeeded() { return refreshNeeded; }

    public final void setRefreshNeeded(boolean refreshNeeded) { this.refreshNeeded = refreshNeeded; }

    public final void setRefreshRequired(boolean refreshNeeded) { this.refreshNeeded = refreshNeeded; }

    public final String getOpenMainOnBack() { return openMainOnBack; }

    public final String getOpenMainOnBackFlag() { return openMainOnBack; }

    public final String getReturnToHomeFlag() { return openMainOnBack; }

    public final void setTutorialActive(boolean tutorialActive) { /* No-op: nothing reads it. */ }

    public final void hideProgressDialog() { dismissProgressDialog(); }

    /**
     * Forwards to logDebugTrace, which keeps nothing, so no event is recorded.
     */
    public final void sendAnalyticsEvent(String category, String action, String label) { logDebugTrace(category, action, label); }

    public static final class Companion {
        private Companion() {
        }

        // Prevents rapid repeated taps within a very short window for the same class
        public final boolean checkDebounce(final String className) {
            Intrinsics.checkNotNullParameter(className, "className");
            // elapsedRealtime counts from boot and is not affected by wall-clock changes.
            long currentMs = SystemClock.elapsedRealtime();
            boolean isSameClass = Intrinsics.areEqual(className, GlobalClass.getLastClassName());
            // A different class is always allowed and takes over the record. The same class is
            // allowed only more than 2000 ms after its last allowed tap. Rejected taps do not move
            // the time. Example: allowed at 1000, then 2500 is rejected (1500 ms), 3000 is
            // rejected (exactly 2000) and 3001 is allowed.
            if (!isSameClass || currentMs - GlobalClass.getLastActionTime() > 2000L) {
                GlobalClass.setLastActionTime(currentMs);
                GlobalClass.setLastClassName(className);
                return true;
            }
            return false;
        }

        public final void restoreState(final Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Throws ClassCastException when the context is not the application object itself,
            // such as an Activity.
            GlobalClass app = (GlobalClass) context;

            // Loads the five saved login flags into the fields named in the login-flag mapping
            // above.
            app.setConsentGiven(AppPreferences.isLogin(context));
            app.setTutorialSeen(AppPreferences.isGoogleLogin(context));
            app.setPushEnabled(AppPreferences.isFacebookLogin(context));
            app.setOfflineMode(AppPreferences.isGuestLogin(context));
            app.setDarkMode(AppPreferences.isRegisteredUserLogin(context));

            app.setCustomerEmail(AppPreferences.getLoginUserEmail(context));
            // The saved profile image URI goes into countryCode, which getProfileImage reads.
            app.setCountryCode(AppPreferences.getLoginUserImageUri(context));


            // The saved cart item count becomes cartCount.
            app.setCartCount(AppPreferences.getCartItemCount(context));

            // The saved recent search results are kept in languageCodes.
            app.setLanguageCodes(AppPreferences.getRecentSearchResults(context));


            // setCartItems keeps nothing, so the saved cart items are read but not stored.
            app.setCartItems(AppPreferences.getCartItems(context));


            // The saved cart session data goes into currency, which getSessionData and
            // hasSessionData read.
            app.setCurrency(AppPreferences.getCartSessionData(context));


            // Initialize cart ID
            app.setCartId(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));


            // Initialize user information
            app.setUserName("");

            // Every restore resets accountId and, just above, userName to "", so the customer id
            // and name must be set again after this runs.
            app.setAccountId("");

            // searchQuery is also reset to "" on every restore.
            app.setSearchQuery("");
            // restoreState does not set sessionToken. Unless an earlier setSessionToken stored "1"
            // (any case), locale and countryName are cleared to "", and a null token also clears
            // them.
            if (app.getSessionToken() == null || !kotlin.text.StringsKt.equals(app.getSessionToken(), "1", true)) {
                app.setLocale("");
                app.setCountryName("");
            }
            // Both calls keep nothing. The null check below creates an empty settingsMap only when
            // none exists, so an existing map survives a restore.
            app.clearSettings(new HashMap<>());
            app.resetSettingsMap(new HashMap<>());
            if (app.getSettingsMap() == null) {
                app.setSettingsMap(new HashMap<String, String>());
            }


        }
    }

}
