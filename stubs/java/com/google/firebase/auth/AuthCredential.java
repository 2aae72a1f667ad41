// Stand-in for Firebase Auth's AuthCredential (firebase-auth is not served here).
package com.google.firebase.auth;

public abstract class AuthCredential {
}
