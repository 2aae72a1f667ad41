/*
 * Shows one seller's profile and a paged two-column grid of that seller's products, fetched from
 * the seller-details endpoint with the seller id passed in the launching intent. The first request
 * (only_products 0) fills the header, the filter spinners and the popup menu. Later requests
 * (only_products 1) only add products: checkLoadMore triggers them while scrolling, and the filter
 * panel's apply and clear buttons restart them from page 1. The paging counters, the chosen
 * category and sort, and the product list are shared fields that both the scroll path and the
 * filter path read and reset. Quantity callbacks from the grid adapter post cart updates or
 * removals and refresh the cart badge through the static options menu. A slide-up panel checks and
 * posts a seller review.
 */
package com.jaldeza.prestashopgenericapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.ActionCallback;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.ProductItem;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.customs.ProductGridAdapter;
import com.jaldeza.prestashopgenericapp.callbacks.CartActionListener;
import com.jaldeza.prestashopgenericapp.callbacks.QuantityChangeListener;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.home.Products;
import com.jaldeza.prestashopgenericapp.models.seller.Category;
import com.jaldeza.prestashopgenericapp.models.seller.Main_Seller;
import com.jaldeza.prestashopgenericapp.models.seller.Sort;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the grid adapter's quantity and add-to-cart callbacks; addProducts creates the
 * adapter with this as listener, so cart actions from product cells come back here.
 */
public class SellerDetailActivity extends AppCompatActivity implements QuantityChangeListener, CartActionListener {

    /**
     * Static so the cart helpers it is passed to (buildCartAndAdd, updateMenuBadges) can refresh
     * badges; it holds the menu last given to onCreateOptionsMenu and is null before that runs.
     */
    public static Menu optionsMenu;

    private Context appContext;
    private RecyclerView productsRecyclerView;
    private StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * Set when the first seller response arrives; until then onOptionsItemSelected hands the Up
     * button to the superclass instead of finishing.
     */
    private boolean cartLoaded = false;

    MaterialDialog progressDialog;
    private ProductGridAdapter productsRecyclerAdapter;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout mAppBarLayout;

    GlobalClass globalClass;
    /**
     * Passed to every ProductItem built in addProducts as its source identifier.
     */
    String className = "com.jaldeza.prestashopgenericapp.SellerDetailActivity";

    RelativeLayout writeReviewPanel;
    RelativeLayout filterPanel;
    LinearLayout productListLayout;
    LinearLayout emptyLayout;
    LinearLayout sellerDetailsLayout;

    TextInputLayout commentInputLayout;
    TextInputLayout titleInputLayout;
    EditText commentEditText;
    EditText titleEditText;

    Button cancelButton;
    Button clearFilterButton;
    Button applyFilterButton;
    Button saveButton;

    ProgressBar progressBar;

    /**
     * Stays empty if the launching intent has no KEY_SELLER_ID extra, in which case every request
     * posts an empty seller_id.
     */
    private String sellerId = "";
    /**
     * A single space rather than empty; it is what the collapsed toolbar shows until a seller name
     * has been parsed.
     */
    private String sellerName = " ";

    RatingBar ratingBar;

    TextView userNameText;
    TextView addressText;
    TextView ratingLabelText;
    TextView selectCategoryText;
    TextView selectSortText;
    TextView emptyProductText;
    TextView filterText;
    TextView updateDetailText;
    TextView writeReviewText;
    TextView commenterRatingText;

    ImageView profileImage;
    ImageView bannerImage;
    ImageView menuIcon;
    ImageButton addAddressButton;

    Spinner categorySpinner;
    Spinner sortSpinner;

    /**
     * Paging state for checkLoadMore: previousTotalCount is the item count at which the last page
     * cycle started, and pageNumber counts the pages already requested through that cycle;
     * clearProductList resets both.
     */
    private int previousTotalCount = 0;
    private int pageNumber = 0;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * True means the next growth in item count may start a new page cycle; checkLoadMore sets it
     * false while it waits for the user to near the end.
     */
    private boolean loadingAllowed = true;
    /**
     * Remembers whether the last load sent blank filters, so pages fetched later by scrolling keep
     * the same filtered or unfiltered mode.
     */
    private boolean listFiltersCleared = true;
    /**
     * Items ahead of the first visible position within which the next page is requested: with 20
     * items loaded and first visible item 14, 20 <= 14 + 6 triggers a load.
     */
    private int loadThreshold = 6;
    /**
     * Set only when a seller with a non-blank name is parsed, which is also when the menu listener
     * is attached, so the menu handlers read it without a null check.
     */
    private Main_Seller sellerData;

    /**
     * Backing list shared with the grid adapter; pages are appended to it and clearProductList
     * empties it in place, so the adapter keeps the same list object.
     */
    ArrayList<ProductItem> productItems = new ArrayList<>();
    /**
     * Maps spinner display text to request values: a category name to its category id, and a sort
     * text to "order_by-order_way". Keys from both spinners live in this one map.
     */
    HashMap<String, String> categoryAndSortValues = new HashMap<>();

    /**
     * Last chosen filter values; each keeps its previous value when the current spinner selection
     * has no mapped, non-blank value.
     */
    private String selectedCategoryId = "";
    private String selectedOrderBy = "";
    private String selectedOrderWay = "";
    private String initialTitle = "";


    /**
     * Binds views, applies localized texts and colors, starts the first full load and wires the
     * panel, scroll and app bar listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated layout already uses the
        // chosen language.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_seller_detail);

        appContext = getApplicationContext();
        globalClass = (GlobalClass) appContext;

        bannerImage = (ImageView) findViewById(R.id.image_banner_seller_detail);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        View mainLayout = findViewById(R.id.seller_detail_activity_top_main_layout);
        // Preference colors are stored without the leading "#", which is prepended here for
        // Color.parseColor.
        mainLayout.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(appContext)));

        // The banner height is 27% of the screen width: a 1080 px wide display gives 1080 * 0.27 =
        // 291.6, truncated to 291 px.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double width = displayMetrics.widthPixels;
        double im = width * 0.27;
        int imgWidth = (int) im;
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgWidth);
        bannerImage.setLayoutParams(frameParams);


        toolbar = findViewById(R.id.toolbar_seller_detail);
        mAppBarLayout = findViewById(R.id.appbar_seller_detail);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout_seller_detail);
        // Starts with an empty title; the app bar offset listener below sets the seller name once
        // the bar collapses.
        setupToolbar(initialTitle);

        CommonMethods.buildBottomNavigation(this, (ViewGroup) findViewById(R.id.bottom_navigation_view_seller_detail_activity), "Others");
        CommonMethods.applyBottomNavPadding(this, R.id.bottom_navigation_view_seller_detail_activity, R.id.frameLayoutAboveBottomNavigationViewContainer, R.id.linearLayoutAddNewAddressButton);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey(AppConstants.KEY_SELLER_ID)) {
                sellerId = extras.getString(AppConstants.KEY_SELLER_ID);
            }
        }

        ScrollView scrollView = findViewById(R.id.scrollViewProductInfo);

        progressBar = findViewById(R.id.progressBar);
        writeReviewPanel = findViewById(R.id.relativeLayoutWriteReview);
        filterPanel = findViewById(R.id.relativeLayoutFilter);
        productListLayout = findViewById(R.id.linearLayoutAddFragmentSellerProduct);
        emptyLayout = findViewById(R.id.linearLayoutEmptyOrder);
        LinearLayout scrollContentLayout = (LinearLayout) findViewById(R.id.linearLayoutSellerDetails);

        // This layout holds the seller header; it is hidden while the write-review or filter panel
        // is open and before the first response.
        sellerDetailsLayout = (LinearLayout) findViewById(R.id.linearLayoutAddNewAddressButton);

        menuIcon = findViewById(R.id.iconMenu);
        profileImage = findViewById(R.id.imageViewProfileImage);

        cancelButton = findViewById(R.id.buttonCancelUserDetails);
        saveButton = findViewById(R.id.buttonSaveUserDetails);

        clearFilterButton = findViewById(R.id.buttonClearFilter);
        applyFilterButton = findViewById(R.id.buttonApplyFilter);

        titleEditText = findViewById(R.id.editTextTitle);
        commentEditText = findViewById(R.id.editTextComment);
        titleInputLayout = findViewById(R.id.textInputTitle);
        commentInputLayout = findViewById(R.id.textInputComment);

        categorySpinner = (Spinner) findViewById(R.id.sellerProductCategory);
        sortSpinner = (Spinner) findViewById(R.id.sellerProductSort);

        userNameText = findViewById(R.id.textViewUserName);
        addressText = findViewById(R.id.textViewAddress);
        emptyProductText = findViewById(R.id.textViewEmptyProduct);
        filterText = findViewById(R.id.textViewFilter);
        updateDetailText = findViewById(R.id.textViewUpdatePersonalDetail);
        commenterRatingText = findViewById(R.id.textViewCommenterRatingNumber);
        addAddressButton = findViewById(R.id.buttonAddNewAddress);
        writeReviewText = findViewById(R.id.textViewWriteReview);
        ratingLabelText = findViewById(R.id.textViewRating);
        selectCategoryText = findViewById(R.id.text_select_category);
        selectSortText = findViewById(R.id.text_select_sort);

        // Texts come from CommonMethods.getLocalizedString rather than the layout resources
        // directly, so they follow the app's chosen language.
        writeReviewText.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_write_review));
        ratingLabelText.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_review_rating));
        filterText.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_filter_products));
        selectCategoryText.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_select_category));
        selectSortText.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_select_sort));
        titleInputLayout.setHint(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_review_title));
        commentInputLayout.setHint(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_review_comment));
        saveButton.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_save));
        cancelButton.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_cancel));
        clearFilterButton.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_clear));
        applyFilterButton.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_apply));
        emptyProductText.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_no_data_found));

        productsRecyclerView = (RecyclerView) findViewById(R.id.list);
        // Two columns, matching the half-screen item width given to each ProductItem in
        // addProducts.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        productsRecyclerView.setLayoutManager(staggeredLayoutManager);

        ratingBar = findViewById(R.id.ratingBar);
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        CommonMethods.clearTextViewStyle(appContext, emptyProductText);

        CommonMethods.styleTextView(appContext, filterText);
        CommonMethods.styleTextView(appContext, updateDetailText);
        CommonMethods.styleTextView(appContext, commenterRatingText);

        CommonMethods.applyShadowAnimation(cancelButton);
        CommonMethods.applyShadowAnimation(saveButton);
        CommonMethods.applyShadowAnimation(clearFilterButton);
        CommonMethods.applyShadowAnimation(applyFilterButton);

        CommonMethods.setActionButtonBackground(appContext, saveButton);
        saveButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(appContext)));

        // Content stays hidden behind the progress bar until handleProductsResponse makes it
        // visible.
        sellerDetailsLayout.setVisibility(View.GONE);
        productListLayout.setVisibility((View.GONE));
        progressBar.setVisibility(View.VISIBLE);

        // First request: page 1 with only_products 0, so the seller header and filters come too,
        // and with blank filters. The spinners have no adapters yet, so their selections are null
        // and no filter value is read from them.
        loadSellerProducts(1, 0, true);
        setupHideReviewListener();
        setupCancelReviewListener();
        setupSaveReviewListener();
        setupFilterButtonListener();
        setupApplyFilterListener();
        setupClearFilterListener();
        setupHideFilterListener();

        staggeredLayoutManager.setSpanCount(2);
        // Every scroll recomputes the counts from the layout manager and hands them to
        // checkLoadMore, which decides whether to fetch the next page.
        productsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView recycler = (RecyclerView) findViewById(R.id.list);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = staggeredLayoutManager.getChildCount();
                totalItemCount = staggeredLayoutManager.getItemCount();

                int[] firstVisibleItems = null;

                // Passing null lets the layout manager allocate one slot per span; the first
                // span's position is used as the first visible item.
                firstVisibleItems = staggeredLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);

                // If no positions come back, firstVisibleItem keeps its value from the previous
                // scroll.
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    firstVisibleItem = firstVisibleItems[0];
                }

                checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);

            }
        });



        // Shows the seller name in the toolbar only while the app bar is fully collapsed.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback, once the layout has been
                // measured, and then cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed; with a range of 300, an offset of -300 sums to 0 and the name is
                // shown.
                if (scrollRange + verticalOffset == 0) {
                    toolbar.setTitle(sellerName);
                    isShow = true;
                } else if (isShow) {
                    toolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });

    }

    /**
     * Called from parseSellerDetails only after a named seller is parsed, so sellerData is set
     * whenever these popup handlers run.
     */
    private void setupMenuListener() {
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(appContext, menuIcon);
                popup.getMenuInflater().inflate(R.menu.popup_menu_seller, popup.getMenu());
                popup.getMenu().findItem(R.id.writeReview).setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_write_review));
                popup.getMenu().findItem(R.id.viewReview).setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_view_review));
                popup.getMenu().findItem(R.id.viewRetrunPolicy).setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_seller_return_policy));
                popup.getMenu().findItem(R.id.viewShippingPolicy).setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_seller_shipping_policy));

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.writeReview) {
                            showWriteReview();
                        } else if (item.getItemId() == R.id.viewRetrunPolicy) {
                            // Return and shipping policy texts come from seller_info and are shown
                            // as HTML through showPolicyDialog.
                            showPolicyDialog(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_seller_return_policy), sellerData.getSeller_info().getReturnPolicy());
                        } else if (item.getItemId() == R.id.viewShippingPolicy) {
                            showPolicyDialog(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_seller_shipping_policy), sellerData.getSeller_info().getShippingPolicy());
                        } else if (item.getItemId() == R.id.viewReview) {
                            // Reviews open in SellerCommentsActivity, which gets the seller id
                            // under the same KEY_SELLER_ID extra this activity reads.
                            Intent intent = new Intent(appContext, SellerCommentsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(AppConstants.KEY_SELLER_ID, sellerId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        return true;
                    }
                });

                Menu navigationViewMenu = popup.getMenu();

                // Write review is enabled only when the user is logged in and the seller's
                // write-review flag equals "1", ignoring case; otherwise the item is shown
                // disabled.
                if (navigationViewMenu != null
                        && globalClass.isLoggedIn()
                        && sellerData.getSeller_info().isWriteReviewEnabled().equalsIgnoreCase("1")) {
                    navigationViewMenu.findItem(R.id.writeReview).setEnabled(true);
                } else {
                    navigationViewMenu.findItem(R.id.writeReview).setEnabled(false);
                }

                popup.show();
            }
        });
    }

    /**
     * Shows seller-supplied HTML in a web view inside a dialog that can be cancelled and has one
     * OK button.
     */
    private void showPolicyDialog(String title, String content) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        builder.typeface(AppPreferences.getFontType(appContext).replace("fonts/", ""),
                AppPreferences.getFontType(appContext).replace("fonts/", ""));
        builder.customView(R.layout.layout_dialog_webview, true);
        builder.positiveText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_text_okay));
        builder.typeface("DIN-Regular.otf", "DIN-Light.otf");
        builder.cancelable(true);

        MaterialDialog mInformationDialog = builder.build();
        WebView webAlert = (WebView) mInformationDialog.getCustomView().findViewById(R.id.webview_layout_dialog_webview);

        String html = "";
        // For right-to-left layouts the body gets dir="rtl", so the justified text runs from the
        // right.
        if (CommonMethods.isLayoutRtl(getApplicationContext())) {
            html = "<html><body dir=\"rtl\"; style=\"text-align:justify;\">"
                    + content
                    + "</body></html>";
        } else {
            html = "<html><body  style=\"text-align:justify;\">"
                    + content
                    + "</body></html>";
        }

        // JavaScript is switched off, so the seller HTML renders as static markup only.
        webAlert.getSettings().setJavaScriptEnabled(false);
        webAlert.loadData(html, "text/html; charset=utf-8", "UTF-8");
        mInformationDialog.show();
    }

    /**
     * Tapping the review panel's own area closes it but keeps what was typed; only the cancel
     * button also clears the form.
     */
    private void setupHideReviewListener() {
        writeReviewPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWriteReview();
            }
        });
    }

    private void setupCancelReviewListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWriteReview();
                resetReviewForm();
            }
        });
    }

    /**
     * Checks run in the order title, comment, rating and stop at the first failure, so each tap
     * reports one problem; the review is sent only when all three pass.
     */
    private void setupSaveReviewListener() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (!validateRequired(titleEditText)) {
                    return;
                }
                if (!validateRequired(commentEditText)) {
                    return;
                }
                if (!validateRating()) {
                    return;
                }
                saveUserReview();
            }
        });
    }

    /**
     * True only for a non-null string with at least one non-whitespace character; "  " gives
     * false.
     */
    private boolean isNotBlank(String s) {
        return s != null && !s.toString().trim().isEmpty();
    }

    /**
     * A rating of 0 means no star was chosen; a toast asks for one, and false blocks the save.
     */
    private boolean validateRating() {
        boolean rating = true;
        if (ratingBar.getRating() == 0f) {
            Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_rating),
                    Toast.LENGTH_SHORT).
                    show();
            rating = false;
        }
        return rating;
    }

    /**
     * Whitespace-only input counts as empty and sets the field's inline error; valid input clears
     * an earlier error.
     */
    private boolean validateRequired(EditText editText) {
        boolean validate = true;
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(CommonMethods.getLocalizedString(appContext, R.string.app_text_required));
            validate = false;
        } else {
            editText.setError(null);
        }
        return validate;
    }

    /**
     * Wraps each product in a ProductItem sized to half the screen width and appends it to the
     * shared list. Page 1 gets a fresh adapter over that list, as on the first load or after
     * clearProductList; later pages only notify the existing adapter.
     */
    private void addProducts(Products[] products, int pageNumber) {
        for (Products product : products) {
            ProductItem productItem = new ProductItem(product.getId(), product.getSrc(), product.getName(),
                    product.getPrice(), className, product.getDiscount_price(),
                    product.getDiscount_percentage(), product.getNew_products(),
                    product.getOn_sale_products(), product.getAvailable_for_order(),
                    product.getShow_price(), product.getIs_in_wishlist(), (globalClass.getScreenWidth()) / 2,
                    null, product.getHasAttributes(), product.getCartQuantity(),
                    product.getAveragecomments(), product.getNumberOfReviews());

            productItems.add(productItem);
        }
        // For pageNumber > 1 the adapter must already exist from an earlier page-1 load.
        if (pageNumber > 1) {
            productsRecyclerAdapter.notifyDataSetChanged();
        } else {
            productsRecyclerAdapter = new ProductGridAdapter(getApplicationContext(), this, productItems);
            productsRecyclerView.setAdapter(productsRecyclerAdapter);
        }
    }

    /**
     * Builds the category spinner from unique, non-empty names sorted case-insensitively,
     * recording each name's id in categoryAndSortValues; for duplicate names the first id is kept.
     */
    private void populateCategories(Category[] categories) {
        ArrayList<String> list = new ArrayList<String>();
        for (Category category : categories) {
            if (category.getName().length() > 0 && !list.contains(category.getName())) {
                list.add(category.getName());
                categoryAndSortValues.put(category.getName(), category.getId_category());
            }
        }
        // After sorting, position 0 is the alphabetically first category, which is what the clear
        // button selects.
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
        categorySpinner.setAdapter(dataAdapter);
    }

    /**
     * Each sort shows as its label, three spaces and its order-by label in parentheses, and maps
     * to "order_by-order_way"; order_by price with order_way asc is stored as "price-asc", which
     * loadSellerProducts splits at "-".
     */
    private void populateSorts(Sort[] sorts) {
        ArrayList<String> list = new ArrayList<String>();
        for (Sort sort : sorts) {
            String data = sort.getLabel() + "   (" + sort.getOrder_by_label() + ")";
            if (data.length() > 0 && !list.contains(data)) {
                list.add(data);
                categoryAndSortValues.put(data, sort.getOrder_by() + "-" + sort.getOrder_way());
            }
        }
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
        sortSpinner.setAdapter(dataAdapter);
    }

    /**
     * Empties the grid and restarts paging, so the next load is page 1 of the new selection.
     */
    private void clearProductList() {
        productItems.clear();
        // With previousTotalCount back at 0, the first page of the new selection counts as growth
        // in checkLoadMore again.
        previousTotalCount = 0;
        pageNumber = 0;
        loadingAllowed = true;
        // The adapter is null before the first page-1 response.
        if (productsRecyclerAdapter != null) {
            productsRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets both spinners to their first entry, then reloads page 1 with isClear true, so the
     * request sends blank filters whatever the spinners show.
     */
    private void setupClearFilterListener() {
        clearFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorySpinner.setSelection(0);
                sortSpinner.setSelection(0);
                clearProductList();
                // only_products 1 means the header and spinners are not rebuilt, so the spinner
                // contents stay as they are.
                loadSellerProducts(1, 1, true);
                hideFilter();
            }
        });
    }

    /**
     * Restarts paging from page 1 with the spinner selections; isClear false makes
     * loadSellerProducts send them.
     */
    private void setupApplyFilterListener() {
        applyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearProductList();
                loadSellerProducts(1, 1, false);
                hideFilter();
            }
        });
    }

    /**
     * addAddressButton opens the filter panel.
     */
    private void setupFilterButtonListener() {
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
    }

    private void setupHideFilterListener() {
        filterPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilter();
            }
        });
    }

    /**
     * Each quantity callback returns false; increase and edit both post the new quantity as an
     * update.
     */
    @Override
    public boolean onQuantityIncreased(String sProductId, String sQuantity) {
        updateProductQuantity(sProductId, sQuantity);
        return false;
    }

    @Override
    public boolean onQuantityEdited(String sProductId, String sQuantity) {
        updateProductQuantity(sProductId, sQuantity);
        return false;
    }

    /**
     * A quantity of "0" removes the product instead of updating it, sending quantity "1" with
     * blank attribute and customization ids; any other value is posted as an update.
     */
    @Override
    public boolean onQuantityDecreased(String sProductId, String sQuantity) {
        if (sQuantity.equalsIgnoreCase("0")) {
            removeProductFromCart("1", sProductId, "", "");
        } else {
            updateProductQuantity(sProductId, sQuantity);
        }
        return false;
    }

    /**
     * Delegates to CommonMethods with the static optionsMenu so the cart badge can be updated
     * there; actionCallback is passed on as given.
     */
    @Override
    public void addToCart(String productId, ActionCallback actionCallback) {
        CommonMethods.buildCartAndAdd(getApplicationContext(), this, productId, optionsMenu, actionCallback);
    }

    /**
     * Handles the reply to an update_product request. A non-blank install_module value is only
     * shown in a warning dialog. Otherwise success stores the cart count and refreshes the badges,
     * failure shows the server message, and any other status shows a generic error. Missing keys
     * or bad JSON throw and go to CommonMethods.handleException.
     */
    private void handleUpdateCartResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            //  checking installed module
            String installed_module = jObject.getString("install_module");
            if (!installed_module.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(SellerDetailActivity.this, installed_module.toString().trim());
            } else {

                String status = jObject.getString("status");
                String message = jObject.getString("message");

                if (status.equalsIgnoreCase("success")) {
                    JSONObject objCart = jObject.getJSONObject("cart");
                    // total_cart_items from the cart object is stored through setCartCount before
                    // updateMenuBadges runs.
                    int count = objCart.getInt("total_cart_items");
                    CommonMethods.setCartCount(appContext, count);
                    CommonMethods.updateMenuBadges(appContext, optionsMenu, SellerDetailActivity.this);
                    // Both branches toast a non-blank server message; for a zero count the count
                    // is written again as 0.
                    if (count > 0) {
                        if (!message.trim().isEmpty()) {
                            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        CommonMethods.setCartCount(appContext, 0);
                        if (!message.trim().isEmpty()) {
                            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    if (!message.trim().isEmpty()) {
                        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong),
                            Toast.LENGTH_SHORT).
                            show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(SellerDetailActivity.this, e);
        }
    }

    /**
     * Handles the reply to a remove_product request, using the same install_module, status and
     * cart-count handling as handleUpdateCartResponse; no progress dialog is involved.
     */
    private void handleAddToCartResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            //  checking installed module
            String installed_module = jObject.getString("install_module");
            if (!installed_module.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(SellerDetailActivity.this, installed_module.toString().trim());
            } else {

                String status = jObject.getString("status");
                String message = jObject.getString("message");

                if (status.equalsIgnoreCase("success")) {
                    JSONObject objCart = jObject.getJSONObject("cart");
                    int count = objCart.getInt("total_cart_items");
                    CommonMethods.setCartCount(appContext.getApplicationContext(), count);
                    CommonMethods.updateMenuBadges(appContext, optionsMenu, SellerDetailActivity.this);
                    if (count > 0) {
                        if (!message.trim().isEmpty()) {
                            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (!message.trim().isEmpty()) {
                            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    if (!message.trim().isEmpty()) {
                        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong),
                            Toast.LENGTH_SHORT).
                            show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(SellerDetailActivity.this, e);
        }
    }

    /**
     * dismissProgress runs first, inside the try, so the dialog opened by saveUserReview closes
     * even when parsing fails.
     */
    private void handleReviewSaveResponse(String response) {
        try {
            dismissProgress();
            JSONObject jObject = new JSONObject(response);
            //  checking installed module
            String installed_module = jObject.getString("install_module");
            if (!installed_module.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(SellerDetailActivity.this, installed_module.toString().trim());
            } else {
                String status = jObject.getString("status");
                String message = jObject.getString("message");

                // Only success closes the panel and clears the form; on failure the typed review
                // stays so it can be corrected and sent again.
                if (status.equalsIgnoreCase("success")) {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                    hideWriteReview();
                    resetReviewForm();
                } else if (status.equalsIgnoreCase("failure")) {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong),
                            Toast.LENGTH_SHORT).
                            show();
                }
            }

        } catch (Exception e) {
            CommonMethods.handleException(SellerDetailActivity.this, e);
        }
    }

    /**
     * Handles a seller-details reply for any page. cartLoaded is set before parsing, so the Up
     * button works after any response, including failures.
     */
    private void handleProductsResponse(String response, int pageNumber, int onlyProducts) {
        try {
            cartLoaded = true;
            JSONObject jObject = new JSONObject(response);
            //  checking installed module
            String installed_module = jObject.getString("install_module");
            if (!installed_module.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(SellerDetailActivity.this, installed_module.toString().trim());
            } else {
                String status = jObject.getString("status");
                if (status.equalsIgnoreCase("success")) {
                    // The raw response string is parsed again in parseSellerDetails, which first
                    // decodes HTML entities.
                    parseSellerDetails(response.toString(), pageNumber, onlyProducts);
                } else if (status.equalsIgnoreCase("failure")) {
                    String message = jObject.getString("message");
                    CommonMethods.showFailureDialog(SellerDetailActivity.this, appContext, message);
                } else {
                    Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(SellerDetailActivity.this, e);
        }

        // Runs after the try whatever the outcome, so the progress bar is hidden after success,
        // failure or an exception.
        sellerDetailsLayout.setVisibility(View.VISIBLE);
        productListLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Posts a single-product quantity update behind a blocking progress dialog that both callbacks
     * dismiss; a network error only dismisses it, with no message.
     */
    private void updateProductQuantity(String sProductId, String sQuantity) {
        showProgress();
        String cartProducts = buildCartProductsJson(sProductId, sQuantity);

        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("cart_products", cartProducts);
        postParams.put("session_data", globalClass.getSessionData());
        postParams.put("voucher", "");
        postParams.put("user_type", "");
        postParams.put("request_type", "update_product");
        // pp_shippings is sent as an empty JSON array string; voucher and user_type are sent as
        // empty strings.
        postParams.put("pp_shippings", "[]");

        NetworkModel updateProductNetworkModel = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_UPDATE_CART)
                .setMessage("ShoppingBagActivity.java - onUpdateQuantity_Click - Update quantity of the product")
                .setHeaderParams(null)
                .setParams(postParams)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissProgress();
                        handleUpdateCartResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgress();
                    }

                });

        VolleyHelper.getInstance(appContext).sendRequest(updateProductNetworkModel);
    }

    /**
     * Builds the cart_products JSON for one product. AppConstants.CART_ID_TYPE decides whether the
     * id goes under product_id or cart_id; product 12 with quantity 3 and product ids gives
     * {"cart_products":[{"product_id":"12","quantity":"3","id_product_attribute":"0","id_customization_field":""}]}.
     */
    private String buildCartProductsJson(String sProductId, String sQuantity) {
        JSONObject jsonParams = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonCartProducts = new JSONObject();
        try {
            if (AppConstants.CART_ID_TYPE.equalsIgnoreCase(AppConstants.CART_ID_TYPE_PRODUCT)) {
                jsonCartProducts.put("product_id", sProductId);
            }
            if (AppConstants.CART_ID_TYPE.equalsIgnoreCase(AppConstants.CART_ID_TYPE_CART)) {
                jsonCartProducts.put("cart_id", sProductId);
            }
            jsonCartProducts.put("quantity", sQuantity);
            jsonCartProducts.put("id_product_attribute", "0");
            jsonCartProducts.put("id_customization_field", "");
            jsonArray.put(jsonCartProducts);
            jsonParams.put("cart_products", jsonArray);

            return jsonParams.toString();
        } catch (Exception e) {
            Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_text_exception) +
                    " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the same cart_products structure as buildCartProductsJson, but with attribute and
     * customization ids from the caller, and posts it as remove_product. No progress dialog is
     * shown and network errors are ignored; a successful reply goes through
     * handleAddToCartResponse to update the badge.
     */
    private void removeProductFromCart(String sQuantity, String sProductId, String sAttributeId, String sCustomizationFieldId) {
        JSONObject jsonParams = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonCartProducts = new JSONObject();
        try {
            // Here the two id types are exclusive; if CART_ID_TYPE matches neither, only the
            // quantity and the two attribute ids are sent.
            if (AppConstants.CART_ID_TYPE.equalsIgnoreCase(AppConstants.CART_ID_TYPE_PRODUCT)) {
                jsonCartProducts.put("product_id", sProductId);
            } else if (AppConstants.CART_ID_TYPE.equalsIgnoreCase(AppConstants.CART_ID_TYPE_CART)) {
                jsonCartProducts.put("cart_id", sProductId);
            }
            jsonCartProducts.put("quantity", sQuantity);
            jsonCartProducts.put("id_product_attribute", sAttributeId);
            jsonCartProducts.put("id_customization_field", sCustomizationFieldId);
            jsonArray.put(jsonCartProducts);
            jsonParams.put("cart_products", jsonArray);

            String cartProducts = jsonParams.toString();

            HashMap<String, String> postParams = new HashMap<String, String>();
            postParams.put("cart_products", cartProducts);
            postParams.put("session_data", globalClass.getSessionData());
            postParams.put("voucher", "");
            postParams.put("user_type", "");
            postParams.put("request_type", "remove_product");

            NetworkModel removeProductNetworkModel = new NetworkModel(appContext)
                    .setURL(AppConstants.URL_REMOVE_FROM_CART)
                    .setActivity(this)
                    .setHeaderParams(null)
                    .setParams(postParams)
                    .setMessage("FragmentCartItem.java - removeProductFromCart - Remove products from Cart")
                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            handleAddToCartResponse(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                        }

                    });

            VolleyHelper.getInstance(appContext.getApplicationContext()).sendRequest(removeProductNetworkModel);
        } catch (Exception e) {
            Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_text_exception) +
                    " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Posts the checked review; title and text are trimmed, and the rating is the RatingBar float
     * as text, so 4 stars gives "4.0".
     */
    private void saveUserReview() {
        showProgress();

        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("seller_id", sellerId);
        postParams.put("title", titleEditText.getText().toString().trim());
        postParams.put("text", commentEditText.getText().toString().trim());
        postParams.put("rating", String.valueOf(ratingBar.getRating()));

        NetworkModel cancelOrderNetworkModel = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_SAVE_SELLER_REVIEW)
                .setMessage("SellerDetailActivity.java - saveUserDetails - Saving User comments")
                .setHeaderParams(null)
                .setParams(postParams)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleReviewSaveResponse(response);
                    }

                    // On a network error only the dialog closes; the panel and form stay open with
                    // their contents.
                    @Override
                    public void onError(VolleyError error) {
                        dismissProgress();
                    }

                });

        VolleyHelper.getInstance(appContext).sendRequest(cancelOrderNetworkModel);
    }

    /**
     * Copies the current spinner selections into the selected* fields, then posts a seller-details
     * request for one page of 10 items. isClear true sends blank category and sort values
     * regardless of those fields, and is remembered in listFiltersCleared for later pages.
     */
    private void loadSellerProducts(final int pageNumber, final int onlyProducts, boolean isClear) {
        // HashMap.get with a null selection (no adapter yet) returns null, so the category id
        // keeps its old value.
        if (categoryAndSortValues.get(categorySpinner.getSelectedItem()) != null &&
                !categoryAndSortValues.get(categorySpinner.getSelectedItem()).trim().isEmpty()) {
            selectedCategoryId = categoryAndSortValues.get(categorySpinner.getSelectedItem());
        }

        if (categoryAndSortValues.get(sortSpinner.getSelectedItem()) != null &&
                !categoryAndSortValues.get(sortSpinner.getSelectedItem()).trim().isEmpty()) {
            // A stored sort value such as "price-asc" splits into its order_by and sort_by parts;
            // each part replaces the stored one only if it is non-blank.
            String[] sortArray = categoryAndSortValues.get(sortSpinner.getSelectedItem()).split("-");
            if (!sortArray[0].trim().isEmpty()) {
                selectedOrderBy = sortArray[0];
            }
            if (!sortArray[1].trim().isEmpty()) {
                selectedOrderWay = sortArray[1];
            }
        }

        progressBar.setVisibility(View.VISIBLE);
        listFiltersCleared = isClear;
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("seller_id", sellerId);
        postParams.put("only_products", String.valueOf(onlyProducts));
        if (isClear) {
            postParams.put("filter_category_id", "");
            postParams.put("order_by", "");
            postParams.put("sort_by", "");
        } else {
            postParams.put("filter_category_id", selectedCategoryId);
            postParams.put("order_by", selectedOrderBy);
            postParams.put("sort_by", selectedOrderWay);
        }
        // The page size is fixed at 10; pageNumber here is the parameter, which hides the paging
        // field of the same name.
        postParams.put("page_number", String.valueOf(pageNumber));
        postParams.put("item_count", "10");
        NetworkModel sellerNetworkModel = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_SELLER_DETAILS)
                .setMessage("SellerDetailActivity.java - showSellerProducts - Showing seller products")
                .setHeaderParams(null)
                .setParams(postParams)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleProductsResponse(response, pageNumber, onlyProducts);
                    }

                    // On a network error with no connection and nothing loaded yet, the activity
                    // closes; with products already shown it only hides the progress bar.
                    @Override
                    public void onError(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        if (!CommonMethods.isNetworkConnected(appContext)) {
                            if (productItems == null || productItems.size() == 0) {
                                finish();
                            }
                        }
                    }

                });

        VolleyHelper.getInstance(appContext).sendRequest(sellerNetworkModel);
    }

    /**
     * Decodes HTML entities in the response, maps it with Gson to Main_Seller and updates the
     * screen. With onlyProducts 0 it also fills the header, images, spinners and menu; with 1 it
     * handles only the products.
     */
    public void parseSellerDetails(String response, int pageNumber, int onlyProducts) {
        try {
            String correctedResponse = CommonMethods.decodeHtmlEntities(response);

            JSONObject obj = new JSONObject(correctedResponse);
            Gson gson = new Gson();
            Main_Seller sellerDetails = gson.fromJson(obj.toString(), Main_Seller.class);

            if (onlyProducts == 0) {
                // sellerData, sellerName and the menu listener are set only for a non-blank name,
                // so without one the menu icon stays without a click handler.
                if (isNotBlank(sellerDetails.getSeller_info().getName())) {
                    userNameText.setText(sellerDetails.getSeller_info().getName());
                    CommonMethods.styleTextView(appContext, userNameText);
                    sellerData = sellerDetails;
                    this.sellerName = sellerDetails.getSeller_info().getName();
                    setupMenuListener();
                }

                if (isNotBlank(sellerDetails.getSeller_info().getAddress())) {
                    addressText.setText(sellerDetails.getSeller_info().getAddress());
                }

                if (isNotBlank(sellerDetails.getSeller_info().getRating())) {
                    // The rating text is cut to three characters: "4.3333" shows as "4.3", while
                    // "4.5" or "4" show unchanged.
                    if (sellerDetails.getSeller_info().getRating().trim().length() > 3) {
                        commenterRatingText.setText(sellerDetails.getSeller_info().getRating().trim().substring(0, 3));
                    } else {
                        commenterRatingText.setText(sellerDetails.getSeller_info().getRating().trim());
                    }
                }

                // Logo and banner load asynchronously with placeholder and error drawables, tagged
                // with the application context.
                Picasso.with(appContext).load(sellerDetails.getSeller_info().getLogo())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.error)
                        .tag(appContext)
                        .into(profileImage);

                Picasso.with(appContext).load(sellerDetails.getSeller_info().getBanner())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.error)
                        .tag(appContext)
                        .into(bannerImage);

                // Each spinner is rebuilt only when the server sends at least one category or
                // sort; otherwise it keeps its previous adapter.
                if (sellerDetails.getSeller_info().getFilters().getCategory().length > 0) {
                    populateCategories(sellerDetails.getSeller_info().getFilters().getCategory());
                }

                if (sellerDetails.getSeller_info().getFilters().getSort().length > 0) {
                    populateSorts(sellerDetails.getSeller_info().getFilters().getSort());
                }
            }
            // A non-empty page is appended. An empty page with no products loaded yet shows the
            // empty-state text, and an empty page after earlier pages changes nothing.
            if (sellerDetails.getSeller_info().getProducts().length > 0) {
                sellerDetailsLayout.setVisibility(View.VISIBLE);
                productListLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                emptyProductText.setText("");
                addProducts(sellerDetails.getSeller_info().getProducts(), pageNumber);
            } else if (productItems.size() <= 0) {
                sellerDetailsLayout.setVisibility(View.GONE);
                productListLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyProductText.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_no_product));
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    // Requests the next page once the list is scrolled close to its end
    public void checkLoadMore(int firstVisible, int visibleCount, int totalCount) {
        // Runs once per growth in item count: when more items exist than at the last cycle,
        // pageNumber advances and loading is held back until the user nears the end.
        if (loadingAllowed && totalCount > previousTotalCount) {
            loadingAllowed = false;
            previousTotalCount = totalCount;
            pageNumber++;
        }

        if (!loadingAllowed) {
            // From a fresh list, 10 loaded items set pageNumber to 1; once 10 <= firstVisible + 6,
            // that is firstVisible 4, page 2 is requested in the remembered filter mode.
            // loadingAllowed then returns to true, and since the count stays 10 until page 2
            // arrives, more scrolling sends no duplicate request.
            if (totalCount <= (firstVisible + loadThreshold)) {
                loadSellerProducts(pageNumber + 1, 1, listFiltersCleared);
                progressBar.setVisibility(View.VISIBLE);
                loadingAllowed = true;
            }
        }
    }

    /**
     * Clears both text fields and the star rating, so a reopened panel starts blank.
     */
    private void resetReviewForm() {
        titleEditText.setText("");
        commentEditText.setText("");
        ratingBar.setRating(0f);
    }

    /**
     * Hides the seller header and slides the review panel up from the bottom; hideWriteReview
     * reverses this and also hides the keyboard.
     */
    public void showWriteReview() {
        sellerDetailsLayout.setVisibility(View.GONE);
        writeReviewPanel.setVisibility(View.VISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(appContext, R.anim.bottom_up);
        writeReviewPanel.startAnimation(bottomUp);
        bottomUp.setDuration(AppConstants.ANIMATION_DURATION);
    }

    public void hideWriteReview() {
        hideKeyboard();
        sellerDetailsLayout.setVisibility(View.VISIBLE);
        writeReviewPanel.setVisibility(View.GONE);
        Animation bottomDown = AnimationUtils.loadAnimation(appContext, R.anim.bottom_down);
        writeReviewPanel.startAnimation(bottomDown);
        bottomDown.setDuration(AppConstants.ANIMATION_DURATION);
    }

    /**
     * Hides the seller header and slides the filter panel up; hideFilter reverses this and also
     * hides the keyboard.
     */
    public void showFilter() {
        sellerDetailsLayout.setVisibility(View.GONE);
        filterPanel.setVisibility(View.VISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(appContext, R.anim.bottom_up);
        filterPanel.startAnimation(bottomUp);
        bottomUp.setDuration(AppConstants.ANIMATION_DURATION);
    }

    public void hideFilter() {
        hideKeyboard();
        sellerDetailsLayout.setVisibility(View.VISIBLE);
        filterPanel.setVisibility(View.GONE);
        Animation bottomDown = AnimationUtils.loadAnimation(appContext, R.anim.bottom_down);
        filterPanel.startAnimation(bottomDown);
        bottomDown.setDuration(AppConstants.ANIMATION_DURATION);
    }

    /**
     * An earlier dialog is hidden first so only one progress dialog shows; this one cannot be
     * cancelled, so it stays until a response callback dismisses it.
     */
    public void showProgress() {
        dismissProgress();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.typeface(AppPreferences.getFontType(appContext).replace("fonts/", ""),
                AppPreferences.getFontType(appContext).replace("fonts/", ""));
        builder.title(CommonMethods.getLocalizedString(appContext, R.string.app_text_wait));
        builder.cancelable(false);
        builder.content(CommonMethods.getLocalizedString(appContext, R.string.app_text_loading));
        builder.progress(true, 0);
        progressDialog = builder.build();
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is not showing, so callbacks can call it whatever
     * state the dialog is in.
     */
    public void dismissProgress() {
        if  (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Uses the focused view's window token; with nothing focused the keyboard is left alone.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        // Colors, translucency and font for the collapsing toolbar come from CommonMethods helpers
        // and the app preferences they read.
        CommonMethods.setToolbarScrimColor(getApplicationContext(), collapsingToolbar);
        CommonMethods.setToolbarColor(getApplicationContext(), collapsingToolbar);
        CommonMethods.applyTranslucentToolbar(toolbar, getWindow(), getResources());
        CommonMethods.applyToolbarFont(toolbar, getApplicationContext());
    }

    /**
     * Stores the menu for the cart-badge helpers; nothing is inflated here, and returning true
     * lets the menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        return true;
    }

    /**
     * Up finishes the activity only after the first seller response; before that the press goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (cartLoaded) {
            if (id == android.R.id.home) {
                this.finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is applied again on every resume, so a language changed in another screen
        // takes effect here.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
    }

    /**
     * Back first closes an open review panel (clearing its form) or an open filter panel; only
     * with neither open does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (writeReviewPanel.getVisibility() == View.VISIBLE) {
            hideWriteReview();
            resetReviewForm();
        } else if (filterPanel.getVisibility() == View.VISIBLE) {
            hideFilter();
        } else {
            super.onBackPressed();
        }
    }
}
