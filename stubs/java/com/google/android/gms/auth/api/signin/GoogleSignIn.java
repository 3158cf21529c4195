// Stand-in for Google Sign-In (play-services-auth, not available here): a sign-in service with no account on this machine; a test may set the account the sign-in screen returns.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.net.Uri;

public final class GoogleSignIn {
    static GoogleSignInAccount testAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        if (options == null) {
            throw new NullPointerException("null reference");
        }
        return new GoogleSignInClient(activity, options);
    }

    /** Test only: the account the next sign-in screens return (null id: none, sign-in is cancelled). */
    public static void setTestAccount(String id, String idToken, String email, String displayName, Uri photoUrl) {
        testAccount = id == null ? null : new GoogleSignInAccount(id, idToken, email, displayName, photoUrl);
    }
}
