/*
 * Robolectric tests for the notifications screen, the settings and about screens, and the
 * downloads screen. Most tests reach their screen through fromDrawer, which clicks a drawer item
 * on a new home screen, checks which activity was started and builds that activity from the same
 * intent. clickAndGetStarted taps a view and returns the next started activity, or null when the
 * tap started nothing. Notification data comes from the local backend; one test swaps in its own
 * server through CategoriesTabTest.serve and stops it in finally.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.AboutUsActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.DownloadActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.NotificationActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SettingsActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.TestBackend;

/** Jobs 16 (notifications), 17 (settings and about) and 18 (downloads), each from its drawer item. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void setUp() {
        // Runs before every test so the backend that the screens fetch from is up.
        TestBackend.ensureRunning();
    }

    private static <T extends Activity> ActivityController<T> fromDrawer(int item, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(item).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Returns the controller rather than the activity so the downloads test can pause and
        // resume the screen later.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static Intent clickAndGetStarted(Activity activity, View view) {
        view.performClick();
        // getNextStartedActivity yields null when the click started nothing, which the
        // notification test relies on for a row without a link.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void notificationsAreListedNewestFirstAndATapOpensItsLink() {
        NotificationActivity screen = fromDrawer(R.id.notificationll, NotificationActivity.class).get();
        // The list is complete once the adapter holds the backend's 3 notifications. The extra
        // second of looper time lets delayed main-thread work finish before the visibility checks.
        assertTrue(TestBackend.idleUntil(() -> screen.adapter != null && screen.adapter.getItemCount() == 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.notificationRecyclerView.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.shimmerNoti).getVisibility());

        RecyclerView list = screen.notificationRecyclerView;
        // Position 0 holds the newest notification, whose text and link are checked.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Upload your own wallpapers from the menu.",
                ((TextView) first.findViewById(R.id.notificationtv)).getText().toString());
        // Tapping a card with a link opens it with ACTION_VIEW.
        Intent link = clickAndGetStarted(screen, first.findViewById(R.id.cardView));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/wallpapers/upload-help", link.getDataString());
        // a notification without a link opens nothing
        assertNull(clickAndGetStarted(screen,
                list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardView)));
    }

    @Test
    public void aRowWithoutPictureReusedForOneWithAPictureShowsThePicture() {
        NotificationActivity screen = fromDrawer(R.id.notificationll, NotificationActivity.class).get();
        assertTrue(TestBackend.idleUntil(() -> screen.adapter != null && screen.adapter.getItemCount() == 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the first row has no picture; its view is recycled for the second, which has one
        RecyclerView.ViewHolder row = screen.notificationRecyclerView.findViewHolderForAdapterPosition(0);
        // Binding row 0's holder to position 1 stands for recycling a row without a picture for
        // one with a picture. The picture must then show in imageiv and stay hidden in imageiv2.
        screen.adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imageiv).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.imageiv2).getVisibility());
    }

    @Test
    public void anEmptyNotificationListEndsTheLoadingPlaceholder() throws IOException {
        // The server answers the notifications path with an empty array under the key the app
        // reads.
        HttpServer server = CategoriesTabTest.serve("/get_All_notification", query -> "{\"video-status-image\":[]}");
        try {
            NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
            // Each poll runs 200 ms of looper time until the loading placeholder is gone.
            assertTrue(TestBackend.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return screen.findViewById(R.id.shimmerNoti).getVisibility() == View.GONE;
            }));
            // An empty answer still shows the list and no error layout.
            assertEquals(View.VISIBLE, screen.notificationRecyclerView.getVisibility());
            assertEquals(View.GONE, screen.errorLayout.getVisibility());
        } finally {
            CategoriesTabTest.stop(server);
        }
    }

    @Test
    public void settingsLinksAndAboutWithTheServersAppDetails() {
        // The about drawer item opens SettingsActivity, whose cards are checked in turn.
        SettingsActivity settings = fromDrawer(R.id.aboutusll, SettingsActivity.class).get();
        // Store links are built from the app's package name.
        String store = "https://play.google.com/store/apps/details?id=" + settings.getPackageName();

        Intent privacy = clickAndGetStarted(settings, settings.privacyCard);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().startsWith("https://"));
        // Share and rate both start choosers, and the intent inside each must carry the store
        // link.
        Intent share = clickAndGetStarted(settings, settings.shareCard);
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(store));
        Intent rate = clickAndGetStarted(settings, settings.rateCard);
        assertEquals(store, ((Intent) rate.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        Intent more = clickAndGetStarted(settings, settings.moreCard);
        assertEquals("https://play.google.com/store/apps", more.getDataString());

        Intent about = clickAndGetStarted(settings, settings.aboutCard);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The about screen's details load from the server, so the test waits until the infos view
        // is visible, then checks the name, the version and that the shimmer is gone.
        assertTrue(TestBackend.idleUntil(() -> aboutUs.findViewById(R.id.infos).getVisibility() == View.VISIBLE));
        assertEquals("HD Wallpapers", aboutUs.appNameText.getText().toString());
        assertEquals("1.0", aboutUs.versionCodeText.getText().toString());
        assertEquals(View.GONE, aboutUs.findViewById(R.id.shimmer).getVisibility());
    }

    @Test
    public void downloadsListTheSavedWallpapersAndOpenThem() throws Exception {
        ActivityController<DownloadActivity> controller = fromDrawer(R.id.download, DownloadActivity.class);
        DownloadActivity downloads = controller.get();
        // Storage is empty at first, so the empty text shows.
        assertEquals(View.VISIBLE, downloads.emptyText.getVisibility());

        // a wallpaper saved the way the viewers save one, then back to the screen
        File folder = new File(Environment.getExternalStorageDirectory(), downloads.getString(R.string.app_name));
        // Writes a small 4 by 4 JPEG into the app's folder, the way the viewers save wallpapers.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "Image-42.jpg"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Pausing and resuming makes the screen rescan the folder, so the list picks up the new
        // file.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, downloads.emptyText.getVisibility());
        assertEquals(1, downloads.adapter.getItemCount());
        View row = downloads.downloadRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Image-42.jpg", ((TextView) row.findViewById(R.id.downloadnametv)).getText().toString());

        Intent chooser = clickAndGetStarted(downloads, row);
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertEquals("image/*", open.getType());
    }
}
