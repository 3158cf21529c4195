/*
 * Fetches real JSON pages from a BackendServer over HTTP and maps them with a plain Gson into
 * WallpaperResponse and FeaturedResponse. It checks that each field the screens use comes through
 * with the expected seed values. One server is started for the whole class, and both tests only
 * send GETs through get.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.BackendServer;

/** Gson reads what the backend stand-in sends into the models, under the names the screens read. */
public class ModelJsonTest {

    private static BackendServer server;

    @BeforeClass
    public static void start() throws IOException {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void wallpaperPageReadsIntoWallpaperResponse() throws IOException {
        WallpaperResponse page = new Gson().fromJson(get("get_img_list?api_key=k&cat_id=2&page=1"), WallpaperResponse.class);
        assertEquals(2, page.totalItems);
        assertEquals(10, page.perPage);
        // Category 2 holds 2 items, fewer than the 10 per page, so there is no next page. The home
        // list's 14 items span two pages and so carry a link.
        assertNull(page.nextPageUrl);
        WallpaperItem item = page.items.get(0);
        assertEquals(14, item.id);
        assertEquals("Black Marble", item.name);
        assertEquals("images/wallpapers/w14.png", item.imagePath);
        assertEquals("2", item.userId);
        assertEquals("Ben Okafor", item.artistName);
        assertEquals(61, item.downloadCount);

        WallpaperResponse first = new Gson().fromJson(get("get_home_img_list?api_key=k&page=1"), WallpaperResponse.class);
        assertEquals(14, first.totalItems);
        assertNotNull(first.nextPageUrl);
    }

    @Test
    public void gifPageReadsIntoFeaturedResponse() throws IOException {
        // Page 2 still reports the overall total of 12 but only 2 items, consistent with a full
        // first page of 10.
        FeaturedResponse page = new Gson().fromJson(get("get_home_gif_List?api_key=k&page=2"), FeaturedResponse.class);
        assertEquals(12, page.total);
        assertEquals(2, page.items.size());
        GifItem gif = page.items.get(1);
        assertEquals(1, gif.id);
        assertEquals("Blue Pulse", gif.title);
        assertEquals("gifs/g1.gif", gif.url);
        assertEquals(30, gif.downloadCount);
    }

    private static String get(String path) throws IOException {
        // openStream throws an IOException on an HTTP error status, so a bad path fails the test
        // instead of parsing an error body.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
