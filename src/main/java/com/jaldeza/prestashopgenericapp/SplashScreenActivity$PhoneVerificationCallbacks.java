package com.jaldeza.prestashopgenericapp;

import android.widget.Toast;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;

import com.google.android.gms.tasks.Task;

/**
 * Handles phone verification results and passes them back to the SplashScreenActivity it holds.
 */
class SplashScreenActivity$PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    SplashScreenActivity activity;

    @Override
    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken s) {
        super.onCodeSent(verificationId, s);
        // The verification id is saved on the activity so a code entered later can be checked
        // against it.
        activity.verificationId = verificationId;
        activity.navigateNext();
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        // On automatic verification, the credential is used to sign in; the phone counts as
        // verified only if that sign-in succeeds.
        activity.firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
            @Override
            public void onComplete(Task<com.google.firebase.auth.AuthResult> task) {
                if (task.isSuccessful())
                    activity.onPhoneVerified();
                else {
                    activity.hideLoading();
                    Toast.makeText(activity.context, CommonMethods.getLocalizedString(activity.context, R.string.app_text_error_number_verification), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        activity.hideLoading();
        Toast.makeText(activity.context, CommonMethods.getLocalizedString(activity.context, R.string.app_text_error_number_verification), Toast.LENGTH_LONG).show();
    }
}
