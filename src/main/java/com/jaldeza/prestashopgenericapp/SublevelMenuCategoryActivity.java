/*
 * Shows the subcategories below one second-level category as a two-level expandable list, and
 * opens the product list for whichever category the user picks. The Second_children passed in the
 * launch intent drives the toolbar title, the adapter's groups and children, and both click
 * handlers. The handlers index into its third- and fourth-level arrays by position. A group with
 * no children opens CategoryProductsActivity directly; a group with children expands, and tapping
 * a child opens that child's products.
 */
package com.jaldeza.prestashopgenericapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;

import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.customs.SubLevelMenuAdapter;
import com.jaldeza.prestashopgenericapp.models.home.Fourth_children;
import com.jaldeza.prestashopgenericapp.models.home.Second_children;
import com.jaldeza.prestashopgenericapp.models.home.Third_children;

public class SublevelMenuCategoryActivity extends androidx.appcompat.app.AppCompatActivity {

    private Context context;
    private Toolbar toolbar;
    private ExpandableListView expandableListView;
    private SubLevelMenuAdapter adapter;

    private void setupToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_sub_level_menu_category);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        CommonMethods.setThemeButtonBackground(getApplicationContext(), toolbar);
        CommonMethods.applyToolbarFont(toolbar, this);
        CommonMethods.applyTranslucentToolbar(toolbar, getWindow(), getResources());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_sublevel_menu_category);
        // Set to the activity itself rather than the application context, so context.startActivity
        // in the click handlers starts from an activity.
        context = this;
        findViewById(R.id.sublevel_menu_category_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));
        // The launching intent must carry this value under mainSubLevel. It is used without a null
        // check for logging, the title, the adapter and both click handlers.
        Second_children second_level_category = (Second_children) getIntent().getSerializableExtra("mainSubLevel");
        Log.d("Category::", "Category second level: " + second_level_category.getName());

        // Only logs the category tree; null child arrays are skipped at each level, and nothing
        // here affects the list.
        if (second_level_category.getThird_children() != null)
            for (Third_children third_level_category : second_level_category.getThird_children()) {
                Log.d("Category::", "Category third level: " + third_level_category.getName());
                if (third_level_category.getFourth_children() != null)
                    for (Fourth_children last_level_category : third_level_category.getFourth_children()) {
                        Log.d("Category::", "Category fourth level: " + last_level_category.getName());
                    }
            }

        ViewGroup bottomNavViewPlaceholder = findViewById(R.id.bottom_navigation_view_sublevel_menu_category_activity);
        CommonMethods.buildBottomNavigation(this, bottomNavViewPlaceholder, "Others");
        CommonMethods.applyBottomNavPadding(this, R.id.bottom_navigation_view_sublevel_menu_category_activity, R.id.linearLayoutAboveBottomNavigationViewContainer);

        setupToolbar(second_level_category.getName());

        expandableListView = (ExpandableListView) findViewById(R.id.sub_level_menu_expandable_list_view);
        adapter = new SubLevelMenuAdapter(this, second_level_category);
        expandableListView.setAdapter(adapter);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // groupPosition is used as an index into getThird_children(), so the adapter's group
            // order must match that array. Returning true consumes the tap so the group does not
            // expand; returning false lets the list expand it as usual.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Open the category directly when it has no further children
                if (second_level_category.getThird_children()[groupPosition] != null) {
                    // A group is treated as a leaf when its fourth-level array is null or has
                    // length 0; its products then open directly.
                    if ((second_level_category.getThird_children()[groupPosition].getFourth_children() == null) || (second_level_category.getThird_children()[groupPosition].getFourth_children().length == 0)) {
                        Intent intent = new Intent(context, CategoryProductsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstants.CATEGORY_ID_KEY, second_level_category.getThird_children()[groupPosition].getId());
                        bundle.putString(AppConstants.CATEGORY_NAME_KEY, second_level_category.getThird_children()[groupPosition].getName());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        return true;

                    }
                    // The group has children, so the tap falls through to normal expansion.
                    return false;
                }
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Child positions map into the fourth-level array of the group at groupPosition. For
            // example, group 1, child 2 opens getThird_children()[1].getFourth_children()[2].
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(context, CategoryProductsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.CATEGORY_ID_KEY, second_level_category.getThird_children()[groupPosition].getFourth_children()[childPosition].getId());
                bundle.putString(AppConstants.CATEGORY_NAME_KEY, second_level_category.getThird_children()[groupPosition].getFourth_children()[childPosition].getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After back handling, the call still falls through to the superclass, so this method
            // does not itself return true for home.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));

    }

}
