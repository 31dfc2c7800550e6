/*
 * Dialog button handler that forwards the choice to an on-screen button: it clicks that button
 * programmatically, then cancels the dialog.
 */
package com.bravalix.veloxfree.menu;

import android.content.DialogInterface;
import android.widget.Button;

final class ButtonClickListener implements DialogInterface.OnClickListener {

    private final Button button;

    ButtonClickListener(Button button) {
        this.button = button;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        button.performClick();
        dialog.cancel();
    }
}
