/*
 * Reuses AboutUsActivity's WebView screen for the seller dashboard by writing the title and URL
 * extras into this activity's own intent before super.onCreate runs, so they are already there
 * when the parent's onCreate runs. The URL is the view-store URL with the my-account controller
 * and the user's email appended as query text.
 */
package com.jaldeza.prestashopgenericapp;

import android.os.Bundle;

import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;

/**
 * The seller dashboard: the store's account pages, where a seller manages the shop, shown in the
 * same WebView screen as the CMS pages.
 */
public class SellerAdminActivity extends AboutUsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(AppConstants.TITLE, CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_seller_dashboard));
        getIntent().putExtra(AppConstants.URL, AppPreferences.getViewStoreUrl(getApplicationContext()) + "index.php?controller=my-account&email=" + CommonMethods.getUserEmail(getApplicationContext()));
        super.onCreate(savedInstanceState);
    }
}
