package com.bravalix.veloxfree.arch;

import android.opengl.GLU;

import com.bravalix.veloxfree.engine.Avatar;
import com.bravalix.veloxfree.graphics.Color;
import com.bravalix.veloxfree.graphics.Colors;
import com.bravalix.veloxfree.level.Level;
import com.bravalix.veloxfree.math.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL10 of the renderer thread and the drawing calls that the engine shares.
 */
public class MyGL
{
	public static GL10 gl;

	/**
	 * Frames for which the GL state is set again; set from other threads (level load, onResume).
	 */
	public static volatile int doResetOnNextFrame = 0;

	static int width = 1, height = 1;

	/** Fog modes of Globals.FogMode and ActionElement.actionFogMode, by index. */
	static final int[] fogModes = { GL10.GL_EXP, GL10.GL_EXP2, GL10.GL_LINEAR };

	public static void setGL(GL10 gl)
	{
		MyGL.gl = gl;
	}

	public static void onSurfaceCreated()
	{
		setState();
	}

	private static void setState()
	{
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	}

	/**
	 * Keeps the size, so the projection of renderLevel gets the aspect ratio.
	 */
	public static void glViewport(int x, int y, int w, int h)
	{
		width = w;
		height = h;
		gl.glViewport(x, y, w, h);
	}

	public static void setFog(boolean on)
	{
		if (!on)
		{
			gl.glDisable(GL10.GL_FOG);
			return;
		}
		Color c = Colors.getColor(Colors.Presets.FOG);
		gl.glFogfv(GL10.GL_FOG_COLOR, new float[] { c.r, c.g, c.b, c.a }, 0);
		gl.glFogf(GL10.GL_FOG_MODE, fogModes[Globals.FogMode]);
		gl.glFogf(GL10.GL_FOG_START, Globals.FogStart);
		gl.glFogf(GL10.GL_FOG_END, Globals.FogEnd);
		gl.glFogf(GL10.GL_FOG_DENSITY, Globals.FogDensity);
		gl.glEnable(GL10.GL_FOG);
	}

	/**
	 * Clears the frame and draws the level seen from eye. The world modelview stays in place for
	 * what is drawn after it.
	 */
	public static void renderLevel(Vector3 eye, Vector3 lookAt, Vector3 up, float rotation, Level level, Avatar avatar)
	{
		if (doResetOnNextFrame > 0)
		{
			doResetOnNextFrame--;
			setState();
		}
		Color c = Colors.getColor(Colors.Presets.FOG);
		gl.glClearColor(c.r, c.g, c.b, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, Globals.cameraPerspectiveAngle, (float) width / height, Globals.cameraPerspectiveStart, Globals.cameraPerspectiveEnd);
		gl.glRotatef(rotation, 0, 0, 1);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eye.vx, eye.vy, eye.vz, lookAt.vx, lookAt.vy, lookAt.vz, up.vx, up.vy, up.vz);

		setFog(true);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		level.render();
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public static void render(FloatBuffer vertices, FloatBuffer colors, FloatBuffer textures, ShortBuffer indices)
	{
		renderUntil(vertices, colors, textures, indices, indices.capacity());
	}

	/**
	 * Draws the first n indices as triangles; the caller enables the client arrays.
	 */
	public static void renderUntil(FloatBuffer vertices, FloatBuffer colors, FloatBuffer textures, ShortBuffer indices, int n)
	{
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textures);
		gl.glDrawElements(GL10.GL_TRIANGLES, n, GL10.GL_UNSIGNED_SHORT, indices);
	}

	public static void renderCube(Vector3 pos, float size)
	{
		renderCube(pos, size, Colors.getColor(Colors.Presets.WHITE));
	}

	private static FloatBuffer cube;

	/**
	 * An untextured cube of edge size centred on pos.
	 */
	public static void renderCube(Vector3 pos, float size, Color color)
	{
		if (cube == null)
		{
			// 6 faces of 2 triangles; a corner number's bits are its x (bit 0), y (bit 1) and z (bit 2)
			int[] faces = { 0, 1, 3, 2, 4, 6, 7, 5, 0, 4, 5, 1, 2, 3, 7, 6, 0, 2, 6, 4, 1, 5, 7, 3 };
			int[] quad = { 0, 1, 2, 0, 2, 3 };
			cube = ByteBuffer.allocateDirect(36 * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			for (int f = 0; f < 6; f++)
				for (int q : quad)
				{
					int corner = faces[f * 4 + q];
					cube.put((corner & 1) - 0.5f).put(((corner >> 1) & 1) - 0.5f).put(((corner >> 2) & 1) - 0.5f);
				}
			cube.position(0);
		}
		gl.glPushMatrix();
		gl.glTranslatef(pos.vx, pos.vy, pos.vz);
		gl.glScalef(size, size, size);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(color.r, color.g, color.b, color.a);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cube);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 36);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glPopMatrix();
	}
}
