/*
 * On click, opens the music dialog through MyAlertBox using the menu activity's context and
 * handler.
 */
package com.bravalix.veloxfree.menu;

import android.view.View;

final class MusicPromptListener implements View.OnClickListener {
	final MenuScreen activity;

	MusicPromptListener(MenuScreen activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MyAlertBox.showMusicDialogue(activity.context, activity.handler);
	}
}
