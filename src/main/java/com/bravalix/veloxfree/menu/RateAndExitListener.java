package com.bravalix.veloxfree.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this game's store page to rate it, then leaves the game.
 */
final class RateAndExitListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		MyAlertBox.appContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.bravalix.veloxfree")));
		((Activity) MyAlertBox.appContext).finish();
	}
}
