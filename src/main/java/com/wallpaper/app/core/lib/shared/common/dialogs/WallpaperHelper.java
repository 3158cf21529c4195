package com.wallpaper.app.core.lib.shared.common.dialogs;

import android.content.Context;

/** Backs the result screen's set-wallpaper dialog: a confirmed set is handed to the screen. */
public class WallpaperHelper {

    /** What the screen does once the user confirmed setting the wallpaper. */
    public interface Callback {
        void onShareRequested();
    }

    public final Context context;
    public final Callback callback;

    /** The context is the screen showing the dialog, and it implements Callback. */
    public WallpaperHelper(Context context) {
        this.context = context;
        // The cast fails here with ClassCastException when the context does not implement
        // Callback, not later when SET is tapped.
        this.callback = (Callback) context;
    }
}
