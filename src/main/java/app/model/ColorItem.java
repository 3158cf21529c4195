package app.model;

/**
 * A colour wallpapers are tagged with; imagePath is its swatch, relative to the image root.
 * selected is the row's initial checkbox state in the upload dialog.
 */
public class ColorItem {

    public String id;
    public String name;
    public String imagePath;
    public String status;
    public boolean selected;

    /**
     * Values are stored as given, unchecked. selected is changed in place as the row is ticked.
     */
    public ColorItem(String id, String name, String imagePath, String status, boolean selected) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
        this.status = status;
        this.selected = selected;
    }
}
