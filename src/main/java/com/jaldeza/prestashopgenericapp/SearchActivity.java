/*
 * Builds the search screen and routes every search through search(): the keyboard's search or
 * Enter key on the text field and a tap on a recent term both end there. search trims the term,
 * moves it to the head of the recentSearches list loaded from AppPreferences and writes the list
 * back. It then opens CategoryProductsActivity with the term and closes this screen. The locale is
 * set before the layout is inflated, and context holds the application context used for
 * preferences and localized strings.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;

import java.util.ArrayList;

/**
 * A search box above the recent searches. Submitting a term, or tapping a recent one, saves it
 * first in the recent list and opens the product list for it.
 */
public class SearchActivity extends Activity {

    Context context;
    ArrayList<String> recentSearches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_search);

        context = getApplicationContext();
        ActionBar actionBar = getActionBar();
        CommonMethods.setActionBarBackground(context, actionBar);
        CommonMethods.setActionBarTitle(actionBar, this, CommonMethods.getLocalizedString(context, R.string.app_text_search));

        // recentSearches is at once the adapter's list and the list that search edits and saves.
        recentSearches = AppPreferences.getRecentSearchResults(context);
        ListView recentList = (ListView) findViewById(R.id.listViewRecentSearches);
        recentList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, recentSearches));
        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes recentSearches directly, which holds because the adapter shows
                // that same list in order.
                search(recentSearches.get(position));
            }
        });

        final EditText searchEditText = (EditText) findViewById(R.id.editTextSearch);
        searchEditText.setHint(CommonMethods.getLocalizedString(context, R.string.app_text_search));
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or a hardware Enter key starts a search;
                // event is null for editor actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(searchEditText.getText().toString());
                    // Returning true consumes the action; anything else falls back to default
                    // handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A blank term does nothing. The term moves to the top of the recent list.
     */
    private void search(String term) {
        term = term.trim();
        if (term.isEmpty()) {
            return;
        }
        // Removing before adding keeps each term once: "shoes" searched with ["hats", "shoes"]
        // gives ["shoes", "hats"]; matching is case-sensitive, so "Shoes" would be a second entry.
        recentSearches.remove(term);
        recentSearches.add(0, term);
        AppPreferences.setLatestSearchResults(context, recentSearches);

        Intent intent = new Intent(this, CategoryProductsActivity.class);
        intent.putExtra(AppConstants.EXTRA_SEARCH_TERM, term);
        startActivity(intent);
        // Finishing means back from the results skips this screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
