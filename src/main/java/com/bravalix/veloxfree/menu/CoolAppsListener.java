package com.bravalix.veloxfree.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store's list of apps by the same author, then leaves the game.
 */
final class CoolAppsListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		MyAlertBox.appContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://search?q=pub:Kestrel Games")));
		((Activity) MyAlertBox.appContext).finish();
	}
}
