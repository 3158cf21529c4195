package com.wallpaper.app.core.lib.shared.common.dialogs;

import android.content.DialogInterface;

/** CANCEL in the save dialog: closes it, nothing is saved. */
public class SaveCancelListener implements DialogInterface.OnClickListener {

    public final SaveHelper helper;

    public SaveCancelListener(SaveHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is the whole effect; the screen's callback is not told, so no save follows.
        dialog.dismiss();
    }
}
