package com.bravalix.veloxfree.menu;

final class LoadingRunnable implements Runnable {
	final MenuScreen activity;

	LoadingRunnable(MenuScreen activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Posts helpRunnable about every 100 ms until progress reaches 100; interrupts are
		// ignored, so the loop never ends while progress stays lower.
		while(GameState.progress < 100) {
			//post once per progress-check
			MenuScreen.mainHandler.post(activity.helpRunnable);

			try {
				Thread.sleep(100);				//delay Thread
			} catch (InterruptedException e) {
			}
		}
		//all loaded - do memory cleanup
		System.gc();
		try {
			Thread.sleep(500);				//delay Thread
		} catch (InterruptedException e) {
		}
		// Runs once, after the loop and a 500 ms pause.
		MenuScreen.mainHandler.post(activity.aboutRunnable);
	}
}
