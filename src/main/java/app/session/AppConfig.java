package app.session;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

/**
 * Static settings. The backend is the stand-in server of stubs/server on this machine; the API
 * and the image files share one root. Ad ids are the ad networks' test ids.
 */
public class AppConfig {

    /** Root of the backend: every API call and every image, GIF and download path hangs off it. */
    public static String SERVER_URL = "http://localhost:8089/";

    /**
     * The value is copied when the class loads, so a later change to SERVER_URL does not reach
     * baseUrl or imageBaseUrl.
     */
    public static String baseUrl = SERVER_URL;

    public static String imageBaseUrl = SERVER_URL;
    /**
     * These copy imageBaseUrl at load time. Setting imageBaseUrl later leaves all three unchanged.
     */
    public static String downloadBaseUrl = imageBaseUrl;
    public static String gifBaseUrl = imageBaseUrl;
    public static String reportBaseUrl = imageBaseUrl;

    /** true: AdMob serves the ads; false: Facebook Audience Network does. */
    public static boolean useAdMob = true;
    /** Whether ad pages are mixed into the pagers at all. */
    public static boolean showAds = true;

    public static String adMobBannerId = "ca-app-pub-3940256099942544/6300978111";
    /**
     * This is a copy, not a link. Reassigning adMobBannerId later leaves adUnitId as it was.
     */
    public static String adUnitId = adMobBannerId;
    public static String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";

    public static String facebookBannerId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    /**
     * This copies facebookBannerId at load time, so the two drift apart if either is reassigned.
     */
    public static String facebookPlacementId = facebookBannerId;

    public static String reportEmail = "support@localhost";

    public static String MORE_APPS_URL = "https://play.google.com/store/apps";

    public static String shareAppId = "";
    public static String shareSecret = "";

    /** The stickers of the editor's sticker picker (category "1"). */
    public static int[] smileyDrawables = {R.drawable.smiley1, R.drawable.smiley2, R.drawable.smiley3,
            R.drawable.smiley4, R.drawable.smiley5, R.drawable.smiley6, R.drawable.smiley7,
            R.drawable.smiley8, R.drawable.smiley9, R.drawable.smiley10, R.drawable.smiley11,
            R.drawable.smiley12};
}
