/*
 * A ViewPager with only the two standard constructors, one for code and one for layout inflation
 * with attributes, and no behaviour of its own.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The image viewer's pager, declared in its layout.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
