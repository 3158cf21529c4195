package app.model;

/**
 * A user of the trending-users row.
 */
public class PopularUser {

    public String userId;
    public String loginType;
    public String artistName;
    /** A path starting with "images/" is relative to the server root; anything else is a link. */
    public String imagePath;
    public String status;

    /**
     * Values are stored as given. imagePath is not resolved here.
     */
    public PopularUser(String userId, String loginType, String artistName, String imagePath, String status) {
        this.userId = userId;
        this.loginType = loginType;
        this.artistName = artistName;
        this.imagePath = imagePath;
        this.status = status;
    }

    /**
     * Returns artistName unchanged, so it may be null.
     */
    public String getDisplayName() {
        return artistName;
    }
}
