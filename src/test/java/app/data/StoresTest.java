/*
 * Checks both favourites stores against the Robolectric application context. Nearly every read
 * uses a new store instance, so what passes is what was persisted, not what one instance holds in
 * memory.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.model.GifItem;
import app.model.WallpaperItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void collectionPersistsAcrossInstancesAndSavesRemovals() {
        // With nothing added yet, the collection store answers null rather than an empty list.
        assertNull(new CollectionStore().getFavorites(context));
        WallpaperItem first = new WallpaperItem();
        first.id = 7;
        WallpaperItem second = new WallpaperItem();
        second.id = 9;
        new CollectionStore().addFavorite(context, first);
        new CollectionStore().addFavorite(context, second);

        ArrayList<WallpaperItem> saved = new CollectionStore().getFavorites(context);
        assertEquals(2, saved.size());
        // The order of adding is kept: id 9 was added second, so it sits at index 1.
        assertEquals(9, saved.get(1).id);

        saved.remove(0);
        // The edited list is written back whole, and the next read then starts with id 9.
        new CollectionStore().saveFavorites(context, saved);
        assertEquals(9, new CollectionStore().getFavorites(context).get(0).id);
    }

    @Test
    public void favoritesRemoveByIndexAndIgnoreMinusOne() {
        FavoritesStore store = new FavoritesStore();
        // Removing index -1 from a store with no favourites must not throw.
        store.removeFavorite(context, -1);
        GifItem gif = new GifItem();
        gif.id = 3;
        store.addFavorite(context, gif);
        store.addFavorite(context, new GifItem());

        new FavoritesStore().removeFavorite(context, -1);
        assertEquals(2, new FavoritesStore().getFavorites(context).size());

        // Index 1 is the second gif added, so the one with id 3 is left.
        new FavoritesStore().removeFavorite(context, 1);
        ArrayList<GifItem> left = new FavoritesStore().getFavorites(context);
        assertEquals(1, left.size());
        assertEquals(3, left.get(0).id);
    }
}
