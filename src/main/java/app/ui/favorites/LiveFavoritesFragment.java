/*
 * Lists the user's saved live (GIF) wallpapers from FavoritesStore in a three-column grid, built
 * each time the view is created. An empty saved list, or any exception while the grid is prepared,
 * makes the no-saved layout visible. When there are items, GifListAdapter gets them only if
 * NetworkChecker reports a connection. Otherwise the empty grid stays and a toast explains why.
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

import app.adapter.GifListAdapter;

import app.model.GifItem;
import app.data.FavoritesStore;
import app.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

public class LiveFavoritesFragment extends Fragment {


    public RecyclerView recyclerView;
    public GifListAdapter liveAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Overwritten by FavoritesStore's result before use; the initial empty list is never shown.
     */
    public List<GifItem> wallpapers = new ArrayList<>();
    public NetworkChecker connectionChecker;
    public FavoritesStore liveRepository;

    public LinearLayout noSavedLayout;

    public LiveFavoritesFragment() {
    }

    @Override
    public View onCreateView( LayoutInflater layoutInflater,  ViewGroup viewGroup, Bundle bundle) {


        View rootView = layoutInflater.inflate(R.layout.fragment_fav_live_wallpaper, viewGroup, false);
        noSavedLayout = rootView.findViewById(R.id.nosavedll);

        // Starts hidden; only the empty case or the exception handler below reveals it.
        noSavedLayout.setVisibility(View.GONE);


        // A new store is created per view creation, so every return to this screen rereads the
        // saved favorites.
        liveRepository = new FavoritesStore();
        wallpapers = liveRepository.getFavorites(getActivity());

        recyclerView = rootView.findViewById(R.id.main_recycler);

        try {


            if (wallpapers.size() == 0 || wallpapers == null || wallpapers.isEmpty()) {
                noSavedLayout.setVisibility(View.VISIBLE);

            } else {

                // Grid objects exist only on the non-empty path; on the empty path these fields
                // keep whatever value they had before.
                connectionChecker = new NetworkChecker(this.getActivity());
                liveAdapter = new GifListAdapter(this.getActivity(), 2);
                layoutManager = new GridLayoutManager(this.getActivity(), 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(liveAdapter);


                // With no connection, the adapter is attached but receives no items, so the grid
                // stays blank instead of showing the empty-state layout.
                if (connectionChecker.isConnected()) {
                    liveAdapter.addItems(wallpapers);
                } else {
                    Toast.makeText(this.getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                }


            }


        } catch (Exception e) {
            // Any exception in the block above is treated like having no saved items.
            noSavedLayout.setVisibility(View.VISIBLE);
        }


        return rootView;


    }
}
