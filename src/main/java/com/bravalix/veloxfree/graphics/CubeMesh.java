/*
 * Builds vertex, color and index data for a cube spanning -1 to 1 on each axis and stores it in
 * static, direct, native-order buffers. Colors come from the palette at construction time and
 * replace the literal color table: the four z = -1 vertices take CM_BOTTOM and the four z = +1
 * vertices take CM_TOP. Each new instance overwrites the shared buffers.
 */
package com.bravalix.veloxfree.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Static vertex, color and index data for a cube.
 */
public final class CubeMesh {
	/**
	 * Shared by all instances; holds 8 xyz triples and is rewritten by every constructor call.
	 */
	private static FloatBuffer vertexBuffer;
	private static FloatBuffer colorBuffer;
	private static ShortBuffer indexBuffer;

	public CubeMesh() {
		final float[] vertices = {
			-1.0f, -1.0f, -1.0f,
			1.0f, -1.0f, -1.0f,
			1.0f, 1.0f, -1.0f,
			-1.0f, 1.0f, -1.0f,
			-1.0f, -1.0f, 1.0f,
			1.0f, -1.0f, 1.0f,
			1.0f, 1.0f, 1.0f,
			-1.0f, 1.0f, 1.0f
		};

		final float[] colors = {
			0.0f, 0.0f, 0.0f, 1.0f,
			1.0f, 0.0f, 0.0f, 1.0f,
			1.0f, 1.0f, 0.0f, 1.0f,
			0.0f, 1.0f, 0.0f, 1.0f,
			0.0f, 0.0f, 1.0f, 1.0f,
			1.0f, 0.0f, 1.0f, 1.0f,
			1.0f, 1.0f, 1.0f, 1.0f,
			0.0f, 1.0f, 1.0f, 1.0f
		};

		// 36 shorts, six per face as two triangles; entries not assigned below keep the default 0,
		// which refers to vertex (-1, -1, -1).
		final short[] indices = new short[36];

		indices[1] = 4;
		indices[2] = 5;

		indices[4] = 5;
		indices[5] = 1;

		indices[6] = 1;
		indices[7] = 5;

		indices[8] = 6;
		indices[9] = 1;

		indices[10] = 6;
		indices[11] = 2;
		indices[12] = 2;
		indices[13] = 6;

		indices[14] = 7;
		indices[15] = 2;

		indices[16] = 7;
		indices[17] = 3;

		indices[18] = 3;
		indices[19] = 7;

		indices[20] = 4;
		indices[21] = 3;

		indices[22] = 4;
		indices[24] = 4;
		indices[25] = 7;

		indices[26] = 6;
		indices[27] = 4;

		indices[28] = 6;
		indices[29] = 5;

		indices[30] = 3;
		indices[32] = 1;

		indices[33] = 3;
		indices[34] = 1;
		indices[35] = 2;

		// Vertices 0–3 lie at z = -1; each takes four floats, so i = 2 writes colors[8..11].
		for (int i = 0; i < 4; i++) {
			colors[i * 4 + 0] = ColorPalette.getColor(ColorSlot.CM_BOTTOM).red;
			colors[i * 4 + 1] = ColorPalette.getColor(ColorSlot.CM_BOTTOM).green;
			colors[i * 4 + 2] = ColorPalette.getColor(ColorSlot.CM_BOTTOM).blue;
			colors[i * 4 + 3] = ColorPalette.getColor(ColorSlot.CM_BOTTOM).alpha;
		}

		for (int i = 4; i < 8; i++) {
			colors[i * 4 + 0] = ColorPalette.getColor(ColorSlot.CM_TOP).red;
			colors[i * 4 + 1] = ColorPalette.getColor(ColorSlot.CM_TOP).green;
			colors[i * 4 + 2] = ColorPalette.getColor(ColorSlot.CM_TOP).blue;
			colors[i * 4 + 3] = ColorPalette.getColor(ColorSlot.CM_TOP).alpha;
		}

		// Four bytes per float, in native byte order so the bytes match the platform's float
		// layout; position(0) after put rewinds so readers start at the first value.
		ByteBuffer vertexBufferByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		vertexBufferByteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = vertexBufferByteBuffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		ByteBuffer colorBufferByteBuffer = ByteBuffer.allocateDirect(colors.length * 4);
		colorBufferByteBuffer.order(ByteOrder.nativeOrder());
		colorBuffer = colorBufferByteBuffer.asFloatBuffer();
		colorBuffer.put(colors);
		colorBuffer.position(0);

		// Two bytes per short index.
		ByteBuffer indexBufferByteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
		indexBufferByteBuffer.order(ByteOrder.nativeOrder());
		indexBuffer = indexBufferByteBuffer.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);
	}
}
