// Stand-in for Firebase Auth (firebase-auth, not available here): the provider's profile of a signed-in user.
package com.google.firebase.auth;

public interface AdditionalUserInfo {
    String getProviderId();

    java.util.Map<String, Object> getProfile();
}
