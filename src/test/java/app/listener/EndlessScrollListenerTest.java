/*
 * Drives EndlessScrollListener through a real RecyclerView laid out under Robolectric, with the
 * three abstract hooks answered from this test's fields so each scroll can be checked against a
 * request count. listOf builds and lays out the list, and listenerFor wraps its layout manager.
 * The test flips loading and lastPage between onScrolled calls.
 */
package app.listener;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

    /**
     * Read by isLoading and isLastPage at the moment onScrolled runs, so setting them before each
     * call picks the branch the listener takes.
     */
    private boolean loading;
    private boolean lastPage;
    /**
     * Counts onLoadMore calls. JUnit makes a fresh test instance for each test method, so it
     * starts at 0.
     */
    private int requests;

    private RecyclerView listOf(int count) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // Measuring and laying out at 300 by 500 pixels is what creates child views. With rows 100
        // high, five rows fit, so with 8 rows the last shown row is near the end, while 40 rows
        // leave dozens unseen.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 500);
        return list;
    }

    private EndlessScrollListener listenerFor(RecyclerView list) {
        return new EndlessScrollListener((LinearLayoutManager) list.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                requests++;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }
        };
    }

    @Test
    public void asksForNextPageNearTheEndOnlyWhenIdleAndNotLast() {
        RecyclerView nearEnd = listOf(8);
        EndlessScrollListener listener = listenerFor(nearEnd);

        loading = true;
        listener.onScrolled(nearEnd, 0, 20);
        loading = false;
        lastPage = true;
        listener.onScrolled(nearEnd, 0, 20);
        // Neither call asked for a page: the first was blocked by loading alone, the second by
        // lastPage alone.
        assertEquals(0, requests);

        lastPage = false;
        listener.onScrolled(nearEnd, 0, 20);
        assertEquals(1, requests);

        RecyclerView farFromEnd = listOf(40);
        // A second listener adds to the same counter. With 40 rows the visible end is far from the
        // last item, so the count stays 1.
        listenerFor(farFromEnd).onScrolled(farFromEnd, 0, 20);
        assertEquals(1, requests);
    }
}
