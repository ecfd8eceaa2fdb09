/*
 * Handles the buttons of Gallery64760's storage-permission rationale dialog. OK requests
 * WRITE_EXTERNAL_STORAGE, so the result reaches the activity's onRequestPermissionsResult.
 */
package com.mivorio.dev518376.app490312;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestListener implements DialogInterface.OnClickListener {
    final Gallery64760 activity;

    PermissionRequestListener(Gallery64760 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button dismisses without requesting.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        // Uses the code the activity set, 2, which onRequestPermissionsResult checks before
        // resuming.
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                this.activity.permissionRequestCode);
    }
}
