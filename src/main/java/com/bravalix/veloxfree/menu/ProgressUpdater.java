/*
 * Copies GameState.progress into the activity's progress bar each time it runs.
 */
package com.bravalix.veloxfree.menu;

final class ProgressUpdater
    implements Runnable
{
    final MenuScreen activity;

    ProgressUpdater(MenuScreen screen)
    {
        activity = screen;
    }

    public final void run()
    {
        activity.progressBar.setProgress(GameState.progress);
    }
}
