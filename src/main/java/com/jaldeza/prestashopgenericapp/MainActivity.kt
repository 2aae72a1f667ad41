/*
 * Drives the store's home screen. On creation it sends the home request with the session data.
 * processHomeResponse stores cart state and passes the JSON to applyHomeResponse, which applies
 * colours, font, bottom bar and drawer, then lets parseHomeElements place one fragment per element
 * into numbered containers. Each resume re-reads the configuration (chat, WhatsApp, GDPR,
 * hyperlocal, logging and registration flags), refreshes menu badges and recent-products sections,
 * and may ask for a location. Cart quantity callbacks from the fragments become update or remove
 * requests, and their replies refresh the stored cart count and toolbar badges. Language data
 * flows from a timestamp check to a text download, then a background store rewrite, then an
 * activity restart.
 */
package com.jaldeza.prestashopgenericapp

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.telephony.PhoneNumberUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.jaldeza.prestashopgenericapp.classes.ActionCallback
import com.jaldeza.prestashopgenericapp.classes.AppConstants
import com.jaldeza.prestashopgenericapp.classes.AppPreferences
import com.jaldeza.prestashopgenericapp.classes.CommonMethods
import com.jaldeza.prestashopgenericapp.classes.EventCallback
import com.jaldeza.prestashopgenericapp.classes.GlobalClass
import com.jaldeza.prestashopgenericapp.classes.ProfileHeader
import com.jaldeza.prestashopgenericapp.fragments.CountdownBannerFragment
import com.jaldeza.prestashopgenericapp.fragments.CustomBannerFragment
import com.jaldeza.prestashopgenericapp.fragments.DrawerFragment
import com.jaldeza.prestashopgenericapp.fragments.ExpandableGridFragment
import com.jaldeza.prestashopgenericapp.fragments.GridBannerFragment
import com.jaldeza.prestashopgenericapp.fragments.HorizontalScrollProductsFragment
import com.jaldeza.prestashopgenericapp.fragments.HorizontalSlidingBannerFragment
import com.jaldeza.prestashopgenericapp.fragments.SquareBannerFragment
import com.jaldeza.prestashopgenericapp.fragments.TopCategoryFragment
import com.jaldeza.prestashopgenericapp.callbacks.CartActionListener
import com.jaldeza.prestashopgenericapp.callbacks.QuantityChangeListener
import com.jaldeza.prestashopgenericapp.models.NetworkModel
import com.jaldeza.prestashopgenericapp.models.gdpr.GdprConfig
import com.jaldeza.prestashopgenericapp.models.home.CountdownBanner
import com.jaldeza.prestashopgenericapp.models.home.CustomBanner
import com.jaldeza.prestashopgenericapp.models.home.GridBanner
import com.jaldeza.prestashopgenericapp.models.home.Home
import com.jaldeza.prestashopgenericapp.models.home.HorizontalSlidingBanner
import com.jaldeza.prestashopgenericapp.models.home.Products
import com.jaldeza.prestashopgenericapp.models.home.SpinWinResponse
import com.jaldeza.prestashopgenericapp.models.home.SquareBanner
import com.jaldeza.prestashopgenericapp.models.home.TopCategory
import com.jaldeza.prestashopgenericapp.models.language.Languages_Record
import com.jaldeza.prestashopgenericapp.models.language.Main_Language
import com.jaldeza.prestashopgenericapp.models.language.Translated_texts
import com.jaldeza.prestashopgenericapp.network.VolleyHelper
import com.jaldeza.prestashopgenericapp.storage.LanguageStore
import com.zopim.android.sdk.api.ZopimChat
import com.zopim.android.sdk.prechat.ZopimChatActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * Besides being the screen, the activity is the listener that home fragments and helpers call back
 * into. EventCallback hides a section, and QuantityChangeListener and CartActionListener turn cart
 * actions into network requests. The slider-click and connection-failure callbacks have empty
 * bodies.
 */
class MainActivity : AppCompatActivity(), com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener, GoogleApiClient.OnConnectionFailedListener, EventCallback,
    QuantityChangeListener, CartActionListener {
    /**
     * Endpoint for the home request, sent once from onCreate.
     */
    private val homeURL = AppConstants.HOME_URL
    /**
     * Set in onCreateOptionsMenu. The cart response handlers and addToCart pass it straight to
     * CommonMethods for badge updates, so they rely on the menu having been created; onResume
     * checks isInitialized before using it.
     */
    lateinit var objectMenu: Menu
    /**
     * The application object, cast in onCreate. It holds session, cart, login, location and
     * configuration state that the request builders and handlers read and write.
     */
    private var globalClass: GlobalClass? = null
    private var scrollView: NestedScrollView? = null
    /**
     * Set on the first back press in the double-press branch of onBackPressed and reset by a
     * delayed handler 3000 ms later.
     */
    private var backPressedOnce: Boolean = false
    /**
     * Exposed as a plain Java field. It is taken from the layout in onCreate and receives the
     * parsed home data in applyHomeResponse.
     */
    @JvmField
    var drawerFragment: DrawerFragment? = null
    /**
     * Visible while the home request is pending; hidden when the home reply is applied, fails to
     * apply or the request errors.
     */
    var progressBar: ProgressBar? = null
        private set
    private var profileImageView: ImageView? = null
    private var locationLayout: LinearLayout? = null
    private var locationView: TextView? = null
    /**
     * Gates the toolbar search, wishlist and cart actions. It becomes true only after a home reply
     * with a blank install_module and false again when the home request errors.
     */
    private var menuEnabled: Boolean = false
    private var whatsappEnabled = false
    /**
     * May start with a plus sign, which openWhatsappChat removes before building the conversation
     * id.
     */
    private var whatsappNumber: String? = null
    private lateinit var toolbarLogoView: ImageView
    private var homeTitleView: TextView? = null
    /**
     * Copied from the launching intent's orderPlaced extra. A value of success makes
     * processHomeResponse show the congratulation dialog, after which it is cleared so the dialog
     * appears once.
     */
    private var orderPlacedStatus: String? = ""
    private var userNameView: TextView? = null
    /**
     * Reassigned both when the feedback dialog is built and on every validation, and read by
     * sendFeedbackEmail. The email therefore uses the fields of the dialog validated last.
     */
    private lateinit var titleEditText: EditText
    private lateinit var messageEditText: EditText
    /**
     * Found by the toolbar layout listener; stays null until the toolbar has laid out its menu
     * item views.
     */
    var mSearch: View? = null
    private lateinit var chatFab: FloatingActionButton
    private lateinit var feedbackFab: FloatingActionButton
    lateinit var context: Context
    /**
     * Screen width in pixels, measured in onCreate before the home request is sent. It is passed
     * to every home fragment as the deviceWidth argument and stored in GlobalClass.
     */
    private var deviceWidth: Int = 0
    var mHome: View? = null
    var mCart: View? = null
    /**
     * Counts every element of the home response, including types that produce no fragment. A value
     * of zero after parsing switches the screen to the empty-home layout.
     */
    private var layoutCounter = 0
    private lateinit var contactAdminView: TextView
    private lateinit var emptyHomeLayout: LinearLayout
    private lateinit var noDataView: TextView
    /**
     * Only one loading dialog is referenced at a time; showLoadingDialog closes the previous one
     * before building a replacement.
     */
    private var loadingDialog: com.afollestad.materialdialogs.MaterialDialog? = null
    private var sliderManager: GoogleApiClient? = null
    /**
     * Element indices of products_recent sections. onResume uses them to redraw those sections
     * with the latest recently viewed products.
     */
    private val recentProductsPositions: ArrayList<Int> = ArrayList()
    /**
     * Heading of the last products_recent element parsed. onResume uses this single heading for
     * every recorded position.
     */
    private var recentProductsHeading: String = ""
    /**
     * True while configuration shows the chat button. Only then does the scroll listener hide and
     * re-show it, so a button hidden by configuration is never brought back by scrolling.
     */
    private var fabScrollEnabled = false
    /**
     * Vertical scroll offset seen by the previous scroll event; the difference to the current
     * offset gives the direction and size of each change.
     */
    private var scrollPosition = 0

    /**
     * Method that will be used to show a
     * Dialog Box on Order Placed
     */
    private fun showOrderPlacedDialog() {
        val builder = com.afollestad.materialdialogs.MaterialDialog.Builder(this)
        // The stored font path has its fonts/ prefix removed, and the same value is used for both
        // typefaces the builder takes.
        builder.typeface(AppPreferences.getFontType(context).replace("fonts/", ""), AppPreferences.getFontType(context).replace("fonts/", ""))
        builder.title(CommonMethods.getLocalizedString(context, R.string.app_text_congratulations))
        builder.titleColorRes(R.color.intro_social_color)
        builder.content(CommonMethods.getLocalizedString(context, R.string.app_text_msg_order_placed_email))
        builder.contentColorRes(R.color.dark_black)
        builder.positiveText(CommonMethods.getLocalizedString(context, R.string.app_text_text_okay))
        builder.show()
    }

   /**
     * Methods that will be used to show a
     * spin & win popup when the app opens
     */
    private fun showSpinWinPopup() {

        // Any open loading dialog is closed first so it does not remain above the popup.
        dismissLoadingDialog()
        // inflate the spin & win popup layout
        val spinWinPopup = LayoutInflater.from(context).inflate(R.layout.spin_win_webview_popup, null)

        val dialog = Dialog(this)
        dialog.setContentView(spinWinPopup)
        // Back presses and outside taps do not close the popup; only its close button does.
        dialog.setCancelable(false)
        dialog.show()

        val spinWinWebView = spinWinPopup.findViewById<WebView>(R.id.spin_win_webview)
        spinWinWebView.settings.loadsImagesAutomatically = true
        // The wheel page needs JavaScript and DOM storage in the WebView. Pinch zoom is allowed,
        // while the on-screen zoom controls stay hidden.
        spinWinWebView.settings.javaScriptEnabled = true
        spinWinWebView.requestFocusFromTouch()

        spinWinWebView.settings.domStorageEnabled = true
        spinWinWebView.settings.loadWithOverviewMode = true
        spinWinWebView.settings.useWideViewPort = true
        spinWinWebView.settings.builtInZoomControls = true
        spinWinWebView.settings.displayZoomControls = false
        spinWinWebView.settings.setSupportZoom(true)
        spinWinWebView.settings.defaultTextEncodingName = "utf-8"

        spinWinWebView.webChromeClient = WebChromeClient()
        // The spin-and-win controller of the store module is loaded from the stored store URL,
        // with content_only=1 so only the page content is requested.
        spinWinWebView.loadUrl(AppPreferences.getViewStoreUrl(context) + "/index.php?fc=module&module=kbmobileapp&controller=AppSpinWin&version="+"1.3"+"&content_only=1")
        spinWinWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            // Returning true for every URL means the WebView never follows a link by itself.
            // Ordinary URLs are loaded into this same WebView. A URL carrying is_wheel_used=1 is
            // not loaded; instead the current time in milliseconds is stored as the wheel's used
            // time, which isSpinWinDue reads on later launches.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.contains("is_wheel_used=1")) {
                    view.loadUrl(url)
                } else {
                    val currentTimeStamp = System.currentTimeMillis().toString()
                    AppPreferences.setSpinWinUsedTime(context, currentTimeStamp)
                }
                return true
            }
        }

        val window = dialog.window
        // Non-null assertion on the dialog window. The window is stretched to match its parent in
        // both directions so the page fills the screen.
        window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        val spinWinCloseButton = spinWinPopup.findViewById<ImageView>(R.id.spin_win_webview_popup_close_btn)

        // Closing stores the display time in milliseconds. isSpinWinDue measures the display gap
        // from it, and applyHomeResponse treats an empty stored value as never closed and shows
        // the popup.
        spinWinCloseButton.setOnClickListener {
            AppPreferences.setSpinWinDisplayTime(context, System.currentTimeMillis().toString())
            dialog.dismiss()
        }
    }

    /**
     * Methods that will be used to Update
     * Cart Product on Changing Quantity
     */
    private fun updateCartProduct(productIdOrCartId: String, updateQuantity: String) {
        // Closed again by handleCartResponse on success or by onError.
        showLoadingDialog()
        val updateModel = NetworkModel(applicationContext)
        // The id is sent as product_id or cart_id depending on the configured cart mode;
        // buildCartProductsJson returns an empty string if building the JSON fails.
        val CART_PRODUCTS: String = buildCartProductsJson(productIdOrCartId, updateQuantity)
        val REQUEST_TYPE = "update_product"
        val VOUCHER = ""
        val USER_TYPE = ""
        // Fixed values for a quantity change: no voucher, no user type and an empty shipping list.
        val PP_SHIPPINGS = "[]"
        // Non-null assertion: a missing session throws here, before the request is built.
        val SESSION_DATA = globalClass!!.getSessionData()!!
        updateModel.setActivity(this)
            .setURL(AppConstants.CART_UPDATE_URL)
            .setContext(applicationContext)
            .setMessage("ShoppingBagActivity.java - onUpdateQuantity_Click - Update quantity of the product")
            .setHeaderParams(null)
            .setParams(object : HashMap<String?, String?>() {
                init {
                    put("cart_products", CART_PRODUCTS)
                    put("session_data", SESSION_DATA)
                    put("voucher", VOUCHER)
                    put("user_type", USER_TYPE)
                    put("request_type", REQUEST_TYPE)
                    put("pp_shippings", PP_SHIPPINGS)
                }
            }).setVolleyCallback(object : VolleyHelper.ResponseCallback {
                override fun onSuccess(stringResponse: String) {
                    // handleCartResponse closes the loading dialog, stores the new cart count and
                    // redraws the badges.
                    handleCartResponse(stringResponse)
                }

                override fun onError(volleyError: VolleyError?) {
                    dismissLoadingDialog()
                }
            })
        VolleyHelper.getInstance(context).sendRequest(updateModel)
    }

    /**
     * Methods that will be used to Build
     * the Request for Cart APIs
     */
    private fun buildCartProductsJson(productIdOrCartId: String, quantity: String): String {

        // Builds a one-item cart_products array. With product mode, id "12" and quantity "3" the
        // result is
        // {"cart_products":[{"product_id":"12","quantity":"3","id_product_attribute":"0","id_customization_field":""}]}.
        // If the mode key matches neither constant, the item has no id field.
        val CART_PRODUCTS = JSONObject()
        val validation = JSONArray()
        val inputData = JSONObject()
        try {
            if (AppConstants.CART_MODE_KEY.equals(AppConstants.PRODUCT_MODE, ignoreCase = true)) {
                inputData.put("product_id", productIdOrCartId)
            }
            if (AppConstants.CART_MODE_KEY.equals(AppConstants.CART_MODE, ignoreCase = true)) {
                inputData.put("cart_id", productIdOrCartId)
            }
            inputData.put("quantity", quantity)
            inputData.put("id_product_attribute", "0")
            inputData.put("id_customization_field", "")
            validation.put(inputData)
            CART_PRODUCTS.put("cart_products", validation)
            return CART_PRODUCTS.toString()
        } catch (e: Exception) {
            Toast.makeText(
                context,
                CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.message,
                Toast.LENGTH_LONG
            ).show()
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Methods to check whether an app
     * is already installed or not
     */
    private fun isPackageInstalled(packagename: String): Boolean {
        // getPackageInfo throws NameNotFoundException for an absent package. That is the only case
        // mapped to false; otherwise found stays true.
        val pm = packageManager
        var found = true
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            found = false
        }

        return found
    }

    /**
     * Each add*Fragment method builds an argument bundle, then replaces whatever fragment sits in
     * the container for that element index, tagged with a type name plus the index. Because the
     * call is replace rather than add, a redraw such as the recent-products refresh in onResume
     * swaps out the earlier fragment at that position.
     */
    private fun addCountdownBannerFragment(bannerPosition: Int, heading: String, bannersList: ArrayList<CountdownBanner>) {
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        var countdownBannerFragment: Fragment = CountdownBannerFragment()
        val args = Bundle()
        args.putInt("fragmentPosition", bannerPosition)
        args.putString("heading", heading)
        // Lists travel as Serializable bundle values, so each banner or product model in them must
        // be serializable when the bundle is saved.
        args.putSerializable("countdownBannersList", bannersList)
        args.putInt("deviceWidth", deviceWidth)

        countdownBannerFragment.arguments = args
        // Store or pass dynamic layout
        val parent = getLayoutContainer(bannerPosition)
        mFragmentTransaction.replace(parent.id, countdownBannerFragment, "countdown_banner" + bannerPosition)
        mFragmentTransaction.commit()
    }

    /**
     * Custom banners also take an is_sliding flag and a span count; parseHomeElements passes the
     * span count as "0".
     */
    private fun addCustomBannerFragment(bannerPosition: Int,
                                        heading: String,
                                        isSliding: String,
                                        spanCount: String,
                                        dataList: ArrayList<CustomBanner>) {

        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        var squareBannerFragment: Fragment = CustomBannerFragment()
        val args = Bundle()
        args.putString("heading", heading)
        args.putString("isSliding", isSliding)
        args.putString("spanCount", spanCount)
        args.putSerializable("bannersList", dataList)
        args.putInt("deviceWidth", deviceWidth)

        squareBannerFragment.arguments = args
        // Store or pass dynamic layout
        val parent = getLayoutContainer(bannerPosition)
        // Uses the same square_banner tag prefix as addSquareBannerFragment, so tags from the two
        // methods differ only by index.
        mFragmentTransaction.replace(parent.id, squareBannerFragment, "square_banner" + bannerPosition)
        mFragmentTransaction.commit()
    }

    private fun addGridBannerFragment(bannerPosition: Int, heading: String, bannersList: ArrayList<GridBanner>) {
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        var gridBannerFragment: Fragment = GridBannerFragment()
        val args = Bundle()
        args.putString("heading", heading)
        args.putSerializable("gridBannersList", bannersList)
        args.putInt("deviceWidth", deviceWidth)

        gridBannerFragment.arguments = args
        // Store or pass dynamic layout
        val parent = getLayoutContainer(bannerPosition)
        mFragmentTransaction.replace(parent.id, gridBannerFragment, "grid_banner" + bannerPosition)
        mFragmentTransaction.commit()
    }

    /**
     * Shared by products_square, with span 1, and products_grid, with span 2; the value reaches
     * the fragment as spanCount.
     */
    private fun addSquareProductsFragment(productPosition: Int, heading: String, fproductDetails: ArrayList<Products>, noOfView: Int) {
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        var squareProductFragment: Fragment = ExpandableGridFragment()
        val args = Bundle()
        args.putString("headingFragment", heading)
        args.putSerializable("fproductDetails", fproductDetails)
        // Fragments receive the product screen's class name as a string for their click handling.
        args.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ProductActivity")
        args.putInt("spanCount", noOfView)
        args.putInt("deviceWidth", deviceWidth)

        squareProductFragment.arguments = args
        // Store or pass dynamic layout
        val parent = getLayoutContainer(productPosition)
        mFragmentTransaction.replace(parent.id, squareProductFragment, "square_products" + productPosition)
        mFragmentTransaction.commit()
    }

    /**
     * Used for products_horizontal elements and for recent products; the recent-products case is
     * called again from onResume.
     */
    private fun addHorizontalProductsFragment(productPosition: Int, heading: String, sproductDetails: ArrayList<Products>) {
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        var horizontalProductFragment: Fragment = HorizontalScrollProductsFragment()
        val args = Bundle()
        args.putString("headingFragment", heading)
        args.putSerializable("sproductDetails", sproductDetails)
        args.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ProductActivity")
        args.putInt("deviceWidth", deviceWidth)

        horizontalProductFragment.arguments = args
        // Store or pass dynamic layout
        val parent = getLayoutContainer(productPosition)
        mFragmentTransaction.replace(parent.id, horizontalProductFragment, "horizontal_products" + productPosition)
        mFragmentTransaction.commit()
    }

    private fun addHorizontalSlidingBannerFragment(bannerPosition: Int,
                                                   heading: String,
                                                   bannersList: ArrayList<HorizontalSlidingBanner>) {

        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        var horizontalProductFragment: Fragment = HorizontalSlidingBannerFragment()
        val args = Bundle()
        args.putString("heading", heading)
        args.putSerializable("horizontalSlidingBannersList", bannersList)
        args.putInt("deviceWidth", deviceWidth)

        horizontalProductFragment.arguments = args
        // Store or pass dynamic layout
        val parent = getLayoutContainer(bannerPosition)
        mFragmentTransaction.replace(parent.id, horizontalProductFragment, "horizontal_sliding_banner" + bannerPosition)
        mFragmentTransaction.commit()
    }

    private fun addSquareBannerFragment(nextPosition: Int, heading: String, squareBannersList: ArrayList<SquareBanner>) {
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        var squareBannerFragment: Fragment = SquareBannerFragment()
        val args = Bundle()
        args.putString("heading", heading)
        args.putSerializable("squareBannersList", squareBannersList)
        args.putInt("deviceWidth", deviceWidth)

        squareBannerFragment.arguments = args
        // Store or pass dynamic layout
        val parent = getLayoutContainer(nextPosition)
        mFragmentTransaction.replace(parent.id, squareBannerFragment, "square_banner" + nextPosition)
        mFragmentTransaction.commit()
    }

    /**
     * Top categories carry no heading argument, unlike the other sections.
     */
    private fun addTopCategoryFragment(nextPosition: Int, topCategoryList: ArrayList<TopCategory>) {
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        var topCategoryFragment: Fragment = TopCategoryFragment()
        val args = Bundle()
        args.putSerializable("topCategoryList", topCategoryList)
        args.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ProductActivity")
        args.putInt("deviceWidth", deviceWidth)
        topCategoryFragment.arguments = args
        // Store or pass dynamic layout
        val parent = getLayoutContainer(nextPosition)
        mFragmentTransaction.replace(parent.id, topCategoryFragment, "top_category" + nextPosition)
        mFragmentTransaction.commit()
    }

    private fun fetchConfigurations() {
        // The dialog opened here is closed again right after the request is handed to
        // VolleyHelper, and also by onError.
        showLoadingDialog()
        val configurationModel = NetworkModel(applicationContext)
        configurationModel.setActivity(this).setContext(applicationContext)
            .setURL(AppConstants.CONFIGURATION_URL).setMessage("MainActivity.java - getConfigurations")
            .setHeaderParams(null).setVolleyCallback(object : VolleyHelper.ResponseCallback {
                override fun onSuccess(stringResponse: String) {
                    try {
                        val response = JSONObject(stringResponse)
                        // A non-blank install_module is a message to show instead of applying
                        // configuration. Trimming makes whitespace-only text count as empty.
                        val extensionStatus: String = response.getString("install_module").trim({ it <= ' ' })
                        if (extensionStatus.isEmpty()) {

                            // whatsapp_configurations, log_configurations,
                            // zopim_chat_configurations, fingerprint_configurations and
                            // phone_number_registartion_configurations are read with
                            // getJSONObject. If any is missing, a JSONException goes to
                            // handleException and the settings after that point are skipped. The
                            // gdpr and hyperlocal blocks are optional.
                            val whatsapp_configurations = response.getJSONObject("whatsapp_configurations")
                            setWhatsappEnabled(whatsapp_configurations.getBoolean("is_enabled"))
                            setWhatsappNumber(whatsapp_configurations.getString("chat_number"))

                            if (response.has("gdpr_configurations")) {
                                val gson = Gson()
                                val gdprConfigurationsJson: String = response.getJSONObject("gdpr_configurations").toString()
                                // The GDPR block is mapped with Gson into GdprConfig and kept in
                                // GlobalClass for other screens.
                                val gdprConfig = gson.fromJson(gdprConfigurationsJson, GdprConfig::class.java)
                                getGlobalClass()!!.setGdprConfig(gdprConfig)
                            }
                            // Image search is enabled only when the key exists and equals "1"; a
                            // missing key disables it.
                            val isImageSearchEnabled = response.has("enable_image_search")
                                    && response.getString("enable_image_search").equals("1", ignoreCase = true)
                            getGlobalClass()!!.setImageSearchEnabled(isImageSearchEnabled)

                            // Parse Hyperlocal Configurations and Show Location Screen
                            if (response.has("hyperlocal_configurations")) {
                                val hyperlocalConfig = response.getJSONObject("hyperlocal_configurations")
                                if (hyperlocalConfig.has("hyperlocal_api_key")) {
                                    getGlobalClass()!!.setHyperlocalApiKey(hyperlocalConfig.getString("hyperlocal_api_key"))
                                }
                                if (hyperlocalConfig.has("status")) {
                                    getGlobalClass()!!.setHyperlocalStatus(hyperlocalConfig.getString("status"))
                                    if (hyperlocalConfig.getString("status").equals("1", ignoreCase = true)) {
                                        // 0 is View.VISIBLE and 8 is View.GONE. The location bar
                                        // is shown only for hyperlocal status "1".
                                        locationLayout!!.visibility = 0
                                    } else {
                                        locationLayout!!.visibility = 8
                                    }
                                }

                                // Inside the hyperlocal block, so the location dialog is shown
                                // from here only when the response has hyperlocal_configurations
                                // and address data is missing.
                                if (!CommonMethods.hasRequiredAddressData(context)) {
                                    showLocationDialog()
                                }

                            }

                            //Store Logging Status
                            val configurations = response.getJSONObject("log_configurations")
                            val loggingStatus = configurations.getString("status")

                            // Parse Zopim Chat Configurations
                            val ZOPIM_CHAT_CONFIGURATIONS = response.getJSONObject("zopim_chat_configurations")
                            val zopimChatStatus = ZOPIM_CHAT_CONFIGURATIONS.getString("status")
                            val zopimChatAPIKey = ZOPIM_CHAT_CONFIGURATIONS.getString("chat_api_key")

                            // Store Fingerprint Status
                            val fingerprint_configurations = response.getJSONObject("fingerprint_configurations")
                            val isFingerprintEnabled = fingerprint_configurations.getString("is_enabled")

                            // Store Phone Number Registration Status
                            val phone_number_registartion_configurations = response.getJSONObject("phone_number_registartion_configurations")
                            val isPhoneNumberRegistrationEnabled = phone_number_registartion_configurations.getString("is_enabled")
                            val isPhoneNumberMandatory = phone_number_registartion_configurations.getString("is_mandatory")

                            // Each flag is stored as a boolean or as "1"/"0". Any value other than
                            // "1", case ignored, becomes false or "0".
                            AppPreferences.setFingerprintEnabled(context, isFingerprintEnabled.equals("1", ignoreCase = true))
                            AppPreferences.setPhoneNumberMandatory(context, if (isPhoneNumberMandatory.equals("1", ignoreCase = true)) "1" else "0")
                            AppPreferences.setPhoneNumberRegistrationEnabled(context, if (isPhoneNumberRegistrationEnabled.equals("1", ignoreCase = true)) "1" else "0")
                            AppPreferences.setLoggingEnabled(applicationContext, loggingStatus.equals("1", ignoreCase = true))

                            // WhatsApp takes priority. When it is enabled, the chat button shows
                            // regardless of the Zopim settings, and openChatSupport opens
                            // WhatsApp. Otherwise Zopim needs status "1" and a non-empty key, and
                            // ZopimChat is initialised before the button appears. fabScrollEnabled
                            // follows the button's visibility in each branch.
                            if (!isWhatsappEnabled()) {
                                if (zopimChatStatus.equals("1", ignoreCase = true) && zopimChatAPIKey.isNotEmpty()) {
                                    ZopimChat.init(zopimChatAPIKey)
                                    fabScrollEnabled = true
                                    chatFab.show()
                                } else {
                                    fabScrollEnabled = false
                                    chatFab.hide()
                                }
                            } else {
                                fabScrollEnabled = true
                                chatFab.show()
                            }

                        } else {
                            CommonMethods.showWarningDialog(this@MainActivity, extensionStatus)
                        }
                    } catch (e: JSONException) {
                        CommonMethods.handleException(this@MainActivity, e)
                    }

                }

                override fun onError(volleyError: VolleyError?) {
                    dismissLoadingDialog()
                }
            })
        VolleyHelper.getInstance(context).sendRequest(configurationModel)
        dismissLoadingDialog()
    }


    /**
     * Maps a home element index to one of 21 fixed containers in the layout. Indices 0 to 19 each
     * have their own container. Any other index, 20 and above or negative, resolves to the
     * container with suffix 20, so sections placed there replace one another.
     */
    private fun getLayoutContainer(position: Int): LinearLayout {
        return when (position) {
            0 -> findViewById(R.id.design_fragment_linear_layout_0)
            1 -> findViewById(R.id.design_fragment_linear_layout_1)
            2 -> findViewById(R.id.design_fragment_linear_layout_2)
            3 -> findViewById(R.id.design_fragment_linear_layout_3)
            4 -> findViewById(R.id.design_fragment_linear_layout_4)
            5 -> findViewById(R.id.design_fragment_linear_layout_5)
            6 -> findViewById(R.id.design_fragment_linear_layout_6)
            7 -> findViewById(R.id.design_fragment_linear_layout_7)
            8 -> findViewById(R.id.design_fragment_linear_layout_8)
            9 -> findViewById(R.id.design_fragment_linear_layout_9)
            10 -> findViewById(R.id.design_fragment_linear_layout_10)
            11 -> findViewById(R.id.design_fragment_linear_layout_11)
            12 -> findViewById(R.id.design_fragment_linear_layout_12)
            13 -> findViewById(R.id.design_fragment_linear_layout_13)
            14 -> findViewById(R.id.design_fragment_linear_layout_14)
            15 -> findViewById(R.id.design_fragment_linear_layout_15)
            16 -> findViewById(R.id.design_fragment_linear_layout_16)
            17 -> findViewById(R.id.design_fragment_linear_layout_17)
            18 -> findViewById(R.id.design_fragment_linear_layout_18)
            19 -> findViewById(R.id.design_fragment_linear_layout_19)
            else -> findViewById(R.id.design_fragment_linear_layout_20)
        }
    }

    /**
     * Stores the toolbar's home, search and cart views
     * once they have been laid out
     */
    private fun setupToolbarLayoutListener(toolbar: Toolbar) {

        // Runs on every toolbar layout change until the second toolbar child and both menu item
        // views are found, then removes itself. Before the menu is inflated the item lookups
        // return null, so the listener stays attached and tries again on the next layout.
        toolbar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int) {
                mHome = toolbar.getChildAt(1)
                mSearch = view.findViewById(R.id.action_search)
                mCart = view.findViewById(R.id.action_cart)

                if (mSearch != null && mCart != null && mHome != null) {
                    toolbar.removeOnLayoutChangeListener(this)
                }
            }
        })
    }

    /**
     * Opens the login screen on a click on the
     * profile image when the user is not logged in
     */
    private fun setupProfileListener() {
        // A click while logged in does nothing. The handler is attached after each successful home
        // reply.
        profileImageView!!.setOnClickListener(View.OnClickListener {
            if (!globalClass!!.isLoggedIn()) {
                val intent: Intent = Intent(context, LoginSignupActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * Methods to open the login screen
     * on clicking on the Login text
     */
    private fun setupLoginListener() {
        // The user-name text doubles as a login link for guests; a logged-in user's click does
        // nothing.
        userNameView!!.setOnClickListener(View.OnClickListener {
            if (!globalClass!!.isLoggedIn()) {
                val intent: Intent = Intent(context, LoginSignupActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * Methods that will be used to verify and
     * open the required chat support
     */
    private fun openChatSupport(view: View) {
        // WhatsApp is used when configuration enabled it. Otherwise the Zopim pre-chat screen
        // opens, which relies on the ZopimChat.init done in fetchConfigurations.
        if (isWhatsappEnabled()) {
            openWhatsappChat(getWhatsappNumber())
        } else {
            val chatIntent = Intent(this, ZopimChatActivity::class.java)
            startActivity(chatIntent)
        }
    }

    /**
     * Methods that will be used to open
     * the whatsapp application
     */
    private fun openWhatsappChat(whatsappNumber: String?) {
        var whatsappNumber = whatsappNumber
        // Non-null assertion: a null number throws. The leading plus is removed first because the
        // conversation id uses digits only. For example, "+12 345" becomes "12 345" here and
        // "12345" after stripSeparators.
        if (whatsappNumber!!.startsWith("+")) {
            whatsappNumber = whatsappNumber.substring(1)
        }
        // Without the app installed, a market URI opens the app's store details page instead.
        if (isPackageInstalled("com.whatsapp")) {

            val sendIntent = Intent("android.intent.action.MAIN")
            sendIntent.component = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
            // Opens the conversation component directly, with a jid extra made of the stripped
            // number and the messaging suffix.
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(whatsappNumber) + "@s.whatsapp.net")//phone number without "+" prefix

            startActivity(sendIntent)
        } else {
            val uri = Uri.parse("market://details?id=com.whatsapp")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            startActivity(goToMarket)
        }
    }

    /**
     * Methods that will process the Language
     * Response and manipulates according to it
     */
    private fun processLanguageResponse(
        stringResponse: String,
        languageCode: String?
    ) {
        // Two reply shapes arrive here. With translated texts, the reply is a full text download
        // and is stored by LanguageFetchTask. Without them, it is a list of per-language
        // timestamps, compared with the stored timestamp to decide between a restart and a full
        // download.
        try {
            val languageObject = JSONObject(stringResponse)
            val extensionStatus: String = languageObject.getString("install_module").trim({ it <= ' ' })
            if (extensionStatus.isEmpty()) {
                val gson = Gson()
                val LANGUAGES_RECORD = "languages_record"
                val getLanguageDetails = gson.fromJson(stringResponse, Main_Language::class.java)
                if (getLanguageDetails.translated_texts.size > 0) {
                    // The iso code of the first text is used as the language of all texts when the
                    // store is rewritten.
                    val isoCode: String = getLanguageDetails.translated_texts[0].iso_code
                    val translatedTexts: Array<Translated_texts> = getLanguageDetails.translated_texts
                    val task = LanguageFetchTask(isoCode, translatedTexts)
                    task.execute()
                } else {
                    // languages_record is read as a string holding a JSON array and parsed again
                    // here; each entry is mapped with Gson.
                    val timestamps = JSONArray(languageObject.getString(LANGUAGES_RECORD))
                    val languagesRecordList = ArrayList<Languages_Record>()
                    for (applicationPosition in 0 until timestamps.length()) {
                        val timestamp_record: Languages_Record = gson.fromJson(timestamps.getJSONObject(applicationPosition).toString(), Languages_Record::class.java)
                        languagesRecordList.add(timestamp_record)
                    }
                    for (i in languagesRecordList.indices) {
                        val isoCode = languagesRecordList[i].iso_code
                        val timeStamp = languagesRecordList[i].timestamp

                        // Only the record whose iso code matches the requested language, case
                        // ignored, is acted on. A null or empty code matches no record, so nothing
                        // happens.
                        if (languageCode != null && languageCode.isNotEmpty() &&
                            languageCode.equals(isoCode, ignoreCase = true)
                        ) {
                            val oldTimeStamp: String = AppPreferences.getLanguageTimeStamp(applicationContext, isoCode)
                            // With no stored timestamp, the server's timestamp is stored and all
                            // texts are fetched. Otherwise both are compared as integers: stored
                            // 1800 against server 1700 restarts the activity with the current
                            // texts, while stored 1700 against server 1800 stores 1800 and
                            // downloads the texts.
                            if (oldTimeStamp.isEmpty()) {
                                AppPreferences.putPreference(applicationContext, isoCode, timeStamp)
                                fetchLanguages(AppPreferences.getViewStoreUrl(applicationContext), languageCode, false)
                            } else {
                                val latestTimeStamp: String = AppPreferences.getLanguageTimeStamp(applicationContext, isoCode)
                                if (latestTimeStamp.toInt() >= timeStamp.toInt()) {
                                    CommonMethods.restartActivity(this)
                                } else {
                                    AppPreferences.putPreference(applicationContext, isoCode, timeStamp)
                                    fetchLanguages(AppPreferences.getViewStoreUrl(applicationContext), languageCode, false)
                                }
                            }
                        }
                    }
                }
            } else {
                CommonMethods.showWarningDialog(this, extensionStatus)
            }
        } catch (e: Exception) {
            // Any failure, including JSON parsing or a non-numeric timestamp, goes to
            // handleException.
            CommonMethods.handleException(this, e)
        }
    }

    /**
     * Processes the response of a cart product removal
     * and updates the cart count
     */
    private fun handleAddToCartResponse(response: String) {

        val jsonResponse: JSONObject?

        try {
            // The loading dialog is closed before parsing, so it closes even when the reply is
            // malformed.
            dismissLoadingDialog()
            jsonResponse = JSONObject(response)
            val extensionStatus: String = jsonResponse.getString("install_module").trim({ it <= ' ' })
            if (extensionStatus.isEmpty()) {

                val status: String = jsonResponse.getString("status")
                val message: String = jsonResponse.getString("message")

                // Success updates the count, redraws the badges and shows the server message if it
                // is not blank. Failure shows only the message. Any other status shows a localized
                // generic error.
                if (status.equals("success", ignoreCase = true)) {

                    val totalCartItems: Int = jsonResponse.getJSONObject("cart").getInt("total_cart_items")

                    CommonMethods.setCartCount(context.applicationContext, totalCartItems)
                    // Refresh cart count in the toolbar menu
                    CommonMethods.updateMenuBadges(context, objectMenu, this)
                    if (totalCartItems > 0) {
                        if (!message.trim { it <= ' ' }.isEmpty()) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (!message.trim { it <= ' ' }.isEmpty()) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (status.equals("failure", ignoreCase = true)) {
                    if (!message.trim { it <= ' ' }.isEmpty()) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(
                        context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                CommonMethods.showWarningDialog(this, extensionStatus)
            }
        } catch (e: Exception) {
            CommonMethods.handleException(this, e)
        }
    }

    /**
     * Methods that will process the Cart
     * Response to display the cart count
     */
    private fun handleCartResponse(response: String) {

        val jsonResponse: JSONObject?

        try {
            dismissLoadingDialog()
            jsonResponse = JSONObject(response)
            val extensionStatus: String = jsonResponse.getString("install_module").trim({ it <= ' ' })
            if (extensionStatus.isEmpty()) {
                val status: String = jsonResponse.getString("status")
                val message: String = jsonResponse.getString("message")

                if (status.equals("success", ignoreCase = true)) {

                    val totalCartItems: Int = jsonResponse.getJSONObject("cart").getInt("total_cart_items")

                    CommonMethods.setCartCount(context, totalCartItems)
                    // Refresh cart count in the toolbar menu
                    CommonMethods.updateMenuBadges(context, objectMenu, this)
                    if (totalCartItems > 0) {
                        if (!message.trim { it <= ' ' }.isEmpty()) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        CommonMethods.setCartCount(context, 0)
                        if (!message.trim { it <= ' ' }.isEmpty()) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (status.equals("failure", ignoreCase = true)) {

                    if (!message.trim { it <= ' ' }.isEmpty()) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    }
                } else {

                    Toast.makeText(
                        context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT
                    ).show()
                }
            } else {

                CommonMethods.showWarningDialog(this, extensionStatus)
            }
        } catch (e: Exception) {
            CommonMethods.handleException(this, e)
        }
    }

    /**
     * Walks the elements array in order and turns each known element_type into a fragment at the
     * container for its index, so the server's order becomes the screen's order. Every type except
     * categories_top reads a heading. Each data array is mapped item by item with Gson into its
     * model class.
     */
    private fun parseHomeElements(response: String?) {
        try {
            val jsonObject = JSONObject(response)
            val elementArray = jsonObject.getJSONArray("elements")

            for (i in 0 until elementArray.length()) {

                // Get each element from elementArray
                val element = elementArray.getJSONObject(i)
                val elementType = element.getString("element_type")
                // Element types are matched case-insensitively; a type matching no branch adds
                // nothing.
                if (elementType.equals("categories_top", ignoreCase = true)) {

                    val topCategoryList = ArrayList<TopCategory>()
                    val topCategoryArray = element.getJSONArray("data")
                    for (k in 0 until topCategoryArray.length()) {
                        val gson = Gson()
                        val topCategoryDetails: TopCategory =
                            gson.fromJson(topCategoryArray.getJSONObject(k).toString(), TopCategory::class.java)
                        topCategoryList.add(topCategoryDetails)
                    }
                    addTopCategoryFragment(i, topCategoryList)

                } else if (elementType.equals("banners_square", ignoreCase = true)
                ) {

                    val heading = element.getString("heading")
                    val squareBannerList = ArrayList<SquareBanner>()
                    val squareBannerArray = element.getJSONArray("data")
                    for (j in 0 until squareBannerArray.length()) {
                        val gson = Gson()
                        val squareBanners: SquareBanner =
                            gson.fromJson(squareBannerArray.getJSONObject(j).toString(), SquareBanner::class.java)
                        squareBannerList.add(squareBanners)
                    }
                    addSquareBannerFragment(i, heading, squareBannerList)
                } else if (elementType.equals("banners_horizontal_sliding", ignoreCase = true)) {

                    val heading = element.getString("heading")
                    val horizontalSlidingBannersList = ArrayList<HorizontalSlidingBanner>()
                    val horizontalBannerArray = element.getJSONArray("data")
                    for (j in 0 until horizontalBannerArray.length()) {
                        val gson = Gson()
                        val squareBanners: HorizontalSlidingBanner =
                            gson.fromJson(horizontalBannerArray.getJSONObject(j).toString(), HorizontalSlidingBanner::class.java)
                        horizontalSlidingBannersList.add(squareBanners)
                    }
                    addHorizontalSlidingBannerFragment(i, heading, horizontalSlidingBannersList)


                } else if (elementType.equals("banners_grid", ignoreCase = true)) {

                    val heading = element.getString("heading")
                    val gridBannersList = ArrayList<GridBanner>()
                    val gridBannerArray = element.getJSONArray("data")
                    for (j in 0 until gridBannerArray.length()) {
                        val gson = Gson()
                        val gridBanners: GridBanner =
                            gson.fromJson(gridBannerArray.getJSONObject(j).toString(), GridBanner::class.java)
                        gridBannersList.add(gridBanners)
                    }
                    addGridBannerFragment(i, heading, gridBannersList)


                } else if (elementType.equals("banners_countdown", ignoreCase = true)) {

                    val heading = element.getString("heading")
                    val countdownBannersList = ArrayList<CountdownBanner>()
                    val countdownBannerArray = element.getJSONArray("data")
                    for (j in 0 until countdownBannerArray.length()) {
                        val gson = Gson()
                        val countdonwnBanners: CountdownBanner =
                            gson.fromJson(countdownBannerArray.getJSONObject(j).toString(), CountdownBanner::class.java)
                        countdownBannersList.add(countdonwnBanners)
                    }
                    addCountdownBannerFragment(i, heading, countdownBannersList)

                } else if (elementType.equals("products_square", ignoreCase = true)) {

                    val heading = element.getString("heading")
                    val fproductsDetailsList = ArrayList<Products>()
                    val squareProductArray = element.getJSONArray("data")
                    for (j in 0 until squareProductArray.length()) {
                        val gson = Gson()
                        val fproducts: Products =
                            gson.fromJson(squareProductArray.getJSONObject(j).toString(), Products::class.java)
                        fproductsDetailsList.add(fproducts)
                    }
                    // products_square and products_grid share ExpandableGridFragment and differ
                    // only by span count, 1 or 2.
                    addSquareProductsFragment(i, heading, fproductsDetailsList, 1)

                } else if (elementType.equals("products_horizontal", ignoreCase = true)) {

                    val heading = element.getString("heading")
                    val sproductsDetailsList = ArrayList<Products>()
                    val horizontalProductArray = element.getJSONArray("data")
                    for (j in 0 until horizontalProductArray.length()) {
                        val gson = Gson()
                        val sproducts: Products =
                            gson.fromJson(horizontalProductArray.getJSONObject(j).toString(), Products::class.java)
                        sproductsDetailsList.add(sproducts)
                    }
                    addHorizontalProductsFragment(i, heading, sproductsDetailsList)

                } else if (elementType.equals("products_grid", ignoreCase = true)) {

                    val heading = element.getString("heading")
                    val gridProductDetailsList = ArrayList<Products>()
                    val gridProductArray = element.getJSONArray("data")
                    for (j in 0 until gridProductArray.length()) {
                        val gson = Gson()
                        val gridProducts: Products =
                            gson.fromJson(gridProductArray.getJSONObject(j).toString(), Products::class.java)
                        gridProductDetailsList.add(gridProducts)
                    }
                    addSquareProductsFragment(i, heading, gridProductDetailsList, 2)

                } else if (elementType.equals("products_recent", ignoreCase = true)) {

                    val heading = element.getString("heading")
                    // Recent products come from local storage, not from the response. The section
                    // is added only when that list is non-empty, but its position is always
                    // recorded so onResume can fill it later.
                    val recentProductDetailsList = CommonMethods.getRecentProducts(this)
                    if (recentProductDetailsList.size > 0) {
                        addHorizontalProductsFragment(i, heading, recentProductDetailsList)
                    }
                    recentProductsHeading = heading

                    recentProductsPositions.add(i)

                } else if (elementType.equals("banners_custom", ignoreCase = true)) {

                    val heading = element.getString("heading")
                    val isSliding = element.getString("is_sliding")
                    val customBannersList = ArrayList<CustomBanner>()
                    val customBannerArray = element.getJSONArray("data")
                    for (j in 0 until customBannerArray.length()) {
                        val gson = Gson()
                        val customBanners: CustomBanner = gson.fromJson(customBannerArray.getJSONObject(j).toString(), CustomBanner::class.java)
                        customBannersList.add(customBanners)
                    }

                    // The span count for custom banners is fixed at "0".
                    addCustomBannerFragment(i, heading, isSliding, "0", customBannersList)

                }
                // Incremented for every element, whatever its type.
                layoutCounter++
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Applies the home JSON in this order: colours, font, bottom navigation, category tree,
     * drawer, spin-and-win popup, add-to-cart redirect flag, toolbar logo or title, element
     * sections, wishlist flag, then the empty-state switch.
     */
    private fun applyHomeResponse(response: String) {
        try {
            val jresponse = JSONObject(response)
            // The reply is read twice: Gson maps it into Home for typed fields, while the colour
            // keys are read straight from the JSONObject.
            val home: Home = Gson().fromJson(jresponse.toString(), Home::class.java)

            val themeColor = jresponse.getString("app_theme_color")
            val buttonColor = jresponse.getString("app_button_color")
            val backgroundColor = jresponse.getString("app_background_color")

            // The theme colour preference is reset to the default constant on every home reply.
            AppPreferences.setThemeColor(context, AppConstants.DEFAULT_THEME_COLOR)

            // When any of the four stored values differs from the server's (case ignored), all
            // four are rewritten and the top bar, toolbar and floating buttons are repainted;
            // otherwise nothing is repainted. The button text colour is fixed at "ffffff".
            if (!(AppPreferences.getColorPrimary(context).equals(themeColor, true)
                    && AppPreferences.getColorAccent(context).equals(buttonColor, true)
                    && AppPreferences.getBackgroundColor(context).equals(backgroundColor, true)
                    && AppPreferences.getButtonTextColor(context).equals("ffffff", true))
            ) {
                AppPreferences.setColorPrimary(context, themeColor)
                AppPreferences.setColorAccent(context, buttonColor)
                AppPreferences.setBackgroundColor(context, backgroundColor)
                AppPreferences.setButtonTextColor(context, "ffffff")
                applyTopBarBackground()
                setupToolbarStyle()
                applyFabColors()
            }

            // The font changes only when the stored path differs from fonts/ plus the server's
            // font name.
            if (!AppPreferences.getFontType(context).equals("fonts/" + home.fontStyle, true)) {
                CommonMethods.changeAppFont(this, home.fontStyle)
            }

            // Set Tab Bar Enabled
            globalClass!!.setTabBarEnabled(home.isTabBarEnabled)

            // Set Tab Bar
            globalClass!!.setTabBar(home.tabBar)

            val viewGroup = findViewById<View>(R.id.bottom_navigation_view_main_activity) as ViewGroup

            // Build Bottom Navigation Bar
            CommonMethods.buildBottomNavigation(this, viewGroup, "Home")

            CommonMethods.applyBottomNavPadding(
                this,
                R.id.bottom_navigation_view_main_activity,
                R.id.linearLayoutAboveBottomNavigationViewContainer,
                R.id.relativeLayoutChatFab,
                R.id.relativeLayoutFeedbackFab
            )

            // Fetch category Tree to show sub categories
            CommonMethods.buildCategoryTree(context, home.menu_Categories)

            // update Header and footer menu
            drawerFragment?.bindHome(home)

            val spinWinResponse: SpinWinResponse? = home.spinWinResponse
            // The popup appears only when spin-and-win is enabled and either no display time is
            // stored or isSpinWinDue reports it due.
            if (spinWinResponse != null && spinWinResponse.isSpinWinEnabled) {
                if (AppPreferences.getSpinWinDisplayTime(context)
                        .equals("", ignoreCase = true) || isSpinWinDue(spinWinResponse)
                    ) {
                    showSpinWinPopup()
                }
            }

            // Set Add To Cart Redirect
            val addToCartRedirect: Boolean = home.addToCartRedirectEnabled != null && home.addToCartRedirectEnabled.equals("1", true)
            globalClass!!.setAddToCartRedirect(addToCartRedirect)

            // Display App Logo on Toolbar
            if (home.displayLogoOnTitleBar != null && home.displayLogoOnTitleBar.equals("1", ignoreCase = true)) {
                val titleBarLogoUrl: String? = home.titleBarLogoUrl
                if (titleBarLogoUrl != null && titleBarLogoUrl.trim { it <= ' ' }.isNotEmpty()) {
                    toolbarLogoView.visibility = View.VISIBLE
                    Picasso.with(context)
                        .load(titleBarLogoUrl.trim { it <= ' ' })
                        .into(toolbarLogoView)
                    toolbarLogoView.setOnClickListener(null)
                } else {
                    homeTitleView!!.visibility = View.VISIBLE
                    homeTitleView!!.text = CommonMethods.getLocalizedString(context, R.string.app_text_home)
                }
            } else {
                homeTitleView!!.visibility = View.VISIBLE
                homeTitleView!!.text = CommonMethods.getLocalizedString(context, R.string.app_text_home)
            }

            // Elements are parsed from the original string.
            parseHomeElements(response)

            // Store Wishlist Active Status
            if (home.wishlist_active != null && home.wishlist_active.equals("1", ignoreCase = true)) {
                AppPreferences.setWishlistActiveStatus(context, home.wishlist_active.trim { it <= ' ' })
            } else {
                AppPreferences.setWishlistActiveStatus(context, "0")
            }

            // layoutCounter is zero only when elements is empty or parsing failed at the first
            // element; that shows the empty layout and hides the sections.
            if (layoutCounter == 0) {
                emptyHomeLayout.visibility = View.VISIBLE
                scrollView!!.visibility = View.GONE
            } else {
                emptyHomeLayout.visibility = View.GONE
                scrollView!!.visibility = View.VISIBLE
            }

            progressBar!!.visibility = View.GONE
        } catch (e: Exception) {
            CommonMethods.handleException(this, e)
            scrollView!!.visibility = View.GONE
            progressBar!!.visibility = View.GONE
        }
    }

    /**
     * Methods that will be used to remove
     * the product from the Cart
     */
    private fun removeProductFromCart(quantity: String, id_product: String, id_attribute: String, cartCustomizationId: String) {

        // Sends one item with the given quantity, attribute id and customization id.
        // onQuantityDecreased calls it with quantity "1" and empty ids when the new quantity
        // reaches zero. The reply goes to handleAddToCartResponse.
        showLoadingDialog()
        val cart_products = JSONObject()
        val products = JSONArray()
        val variant = JSONObject()
        try {   // Creating the JSONObject of the product which is to be removed
            // Here cart mode is tested only when product mode does not match, so at most one id
            // field is written.
            if (AppConstants.CART_MODE_KEY.equals(AppConstants.PRODUCT_MODE, ignoreCase = true)) {
                variant.put("product_id", id_product)
            } else if (AppConstants.CART_MODE_KEY.equals(AppConstants.CART_MODE, ignoreCase = true)) {
                variant.put("cart_id", id_product)
            }
            variant.put("quantity", quantity)
            variant.put("id_product_attribute", id_attribute)
            variant.put("id_customization_field", cartCustomizationId)
            products.put(variant)
            cart_products.put("cart_products", products)
            val CART_PRODUCTS = cart_products.toString()
            val SESSION_DATA: String = globalClass!!.getSessionData()!!
            val VOUCHER = ""
            val REQUEST_TYPE = "remove_product"
            val USER_TYPE = ""
            val removeCartModelObject = NetworkModel(context).setURL(AppConstants.CART_REMOVE_URL)
                .setActivity(this).setHeaderParams(null).setParams(object : HashMap<String?, String?>() {
                    init {
                        put("cart_products", CART_PRODUCTS)
                        put("session_data", SESSION_DATA)
                        put("voucher", VOUCHER)
                        put("user_type", USER_TYPE)
                        put("request_type", REQUEST_TYPE)
                    }
                }).setMessage("FragmentCartItem.java - removeProductFromCart - Remove products from Cart")
                .setVolleyCallback(object : VolleyHelper.ResponseCallback {
                    override fun onSuccess(response: String) {
                        handleAddToCartResponse(response)
                    }

                    override fun onError(volleyError: VolleyError?) {
                        dismissLoadingDialog()
                    }
                })
            VolleyHelper.getInstance(context.applicationContext).sendRequest(removeCartModelObject)
        } catch (e: Exception) {
            // An exception while building the request shows a toast with its message.
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.message, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }

    }

    /**
     * Methods that will be used to fetch
     * the language texts or their timestamps
     */
    fun fetchLanguages(
        storeURL: String?,
        languageCode: String?,
        showTimestamps: Boolean
    ) {
        val languageObject = NetworkModel(applicationContext)
        val VALIDATION = HashMap<String, String>()
        // The flag selects the reply: get_lang_timestamp_record for the timestamp check, or
        // all_app_texts for the full text set. processLanguageResponse tells the two apart by
        // whether translated texts are present.
        if (showTimestamps) VALIDATION.put("get_lang_timestamp_record", "true") else VALIDATION.put("all_app_texts", "true")
        showLoadingDialog()
        languageObject.setActivity(this).setContext(applicationContext)
            .setURL(AppConstants.LANGUAGE_URL)
            .setMessage("MainActivity.java - setLanaguageDetails - Fetch language details/Check Timestamp")
            .setHeaderParams(null).setParams(VALIDATION)
            .setVolleyCallback(object : VolleyHelper.ResponseCallback {
                override fun onSuccess(stringResponse: String) {
                    processLanguageResponse(stringResponse, languageCode)
                }

                override fun onError(volleyError: VolleyError?) {
                    // Only the error path closes the loading dialog here.
                    dismissLoadingDialog()
                }
            })
        VolleyHelper.getInstance(context).sendRequest(languageObject)
    }

    private fun applyTopBarBackground() {

        val viewByID = findViewById<View>(R.id.main_activity_top_main_layout)

        // The top layout is checked for null before being painted with the stored background
        // colour.
        if (viewByID != null) {

            viewByID.setBackgroundColor(CommonMethods.parseColorSafe(AppPreferences.getBackgroundColor(context)))
        }

    }

    /**
     * Methods that will be used to apply The colors
     * to the Floating Action Buttons
     */
    private fun applyFabColors() {

        // Both buttons are tinted from the stored theme. This runs at start-up and again after the
        // home reply changes the colours.
        CommonMethods.setButtonTintList(context, chatFab)
        CommonMethods.setButtonTintList(context, feedbackFab)
    }

    /**
     * Methods that will be used to apply the theme
     * colors to the toolbar
     */
    private fun setupToolbarStyle() {

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        CommonMethods.setThemeButtonBackground(context, toolbar)

    }

    /**
     * Returns whether the SpinWin popup
     * is due to be shown again
     */
    private fun isSpinWinDue(spinWinResponse: SpinWinResponse): Boolean {

        // Both times are stored as millisecond strings and parsed with toLong.
        val prevDisplayTime: Long = AppPreferences.getSpinWinDisplayTime(context).toLong()
        val prevUsedTime: Long = AppPreferences.getSpinWinUsedTime(context).toLong()
        val diffFromDisplay = System.currentTimeMillis() - prevDisplayTime
        val diffFromUsed = System.currentTimeMillis() - prevUsedTime
        // Ages become fractional days by dividing milliseconds by 86,400,000.
        val diffFromDisplayInDays = diffFromDisplay / (1000 * 60 * 60 * 24).toFloat()
        val diffFromUsedInDays = diffFromUsed / (1000 * 60 * 60 * 24).toFloat()
        // An age of used time below wheelDisplayInterval days blocks the popup; an age of exactly
        // zero is not counted as recent. Otherwise the popup is due once the display age reaches
        // maximumDisplayFrequency days. Example: closed 3 days ago, used 10 days ago, interval 7
        // and frequency 2 gives 10 not under 7, then 3 ≥ 2, so true.
        if (diffFromUsedInDays != 0.0f && diffFromUsedInDays < spinWinResponse.wheelDisplayInterval.toFloat()) {
            return false
        }
        return diffFromDisplayInDays >= spinWinResponse.maximumDisplayFrequency.toFloat()
    }

    /**
     * Methods to show a Dialog for
     * selecting location to continue
     */
    fun showLocationDialog() {
        // The dialog cannot be cancelled. The user either opens the location picker or exits,
        // which finishes this activity.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(CommonMethods.getLocalizedString(context, R.string.app_text_select_location_to_continue))
            .setCancelable(false)
            .setPositiveButton(CommonMethods.getLocalizedString(context, R.string.app_text_select_location)) { dialog, id ->
                dialog.dismiss()
                val intent: Intent = Intent(this@MainActivity, LocationPickerActivity::class.java)
                startActivity(intent)
            }.setNegativeButton(CommonMethods.getLocalizedString(context, R.string.app_text_exit)) { dialog, id ->
                dialog.dismiss()
                finish()
            }
        val alert: AlertDialog = builder.create()
        // Requested before show, which removes the dialog's title area.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.show()
    }

    /**
     * Shows a non-cancelable loading dialog
     */
    fun showLoadingDialog() {
        // Closing first keeps a single dialog, since loadingDialog is overwritten below.
        // Exceptions are ignored, so the caller goes on with its request even when the dialog
        // cannot be built or shown.
        dismissLoadingDialog()
        try {
            val builder_loading = com.afollestad.materialdialogs.MaterialDialog.Builder(this)
            builder_loading.typeface(AppPreferences.getFontType(context).replace("fonts/", ""), AppPreferences.getFontType(context).replace("fonts/", ""))
            builder_loading.title(CommonMethods.getLocalizedString(context, R.string.app_text_wait))
            builder_loading.content(CommonMethods.getLocalizedString(context, R.string.app_text_loading))
            // With autoDismiss off and an indeterminate progress bar, the dialog stays until
            // dismissLoadingDialog closes it.
            builder_loading.autoDismiss(false)
            builder_loading.progress(true, 0)
            loadingDialog = builder_loading.build()
            loadingDialog?.show()
        } catch (e: Exception) {
            // Do nothing
        }

    }

    /**
     * Dismisses the loading dialog if it is showing
     */
    fun dismissLoadingDialog() {
        try {
            // Only a showing dialog is closed; with none showing the call does nothing.
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.hide()
                loadingDialog!!.dismiss()
            }
        } catch (e: Exception) {
            // Do nothing
        }

    }

    fun getGlobalClass(): GlobalClass? {
        return globalClass
    }

    fun setWhatsappNumber(whatsappNumber: String?) {
        this.whatsappNumber = whatsappNumber
    }

    /**
     * Read by the scroll listener and the home error callback.
     */
    fun getScrollView(): NestedScrollView? {
        return this.scrollView
    }

    fun setWhatsappEnabled(whatsappEnabled: Boolean) {
        this.whatsappEnabled = whatsappEnabled
    }

    fun getWhatsappNumber(): String? {
        return this.whatsappNumber
    }

    /**
     * Decides the chat route in fetchConfigurations and openChatSupport.
     */
    fun isWhatsappEnabled(): Boolean {
        return this.whatsappEnabled
    }

    /**
     * Methods that will used to validate
     * the user's enquiry form submit
     */
    fun validateFeedbackForm(view: View): Boolean {
        // Both fields are looked up in the given dialog view and stored in the fields that
        // sendFeedbackEmail reads later.
        titleEditText = view.findViewById<View>(R.id.editTextTitle) as EditText
        messageEditText = view.findViewById<View>(R.id.editTextMessage) as EditText
        // Old errors are cleared first so a corrected field loses its message.
        titleEditText.error = null
        messageEditText.error = null
        val titleText = titleEditText.text.toString().trim ()
        val messageText = messageEditText.text.toString().trim ()
        var validationFlag = true

        // Both fields are always checked, so both errors can show at once. Focus ends on the
        // message field when both are empty, since it is requested last. Trimming makes
        // whitespace-only input count as empty.
        if (titleText.isEmpty()) {
            titleEditText.error = CommonMethods.getLocalizedString(context, R.string.app_text_required)
            titleEditText.requestFocus()
            validationFlag = false
        }
        if (messageText.isEmpty()) {
            messageEditText.error = CommonMethods.getLocalizedString(context, R.string.app_text_required)
            messageEditText.requestFocus()
            validationFlag = false
        }
        return validationFlag
    }

    /**
     * Methods that will be used to show
     * the Feedback form dialog
     */
    fun showFeedbackDialog() {
        val builder = com.afollestad.materialdialogs.MaterialDialog.Builder(this)
        builder.title(CommonMethods.getLocalizedString(context, R.string.app_text_share_feedback))
        builder.customView(R.layout.layout_feedback_form, true)
        builder.positiveText(CommonMethods.getLocalizedString(context, R.string.app_text_share_intent_title))
        builder.negativeText(CommonMethods.getLocalizedString(context, R.string.app_text_cancel))
        val fontType: String =  AppPreferences.getFontType(context)
        val regularFont = fontType.replace("fonts/", "")
        val boldFont = fontType.replace("fonts/", "")
        builder.typeface(regularFont, boldFont)

        builder.cancelable(true)
        // With autoDismiss off, an invalid form leaves the dialog open after the positive button;
        // only a passing validation dismisses it and starts the email.
        builder.autoDismiss(false)
        builder.onPositive { dialog, which ->
            try {
                // Validation runs on the dialog's root view. Any exception goes to handleException
                // and the dialog stays open.
                val view = dialog.getView()
                if (validateFeedbackForm(view)) {
                    dialog.dismiss()
                    sendFeedbackEmail()
                }

            } catch (e: Exception) {
                CommonMethods.handleException(this, e)
            }
        }
        builder.onNegative(com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
        val dialog = builder.build()
        val dialogView = dialog.getCustomView()
        // The fields are looked up once before showing so their hints can be set to localized
        // text.
        titleEditText = dialogView!!.findViewById<View>(R.id.editTextTitle) as EditText
        messageEditText = dialogView.findViewById<View>(R.id.editTextMessage) as EditText
        titleEditText.hint = CommonMethods.getLocalizedString(context, R.string.app_text_review_title)
        messageEditText.hint = CommonMethods.getLocalizedString(context, R.string.app_text_review_comment)
        dialog.show()
    }

    /**
     * Processes the home screen response
     */
    fun processHomeResponse(response: String) {
        try {
            val responseObj = JSONObject(response)
            // A blank install_module means the store module answered normally. Otherwise its text
            // is shown as a warning and nothing else changes.
            val extensionStatus: String = responseObj.getString("install_module").trim({ it <= ' ' })
            if (extensionStatus.isEmpty()) {
                menuEnabled = true
                if (orderPlacedStatus.equals("success", ignoreCase = true)) {
                    showOrderPlacedDialog()
                    orderPlacedStatus = ""
                }

                // Store the cart id and reset the stored cart details
                if (responseObj.has("cart_id")) {
                    val cartId = responseObj.getString("cart_id")
                    globalClass!!.setCartId(cartId)
                    AppPreferences.setCartId(this, context, cartId)
                    globalClass!!.setCartItemCount(0)
                    globalClass!!.setCartItems(ArrayList())
                    AppPreferences.setCartItems(context, ArrayList())
                    AppPreferences.setCartItemCount(context, 0)
                }

                // Any checkout in progress is cleared on each home load, and a guest's customer
                // email is cleared too.
                globalClass!!.setCheckoutData("")
                globalClass!!.setCheckoutInProgress(false)
                AppPreferences.setCheckoutInProgress(context, false)
                if (!globalClass!!.isLoggedIn()) {
                    globalClass!!.setCustomerEmail("")
                }

                // The profile and login click handlers are attached only after the home data has
                // been applied.
                applyHomeResponse(responseObj.toString())
                setupProfileListener()
                setupLoginListener()
            } else {
                CommonMethods.showWarningDialog(this, extensionStatus)
            }
        } catch (e: Exception) {
            CommonMethods.handleException(this, e)
        }
    }

    /**
     * Sends the trimmed message as the body, to a fixed support address, through a chooser.
     */
    fun sendFeedbackEmail() {
        /* Create the Intent */
        val emailIntent = Intent(Intent.ACTION_SEND)

        /* Fill it with Data */
        emailIntent.setType("text/plain")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@shop.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, CommonMethods.getLocalizedString(applicationContext, R.string.app_text_text_exception))
        emailIntent.putExtra(Intent.EXTRA_TEXT, messageEditText.getText().toString().trim { it <= ' ' })

        val subjectString = titleEditText.getText().toString().trim ()
        // EXTRA_SUBJECT was already set above. This putExtra replaces it, so the subject is the
        // fixed prefix plus the trimmed title.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Demo Store PrestaShop Feedback -" + subjectString)

        /* Send it off to the Activity-Chooser */
        this@MainActivity.startActivity(Intent.createChooser(emailIntent, CommonMethods.getLocalizedString(applicationContext, R.string.app_text_send_email)))
    }

    /**
     * Stores the menu for badge updates, sets localized titles on the search, wishlist and cart
     * items, and draws their counts. Returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Inflate the menu and attach it to the Toolbar
        menuInflater.inflate(R.menu.main_toolbar, menu)

        // Store the menu globally
        objectMenu = menu
        menu.findItem(R.id.action_search).title = CommonMethods.getLocalizedString(applicationContext, R.string.app_text_search)
        menu.findItem(R.id.action_wishlist).title = CommonMethods.getLocalizedString(applicationContext, R.string.app_text_wishlist)
        menu.findItem(R.id.action_cart).title = CommonMethods.getLocalizedString(applicationContext, R.string.app_text_cart)

        //----------set cart counter and wishlist count------------
        CommonMethods.updateMenuBadges(context, objectMenu, this)

        return true
    }

    /**
     * Our logic to Open respective search activities
     *
     * @param item
     * MenuItem - The currently selected item from the Toolbar menu
     * @return
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // See which item is selected
        val selectedMenuItem = item.itemId
        // Open Search Activity by clicking on Search Tab
        if (menuEnabled && selectedMenuItem == R.id.action_search) {
            val searchIntent = Intent(this, SearchActivity::class.java)
            startActivity(searchIntent)
        }

        // Open Wishlist Activity by clicking on Wishlist Tab
        if (menuEnabled && selectedMenuItem == R.id.action_wishlist) {
            val wishlistIntent = Intent(this, WishlistActivity::class.java)
            startActivity(wishlistIntent)
        }

        // Open Shopping Bag Activity by clicking on Cart Tab
        if (menuEnabled && selectedMenuItem == R.id.action_cart) {
            val shoppingIntent = Intent(this, ShoppingBagActivity::class.java)
            startActivity(shoppingIntent)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun addToCart(productId: String, actionCallback: ActionCallback) {
        // Delegates to CommonMethods with the stored menu so the cart badge can change; objectMenu
        // must already be set.
        CommonMethods.buildCartAndAdd(applicationContext, this, productId, objectMenu, actionCallback)

    }

    /**
     * Hides the layout container at the given
     * position on a "hide" event
     */
    override fun onEvent(vararg eventArguments: Any?) {
        // Expects a String command first and an Int container index second; other types in those
        // slots throw ClassCastException. Only "hide" is handled. For example, ("hide", 3) hides
        // the container for index 3.
        if (eventArguments.isNotEmpty() && (eventArguments[0] as String).equals("hide", ignoreCase = true)) {
            val hideLayout = eventArguments[1] as Int
            val parent = getLayoutContainer(hideLayout)
            parent.visibility = View.GONE
        }
    }

    override fun onQuantityIncreased(productId: String, updateQuantity: String): Boolean {

        // Every quantity callback starts a request and returns false.
        updateCartProduct(productId, updateQuantity)
        return false
    }

    override fun onQuantityEdited(productId: String, updateQuantity: String): Boolean {

        updateCartProduct(productId, updateQuantity)
        return false
    }

    override fun onQuantityDecreased(productId: String, updateQuantity: String): Boolean {

        // A new quantity of "0" removes the product, with quantity "1" and empty attribute and
        // customization ids, instead of updating it to zero.
        if (updateQuantity.equals("0", ignoreCase = true)) {
            removeProductFromCart("1", productId, "", "")
        } else {
            updateCartProduct(productId, updateQuantity)
        }
        return false
    }

    override fun onSliderClick(slider: com.daimajia.slider.library.SliderTypes.BaseSliderView) {}

    override fun onConnectionFailed(connectionResult: com.google.android.gms.common.ConnectionResult) {

    }

    override fun onBackPressed() {

        // The test compares fixed string literals and evaluates to false, so a back press takes
        // the else branch: the splash screen starts with CLEAR_TOP and this activity finishes. In
        // the other branch, a second press within 3000 ms exits.
        if ("demo" == "client" || "demo".equals("trial", true)) {

            if (backPressedOnce) {
                super.onBackPressed()
            } else {
                Handler().postDelayed({ backPressedOnce = false }, 3000)

                backPressedOnce = true
                Toast.makeText(
                    context,
                    CommonMethods.getLocalizedString(context, R.string.app_text_press_back_again_to_exit),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        } else {
            val i: Intent = Intent(this, SplashScreenActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Obtain the Application context and store it
        context = applicationContext

        // Initialize the Global class object
        globalClass = context as GlobalClass

        // Setup the Toolbar (ActionBar)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_action_menu)
        setSupportActionBar(toolbar)
        // Set toolbar text-color and title
        CommonMethods.setThemeButtonBackground(context,toolbar)
        CommonMethods.applyTranslucentToolbar(toolbar, window, this.resources);
        // Obtain the ActionBar corresponding to this Activity and set its display options
        val supportActionBar: ActionBar = getSupportActionBar()!!
        supportActionBar.setDisplayHomeAsUpEnabled(true)
        supportActionBar.setHomeButtonEnabled(true)
        supportActionBar.setDisplayShowTitleEnabled(true)

        // Receiver for the completed FCM registration
        val registrationReceiver = object: BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent) {
                val intentAction: String? = intent.action
                if (intentAction == "registrationComplete") {
                    val bundle: Bundle = intent.extras!!
                    val token: String? = bundle.getString("token")
                    AppPreferences.setFcmId(applicationContext, token)
                    // Subscribe to receive push messages for Topic and FCM Messages
                    val isFirebaseInititalized: Boolean = CommonMethods.isFirebaseInitialized()
                    if (isFirebaseInititalized) {
                        FirebaseMessaging.getInstance().subscribeToTopic("ANDROID_USERS")
                    }
                }
            }
        }
        // From API 33, the receiver is registered as not exported, so broadcasts from other apps
        // do not reach it.
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(registrationReceiver, IntentFilter("registrationComplete"), RECEIVER_NOT_EXPORTED)
        else registerReceiver(registrationReceiver, IntentFilter("registrationComplete"))

        // The topic subscription is also attempted right away, without waiting for the broadcast.
        val isFirebaseInititalized: Boolean = CommonMethods.isFirebaseInitialized()
        if (isFirebaseInititalized) {
            FirebaseMessaging.getInstance().subscribeToTopic("ANDROID_USERS")
        }

        CommonMethods.getLocalizedString(context, R.string.app_text_home)
        CommonMethods.getLocalizedString(context, R.string.app_text_share_log)

        // Fetch the data corresponding to ProfileHeader
        userNameView = findViewById<View>(R.id.textViewUserName) as TextView
        homeTitleView = findViewById<View>(R.id.textViewHomeTitle) as TextView
        noDataView = findViewById<View>(R.id.textViewNoData) as TextView
        contactAdminView = findViewById<View>(R.id.textViewContactAdmin) as TextView
        CommonMethods.setTypeface(context, userNameView!!)

        profileImageView = findViewById<View>(R.id.imageViewProfileImage) as ImageView

        toolbarLogoView = findViewById<View>(R.id.toolbarLogoImageView) as ImageView
        emptyHomeLayout = findViewById<View>(R.id.linearLayoutEmptyHomePage) as LinearLayout

        val linearLayoutSpecialProducts = findViewById<View>(R.id.linearLayoutAddFragmentSpecialProducts) as LinearLayout
        val linearLayoutNewProducts = findViewById<View>(R.id.linearLayoutAddFragmentNewProducts) as LinearLayout

        // Connect the Navigation Drawer with the Toggle Menu
        drawerFragment = supportFragmentManager.findFragmentById(R.id.main_navigation_drawer_fragment) as DrawerFragment?
        drawerFragment!!.setupDrawerToggle(findViewById<View>(R.id.drawerLayout) as DrawerLayout, toolbar)

        //----------add background color to framelayout--------
        applyTopBarBackground()
        chatFab = findViewById<View>(R.id.chat_support_fab) as FloatingActionButton
        feedbackFab = findViewById<View>(R.id.fabFeedbackButton) as FloatingActionButton

        // The first comparison is between two equal literals, so the feedback button is made
        // visible.
        if ("demo" == "demo" ||
            "demo" == "bookingDemo" ||
            "demo" == "hyperlocalDemo" ||
            "demo" == "marketplaceDemo"
        ) {
            feedbackFab.visibility = View.VISIBLE
        } else {
            feedbackFab.visibility = View.GONE
        }

        val defaultImage = resources.getDrawable(android.R.drawable.ic_input_add).constantState!!.newDrawable()
        defaultImage.mutate().setColorFilter(0xffff0000.toInt(), PorterDuff.Mode.MULTIPLY)
        applyFabColors()

        chatFab.setOnClickListener(View.OnClickListener { v: View -> openChatSupport(v) })
        feedbackFab.setOnClickListener(View.OnClickListener { v: View? -> showFeedbackDialog() })

        noDataView.text = CommonMethods.getLocalizedString(context, R.string.app_text_no_data_found)
        contactAdminView.text = CommonMethods.getLocalizedString(context, R.string.app_text_module_not_installed)
        // Guests see the localized login or sign-up prompt in the name field.
        if (!globalClass!!.isLoggedIn()) {
            userNameView!!.text = CommonMethods.getLocalizedString(context, R.string.app_text_login_signup)
        }

        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.containsKey("orderPlaced")) {
                // Read here and acted on after the home reply, in processHomeResponse.
                orderPlacedStatus = bundle.getString("orderPlaced")
            }
        }

        progressBar = findViewById<View>(R.id.progressBar) as ProgressBar
        scrollView = findViewById<View>(R.id.linearLayoutScrollView) as NestedScrollView
        // The change since the previous scroll event decides the buttons. Example: a previous
        // offset of 100 and a current one of 130 gives 30, over 20, so the buttons hide; a current
        // offset of 70 gives -30 and they show. Because scrollPosition updates on every event,
        // scrolling in steps under 20 pixels toggles nothing. The chat button is only touched
        // while fabScrollEnabled is true.
        scrollView!!.getViewTreeObserver().addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
            val scrollY: Int = getScrollView()!!.getScrollY()
            val scrollingDown = scrollY - scrollPosition

            if (fabScrollEnabled) {
                if (scrollingDown > 20) {
                    // If scrolling down hide the FAB
                    chatFab.hide()
                } else if (scrollingDown <= -20) {
                    // If scrolling up show the FAB
                    chatFab.show()
                }
                scrollPosition = scrollY
            }

            if ("demo" == "demo" ||
                "demo" == "bookingDemo" ||
                "demo" == "hyperlocalDemo" ||
                "demo" == "marketplaceDemo"
            ) {

                if (scrollingDown > 20) {
                    // If scrolling down hide the FAB
                    feedbackFab.hide()
                } else if (scrollingDown <= -20) {
                    // If scrolling up show the FAB
                    feedbackFab.show()
                }
            }

            scrollPosition = scrollY
        })

        // Based on the success and failure of the response the below visibilities will be changed accordingly.
        scrollView!!.setVisibility(View.GONE)
        progressBar!!.visibility = View.VISIBLE

        GlobalClass.initialize(context)

        val profileImageRawPath: Int = R.drawable.ic_launcher
        ProfileHeader("", "","show", profileImageRawPath)

        // Fetch the Width of the Device into an Integer and store it as global variable
        val displayMetrics = DisplayMetrics()
        // The width is measured before the home request is sent, so fragments built from the reply
        // receive it.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        deviceWidth = displayMetrics.widthPixels
        globalClass!!.setScreenWidth(deviceWidth)

        // Fetch the home screen data
        val homeObject = NetworkModel(applicationContext)
        val SESSION_DATA = globalClass!!.getSessionData()!!
        // The home request carries only the session data. Success goes to processHomeResponse;
        // failure turns off the toolbar actions and hides the section list and the progress bar.
        homeObject.setURL(homeURL).setActivity(this).setHeaderParams(null).setParams(object : HashMap<String?, String?>() {
            init {
                put("session_data", SESSION_DATA)
            }
        }).setMessage("MainActivity - OnCreate - Fetching Home Screen Data")
            .setVolleyCallback(object : VolleyHelper.ResponseCallback {
                override fun onSuccess(response: String) {
                    processHomeResponse(response)
                }

                override fun onError(volleyError: VolleyError?) {
                    menuEnabled = false
                    getScrollView()!!.visibility = View.GONE
                    progressBar!!.visibility = View.GONE
                }
            })
        VolleyHelper.getInstance(context).sendRequest(homeObject)

        // Setup the toolbar along with its functions
        setupToolbarLayoutListener(toolbar)

        locationView = findViewById<View>(R.id.textViewLocation) as TextView
        locationLayout = findViewById<View>(R.id.linearLayoutLocationPicker) as LinearLayout
        locationLayout!!.setBackgroundColor(CommonMethods.parseColorSafe(AppPreferences.getBackgroundColor(context)))
        // The location bar is shown only for a stored status of "1"; fetchConfigurations may
        // change this later from the hyperlocal status.
        val locationStatus: String? = globalClass!!.getLocationStatus()
        if (locationStatus != null && locationStatus.isNotEmpty() && locationStatus.equals("1", ignoreCase = true)) {
            locationLayout!!.visibility = 0
        } else {
            locationLayout!!.visibility = 8
        }
        locationLayout!!.setOnClickListener(View.OnClickListener {
            val intent: Intent = Intent(this@MainActivity, LocationPickerActivity::class.java)
            startActivity(intent)
        })

        // Assign Location Name On Text View
        val locationName: String = AppPreferences.getLocationName(context)
        // Falls back to the localized select-location prompt when no location name is stored.
        val location = if (locationName.isEmpty()) CommonMethods.getLocalizedString(context, R.string.app_text_select_location) else AppPreferences.getLocationName(context)
        locationView!!.text = location
    }

    /**
     * Method that will be executed when the Activities pause, closes
     * or even destroys by the system
     */
    override fun onPause() {
        super.onPause()
        // When a client is set, auto-management is stopped for this activity and a live connection
        // is closed.
        if (sliderManager != null) {
            sliderManager!!.stopAutoManage(this)
            if (sliderManager!!.isConnected()) {
                sliderManager!!.disconnect()
            }
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStart() {
        super.onStart()

        CommonMethods.isNetworkConnected(context)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Method that will be executed when the Activities resume
     * back to their launched status
     */
    override fun onResume() {
        super.onResume()

        // The locale is reapplied from the stored language code on every resume, before
        // configuration is fetched.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(applicationContext))

        // Fetch Configurations and check if Zopim Chat is Enabled or not
        fetchConfigurations()

        // Update the cart count
        if (this::objectMenu.isInitialized) {
            CommonMethods.updateMenuBadges(context, objectMenu, this)
        }

        // update recent view products
        (recentProductsPositions.indices).forEach { i ->
            val recentProductDetailsList = CommonMethods.getRecentProducts(this)
            if (recentProductDetailsList.size > 0) {
                addHorizontalProductsFragment(recentProductsPositions[i], recentProductsHeading, recentProductDetailsList)
            }
        }

        //show location picker dialog
        if (!CommonMethods.hasRequiredAddressData(context)) {
            showLocationDialog()
        }

    }

    /**
     * Inner class to handle the Language fetching in the
     * Background Process
     */
    inner class LanguageFetchTask : AsyncTask<String, Void, String> {
        /**
         * The iso code taken from the first translated text in processLanguageResponse.
         */
        private val languageCode: String
        private val languageTexts: Array<Translated_texts>

        constructor(languageCode: String, languageTexts: Array<Translated_texts>) {
            this.languageCode = languageCode
            this.languageTexts = languageTexts
        }

        override fun doInBackground(vararg params: String): String? {
            LanguageStore.deleteLanguage(context, languageCode)
            LanguageStore.insertLanguages(context, languageTexts)
            return null
        }

        override fun onPostExecute(result: String?) {
            // The restart is what makes the newly stored texts visible, and it follows the last
            // step of a language refresh.
            CommonMethods.restartActivity(this@MainActivity)
        }
    }
}
