/*
 * Ends the loading state of the all-categories grid by showing the fragment's recycler and hiding
 * its shimmer placeholder; the fragment posts it one second after that list arrives.
 */
package app.ui.gifs;

import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

public class ShowAllCategoriesRunnable implements Runnable {
    public final WallpaperCategoriesFragment fragment;

    public ShowAllCategoriesRunnable(WallpaperCategoriesFragment wallpaperCategoriesFragment) {
        this.fragment = wallpaperCategoriesFragment;
    }

    @Override
    public void run() {
        this.fragment.allCategoriesRecycler.setVisibility(View.VISIBLE);
        this.fragment.rootView.findViewById(R.id.shimmerAllCaty).setVisibility(View.GONE);
    }
}
