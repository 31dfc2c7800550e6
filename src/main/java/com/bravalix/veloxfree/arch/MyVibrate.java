/*
 * Vibrate runs the shared static vibrator for 200 milliseconds; vibrator must be assigned first.
 */
package com.bravalix.veloxfree.arch;

import android.os.Vibrator;

public class MyVibrate 
{
	static Vibrator vibrator;
	
	/** Intentionally empty. */
	public static void inverseVibrateDebug()
	{
	}
	
	
	public static void Vibrate()
	{
		vibrator.vibrate(200);
	}
}
