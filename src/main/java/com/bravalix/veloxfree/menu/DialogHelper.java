package com.bravalix.veloxfree.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spanned;
import android.widget.Button;

/**
 *	Class many dialogs of the game are created from.
 */
public  final class DialogHelper {
    /**
     * Holds the context of the most recent exit or quit dialog.
     */
    static Context appContext;
    public static void showExitDialog (Context context) {
        appContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder (appContext);
        ColoredButton cb = new ColoredButton(appContext, "Exit Game?\n\nI spent a lot of time developing this game.\nIf you like it, please rate it beneficial... Thank you!", 10000, false, 0);
        builder
                .setCancelable (true)
                .setNeutralButton ("Exit", new OpenAppWallClickListener())
                .setPositiveButton ("Rate & Exit", new RateAndExitListener())
                .setNegativeButton ("Cool Apps\n(by same author)", new CoolAppsListener());
        AlertDialog alert = builder.create();
        // The content view is set after create(), on the dialog itself.
        alert.setView (cb.button);
        alert.show();
    }
    public static void showSpannedMessage (Context c, Spanned msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        ColoredButton cb = new ColoredButton(c,  msg, 10000, false, 0);
        builder.setView (cb.button);
        builder.setNeutralButton ("Ok", new EmptyDialogListener());
        builder.show();
    }



    /**
     * Not cancelable, so the player must pick one of the three buttons. "Yes" clicks pauseButton,
     * "Play another level" clicks another, and "No" clicks levelselectButton.
     */
    public static void showQuitDialog (Context context, Button  pauseButton,
                                       Button  levelselectButton, Button another) {
        appContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder (appContext);
        ColoredButton cb = new ColoredButton(appContext, "Quit this Level?", 10000, false, 0);
        builder
                .setCancelable (false)
                .setPositiveButton ("Yes", new ButtonPressListener (pauseButton))
                .setNeutralButton ("Play another level", new ButtonPressListener2 (another))
                .setNegativeButton ("No", new ButtonClickListener (levelselectButton));
        AlertDialog alert = builder.create();
        alert.setView (cb.button);
        alert.show();
    }

    /**
     * The button handler does nothing; AlertDialog buttons close the dialog themselves.
     */
    public static void showTextMessage (Context c, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        ColoredButton cb = new ColoredButton(c, msg, 10000, false, 0);
        builder.setView(cb.button);
        builder.setNeutralButton("Ok",new DismissListener());
        builder.show();
    }
}
