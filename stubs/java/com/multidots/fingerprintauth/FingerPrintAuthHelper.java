// Stand-in for the fingerprint-auth library's FingerPrintAuthHelper (not served here). There is no fingerprint
// reader on this device: startAuth reports, on the main thread, that the system is below Marshmallow or that no
// fingerprint hardware was found.
package com.multidots.fingerprintauth;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class FingerPrintAuthHelper {
    private final FingerPrintAuthCallback callback;
    private boolean listening;

    private FingerPrintAuthHelper(FingerPrintAuthCallback callback) {
        this.callback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(callback);
    }

    public void startAuth() {
        listening = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listening) {
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    callback.onBelowMarshmallow();
                } else {
                    callback.onNoFingerPrintHardwareFound();
                }
            }
        });
    }

    public void stopAuth() {
        listening = false;
    }
}
