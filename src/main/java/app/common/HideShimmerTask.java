/*
 * Swaps NotificationActivity's loading shimmer for its notification list. It reads both views
 * through the activity when it runs, so the layout and notificationRecyclerView must already be
 * set by then.
 */
package app.common;

import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.NotificationActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

/**
 * Posted after notifications arrive: hides the loading shimmer and shows the list.
 */
public class HideShimmerTask implements Runnable {

    public final NotificationActivity activity;

    public HideShimmerTask(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.shimmerNoti).setVisibility(View.GONE);
        activity.notificationRecyclerView.setVisibility(View.VISIBLE);
    }
}
