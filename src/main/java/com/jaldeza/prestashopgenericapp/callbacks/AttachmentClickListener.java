/*
 * Callback declaring a download click for the item at an index.
 */
package com.jaldeza.prestashopgenericapp.callbacks;

public interface AttachmentClickListener {
    void onDownloadClick(int index);
}
