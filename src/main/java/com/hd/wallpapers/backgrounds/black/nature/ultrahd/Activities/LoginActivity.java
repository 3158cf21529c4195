/*
 * Signs the user in with Google, Facebook or email, or lets them skip, and then sends them on to
 * the next screen. Google sign-in starts an intent with request code 9001; onActivityResult
 * receives the result and passes the ID token to Firebase. Facebook login reports through the
 * callback registered on callbackManager, and handleFacebookAccessToken turns its token into a
 * Firebase credential. The Google and Facebook paths both fill the shared email, name and imageUrl
 * fields. postUserStatus posts email to the server, then either opens MainLoginActivity with those
 * values or stores the returned profile in PrefsManager and opens HomeActivity.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import app.common.FirebaseSignInListener;
import app.session.AppConfig;
import app.session.PrefsManager;
import app.util.NetworkChecker;
import app.util.Toasts;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen with Google, Facebook and email sign-in and a skip option. It also receives Google
 * API client connection failures through onConnectionFailed.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    public static final String TAG =LoginActivity.class.getSimpleName() ;
    public PrefsManager session;
    /**
     * Both FirebaseAuth fields are set from FirebaseAuth.getInstance(); handleFacebookAccessToken
     * uses facebookAuth, and the Google branch of onActivityResult uses firebaseAuth.
     */
    public FirebaseAuth facebookAuth;

    public FirebaseAuth firebaseAuth;
    public CallbackManager callbackManager;
    public GoogleSignInOptions googleSignInOptions;
    public Button googleButton,facebookButton,mailButton;
    /**
     * googleWaitingLayout is shown when the Google button is tapped and hidden again only when the
     * Google result is not a success; contentLayout is hidden in onCreate and in both branches of
     * the postUserStatus reply.
     */
    public LinearLayout  googleWaitingLayout,contentLayout;
    public TextView skipTextView;

    public ProgressDialog progressDialog;
    /**
     * The Google and Facebook sign-in paths fill these fields; postUserStatus reads them later for
     * the request body and for the extras passed to MainLoginActivity.
     */
    public String email,name,imageUrl,loginType;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forward the result to the Facebook callback registered for this request code
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        // 9001 is the request code the Google button passes to startActivityForResult; results
        // with other codes get no Google handling here.
        if (requestCode == 9001) {
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            if (signInResult.isSuccess()) {
                GoogleSignInAccount googleSignInAccount = signInResult.getSignInAccount();
                email=googleSignInAccount.getEmail();
                name=googleSignInAccount.getDisplayName();
                // String.valueOf turns a missing photo Uri into the text "null", so imageUrl is a
                // non-null string on this path.
                imageUrl=String.valueOf(googleSignInAccount.getPhotoUrl());

                Log.d(TAG, "firebaseAuthWithGooogle:" + googleSignInAccount.getId());
                // The ID token is present because the options built in onCreate call
                // requestIdToken; the return skips the failure handling below.
                firebaseAuth.signInWithCredential(GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null)).addOnCompleteListener(this, new FirebaseSignInListener(this));
                return;
            }
            // Reached whenever the result is not a success, a cancelled sign-in included, so the
            // waiting layout shown by the Google button is hidden again.
            googleWaitingLayout.setVisibility(View.GONE);

            Log.e(TAG, "Google Sign In failed.");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        googleWaitingLayout=findViewById(R.id.googlewaiting);
        ImageView backButton=findViewById(R.id.closeiv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // finish() does not end onCreate, so the rest of the setup below still runs before the
        // activity closes.
        if (!NetworkChecker.isOnline(this)) {
            Toasts.showShort(this , "You have no internet connection");
            finish();
        }
        this.session = new PrefsManager(this);
        contentLayout=findViewById(R.id.linearlayout);
        contentLayout.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage(getString(R.string.loading_message));
        // Cancelable, so back ends the wait if the Facebook login never reports back.
        progressDialog.setCancelable(true);
        this.facebookAuth = FirebaseAuth.getInstance();
        googleButton=findViewById(R.id.ll_google);
        facebookButton=findViewById(R.id.ll_facebook);
        mailButton=findViewById(R.id.ll_mail);
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,EmailSignInActivity.class);
                startActivity(intent);
                // Finishing here takes the login screen off the back stack, so pressing back on
                // the email screen does not return to it.
                finish();


            }
        });
        skipTextView=findViewById(R.id.skiplogintv);
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setSkipped(true);
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Log the key hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.banners.birthday.festivals.wallpaperskd",
                    PackageManager.GET_SIGNATURES);
            // Each signature is hashed separately, so a package with two signatures logs two
            // lines. The "SHA" digest is SHA-1, 20 bytes long, which Base64 encodes as 28
            // characters. A missing algorithm skips only that signature; a missing package skips
            // them all.
            for (Signature signature : info.signatures) {
                MessageDigest md;
                try {
                    md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        callbackManager = CallbackManager.Factory.create();
        // A successful Facebook login hands its token on; cancel and error end the waiting.
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                dismissDialog(LoginActivity.this);
            }

            @Override
            public void onError(FacebookException error) {
                dismissDialog(LoginActivity.this);
            }
        });
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        String string = getString(R.string.default_web_client_id);
        // The server client id may only be set once; a second, different id makes
        // requestIdToken fail with "two different server client ids provided".
        builder.requestIdToken(string);
        // Added before build() builds the options. Changes to the builder after the build are not seen
        // by googleSignInOptions.
        builder.requestEmail();
        this.googleSignInOptions = builder.build();
        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed; the Auth API is added with the same options
        // the Google button uses.
        clientBuilder.enableAutoManage(this, this);
        clientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, this.googleSignInOptions);
        clientBuilder.build();
        firebaseAuth = FirebaseAuth.getInstance();
        this.googleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                googleWaitingLayout.setVisibility(View.VISIBLE);
                SplashActivity.disablefor1sec(googleButton);
                LoginActivity loginActivity = LoginActivity.this;
                GoogleSignInClient signInClient = GoogleSignIn.getClient(loginActivity, googleSignInOptions);
                Intent intent;
                // Pick the sign-in intent matching the available sign-in implementation
                intent = signInClient.getSignInIntent();
                loginActivity.startActivityForResult(intent, 9001);
            }
        });
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.logInWithReadPermissions(LoginActivity.this, Arrays.asList(new String[]{"public_profile", "email"}));
                String string = getString(R.string.login_progress_facebook);
                // The dialog is dismissed after a successful Firebase sign-in in
                // handleFacebookAccessToken, or when the Facebook login is cancelled or fails.
                // A failed Firebase sign-in shows a toast and dismisses it too.
                if (progressDialog != null) {
                    progressDialog.setMessage(string);
                    progressDialog.show();
                }
            }
        });


    }


    /**
     * Turns the Facebook access token into a Firebase credential and signs in with it. On success
     * it fills email, name and imageUrl and calls postUserStatus.
     */
    public final void handleFacebookAccessToken(AccessToken accessToken) {
        Log.d(TAG, "handleFacebookAccessToken:" + accessToken);
        this.facebookAuth.signInWithCredential(FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());
                if (!task.isSuccessful()) {
                    Log.w(TAG, "signInWithCredential", task.getException());
                    Toast.makeText(LoginActivity.this, getString ( R.string.login_failed_facebook), Toast.LENGTH_SHORT).show();
                    dismissDialog(LoginActivity.this);
                } else {
                    Map<String, Object> profile = task.getResult().getAdditionalUserInfo().getProfile();
                    for (String fieldName : profile.keySet()) {
                        Object fieldValue = profile.get(fieldName);
                        // The test runs on the joined "key = value" text, so an entry matches when
                        // either its key or its value contains "email", and the last match in map
                        // order wins. For example, key "email" with value v gives "email = v", so
                        // email becomes v; a null value gives "null".
                        if ((fieldName + " = " + fieldValue).contains("email")) {
                            Log.e("textview",fieldName + " = " + fieldValue);
                            email=fieldValue+"";
                            Log.e("textviewemail",email);
                        }
                    }
                    name=task.getResult().getUser().getDisplayName();
                    FirebaseUser userInfo = task.getResult().getUser();
                    // The photo Uri is built from the photo URL only when it is non-empty. If
                    // there is none, getPhotoUrl() is null.
                    imageUrl=userInfo.getPhotoUrl().toString();
                    loginType="1";
                    // postUserStatus only queues the request, so the dialog is dismissed at once,
                    // before the server replies.
                    postUserStatus();
                    dismissDialog(LoginActivity.this);
                }
            }
        });
    }
    public static void dismissDialog(LoginActivity loginActivity) {
        if (loginActivity.progressDialog != null) {
            loginActivity.progressDialog.dismiss();
        }
    }
    /**
     * Posts the current email to post_user_status and routes the user by the user_status of the
     * first entry in the reply's "video-status-image" array.
     */
    public final void postUserStatus() {
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.baseUrl + "post_user_status", new Response.Listener<String>() {
            @Override
            public void onResponse(String responseString) {
                try {
                    Log.e("response",responseString);
                    JSONObject jsonObj = new JSONObject(responseString.toString());
                    // An empty array, or a reply without this key, throws JSONException. The
                    // exception is only printed, so no screen opens and this activity stays.
                    JSONArray jsonArray = jsonObj.getJSONArray("video-status-image");
                    JSONObject userJson = jsonArray.getJSONObject(0);

                    // A user_status of 0 passes the sign-in details on to MainLoginActivity; any
                    // other value stores the returned profile in the session.
                    if (userJson.getInt("user_status")==0){

                        contentLayout.setVisibility(View.GONE);

                        Intent intent=new Intent(LoginActivity.this,MainLoginActivity.class);
                        intent.putExtra("email",email);
                        intent.putExtra("name",name);
                        intent.putExtra("type","2");
                        // The photo URL is enlarged before it is passed on. A URL containing the
                        // Facebook graph host has every "picture" replaced by
                        // "picture?width=200&height=200", and a Google user-content URL has
                        // "s96-c" replaced by "s200-c". Any other text, such as "null", passes
                        // unchanged.
                        if (imageUrl.contains("graph.facebook.com")) {
                            imageUrl = imageUrl.replace("picture","picture?width=200&height=200");
                        } else if (imageUrl.contains("lh3.googleusercontent.com")) {
                            imageUrl = imageUrl.replace("s96-c", "s200-c");
                        }
                        intent.putExtra("imageurl",imageUrl);
                        startActivity(intent);
                    }else {
                        contentLayout.setVisibility(View.GONE);

                        Log.e("response222",responseString);
                        // getInt, getLong and getString each throw JSONException when their key is
                        // missing, so a partial profile writes nothing to the session and opens no
                        // screen.
                        String id = "" + userJson.getInt("id");
                        String login_type = "" + userJson.getInt("login_type");
                        String name = userJson.getString("name");
                        String emailId = userJson.getString("email");
                        String phone = "" + userJson.getLong("phone");
                        String device_id = userJson.getString("device_id");
                        String status = "" + userJson.getInt("status");
                        String image = "" + userJson.getString("image");


                        session.setVerified(true);
                        session.setUserId(id);
                        session.setUserName(name);
                        session.setUserEmail(emailId);
                        session.setUserPhone(phone + "");
                        session.setUserImage(image);

                        Intent intent=new Intent(LoginActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }

                    // Both branches finish this activity after starting the next one, so back does
                    // not return to the login screen.
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // The user is told only about a 400 reply that has a body, by the server's
                    // "msg" text. Other status codes, and errors with no network response such as
                    // a timeout, show nothing.
                    if (error.networkResponse != null) {
                        int statusCode = error.networkResponse.statusCode;
                        if (error.networkResponse.data != null) {
                            String response = new String(error.networkResponse.data, "UTF-8");
                            if (statusCode == 400) {
                                // A 400 body that is not JSON, or that lacks "msg", throws
                                // JSONException and falls through to the generic toast below.
                                String message = new JSONObject(response).getString("msg");

                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();

                                Log.d("TAG", "error message" + message);
                            }
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                    Toast.makeText(LoginActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();

                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("email", email);
                return hashMap;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
       Toasts.showShort(this , "Google Play Services error.");
    }
    @Override
    public void onBackPressed() {
        HomeActivity.firstRestart=false;

        super.onBackPressed();
    }
}
