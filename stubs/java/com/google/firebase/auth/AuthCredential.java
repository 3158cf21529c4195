// Stand-in for Firebase Auth (firebase-auth, not available here): a credential from a sign-in provider.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
