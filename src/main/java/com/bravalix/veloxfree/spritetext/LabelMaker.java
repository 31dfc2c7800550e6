/*
 * Works in a fixed order of calls. initialize creates the texture, beginAdding makes a fresh
 * bitmap and canvas, each add packs one label and returns its index, and endAdding uploads the
 * bitmap and frees it. Drawing then runs between beginDrawing and endDrawing, which push and pop
 * both matrices. draw and the size getters read the rectangles that add stored.
 */
package com.bravalix.veloxfree.spritetext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Packs text labels row by row into one strike bitmap, uploads it as a texture and draws each
 * label as a textured quad in view pixels, with y going up.
 */
public class LabelMaker
{
	private final boolean fullColor;
	private final int strikeWidth, strikeHeight;
	private int textureID;
	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * u and v are the next free pixel in the strike. lineHeight is the tallest label on the
	 * current row and is added to v when a row wraps.
	 */
	private int u, v, lineHeight;
	/** Per label: x, y (top), width and height in the strike. */
	private final ArrayList<float[]> labels = new ArrayList<float[]>();
	private final FloatBuffer quad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	private final FloatBuffer texCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

	public LabelMaker(boolean fullColor, int strikeWidth, int strikeHeight)
	{
		this.fullColor = fullColor;
		this.strikeWidth = strikeWidth;
		this.strikeHeight = strikeHeight;
	}

	public void initialize(GL10 gl)
	{
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureID = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	}

	public void shutdown(GL10 gl)
	{
		gl.glDeleteTextures(1, new int[] { textureID }, 0);
	}

	public void beginAdding(GL10 gl)
	{
		// Without fullColor the strike holds alpha only, so the text's color comes from the
		// glColor4f set in beginDrawing.
		bitmap = Bitmap.createBitmap(strikeWidth, strikeHeight, fullColor ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ALPHA_8);
		canvas = new Canvas(bitmap);
		bitmap.eraseColor(0);
		u = v = lineHeight = 0;
		labels.clear();
	}

	/**
	 * Returns the id of the label; a label that no longer fits into the strike throws.
	 */
	public int add(GL10 gl, String text, Paint paint)
	{
		int width = (int) Math.ceil(paint.measureText(text));
		int height = (int) Math.ceil(paint.getFontSpacing());
		// A label that would pass the right edge starts a new row: with strikeWidth 256, u 200 and
		// width 80, 280 > 256, so u becomes 0 and v moves down by the row's height.
		if (u + width > strikeWidth)
		{
			u = 0;
			v += lineHeight;
			lineHeight = 0;
		}
		if (width > strikeWidth || v + height > strikeHeight)
		{
			throw new IllegalArgumentException("Label does not fit into the strike: " + text);
		}
		// drawText places the baseline and ascent is negative, so v - ascent puts the top of the
		// text at v.
		canvas.drawText(text, u, v - paint.ascent(), paint);
		labels.add(new float[] { u, v, width, height });
		u += width;
		lineHeight = Math.max(lineHeight, height);
		return labels.size() - 1;
	}

	public void endAdding(GL10 gl)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// canvas is null from here, so add needs a new beginAdding first.
		bitmap.recycle();
		bitmap = null;
		canvas = null;
	}

	public float getWidth(int labelID)
	{
		return labels.get(labelID)[2];
	}

	public float getHeight(int labelID)
	{
		return labels.get(labelID)[3];
	}

	public void beginDrawing(GL10 gl, float viewWidth, float viewHeight)
	{
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(0, viewWidth, 0, viewHeight, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_FOG);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
	}

	public void draw(GL10 gl, float x, float y, int labelID)
	{
		float[] l = labels.get(labelID);
		// Strike pixels become texture coordinates: a label at u 64 and width 32 in a 256-wide
		// strike spans 0.25 to 0.375.
		float u0 = l[0] / strikeWidth, u1 = (l[0] + l[2]) / strikeWidth;
		float v0 = l[1] / strikeHeight, v1 = (l[1] + l[3]) / strikeHeight;
		quad.put(new float[] { x, y, x + l[2], y, x, y + l[3], x + l[2], y + l[3] }).position(0);
		// bitmap rows run downwards, view y upwards
		texCoords.put(new float[] { u0, v1, u1, v1, u0, v0, u1, v0 }).position(0);

		// Labels are drawn over the scene whatever its depth; endDrawing turns the depth test back
		// on.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quad);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void endDrawing(GL10 gl)
	{
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
	}
}
