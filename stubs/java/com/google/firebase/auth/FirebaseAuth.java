// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth is not served here): a phone sign-in succeeds only with
// the code PhoneAuthProvider sent for that verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike Firebase, which checks with its servers, this returns an already-finished task,
     * accepts only a PhoneAuthCredential and fails with a plain FirebaseException.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String sent = PhoneAuthProvider.sentCodes.get(phone.verificationId);
        if (sent != null && sent.equals(phone.code)) {
            return Tasks.forResult(new AuthResult() {});
        }
        return Tasks.forException(new FirebaseException("The verification code is invalid."));
    }
}
