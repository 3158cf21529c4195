// Stand-in for Firebase Auth (firebase-auth, not available here): an auth service with no account on this machine: a sign-in fails unless a test set the user it returns; sign-out works.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static FirebaseUser testUser;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Test only: the user the next sign-ins return (null uid: none, sign-ins fail). */
    public static void setTestUser(String uid, String displayName, String email, Uri photoUrl) {
        testUser = uid == null ? null : new FirebaseUser(uid, displayName, email, photoUrl);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The stub ignores the credential's token and signs in whichever user setTestUser set, whereas
     * Firebase Auth checks the credential with its servers.
     */
    public Task<AuthResult> signInWithCredential(final AuthCredential credential) {
        final FirebaseUser user = testUser;
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        currentUser = user;
        final Map<String, Object> profile = new HashMap<>();
        profile.put("id", user.getUid());
        profile.put("name", user.getDisplayName());
        profile.put("email", user.getEmail());
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }

            @Override
            public AdditionalUserInfo getAdditionalUserInfo() {
                return new AdditionalUserInfo() {
                    @Override
                    public String getProviderId() {
                        return credential.getProvider();
                    }

                    @Override
                    public Map<String, Object> getProfile() {
                        return profile;
                    }
                };
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
