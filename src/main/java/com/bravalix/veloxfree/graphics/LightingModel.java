package com.bravalix.veloxfree.graphics;

import com.bravalix.veloxfree.config.GameConfig;
import com.bravalix.veloxfree.settings.SettingsBase;
import com.bravalix.veloxfree.rotation.Vec3;

import java.util.ArrayList;

/**
 * Class for lighting calculation including ambient light, a main light and four
 * further point lights.
 */
public final class LightingModel extends SettingsBase {

	/**
	 * Scratch objects are shared by every instance, so shade() calls must not overlap.
	 */
	private static Vec3 tmpPosition = new Vec3();
	private static Vec3 tmpDirection = new Vec3();
	private static Color tmpColor = new Color(0, 0, 0, 0);

	private ArrayList lights = new ArrayList();
	public int mode = 0;

	/**
	 * Light 0 is the main light, enabled and with no radius. Lights 1–4 start disabled with radius
	 * 4.
	 */
	public LightingModel() {
		PointLight main = new PointLight();
		main.position.set(10, 10, 5.5f);
		main.enabled = true;
		lights.add(main);
		for (int i = 1; i < 5; i++) {
			PointLight pl = new PointLight();
			pl.radius = 4f;
			lights.add(pl);
		}
	}

	public final Vec3 getMainLightPosition() {
		return ((PointLight) lights.get(0)).position;
	}

	/**
	 * Changes the color contribution of this light model on the
	 * <code>colors</code> array at index <code>index</code>.
	 *
	 * <p>
	 *
	 * The contributed color is not the input color but a combination of all
	 * active (in range) point lights and their specific settings.
	 *
	 * <p>
	 * Normals and positions must be given relative to the same coordinate system.
	 *
	 * @param pos      The input point position.
	 * @param nor      The input normal at the point.
	 * @param in       The input color; it receives the lit result.
	 * @param out      The array with colors for all point vertices.
	 * @param index    The index of the point in the colors array.
	 * @param absolute If this is true, a fixed ambient factor from the game
	 *                 configuration is used instead of the palette's ambient
	 *                 color.
	 */
	public final void shade(Vec3 pos, Vec3 nor, Color in, float[] out, int index, boolean absolute) {
		tmpColor.r = 0;
		tmpColor.g = 0;
		tmpColor.b = 0;
		tmpColor.a = 0;

		final int lightscount = lights.size();
		final Color ambient = ColorPalette.getColor(ColorSlot.AMBIENT);
		for (int i = 0; i < lightscount; i++) {
			if (((PointLight) lights.get(i)).enabled) {
				PointLight l = (PointLight) lights.get(i);

				tmpPosition.setDifference(l.position, pos);

				// Compares squared distances. Falloff is n = 1 − d²/r², so r = 4 at distance 2
				// gives 0.75. n is used only when radius > 0.
				float dl = tmpPosition.lengthSquared();
				float l2 = l.radius * l.radius;

				if (l.radius < 0 || dl < l2) {
					float n = (l2 - dl) / l2;

					tmpPosition.normalize();
					// Lambert term clamped to 0..1. It is only correct when nor is unit length.
					float d = nor.dot(tmpPosition);
					if (d < 0)
						d = 0.0f;
					else if (d > 1)
						d = 1.0f;
					if (l.radius > 0)
						d *= n;

					tmpDirection.set(l.color.r * d, l.color.g * d, l.color.b * d);
					// The main light writes RGB straight into out at index·4 and leaves alpha
					// alone. If it is off or out of range, out is not written. The other lights
					// add into tmpColor.
					if (i == 0) {
						out[index * 4 + 0] = in.r * tmpDirection.x;
						out[index * 4 + 1] = in.g * tmpDirection.y;
						out[index * 4 + 2] = in.b * tmpDirection.z;
					}
					else {
						tmpColor.r += in.r * tmpDirection.x;
						tmpColor.g += in.g * tmpDirection.y;
						tmpColor.b += in.b * tmpDirection.z;
					}
				}
			}
		}
		// absolute uses GameConfig.tiltSpeed as a single ambient factor for all channels.
		if (absolute) {
			tmpColor.r += in.r * GameConfig.tiltSpeed;
			tmpColor.g += in.g * GameConfig.tiltSpeed;
			tmpColor.b += in.b * GameConfig.tiltSpeed;
		}
		else {
			tmpColor.r += in.r * ambient.r;
			tmpColor.g += in.g * ambient.g;
			tmpColor.b += in.b * ambient.b;
		}
		tmpColor.a = in.a;
		// in becomes lights 1–4 plus ambient, keeps its alpha, and is clamped to 0..1 per channel.
		in.copy(tmpColor);

		if (in.r < 0)
			in.r = 0;
		if (in.g < 0)
			in.g = 0;
		if (in.b < 0)
			in.b = 0;
		if (in.r > 1)
			in.r = 1;
		if (in.g > 1)
			in.g = 1;
		if (in.b > 1)
			in.b = 1;
	}

	@Override
	public void applyValues(ArrayList values) {
		// Adding 0.1 before truncating makes 1.9999 give mode 2. After that come 8 values per
		// light (enabled ≥ 1, x, y, z, radius, r, g, b), so 41 entries are needed.
		mode = (int) (((Float) values.get(0)).floatValue() + 0.1f);
		for (int i = 0; i < lights.size(); i++) {
			PointLight l = (PointLight) lights.get(i);
			l.enabled = ((Float) values.get(i * 8 + 1 + 0)).floatValue() >= 1;
			l.position.x = ((Float) values.get(i * 8 + 1 + 1)).floatValue();
			l.position.y = ((Float) values.get(i * 8 + 1 + 2)).floatValue();
			l.position.z = ((Float) values.get(i * 8 + 1 + 3)).floatValue();
			l.radius = ((Float) values.get(i * 8 + 1 + 4)).floatValue();
			l.color.r = ((Float) values.get(i * 8 + 1 + 5)).floatValue();
			l.color.g = ((Float) values.get(i * 8 + 1 + 6)).floatValue();
			l.color.b = ((Float) values.get(i * 8 + 1 + 7)).floatValue();
			// Check if color must be read from palette
			if (l.color.r < 0) {
				int paletteIndex = (int) (-l.color.r);
				l.color.copy(ColorPalette.getColor(paletteIndex));
			}
		}
	}

}
