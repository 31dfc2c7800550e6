/*
 * A dialog button listener that finishes the activity it was given; the context must be an
 * Activity, or the cast in onClick throws.
 */
package com.bravalix.veloxfree;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final Context context;

	FinishOnClickListener( Context context ) {
		this.context = context;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		( (Activity) context ).finish();
	}
}
