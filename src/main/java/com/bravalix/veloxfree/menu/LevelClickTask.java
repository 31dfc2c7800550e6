/*
 * Clears the logo menu background, hides the progress bar and the logo menu, then fires a click on
 * MenuScreen.selectedButton.
 */
package com.bravalix.veloxfree.menu;

final class LevelClickTask
    implements Runnable
{
    final MenuScreen activity;

    LevelClickTask(MenuScreen screen)
    {
        activity = screen;
    }

    public final void run()
    {
        MenuScreen.logoMenu.layout.setBackgroundResource(0);
        activity.progressBar.setVisibility(8);
        MenuScreen.logoMenu.hide();
        MenuScreen.selectedButton.performClick();
    }
}
