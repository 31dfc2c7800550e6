/*
 * Makes the second emptyMenu button visible and sends message 31, like the first-thumbnail task;
 * emptyMenu needs at least two items.
 */
package com.bravalix.veloxfree.menu;

final class ShowSecondThumbnailTask
    implements Runnable
{
    final MenuScreen activity;

    ShowSecondThumbnailTask(MenuScreen screen)
    {
        activity = screen;
    }

    public final void run()
    {
        ((ColoredButton)MenuScreen.emptyMenu.items.get(1)).button.setVisibility(0);
        activity.handler.sendEmptyMessage(31);
    }
}
