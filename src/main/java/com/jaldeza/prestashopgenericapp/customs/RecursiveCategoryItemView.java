/*
 * Holds one category's id, name and image URL and exposes the views of its layout: the icon, the
 * name text, a container for nested category items and a divider. Each view lookup is retried
 * lazily in its setter or getter whenever the cached view is still null.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.R;

/**
 * Category item view whose layout can hold nested category items.
 */
public class RecursiveCategoryItemView extends LinearLayout {

    private String categoryId;
    private String categoryImageUrl;
    private String categoryName;

    private ImageView iconView;
    private TextView nameView;
    private LinearLayout recursiveItemsLayout;
    private View dividerView;

    public RecursiveCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When inflated from XML, children are added after this constructor runs, so these lookups
        // can return null; the accessors below retry.
        iconView = findViewById(R.id.imageViewIcon);
        nameView = findViewById(R.id.textViewName);
        recursiveItemsLayout = findViewById(R.id.linearLayoutRecursiveItems);
        dividerView = findViewById(R.id.viewDivider);
    }

    public void setCategoryImage(Context context, String categoryImageUrl) {
        this.categoryImageUrl = categoryImageUrl;
        if (iconView == null) {
            iconView = findViewById(R.id.imageViewIcon);
        }
        if (iconView != null) {
            // The image loads and the icon is shown only for a non-blank URL; otherwise the icon's
            // visibility is left unchanged.
            if (categoryImageUrl != null && !categoryImageUrl.trim().isEmpty()) {
                Picasso.with(context.getApplicationContext()).load(categoryImageUrl).into(iconView);
                iconView.setVisibility(VISIBLE);
            }
        }
    }

    public void setCategoryName(Context context, String categoryName) {
        this.categoryName = categoryName;
        if (nameView == null) {
            nameView = findViewById(R.id.textViewName);
        }
        if (nameView != null) {
            nameView.setText(categoryName);
            // The text is always set to black, whatever the layout declares.
            nameView.setTextColor(Color.BLACK);
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Container for nested category items; it stays null if the layout has no such id.
     */
    public LinearLayout getLinearLayoutRecursiveItems() {
        if (recursiveItemsLayout == null) {
            recursiveItemsLayout = findViewById(R.id.linearLayoutRecursiveItems);
        }
        return recursiveItemsLayout;
    }

    public View getViewDivider() {
        if (dividerView == null) {
            dividerView = findViewById(R.id.viewDivider);
        }
        return dividerView;

    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
