/*
 * Gathers the values the screens share: store API controller names, Google web service paths,
 * intent extra keys, cart-mode switches, theme, page and form names, timings and fixed code lists.
 * Most groups declare one literal and then alias it, so code written against any alias sends or
 * reads the same value, and changing the literal moves every alias with it. Constants with the
 * same literal are interchangeable even when their names suggest different things, while
 * near-namesakes with different literals, such as TITLE and EXTRA_TITLE, are not. The String and
 * int values are compile-time constants, so compiled callers hold copies of the literals.
 */
package com.jaldeza.prestashopgenericapp.classes;

/**
 * App-wide constants. Names that callers use for one thing hold one value: an endpoint called
 * under several names, an extra put under one name and read under another, and the switches
 * that pick product_id or cart_id.
 */
public class AppConstants {

    /**** Store API: every path is appended to the store URL and API_PATH (CommonMethods.buildStoreUrl) **/
    public static final String API_PATH = "index.php?fc=module&module=kbmobileapp&controller=";
    public static final String CONFIG_VALUE = "";
    /**
     * A path with a slash rather than an app-prefixed controller name like the ones below.
     */
    public static final String CUSTOMER_API_PATH = "api/customers";

    public static final String HOME_URL = "appGetHome";
    /**
     * An alias: both names reach the home controller.
     */
    public static final String URL_GET_HOME = HOME_URL;
    /**
     * Fetched first at start-up by SplashScreenActivity; its response must carry install_module,
     * the default language and currency, and the login and guest-checkout keys.
     */
    public static final String CONFIGURATION_URL = "appGetConfig";
    public static final String URL_GET_CONFIG = CONFIGURATION_URL;
    /**
     * SplashScreenActivity calls it twice, with get_lang_timestamp_record for per-language
     * timestamps and then all_app_texts for the texts.
     */
    public static final String LANGUAGE_URL = "appGetTranslations";
    public static final String URL_GET_LANGUAGES = LANGUAGE_URL;
    public static final String URL_FCM_REGISTER = "appRegisterFcm";
    public static final String LAYOUT_DATA_URL = "appGetLayout";
    public static final String URL_CATEGORY_PRODUCTS = "appGetCategoryDetails";
    /**
     * URL_GET_CATEGORY is the same controller as URL_CATEGORY_PRODUCTS.
     */
    public static final String URL_GET_CATEGORY = URL_CATEGORY_PRODUCTS;
    public static final String filterUrl = "appGetFilters";
    public static final String URL_SEARCH = "appSearch";
    public static final String URL_PRODUCT_DETAILS = "appGetProductDetails";
    /**
     * URL_GET_PRODUCT and URL_PRODUCT_DETAILS both reach the product details controller.
     */
    public static final String URL_GET_PRODUCT = URL_PRODUCT_DETAILS;
    public static final String URL_PRODUCT_REVIEWS = "appGetProductReviews";
    public static final String URL_ADD_PRODUCT_REVIEW = "appSaveProductReview";
    public static final String URL_ADD_TO_CART = "appAddToCart";
    /**
     * Bookings use their own add-to-cart controller, separate from URL_ADD_TO_CART.
     */
    public static final String URL_ADD_BOOKING_TO_CART = "appAddBookingToCart";
    /**
     * URL_UPDATE_CART is aliased three times below; all four names reach the same controller.
     */
    public static final String URL_UPDATE_CART = "appUpdateCartQuantity";
    public static final String CART_UPDATE_URL = URL_UPDATE_CART;
    public static final String URL_UPDATE_CART_QUANTITY = URL_UPDATE_CART;
    public static final String UPDATE_PRODUCT_URL = URL_UPDATE_CART;
    // Removes a product, or a voucher with request_type remove_voucher
    public static final String URL_REMOVE_FROM_CART = "appRemoveFromCart";
    public static final String CART_REMOVE_URL = URL_REMOVE_FROM_CART;
    public static final String REMOVE_PRODUCT_URL = URL_REMOVE_FROM_CART;
    /**
     * CART_URL equals URL_REMOVE_FROM_CART, not URL_CART_DETAILS.
     */
    public static final String CART_URL = URL_REMOVE_FROM_CART;
    public static final String URL_ADD_TO_WISHLIST = "appAddToWishlist";
    public static final String URL_REMOVE_FROM_WISHLIST = "appRemoveFromWishlist";
    public static final String WISHLIST_DETAILS_URL = "appGetWishlist";
    public static final String URL_CART_DETAILS = "appGetCartDetails";
    public static final String URL_GET_CART = URL_CART_DETAILS;
    public static final String URL_REORDER = "appReorder";
    public static final String URL_APPLY_DISCOUNT = "appApplyVoucher";
    public static final String URL_REMOVE_COUPON = "appRemoveVoucher";
    public static final String URL_ADD_GIFT_WRAP = "appAddGiftWrap";
    public static final String URL_REMOVE_GIFT_WRAP = "appRemoveGiftWrap";
    public static final String URL_GIFT_WRAP_MESSAGE = "appGiftWrapMessage";
    public static final String URL_ADD_DELAY_SHIPPING = "appAddDelayShipping";
    public static final String URL_REMOVE_DELAY_SHIPPING = "appRemoveDelayShipping";
    public static final String API_LOGIN = "appLogin";
    public static final String URL_LOGIN = API_LOGIN;
    public static final String API_FORGOT_PASSWORD = "appForgotPassword";
    public static final String URL_FORGOT_PASSWORD = API_FORGOT_PASSWORD;
    public static final String API_SOCIAL_LOGIN = "appSocialLogin";
    /**
     * Facebook and other social logins share one controller name; API_FACEBOOK_LOGIN is an alias
     * of API_SOCIAL_LOGIN.
     */
    public static final String API_FACEBOOK_LOGIN = API_SOCIAL_LOGIN;
    public static final String URL_SOCIAL_LOGIN = API_SOCIAL_LOGIN;
    /**
     * Phone-number sign-in has its own check and login controllers, apart from API_LOGIN.
     */
    public static final String API_CHECK_PHONE_NUMBER = "appCheckPhoneNumber";
    public static final String API_PHONE_NUMBER_LOGIN = "appPhoneNumberLogin";
    public static final String API_FINGERPRINT_LOGIN = "appFingerprintLogin";
    public static final String SIGN_UP_DETAILS_URL = "appGetRegistrationForm";
    public static final String SIGN_UP_URL = "appRegisterUser";
    /**
     * URL_SIGN_UP aliases SIGN_UP_URL, which differs from SIGN_UP_DETAILS_URL.
     */
    public static final String URL_SIGN_UP = SIGN_UP_URL;
    public static final String MAP_EMAIL_WITH_DEVICE_URL = "appMapEmailWithDevice";
    public static final String MAP_EMAIL_WITH_DEVICE_ID_URL = MAP_EMAIL_WITH_DEVICE_URL;
    public static final String URL_REGISTER_GUEST = "appGuestRegistration";
    public static final String URL_SHIPPING_ADDRESSES = "appGetAddresses";
    public static final String SHIPPING_ADDRESSES_URL = URL_SHIPPING_ADDRESSES;
    /**
     * Three names for the address list controller.
     */
    public static final String GET_SHIPPING_ADDRESSES_URL = URL_SHIPPING_ADDRESSES;
    public static final String FIELD_DETAILS_URL = "appGetAddressForm";
    public static final String STATES_URL = "appGetStates";
    public static final String ADD_SHIPPING_ADDRESS_URL = "appAddAddress";
    /**
     * Adding and updating an address are separate controllers; only adding has an alias.
     */
    public static final String URL_ADD_SHIPPING_ADDRESS = ADD_SHIPPING_ADDRESS_URL;
    public static final String UPDATE_SHIPPING_ADDRESS_URL = "appUpdateAddress";
    public static final String URL_REVIEW_CHECKOUT = "appCheckout";
    /**
     * URL_CHECKOUT and URL_REVIEW_CHECKOUT are one controller.
     */
    public static final String URL_CHECKOUT = URL_REVIEW_CHECKOUT;
    public static final String URL_CHECKOUT_TOTAL = "appGetCheckoutTotal";
    public static final String URL_PAYMENT_METHODS = "appGetPaymentMethods";
    public static final String URL_PAYMENT_CONFIRMATION = "appConfirmPayment";
    public static final String PAYMENT_CONFIRMATION_URL = URL_PAYMENT_CONFIRMATION;
    public static final String URL_CHECK_ORDER_PLACED = "appCheckOrderPlaced";
    // Loaded in a WebView from the store URL, so it carries API_PATH itself
    public static final String URL_MAKE_PAYMENT = API_PATH + "appMakePayment";
    public static final String ORDER_HISTORY_URL = "appGetOrders";
    public static final String ORDER_DETAILS_URL = "appGetOrderDetails";
    public static final String UPDATE_PERSONAL_INFO_URL = "appUpdateProfile";
    public static final String GET_GDPR_DATA_URL = "appGetGdprData";
    public static final String DELETE_GDPR_DATA_URL = "appDeleteGdprData";
    public static final String URL_CMS_PAGE = "appGetCmsPage";
    public static final String URL_CONTACT_US = "appContactUs";
    public static final String SELLERS_URL = "appGetSellers";
    public static final String URL_SELLER_DETAILS = "appGetSellerDetails";
    public static final String URL_SELLER_COMMENTS = "appGetSellerReviews";
    public static final String URL_SAVE_SELLER_REVIEW = "appSaveSellerReview";
    public static final String URL_SAVE_SELLER_COMMENT = URL_SAVE_SELLER_REVIEW;
    public static final String URL_VALIDATE_BOOKING = "appValidateBooking";
    public static final String URL_ROOM_DETAILS = "appGetRoomDetails";
    public static final String MOBILE_PLATFORM = "android";
    public static final String LATEST_PARAMS_API_NAME = "latest_params";

    /**** Google web services (complete URLs: AppPreferences.getGoogleApiUrl, by default GOOGLE_API_URL, + these) **/
    public static final String GOOGLE_API_URL = "https://maps.googleapis.com/";
    /**
     * Each of these ends with an open query parameter, so the value is appended straight after it,
     * e.g. REVERSE_GEOCODE_URL followed by "12.3,45.6" ends in latlng=12.3,45.6.
     */
    public static final String REVERSE_GEOCODE_URL = "maps/api/geocode/json?latlng=";
    public static final String PLACES_AUTOCOMPLETE_URL = "maps/api/place/autocomplete/json?input=";
    public static final String PLACE_DETAILS_URL = "maps/api/place/details/json?placeid=";
    /**
     * FIND_PLACE_URL already fixes fields=geometry, so only the input text follows.
     */
    public static final String FIND_PLACE_URL = "maps/api/place/findplacefromtext/json?fields=geometry&input=";

    /**** Intent extra and argument keys: the names in one line carry the same value **/
    public static final String PACKAGE_NAME = "com.jaldeza.prestashopgenericapp";
    /**
     * Both aliases hold the package name string itself.
     */
    public static final String PACKAGE_PREFIX = PACKAGE_NAME, ACTIVITY_PACKAGE = PACKAGE_NAME;
    public static final String KEY_PRODUCT_ID = "product_id";
    /**
     * Four names, one key: a product id put under PRODUCT_ID is read under ADD_TO_WISHLIST_KEY
     * too.
     */
    public static final String PRODUCT_ID = KEY_PRODUCT_ID, PRODUCT_ID_KEY = KEY_PRODUCT_ID, ADD_TO_WISHLIST_KEY = KEY_PRODUCT_ID;
    public static final String ACTIVITY_NAME_KEY = "activity_name";
    /**
     * Five names share one key, so an intent can carry only one of source, success, next or
     * redirect activity; putting a second overwrites the first.
     */
    public static final String KEY_SOURCE_ACTIVITY = ACTIVITY_NAME_KEY, SOURCE_ACTIVITY_KEY = ACTIVITY_NAME_KEY, SUCCESS_ACTIVITY = ACTIVITY_NAME_KEY,
            NEXT_ACTIVITY = ACTIVITY_NAME_KEY, REDIRECT_ACTIVITY = ACTIVITY_NAME_KEY;
    /**
     * KEY_SOURCE_TAG and PRODUCT_ATTRIBUTE_ID_KEY are the same key.
     */
    public static final String KEY_SOURCE_TAG = "id_product_attribute", PRODUCT_ATTRIBUTE_ID_KEY = KEY_SOURCE_TAG;
    public static final String EXTRA_CATEGORY_ID = "category_id";
    /**
     * Five spellings of the category id key, categoryExtraKey included.
     */
    public static final String CATEGORY_ID = EXTRA_CATEGORY_ID, CATEGORY_ID_KEY = EXTRA_CATEGORY_ID, KEY_CATEGORY_ID = EXTRA_CATEGORY_ID, categoryExtraKey = EXTRA_CATEGORY_ID;
    /**
     * EXTRA_TITLE is "category_name", not "title": a value put under TITLE is not found under
     * EXTRA_TITLE.
     */
    public static final String EXTRA_TITLE = "category_name";
    public static final String CATEGORY_NAME = EXTRA_TITLE, CATEGORY_NAME_KEY = EXTRA_TITLE, KEY_CATEGORY_NAME = EXTRA_TITLE;
    /**
     * SearchActivity puts the term under EXTRA_SEARCH_TERM; reading it with searchExtraKey gets
     * the same value.
     */
    public static final String EXTRA_SEARCH_TERM = "search_term", searchExtraKey = EXTRA_SEARCH_TERM;
    // The preloaded list is recognised by its value being the key itself
    public static final String EXTRA_PRELOADED_PRODUCTS = "visual_search", KEY_VISUAL_SEARCH = EXTRA_PRELOADED_PRODUCTS;
    /**
     * Two names for the key of a preloaded JSON result.
     */
    public static final String EXTRA_PRELOADED_JSON = "search_result", KEY_SEARCH_RESULT = EXTRA_PRELOADED_JSON;
    /**
     * KEY_OPENED_FROM and EXTRA_SOURCE differ from ACTIVITY_NAME_KEY, so both can travel in one
     * intent.
     */
    public static final String KEY_OPENED_FROM = "opened_from", EXTRA_SOURCE = KEY_OPENED_FROM;
    public static final String TITLE = "title", KEY_PAGE_TITLE = TITLE, CMS_PAGE_TITLE = TITLE;
    /**
     * SellerAdminActivity puts its dashboard address under URL; CMS_PAGE_ID is that same "url"
     * key, so a page id and a page URL cannot travel together.
     */
    public static final String URL = "url", KEY_PAGE_URL = URL, CMS_PAGE_ID = URL;
    /**
     * Three names for the image list key.
     */
    public static final String PRODUCT_IMAGES = "product_images", KEY_IMAGE_URLS = PRODUCT_IMAGES, KEY_IMAGE_LIST = PRODUCT_IMAGES;
    public static final String KEY_SELLER_ID = "seller_id", SELLER_ID = KEY_SELLER_ID;
    public static final String ORDER_ID = "order_id", EXTRA_ORDER_ID = ORDER_ID, KEY_ORDER_ID = ORDER_ID;
    /**
     * EXTRA_CART_ID is an extra key; MODE_CART below has the same literal but is a switch value.
     */
    public static final String EXTRA_CART_ID = "cart_id", KEY_CART_ID = EXTRA_CART_ID;
    public static final String EXTRA_OUT_OF_STOCK = "out_of_stock";
    public static final String EXTRA_SHIPPING_ADDRESS_ID = "shipping_address_id";
    /**
     * EDIT_SHIPPING_ADDRESS is the same key as the shipping address id, not a separate flag.
     */
    public static final String shipping_address_id = EXTRA_SHIPPING_ADDRESS_ID, KEY_SHIPPING_ADDRESS_ID = EXTRA_SHIPPING_ADDRESS_ID, EDIT_SHIPPING_ADDRESS = EXTRA_SHIPPING_ADDRESS_ID;
    public static final String EXTRA_BILLING_ADDRESS_ID = "billing_address_id";
    /**
     * Likewise EDIT_BILLING_ADDRESS is the billing address id key.
     */
    public static final String billing_address_id = EXTRA_BILLING_ADDRESS_ID, EDIT_BILLING_ADDRESS = EXTRA_BILLING_ADDRESS_ID;
    // Address type: only the presence of the key is tested
    public static final String SHIPPING_TYPE_KEY = "shipping";
    /**
     * Four names for the shipping type key.
     */
    public static final String Shipping = SHIPPING_TYPE_KEY, SHIPPING_ARG_KEY = SHIPPING_TYPE_KEY, ADD_SHIPPING_ADDRESS = SHIPPING_TYPE_KEY;
    public static final String BILLING_TYPE_KEY = "billing";
    /**
     * EXTRA_ADDRESS_TYPE is the billing key, so putting anything under it is the same as putting
     * BILLING_TYPE_KEY.
     */
    public static final String Billing = BILLING_TYPE_KEY, BILLING_ARG_KEY = BILLING_TYPE_KEY, ADD_BILLING_ADDRESS = BILLING_TYPE_KEY, EXTRA_ADDRESS_TYPE = BILLING_TYPE_KEY;
    /**
     * ADDRESS_DETAILS is the address id key, not a separate details extra.
     */
    public static final String ADDRESS_ID_ARG_KEY = "address_id", ADDRESS_DETAILS = ADDRESS_ID_ARG_KEY;
    /**
     * Three names for the total amount key.
     */
    public static final String KEY_TOTAL_AMOUNT = "total_amount", AMOUNT = KEY_TOTAL_AMOUNT, EXTRA_TOTAL_COST = KEY_TOTAL_AMOUNT;
    public static final String KEY_CURRENCY_SYMBOL = "currency_symbol", EXTRA_CURRENCY_SYMBOL = KEY_CURRENCY_SYMBOL;
    public static final String EXTRA_CURRENCY_CODE = "currency_code", CURRENCY_CODE = EXTRA_CURRENCY_CODE;
    public static final String KEY_CLIENT_ID = "client_id", PAYPAL_CLIENT_ID = KEY_CLIENT_ID;
    /**
     * PAYPAL_ENVIRONMENT is the payment_mode key, not an environment value itself.
     */
    public static final String KEY_PAYMENT_MODE = "payment_mode", PAYPAL_ENVIRONMENT = KEY_PAYMENT_MODE;
    /**
     * Two names for the per-product shipping key.
     */
    public static final String EXTRA_PP_SHIPPINGS = "pp_shippings", KEY_PRODUCT_SHIPPING = EXTRA_PP_SHIPPINGS;
    /**
     * A message and a comment are the same extra, so only one can be sent.
     */
    public static final String EXTRA_ORDER_MESSAGE = "order_message", EXTRA_ORDER_COMMENT = EXTRA_ORDER_MESSAGE;
    public static final String KEY_ORDER_DATA = "order_data";
    public static final String KEY_PAYMENT_INFO = "payment_info";

    /**** Cart lines are sent with product_id; every screen's switch points the same way **/
    public static final String MODE_PRODUCT = "product_id", MODE_CART = "cart_id";
    public static final String PLATFORM_MODE = MODE_PRODUCT;
    /**
     * CART_MODE_KEY, despite its name, is a mode value, MODE_PRODUCT, not a key.
     */
    public static final String CART_MODE_KEY = MODE_PRODUCT, PRODUCT_MODE = MODE_PRODUCT, CART_MODE = MODE_CART;
    /**
     * Every switch with no suffix equals MODE_PRODUCT, so a test such as
     * CART_TYPE.equals(CART_TYPE_CART_ID) compares "product_id" with "cart_id" and is always
     * false.
     */
    public static final String CART_TYPE = MODE_PRODUCT, CART_TYPE_PRODUCT_ID = MODE_PRODUCT, CART_TYPE_CART_ID = MODE_CART;
    public static final String CART_KEY_TYPE = MODE_PRODUCT, CART_KEY_PRODUCT = MODE_PRODUCT, CART_KEY_CART = MODE_CART;
    public static final String CART_UPDATE_MODE = MODE_PRODUCT, CART_UPDATE_BY_PRODUCT = MODE_PRODUCT, CART_UPDATE_BY_CART = MODE_CART;
    public static final String CART_ID_TYPE = MODE_PRODUCT, CART_ID_TYPE_PRODUCT = MODE_PRODUCT, CART_ID_TYPE_CART = MODE_CART;
    /**
     * ID_MODE_ITEM is a third value, "item_id", which no default switch here selects.
     */
    public static final String ID_MODE = MODE_PRODUCT, ID_MODE_PRODUCT = MODE_PRODUCT, ID_MODE_ITEM = "item_id";
    /**
     * userType defaults to the customer value; guest is the other value.
     */
    public static final String typeCustomer = "customer", typeGuest = "guest", userType = typeCustomer;

    /**** Themes **/
    public static final String THEME_ORANGE = "orange", THEME_DARK_ORANGE = "dark_orange", THEME_GREEN = "green",
            THEME_BLACK = "black", THEME_CUSTOM = "custom";
    // Read as a hex colour without '#' by the screens that parse it (Color.parseColor("#" + ...))
    public static final String DEFAULT_THEME_COLOR = "3F51B5";

    /**** Reserved page names **/
    public static final String PAGE_HOME = "home", PAGE_MY_ACCOUNT = "my_account", PAGE_CATEGORY = "category",
            PAGE_PRODUCT = "product", PAGE_CART = "cart", PAGE_CHECKOUT = "checkout", PAGE_WISHLIST = "wishlist",
            PAGE_SEARCH = "search", PAGE_LOGIN = "login", PAGE_ORDER_HISTORY = "order_history";

    /**** Address form field types and names **/
    public static final String TEXT_TYPE = "text", TEXTAREA_TYPE = "textarea", DATE_TYPE = "date",
            SELECT_TYPE = "select", RADIO_TYPE = "radio";
    public static final String PHONE_FIELD_NAME = "phone", MOBILE_FIELD_NAME = "phone_mobile";

    /**** Timings (ms) and tutorial ids **/
    public static final int ANIMATION_DURATION = 300;
    /**
     * Separate from ANIMATION_DURATION though equal, so each can change alone.
     */
    public static final int POPUP_ANIMATION_DURATION = 300;
    /**
     * Milliseconds, held as a long unlike the int durations.
     */
    public static final long TUTORIAL_DELAY = 500;
    public static final String TUTORIAL_SEQUENCE_ID = "login_tutorial";
    public static final String TUTORIAL_ID_SHOPPING_BAG = "shopping_bag_tutorial";

    /**
     * Lower-case language codes; both "he" and "iw" are listed, since Java's Locale has reported
     * Hebrew as "iw".
     */
    public static final String[] RTL_LANGUAGE_CODES = {"ar", "fa", "he", "iw", "ur"};
    /**
     * Upper-case three-letter ISO 4217 codes in alphabetical order; a lower-case code would not
     * match.
     */
    public static final String[] PAYPAL_SUPPORTED_CURRENCIES = {"AUD", "BRL", "CAD", "CHF", "CZK", "DKK", "EUR", "GBP",
            "HKD", "HUF", "ILS", "JPY", "MXN", "MYR", "NOK", "NZD", "PHP", "PLN", "RUB", "SEK", "SGD", "THB", "TWD", "USD"};

    /** Pages where the GDPR check-box can be shown */
    public enum PageIds {
        /**
         * Ordinals follow declaration order, so reordering changes any stored or compared
         * ordinal().
         */
        LOGIN_PAGE, PERSONAL_DETAILS_PAGE, SIGN_UP_PAGE, ADDRESS_PAGE, GUEST_LOGIN_PAGE, PAYMENT_PAGE, CHECKOUT_PAGE
    }
}
