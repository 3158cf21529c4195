/*
 * Shows search results for SearchActivity.searchString in a three-column grid and loads further
 * pages as the user scrolls. onCreateView wires the grid to an EndlessScrollListener whose
 * callbacks read and change this fragment's loading, lastPageReached and currentPage fields, then
 * requests page 1 if the device is online. loadPage appends each page to the adapter, recomputes
 * pageCount, and switches the progress row, the no-result view and the error view. A failed later
 * page rolls currentPage back so that the next scroll asks for it again.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SearchActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.util.List;

import app.adapter.WallpaperListAdapter;
import app.listener.EndlessScrollListener;
import app.model.WallpaperItem;
import app.model.WallpaperResponse;
import app.network.ApiClient;
import app.network.ApiService;
import app.util.NetworkChecker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SearchActivity's page: the wallpapers matching SearchActivity.searchString in a grid, one
 * page after another as the user scrolls. A tap opens the wallpaper viewer (through the adapter).
 */
public class SearchImagesFragment extends Fragment {

    public ApiService apiService;
    public WallpaperListAdapter adapter;
    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public LinearLayout errorLayout, noResultLayout;
    public Button reloadButton;
    /**
     * currentPage is the page last requested. pageCount is recomputed from every successful
     * response.
     */
    public int currentPage = 1, pageCount = 1;
    /**
     * Set before each request and cleared in both callbacks. While it is true, the scroll listener
     * requests nothing.
     */
    public boolean loading = false;
    public boolean lastPageReached = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_images, container, false);
        errorLayout = view.findViewById(R.id.layoutError);
        reloadButton = view.findViewById(R.id.btnReload);
        noResultLayout = view.findViewById(R.id.noresultll);
        recyclerView = view.findViewById(R.id.searchrv);

        // Reset here because the view, and with it a fresh empty adapter, can be recreated while
        // this fragment object and its fields survive.
        currentPage = 1;
        lastPageReached = false;
        adapter = new WallpaperListAdapter(getActivity(), 1);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loading = true;
                // The page number advances before the request, and onFailure steps it back if that
                // page fails.
                currentPage += 1;
                loadPage();
            }

            @Override
            public boolean isLastPage() {
                return lastPageReached;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }
        });

        apiService = ApiClient.getRetrofit().create(ApiService.class);

        // When offline at start, the error view's reload button later retries the same
        // currentPage.
        if (new NetworkChecker(getActivity()).isConnected()) {
            loadPage();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(reloadButton);
                errorLayout.setVisibility(View.GONE);
                loadPage();
            }
        });
        return view;
    }

    /** Asks for currentPage of the results and appends it; a progress row stands for the rest. */
    public void loadPage() {
        loading = true;
        apiService.searchImages("YOUR_API_KEY", SearchActivity.searchString, currentPage).enqueue(
                new Callback<WallpaperResponse>() {
                    @Override
                    public void onResponse(Call<WallpaperResponse> call, Response<WallpaperResponse> response) {
                        WallpaperResponse body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            // Unsuccessful HTTP codes and empty bodies take the same path as
                            // network errors.
                            onFailure(call, new IllegalStateException("HTTP " + response.code()));
                            return;
                        }
                        loading = false;
                        // The previous page's progress row is removed before new items are
                        // appended, so the row never sits between pages.
                        if (adapter.showingProgress) {
                            adapter.hideProgress();
                        }
                        List<WallpaperItem> items = body.items;
                        if (items != null) {
                            adapter.addItems(items);
                        }
                        // For example 25 results at 10 a page make 3 pages.
                        pageCount = body.perPage > 0 ? (body.totalItems + body.perPage - 1) / body.perPage : 1;
                        // The empty view follows the total across all pages, not this page's item
                        // count.
                        noResultLayout.setVisibility(body.totalItems == 0 ? View.VISIBLE : View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        // For example, with pageCount 3, pages 1 and 2 leave a progress row at the
                        // end, while page 3 sets lastPageReached and stops further loads.
                        if (currentPage < pageCount) {
                            adapter.showProgress();
                        } else {
                            lastPageReached = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                        t.printStackTrace();
                        loading = false;
                        if (currentPage > 1) {
                            // The page is asked for again on the next scroll.
                            currentPage -= 1;
                        } else {
                            // Only a failed first page shows the error view, because the grid has
                            // nothing else to show yet.
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                        // The callback can arrive after the fragment is detached, when
                        // getActivity() returns null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
