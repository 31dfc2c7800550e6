/*
 * Hides the screen's menus and shows the HUD bottom bar (0 is View.VISIBLE). It then plays the
 * hide animation on the first three emptyMenu buttons and sets each one GONE (8).
 */
package com.bravalix.veloxfree.menu;

final class AnimateThumbnailsTask
    implements Runnable
{
    final MenuScreen activity;

    AnimateThumbnailsTask(MenuScreen screen)
    {
        activity = screen;
    }

    public final void run()
    {
        activity.hideMenus();
        MenuScreen.hud.bottomBar.setVisibility(0);
        int i = 0;
        do
        {
            // emptyMenu must hold at least three items, or get(i) throws.
            if(i >= 3)
            {
                return;
            }
            ((ColoredButton)MenuScreen.emptyMenu.items.get(i)).button.startAnimation(activity.hideAnimation);
            ((ColoredButton)MenuScreen.emptyMenu.items.get(i)).button.setVisibility(8);
            i++;
        } while(true);
    }
}
