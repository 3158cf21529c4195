/*
 * Robolectric tests that drive the two GIF viewer activities end to end. Each test builds the home
 * screen, taps row 1 of a grid through open, and then works the viewer's buttons and popup menu
 * through menu, checking favourites, the live wallpaper, downloads, sharing and reporting against
 * what the local backend serves. The shown item is read by index from the static lists
 * GifAdapter.gifList and GifListAdapter.gifItems, which hold the items behind the grids.
 * Asynchronous work is awaited with TestBackend.idleUntil, whose result must be true. The share
 * and report checks call menu first and chosen after it, because chosen takes the next activity
 * the viewer starts.
 */
package app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.DownloadActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.FavScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AleaService;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities.GIFViewActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities.TrendingGIFViewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import app.TestBackend;
import app.adapter.GifAdapter;
import app.adapter.GifListAdapter;
import app.data.FavoritesStore;
import app.model.GifItem;
import app.session.AppConfig;
import app.ui.favorites.LiveFavoritesFragment;

/**
 * Native graphics mode lets real bitmaps decode and draw, which assertLiveWallpaperPlays needs for
 * its pixel comparison.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifViewerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so the backend the app fetches from is up.
        TestBackend.ensureRunning();
        // The storage permission is granted here so download, share and set-as can proceed;
        // refusedStorageAndFailedFetches denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test gets its own external storage root in a temp folder, so files saved by one
        // test never show up in another test's folder listing.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files"));
        // Creates the public Downloads folder under the new root before any viewer runs.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // FileProvider keeps each authority's roots for the process; on a device they never move,
        // here every test has its own storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is read through reflection with a null instance;
        // once cleared, FileProvider builds its roots again from the new storage folder on the
        // next lookup.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void liveWallsViewerSwipesFavouritesAndSetsLiveWallpaper() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // open taps row 1 of the Live Walls grid, so the caption must first show gifList item 1.
        Activity viewer = open(home, LiveWallsTabTest.liveWallsTab(home).recyclerView, TrendingGIFViewActivity.class);
        TextView caption = viewer.findViewById(R.id.imagenametv);
        assertEquals(GifAdapter.gifList.get(1).title, caption.getText().toString());

        ((ViewPager) viewer.findViewById(R.id.viewPager1)).setCurrentItem(2);
        GifItem shown = GifAdapter.gifList.get(2);
        assertEquals(shown.title, caption.getText().toString());
        assertEquals("" + shown.downloadCount, ((TextView) viewer.findViewById(R.id.downloadtv)).getText().toString());

        // The heart toggles: the first click stores the shown GIF as the only favourite and the
        // second click removes it. Each check reads the store afresh.
        viewer.findViewById(R.id.favoriteiv).performClick();
        List<GifItem> saved = new FavoritesStore().getFavorites(viewer);
        assertEquals(1, saved.size());
        assertEquals(shown.id, saved.get(0).id);
        viewer.findViewById(R.id.favoriteiv).performClick();
        assertTrue(new FavoritesStore().getFavorites(viewer).isEmpty());

        // Set-as must store the GIF and then start the live wallpaper chooser.
        viewer.findViewById(R.id.setaswallpaper).performClick();
        assertLiveWallpaperPlays(viewer, shown);

        viewer.findViewById(R.id.gifdownloadiv).performClick();
        assertDownloadedAndListed(viewer, shown);

        // Share offers the GIF as a content URI under the authority the app's FileProvider uses.
        menu(viewer, R.id.menu_share);
        Intent share = chosen(viewer);
        assertEquals("image/gif", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getPackageName() + ".com.banners.birthday.festivals.wallpaperskd.provider", stream.getAuthority());

        menu(viewer, R.id.menu_report);
        Intent mail = chosen(viewer);
        // The part of the report intent's data after its scheme must be the configured report
        // address, and the body must carry the full link to the shown GIF.
        assertEquals(AppConfig.reportEmail, mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.reportBaseUrl + shown.url));
    }

    @Test
    public void featuredRowViewerMenu() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The featured row on the home screen opens GIFViewActivity, whose items come from
        // GifListAdapter.gifItems rather than GifAdapter.gifList.
        Activity viewer = open(home, home.findViewById(R.id.feauturedlivewallpapers), GIFViewActivity.class);
        GifItem shown = GifListAdapter.gifItems.get(1);
        assertEquals(shown.title, ((TextView) viewer.findViewById(R.id.imagenametv)).getText().toString());

        // Two clicks on the add item from this viewer must still leave exactly one stored
        // favourite.
        menu(viewer, R.id.menu_add_fav);
        menu(viewer, R.id.menu_add_fav);
        assertEquals(1, new FavoritesStore().getFavorites(viewer).size());

        menu(viewer, R.id.menu_setas);
        assertLiveWallpaperPlays(viewer, shown);

        menu(viewer, R.id.menu_download);
        assertDownloadedAndListed(viewer, shown);

        menu(viewer, R.id.menu_share);
        assertTrue(chosen(viewer).getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void removeFromFavouritesTakesTheShownGif() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Favourites are seeded from the featured list, so the test first waits for its 10 items.
        assertTrue(TestBackend.idleUntil(() -> GifListAdapter.gifItems != null && GifListAdapter.gifItems.size() == 10));
        FavoritesStore store = new FavoritesStore();
        for (int i = 0; i < 3; i++) {
            store.addFavorite(home, GifListAdapter.gifItems.get(i));
        }
        List<GifItem> before = store.getFavorites(home);
        // The position extra selects the second tab, the live favourites, and open then taps its
        // row 1, the second of the three seeded favourites.
        Intent favorites = new Intent(home, FavScrollingActivity.class).putExtra("position", 1);
        FavScrollingActivity list = Robolectric.buildActivity(FavScrollingActivity.class, favorites).setup().get();
        LiveFavoritesFragment tab = (LiveFavoritesFragment) ((FragmentPagerAdapter) list.viewPager.getAdapter()).getItem(1);
        Activity viewer = open(list, tab.recyclerView, GIFViewActivity.class);

        // Opened from the favourites list, the same menu item removes the shown GIF. Items 0 and 2
        // must stay in their order, and the viewer must return to FavScrollingActivity.
        menu(viewer, R.id.menu_add_fav);
        List<GifItem> after = store.getFavorites(viewer);
        assertEquals(2, after.size());
        assertEquals(before.get(0).id, after.get(0).id);
        assertEquals(before.get(2).id, after.get(1).id);
        assertEquals(FavScrollingActivity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    /** An ad page whose ad does not come, with ads on (AdMob) or off (Facebook), shows its GIF. */
    @Test
    public void adPageWithoutAnAdShowsItsGif() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity viewer = open(home, LiveWallsTabTest.liveWallsTab(home).recyclerView, TrendingGIFViewActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewPager1);
        // showAds is static, so it is saved here and restored in finally to keep it from leaking
        // into later tests.
        boolean showAds = AppConfig.showAds;
        try {
            for (boolean ads : new boolean[] {true, false}) {
                AppConfig.showAds = ads;
                // Each pass jumps to page 5 without animation and runs pending main-thread work,
                // and its card must be visible whether or not ads are on. Going back to page 0
                // makes the next pass reach page 5 again.
                pager.setCurrentItem(5, false);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(View.VISIBLE, GifAdapter.cache.getCardView(5).getVisibility());
                pager.setCurrentItem(0, false);
            }
        } finally {
            AppConfig.showAds = showAds;
        }
    }

    @Test
    public void refusedStorageAndFailedFetches() throws Exception {
        // Overrides the grant made in setUp, so both viewers open without storage access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity featured = open(home, home.findViewById(R.id.feauturedlivewallpapers), GIFViewActivity.class);
        Activity live = open(home, LiveWallsTabTest.liveWallsTab(home).recyclerView, TrendingGIFViewActivity.class);
        WallpaperViewerTest.assertDenialAsksNoMore(featured);
        WallpaperViewerTest.assertDenialAsksNoMore(live);

        // the shown GIFs' links now lead nowhere
        GifListAdapter.gifItems.get(1).url = GifAdapter.gifList.get(1).url = "http://localhost:1/gone.gif";
        // In each viewer, share, set-as and download must all fail on that link.
        for (Activity viewer : new Activity[] {featured, live}) {
            WallpaperViewerTest.assertDownloadFails(viewer, () -> menu(viewer, R.id.menu_share));
            WallpaperViewerTest.assertDownloadFails(viewer, () -> menu(viewer, R.id.menu_setas));
            WallpaperViewerTest.assertDownloadFails(viewer, () -> menu(viewer, R.id.menu_download));
        }
        // list() returns null when the folder was never made, so both null and an empty folder
        // count as nothing saved.
        String[] saved = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_name)).list();
        assertTrue(saved == null || saved.length == 0);
    }

    /** The live wallpaper chooser names AleaService, and its engine draws the GIF the viewer stored. */
    private static void assertLiveWallpaperPlays(Activity viewer, GifItem shown) throws Exception {
        // The one-element array lets the polling lambda hand the started intent back out.
        Intent[] next = new Intent[1];
        assertTrue(TestBackend.idleUntil(() -> (next[0] = shadowOf(viewer).getNextStartedActivity()) != null));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, next[0].getAction());
        ComponentName service = next[0].getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(AleaService.class.getName(), service.getClassName());

        // The viewer records the stored GIF's path under filepath in my_prefs, and the file there
        // must equal the bytes fetched directly from the GIF's full URL.
        String path = viewer.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getString("filepath", null);
        byte[] stored = Files.readAllBytes(Paths.get(path));
        assertArrayEquals(new URL(AppConfig.gifBaseUrl + shown.url).openStream().readAllBytes(), stored);
        Bitmap gif = BitmapFactory.decodeByteArray(stored, 0, stored.length);

        // The engine comes from AleaService as built by Robolectric, not from the chooser intent.
        WallpaperService.Engine engine = Robolectric.setupService(AleaService.class).onCreateEngine();
        Bitmap screen = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        // A proxy SurfaceHolder whose lockCanvas returns a canvas over the 120 by 200 screen
        // bitmap and whose other methods return null, so whatever the engine draws lands in that
        // bitmap.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
        // Create, then visible, then a 120 by 200 surface change is the order in which the engine
        // draws here.
        engine.onCreate(holder);
        engine.onVisibilityChanged(true);
        engine.onSurfaceChanged(holder, 0, 120, 200);
        // The GIF's centre pixel must appear at (60, 100), the centre of the 120 by 200 screen.
        assertEquals(gif.getPixel(gif.getWidth() / 2, gif.getHeight() / 2), screen.getPixel(60, 100));
        engine.onVisibilityChanged(false);
    }

    /**
     * The GIF lands as name + millis + ".gif" in the app's folder on external storage with the
     * served bytes, the viewer stays open, and the Downloads screen lists it.
     */
    private static void assertDownloadedAndListed(Activity viewer, GifItem shown) throws Exception {
        // Downloads go to a folder named after the app's name string under the external storage
        // root.
        File folder = new File(Environment.getExternalStorageDirectory(), viewer.getString(R.string.app_name));
        File[] saved = new File[1];
        assertTrue(TestBackend.idleUntil(() -> {
            // Pattern.quote makes a title such as "Blue Pulse" match literally, so "Blue
            // Pulse123.gif" matches while other titles do not.
            File[] files = folder.listFiles((dir, name) -> name.matches(Pattern.quote(shown.title) + "\\d+\\.gif"));
            saved[0] = files == null || files.length == 0 ? null : files[0];
            // A zero-length match does not end the wait, so the poll keeps waiting while the file
            // is still empty.
            return saved[0] != null && saved[0].length() > 0;
        }));
        assertArrayEquals(new URL(AppConfig.gifBaseUrl + shown.url).openStream().readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        assertFalse(viewer.isFinishing());
        // A freshly built DownloadActivity must list the new file.
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertTrue(downloads.files.contains(saved[0]));
        // Removes the file so it cannot be matched by a later download check in the same storage
        // folder.
        saved[0].delete();
    }

    /** Taps row 1 of the grid and builds the viewer from the intent the app started. */
    private static Activity open(Activity from, RecyclerView grid, Class<? extends Activity> viewer) {
        // Each poll runs 200 ms of main-looper time so the grid can bind. More than one child is
        // needed so that row 1 exists.
        assertTrue(TestBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return grid.getChildCount() > 1;
        }));
        grid.getChildAt(1).findViewById(R.id.wallpaperimage).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        // The viewer must be told to open at the tapped row, position 1.
        assertEquals(1, intent.getIntExtra("position", -1));
        // The viewer is built from the exact intent the app started, so it gets the same extras.
        return Robolectric.buildActivity(viewer, intent).setup().get();
    }

    /** Opens the viewer's popup menu and clicks the item with the given id. */
    private static void menu(Activity viewer, int itemId) {
        // The menu button opens a popup window, which is found through the application shadow as
        // the latest popup.
        viewer.findViewById(R.id.menuiv).performClick();
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // Items are matched by MenuItem id. performItemClick is called with a null view, and
            // the position is passed as both position and id.
            if (((MenuItem) list.getAdapter().getItem(p)).getItemId() == itemId) {
                list.performItemClick(null, p, p);
                return;
            }
        }
        // Reached only when no item in the popup has the requested id.
        throw new AssertionError("no menu item " + itemId);
    }

    /**
     * A depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check in the loop condition keeps leaf views from being treated as
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the next chooser the viewer starts and gives the intent it offers. */
    private static Intent chosen(Activity viewer) {
        Intent[] next = new Intent[1];
        assertTrue(TestBackend.idleUntil(() -> (next[0] = shadowOf(viewer).getNextStartedActivity()) != null));
        // The viewer wraps what it offers in a chooser, so the intent inside EXTRA_INTENT is the
        // one returned.
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        return next[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
