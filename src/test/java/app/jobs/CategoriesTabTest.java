/*
 * Tests the home screen's categories tab and the category wallpaper screen that its rows open. The
 * tab fills three featured categories, five colours and four categories, and tapping a row starts
 * the category screen; the open helper waits for that screen's first page and returns the
 * wallpaper ids. Other tests cover reloading, the auto-scroll stopping once the activity is
 * destroyed, and the error layout for a failed first page. The last test covers paging on scroll,
 * with one request per page and a retry after an error; there the app is pointed at a local
 * HttpServer and pointed back afterwards.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.widget.NestedScrollView;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.CatWiseWallpaperActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import app.TestBackend;
import app.adapter.WallpaperListAdapter;
import app.model.WallpaperItem;
import app.network.ApiClient;
import app.session.AppConfig;
import app.ui.gifs.WallpaperCategoriesFragment;
import app.ui.gifs.WallpaperMainFragment;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTabTest {

    @Before
    public void setUp() {
        // ensureRunning also stops any failing server left behind by TestBackend.fail, so each
        // test begins with the normal backend on its port.
        TestBackend.ensureRunning();
    }

    /** Starts the screen the tapped view asked for and waits for its whole first page. */
    static List<Integer> open(WallpaperCategoriesFragment tab, View tapped) {
        tapped.performClick();
        // The tapped view starts the category screen with startActivity, and its intent is
        // replayed here so the screen gets that row's extras.
        Intent intent = shadowOf(tab.requireActivity()).getNextStartedActivity();
        CatWiseWallpaperActivity screen = Robolectric.buildActivity(CatWiseWallpaperActivity.class, intent).setup().get();
        // totalItems stays 0 until the first answer has been handled, so it serves as the sign
        // that the first page is in.
        assertTrue(TestBackend.idleUntil(() -> screen.totalItems > 0));
        // one page: no loading row after the items, and the scroll listener asks for no more
        assertEquals(screen.totalItems, WallpaperListAdapter.wallpapers.size());
        assertTrue(screen.lastPageReached);
        // The screen's title must equal the catname extra that the row put in the intent.
        assertEquals(intent.getStringExtra("catname"), screen.getTitle().toString());
        List<Integer> ids = new ArrayList<>();
        // WallpaperListAdapter.wallpapers is static, so it holds what the category screen just
        // loaded.
        for (WallpaperItem item : WallpaperListAdapter.wallpapers) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void rowsOpenTheWallpapersOfACategoryOrColour() {
        WallpaperCategoriesFragment tab = (WallpaperCategoriesFragment) WallpaperTabTest.homeTab(1);
        // The view checks below only make sense once all three lists hold their full counts, so
        // the test waits for every one of them.
        assertTrue(TestBackend.idleUntil(() -> tab.topCategories.size() == 3
                && tab.colors.size() == 5 && tab.allCategories.size() == 4));
        WallpaperTabTest.reveal();
        assertEquals(View.VISIBLE, tab.topCategoriesRecycler.getVisibility());
        assertEquals(View.VISIBLE, tab.colorsRecycler.getVisibility());
        // Once the category list is loaded, its shimmer placeholder is hidden.
        assertEquals(View.GONE, tab.rootView.findViewById(R.id.shimmerAllCaty).getVisibility());
        TextView abstractName = tab.allCategoriesRecycler.getChildAt(2).findViewById(R.id.catnametv);
        assertEquals("Abstract", abstractName.getText().toString());

        // the featured Nature category: its wallpapers, newest first
        List<Integer> nature = open(tab, tab.topCategoriesRecycler.getChildAt(0).findViewById(R.id.wallpaperimage));
        assertEquals(13, (int) nature.get(0));
        assertTrue(nature.contains(1));
        assertFalse(nature.contains(2));

        // the colour Black: the wallpapers tagged black
        TextView black = tab.colorsRecycler.getChildAt(0).findViewById(R.id.colorcategorytv);
        assertEquals("Black", black.getText().toString());
        // Here the colour row's own view is tapped, not a child of it, to start the screen for
        // that colour.
        List<Integer> blackIds = open(tab, tab.colorsRecycler.getChildAt(0));
        assertTrue(blackIds.contains(2) && blackIds.contains(14));
        assertFalse(blackIds.contains(1));
    }

    @Test
    public void reloadShowsEachRowOnce() {
        WallpaperCategoriesFragment tab = (WallpaperCategoriesFragment) WallpaperTabTest.homeTab(1);
        assertTrue(TestBackend.idleUntil(() -> tab.topCategories.size() == 3
                && tab.colors.size() == 5 && tab.allCategories.size() == 4));
        // The old adapters are kept so the wait below can tell when reload has put new ones in
        // place. The unchanged counts afterwards show the rows were replaced, not appended.
        RecyclerView.Adapter top = tab.topCategoriesAdapter, colors = tab.colorsAdapter, all = tab.allCategoriesAdapter;
        tab.reloadButton.performClick();
        assertTrue(TestBackend.idleUntil(() -> tab.topCategoriesAdapter != top
                && tab.colorsAdapter != colors && tab.allCategoriesAdapter != all));
        assertEquals(3, tab.topCategories.size());
        assertEquals(5, tab.colors.size());
        assertEquals(4, tab.allCategories.size());
    }

    @Test
    public void autoScrollStopsWithTheView() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        WallpaperMainFragment main = (WallpaperMainFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.container);
        WallpaperCategoriesFragment tab = (WallpaperCategoriesFragment) ((FragmentPagerAdapter) main.viewPager.getAdapter()).getItem(1);
        assertTrue(TestBackend.idleUntil(() -> tab.topCategories.size() == 3));
        // Advancing the clock lets the posted auto-scroll work run while the activity is live.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        home.pause().stop().destroy();
        // After destroy, more clock time passes, and the tab's handler must hold no pending
        // auto-scroll runnable by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertFalse(tab.handler.hasCallbacks(tab.autoScrollRunnable));
    }

    /** Opens the wallpapers of the Nature category the way its row does. */
    static CatWiseWallpaperActivity openNature() {
        // The same cat_id and catname extras that a category row puts in its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatWiseWallpaperActivity.class)
                .putExtra("cat_id", "1").putExtra("catname", "Nature");
        return Robolectric.buildActivity(CatWiseWallpaperActivity.class, intent).setup().get();
    }

    /**
     * Points the app at a server of its own on a free port, which answers requests to path with
     * the JSON that answer makes of their query, or with status 500 where it gives null.
     */
    static HttpServer serve(String path, Function<String, String> answer) throws IOException {
        // Port 0 lets the system choose a free port, which is read back from getAddress to build
        // the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext(path, ex -> {
            String json = answer.apply(ex.getRequestURI().getQuery());
            byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
            // For a null answer the length -1 means no response body, so status 500 goes out empty
            // and the following write of an empty array adds nothing.
            ex.sendResponseHeaders(json == null ? 500 : 200, json == null ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        AppConfig.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        // ApiClient.retrofit is set to null each time baseUrl changes, here and in stop, so the
        // two are always reset together.
        ApiClient.retrofit = null;
        return server;
    }

    /** Stops the server and points the app at the backend stand-in again. */
    static void stop(HttpServer server) {
        server.stop(0);
        // SERVER_URL is restored so that later tests reach the normal backend again.
        AppConfig.baseUrl = AppConfig.SERVER_URL;
        ApiClient.retrofit = null;
    }

    @Test
    public void aFirstPageAnsweredWithAnErrorStatusOrLostToTheNetworkShowsTheErrorLayout() throws IOException {
        // With 500 the default port answers every request with that status and no body. With 0
        // nothing listens there, so the connection itself fails. Both cases must show the error
        // layout and hide the progress layout.
        for (int status : new int[] {500, 0}) {
            TestBackend.fail(status);
            CatWiseWallpaperActivity screen = openNature();
            assertTrue(TestBackend.idleUntil(() -> screen.errorLayout.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, screen.progressLayout.getVisibility());
        }
    }

    /** Scrolls down to the bottom of the grid as laid out, first up a little when already there. */
    static void scrollToBottom(NestedScrollView scroll) {
        // The bottom scroll offset is the content height minus the viewport height: 2000 px of
        // grid in a 1200 px view gives 800.
        int bottom = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        // Stopping one pixel short first makes the second call a real scroll change, so the scroll
        // listener fires even when the view already sat at the bottom.
        scroll.scrollTo(0, bottom - 1);
        scroll.scrollTo(0, bottom);
    }

    @Test
    public void scrollingAsksForEachNextPageOnceAndAgainAfterAnError() throws IOException {
        // 25 wallpapers, 10 a page; the first answer for page 2 is an error status
        List<Integer> pages = new CopyOnWriteArrayList<>();
        HttpServer server = serve("/get_img_list", query -> {
            // The page number is cut out of the query, so "a=1&page=2" gives 2.
            int page = Integer.parseInt(query.replaceAll(".*page=(\\d+).*", "$1"));
            pages.add(page);
            // Only the first request for page 2, made when the recorded pages are exactly [1, 2],
            // gets status 500. Any later request for page 2 gets its items.
            if (pages.equals(Arrays.asList(1, 2))) {
                return null;
            }
            StringBuilder items = new StringBuilder();
            // Page p carries ids p*10-9 through p*10, capped at 25, so page 1 gives 1 to 10 and
            // page 3 gives 21 to 25. A comma precedes every item except the first.
            for (int id = page * 10 - 9; id <= Math.min(page * 10, 25); id++) {
                items.append(id > page * 10 - 9 ? "," : "").append("{\"id\":").append(id).append("}");
            }
            return "{\"total\":25,\"per_page\":10,\"items\":[" + items + "]}";
        });
        try {
            CatWiseWallpaperActivity screen = openNature();
            // ten items and the loading row
            assertTrue(TestBackend.idleUntil(() -> WallpaperListAdapter.wallpapers.size() == 11));
            // two scrolls to the bottom before the answer: one request
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            scrollToBottom(screen.scrollView);
            scrollToBottom(screen.scrollView);
            // After page 2 fails, no items are added and the list still holds ten items and the
            // loading row.
            assertTrue(TestBackend.idleUntil(() -> !screen.loadingNextPage));
            assertEquals(Arrays.asList(1, 2), pages);
            assertEquals(11, WallpaperListAdapter.wallpapers.size());

            // A new scroll after the error asks for page 2 again, giving twenty items plus the
            // loading row, with id 20 last among the items.
            scrollToBottom(screen.scrollView);
            assertTrue(TestBackend.idleUntil(() -> WallpaperListAdapter.wallpapers.size() == 21));
            assertEquals(Arrays.asList(1, 2, 2), pages);
            assertEquals(20, WallpaperListAdapter.wallpapers.get(19).id);
        } finally {
            // The server is stopped and the base URL restored even when an assertion fails, so
            // later tests still reach the usual backend.
            stop(server);
        }
    }
}
