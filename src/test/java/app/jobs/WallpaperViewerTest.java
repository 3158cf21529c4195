/*
 * Opens the wallpaper viewers from the Wallpaper tab's grid, from a category list and from the
 * saved collection. It checks the caption, download, setting the home and lock screen wallpaper,
 * edit, the artist page, share, report, the collection entry, ad pages, a refused storage
 * permission and failed image fetches. open waits for a grid row, taps it and builds the viewer
 * from the intent the app started. menu drives the viewer's popup menu, and chosen waits for a
 * chooser and returns the intent it offers. Download counts are read back from the server page by
 * page through ApiService. The storage permission granted in setUp is denied in one test.
 */
package app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EditActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.FavScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.ScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities.TrendingWallpaperViewActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities.WallpaperViewActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import app.TestBackend;
import app.adapter.WallpaperAdapter;
import app.adapter.WallpaperListAdapter;
import app.data.CollectionStore;
import app.model.WallpaperItem;
import app.network.ApiClient;
import app.network.ApiService;
import app.session.AppConfig;

/** Job 8: the wallpaper viewers, opened from the Wallpaper tab, a category and the collection. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperViewerTest {

    @Before
    public void setUp() {
        TestBackend.ensureRunning();
        // Downloads write to external storage, so the permission is granted up front and the
        // viewers need no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void trendingViewerFromWallpaperTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Row 1 is tapped, so the viewer must open on page 1 rather than page 0.
        TrendingWallpaperViewActivity viewer = (TrendingWallpaperViewActivity) open(home, R.id.allwallpapers, 1,
                TrendingWallpaperViewActivity.class);
        TextView caption = viewer.findViewById(R.id.imagenametv);
        // The viewer has one page per item in the grid list.
        assertEquals(WallpaperAdapter.items.size(), viewer.viewPager.getAdapter().getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // Moving to page 2 makes the caption show that page's item.
        viewer.viewPager.setCurrentItem(2);
        WallpaperItem item = WallpaperAdapter.items.get(2);
        // For example, a wallpaper named "A" by artist "B" gives the caption "A\nBy - B".
        assertEquals(item.name + "\nBy - " + item.artistName, caption.getText().toString());

        // The server's count before the download is the baseline for the check after it.
        int before = serverDownloads(item);
        // Downloads go to the "HD Wallpapers" folder under external storage. The wait passes only
        // once exactly one file is there.
        File folder = new File(Environment.getExternalStorageDirectory(), "HD Wallpapers");
        viewer.findViewById(R.id.downloadwallpaper).performClick();
        assertTrue(TestBackend.idleUntil(() -> folder.list() != null && folder.list().length == 1));
        // A download also raises the server's download count by exactly one.
        assertEquals(before + 1, serverDownloads(item));

        // Robolectric's WallpaperManager shadow keeps the bitmap set for each flag, so both
        // screens can be checked separately.
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(viewer));
        viewer.findViewById(R.id.setaswallpaper).performClick();
        // The set-as button opens a choice of rows, including lock, both and wallpaper.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.layoutlock).getVisibility());
        viewer.findViewById(R.id.layoutlock).performClick();
        assertTrue(TestBackend.idleUntil(() -> wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null));
        // Choosing lock sets only the lock screen, so the system wallpaper stays unset.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        viewer.findViewById(R.id.setaswallpaper).performClick();
        viewer.findViewById(R.id.layoutboth).performClick();
        assertTrue(TestBackend.idleUntil(() -> wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null));

        viewer.findViewById(R.id.editwallpaper).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the full image URL, made of the base URL followed by the item's
        // path.
        assertEquals(AppConfig.imageBaseUrl + item.imagePath, edit.getStringExtra("FINAL_URI"));

        caption.performClick();
        Intent artist = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), artist.getComponent().getClassName());
        // Tapping the caption opens the artist page with the item's user id.
        assertEquals(item.userId, artist.getStringExtra("userid"));

        viewer.viewPager.setCurrentItem(5);
        // Page 5 holds an ad rather than a wallpaper, so the caption reads "Advertisement" and the
        // bottom actions are hidden.
        assertEquals("Advertisement", caption.getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.bottomll).getVisibility());
        // no ad comes, with ads on (AdMob) or off (Facebook): the ad page shows its card again
        boolean showAds = AppConfig.showAds;
        try {
            for (boolean ads : new boolean[] {true, false}) {
                AppConfig.showAds = ads;
                // Leaving page 5 and coming back without smooth scrolling shows the ad page again
                // on each round.
                viewer.viewPager.setCurrentItem(0, false);
                viewer.viewPager.setCurrentItem(5, false);
                // Runs the main-looper work for the ad attempt before its card is checked.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(View.VISIBLE, WallpaperAdapter.cache.getCardView(5).getVisibility());
            }
        } finally {
            AppConfig.showAds = showAds;
        }
    }

    @Test
    public void categoryViewerMenu() {
        // Opens the Nature category list through CategoriesTabTest's helper.
        Activity list = CategoriesTabTest.openNature();
        Activity viewer = open(list, R.id.main_recycler, 1, WallpaperViewActivity.class);
        WallpaperItem item = WallpaperListAdapter.wallpapers.get(1);
        // The report mail's text must contain this full image link.
        String link = AppConfig.imageBaseUrl + item.imagePath;

        viewer.findViewById(R.id.setaswallpaper).performClick();
        // The plain wallpaper row hands the image to a chooser for ACTION_ATTACH_DATA.
        viewer.findViewById(R.id.layoutwallpaper).performClick();
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(viewer).getAction());

        menu(viewer, R.id.menu_share);
        Intent share = chosen(viewer);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries the image as a stream.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(viewer, R.id.menu_report);
        Intent mail = chosen(viewer);
        // For a mailto: address, the scheme-specific part is the address alone, so it must equal
        // AppConfig.reportEmail.
        assertEquals(AppConfig.reportEmail, mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(link));

        menu(viewer, R.id.menu_add_fav);
        // Two taps leave a single entry, so from this viewer adding an item already saved neither
        // duplicates it nor removes it.
        menu(viewer, R.id.menu_add_fav);
        List<WallpaperItem> saved = new CollectionStore().getFavorites(viewer);
        assertEquals(1, saved.size());
        assertEquals(item.id, saved.get(0).id);
    }

    @Test
    public void removeFromCollectionTakesTheShownItem() throws Exception {
        List<WallpaperItem> items = ApiClient.getRetrofit().create(ApiService.class)
                .getImagesByCategory("k", "1", 1).execute().body().items;
        CollectionStore store = new CollectionStore();
        // The first three items are saved in order, so saved row 1 is items.get(1).
        store.saveFavorites(RuntimeEnvironment.getApplication(), new ArrayList<>(items.subList(0, 3)));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.favoritesll).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        Activity favorites = Robolectric.buildActivity(FavScrollingActivity.class, opened).setup().get();
        // Row 1 of the collection list shows the second saved item.
        Activity viewer = open(favorites, R.id.main_recycler, 1, WallpaperViewActivity.class);

        // In a viewer opened from the collection, the same menu item removes the item on screen.
        menu(viewer, R.id.menu_add_fav);
        List<WallpaperItem> saved = store.getFavorites(viewer);
        assertEquals(2, saved.size());
        assertEquals(items.get(0).id, saved.get(0).id);
        // Items 0 and 2 remain in their order, and the middle one, shown at row 1, is gone.
        assertEquals(items.get(2).id, saved.get(1).id);
        // After the removal the viewer closes and opens the collection screen again.
        assertTrue(viewer.isFinishing());
        assertEquals(FavScrollingActivity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedStorageAndFailedFetches() throws Exception {
        // The permission is denied before any viewer opens, so each viewer's first request is
        // refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity trending = open(home, R.id.allwallpapers, 1, TrendingWallpaperViewActivity.class);
        Activity list = CategoriesTabTest.openNature();
        Activity viewer = open(list, R.id.main_recycler, 1, WallpaperViewActivity.class);
        // Both viewers asked for storage on opening, which assertDenialAsksNoMore checks first.
        assertDenialAsksNoMore(trending);
        assertDenialAsksNoMore(viewer);

        // the shown wallpapers' links now lead nowhere
        WallpaperAdapter.items.get(1).imagePath = WallpaperListAdapter.wallpapers.get(1).imagePath = "http://localhost:1/gone.png";
        for (Activity each : new Activity[] {trending, viewer}) {
            // Each action that needs the image must end in the failure toast and start no screen.
            assertDownloadFails(each, () -> each.findViewById(R.id.downloadwallpaper).performClick());
            assertDownloadFails(each, () -> menu(each, R.id.menu_setas));
            assertDownloadFails(each, () -> menu(each, R.id.menu_share));
            // All three set-as rows are tried for each viewer.
            for (int row : new int[] {R.id.layoutwallpaper, R.id.layoutlock, R.id.layoutboth}) {
                assertDownloadFails(each, () -> {
                    each.findViewById(R.id.setaswallpaper).performClick();
                    each.findViewById(row).performClick();
                });
            }
        }
    }

    /** Refused for good (no rationale to show): the viewer does not ask again. */
    static void assertDenialAsksNoMore(Activity viewer) {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The viewer's last permission request asked for the storage permission and nothing else.
        assertArrayEquals(storage, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
        shadowOf(viewer).clearNextStartedActivities(); // the permission screens asked for so far
        // A denial delivered to the viewer must not start another screen.
        viewer.onRequestPermissionsResult(0, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    /** The action's download fails: the viewer says so and starts nothing. */
    static void assertDownloadFails(Activity viewer, Runnable action) {
        // Clears earlier toasts, so an old "Download failed" cannot satisfy the wait below.
        ShadowToast.reset();
        action.run();
        assertTrue(TestBackend.idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure, neither a chooser nor any other screen was started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    /** Taps grid row `row` of `from` and builds the viewer from the intent the app started. */
    private static Activity open(Activity from, int gridId, int row, Class<? extends Activity> viewer) {
        // Polls in 200 ms steps until the grid holds more than row children, because getChildAt
        // reaches only rows that are laid out.
        assertTrue(TestBackend.idleUntil(() -> {
            // the Wallpaper tab shows its grid a second after the list arrives
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            RecyclerView grid = from.findViewById(gridId);
            return grid != null && grid.getChildCount() > row;
        }));
        RecyclerView grid = from.findViewById(gridId);
        // getChildAt indexes laid-out children, which matches the adapter position only while the
        // grid is at its top.
        grid.getChildAt(row).findViewById(R.id.wallpaperimage).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(viewer, intent).setup().get();
    }

    /** Opens the viewer's popup menu and clicks the item with the given id. */
    private static void menu(Activity viewer, int itemId) {
        viewer.findViewById(R.id.menuiv).performClick();
        // The popup's content is a ListView whose adapter items are MenuItems.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(p)).getItemId() == itemId) {
                // performItemClick needs no view here, only the position and id of the item.
                list.performItemClick(null, p, p);
                return;
            }
        }
        // An id missing from the menu fails with its number instead of clicking nothing.
        throw new AssertionError("no menu item " + itemId);
    }

    /** Waits for the next chooser the viewer starts and gives the intent it offers. */
    private static Intent chosen(Activity viewer) {
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] next = new Intent[1];
        // Each poll takes one started intent off the queue. The first one that is not null must be
        // the chooser.
        assertTrue(TestBackend.idleUntil(() -> (next[0] = shadowOf(viewer).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        // The chooser's EXTRA_INTENT holds the intent it offers.
        return next[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static int serverDownloads(WallpaperItem item) throws Exception {
        ApiService api = ApiClient.getRetrofit().create(ApiService.class);
        // Walks the artist's pages until the item is found. An empty page means it is missing, and
        // assertFalse fails there instead of looping forever.
        for (int page = 1; ; page++) {
            List<WallpaperItem> found = api.getUserWallpapers("k", item.userId, page).execute().body().items;
            assertFalse(found.isEmpty());
            for (WallpaperItem each : found) {
                if (each.id == item.id) {
                    // The count comes from the server's copy of the item, not from the list the
                    // viewer shows.
                    return each.downloadCount;
                }
            }
        }
    }
}
