/*
 * Shows the user's saved still wallpapers in a three-column grid. The list is read once from
 * CollectionStore when the view is created. If the saved list is empty, or anything throws while
 * it is checked or the grid is set up, the no-saved layout is shown instead. Items reach the
 * adapter only when NetworkChecker reports a connection. Offline, the grid is attached but left
 * empty and a toast is shown.
 */
package app.ui.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import app.adapter.WallpaperListAdapter;

import app.model.WallpaperItem;
import app.data.CollectionStore;
import app.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment {


    public RecyclerView recyclerView;
    public WallpaperListAdapter favoritesAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Starts empty and is replaced by the store's list in onCreateView; this is the list handed to
     * the adapter.
     */
    public List<WallpaperItem> wallpapers = new ArrayList<>();
    public NetworkChecker connectionChecker;
    public CollectionStore favoritesRepository;


    public LinearLayout noSavedLayout;

    public FavoritesFragment() {
    }

    @Override
    public View onCreateView( LayoutInflater layoutInflater,  ViewGroup viewGroup, Bundle bundle) {


        View viewWallpaper = layoutInflater.inflate(R.layout.fragment_fav_wallpaper, viewGroup, false);


        favoritesRepository = new CollectionStore();
        wallpapers = favoritesRepository.getFavorites(getActivity());

        recyclerView = viewWallpaper.findViewById(R.id.main_recycler);
        noSavedLayout = viewWallpaper.findViewById(R.id.nosavedll);

        // Hidden first, so only the branches below decide whether the empty-state message appears.
        noSavedLayout.setVisibility(View.GONE);


        try {


            if (wallpapers.size() == 0 || wallpapers == null || wallpapers.isEmpty()) {
                noSavedLayout.setVisibility(View.VISIBLE);

            } else {


                // The checker, adapter and layout manager are built only when there is something
                // to show, so they stay null on the empty path.
                connectionChecker = new NetworkChecker(this.getActivity());
                favoritesAdapter = new WallpaperListAdapter(getActivity(), 2);
                layoutManager = new GridLayoutManager(this.getActivity(), 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(favoritesAdapter);


                // Connectivity is checked once, at view creation; coming online later does not
                // fill the grid, because addItems is called only here.
                if (connectionChecker.isConnected()) {
                    favoritesAdapter.addItems(wallpapers);
                } else {
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                }


            }


        } catch (Exception e) {
            // Any failure above, including one raised while reading the list, falls back to the
            // same empty-state view as a list with no items.
            noSavedLayout.setVisibility(View.VISIBLE);
        }


        return viewWallpaper;
    }

}
