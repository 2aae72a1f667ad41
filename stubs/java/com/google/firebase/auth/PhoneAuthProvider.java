// Stand-in for Firebase Auth's PhoneAuthProvider (firebase-auth is not served here, and no SMS can be sent):
// verifyPhoneNumber "sends" a fresh six-digit code by handing its verification id to onCodeSent on the main thread;
// getLastCodeSent() gives that code (what the SMS would have carried), e.g. to a test.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.FirebaseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PhoneAuthProvider {
    static final Map<String, String> sentCodes = new HashMap<>();
    private static String lastCodeSent;
    private static int nextId;

    /**
     * Unlike Firebase, this never calls onVerificationCompleted or onVerificationFailed, whatever
     * the number; it only ever calls onCodeSent.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final String verificationId = "verification-" + (++nextId);
        final String code = String.format("%06d", new Random().nextInt(1000000));
        sentCodes.put(verificationId, code);
        lastCodeSent = code;
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * Not part of Firebase; it exists only in this stub.
     */
    public static String getLastCodeSent() {
        return lastCodeSent;
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
