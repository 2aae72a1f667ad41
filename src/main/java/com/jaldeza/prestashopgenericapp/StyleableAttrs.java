/*
 * Exposes two public static int arrays, one holding three values and one holding a single value.
 */
package com.jaldeza.prestashopgenericapp;

public final class StyleableAttrs {

    public static final int[] styleableAttributes = {
            16842927,
            2130969203,
            2130969290
    };

    public static final int[] styleableSingleAttribute = {
            16842931
    };
}
