/*
 * Robolectric tests that drive the favorites, profile and upload screens against the TestBackend
 * server. Expected values come from the same server, read through ApiClient's Retrofit service or
 * through plain URL reads. Each test signs in with signedInHome; open() clicks a view and builds
 * the activity that the click started, page() fetches a ViewPager fragment, and pick() answers the
 * image chooser with a generated PNG. Server replies arrive asynchronously, so the assertions wait
 * with TestBackend.idleUntil, and TestBackend.fail switches the server to failing replies until
 * ensureRunning is called again. ColorAdapter.selectedColors is static and shared between tests,
 * so the tests that touch it clear it.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.FavScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.LoginActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.ScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.UploadActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.TestBackend;
import app.adapter.ColorAdapter;
import app.data.CollectionStore;
import app.data.FavoritesStore;
import app.model.WallpaperItem;
import app.network.ApiClient;
import app.network.ApiService;
import app.session.AppConfig;
import app.session.PrefsManager;
import app.ui.favorites.FavoritesFragment;
import app.ui.WallpaperFragment;
import app.ui.favorites.LiveFavoritesFragment;
import app.ui.gifs.ImageUploadFragment;

/** Jobs 10 (favorites), 11 (profile) and 12 (upload), each from HomeActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndUploadTest {

    /**
     * Retrofit service used only to read the expected data from the server; "k" is passed as the
     * first argument of every call.
     */
    private final ApiService api = ApiClient.getRetrofit().create(ApiService.class);

    @Before
    public void setUp() {
        TestBackend.ensureRunning();
    }

    @Test
    public void favoritesShowProfileAndBothTabs() throws Exception {
        HomeActivity home = signedInHome("1", "Anna Berg", "anna@example.com");
        // Stores the first upload of user "1" through CollectionStore and the first home gif
        // through FavoritesStore, so each favorites tab should then list exactly one item.
        WallpaperItem saved = api.getUserWallpapers("k", "1", 1).execute().body().items.get(0);
        new CollectionStore().addFavorite(home, saved);
        new FavoritesStore().addFavorite(home, api.getHomeGifs("k", 1).execute().body().items.get(0));

        FavScrollingActivity favorites = (FavScrollingActivity) open(home, R.id.favoritesll, FavScrollingActivity.class);
        // The profile name is filled in after a server reply, so the test waits for it before it
        // checks the tabs.
        assertTrue(TestBackend.idleUntil(() -> "Anna Berg".equals(favorites.artistnametv.getText().toString())));
        assertEquals(2, favorites.tabLayout.getTabCount());
        assertEquals(1, ((FavoritesFragment) page(favorites, 0)).recyclerView.getAdapter().getItemCount());
        assertEquals(1, ((LiveFavoritesFragment) page(favorites, 1)).recyclerView.getAdapter().getItemCount());

        favorites.findViewById(R.id.artistimageiv).performClick();
        Intent own = shadowOf(favorites).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("1", own.getStringExtra("userid"));
    }

    @Test
    public void favoritesShowTheOwnPictureOnceTheProfileStoredItsFullAddress() {
        HomeActivity home = signedInHome("1", "Anna Berg", "anna@example.com");
        // The stored picture is a full address built from AppConfig.imageBaseUrl; the test passes
        // once the image view holds a loaded BitmapDrawable.
        PrefsManager.setUserImage(AppConfig.imageBaseUrl + "images/users/u1.png");
        FavScrollingActivity favorites = (FavScrollingActivity) open(home, R.id.favoritesll, FavScrollingActivity.class);
        assertTrue(TestBackend.idleUntil(() -> favorites.artistimageiv.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void favoritesSignedOutOfferLoginAndEmptyNotes() {
        HomeActivity home = signedInHome("1", "Anna Berg", "anna@example.com");
        // Verified is cleared after home is built, so only the favorites screen sees the
        // signed-out state.
        PrefsManager.setVerified(false);
        FavScrollingActivity favorites = (FavScrollingActivity) open(home, R.id.favoritesll, FavScrollingActivity.class);
        assertEquals(View.GONE, favorites.userLayout.getVisibility());
        assertTrue(((FavoritesFragment) page(favorites, 0)).noSavedLayout.isShown());
        assertTrue(((LiveFavoritesFragment) page(favorites, 1)).noSavedLayout.isShown());
        favorites.loginbtn.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownProfileListsUploadsAndChangesPicture() throws Exception {
        HomeActivity home = signedInHome("2", "Ben Okafor", "ben@example.com");
        ScrollingActivity profile = (ScrollingActivity) open(home, R.id.userimageiv, ScrollingActivity.class);
        WallpaperFragment uploads = (WallpaperFragment) page(profile, 0);
        // Page 1 of user "2"'s uploads, read from the server, is the expected list.
        List<WallpaperItem> own = api.getUserWallpapers("k", "2", 1).execute().body().items;
        // one page: no loading row after the uploads
        assertTrue(TestBackend.idleUntil(() -> uploads.adapter.getItemCount() == own.size()
                && ("" + own.size()).equals("" + profile.tabLayout.getTabAt(0).getText())));
        assertTrue(uploads.lastPageReached);
        assertEquals("Ben Okafor", profile.artistNameView.getText().toString());

        // The server's image value before the change; after the pick, the test waits first for the
        // server's value to change and then for the stored preference to end with it.
        String before = profileImage("2");
        profile.findViewById(R.id.artistimageiv).performClick();
        pick(profile);
        assertTrue(TestBackend.idleUntil(() -> !profileImage("2").equals(before)));
        assertTrue(TestBackend.idleUntil(() -> PrefsManager.getUserImage().endsWith(profileImage("2"))));
    }

    @Test
    public void failedPictureUploadEndsTheWaitAndSaysSo() throws Exception {
        HomeActivity home = signedInHome("3", "Cara Silva", "cara@example.com");
        ScrollingActivity profile = (ScrollingActivity) open(home, R.id.userimageiv, ScrollingActivity.class);
        WallpaperFragment uploads = (WallpaperFragment) page(profile, 0);
        // Waits until the uploads and the tab count have loaded, so the toasts checked later come
        // only from the picture uploads.
        assertTrue(TestBackend.idleUntil(() -> uploads.lastPageReached && profile.tabLayout.getTabAt(0).getText() != null));
        // a server that answers with no JSON, then none at all
        TestBackend.fail(200);
        failedUpload(profile);
        TestBackend.fail(0);
        failedUpload(profile);
    }

    /**
     * The toast log is reset so that the latest toast belongs to this upload; the test waits for
     * the progress dialog to close before it reads the message.
     */
    private static void failedUpload(ScrollingActivity profile) throws Exception {
        ShadowToast.reset();
        profile.artistImageView.performClick();
        pick(profile);
        assertTrue(TestBackend.idleUntil(() -> !profile.progressDialog.isShowing()));
        assertEquals("Something went Wrong!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersPictureAtAFullAddressLoads() throws Exception {
        // The full image address is URL-encoded into the query, and the nanoTime email makes the
        // social-login call create a new user on every run; first() returns that user's record.
        String image = URLEncoder.encode(AppConfig.imageBaseUrl + "images/users/u3.png", "UTF-8");
        String id = first("post_user_Social_Login?name=Eve&email=eve" + System.nanoTime() + "@example.com&image=" + image).getString("id");
        signedInHome("1", "Anna Berg", "anna@example.com");
        // The signed-in user's own picture is a relative path, unlike the other user's full
        // address.
        PrefsManager.setUserImage("images/users/u1.png");
        Intent intent = new Intent().putExtra("artistname", "Eve").putExtra("userid", id);
        // Built straight from an intent that names another user, without going through the drawer.
        ScrollingActivity profile = Robolectric.buildActivity(ScrollingActivity.class, intent).setup().get();
        assertTrue(TestBackend.idleUntil(() -> profile.artistImageView.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void uploadAsksForEachMissingFieldThenReachesItsCategory() throws Exception {
        HomeActivity home = signedInHome("3", "Cara Silva", "cara@example.com");
        UploadActivity upload = (UploadActivity) open(home, R.id.uploadll, UploadActivity.class);
        Spinner category = upload.findViewById(R.id.spinner2list);
        // More than one category entry means the category list has loaded.
        assertTrue(TestBackend.idleUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1));

        upload.findViewById(R.id.browsebtn).performClick();
        pick(upload);
        assertTrue(((TextView) upload.findViewById(R.id.uripathtv)).getText().toString().startsWith("PATH : "));

        // Each submit toasts about the first field still missing, in the order name, colour,
        // description, category, so the fields are filled in that same order between submits.
        submit(upload, "Please Enter Image Name");
        ((EditText) upload.findViewById(R.id.tvimagename)).setText("Calm Pond");
        submit(upload, "Please Select Atleast 1 colorasr");
        upload.findViewById(R.id.selectcolorbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView colors = dialog.findViewById(R.id.colorrv);
        // Row 1 must exist before it can be clicked; the colour name is then read from the same
        // row, so the expected label matches the choice.
        TestBackend.idleUntil(() -> colors.getChildCount() > 1);
        colors.getChildAt(1).findViewById(R.id.brand_select).performClick();
        String colour = ((TextView) colors.getChildAt(1).findViewById(R.id.colornametv)).getText().toString();
        dialog.findViewById(R.id.okbtn).performClick();
        assertEquals("Selected Colors : " + colour, ((TextView) upload.findViewById(R.id.selectcolortv)).getText().toString());
        submit(upload, "Please Enter Description");
        ((EditText) upload.findViewById(R.id.imagedescriptiontv)).setText("dusk, no wind");
        submit(upload, "Please Select a Category");

        // Abstract, and no "e" in the text: other job tests count the Nature and "e" lists
        category.setSelection(((ImageUploadFragment) upload.getSupportFragmentManager()
                .findFragmentById(R.id.upload_container)).categories.indexOf("Abstract - 3"));
        // With every field set, submit uploads the picture; after the success toast, one second of
        // looper time lets the activity finish.
        upload.findViewById(R.id.submitbtn).performClick();
        assertTrue(TestBackend.idleUntil(() -> "Image uploaded successfully".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(upload.isFinishing());
        // The first item in category "3" is taken as the new upload, and its user id must match
        // the signed-in id "3".
        WallpaperItem added = api.getImagesByCategory("k", "3", 1).execute().body().items.get(0);
        assertEquals("Calm Pond", added.name);
        assertEquals("3", added.userId);
    }

    @Test
    public void chosenColoursOutlastRecycledRowsAndAReopenedDialog() {
        // Cleared at both start and end because the static selection would otherwise carry over
        // into other tests.
        ColorAdapter.selectedColors.clear();
        UploadActivity upload = (UploadActivity) open(signedInHome("3", "Cara Silva", "cara@example.com"), R.id.uploadll, UploadActivity.class);
        // the dialog lists the colours the form has loaded by the time it opens
        ImageUploadFragment form = (ImageUploadFragment) upload.getSupportFragmentManager().findFragmentById(R.id.upload_container);
        assertTrue(TestBackend.idleUntil(() -> form.colorItems.size() > 2));
        String chosen = "";
        // Opens a fresh dialog twice and ticks row 1, then row 2; chosen becomes "first" after the
        // first pass and "first,second" after the second, the form the label is expected to show.
        for (int row : new int[] {1, 2}) {
            upload.findViewById(R.id.selectcolorbtn).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView colors = dialog.findViewById(R.id.colorrv);
            assertTrue(TestBackend.idleUntil(() -> colors.getChildCount() > 2));
            colors.getChildAt(row).findViewById(R.id.brand_select).performClick();
            chosen += (chosen.isEmpty() ? "" : ",") + ((TextView) colors.getChildAt(row).findViewById(R.id.colornametv)).getText();
            // the checked row's view is recycled for the unchecked first colour
            colors.getAdapter().bindViewHolder(colors.getChildViewHolder(colors.getChildAt(row)), 0);
            dialog.findViewById(R.id.okbtn).performClick();
        }
        assertEquals("Selected Colors : " + chosen, ((TextView) upload.findViewById(R.id.selectcolortv)).getText().toString());
        ColorAdapter.selectedColors.clear();
    }

    @Test
    public void ownUploadsAnsweredWithAnErrorStatusOrLostShowTheErrorLayoutAndReload() throws Exception {
        HomeActivity home = signedInHome("2", "Ben Okafor", "ben@example.com");
        WallpaperFragment uploads = null;
        // Opens a fresh profile under a 500 reply, then under no reply at all, and keeps the last
        // uploads fragment for the reload check.
        for (int status : new int[] {500, 0}) {
            TestBackend.fail(status);
            WallpaperFragment shown = (WallpaperFragment) page(open(home, R.id.userimageiv, ScrollingActivity.class), 0);
            assertTrue(TestBackend.idleUntil(() -> shown.errorLayout.getVisibility() == View.VISIBLE));
            uploads = shown;
        }
        // Once the server answers normally again, the reload button alone must fill the list, here
        // with the 5 uploads of user "2".
        TestBackend.ensureRunning();
        uploads.reloadButton.performClick();
        WallpaperFragment reloaded = uploads;
        assertTrue(TestBackend.idleUntil(() -> reloaded.adapter.getItemCount() == 5));
    }

    @Test
    public void uploadWithAnEmptyReplyClosesTheProgressDialog() throws Exception {
        HomeActivity home = signedInHome("3", "Cara Silva", "cara@example.com");
        UploadActivity upload = (UploadActivity) open(home, R.id.uploadll, UploadActivity.class);
        ImageUploadFragment form = (ImageUploadFragment) upload.getSupportFragmentManager().findFragmentById(R.id.upload_container);
        // Waits for both the categories and the colours, since the form below picks from both
        // lists.
        assertTrue(TestBackend.idleUntil(() -> form.categories.size() > 1 && !form.colorItems.isEmpty()));
        upload.findViewById(R.id.browsebtn).performClick();
        pick(upload);
        ((EditText) upload.findViewById(R.id.tvimagename)).setText("Calm Pond");
        ((EditText) upload.findViewById(R.id.imagedescriptiontv)).setText("dusk, no wind");
        ColorAdapter.selectedColors.clear();
        // Adds the first colour straight to the static selection, skipping the dialog.
        ColorAdapter.selectedColors.add(form.colorItems.get(0));
        form.categorySpinner.setSelection(form.categories.indexOf("Abstract - 3"));
        // The progress dialog shows at once on submit; the selection is cleared before the
        // assertions so a failure cannot leave it set for other tests.
        TestBackend.fail(200);
        upload.findViewById(R.id.submitbtn).performClick();
        assertTrue(form.progressDialog.isShowing());
        boolean closed = TestBackend.idleUntil(() -> !form.progressDialog.isShowing());
        ColorAdapter.selectedColors.clear();
        assertTrue(closed);
        assertFalse(upload.isFinishing());
    }

    /**
     * Session values are written before HomeActivity is built, so the drawer starts in the
     * signed-in state for the given user.
     */
    private static HomeActivity signedInHome(String id, String name, String email) {
        new PrefsManager(RuntimeEnvironment.getApplication());
        PrefsManager.setVerified(true);
        PrefsManager.setUserId(id);
        PrefsManager.setUserName(name);
        PrefsManager.setUserEmail(email);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Asks the activity's ViewPager adapter for the fragment at index through
     * FragmentPagerAdapter.getItem.
     */
    private static Fragment page(Activity activity, int index) {
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
    }

    /** Clicks a view of `from` and builds the activity it starts. */
    private static Activity open(Activity from, int viewId, Class<? extends Activity> next) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the click started a different screen than expected.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Answers the image chooser the activity just started with a small PNG file. */
    private static void pick(Activity activity) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Writes an 8x8 PNG to the same cache file each time, replacing any earlier pick.
        File png = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file Uri as data, answering the chooser request that was
        // just popped from the queue.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static void submit(Activity upload, String message) {
        upload.findViewById(R.id.submitbtn).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the whole reply body (the \A delimiter matches only at the start) and returns the
     * first object in its "video-status-image" array.
     */
    private static JSONObject first(String path) throws Exception {
        try (Scanner in = new Scanner(new URL(AppConfig.baseUrl + path).openStream()).useDelimiter("\\A")) {
            return new JSONObject(in.next()).getJSONArray("video-status-image").getJSONObject(0);
        }
    }

    /**
     * Wraps any failure in an AssertionError, because the idleUntil lambdas that call it cannot
     * throw checked exceptions.
     */
    private static String profileImage(String id) {
        try (Scanner in = new Scanner(new URL(AppConfig.baseUrl + "get_user_profile?id=" + id).openStream()).useDelimiter("\\A")) {
            return new JSONObject(in.next()).getJSONArray("video-status-image").getJSONObject(0).getString("image");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
