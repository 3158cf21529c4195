/*
 * Shows three server-backed lists on one screen: an auto-scrolling row of featured categories, a
 * row of colors and a two-column grid of all categories. onCreateView wires the recyclers and,
 * when the network checker reports a connection, starts one Volley GET per list. Each response
 * refills its list and adapter, and a delayed runnable then swaps that list's shimmer for its
 * recycler. The shared error layout is shown by any failed request and hidden by any response with
 * at least one item. The main-looper handler drives the auto-scroll cycle and is cleared when the
 * view is destroyed.
 */
package app.ui.gifs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import app.ActivityUtils;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;
import app.adapter.CategoryAdapter;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Adapters.ColorAdapter;
import app.session.AppConfig;
import app.model.CategoryItem;
import app.model.ColorItem;
import app.util.NetworkChecker;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShowTopCategoriesRunnable, ShowColorsRunnable and ShowAllCategoriesRunnable read rootView and
 * the recyclers directly, so renaming or hiding these fields breaks them.
 */
public class WallpaperCategoriesFragment extends Fragment {
    public View rootView;
    public NetworkChecker networkChecker;
    public ArrayList<ColorItem> colors;
    public LinearLayout errorLayout;
    public LinearLayoutManager topCategoriesLayoutManager;
    public Button reloadButton;
    /**
     * Created once in the constructor and afterwards only cleared and refilled, so every adapter
     * given this list sees the same object; colors and topCategories work the same way.
     */
    public ArrayList<CategoryItem> allCategories;
    public RecyclerView.Adapter allCategoriesAdapter;
    public LinearLayoutManager allCategoriesLayoutManager;
    public LinearLayoutManager colorsLayoutManager;
    public RecyclerView colorsRecycler;
    public RecyclerView.Adapter topCategoriesAdapter;
    public RecyclerView.Adapter colorsAdapter;
    public ArrayList<CategoryItem> topCategories;
    public RecyclerView allCategoriesRecycler;
    public RecyclerView topCategoriesRecycler;
    /**
     * Shared by the auto-scroll runnable, the end-of-row restart and onDestroyView; removing with
     * a null token drops all of those posts at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Keeps the top categories row scrolling on its own
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Scrolls 300 px right and posts itself again 100 ms later, so the row moves at up to
            // about 3000 px per second until the handler is cleared.
            WallpaperCategoriesFragment.this.topCategoriesRecycler.smoothScrollBy(300, 0);
            WallpaperCategoriesFragment.this.handler.postDelayed(this, 100);
        }
    };

    public WallpaperCategoriesFragment() {
        allCategories = new ArrayList<>();
        topCategories = new ArrayList<>();
        colors = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_inner_wallpaper_categories, viewGroup, false);
        networkChecker = new NetworkChecker(getActivity());
        // Each list shows a placeholder until its data or an error arrives; the offline branch
        // below hides all three again.
        rootView.findViewById(R.id.shimmerTopCaty).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.shimmerColors).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.shimmerAllCaty).setVisibility(View.VISIBLE);

        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);

        topCategoriesRecycler = rootView.findViewById(R.id.wallpapercategories);
        topCategoriesLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        topCategoriesRecycler.setLayoutManager(topCategoriesLayoutManager);
        // When the end of the row is reached, pause the auto scroll and restart from the beginning
        topCategoriesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires once the last item is fully visible. Every further scroll event while it
                // stays visible replaces the pending restart with a new one.
                if (WallpaperCategoriesFragment.this.topCategoriesLayoutManager.findLastCompletelyVisibleItemPosition() == WallpaperCategoriesFragment.this.topCategoriesLayoutManager.getItemCount() - 1) {
                    // Removing everything also stops the running auto-scroll loop, so the row
                    // stands still during the wait.
                    WallpaperCategoriesFragment.this.handler.removeCallbacksAndMessages(null);
                    // This posts on the field handler too, so onDestroyView cancels the pending
                    // restart.
                    WallpaperCategoriesFragment.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Detaching and reattaching rebuilds the row's views, the step meant
                            // to send the row back to its start; it uses whatever adapter the
                            // field holds then, possibly one made by a later reload.
                            WallpaperCategoriesFragment.this.topCategoriesRecycler.setAdapter(null);
                            WallpaperCategoriesFragment.this.topCategoriesRecycler.setAdapter(WallpaperCategoriesFragment.this.topCategoriesAdapter);
                            // From the moment the last item is fully visible: 20 s still, then the
                            // reset, then another 20 s, so 40 s pass before the row moves again.
                            WallpaperCategoriesFragment.this.handler.postDelayed(WallpaperCategoriesFragment.this.autoScrollRunnable, 20000);
                        }
                    }, 20000);
                }
            }
        });
        // The first auto-scroll starts 20 s after the view is created, whether or not any
        // categories have loaded.
        this.handler.postDelayed(this.autoScrollRunnable, 20000);

        colorsRecycler = rootView.findViewById(R.id.colorcategories);
        colorsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        colorsRecycler.setLayoutManager(colorsLayoutManager);

        allCategoriesRecycler = rootView.findViewById(R.id.recyclerview);
        // Two columns per row; the grid fits the LinearLayoutManager field because
        // GridLayoutManager extends LinearLayoutManager.
        allCategoriesLayoutManager = new GridLayoutManager(getActivity(), 2);
        allCategoriesRecycler.setLayoutManager(allCategoriesLayoutManager);
        // Connectivity is checked only here; when offline nothing is requested, and the reload
        // button is then the only way to fetch.
        if (networkChecker.isConnected()) {
            loadTopCategories();
            loadAllCategories();
            loadColors();
        } else {
            rootView.findViewById(R.id.shimmerTopCaty).setVisibility(View.GONE);
            rootView.findViewById(R.id.shimmerColors).setVisibility(View.GONE);
            rootView.findViewById(R.id.shimmerAllCaty).setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }
        // Attached in both branches; its loads skip the connectivity check, so offline taps end in
        // each request's error listener.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button briefly limits repeated taps. Each completed reload replaces
                // the lists' contents, as each response clears its list first.
                SplashActivity.disablefor1sec(reloadButton);
                ActivityUtils.onUserAction(requireContext());
                loadTopCategories();
                loadColors();
                // The three requests fill separate lists, so calling them in a different order
                // than the initial load leaves the same lists.
                loadAllCategories();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the auto-scroll and any pending restart; onCreateView posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Puts the colors row back into its loading state, then fetches the colors. A response with at
     * least one item refills the list, attaches a new adapter, hides the error layout and lets
     * ShowColorsRunnable reveal the row one second later. An empty array leaves the row hidden
     * behind its shimmer.
     */
    public final void loadColors() {
        colorsRecycler.setVisibility(View.GONE);
        rootView.findViewById(R.id.shimmerColors).setVisibility(View.VISIBLE);
        Request<String> request = new StringRequest(Request.Method.GET, AppConfig.baseUrl + "get_color_details", new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                try {
                    // The response must be an object whose "video-status-image" key holds an
                    // array. A parse failure here is only printed; since clear() comes after this
                    // line, the old colors stay, the shimmer keeps showing and the row stays
                    // hidden.
                    JSONArray jsonArray = new JSONObject(responseText).getJSONArray("video-status-image");
                    colors.clear();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        colors.add(new ColorItem("" + jsonObject.getString("cc_id"), jsonObject.getString("cc_name"), jsonObject.getString("cc_image"), jsonObject.getString("cc_status"), false));
                        colorsAdapter = new ColorAdapter(requireContext(), colors);
                        colorsRecycler.setAdapter(colorsAdapter);
                        errorLayout.setVisibility(View.GONE);
                        // Posted on a new Handler for the current thread rather than the field
                        // handler, so onDestroyView does not cancel it; one is posted per item.
                        new Handler().postDelayed(new ShowColorsRunnable(WallpaperCategoriesFragment.this), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Unlike the category loads, no toast is shown; the shimmer is hidden and the
                // error layout shown, leaving the row hidden.
                VolleyLog.e("tagg", "Error: " + volleyError.getMessage());
                rootView.findViewById(R.id.shimmerColors).setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
        // 5000 ms first timeout, one retry, backoff 1.0: Volley grows the timeout to 5000 + 5000 ×
        // 1.0 = 10000 ms for the retry, so about 15 s can pass before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Same flow as loadColors for the two-column grid, with its own endpoint and item fields; its
     * error listener also toasts the Volley error message.
     */
    public final void loadAllCategories() {
        allCategoriesRecycler.setVisibility(View.GONE);
        rootView.findViewById(R.id.shimmerAllCaty).setVisibility(View.VISIBLE);
        Request<String> request = new StringRequest(Request.Method.GET, AppConfig.baseUrl + "get_img_cat?api_key=YOUR_API_KEY", new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                try {
                    JSONArray jsonArray = new JSONObject(responseText).getJSONArray("video-status-image");
                    allCategories.clear();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        // cid is read as a number and turned into a string, so 7 becomes "7"; a
                        // missing or non-numeric cid throws JSONException.
                        allCategories.add(new CategoryItem("" + jsonObject.getInt("cid"), jsonObject.getString("category_name"), jsonObject.getString("cat_image")));
                        allCategoriesAdapter = new CategoryAdapter(requireContext(), allCategories);
                        allCategoriesRecycler.setAdapter(allCategoriesAdapter);
                        errorLayout.setVisibility(View.GONE);
                        new Handler().postDelayed(new ShowAllCategoriesRunnable(WallpaperCategoriesFragment.this), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.e("tagg", "Error: " + volleyError.getMessage());
                Toast.makeText(requireContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                errorLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.shimmerAllCaty).setVisibility(View.GONE);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Same flow for the featured row; the adapter set here is the one the end-of-row restart
     * reattaches.
     */
    public final void loadTopCategories() {
        topCategoriesRecycler.setVisibility(View.GONE);
        rootView.findViewById(R.id.shimmerTopCaty).setVisibility(View.VISIBLE);
        Request<String> request = new StringRequest(Request.Method.GET, AppConfig.baseUrl + "get_featured_img_cat?api_key=YOUR_API_KEY", new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                try {
                    JSONArray jsonArray = new JSONObject(responseText).getJSONArray("video-status-image");
                    topCategories.clear();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        topCategories.add(new CategoryItem("" + jsonObject.getInt("cid"), jsonObject.getString("category_name"), jsonObject.getString("cat_image")));
                        topCategoriesAdapter = new CategoryAdapter(requireContext(), topCategories);
                        topCategoriesRecycler.setAdapter(topCategoriesAdapter);
                        errorLayout.setVisibility(View.GONE);
                        new Handler().postDelayed(new ShowTopCategoriesRunnable(WallpaperCategoriesFragment.this), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.e("tagg", "Error: " + volleyError.getMessage());
                Toast.makeText(requireContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                errorLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.shimmerTopCaty).setVisibility(View.GONE);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
