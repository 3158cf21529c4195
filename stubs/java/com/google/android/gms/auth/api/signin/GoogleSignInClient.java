// Stand-in for Google Sign-In (play-services-auth, not available here): makes the Intent of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(activity, SignInHubActivity.class);
        GoogleSignInAccount a = GoogleSignIn.testAccount;
        if (a != null) {
            // The id token and the e-mail come only when the options ask for them.
            intent.putExtra("googleSignInAccount", new GoogleSignInAccount(a.getId(),
                    options.serverClientId != null ? a.getIdToken() : null,
                    options.requestEmail ? a.getEmail() : null, a.getDisplayName(), a.getPhotoUrl()));
        }
        return intent;
    }
}
