/*
 * Ends the loading state of the top categories row by showing its recycler and hiding its shimmer
 * placeholder; the fragment posts it one second after those categories arrive.
 */
package app.ui.gifs;

import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

public class ShowTopCategoriesRunnable implements Runnable {
    public final WallpaperCategoriesFragment fragment;

    public ShowTopCategoriesRunnable(WallpaperCategoriesFragment wallpaperCategoriesFragment) {
        this.fragment = wallpaperCategoriesFragment;
    }

    @Override
    public void run() {
        this.fragment.topCategoriesRecycler.setVisibility(View.VISIBLE);
        this.fragment.rootView.findViewById(R.id.shimmerTopCaty).setVisibility(View.GONE);
    }
}
