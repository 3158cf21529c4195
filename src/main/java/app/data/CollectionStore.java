/*
 * Persists the collection as a single Gson JSON string under a fixed key in private
 * SharedPreferences. Every call reads or writes the whole list. addFavorite loads it, appends, and
 * writes everything back, so adding the same wallpaper twice stores it twice.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.WallpaperItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpapers the user saved to their collection, kept as JSON in the app's preferences so
 * they survive restarts. getFavorites gives null while nothing was ever saved.
 */
public class CollectionStore {

    public static final String PREFS_NAME = "wallpaper_collection";
    public static final String KEY = "collection";

    public ArrayList<WallpaperItem> getFavorites(Context context) {
        String json = prefs(context).getString(KEY, null);
        // Returns null rather than an empty list when the key was never written, so callers must
        // check for null.
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<WallpaperItem>>() { }.getType());
    }

    public void saveFavorites(Context context, List<WallpaperItem> favorites) {
        // apply() commits to disk asynchronously, but a read through the same preferences right
        // after already sees the new value.
        prefs(context).edit().putString(KEY, new Gson().toJson(favorites)).apply();
    }

    public void addFavorite(Context context, WallpaperItem wallpaper) {
        ArrayList<WallpaperItem> favorites = getFavorites(context);
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        favorites.add(wallpaper);
        saveFavorites(context, favorites);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
