/*
 * Shows a seller's header details and a paged list of customer comments, and lets a logged-in user
 * post a review through a slide-up form. onCreate binds the views and requests page 1; each reply
 * passes through handleCommentsResponse and handleSellerResponse, which fill the header on page 1
 * and append the comments to a shared list behind one adapter. Scrolling calls checkLoadMore,
 * which uses the pageNumber, previousTotalCount and loading fields to ask for the next page once
 * the list nears its end. Saving a review runs validateField, then submitReview, then
 * handleSaveResponse, with a modal progress dialog shown around the request.
 */
package com.jaldeza.prestashopgenericapp;

import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.CommentsAdapter;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.seller.Comments;
import com.jaldeza.prestashopgenericapp.models.seller.Main_Seller;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SellerCommentsActivity extends AppCompatActivity {
    ImageView bannerImageView;
    /**
     * Set to true once a comments reply or error arrives; until then the toolbar's home button
     * does not close the screen.
     */
    private boolean dataLoaded = false;
    private Context appContext;
    ImageButton addReviewButton;
    TextView sellerNameView, sellerAddressView, emptyMessageView, ratingValueView, writeReviewTitleView, ratingLabelView;
    LinearLayout commentsLayout, emptyLayout, sellerDetailsLayout, writeReviewButtonLayout;
    private StaggeredGridLayoutManager layoutManager;
    Button saveButton, cancelButton;
    private RecyclerView recyclerView;
    private int visibleItemCount, totalItemCount, firstVisiblePosition;
    /**
     * Read from the launching intent's extras; it stays empty if the extra is missing, and is sent
     * as seller_id in both requests.
     */
    private String sellerId = "";
    ImageView profileImageView;
    RatingBar ratingBar;
    EditText titleEdit, commentEdit;
    RelativeLayout writeReviewLayout;
    TextInputLayout titleInputLayout, commentInputLayout;
    /**
     * previousTotalCount is the adapter item count last seen after a page arrived; pageNumber
     * counts the pages seen so far, so the next request asks for pageNumber + 1.
     */
    private int previousTotalCount = 0, pageNumber = 0;
    ProgressBar progressBar;
    // The minimum number of items to have below your current
    // scroll position before loading more.
    private boolean loading = true;
    private int visibleThreshold = 5;
    MaterialDialog progressDialog;
    /**
     * Holds every comment loaded so far; the adapter made on page 1 keeps using this same list, so
     * later pages only append to it and notify.
     */
    ArrayList<Comments> comments = new ArrayList<>();
    GlobalClass globalClass;
    private Toolbar toolbar;
    private Main_Seller sellerData;
    private String defaultTitle = "";
    /**
     * Starts as a single space so the collapsed toolbar title is blank until page 1 supplies a
     * seller name.
     */
    private String sellerName = " ";
    private CollapsingToolbarLayout collapsingToolbar;
    private CommentsAdapter commentsAdapter;
    private AppBarLayout appBar;

    /**
     * The title argument is not used; the support action bar title is cleared, and the collapsed
     * title is set later by the app bar offset listener.
     */
    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        CommonMethods.setToolbarScrimColor(getApplicationContext(), collapsingToolbar);
        CommonMethods.setToolbarColor(getApplicationContext(), collapsingToolbar);
        CommonMethods.applyTranslucentToolbar(toolbar, getWindow(), getResources());

        CommonMethods.applyToolbarFont(toolbar, getApplicationContext());
    }

    private void setupAddReviewButton() {
        addReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWriteReview();
            }
        });
    }

    /**
     * Hides the progress dialog first so it closes whatever the reply says. A non-blank
     * install_module value wins over status and is shown as a warning. Otherwise "success" shows
     * the server message, closes the form and resets it; "failure" shows the message but keeps the
     * form open so the user can retry; any other status shows a generic error. A parse error goes
     * to the shared exception handler.
     */
    private void handleSaveResponse(String response) {
        try {
            dismissProgressDialog();

            JSONObject jObj = new JSONObject(response);

            String installModule = jObj.getString("install_module");
            if (!installModule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, installModule.toString().trim());
            } else {
                String status = jObj.getString("status");
                String message = jObj.getString("message");

                if (status.equalsIgnoreCase("success")) {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                    hideWriteReview();

                    clearReviewForm();

                } else if (status.equalsIgnoreCase("failure")) {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(SellerCommentsActivity.this, e);
        }
    }

    private void handleCommentsResponse(String response, int pageCount) {
        try {
            // Set before parsing so that the home button works even if the reply turns out to be
            // malformed.
            dataLoaded = true;
            JSONObject jObj = new JSONObject(response);

            // getString throws if install_module is absent, so a reply without it ends in the
            // exception handler.
            String installModule = jObj.getString("install_module");
            if (!installModule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, installModule.toString().trim());
            } else {
                String status = jObj.getString("status");

                if (status.equalsIgnoreCase("success")) {
                    // The raw string is passed on because handleSellerResponse parses the whole
                    // reply again into the seller model.
                    handleSellerResponse(response.toString(), pageCount);
                } else if (status.equalsIgnoreCase("failure")) {
                    String message = jObj.getString("message");
                    CommonMethods.showFailureDialog(this, appContext, message);
                } else {
                    Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
            // These run after any branch, so the comments area and the write button are shown, and
            // the spinner is hidden, whatever the status was.
            writeReviewButtonLayout.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonMethods.handleException(SellerCommentsActivity.this, e);
        }
    }

    /**
     * Sends the trimmed title and text, the seller id and the star rating to the save endpoint;
     * the reply goes to handleSaveResponse. On a network error only the progress dialog closes, so
     * the form and its input stay in place.
     */
    private void submitReview() {
        this.showProgressDialog();

        String URL = AppPreferences.getViewStoreUrl(appContext) +
                AppConstants.URL_SAVE_SELLER_COMMENT + CommonMethods.getConfigValue(appContext);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("seller_id", sellerId);
        params.put("title", titleEdit.getText().toString().trim());
        params.put("text", commentEdit.getText().toString().trim());
        // RatingBar gives a float, so a three-star rating is sent as "3.0", and an untouched bar
        // as "0.0".
        params.put("rating", String.valueOf(ratingBar.getRating()));

        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_SAVE_SELLER_COMMENT)
                .setMessage("SellerCommentsActivity.java - saveUserDetails -" +
                        "Saving User comments for the seller")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleSaveResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                    }
                });

        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Appends the page's comments to the shared list. For page 1 it builds a new adapter over that
     * list and attaches it; for later pages it refreshes the adapter that already exists. Because
     * of this, page 1 must be handled before any later page, or commentsAdapter would be null.
     */
    private void addComments(Comments[] comments_array, int pageNumber) {
        for (Comments comment : comments_array) {
            comments.add(comment);
        }
        if (pageNumber > 1) {
            commentsAdapter.notifyDataSetChanged();
        } else {

            commentsAdapter = new CommentsAdapter(getApplicationContext(), SellerCommentsActivity.this, comments);
            recyclerView.setAdapter(commentsAdapter);
            // Sets the span count to its current value; the layout stays a single column.
            layoutManager.setSpanCount(layoutManager.getSpanCount());
        }
    }

    private void clearReviewForm() {
        titleEdit.setText("");
        commentEdit.setText("");
        ratingBar.setRating(0);
    }

    /**
     * Requests one page of ten comments. Page 1 sends only_comments as an empty string so the
     * reply also carries the seller header, and later pages send "1". On error the comments list
     * is hidden and the spinner stops; with no network and no comments loaded yet, the screen
     * closes.
     */
    private void loadComments(final int pageCount) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("seller_id", sellerId);
        params.put("only_comments", (pageCount == 1) ? "" : "1");
        params.put("page_number", String.valueOf(pageCount));
        params.put("item_count", "10");

        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_SELLER_COMMENTS)
                .setMessage("SellerCommentsActivity.java - showSellerComments - " +
                        "Show the comments for the seller")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleCommentsResponse(response, pageCount);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dataLoaded = true;
                        writeReviewButtonLayout.setVisibility(View.VISIBLE);
                        commentsLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        // Closes only when nothing could be shown at all; if earlier pages are
                        // already in the list, the user keeps them.
                        if (!CommonMethods.isNetworkConnected(appContext) && (comments == null || comments.size() == 0)) {
                            finish();
                        }
                    }
                });

        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    private void setupCancelButton() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWriteReview();

                clearReviewForm();
            }
        });
    }

    /**
     * Tapping the dimmed area around the form closes it but, unlike Cancel, leaves the typed text
     * and rating in place.
     */
    private void setupOverlayClick() {
        writeReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWriteReview();
            }
        });
    }

    private void setupSaveButton() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation so any error markers on the fields can
                // be seen.
                hideKeyboard();
                // && stops at the first empty field, so when both are blank only the title shows
                // its error until it is filled in.
                if (validateField(titleEdit) && validateField(commentEdit)) {
                    submitReview();
                }
            }
        });
    }

    /**
     * Returns false for null, for "" and for text that is only whitespace, such as "  ".
     */
    private boolean isNonEmpty(String str) {
        if (str != null && !str.toString().trim().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks the field with the localized "required" error when its trimmed text is empty, and
     * clears any earlier error when it is not.
     */
    private boolean validateField(EditText editText) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(CommonMethods.getLocalizedString(appContext, R.string.app_text_required));
            return false;
        } else {
            editText.setError(null);
            return true;
        }
    }

    /**
     * Does nothing when no dialog has been built yet or when it is already hidden, so the reply
     * handlers can call it freely.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Used by Cancel, by Save on success, by Back and by taps on the overlay; it gives the
     * floating write button back its visibility.
     */
    public void hideWriteReview() {
        hideKeyboard();
        writeReviewButtonLayout.setVisibility(View.VISIBLE);
        writeReviewLayout.setVisibility(View.GONE);
        Animation bottomUp = AnimationUtils.loadAnimation(appContext, R.anim.bottom_down);
        writeReviewLayout.startAnimation(bottomUp);
        int hidePOPUP = AppConstants.POPUP_ANIMATION_DURATION;
        bottomUp.setDuration(hidePOPUP);
    }

    // Requests the next page once the list is scrolled close to its end.
    public void checkLoadMore(int firstVisibPsition, int visibleItemCount, int totalItemCount) {

        // While a request is pending, a rise in the item count means its page has arrived. For
        // example, page 1 gives 10 items against 0 seen, so loading is cleared, 10 is stored and
        // pageNumber becomes 1.
        if (loading) {
            if (totalItemCount > previousTotalCount) {
                loading = false;
                previousTotalCount = totalItemCount;
                pageNumber++;
            }
        }
        // With a threshold of 5 and 10 items, once the first visible position reaches 5 (10 <= 5 +
        // 5) page 2 is requested and loading is set again, which blocks repeat requests until the
        // count passes 10.
        if (!loading && totalItemCount <= (firstVisibPsition + visibleThreshold)) {
            loadComments(pageNumber + 1);
            progressBar.setVisibility(View.VISIBLE);
            loading = true;

        }
    }

    /**
     * Decodes HTML entities in the whole reply before Gson maps it to Main_Seller. Only page 1
     * fills the header, meaning name, address, rating, logo and banner, and decides whether the
     * add-review button appears. On any page, comments are appended when there are some; an empty
     * first page shows the "no comments" message, and an empty later page changes nothing.
     */
    public void handleSellerResponse(String response, int pageCount) {
        try {
            String resp = CommonMethods.decodeHtmlEntities(response);

            JSONObject jObj = new JSONObject(resp);

            Main_Seller sellerInfo = new Gson().fromJson(jObj.toString(), Main_Seller.class);

            if (pageCount == 1) {
                // The seller model is stored only when a name is present; the add-review button
                // needs a logged-in user and a write flag equal to "1".
                if (isNonEmpty(sellerInfo.getSeller_info().getName())) {
                    sellerNameView.setText(sellerInfo.getSeller_info().getName());
                    CommonMethods.styleTextView(appContext, sellerNameView);
                    sellerName = sellerInfo.getSeller_info().getName();
                    sellerData = sellerInfo;
                    if (globalClass.isLoggedIn() && sellerData.getSeller_info().isWriteReviewEnabled().equalsIgnoreCase("1")) {
                        addReviewButton.setVisibility(View.VISIBLE);
                    } else {
                        addReviewButton.setVisibility(View.GONE);
                    }
                }
                if (isNonEmpty(sellerInfo.getSeller_info().getAddress())) {
                    sellerAddressView.setText(sellerInfo.getSeller_info().getAddress());
                }
                if (isNonEmpty(sellerInfo.getSeller_info().getRating())) {
                    // Shows at most three characters of the rating, so "4.567" becomes "4.5" and
                    // "4" stays "4".
                    if (sellerInfo.getSeller_info().getRating().trim().length() > 3) {
                        ratingValueView.setText(sellerInfo.getSeller_info().getRating().trim().substring(0, 3));
                    } else {
                        ratingValueView.setText(sellerInfo.getSeller_info().getRating().trim());
                    }

                }
                Picasso.with(appContext)
                        .load(sellerInfo.getSeller_info().getLogo())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.error)
                        .tag(appContext)
                        .into(profileImageView);

                Picasso.with(appContext)
                        .load(sellerInfo.getSeller_info().getBanner())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.error)
                        .tag(appContext)
                        .into(bannerImageView);
            }

            // getComments() must not be null here; if it is, the exception handler runs and the
            // rest of this reply is skipped.
            if (sellerInfo.getSeller_info().getComments().length > 0) {
                writeReviewButtonLayout.setVisibility(View.VISIBLE);
                commentsLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                emptyMessageView.setText("");
                addComments(sellerInfo.getSeller_info().getComments(), pageCount);
            } else if (pageCount == 1) {
                writeReviewButtonLayout.setVisibility(View.GONE);
                commentsLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyMessageView.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_no_comment_available));
            }

        } catch (Exception e) {
            CommonMethods.handleException(SellerCommentsActivity.this, e);
        }
    }

    private void hideKeyboard() {
        // getCurrentFocus is null when no view has focus, and then there is no keyboard to hide.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showProgressDialog() {
        // Any earlier dialog is hidden first, so repeated saves do not stack dialogs.
        this.dismissProgressDialog();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The stored font value is used with its "fonts/" prefix removed, for both the title and
        // the content typeface.
        builder.typeface(AppPreferences.getFontType(appContext).replace("fonts/", ""), AppPreferences.getFontType(appContext).replace("fonts/", ""));
        builder.title(CommonMethods.getLocalizedString(appContext, R.string.app_text_wait));
        builder.content(CommonMethods.getLocalizedString(appContext, R.string.app_text_loading));
        // Passing true with a maximum of 0 makes the dialog show a spinner with no progress
        // amount.
        builder.progress(true, 0);
        progressDialog = builder.build();
        progressDialog.show();
    }

    public void showWriteReview() {
        writeReviewButtonLayout.setVisibility(View.GONE);
        writeReviewLayout.setVisibility(View.VISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(appContext, R.anim.bottom_up);
        writeReviewLayout.startAnimation(bottomUp);
        int showPOPUP = AppConstants.POPUP_ANIMATION_DURATION;
        bottomUp.setDuration(showPOPUP);
    }

    /**
     * When the review form is open, Back closes and clears it; otherwise the normal back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (writeReviewLayout != null && writeReviewLayout.getVisibility() == View.VISIBLE) {
            hideWriteReview();

            clearReviewForm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so the layout inflates with the saved language.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_seller_comments);
        appContext = getApplicationContext();
        globalClass = ((GlobalClass) appContext);

        bannerImageView = findViewById(R.id.image_banner_seller_comments);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        View mainLayout = findViewById(R.id.seller_comments_activity_top_main_layout);
        mainLayout.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(appContext)));

        // The banner height is 27% of the screen width, so a 1080 px wide screen gives 291 px
        // (291.6 cut down to an int).
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (displaymetrics.widthPixels * 0.27));
        bannerImageView.setLayoutParams(layoutParams);

        toolbar = (Toolbar) findViewById(R.id.toolbar_seller_comments);
        appBar = (AppBarLayout) findViewById(R.id.appbar_seller_comments);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout_seller_comments);
        setupToolbar(defaultTitle);
        // Create and attach bottom navigation
        ViewGroup bottomNav = findViewById(R.id.bottom_navigation_view_seller_comments_activity);
        CommonMethods.buildBottomNavigation(SellerCommentsActivity.this, bottomNav, "Others");
        CommonMethods.applyBottomNavPadding(SellerCommentsActivity.this,
                R.id.bottom_navigation_view_seller_comments_activity,
                R.id.frameLayoutAboveBottomNavigationViewContainer,
                R.id.linearLayoutAddNewAddressButton);
        Bundle extras = getIntent().getExtras();
        // Without the seller id extra, sellerId stays empty and the request is still sent.
        if (extras != null && extras.containsKey(AppConstants.KEY_SELLER_ID)) {
            sellerId = extras.getString(AppConstants.KEY_SELLER_ID);
        }

        ScrollView commentsScrollView = (ScrollView) findViewById(R.id.scrollViewProductInfo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        writeReviewLayout = (RelativeLayout) findViewById(R.id.relativeLayoutWriteReview);
        commentsLayout = (LinearLayout) findViewById(R.id.linearLayoutAddFragmentSellerComment);
        emptyLayout = (LinearLayout) findViewById(R.id.linearLayoutEmptyOrder);
        sellerDetailsLayout = (LinearLayout) findViewById(R.id.linearLayoutSellerDetails);
        writeReviewButtonLayout = (LinearLayout) findViewById(R.id.linearLayoutAddNewAddressButton);

        profileImageView = (ImageView) findViewById(R.id.imageViewProfileImage);

        cancelButton = (Button) findViewById(R.id.buttonCancelUserDetails);
        saveButton = (Button) findViewById(R.id.buttonSaveUserDetails);
        titleEdit = (EditText) findViewById(R.id.editTextTitle);
        commentEdit = (EditText) findViewById(R.id.editTextComment);
        titleInputLayout = (TextInputLayout) findViewById(R.id.textInputTitle);
        commentInputLayout = (TextInputLayout) findViewById(R.id.textInputComment);

        sellerNameView = (TextView) findViewById(R.id.textViewUserName);
        sellerAddressView = (TextView) findViewById(R.id.textViewAddress);
        emptyMessageView = (TextView) findViewById(R.id.textViewEmptyProduct);
        ratingValueView = (TextView) findViewById(R.id.textViewCommenterRatingNumber);

        writeReviewTitleView = (TextView) findViewById(R.id.textViewWriteReview);
        ratingLabelView = (TextView) findViewById(R.id.textViewRating);
        emptyMessageView.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_no_data_found));
        writeReviewTitleView.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_write_review));
        ratingLabelView.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_review_rating));
        titleInputLayout.setHint(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_review_title));
        commentInputLayout.setHint(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_review_comment));
        saveButton.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_save));
        cancelButton.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_cancel));

        addReviewButton = (ImageButton) findViewById(R.id.buttonAddNewAddress);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        LayerDrawable stars = (LayerDrawable) ((RatingBar) findViewById(R.id.ratingBar)).getProgressDrawable();

        CommonMethods.clearTextViewStyle(appContext, emptyMessageView);
        CommonMethods.styleTextView(appContext, ratingValueView);
        CommonMethods.applyShadowAnimation(cancelButton);
        CommonMethods.applyShadowAnimation(saveButton);

        CommonMethods.setActionButtonBackground(appContext, saveButton);
        CommonMethods.setThemeButtonBackground(appContext, sellerDetailsLayout);

        saveButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(appContext)));

        // The write button and the comments area stay hidden and the spinner runs until the first
        // reply or error arrives.
        writeReviewButtonLayout.setVisibility(View.GONE);
        commentsLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Page 1 is requested before the scroll listener is added; loading starts as true, so the
        // first scroll event only records the page that has arrived.
        loadComments(1);

        setupOverlayClick();
        setupCancelButton();
        setupSaveButton();
        setupAddReviewButton();

        // StaggeredGridLayoutManager.VERTICAL is used as the span count, and its value is 1, so
        // the list keeps one column.
        layoutManager.setSpanCount(StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView recyclerView1 = (RecyclerView) findViewById(R.id.list);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                int[] firstVisibleItems = null;
                // Passing null makes the layout manager create an array with one entry per span;
                // with one span, entry 0 is the top visible row.
                firstVisibleItems = layoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    firstVisiblePosition = firstVisibleItems[0];
                }

                checkLoadMore(firstVisiblePosition, visibleItemCount, totalItemCount);
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the seller name is currently in the toolbar, so the title is
            // cleared only once after the bar expands again.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback and then cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 down to minus the range, so with a range of 400 the title
                // appears at offset -400 and goes back to blank as soon as the bar expands.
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
     * Returns true without inflating any items, so the options menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is applied again on resume so strings follow a language changed on another
        // screen.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Before the first reply or error arrives, the home press goes to the default handling
        // instead of closing the screen.
        if (dataLoaded) {
            if (id == android.R.id.home) {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
