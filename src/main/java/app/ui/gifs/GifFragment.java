/*
 * Shows GIFs from a paged remote API in a three-column grid. A shimmer placeholder covers the
 * first load, and an error layout with a reload button appears on failure. loadFirstPage resets
 * the adapter and paging state, then requests page 1, whose total count gives pageCount.
 * EndlessScrollListener then increments currentPage and calls loadNextPage for each further page
 * until reachedLastPage is set. The flags isLoadingFirstPage and isLoadingNextPage stop
 * overlapping requests. Before each further page is appended, the adapter's shared static item
 * list is trimmed.
 */
package app.ui.gifs;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import retrofit2.Callback;
import retrofit2.Response;

import app.adapter.GifAdapter;
import app.network.ApiClient;
import app.network.ApiService;

import app.ActivityUtils;
import app.listener.EndlessScrollListener;
import app.model.FeaturedResponse;
import app.model.GifItem;
import app.util.NetworkChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GifFragment extends Fragment {

    public LinearLayout errorLayout;

    public Button reloadButton;


    public View rootView;

    public List<GifItem> wallpapers = new ArrayList<>();

    /**
     * Static, so it is shared by every instance and outlives this fragment; it is written after
     * each successful first-page load.
     */
    public static int lastPageCount = 1;


    public NetworkChecker connectionChecker;

    public GifAdapter gifAdapter;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;


    public ApiService wallpaperApi;

    /**
     * Item count reported by the first page; used only to derive pageCount.
     */
    public int totalCount;


    /**
     * Set by the scroll listener before a request and cleared when the next page arrives; while it
     * is true the listener asks for nothing more.
     */
    public boolean isLoadingNextPage = false;
    public boolean reachedLastPage = false;
    /**
     * Computed once per first-page load and compared with currentPage after every load to decide
     * whether more pages follow.
     */
    public int pageCount;
    public int currentPage = 1;
    /**
     * Guards loadFirstPage against re-entry; it stays true until one second after a successful
     * response, or until a failure.
     */
    public boolean isLoadingFirstPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_gif, container, false);
        connectionChecker = new NetworkChecker(this.getActivity());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);


        rootView.findViewById(R.id.shimmerGifs).setVisibility(View.VISIBLE);

        currentPage = 1;

        recyclerView = rootView.findViewById(R.id.allwallpapers);
        layoutManager = new GridLayoutManager(this.getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Increments currentPage before calling loadNextPage, so each request asks for the page
        // after the last one requested: after page 1 it asks for page 2.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                isLoadingNextPage = true;
                currentPage++;
                loadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return reachedLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoadingNextPage;
            }
        });


        wallpaperApi = ApiClient.getRetrofit().create(ApiService.class);

        // Without a connection no request is made; the shimmer gives way to the error layout,
        // whose reload button is the way to try again.
        if (connectionChecker.isConnected()) {
            loadFirstPage();
        } else {


            errorLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.shimmerGifs).setVisibility(View.GONE);

            Toast.makeText(this.getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();


        }

        // Clears the cache, attaches a fresh adapter and resets the page to 1, then calls
        // loadFirstPage; that call resets the same state again, and it does nothing while a first
        // load is still pending.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SplashActivity.disablefor1sec(reloadButton);


                ActivityUtils.clearCache(getContext());

                recyclerView.setVisibility(View.GONE);
                gifAdapter = new GifAdapter(getActivity());
                recyclerView.setAdapter(gifAdapter);
                wallpapers.clear();
                currentPage = 1;
                gifAdapter.notifyItemRangeRemoved(0, 0);
                gifAdapter.clearItems();
                GifFragment.this.loadFirstPage();

            }
        });




        return rootView;
    }


    /**
     * Resets the adapter and loads the first page of GIFs.
     * Same API call for Pagination.
     * As {@link #currentPage} will be incremented
     * by {@link EndlessScrollListener} to load next page.
     */
    public final void loadFirstPage() {

        // Calls made while a first load is in flight are dropped, not queued.
        if (!isLoadingFirstPage) {


            isLoadingFirstPage = true;
            Log.d("MainActivity", "loadFirstPagessss: ");
            rootView.findViewById(R.id.shimmerGifs).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // A new adapter per first load discards items from earlier pages; wallpapers,
            // currentPage and both paging flags go back to their start values to match.
            gifAdapter = new GifAdapter(this.getActivity());
            recyclerView.setAdapter(gifAdapter);
            wallpapers.clear();
            currentPage = 1;
            isLoadingNextPage = false;
            reachedLastPage = false;
            gifAdapter.notifyItemRangeRemoved(0, 0);

            gifAdapter.clearItems();


            wallpaperApi.getHomeGifs("YOUR_API_TOKEN", currentPage).enqueue(new Callback<FeaturedResponse>() {

                @Override
                public void onResponse(retrofit2.Call<FeaturedResponse> call, Response<FeaturedResponse> response) {

                    Log.e("RESPONSE bxd", response + "");
                    // A response without a body, such as one with an HTTP error status, goes to
                    // onFailure with the status code in the message, so both outcomes end with the
                    // error layout visible.
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }


                    totalCount = parseTotalCount(response);
                    // Assumes ten items per page, adding one for a part page: a total of 25 gives 25
                    // / 10 + 1 = 3 pages, and a total of 30 gives 3.
                    pageCount = totalCount / 10;
                    if (totalCount % 10 != 0) pageCount += 1;
                    wallpapers = parseWallpapers(response);

                    // Load the data into the adapter
                    gifAdapter.appendItems(wallpapers);
                    // Copies the count into the static field so it is readable beyond this
                    // instance.
                    lastPageCount = pageCount;
                    errorLayout.setVisibility(View.GONE);

                    // Shows the progress footer while more pages may follow; a first page that
                    // holds everything marks the last page.
                    if (currentPage < pageCount) gifAdapter.showProgress();
                    else reachedLastPage = true;

                    // The grid is revealed, and another first load allowed, only one second later;
                    // the Handler posts to the looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootView.findViewById(R.id.shimmerGifs).setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            isLoadingFirstPage = false;
                        }
                    }, 1000);



                }

                @Override
                public void onFailure(retrofit2.Call<FeaturedResponse> call, Throwable t) {
                    // Clears the first-load guard so the reload button can start another attempt.
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.shimmerGifs).setVisibility(View.GONE);
                    isLoadingFirstPage = false;
                    t.printStackTrace();
                }
            });
        }
    }


    /**
     * Loads the page given by {@link #currentPage}, which is incremented
     * by {@link EndlessScrollListener} before this call.
     */
    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + currentPage);

        // Requests the currentPage already incremented by the scroll listener; this method does
        // not change it.
        wallpaperApi.getHomeGifs("YOUR_API_TOKEN", currentPage).enqueue(new Callback<FeaturedResponse>() {

            @Override
            public void onResponse(retrofit2.Call<FeaturedResponse> call, Response<FeaturedResponse> response) {

                // Any exception here, such as an empty item list or a missing body, is handed to
                // onFailure, which shows the error layout and its reload button.
                try {

                    // Marks the adapter as not loading, then removes the trailing entry of the
                    // static list shared by all GifAdapter instances when that entry is not null,
                    // reporting the removal before new items are appended.
                    GifAdapter adapter = gifAdapter;
                    adapter.loading = false;
                    int lastPosition = GifAdapter.gifList.size() - 1;
                    if (GifAdapter.gifList.get(lastPosition) != null) {
                        GifAdapter.gifList.remove(lastPosition);
                        adapter.notifyItemRemoved(lastPosition);
                    }


                    // Clearing this lets the scroll listener request the following page.
                    isLoadingNextPage = false;
                    // With pageCount 3: page 2 arrives, 2 < 3, so the footer shows; page 3
                    // arrives, 3 is not less than 3, so reachedLastPage is set.
                    wallpapers = parseWallpapers(response);

                    // Load the data into the adapter
                    gifAdapter.appendItems(wallpapers);

                    // Stops at the page count from the first load; if currentPage ever moves past
                    // pageCount, this test still ends paging.
                    if (currentPage < pageCount) gifAdapter.showProgress();
                    else reachedLastPage = true;

                } catch (Exception e) {
                    onFailure(call, e);
                }


            }

            @Override
            public void onFailure(retrofit2.Call<FeaturedResponse> call, Throwable t) {
                // Unlike the first-load failure, this leaves isLoadingNextPage true, so scrolling
                // requests no more pages until a reload runs loadFirstPage.
                t.printStackTrace();


                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                rootView.findViewById(R.id.shimmerGifs).setVisibility(View.GONE);



            }
        });
    }


    /**
     * @param response extracts the list of GIFs
     *                 from response
     * @return the GIFs of the page
     */
    public final List<GifItem> parseWallpapers(Response<FeaturedResponse> response) {
        // Throws NullPointerException on a missing body; loadFirstPage checks the body before
        // calling, and loadNextPage catches the exception and passes it to onFailure.
        return response.body().items;
    }


    /**
     * @param response extracts the total item count from response
     * @return int
     */
    public final int parseTotalCount(Response<FeaturedResponse> response) {
        // Read only for the first page; totals in later pages are ignored.
        return response.body().total;
    }


}
