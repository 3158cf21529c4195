package app.model;

/**
 * A wallpaper category; imagePath is relative to the image root.
 */
public class CategoryItem {

    public String id;
    public String name;
    public String imagePath;

    public CategoryItem(String id, String name, String imagePath) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
    }

    /**
     * Returns the path as stored, without the image root.
     */
    public String getImagePath() {
        return imagePath;
    }
}
