package app.model;

import java.util.List;

/**
 * One page of a GIF list: the total over all pages and the page's items.
 */
public class FeaturedResponse {

    /**
     * Counts items over all pages, not items.size().
     */
    public int total;

    /**
     * null when the JSON has no such field.
     */
    public List<GifItem> items;
}
