/*
 * Fetches a server-defined layout for the id passed in the launching intent and builds the screen
 * as a vertical stack of fragments, one slot per entry in the response's "elements" array.
 * onCreate reads the extras, sets up the action bar, bottom navigation and device width, binds the
 * container and only then calls loadLayoutData. Its success callback runs handleLayoutResponse,
 * which checks install_module and status before parseLayoutElements turns each element into a
 * typed list with Gson and passes it to one of the create...Fragment helpers, each replacing the
 * fragment in the slot at the element's index. The activity also implements the quantity and cart
 * listeners: those handlers post cart requests whose responses update the stored cart count and
 * the menu badges. The progressDialog field is shared by every request, shown before it is sent
 * and dismissed in its callbacks.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.classes.ActionCallback;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.EventCallback;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.fragments.CountdownBannerFragment;
import com.jaldeza.prestashopgenericapp.fragments.CustomBannerFragment;
import com.jaldeza.prestashopgenericapp.fragments.ExpandableGridFragment;
import com.jaldeza.prestashopgenericapp.fragments.GridBannerFragment;
import com.jaldeza.prestashopgenericapp.fragments.HorizontalScrollProductsFragment;
import com.jaldeza.prestashopgenericapp.fragments.HorizontalSlidingBannerFragment;
import com.jaldeza.prestashopgenericapp.fragments.SquareBannerFragment;
import com.jaldeza.prestashopgenericapp.fragments.TopCategoryFragment;
import com.jaldeza.prestashopgenericapp.callbacks.CartActionListener;
import com.jaldeza.prestashopgenericapp.callbacks.QuantityChangeListener;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.home.CountdownBanner;
import com.jaldeza.prestashopgenericapp.models.home.CustomBanner;
import com.jaldeza.prestashopgenericapp.models.home.GridBanner;
import com.jaldeza.prestashopgenericapp.models.home.HorizontalSlidingBanner;
import com.jaldeza.prestashopgenericapp.models.home.Products;
import com.jaldeza.prestashopgenericapp.models.home.SquareBanner;
import com.jaldeza.prestashopgenericapp.models.home.TopCategory;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubLayoutActivity extends FragmentActivity implements EventCallback, QuantityChangeListener, CartActionListener
{
    /**
     * Set to this activity in onCreate and used for toasts, preferences and Volley; every other
     * member assumes onCreate has already run.
     */
    private Context context;
    private GlobalClass globalApp;
    /**
     * Holds at most one dialog, because showProgressDialog dismisses any current one before
     * building a new one.
     */
    private MaterialDialog progressDialog;
    /**
     * Null until onCreateOptionsMenu assigns it; response handlers pass it to
     * CommonMethods.updateMenuBadges to refresh the cart badge.
     */
    public Menu optionsMenu;

    /**
     * Both ids come from intent extras and fall back to an empty string when the extra is absent,
     * so later code never sees null from readIntentExtras.
     */
    private String layoutName;
    private String layoutId;
    /**
     * Parent view whose children are the per-element slots; each slot's child index equals the
     * element's index in the layout response.
     */
    private LinearLayout container;
    private ActionBar actionBar;

    /**
     * Screen width in pixels, handed to every fragment through its arguments bundle; it must be
     * set before any create...Fragment call.
     */
    private int deviceWidth;

    /**
     * Slot indices of every "products_recent" element, kept so onResume can rebuild those slots
     * from the locally stored recent-products list.
     */
    private ArrayList<Integer> recentProductsPositions = new ArrayList<>();
    /**
     * One heading for all recent-products slots; with several such elements the last parsed
     * heading is the one onResume uses for all of them.
     */
    private String recentProductsHeading = "";
    /**
     * Builds a horizontally scrolling product list in the slot at position. Because replace is
     * used with a tag built from the position, calling it again for the same slot swaps the
     * fragment rather than stacking a second one, which onResume relies on.
     */
    private void createHorizontalProductsFragment(int position, String heading, ArrayList<Products> details) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = new HorizontalScrollProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("headingFragment", heading);
        bundle.putSerializable("sproductDetails",details);
        bundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ProductActivity");
        bundle.putInt("deviceWidth", deviceWidth);
        fragment.setArguments(bundle);

        // getOrCreateContainer runs first so the slot exists and has a generated id that replace
        // can target.
        transaction.replace(getOrCreateContainer(position).getId(), fragment,"horizontal_products"+ position);
        transaction.commit();
    }

    /**
     * Shared by "products_square" (spanCount 1) and "products_grid" (spanCount 2); only the column
     * count differs between the two.
     */
    private void createProductsGridFragment(int position, String heading, ArrayList<Products> details, int spanCount) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = new ExpandableGridFragment();
        Bundle bundle = new Bundle();
        bundle.putString("headingFragment", heading);
        bundle.putSerializable("fproductDetails",details);
        bundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ProductActivity");
        bundle.putInt("spanCount", spanCount);
        bundle.putInt("deviceWidth", deviceWidth);
        fragment.setArguments(bundle);

        transaction.replace(getOrCreateContainer(position).getId(), fragment,"square_products"+ position);
        transaction.commit();
    }

    /**
     * Same pattern as the other builders: arguments bundle, then replace in the slot for position
     * under a tag of type name plus index.
     */
    private void createSquareBannerFragment(int position, String heading, ArrayList<SquareBanner> details) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = new SquareBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("heading", heading);
        bundle.putSerializable("squareBannersList", details);
        bundle.putInt("deviceWidth", deviceWidth);
        fragment.setArguments(bundle);

        transaction.replace(getOrCreateContainer(position).getId(), fragment,"square_banner"+ position);
        transaction.commit();
    }

    /**
     * Grid banners get the heading, the banner list and the device width, with nothing extra.
     */
    private void createGridBannerFragment(int position, String heading, ArrayList<GridBanner> details) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = new GridBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("heading", heading);
        bundle.putSerializable("gridBannersList", details);
        bundle.putInt("deviceWidth", deviceWidth);
        fragment.setArguments(bundle);

        transaction.replace(getOrCreateContainer(position).getId(), fragment,"grid_banner"+ position);
        transaction.commit();
    }

    /**
     * Sliding banners are built like the grid banners but under their own bundle key and tag
     * prefix.
     */
    private void createHorizontalSlidingBannerFragment(int position, String heading, ArrayList<HorizontalSlidingBanner> details) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = new HorizontalSlidingBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("heading", heading);
        bundle.putSerializable("horizontalSlidingBannersList", details);
        bundle.putInt("deviceWidth", deviceWidth);
        fragment.setArguments(bundle);

        transaction.replace(getOrCreateContainer(position).getId(), fragment,"horizontal_sliding_banner"+ position);
        transaction.commit();
    }

    /**
     * Top categories carry no heading; click handling is pointed at ProductActivity through the
     * activity name string.
     */
    private void createTopCategoryFragment(int position, ArrayList<TopCategory> details) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = new TopCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topCategoryList", details);
        bundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ProductActivity");
        bundle.putInt("deviceWidth", deviceWidth);
        fragment.setArguments(bundle);

        transaction.replace(getOrCreateContainer(position).getId(), fragment,"top_category"+ position);
        transaction.commit();
    }

    /**
     * Besides the banners, the fragment receives its own slot index, the same kind of value
     * onEvent reads from args[1] to find a container to hide.
     */
    private void createCountdownBannerFragment(int position, String heading, ArrayList<CountdownBanner> details) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = new CountdownBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentPosition", position);
        bundle.putString("heading", heading);
        bundle.putSerializable("countdownBannersList", details);
        bundle.putInt("deviceWidth", deviceWidth);
        fragment.setArguments(bundle);

        transaction.replace(getOrCreateContainer(position).getId(), fragment,"countdown_banner"+ position);
        transaction.commit();
    }

    /**
     * The slideInterval argument is stored as a string under the "spanCount" key, and the tag uses
     * the "square_banner" prefix shared with createSquareBannerFragment; parseLayoutElements
     * always passes "0" as the interval.
     */
    private void createCustomBannerFragment(int position, String heading, String isSliding, String slideInterval, ArrayList<CustomBanner> details) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = new CustomBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("heading", heading);
        bundle.putString("isSliding", isSliding);
        bundle.putString("spanCount", slideInterval);
        bundle.putSerializable("bannersList", details);
        bundle.putInt("deviceWidth", deviceWidth);
        fragment.setArguments(bundle);

        transaction.replace(getOrCreateContainer(position).getId(), fragment,"square_banner"+ position);
        transaction.commit();
    }

    /**
     * Appends a full-width, wrap-content vertical LinearLayout to the container. The generated
     * view id is what lets a FragmentTransaction address this slot, since replace finds its target
     * by id.
     */
    private LinearLayout createLayoutContainer()
    {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setId(View.generateViewId());
        container.addView(linearLayout);

        return linearLayout;
    }

    /**
     * Missing extras become empty strings; an empty layout id is still sent to the server by
     * loadLayoutData.
     */
    private void readIntentExtras()
    {
        if (getIntent().hasExtra("layout-id")) { layoutId = getIntent().getStringExtra("layout-id"); } else { layoutId = ""; }
        if (getIntent().hasExtra("layout-name")) { layoutName = getIntent().getStringExtra("layout-name"); } else { layoutName = ""; }
    }

    /**
     * Posts layout_id to the layout URL. Both callbacks dismiss the dialog first; on error only a
     * generic toast is shown and the activity stays open with no slots.
     */
    private void loadLayoutData()
    {
        showProgressDialog();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("layout_id", layoutId);

        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.LAYOUT_DATA_URL)
                .setMessage("SubLayoutActivity.java - getLayoutData - To get the layout data").setHeaderParams(null).setParams(parameters)
                .setVolleyCallback(new VolleyHelper.ResponseCallback(){

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        handleLayoutResponse(result);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                        Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_LONG).show();
                    }
                });

        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }

    /**
     * Grows the container until the index exists. For example, with 2 children and position 4 the
     * loop adds slots 2, 3 and 4 and returns child 4; the empty slots in between hold no fragment
     * and take no height.
     */
    private LinearLayout getOrCreateContainer(int position)
    {
        /** Return the container if already exist else create new container and return **/
        while (container.getChildCount() <= position) { createLayoutContainer(); }
        return (LinearLayout) container.getChildAt(position);
    }

    /**
     * Must run before any response handler or onEvent, since getOrCreateContainer dereferences
     * container.
     */
    private void bindContainer()
    {
        container = findViewById(R.id.linearLayoutContainer);
    }

    /**
     * Handles the remove_product response. A non-empty install_module shows a warning and ends
     * handling. On "success" the cart count comes from cart.total_cart_items and the badges are
     * refreshed; on "success" or "failure" the server message is toasted only when non-empty, and
     * any other status gets the generic message. Missing keys or bad JSON go to
     * CommonMethods.handleException.
     */
    private void handleRemoveProductResponse(String result)
    {
        try {
            dismissProgressDialog();
            JSONObject object = new JSONObject(result);

            String checkInstall = object.getString("install_module");
            if (!checkInstall.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, checkInstall.toString().trim());
            } else {
                String resultStatus = object.getString("status");
                String message = object.getString("message");
                if (resultStatus.equalsIgnoreCase("success")) {
                    // Both branches below act the same whether the cart is now empty or not; the
                    // early returns only skip the toast.
                    int totalItemsInCart = object.getJSONObject("cart").getInt("total_cart_items");
                    CommonMethods.setCartCount(context.getApplicationContext(), totalItemsInCart);
                    CommonMethods.updateMenuBadges(context.getApplicationContext(), optionsMenu, this);
                    if (totalItemsInCart > 0) {
                        if (message.trim().isEmpty() == true) { return; } else { Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show(); }
                    } else {
                        if (message.trim().isEmpty() == true) { return; } else { Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show(); }
                    }
                } else if (resultStatus.equalsIgnoreCase("failure")) {
                    if (message.trim().isEmpty() == true) { return; } else { Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show(); }
                } else { Toast.makeText(this.context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show(); }
            }

        } catch (Exception e) { CommonMethods.handleException(this, e); }
    }

    /**
     * Same flow as handleRemoveProductResponse for update_product; the one difference is that an
     * empty cart has its count written as 0 a second time.
     */
    private void handleUpdateQuantityResponse(String result)
    {
        try {
            dismissProgressDialog();
            JSONObject object = new JSONObject(result);

            String checkInstall = object.getString("install_module");
            if (!checkInstall.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, checkInstall.toString().trim());
            } else {
                String resultStatus = object.getString("status");
                String message = object.getString("message");
                if (resultStatus.equalsIgnoreCase("success")) {
                    int totalItemsInCart = object.getJSONObject("cart").getInt("total_cart_items");
                    // Here the count is stored through the activity context rather than the
                    // application context used in the remove handler.
                    CommonMethods.setCartCount(this.context, totalItemsInCart);
                    CommonMethods.updateMenuBadges(context.getApplicationContext(), optionsMenu, this);
                    if (totalItemsInCart > 0) {
                        if (message.trim().isEmpty() == true) { return; } else { Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show(); }
                    } else {
                        CommonMethods.setCartCount(this.context, 0);
                        if (message.trim().isEmpty() == true) { return; } else { Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show(); }
                    }
                } else if (resultStatus.equalsIgnoreCase("failure")) {
                    if (message.trim().isEmpty() == true) { return; } else { Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show(); }
                } else { Toast.makeText(this.context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show(); }
            }

        } catch (Exception e) { CommonMethods.handleException(this, e); }
    }

    /**
     * Second parse of the same response text that handleLayoutResponse already checked. Each
     * entry's "data" items are re-serialised and read into the model class with a new Gson
     * instance. A JSONException, for example a missing "heading", stops the loop at that element,
     * and fragments already committed for earlier elements stay on screen.
     */
    private void parseLayoutElements(String result)
    {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray layoutArray = jsonObject.getJSONArray("elements");

            // The element's index in the "elements" array is its slot position, which keeps the
            // on-screen order the same as the server order. An element type that matches no branch
            // gets no fragment.
            for (int index = 0; index < layoutArray.length(); index++) {

                JSONObject layoutObject = layoutArray.getJSONObject(index);
                String elementType = layoutObject.getString("element_type");

                // Type names match case-insensitively, so "Categories_Top" takes this branch too.
                if (elementType.equalsIgnoreCase("categories_top")) {

                    ArrayList<TopCategory> topCategories = new ArrayList<>();
                    JSONArray jsonArray = layoutObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        TopCategory category = new Gson().fromJson(object.toString(), TopCategory.class);
                        topCategories.add(category);
                    }

                    createTopCategoryFragment(index, topCategories);
                } else if (elementType.equalsIgnoreCase("banners_square")) {

                    String heading = layoutObject.getString("heading");
                    ArrayList<SquareBanner> squareBanners = new ArrayList<>();
                    JSONArray jsonArray = layoutObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SquareBanner squareBanner = new Gson().fromJson(object.toString(), SquareBanner.class);
                        squareBanners.add(squareBanner);
                    }

                    createSquareBannerFragment(index, heading, squareBanners);
                } else if (elementType.equalsIgnoreCase("banners_horizontal_sliding")) {

                    String heading = layoutObject.getString("heading");
                    ArrayList<HorizontalSlidingBanner> slidingBanners = new ArrayList<>();
                    JSONArray jsonArray = layoutObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        HorizontalSlidingBanner slidingBanner = new Gson().fromJson(object.toString(), HorizontalSlidingBanner.class);
                        slidingBanners.add(slidingBanner);
                    }

                    createHorizontalSlidingBannerFragment(index, heading, slidingBanners);
                } else if (elementType.equalsIgnoreCase("banners_grid")) {

                    String heading = layoutObject.getString("heading");
                    ArrayList<GridBanner> gridBanners = new ArrayList<>();
                    JSONArray jsonArray = layoutObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        GridBanner gridBanner = new Gson().fromJson(object.toString(), GridBanner.class);
                        gridBanners.add(gridBanner);
                    }

                    createGridBannerFragment(index, heading, gridBanners);
                } else if (elementType.equalsIgnoreCase("banners_countdown")) {

                    String heading = layoutObject.getString("heading");
                    ArrayList<CountdownBanner> countdownBanners = new ArrayList<>();
                    JSONArray jsonArray = layoutObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CountdownBanner countdownBanner = new Gson().fromJson(object.toString(), CountdownBanner.class);
                        countdownBanners.add(countdownBanner);
                    }

                    createCountdownBannerFragment(index, heading, countdownBanners);
                } else if (elementType.equalsIgnoreCase("products_square")) {

                    String heading = layoutObject.getString("heading");
                    ArrayList<Products> products = new ArrayList<>();
                    JSONArray jsonArray = layoutObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Products product = new Gson().fromJson(object.toString(), Products.class);
                        products.add(product);
                    }

                    // Square products reuse the grid fragment with a single column.
                    createProductsGridFragment(index, heading, products, 1);
                } else if (elementType.equalsIgnoreCase("products_horizontal")) {

                    String heading = layoutObject.getString("heading");
                    ArrayList<Products> products = new ArrayList<>();
                    JSONArray jsonArray = layoutObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Products product = new Gson().fromJson(object.toString(), Products.class);
                        products.add(product);
                    }

                    createHorizontalProductsFragment(index, heading, products);
                } else if (elementType.equalsIgnoreCase("products_grid")) {

                    String heading = layoutObject.getString("heading");
                    ArrayList<Products> products = new ArrayList<>();
                    JSONArray jsonArray = layoutObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Products product = new Gson().fromJson(object.toString(), Products.class);
                        products.add(product);
                    }

                    // Two columns for the grid layout, the only difference from "products_square".
                    createProductsGridFragment(index, heading, products, 2);
                } else if (elementType.equalsIgnoreCase("products_recent")) {

                    String heading = layoutObject.getString("heading");
                    // Products for this element come from local storage through CommonMethods, not
                    // from the response's "data" array. The index is recorded even when the list
                    // is empty, so onResume can fill the slot once there are recent products.
                    ArrayList<Products> products = CommonMethods.getRecentProducts(context);
                    if (products.size() > 0) { createHorizontalProductsFragment(index, heading, products); }
                    recentProductsHeading = heading;
                    recentProductsPositions.add(index);
                } else if (elementType.equalsIgnoreCase("banners_custom")) {

                    String heading = layoutObject.getString("heading");
                    String isSliding = layoutObject.getString("is_sliding");

                    ArrayList<CustomBanner> customBanners = new ArrayList<>();
                    JSONArray jsonArray = layoutObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CustomBanner customBanner = new Gson().fromJson(object.toString(), CustomBanner.class);
                        customBanners.add(customBanner);
                    }

                    // The slide interval is always "0" here; no interval is read from the
                    // response.
                    createCustomBannerFragment(index, heading, isSliding, String.valueOf(0), customBanners);
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
    }

    /**
     * Checks install_module, then status. On "success" it sets the title and parses the elements;
     * otherwise it toasts the server message and finishes the activity. Any exception, including a
     * missing "status" or "message", goes to CommonMethods.handleException.
     */
    private void handleLayoutResponse(String result)
    {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String checkInstall = jsonObject.getString("install_module");
            if (!checkInstall.trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, checkInstall.trim());
            } else {
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("success")) {
                    // The title sits in its own try so a missing or bad "title" leaves the
                    // intent's layout name as the title and still lets the elements be parsed.
                    try {
                        String layoutTitle = jsonObject.getString("title");
                        CommonMethods.setActionBarTitle(actionBar, this, layoutTitle);
                    } catch (Exception e) { e.printStackTrace(); }
                    parseLayoutElements(result);
                } else {
                    String message = jsonObject.getString("message");
                    Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } catch (Exception e) { e.printStackTrace(); CommonMethods.handleException(this, e); }
    }

    /**
     * Sends a remove_product request for one cart line. The payload is a JSON string of the form
     * {"cart_products":[{...}]} passed as a single form parameter, with the session data from
     * GlobalClass and empty voucher and user_type.
     */
    private void removeProductFromCart(String quantity, String productId, String attributeId, String productCustomizationId)
    {
        showProgressDialog();

        JSONObject entireProducts = new JSONObject();
        JSONArray cartProductsArray = new JSONArray();
        JSONObject innerProductData = new JSONObject();
        String cartProductsJsonObject = "";

        try
        {
            // PLATFORM_MODE decides whether the id is sent as product_id or cart_id; if it matches
            // neither mode, neither key is written.
            if (AppConstants.PLATFORM_MODE.equalsIgnoreCase(AppConstants.MODE_PRODUCT)) { innerProductData.put("product_id", productId); }
            else if (AppConstants.PLATFORM_MODE.equalsIgnoreCase(AppConstants.MODE_CART)) { innerProductData.put("cart_id", productId); }

            innerProductData.put("quantity", quantity);
            innerProductData.put("id_product_attribute", attributeId);
            innerProductData.put("id_customization_field", productCustomizationId);
            cartProductsArray.put(innerProductData);
            entireProducts.put("cart_products", cartProductsArray);
            cartProductsJsonObject = entireProducts.toString();

            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("cart_products", cartProductsJsonObject);
            parameters.put("session_data", globalApp.getSessionData());
            parameters.put("voucher", "");
            parameters.put("user_type", "");
            parameters.put("request_type", "remove_product");

            NetworkModel networkModel = new NetworkModel(context).setURL(AppConstants.REMOVE_PRODUCT_URL).setActivity(this).setHeaderParams(null).setParams(parameters)
                    .setMessage("FragmentCartItem.java - removeProductFromCart - Remove products from Cart")
                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {

                        @Override
                        public void onSuccess(String result) {
                            handleRemoveProductResponse(result);
                        }

                        // On a network error only the dialog is dismissed; no message is shown.
                        @Override
                        public void onError(VolleyError error) {
                            dismissProgressDialog();
                        }
                    });

            VolleyHelper.getInstance(context.getApplicationContext()).sendRequest(networkModel);

        } catch (Exception e) { Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show(); e.printStackTrace(); }
    }

    /**
     * Sends an update_product request with the new quantity; the payload is built by
     * getProductsData, and pp_shippings is sent as an empty JSON array string.
     */
    private void updateProductQuantity(String productId, String quantity)
    {
        showProgressDialog();
        String productsData = getProductsData(productId, quantity);

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("cart_products", productsData);
        parameters.put("session_data", globalApp.getSessionData());
        parameters.put("voucher", "");
        parameters.put("user_type", "");
        parameters.put("request_type", "update_product");
        parameters.put("pp_shippings", "[]");

        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.UPDATE_PRODUCT_URL)
                .setMessage("ShoppingBagActivity.java - onUpdateQuantity_Click - Update quantity of the product").setHeaderParams(null).setParams(parameters)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {

                    @Override
                    public void onSuccess(String result) {
                        handleUpdateQuantityResponse(result);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                    }
                });

        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }

    /**
     * Builds the same cart_products JSON as removeProductFromCart, but with attribute id "0" and
     * an empty customization id. On a JSON error it toasts the exception and returns an empty
     * string, which updateProductQuantity still sends.
     */
    private String getProductsData(String productId, String quantity)
    {
        try {

            JSONObject entireProducts = new JSONObject();
            JSONArray cartProductsArray = new JSONArray();
            JSONObject innerProductData = new JSONObject();

            // Two separate ifs rather than else-if, but since both compare the same value against
            // different modes at most one key is written unless the two mode constants are equal.
            if (AppConstants.PLATFORM_MODE.equalsIgnoreCase(AppConstants.MODE_PRODUCT)) { innerProductData.put("product_id", productId); }
            if (AppConstants.PLATFORM_MODE.equalsIgnoreCase(AppConstants.MODE_CART)) { innerProductData.put("cart_id", productId); }

            innerProductData.put("quantity", quantity);
            innerProductData.put("id_product_attribute", "0");
            innerProductData.put("id_customization_field", "");
            cartProductsArray.put(innerProductData);
            entireProducts.put("cart_products", cartProductsArray);

            return entireProducts.toString();

        } catch (Exception e) { Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show(); e.printStackTrace(); }
        return "";
    }

    /**
     * Safe to call when no dialog was ever built or when it is already hidden, which is why every
     * callback can call it.
     */
    public void dismissProgressDialog() { if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); } }

    /**
     * Replaces any current dialog with a new non-cancelable, indeterminate one, so the user cannot
     * dismiss it while a request is in flight.
     */
    public void showProgressDialog()
    {
        dismissProgressDialog();

        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        // The stored font path has its "fonts/" prefix stripped and the result is used for both
        // the title and the content typefaces.
        dialogBuilder.typeface(AppPreferences.getFontType(context).replace("fonts/", ""), AppPreferences.getFontType(context).replace("fonts/", ""));
        dialogBuilder.title(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_wait));
        dialogBuilder.content(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_loading));
        dialogBuilder.cancelable(false);
        dialogBuilder.progress(true, 0);

        progressDialog = dialogBuilder.build();
        // Showing a dialog on a finishing or destroyed activity fails, so in that case it is built
        // but never shown.
        if (!this.isFinishing() && !this.isDestroyed()) {
            progressDialog.show();
        }
    }

    /**
     * Increase, edit and decrease all end in updateProductQuantity; each returns false whatever
     * the request outcome.
     */
    @Override
    public boolean onQuantityIncreased(String productId, String quantity)
    {
        updateProductQuantity(productId, quantity);
        return false;
    }

    /**
     * Expects args[0] to be an action string and, for "hide", args[1] to be an Integer slot index;
     * other types throw ClassCastException. Hiding uses getOrCreateContainer, so an index past the
     * last slot creates empty slots up to it before setting GONE.
     */
    @Override
    public void onEvent(Object... args)
    {
        if (args.length > 0) {

            String action = (String) args[0];
            if (action.equalsIgnoreCase("hide")) {
                /** We are hiding the container layout in which the fragment is added **/
                getOrCreateContainer((Integer) args[1]).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adding to the cart is left to CommonMethods.buildCartAndAdd, which gets optionsMenu so it
     * can refresh the badges and the caller's callback.
     */
    @Override
    public void addToCart(String productId, ActionCallback callback)
    {
        CommonMethods.buildCartAndAdd(getApplicationContext(), this, productId, optionsMenu, callback);
    }

    /**
     * Step order matters: the locale is applied before the layout is inflated, the extras are read
     * before the title is set from layoutName, and both deviceWidth and the container are ready
     * before loadLayoutData, whose callback builds fragments from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_sub_layout);

        context = this;
        globalApp = (GlobalClass) getApplicationContext();
        findViewById(R.id.top_main_layout).setBackgroundColor(CommonMethods.parseColorSafe(AppPreferences.getBackgroundColor(this)));

        readIntentExtras();
        actionBar = getActionBar();
        CommonMethods.setActionBarTitle(actionBar, this, layoutName);
        CommonMethods.setActionBarBackground(context, actionBar);
        ViewGroup bottomBar = findViewById(R.id.bottom_navigation_view);
        CommonMethods.buildBottomNavigation(this, bottomBar, "Others");
        CommonMethods.applyBottomNavPadding(this, R.id.bottom_navigation_view, R.id.linearLayoutAboveBottomNavigationViewContainer);

        // The width is cached in the application object; 0 means no activity has measured it yet.
        // For example, on a 1080-pixel-wide display the first activity stores 1080 and later
        // activities read it without measuring.
        if (globalApp.getDeviceWidth() == 0) {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            deviceWidth = displayMetrics.widthPixels;
            globalApp.setDeviceWidth(deviceWidth);
        } else {
            deviceWidth = globalApp.getDeviceWidth();
        }

        bindContainer();
        loadLayoutData();
    }

    /**
     * Keeps the menu so cart responses can refresh the badges; the item titles are replaced with
     * localized strings.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_toolbar, menu);
        optionsMenu = menu;

        MenuItem menuItemSearch = menu.findItem(R.id.action_search);
        menuItemSearch.setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_search));

        MenuItem menuItemWishlist = menu.findItem(R.id.action_wishlist);
        menuItemWishlist.setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_wishlist));

        MenuItem menuItemCart = menu.findItem(R.id.action_cart);
        menuItemCart.setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_cart));

        CommonMethods.updateMenuBadges(getApplicationContext(), optionsMenu, this);

        return true;
    }

    /**
     * Each toolbar item opens its activity; the home button behaves like back. The superclass is
     * called for every item, handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case R.id.action_cart:
                startActivity(new Intent(this, ShoppingBagActivity.class));
                break;

            case R.id.action_wishlist:
                startActivity(new Intent(this, WishlistActivity.class));
                break;

            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The locale and badges are reapplied on every return to this screen. Each remembered
     * recent-products slot is rebuilt from the current stored list, since products viewed
     * elsewhere may have changed it; on the first resume the list of positions is still empty
     * because the layout response has not arrived.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        CommonMethods.updateMenuBadges(getApplicationContext(), optionsMenu, this);

        for (int i = 0; i < recentProductsPositions.size(); i++) {
            ArrayList<Products> products = CommonMethods.getRecentProducts(this);
            if (products.size() > 0) { createHorizontalProductsFragment(recentProductsPositions.get(i), recentProductsHeading, products); }
        }
    }

    /**
     * An edited quantity is sent as-is, including "0"; only onQuantityDecreased turns zero into a
     * removal.
     */
    @Override
    public boolean onQuantityEdited(String productId, String quantity)
    {
        updateProductQuantity(productId, quantity);
        return false;
    }

    /**
     * For example, "3" is sent as an update, while "0" calls removeProductFromCart with quantity
     * "1" and empty attribute and customization ids. The check is an exact string match, so "00"
     * takes the update path.
     */
    @Override
    public boolean onQuantityDecreased(String productId, String quantity)
    {
        // A quantity of zero removes the product from the cart
        if (quantity.equalsIgnoreCase("0")) { removeProductFromCart("1", productId, "", ""); }
        else { updateProductQuantity(productId, quantity); }
        return false;
    }
}
