package com.bravalix.veloxfree.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

final class MusicPromptListener implements View.OnClickListener {
	final MenuScreen activity;

	MusicPromptListener(MenuScreen activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Context context = activity.context;
		Handler handler = activity.handler;

		// Sets the shared context that other dialog listeners read, such as
		// OpenAppWallClickListener.
		Dialogs.appContext = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(Dialogs.appContext);
		ColoredButton button = new ColoredButton(Dialogs.appContext,
				"Play with Music and Sound?\n\n" +
						"(If game crashes, try without music and sound.)",10000, false, 0);

		// Not cancelable, so the user must choose: Yes sends message 13 to the handler, No
		// cancels.
		builder.setCancelable(false)
				.setPositiveButton("Yes", new SendMessageClickListener(handler))
				.setNegativeButton("No", new CancelDialogClickListener());
		AlertDialog dialog = builder.create();
		// The question is shown as a button view inside the dialog.
		dialog.setView(button.button);
		dialog.show();
	}
}
