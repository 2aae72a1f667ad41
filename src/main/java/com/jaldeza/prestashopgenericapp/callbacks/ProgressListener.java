/*
 * Callback that receives a progress value as an int percent.
 */
package com.jaldeza.prestashopgenericapp.callbacks;

public interface ProgressListener {
    void onProgress(int percent);
}
