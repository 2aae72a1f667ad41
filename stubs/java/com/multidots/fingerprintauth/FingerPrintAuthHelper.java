// Stand-in for the fingerprint-auth library's FingerPrintAuthHelper (not served here). startAuth reports, on the main
// thread, that the system is below Marshmallow, that no fingerprint hardware was found or that none is enrolled, as
// the device's FingerprintManager tells; otherwise it waits for a finger: touch(recognised) is a finger on the
// reader (e.g. from a test), reported as a match or as "not recognised" (456) to the helper listening then.
package com.multidots.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class FingerPrintAuthHelper {
    private static FingerPrintAuthHelper listening;
    private final Context context;
    private final FingerPrintAuthCallback callback;

    private FingerPrintAuthHelper(Context context, FingerPrintAuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(context, callback);
    }

    /**
     * Unlike the library, this never starts a sensor scan: after the checks it only stays
     * registered as the listener, so a success or a failure comes only through touch().
     */
    public void startAuth() {
        listening = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listening != FingerPrintAuthHelper.this) {
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    callback.onBelowMarshmallow();
                    return;
                }
                FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                if (manager == null || !manager.isHardwareDetected()) {
                    callback.onNoFingerPrintHardwareFound();
                } else if (!manager.hasEnrolledFingerprints()) {
                    callback.onNoFingerPrintRegistered();
                }
            }
        });
    }

    public void stopAuth() {
        if (listening == this) {
            listening = null;
        }
    }

    /** A finger on the reader: a match, or one the reader does not recognise. */
    public static void touch(final boolean recognised) {
        final FingerPrintAuthHelper helper = listening;
        if (helper == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (recognised) {
                    // Passes a null CryptoObject.
                    helper.callback.onAuthSuccess(null);
                } else {
                    helper.callback.onAuthFailed(456, "Fingerprint not recognised");
                }
            }
        });
    }
}
