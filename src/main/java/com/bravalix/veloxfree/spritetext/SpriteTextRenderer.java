/*
 * Draws the frame time and speed over the scene through one NumericSprite. onSurfaceCreated builds
 * the sprite with a white, 16-size, antialiased paint, onSurfaceChanged keeps the view size, and
 * onDrawFrame passes that size on, so onDrawFrame needs onSurfaceCreated to have run first.
 */
package com.bravalix.veloxfree.spritetext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the in-game time and the speed gauge over the frame through NumericSprite.
 */
public class SpriteTextRenderer
{
	private NumericSprite numericSprite;
	private int width, height;

	public SpriteTextRenderer(Context context)
	{
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		Paint paint = new Paint();
		paint.setTextSize(16);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		numericSprite = new NumericSprite();
		numericSprite.initialize(gl, paint);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public void onDrawFrame(GL10 gl, int frameTime, int speed)
	{
		numericSprite.drawFameTimeAndTacho(gl, width, height, frameTime, speed);
	}
}
