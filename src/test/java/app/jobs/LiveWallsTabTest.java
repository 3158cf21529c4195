/*
 * Robolectric tests for the Live Walls tab on the home screen: paging its grid by scrolling,
 * opening the viewer, and showing the error layout for no network, a failed page or an error
 * status, with reload recovering. liveWallsTab is shared with GifViewerTest. Progress is read from
 * the static GifAdapter.gifList, which holds 11 entries after the first page (10 GIFs plus a
 * loading row) and 12 after the last page.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities.TrendingGIFViewActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.TestBackend;
import app.adapter.GifAdapter;
import app.ui.gifs.GifFragment;
import app.ui.gifs.WallpaperMainFragment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallsTabTest {

    @Before
    public void setUp() {
        TestBackend.ensureRunning();
    }

    /** Starts the home screen and taps its third tab, "Live Walls". */
    static GifFragment liveWallsTab(HomeActivity home) {
        // The tabs live in the WallpaperMainFragment placed in R.id.container.
        WallpaperMainFragment main = (WallpaperMainFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Tab index 2 is Live Walls; the pager must follow the tap.
        main.tabLayout.getTabAt(2).view.performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        return (GifFragment) ((FragmentPagerAdapter) main.viewPager.getAdapter()).getItem(2);
    }

    @Test
    public void gridPagedByScrollingOpensTheViewer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GifFragment tab = liveWallsTab(home);
        // the first page (10 of the 12 GIFs, newest first) and the loading row below it
        assertTrue(TestBackend.idleUntil(() -> GifAdapter.gifList.size() == 11));
        assertEquals("Olive Flicker", GifAdapter.gifList.get(0).title);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, tab.recyclerView.getVisibility());
        assertEquals(View.GONE, tab.rootView.findViewById(R.id.shimmerGifs).getVisibility());

        // Scrolling 5000 px past the loaded rows triggers the next page. Afterwards the list holds
        // 12 GIFs and the loading row is gone.
        tab.recyclerView.scrollBy(0, 5000);
        assertTrue(TestBackend.idleUntil(() -> tab.reachedLastPage));
        assertEquals(12, GifAdapter.gifList.size());
        assertEquals("Blue Pulse", GifAdapter.gifList.get(11).title);

        tab.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 opens TrendingGIFViewActivity at position 1.
        tab.recyclerView.getChildAt(1).findViewById(R.id.wallpaperimage).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(TrendingGIFViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        // rows bound again on the way back add no pages to the viewer
        WallpaperTabTest.assertPagesFollowRows(GifAdapter.gifList, GifAdapter.cache.items);
    }

    @Test
    public void offlineShowsErrorAndReloadLoads() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the tab must show its error layout and no rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GifFragment tab = liveWallsTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(View.VISIBLE, tab.errorLayout.getVisibility());
        assertEquals(0, tab.recyclerView.getChildCount());

        // Restores the saved network, then reload must fetch the first page and hide the error.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        tab.reloadButton.performClick();
        assertTrue(TestBackend.idleUntil(() -> GifAdapter.gifList.size() == 11));
        assertEquals(View.GONE, tab.errorLayout.getVisibility());
    }

    @Test
    public void reloadAfterAFailedPageStillPages() throws Exception {
        GifFragment tab = liveWallsTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertTrue(TestBackend.idleUntil(() -> GifAdapter.gifList.size() == 11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With TestBackend.fail(0) set, the next page's fetch must end in the error layout.
        TestBackend.fail(0);
        tab.recyclerView.scrollBy(0, 5000);
        assertTrue(TestBackend.idleUntil(() -> tab.errorLayout.getVisibility() == View.VISIBLE));

        // Calling ensureRunning again puts the backend back in order before reload, after which
        // scrolling must reach all 12 entries.
        TestBackend.ensureRunning();
        tab.reloadButton.performClick();
        assertTrue(TestBackend.idleUntil(() -> GifAdapter.gifList.size() == 11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.recyclerView.scrollBy(0, 5000);
        assertTrue(TestBackend.idleUntil(() -> GifAdapter.gifList.size() == 12));
    }

    @Test
    public void errorStatusShowsTheErrorLayout() throws Exception {
        // TestBackend.fail(500) is set before the tab loads, so even the first fetch must end in
        // the error layout.
        TestBackend.fail(500);
        GifFragment tab = liveWallsTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertTrue(TestBackend.idleUntil(() -> tab.errorLayout.getVisibility() == View.VISIBLE));
    }
}
