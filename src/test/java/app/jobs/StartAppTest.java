/*
 * Checks the start path: the launcher intent leads to the splash screen, the splash leads home,
 * and home shows its three tabs, its banner slot, a filled grid and an openable drawer. Each
 * screen reached is saved as a PNG under target/screens/, drawn with Robolectric's native graphics
 * on a fixed 360x640 dp xhdpi screen. draw renders the activity's decor view into a bitmap and
 * screenshot writes that bitmap out, while filledList searches the view tree for a shown list. A
 * second test holds back all AsyncTask work behind a latch to show that home builds its tabs
 * before any of that work runs.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.TestBackend;

/**
 * Job 1, and the app's start run: the manifest's launcher activity opens the home screen, whose
 * drawer, three tabs and banner slot are there; each screen reached is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Before
    public void setUp() {
        // Home's tabs load from the backend, so it must be running before any home screen is
        // built.
        TestBackend.ensureRunning();
    }

    @Test
    public void launcherOpensHomeWithDrawerTabsAndBanner() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher activity is looked up from the package manager instead of being named, so
        // the test follows whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // The splash is drawn right after setup. Its started intent and finishing state are then
        // read without any extra idling.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screenshot(splash, "1-splash");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        final TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Wallpaper", tabs.getTabAt(0).getText().toString());
        assertEquals("Categories", tabs.getTabAt(1).getText().toString());
        assertEquals("Live Walls", tabs.getTabAt(2).getText().toString());
        LinearLayout banner = home.findViewById(R.id.ad_layout);
        // The banner slot holds exactly one child view once home is set up.
        assertEquals(1, banner.getChildCount());
        // the wallpaper tab fills its grid from the server
        assertTrue(TestBackend.idleUntil(() -> {
            // the pages swap their placeholders for the lists a moment after the answers
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Searches the whole container tree, because the grid sits somewhere below the pager's
            // pages. Placeholders and hidden pages do not count.
            return filledList(home.findViewById(R.id.container));
        }));
        screenshot(home, "2-home");

        // The drawer icon starts the drawer opening, and the loop below advances it to the end.
        home.findViewById(R.id.draweropenicon).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // the drawer slides in frame by frame, as the screen is drawn
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(3); i++) {
            // Each pass advances the clock by 20 ms and draws a frame. With at most 100 passes,
            // the drawer gets two seconds to open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            draw(home);
        }
        // isDrawerOpen takes a gravity, and 3 is the value of Gravity.LEFT.
        assertTrue(drawer.isDrawerOpen(3));
        screenshot(home, "3-home-drawer");
    }

    @Test
    public void homeOpensWithoutWaitingForItsVersionFetch() {
        // a slow network: each background task starts only when released, or after 20 s
        CountDownLatch release = new CountDownLatch(1);
        // Records whether any held-back task got past the latch before the checks.
        AtomicBoolean started = new AtomicBoolean();
        // Each task gets its own thread that waits on the latch for up to 20 s before running. If
        // the thread is interrupted, the task is dropped.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
            started.set(true);
            task.run();
        }).start());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No task has run yet, so building home did not wait for one.
        assertFalse(started.get());
        // The tabs are already in place although the fetch has not even started.
        assertEquals(3, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        // Releases the waiting threads, so they run now instead of sitting out the rest of their
        // 20 s.
        release.countDown();
    }

    private static boolean filledList(View view) {
        // This is a depth-first search that stops at the first match. A RecyclerView returns its
        // own answer and its children are never searched.
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            // isShown requires this view and every ancestor to be visible and attached to a
            // window, so a list on a hidden page does not count. More than one item is needed.
            return view.isShown() && adapter != null && adapter.getItemCount() > 1;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (filledList(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        // A leaf view, or a group with no filled list below it, counts as no list.
        return false;
    }

    static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws on a width or
        // height of 0, so the window must have been laid out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes what the activity's window shows to target/screens/NAME.png and prints the path. */
    static File screenshot(Activity activity, String name) throws Exception {
        Bitmap bitmap = draw(activity);
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it is missing. Its return value is ignored, since mkdirs
        // also returns false for a folder that already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Printing the absolute path lets the saved image be found from the test output.
        System.out.println(file.getAbsolutePath());
        return file;
    }
}
