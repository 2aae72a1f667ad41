package com.jaldeza.prestashopgenericapp.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jaldeza.prestashopgenericapp.R;

/**
 * GDPR checkbox component that can be added to a layout via XML.
 */
public class GdprView extends LinearLayout {

    private CheckBox checkBox;

    /**
     * The checkbox is not looked up here because children inflated from XML are not attached yet
     * during construction.
     */
    public GdprView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns whether the GDPR checkbox is checked.
     */
    public boolean isGdprChecked() {
        // Looked up on first use and cached; this assumes the layout contains a view with the
        // gdprViewCheckbox id.
        if (checkBox == null) {
            checkBox = findViewById(R.id.gdprViewCheckbox);
        }
        return checkBox.isChecked();
    }
}
