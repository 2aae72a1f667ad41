/*
 * Shows one catalogue product. onCreate binds the views, wires the stepper, review and search
 * buttons, and posts a product-details request. handleProductDetailsResponse hands the body to
 * populateProductDetails, which maps it with Gson, fills the header views and stacks fragments for
 * options, booking calendars, customization, description, map, seller, packs, attachments,
 * accessories and related items. The fields hold the loaded product's state: stock and
 * availability flags, stepper bounds, the matched combination, and the booking check-in and
 * check-out parts. The add-to-cart listener reads that state to build the cart_products JSON.
 * Fragments and adapters report back through the implemented listener interfaces, and each request
 * path shares one progress dialog.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.callbacks.BookingListener;
import com.jaldeza.prestashopgenericapp.callbacks.CartActionListener;
import com.jaldeza.prestashopgenericapp.callbacks.ProductActionListener;
import com.jaldeza.prestashopgenericapp.callbacks.QuantityChangeListener;
import com.jaldeza.prestashopgenericapp.callbacks.SwipeNavigationListener;
import com.jaldeza.prestashopgenericapp.callbacks.WishlistAddCallback;
import com.jaldeza.prestashopgenericapp.callbacks.WishlistRemoveCallback;
import com.jaldeza.prestashopgenericapp.classes.ActionCallback;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.SwipeGestureListener;
import com.jaldeza.prestashopgenericapp.customs.ReviewsAdapter;
import com.jaldeza.prestashopgenericapp.customs.TouchyWebView;
import com.jaldeza.prestashopgenericapp.fragments.AppointmentFragment;
import com.jaldeza.prestashopgenericapp.fragments.AttachmentFragment;
import com.jaldeza.prestashopgenericapp.fragments.CustomizationFieldsFragment;
import com.jaldeza.prestashopgenericapp.fragments.DateTimeRentalFragment;
import com.jaldeza.prestashopgenericapp.fragments.DateTimeRentalsFragment;
import com.jaldeza.prestashopgenericapp.fragments.DateTimeRentalsFragment2;
import com.jaldeza.prestashopgenericapp.fragments.DescriptionFragment;
import com.jaldeza.prestashopgenericapp.fragments.GoogleMapsFragment;
import com.jaldeza.prestashopgenericapp.fragments.HorizontalScrollProductsFragment;
import com.jaldeza.prestashopgenericapp.fragments.RadioSelectionFragment;
import com.jaldeza.prestashopgenericapp.fragments.SellerInfoFragment;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.home.Products;
import com.jaldeza.prestashopgenericapp.models.product.Accessories_items;
import com.jaldeza.prestashopgenericapp.models.product.Appointment;
import com.jaldeza.prestashopgenericapp.models.product.Categories;
import com.jaldeza.prestashopgenericapp.models.product.Combinations;
import com.jaldeza.prestashopgenericapp.models.product.Customizable_items;
import com.jaldeza.prestashopgenericapp.models.product.DailyRental;
import com.jaldeza.prestashopgenericapp.models.product.HourlyRental;
import com.jaldeza.prestashopgenericapp.models.product.Images;
import com.jaldeza.prestashopgenericapp.models.product.Main_Product;
import com.jaldeza.prestashopgenericapp.models.product.Options;
import com.jaldeza.prestashopgenericapp.models.product.Pack_items;
import com.jaldeza.prestashopgenericapp.models.product.PriceRule;
import com.jaldeza.prestashopgenericapp.models.product.Product;
import com.jaldeza.prestashopgenericapp.models.product.Product_attachments;
import com.jaldeza.prestashopgenericapp.models.product.Product_info;
import com.jaldeza.prestashopgenericapp.models.product.RelatedProductsItems;
import com.jaldeza.prestashopgenericapp.models.product.Review;
import com.jaldeza.prestashopgenericapp.models.product.Seller_details;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the slider-click, swipe, product-action, booking, quantity-change and cart-action
 * callbacks. Fragments, adapters and the gesture listener created here can then report selections,
 * cart edits and swipes straight back to this screen.
 */
public class ProductActivity extends FragmentActivity implements BaseSliderView.OnSliderClickListener, SwipeNavigationListener, ProductActionListener, BookingListener, QuantityChangeListener ,CartActionListener {
    /**
     * Set in onCreateOptionsMenu and handed to CommonMethods.updateMenuBadges from many handlers.
     * Because it is static, it holds the menu of the instance whose menu was built last. It stays
     * null until the menu is first created, which is why onStart checks it before invalidating.
     */
    public static Menu cartMenu;
    Button minusButton;
    TextView productNameText;
    Button plusButton;
    TextView priceText;
    LinearLayout quantityStepperContainer;
    TextView discountPriceText;
    TextView discountPercentageText;
    TextView newProductText;
    TextView onSaleText;
    TextView stockStatusText;
    TextView writeReviewText;
    TextView ratingLabelText;
    private GestureDetector gestureDetector;
    View centerLine;
    /**
     * Ordered product ids from the launching screen, used for swipe navigation. It stays null when
     * the intent carried no productIdsList, and onSwipeLeft and onSwipeRight then do nothing.
     */
    ArrayList<String> productIds;
    LinearLayout discountLayout;
    LinearLayout youtubeCard;
    ImageView shareButton;
    GlobalClass globalData;
    /**
     * Screen width in pixels, read from the display metrics in onCreate. It is passed to every
     * horizontal product-list fragment under the deviceWidth key.
     */
    private int deviceWidth;
    View quantityStepper;
    private FrameLayout searchVisuallyFrame;
    private SliderLayout imageSlider;
    private Button searchVisuallyButton;
    TextView reviewCountText;
    Button writeReviewButton;
    Button viewReviewButton;
    RatingBar avgRatingBar;
    com.orhanobut.dialogplus.DialogPlus reviewsDialog;
    com.orhanobut.dialogplus.DialogPlus addReviewDialog;
    /**
     * Booking selection parts as delivered by onBookingDateSelected. They stay null until the
     * first callback. isBookingSelectionComplete tests checkinDate and checkoutDate for null to
     * decide whether a rental or appointment can be added to the cart.
     */
    String checkinDate;
    String checkinMonth;
    String checkinYear;
    String checkoutDate;
    String checkoutMonth;
    String checkoutYear;
    String checkinHours;
    String checkinMinutes;
    HorizontalScrollView horizontalScroll;
    /**
     * Start as "0" so the seconds have a value before any selection. The first
     * onBookingDateSelected call overwrites them with whatever the booking fragment passes.
     */
    String checkinSeconds = "0";
    String checkoutSeconds = "0";
    String checkoutHours;
    TouchyWebView facilitiesWebView;
    String checkoutMinutes;
    /**
     * First gate checked by the add-to-cart listener. populateProductDetails sets it false for
     * daily rentals, hourly rentals and appointments. Only a success from
     * handleBookingValidationResponse sets it true again, and a validation network error sets it
     * false.
     */
    Boolean isValid = true;
    /**
     * Tags of the option fragments added by showOptionFragment, each in the form
     * optionFragment_<option id>. Both the add-to-cart listener and updateSelectedCombination look
     * the fragments up by these tags, so the tag format must stay as it is.
     */
    ArrayList<String> optionFragmentTags = new ArrayList<String>();
    /**
     * Image URLs in the order the server lists them. They are passed to the full-screen image
     * viewer on any slider tap. This is separate from the local map of the same name inside
     * populateProductDetails.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Class name of the screen that launched this one, or empty. After a successful add to cart, a
     * match with the wishlist screen name for a logged-in user also removes the product from the
     * wishlist.
     */
    private String sourceActivity = "";
    private String apiPath = AppConstants.URL_ADD_TO_CART;
    /**
     * All combinations of the loaded product, filled once by addCombinations.
     * updateSelectedCombination compares each underscore-separated combination code with the
     * option values chosen so far.
     */
    ArrayList<Combinations> combinations = new ArrayList<>();
    /**
     * Price shown after loading: the trimmed discount price when a discount applies, otherwise the
     * trimmed regular price. updatePriceAndStock falls back to it whenever a combination reports a
     * price of "0".
     */
    String finalPrice = "";
    /**
     * One dialog reference shared by all requests. showProgressDialog hides whatever is open
     * before building a new one, and the response and error handlers call dismissProgressDialog to
     * hide it.
     */
    com.afollestad.materialdialogs.MaterialDialog progressDialog;
    RelativeLayout writeReviewPanel;
    public Button addToCartButton;
    EditText reviewTitleInput;
    public Button wishlistButton;
    EditText reviewCommentInput;
    /**
     * Set to true when a normal product's add-to-cart tap starts building a request.
     */
    public boolean cartRequested;
    RatingBar reviewRatingBar;
    ProgressBar progressBar;
    FrameLayout writeReviewFrame;
    LinearLayout fragmentContainer;
    Button cancelReviewButton;
    LinearLayout relatedProductsContainer;
    Button saveReviewButton;
    private Context context;
    LinearLayout overflowButtons;
    ScrollView productScrollView;
    public WishlistReceiver wishlistReceiver;
    FrameLayout discountFrame;
    TextView priceRuleText;
    FrameLayout webViewProgress;
    TextView priceRuleApplicableText;
    TextView facilitiesText;
    /**
     * Result of the last customization check. collectCustomizationFields resets it to true and
     * clears it when a required text field is empty. The add-to-cart listener reads it right after
     * that call, so the two must stay in that order.
     */
    Boolean canAddToCart = true;
    LinearLayout priceRuleLayout;
    /**
     * True when the server flags the product as needing a file customization. Add-to-cart then
     * only shows customizationMessage. updateStockStatus and updateSelectedCombination also leave
     * the button background alone while it is set.
     */
    Boolean hasFileCustomization = false;
    View facilitiesLine;
    TextView quantityText;
    /**
     * Server flags kept as trimmed "0"/"1" strings, empty until the product loads. outOfStockFlag
     * is derived in updateStockStatus, combinationAvailable in updateSelectedCombination, and the
     * rest are copied from the product JSON. The add-to-cart listener compares them to pick a
     * message or send the request.
     */
    String allowOutOfStock = "";
    String outOfStockFlag = "";
    String availableForOrder = "";
    String showPrice = "";
    String combinationAvailable = "";
    /**
     * Attribute id of the last combination matched in updateSelectedCombination. It is sent as
     * id_product_attribute when adding to the cart and stays empty until a match is found.
     */
    String productAttributeId = "";
    String customizationMessage = "";
    String wishlistStatus = "";
    /**
     * Set once the details request returns, whether it succeeded or not. Until then the wishlist
     * and cart menu items are ignored in onOptionsItemSelected.
     */
    private boolean productLoaded = false;
    /**
     * Set when the intent says the screen was opened from a push notification. onBackPressed then
     * starts the main screen after the normal back handling.
     */
    public boolean fromPushNotification = false;
    /**
     * Stepper bounds set by updateStockStatus. The minus button stops at minimalQuantity. The plus
     * button stops at maxQuantity, which holds the stock count, unless allowOutOfStock is "1".
     */
    int minimalQuantity = 1;
    int maxQuantity = 1;
    /**
     * Booking product id from the calendar data. It is sent with validation and cart requests and
     * passed to the booking fragments and the hotel booking screen.
     */
    int bookingProductId = 0;
    /**
     * "Normal" until a booking product replaces it with the calendar's product type. It chooses
     * both the add-to-cart URL and the branch the add-to-cart listener takes.
     */
    String productType = "Normal";
    String timeSlot = "";
    String periodType = "";
    public String bookingPrice = "";
    public String serviceType = "";
    String reviewCount = "";
    private String productId;
    /**
     * Stepper value. onCreate sets it to 1 and updateStockStatus raises it to the minimum. The
     * normal add-to-cart JSON sends it under minimal_quantity.
     */
    int quantity;
    /**
     * Source tag from the intent. It is passed on to the wishlist removal call after a successful
     * add made from the wishlist screen.
     */
    private String sourceTag;

    /**
     * This method is used to view The Previous product Depending Upon the Position Of The  Current product
     */
    private void showPreviousProduct() {
        Intent intent = new Intent(ProductActivity.this, ProductActivity.class);
        Bundle bundle = new Bundle();
        // Index of the current product in productIds. At index 0 it is replaced by the list size
        // so the pre-decrement below wraps to the last id. Example: ids [a, b, c] while showing a
        // gives 3, then get(2) opens c.
        int id = productIds.indexOf(productId);
        if (id == 0) {
            id = productIds.size();
        }
        bundle.putString(AppConstants.KEY_PRODUCT_ID, productIds.get(--id));
        bundle.putStringArrayList("productIdsList", productIds);
        intent.putExtras(bundle);
        // The new screen starts before this one finishes. Swiping therefore replaces the current
        // product instead of stacking product screens on the back stack.
        startActivity(intent);
        this.finish();
    }

    /**
     * This method is used to cancel  the Review adding/updating process
     */
    private void setupCancelReviewListener() {
        cancelReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding and clearing together mean the next time the panel opens, the title and
                // comment are empty and the rating is zero.
                hideWriteReviewPanel();
                clearReviewForm();
            }
        });
    }

    /**
     * This method is used to edit the Minimum Quantity TextView
     *
     * @param minimalQuantity String value
     */
    private void setMinimalQuantityText(String minimalQuantity) {

        // Finds the description fragment by the tag showProductInfoFragment gave it. If that
        // fragment was never added, nothing happens.
        DescriptionFragment productInfoFragment = (DescriptionFragment) getSupportFragmentManager().findFragmentByTag("descriptionFragment");

        if (productInfoFragment != null) {
            // Looks up the row inside the fragment's view by the view tag "Minimal Quantity". When
            // no view carries that tag the lookup returns null and the text is left unchanged.
            TextView minimalQuantityText = (TextView) productInfoFragment.getView().findViewWithTag("Minimal Quantity");

            if (minimalQuantityText != null) {
                minimalQuantityText.setText(minimalQuantity);
            }
        }
    }

    /**
     * This method is used to set the Review Close Click Listener
     */
    private void setupReviewCloseListener() {
        writeReviewPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the panel itself closes it. Unlike the cancel button, this keeps the
                // typed title, comment and rating.
                hideWriteReviewPanel();
            }
        });
    }

    /**
     * This method will update the Quantity of the product in Cart.
     * @param cartId    (String value)
     * @param quantity  (String value)
     * @return void
     */
    private void updateCartQuantity(final String cartId, final String quantity) {
        String cartProducts;

        // The dialog opens before the JSON is built. handleUpdateQuantityResponse or the error
        // handler hides it again.
        showProgressDialog();
        cartProducts = buildCartProductsJson(cartId, quantity);

        HashMap<String, String> params = new HashMap<>();
        params.put("cart_products", cartProducts);
        params.put("session_data", globalData.getSessionData());

        // Fixed fields of the update request: empty voucher and user type, request_type
        // "update_product", and an empty JSON array string for pp_shippings.
        params.put("voucher", "");
        params.put("user_type", "");

        params.put("request_type", "update_product");

        params.put("pp_shippings", "[]");

        // Used by the quantity callbacks from cart item views. The server reply goes to
        // handleUpdateQuantityResponse, which refreshes the cart count and badges.
        NetworkModel network = (new NetworkModel(getApplicationContext())).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.URL_UPDATE_CART)
                .setMessage("ShoppingBagActivity.java - onUpdateQuantity_Click - Update quantity of the product").setHeaderParams(null)
                .setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleUpdateQuantityResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                    }
                });

        VolleyHelper.getInstance(context).sendRequest(network);
    }

    /**
     * This method will build a JSON object for which is to be passed as Cart Product parameters with a
     * request for performing actions on the User cloud cart.
     * @param cartId    (String value)
     * @param quantity  (String value)
     * @return  A JSON format string
     */
    private String buildCartProductsJson(String cartId, String quantity) {
        String cartProducts;
        // We will create the cart_products as JSON Array
        JSONObject obj = new JSONObject();
        JSONArray productsArray = new JSONArray();
        JSONObject params = new JSONObject();

        try {
            // AppConstants.CART_TYPE decides whether the id goes under product_id or cart_id. If
            // it matches neither constant, the entry carries only the quantity and the fixed
            // attribute and customization values.
            if (AppConstants.CART_TYPE.equalsIgnoreCase(AppConstants.CART_TYPE_PRODUCT_ID)) {
                params.put("product_id", cartId);
            }

            if (AppConstants.CART_TYPE.equalsIgnoreCase(AppConstants.CART_TYPE_CART_ID)) {
                params.put("cart_id", cartId);
            }

            params.put("quantity", quantity);
            // The attribute id is fixed to "0" and the customization field is empty, so this entry
            // names the item only by id and quantity. Example: id "12" and quantity "3" give
            // {"cart_products":[{"product_id":"12","quantity":"3","id_product_attribute":"0","id_customization_field":""}]},
            // with key order not guaranteed.
            params.put("id_product_attribute", "0");

            params.put("id_customization_field", "");

            productsArray.put(params);
            obj.put("cart_products", productsArray);

            cartProducts = obj.toString();
        } catch (Exception e) {
            Toast.makeText(context, (CommonMethods.getLocalizedString(context, R.string.app_text_text_exception)) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            // On a JSON error a toast shows the message and an empty string is returned.
            // updateCartQuantity still sends the request with that empty cart_products value.
            cartProducts = "";
        }
        return cartProducts;
    }

    /**
     * This method is used to set the Write Review Option with Click Listener
     *
     * @param sellerId String value
     */
    private void setupSaveReviewListener(final String sellerId) {
        saveReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Checks run in the order title, comment, rating and stop at the first failure.
                // Only the first invalid input shows its error, and saveReview runs only when all
                // three pass.
                if (validateRequiredField(reviewTitleInput)) {
                    if (validateRequiredField(reviewCommentInput)) {
                        if (validateRating()) {
                            saveReview(sellerId);
                        }
                    }
                }
            }
        });
    }

    /**
     * This method is used to show the Appointment View Fragment
     *
     * @param appointment Appointment Object
     */
    private void showAppointmentFragment(Appointment appointment) {
        // Like the other show*Fragment methods, this uses add on fragmentContainer. Sections
        // therefore appear in the order populateProductDetails calls them. The tag lets the
        // fragment be found again later.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AppointmentFragment fragmentViewAppointment = new AppointmentFragment();
        Bundle appointBundle = new Bundle();
        appointBundle.putString("product_id", productId);
        // The booking product id is passed as a string, although the field is an int.
        appointBundle.putString("id_booking_product", String.valueOf(bookingProductId));
        appointBundle.putSerializable("appointment", appointment);
        fragmentViewAppointment.setArguments(appointBundle);
        fragmentTransaction.add(fragmentContainer.getId(), fragmentViewAppointment, "FragmentAppointment");
        fragmentTransaction.commit();
    }

    /**
     * This method is used to show the Daily Booking View Fragment
     *
     * @param dailyRental DailyRental Object
     * @param periodType  Product type String
     */
    private void showDailyRentalFragment(DailyRental dailyRental, String periodType) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        DateTimeRentalFragment fragmentViewDailyRental = new DateTimeRentalFragment();
        Bundle dailyBundle = new Bundle();
        dailyBundle.putString("product_id", productId);
        dailyBundle.putString("id_booking_product", String.valueOf(bookingProductId));
        // Unlike the other booking fragments, the daily rental fragment also gets the period type,
        // which it needs alongside the rental data.
        dailyBundle.putString("period_type", periodType);
        dailyBundle.putSerializable("dailyRental", dailyRental);
        fragmentViewDailyRental.setArguments(dailyBundle);
        fragmentTransaction.add(fragmentContainer.getId(), fragmentViewDailyRental, "FragmentDailyRental");
        fragmentTransaction.commit();
    }

    /**
     * This method collects the values of the customization fields and validates the required ones.
     *
     * @return JSON array of the customization field values
     */
    private JSONArray collectCustomizationFields() {
        // Reset on every call so a failed check from an earlier tap does not block the next one.
        canAddToCart = true;
        CustomizationFieldsFragment customizationFragment = (CustomizationFieldsFragment) getSupportFragmentManager().findFragmentByTag("customizationFieldsFragment");
        JSONArray customizationFieldArray = new JSONArray();
        if (customizationFragment != null) {
            Customizable_items[] customizableItems = customizationFragment.customizableItems;
            if (customizableItems.length > 0) {
                for (Customizable_items item : customizableItems) {
                    try {
                        JSONObject field = new JSONObject();
                        // Each input is found by the view tag "<customization field id>_<required
                        // flag>". When no input carries that tag, the field is still sent, with an
                        // empty text_value.
                        EditText fieldInput = (EditText) customizationFragment.getView()
                                .findViewWithTag(item.getId_customization_field() + "_" + item.getRequired());
                        String textValue;
                        if (fieldInput != null) {
                            // Required is the string "1". An empty required field gets an error
                            // marker and clears canAddToCart. The loop keeps going, so all missing
                            // required fields are marked in one pass.
                            if (item.getRequired().equalsIgnoreCase("1") && fieldInput.getText().toString().trim().isEmpty()) {
                                fieldInput.setError(CommonMethods.getLocalizedString(context, R.string.app_text_required));
                                canAddToCart = false;
                            } else {
                                fieldInput.setError(null);
                            }
                            textValue = fieldInput.getText().toString().trim();
                        } else {
                            textValue = "";
                        }
                        field.put("text_value", textValue);
                        field.put("id_customization_field", item.getId_customization_field());
                        field.put("type", item.getType());
                        customizationFieldArray.put(field);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return customizationFieldArray;
    }


    /**
     * This method is used to show the Hourly Booking View Fragment
     *
     * @param hourlyRental HourlyRental Object
     */
    private void showHourlyRentalFragment(HourlyRental hourlyRental) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        DateTimeRentalsFragment2 fragmentViewHourly = new DateTimeRentalsFragment2();
        Bundle hourlyBundle = new Bundle();
        hourlyBundle.putString("product_id", productId);
        hourlyBundle.putString("id_booking_product", String.valueOf(bookingProductId));
        // Unlike the daily fragment, the hourly one gets no period type.
        hourlyBundle.putSerializable("hourlyRental", hourlyRental);
        fragmentViewHourly.setArguments(hourlyBundle);
        fragmentTransaction.add(fragmentContainer.getId(), fragmentViewHourly, "FragmentHourlyRentals");
        fragmentTransaction.commit();
    }

    /**
     * This method is used to validate the Write review rating
     *
     * @return Boolean value
     */
    private boolean validateRating() {
        // Zero is the cleared state that clearReviewForm sets, so any star value above zero
        // passes.
        if (reviewRatingBar.getRating() == 0) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_rating), Toast.LENGTH_SHORT).show();
            return false;

        } else {
            return true;
        }
    }

    /**
     * This method is used to view the Attachment Screen fragment
     *
     * @param product_attachmentFragment list object
     */
    private void showAttachmentsFragment(ArrayList<Product_attachments> product_attachmentFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AttachmentFragment fragmentViewAttachment = new AttachmentFragment();
        Bundle attachmentBundle = new Bundle();
        // The heading is the localized download label, and the list goes under productAttachment
        // for the fragment to read.
        attachmentBundle.putString("headingFragment", (CommonMethods.getLocalizedString(context, R.string.app_text_download)));
        attachmentBundle.putSerializable("productAttachment", product_attachmentFragment);
        fragmentViewAttachment.setArguments(attachmentBundle);
        fragmentTransaction.add(fragmentContainer.getId(), fragmentViewAttachment, "product attachment array");
        fragmentTransaction.commit();
    }

    /**
     * This method is used to validate the Write review comments
     *
     * @param widget editText object
     * @return Boolean value
     */
    private boolean validateRequiredField(EditText widget) {
        // Whitespace-only input counts as empty. A passing field has its error cleared so an
        // earlier marker disappears.
        if (widget.getText().toString().trim().isEmpty()) {
            widget.setError(CommonMethods.getLocalizedString(context, R.string.app_text_required));
            return false;

        } else {
            widget.setError(null);
            return true;
        }
    }

    /**
     * This method is used to view the Map Screen Fragment Based upon the Latitude and longitude
     *
     * @param latitude  float value
     * @param longitude float value
     */
    private void showMapFragment(Float latitude, Float longitude) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The coordinates are stored under the keys "Latitude" and "Longitude" for the maps
        // fragment.
        bundle.putFloat("Latitude", latitude);
        bundle.putFloat("Longitude", longitude);
        GoogleMapsFragment fragment = new GoogleMapsFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.add(fragmentContainer.getId(), fragment, "GoogleMapsFragment");
        fragmentTransaction.commit();
    }

    /**
     * This method is used to show the Booking Fragment depending on the Hotel Booking
     *
     * @param categories Categories object
     */
    private void showHotelCategoriesFragment(Categories[] categories) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        DateTimeRentalsFragment hrFragment = new DateTimeRentalsFragment();
        Bundle hrBundle = new Bundle();
        hrBundle.putString("product_id", productId);
        hrBundle.putString("id_booking_product", String.valueOf(bookingProductId));
        hrBundle.putSerializable("categories", categories);
        hrFragment.setArguments(hrBundle);
        // The tag FragmentHotelBooking is what the add-to-cart listener uses to find this fragment
        // and open its category picker.
        fragmentTransaction.add(fragmentContainer.getId(), hrFragment, "FragmentHotelBooking");
        fragmentTransaction.commit();
    }

    /**
     * This method is used to show the option Fragment
     *
     * @param option Options object
     */
    private void showOptionFragment(Options option) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        RadioSelectionFragment customFragment = new RadioSelectionFragment();
        Bundle customBundle = new Bundle();
        customBundle.putString("headingFragment", option.getTitle());
        customBundle.putString("headingPopup", CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_select) + " " + option.getTitle());
        customBundle.putSerializable("optionItems", option.getItems());
        customFragment.setArguments(customBundle);
        // The tag carries the option id after the underscore, and add-to-cart recovers it with
        // split("_")[1]. Example: option id 7 gives optionFragment_7, and the split yields "7". An
        // id containing an underscore would be cut at its first underscore.
        String tag = "optionFragment_" + option.getId();
        // Recorded so later code can visit every option fragment without knowing the option ids.
        optionFragmentTags.add(tag);
        fragmentTransaction.add(fragmentContainer.getId(), customFragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * This method is used to show the Pack products Fragment by sending the Product Object
     *
     * @param product sending the product
     */
    private void showPackProductsFragment(Product product) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ArrayList<Products> pakProducts = new ArrayList<Products>();

        // Adding the Product data in the format of home fragment Products Class
        for (Pack_items p_items : product.getPack_products().getPack_items()) {
            Products fProduct = new Products();
            fProduct.setId(p_items.getId());
            fProduct.setName(p_items.getName());
            fProduct.setSrc(p_items.getSrc());
            fProduct.setPrice(p_items.getPrice());
            fProduct.setDiscount_price(p_items.getDiscount_price());
            fProduct.setDiscount_percentage(p_items.getDiscount_percentage());
            fProduct.setIs_in_wishlist(p_items.getIs_in_wishlist());
            pakProducts.add(fProduct);
        }

        HorizontalScrollProductsFragment packProductFragment = new HorizontalScrollProductsFragment();
        Bundle packProductBundle = new Bundle();
        packProductBundle.putString("headingFragment", (CommonMethods.getLocalizedString(context, R.string.app_text_pack_content)));
        packProductBundle.putSerializable("sproductDetails", pakProducts);
        // Tells the list fragment which activity to open when an item is tapped, so a tapped pack
        // item opens in a new ProductActivity.
        packProductBundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ProductActivity");
        packProductBundle.putInt("deviceWidth", deviceWidth);
        packProductFragment.setArguments(packProductBundle);
        fragmentTransaction.add(fragmentContainer.getId(), packProductFragment, "packProductFragment");
        fragmentTransaction.commit();
    }

    /**
     * This method is used to show the Accessories products Fragment by sending the Product Object
     *
     * @param product sending the product
     */
    private void showAccessoriesFragment(Product product) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ArrayList<Products> accessoriesProducts = new ArrayList<Products>();

        // Adding the Product data in the format of home fragment Products Class
        for (Accessories_items a_items : product.getAccessories().getAccessories_items()) {
            Products fProduct = new Products();
            fProduct.setId(a_items.getId());
            fProduct.setName(a_items.getName());
            fProduct.setSrc(a_items.getSrc());
            fProduct.setPrice(a_items.getPrice());
            fProduct.setDiscount_price(a_items.getDiscount_price());
            fProduct.setDiscount_percentage(a_items.getDiscount_percentage());
            fProduct.setIs_in_wishlist(a_items.getIs_in_wishlist());
            accessoriesProducts.add(fProduct);
        }

        HorizontalScrollProductsFragment accessoriesFragment = new HorizontalScrollProductsFragment();
        Bundle accessoriesBundle = new Bundle();
        accessoriesBundle.putString("headingFragment", (CommonMethods.getLocalizedString(context, R.string.app_text_accessories)));
        accessoriesBundle.putSerializable("sproductDetails", accessoriesProducts);
        accessoriesBundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ProductActivity");
        accessoriesBundle.putInt("deviceWidth", deviceWidth);
        accessoriesFragment.setArguments(accessoriesBundle);
        fragmentTransaction.add(fragmentContainer.getId(), accessoriesFragment, "accessoriesFragment");
        fragmentTransaction.commit();
    }

    /**
     * This method is used to show the Customization Fragment depending on the Customizable Items
     *
     * @param product Product object
     */
    private void showCustomizationFragment(Product product) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        CustomizationFieldsFragment cFragment = new CustomizationFieldsFragment();
        Bundle cBundle = new Bundle();
        cBundle.putString("headingFragment", (CommonMethods.getLocalizedString(context, R.string.app_text_customization)));
        // collectCustomizationFields later reads customizableItems from this fragment and looks up
        // its inputs by tag.
        cBundle.putSerializable("customizableItems", product.getCustomization_fields().getCustomizable_items());
        cFragment.setArguments(cBundle);
        fragmentTransaction.add(fragmentContainer.getId(), cFragment, "customizationFieldsFragment");
        fragmentTransaction.commit();
    }

    /**
     * This method will show the Product information and Quantity information.
     * @param product
     * @param minimalQuantity
     * @return void
     */
    private void showProductInfoFragment(Product product, String minimalQuantity){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        HashMap<String, String> productInfo = new HashMap<String, String>();
        // The minimal quantity goes in first, keyed by its localized label. A product info entry
        // with the same name would replace it, since HashMap keys are unique, and the map keeps no
        // insertion order.
        productInfo.put(CommonMethods.getLocalizedString(context, R.string.app_text_minimal_quantity), minimalQuantity);
        for (Product_info pInfo : product.getProduct_info()) {
            productInfo.put(pInfo.getName(), pInfo.getValue());
        }
        DescriptionFragment descriptionFragment = new DescriptionFragment();
        Bundle args = new Bundle();
        args.putString("headingFragment", (CommonMethods.getLocalizedString(context, R.string.app_text_product_info_and_care)));
        args.putString("shortTextDescription", product.getShortDescription());
        args.putString("textDescription", product.getDescription());
        args.putSerializable("attributesHashMap", productInfo);
        descriptionFragment.setArguments(args);
        // The tag descriptionFragment is what setMinimalQuantityText uses to update the minimum
        // after a combination match.
        fragmentTransaction.add(fragmentContainer.getId(), descriptionFragment, "descriptionFragment");
        fragmentTransaction.commit();
    }

    /**
     * This method will send a request to add Product(s) to the User Cloud Cart.
     * @param cartProducts (A JSON format string)
     * @return  Void
     */
    private void addProductToCart(String cartProducts) {
        showProgressDialog();

        String url = "";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cart_products", cartProducts);
        params.put("session_data", globalData.getSessionData());

        // Normal products go to the plain add-to-cart endpoint. Every booking type, including
        // rentals and appointments, goes to the booking endpoint.
        if (productType.equalsIgnoreCase("Normal")) {
            url = AppConstants.URL_ADD_TO_CART;
        } else {
            url = AppConstants.URL_ADD_BOOKING_TO_CART;
        }

        // The reply goes to handleAddToCartResponse. A network error hides the dialog and shows a
        // generic failure toast.
        NetworkModel network = (new NetworkModel(getApplicationContext())).setActivity(this).setContext(getApplicationContext()).setURL(url)
                .setMessage("ProductActivity.java - addProductToCart - Adding product to cart").setHeaderParams(null)
                .setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleAddToCartResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                        Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_LONG).show();
                    }
                });

        VolleyHelper.getInstance(context).sendRequest(network);
    }

    /**
     * This method is used to show the Related Products Fragment by sending the Product Object
     *
     * @param product sending the product
     */
    private void showRelatedProductsFragment(Product product) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ArrayList<Products> relatedProducts = new ArrayList<Products>();

        // Adding the Product data in the format of home fragment Products Class
        for (RelatedProductsItems r_items : product.getRelatedProducts().getRelatedProductsItems()) {
            Products fProduct = new Products();
            fProduct.setId(r_items.getId());
            fProduct.setName(r_items.getName());
            fProduct.setSrc(r_items.getSrc());
            fProduct.setPrice(r_items.getPrice());
            fProduct.setDiscount_price(r_items.getDiscountPrice());
            fProduct.setDiscount_percentage(r_items.getDiscountPercentage());
            fProduct.setIs_in_wishlist(r_items.getIsInWishlist());
            relatedProducts.add(fProduct);
        }

        HorizontalScrollProductsFragment relatedProductsFragment = new HorizontalScrollProductsFragment();
        Bundle relatedBundle = new Bundle();
        relatedBundle.putString("headingFragment", (CommonMethods.getLocalizedString(context, R.string.app_text_related_products)));
        relatedBundle.putSerializable("sproductDetails", relatedProducts);
        relatedBundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ProductActivity");
        relatedBundle.putInt("deviceWidth", deviceWidth);
        relatedProductsFragment.setArguments(relatedBundle);
        // Unlike the other lists, this goes into relatedProductsContainer, a separate layout.
        // Related items therefore sit apart from the feature fragments.
        fragmentTransaction.add(relatedProductsContainer.getId(), relatedProductsFragment, "relatedProductsFragment");
        fragmentTransaction.commit();
    }

    /**
     * This method is used to show the Seller detail information depending on the Seller Details Object
     *
     * @param sellerDetails Seller_details object
     */
    private void showSellerDetailsFragment(Seller_details sellerDetails) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SellerInfoFragment sellerFragment = new SellerInfoFragment();
        Bundle sellerBundle = new Bundle();
        sellerBundle.putString("headingFragment", (CommonMethods.getLocalizedString(context, R.string.app_text_seller_details)));
        sellerBundle.putSerializable("sellerDetails", sellerDetails);
        sellerFragment.setArguments(sellerBundle);
        // Every seller fragment gets the same tag, so findFragmentByTag with it returns only one
        // of them.
        fragmentTransaction.add(fragmentContainer.getId(), sellerFragment, "sellerDetailFragment");
        fragmentTransaction.commit();
    }

    /**
     * This method is used to clear the Review form of the user
     *
     */
    private void clearReviewForm() {
        // Setting the rating to 0 matters because validateRating treats 0 as no rating chosen.
        reviewTitleInput.setText("");
        reviewCommentInput.setText("");
        reviewRatingBar.setRating(0);
    }

    /**
     * This method is used to add the Combinations of the product
     *
     * @param cListArray combinations Array Object
     */
    private void addCombinations(Combinations[] cListArray) {
        // Appends to the field. populateProductDetails calls this once per load, so the list
        // matches the product's combinations.
        for (Combinations combination : cListArray) {
            combinations.add(combination);
        }
    }

    /**
     * This method is used to hide the soft keyboard
     */
    private void hideKeyboard() {
        // Only a focused view has a window token to hide the keyboard from. With nothing focused,
        // the call is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * This method is used to find the Location of the Given View like horizontal scroll and image slider
     *
     * @param ev    Motion Event
     * @param views Views Array
     * @return True on touch position else False
     */
    private boolean isTouchOnViews(MotionEvent ev, View... views) {
        // Compares only the touch's Y value with each view's vertical band in screen coordinates,
        // using strict bounds, and skips null views. The first view whose band contains the touch
        // ends the loop with true. Example: a slider at y 200 with height 600 claims touches with
        // y strictly between 200 and 800.
        boolean touchOnView = false;
        for (View view : views) {
            if (view != null) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                if (ev.getY() > location[1] && ev.getY() < (location[1] + view.getHeight())) {
                    touchOnView = true;
                } else {
                    touchOnView = false;
                }
                if (touchOnView) {
                    break;
                }
            }
        }
        return touchOnView;
    }

    /**
     * This method is used to add the selected Product to the cart List
     *
     * @param response string data
     */
    private void handleAddToCartResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A non-empty install_module is shown in a warning dialog and ends handling; the cart
            // is not touched on that path.
            String installModule = json.getString("install_module");
            if (!installModule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, installModule.toString().trim());
            } else {
                String status1 = json.getString("status");
                if (status1.equalsIgnoreCase("success")) {
                    // The returned session_data replaces the cached value in memory and in
                    // preferences. Later cart requests then carry the same cart session.
                    String sessionData = json.getString("session_data");
                    globalData.setSessionData(sessionData);
                    AppPreferences.setCartSessionDataForActivity(this, context, sessionData);
                    String msg = json.getString("message");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    // The badge count only changes when the server includes total_cart_items;
                    // otherwise the old count stays.
                    if (json.has("total_cart_items")) {
                        int totalCartItems = json.getInt("total_cart_items");
                        globalData.setTotalCartItems(totalCartItems);
                        AppPreferences.setCartItemCount(context, totalCartItems);
                        CommonMethods.updateMenuBadges(context, cartMenu, ProductActivity.this);
                    }
                    // A product added from the wishlist screen by a logged-in user is also removed
                    // from the wishlist. Both callbacks are empty, so the removal's outcome is not
                    // reported here.
                    if ((globalData.isLoggedIn()) && (sourceActivity.equalsIgnoreCase("com.jaldeza.prestashopgenericapp.WishlistActivity"))) {
                        // Remove the product from the wishlist
                        CommonMethods.removeProductFromWishlist(context, ProductActivity.this, productId, sourceTag, "", new WishlistRemoveCallback() {
                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                    dismissProgressDialog();
                    // With cart redirect enabled, the shopping bag opens on top of this screen
                    // after a successful add.
                    if (globalData.isCartRedirectEnabled()) {
                        startActivity(new Intent(this, ShoppingBagActivity.class));
                    }
                } else if (status1.equalsIgnoreCase("failure")) {
                    dismissProgressDialog();
                    String msg = json.getString("message");
                    // Failure toasts prefix the server message with a localized failure label. A
                    // status other than success or failure does nothing.
                    Toast.makeText(context, (CommonMethods.getLocalizedString(context, R.string.app_text_msg_failure) + " " + msg), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            dismissProgressDialog();
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * This method is used to handle the response of removing the product From Cart
     *
     * @param str string value
     */
    private void handleRemoveFromCartResponse(String str) {
        try {
            // The dialog is hidden before parsing, so it closes even when the body is not valid
            // JSON.
            dismissProgressDialog();

            JSONObject jobj = new JSONObject(str);
            String installModule = jobj.getString("install_module");
            if (!installModule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, installModule.toString().trim());
            } else {
                String status = jobj.getString("status");
                String message = jobj.getString("message");
                if (status.equalsIgnoreCase("success")) {
                    JSONObject cartObject = jobj.getJSONObject("cart");
                    // The count is read from the nested cart object, not from the top level as in
                    // the add-to-cart response.
                    int cartCount = cartObject.getInt("total_cart_items");
                    CommonMethods.setCartCount(context.getApplicationContext(), cartCount);
                    CommonMethods.updateMenuBadges(context, cartMenu, ProductActivity.this);
                    // Both branches do the same thing: show the server message unless it is blank.
                    if (cartCount > 0) {
                        if (message.trim().isEmpty()) {
                            return;
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        if (message.trim().isEmpty()) {
                            return;
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    if (message.trim().isEmpty()) {
                        return;
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    // Any status other than success or failure gets the generic error toast.
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * This method will handle the response received for a request sent to Update the quantity of the product in Cart.
     * @param str (String value)
     */
    private void handleUpdateQuantityResponse(String str){
        try {
            // As in the remove handler, the dialog is hidden before parsing so it always closes.
            dismissProgressDialog();

            JSONObject jobj = new JSONObject(str);

            String installModule = jobj.getString("install_module");
            if (!installModule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, installModule.toString().trim());
            } else {
                String status = jobj.getString("status");
                String message = jobj.getString("message");
                if (status.equalsIgnoreCase("success")) {
                    JSONObject cartObject = jobj.getJSONObject("cart");
                    int cartCount = cartObject.getInt("total_cart_items");
                    CommonMethods.setCartCount(context, cartCount);
                    CommonMethods.updateMenuBadges(context, cartMenu, ProductActivity.this);
                    if (cartCount > 0) {
                        if (message.trim().isEmpty()) {
                            return;
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    } else {
                        // When the cart is empty the stored count is written as 0 a second time,
                        // after the first setCartCount call.
                        CommonMethods.setCartCount(context, 0);
                        if (message.trim().isEmpty()) {
                            return;
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    if (message.trim().isEmpty()) {
                        return;
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * This method is used to get the Result from the Server and show the product details based upon the Product Id.
     *
     * @param result Result String
     */
    private void handleProductDetailsResponse(String result) {

        try {
            // Marked loaded before parsing, so the wishlist and cart menu items work even if
            // parsing fails below.
            productLoaded = true;
            JSONObject jobj = new JSONObject(result);
            String installModule = jobj.getString("install_module");
            if (!installModule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, installModule.toString().trim());
            } else {
                // Passes the raw response string, because populateProductDetails runs it through
                // decodeHtmlEntities before parsing it again.
                populateProductDetails(result.toString());
            }

        } catch (Exception e) {
            CommonMethods.handleException(this, e);
            // On a parse error the content and action buttons stay hidden and only the handled
            // exception is reported.
            productScrollView.setVisibility(View.GONE);
            overflowButtons.setVisibility(View.GONE);

        }
        // The spinner is hidden in every outcome, including the install_module path where the
        // product content stays hidden.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * This method is used to show the details of the product using the TextView and ImageView.
     * The Details includes like name ,price and images. Here the Product details are show using
     * the Fragments. Each properties of the product are shown in the separate Fragment
     * It also shows the Booking Details of the product and the Attachments for the particular product
     *
     * @param result Result String
     */

    private void populateProductDetails(String result) {
        // Local map keyed "0", "1", ... that feeds setupImageSlider. It shadows the imageUrls
        // field, which is filled in the same loop below.
        HashMap<String, String> imageUrls = new HashMap<String, String>();
        try {
            // The body goes through CommonMethods.decodeHtmlEntities before JSON parsing, so the
            // decoding applies to every value Gson maps.
            result = CommonMethods.decodeHtmlEntities(result);
            JSONObject json = new JSONObject(result);

            //Object mapping Product JSON to Object using GSON API
            Gson gson = new Gson();
            // Gson maps the whole body onto Main_Product. Every later read comes from this object,
            // and a missing nested object fails in the catch below.
            Main_Product productObj = gson.fromJson(json.toString(), Main_Product.class);
            reviewCount = productObj.getProduct().getNumberOfReviews();

            String showReviews = productObj.getProduct().getDisplayReadReviews();
            if (showReviews != null && productObj.getProduct().getDisplayReadReviews().equalsIgnoreCase("1")) {
                viewReviewButton.setVisibility(View.VISIBLE);
            } else {
                viewReviewButton.setVisibility(View.GONE);
            }

            // A count that is null, empty or "0" hides the label. fetchReviews applies the same
            // test and skips its request.
            if(reviewCount !=null && !reviewCount.isEmpty() && !reviewCount.equalsIgnoreCase("0")){
                reviewCountText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_number_of_reviews) +reviewCount);
                reviewCountText.setVisibility(View.VISIBLE);
            }else{
                reviewCountText.setVisibility(View.GONE);
            }


            if (productObj.getProduct().getAveragecomments() != null && !productObj.getProduct().getAveragecomments().isEmpty()) {
                // The average arrives as a decimal string. A non-numeric value throws into the
                // catch below, which hides the whole product.
                double avgRatingValue=Double.parseDouble(productObj.getProduct().getAveragecomments());

                avgRatingBar.setRating((float)avgRatingValue);
            } else {
                avgRatingBar.setVisibility(View.GONE);
            }

            if (productObj.getProduct().getDisplayWriteReviews() != null && productObj.getProduct().getDisplayWriteReviews().equalsIgnoreCase("1")) {
                writeReviewButton.setVisibility(View.VISIBLE);
            } else {
                writeReviewButton.setVisibility(View.GONE);
            }

            /*
             *   PRODUCT DETAILS
             */
            if (productObj.getProduct().getIs_booking_calender_data() == 1) {
                bookingProductId = productObj.getProduct().getBooking_calender_data().getId_booking_product();
                periodType = productObj.getProduct().getBooking_calender_data().getPeriod_type();
                serviceType = productObj.getProduct().getBooking_calender_data().getService_type();
                if (productObj.getProduct().getBooking_calender_data().getIs_quantity_enabled() == 0) {
                    quantityStepper.setVisibility(View.GONE);
                } else {
                    quantityStepper.setVisibility(View.VISIBLE);
                }
            }

            // The visual search button is shown only when the flag is "1". It stays hidden
            // otherwise, as set in the layout.
            if(productObj.getProduct().getEnableVirtualSameButton()!=null && productObj.getProduct().getEnableVirtualSameButton().equalsIgnoreCase("1")){
                searchVisuallyFrame.setVisibility(View.VISIBLE);
                searchVisuallyButton.setVisibility(View.VISIBLE);
            }
            // The product is recorded as recently viewed before the rest of the screen is filled.
            CommonMethods.saveRecentProduct(this, productObj.getProduct());
            // Set product Name
            productNameText.setText(productObj.getProduct().getName());
            // Set product price
            priceText.setText(productObj.getProduct().getPrice());

            String sellerId = "";
            if (productObj.getProduct().getIs_booking_calender_data() == 1) {
                // Only if it is a booking product
                PriceRule[] priceRule = productObj.getProduct().getBooking_calender_data().getPrice_rule();
                // Each price rule becomes a bold name followed by its message in parentheses and
                // two line breaks. The joined HTML is then converted for the text view. An empty
                // rule list leaves the layout hidden.
                if (priceRule.length > 0) {
                    priceRuleLayout.setVisibility(View.VISIBLE);
                    String rule = "";
                    for (PriceRule ruleItem : priceRule) {
                        rule += "<b style=\"color:black;\">" + ruleItem.getName() + "</b>" + "(" + ruleItem.getMessage() + ") <br><br>";
                    }
                    priceRuleText.setText(Html.fromHtml(rule));
                    priceRuleApplicableText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_price_rule_applicable));
                }
            }

            // Setting up the share button action
            setupShareButton(productObj.getProduct().getName(), productObj.getProduct().getProduct_url());

            // Pink heart when the product is in the wishlist, grey otherwise. In right-to-left
            // layouts the drawable goes on the right instead of the left, and from Lollipop on the
            // theme-aware getDrawable overload is used.
            if (productObj.getProduct().getIs_in_wishlist() != null) {
                if (productObj.getProduct().getIs_in_wishlist().equalsIgnoreCase("true")) {
                    wishlistStatus = "true";

                    //set the Wishlist image in case of the device is RTL
                    if (!CommonMethods.isLayoutRtl(context)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            wishlistButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_favorite_pink_500_24dp, getTheme()), null, null, null);
                        } else {
                            wishlistButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_favorite_pink_500_24dp), null, null, null);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            wishlistButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_favorite_pink_500_24dp, getTheme()), null);
                        } else {
                            wishlistButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_favorite_pink_500_24dp), null);
                        }
                    }
                } else {
                    wishlistStatus = "false";
                    //set the Wishlist image in case of the device is RTL
                    if (!CommonMethods.isLayoutRtl(context)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            wishlistButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_favorite_grey_400_24dp, getTheme()), null, null, null);
                        } else {
                            wishlistButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_favorite_grey_400_24dp), null, null, null);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            wishlistButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_favorite_grey_400_24dp, getTheme()), null);
                        } else {
                            wishlistButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_favorite_grey_400_24dp), null);
                        }
                    }
                }
            } else {
                // With no wishlist flag the state counts as not in the wishlist, and the icon is
                // left as the layout set it.
                wishlistStatus = "false";
            }
            // Setting up the new product and on sale product flags
            if ((productObj.getProduct().getNew_product() != null) && (productObj.getProduct().getNew_product().equalsIgnoreCase("1"))) {
                newProductText.setVisibility(View.VISIBLE);
            } else {
                newProductText.setVisibility(View.GONE);
            }
            if ((productObj.getProduct().getOn_sale_product() != null) && (productObj.getProduct().getOn_sale_product().equalsIgnoreCase("1"))) {
                onSaleText.setVisibility(View.VISIBLE);
            } else {
                onSaleText.setVisibility(View.GONE);
            }
            if (productObj.getProduct().getProduct_youtube_url() != null && !productObj.getProduct().getProduct_youtube_url().equals("")) {
                // The video id is taken by removing the standard watch-page URL prefix. A URL in
                // any other form is passed whole to cueVideo.
                final String video_Id = productObj.getProduct().getProduct_youtube_url().replace("https://www.youtube.com/watch?v=", "");
                youtubeCard.setVisibility(View.VISIBLE);
                YouTubePlayerFragment playerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
                // The player fragment comes from the layout through the framework fragment
                // manager. A successful init only cues the video, without playing it, and only
                // when the player was not restored.
                playerFragment.initialize(getString(R.string.youtube_api_key), new YouTubePlayer.OnInitializedListener() {

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {}

                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                        if (!wasRestored) {

                            youTubePlayer.cueVideo(video_Id);
                        }
                    }
                });
            } else {
                youtubeCard.setVisibility(View.GONE);
            }

            // A file-customization product gets a disabled-looking button, and its trimmed
            // customization message is kept for the add-to-cart toast.
            if (productObj.getProduct().getHas_file_customization() != null && productObj.getProduct().getHas_file_customization().trim().equalsIgnoreCase("1")) {
                hasFileCustomization = true;
                customizationMessage = productObj.getProduct().getCustomization_message().trim();
                addToCartButton.setBackgroundResource(R.color.button_disable);
            } else {
                hasFileCustomization = false;
                customizationMessage = "";
            }

            if (productObj.getProduct().getAvailable_for_order() != null) {
                // Copied before updateStockStatus runs below, because that method checks
                // availableForOrder to decide whether to recolour the button.
                availableForOrder = productObj.getProduct().getAvailable_for_order().trim();
                showPrice = productObj.getProduct().getShow_price().trim();
                if (availableForOrder.equalsIgnoreCase("0")) {
                    addToCartButton.setBackgroundResource(R.color.button_disable);
                    showPrice.equalsIgnoreCase("0");
                }
            }

            // Allow Out OF Stock setup
            if (productObj.getProduct().getAllow_out_of_stock() != null) {
                allowOutOfStock = productObj.getProduct().getAllow_out_of_stock().trim();
                // Stock and minimum are parsed as integers. A non-numeric value throws into the
                // catch and hides the product.
                int stock = Integer.parseInt(productObj.getProduct().getQuantity());
                int minQuantity = Integer.parseInt(productObj.getProduct().getMinimal_quantity());
                updateStockStatus(stock, minQuantity);
                // The button is disabled here only for products without combinations. With
                // combinations, the state waits for updateSelectedCombination.
                if ((productObj.getProduct().getCombinations().length <= 0) && (stock <= 0) && (allowOutOfStock.equalsIgnoreCase("0"))) {
                    // Disable the cart button
                    addToCartButton.setBackgroundResource(R.color.button_disable);
                }
            }


            // CommonMethods.parseFlag decides from the two discount strings whether the discount
            // applies. When it does, the regular price is greyed and struck through, and the
            // discount price becomes finalPrice.
            if (productObj.getProduct().getDiscount_price() != null && productObj.getProduct().getDiscount_percentage() != null
                    && CommonMethods.parseFlag(productObj.getProduct().getDiscount_price().trim(), productObj.getProduct().getDiscount_percentage().trim())) {
                discountPriceText.setText(productObj.getProduct().getDiscount_price().trim());
                discountPercentageText.setText(productObj.getProduct().getDiscount_percentage() + CommonMethods.getLocalizedString(context ,R.string.app_text_percent_off));
                CommonMethods.styleTextView(context, discountPriceText);
                priceText.setTextColor(ContextCompat.getColor(context, R.color.dark_gary));
                priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                finalPrice = productObj.getProduct().getDiscount_price().trim();
            } else {
                // Without a discount, both discount views are hidden. discountPriceText still
                // receives the regular price, so it is non-empty, and updatePriceAndStock and the
                // booking validation write to it.
                discountPriceText.setText("");
                discountPercentageText.setText("");
                discountFrame.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                finalPrice = productObj.getProduct().getPrice().trim();
                discountPriceText.setText(finalPrice);
            }

            // Price views are hidden only when the product is both unavailable for order and has
            // show_price "0".
            if ((productObj.getProduct().getAvailable_for_order() != null) && (productObj.getProduct().getAvailable_for_order().trim().equalsIgnoreCase("0"))
                    && (productObj.getProduct().getShow_price().trim().equalsIgnoreCase("0"))) {
                // Hide the price views

                priceText.setVisibility(View.GONE);
                discountPriceText.setVisibility(View.GONE);
                discountPercentageText.setVisibility(View.GONE);
                centerLine.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
            }
            // Setting up the Image slider on the top
            Images[] images = productObj.getProduct().getImages();
            // count supplies the map keys "0", "1", ...; the slide order then follows the map's
            // iteration order. The field list keeps the server order for the image viewer.
            int count = 0;
            for (Images imageSlide : images) {
                this.imageUrls.add(imageSlide.getSrc());
                imageUrls.put(String.valueOf(count), imageSlide.getSrc());
                count++;
            }
            setupImageSlider(imageUrls);

            /*
             * OPTION Fragment - If No Options available , automatically this step will be skipped
             */
            Options[] options = productObj.getProduct().getOptions();
            // One option fragment per option, in server order; options are added before the
            // booking and customization fragments.
            for (Options option : options) {
                showOptionFragment(option);
            }
            // Hyperlocal availability can block adding. A multiseller-cart conflict or an
            // out-of-range location disables the button and shows a failure dialog, with the
            // multiseller case checked first.
            if (productObj.getProduct().getHyperlocalProductAvailability() != null) {
                if (productObj.getProduct().getHyperlocalProductAvailability().getMultisellerCart()) {
                    addToCartButton.setBackgroundResource(R.color.button_disable);
                    addToCartButton.setEnabled(false);
                    CommonMethods.showFailureDialog(this, getApplicationContext(), CommonMethods.getLocalizedString(context, R.string.app_text_msg_multiseller_error));
                } else if (productObj.getProduct().getHyperlocalProductAvailability().getIsInRange().equalsIgnoreCase("0")) {
                    addToCartButton.setBackgroundResource(R.color.button_disable);
                    addToCartButton.setEnabled(false);
                    CommonMethods.showFailureDialog(this, getApplicationContext(), CommonMethods.getLocalizedString(context, R.string.app_text_msg_not_in_range));
                }
            }

            /*
             * Booking Period Fragment - Customer can choose the appropriate booking timings.
             */
            if (productObj.getProduct().getIs_booking_calender_data() == 1) {
                // productType switches the add-to-cart listener and addProductToCart from the
                // normal path to the booking path.
                productType = productObj.getProduct().getBooking_calender_data().getProduct_type();
                if (productObj.getProduct().getBooking_calender_data().getProduct_type().equalsIgnoreCase("hotel_booking")) {
                    /*
                     *  To show the Rooms/Categories Listing which is related to the Hotel Booking Product
                     */
                    showHotelCategoriesFragment(productObj.getProduct().getBooking_calender_data().getHotel_data().getCategories());
                    // When facility HTML is flagged, it loads into the touch-blocked web view with
                    // JavaScript and wide viewport on. The progress frame is hidden by
                    // onPageFinished from onCreate.
                    if (productObj.getProduct().getBooking_calender_data().getHotel_data().getIs_facility_html() == 1) {
                        webViewProgress.setVisibility(View.VISIBLE);
                        facilitiesText.setVisibility(View.VISIBLE);
                        facilitiesLine.setVisibility(View.VISIBLE);
                        facilitiesWebView.getSettings().setLoadsImagesAutomatically(true);
                        facilitiesWebView.getSettings().setJavaScriptEnabled(true);
                        facilitiesWebView.setVerticalScrollBarEnabled(false);
                        facilitiesWebView.setHorizontalScrollBarEnabled(false);
                        facilitiesWebView.getSettings().setUseWideViewPort(true);
                        facilitiesWebView.setScrollContainer(false);
                        facilitiesWebView.loadData(productObj.getProduct().getBooking_calender_data().getHotel_data().getFacility_html(), "text/html; charset=utf-8", "UTF-8");
                    }
                }
                if (productObj.getProduct().getBooking_calender_data().getProduct_type().equalsIgnoreCase("daily_rental")) {
                    // Rental and appointment products start invalid, so add to cart is refused
                    // until the server accepts the chosen dates in
                    // handleBookingValidationResponse. Hotel bookings keep isValid true and go
                    // through the category picker instead.
                    isValid = false;
                    /*
                     *  To show the Daily Rental Fragment which is related to the Daily Booking Product
                     *  This Fragment allows customers to book products for particular available date range, unlike hotel Booking
                     */
                    showDailyRentalFragment(productObj.getProduct().getBooking_calender_data().getDaily_rental(),
                            productObj.getProduct().getBooking_calender_data().getPeriod_type());
                    if (productObj.getProduct().getBooking_calender_data().getDaily_rental().getIs_facility_html() == 1) {
                        webViewProgress.setVisibility(View.VISIBLE);
                        facilitiesText.setVisibility(View.VISIBLE);
                        facilitiesLine.setVisibility(View.VISIBLE);
                        facilitiesWebView.getSettings().setLoadsImagesAutomatically(true);
                        facilitiesWebView.getSettings().setJavaScriptEnabled(true);
                        facilitiesWebView.setVerticalScrollBarEnabled(false);
                        facilitiesWebView.setHorizontalScrollBarEnabled(false);
                        facilitiesWebView.getSettings().setUseWideViewPort(true);
                        facilitiesWebView.setScrollContainer(false);
                        facilitiesWebView.loadData(productObj.getProduct().getBooking_calender_data().getDaily_rental().getFacility_html(), "text/html; charset=utf-8", "UTF-8");
                    }
                }
                if (productObj.getProduct().getBooking_calender_data().getProduct_type().equalsIgnoreCase("hourly_rental")) {
                    isValid = false;
                    /*
                     *  To show the Hourly Rental Fragment which is related to the Hourly Booking Product
                     */
                    showHourlyRentalFragment(productObj.getProduct().getBooking_calender_data().getHourly_rental());
                    if (productObj.getProduct().getBooking_calender_data().getHourly_rental().getIs_facility_html() == 1) {
                        webViewProgress.setVisibility(View.VISIBLE);
                        facilitiesText.setVisibility(View.VISIBLE);
                        facilitiesLine.setVisibility(View.VISIBLE);
                        facilitiesWebView.getSettings().setLoadsImagesAutomatically(true);
                        facilitiesWebView.getSettings().setJavaScriptEnabled(true);
                        facilitiesWebView.setVerticalScrollBarEnabled(false);
                        facilitiesWebView.setHorizontalScrollBarEnabled(false);
                        facilitiesWebView.getSettings().setUseWideViewPort(true);
                        facilitiesWebView.setScrollContainer(false);
                        facilitiesWebView.loadData(productObj.getProduct().getBooking_calender_data().getHourly_rental().getFacility_html(), "text/html; charset=utf-8", "UTF-8");
                    }
                }
                if (productObj.getProduct().getBooking_calender_data().getProduct_type().equalsIgnoreCase("appointment")) {
                    isValid = false;
                    /*
                     *  To show the Appointment Fragment which is related to the Appointment Booking Product
                     */
                    showAppointmentFragment(productObj.getProduct().getBooking_calender_data().getAppointment());
                    if (productObj.getProduct().getBooking_calender_data().getAppointment().getIs_facility_html() == 1) {
                        webViewProgress.setVisibility(View.VISIBLE);
                        facilitiesText.setVisibility(View.VISIBLE);
                        facilitiesLine.setVisibility(View.VISIBLE);
                        facilitiesWebView.getSettings().setLoadsImagesAutomatically(true);
                        facilitiesWebView.getSettings().setJavaScriptEnabled(true);
                        facilitiesWebView.setVerticalScrollBarEnabled(false);
                        facilitiesWebView.setHorizontalScrollBarEnabled(false);
                        facilitiesWebView.getSettings().setUseWideViewPort(true);
                        facilitiesWebView.setScrollContainer(false);
                        facilitiesWebView.loadData(productObj.getProduct().getBooking_calender_data().getAppointment().getFacility_html(), "text/html; charset=utf-8", "UTF-8");
                    }
                }

            }

            /*
             * CUSTOMIZATION Fragment - Customer upload files, texts and other media, product specifications
             */
            if (productObj.getProduct().getCustomization_fields().getCustomizable_items().length > 0) {
                showCustomizationFragment(productObj.getProduct());
            }

            /*
             * DESCRIPTION Fragment - Main Product description, features, specs
             */
            showProductInfoFragment(productObj.getProduct(), productObj.getProduct().getMinimal_quantity());
            if (productObj.getProduct().getIs_booking_calender_data() == 1) {
                bookingProductId = productObj.getProduct().getBooking_calender_data().getId_booking_product();
                // The map fragment is added only for booking products whose calendar data enables
                // the map.
                if (productObj.getProduct().getBooking_calender_data().getIs_map_enable() == 1) {
                    showMapFragment(productObj.getProduct().getBooking_calender_data().getLatitude(),
                            productObj.getProduct().getBooking_calender_data().getLongitude());
                }
            }

            /*
             * SELLER DETAILS Fragment - For Marketplace configurations only
             */
            if ((AppPreferences.isMarketPlace(this.getApplicationContext())) && (productObj.getProduct().getSeller_info() != null)
                    && (productObj.getProduct().getSeller_info().length > 0)) {
                // Seller fragments appear only in marketplace mode with seller data. With several
                // sellers, each gets a fragment and the last seller's id is the one the review
                // form submits for.
                for (Seller_details seller : productObj.getProduct().getSeller_info()) {
                    showSellerDetailsFragment(seller);
                    sellerId = seller.getSeller_id();
                }

                // Also prepare the Write Review Form
                setupReviewCloseListener();
                setupCancelReviewListener();
                setupSaveReviewListener(sellerId);
            }

            /*
             * COMBINATION ITEMS - For Customer selection and Adding to Cart only
             */
            if (productObj.getProduct().getCombinations().length > 0) {
                // Combinations are stored but not matched here. Matching waits until an option
                // selection calls updateSelectedCombination.
                addCombinations(productObj.getProduct().getCombinations());
            }

            /*
             * PACK PRODUCTS Fragment - Similar design like RELATED PRODUCTS
             */
            if (productObj.getProduct().getPack_products().getPack_items().length > 0) {
                showPackProductsFragment(productObj.getProduct());
            }

            /*
             * Product Attachments Screen Button click.
             */

            if (productObj.getProduct().getProduct_attachments().length > 0) {
                // The attachments are copied from the array into an ArrayList because the
                // attachments fragment takes an ArrayList.
                ArrayList<Product_attachments> product_attachmentsTemp = new ArrayList<>();
                Product_attachments[] product_attachments = productObj.getProduct().getProduct_attachments();
                for (Product_attachments p_attachment :product_attachments){
                    product_attachmentsTemp.add(p_attachment);
                }
                showAttachmentsFragment(product_attachmentsTemp);
            }

            /*
             * ACCESSORY PRODUCTS Fragment - Similar design like RELATED PRODUCTS.
             */
            if (productObj.getProduct().getAccessories().getAccessories_items().length > 0) {
                showAccessoriesFragment(productObj.getProduct());
            }

            /*
             * RELATED PRODUCTS Fragment - On the Bottom of the Screen
             */
            if (productObj.getProduct().getRelatedProducts() != null) {
                if (productObj.getProduct().getRelatedProducts().getRelatedProductsItems() != null) {
                    if (productObj.getProduct().getRelatedProducts().getRelatedProductsItems().length > 0) {
                        /*
                         * Load the Related Products using Fragments and show the page
                         */
                        showRelatedProductsFragment(productObj.getProduct());
                    }
                }
            }

            // Customizing The ADD TO CART Button
            setupAddToCartButton();

            // Customizing the WISHLIST Button
            if (AppPreferences.getWishlistActiveStatus(context).equalsIgnoreCase("1")) {
                setupWishlistButton();
                wishlistButton.setVisibility(View.VISIBLE);
            }else{
                wishlistButton.setVisibility(View.GONE);
            }

            // Show the Product data on the screen
            productScrollView.setVisibility(View.VISIBLE);
            overflowButtons.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
            productScrollView.setVisibility(View.GONE);
            overflowButtons.setVisibility(View.GONE);
        }
    }

    /**
     * This method handles the response received after saving the seller review.
     *
     * @param response string data
     */
    private void handleReviewResponse(String response) {
        try {
            // The dialog is hidden before parsing, so it closes even if the body is not valid
            // JSON.
            dismissProgressDialog();
            JSONObject jobj = new JSONObject(response);
            String installModule = jobj.getString("install_module");
            if (!installModule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, installModule.toString().trim());
            } else {
                String status = jobj.getString("status");
                String message = jobj.getString("message");
                // On success the panel closes and the form clears. On failure only the message
                // shows, and the typed review stays for editing.
                if (status.equalsIgnoreCase("success")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    hideWriteReviewPanel();
                    clearReviewForm();
                } else if (status.equalsIgnoreCase("failure")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * This method sends a request to remove the product from the User Cloud Cart.
     *
     * @param quantity             String value
     * @param cartId               String value
     * @param idProductAttribute   String value
     * @param customizationFieldId String value
     */
    private void removeProductFromCart(String quantity, String cartId, String idProductAttribute, String customizationFieldId) {
        showProgressDialog();
        JSONObject obj = new JSONObject();
        JSONArray productsArray = new JSONArray();
        JSONObject productParams = new JSONObject();
        try {
            // Unlike buildCartProductsJson, the cart_id branch is tried only when product_id did
            // not match, so at most one id key is set.
            if (AppConstants.CART_TYPE.equalsIgnoreCase(AppConstants.CART_TYPE_PRODUCT_ID)) {
                productParams.put("product_id", cartId);
            } else if (AppConstants.CART_TYPE.equalsIgnoreCase(AppConstants.CART_TYPE_CART_ID)) {
                productParams.put("cart_id", cartId);
            }
            productParams.put("quantity", quantity);
            productParams.put("id_product_attribute", idProductAttribute);
            productParams.put("id_customization_field", customizationFieldId);
            productsArray.put(productParams);
            obj.put("cart_products", productsArray);
            String cartProducts = obj.toString();

            HashMap<String, String> params = new HashMap<>();
            params.put("cart_products", cartProducts);
            params.put("session_data", globalData.getSessionData());
            params.put("voucher", "");
            params.put("user_type", "");
            // The request type is "remove_product", with the same empty voucher and user type as
            // the update request.
            params.put("request_type", "remove_product");

            NetworkModel network = (new NetworkModel(context)).setURL(AppConstants.URL_REMOVE_FROM_CART).setActivity(this).setHeaderParams(null).setParams(params)
                    .setMessage("FragmentCartItem.java - removeProductFromCart - Remove products from Cart")
                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            handleRemoveFromCartResponse(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            dismissProgressDialog();
                        }
                    });
            // The reply goes to handleRemoveFromCartResponse; a network error only hides the
            // dialog.
            VolleyHelper.getInstance(context.getApplicationContext()).sendRequest(network);
        } catch (Exception e) {
            // A JSON error is shown as a toast, and no request is sent on that path.
            Toast.makeText(context, (CommonMethods.getLocalizedString(context, R.string.app_text_text_exception)) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * This method is used to write the products a Review which is based upon the Seller Only
     *
     * @param sellerId String value for seller Id
     */
    private void saveReview(String sellerId) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // Seller review. The rating is sent as the float's string form. Example: 4 stars gives
        // "4.0".
        params.put("seller_id", sellerId);
        params.put("title", reviewTitleInput.getText().toString().trim());
        params.put("text", reviewCommentInput.getText().toString().trim());
        params.put("rating", String.valueOf(reviewRatingBar.getRating()));
        NetworkModel network = (new NetworkModel(getApplicationContext())).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.URL_SAVE_SELLER_REVIEW)
                .setMessage("ProductActivity.java - saveUserDetails - Save User Reviews for the seller").setHeaderParams(null)
                .setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleReviewResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                        Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_LONG).show();
                    }

                });
        VolleyHelper.getInstance(context).sendRequest(network);
    }

    /**
     * This method is used to update all the Stock Details Based upon the Quantity and Minimal Quantity of the products
     *
     * @param quantity        Integer value for Quantity
     * @param minimalQuantity Integer Value of Minimal Quantity
     */
    private void updateStockStatus(int quantity, int minimalQuantity) {
        // The quantity argument is the stock count and becomes the stepper's upper bound. The
        // stepper value is only raised to the new minimum, never lowered. Example: stepper 1 with
        // minimum 3 becomes 3; stepper 5 with minimum 2 stays 5.
        this.minimalQuantity = minimalQuantity;
        this.maxQuantity = quantity;
        this.quantity= this.quantity<minimalQuantity?minimalQuantity:this.quantity;
        quantityText.setText(String.valueOf(this.quantity));
        String.valueOf(minimalQuantity);
        // In stock means stock of at least the minimum and not zero. Example: stock 2 with minimum
        // 3 counts as out of stock, and stock 0 with minimum 0 does too.
        if ((quantity >= minimalQuantity) && (quantity != 0)) {
            outOfStockFlag = "0";
            // The accent colour is applied only for orderable products without file customization,
            // so disabled products keep their disabled look.
            if ((availableForOrder.equalsIgnoreCase("1")) && (!hasFileCustomization)) {
                addToCartButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
            }
            stockStatusText.setBackgroundResource(R.drawable.in_stock_shape);
            stockStatusText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_instock));
            stockStatusText.setTextColor(ContextCompat.getColor(context, R.color.in_stock_color));
            stockStatusText.setVisibility(View.VISIBLE);
        } else {
            outOfStockFlag = "1";
            if ((availableForOrder.equalsIgnoreCase("1")) && (allowOutOfStock.equalsIgnoreCase("1")) && (!hasFileCustomization)) {
                addToCartButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
                addToCartButton.setBackgroundResource(R.color.button_disable);
            }
            // The badge shape, label and text colour switch together between the in-stock and
            // out-of-stock styles, and the badge is made visible either way.
            stockStatusText.setBackgroundResource(R.drawable.out_of_stock_shape);
            stockStatusText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_outstock));
            stockStatusText.setTextColor(ContextCompat.getColor(context, R.color.out_of_stock_color));
            stockStatusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to set a rounded accent colored background on the view
     *
     * @param widget View Object
     */
    private void setRoundedBackground(View widget) {
        // The accent colour is stored as hex without '#', so it is prefixed before parsing.
        // PaintDrawable corner radius 40 is in pixels.
        PaintDrawable shape = new PaintDrawable(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
        shape.setCornerRadius(40);
        widget.setBackground(shape);
    }

    /**
     * This method is used to view The Next Screen Depending On the Position Of The  Current product
     */
    private void showNextProduct() {
        Intent intent = new Intent(ProductActivity.this, ProductActivity.class);
        Bundle bundle = new Bundle();
        // At the last index, id becomes -1 so the pre-increment wraps to the first id. Example:
        // ids [a, b, c] while showing c opens a.
        int id = productIds.indexOf(productId);
        if (id == (productIds.size() - 1)) {
            id = -1;
        }
        bundle.putString(AppConstants.KEY_PRODUCT_ID, productIds.get(++id));
        bundle.putStringArrayList("productIdsList", productIds);
        intent.putExtras(bundle);
        startActivity(intent);
        this.finish();
    }

    public void showProgressDialog() {
        // Hides any open dialog first so only one progress dialog is on screen at a time.
        dismissProgressDialog();
        com.afollestad.materialdialogs.MaterialDialog.Builder progress = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        // The font name is the stored font path with its "fonts/" folder prefix removed. It is
        // used for both the title and the content.
        progress.typeface(AppPreferences.getFontType(context).replace("fonts/",""), AppPreferences.getFontType(context).replace("fonts/",""));
        progress.title(CommonMethods.getLocalizedString(context, R.string.app_text_wait));
        progress.content(CommonMethods.getLocalizedString(context, R.string.app_text_loading));
        // progress(true, 0) makes the dialog an indeterminate spinner rather than a bar.
        progress.progress(true, 0);
        progressDialog = progress.build();
        progressDialog.show();
    }

    public void showReviewsDialog(ArrayList<Review> reviewsList) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.container_reviews_layout, null);
        // The adapter gets this activity as well as the application context.
        ReviewsAdapter reviewsAdapter = new ReviewsAdapter(reviewsList, this.getApplicationContext(), this);
        RecyclerView reviewsRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewReviews);
        reviewsRecycler.setLayoutManager(new LinearLayoutManager(this));
        reviewsRecycler.setAdapter(reviewsAdapter);
        com.orhanobut.dialogplus.DialogPlusBuilder reviewBlock = com.orhanobut.dialogplus.DialogPlus.newDialog(this);
        reviewBlock.setContentHolder(new ViewHolder(view));
        // A new dialog is built on each call and kept in reviewsDialog so onBackPressed can
        // dismiss it.
        reviewBlock.setExpanded(false);
        reviewBlock.setContentWidth(WindowManager.LayoutParams.MATCH_PARENT);
        reviewBlock.setContentHeight(WindowManager.LayoutParams.MATCH_PARENT);
        reviewsDialog = reviewBlock.create();
        reviewsDialog.show();
    }

    public void showWriteReviewPanel() {
        // The frame becomes visible before the panel, so the panel slides up inside a visible
        // container.
        writeReviewFrame.setVisibility(View.VISIBLE);
        writeReviewPanel.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        writeReviewPanel.startAnimation(animation);
        animation.setDuration(AppConstants.ANIMATION_DURATION);
    }

    public void updatePriceAndStock(String price, String quantity, String minimalQuantity) {

        String displayPrice;
        // A combination price of "0" means keep the base price: finalPrice is shown and no toast
        // appears. Any other value is shown trimmed and announced with a toast.
        if (!price.trim().equalsIgnoreCase("0")) {
            displayPrice = price.trim();
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_product_price), Toast.LENGTH_SHORT).show();
        } else {
            displayPrice = finalPrice;
        }
        TextView priceTxt = null;
        // Writes to the discount price view whenever it holds text, otherwise to the regular price
        // view.
        if ((discountPriceText.getText() != null) && (!discountPriceText.getText().toString().isEmpty())) {
            priceTxt = discountPriceText;
        } else {
            priceTxt = priceText;
        }
        priceTxt.setText(displayPrice);

        // A non-numeric stock or minimum leaves the stock status and bounds unchanged; the
        // exception is ignored.
        try {
            updateStockStatus(Integer.parseInt(quantity.trim()), Integer.parseInt(minimalQuantity.trim()));
        } catch (Exception e) {
        }
        // Scrolls vertically to the view's own top offset, bringing the top of the product into
        // view after an update.
        productScrollView.scrollTo(0, productScrollView.getTop());
    }

    /**
     * This method checks that the Selection of the CheckIn and Checkout is Done or not.
     * @return  Boolean
     */
    public boolean isBookingSelectionComplete(){
        // Hourly rentals need both check-in and check-out dates. Daily rentals and appointments
        // need only a check-in date. Any other type, including Normal and hotel_booking, counts as
        // incomplete.
        if (productType.equalsIgnoreCase("hourly_rental")) {
            if (checkinDate != null && checkoutDate != null) {
                return true;
            } else {
                return false;
            }
        } else if (productType.equalsIgnoreCase("daily_rental")) {
            if (checkinDate != null) {
                return true;
            } else {
                return false;
            }

        } else if (productType.equalsIgnoreCase("appointment")) {
            if (checkinDate != null ) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * This method fetches the product reviews from the prestashop server.
     * @return Void
     */
    public void fetchReviews() {
        // No request is sent when the product has no reviews; a toast says so instead.
        if(reviewCount == null || reviewCount.isEmpty() ||reviewCount.equalsIgnoreCase("0")){
            Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(context, R.string.app_text_no_reviews), Toast.LENGTH_LONG).show();
            return;
        }
        showProgressDialog();
        final ArrayList<Review> reviewsList = new ArrayList<>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", productId);
        // The session is sent only for logged-in users, so guests fetch reviews without it.
        if (globalData.isLoggedIn()) {
            params.put("session_data", globalData.getSessionData());
        }

        NetworkModel network = (new NetworkModel(getApplicationContext())).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.URL_PRODUCT_REVIEWS)
                .setMessage("ProductActivity.java - onCreate - Fetch product details").setHeaderParams(null)
                .setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissProgressDialog();
                        try {
                            JSONObject jsonArray = new JSONObject(response);
                            // Comments sit at reviews.comments. Each array element is read back as
                            // a string and mapped by Gson onto a Review.
                            JSONArray jArray = jsonArray.getJSONObject("reviews").getJSONArray("comments");
                            for (int i = 0; i < jArray.length(); i++) {
                                Gson gson = new Gson();
                                Review reviewObj = gson.fromJson(jArray.getString(i), Review.class);
                                reviewsList.add(reviewObj);
                            }
                            // The dialog opens only when the whole array parsed. A JSON error is
                            // only logged, and the progress dialog is already hidden.
                            showReviewsDialog(reviewsList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                    }

                });
        VolleyHelper.getInstance(context).sendRequest(network);

    }

    /**
     * Product review, unlike saveReview, which posts a seller review. The rating goes as the
     * float's string, and the session only for logged-in users.
     */
    public void submitReview(String nick, String title, String comment, float rating) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", productId);
        params.put("title", title);
        params.put("content", comment);
        params.put("customer_name", nick);
        params.put("rating", String.valueOf(rating));
        if (globalData.isLoggedIn()) {
            params.put("session_data", globalData.getSessionData());
        }

        NetworkModel network = (new NetworkModel(getApplicationContext())).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.URL_ADD_PRODUCT_REVIEW)
                .setMessage("ProductActivity.java - onCreate - Fetch product details").setHeaderParams(null)
                .setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissProgressDialog();
                        try {
                            // Status and message are nested under "response". With no status key,
                            // nothing is shown.
                            JSONObject responseObject = new JSONObject(response).getJSONObject("response");
                            if (responseObject.has("status")) {
                                if (responseObject.getString("status").equalsIgnoreCase("success")) {
                                    // The add-review dialog closes only on success. On failure the
                                    // typed text stays for editing.
                                    if (addReviewDialog.isShowing()) {
                                        addReviewDialog.dismiss();
                                    }
                                    Toast.makeText(getApplicationContext(), responseObject.getString("message"), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), responseObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                        Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_LONG).show();
                    }

                });
        VolleyHelper.getInstance(context).sendRequest(network);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Every slide opens the viewer with the full image list, not only the tapped image.
        Intent intent = new Intent(context, ProductImageViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(AppConstants.KEY_IMAGE_URLS, imageUrls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void setupImageSlider(HashMap<String, String> imageUrls) {
        imageSlider = (SliderLayout) findViewById(R.id.slider);
        for (String name : imageUrls.keySet()) {
            // create a slide for the image url
            com.daimajia.slider.library.SliderTypes.TextSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(this);
            // A null URL gets the bundled error image instead.
            if (imageUrls.get(name) != null) {
                textSliderView
                        .image(imageUrls.get(name));
            } else {
                textSliderView.image(R.drawable.error);
            }
            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.setOnSliderClickListener(this);
            // Each slide reports taps to this activity through onSliderClick.
            imageSlider.addSlider(textSliderView);
        }
        PagerIndicator customIndicator = (PagerIndicator) findViewById(R.id.custom_indicator);
        imageSlider.setCustomIndicator(customIndicator);

        imageSlider.setCurrentPosition(0);

        Display display = getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams sliderLayoutParams = imageSlider.getLayoutParams();
        // The slider height is set to the display width, making the image area square.
        sliderLayoutParams.height = display.getWidth();
        imageSlider.setLayoutParams(sliderLayoutParams);
    }

    public void setupAddToCartButton() {
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast dialog = null;
                // Order of checks: booking validity first, then normal or booking type. Within the
                // normal type, file customization, option selection, customization fields,
                // availability, combination and stock come in that order.
                if (isValid) {
                    /*
                     *    Product Type is Product
                     */
                    if (productType.equalsIgnoreCase("Normal")) {
                        //Check for has_file_customization is 1 or 0.
                        if (!hasFileCustomization) {
                            // indicate that we requested for the product
                            cartRequested = true;
                            String finalJson = "";
                            try {
                                JSONObject jProducts = new JSONObject();
                                JSONArray jCartProducts = new JSONArray();
                                JSONObject jproducts = new JSONObject();
                                jproducts.put("product_id", productId);
                                // The cart quantity is fixed at "1"; the stepper value goes under
                                // minimal_quantity below.
                                jproducts.put("quantity", "1");
                                boolean optionSelected = true;
                                JSONArray options = new JSONArray();
                                // Option tags are copied and sorted in reverse string order.
                                // Example: optionFragment_2 and optionFragment_10 come out _2
                                // first, since "2" sorts after "1" as text.
                                ArrayList<String> sortedOptions = new ArrayList<String>();
                                sortedOptions.addAll(optionFragmentTags);
                                Collections.sort(sortedOptions, new Comparator<String>() {
                                    @Override
                                    public int compare(String option1, String option2) {
                                        return option2.compareTo(option1);
                                    }
                                });
                                for (String tag : sortedOptions) {
                                    RadioSelectionFragment optionFragment = (RadioSelectionFragment) getSupportFragmentManager().findFragmentByTag(tag);
                                    JSONObject option = new JSONObject();
                                    if (optionFragment != null) {
                                        // An option with no value gets a click on its container,
                                        // which opens its picker, and the request is blocked.
                                        // Options that are set are still collected in the same
                                        // pass.
                                        if (optionFragment.selectedValue.isEmpty()) {
                                            optionFragment.container.performClick();
                                            optionSelected = false;
                                        } else {
                                            // The option id is recovered from the tag text after
                                            // the underscore, as built by showOptionFragment.
                                            String optionId = tag.split("_")[1];
                                            option.put("id", optionId);
                                            option.put("selected_value_id", optionFragment.selectedValue);
                                            options.put(option);
                                        }
                                    }
                                }
                                jproducts.put("minimal_quantity", String.valueOf(quantity));
                                jproducts.put("id_product_attribute", productAttributeId);
                                jproducts.put("option", options);
                                jCartProducts.put(jproducts);
                                jProducts.put("cart_products", jCartProducts);
                                jProducts.put("session_id", globalData.getSessionId());
                                jProducts.put("coupon", "");
                                jProducts.put("voucher", "");
                                jProducts.put("email",CommonMethods.getUserEmail(context));
                                jProducts.put("user_type", "");
                                jProducts.put("request_type", "add");
                                // Customization fields are collected only once every option is
                                // chosen. The availability, combination and stock messages are
                                // then checked in that order before sending.
                                if (optionSelected) {
                                    jProducts.put("customization_details", collectCustomizationFields());
                                    if (canAddToCart) {
                                        if (availableForOrder.equalsIgnoreCase("0")) {
                                            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_product_not_available), Toast.LENGTH_LONG).show();
                                        } else if (combinationAvailable.equalsIgnoreCase("0")) {
                                            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_combination), Toast.LENGTH_LONG).show();
                                        } else if (allowOutOfStock.equalsIgnoreCase("0") && outOfStockFlag.equalsIgnoreCase("1")) {
                                            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_product_no_stock), Toast.LENGTH_LONG).show();
                                        } else {
                                            finalJson = jProducts.toString();
                                            addProductToCart(finalJson);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With a file customization, nothing is sent; a toast with
                            // customizationMessage is shown at the end.
                            dialog = Toast.makeText(context, customizationMessage, Toast.LENGTH_LONG);
                        }
                    } else {
                        /*
                         *    Product Type is Booking Calendar
                         */
                        if (productType.equalsIgnoreCase("hotel_booking")) {
                            // A hotel booking sends nothing here; it opens the category picker of
                            // the hotel fragment added in populateProductDetails.
                            DateTimeRentalsFragment hrFragment = (DateTimeRentalsFragment) getSupportFragmentManager().findFragmentByTag("FragmentHotelBooking");
                            hrFragment.showCategoryPicker();
                        } else if (isBookingSelectionComplete()) {
                            JSONObject jCheckinObject = new JSONObject();
                            JSONObject jCheckoutObject = new JSONObject();
                            JSONObject jFinal = new JSONObject();
                            JSONArray jCartProducts = new JSONArray();
                            JSONObject jProducts = new JSONObject();
                            try {
                                // Both "date" and "day" take the same check-in value, and
                                // check-out below is built the same way.
                                jCheckinObject.put("date", checkinDate);
                                jCheckinObject.put("day", checkinDate);
                                jCheckinObject.put("months", checkinMonth);
                                jCheckinObject.put("year", checkinYear);
                                jCheckinObject.put("hours", checkinHours);
                                jCheckinObject.put("minutes", checkinMinutes);
                                jCheckinObject.put("seconds", checkinSeconds);

                                jCheckoutObject.put("date", checkoutDate);
                                jCheckoutObject.put("day", checkoutDate);
                                jCheckoutObject.put("months", checkoutMonth);
                                jCheckoutObject.put("year", checkoutYear);
                                jCheckoutObject.put("hours", checkoutHours);
                                jCheckoutObject.put("minutes", checkoutMinutes);
                                jCheckoutObject.put("seconds", checkoutSeconds);

                                jFinal.put("kb_checkin_selected", jCheckinObject);
                                jFinal.put("kb_checkout_selected", jCheckoutObject);
                                jFinal.put("id_booking_product", bookingProductId);
                                jFinal.put("id_product", productId);
                                jFinal.put("product_type", productType);
                                jFinal.put("period_type", periodType);
                                jFinal.put("price", bookingPrice);
                                jFinal.put("service_type", serviceType);
                                jFinal.put("id_hotel_room", "");
                                // The booking quantity comes from the stepper text at tap time.
                                String quantity = quantityText.getText().toString().trim();
                                jFinal.put("quantity", quantity);
                                jFinal.put("time_slot", timeSlot);
                                jCartProducts.put(jFinal);
                                jProducts.put("cart_products", jCartProducts);
                                addProductToCart(jProducts.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Incomplete rental or appointment selections end with this toast
                            // instead of a request.
                            dialog = Toast.makeText(getApplicationContext(), "Please Fill All Details", Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    dialog = Toast.makeText(getApplicationContext(), "Product Cannot add to cart", Toast.LENGTH_LONG);
                }
                // Toasts are collected in dialog and shown once at the end. Branches that toast
                // directly or send a request leave it null.
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public boolean onQuantityIncreased(String productId, String quantity) {
        // Cart quantity changes from item views are forwarded as an update request using the given
        // id and new quantity.
        updateCartQuantity(productId, quantity);
        return false;
    }

    public void setupWishlistButton() {
        wishlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user toggles the wishlist. Anyone else is sent to login with the
                // wishlist screen as source and this product's id.
                if (globalData.isLoggedIn()) {
                    // wishlistStatus flips only inside the success callbacks. A failed request
                    // leaves both the state and the icon as they were.
                    if (wishlistStatus.equalsIgnoreCase("false")) {
                        // Add the product to the wishlist via the Server
                        CommonMethods.addProductToWishlist(context, ProductActivity.this, productId, new WishlistAddCallback() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess() {
                                if (CommonMethods.isLayoutRtl(context)) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        wishlistButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_favorite_pink_500_24dp, getTheme()), null);
                                    } else {
                                        wishlistButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_favorite_pink_500_24dp), null);
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        wishlistButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_favorite_pink_500_24dp, getTheme()), null, null, null);
                                    } else {
                                        wishlistButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_favorite_pink_500_24dp), null, null, null);
                                    }
                                }
                                Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_wishlist_item_added), Toast.LENGTH_SHORT).show();
                                wishlistStatus = "true";
                                // Badges refresh after the wishlist change so the menu counts
                                // match the new state.
                                CommonMethods.updateMenuBadges(context, cartMenu, ProductActivity.this);
                            }
                        });

                    } else {
                        CommonMethods.removeProductFromWishlist(context.getApplicationContext(), ProductActivity.this, productId, "", "", new WishlistRemoveCallback() {
                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onSuccess() {
                                wishlistStatus = "false";
                                if (CommonMethods.isLayoutRtl(context)) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        wishlistButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_favorite_grey_400_24dp, getTheme()), null);
                                    } else {
                                        wishlistButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_favorite_grey_400_24dp), null);
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        wishlistButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_favorite_grey_400_24dp, getTheme()), null, null, null);
                                    } else {
                                        wishlistButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_favorite_grey_400_24dp), null, null, null);
                                    }
                                }
                                Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_wishlist_item_removed), Toast.LENGTH_SHORT).show();
                                CommonMethods.updateMenuBadges(context.getApplicationContext(), cartMenu, ProductActivity.this);
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent(ProductActivity.this, LoginSignupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.KEY_SOURCE_ACTIVITY, "com.jaldeza.prestashopgenericapp.WishlistActivity");
                    bundle.putString(AppConstants.KEY_PRODUCT_ID, productId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Swipes are detected only outside the image slider and horizontal scroller bands, so
        // those views keep their own swipes. A consumed gesture stops the event from reaching
        // child views.
        if (this.gestureDetector != null && !isTouchOnViews(event, imageSlider, horizontalScroll)) {
            if (this.gestureDetector.onTouchEvent(event)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBookingDateSelected(String checkinDate, String checkinMonth, String checkinYear, String checkoutDate, String checkoutMonth, String checkoutYear, String checkinHours, String checkinMinutes, String checkinSeconds, String checkoutHours, String checkoutMinutes, String checkoutSeconds, String timeSlot) {
        this.checkinDate = checkinDate;
        this.checkinMonth = checkinMonth;
        this.checkinYear = checkinYear;
        this.checkinHours = checkinHours;
        this.checkinMinutes = checkinMinutes;
        this.checkinSeconds = checkinSeconds;
        this.checkoutDate = checkoutDate;
        this.checkoutMonth = checkoutMonth;
        this.checkoutYear = checkoutYear;
        this.checkoutHours = checkoutHours;
        this.checkoutMinutes = checkoutMinutes;
        this.checkoutSeconds = checkoutSeconds;
        // The quantity is read from the stepper text when this runs. The stepper's text watcher
        // calls this method again on each quantity change, so the booking is re-validated.
        String quantity = quantityText.getText().toString().trim();
        String bookingProductId = String.valueOf(this.bookingProductId);
        String productId = this.productId;
        String productType = this.productType;
        this.timeSlot = timeSlot;
        // Validate the booking data only once the checkout time is available
        if (this.checkoutSeconds != null) {
            showProgressDialog();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("checkin_date", this.checkinDate);
            params.put("checkin_month", this.checkinMonth);
            params.put("checkin_year", this.checkinYear);
            params.put("checkin_hours", checkinHours);
            params.put("checkin_minutes", checkinMinutes);
            params.put("checkin_seconds", checkinSeconds);
            params.put("checkout_date", checkoutDate);
            params.put("checkout_month", checkoutMonth);
            params.put("checkout_year", checkoutYear);
            params.put("checkout_hours", checkoutHours);
            params.put("checkout_minutes", checkoutMinutes);
            params.put("checkout_seconds", checkoutSeconds);
            params.put("quantity", quantity);
            params.put("id_booking_product", bookingProductId);
            params.put("id_product", productId);
            params.put("product_type", productType);
            params.put("time_slot", this.timeSlot);
            params.put("period_type", this.periodType);
            params.put("session_data", globalData.getSessionData());
            // The reply goes to handleBookingValidationResponse, which sets isValid and the
            // displayed price.
            NetworkModel network = (new NetworkModel(getApplicationContext())).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.URL_VALIDATE_BOOKING)
                    .setMessage("ProductActivity.java - appValidateBookingData - Validate Booking Product Data").setHeaderParams(null)
                    .setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            handleBookingValidationResponse(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // A network error marks the selection invalid, so add to cart is
                            // refused until a later validation succeeds.
                            isValid = false;
                            dismissProgressDialog();
                        }

                    });
            VolleyHelper.getInstance(context).sendRequest(network);
        }
    }

    public void updateSelectedCombination() {

        ArrayList<String> selectedOptions = new ArrayList<>();
        // Selected values are gathered in optionFragmentTags order, and options with no value are
        // skipped.
        for (String tag : optionFragmentTags) {
            RadioSelectionFragment optionFragment = (RadioSelectionFragment) getSupportFragmentManager().findFragmentByTag(tag);
            JSONObject option = new JSONObject();
            if (optionFragment != null) {
                if (!optionFragment.selectedValue.isEmpty()) {
                    selectedOptions.add(optionFragment.selectedValue);
                }
            }
        }

        // Selected Options are compared
        int combinationMatchedCount=0;
        // A match needs the selection list to equal the code's underscore-separated parts element
        // by element and in order. Example: selections 3 then 12 match code "3_12" but not "12_3",
        // and a partial selection matches nothing.
        for (Combinations combination : combinations) {
            // This list will contain all the combinations separately
            String[] currentCombination = combination.getCombination_code().split("_");
            // we are creating a new list so that we wont mess the original list
            ArrayList<String> combCodes = new ArrayList<>(Arrays.asList(currentCombination));
            // Now compare the lists
            if (selectedOptions.equals(combCodes)) {
                // We found the matched combination
                combinationMatchedCount++;

                // Save the product attribute id for passing it to the addToCart() function
                productAttributeId = combination.getId_product_attribute();
                // Update price and stock in the product page
                updatePriceAndStock(combination.getPrice(), combination.getQuantity(), combination.getMinimal_quantity());
                setMinimalQuantityText(combination.getMinimal_quantity());
            }
        }
        // Button colour and combinationAvailable change only for orderable products without file
        // customization; otherwise combinationAvailable keeps its previous value.
        if ((availableForOrder.equalsIgnoreCase("1")) && (!hasFileCustomization)) {
            if (combinationMatchedCount==0){
                combinationAvailable = "0";
                addToCartButton.setBackgroundResource(R.color.button_disable);
            } else {
                combinationAvailable = "1";
                addToCartButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
            }
        }
        // Ends with an add-to-cart click. That click reruns the option checks and either opens the
        // next unset option or sends the request.
        addToCartButton.performClick();
    }

    @Override
    public void onSwipeLeft() {
        // Left swipe opens the next product, and right swipe the previous one, only when a product
        // id list was passed in.
        if (this.productIds != null) {
            showNextProduct();
        }
    }

    public void dismissProgressDialog() {
        // Uses hide, not dismiss; showProgressDialog still builds a new dialog on its next call.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @Override
    public void addToCart(String productId, ActionCallback callback)
    {
        // Add-to-cart requests from product lists on this screen go to
        // CommonMethods.buildCartAndAdd, with the cart menu and the caller's callback passed
        // through.
        CommonMethods.buildCartAndAdd(getApplicationContext(),this,productId,cartMenu,callback);

    }

    public void hideWriteReviewPanel() {
        // The keyboard is hidden first so it does not stay open over the closed panel.
        hideKeyboard();
        writeReviewPanel.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        writeReviewPanel.startAnimation(animation);
        animation.setDuration(AppConstants.ANIMATION_DURATION);
        writeReviewFrame.setVisibility(View.GONE);
    }

    @Override
    public void onRoomTypeSelected(int roomId, ArrayList<String> roomIds) {
        String product_id = productId;
        Intent intent = new Intent(ProductActivity.this, HotelBookingActivity.class);
        intent.putExtra("product_id", product_id);
        // The booking product id goes as an int, and the room ids go under the same productIdsList
        // key used for swipe navigation.
        intent.putExtra("id_booking_product", bookingProductId);
        intent.putExtra("id_room_type", roomId);
        intent.putStringArrayListExtra("productIdsList", roomIds);
        startActivity(intent);
    }

    public void setupShareButton(String pName, String pUrl) {
        // Copied into finals so the anonymous click listener can use the name and URL given at
        // load time.
        final String productName = pName;
        final String productUrl = pUrl;
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = CommonMethods.getLocalizedString(context, R.string.app_text_subject);

                String extraText = CommonMethods.getLocalizedString(context, R.string.app_text_text_extra_share);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The share intent is wrapped in a chooser and carries the NEW_TASK flag.
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, message + productName);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, extraText + productUrl);
                startActivity(Intent.createChooser(sharingIntent, CommonMethods.getLocalizedString(context, R.string.app_text_share_intent_title)));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes, in order, the write-review panel (also clearing it), the reviews dialog,
        // and the add-review dialog. Only when none is showing does it leave the screen.
        if (writeReviewPanel.getVisibility() == View.VISIBLE) {
            hideWriteReviewPanel();
            clearReviewForm();
        } else if (reviewsDialog != null && reviewsDialog.isShowing()) {
            reviewsDialog.dismiss();
        } else if (addReviewDialog != null && addReviewDialog.isShowing()) {
            addReviewDialog.dismiss();
        } else {
            super.onBackPressed();
            // After the normal back, a screen opened from a push notification starts the main
            // screen and finishes.
            if (fromPushNotification) {
                Intent main = new Intent(this, MainActivity.class);
                startActivity(main);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the inflated layout uses the chosen
        // language.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_product);
        context = getApplicationContext();
        // The application object is cast to GlobalClass, which supplies session data, login state
        // and cart settings to every request here.
        globalData = (GlobalClass) context;
        ActionBar actionBar = getActionBar();
        CommonMethods.setActionBarBackground(context,actionBar);
        CommonMethods.setActionBarTitle(actionBar, this, CommonMethods.getLocalizedString(context, R.string.app_text_product));
        horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        FrameLayout googleMapsLayout = (FrameLayout) findViewById(R.id.googleMapsFragment);
        findViewById(R.id.product_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));
        facilitiesWebView = (TouchyWebView) findViewById(R.id.webView);
        facilitiesText = (TextView) findViewById(R.id.tvFacilities);
        facilitiesLine = findViewById(R.id.viewFacilities);
        webViewProgress = (FrameLayout) findViewById(R.id.webViewProgressBar);
        // Touches on the facilities web view are consumed, so it neither scrolls nor reacts to
        // taps itself.
        facilitiesWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // When the facilities page finishes loading, the progress frame is hidden and the web view
        // shown.
        facilitiesWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webViewProgress.setVisibility(View.GONE);
                facilitiesWebView.setVisibility(View.VISIBLE);
            }
        });
        // Builds apiPath from the store URL, the add-to-cart path and the config value.
        this.apiPath = AppPreferences.getViewStoreUrl(context) + this.apiPath + CommonMethods.getConfigValue(context);
        Bundle bundle = getIntent().getExtras();

        // Only keys present in the extras are read. productId stays null if the intent did not
        // carry one.
        if (bundle != null) {
            if (bundle.containsKey(AppConstants.KEY_PRODUCT_ID)) {
                productId = bundle.getString(AppConstants.KEY_PRODUCT_ID);
            }
            if (bundle.containsKey(AppConstants.KEY_SOURCE_TAG)) {
                sourceTag = bundle.getString(AppConstants.KEY_SOURCE_TAG);
            }
            if (bundle.containsKey(AppConstants.KEY_SOURCE_ACTIVITY)) {
                sourceActivity = bundle.getString(AppConstants.KEY_SOURCE_ACTIVITY);
            }
            if (bundle.containsKey("productIdsList")) {
                productIds = bundle.getStringArrayList("productIdsList");
            }
            if (bundle.containsKey(AppConstants.KEY_OPENED_FROM)) {
                if (bundle.getString(AppConstants.KEY_OPENED_FROM).equals("Push_Notification")) {
                    fromPushNotification = true;
                }

            }
        }
        writeReviewPanel = (RelativeLayout) findViewById(R.id.relativeLayoutWriteReview);
        writeReviewFrame = (FrameLayout) findViewById(R.id.frameLayoutWriteReview);
        discountFrame = (FrameLayout) findViewById(R.id.frameLayout);
        productScrollView = (ScrollView) findViewById(R.id.scrollViewProductInfo);
        // Content is hidden and the spinner shown until the details request returns.
        productScrollView.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        fragmentContainer = (LinearLayout) findViewById(R.id.lnrLayoutLoadFragments);
        relatedProductsContainer = (LinearLayout) findViewById(R.id.lnrLayoutLoadHorizontalProductsFragments);
        overflowButtons = (LinearLayout) findViewById(R.id.linearLayoutOverFlowButtons);
        priceRuleLayout = (LinearLayout) findViewById(R.id.linearLayoutPriceRule);
        addToCartButton = (Button) findViewById(R.id.buttonAddToCart);
        wishlistButton = (Button) findViewById(R.id.buttonAddToWishlist);
        productNameText = (TextView) findViewById(R.id.textViewProductName);
        priceText = (TextView) findViewById(R.id.textViewPrice);
        discountPriceText = (TextView) findViewById(R.id.textViewDiscountPrice);
        discountPercentageText = (TextView) findViewById(R.id.textViewDiscountPercentage);
        newProductText = (TextView) findViewById(R.id.textViewNewProduct);
        onSaleText = (TextView) findViewById(R.id.textViewOnSaleProduct);
        stockStatusText = (TextView) findViewById(R.id.textViewStockStatus);
        centerLine = findViewById(R.id.viewCenterHorizontalLine);
        discountLayout = (LinearLayout) findViewById(R.id.linearLayoutDiscountApplied);
        reviewRatingBar = (RatingBar) findViewById(R.id.ratingBar);
        reviewTitleInput = (EditText) findViewById(R.id.editTextTitle);
        reviewCommentInput = (EditText) findViewById(R.id.editTextComment);
        cancelReviewButton = (Button) findViewById(R.id.buttonCancelUserDetails);
        saveReviewButton = (Button) findViewById(R.id.buttonSaveUserDetails);
        writeReviewText = (TextView) findViewById(R.id.textViewWriteReview);
        ratingLabelText = (TextView) findViewById(R.id.textViewRating);
        writeReviewText.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_write_review));
        ratingLabelText.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_review_rating));
        reviewTitleInput.setHint(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_review_title));
        reviewCommentInput.setHint(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_review_comment));
        saveReviewButton.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_save));
        cancelReviewButton.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_cancel));
        shareButton = (ImageView) findViewById(R.id.shareProductImageButton);
        priceRuleText = (TextView) findViewById(R.id.textViewPriceRule);
        priceRuleApplicableText = (TextView) findViewById(R.id.textViewPriceRuleApplicable);
        quantityStepper = findViewById(R.id.product_quantity_stepper);
        quantityStepperContainer = (LinearLayout) quantityStepper.findViewById(R.id.quantity_stepper_container_ll);
        setRoundedBackground(quantityStepperContainer);
        quantityText = (TextView) quantityStepper.findViewById(R.id.quantity_stepper_quantity_value_tv);
        minusButton = (Button) quantityStepper.findViewById(R.id.quantity_stepper_minus_btn);
        plusButton = (Button) quantityStepper.findViewById(R.id.quantity_stepper_plus_btn);
        // The stepper starts at 1. updateStockStatus raises it to the product's minimum once stock
        // is known.
        quantity = 1;
        minusButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
        plusButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
        CommonMethods.applyShadowAnimation(minusButton);
        CommonMethods.applyShadowAnimation(plusButton);

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Minus stops at the current minimum and then shows a toast with that minimum.
                if (quantity>minimalQuantity){
                    quantity--;
                    quantityText.setText(String.valueOf(quantity));
                }else{
                    Toast.makeText(context,CommonMethods.getLocalizedString(context,R.string.app_text_minimal_quantity)+" : "+minimalQuantity,Toast.LENGTH_SHORT).show();
                }
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plus has no upper bound when back-orders are allowed. Otherwise it stops at the
                // stock count held in maxQuantity.
                if (allowOutOfStock.equalsIgnoreCase("1")){
                    quantity++;
                    quantityText.setText(String.valueOf(quantity));
                }else{
                    if (quantity<maxQuantity){
                        quantity++;
                        quantityText.setText(String.valueOf(quantity));
                    }
                    else{
                        Toast.makeText(context,CommonMethods.getLocalizedString(context,R.string.app_text_msg_product_no_stock),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        youtubeCard = (LinearLayout) findViewById(R.id.youtubeCard);

        CommonMethods.setActionButtonBackground(context, addToCartButton);
        addToCartButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(context)));
        CommonMethods.tintButtonIcon(context, addToCartButton, AppPreferences.getButtonTextColor(context));
        CommonMethods.applyShadowAnimation(addToCartButton);
        CommonMethods.applyShadowAnimation(cancelReviewButton);
        CommonMethods.applyShadowAnimation(saveReviewButton);
        CommonMethods.clearTextViewStyle(context, productNameText);
        CommonMethods.styleTextView(context, priceText);
        CommonMethods.styleTextView(context, newProductText);
        CommonMethods.styleTextView(context, onSaleText);
        CommonMethods.resetButtonStyle(context, addToCartButton);
        newProductText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_new));
        onSaleText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_sale));
        wishlistButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_to_wishlist));
        addToCartButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_to_cart));


        CommonMethods.buildBottomNavigation(this,
                (ViewGroup) findViewById(R.id.bottom_navigation_view_product_activity),
                "Others");
        CommonMethods.applyBottomNavPadding(this,
                R.id.bottom_navigation_view_product_activity,
                R.id.linearLayoutOverFlowButtons);

        // Wishlist styling and visibility follow the active-status preference, the same check
        // populateProductDetails repeats.
        if(AppPreferences.getWishlistActiveStatus(context).equalsIgnoreCase("1")) {
            CommonMethods.applyShadowAnimation(wishlistButton);
            CommonMethods.resetButtonStyle(context, wishlistButton);
            wishlistButton.setVisibility(View.VISIBLE);
        }else{
            wishlistButton.setVisibility(View.GONE);
        }

        // The details request carries the product id, plus the session for logged-in users.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", productId);
        if (globalData.isLoggedIn()) {
            params.put("session_data", globalData.getSessionData());
        }

        NetworkModel network = (new NetworkModel(getApplicationContext())).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.URL_PRODUCT_DETAILS)
                .setMessage("ProductActivity.java - onCreate - Fetch product details").setHeaderParams(null)
                .setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleProductDetailsResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network error the screen closes only when there is no connection.
                        // Otherwise it stays empty with the spinner hidden.
                        productLoaded = true;
                        productScrollView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        if (!CommonMethods.isNetworkConnected(context)) {
                            finish();
                        }
                    }
                });

        VolleyHelper.getInstance(context).sendRequest(network);
        // Listens for the remove-from-wishlist action. From API 33 on the receiver is registered
        // as not exported, so only this app's broadcasts reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.action_remove_from_wishlist));
        wishlistReceiver = new WishlistReceiver();
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(wishlistReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(wishlistReceiver, filter);
        // The gesture detector gets this activity, which implements the swipe callbacks that move
        // between products.
        gestureDetector = new GestureDetector(ProductActivity.this, new SwipeGestureListener(ProductActivity.this));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        deviceWidth = displayMetrics.widthPixels;
        // A change of stepper text after a check-in was chosen re-sends booking validation with
        // the stored selection and the new quantity.
        quantityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkinDate != null) {
                    onBookingDateSelected(checkinDate, checkinMonth, checkinYear, checkoutDate, checkoutMonth, checkoutYear, checkinHours, checkinMinutes, checkinSeconds, checkoutHours, checkoutMinutes, checkoutSeconds, timeSlot);
                }
            }
        });
        searchVisuallyFrame = (FrameLayout) findViewById(R.id.frameLayoutSearchVisually);
        searchVisuallyButton = (Button) findViewById(R.id.buttonSearchVisually);
        searchVisuallyButton.setText(CommonMethods.getLocalizedString(context,R.string.app_text_search_visually_same));
        // The search button colours use CommonMethods.parseColorSafe on the stored colour strings.
        searchVisuallyButton.setTextColor(CommonMethods.parseColorSafe(AppPreferences.getButtonTextColor(context)));
        searchVisuallyButton.setBackgroundColor(CommonMethods.parseColorSafe(AppPreferences.getColorAccent(context)));
        CommonMethods.applyShadowAnimation(searchVisuallyButton);
        searchVisuallyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchVisuallySame();
            }
        });


        viewReviewButton = (Button) findViewById(R.id.btnViewReview);
        writeReviewButton = (Button) findViewById(R.id.btnWriteReview);
        avgRatingBar = (RatingBar) findViewById(R.id.avgRatingBar);
        reviewCountText= (TextView)findViewById(R.id.textViewNumberOfReviews);
        viewReviewButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_view_reviews));
        writeReviewButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_write_reviews));
        viewReviewButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
        writeReviewButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));

        // View reviews fetches from the server; write reviews opens the add-review dialog.
        viewReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchReviews();
            }
        });
        writeReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddReviewDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_only_cart, menu);
        // The menu is kept in the static field so response handlers can refresh its badges.
        cartMenu = menu;
        MenuItem wishlistMenu = menu.findItem(R.id.action_wishlist);
        wishlistMenu.setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_wishlist));
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        cartItem.setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_cart));
        CommonMethods.updateMenuBadges(context, cartMenu, ProductActivity.this);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wishlistReceiver); // Unregister Receiver
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button goes through onBackPressed, so it closes open panels and dialogs just
        // like the back key.
        if (id == android.R.id.home) {
            onBackPressed(); // Go back to the previous Activity
        }
        // The wishlist and cart items work only after the product request has returned.
        if (productLoaded && id == R.id.action_wishlist) {
            // Open Wishlist Screen
            Intent intent = new Intent(ProductActivity.this, WishlistActivity.class);
            startActivity(intent);
        }
        if (productLoaded && id == R.id.action_cart) {
            // Open Shopping Bag Screen
            Intent intent = new Intent(ProductActivity.this, ShoppingBagActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale and badges are reapplied on every resume, so changes made on other screens
        // show here.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        CommonMethods.updateMenuBadges(context, cartMenu, ProductActivity.this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The menu is rebuilt only if it already exists, which calls onCreateOptionsMenu and
        // refreshes its badges.
        if (cartMenu != null) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not taken by child views also reach the swipe detector.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onQuantityEdited(String productId, String quantity) {
        updateCartQuantity(productId, quantity);
        return false;
    }

    @Override
    public void onSwipeRight() {
        if ((this.productIds != null)) {
            showPreviousProduct();
        }
    }

    public void handleBookingValidationResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            // install_module is read but not acted on here. The outcome comes only from the nested
            // result object.
            String installModule = jsonObject.getString("install_module");
            JSONObject jresult = jsonObject.getJSONObject("result");
            // Success stores the booking price sent later in the cart JSON, shows the display
            // price in the same view updatePriceAndStock picks, and marks the selection valid.
            if (jresult.getString("status").equalsIgnoreCase("success")) {
                String displayPrice = jresult.getString("display_price");
                bookingPrice = jresult.getString("price");
                TextView temptextView = null;
                if ((discountPriceText.getText() != null) && (!discountPriceText.getText().toString().isEmpty())) {
                    temptextView = discountPriceText;
                } else {
                    temptextView = priceText;
                }
                temptextView.setText(displayPrice);
                isValid = true;
            } else {
                // Any other status marks the selection invalid and shows the server's message in a
                // failure dialog.
                isValid = false;
                CommonMethods.showFailureDialog(this, getApplicationContext(), jresult.getString("message"));
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onQuantityDecreased(String productId, String quantity) {

        // A quantity of "0" means remove the item. The removal sends quantity "1" with an empty
        // attribute and customization; any other value is sent as an update.
        if (quantity.equalsIgnoreCase("0")) {
            // Remove the product from the cart
            removeProductFromCart("1", productId, "", "");
        } else {
            updateCartQuantity(productId, quantity);
        }
        return false;
    }

    public void scrollToBottom() {
        // Posted so the scroll runs after pending layout, when the full content height is known.
        productScrollView.post(new Runnable() {
            @Override
            public void run() {
                productScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    public void searchVisuallySame(){
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", productId);
        params.put("search_type", "visual_same");
        NetworkModel network = (new NetworkModel(getApplicationContext())).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.URL_SEARCH)
                .setMessage("ProductActivity.java - searchVisualProduct - Search for visually same products").setHeaderParams(null)
                .setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        try {
                            JSONObject jObject = new JSONObject(result);
                            // When "fproducts" is present, the whole result goes as a JSON string
                            // to the category screen with the visual-search marker, and CLEAR_TOP
                            // is set. Otherwise a no-product toast appears; parse errors are
                            // ignored.
                            if(jObject.has("fproducts")){
                                Intent intent = new Intent(ProductActivity.this,CategoryProductsActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Bundle bundle = new Bundle();
                                bundle.putString(AppConstants.KEY_VISUAL_SEARCH,AppConstants.KEY_VISUAL_SEARCH);
                                bundle.putString(AppConstants.KEY_SEARCH_RESULT,jObject.toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else{
                                Toast.makeText(getApplicationContext(),CommonMethods.getLocalizedString(context, R.string.app_text_msg_no_product),Toast.LENGTH_LONG).show();
                            }
                        }catch(Exception e){}
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                    }
                });
        VolleyHelper.getInstance(context).sendRequest(network);
    }

    public class WishlistReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // A broadcast naming this product clicks the wishlist button, so the same login check
            // and toggle logic runs as for a user tap.
            if (intent.getStringExtra("productID").equalsIgnoreCase(productId)) {
                wishlistButton.performClick();
            }
        }
    }

    public void showAddReviewDialog() {
        View addReviewTemplate = LayoutInflater.from(context).inflate(R.layout.layout_add_review, null);
        com.orhanobut.dialogplus.DialogPlusBuilder alertDialog = com.orhanobut.dialogplus.DialogPlus.newDialog(this);
        alertDialog.setContentHolder(new ViewHolder(addReviewTemplate));
        alertDialog.setExpanded(false);
        alertDialog.setContentWidth(WindowManager.LayoutParams.MATCH_PARENT);
        alertDialog.setContentHeight(WindowManager.LayoutParams.MATCH_PARENT);
        addReviewDialog = alertDialog.create();
        addReviewDialog.show();

        final EditText nickInput = (EditText) addReviewTemplate.findViewById(R.id.editTextNick);
        final EditText titleInput = (EditText) addReviewTemplate.findViewById(R.id.editTextTitle);
        final EditText commentInput = (EditText) addReviewTemplate.findViewById(R.id.editTextComment);
        final RatingBar ratingInput = (RatingBar) addReviewTemplate.findViewById(R.id.ratingBar);
        Button closeButton = (Button) addReviewTemplate.findViewById(R.id.btnClose);
        Button addReviewButton = (Button) addReviewTemplate.findViewById(R.id.btnAddReview);
        TextView headingText = (TextView) addReviewTemplate.findViewById(R.id.textViewHeading);

        closeButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_close));
        addReviewButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_add_review));
        headingText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_write_a_review));
        nickInput.setHint(CommonMethods.getLocalizedString(context, R.string.app_text_nick));
        titleInput.setHint(CommonMethods.getLocalizedString(context, R.string.app_text_review_title));
        commentInput.setHint(CommonMethods.getLocalizedString(context, R.string.app_text_review_comment));
        closeButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));
        addReviewButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(context)));

        addReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nick, title and comment must be non-blank, and the rating must be at least 1,
                // before submitReview runs. The fields are trimmed both for the check and when
                // sent.
                if (nickInput.getText().toString().trim().isEmpty() || titleInput.getText().toString().trim().isEmpty() ||
                        commentInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(context, R.string.app_text_please_fill_all_details), Toast.LENGTH_LONG).show();

                } else if (ratingInput.getRating() < 1) {
                    Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(context, R.string.app_text_minimum_rating), Toast.LENGTH_LONG).show();
                } else {
                    submitReview(nickInput.getText().toString().trim(), titleInput.getText().toString().trim(), commentInput.getText().toString().trim(), ratingInput.getRating());
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the dialog; the next open inflates a fresh layout with
                // empty fields.
                if (addReviewDialog.isShowing()) {
                    addReviewDialog.dismiss();
                }
            }
        });
    }
}
