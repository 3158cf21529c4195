/*
 * Shows one user's uploaded wallpapers in a three-column grid and pages through them as the list
 * scrolls. onCreateView resets the paging state and wires an EndlessScrollListener whose
 * onLoadMore bumps currentPage and calls loadNextPage; it then requests the first page if the
 * device is online. loadFirstPage computes pageCount from the server total, fills the adapter and
 * decides whether a progress footer is needed. loadNextPage then appends pages until currentPage
 * reaches pageCount. Retrofit delivers each callback on the main thread, so the callbacks update
 * views directly.
 */
package app.ui;

import android.os.Bundle;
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

import app.adapter.WallpaperListAdapter;
import app.network.ApiClient;
import app.network.ApiService;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.ActivityUtils;
import app.listener.EndlessScrollListener;
import app.model.WallpaperItem;
import app.model.WallpaperResponse;
import app.util.NetworkChecker;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.ScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WallpaperFragment extends Fragment {

    public ApiService apiService;
    public List<WallpaperItem> items = new ArrayList<>();
    public WallpaperListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * currentPage is the page last requested, and pageCount is the number of ten-item pages the
     * server total implies. totalCount and lastCount both hold that total.
     */
    public int lastCount, currentPage = 1, pageCount, totalCount;
    /**
     * Static, so the last computed page count is kept across fragment instances.
     */
    public static int lastLoadedPage = 1;
    public boolean loading = false;
    public boolean lastPageReached = false;
    public LinearLayout errorLayout, noUploadLayout;
    public Button reloadButton;
    public NetworkChecker connectionChecker;

    public WallpaperFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wallpaper_users, container,
                false);

        connectionChecker = new NetworkChecker(getActivity());
        errorLayout = view.findViewById(R.id.layoutError);
        reloadButton = view.findViewById(R.id.btnReload);

        noUploadLayout = view.findViewById(R.id.nouploadll);
        noUploadLayout.setVisibility(View.GONE);

        // Reset on every view creation so a new view starts paging from page 1 rather than where a
        // previous view stopped.
        currentPage = 1;
        loading = false;
        lastPageReached = false;

        recyclerView = view.findViewById(R.id.allwallpapers);

        adapter = new WallpaperListAdapter(getActivity(), 1);

        layoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);

        // loading is set before the request so isLoading reports true while it is in flight; a
        // successful loadNextPage clears it, and lastPageReached tells the listener to stop.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loading = true;
                currentPage += 1;
                loadNextPage();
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

        // init service and load data
        apiService = ApiClient.getRetrofit().create(ApiService.class);

        // When offline, nothing is requested, and the error layout with its reload button is the
        // only way to start loading.
        if (connectionChecker.isConnected()) {
            loadFirstPage();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityUtils.hideKeyboard(getContext());
                // Re-runs loadFirstPage, which requests whatever currentPage currently holds and
                // passes the results to adapter.addItems.
                retry(WallpaperFragment.this);

            }
        });

        return view;
    }

    public final void loadFirstPage() {

        Log.d("MainActivity", "loadFirstPagessss: ");

        // The key argument is a literal, and the user id is read from ScrollingActivity.userId at
        // the moment of the call.
        apiService.getUserWallpapers("YOUR_API_KEY", ScrollingActivity.userId, currentPage).enqueue(
                new Callback<WallpaperResponse>() {
                    @Override
                    public void onResponse(Call<WallpaperResponse> call, Response<WallpaperResponse> response) {
                        Log.e("RESPONSE bxd", "" + response);
                        // Retrofit leaves the body null for non-2xx responses, so those are routed
                        // through onFailure with the status code and show the error layout.
                        if (response.body() == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }

                        totalCount = readTotalCount(WallpaperFragment.this, response);
                        // For example, totalCount 25 gives 25/10 = 2, plus 1 = 3 pages. An exact
                        // 20 gives 2, and 0 gives 0.
                        pageCount = totalCount / 10;
                        if (totalCount % 10 != 0) pageCount = pageCount + 1;
                        items = parseItems(response);
                        adapter.addItems(items);

                        // A total of zero shows the no-uploads layout; any other total is also
                        // copied into lastCount.
                        if (parseTotalCount(response) == 0) {
                            noUploadLayout.setVisibility(View.VISIBLE);
                        } else {
                            lastCount = parseTotalCount(response);
                        }

                        errorLayout.setVisibility(View.GONE);
                        // Receives the page count, not the number of the page just loaded.
                        lastLoadedPage = pageCount;
                        // currentPage is usually 1 here; the footer progress shows only when
                        // more pages follow.
                        if (currentPage < pageCount) {
                            adapter.showProgress();
                        } else {
                            lastPageReached = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                        t.printStackTrace();
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    public static void retry(WallpaperFragment wallpaperFragment) {
        wallpaperFragment.loadFirstPage();
    }

    /**
     * Makes the same request as loadFirstPage for the already incremented currentPage. Totals are
     * not re-read, so pageCount stays as the first page computed it.
     */
    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + currentPage);
        apiService.getUserWallpapers("YOUR_API_KEY", ScrollingActivity.userId, currentPage).enqueue(
                new Callback<WallpaperResponse>() {
                    @Override
                    public void onResponse(Call<WallpaperResponse> call, Response<WallpaperResponse> response) {
                        if (response.body() == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        // The footer shown after the previous page is removed before the new items
                        // are added, then shown again below them if more pages remain.
                        adapter.hideProgress();
                        loading = false;
                        items = parseItems(response);
                        adapter.addItems(items);
                        // Paging ends once currentPage reaches pageCount.
                        if (currentPage < pageCount) {
                            adapter.showProgress();
                        } else {
                            lastPageReached = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                        // Failures here only log: loading stays true and no error view is shown.
                        t.printStackTrace();

                    }
                }
        );
    }

    /**
     * Static route to parseTotalCount, used by loadFirstPage's callback.
     */
    public static int readTotalCount(WallpaperFragment fragment, Response<WallpaperResponse> response) {
        return fragment.parseTotalCount(response);
    }

    /**
     * Reads response.body() without a null check; both callbacks call it only after confirming the
     * body is present.
     */
    public final List<WallpaperItem> parseItems(Response<WallpaperResponse> response) {
        return response.body().items;
    }

    public final int parseTotalCount(Response<WallpaperResponse> response) {
        return response.body().totalItems;
    }

}
