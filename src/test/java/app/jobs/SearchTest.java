/*
 * Drives text search under Robolectric against the test backend: a search typed on the home
 * screen's bar starts the search screen, whose results fragment fills a grid page by page, and a
 * search with no matches shows a no-result layout. The tests do not let Android launch screens.
 * Each one reads the intent the previous screen started and builds the next activity from it, then
 * waits with TestBackend.idleUntil until the fragment's loading flag clears before reading any
 * counts. Results are checked through WallpaperListAdapter's static lists, which the grid and the
 * viewer's card adapter share.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SearchActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities.WallpaperViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestBackend;
import app.adapter.WallpaperListAdapter;
import app.search.SearchImagesFragment;

/** Job 3: search by text from the home screen's search bar, results paged by scrolling. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Runs before each test so every search meets a running backend; the counts asserted below
        // (7 matches, 13 matches, none) come from its seeded wallpapers.
        TestBackend.ensureRunning();
    }

    private static SearchImagesFragment resultsOf(SearchActivity search) {
        // The results fragment is taken to be the first fragment attached to the search screen, so
        // adding another fragment ahead of it would break this cast.
        return (SearchImagesFragment) search.getSupportFragmentManager().getFragments().get(0);
    }

    private static SearchActivity openSearch(Intent intent) {
        // setup() runs create, start and resume, so by the time it returns the fragment is
        // attached and has sent its first request.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SearchImagesFragment results = resultsOf(search);
        // The first page arrives asynchronously, so the test waits until loading is false;
        // assertTrue fails the test if idleUntil gives up first.
        assertTrue(TestBackend.idleUntil(() -> !results.loading));
        return search;
    }

    @Test
    public void searchBarShowsMatchingWallpapersAndATapOpensTheViewer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // a user searches once the home grid is there
        TestBackend.idleUntil(() -> WallpaperListAdapter.wallpapers != null && WallpaperListAdapter.wallpapers.size() > 1);
        // Tapping the search icon reveals the search bar, which is checked next by the visibility
        // of rel2.
        home.findViewById(R.id.searchbutton).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rel2).getVisibility());
        ((EditText) home.findViewById(R.id.mSearchBoxView)).setText("nature");
        // Submitting starts the search screen. Robolectric only records that intent, so the test
        // fetches it and builds the screen itself.
        home.findViewById(R.id.mSearchVideo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the recorded intent carries the typed text through its extras, and the
        // title echoing "nature" shows it arrived.
        SearchActivity search = openSearch(intent);
        assertEquals("nature", search.getTitle().toString());
        SearchImagesFragment results = resultsOf(search);
        // seven wallpapers of the Nature category, most downloaded first, on one page
        assertEquals(7, results.adapter.getItemCount());
        // Checks the order as well as the count: the first entry of the shared list must be the
        // most downloaded match.
        assertEquals("Forest Floor", WallpaperListAdapter.wallpapers.get(0).name);
        // Seven matches fit on one page, so the last page is reached at once and no loading row is
        // appended. The count therefore stays 7, not 8.
        assertTrue(results.lastPageReached);
        assertEquals(View.GONE, search.findViewById(R.id.noresultll).getVisibility());

        RecyclerView grid = search.findViewById(R.id.searchrv);
        // findViewHolderForAdapterPosition returns null for rows that are not bound, so this
        // relies on row 0 being laid out at the top of the grid.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallpaperimage).performClick();
        Intent viewer = shadowOf(search).getNextStartedActivity();
        assertEquals(WallpaperViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the tapped row's index in "position". The default of -1 makes a
        // missing extra fail the check.
        assertEquals(0, viewer.getIntExtra("position", -1));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheLast() {
        // "e" is in 13 of the 14 seeded wallpapers: a page of 10, then 3
        SearchActivity search = openSearch(new Intent().putExtra("searchstring", "e"));
        SearchImagesFragment results = resultsOf(search);
        // 11 is the first page of 10 results plus the loading row that the adapter shows while
        // more pages may follow, which showingProgress confirms.
        assertEquals(11, results.adapter.getItemCount());
        assertTrue(results.adapter.showingProgress);

        RecyclerView grid = search.findViewById(R.id.searchrv);
        // Scrolling 3000 px down takes the grid past its last row, which triggers the request for
        // page 2. The wait below checks that this page has finished loading.
        grid.scrollBy(0, 3000);
        assertTrue(TestBackend.idleUntil(() -> results.currentPage == 2 && !results.loading));
        // 10 + 3 = 13 rows. The loading row is gone now that the last page has been reached.
        assertEquals(13, results.adapter.getItemCount());
        assertTrue(results.lastPageReached);

        // rows bound again on the way back add no pages to the viewer
        grid.scrollBy(0, -3000);
        // Runs the main-looper work queued by rebinding the rows before the lists are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // Rows bound a second time must not append copies to the viewer's card list, so the cards
        // must still be a prefix of the rows, in the same order.
        WallpaperTabTest.assertPagesFollowRows(WallpaperListAdapter.wallpapers, WallpaperListAdapter.cardAdapter.items);
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() {
        // No seeded wallpaper matches "zebra", so the first page comes back empty and the adapter
        // holds no rows at all.
        SearchActivity search = openSearch(new Intent().putExtra("searchstring", "zebra"));
        assertEquals(0, resultsOf(search).adapter.getItemCount());
        // An empty result shows the no-result layout in place of an empty grid.
        assertEquals(View.VISIBLE, search.findViewById(R.id.noresultll).getVisibility());
    }
}
