// Stand-in for Facebook Login (facebook-login, not available here): a login service with no account on this machine: a login ends cancelled unless a test set the token it returns; logout works.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    private static String testToken, testUserId;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test only: the token and user id the next login screens return (null token: none, login is cancelled). */
    public static void setTestResult(String token, String userId) {
        testToken = token;
        testUserId = userId;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("access_token") == null) {
                    callback.onError(new FacebookException("Login failed"));
                } else {
                    ArrayList<String> granted = data.getStringArrayListExtra("permissions");
                    AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"), granted);
                    AccessToken.setCurrentAccessToken(token);
                    // The denied set is always empty here; the real SDK fills it with requested
                    // permissions that were not granted.
                    callback.onSuccess(new LoginResult(token, new HashSet<>(granted), new HashSet<String>()));
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        if (testToken != null) {
            intent.putExtra("access_token", testToken).putExtra("user_id", testUserId);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Clears only the current token; the real logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
