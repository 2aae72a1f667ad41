/*
 * Shows the app's category tree as nested, expandable rows under a toolbar and a bottom navigation
 * bar. onCreate loads a set of colour shades from the primary colour, then calls addCategoryItems
 * on the root list held by GlobalClass. That method recurses into each category's children,
 * nesting their rows inside the parent row's child container and tinting each level with a deeper
 * shade. Tapping a row toggles its children's visibility. Tapping a category with no children
 * opens CategoryProductsActivity for it.
 */
package com.jaldeza.prestashopgenericapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.RecursiveCategoryItemView;
import com.jaldeza.prestashopgenericapp.models.home.RecursiveCategoryItem;

import java.util.ArrayList;

public class RecursiveCategoryActivity extends AppCompatActivity
{
    private Context context = this;
    GlobalClass app;
    private Toolbar toolbar;
    /**
     * Shades indexed by depth + 1. The tree must be shallower than this array's length, or the
     * colour lookup goes past its end.
     */
    private int[] colors;

    private void addCategoryItems(ArrayList<RecursiveCategoryItem> subCatergoryItems, LinearLayout linearLayoutRecursiveCategories, int depth)
    {
        // Each item gets its own inflated row. Its child rows are added to it before the row
        // itself is attached to the container.
        for(final RecursiveCategoryItem item : subCatergoryItems)
        {
            final RecursiveCategoryItemView categoryView = (RecursiveCategoryItemView)LayoutInflater.from(context).inflate(R.layout.recursive_category_menu_single_item_layout, null);
            categoryView.setCategoryId(item.getId());
            categoryView.setCategoryName(context, item.getName());
            categoryView.setCategoryImage(context, item.getImageUrl());
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Visibility is toggled on every tap, even for a leaf; a leaf row also opens
                    // the product list below.
                    if(categoryView.getLinearLayoutRecursiveItems().getVisibility() == View.GONE)
                    {
                        categoryView.getLinearLayoutRecursiveItems().setVisibility(View.VISIBLE);
                    }
                    else {
                        categoryView.getLinearLayoutRecursiveItems().setVisibility(View.GONE);
                    }

                    // A leaf is a category whose child list is null or empty. Its id and name go
                    // to CategoryProductsActivity.
                    if(item.getCategoryItemList() == null || item.getCategoryItemList().size() == 0) {
                        Intent intent = new Intent(context, CategoryProductsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstants.CATEGORY_ID, item.getId());
                        bundle.putString(AppConstants.CATEGORY_NAME, item.getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            GradientDrawable gradient = null;
            if (CommonMethods.isLayoutRtl(context)) {
                // The gradient runs from white to this level's shade, reversed for right-to-left
                // layouts. The root call passes depth -1, so the top level uses colors[0] and each
                // nested level uses the next index.
                gradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{Color.WHITE, colors[depth+1]});
            } else {
                gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.WHITE, colors[depth+1]});
            }
            categoryView.setBackground(gradient);

            if(item.getCategoryItemList() != null && item.getCategoryItemList().size() > 0) {
                addCategoryItems(item.getCategoryItemList(), categoryView.getLinearLayoutRecursiveItems(), depth+1);
            }
            linearLayoutRecursiveCategories.addView(categoryView);
        }
    }

    private void setupToolbar(String title)
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar_recursive_category);
        setSupportActionBar(toolbar);
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // DISPLAY_SHOW_CUSTOM replaces the standard title with the white 18sp TextView created
        // above.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CommonMethods.setThemeButtonBackground(getApplicationContext(), toolbar);
        CommonMethods.applyToolbarFont(toolbar, this);
        CommonMethods.applyTranslucentToolbar(toolbar, getWindow(), getResources());
    }

    private void loadGradientColors()
    {
        // Must run before addCategoryItems, which reads this array.
        colors = CommonMethods.generateColorShades(context, AppPreferences.getColorPrimary(context));
    }

    @Override
    public void onBackPressed()
    {
        // When the app's current title is "1" (case-insensitive) and this activity is the root of
        // its task, MainActivity is started with CLEAR_TOP before finishing, so going back does
        // not leave the app.
        if(app.getCurrentTitle() != null && app.getCurrentTitle().equalsIgnoreCase("1")) {
            if(isTaskRoot()) {
                Intent mainActivity = new Intent(this, MainActivity.class);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainActivity);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_recursive_category);
        View myLayout = findViewById(R.id.recursive_category_activity_top_main_layout);
        // The stored background colour is hex digits without "#", e.g. "FFFFFF" becomes "#FFFFFF".
        // Any other format makes Color.parseColor throw IllegalArgumentException.
        myLayout.setBackgroundColor(Color.parseColor("#"+ AppPreferences.getBackgroundColor(this)));
        app = (GlobalClass)getApplicationContext();
        setupToolbar(CommonMethods.getLocalizedString(this, R.string.app_text_category));
        CommonMethods.buildBottomNavigation(this, (ViewGroup)findViewById(R.id.bottom_navigation_view_recursive_category_activity), "Category");
        CommonMethods.applyBottomNavPadding(this, R.id.bottom_navigation_view_recursive_category_activity, R.id.linearLayoutAboveBottomNavigationViewContainer);
        loadGradientColors();

        ScrollView scrollView = (ScrollView)findViewById(R.id.scrollViewRecursiveItems);
        LinearLayout linearLayoutRecursiveItems = (LinearLayout)findViewById(R.id.linearLayoutRecursiveItems);

        // With no categories loaded, the list stays empty.
        if(app.getCategories() != null)
        {
            addCategoryItems(app.getCategories(), linearLayoutRecursiveItems, -1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // The toolbar's up arrow uses the same path as the back button, including the
            // MainActivity check.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
    }
}
