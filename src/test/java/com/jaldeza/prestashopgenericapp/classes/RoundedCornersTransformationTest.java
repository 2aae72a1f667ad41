/*
 * Runs RoundedCornersTransformation under Robolectric with a plain Application, so the app's own
 * application class is not started. transform must keep the 100x80 size of the source and recycle
 * the source bitmap. key() must differ when either the radius or the margin changes, because a
 * cache keyed by it would otherwise mix images with different corners.
 */
package com.jaldeza.prestashopgenericapp.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoundedCornersTransformationTest {

    @Test
    public void roundsIntoANewBitmapAndKeysPicassoCacheByRadiusAndMargin() {
        Bitmap source = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        Bitmap rounded = new RoundedCornersTransformation(10, 0).transform(source);

        assertEquals(100, rounded.getWidth());
        assertEquals(80, rounded.getHeight());
        assertTrue("Picasso wants the source recycled", source.isRecycled());
        assertNotEquals(new RoundedCornersTransformation(10, 0).key(), new RoundedCornersTransformation(20, 0).key());
        assertNotEquals(new RoundedCornersTransformation(10, 0).key(), new RoundedCornersTransformation(10, 5).key());
    }
}
