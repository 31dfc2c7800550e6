/*
 * Another dialog click listener that ignores the press and does nothing.
 */
package com.bravalix.veloxfree.menu;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener  {
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		//nothing
	}
}
