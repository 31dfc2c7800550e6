/*
 * Runs four menu steps in order, waiting GameState.scoreLimit milliseconds before each and then
 * posting it to the main handler. With a value of 500, for example, the steps start after about
 * 0.5, 1, 1.5 and 2 seconds.
 */
package com.bravalix.veloxfree.menu;

final class StartupSequenceRunnable implements Runnable {
	final MenuScreen activity;

	StartupSequenceRunnable(MenuScreen activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// An interrupted sleep is ignored, so that step just comes early.
		try {
			Thread.sleep(GameState.scoreLimit);	//use scoreLimit as delay
		} catch (InterruptedException ignored) {
		}
		MenuScreen.mainHandler.post(activity.musicRunnable);
		try {
			Thread.sleep(GameState.scoreLimit);
		} catch (InterruptedException ignored) {
		}
		MenuScreen.mainHandler.post(activity.levelSelectRunnable);
		try {
			Thread.sleep(GameState.scoreLimit);
		} catch (InterruptedException ignored) {
		}
		MenuScreen.mainHandler.post(activity.pauseRunnable);
		GameState.recording = false;
		try {
			Thread.sleep(GameState.scoreLimit);
		} catch (InterruptedException ignored) {
		}
		MenuScreen.mainHandler.post(activity.enemyRunnable);
	}
}
