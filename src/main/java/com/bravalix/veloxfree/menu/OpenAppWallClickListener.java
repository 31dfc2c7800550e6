package com.bravalix.veloxfree.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenAppWallClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// MyAlertBox.appContext must already be set and be an Activity, since it is cast below.
		MyAlertBox.appContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID")));
		// Waits one second on the calling thread before finishing the activity.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		((Activity) MyAlertBox.appContext).finish();
	}
}
