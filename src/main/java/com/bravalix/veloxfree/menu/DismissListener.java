/*
 * Click handler with an empty body; AlertDialog buttons close the dialog on their own.
 */
package com.bravalix.veloxfree.menu;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
  
}
