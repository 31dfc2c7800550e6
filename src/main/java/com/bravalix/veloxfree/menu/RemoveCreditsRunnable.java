/*
 * Refreshes the credits balance button, removing the old view first because addBalanceButton
 * overwrites the field that holds it.
 */
package com.bravalix.veloxfree.menu;

final class RemoveCreditsRunnable implements Runnable {
	final MenuScreen activity;

	RemoveCreditsRunnable(MenuScreen activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CreditsPanel creditsPanel = MenuScreen.infoFieldController;
		creditsPanel.layout.removeView(creditsPanel.balanceButton.button);
		creditsPanel.addBalanceButton();
	}
}
