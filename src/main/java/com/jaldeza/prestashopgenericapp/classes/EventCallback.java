/*
 * Declares a one-method callback that receives any number of untyped arguments.
 */
package com.jaldeza.prestashopgenericapp.classes;

public interface EventCallback {
    void onEvent(Object... args);
}
