/*
 * Unlocks a block of levels chosen by MenuScreen.selectedLevel, rebuilds the grid adapter so the
 * buttons show their new states, then confirms with a message.
 */
package com.bravalix.veloxfree.menu;

final class UnlockLevelsRunnable implements Runnable {
	final MenuScreen activity;

	UnlockLevelsRunnable(MenuScreen activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (MenuScreen.selectedLevel == 1) {
			LevelProgress.getInstance().unlockLevels(activity.context, 0, 9);	//first 10 levels - 0-9
			activity.setupGridAdapter();
		}
		if (MenuScreen.selectedLevel == 2) {
			LevelProgress.getInstance().unlockLevels(activity.context, 10, 17);	//eight levels 10-17
			activity.setupGridAdapter();
		}
		// The message appears for any selectedLevel, even one that unlocked nothing.
		Dialogs.showTextMessage(activity.context, "New levels activated!\n\n" +
				"Check out the level-menu and have fun!");
	}
}
