/*
 * Posts message 30 to the activity's handler, which shows an exit-only compatibility dialog.
 */
package com.bravalix.veloxfree;

import android.os.Handler;

public final class CompatibilityMessenger {

	static Handler handler; 
	
	public static void showCompatibilityWarning() {
		handler.sendEmptyMessage( 30 ); 
	}
	
}
