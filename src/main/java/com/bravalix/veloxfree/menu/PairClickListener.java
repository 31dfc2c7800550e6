/*
 * Dialog click listener that, for any button, simulates a click on the first stored button and
 * then on the second.
 */
package com.bravalix.veloxfree.menu;

import android.content.DialogInterface;
import android.widget.Button;

final class PairClickListener implements DialogInterface.OnClickListener {
    private final Button first;
    private final Button second;

    PairClickListener(Button first, Button second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // performClick runs the listener synchronously, so the second click happens only after the
        // first one's listener has returned.
        this.first.performClick();
        this.second.performClick();
    }
}
