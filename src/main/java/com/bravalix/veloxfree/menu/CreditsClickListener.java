/*
 * A click on the credits balance button asks the shared ServerConnection instance to connect; the
 * clicked view is ignored.
 */
package com.bravalix.veloxfree.menu;

import android.view.View;

import com.bravalix.veloxfree.config.ServerConnection;

final class CreditsClickListener implements View.OnClickListener {
	final CreditsPanel panel;

	CreditsClickListener(CreditsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		ServerConnection.getInstance().connect();
	}
}
