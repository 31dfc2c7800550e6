/*
 * Dialog click listener that does nothing, so the press has no extra effect.
 */
package com.bravalix.veloxfree.menu;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// do nothing
	}
}
