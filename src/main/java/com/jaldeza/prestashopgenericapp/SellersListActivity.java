/*
 * Shows a paged, scrolling list of sellers fetched from the shop's sellers endpoint. onCreate
 * builds the sellers list and hands that same list to the adapter, then requests page one and
 * attaches an endless-scroll listener that requests further pages. Each reply goes through
 * parseSellers, which either shows the server's install_module warning or appends the decoded
 * sellers to that list and refreshes the adapter. The progress dialog is shared state: loadSellers
 * creates it, and the success, warning, parse-failure and network-error paths each dismiss it.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.customs.SellerAdapter;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.seller.Seller;
import com.jaldeza.prestashopgenericapp.network.EndlessScrollListener;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SellersListActivity extends androidx.appcompat.app.AppCompatActivity {

    private Context context;
    private Activity activity;
    /**
     * Owned by this activity and shared with the adapter. parseSellers appends into this exact
     * instance, so replacing it instead of adding to it would leave the adapter showing the old
     * list.
     */
    private ArrayList<Seller> sellers;
    private RecyclerView recyclerView;
    private String title;
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    /**
     * Nothing in this class changes it, so it stays 1. loadSellers compares against it to decide
     * whether to show the wait dialog.
     */
    private int currentPage = 1;
    /**
     * Used only as the scroll listener's visible threshold. The request size is a separate value
     * that loadSellers sends.
     */
    private int pageSize = 5;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private SellerAdapter adapter;

    /**
     * Requests one page of sellers and routes the reply to parseSellers. Because currentPage stays
     * 1, only the first call shows the non-cancelable wait dialog. Pages requested by scrolling
     * load without it; for example, page 2 arrives and is appended with no dialog.
     */
    private void loadSellers(int pageNumber) {

        if (pageNumber == currentPage) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(CommonMethods.getLocalizedString(context, R.string.app_text_wait));
            progressDialog.show();
        }

        HashMap<String, String> params = new HashMap<>();
        // The server pages by page_number, with a fixed item_count of 10 per page.
        params.put("page_number", String.valueOf(pageNumber));
        params.put("item_count", "10");

        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).
                setURL(AppConstants.SELLERS_URL).setMessage("SellersListActivity.java - getSellers - Getting sellers list")
                .setHeaderParams(null).setParams(params).setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            parseSellers(response);
                        } catch (Exception e) {
                            // Any failure while parsing lands here, including a missing key or
                            // malformed JSON, and the dialog is dismissed so it does not stay on
                            // screen.
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            CommonMethods.handleException(SellersListActivity.this, e);

                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // The screen closes only when the device is offline and nothing has loaded
                        // yet. An offline failure on a later page, or any failure while online,
                        // keeps the sellers already shown.
                        if (!CommonMethods.isNetworkConnected(context)) {
                            if (sellers == null || sellers.size() == 0)
                                finish();
                        }
                    }
                });
        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }

    private void setupPagination() {
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadSellers(page);
            }
        };
        scrollListener.setVisibleThreshold(pageSize);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        CommonMethods.setThemeButtonBackground(getApplicationContext(), toolbar);
        CommonMethods.applyTranslucentToolbar(toolbar, getWindow(), getResources());
    }

    private void parseSellers(String response) throws JSONException {
        JSONObject responseObject = new JSONObject(response);

        // getString throws if install_module is absent, so every reply must carry the key. A
        // non-empty value is shown as a warning and stops parsing, so no sellers from that reply
        // are added.
        Object warningMessage = responseObject.getString("install_module");
        if (!warningMessage.toString().trim().isEmpty())
        {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            CommonMethods.showWarningDialog(activity,warningMessage.toString().trim());
            return;
        }

        Type sellerType = new TypeToken<ArrayList<Seller>>() {
        }.getType();
        ArrayList<Seller> sellersArrayList = new ArrayList<>();

        Gson gson = new Gson();
        // The sellers array is decoded into Seller objects through the TypeToken, because a plain
        // class literal cannot carry the ArrayList element type.
        sellersArrayList = gson.fromJson(responseObject.getJSONArray("sellers").toString(), sellerType);

        // Earlier pages are kept because new sellers are appended rather than replacing the list,
        // so each scroll-triggered page extends it.
        sellers.addAll(sellersArrayList);
        adapter.notifyDataSetChanged();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_sellers_list);
        context = getApplicationContext();
        activity = this;

        title = CommonMethods.getLocalizedString(context, R.string.app_text_sellers);
        findViewById(R.id.sellers_list_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));

        toolbar = (Toolbar) findViewById(R.id.toolbar_sellers_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_sellers_list);
        // Created before the adapter, because the adapter is given this same list to display.
        sellers = new ArrayList<>();

        adapter = new SellerAdapter(context,activity,sellers);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ViewGroup bottomNavViewPlaceholder = findViewById(R.id.bottom_navigation_view_sellers_list_activity);
        CommonMethods.buildBottomNavigation(this, bottomNavViewPlaceholder, "Others");
        CommonMethods.applyBottomNavPadding(this, R.id.bottom_navigation_view_sellers_list_activity, R.id.linearLayoutAboveBottomNavigationViewContainer);

        setupToolbar(title);
        // Page one is requested before the scroll listener is attached; the listener then asks for
        // later pages as the user scrolls.
        loadSellers(currentPage);
        setupPagination();
        CommonMethods.applyToolbarFont(toolbar,getApplicationContext());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button both finishes the activity and runs back handling, so this screen
            // closes either way.
            finish();
            onBackPressed();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));

    }

}
