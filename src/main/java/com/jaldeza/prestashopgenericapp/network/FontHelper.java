/*
 * Replaces one of Typeface's static font fields, picked by name, with a typeface loaded from an
 * asset file, using reflection. Text that later resolves that default gets the custom font. Any
 * failure, such as a missing asset or an unknown field name, is only logged and leaves the font
 * unchanged.
 */
package com.jaldeza.prestashopgenericapp.network;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontHelper {


    public static void overrideDefaultFont(final Context context, final String defaultFontNameToOverride, final String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        }
        catch(Exception e) {
            Log.e("Font error", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
        }
    }
}
