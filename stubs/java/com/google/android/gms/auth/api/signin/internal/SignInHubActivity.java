// Stand-in for Google Sign-In (play-services-auth, not available here): the sign-in screen. With no account here it ends cancelled; else it returns the account it was given.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class SignInHubActivity extends androidx.fragment.app.FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable account = getIntent().getParcelableExtra("googleSignInAccount");
        if (account == null) {
            setResult(RESULT_CANCELED, new Intent());
        } else {
            setResult(RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        }
        finish();
    }
}
