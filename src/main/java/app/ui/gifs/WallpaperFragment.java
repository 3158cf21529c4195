/*
 * Builds a screen with three sections: a horizontal row of featured GIFs fetched with Retrofit, a
 * horizontal row of popular users fetched with a Volley string request and parsed by hand from
 * JSON, and a two-column wallpaper grid loaded page by page with Retrofit for the sort filter
 * picked in a dialog. onCreateView must run first, because every load method uses rootView, the
 * recyclers, the adapters and apiService that it sets up. Each section shows a shimmer placeholder
 * while it loads, reveals its list one second after success, and on failure sets its own failure
 * flag and shows the shared error layout. The reload button reads those flags and refetches only
 * what failed, while currentPage, isLastPage and isLoadingMore track wallpaper paging between the
 * scroll listener, loadWallpapers and loadNextPage.
 */
package app.ui.gifs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import retrofit2.Call;
import retrofit2.Callback;
import app.common.AdManager;
import app.adapter.UserAdapter;
import app.adapter.GifListAdapter;
import app.adapter.WallpaperAdapter;
import app.util.NetworkChecker;
import app.model.FeaturedResponse;
import app.model.GifItem;
import app.model.PopularUser;
import app.model.WallpaperItem;
import app.model.WallpaperResponse;
import app.network.ApiClient;
import app.network.ApiService;
import app.session.AppConfig;
import app.session.PrefsManager;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and are changed from network callbacks. Retrofit's enqueue callbacks and
 * Volley's listeners both run on the Android main thread, so they never run at the same time as
 * the UI listeners that read these fields.
 */
public class WallpaperFragment extends Fragment {


    public NestedScrollView scrollView;
    public LinearLayout errorLayout;
    public Button reloadButton;
    public View rootView;
    public RecyclerView wallpapersRecycler, featuredRecycler, popularUsersRecycler;
    public WallpaperAdapter wallpapersAdapter;
    public GifListAdapter featuredAdapter;
    public LinearLayoutManager wallpapersLayoutManager, featuredLayoutManager;
    public RecyclerView.LayoutManager popularUsersLayoutManager;
    public RecyclerView.Adapter popularUsersAdapter;
    public ProgressBar loadingBar;
    /**
     * isLastPage stops the scroll listener and the reload button from asking for more pages.
     * isLoadingMore is set just before loadNextPage and cleared only when a page loads or
     * loadWallpapers resets paging, so after a failed page it stays true and further scrolling
     * starts no request.
     */
    public boolean isLastPage = false, isLoadingMore;
    public String nextPageUrl;
    public ApiService apiService;
    public NetworkChecker connectionChecker;
    /**
     * Computed in loadWallpapers from the server's item total and page size, then compared with
     * currentPage in loadNextPage to detect the final page.
     */
    public int totalPageCount;

    public int totalItems;

    /**
     * The page the next wallpaper request fetches. getWallpaperCall reads it when the call is
     * built, and it goes up by one only after a page's items have been appended.
     */
    public int currentPage = 1;

    /**
     * Static, so the page count from the latest first-page load is visible outside this instance.
     */
    public static int totalPages = 1;

    /**
     * Holds only the most recently parsed page. Each load replaces it with the response's list and
     * hands that list to wallpapersAdapter.appendItems, so the adapter, not this field, holds the
     * grid's full contents.
     */
    public List<WallpaperItem> wallpapers = new ArrayList<>();
    public List<GifItem> featuredItems = new ArrayList<>();
    public ArrayList<PopularUser> popularUsers = new ArrayList<>();
    /**
     * Each section has its own failure flag, which the reload button reads. pageLoadFailed is true
     * only when a later page failed, as opposed to the first page, and it decides whether reload
     * restarts at page 1 or retries paging.
     */
    public boolean wallpapersFailed = false, featuredFailed=false, popularUsersFailed=false, pageLoadFailed=false;
    public TextView titleText;
    public PrefsManager sortPreferences;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);

        connectionChecker = new NetworkChecker(getActivity());
        sortPreferences = new PrefsManager(getActivity());

        errorLayout = (LinearLayout) rootView.findViewById(R.id.layoutError);
        reloadButton = (Button) rootView.findViewById(R.id.btnReload);

        // All three placeholders start visible. Each load's success or failure path hides them
        // again.
        rootView.findViewById(R.id.shimmerGif).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.shimmerUsers).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.VISIBLE);

        scrollView = (NestedScrollView) rootView.findViewById(R.id.mNestedScrollView);
        titleText = (TextView) rootView.findViewById(R.id.title_wall);
        // The title and the filter index both come from the stored filter name. A stored name
        // outside the three choices gives indexOf -1, and getWallpaperCall then falls back to the
        // trending endpoint.
        titleText.setText(PrefsManager.getImageFilter() + " Wallpapers");
        // The stored filter also picks the list after a restart (0 trending, 1 recent, 2 popular).
        HomeActivity.selectedFilter = Arrays.asList("Trending", "Recent", "Popular").indexOf(PrefsManager.getImageFilter());

        popularUsersRecycler = (RecyclerView) rootView.findViewById(R.id.popularusersrecyclerview);
        popularUsersLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        popularUsersRecycler.setLayoutManager(popularUsersLayoutManager);

        featuredRecycler = (RecyclerView) rootView.findViewById(R.id.feauturedlivewallpapers);
        featuredAdapter = new GifListAdapter(getActivity(), 1);
        featuredLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        featuredRecycler.setLayoutManager(featuredLayoutManager);
        featuredRecycler.setItemAnimator(new DefaultItemAnimator());
        featuredRecycler.setAdapter(featuredAdapter);
        // apiService must exist before loadFeatured and loadWallpapers run further down, since
        // both build their calls from it.
        apiService = ApiClient.getRetrofit().create(ApiService.class);
        currentPage = 1;
        wallpapersRecycler = (RecyclerView) rootView.findViewById(R.id.allwallpapers);
        wallpapersAdapter = new WallpaperAdapter(getActivity());
        // GridLayoutManager extends LinearLayoutManager, so a two-column grid fits the field's
        // declared type.
        wallpapersLayoutManager = new GridLayoutManager(getActivity(), 2);
        wallpapersRecycler.setLayoutManager(wallpapersLayoutManager);
        wallpapersRecycler.setItemAnimator(new DefaultItemAnimator());
        wallpapersRecycler.setHasFixedSize(true);
        wallpapersRecycler.setAdapter(wallpapersAdapter);

        /*
         * Filters
         * */

        HomeActivity.filterIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(HomeActivity.filterIcon);
                AdManager.showAdIfDue(requireContext());
                    // A new dialog is built on every click, so its radio state is always set from
                    // the stored filter and not from an earlier dialog.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.dialogfilter);
                    dialog.setTitle(R.string.app_name);

                    final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radiogroup);
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

                    final RadioButton trendingButton = (RadioButton) dialog.findViewById(R.id.radio1);
                    final RadioButton recentButton = (RadioButton) dialog.findViewById(R.id.radio2);
                    final RadioButton popularButton = (RadioButton) dialog.findViewById(R.id.radio3);



                    // The button for the current filter is checked and made unclickable, so
                    // choosing the active filter again cannot clear and reload the grid. The other
                    // two stay clickable. These comparisons ignore case.
                    if (sortPreferences.getImageFilter().equalsIgnoreCase("Trending")){
                        trendingButton.setChecked(true);
                        recentButton.setChecked(false);
                        popularButton.setChecked(false);
                        trendingButton.setClickable(false);
                        recentButton.setClickable(true);
                        popularButton.setClickable(true);
                    }

                    if (sortPreferences.getImageFilter().equalsIgnoreCase("Recent")){
                        trendingButton.setChecked(false);
                        recentButton.setChecked(true);
                        popularButton.setChecked(false);
                        trendingButton.setClickable(true);
                        recentButton.setClickable(false);
                        popularButton.setClickable(true);



                    }

                    if (sortPreferences.getImageFilter().equalsIgnoreCase("Popular")){
                        trendingButton.setChecked(false);
                        recentButton.setChecked(false);
                        popularButton.setChecked(true);
                        trendingButton.setClickable(true);
                        recentButton.setClickable(true);
                        popularButton.setClickable(false);
                    }


                    // The listener is attached only after the buttons are set above, so those
                    // programmatic setChecked calls do not trigger a reload.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // find which radio button is selected
                            final RadioButton radioButton = (RadioButton) group.findViewById(checkedId);

                            // Each branch sets HomeActivity.selectedFilter before calling
                            // loadWallpapers, because getWallpaperCall reads that index to pick
                            // the endpoint. The filter name is saved after the load starts, for
                            // the title and index read on the next onCreateView.
                            if(radioButton.isChecked()) {
                                if(radioButton.getText().equals("Trending")){
                                    titleText.setText("Trending Wallpapers");
                                    HomeActivity.selectedFilter = 0;
                                    currentPage = 1;
                                    wallpapers.clear();
                                    // The size is read after clear(), so it is always 0 and the
                                    // range notification covers no items. The notifyDataSetChanged() call after it is
                                    // what refreshes the adapter. The WallpaperAdapter built on
                                    // the line before is discarded, and the existing adapter is
                                    // attached again.
                                    int currentSize = wallpapers.size();
                                    new WallpaperAdapter(getActivity());
                                    wallpapersRecycler.setAdapter(wallpapersAdapter);
                                    wallpapersAdapter.notifyItemRangeRemoved(0, currentSize);
                                    wallpapersAdapter.notifyDataSetChanged();

                                    loadWallpapers();
                                    dialog.dismiss();
                                    sortPreferences.setImageFilter("Trending");
                                }else if(radioButton.getText().equals("Recent")){
                                    titleText.setText("Recent Wallpapers");
                                    HomeActivity.selectedFilter = 1;
                                    currentPage = 1;
                                    wallpapers.clear();
                                    int currentSize = wallpapers.size();
                                    new WallpaperAdapter(getActivity());
                                    wallpapersRecycler.setAdapter(wallpapersAdapter);
                                    wallpapersAdapter.notifyItemRangeRemoved(0, currentSize);
                                    wallpapersAdapter.notifyDataSetChanged();

                                    loadWallpapers();
                                    dialog.dismiss();
                                    sortPreferences.setImageFilter("Recent");
                                } else if(radioButton.getText().equals("Popular")){
                                    titleText.setText("Popular Wallpapers");
                                    HomeActivity.selectedFilter = 2;
                                    currentPage = 1;
                                    wallpapers.clear();
                                    int currentSize = wallpapers.size();
                                    new WallpaperAdapter(getActivity());
                                    wallpapersRecycler.setAdapter(wallpapersAdapter);
                                    wallpapersAdapter.notifyItemRangeRemoved(0, currentSize);
                                    wallpapersAdapter.notifyDataSetChanged();

                                    loadWallpapers();
                                    sortPreferences.setImageFilter("Popular");
                                    dialog.dismiss();
                                }

                            }
                        }
                    });
                    // The dialog stays open until a different filter is picked, and each branch
                    // dismisses it.
                    dialog.show();
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The scroll view's last child is its content. Scrolling down to its bottom
                    // edge (content height minus viewport height) triggers the next page. The
                    // scrollY > oldScrollY check ignores upward scrolls. isLoadingMore is set here
                    // and checked, so repeated scroll events at the bottom cannot start more
                    // than one request.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {

                        if (isLoadingMore) return;
                        // With the last page reached, bottom scrolls do nothing, and the grid
                        // keeps what it has.
                        if (!isLastPage) {
                            //progress bar function
                            loadingBar.setVisibility(View.VISIBLE);

                            isLoadingMore = true;
                            // loadNextPage fetches currentPage, which already points past the last
                            // page loaded.
                            loadNextPage();
                        }

                    }
                }
            }
        });

        // The three loads start together and finish independently. Each sets only its own flag and
        // hides its own placeholder on success.
        if (connectionChecker.isConnected()) {
            loadFeatured();
            loadPopularUsers();
            loadWallpapers();
        } else {
            // Offline at start counts as a failure of all three sections. pageLoadFailed is false,
            // so the first reload fetches the wallpapers from page 1 through loadWallpapers.
            wallpapersFailed = true;
            featuredFailed = true;
            popularUsersFailed = true;
            pageLoadFailed = false;
            rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
            rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
            rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...",
                    Toast.LENGTH_SHORT).show();
        }

        // Reload retries only the sections whose flags are set, using the same load methods as the
        // first start.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(reloadButton);
                AdManager.showAdIfDue(requireContext());

                if(featuredFailed)
                    loadFeatured();

                if(popularUsersFailed)
                    loadPopularUsers();

                // A first-page failure (pageLoadFailed false) reloads from page 1. Otherwise
                // paging is retried at currentPage, which advances only after a page loads, so the
                // page that failed is fetched again.
                if (wallpapersFailed && !pageLoadFailed)
                    loadWallpapers();
                else {
                    // The else branch also runs when the wallpapers did not fail. So a reload
                    // after only a featured or users failure also requests the next wallpaper
                    // page, unless the last page was reached.
                    if (!isLastPage) {
                        //progress bar function
                        loadingBar.setVisibility(View.VISIBLE);

                        isLoadingMore = true;
                        loadNextPage();
                    }
                }
                // The error layout is hidden at once. Any retry that fails shows it again from its
                // own failure path.
                errorLayout.setVisibility(View.GONE);

            }
        });


        return rootView;
    }

    /**
     * Hides the featured row behind its placeholder, empties both the local list and the static
     * GifListAdapter.gifItems, then requests page 1. Featured GIFs are never paged in this class.
     */
    public final void loadFeatured() {

        Log.d("MainActivity", "loadFirstPagessss: ");
        featuredRecycler.setVisibility(View.GONE);
        rootView.findViewById(R.id.shimmerGif).setVisibility(View.VISIBLE);

        new GifListAdapter(getActivity(),1);
        featuredItems.clear();
        int currentSize = featuredItems.size();
        featuredAdapter.notifyItemRangeRemoved(0,currentSize);

        // empty the shared gif list and notify each removal
        featuredAdapter.showingProgress = false;
        // This drains the static GifListAdapter.gifItems one item at a time and notifies each
        // removal with notifyItemRemoved(position). get(0) followed by indexOf always finds position 0 while the
        // list is non-empty. The loop ends only when featuredAdapter.getItemCount() reaches 0, so it must
        // reflect the size of gifItems or the loop never stops.
        while (featuredAdapter.getItemCount() > 0) {
            GifItem item = GifListAdapter.gifItems.get(0);
            int position = GifListAdapter.gifItems.indexOf(item);
            if (position > -1) {
                GifListAdapter.gifItems.remove(position);
                featuredAdapter.notifyItemRemoved(position);
            }
        }

        // Only page 1 is requested. The response is handled on the main thread through enqueue.
        Call<FeaturedResponse> call =apiService.getFeaturedGifs("YOUR_API_KEY",1);
        call.enqueue(new Callback<FeaturedResponse>() {
            @Override
            public void onResponse(Call<FeaturedResponse> call, retrofit2.Response<FeaturedResponse> response) {
                Log.e("RESPONSE bxd", "" + response);
                if (response.body() == null) {
                    // Retrofit gives a null body for non-2xx responses. Passing the status code to
                    // onFailure sends that case through the same error handling as a network
                    // failure.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The parsed list replaces featuredItems and is appended to the adapter, which was
                // emptied before the request.
                featuredItems = parseFeatured(response);
                featuredAdapter.addItems(featuredItems);
                featuredFailed = false;
                // new Handler() uses the main looper here, because Retrofit callbacks run on the
                // main thread. The one-second delay keeps the placeholder up briefly before the
                // row appears.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
                        featuredRecycler.setVisibility(View.VISIBLE);
                    }
                }, 1000);

            }

            @Override
            public void onFailure(Call<FeaturedResponse> call, Throwable t) {
                t.printStackTrace();
                featuredFailed = true;
                rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
                rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
                rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets up the users placeholder, then issues a Volley GET for page 1 of trending users. The
     * users are parsed from the JSON array under the response's image key.
     */
    public final void loadPopularUsers()
    {

        rootView.findViewById(R.id.shimmerUsers).setVisibility(View.VISIBLE);
        popularUsersRecycler.setVisibility(View.GONE);
        String url = AppConfig.baseUrl+"get_trending_user?api_key=" + "YOUR_API_KEY" + "&page=" + 1;

        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responsePopular) {
                        try {
                            JSONObject jsnobject = new JSONObject(responsePopular);
                            JSONArray jsonarray = jsnobject.getJSONArray("video-status-image");

                            // id and status are read as ints and stored as strings in PopularUser.
                            // A missing key or a wrong type throws JSONException, and users
                            // already added stay in the list.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject object = jsonarray.getJSONObject(i);
                                String id = "" + object.getInt("id");
                                String type = object.getString("login_type");
                                String name = object.getString("name");
                                String image = object.getString("image");
                                String status = "" + object.getInt("status");
                                // The flag is cleared inside the loop, so an empty array leaves it
                                // unchanged. An empty array also posts no runnable, so the
                                // placeholder stays visible and the recycler stays hidden.
                                popularUsersFailed = false;
                                popularUsers.add(new PopularUser(id, type, name, image, status));

                                // A new adapter over the whole list is set, and a delayed runnable
                                // is posted, on every iteration. With three users, three adapters
                                // are set in turn, three runnables are posted, and the last
                                // adapter holds all three users.
                                popularUsersAdapter = new UserAdapter(requireContext(), popularUsers);
                                popularUsersRecycler.setAdapter(popularUsersAdapter);
                                new Handler().postDelayed(new ShowUsersRunnable(WallpaperFragment.this), 1000);
                            }
                        } catch (JSONException e) {
                            // A malformed response is treated like a network error, with the
                            // failure flag set, all placeholders hidden and the error layout
                            // shown.
                            e.printStackTrace();
                            popularUsersFailed = true;
                            rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
                            rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
                            rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, HTTP errors and connection failures all arrive here once Volley's
                // retries are used up. They leave the section in the same failed state as a parse
                // error.
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                try {
                    popularUsersFailed = true;
                    rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
                    rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
                    rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);

                }catch (Exception e){}
                popularUsersFailed = true;
                rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
                rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
                rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);

            }
        }
        );

        // The 5000 ms initial timeout replaces Volley's default. The retry count and backoff
        // multiplier stay at Volley's defaults.
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * These parsers read response.body directly. A response without a body throws
     * NullPointerException, so each callback checks for a body before calling them.
     */
    public final List<WallpaperItem> parseWallpapers(retrofit2.Response<WallpaperResponse> response) {
        // Returns the server's item list for this page, which callers append to the grid.
        return response.body().items;
    }

    public final List<GifItem> parseFeatured(retrofit2.Response<FeaturedResponse> response) {

        return response.body().items;
    }

    public final int parseTotalItems(retrofit2.Response<WallpaperResponse> response) {
        // The total number of wallpapers the server reports for the current filter.
        return response.body().totalItems;
    }

    public final String parseNextPageUrl(retrofit2.Response<WallpaperResponse> response) {
        // Stored into nextPageUrl. Paging here goes through currentPage, not through this URL.
        return response.body().nextPageUrl;
    }

    public final int parsePageCount(retrofit2.Response<WallpaperResponse> response) {
        // Returns the server's per-page size, not a page count. loadWallpapers divides totalItems
        // by it to get the number of pages.
        return response.body().perPage;
    }

    /**
     * Restarts the grid at page 1 for the current filter. It is called at start, from the filter
     * dialog, and from reload after a first-page failure.
     */
    public final void loadWallpapers() {
        Log.d("MainActivity", "loadFirstPagessss: ");
        wallpapersRecycler.setVisibility(View.GONE);
        rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.VISIBLE);

        new WallpaperAdapter(getActivity());
        wallpapers.clear();
        currentPage=1;
        // Clearing both flags lets a new filter page again. Without this, an earlier last page or
        // a failed page would block the scroll listener.
        isLastPage = false;
        isLoadingMore = false;
        int currentSize = wallpapers.size();
        wallpapersAdapter.notifyItemRangeRemoved(0,currentSize);
        wallpapersAdapter.notifyDataSetChanged();




        // Built after currentPage is reset, so it always requests page 1.
        Call<WallpaperResponse> call = getWallpaperCall();

            call.enqueue(new Callback<WallpaperResponse>() {
                @Override
                public void onResponse(Call<WallpaperResponse> call, retrofit2.Response<WallpaperResponse> response) {
                    Log.e("RESPONSE bxd", "" + response);
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    totalItems = parseTotalItems(response);
                    totalPageCount = parsePageCount(response);
                    // Page count is totalItems / (server page size), rounded up, which
                    // replaces the value the server sent. Example: 45 items and 5 from the server
                    // gives 45 / 5 = 9. If the server sends 0 this throws ArithmeticException
                    // inside the callback.
                    totalPageCount = (totalItems / totalPageCount);
                    // Rounds the page count up when a last page is partial. Example: 46 items with
                    // 5 per page gives 46 / 5 = 9, and 46 % 5 = 1 is not zero, so the count
                    // becomes 10.
                    if (totalItems % parsePageCount(response) != 0) totalPageCount++;
                    wallpapers = parseWallpapers(response);
                    // The adapter was emptied above, so after this append it holds exactly the
                    // first page.
                    wallpapersAdapter.appendItems(wallpapers);
                    errorLayout.setVisibility(View.GONE);

                    totalPages = totalPageCount;
                    nextPageUrl = parseNextPageUrl(response);
                    // At this point currentPage is still 1, so this sets isLastPage only when the
                    // computed count is 1 or less. Otherwise the flag is set later, in
                    // loadNextPage.
                    if (currentPage >= totalPageCount)
                        isLastPage = true;


                    // Both flags are cleared on success, so a later reload does not refetch page
                    // 1.
                    wallpapersFailed = false;
                    pageLoadFailed = false;
                    // currentPage moves from 1 to 2, so the first bottom scroll asks for page 2.
                    currentPage++;
                    new Handler().postDelayed(new Runnable(){
                            @Override
                            public void run() {

                                            rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
                                            wallpapersRecycler.setVisibility(View.VISIBLE);
                                        }
                                }, 1000);

                }

            @Override
                public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                    t.printStackTrace();
                    wallpapersFailed = true;
                    pageLoadFailed = false;
                    rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
                    rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
                    rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            });

        }

        /**
         * Maps HomeActivity.selectedFilter 0, 1 and 2 to the trending, recent and popular
         * endpoints. Any other value, such as -1, falls through to trending. currentPage is read
         * when the call is built, so callers must set it first.
         */
        public final Call<WallpaperResponse> getWallpaperCall() {
        switch (HomeActivity.selectedFilter){
            case 0:
                return apiService.getTrendingWallpapers("YOUR_API_KEY",currentPage);
            case 1:
                return apiService.getRecentWallpapers("YOUR_API_KEY",currentPage);
            case 2:
                return apiService.getPopularWallpapers("YOUR_API_KEY",currentPage);
        }
        return apiService.getTrendingWallpapers("YOUR_API_KEY",currentPage);
    }

    /**
     * Fetches currentPage for the active filter and appends it to the grid. It is called from the
     * scroll listener and from reload, both of which set isLoadingMore before calling.
     */
    public final void loadNextPage() {

        Log.d("MainActivity", "loadNextPage: " + currentPage);
        // Empties the previous page's list before the new page replaces it on success.
        wallpapers.clear();

        Call<WallpaperResponse> call = getWallpaperCall();

        call.enqueue(new Callback<WallpaperResponse>() {
            @Override
            public void onResponse(Call<WallpaperResponse> call, retrofit2.Response<WallpaperResponse> response) {
                try {
                    // The raw response's isSuccessful() decides success. A non-success response, an empty
                    // list, or an exception while reading the body all set pageLoadFailed. That
                    // flag makes the reload button retry paging instead of reloading from page 1.
                    if (response.raw().isSuccessful()) {
                        // A null body throws NullPointerException here. The catch below turns that
                        // into the same failed-page state as an empty list.
                        if(response.body().items.size()!=0) {
                            // Cleared only on success. On every failure path the flag stays true,
                            // so only the reload button requests this page again.
                            isLoadingMore = false;
                            wallpapers = parseWallpapers(response);
                            // The check runs before the increment. Example: with 10 pages, loading
                            // page 10 matches and sets isLastPage, and the scroll listener then
                            // stops calling.
                            if (currentPage == totalPageCount)
                                isLastPage = true;


                            wallpapersFailed = false;
                            pageLoadFailed = false;

                            wallpapersAdapter.appendItems(wallpapers);
                            // Advanced only after a successful append, so a failed page keeps
                            // currentPage and a retry asks for the same page.
                            currentPage++;
                        } else {
                            // An empty page counts as a failure. pageLoadFailed makes reload retry
                            // paging at the same currentPage.
                            wallpapersFailed = true;
                            pageLoadFailed = true;
                            rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
                            rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
                            rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        wallpapersFailed = true;
                        pageLoadFailed = true;
                        rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
                        rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
                        rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    // Exceptions thrown while reading the body are handled like a non-success
                    // response.
                    Log.e("tito1 :",e.getMessage());
                    wallpapersFailed = true;
                    pageLoadFailed = true;
                    rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
                    rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
                    rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                t.printStackTrace();
                Log.e("tito2 :",t.getMessage());
                wallpapersFailed = true;
                pageLoadFailed = true;
                rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE);
                rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE);
                rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });


    }


}
