package com.bravalix.veloxfree.graphics;

/**
 * An RGBA color.
 */
public final class Color4 {
	public float red;
	public float green;
	public float blue;
	public float alpha;

	/**
	 * Constructs a new color with given red, green, blue, and alpha values.
	 *
	 * @param r Red value
	 * @param g Green value
	 * @param b Blue value
	 * @param a Alpha value
	 */
	public Color4(float r, float g, float b, float a) {
		setRgba(r, g, b, a);
	}

	/**
	 * Values are stored exactly as given and are not clamped to 0..1.
	 */
	public final void setRgba(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	/**
	 * Copies alpha as well as RGB.
	 */
	public final void copy(Color4 c) {
		red = c.red;
		green = c.green;
		blue = c.blue;
		alpha = c.alpha;
	}
}
