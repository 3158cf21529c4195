package app.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list by scrolling: when the last visible item comes near the end of what is loaded,
 * it asks for the next page, unless a page is loading or the last page was reached.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /** How many items before the end the next page is asked for. */
    public static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only forward scrolls count. Layout passes report dx = dy = 0 and backward scrolls are
        // negative.
        if (dy <= 0 && dx <= 0) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // With 20 items loaded and item 15 the last visible, 15 + 5 >= 20 asks for more. An empty
        // list never triggers, and the flags stop repeat calls while a page loads.
        if (!isLoading() && !isLastPage() && totalItemCount > 0
                && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
