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

import b.a.k.l;
import b.s.v;

import c.c.f_2;
import c.c.h_2;
import c.d.b.a.b.a.a_2;
import c.d.b.a.b.a.d.d.g_2;
import c.d.b.a.b.a.d.i;
import c.d.b.a.d.r.k;
import c.d.c.k.b0.x;
import c.d.c.k.b0.z;
import c.d.c.k.e_2;
import c.d.c.k.s;

import app.common.FirebaseSignInListener;
import app.session.AppConfig;
import app.session.PrefsManager;

import com.facebook.internal.d_2;
import com.facebook.login.q;
import com.facebook.login.u;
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
 * API client connection failures through a.
 */
public class LoginActivity extends l implements GoogleApiClient.c_2 {
    public static final String TAG =LoginActivity.class.getSimpleName() ;
    public PrefsManager session;
    public FirebaseAuth facebookAuth;

    public FirebaseAuth firebaseAuth;
    public f_2 callbackManager;
    public GoogleSignInOptions googleSignInOptions;
    public Button googleButton,facebookButton,mailButton;
    public LinearLayout  googleWaitingLayout,contentLayout;
    public TextView skipTextView;

    public ProgressDialog progressDialog;
    public String email,name,imageUrl,loginType;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forward the result to the Facebook callback registered for this request code
        d_2.a_2 callback = ((d_2) callbackManager).a.get(requestCode);
        if (callback != null) {
            callback.a(resultCode, intent);
        } else {
            // If no callback is registered on this instance, the static lookup with the same code
            // is tried. If both are null, nothing happens for Facebook.
            d_2.a_2 staticCallback = d_2.a(Integer.valueOf(requestCode));
            if (staticCallback != null) {
                staticCallback.a(resultCode, intent);
            }
        }
        if (requestCode == 9001) {
            c.d.b.a.b.a.d.c_2 signInResult = ((g_2) a_2.f).a(intent);
            if (signInResult.b.f()) {
                // Account fields are copied onto the activity before the Firebase sign-in starts,
                // so they are set by the time its listener runs.
                GoogleSignInAccount googleSignInAccount = signInResult.c;
                email=googleSignInAccount.e;
                name=googleSignInAccount.f;
                // String.valueOf gives the text "null" for a missing photo instead of throwing.
                imageUrl=String.valueOf(googleSignInAccount.g);

                Log.d(TAG, "firebaseAuthWithGooogle:" + googleSignInAccount.c_4);
                firebaseAuth.a(new s(googleSignInAccount.d, null)).a(this, new FirebaseSignInListener(this));
                return;
            }
            // On failure only the waiting overlay is hidden and the user stays on this screen.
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
        // finish() only requests closing, so the rest of onCreate still runs and every view and
        // listener below is still set up.
        if (!k.b(this)) {
            k.b(this , "You have no internet connection");
            finish();
        }
        this.session = new PrefsManager(this);
        contentLayout=findViewById(R.id.linearlayout);
        contentLayout.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage(getString(R.string.loading_message));
        // Not cancelable, so it stays up until dismissDialog is called.
        progressDialog.setCancelable(false);
        this.facebookAuth = FirebaseAuth.getInstance();
        googleButton=findViewById(R.id.ll_google);
        facebookButton=findViewById(R.id.ll_facebook);
        mailButton=findViewById(R.id.ll_mail);
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,EmailSignInActivity.class);
                startActivity(intent);
                finish();


            }
        });
        skipTextView=findViewById(R.id.skiplogintv);
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip flag is saved before moving to HomeActivity.
                session.setSkipped(true);
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Log the key hash of each signing certificate
        try {
            // If this package is not installed, NameNotFoundException is caught, only a stack
            // trace is printed, and setup continues.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.banners.birthday.festivals.wallpaperskd",
                    PackageManager.GET_SIGNATURES);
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
        // Must be created before the Facebook registration below and before any result reaches
        // onActivityResult.
        callbackManager = new d_2();
        q.b().a(this.callbackManager, new h_2<u>() {});
        GoogleSignInOptions.a_2 builder = new GoogleSignInOptions.a_2(GoogleSignInOptions.q);
        String string = getString(R.string.default_web_client_id);
        builder.d = true;
        v.c(string);
        String str = builder.e;
        boolean sameClientId = true;
        // The server client id may only be set once. A null or equal existing value passes, and
        // any other value makes the check below fail with that message.
        if (!(str == null || str.equals(string))) {
            sameClientId = false;
        }
        v.a(sameClientId, (Object) "two different server client ids provided");
        builder.e = string;
        // Added before a() builds the options. Changes to the builder after the build are not seen
        // by googleSignInOptions.
        builder.a.add(GoogleSignInOptions.m);
        this.googleSignInOptions = builder.a();
        GoogleApiClient.a_2 clientBuilder = new GoogleApiClient.a_2(this);
        clientBuilder.a(this, this);
        clientBuilder.a(a_2.e, this.googleSignInOptions);
        clientBuilder.a();
        firebaseAuth = FirebaseAuth.getInstance();
        this.googleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                googleWaitingLayout.setVisibility(View.VISIBLE);
                // Disabled for a second so a double tap does not start two sign-in intents.
                SplashActivity.disablefor1sec(googleButton);
                LoginActivity loginActivity = LoginActivity.this;
                GoogleSignInOptions googleSignInOptions = loginActivity.googleSignInOptions;
                v.a(googleSignInOptions);
                c.d.b.a.b.a.d.b_2 signInClient = new c.d.b.a.b.a.d.b_2(loginActivity, googleSignInOptions);
                Context context = signInClient.a;
                Intent intent;
                // Pick the sign-in intent matching the available sign-in implementation
                switch (i.a[signInClient.c() - 1]) {
                    case 1:
                        {
                            GoogleSignInOptions options = signInClient.c_4;
                            c.d.b.a.b.a.d.d.i.a.a("getFallbackSignInIntent()");
                            intent = c.d.b.a.b.a.d.d.i.a(context, options);
                            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                            break;
                        }
                    case 2:
                        intent = c.d.b.a.b.a.d.d.i.a(context, signInClient.c_4);
                        break;
                    default:
                        {
                            GoogleSignInOptions options = signInClient.c_4;
                            c.d.b.a.b.a.d.d.i.a.a("getNoImplementationSignInIntent()");
                            intent = c.d.b.a.b.a.d.d.i.a(context, options);
                            intent.setAction("com.google.android.gms.auth.NO_IMPL");
                            break;
                        }
                }
                // 9001 must match the check in onActivityResult or the Google result is never
                // read.
                loginActivity.startActivityForResult(intent, 9001);
            }
        });
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                q loginManager = q.b();
                loginManager.a(LoginActivity.this, Arrays.asList(new String[]{"public_profile", "email"}));
                String string = getString(R.string.login_progress_facebook);
                // The dialog is dismissed only after a successful Firebase sign-in in
                // handleFacebookAccessToken. On failure only a toast is shown.
                if (progressDialog != null) {
                    progressDialog.setMessage(string);
                    progressDialog.show();
                }
            }
        });


    }


    /**
     * Exchanges the Facebook token for a Firebase credential. On success it fills email, name and
     * imageUrl, then calls postUserStatus.
     */
    public final void handleFacebookAccessToken(c.c.a_2 accessToken) {
        Log.d(TAG, "handleFacebookAccessToken:" + accessToken);
        this.facebookAuth.a(new e_2(accessToken.f)).a(this, new c.d.b.a.k.c_2<c.d.c.k.c_2>() {
            @Override
            public void a(c.d.b.a.k.g_2<c.d.c.k.c_2> task) {
                Log.d(TAG, "signInWithCredential:onComplete:" + task.d());
                if (!task.d()) {
                    Log.w(TAG, "signInWithCredential", task.a());
                    Toast.makeText(LoginActivity.this, getString ( R.string.login_failed_facebook), 0).show();
                } else {
                    Map<String, Object> profile = ((x) task.b()).c.d;
                    for (String next : profile.keySet()) {
                        Object obj = profile.get(next);
                        // The match runs on the whole "key = value" text, so a key or value
                        // containing "email" sets email. With several matches, the last one in map
                        // iteration order wins.
                        if ((next + " = " + obj).contains("email")) {
                            Log.e("textview",next + " = " + obj);
                            email=obj+"";
                            Log.e("textviewemail",email);
                        }
                    }
                    name=((x)task.b()).b_4.c_4.d;
                    z userInfo = ((x) task.b()).b_4.c_4;
                    // The photo Uri is built from the string only when the string is non-empty and
                    // no Uri is set yet. If neither is present, f stays null.
                    if (!TextUtils.isEmpty(userInfo.e) && userInfo.f == null) {
                        userInfo.f = Uri.parse(userInfo.e);
                    }
                    imageUrl=userInfo.f.toString();
                    loginType="1";
                    // The request is queued before the dialog is dismissed. The server reply
                    // decides where the user goes.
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
     * POSTs the current email. A user_status of 0 goes to MainLoginActivity to finish
     * registration. Any other value stores the returned profile and opens HomeActivity.
     */
    public final void postUserStatus() {
        c.a.b.w.i request = new c.a.b.w.i(1, AppConfig.baseUrl + "post_user_status", new c.a.b.q.b_2() {
            @Override
            public void a(Object response) {
                String responseString = (String) response;
                try {
                    Log.e("response",responseString);
                    JSONObject jsonObj = new JSONObject(responseString.toString());
                    JSONArray jsonArray = jsonObj.getJSONArray("video-status-image");
                    // Only the first array element is read. An empty array throws JSONException
                    // and the screen stays open.
                    JSONObject c = jsonArray.getJSONObject(0);

                    if (c.getInt("user_status")==0){

                        contentLayout.setVisibility(View.GONE);

                        Intent intent=new Intent(LoginActivity.this,MainLoginActivity.class);
                        intent.putExtra("email",email);
                        intent.putExtra("name",name);
                        intent.putExtra("type","2");
                        // Example of the size rewrite: ".../picture" becomes
                        // ".../picture?width=200&height=200", and "s96-c" in a Google photo URL
                        // becomes "s200-c".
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
                        String id = "" + c.getInt("id");
                        String login_type = "" + c.getInt("login_type");
                        String name = c.getString("name");
                        String emailId = c.getString("email");
                        // Phone is read with getLong, so a missing or non-numeric phone throws
                        // before anything is stored in the session.
                        String phone = "" + c.getLong("phone");
                        String device_id = c.getString("device_id");
                        String status = "" + c.getInt("status");
                        String image = "" + c.getString("image");


                        session.setVerified(true);
                        session.setUserId(id);
                        session.setUserName(name);
                        session.setUserEmail(emailId);
                        session.setUserPhone(phone + "");
                        session.setUserImage(image);

                        Intent intent=new Intent(LoginActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }

                    // Reached only after a fully parsed reply. A JSONException leaves this
                    // activity open.
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new c.a.b.q.a_2() {
            @Override
            public void a(c.a.b.u error) {

                try {
                    // Only a 400 with a body shows the server's "msg". Other statuses, or an error
                    // with no response, show nothing.
                    if (error.b != null) {
                        int statusCode = error.b.a;
                        if (error.b.b != null) {
                            String response = new String(error.b.b, "UTF-8");
                            if (statusCode == 400) {
                                String message = new JSONObject(response).getString("msg");

                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();

                                Log.d("TAG", "error message" + message);
                            }
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                    // Also reached when a 400 body is not JSON or has no "msg".
                    Toast.makeText(LoginActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();

                }

            }
        }) {
            @Override
            public Map<String, String> o() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("email", email);
                return hashMap;
            }
        };
        AppController.c().a(request);
    }


    @Override
    public void a(c.d.b.a.d.b_2 connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
       k.b(this , "Google Play Services error.");
    }
    @Override
    public void onBackPressed() {
        // Clears HomeActivity.firstRestart before the default back handling.
        HomeActivity.firstRestart=false;

        super.onBackPressed();
    }
}
