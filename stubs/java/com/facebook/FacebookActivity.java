// Stand-in for Facebook Login (facebook-login, not available here): the login screen. With no account here it ends cancelled; else it returns the token it was given.
package com.facebook;

import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends androidx.fragment.app.FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        if (request.getStringExtra("access_token") == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent(request));
        }
        finish();
    }
}
