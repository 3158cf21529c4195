package app.model;

/**
 * A text pattern of the add-text screen: the drawable it is drawn from.
 */
public class FontItem {

    /**
     * A drawable resource id, decoded as the pattern bitmap.
     */
    public int resId;

    public FontItem(int resId) {
        this.resId = resId;
    }
}
