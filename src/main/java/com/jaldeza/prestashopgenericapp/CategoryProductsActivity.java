/*
 * Shows a paged product grid for one category, one search term or a product list passed in with
 * the intent, and lets the user sort, filter, switch grid or list layout and change cart
 * quantities. onCreate reads the intent extras to pick the mode, then either parses the passed-in
 * JSON once or asks the server for page 1 and adds a scroll listener that calls checkLoadMore to
 * fetch later pages. Every product response goes through parseProductsResponse, which hands the
 * list to addProductsToList and then updates the title and the empty or overflow layouts. Quantity
 * callbacks from the adapter become update or remove cart requests, and their responses refresh
 * the cart count shown in the static options menu. The public static query fields outlive any one
 * instance, so resetFilters clears them when the user leaves.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.callbacks.CartActionListener;
import com.jaldeza.prestashopgenericapp.callbacks.QuantityChangeListener;
import com.jaldeza.prestashopgenericapp.classes.ActionCallback;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.ProductItem;
import com.jaldeza.prestashopgenericapp.customs.ProductGridAdapter;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.home.Fproducts;
import com.jaldeza.prestashopgenericapp.models.home.Products;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the quantity and cart-action listener for its ProductGridAdapter, which is built with
 * this activity as its second argument.
 */
public class CategoryProductsActivity extends Activity implements QuantityChangeListener, CartActionListener {

    private Context context;
    private GlobalClass globalState;
    /**
     * Static, and set in onCreate to the newest instance.
     */
    public static Activity currentActivity;
    /**
     * Static, so the mode set by the last onCreate stays in place until another instance
     * overwrites it; loadProducts only reads isSearch.
     */
    public static boolean isCategory = false, isSearch = false;
    /**
     * These static query values are sent with every product request; filterValue is public and
     * static, and within this class it is only cleared, never set.
     */
    public static String categoryId = "", searchTerm = "", sortLabel = "", filterValue = "";
    /**
     * Index 0 goes with the ascending-price label and index 1 with the descending one, matching
     * the order built in initSortOptions.
     */
    private static String[] sortOrders = {"low", "high"};
    public static String sortBy = sortOrders[0];
    /**
     * Static menu kept so that cart responses can update the cart count; it stays null until
     * onCreateOptionsMenu runs.
     */
    public static Menu optionsMenu;
    /**
     * Holds the search term in search mode or the preloaded extra's value in preloaded mode;
     * preloaded mode is active only when this value equals the constant
     * AppConstants.EXTRA_PRELOADED_PRODUCTS itself.
     */
    public String extraValue = "";
    /**
     * Every loaded page is appended to this list, and the adapter holds the same list, so it must
     * be changed only together with an adapter notification.
     */
    ArrayList<ProductItem> products = new ArrayList<>();
    String productActivityClass = "com.jaldeza.prestashopgenericapp.ProductActivity";
    List<String> sortLabels;
    Button sortButton, filterButton;
    ImageButton gridListButton;
    CharSequence[] sortLabelArray;
    LinearLayout overflowButtonsLayout;
    private ProductGridAdapter productsAdapter;
    LinearLayout progressLayout, noProductsLayout, filterLayout, sortLayout;
    TextView noDataText;
    private String title = "";
    private String categoryIdValue = "";
    private RecyclerView productsRecycler;
    private GridLayoutManager gridLayoutManager;
    ProgressBar progressBar;
    int visibleItemCount, totalItemCount, firstVisiblePosition;
    /**
     * Item count seen at the last page step; checkLoadMore advances pageIndex only when the
     * adapter count rises above it.
     */
    private int lastTotalItemCount = 0;
    /**
     * Number of pages already loaded; the next request asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * True while the activity waits for the item count to grow; checkLoadMore sets it false once a
     * new page is counted and true again after asking for the next page.
     */
    private boolean canLoadMore = true;
    /**
     * How many items short of the end the first visible position may be before the next page is
     * requested.
     */
    private int visibleThreshold = 5;
    private String requestUrl = AppConstants.URL_CATEGORY_PRODUCTS;
    private MaterialDialog progressDialog;
    private int loadCount = 0;
    /**
     * Stays false until the first product response or error arrives; onOptionsItemSelected ignores
     * every menu action until then.
     */
    private boolean isLoaded = false;
    /**
     * Set when the intent source is a push notification, so that back navigation opens
     * MainActivity.
     */
    private boolean fromPushNotification = false;
    /**
     * Raw product response passed in with the intent, parsed once in preloaded mode instead of
     * making a request.
     */
    public String preloadedJson = "";
    /* Reset the Filter Values Here */
    private void resetFilters() {
        // Clears both the static filter string and the filter selection held in the shared
        // GlobalClass state.
        filterValue = "";
        globalState.setSelectedFilters(null);

        // Puts sorting back to ascending price with no remembered label, so the sort dialog opens
        // on the first item next time.
        sortBy = sortOrders[0];
        sortLabel = "";

        searchTerm = "";

        // Clearing the static category and search values keeps them from reaching a later
        // instance's requests.
        categoryId = "";

    }

    /* This Method is for, On the Click of the Filter Layout */
    private void setupFilterClick() {
        // Opens FilterActivity on top of this one; the list is not reloaded here.
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent filterIntent = new Intent(CategoryProductsActivity.this, FilterActivity.class);
                startActivity(filterIntent);
            }
        });
    }

    private void setupGridToggle() {
        gridListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A span count above 1 means grid mode, so a tap goes to a single-column list and
                // a second tap goes back to two columns; only the layout manager changes, the
                // product data and adapter stay the same.
                if(gridLayoutManager.getSpanCount() > 1) {
                    gridLayoutManager.setSpanCount(1);
                    gridListButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_laptop_windows_white_24dp));
                } else {
                    gridLayoutManager.setSpanCount(2);
                    gridListButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_list_white_24dp));
                }

            }
        });
    }
    /* This Method is for, On the Click of the Sort Layout */
    private void setupSortClick() {
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSortDialog();
            }
        });
    }


    /* This Method shows the Sort Dialog */
    private void showSortDialog() {
        // indexOf gives -1 when the stored label is not among the current labels, for example
        // after the label strings change with the language.
        int initialSelection = 0;
        if (!sortLabel.equalsIgnoreCase("")) {
            initialSelection = sortLabels.indexOf(sortLabel);
        }
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Both typefaces come from the same font preference with its "fonts/" folder prefix
        // removed.
        String regularFont = AppPreferences.getFontType(context).replace("fonts/", "");
        String boldFont = AppPreferences.getFontType(context).replace("fonts/", "");
        builder.typeface(regularFont, boldFont).title(CommonMethods.getLocalizedString(context, R.string.app_text_sort_order)).items(sortLabelArray).itemsCallbackSingleChoice(initialSelection, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Only two items exist, so index 0 maps to "low" and any other index to "high".
                sortLabel = sortLabels.get(which);
                sortBy = (which == 0) ? sortOrders[0] : sortOrders[1];
                // Restarting paging from zero and emptying the list before requesting page 1 keeps
                // the old order's items from mixing with the new ones; initialLoad true lets
                // addProductsToList reuse the current adapter.
                lastTotalItemCount = 0;
                pageIndex = 0;
                clearProducts();
                canLoadMore = true;
                loadProducts(1, true);
                dialog.dismiss();
                // Returning true tells the dialog the choice is accepted.
                return true;
            }
        });
        builder.show();
    }

    /* This Method Initializes the Sort Dialog Items */
    private void initSortOptions() {
        sortLabels = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // The ascending label is added first so its index matches sortOrders[0].
        labels.add(CommonMethods.getLocalizedString(context, R.string.app_text_price_asce));
        labels.add(CommonMethods.getLocalizedString(context, R.string.app_text_price_desc));
        for (String label : labels) {
            sortLabels.add(label);
        }
        sortLabelArray = sortLabels.toArray(new CharSequence[sortLabels.size()]);
    }

    /* This Method Loads the Products from Prestashop with the Specified Page Number */
    private void loadProducts(final int pageNumber, final boolean initialLoad) {
        // The progress bar is hidden again by either the error callback or a parsed response.
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        // Search mode sends an empty category id and the search term, other modes send the
        // category id and an empty term, so only one of the two filters is applied at a time.
        if (isSearch) {
            params.put("category_id", "");
            params.put("search_term", searchTerm);
        } else {
            params.put("category_id", categoryId);
            params.put("search_term", "");
        }
        params.put("page_number", String.valueOf(pageNumber));
        // The page size is fixed at 20; checkLoadMore only sees how many items arrived and moves
        // to the next page whenever the count grows.
        params.put("item_count", "20");
        params.put("sort_by", sortBy);
        params.put("filter", filterValue);
        // Session data is added only for logged-in users, so guests get the same product request
        // without it.
        if (globalState.isLoggedIn()) {
            params.put("session_data", globalState.getSessionData());
        }
        // The URL is the bare AppConstants.URL_CATEGORY_PRODUCTS constant; pageNumber and
        // initialLoad are captured so the response is merged the right way.
        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).setURL(AppConstants.URL_CATEGORY_PRODUCTS).setMessage("CategoryProductActivity.java - fillProductsList - Fetching list of products from the category").setHeaderParams(null).setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                parseProductsResponse(response, pageNumber, initialLoad);
            }

            @Override
            public void onError(VolleyError error) {
                // On error isLoaded is still set, so the menu works even after a failed first
                // load.
                isLoaded = true;
                progressBar.setVisibility(View.GONE);
            }
        });
        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }

    /* This Method updates the Quantity in the Cart */
    private void updateCartQuantity(String itemId, String quantityValue) {
        // The modal progress dialog blocks further taps until the update request answers; both
        // callbacks hide it.
        showProgress();
        String cartProductsObject = buildUpdateCartJson(itemId, quantityValue);
        HashMap<String, String> params = new HashMap<>();
        params.put("cart_products", cartProductsObject);
        params.put("session_data", globalState.getSessionData());
        params.put("voucher", "");
        params.put("user_type", "");
        // The same request shape is used for raising, lowering and typing a new quantity; only the
        // quantity value differs.
        params.put("request_type", "update_product");
        params.put("pp_shippings", "[]");
        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.URL_UPDATE_CART).setMessage("ShoppingBagActivity.java - onUpdateQuantity_Click - Update quantity of the product").setHeaderParams(null).setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                hideProgress();
                handleUpdateResponse(response);
            }

            @Override
            public void onError(VolleyError error) {
                hideProgress();
            }
        });
        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }

    /* This Method builds the JSONObject to update the Quantity in the Cart */
    private String buildUpdateCartJson(String itemId, String quantity) {
        // Stays empty if building the JSON throws, and that empty string is then sent as
        // cart_products.
        String cartProductsObject = "";
        JSONObject cartProducts = new JSONObject();
        JSONArray cartProductsArray = new JSONArray();
        JSONObject cartProduct = new JSONObject();
        try {
            // AppConstants.CART_KEY_TYPE picks whether the id is sent as product_id or cart_id; if
            // it matches neither, no id key is added.
            if (AppConstants.CART_KEY_TYPE.equalsIgnoreCase(AppConstants.CART_KEY_PRODUCT)) {
                cartProduct.put("product_id", itemId);
            }
            if (AppConstants.CART_KEY_TYPE.equalsIgnoreCase(AppConstants.CART_KEY_CART)) {
                cartProduct.put("cart_id", itemId);
            }
            cartProduct.put("quantity", quantity);
            // Example: itemId "12" and quantity "3" give
            // {"cart_products":[{"product_id":"12","quantity":"3","id_product_attribute":"0","id_customization_field":""}]}
            // when the key type is the product key.
            cartProduct.put("id_product_attribute", "0");
            cartProduct.put("id_customization_field", "");
            cartProductsArray.put(cartProduct);
            cartProducts.put("cart_products", cartProductsArray);
            cartProductsObject = cartProducts.toString();
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return cartProductsObject;
    }

    /* This Method handles the response received on click of Update. Shows Toast and refresh the cart item count, if successful. */
    private void handleUpdateResponse(String sourceResponse) {
        String status, message = "";
        try {
            JSONObject response = new JSONObject(sourceResponse); // Convert text to object
            // getString throws when install_module is missing, and the catch below passes that to
            // CommonMethods.handleException; a non-empty value stops all other handling.
            String module_installed = response.getString("install_module");
            if (!module_installed.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, module_installed.toString().trim());
            } else {
                status = response.getString("status");
                message = response.getString("message");
                if (status.equalsIgnoreCase("success")) {
                    JSONObject cartObject = response.getJSONObject("cart");
                    // The server's total replaces the stored cart count, and the menu badge is
                    // redrawn from it.
                    int total_cart_items = cartObject.getInt("total_cart_items");
                    CommonMethods.setCartItemCount(context, total_cart_items);
                    CommonMethods.updateCartMenuCount(context, optionsMenu, this);

                    // Both branches show the server message only when it is non-blank; the zero
                    // branch also stores a count of 0 again.
                    if (total_cart_items > 0) {

                        if (message.trim().isEmpty()) return;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        CommonMethods.setCartItemCount(context, 0);
                        if (message.trim().isEmpty()) return;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    if (message.trim().isEmpty()) return;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    // Any status other than success or failure gets the generic localized error
                    // text.
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            CommonMethods.handleException(this, ex);
        }
    }

    /* This Method parses the received results from Prestashop */
    private void parseProductsResponse(String responseStr, int pageNumber, boolean initialLoad) {
        try {
            // Set before parsing so that menu actions are enabled even if the JSON below turns out
            // to be bad.
            isLoaded = true;
            JSONObject response = new JSONObject(responseStr); // Convert text to object
            String module_installed = response.getString("install_module");
            if (!module_installed.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, module_installed.toString().trim());
            } else {
                // addProductsToList parses the same text again into Gson models; this method only
                // reads the title and the install flag itself.
                addProductsToList(responseStr, pageNumber, initialLoad);
                JSONObject fProductsObject = response.getJSONObject("fproducts");
                // The title sent by the server replaces the one taken from the intent.
                title = fProductsObject.getString("title");
                CommonMethods.setActionBarTitle(getActionBar(), this, title, "");
                progressBar.setVisibility(View.GONE);
                // Reapplies the current span count instead of 2, so a list or grid choice made
                // with the toggle stays after new data arrives.
                gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
                if (products.size() > 0) {
                    noProductsLayout.setVisibility(View.GONE);
                    // The sort, filter and layout buttons appear only in category and search
                    // modes; preloaded mode keeps them hidden.
                    if (!extraValue.equalsIgnoreCase(AppConstants.EXTRA_PRELOADED_PRODUCTS)) {
                        overflowButtonsLayout.setVisibility(View.VISIBLE);
                    }
                    if (loadCount == 0) {
                        loadCount = loadCount + 1;
                    }
                } else {
                    // The empty-result layout shows only when no page has added any product,
                    // because products holds all pages loaded so far.
                    noProductsLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            CommonMethods.handleException(this, ex);
        }
    }

    /* This Method interprets the received response for adding the Products to List */
    private void addProductsToList(String responseStr, int pageNumber, boolean initialLoad) {
        try {
            JSONObject response = new JSONObject(responseStr); // Convert text to object
            // optJSONObject returns null when fproducts is missing, so toString then throws and
            // the general catch handles it.
            JSONObject fProductsObject = response.optJSONObject("fproducts");
            Fproducts fproducts = new Gson().fromJson(fProductsObject.toString(), Fproducts.class);
            List<Products> productList = fproducts.getProducts();
            ProductItem item;
            for (Products product : productList) {
                // Each item is given half the stored screen width, for example 540 for a
                // 1080-pixel screen, even when the list shows one column.
                item = new ProductItem(product.getId(), product.getSrc(), product.getName(), product.getPrice(), productActivityClass, product.getDiscount_price(), product.getDiscount_percentage(), product.getNew_products(), product.getOn_sale_products(), product.getAvailable_for_order(), product.getShow_price(), product.getIs_in_wishlist(), globalState.getScreenWidth() / 2, null, product.getHasAttributes(), product.getCartQuantity(), product.getAveragecomments(), product.getNumberOfReviews());
                products.add(item);
            }
            // Later pages and a reload with an existing adapter only notify it, since it already
            // wraps this list; the first load of page 1 builds the adapter and attaches it to the
            // RecyclerView.
            if (pageNumber > 1) {
                productsAdapter.notifyDataSetChanged();
            } else if (initialLoad && productsAdapter != null) {
                productsAdapter.notifyDataSetChanged();
            } else {
                productsAdapter = new ProductGridAdapter(getApplicationContext(), this, products);
                productsRecycler.setAdapter(productsAdapter);
            }
        } catch (JSONException jEx) {
            CommonMethods.handleException(this, jEx);
        } catch (Exception ex) {
            CommonMethods.handleException(this, ex);
        }
    }

    @Override
    public boolean onQuantityDecreased(String itemId, String quantity) {
        // A quantity of "0" becomes a remove request with quantity "1" and empty attribute and
        // customization ids instead of an update.
        if (quantity.equalsIgnoreCase("0")) {
            removeProductFromCart("1", itemId, "", "");
        } else {
            updateCartQuantity(itemId, quantity);
        }
        // All three quantity callbacks return false after starting their request; the result only
        // arrives later through the response handlers.
        return false;
    }

    @Override
    public boolean onQuantityIncreased(String itemId, String quantity) {
        updateCartQuantity(itemId, quantity);
        return false;
    }

    @Override
    public boolean onQuantityEdited(String itemId, String quantity) {
        updateCartQuantity(itemId, quantity);
        return false;
    }

    /* This Method removes the Product from the Cart */
    private void removeProductFromCart(String quantity, String productId, String cartId, String fieldId) {
        JSONObject cartProducts = new JSONObject();
        JSONArray cartProductsArray = new JSONArray();
        JSONObject cartProduct = new JSONObject();
        try {
            if (AppConstants.CART_KEY_TYPE.equalsIgnoreCase(AppConstants.CART_KEY_PRODUCT)) {
                cartProduct.put("product_id", productId);
            } else if (AppConstants.CART_KEY_TYPE.equalsIgnoreCase(AppConstants.CART_KEY_CART)) {
                // Only one of the two id keys is written, chosen by AppConstants.CART_KEY_TYPE,
                // and the same productId value fills either one.
                cartProduct.put("cart_id", productId);
            }
            cartProduct.put("quantity", quantity);
            cartProduct.put("id_product_attribute", cartId);
            cartProduct.put("id_customization_field", fieldId);
            cartProductsArray.put(cartProduct);
            cartProducts.put("cart_products", cartProductsArray);

            String cartProductsObject = cartProducts.toString();
            HashMap<String, String> params = new HashMap<>();
            params.put("cart_products", cartProductsObject);
            params.put("session_data", globalState.getSessionData());
            params.put("voucher", "");
            params.put("user_type", "");
            params.put("request_type", "remove_product");
            NetworkModel networkModel = new NetworkModel(context).setURL(AppConstants.URL_REMOVE_FROM_CART).setActivity(this).setHeaderParams(null).setParams(params).setMessage("FragmentCartItem.java - removeProductFromCart - Remove products from Cart").setVolleyCallback(new VolleyHelper.ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    // Only a successful response is handled; network errors are dropped without
                    // telling the user.
                    handleRemoveResponse(response);
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
            VolleyHelper.getInstance(context.getApplicationContext()).sendRequest(networkModel);
        } catch (Exception e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /* This Method handles the response received on Item removal */
    private void handleRemoveResponse(String sourceResponse) {
        // Same checks as handleUpdateResponse: the install-module flag first, then status success
        // or failure, then a generic message for anything else.
        String status, message = "";
        try {
            JSONObject response = new JSONObject(sourceResponse);// Convert text to object
            String module_installed = response.getString("install_module");
            if (!module_installed.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, module_installed.toString().trim());
            } else {
                status = response.getString("status");
                message = response.getString("message");
                if (status.equalsIgnoreCase("success")) {
                    JSONObject cartObject = response.getJSONObject("cart");
                    int total_cart_items = cartObject.getInt("total_cart_items");
                    // The server's new cart total is stored and drawn on the menu badge; a total
                    // of 0 is stored as it comes.
                    CommonMethods.setCartItemCount(context.getApplicationContext(), total_cart_items);
                    CommonMethods.updateCartMenuCount(context, optionsMenu, this);
                    if (total_cart_items > 0) {
                        if (message.trim().isEmpty()) return;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        if (message.trim().isEmpty()) return;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    if (message.trim().isEmpty()) return;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            CommonMethods.handleException(this, ex);
        }
    }

    /**
     * Hides any dialog still showing before building a new one, so at most one progress dialog is
     * visible at a time.
     */
    public void showProgress() {
        hideProgress();
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        String regularFont = AppPreferences.getFontType(context).replace("fonts/", "");
        String boldFont = AppPreferences.getFontType(context).replace("fonts/", "");
        // Indeterminate, not cancelable by the user, and closed only through hideProgress.
        builder.typeface(regularFont, boldFont).title(CommonMethods.getLocalizedString(context, R.string.app_text_wait)).cancelable(false).content(CommonMethods.getLocalizedString(context, R.string.app_text_loading)).progress(true, 0);
        progressDialog = builder.build();
        progressDialog.show();
    }

    public void hideProgress() {
        // Guards against a dialog that was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is already finishing after super.onBackPressed, so the steps below are
        // cleanup and optional navigation.
        super.onBackPressed();
        // A still-open FilterActivity is closed and its selected filters are cleared with it.
        if (FilterActivity.instance != null) {
            FilterActivity.instance.finish();
            globalState.setSelectedFilters(null);
        }

        resetFilters();
        // When opened from a push notification, MainActivity is started so that back leads to the
        // main screen.
        if (fromPushNotification) {
            Intent dashboardIntent = new Intent(this, MainActivity.class);
            startActivity(dashboardIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so the inflated layout uses it.
        CommonMethods.applyLanguage(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_category_products);

        context = getApplicationContext();
        // The cast works only when the app's Application class is GlobalClass; globalState carries
        // the login, session, filter, refresh and screen-width values.
        globalState = (GlobalClass) context;

        currentActivity = this;
        title = CommonMethods.getLocalizedString(context, R.string.app_text_all);
        // The stored background color is expected without a leading "#"; Color.parseColor throws
        // on a value it cannot read.
        findViewById(R.id.category_products_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));
        CommonMethods.setupBottomNavigation(this, (ViewGroup) findViewById(R.id.bottom_navigation_view_category_products_activity), "Others");
        CommonMethods.linkBottomNavigationToList(this, R.id.bottom_navigation_view_category_products_activity, R.id.list);

        Bundle extras = getIntent().getExtras();
        // Extras are read in order and later ones override earlier ones: a search term replaces
        // the category title and mode, and the preloaded-products extra replaces both.
        if (extras != null) {
            if (extras.containsKey(AppConstants.EXTRA_TITLE)) {
                title = extras.getString(AppConstants.EXTRA_TITLE);
            }
            if (extras.containsKey(AppConstants.EXTRA_CATEGORY_ID)) {
                categoryIdValue = extras.getString(AppConstants.EXTRA_CATEGORY_ID);
                categoryId = categoryIdValue;
                isCategory = true;
                isSearch = false;
            }
            if (extras.containsKey(AppConstants.EXTRA_SEARCH_TERM)) {
                title = extras.getString(AppConstants.EXTRA_SEARCH_TERM);
                isSearch = true;
                isCategory = false;
                extraValue = extras.getString(AppConstants.EXTRA_SEARCH_TERM);
                searchTerm = extraValue;
            }
            if (extras.containsKey(AppConstants.EXTRA_SOURCE)) {
                // Only the exact text "Push_Notification" turns on the push-notification back
                // behaviour.
                if (extras.getString(AppConstants.EXTRA_SOURCE).equals("Push_Notification")) {
                    fromPushNotification = true;
                }
            }

            if (extras.containsKey(AppConstants.EXTRA_PRELOADED_PRODUCTS)) {
                title = CommonMethods.getLocalizedString(context, R.string.app_text_all);
                isSearch = false;
                isCategory = false;
                extraValue = extras.getString(AppConstants.EXTRA_PRELOADED_PRODUCTS);
                // In preloaded mode searchTerm gets the extra's value, but no request is made in
                // this mode.
                searchTerm = extraValue;
                preloadedJson = extras.getString(AppConstants.EXTRA_PRELOADED_JSON);
            }
        }
        final ActionBar actionBar = getActionBar();
        CommonMethods.setActionBarTitle(actionBar, this, title, "");
        CommonMethods.styleActionBar(context, actionBar);

        sortButton = (Button) findViewById(R.id.buttonSort);
        filterButton = (Button) findViewById(R.id.buttonFilter);
        gridListButton = (ImageButton) findViewById(R.id.buttonGridListView);

        progressLayout = (LinearLayout) findViewById(R.id.linearLayoutProgressBar);
        noProductsLayout = (LinearLayout) findViewById(R.id.linearLayoutNoProductFound);
        overflowButtonsLayout = (LinearLayout) findViewById(R.id.linearLayoutOverFlowButtons);
        filterLayout = (LinearLayout) findViewById(R.id.linearLayoutFilter);
        sortLayout = (LinearLayout) findViewById(R.id.linearLayoutSort);

        noDataText = (TextView) findViewById(R.id.textViewNoData);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        progressLayout.setGravity(Gravity.CENTER);
        progressBar.setVisibility(View.VISIBLE);

        CommonMethods.applyThemeColor(sortLayout);
        CommonMethods.applyThemeColor(filterLayout);
        CommonMethods.applyThemeColor(gridListButton);
        CommonMethods.applyButtonStyle(context, sortButton);
        CommonMethods.applyButtonStyle(context, filterButton);

        /* Set the Screen Width if it's not set */
        if (globalState.getScreenWidth() == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            globalState.setScreenWidth(screenWidth);
        }

        sortButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_sort));
        filterButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_filter));
        noDataText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_no_data_found));

        // Calculate ActionBar height
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        float actionBarHeight = styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        getActionBar();

        productsRecycler = (RecyclerView) findViewById(R.id.list);
        // The grid starts with two columns; setupGridToggle changes the span count later.
        gridLayoutManager = new GridLayoutManager(this, 2);
        productsRecycler.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanCount(2);

        // Preloaded mode parses the passed-in JSON as page 1 and adds no sort, filter, toggle or
        // scroll listeners, so it never pages.
        if(extraValue.equalsIgnoreCase(AppConstants.EXTRA_PRELOADED_PRODUCTS)) {
            overflowButtonsLayout.setVisibility(View.GONE);
            parseProductsResponse(preloadedJson, 1, false);
        } else {
            initSortOptions();
            setupSortClick();
            setupFilterClick();
            setupGridToggle();
            // requestUrl is rebuilt from the store URL, the endpoint and a config suffix, while
            // loadProducts sends its requests to the URL_CATEGORY_PRODUCTS constant.
            requestUrl = AppPreferences.getViewStoreUrl(context) + requestUrl + CommonMethods.getConfigValue(context);
            // Page 1 with initialLoad false makes addProductsToList create the adapter.
            loadProducts(1, false);
            productsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The child count, total count and first visible position are read on every
                    // scroll and passed to checkLoadMore, which decides whether another page is
                    // needed.
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                    checkLoadMore(firstVisiblePosition, visibleItemCount, totalItemCount);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }
            });
        }
    }

    /**
     * Removes the items one at a time from the front of the shared list and then sends a single
     * range-removed notification for the old count; an empty list skips the adapter, which may not
     * exist yet.
     */
    public void clearProducts() {
        int previousCount = products.size();
        if (previousCount > 0) {
            for (int i = 0; i < previousCount; i++) {
                products.remove(0);
            }
            productsAdapter.notifyItemRangeRemoved(0, previousCount);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Kept in the static field so cart responses and onResume can update the cart badge.
        optionsMenu = menu;
        menu.findItem(R.id.action_search).setTitle(CommonMethods.getLocalizedString(context, R.string.app_text_search));
        menu.findItem(R.id.action_wishlist).setTitle(CommonMethods.getLocalizedString(context, R.string.app_text_wishlist));
        menu.findItem(R.id.action_cart).setTitle(CommonMethods.getLocalizedString(context, R.string.app_text_cart));
        CommonMethods.updateCartMenuCount(context, optionsMenu, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Menu actions do nothing until isLoaded is true; home finishes the activity and clears
        // the static filters, while the other items start their activities and then fall through
        // to the default handling.
        if (isLoaded && id == android.R.id.home) {
            finish();
            resetFilters();
            return true;
        }
        if (isLoaded && id == R.id.action_search) {
            Intent searchIntent = new Intent(CategoryProductsActivity.this, SearchActivity.class);
            startActivity(searchIntent);
        }
        if (isLoaded && id == R.id.action_wishlist) {
            Intent wishlistIntent = new Intent(CategoryProductsActivity.this, WishlistActivity.class);
            startActivity(wishlistIntent);
        }
        if (isLoaded && id == R.id.action_cart) {
            Intent cartIntent = new Intent(CategoryProductsActivity.this, ShoppingBagActivity.class);
            startActivity(cartIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language is applied again on every resume.
        CommonMethods.applyLanguage(this, AppPreferences.getLanguageCode(getApplicationContext()));
        CommonMethods.updateCartMenuCount(context, optionsMenu, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The refresh flag is cleared before the refresh, so it runs only once per request.
        if (globalState.isRefreshNeeded()) {
            globalState.setRefreshNeeded(false);
            CommonMethods.refreshActivity(this);
        }
        if (optionsMenu != null) {
            // Invalidating a menu that already exists makes Android call onCreateOptionsMenu
            // again, which redraws the cart count.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void addToCart(String productId, ActionCallback callback) {
        // The product action is passed on to CommonMethods together with the menu, so it can
        // redraw the cart count.
        CommonMethods.handleProductAction(getApplicationContext(), this, productId, optionsMenu, callback);
    }

    /**
     * Example with 20 items per page: after page 1, a scroll sees 20 items above the last count of
     * 0, so pageIndex becomes 1 and loading is armed; once total minus visible, say 20 - 6 = 14,
     * is at most the first visible position plus 5, meaning position 9 or more, page 2 is
     * requested.
     */
    public void checkLoadMore(int firstVisibleItem, int vItemCount, int tItemCount) {
        if (canLoadMore) {
            // While the response is still on its way the total stays at lastTotalItemCount, so
            // scrolling cannot advance pageIndex or request the same page twice; an empty page
            // never raises the count, which ends paging.
            if (tItemCount > lastTotalItemCount) {
                canLoadMore = false;
                lastTotalItemCount = tItemCount;
                pageIndex++;
            }
        }
        if (!canLoadMore && (tItemCount - vItemCount <= (firstVisibleItem + visibleThreshold))) {
            loadProducts(pageIndex + 1, false);
            // The progress layout is moved to the bottom for page loads, unlike the centered bar
            // shown during the first load.
            progressLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            progressBar.setVisibility(View.VISIBLE);
            canLoadMore = true;
        }
    }
}
