package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a wallpaper list: the total over all pages, the page size and the page's items.
 */
public class WallpaperResponse {

    @SerializedName("total")
    public int totalItems;

    /**
     * May be 0 or missing. The search screen then assumes a single page.
     */
    @SerializedName("per_page")
    public int perPage;

    @SerializedName("next_page_url")
    public String nextPageUrl;

    /**
     * null when the page has no such field.
     */
    public List<WallpaperItem> items;
}
