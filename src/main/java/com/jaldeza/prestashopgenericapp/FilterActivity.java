/*
 * Hosts FilterMenuFragment for choosing filters, and keeps the filter selection in the GlobalClass
 * application object. The Clear item sets the selected filter map to null and restarts the
 * activity with the same intent, which adds a fresh fragment; Up simply finishes. showMenu and
 * hideMenu swap the fragment container with a progress area. The static instance field points to
 * the most recently created FilterActivity so other code can reach it.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.fragments.FilterMenuFragment;

public class FilterActivity extends FragmentActivity {

    /**
     * Overwritten in each onCreate, so it refers to the most recently created instance.
     */
    public static Activity instance = null;
    View cancelButton;
    View acceptButton;
    GlobalClass globalClass;

    LinearLayout filterMenuContainer;

    LinearLayout progressContainer;

    /**
     * Adds a new FilterMenuFragment with no tag or arguments. onCreate calls this only when there
     * is no saved state, because the system already restores earlier fragments and adding again
     * would duplicate them.
     */
    private void showFilterFragment() {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        FilterMenuFragment filterMenuFragment = new FilterMenuFragment();
        fragmentTransaction.add(filterMenuContainer.getId(), filterMenuFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_filter);

        instance = this;

        // The application object is cast to GlobalClass, which holds the selected-filter map that
        // Clear resets.
        globalClass = (GlobalClass) getApplicationContext();

        // Title and font family of the action bar
        ActionBar actionBar = getActionBar();
        // The generic app title is set first and then replaced with the localized filter title by
        // setActionBarTitleWithSteps.
        CommonMethods.setActionBarAppTitle(actionBar, this);
        CommonMethods.setActionBarBackground(getApplicationContext(), actionBar);
        CommonMethods.setActionBarTitleWithSteps(actionBar, this, CommonMethods.getLocalizedString(this, R.string.app_text_filter),"");
        findViewById(R.id.filter_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(this)));
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressContainer = (LinearLayout) findViewById(R.id.linearLayoutProgressBar);
        filterMenuContainer = (LinearLayout) findViewById(R.id.linearLayoutAddFragmentFilterMenu);
        LinearLayout filterCheckBoxContainer = (LinearLayout) findViewById(R.id.linearLayoutAddFragmentFilterCheckBoxSelection);
        // The fragment is added on a fresh create, including the restart after clearing filters.
        if (savedInstanceState == null)
            showFilterFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_activity, menu);
        cancelButton = findViewById(R.id.action_filter_cancel);
        acceptButton = findViewById(R.id.action_filter_accept);
        // The titles from the menu resource are replaced with localized Apply and Clear text.
        menu.findItem(R.id.action_filter_accept).setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_apply));
        menu.findItem(R.id.action_filter_cancel).setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_clear));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // finish() runs before startActivity with the original intent, so the new screen gets a
        // fresh create with no saved state and builds its fragment against the null filter map.
        // This branch does not return true and still goes on to the superclass call.
        if (id == R.id.action_filter_cancel) {
            // Clear the selected filters and reload the screen
            globalClass.setSelectedFilterMap(null);
            Intent refresh = getIntent();
            finish();
            startActivity(refresh);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
    }

    /**
     * Shows the fragment container and hides the progress area. It needs onCreate to have run,
     * because filterMenuContainer is used without a null check.
     */
    public void showMenu(){
        filterMenuContainer.setVisibility(View.VISIBLE);
        filterMenuContainer.setVisibility(View.VISIBLE);
        if(progressContainer != null)
            progressContainer.setVisibility(View.GONE);
    }

    /**
     * The reverse of showMenu: it hides the fragment container and shows the progress area in its
     * place.
     */
    public void hideMenu(){
        filterMenuContainer.setVisibility(View.GONE);
        filterMenuContainer.setVisibility(View.GONE);
        if(progressContainer != null)
            progressContainer.setVisibility(View.VISIBLE);
    }
}
