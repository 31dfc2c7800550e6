package com.bravalix.veloxfree.menu;

import android.os.Handler;

/**
 * Carrier class for toasts: posts message ids to the global handler.
 */
public class MyToastMessages {

	/**
	 * Static and set only by the constructor. Until an instance exists it is null and postMessage
	 * cannot deliver.
	 */
	static Handler globalHandler;

	public MyToastMessages(Handler handler_) {
		
		globalHandler = handler_;
	}

	
	public static void postMessage(final int messageID) {
				
	    // The id arrives as Message.what in the handler.
	    globalHandler.sendEmptyMessage(messageID);
	    	    
	}

}
