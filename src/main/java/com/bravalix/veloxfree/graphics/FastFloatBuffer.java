package com.bravalix.veloxfree.graphics;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Provides views in different formats to the same block of memory.
 */
public final class FastFloatBuffer {
	/**
	 * Three views over the same memory, each with its own position. position() and put() keep
	 * all three in step.
	 */
	public ByteBuffer bytes;
	private FloatBuffer floats;
	private IntBuffer ints;

	// Scratch shared across all FastFloatBuffer instances, allocated lazily.
	private static SoftReference scratchCache = new SoftReference(new int[0]);

	public FastFloatBuffer(int capacity) {
		// capacity counts floats, at 4 bytes each.
		bytes = ByteBuffer.allocateDirect(capacity * 4).order(ByteOrder.nativeOrder());
		floats = bytes.asFloatBuffer();
		ints = bytes.asIntBuffer();
	}

	public final FloatBuffer slice() {
		return floats.slice();
	}

	/**
	 * Changes the current position of the stream. The position is given in
	 * floats, not bytes.
	 */
	public final void position(int capacity) {
		bytes.position(capacity * 4);
		floats.position(capacity);
		ints.position(capacity);
	}

	/**
	 * Writes float values, starting at the current position of the stream.
	 *
	 * @param ptr  float values to write
	 */
	public final void put(float[] ptr) {
		int[] scratch = (int[]) scratchCache.get();
		if (scratch == null || scratch.length < ptr.length) {
			scratch = new int[ptr.length];
			scratchCache = new SoftReference(scratch);
		}
		for (int i = 0; i < ptr.length; ++i) {
			scratch[i] = Float.floatToRawIntBits(ptr[i]);
		}
		bytes.position(bytes.position() + ptr.length * 4);
		floats.position(floats.position() + ptr.length);
		ints.put(scratch, 0, ptr.length);
	}
}
