/*
 * Ends the loading state of the colors row by showing the fragment's colors recycler and hiding
 * its shimmer placeholder; the fragment posts it one second after colors arrive.
 */
package app.ui.gifs;

import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

public class ShowColorsRunnable implements Runnable {
    public final WallpaperCategoriesFragment fragment;

    public ShowColorsRunnable(WallpaperCategoriesFragment wallpaperCategoriesFragment) {
        this.fragment = wallpaperCategoriesFragment;
    }

    @Override
    public void run() {
        this.fragment.colorsRecycler.setVisibility(View.VISIBLE);
        this.fragment.rootView.findViewById(R.id.shimmerColors).setVisibility(View.GONE);
    }
}
