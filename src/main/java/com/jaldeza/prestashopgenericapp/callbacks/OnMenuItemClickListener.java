/*
 * Callback that receives the new index when a menu item is chosen.
 */
package com.jaldeza.prestashopgenericapp.callbacks;

public interface OnMenuItemClickListener {
    public void onIndexChanged(int newIndex);
}
