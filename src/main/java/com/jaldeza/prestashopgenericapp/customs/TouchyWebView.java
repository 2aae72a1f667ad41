/*
 * WebView that asks its parents not to intercept each touch event, so gestures inside it reach the
 * page instead of an enclosing scrolling container.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView
{

    public TouchyWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt)
    {
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(evt);
    }

}
