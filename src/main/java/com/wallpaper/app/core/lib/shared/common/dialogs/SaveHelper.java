package com.wallpaper.app.core.lib.shared.common.dialogs;

import android.content.Context;

/** Backs the result screen's save dialog: a confirmed save asks the screen for storage access. */
public class SaveHelper {

    /** What the screen does once the user confirmed the save. */
    public interface Callback {
        void onPermissionRetryRequested();
    }

    public final Context context;
    public final Callback callback;

    /** The context is the screen showing the dialog, and it implements Callback. */
    public SaveHelper(Context context) {
        this.context = context;
        // The cast fails at once with ClassCastException when the context does not implement
        // Callback, for example an application context.
        this.callback = (Callback) context;
    }
}
