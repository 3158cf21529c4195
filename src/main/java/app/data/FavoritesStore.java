package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.GifItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The live wallpapers (GIFs) the user marked as favourite, kept as JSON in the app's preferences
 * so they survive restarts. getFavorites gives null while nothing was ever saved.
 */
public class FavoritesStore {

    public static final String PREFS_NAME = "gif_favorites";
    public static final String KEY = "favorites";

    public ArrayList<GifItem> getFavorites(Context context) {
        String json = prefs(context).getString(KEY, null);
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the element type, so the entries come back as GifItem.
        return new Gson().fromJson(json, new TypeToken<ArrayList<GifItem>>() { }.getType());
    }

    public void addFavorite(Context context, GifItem gif) {
        ArrayList<GifItem> favorites = getFavorites(context);
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        // There is no duplicate check, so marking the same GIF twice stores it twice.
        favorites.add(gif);
        save(context, favorites);
    }

    /** Removes the favourite at index; -1, the callers' "not found", removes nothing. */
    public void removeFavorite(Context context, int index) {
        ArrayList<GifItem> favorites = getFavorites(context);
        // A negative index does nothing. An index at or past the size throws
        // IndexOutOfBoundsException from ArrayList.remove.
        if (favorites == null || index < 0) {
            return;
        }
        // An int argument picks remove(int), which removes by position, not by equal object.
        favorites.remove(index);
        save(context, favorites);
    }

    private void save(Context context, List<GifItem> favorites) {
        // The whole list is replaced. apply() writes in the background.
        prefs(context).edit().putString(KEY, new Gson().toJson(favorites)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
