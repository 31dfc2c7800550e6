/*
 * Cancels the dialog on any button press; the pressed button index is ignored.
 */
package com.bravalix.veloxfree.menu;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
