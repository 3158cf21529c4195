package com.wallpaper.app.core.lib.shared.common.dialogs;

import android.content.DialogInterface;

/** SAVE in the save dialog: closes it and hands on to the screen, which saves after the grant. */
public class SaveConfirmListener implements DialogInterface.OnClickListener {

    public final SaveHelper helper;

    public SaveConfirmListener(SaveHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the screen is told, so the screen's permission request
        // comes after it.
        dialog.dismiss();
        helper.callback.onPermissionRetryRequested();
    }
}
