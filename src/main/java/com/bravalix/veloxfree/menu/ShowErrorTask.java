/*
 * Shows a text dialog, through the activity's context, that tells the user an error occurred and
 * asks them to check the connection.
 */
package com.bravalix.veloxfree.menu;

final class ShowErrorTask
    implements Runnable
{
    final MenuScreen activity;

    ShowErrorTask(MenuScreen screen)
    {
        activity = screen;
    }

    public final void run()
    {
        Dialogs.showTextMessage(activity.context, "Sorry, an error occured.\n\nPlease check your internet-connection or come again later...");
    }
}
