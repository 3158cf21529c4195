package app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

import app.common.AdManager;

/**
 * Small helpers the screens share. onUserAction runs at the top of click handlers: it counts
 * the tap as a user action toward the next interstitial (AdManager.showAdIfDue).
 */
public class ActivityUtils {

    /**
     * Every call counts as one action, so calling it twice for one tap counts two.
     */
    public static void onUserAction(Context context) {
        AdManager.showAdIfDue(context);
    }

    /** Hides the soft keyboard of an activity's window; any other context has no window to ask. */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's token still names the activity's window, so
            // the keyboard is hidden all the same.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Deletes what the app keeps in its cache folder, so reloaded lists fetch afresh. */
    public static void clearCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        // listFiles gives null when the folder is missing or cannot be read, and then there is
        // nothing to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteRecursively(file);
        }
    }

    /**
     * Children are deleted first, because File.delete removes a folder only once it is empty.
     */
    private static void deleteRecursively(File file) {
        // For a plain file listFiles is null, so only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
