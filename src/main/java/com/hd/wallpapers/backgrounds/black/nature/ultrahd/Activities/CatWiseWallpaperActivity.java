/*
 * Shows a two-column grid of wallpapers for one category, or for a colour when the "color" extra
 * is 1, and loads further pages as the user scrolls. onCreate sets up the views, the ad banner and
 * a scroll listener, then calls loadFirstPage if the device is online. loadFirstPage derives
 * totalPages from the response and fills the adapter. Each time the scroll view reaches its
 * bottom, the listener advances currentPage and calls loadNextPage. loadingNextPage and
 * lastPageReached stop overlapping requests and requests past the end. A failed next page steps
 * currentPage back so that the same page is asked for again.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import app.adapter.WallpaperListAdapter;
import app.util.NetworkChecker;
import app.model.WallpaperItem;
import app.model.WallpaperResponse;
import app.network.ApiClient;
import app.network.ApiService;
import app.session.AppConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CatWiseWallpaperActivity extends AppCompatActivity {
    /**
     * Static, so every instance shares it. Each successful first-page response overwrites it, and
     * it stays 1 until one arrives.
     */
    public static int sharedTotalPages = 1;
    public RecyclerView recyclerView;
    public WallpaperListAdapter wallpaperAdapter;
    public LinearLayoutManager layoutManager;
    public NestedScrollView scrollView;
    public NetworkChecker connectionDetector;
    public String categoryId;
    /**
     * Set by the scroll listener before a next-page request and cleared in either callback of that
     * request.
     */
    public boolean loadingNextPage;

    public boolean lastPageReached = false;
    /**
     * Advanced by the scroll listener before the request is built, so buildWallpaperRequest always
     * reads the number of the page being fetched.
     */
    public int currentPage = 1;
    public int totalPages;
    public List<WallpaperItem> wallpapers = new ArrayList<>();
    public ApiService apiService;
    public LinearLayout noResultsLayout, errorLayout;
    public LinearLayout progressLayout;
    /**
     * From the "color" extra, default 0; only 1 switches to the colour query.
     */
    public int colorFilter;
    public Button reloadButton;
    public int totalItems;
    /** The second network's banner, or null while AdMob is used; destroyed in onDestroy. */
    public AdView facebookAdView;

    /**
     * These three helpers dereference body() directly, which is why both onResponse callbacks test
     * body() for null before calling them.
     */
    public final List<WallpaperItem> extractWallpapers(Response<WallpaperResponse> netResponse) {
        return netResponse.body().items;
    }

    public final int extractPageSize(Response<WallpaperResponse> netResponse) {
        return netResponse.body().perPage;
    }

    public final int extractTotalItems(Response<WallpaperResponse> netResponse) {
        return netResponse.body().totalItems;
    }

    /**
     * With colorFilter 1, categoryId is passed to the colour query; any other value uses the
     * category query. Either call reads currentPage at the moment it is built.
     */
    public final Call<WallpaperResponse> buildWallpaperRequest() {
        if (colorFilter == 1) {
            return apiService.getImagesByColor(categoryId, currentPage);
        } else {
            return apiService.getImagesByCategory("YOUR_API_KEY", categoryId, currentPage);
        }
    }

    /**
     * Used for the first load and again by the reload button, with whatever currentPage holds at
     * that time.
     */
    public final void loadFirstPage() {
        Log.d("MainActivity", "loadFirstPagessss: ");
        progressLayout.setVisibility(View.VISIBLE);
        Call<WallpaperResponse> call = buildWallpaperRequest();
        call.enqueue(new Callback<WallpaperResponse>() {
            @Override
            public void onResponse(Call<WallpaperResponse> call, Response<WallpaperResponse> netResponse) {
                Log.e("RESPONSE bxd", "" + netResponse);
                // A non-success status carries no body; it is shown like a failed request.
                if (netResponse.body() == null) {
                    onFailure(call, new Exception("HTTP " + netResponse.code()));
                    return;
                }
                totalItems = getTotalItemsFrom(CatWiseWallpaperActivity.this, netResponse);
                // (total - 1) / size + 1, so 40 items at 20 per page gives 2 pages, and 0 items
                // still gives 1. A page size of 0 would throw here.
                totalPages = (totalItems - 1) / extractPageSize(netResponse);
                totalPages += 1;
                wallpapers = extractWallpapers(netResponse);
                // Chooses the empty-state view from the reported item total, not from the size of
                // the returned list.
                if (extractTotalItems(netResponse) == 0) {
                    noResultsLayout.setVisibility(View.VISIBLE);
                } else {
                    noResultsLayout.setVisibility(View.GONE);
                }
                // New items are appended to whatever the adapter already holds.
                wallpaperAdapter.addItems(wallpapers);
                sharedTotalPages = totalPages;
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                // Right after the first page currentPage is 1; the footer progress shows only
                // when more pages follow.
                if (currentPage < totalPages) {
                    wallpaperAdapter.showProgress();
                } else {
                    lastPageReached = true;
                }
            }

            @Override
            public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                // Shows the error layout, whose reload button calls loadFirstPage again.
                t.printStackTrace();
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Static helper that forwards to extractTotalItems on the given activity; the raw Response
     * type passes through unchecked.
     */
    public static int getTotalItemsFrom(CatWiseWallpaperActivity catWiseWallpaperActivity, Response netResponse) {
        return catWiseWallpaperActivity.extractTotalItems(netResponse);
    }

    /**
     * Runs only after the scroll listener has set loadingNextPage and moved currentPage to the
     * page wanted.
     */
    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + currentPage);
        Call<WallpaperResponse> call = buildWallpaperRequest();
        call.enqueue(new Callback<WallpaperResponse>() {
            @Override
            public void onResponse(Call<WallpaperResponse> call, Response<WallpaperResponse> netResponse) {
                if (netResponse.body() == null) {
                    onFailure(call, new Exception("HTTP " + netResponse.code()));
                    return;
                }
                // Removes the footer progress before the new items are appended; it is shown again
                // afterwards only if more pages remain.
                wallpaperAdapter.hideProgress();
                // Cleared before the items are added, so the next scroll to the bottom can trigger
                // another page.
                loadingNextPage = false;
                wallpapers = extractWallpapers(netResponse);
                wallpaperAdapter.addItems(wallpapers);
                // The end is detected once currentPage reaches totalPages, as after the first
                // page, so a page number that passes it sets lastPageReached too.
                if (currentPage < totalPages) wallpaperAdapter.showProgress();
                else lastPageReached = true;
            }

            @Override
            public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                t.printStackTrace();
                // The footer progress stays, and the next scroll at the bottom asks for the same
                // page again.
                loadingNextPage = false;
                currentPage -= 1;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Resets the static flag on HomeActivity before this screen closes.
        HomeActivity.firstRestart = false;
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_cat_wise_wallpaper);
            colorFilter = getIntent().getIntExtra("color", 0);

            scrollView = findViewById(R.id.mNestedScrollView);
            noResultsLayout = findViewById(R.id.noresultsfoundll);
            noResultsLayout.setVisibility(View.GONE);
            progressLayout = findViewById(R.id.linearlayout);
            connectionDetector = new NetworkChecker(this);
            progressLayout.setVisibility(View.VISIBLE);
            errorLayout = findViewById(R.id.layoutError);
            reloadButton = findViewById(R.id.btnReload);
            // The same two-network banner setup as the About Us screen. The second network's
            // banner is kept in facebookAdView so onDestroy can destroy it.
            if (AppConfig.useAdMob) {
                try {
                    LinearLayout adContainer = findViewById(R.id.ad_layout);
                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                    mAdView.setAdUnitId(AppConfig.adMobBannerId);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    mAdView.loadAd(adRequest);
                    adContainer.addView(mAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
                facebookAdView = adView;
                LinearLayout adContainer = findViewById(R.id.ad_layout);
                if (adContainer != null) {
                    adContainer.addView(adView);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    adView.loadAd();
                }
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle(getIntent().getStringExtra("catname"));
            // Null if the "cat_id" extra is missing, and is then passed on to the request as is.
            categoryId = getIntent().getStringExtra("cat_id");

            currentPage = 1;

            FrameLayout videosFrameLayout = findViewById(R.id.videosframelayout);

            recyclerView = findViewById(R.id.main_recycler);
            // GridLayoutManager extends LinearLayoutManager, so the two-column grid fits the
            // layoutManager field.
            wallpaperAdapter = new WallpaperListAdapter(this, 1);
            layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(wallpaperAdapter);
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The bottom is reached when scrollY is at least the child's height minus the
                    // viewport's height; with a 3000px child and a 1200px viewport, that happens
                    // at scrollY 1800 while moving down.
                    View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                    if (view != null) {
                        // reached the bottom while scrolling down
                        if (scrollY >= (view.getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) && scrollY > oldScrollY) {
                            // Without the loadingNextPage check below, repeated downward
                            // scroll events at the bottom can request several pages in a row.
                            if (loadingNextPage) {
                                return;
                            }
                            if (!lastPageReached) {
                                // The flag and the page number both change before the request, so
                                // further scroll events are ignored until a callback clears the
                                // flag.
                                loadingNextPage = true;
                                currentPage += 1;
                                loadNextPage();
                            }
                        }
                    }
                }
            });
            // Created before the first load because buildWallpaperRequest calls it.
            apiService = ApiClient.getRetrofit().create(ApiService.class);
            // Connectivity is checked only here; the reload button calls loadFirstPage without
            // checking.
            if (connectionDetector.isConnected()) {
                loadFirstPage();
            } else {
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
            }
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(reloadButton);
                    loadFirstPage();
                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes without going through onBackPressed. Every other item shows a
        // toast and then falls back to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                HomeActivity.firstRestart = false;
                finish();
                return true;

            default:
                Toast.makeText(CatWiseWallpaperActivity.this, "Sorry some Error block app", Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes through onBackPressed, so the firstRestart reset also happens on up-navigation.
        onBackPressed();
        return true;
    }

    /** Destroys the second network's banner with the screen, so it holds the screen no longer. */
    @Override
    public void onDestroy() {
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }
}
