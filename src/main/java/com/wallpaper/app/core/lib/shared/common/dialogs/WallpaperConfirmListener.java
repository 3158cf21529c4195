package com.wallpaper.app.core.lib.shared.common.dialogs;

import android.content.DialogInterface;

/** SET in the set-wallpaper dialog: closes it and lets the screen set the wallpaper. */
public class WallpaperConfirmListener implements DialogInterface.OnClickListener {

    public final WallpaperHelper helper;

    public WallpaperConfirmListener(WallpaperHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before onShareRequested runs, so the screen's work starts with
        // the dialog already closing.
        dialog.dismiss();
        helper.callback.onShareRequested();
    }
}
