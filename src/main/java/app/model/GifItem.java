package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One live wallpaper (GIF). url is the server's path relative to the image root, or a full
 * http(s) link.
 */
public class GifItem {

    /** Compared with == by the viewers, so it stays a primitive. */
    public int id;

    public String title;

    @SerializedName("image")
    public String url;

    @SerializedName("downloads")
    public int downloadCount;

    /**
     * Gson fills the fields by name. Fields missing from the JSON stay 0 or null.
     */
    public GifItem() {
    }
}
