/*
 * Makes the first emptyMenu button visible and sends message 31 to the activity handler; emptyMenu
 * needs at least one item.
 */
package com.bravalix.veloxfree.menu;

final class ShowFirstThumbnailTask
    implements Runnable
{
    final MenuScreen activity;

    ShowFirstThumbnailTask(MenuScreen screen)
    {
        activity = screen;
    }

    public final void run()
    {
        ((ColoredButton)MenuScreen.emptyMenu.items.get(0)).button.setVisibility(0);
        activity.handler.sendEmptyMessage(31);
    }
}
