package app.common;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.LoginActivity;

/**
 * Result of the Firebase sign-in with LoginActivity's Google account: on success the account
 * LoginActivity has copied is sent to the server by postUserStatus; on failure the waiting view
 * is hidden and the user stays on the login screen.
 */
public class FirebaseSignInListener implements OnCompleteListener<AuthResult> {
    public final LoginActivity activity;

    public FirebaseSignInListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        Log.d(LoginActivity.TAG, "signInWithCredential:onComplete:" + task.isSuccessful());
        if (task.isSuccessful()) {
            // The waiting view is left up here; what happens next is up to postUserStatus.
            activity.postUserStatus();
        } else {
            Log.w(LoginActivity.TAG, "signInWithCredential", task.getException());
            // Hiding the waiting view lets the user try again. No message is shown.
            activity.googleWaitingLayout.setVisibility(View.GONE);
        }
    }
}
