/*
 * Dialog click listener that ignores every click, whatever the button or index.
 */
package com.bravalix.veloxfree.menu;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
