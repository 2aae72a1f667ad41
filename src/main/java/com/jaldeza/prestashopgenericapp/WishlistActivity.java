/*
 * Shows the signed-in user's wishlist as one fragment per product. onCreate styles the screen,
 * hides the content and shows the progress bar, then either posts the session data to the wishlist
 * endpoint or shows the empty state with a login prompt. A JSON response first checks
 * install_module, then status, and on success is decoded and mapped by Gson into Main_Wishlist.
 * Each product becomes a WishlistItemFragment in one container, tagged by product and attribute
 * id. The item count is kept in both GlobalClass and AppPreferences, and removeProductFragment
 * updates it when a single item is dropped.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.fragments.WishlistItemFragment;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.Wishlist.Main_Wishlist;
import com.jaldeza.prestashopgenericapp.models.Wishlist.Wishlist_products;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WishlistActivity extends FragmentActivity
{
    /**
     * Holds the application context, not the activity, and is assigned in onCreate before any
     * request is sent.
     */
    Context               context;
    ProgressBar           progressBar;
    GlobalClass           globalApp;
    private LinearLayout  emptyWishlistLayout, wishlistContentLayout, productFragmentContainer;
    /**
     * Null until onCreateOptionsMenu runs, so every badge update checks it first.
     */
    private Menu          optionsMenu;
    TextView              emptyWishlistText;

    /**
     * Posts the session data to the wishlist endpoint; on failure the progress bar is hidden and a
     * generic error message is shown.
     */
    private void loadWishlist() {
        // The request carries only the session_data field taken from the shared GlobalClass.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("session_data", globalApp.getSessionData());
        NetworkModel networkRequest = new NetworkModel(getApplicationContext())
                .setURL(AppConstants.WISHLIST_DETAILS_URL)
                .setActivity(this)
                .setHeaderParams(null)
                .setParams(map)
                .setMessage("WishlistActivity.java - showWishlistDetails - Show wishlist details")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleWishlistResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(WishlistActivity.this.context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });

        VolleyHelper.getInstance(context).sendRequest(networkRequest);
    }
    /**
     * Arguments tell the fragment which activity hosts it and under which tag it was added, so it
     * can find itself again. Adding with the tag lets showWishlistProducts and
     * removeProductFragment look it up via findFragmentByTag. The commit is queued, not run at
     * once.
     */
    private void addProductFragment(Wishlist_products wishlistProduct, String fragmentTag){
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new WishlistItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.WishlistActivity");
        bundle.putString("fragmentActivity", fragmentTag);
        bundle.putSerializable("productInfo", wishlistProduct);
        fragment.setArguments(bundle);
        fragTransaction.add(productFragmentContainer.getId(), fragment, fragmentTag);
        fragTransaction.commit();
    }


    /**
     * A non-empty install_module message takes priority and is shown as a warning dialog instead
     * of the list. Otherwise status "success" (any case) renders the products, "failure" toasts
     * the server's own message, and any other status toasts a generic error. A missing key makes
     * getString throw, and the catch hands that to handleException.
     */
    private void handleWishlistResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            final String installmodule = jObject.getString("install_module");
            if (!installmodule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(WishlistActivity.this, installmodule.toString().trim());
            } else {
                final String status = jObject.getString("status");
                String message = jObject.getString("message");
                if (status.equalsIgnoreCase("success")) {
                    showWishlistProducts(response.toString());
                } else if (status.equalsIgnoreCase("failure")) {
                    Toast.makeText(WishlistActivity.this.context, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WishlistActivity.this.context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(WishlistActivity.this, e);
        }
    }

    private void showWishlistProducts(String reponse) {
        try
        {

            getWindowManager().getDefaultDisplay();

            // HTML entities in the raw response are decoded before JSON parsing, so product text
            // reaches the fragments unescaped.
            String data = CommonMethods.decodeHtmlEntities(reponse);
            JSONObject jsonMain_Wishlist = new JSONObject(data);
            new ArrayList<>();

            Main_Wishlist mainWishlist = new Gson().fromJson(jsonMain_Wishlist.toString(), Main_Wishlist.class);
            // If the response has no wishlist_products array, Gson leaves it null, .length throws,
            // and the catch routes it to handleException.
            if(mainWishlist.getWishlist_products().length > 0){
                Wishlist_products[] wishlistProducts = mainWishlist.getWishlist_products();
                for (Wishlist_products wishlistProduct : wishlistProducts){
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
                    // Tag example: product id 12 with attribute id 0 gives
                    // "wishlistProductfragment_12_0". The same product in a different combination
                    // gets its own fragment.
                    String fragmentTag = "wishlistProductfragment_" + wishlistProduct.getProduct_id() + "_" + wishlistProduct.getId_product_attribute();
                    Fragment findFragment = fragmentManager.findFragmentByTag(fragmentTag);
                    // An existing fragment with the same tag is removed in its own transaction
                    // before the new one is added. Transactions run in commit order, so reloading
                    // replaces entries instead of duplicating them.
                    if(findFragment != null){
                        fragTransaction.remove(findFragment);
                        fragTransaction.commit();
                    }
                    addProductFragment(wishlistProduct, fragmentTag);
                }
                // The content is revealed only after every fragment has been queued.
                wishlistContentLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }else{
                showEmptyState();
            }

            // The count is written even when it is zero, keeping the in-memory and persisted
            // counts equal.
            globalApp.setWishlistCount(mainWishlist.getWishlist_products().length);
            AppPreferences.setWishlistItemCount(context, globalApp.getWishlistCount());
        } catch (Exception ex) {
            CommonMethods.handleException(WishlistActivity.this, ex);
        }
    }
    /**
     * The caller supplies the remaining count. It is stored whether or not a fragment with the tag
     * exists, and a count of zero or below also switches to the empty state.
     */
    public void removeProductFragment (String fragmentTag, final int wishlistCount){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        Fragment findFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if(findFragment != null){
            fragTransaction.remove(findFragment);
            fragTransaction.commit();
        }
        if(wishlistCount <= 0 ){
            showEmptyState();
        }
        globalApp.setWishlistCount(wishlistCount);
        AppPreferences.setWishlistItemCount(context, globalApp.getWishlistCount());
    }
    public void showEmptyState(){
        wishlistContentLayout.setVisibility(View.GONE);
        emptyWishlistLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {

        // Opens MainActivity with CLEAR_TOP only when the flag is "1" and this is the last
        // activity in its task, so going back does not leave the app. The null check runs first
        // because the flag may be unset.
        if(globalApp.getOpenMainOnBackFlag()!=null && globalApp.getOpenMainOnBackFlag().equalsIgnoreCase("1") && isTaskRoot()) {

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
        // Badges are refreshed after the back handling using the stored menu.
        if (optionsMenu != null) {
            CommonMethods.updateMenuBadges(context, optionsMenu, WishlistActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_wishlist);
        context = getApplicationContext();
        // This cast needs the application object to be a GlobalClass.
        globalApp = (GlobalClass) context;

        // FragmentActivity exposes the framework action bar here, not an AppCompat one.
        ActionBar actionBar = getActionBar();

        CommonMethods.setActionBarAppTitle(actionBar, WishlistActivity.this);
        CommonMethods.setActionBarBackground(context, actionBar);
        CommonMethods.setActionBarTitle(actionBar, WishlistActivity.this, CommonMethods.getLocalizedString(context, R.string.app_text_add_to_wishlist));

        // The stored background color has no leading "#", so one is prepended. Color.parseColor
        // throws IllegalArgumentException if the result is not a valid color string.
        findViewById(R.id.wishlist_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));
        // Wishlist activity name here :- Wishlist
        CommonMethods.buildBottomNavigation(WishlistActivity.this, (ViewGroup) findViewById(R.id.bottom_navigation_view_wishlist_activity), "Wishlist");

        CommonMethods.applyBottomNavPadding(
            WishlistActivity.this,
            R.id.bottom_navigation_view_wishlist_activity,
            R.id.linearLayoutAboveBottomNavigationViewContainer
        );

        ListView listView = (ListView) findViewById(R.id.listView);
        emptyWishlistLayout = (LinearLayout) findViewById(R.id.linearLayoutEmptyWishlist);
        wishlistContentLayout = (LinearLayout) findViewById(R.id.linearLayoutParentView);
        productFragmentContainer = (LinearLayout) findViewById(R.id.linearLayoutAddFragmentCartItems);
        emptyWishlistText = (TextView) findViewById(R.id.textViewEmptyWishlist);
        emptyWishlistText.setText(CommonMethods.getLocalizedString(context, R.string.app_text_your_wishlist_is_empty));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Content is hidden and the spinner shown before deciding. A signed-out user gets the
        // empty state and a toast, and no request is sent.
        wishlistContentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (globalApp.isLoggedIn()) {
            loadWishlist();
        } else {
            showEmptyState();
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_please_login), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; the menu is kept only so badges can be updated later, and
        // returning true lets it be displayed.
        this.optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The home button refreshes the badges and then follows the same path as the system
            // back button, including its MainActivity check.
            case android.R.id.home: {
                if(optionsMenu != null){
                    CommonMethods.updateMenuBadges(context, optionsMenu, WishlistActivity.this);
                }
                WishlistActivity.this.onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored language each time the activity returns to the foreground.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
