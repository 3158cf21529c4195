/*
 * Signs a user in with email and password. When offline it shows a toast and finishes the screen;
 * otherwise the fields are checked in order: password empty, then email empty, then email format.
 * signIn POSTs the form to "email_login", saves the returned user record in PrefsManager and opens
 * HomeActivity. A 400 response shows the server's "msg" text. The create-account link swaps this
 * screen for EmailSignUpActivity.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.util.NetworkChecker;
import app.util.Toasts;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;
import app.session.AppConfig;
import app.session.PrefsManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailSignInActivity extends AppCompatActivity {

    public EditText emailField, passwordField;
    public Button signInButton;
    public LinearLayout createAccountLayout;
    /**
     * The device's ANDROID_ID, sent as the "device_id" form field.
     */
    public String deviceId;
    public ProgressDialog progressDialog;
    public PrefsManager userPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email_signin);
        ImageView close= findViewById(R.id.closeiv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the close view to SplashActivity.disablefor1sec before going back.
                SplashActivity.disablefor1sec(close);
                onBackPressed();
            }
        });
        boolean online= NetworkChecker.isOnline(this);
        // finish() does not end onCreate, so the setup below still runs before the screen closes.
        if(!online){
            Toasts.showShort(this,"You have no internet connection");
            finish();
        }
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        userPrefs = new PrefsManager(EmailSignInActivity.this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_message));
        progressDialog.setCancelable(false);
        createAccountLayout = findViewById(R.id.llcreateanaccount);
        passwordField = findViewById(R.id.etpassword);
        emailField = findViewById(R.id.etemailid);
        signInButton = findViewById(R.id.btnsignin);


        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check shows a toast: with both fields empty, only the
                // password message appears.
                boolean valid = true;
                if (passwordField.getText().toString().equals("")) {
                    valid = false;
                    Toast.makeText(EmailSignInActivity.this, "Please Enter Valid Password", Toast.LENGTH_SHORT).show();
                } else if (emailField.getText().toString().equals("")) {
                    Toast.makeText(EmailSignInActivity.this, "Please Enter Valid Email Id", Toast.LENGTH_LONG).show();
                    valid = false;
                } else {
                    String emailid = emailField.getText().toString();
                    // Patterns.EMAIL_ADDRESS requires a dotted domain after the @, so text with no
                    // @ or no dot after it fails.
                    if (!Patterns.EMAIL_ADDRESS.matcher(emailid).matches()) {
                        Toast.makeText(EmailSignInActivity.this, "Please Enter Valid Email Id", Toast.LENGTH_LONG).show();
                        valid = false;
                    }
                }

                if (valid) {
                    signIn();
                }
            }
        });
        createAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EmailSignInActivity.this, EmailSignUpActivity.class);
                startActivity(i);
                // Finishing here means back from the sign-up screen does not return to this one.
                finish();
            }
        });
    }

    /**
     * Sends a POST with form fields built in getParams() and reads the user record from the first element
     * of the "video-status-image" array.
     */
    public final void signIn() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.baseUrl + "email_login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("resspinse", response.toString());
                            // Any missing key throws a JSONException, which is only printed, so
                            // the user stays on this screen and nothing is saved.
                            JSONObject responseJson = new JSONObject(response.toString());
                            JSONArray resultArray = responseJson.getJSONArray("video-status-image");
                            JSONObject userJson = resultArray.getJSONObject(0);
                            String msg = userJson.getString("msg");
                            // The message is shown before the other fields are read, so it still
                            // appears even if a later field is missing.
                            Toast.makeText(EmailSignInActivity.this, "" + msg, Toast.LENGTH_SHORT).show();

                            // Values read and then discarded still have to be present, or
                            // getString throws and the sign-in stops here.
                            userJson.getString("login_type");
                            String userId = userJson.getString("id");
                            String userName = userJson.getString("name");
                            String userEmail = userJson.getString("email");
                            String userPhone = userJson.getString("phone");
                            userJson.getString("device_id");
                            userJson.getString("status");
                            String userImg = userJson.getString("image");

                            // Nothing is stored until every field above has parsed, so prefs are
                            // never left half-written by this method.
                            userPrefs.setVerified(true);
                            userPrefs.setUserId(userId);
                            userPrefs.setUserName(userName);
                            userPrefs.setUserEmail(userEmail);
                            // Appending "" keeps the phone value a String.
                            userPrefs.setUserPhone(userPhone + "");
                            userPrefs.setUserImage(userImg);
                            Intent i = new Intent(EmailSignInActivity.this, HomeActivity.class);
                            startActivity(i);
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Only a 400 with a body shows a message; other status codes and errors
                    // without a network response show nothing. A 400 body that is not JSON leads
                    // to the "Something went Wrong!" toast.
                    if (error.networkResponse != null) {
                        int statusCode = error.networkResponse.statusCode;
                        if (error.networkResponse.data != null) {
                            String errorBody = new String(error.networkResponse.data, "UTF-8");
                            if (statusCode == 400) {
                                String msg = new JSONObject(errorBody).getString("msg");
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                Log.d("TAG", "error message" + msg);
                            }
                        }

                    }
                } catch (UnsupportedEncodingException | JSONException errorUnsupported) {
                    errorUnsupported.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + errorUnsupported.getMessage());
                    Toast.makeText(getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("login_type", "3");
                params.put("email", emailField.getText().toString());
                params.put("password", passwordField.getText().toString());
                params.put("device_id", deviceId);

                return params;
            }
        };

        // Queued on the shared Volley queue; the result arrives through the listeners above.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Resets the static flag on HomeActivity before closing, as the category screen does.
        HomeActivity.firstRestart = false;
        super.onBackPressed();
        finish();

    }
}
