package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One wallpaper of a list page. imagePath is the server's path relative to the image root, or a
 * full http(s) link.
 */
public class WallpaperItem {

    /** Compared with == by the viewers, so it stays a primitive. */
    public int id;

    /**
     * The JSON title and image fields map to name and imagePath.
     */
    @SerializedName("title")
    public String name;

    @SerializedName("image")
    public String imagePath;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("artist_name")
    public String artistName;

    @SerializedName("downloads")
    public int downloadCount;

    /**
     * Gson builds items through this constructor. Fields missing from the JSON stay 0 or null.
     */
    public WallpaperItem() {
    }
}
