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

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.CatWiseWallpaperActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.TestBackend;
import app.adapter.WallpaperListAdapter;
import app.model.WallpaperItem;
import app.ui.gifs.WallpaperCategoriesFragment;
import app.ui.gifs.WallpaperMainFragment;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTabTest {

    @Before
    public void setUp() {
        TestBackend.ensureRunning();
    }

    /** Starts the screen the tapped view asked for and waits for its whole first page. */
    static List<Integer> open(WallpaperCategoriesFragment tab, View tapped) {
        tapped.performClick();
        Intent intent = shadowOf(tab.requireActivity()).getNextStartedActivity();
        CatWiseWallpaperActivity screen = Robolectric.buildActivity(CatWiseWallpaperActivity.class, intent).setup().get();
        assertTrue(TestBackend.idleUntil(() -> screen.totalItems > 0));
        // one page: no loading row after the items, and the scroll listener asks for no more
        assertEquals(screen.totalItems, WallpaperListAdapter.wallpapers.size());
        assertTrue(screen.lastPageReached);
        assertEquals(intent.getStringExtra("catname"), screen.getTitle().toString());
        List<Integer> ids = new ArrayList<>();
        for (WallpaperItem item : WallpaperListAdapter.wallpapers) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void rowsOpenTheWallpapersOfACategoryOrColour() {
        WallpaperCategoriesFragment tab = (WallpaperCategoriesFragment) WallpaperTabTest.homeTab(1);
        assertTrue(TestBackend.idleUntil(() -> tab.topCategories.size() == 3
                && tab.colors.size() == 5 && tab.allCategories.size() == 4));
        WallpaperTabTest.reveal();
        assertEquals(View.VISIBLE, tab.topCategoriesRecycler.getVisibility());
        assertEquals(View.VISIBLE, tab.colorsRecycler.getVisibility());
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
        List<Integer> blackIds = open(tab, tab.colorsRecycler.getChildAt(0));
        assertTrue(blackIds.contains(2) && blackIds.contains(14));
        assertFalse(blackIds.contains(1));
    }

    @Test
    public void reloadShowsEachRowOnce() {
        WallpaperCategoriesFragment tab = (WallpaperCategoriesFragment) WallpaperTabTest.homeTab(1);
        assertTrue(TestBackend.idleUntil(() -> tab.topCategories.size() == 3
                && tab.colors.size() == 5 && tab.allCategories.size() == 4));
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertFalse(tab.handler.hasCallbacks(tab.autoScrollRunnable));
    }
}
