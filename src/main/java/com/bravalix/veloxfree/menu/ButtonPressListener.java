/*
 * Turns a dialog button press into performClick on the stored Button, so that button's own click
 * listener does the work.
 */
package com.bravalix.veloxfree.menu;

import android.content.DialogInterface;
import android.widget.Button;

final class ButtonPressListener implements DialogInterface.OnClickListener {
	private final Button button;

	ButtonPressListener(Button button) {
		this.button = button;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		button.performClick();
	}
}
