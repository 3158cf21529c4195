/*
 * Collects name, password, phone and email on a sign-up screen and checks them in a fixed order.
 * It then posts them, with the device's Android ID, as a form request through the shared
 * AppController queue. On a reply, the first element of the returned user array is saved into
 * PrefsManager: marked verified, with id, name, email and phone. HomeActivity then opens in place
 * of this screen. A status-400 error shows the server's msg text, and JSON or decoding failures
 * show a generic toast; back and the close icon both leave through onBackPressed, which first
 * clears HomeActivity.firstRestart.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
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

public class EmailSignUpActivity extends AppCompatActivity {

    /**
     * These views are looked up in onCreate and read again inside getParams when the request is
     * built, so they must be assigned before signUp runs.
     */
    public EditText nameedt,mobileedt,passwordedt,emailedt;
    public Button signinbtn;
    public PrefsManager prefsManager;
    /**
     * Secure ANDROID_ID, read once in onCreate and sent as device_id with the sign-up form.
     */
    public String deviceId;
    /**
     * Set up in onCreate as non-cancelable with the loading message.
     */
    public ProgressDialog pd;

    @Override
    public void onBackPressed() {
        // Clears the static flag on HomeActivity before the default back handling; the close icon
        // calls this method too, so both ways out behave the same.
        HomeActivity.firstRestart=false;
        super.onBackPressed();


        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email_signup);
        ImageView close=findViewById(R.id.closeiv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Checked once at creation; when offline the user is told and the activity is asked to
        // finish.
        boolean connection = NetworkChecker.isOnline(EmailSignUpActivity.this);

        if (!connection) {
            Toasts.showShort(EmailSignUpActivity.this, "You have no internet connection");
            finish();
        }

        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        prefsManager=new PrefsManager(EmailSignUpActivity.this);
        pd=new ProgressDialog(EmailSignUpActivity.this);
        pd.setMessage(getString(R.string.loading_message));
        pd.setCancelable(false);

        nameedt=findViewById(R.id.etname);
        mobileedt=findViewById(R.id.etmobilenumber);
        passwordedt=findViewById(R.id.etpassword);
        emailedt=findViewById(R.id.etemailid);
        signinbtn=findViewById(R.id.btnsignin);

        signinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean validate = false;

                // The checks run in a fixed order (name, password, phone, email) and only the
                // first failing one shows a toast; for example an empty name with a bad email
                // reports only the name. Empty text is tested before each pattern, so an empty
                // phone or email gets the same message as a malformed one.
                if (nameedt.getText().toString().equals("")) {
                    Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Name", Toast.LENGTH_SHORT).show();
                } else if (passwordedt.getText().toString().equals("")) {
                    Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Password", Toast.LENGTH_SHORT).show();
                } else if (mobileedt.getText().toString().equals("")) {
                    Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
                } else if (!Patterns.PHONE.matcher(mobileedt.getText().toString()).matches()) {
                    Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
                }else if (emailedt.getText().toString().equals("")) {
                    Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Email Id", Toast.LENGTH_LONG).show();
                }else if (!Patterns.EMAIL_ADDRESS.matcher(emailedt.getText().toString()).matches()) {
                    Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Email Id", Toast.LENGTH_LONG).show();
                } else {


                    validate=true;

                }

                // signUp is reached only when every check above passed.
                if (validate) {

                    // POST
                    signUp();

                }

            }
        });


    }

    /**
     * Returns as soon as the request is queued; the outcome is handled later on the response and
     * error listeners below.
     */
    public final void signUp() {


        // Sent as a form POST; the body comes from getParams() below and is read when the request is
        // built, so it holds the field values at send time.
        String url= AppConfig.baseUrl+"post_user_email_login";

        StringRequest stringRequest=new StringRequest(Request.Method.POST, url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {



                try {
                    Log.e("resspinse",response);
                    JSONObject jsonObj = new JSONObject(response.toString());

                    // The reply is expected as an array under "video-status-image"; only element 0
                    // is read, and an empty array throws JSONException, which is printed and toasted.
                    JSONArray jsonArray = jsonObj.getJSONArray("video-status-image");
                    JSONObject userJson;
                    userJson= jsonArray.getJSONObject(0);
                    String msg=userJson.getString("msg");

                    // The value is discarded, but getString throws JSONException when the key is
                    // missing, so a reply without login_type, device_id or status goes to the
                    // catch before anything is saved.
                    userJson.getString("login_type");
                    String id=userJson.getString("id");
                    String name=userJson.getString("name");
                    String email=userJson.getString("email");
                    String mobilenumber=userJson.getString("phone");
                    userJson.getString("device_id");
                    userJson.getString("status");

                    // Saving starts only after every field above was read, so a reply missing any
                    // of them leaves the stored user untouched.
                    prefsManager.setVerified(true);

                    prefsManager.setUserId(id);
                    prefsManager.setUserName(name);
                    prefsManager.setUserEmail(email);
                    prefsManager.setUserPhone(""+mobilenumber);

                    Toast.makeText(EmailSignUpActivity.this, ""+msg, Toast.LENGTH_SHORT).show();

                    // Home is started and this screen finished, so back from home does not return
                    // to the form.
                    Intent intent=new Intent(EmailSignUpActivity.this,HomeActivity.class);
                    startActivity(intent);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }


            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                try {

                    // Only failures that carry a status and body are examined; a timeout or lost
                    // connection has no networkResponse and shows nothing.
                    if (error.networkResponse != null) {
                        NetworkResponse networkResponse = error.networkResponse;
                        int statusCode = networkResponse.statusCode;
                        if (networkResponse.data != null) {
                            String result = new String(networkResponse.data, "UTF-8");
                            // Only status 400 is parsed as JSON with a msg field; other statuses
                            // such as 500 are passed over silently. A 400 body that is not JSON or
                            // lacks msg ends in the catch below.
                            if (statusCode == 400) {
                                JSONObject jsonObject = new JSONObject(result);
                                String errorMessage = jsonObject.getString("msg");
                                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                                Log.d("TAG", "error message" + errorMessage);
                            }
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }


            }
        })
        {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> data= new HashMap<String, String>();

                // login_type is always sent as "3" from this screen.
                data.put("login_type","3");
                data.put("name",nameedt.getText().toString());
                data.put("email",emailedt.getText().toString());
                data.put("password",passwordedt.getText().toString());
                data.put("phone",mobileedt.getText().toString()+" ");
                data.put("device_id",deviceId);

                return data;

            }

        };

        // AppController supplies the app-wide Volley queue; no retry policy is set here, so
        // Volley's defaults apply.
        AppController.getInstance().addToRequestQueue(stringRequest);




    }




}
