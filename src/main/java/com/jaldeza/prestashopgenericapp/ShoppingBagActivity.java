package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.fragments.CartItemFragment;
import com.jaldeza.prestashopgenericapp.fragments.CartTotalAmountFragment;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.cart.Main_Cart;
import com.jaldeza.prestashopgenericapp.models.cart.Products;
import com.jaldeza.prestashopgenericapp.models.cart.Total;
import com.jaldeza.prestashopgenericapp.models.cart.Vouchers;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used as a Shopping Bag Screen
 */
public class ShoppingBagActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    //  Variables for storing view from the XML layout
    ScrollView scrollView;
    ProgressBar progressBar;
    LinearLayout subTotalContainer, couponPanel, voucherPanel, cartItemsContainer, couponLabelPanel, checkoutPanel,
            emptyCartPanel, voucherLabelPanel, couponHeadingPanel, voucherHeadingPanel;
    RelativeLayout updateQuantityLayout;
    EditText editCouponCode, editVoucherCode, editGiftMessage, editQuantity;
    TextView txtAppliedCoupons, txtAppliedVouchers, txtCouponHeading, txtVoucherHeading, txtGiftWrapHeading, txtDelayShippingHeading,
            txtEmptyCart, txtUpdateQuantity, txtAddMore;
    Button btnApplyCoupon, btnRemoveCoupon, btnApplyVoucher, btnCheckout, btnUpdateQuantity, btnContinueShopping, btnGoToHome;
    FrameLayout cardCoupon, cardVoucher, cardGiftWrap, cardDelayShipping;
    CheckBox checkGiftWrap, checkDelayShipping;
    ImageButton imgCouponToggle, imgVoucherToggle;

    // Other variables
    private String cartUrl = AppConstants.URL_CART_DETAILS;
    private GlobalClass appState;
    ArrayList<String> fragmentTags = new ArrayList<String>();
    public String firstProductTag = "", selectedProductId = "", customizationFieldId = "", productAttributeId = "";
    private Context context;
    private SwipeRefreshLayout swipeRefresh;
    private String orderId = "";
    private boolean hasOutOfStock = false, loadFailed = false;
    MaterialDialog popupDialog;
    private Menu optionsMenu;


    // This function overrides the parent activity createOptionMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        return true;
    }

    // This function is called on pull to refresh
    @Override
    public void onRefresh() {
        // Refreshing waits 500 ms before showing the spinner and requesting the cart again.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                fetchCartDetails();
            }
        }, 500);
    }

    // This function overrides the parent activity when back button pressed
    @Override
    public void onBackPressed() {
        // MainActivity is opened first only when the flag is "1" and this screen is the last one
        // in the task, so pressing back does not leave the app.
        if (appState.getOpenMainOnBack() != null) {
            if (appState.getOpenMainOnBack().equalsIgnoreCase("1") && isTaskRoot()) {
                // navigate to MainActivity
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        super.onBackPressed();
        // Refresh the options menu items
        if (optionsMenu != null) {
            CommonMethods.refreshOptionsMenu(context, optionsMenu, this);
        }
    }

    //This function overrides the parent activity on create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apply the stored layout setting
        CommonMethods.applyLayoutSetting(this, AppPreferences.getLayoutSetting(getApplicationContext()));
        // To set the XML layout as the source of UI
        setContentView(R.layout.activity_shopping_bag);
        context = this.getApplicationContext();
        // Get an instance of the GlobalClass for common data access
        appState = ((GlobalClass) context);
        ActionBar actionbar = getActionBar();
        // To show the title of the activity
        CommonMethods.setActionBarTitle(actionbar, this, CommonMethods.getLocalizedString(context, R.string.app_text_bag));
        // To set the theme for the action bar
        CommonMethods.applyActionBarTheme(context, actionbar);
        // The stored color is kept without the leading hash, e.g. "FFFFFF" becomes "#FFFFFF" here.
        findViewById(R.id.shopping_bag_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));

        // Read the values passed in the intent
        Bundle extras = getIntent().getExtras();
        // An out of stock extra only shows a dialog; it does not change the hasOutOfStock flag,
        // which comes from the parsed cart.
        if (extras != null) {
            if (extras.containsKey(AppConstants.EXTRA_OUT_OF_STOCK)) {
                showFailureDialog(CommonMethods.getLocalizedString(context, R.string.app_text_msg_out_stock));
            }
            if (extras.containsKey(AppConstants.EXTRA_CART_ID)) {
                // A blank cart id in the extras is ignored so it cannot overwrite the stored one.
                if (!extras.getString(AppConstants.EXTRA_CART_ID).trim().isEmpty()) {
                    appState.setCartId(extras.getString(AppConstants.EXTRA_CART_ID));            // To store the cart id
                    AppPreferences.saveCartId(ShoppingBagActivity.this, context, extras.getString(AppConstants.EXTRA_CART_ID));
                }
            }
            if (extras.containsKey(AppConstants.EXTRA_ORDER_ID)) {
                if (!extras.getString(AppConstants.EXTRA_ORDER_ID).trim().isEmpty()) {
                    orderId = extras.getString(AppConstants.EXTRA_ORDER_ID);                // To get the Order ID variable
                }
            }
        }

        // The scroll view starts hidden further down and is shown only once a cart with products
        // has been parsed.
        scrollView = (ScrollView) findViewById(R.id.scrollViewProductInfo);              // To keep the list scrollable
        progressBar = (ProgressBar) findViewById(R.id.progressBar);                     // To get the ProgressBar object
        progressBar.setVisibility(View.VISIBLE);                                        // To set the ProgressBar visible

        // Store the objects of LinearLayout view into named variable objects
        cartItemsContainer = (LinearLayout) findViewById(R.id.linearLayoutAddFragmentCartItems);
        subTotalContainer = (LinearLayout) findViewById(R.id.linearLayoutAddFragmentSubTotal);
        couponPanel = (LinearLayout) findViewById(R.id.linearLayoutEnterCouponPanel);
        couponLabelPanel = (LinearLayout) findViewById(R.id.linearLayoutCouponLabel);
        voucherPanel = (LinearLayout) findViewById(R.id.linearLayoutEnterVoucherPanel);
        voucherLabelPanel = (LinearLayout) findViewById(R.id.linearLayoutVoucherLabel);
        couponHeadingPanel = (LinearLayout) findViewById(R.id.linearLayoutCouponHeadingPanel);
        voucherHeadingPanel = (LinearLayout) findViewById(R.id.linearLayoutVoucherHeadingPanel);
        checkoutPanel = (LinearLayout) findViewById(R.id.linearLayoutContinueToCheckOutButton);
        emptyCartPanel = (LinearLayout) findViewById(R.id.linearLayoutEmptyShoppingCart);
        updateQuantityLayout = (RelativeLayout) findViewById(R.id.relativeLayoutUpdateQuantity);

        // Variables for storing card layouts from the XML layout
        cardCoupon = (FrameLayout) findViewById(R.id.cardViewApplyCoupon);
        cardVoucher = (FrameLayout) findViewById(R.id.cardViewApplyVoucher);
        cardGiftWrap = (FrameLayout) findViewById(R.id.cardViewGiftWrap);
        cardDelayShipping = (FrameLayout) findViewById(R.id.cardViewDelayShipping);

        // Variables for storing checkBoxes from the XML layout
        checkGiftWrap = (CheckBox) findViewById(R.id.checkBoxGiftWrap);
        checkDelayShipping = (CheckBox) findViewById(R.id.checkBoxDelayShipping);

        // Variables for storing Button view from the XML layout
        btnCheckout = (Button) findViewById(R.id.buttonContinueToCheckOut);
        btnApplyCoupon = (Button) findViewById(R.id.buttonApplyCoupon);
        btnRemoveCoupon = (Button) findViewById(R.id.buttonRemoveCoupon);
        btnApplyVoucher = (Button) findViewById(R.id.buttonApplyVoucher);
        btnUpdateQuantity = (Button) findViewById(R.id.buttonUpdateQuantity);
        btnContinueShopping = (Button) findViewById(R.id.buttonContinueShopping);

        // Variables for storing TextView from the XML layout
        txtAppliedCoupons = (TextView) findViewById(R.id.txtViewAppliedCoupons);
        txtAppliedVouchers = (TextView) findViewById(R.id.txtViewAppliedVouchers);
        txtCouponHeading = (TextView) findViewById(R.id.textViewApplyCouponHeading);
        txtVoucherHeading = (TextView) findViewById(R.id.textViewApplyVoucherHeading);
        txtGiftWrapHeading = (TextView) findViewById(R.id.textViewGiftWrapHeading);
        txtDelayShippingHeading = (TextView) findViewById(R.id.textViewDelayShippingHeading);
        txtEmptyCart = (TextView) findViewById(R.id.textViewEmptyShoppingCart);
        txtUpdateQuantity = (TextView) findViewById(R.id.textViewUpdateQuantity);
        txtAddMore = (TextView) findViewById(R.id.textViewAddMoreToPlaceOrder);

        // Variables for storing EditText view from the XML layout
        editCouponCode = (EditText) findViewById(R.id.editTextCouponCode);
        editVoucherCode = (EditText) findViewById(R.id.editTextVoucherCode);
        editQuantity = (EditText) findViewById(R.id.editTextUpdateQuantity);
        editGiftMessage = (EditText) findViewById(R.id.editTextGiftWrap);

        // Variables for storing Image Button view from the XML layout
        imgCouponToggle = (ImageButton) findViewById(R.id.imageButtonCouponViewLessMore);
        imgVoucherToggle = (ImageButton) findViewById(R.id.imageButtonVoucherViewLessMore);
        btnGoToHome = (Button) findViewById(R.id.buttonGoToHomePage);

        // Swipe refresh layout and determine the color of the refresh circle
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_view);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(Color.YELLOW, Color.RED, Color.BLUE, Color.MAGENTA);
        swipeRefresh.setDistanceToTriggerSync(20);
        swipeRefresh.setSize(1);
        swipeRefresh.setProgressBackgroundColorSchemeColor(Color.LTGRAY); // Set the background color

        // Set the button background from the settings
        CommonMethods.applyButtonBackground(context, btnCheckout);

        // Set the button text color from the settings
        btnGoToHome.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(context)));
        btnCheckout.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(context)));

        // Apply the common button style
        CommonMethods.applyButtonStyle(btnCheckout);
        CommonMethods.applyButtonStyle(btnApplyCoupon);
        CommonMethods.applyButtonStyle(btnRemoveCoupon);
        CommonMethods.applyButtonStyle(btnApplyVoucher);
        CommonMethods.applyButtonStyle(btnUpdateQuantity);
        CommonMethods.applyButtonStyle(btnContinueShopping);

        // Apply custom font to the text views
        applyTextStyles();
        // add navigation bar action and show the selected state of the item
        CommonMethods.setupBottomNavigation(this, (ViewGroup) findViewById((R.id.bottom_navigation_view_shopping_bag_activity)), "Cart");

        // Set margin to the layout above the navigation bar
        CommonMethods.setMarginAboveBottomNavigation(this, R.id.bottom_navigation_view_shopping_bag_activity, R.id.relativeLayoutAboveBottomNavigationViewContainer);

        // Put text on the view during onCreate()
        txtVoucherHeading.setText(CommonMethods.getLocalizedString(context, R.string.app_text_apply_voucher));
        editVoucherCode.setHint(CommonMethods.getLocalizedString(context, R.string.app_text_entry_voucher_code));
        btnApplyVoucher.setText(CommonMethods.getLocalizedString(context, R.string.app_text_apply));
        editGiftMessage.setHint(CommonMethods.getLocalizedString(context, R.string.app_text_entry_message));
        txtDelayShippingHeading.setText(CommonMethods.getLocalizedString(context, R.string.app_text_available_first));
        txtUpdateQuantity.setText(CommonMethods.getLocalizedString(context, R.string.app_text_update_quantity));
        editQuantity.setHint(CommonMethods.getLocalizedString(context, R.string.app_text_enter_quantity));
        btnUpdateQuantity.setText(CommonMethods.getLocalizedString(context, R.string.app_text_apply));
        txtEmptyCart.setText(CommonMethods.getLocalizedString(context, R.string.app_text_empty_cart));
        btnGoToHome.setText(CommonMethods.getLocalizedString(context, R.string.app_text_goto_home));
        btnContinueShopping.setText(CommonMethods.getLocalizedString(context, R.string.app_text_continue_shopping));
        btnCheckout.setText(CommonMethods.getLocalizedString(context, R.string.app_text_continue_checkout));
        txtAddMore.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_more_in_cart));
        txtCouponHeading.setText(CommonMethods.getLocalizedString(context, R.string.app_text_apply_coupon));
        btnApplyCoupon.setText(CommonMethods.getLocalizedString(context, R.string.app_text_apply));

        // Reset the tutorial flags
        AppPreferences.setTutorialShown(context, false);
        appState.setTutorialActive(false);
        // Clear the guest details when the user is not logged in
        if (!appState.isLoggedIn()) {
            appState.setGuestDetails("");
        }

        // Visibility of the Layout is set to gone
        cardCoupon.setVisibility(View.GONE);
        cardVoucher.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        checkoutPanel.setVisibility(View.GONE);

        //URL For this Screen
        cartUrl = AppPreferences.getBaseUrl(context) + cartUrl + CommonMethods.getUrlSuffix(context);

        // A non-blank order id loads the reorder cart instead of the current one; both use the
        // same response handler.
        if (!orderId.trim().isEmpty()) {
            fetchReorderDetails(orderId);
        } else {
            fetchCartDetails();
        }

    } // end of onCreate() method

    // This function overrides the parent activity on option item selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // When loadFailed is false this case falls through to the default handling instead of
            // going back.
            case android.R.id.home:
                if (loadFailed) {
                    if (optionsMenu != null) {
                        CommonMethods.refreshOptionsMenu(context, optionsMenu, this);
                    }
                    onBackPressed();
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // This function overrides the parent activity when the activity is again displayed
    @Override
    protected void onResume() {
        super.onResume();
        // Apply the stored layout setting
        CommonMethods.applyLayoutSetting(this, AppPreferences.getLayoutSetting(getApplicationContext()));
    }

    // This function overrides the parent activity on start
    @Override
    public void onStart() {
        super.onStart();
    }

    // This function is to show the tutorial sequence for the screen
    public void showFeatureTutorial() {
        // show tutorial for the first child
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(AppConstants.TUTORIAL_DELAY);
        uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence tutorial = new uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence(this, AppConstants.TUTORIAL_ID_SHOPPING_BAG);
        tutorial.setConfig(config);
        // get the top most first view objects
        CartItemFragment fragmentFirstItem = (CartItemFragment) getSupportFragmentManager().findFragmentByTag(firstProductTag);
        if (fragmentFirstItem != null) {
            if (fragmentFirstItem.menuIcon != null) {
                tutorial.addSequenceItem(fragmentFirstItem.menuIcon, CommonMethods.getLocalizedString(context, R.string.app_text_msg_update_quantity), CommonMethods.getLocalizedString(context, R.string.app_text_text_next));
            }
            if (fragmentFirstItem.productImage != null) {
                tutorial.addSequenceItem(fragmentFirstItem.productImage, CommonMethods.getLocalizedString(context, R.string.app_text_msg_view_details), CommonMethods.getLocalizedString(context, R.string.app_text_text_next));
            }
        }
        // get the coupon header objects
        if (couponHeadingPanel != null) {
            // The scroll view is moved to the coupon heading so the highlighted view is on screen.
            scrollView.scrollTo(0, couponHeadingPanel.getTop());
            MaterialShowcaseView.Builder built = new MaterialShowcaseView.Builder(this);
            built.setTarget(couponHeadingPanel);
            built.setDismissText(CommonMethods.getLocalizedString(context, R.string.app_text_text_next));
            built.setContentText(CommonMethods.getLocalizedString(context, R.string.app_text_msg_apply_voucher));
            built.withRectangleShape(true);
            tutorial.addSequenceItem(built.build());
        }
        // get the voucher header objects
        if (voucherHeadingPanel != null) {
            MaterialShowcaseView.Builder built = new MaterialShowcaseView.Builder(this);
            built.setTarget(voucherHeadingPanel);
            built.setDismissText(CommonMethods.getLocalizedString(context, R.string.app_text_text_next));
            built.setContentText(CommonMethods.getLocalizedString(context, R.string.app_text_msg_apply_voucher));
            built.withRectangleShape(true);
            tutorial.addSequenceItem(built.build());
        }

        // get the checkout button
        if (btnCheckout != null) {
            MaterialShowcaseView.Builder built = new MaterialShowcaseView.Builder(this);
            built.setTarget(btnCheckout);
            built.setDismissText(CommonMethods.getLocalizedString(context, R.string.app_text_text_okay));
            built.setContentText(CommonMethods.getLocalizedString(context, R.string.app_text_msg_checkout_products));
            built.withRectangleShape(true);
            tutorial.addSequenceItem(built.build());
        }
        // call the tutorial sequence
        tutorial.start();
    }

    // This function is to show the layout for empty cart
    public void showEmptyCart() {
        // The cached cart value and coupon code are cleared so other screens do not show stale
        // data.
        appState.setCartValue("");
        appState.setCouponCode("");
        scrollView.setVisibility(View.GONE);
        cardCoupon.setVisibility(View.GONE);
        cardVoucher.setVisibility(View.GONE);
        checkoutPanel.setVisibility(View.GONE);
        emptyCartPanel.setVisibility(View.VISIBLE);
    }


    // This function is to show the failure dialog
    public void showFailureDialog(String failureMessage) {
        MaterialDialog.Builder helperFailure = new MaterialDialog.Builder(this);          // Helper class for creating a dialog
        // The "fonts/" prefix is removed from the stored font path before it is passed on.
        helperFailure.typeface(AppPreferences.getFontPath(context).replace("fonts/", ""), AppPreferences.getFontPath(context).replace("fonts/", ""));         // Setting the font path (provide the path from assets folder)
        helperFailure.title(CommonMethods.getLocalizedString(context, R.string.app_text_msg_failure));          // Set the dialog title text
        helperFailure.titleColorRes(R.color.gplus_color_2);                              // Set the title text color
        helperFailure.content(failureMessage);                       // Set the message text
        helperFailure.contentColorRes(R.color.dark_black);                        // Set the message text color
        helperFailure.positiveText(CommonMethods.getLocalizedString(context, R.string.app_text_text_okay));                           // Set the button text
        helperFailure.positiveColorRes(R.color.gplus_color_3);                          // Set the button text color
        helperFailure.show();                                  // Set the dialog message on screen
    }

    // This function is to dismiss the progress dialog
    public void dismissProgressDialog() {
        if ((popupDialog) != null) {
            popupDialog.hide();
        }     // Dismiss the progress dialog
    }

    // This function is to show the progress dialog
    public void showProgressDialog() {
        MaterialDialog.Builder helperBuilder = new MaterialDialog.Builder(this);
        helperBuilder.typeface(AppPreferences.getFontPath(context).replace("fonts/", ""), AppPreferences.getFontPath(context).replace("fonts/", ""));
        helperBuilder.title(CommonMethods.getLocalizedString(context, R.string.app_text_wait));
        helperBuilder.content(CommonMethods.getLocalizedString(context, R.string.app_text_loading));
        helperBuilder.progress(true, 0);

        popupDialog = helperBuilder.build();
        popupDialog.show();
    }

    // This function is to show the alert message for success
    public void showSuccessDialog(String successMessage) {
        MaterialDialog.Builder helperSuccess = new MaterialDialog.Builder(this);          // Helper class for creating a dialog
        helperSuccess.typeface(AppPreferences.getFontPath(context).replace("fonts/", ""), AppPreferences.getFontPath(context).replace("fonts/", ""));         // Setting the font path (provide the path from assets folder)
        helperSuccess.title(CommonMethods.getLocalizedString(context, R.string.app_text_msg_success));          // Set the dialog title text
        helperSuccess.titleColorRes(R.color.intro_social_color);                              // Set the title text color
        helperSuccess.content(successMessage);                       // Set the message text
        helperSuccess.contentColorRes(R.color.dark_black);                        // Set the message text color
        helperSuccess.positiveText(CommonMethods.getLocalizedString(context, R.string.app_text_text_okay));                           // Set the button text
        helperSuccess.show();                                  // Set the dialog message on screen
    }

    // This function is for showing the cart total amount
    private void showCartTotals(Total[] array, Vouchers[] discounts) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Looping for the total amount
        ArrayList<Total> attributesHashMap = new ArrayList<Total>();
        // The totals array is copied into an ArrayList so it can be passed as a serializable
        // argument.
        for (Total map : array) {
            attributesHashMap.add(map);
        }
        // create object of fragment
        Fragment totalFragment = new CartTotalAmountFragment();
        // Put the value in the bundle so that while it will create will get this data
        Bundle bundle = new Bundle();
        bundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ShoppingBagActivity");
        bundle.putSerializable("attributesHashMap", attributesHashMap);
        bundle.putSerializable("discountsHashMap", discounts);
        totalFragment.setArguments(bundle);
        // The totals fragment always uses the tag "cartTotalAmountFragment".
        fragmentTransaction.replace(subTotalContainer.getId(), totalFragment, "cartTotalAmountFragment");
        fragmentTransaction.commit();
    }

    // This function is to remove the Delay Shipping from the cart
    private void removeDelayShippingFromCart() {
        JSONObject jsonAttribute = new JSONObject();
        JSONArray jsonArrayAttribute;
        JSONObject jsonAttributeItem = new JSONObject();

        // Creating the array of json objects
        jsonArrayAttribute = new JSONArray();

        // Populate the values into the array
        try {
            // The cart_products array is always empty for this request.
            jsonAttribute.put("cart_products", jsonArrayAttribute);
            // Convert to string
            String jsonAttributeString = jsonAttribute.toString();

            // Show a progress dialog until the data comes from the server
            showProgressDialog();

            // Here we pass request parameters as json array wrapped into json object
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cart_products", jsonAttributeString);
            params.put("session_data", appState.getSessionData());
            params.put("voucher", "");
            params.put("user_type", "");
            // To send to the remote server
            params.put("pp_shippings", buildShippingsJson());

            NetworkModel networkModel = new NetworkModel(getApplicationContext())
                    .setActivity(this)                                                  // To get the context of the activity
                    .setContext(getApplicationContext())                                // To get the context of the application
                    .setURL(AppConstants.URL_REMOVE_DELAY_SHIPPING)               // To set the URL for network request
                    .setMessage("ShoppingBagActivity.java - removeDelayShippingToCart - remove delay Shipping")  // For Debug - message
                    .setHeaderParams(null)                                              // To send header parameters
                    .setParams(params)                                                  // For sending parameters
                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            handleDelayShippingResponse(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // If error happens during the network request call
                            dismissProgressDialog();                                    // Dismiss the progress dialog since loading completed
                        }
                    });
            // To send the network model data to the Volley Network Helper class
            VolleyHelper.getInstance(context).sendRequest(networkModel);        // Call to the VolleyHelper for making network call
            // The quantity bar is hidden right after the request is queued.
            hideUpdateQuantityBar();
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // This function is to clear all the fragment in the cart
    private void clearCartFragments() {
        // Child views are removed first, then each fragment recorded in fragmentTags that still
        // exists is removed in its own transaction.
        cartItemsContainer.removeAllViews();
        for (String tag : fragmentTags) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment cartItemFragment = fragmentManager.findFragmentByTag(tag);
            if (cartItemFragment != null) {
                fragmentTransaction.remove(cartItemFragment);
                fragmentTransaction.commit();
            }
            // end if - check the cart fragment
        }
        // end looping
    }
    // end of the clear cart fragment

    // Handle the operations when clicked on continue shopping button
    private void setupContinueShoppingClick() {
        btnContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navigate to MainActivity
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    // This function is to build the json of the product shippings
    private String buildShippingsJson() {

        // Each map entry becomes one JSON object, e.g. {"12":"3"} gives
        // [{"product_id":"12","shipping_id":"3"}].
        HashMap<String, String> attributesHashMap = appState.getProductShippings();
        Set<Map.Entry<String, String>> set = null;
        JSONArray jsonArrayAttribute;
        JSONObject jsonAttribute;

        // Get the entry set from the hash map
        if (attributesHashMap != null) {
            set = attributesHashMap.entrySet();
        }
        // Creating the array of json objects
        jsonArrayAttribute = new JSONArray();
        // Reading from the hash map values
        if (attributesHashMap != null && attributesHashMap.size() >= 0) {
            for (Map.Entry<String, String> mapEntry : set) {
                // Create the json object
                jsonAttribute = new JSONObject();

                try {
                    jsonAttribute.put("product_id", mapEntry.getKey());
                    jsonAttribute.put("shipping_id", mapEntry.getValue());
                    // Add to the array
                    jsonArrayAttribute.put(jsonAttribute);
                } catch (JSONException e) {
                    // One failing entry discards all entries built so far and sends an empty
                    // array.
                    return new JSONArray().toString();
                }
                // end try catch
            }
            // end looping
        } else {
            return new JSONArray().toString();
        }
        // Convert to string
        String jsonAttributeString = jsonArrayAttribute.toString();
        return jsonAttributeString;
    }

    // This function is to add a cart product fragment to the list
    private void addCartProductFragment(Products cartProduct, String fragmentTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment cartItemFragment = new CartItemFragment();
        Bundle bundle = new Bundle();
        // The click event target passed to item fragments is the category products activity,
        // unlike the totals fragment.
        bundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.CategoryProductsActivity");
        bundle.putString("fragmentActivity", "Shopping Bag");
        bundle.putSerializable("productInfo", cartProduct);
        cartItemFragment.setArguments(bundle);
        // The tag is recorded so clearCartFragments can find and remove this fragment on the next
        // parse.
        fragmentTags.add(fragmentTag);
        fragmentTransaction.add(cartItemsContainer.getId(), cartItemFragment, fragmentTag);
        fragmentTransaction.commit();
    }

    // Function to build the json object into the string
    private String buildCartProductsJson(String justApplyTag, String couponCode) {
        JSONObject jsonAttribute = new JSONObject();
        JSONArray jsonArrayAttribute;
        // Creating the array of json objects
        jsonArrayAttribute = new JSONArray();

        try {
            jsonAttribute.put("cart_products", jsonArrayAttribute);
            if (!justApplyTag.isEmpty()) jsonAttribute.put(justApplyTag, couponCode);
            return jsonAttribute.toString();
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return "";
        }
    }

    // Handle the operations when clicked on voucher apply
    private void setupApplyVoucherClick() {
        btnApplyVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the keyboard
                hideKeyboard();
                final String voucherCode = editVoucherCode.getText().toString().trim();
                // A blank voucher code marks the field as required and sends nothing.
                if (voucherCode.isEmpty()) {
                    editVoucherCode.setError(CommonMethods.getLocalizedString(context, R.string.app_text_required));
                } else {
                    // clear error msg
                    editVoucherCode.setError(null);
                    // Show a progress dialog until the data comes from the server
                    showProgressDialog();
                    String jsonProducts = buildCartProductsJson("voucher", voucherCode);

                    // Here we pass request parameters as json array wrapped into json object
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("cart_products", jsonProducts);
                    params.put("session_data", appState.getSessionData());
                    params.put("voucher", voucherCode);
                    params.put("user_type", "");
                    params.put("request_type", "add_voucher");
                    params.put("pp_shippings", buildShippingsJson());

                    NetworkModel networkModel = new NetworkModel(getApplicationContext())
                            .setActivity(ShoppingBagActivity.this)            // To get the context of the activity
                            .setContext(getApplicationContext())        // To get the context of the application
                            .setURL(AppConstants.URL_APPLY_DISCOUNT)                                    // To set the URL for network request
                            .setMessage("ShoppingBagActivity.java - onApplyVoucher_Click - Apply Voucher")              // For Debug - message
                            .setHeaderParams(null)                            // To send header parameters
                            .setParams(params)                                // For sending parameters
                            .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    handleVoucherResponse(response);
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    // If error happens during the network request call
                                    dismissProgressDialog();                    // Dismiss the progress dialog since loading completed
                                }
                            });
                    // To send the network model data to the Volley Network Helper class
                    VolleyHelper.getInstance(context).sendRequest(networkModel);                // Call to the VolleyHelper for making network call
                }
            }
        });
    }

    // Handle the operations when clicked on image button for the coupon
    private void setupCouponToggleClick() {
        couponHeadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chevron state is read back from the button background by comparing constant
                // states; a down chevron means the panel is closed.
                Drawable.ConstantState constantState1 = imgCouponToggle.getBackground().getConstantState();
                Drawable.ConstantState constantState2 = getResources().getDrawable(R.drawable.ic_chevron_down_grey600_24dp).getConstantState();
                if (constantState1 == constantState2) {
                    couponPanel.setVisibility(View.VISIBLE);                                                       // Panel of Apply Coupon is shown
                    imgCouponToggle.setBackgroundResource(R.drawable.ic_chevron_up_grey600_24dp);                                       // Button background is set
                } else {
                    couponPanel.setVisibility(View.GONE);                                                       // Panel of Apply Coupon is hidden
                    imgCouponToggle.setBackgroundResource(R.drawable.ic_chevron_down_grey600_24dp);                                       // Button background is set
                }
            }
        });
    }

    // Handle response of the cart items
    private void handleCartResponse(String response) {

        try {
            // Mark that the cart request has completed
            loadFailed = true;
            // Check if the pull to refresh is running and stop it
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            // Create json object from the response
            JSONObject jsonResponse = new JSONObject(response);

            // A non-blank install_module value means the server cannot serve the cart, so the
            // message is shown and the cart is not parsed at all.
            String moduleInstallResult = jsonResponse.getString("install_module");
            if (!moduleInstallResult.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, moduleInstallResult.toString().trim());
            } else {

                if (jsonResponse.has("cart")) {
                    // Get the cart details from the json
                    JSONObject cartResult = jsonResponse.getJSONObject("cart");
                    // The badge count is updated from the server total before parsing, so it
                    // changes even when the product list turns out to be empty.
                    int totalCartItems = cartResult.getInt("total_cart_items");
                    CommonMethods.updateCartCount(context, totalCartItems);
                    // Check if cart id is present
                    if (jsonResponse.has("cart_id")) {
                        String cartId = jsonResponse.getString("cart_id");
                        appState.setCartId(cartId);
                        appState.setSessionData(cartId);
                        AppPreferences.saveCartId(ShoppingBagActivity.this, context, cartId);
                    }
                    // Show the cart when it has products
                    if (parseCartResponse(response.toString())) {
                        // hook call listener
                        setupCheckoutClick();           // continue to checkout click
                        setupContinueShoppingClick();   // continue shopping click
                        setupCouponToggleClick();       // coupon toggle click
                        setupApplyCouponClick();        // apply coupon code click
                        setupRemoveCouponClick();       // remove coupon click
                        setupVoucherToggleClick();      // voucher toggle click
                        setupApplyVoucherClick();       // apply voucher code click
                        setupEmptyHook();               // empty hook
                        setupCartRefreshClick();        // update quantity panel click
                        setupUpdateQuantityClick();     // update quantity click
                        setupGiftWrapCheckListener();   // gift wrap click
                        setupDelayShippingCheckListener();  // delay shipping click
                        scrollView.setVisibility(View.VISIBLE);                                           // Scroll view is made visible
                        checkoutPanel.setVisibility(View.VISIBLE);                                      // Panel of continue to checkout button is shown
                    } else {
                        // Show the layout of the cart empty
                        showEmptyCart();
                    }
                } else {
                    // Show the layout of the cart empty
                    showEmptyCart();

                    CommonMethods.updateCartCount(context, 0);
                }

                // Go to home is hooked in both the empty and non-empty cases because the empty
                // cart panel shows that button.
                setupGoToHomeClick();
                progressBar.setVisibility(View.GONE);                                                   // ProgressBar is made invisible
            } // end if check install module

        } catch (Exception e) {
            CommonMethods.handleException(ShoppingBagActivity.this, e);
            scrollView.setVisibility(View.GONE);                                              // Scroll view is made invisible
            cardCoupon.setVisibility(View.GONE);                                                // Card is made invisible
            cardVoucher.setVisibility(View.GONE);                                               // Card is made invisible
            checkoutPanel.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);                                                   // ProgressBar is invisible

        }
    }

    // Handle the operations when clicked on go to home button
    private void setupGoToHomeClick() {
        btnGoToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navigate to MainActivity
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    // Hook with no behaviour
    private void setupEmptyHook() {
    }

    // Handle the operations when clicked on the update quantity panel
    private void setupCartRefreshClick() {
        updateQuantityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUpdateQuantityBar();
            }
        });
    }

    // This function is to build the message to update the quantity of the selected product
    private String buildUpdateQuantityJson(String quantity) {
        JSONObject jsonAttribute = new JSONObject();
        JSONArray jsonArrayAttribute;
        JSONObject jsonAttributeItem = new JSONObject();
        // Creating the array of json objects
        jsonArrayAttribute = new JSONArray();

        try {
            // The update mode decides whether the selected id is sent as product_id or cart_id;
            // the other key is left out.
            if (AppConstants.CART_UPDATE_MODE.equalsIgnoreCase(AppConstants.CART_UPDATE_BY_PRODUCT)) {
                jsonAttributeItem.put("product_id", selectedProductId);
            }
            if (AppConstants.CART_UPDATE_MODE.equalsIgnoreCase(AppConstants.CART_UPDATE_BY_CART)) {
                jsonAttributeItem.put("cart_id", selectedProductId);
            }

            // Example with product mode: quantity "2", product "12", attribute "0", field "" gives
            // {"cart_products":[{"product_id":"12","quantity":"2","id_product_attribute":"0","id_customization_field":""}]}.
            jsonAttributeItem.put("quantity", quantity);
            jsonAttributeItem.put("id_product_attribute", productAttributeId);
            jsonAttributeItem.put("id_customization_field", customizationFieldId);
            // add to the attribute array list
            jsonArrayAttribute.put(jsonAttributeItem);
            jsonAttribute.put("cart_products", jsonArrayAttribute);

            return jsonAttribute.toString();
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return "";
        }
    }

    // Handle the operations when clicked on remove coupon
    private void setupRemoveCouponClick() {
        couponLabelPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show a progress dialog until the data comes from the server
                showProgressDialog();
                String jsonProducts = buildCartProductsJson("coupon", "");

                // Here we pass request parameters as json array wrapped into json object
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("cart_products", jsonProducts);
                params.put("session_data", appState.getSessionData());

                NetworkModel networkModel = new NetworkModel(getApplicationContext())
                        .setActivity(ShoppingBagActivity.this)            // To get the context of the activity
                        .setContext(getApplicationContext())        // To get the context of the application
                        .setURL(AppConstants.URL_REMOVE_COUPON)                                    // To set the URL for network request
                        .setMessage("ShoppingBagActivity.java - onRemoveCoupon_Click - Remove Coupon")              // For Debug - message
                        .setHeaderParams(null)                            // To send header parameters
                        .setParams(params)                                // For sending parameters
                        .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                handleCouponRemoveResponse(response);
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // If error happens during the network request call
                                dismissProgressDialog();                    // Dismiss the progress dialog since loading completed
                            }
                        });
                // To send the network model data to the Volley Network Helper class
                VolleyHelper.getInstance(context).sendRequest(networkModel);
            }
        });
    }

    // Handle the operations when clicked on image button for the voucher
    private void setupVoucherToggleClick() {
        voucherHeadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same chevron test as for coupons; the voucher label panel opens and closes
                // together with the entry panel.
                Drawable.ConstantState constantState1 = imgVoucherToggle.getBackground().getConstantState();
                Drawable.ConstantState constantState2 = getResources().getDrawable(R.drawable.ic_chevron_down_grey600_24dp).getConstantState();
                if (constantState1 == constantState2) {
                    voucherPanel.setVisibility(View.VISIBLE);                                                       // Panel of Apply Voucher is shown
                    voucherLabelPanel.setVisibility(View.VISIBLE);
                    imgVoucherToggle.setBackgroundResource(R.drawable.ic_chevron_up_grey600_24dp);                                      // Button background is set
                } else {
                    voucherPanel.setVisibility(View.GONE);                                                       // Panel of Apply Voucher is hidden
                    voucherLabelPanel.setVisibility(View.GONE);
                    imgVoucherToggle.setBackgroundResource(R.drawable.ic_chevron_down_grey600_24dp);                                       // Button background is set
                }
            }
        });
    }

    // Handle the operations when clicked on gift wrap check box
    private void setupGiftWrapCheckListener() {
        checkGiftWrap.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addGiftWrapCostToTotal();
                } else {
                    removeGiftWrapCostFromTotal();
                }
            } // end if
        });// end on checked listener
    }

    // Handle the operations when clicked on delay shipping check box
    private void setupDelayShippingCheckListener() {
        checkDelayShipping.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addDelayShippingToCart();
                } else {
                    removeDelayShippingFromCart();
                }
            }
        });
    }

    // Handle the response of the apply voucher request
    private void handleVoucherResponse(String response) {
        dismissProgressDialog();
        try {
            // Create json object from the response
            JSONObject jsonResponse = new JSONObject(response);

            String moduleInstallResult = jsonResponse.getString("install_module");
            if (!moduleInstallResult.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, moduleInstallResult.toString().trim());
            } else {

                // Get the status from the json
                String status = jsonResponse.getString("status");
                // Get the message from the json
                String responseMessage = jsonResponse.getString("message");

                // On success the response carries the updated cart, which is parsed and shown
                // before the voucher field is cleared.
                if (status.equalsIgnoreCase("success")) {
                    // To update the total cart
                    JSONObject cartResult = jsonResponse.getJSONObject("cart");
                    int totalCartProduct = cartResult.getInt("total_cart_items");
                    CommonMethods.updateCartCount(context, totalCartProduct);
                    // Parse the values from the cart response and display
                    parseCartResponse(response.toString());
                    // clear the voucher field data
                    clearVoucherField();
                    if (!responseMessage.trim().isEmpty()) {
                        showSuccessDialog(responseMessage);
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    if (!responseMessage.trim().isEmpty()) {
                        showFailureDialog(responseMessage);
                    }
                } else {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            } // end if - install module
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    // Handle the operations when clicked in apply coupon code
    private void setupApplyCouponClick() {
        btnApplyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the keyboard
                hideKeyboard();
                final String couponCode = editCouponCode.getText().toString().trim();
                if (couponCode.isEmpty()) {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_enter_coupon_code), Toast.LENGTH_SHORT).show();
                } else if (couponCode.length() < 4) {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_coupon_length_validation), Toast.LENGTH_SHORT).show();
                } else {
                    // Show a progress dialog until the data comes from the server
                    showProgressDialog();
                    String jsonProducts = buildCartProductsJson("coupon", couponCode);

                    // Here we pass request parameters as json array wrapped into json object
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("cart_products", jsonProducts);
                    params.put("session_data", appState.getSessionData());

                    NetworkModel networkModel = new NetworkModel(getApplicationContext())
                            .setActivity(ShoppingBagActivity.this)            // To get the context of the activity
                            .setContext(getApplicationContext())        // To get the context of the application
                            .setURL(AppConstants.URL_APPLY_DISCOUNT)                                    // To set the URL for network request
                            .setMessage("ShoppingBagActivity.java - onApplyCoupon_Click - Apply Coupon")              // For Debug - message
                            .setHeaderParams(null)                            // To send header parameters
                            .setParams(params)                                // For sending parameters
                            .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    handleCouponResponse(response, couponCode);
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    // If error happens during the network request call
                                    dismissProgressDialog();                            // Dismiss the progress dialog since loading completed
                                }
                            });
                    // To send the network model data to the Volley Network Helper class
                    VolleyHelper.getInstance(context).sendRequest(networkModel);                // Call to the VolleyHelper for making network call
                } // end if - check empty coupon code
            }
        });
    } // end of apply coupon

    // Handle the response of the cart after applied coupon
    private void handleCouponResponse(String response, String couponCode) {
        dismissProgressDialog();
        try {
            // Create json object from the response
            JSONObject jsonResponse = new JSONObject(response);

            String moduleInstallResult = jsonResponse.getString("install_module");
            if (!moduleInstallResult.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, moduleInstallResult.toString().trim());
            } else {

                // Get the coupon response result
                JSONObject couponResult = jsonResponse.getJSONObject("coupon");
                // Check the coupon is applied successfully
                String status = couponResult.getString("status");
                // Get the message from the json result
                String message = couponResult.getString("message");

                // The coupon code is stored and shown only after the server reports success for
                // it.
                if (status.trim().equalsIgnoreCase("success")) {
                    // Parse the values from the cart response and display
                    parseCartResponse(response.toString());
                    // add the coupon variable to the global class
                    appState.setCouponCode(couponCode);
                    // show the applied coupon
                    showAppliedCoupon();
                    // Show the success message
                    showSuccessDialog(message.toString());
                } else {
                    // Show the failure message
                    showFailureDialog(message.toString());
                } // end if
            } // end if
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    // This function is to show the applied coupon and hide the coupon entry panel
    private void showAppliedCoupon() {
        txtAppliedCoupons.setText(appState.getCouponCode());
        editCouponCode.setText("");
        couponPanel.setVisibility(View.GONE);
        imgCouponToggle.setVisibility(View.GONE);
        couponLabelPanel.setVisibility(View.VISIBLE);
    }

    // This function is to build the message to pass to the remote server for adding the delay shipping
    private void addDelayShippingToCart() {
        JSONObject jsonAttribute = new JSONObject();
        JSONArray jsonArrayAttribute;
        JSONObject jsonAttributeItem = new JSONObject();

        // Creating the array of json objects
        jsonArrayAttribute = new JSONArray();

        // Populate the values into the array
        try {

            jsonAttribute.put("cart_products", jsonArrayAttribute);
            // Convert to string
            String jsonAttributeString = jsonAttribute.toString();

            // Show a progress dialog until the data comes from the server
            showProgressDialog();

            // Here we pass request parameters as json array wrapped into json object
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cart_products", jsonAttributeString);
            params.put("session_data", appState.getSessionData());
            params.put("voucher", "");
            params.put("user_type", "");
            // To send to the remote server
            params.put("pp_shippings", buildShippingsJson());

            NetworkModel networkModel = new NetworkModel(getApplicationContext())
                    .setActivity(this)                                                  // To get the context of the activity
                    .setContext(getApplicationContext())                                // To get the context of the application
                    .setURL(AppConstants.URL_ADD_DELAY_SHIPPING)            // To set the URL for network request
                    .setMessage("ShoppingBagActivity.java - addDelayShippingToCart - Add delay shipping API calls")  // For Debug - message
                    .setHeaderParams(null)                                              // To send header parameters
                    .setParams(params)                                                  // For sending parameters
                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            handleDelayShippingResponse(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // If error happens during the network request call
                            dismissProgressDialog();                                    // Dismiss the progress dialog since loading completed
                        }
                    });
            // To send the network model data to the Volley Network Helper class
            VolleyHelper.getInstance(context).sendRequest(networkModel);        // Call to the VolleyHelper for making network call
            hideUpdateQuantityBar();
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // This function is to update the quantity of the product
    private void setupUpdateQuantityClick() {
        btnUpdateQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the keyboard
                hideKeyboard();
                final String quantity = editQuantity.getText().toString().trim();
                // Only an empty quantity is rejected here; any other text is sent as typed.
                if (quantity.isEmpty()) {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_enter_quantity), Toast.LENGTH_SHORT).show();
                } else {
                    // Show a progress dialog until the data comes from the server
                    showProgressDialog();
                    // Get json for the product quantity
                    String jsonProducts = buildUpdateQuantityJson(quantity);

                    // Here we pass request parameters as json array wrapped into json object
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("cart_products", jsonProducts);
                    params.put("session_data", appState.getSessionData());
                    params.put("voucher", "");
                    params.put("user_type", "");
                    params.put("request_type", "update_product");
                    params.put("pp_shippings", buildShippingsJson());

                    NetworkModel networkModel = new NetworkModel(getApplicationContext())
                            .setActivity(ShoppingBagActivity.this)            // To get the context of the activity
                            .setContext(getApplicationContext())        // To get the context of the application
                            .setURL(AppConstants.URL_UPDATE_CART_QUANTITY)                                    // To set the URL for network request
                            .setMessage("ShoppingBagActivity.java - onUpdateQuantity_Click - Update quantity of the product")              // For Debug - message
                            .setHeaderParams(null)                            // To send header parameters
                            .setParams(params)                                // For sending parameters
                            .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    handleQuantityResponse(response);
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    // If error happens during the network request call
                                    dismissProgressDialog();                    // Dismiss the progress dialog since loading completed
                                }
                            });
                    // To send the network model data to the Volley Network Helper class
                    VolleyHelper.getInstance(context).sendRequest(networkModel);                // Call to the VolleyHelper for making network call
                    // The bar is hidden right after sending, without waiting for the response.
                    hideUpdateQuantityBar();
                }
            }
        });
    }

    // This function is to build the message to pass to the remote server for adding the gift wrap cost
    private void addGiftWrapCostToTotal() {
        JSONObject jsonAttribute = new JSONObject();
        JSONArray jsonArrayAttribute;
        JSONObject jsonAttributeItem = new JSONObject();

        // Creating the array of json objects
        jsonArrayAttribute = new JSONArray();

        // Populate the values into the array
        try {

            jsonAttribute.put("cart_products", jsonArrayAttribute);
            // Convert to string
            String jsonAttributeString = jsonAttribute.toString();

            // Show a progress dialog until the data comes from the server
            showProgressDialog();

            // Here we pass request parameters as json array wrapped into json object
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cart_products", jsonAttributeString);
            params.put("session_data", appState.getSessionData());
            params.put("voucher", "");
            params.put("user_type", "");
            params.put("pp_shippings", buildShippingsJson());

            NetworkModel networkModel = new NetworkModel(getApplicationContext())
                    .setActivity(this)                                                  // To get the context of the activity
                    .setContext(getApplicationContext())                                // To get the context of the application
                    .setURL(AppConstants.URL_ADD_GIFT_WRAP)            // To set the URL for network request
                    .setMessage("ShoppingBagActivity.java - addGiftWrapCostToTotal - Add gift wrap cost to total")  // For Debug - message
                    .setHeaderParams(null)                                              // To send header parameters
                    .setParams(params)                                                  // For sending parameters
                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            handleGiftWrapResponse(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // If error happens during the network request call
                            dismissProgressDialog();                                    // Dismiss the progress dialog since loading completed
                        }
                    });
            // To send the network model data to the Volley Network Helper class
            VolleyHelper.getInstance(context).sendRequest(networkModel);        // Call to the VolleyHelper for making network call
            hideUpdateQuantityBar();
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // This function is to build the message to pass to
    // the remote server for removing the gift wrap cost
    private void removeGiftWrapCostFromTotal() {
        JSONObject jsonAttribute = new JSONObject();
        JSONArray jsonArrayAttribute;
        JSONObject jsonAttributeItem = new JSONObject();

        // Creating the array of json objects
        jsonArrayAttribute = new JSONArray();

        // Populate the values into the array
        try {
            jsonAttribute.put("cart_products", jsonArrayAttribute);
            // Convert to string
            String jsonAttributeString = jsonAttribute.toString();

            // Show a progress dialog until the data comes from the server
            showProgressDialog();

            // Here we pass request parameters as json array wrapped into json object
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cart_products", jsonAttributeString);
            params.put("session_data", appState.getSessionData());
            params.put("voucher", "");
            params.put("user_type", "");
            // To send to the remote server
            params.put("pp_shippings", buildShippingsJson());

            NetworkModel networkModel = new NetworkModel(getApplicationContext())
                    .setActivity(this)                                                  // To get the context of the activity
                    .setContext(getApplicationContext())                                // To get the context of the application
                    .setURL(AppConstants.URL_REMOVE_GIFT_WRAP)               // To set the URL for network request
                    .setMessage("ShoppingBagActivity.java - removeGiftWrapCostToTotal - remove gift wrap cost to total")  // For Debug - message
                    .setHeaderParams(null)                                              // To send header parameters
                    .setParams(params)                                                  // For sending parameters
                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            handleGiftWrapResponse(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // If error happens during the network request call
                            dismissProgressDialog();                                    // Dismiss the progress dialog since loading completed
                        }
                    });
            // To send the network model data to the Volley Network Helper class
            VolleyHelper.getInstance(context).sendRequest(networkModel);        // Call to the VolleyHelper for making network call
            hideUpdateQuantityBar();
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // This function is to clear the voucher from the field
    private void clearVoucherField() {
        editVoucherCode.setText("");
    }

    // This function is to handle the continue to checkout click
    public void setupCheckoutClick() {
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Send the gift message first when gift wrap is chosen
                if (cardGiftWrap.getVisibility() == View.VISIBLE) {
                    if (checkGiftWrap.isChecked()) {
                        if (!editGiftMessage.getText().toString().trim().isEmpty()) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("session_data", appState.getSessionData());
                            // To send the gift wrap message
                            params.put("message", editGiftMessage.getText().toString().trim());
                            params.put("request_type", "giftwrapping_message");
                            // To send the shipping id and product id
                            params.put("pp_shippings", buildShippingsJson());

                            NetworkModel networkModel = new NetworkModel(getApplicationContext())
                                    .setActivity(ShoppingBagActivity.this)            // To get the context of the activity
                                    .setContext(getApplicationContext())        // To get the context of the application
                                    .setURL(AppConstants.URL_GIFT_WRAP_MESSAGE)                                    // To set the URL for network request
                                    .setMessage("ShoppingBagActivity.java - clickButtonContinueToCheckOut - Continue To checkout")              // For Debug - message
                                    .setHeaderParams(null)                            // To send header parameters
                                    .setParams(params)                                // For sending parameters
                                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            handleCheckoutResponse(response);
                                        }

                                        // A failed gift message request hides the cart panels and
                                        // sets loadFailed so the home button goes back.
                                        @Override
                                        public void onError(VolleyError error) {
                                            // Check if the pull to refresh is running and stop it
                                            if (swipeRefresh.isRefreshing()) {
                                                swipeRefresh.setRefreshing(false);
                                            }
                                            loadFailed = true;
                                            progressBar.setVisibility(View.GONE);
                                            scrollView.setVisibility(View.GONE);
                                            cardCoupon.setVisibility(View.GONE);
                                            cardVoucher.setVisibility(View.GONE);
                                            checkoutPanel.setVisibility(View.GONE);
                                        }
                                    });
                            // To send the network model data to the Volley Network Helper class
                            VolleyHelper.getInstance(context).sendRequest(networkModel);                // Call to the VolleyHelper for making network call
                        } else {
                            // Checkout is blocked while any product is out of stock; guests are
                            // sent to the login screen instead of checkout.
                            if (hasOutOfStock) {
                                showFailureDialog(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_product_not_desired_quantity));
                            } else if (appState.isLoggedIn()) {
                                CommonMethods.startCheckout(context, ShoppingBagActivity.this);
                            } else {
                                Intent intent = new Intent(ShoppingBagActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            // end if - check guest user
                        }
                        // end if - check the gift message
                    } else {
                        if (hasOutOfStock) {
                            showFailureDialog(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_product_not_desired_quantity));
                        } else if (appState.isLoggedIn()) {
                            CommonMethods.startCheckout(context, ShoppingBagActivity.this);
                        } else {
                            Intent intent = new Intent(ShoppingBagActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                        // end if - check guest user
                    }// end if - check the gift wrap
                } else {
                    if (hasOutOfStock) {
                        showFailureDialog(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_product_not_desired_quantity));
                    } else if (appState.isLoggedIn()) {
                        CommonMethods.startCheckout(context, ShoppingBagActivity.this);
                    } else {
                        Intent intent = new Intent(ShoppingBagActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    // end if - check guest user
                } // end if - check gift wrap card visible
            }
        });
    }

    // This function is to handle the response for to checkout
    private void handleCheckoutResponse(String response) {
        dismissProgressDialog();
        try {
            // Create json object from the response
            JSONObject jsonResponse = new JSONObject(response);

            String moduleInstallResult = jsonResponse.getString("install_module");
            if (!moduleInstallResult.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, moduleInstallResult.toString().trim());
            } else {

                // Get the status from the json result
                String status = jsonResponse.getString("status");
                // Get the message from the json result
                String message = jsonResponse.getString("message");

                // Only a success status continues to checkout; failure shows the server message.
                if (status.equalsIgnoreCase("success")) {

                    // The same out of stock and login checks run again after the gift message is
                    // saved.
                    if (hasOutOfStock) {
                        showFailureDialog(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_product_not_desired_quantity));
                    } else if (appState.isLoggedIn()) {
                        CommonMethods.startCheckout(context, this);
                    } else {
                        // user is guest - Redirect to the login activity
                        Intent guestIntent = new Intent(this, LoginActivity.class);
                        startActivity(guestIntent);
                    }
                    //  end if check guest checkout
                } else if (status.equalsIgnoreCase("failure")) {
                    // Show the failure message
                    showFailureDialog(message);
                } else {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            } // end if - install module
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    // This function is to hide the keyboard
    private void hideKeyboard() {
        // Hide the keyboard
        View view = this.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // This function is to handle the response of the delay shipping
    private void handleDelayShippingResponse(String response) {
        try {
            dismissProgressDialog();
            // Create json object from the response
            JSONObject jsonResponse = new JSONObject(response);

            String moduleInstallResult = jsonResponse.getString("install_module");
            if (!moduleInstallResult.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, moduleInstallResult.toString().trim());
            } else {

                // Get the status from the json
                String status = jsonResponse.getString("status");
                // Get the message from the json
                String responseMessage = jsonResponse.getString("message");

                // Delay shipping responses only show a message; the cart is not re-parsed.
                if (status.equalsIgnoreCase("success")) {
                    if (!responseMessage.trim().isEmpty()) {
                        showSuccessDialog(responseMessage);
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    if (!responseMessage.trim().isEmpty()) {
                        showFailureDialog(responseMessage);
                    }
                } else {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            } // end if - install module
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    // This function is to handle the response of gift wrap
    private void handleGiftWrapResponse(String response) {
        try {
            dismissProgressDialog();
            // Create json object from the response
            JSONObject jsonResponse = new JSONObject(response);

            String moduleInstallResult = jsonResponse.getString("install_module");
            if (!moduleInstallResult.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, moduleInstallResult.toString().trim());
            } else {

                // Get the status from the json
                String status = jsonResponse.getString("status");
                // Get the message from the json
                String responseMessage = jsonResponse.getString("message");

                // Gift wrap success re-parses the cart so the totals include or drop the wrapping
                // cost.
                if (status.equalsIgnoreCase("success")) {
                    // Parse the values from the cart response
                    parseCartResponse(response.toString());
                    if (!responseMessage.trim().isEmpty()) {
                        showSuccessDialog(responseMessage);
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    if (!responseMessage.trim().isEmpty()) {
                        showFailureDialog(responseMessage);
                    }
                } else {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            } // end if - install module
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    // This function is to handle the response of remove coupon
    private void handleCouponRemoveResponse(String response) {
        dismissProgressDialog();
        try {
            // Create json object from the response
            JSONObject jsonResponse = new JSONObject(response);

            String moduleInstallResult = jsonResponse.getString("install_module");
            if (!moduleInstallResult.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, moduleInstallResult.toString().trim());
            } else {
                // Parse the values from the cart response and display
                parseCartResponse(response.toString());
                // Get the coupon response result
                JSONObject couponResult = jsonResponse.getJSONObject("coupon");
                String status = couponResult.getString("status");
                // Get the message from the json result
                String message = couponResult.getString("message");

                // In this response a "failure" status is taken as the coupon having been removed,
                // and the coupon state and panels are reset; any other status shows the server
                // message.
                if (status.trim().equalsIgnoreCase("failure")) {
                    // clear the coupon variable in the global class
                    appState.setCouponCode("");
                    showSuccessDialog(CommonMethods.getLocalizedString(context, R.string.app_text_coupon_code_removed));

                    imgCouponToggle.setBackgroundResource(R.drawable.ic_chevron_down_grey600_24dp);
                    txtAppliedCoupons.setText("");
                    editCouponCode.setText("");
                    imgCouponToggle.setVisibility(View.VISIBLE);
                    couponLabelPanel.setVisibility(View.GONE);
                } else {
                    // Show the failure message
                    showFailureDialog(message.toString());
                } // end if
            } // end if - install module
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    // This function is to handle the response of the quantity update
    private void handleQuantityResponse(String response) {
        try {
            dismissProgressDialog();
            // Create json object from the response
            JSONObject jsonResponse = new JSONObject(response);

            String moduleInstallResult = jsonResponse.getString("install_module");
            if (!moduleInstallResult.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, moduleInstallResult.toString().trim());
            } else {

                // Get the status from the json
                String status = jsonResponse.getString("status");
                // Get the message from the json
                String responseMessage = jsonResponse.getString("message");

                if (status.equalsIgnoreCase("success")) {
                    JSONObject cartResult = jsonResponse.getJSONObject("cart");
                    int totalCartItems = cartResult.getInt("total_cart_items");
                    CommonMethods.updateCartCount(context, totalCartItems);
                    // A total of zero switches to the empty cart layout instead of parsing
                    // products.
                    if (totalCartItems > 0) {
                        // Parse the values from the cart response and display
                        parseCartResponse(response.toString());
                    } else {
                        CommonMethods.updateCartCount(context, 0);
                        // Show the layout of the cart empty
                        showEmptyCart();
                    }
                    if (!responseMessage.trim().isEmpty()) {
                        showSuccessDialog(responseMessage);
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    if (!responseMessage.trim().isEmpty()) {
                        showFailureDialog(responseMessage);
                    }
                } else {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            } // end if - install module
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    // This function is to hide the update quantity bar
    public void hideUpdateQuantityBar() {
        // hide the key board if open
        hideKeyboard();

        updateQuantityLayout.setVisibility(View.GONE);

        // The bar is hidden first, then the slide-down animation runs on it.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        updateQuantityLayout.startAnimation(animation);
        // The duration is set after the animation has started.
        animation.setDuration(AppConstants.ANIMATION_DURATION);
    }

    // This function is to show the update quantity bar
    public void showUpdateQuantityBar(String productQuantity, String seletedProductId, String idProductAttribute, String fieldIdCustomization) {
        // These ids are kept in fields so the later apply click can build the update request for
        // this product.
        editQuantity.setText(productQuantity);
        this.selectedProductId = seletedProductId;
        this.productAttributeId = idProductAttribute;
        this.customizationFieldId = fieldIdCustomization;
        // make the update quantity layout as visible
        updateQuantityLayout.setVisibility(View.VISIBLE);
        // The duration is set after the animation has started.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        updateQuantityLayout.startAnimation(animation);
        animation.setDuration(AppConstants.ANIMATION_DURATION);
    }


    // This function is to parse and display the product, amount, etc.. in the cart list
    public boolean parseCartResponse(String response) {
        try {

            // Reset on every parse so the flag reflects only the products in this response; a
            // single product whose stock flag is false makes it true again.
            hasOutOfStock = false;
            final String json = CommonMethods.decodeHtmlEntities(response);
            JSONObject jsonResponse = new JSONObject(json);

            final Gson gson = new Gson();
            Main_Cart cartMainDetails = gson.fromJson(jsonResponse.toString(), Main_Cart.class);

            // clear the fragments of the cart
            clearCartFragments();
            // check at least one product cart
            if (cartMainDetails.getProducts().length > 0) {

                // To create the product list in the fragment manually
                Products[] products = cartMainDetails.getProducts();
                int declaredFirst = 0;
                // To loop through the products
                for (Products prod : products) {
                    // Build the tag of the product fragment
                    String fragmentTag = "cartProductfragment_" + prod.getProduct_id() + "_" + prod.getId_product_attribute() +
                            "_" + prod.getIs_gift_product() + "_"
                            + ((prod.getCustomizable_items().length > 0) ? "1" : "0");
                    // add the cart product fragment
                    addCartProductFragment(prod, fragmentTag);
                    // store the tag of the first item
                    if (declaredFirst == 0) {
                        firstProductTag = fragmentTag;
                        declaredFirst = 1;
                    }
                    // out of stock product
                    if (!prod.getStock()) {
                        hasOutOfStock = true;
                    }
                } // end of looping products
                // To show the cart values to the fragment
                showCartTotals(cartMainDetails.getTotal(), cartMainDetails.getVouchers());
                // To show the gift wrap at the checkout page
                if (cartMainDetails.getGift_wrapping().getAvailable().equalsIgnoreCase("1")) {
                    cardGiftWrap.setVisibility(View.VISIBLE);
                    if (cartMainDetails.getGift_wrapping().getCost_text() != null) {
                        if (!cartMainDetails.getGift_wrapping().getCost_text().trim().isEmpty()) {
                            txtGiftWrapHeading.setText(CommonMethods.getLocalizedString(context, R.string.app_text_gift) + "  " + cartMainDetails.getGift_wrapping().getCost_text().trim());
                        }
                    }
                    // Putting a tick at gift wrap check if true
                    if (cartMainDetails.getGift_wrapping().getApplied().equalsIgnoreCase("1")) {
                        checkGiftWrap.setChecked(true);
                        // Showing the stored message
                        if (!cartMainDetails.getGift_wrapping().getMessage().trim().isEmpty()) {
                            editGiftMessage.setText(cartMainDetails.getGift_wrapping().getMessage().trim());
                        } else {
                            editGiftMessage.setText("");
                        }
                    } else {
                        checkGiftWrap.setChecked(false);
                    }
                } else {
                    cardGiftWrap.setVisibility(View.GONE);
                }// end if - check gift wrap enabled

                // To show the delay shipping at the checkout page
                if (cartMainDetails.getDelay_shipping() != null) {
                    if (cartMainDetails.getDelay_shipping().getAvailable().equalsIgnoreCase("1")) {
                        cardDelayShipping.setVisibility(View.VISIBLE);
                        // Putting a tick at delay shipping check if true
                        if (cartMainDetails.getDelay_shipping().getApplied().equalsIgnoreCase("1")) {
                            checkDelayShipping.setChecked(true);
                        } else {
                            checkDelayShipping.setChecked(false);
                        }
                    } else {
                        cardDelayShipping.setVisibility(View.GONE);
                    }// end if - check delay shipping enable
                } else {
                    cardDelayShipping.setVisibility(View.GONE);
                } // end if - check delay shipping

                // To show the voucher at the checkout page
                if (cartMainDetails.getVoucher_allowed().equalsIgnoreCase("1")) {
                    cardVoucher.setVisibility(View.VISIBLE);
                    cardCoupon.setVisibility(View.VISIBLE);
                    if (cartMainDetails.getVoucher_html() != null) {
                        if (!cartMainDetails.getVoucher_html().trim().isEmpty()) {
                            txtAppliedVouchers.setText(Html.fromHtml(cartMainDetails.getVoucher_html().trim()));
                        }
                    }
                } else {
                    txtAppliedVouchers.setText("");
                    cardVoucher.setVisibility(View.GONE);
                    cardCoupon.setVisibility(View.GONE);
                }// end if - check voucher
                // support for the configuration of minimum purchase amount
                if (!cartMainDetails.getMinimum_purchase_message().trim().isEmpty()) {
                    btnCheckout.setBackgroundResource(R.drawable.disable_button_shape);
                    btnCheckout.setText(cartMainDetails.getMinimum_purchase_message().trim());
                    btnCheckout.setEnabled(false);
                } else {
                    CommonMethods.applyButtonBackground(context, btnCheckout);
                    btnCheckout.setText(CommonMethods.getLocalizedString(context, R.string.app_text_continue_checkout));
                    btnCheckout.setEnabled(true);
                } // end if - checkout validation
                // To store the guest checkout value
                if (cartMainDetails.getGuest_checkout_enabled() != null) {
                    AppPreferences.setGuestCheckoutEnabled(context, cartMainDetails.getGuest_checkout_enabled().trim());
                } else {
                    AppPreferences.setGuestCheckoutEnabled(context, "0");
                }
                // True means at least one product was shown; false covers both an empty product
                // list and any parse failure, so callers show the empty cart in either case.
                return true;
            } else {
                return false;
            } // end if for cart has products

        } catch (Exception je) {
            CommonMethods.handleException(ShoppingBagActivity.this, je);
        }
        // Reached only after an exception has been reported through the common handler.
        return false;
    }


    // This function is to handle the re-order request
    private void fetchReorderDetails(String orderId) {
        // Here we pass request parameters as json array wrapped into json object
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cart_products", buildCartProductsJson("", ""));
        params.put("session_data", appState.getSessionData());
        params.put("pp_shippings", buildShippingsJson());
        // The reorder request is the cart request plus the order id, sent to the reorder URL.
        params.put("order_id", orderId);

        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(this)            // To get the context of the activity
                .setContext(getApplicationContext())        // To get the context of the application
                .setURL(AppConstants.URL_REORDER)                   // To set the URL for network request
                .setMessage("ShoppingBagActivity.java - showShoppingCartDetails - Re-order product details")              // For Debug - message
                .setHeaderParams(null)                                  // To send header parameters
                .setParams(params)                                      // For sending parameters
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleCartResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Check if the pull to refresh is running and stop it
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        // The same error handling as the cart fetch: panels hidden and loadFailed
                        // set so the home button goes back.
                        loadFailed = true;
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        cardCoupon.setVisibility(View.GONE);
                        cardVoucher.setVisibility(View.GONE);
                        checkoutPanel.setVisibility(View.GONE);
                    }
                });
        // To send the network model data to the Volley Network Helper class
        VolleyHelper.getInstance(context).sendRequest(networkModel);                 // Call to the VolleyHelper for making network call
    }

    // This function is to handle the fetch cart details
    private void fetchCartDetails() {
        // Here we pass request parameters as json array wrapped into json object
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cart_products", buildCartProductsJson("", ""));
        params.put("session_data", appState.getSessionData());
        params.put("pp_shippings", buildShippingsJson());

        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(this)            // To get the context of the activity
                .setContext(getApplicationContext())        // To get the context of the application
                .setURL(AppConstants.URL_CART_DETAILS)                   // To set the URL for network request
                .setMessage("ShoppingBagActivity.java - showShoppingCartDetails - Fetching product details")              // For Debug - message
                .setHeaderParams(null)                                  // To send header parameters
                .setParams(params)                                      // For sending parameters
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleCartResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Check if the pull to refresh is running and stop it
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        // A network error hides all cart panels and sets loadFailed so the home
                        // button goes back.
                        loadFailed = true;
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        cardCoupon.setVisibility(View.GONE);
                        cardVoucher.setVisibility(View.GONE);
                        checkoutPanel.setVisibility(View.GONE);
                    }
                });
        // To send the network model data to the Volley Network Helper class
        VolleyHelper.getInstance(context).sendRequest(networkModel);                 // Call to the VolleyHelper for making network call
    }

    // Apply Text styles
    private void applyTextStyles() {
        CommonMethods.applyTextViewFont(context, txtCouponHeading);
        CommonMethods.applyTextViewFont(context, txtVoucherHeading);
        CommonMethods.applyTextViewFont(context, txtGiftWrapHeading);
        CommonMethods.applyTextViewFont(context, txtDelayShippingHeading);
        CommonMethods.applyTextViewFont(context, txtAppliedCoupons);
        CommonMethods.applyTextViewFont(context, txtAppliedVouchers);
        CommonMethods.applyTextViewFont(context, txtEmptyCart);
        CommonMethods.applyTextViewFont(context, txtUpdateQuantity);
        CommonMethods.applyButtonFont(context, btnCheckout);
        CommonMethods.applyButtonFont(context, btnContinueShopping);
    }
}
