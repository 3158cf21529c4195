/*
 * Handles the step after LoginActivity when the server reports user_status 0. It reads the email,
 * name, type and imageurl extras and this device's ANDROID_ID into public fields. The login button
 * shows a waiting layout and queues a POST to post_user_Social_Login through LoginRequest. The
 * request, its response handler and its error handler are each given this activity.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import app.common.LoginErrorHandler;
import app.common.LoginRequest;
import app.common.LoginResponseHandler;
import app.session.AppConfig;
import app.session.PrefsManager;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;

public class MainLoginActivity extends AppCompatActivity {
    public EditText phoneEditText;
    public Button loginButton;
    public LinearLayout continueWaitingLayout;
    /**
     * Set from the intent extras in onCreate; getStringExtra returns null for any extra the caller
     * did not put.
     */
    public String email,name,imageUrl,type,deviceId;
    public PrefsManager session;
    @Override
    public void onBackPressed() {
        HomeActivity.firstRestart=false;

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        // Read once per creation from the system's secure settings.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        session = new PrefsManager(this);
        Log.e("androidDeviceId",deviceId);
        phoneEditText=findViewById(R.id.et_phoneno);
        loginButton=findViewById(R.id.rv_login);
        continueWaitingLayout=findViewById(R.id.continuewaiting);
        email=getIntent().getStringExtra("email");
        name=getIntent().getStringExtra("name");
        type=getIntent().getStringExtra("type");
        imageUrl=getIntent().getStringExtra("imageurl");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(loginButton);
                // Nothing in this class hides the waiting layout again after the request is
                // queued.
                continueWaitingLayout.setVisibility(View.VISIBLE);

                // A POST, as in LoginActivity. The response and
                // error handlers receive this activity.
                LoginRequest request = new LoginRequest(
                        MainLoginActivity.this,
                        Request.Method.POST,
                        AppConfig.baseUrl + "post_user_Social_Login",
                        new LoginResponseHandler(MainLoginActivity.this),
                        new LoginErrorHandler(MainLoginActivity.this));

                AppController.getInstance().addToRequestQueue(request);
            }
        });
    }
}
