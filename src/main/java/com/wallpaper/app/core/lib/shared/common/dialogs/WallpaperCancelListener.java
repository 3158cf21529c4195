package com.wallpaper.app.core.lib.shared.common.dialogs;

import android.content.DialogInterface;

/** CANCEL in the set-wallpaper dialog: closes it, the wallpaper stays. */
public class WallpaperCancelListener implements DialogInterface.OnClickListener {

    public final WallpaperHelper helper;

    public WallpaperCancelListener(WallpaperHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is the whole effect of CANCEL; nothing reaches the screen's callback.
        dialog.dismiss();
    }
}
