/*
 * Builds the game's AlertDialogs, each showing its text as a ColoredButton view instead of a
 * dialog message. exit, quitLevel and showMusicDialogue create the dialog first and then set the
 * view on it, while both show variants set the view on the builder. The first three also store
 * their context in the static appContext.
 */
package com.bravalix.veloxfree.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.widget.Button;

/**
 *	Class many dialogs of the game are created from.
 */
public  final class MyAlertBox {
    static Context appContext;
    public static void exit (Context context) {
        appContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder (appContext);
        // No click listener is set on this button view; only the dialog's buttons act.
        ColoredButton cb = new ColoredButton(appContext, "Exit Game?\n\nI spent a lot of time developing this game.\nIf you like it, please rate it beneficial... Thank you!", 10000, false, 0);
        // Cancelable, so back closes the dialog without any of the three listeners running.
        builder
                .setCancelable (true)
                .setNeutralButton ("Exit", new OpenAppWallClickListener())
                .setPositiveButton ("Rate & Exit", new RateAndExitListener())
                .setNegativeButton ("Cool Apps\n(by same author)", new CoolAppsListener());
        AlertDialog alert = builder.create();
        alert.setView (cb.button);
        alert.show();
    }
    /**
     * Same layout as show(Context, String) but takes styled text; its Ok listener is
     * EmptyDialogListener instead of DismissListener.
     */
    public static void show (Context c, Spanned msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        ColoredButton cb = new ColoredButton(c,  msg, 10000, false, 0);
        builder.setView (cb.button);
        builder.setNeutralButton ("Ok", new EmptyDialogListener());
        builder.show();
    }



    /**
     * Not cancelable, so the player must pick one of the two buttons. "Yes" clicks pauseButton and
     * "No" clicks levelselectButton.
     */
    public static void quitLevel (Context context, Button  pauseButton,
                                       Button  levelselectButton) {
        appContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder (appContext);
        ColoredButton cb = new ColoredButton(appContext, "Quit this Level?", 10000, false, 0);
        builder
                .setCancelable (false)
                .setPositiveButton ("Yes", new ButtonPressListener (pauseButton))
                .setNegativeButton ("No", new ButtonClickListener (levelselectButton));
        AlertDialog alert = builder.create();
        // The view is set after create and before show, so it is in place when the dialog first
        // appears.
        alert.setView (cb.button);
        alert.show();
    }

    public static void show (Context c, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        ColoredButton cb = new ColoredButton(c, msg, 10000, false, 0);
        builder.setView(cb.button);
        // DismissListener does nothing; the Ok button closes the dialog on its own.
        builder.setNeutralButton("Ok",new DismissListener());
        builder.show();
    }

    /**
     * Not cancelable, so the player must choose: Yes sends message 13 to the handler, No cancels.
     * The question is shown as a button view inside the dialog.
     */
    public static void showMusicDialogue (Context context, Handler handler) {
        appContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        ColoredButton button = new ColoredButton(appContext,
                "Play with Music and Sound?\n\n" +
                        "(If game crashes, try without music and sound.)",10000, false, 0);
        builder.setCancelable(false)
                .setPositiveButton("Yes", new SendMessageClickListener(handler))
                .setNegativeButton("No", new CancelDialogClickListener());
        AlertDialog dialog = builder.create();
        dialog.setView(button.button);
        dialog.show();
    }
}
