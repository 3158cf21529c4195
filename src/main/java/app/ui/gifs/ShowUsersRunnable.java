/*
 * Hides the popular-users shimmer placeholder in the given WallpaperFragment's root view, then
 * shows its popular users recycler; both views must already exist.
 */
package app.ui.gifs;

import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

public class ShowUsersRunnable implements Runnable {
    public final WallpaperFragment fragment;

    public ShowUsersRunnable(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public void run() {
        this.fragment.rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
        this.fragment.popularUsersRecycler.setVisibility(View.VISIBLE);
    }
}
