package app.model;

/**
 * A notification row: title is the message, imageUrl may be empty or "null", url is the link a
 * tap opens.
 */
public class NotificationItem {

    public String id;
    public String date;
    public String title;
    public String imageUrl;
    public String url;

    /**
     * Values are stored as given. date stays text and is never parsed here.
     */
    public NotificationItem(String id, String date, String title, String imageUrl, String url) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.imageUrl = imageUrl;
        this.url = url;
    }
}
