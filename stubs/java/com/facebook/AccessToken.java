// Stand-in for Facebook Login (facebook-login, not available here): the token of a logged-in user (only ever one a test set with LoginManager.setTestResult).
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;
    private final String token, userId;
    private final Set<String> permissions;

    /** Stand-in form of the real constructor (token, application id, user id, permissions, ...). */
    public AccessToken(String accessToken, String userId, Collection<String> permissions) {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new IllegalArgumentException("Argument 'accessToken' cannot be null or empty");
        }
        this.token = accessToken;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * This only sets a static field here; the SDK also persists the token.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
