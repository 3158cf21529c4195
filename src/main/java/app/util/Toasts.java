package app.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages: showShort(context, resId) shows a string resource, showShort(context, message) a text. */
public class Toasts {

    /**
     * Any int picks this overload and is looked up as a string resource, so a number meant to be
     * shown must be passed as a String.
     */
    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
