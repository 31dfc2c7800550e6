/*
 * Wraps one GL texture made from a drawable resource. loadTexture creates the texture, sets linear
 * filtering, uploads the decoded bitmap and stores the id. bindTexture binds that stored id, which
 * stays 0 until loadTexture has run.
 */
package com.bravalix.veloxfree.arch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture made from a drawable.
 */
public class Texture
{
	private int textureID = 0;

	public int loadTexture(GL10 gl, Context context, int resId)
	{
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureID = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without this the decoder scales the bitmap to the screen density, so the texture keeps
		// the drawable's own pixel size.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return textureID;
	}

	public void bindTexture(GL10 gl)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
	}
}
