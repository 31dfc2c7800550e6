/*
 * On any dialog button press, sends the empty message GlobalsMenu.messageUseMusic to the stored
 * handler, which decides what it does.
 */
package com.bravalix.veloxfree.menu;

import android.content.DialogInterface;
import android.os.Handler;

final class SendMessageClickListener implements DialogInterface.OnClickListener  {
	private final Handler handler;

	SendMessageClickListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		handler.sendEmptyMessage(GlobalsMenu.messageUseMusic);
	}
}
