// Stand-in for Google Sign-In (play-services-auth, not available here): reads a sign-in result, signs out.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {
    GoogleSignInResult getSignInResultFromIntent(android.content.Intent data);

    PendingResult<Status> signOut(GoogleApiClient client);
}
