package app.util;

import android.content.Context;
import android.widget.Toast;

/** The app's own message helper: a(context, resId) shows the string as a short message. */
public class Toasts {

    public static void a(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
