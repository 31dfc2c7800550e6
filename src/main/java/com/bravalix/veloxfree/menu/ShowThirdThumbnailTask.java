/*
 * Makes the third emptyMenu button visible, sends message 32 instead of 31, and starts the HUD
 * progress; emptyMenu needs three items.
 */
package com.bravalix.veloxfree.menu;

final class ShowThirdThumbnailTask
    implements Runnable
{
    final MenuScreen activity;

    ShowThirdThumbnailTask(MenuScreen screen)
    {
        activity = screen;
    }

    public final void run()
    {
        ((ColoredButton)MenuScreen.emptyMenu.items.get(2)).button.setVisibility(0);
        activity.handler.sendEmptyMessage(32);
        MenuScreen.hud.startProgress();
    }
}
