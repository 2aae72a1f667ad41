/*
 * A final class whose only member is a private constructor, so it cannot be instantiated.
 */
package com.jaldeza.prestashopgenericapp;

public final class UtilityHolder {

    private UtilityHolder() {
    }
}
