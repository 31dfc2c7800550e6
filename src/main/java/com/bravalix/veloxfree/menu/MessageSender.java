package com.bravalix.veloxfree.menu;

import android.os.Handler;

// keeps the handler statically so messages can be sent from anywhere
public final class MessageSender {
	static Handler handler;

	public MessageSender(Handler h) {
		handler = h;
	}

	/**
	 * Requires a MessageSender to exist; the newest one's handler is used.
	 */
	public static void sendMessage(int message) {
		handler.sendEmptyMessage(message);
	}
}
