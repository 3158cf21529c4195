/*
 * Tests the home screen's Wallpaper tab: its offline and server-error states with their reload
 * button, the featured row, the popular-user row, the grid that pages as its scroll view reaches
 * the end, and the sort dialog whose choice survives a new home screen. homeTab, reveal, loadedTab
 * and scrollToEnd are shared steps. Several helpers are static and package-visible so other test
 * classes can call them, as SearchTest does with assertPagesFollowRows. State is read from fields
 * of the fragment and from the static lists of WallpaperAdapter and GifListAdapter.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.time.Duration;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.TestBackend;
import app.adapter.GifListAdapter;
import app.adapter.WallpaperAdapter;
import app.network.ApiClient;
import app.ui.gifs.WallpaperFragment;
import app.ui.gifs.WallpaperMainFragment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTabTest {

    @Before
    public void setUp() {
        // ensureRunning also brings the backend back to normal answers after TestBackend.fail, as
        // reloadAfterAFailedPageLoadsThatPage relies on partway through.
        TestBackend.ensureRunning();
    }

    /** Page index of the home pager (0 Wallpaper, 1 Categories) of a freshly started home screen. */
    static Fragment homeTab(int index) {
        // Every call builds a new home screen, so each tab returned starts its loads afresh.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The pager's host fragment is the one placed in the container.
        WallpaperMainFragment main = (WallpaperMainFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        return ((FragmentPagerAdapter) main.viewPager.getAdapter()).getItem(index);
    }

    static void reveal() {
        // Advances the main looper by one second so delayed posts run, such as swapping the
        // shimmer placeholders for the loaded lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void offlineStartShowsErrorAndReloadLoadsAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back before the reload.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the tab shows its error layout when it is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WallpaperFragment tab = (WallpaperFragment) homeTab(0);
        assertEquals(View.VISIBLE, tab.errorLayout.getVisibility());
        // No request was made, so the shared grid list is empty.
        assertEquals(0, WallpaperAdapter.items.size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The reload button hides the error layout at once, before any answer arrives.
        tab.reloadButton.performClick();
        assertEquals(View.GONE, tab.errorLayout.getVisibility());
        // On reload the grid's first page of 10, the 10 featured items and the popular users must
        // all arrive.
        assertTrue(TestBackend.idleUntil(() -> WallpaperAdapter.items.size() == 10
                && tab.featuredAdapter.getItemCount() == 10 && !tab.popularUsers.isEmpty()));
    }

    @Test
    public void rowsGridPagingAndRememberedFilter() {
        WallpaperFragment tab = loadedTab();
        assertEquals(View.VISIBLE, tab.featuredRecycler.getVisibility());
        assertEquals(View.GONE, tab.rootView.findViewById(R.id.shimmerUsers).getVisibility());
        assertEquals("Trending Wallpapers", tab.titleText.getText().toString());
        // getChildAt(0) is the first row laid out, which matches the first user only while the row
        // sits at its start.
        TextView firstUser = tab.popularUsersRecycler.getChildAt(0).findViewById(R.id.usersnametv);
        assertEquals(tab.popularUsers.get(0).artistName, firstUser.getText().toString());

        // scrolling to the end of the grid loads the rest of the wallpapers (14 in the seed)
        tab.scrollView.scrollTo(0, tab.scrollView.getChildAt(0).getHeight());
        // totalItems is the total the server reports. Paging stops once the list holds all of
        // them.
        assertTrue(TestBackend.idleUntil(() -> WallpaperAdapter.items.size() == tab.totalItems));
        // 14 seeded wallpapers means one page of 10 and a last page of 4.
        assertTrue(tab.totalItems > 10 && tab.isLastPage);

        // the sort dialog: Popular reloads the grid, most downloaded first
        HomeActivity.filterIcon.performClick();
        // The filter icon's sort dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio3).performClick();
        // The new sort restarts the grid from its first page, so the list drops back to 10 rows.
        assertTrue(TestBackend.idleUntil(() -> WallpaperAdapter.items.size() == 10));
        // Wallpaper id 2 heads the Popular order in the seeded data.
        assertEquals(2, WallpaperAdapter.items.get(0).id);
        assertEquals("Popular Wallpapers", tab.titleText.getText().toString());
        // Picking a sort closes the dialog.
        assertFalse(dialog.isShowing());

        // after a restart the stored choice still sorts the grid
        WallpaperFragment again = (WallpaperFragment) homeTab(0);
        // The new tab reads the stored sort and asks for Popular from its very first page.
        assertTrue(TestBackend.idleUntil(() -> WallpaperAdapter.items.size() == 10));
        assertEquals("Popular Wallpapers", again.titleText.getText().toString());
        assertEquals(2, WallpaperAdapter.items.get(0).id);
    }

    /** The viewer's pages are the list's first rows, each once and in the list's order. */
    static void assertPagesFollowRows(List<?> rows, List<?> pages) {
        // On failure, the message reports both sizes when there are more pages than rows.
        assertTrue(pages.size() + " pages, " + rows.size() + " rows", pages.size() <= rows.size());
        // List equality compares element by element with equals, so a page appended twice shifts
        // every later page and fails the check.
        assertEquals(rows.subList(0, pages.size()), pages);
    }

    @Test
    public void featuredRowScrolledToItsEndAndBackAddsNoViewerPages() {
        WallpaperFragment tab = (WallpaperFragment) homeTab(0);
        // Waits for the featured row's ten items before scrolling it.
        assertTrue(TestBackend.idleUntil(() -> tab.featuredAdapter.getItemCount() == 10));
        reveal();
        // Scrolls the horizontal row past its end and back, which binds its cards and then binds
        // them again.
        tab.featuredRecycler.scrollBy(3000, 0);
        tab.featuredRecycler.scrollBy(-3000, 0);
        reveal();
        // The viewer's pages for the featured row are checked against gifItems, the list the row
        // shows.
        assertPagesFollowRows(GifListAdapter.gifItems, GifListAdapter.pagerAdapter.items);
    }

    /** The wallpaper tab with its first page, rows and grid shown. */
    static WallpaperFragment loadedTab() {
        WallpaperFragment tab = (WallpaperFragment) homeTab(0);
        // All three loads must have answered: ten grid items, ten featured items and at least one
        // popular user.
        assertTrue(TestBackend.idleUntil(() -> WallpaperAdapter.items.size() == 10
                && tab.featuredAdapter.getItemCount() == 10 && !tab.popularUsers.isEmpty()));
        reveal();
        return tab;
    }

    /** Scrolls the tab up to its top and back down to the end. */
    static void scrollToEnd(WallpaperFragment tab) {
        // Going to the top first makes the second call a real change of position. scrollTo to the
        // current position changes nothing, so the end-of-scroll handling would not fire again.
        tab.scrollView.scrollTo(0, 0);
        // The child's height exceeds the scroll range, and ScrollView clamps it to the bottom.
        tab.scrollView.scrollTo(0, tab.scrollView.getChildAt(0).getHeight());
    }

    @Test
    public void errorStatusShowsTheErrorLayout() throws Exception {
        // From here on, the backend answers with status 500.
        TestBackend.fail(500);
        WallpaperFragment tab = (WallpaperFragment) homeTab(0);
        // Both the grid load and the featured load must report failure before the error layout is
        // checked.
        assertTrue(TestBackend.idleUntil(() -> tab.wallpapersFailed && tab.featuredFailed));
        assertEquals(View.VISIBLE, tab.errorLayout.getVisibility());
    }

    @Test
    public void scrollingAgainWhileAPageLoadsAsksForItOnce() {
        WallpaperFragment tab = loadedTab();
        // The first call starts loading the next page.
        scrollToEnd(tab);
        // This call comes while that page is still loading. A second request for it would add its
        // rows twice, so the list would pass totalItems.
        scrollToEnd(tab);
        // Reads the OkHttp dispatcher behind ApiClient's Retrofit instance, which counts the calls
        // still in flight.
        Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        assertTrue(TestBackend.idleUntil(() -> calls.runningCallsCount() == 0));
        // Runs the response callbacks posted to the main thread after the calls have finished.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly totalItems rows means no page was added twice.
        assertEquals(tab.totalItems, WallpaperAdapter.items.size());
    }

    @Test
    public void reloadAfterAFailedPageLoadsThatPage() throws Exception {
        WallpaperFragment tab = loadedTab();
        // From here on the backend fails, so the page requested by the scroll below ends in the
        // error layout.
        TestBackend.fail(0);
        scrollToEnd(tab);
        assertTrue(TestBackend.idleUntil(() -> tab.errorLayout.getVisibility() == View.VISIBLE));
        // Normal answers are restored before the reload is tapped.
        TestBackend.ensureRunning();
        tab.reloadButton.performClick();
        // The reload must ask again for the page that failed. Otherwise the list would never reach
        // totalItems.
        assertTrue(TestBackend.idleUntil(() -> WallpaperAdapter.items.size() == tab.totalItems));
    }

    @Test
    public void anotherFilterAfterTheLastPageStillPages() {
        WallpaperFragment tab = loadedTab();
        scrollToEnd(tab);
        // The first sort has been paged to its end.
        assertTrue(TestBackend.idleUntil(() -> tab.isLastPage));
        HomeActivity.filterIcon.performClick();
        // radio2 picks another sort, and the grid starts over at 10 rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.radio2).performClick();
        assertTrue(TestBackend.idleUntil(() -> WallpaperAdapter.items.size() == 10));
        reveal();
        // The last-page state reached under the old sort must not stop paging under the new one.
        scrollToEnd(tab);
        assertTrue(TestBackend.idleUntil(() -> WallpaperAdapter.items.size() == tab.totalItems));
    }
}
