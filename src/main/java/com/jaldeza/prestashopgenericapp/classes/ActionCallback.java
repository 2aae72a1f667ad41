/*
 * Having no abstract methods, it is used through subclasses that override only the outcomes they
 * need, e.g. onInputSubmitted and onFailure for the code dialog.
 */
package com.jaldeza.prestashopgenericapp.classes;

/**
 * Result of an action started for a screen: success or failure of a request, or the text a
 * dialog collected. Each method does nothing unless overridden.
 */
public abstract class ActionCallback {

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onInputSubmitted(String input) {
    }
}
