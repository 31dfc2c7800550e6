package com.bravalix.veloxfree.graphics;

/**
 * An RGBA color.
 */
public final class Color {
	public float r;
	public float g;
	public float b;
	public float a;

	/**
	 * Constructs a new color with given red, green, blue, and alpha values.
	 *
	 * @param r Red value
	 * @param g Green value
	 * @param b Blue value
	 * @param a Alpha value
	 */
	public Color(float r, float g, float b, float a) {
		set(r, g, b, a);
	}

	/**
	 * Values are stored exactly as given; only clamp() limits them to 0..1.
	 */
	public final void set(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/**
	 * Copies alpha as well as RGB.
	 */
	public final void copy(Color c) {
		r = c.r;
		g = c.g;
		b = c.b;
		a = c.a;
	}

	public final void zero() {
		set(0, 0, 0, 0);
	}

	public final void clamp() {
		r = Math.max(0, Math.min(1, r));
		g = Math.max(0, Math.min(1, g));
		b = Math.max(0, Math.min(1, b));
		a = Math.max(0, Math.min(1, a));
	}
}
