/*
 * Dialog click listener that cancels the dialog for any button pressed, which also triggers any
 * cancel listener set on it.
 */
package com.bravalix.veloxfree.menu;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
