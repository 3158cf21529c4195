/*
 * Reads and writes the user's profile strings, the verified and skipped flags and the chosen image
 * filter in one private SharedPreferences file named appname_prefs. Every method is static and
 * goes through the static context, which only the constructor sets. A PrefsManager must therefore
 * be constructed before any getter or setter runs, or the call throws NullPointerException.
 * Setters use apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    /**
     * Shared by all methods; each new PrefsManager overwrites it, so the context passed last is
     * the one used.
     */
    public static Context context;
    public PrefsManager(Context mContext)
    {
        context = mContext;
    }

    public static String getImageFilter() {

        SharedPreferences shared;
        String image = "";
        shared = context.getSharedPreferences("appname_prefs",
                Context.MODE_PRIVATE);

        // With nothing stored the filter reads as "Trending", so a fresh install starts on that
        // value.
        image = (shared.getString("IMAGEFILTER", "Trending"));

        return image;

    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException before
     * anything is written.
     */
    public static void setVerified(Boolean userverified) {

        SharedPreferences shared;

        shared = context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("VERIFIED", userverified);
        editor.apply();

    }

    public static void setImageFilter(String imageFilter) {

        SharedPreferences shared;

        shared = context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // A getImageFilter call right after this returns the new value even before the disk write
        // finishes, because apply updates the in-memory copy first.
        editor.putString("IMAGEFILTER", imageFilter);
        editor.apply();

    }

    public static String getUserEmail() {

        SharedPreferences shared;
        String email = "";
        shared = context.getSharedPreferences("appname_prefs",
                Context.MODE_PRIVATE);

        // An absent email reads as an empty string, not null; the same default applies to the id,
        // image and name getters.
        email = (shared.getString("USEREMAIL", ""));

        return email;

    }

    public static void setUserEmail(String email) {

        SharedPreferences shared;

        shared = context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("USEREMAIL", email);
        editor.apply();

    }

    public static String getUserId() {

        SharedPreferences shared;
        String userid = "";
        shared = context.getSharedPreferences("appname_prefs",
                Context.MODE_PRIVATE);

        userid = (shared.getString("USERID", ""));

        return userid;

    }

    public static void setUserId(String userId) {

        SharedPreferences shared;

        shared = context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("USERID", userId);
        editor.apply();

    }

    public static String getUserImage() {

        SharedPreferences shared;
        String userimage = "";
        shared = context.getSharedPreferences("appname_prefs",
                Context.MODE_PRIVATE);

        // The stored string is returned unchanged, with no checking of its form.
        userimage = (shared.getString("USERIMAGE", ""));

        return userimage;

    }

    public static void setUserImage(String userImage) {

        SharedPreferences shared;

        shared = context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("USERIMAGE", userImage);
        editor.apply();

    }

    public static String getUserName() {

        SharedPreferences shared;
        String userName = "";
        shared = context.getSharedPreferences("appname_prefs",
                Context.MODE_PRIVATE);

        userName = (shared.getString("USERNAME", ""));

        return userName;

    }

    public static void setUserName(String userName) {

        SharedPreferences shared;

        shared = context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("USERNAME", userName);
        editor.apply();

    }

    public static Boolean isVerified() {

        SharedPreferences shared;
        Boolean verify = false;
        shared = context.getSharedPreferences("appname_prefs",
                Context.MODE_PRIVATE);

        // Returns false until setVerified(true) has been stored.
        verify = (shared.getBoolean("VERIFIED", false));

        return verify;

    }

    public static void setUserPhone(String phone) {

        SharedPreferences shared;

        shared = context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("USERPHONE", phone);
        editor.apply();

    }

    /** Remembers that the user chose to go on without signing in. */
    public static void setSkipped(Boolean skipped) {

        SharedPreferences shared;

        shared = context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Same unboxing rule as setVerified: a null Boolean throws instead of being stored.
        editor.putBoolean("SKIPPED", skipped);
        editor.apply();

    }
}
