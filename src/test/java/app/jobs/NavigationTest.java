/*
 * Robolectric tests that build HomeActivity and check where its drawer entries, its avatar and the
 * back key lead. The helpers share the `home` field, so openHome must run before
 * clickAndGetStarted or pressBack. Each click's intent is taken from the activity shadow's queue
 * with getNextStartedActivity, which removes it, so every assertion sees only the intent that its
 * own click started. Fragment swaps, tab changes and delayed work run on the main looper, so the
 * tests idle that looper before they read the result.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.DownloadActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.FavScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.LoginActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.NotificationActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.ScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SettingsActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.UploadActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.TestBackend;
import app.session.PrefsManager;
import app.ui.gifs.GifFragment;
import app.ui.gifs.WallpaperMainFragment;

/** Jobs 2 (the drawer and the avatar) and 4 (the exit dialog on back). */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Set by openHome and read by both helpers, so a helper called before openHome has no activity
     * to work on.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestBackend.ensureRunning();
        // Created with the application context before any activity is built, ahead of the static
        // PrefsManager setters and getters that the tests call.
        new PrefsManager(RuntimeEnvironment.getApplication());
    }

    private HomeActivity openHome() {
        // setup() runs create, start and resume, so the drawer views exist and report their real
        // visibility.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return home;
    }

    /**
     * Clicks a view of home and returns the class name of the activity the click started; if
     * nothing was started, started is null and the test fails on getComponent.
     */
    private String clickAndGetStarted(int id) {
        home.findViewById(id).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void drawerItemsOpenTheirScreensForANewUser() {
        openHome();
        // No signed-in user is set in this test, so the login button shows and the logout row
        // stays hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginbtn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.logoutll).getVisibility());

        assertEquals(NotificationActivity.class.getName(), clickAndGetStarted(R.id.notificationll));
        assertEquals(DownloadActivity.class.getName(), clickAndGetStarted(R.id.download));
        assertEquals(FavScrollingActivity.class.getName(), clickAndGetStarted(R.id.favoritesll));
        assertEquals(SettingsActivity.class.getName(), clickAndGetStarted(R.id.aboutusll));
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(R.id.loginbtn));
        // upload asks a new user to log in first
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(R.id.uploadll));

        // The fragment swap is committed asynchronously, so the looper is idled before the title,
        // the container fragment and the static filterIcon are checked.
        TextView title = home.findViewById(R.id.applicationtitletv);
        home.findViewById(R.id.livewallpaperll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Live Wallpapers", title.getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GifFragment);
        assertEquals(View.GONE, HomeActivity.filterIcon.getVisibility());

        home.findViewById(R.id.wallpaperll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpapers", title.getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WallpaperMainFragment);
        assertEquals(View.VISIBLE, HomeActivity.filterIcon.getVisibility());

        // the sort filter belongs to the Wallpaper tab only
        TabLayout tabs = home.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, HomeActivity.filterIcon.getVisibility());
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, HomeActivity.filterIcon.getVisibility());
    }

    @Test
    public void signedInUserReachesProfileAndUploadAndLogsOut() {
        // Session values are written before openHome, so the drawer reads a signed-in user while
        // the activity is created.
        PrefsManager.setVerified(true);
        PrefsManager.setUserId("1");
        PrefsManager.setUserName("Anna Berg");
        PrefsManager.setUserEmail("anna@example.com");
        openHome();
        assertEquals(View.GONE, home.findViewById(R.id.loginbtn).getVisibility());
        assertEquals("Anna Berg", ((TextView) home.findViewById(R.id.usernametv)).getText().toString());

        home.findViewById(R.id.userimageiv).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the user's id and name under the keys "userid" and
        // "artistname".
        assertEquals("1", profile.getStringExtra("userid"));
        assertEquals("Anna Berg", profile.getStringExtra("artistname"));
        assertEquals(UploadActivity.class.getName(), clickAndGetStarted(R.id.uploadll));

        // Logout starts the login screen, resets verified to false and the user id to "0", and
        // finishes home, all before the looper is idled.
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(R.id.logoutll));
        assertFalse(PrefsManager.isVerified());
        assertEquals("0", PrefsManager.getUserId());
        assertTrue(home.isFinishing());
        // the Google sign-out answers later, and opens no second login screen
        shadowOf(Looper.getMainLooper()).idle();
        // A null here means the queue is empty, so the later sign-out callback started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Presses back, then advances the main looper 20 ms so that delayed posted work can run, and
     * returns the newest dialog ShadowDialog has seen.
     */
    private Dialog pressBack() {
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksBeforeLeavingAndOffersTheStoreLink() {
        openHome();
        Dialog dialog = pressBack();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        // The confirm button wraps a VIEW intent for the app's store page, built from the package
        // name, in a chooser, and home stays open.
        dialog.findViewById(R.id.tv_dialog_yes_sure).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent rate = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                rate.getDataString());
        assertFalse(home.isFinishing());

        // A second back press shows the dialog again; the decline button dismisses it and finishes
        // home.
        dialog = pressBack();
        dialog.findViewById(R.id.tv_dialog_not_now).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }
}
