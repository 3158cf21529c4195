/*
 * Exercises account handling from the home drawer's Login button onward: e-mail sign-up and
 * sign-in, field checks, a refused password, Google and Facebook sign-in, and skipping. The static
 * helpers chain the screens. next reads the intent the previous activity started and builds that
 * activity, and returnFrom runs a provider's sign-in activity and hands its result back to the
 * login screen. Google, Firebase and Facebook answers are set per test through their setTest calls
 * and cleared in tearDown. Outcomes are read from the latest toast, from whether a screen is
 * finishing, and from what PrefsManager holds afterwards.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EmailSignInActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EmailSignUpActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.LoginActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.MainLoginActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.TestBackend;
import app.session.PrefsManager;

/** Jobs 13, 14 and 15: e-mail sign-up and sign-in, Google / Facebook sign-in, skip. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // Each test signs in against the backend, and the ids and names asserted below are those
        // of the accounts it already holds.
        TestBackend.ensureRunning();
        // Stores a fixed ANDROID_ID so the app reads the same device id in every test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
    }

    @After
    public void tearDown() {
        // Resets the values tests set on GoogleSignIn, FirebaseAuth and LoginManager, so the next
        // test does not start with an account or result left over from this one.
        GoogleSignIn.setTestAccount(null, null, null, null, null);
        FirebaseAuth.setTestUser(null, null, null, null);
        LoginManager.setTestResult(null, null);
    }

    /** Opens the screen the last one started, of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the oldest intent still queued, so successive calls walk
        // through the screens in the order the activity started them.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Home drawer's Login button. */
    static LoginActivity openLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.loginbtn).performClick();
        return next(home, LoginActivity.class);
    }

    static EmailSignInActivity openEmailSignIn() {
        LoginActivity login = openLogin();
        // The mail button leads to the e-mail sign-in screen, which the helper builds from the
        // started intent.
        login.mailButton.performClick();
        return next(login, EmailSignInActivity.class);
    }

    /** Waits for the server's answer to send the screen home. */
    static void reachesHome(Activity screen) {
        // isFinishing turns true only once the server's answer has been handled and the screen has
        // sent itself on. The intent it started must then name the home screen.
        assertTrue(TestBackend.idleUntil(screen::isFinishing));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the sign-in screen the login screen started and hands its result back. */
    static void returnFrom(LoginActivity login, Class<? extends Activity> type) {
        // The provider button starts its sign-in activity for a result, and this request is taken
        // from the login screen's queue of such starts.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // Only create() is run. Whatever result code and data the provider activity has set by
        // then is what gets delivered.
        Activity screen = Robolectric.buildActivity(type, request.intent).create().get();
        // Delivers the result to the login screen as if the provider screen had just closed, which
        // triggers its onActivityResult handling.
        shadowOf(login).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void emailSignUpRegistersAndGoesHome() {
        EmailSignInActivity signIn = openEmailSignIn();
        signIn.createAccountLayout.performClick();
        EmailSignUpActivity signUp = next(signIn, EmailSignUpActivity.class);
        // nanoTime makes the address different on every run, so sign-up never meets an e-mail that
        // was registered earlier.
        String email = "dora" + System.nanoTime() + "@example.com";
        signUp.nameedt.setText("Dora Lee");
        signUp.mobileedt.setText("5550199");
        signUp.emailedt.setText(email);
        signUp.passwordedt.setText("dora-pass");
        signUp.signinbtn.performClick();
        // A successful sign-up leaves the form screen and goes home, like a sign-in.
        reachesHome(signUp);
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsManager.isVerified());
        assertEquals(email, PrefsManager.getUserEmail());
        // parseInt throws if the stored id is not a plain number, so a malformed id fails here
        // too, not only an id of 3 or less.
        assertTrue(Integer.parseInt(PrefsManager.getUserId()) > 3);
    }

    @Test
    public void emailSignInStoresTheUserAndGoesHome() {
        EmailSignInActivity signIn = openEmailSignIn();
        signIn.emailField.setText("anna@example.com");
        signIn.passwordField.setText("anna-pass");
        signIn.signInButton.performClick();
        reachesHome(signIn);
        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsManager.isVerified());
        // The stored id and name come from the server's record for this e-mail, since the form
        // holds only the e-mail and the password.
        assertEquals("1", PrefsManager.getUserId());
        assertEquals("Anna Berg", PrefsManager.getUserName());
    }

    @Test
    public void fieldChecksNameTheFirstBadField() {
        EmailSignInActivity signIn = openEmailSignIn();
        // The address has no top-level domain and the password is still empty, yet the password
        // message comes first. This shows the password is checked before the e-mail.
        signIn.emailField.setText("anna@example");
        signIn.signInButton.performClick();
        assertEquals("Please Enter Valid Password", ShadowToast.getTextOfLatestToast());
        signIn.passwordField.setText("anna-pass");
        signIn.signInButton.performClick();
        assertEquals("Please Enter Valid Email Id", ShadowToast.getTextOfLatestToast());

        signIn.createAccountLayout.performClick();
        EmailSignUpActivity signUp = next(signIn, EmailSignUpActivity.class);
        // On an empty sign-up form the name is the first field reported.
        signUp.signinbtn.performClick();
        assertEquals("Please Enter Valid Name", ShadowToast.getTextOfLatestToast());
        signUp.nameedt.setText("Dora Lee");
        signUp.passwordedt.setText("dora-pass");
        // With the name and password now filled in, a mobile number that is not numeric becomes
        // the first bad field.
        signUp.mobileedt.setText("call me");
        signUp.signinbtn.performClick();
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        // A field error keeps the sign-up screen open.
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedAndLeavesTheUserSignedOut() {
        EmailSignInActivity signIn = openEmailSignIn();
        signIn.emailField.setText("anna@example.com");
        signIn.passwordField.setText("wrong-pass");
        signIn.signInButton.performClick();
        // The refusal arrives asynchronously, so the test polls for the toast text instead of
        // reading it once.
        assertTrue(TestBackend.idleUntil(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(signIn.isFinishing());
        // Nothing is stored after a refused sign-in, so the user stays unverified.
        assertFalse(PrefsManager.isVerified());
    }

    @Test
    public void facebookWaitEndsWhenFirebaseRefusesOrOnBack() {
        // Facebook answers but Firebase knows no such user
        LoginManager.setTestResult("facebook-token", "fb9");
        LoginActivity login = openLogin();
        login.facebookButton.performClick();
        // The wait dialog shows as soon as the button is tapped, before any answer comes back from
        // the provider.
        assertTrue(login.progressDialog.isShowing());
        returnFrom(login, FacebookActivity.class);
        // Facebook returns a token, but Firebase has no user for it, so the dialog closes and a
        // failure toast is shown.
        assertTrue(TestBackend.idleUntil(() -> !login.progressDialog.isShowing()));
        assertEquals("Facebook sign-in failed.", ShadowToast.getTextOfLatestToast());

        // Facebook never reports back: back ends the wait, the screen stays
        login.facebookButton.performClick();
        // Here no result is ever delivered, so only the back key on the dialog ends the wait.
        login.progressDialog.onBackPressed();
        assertFalse(login.progressDialog.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleAndFacebookSignInAndSkip() {
        // Google, with an e-mail the server does not know: the phone step makes the account
        String email = "gus" + System.nanoTime() + "@example.com";
        // The Google profile photo URL carries an s96-c size segment. The phone step below expects
        // the same URL with s200-c in its place.
        GoogleSignIn.setTestAccount("g1", "google-token", email, "Gus Green",
                Uri.parse("https://lh3.googleusercontent.com/a/s96-c/photo.jpg"));
        // The Firebase user is given no photo (the last argument is null).
        FirebaseAuth.setTestUser("g1", "Gus Green", email, null);
        LoginActivity login = openLogin();
        login.googleButton.performClick();
        returnFrom(login, SignInHubActivity.class);
        // The server does not know this e-mail, so the login screen finishes and passes to the
        // phone step instead of going home.
        assertTrue(TestBackend.idleUntil(login::isFinishing));
        MainLoginActivity phoneStep = next(login, MainLoginActivity.class);
        assertEquals("https://lh3.googleusercontent.com/a/s200-c/photo.jpg", phoneStep.imageUrl);
        phoneStep.phoneEditText.setText("5550177");
        // Sending a phone number completes the account, and the e-mail and name then stored come
        // from the Google profile.
        phoneStep.loginButton.performClick();
        reachesHome(phoneStep);
        assertEquals(email, PrefsManager.getUserEmail());
        assertEquals("Gus Green", PrefsManager.getUserName());

        // Facebook, with a known user: straight home
        LoginManager.setTestResult("facebook-token", "fb2");
        // fb2 is a user the server already knows, so the login screen goes home directly without a
        // phone step.
        FirebaseAuth.setTestUser("fb2", "Ben Okafor", "ben@example.com", Uri.parse("https://graph.facebook.com/2/picture"));
        login = openLogin();
        login.facebookButton.performClick();
        returnFrom(login, FacebookActivity.class);
        reachesHome(login);
        // The stored id is the server's id for that Facebook user.
        assertEquals("2", PrefsManager.getUserId());

        // Skip: home, remembered
        login = openLogin();
        // Skipping leaves sign-in without an account and goes straight to the home screen.
        login.skipTextView.performClick();
        next(login, HomeActivity.class);
        // The skip is remembered as SKIPPED in the "appname_prefs" preferences, read back here
        // with false as the default.
        assertTrue(login.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE).getBoolean("SKIPPED", false));
    }
}
