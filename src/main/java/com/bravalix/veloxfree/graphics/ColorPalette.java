/*
 * Keeps one shared Color per ColorSlot, indexed by slot ordinal and built lazily on first use, and
 * lets settings overwrite part of it. Lookups by index or slot clamp out-of-range indices to the
 * ends of the array. applyValues writes raw RGBA floats into either slots 0–13 or slots 14 and up,
 * as lowerHalfOnly selects.
 */
package com.bravalix.veloxfree.graphics;

import com.bravalix.veloxfree.settings.SettingsBase;

import java.util.ArrayList;

public final class ColorPalette extends SettingsBase {
	/**
	 * Built by initColors on first use; getColor and applyValues both check for null first, so
	 * either may be called first.
	 */
	static Color[] colors;
	/**
	 * Equals the number of ColorSlot values (22) and is the upper clamp bound in getColor.
	 */
	static int colorCount = ColorSlot.values().length;

	/**
	 * If true, settings values apply to the first 14 colors; otherwise they
	 * apply to the remaining colors.
	 */
	public static boolean lowerHalfOnly = true;

	/**
	 * Retrieves a palette color with given index
	 *
	 * @param index Palette color index
	 * @return Palette color
	 */
	public static Color getColor(int index) {
		if (colors == null)
			initColors();
		// Clamps instead of throwing: index -3 returns slot 0 (WHITE) and index 99 returns slot 21
		// (ICE).
		if (index < 0)
			index = 0;
		if (index >= colorCount)
			index = colorCount - 1;
		return colors[index];
	}

	/**
	 * Retrieves a palette color with given slot index
	 *
	 * @param slot Palette color slot
	 * @return Palette color
	 */
	public static Color getColor(ColorSlot slot) {
		return getColor(slot.ordinal());
	}

	private static void initColors() {
		if (colors == null) {
			// Every slot gets its own new Color, so editing one slot never changes another slot
			// that starts with the same values.
			colors = new Color[ColorSlot.values().length];

			colors[ColorSlot.BACKGROUND.ordinal()] = new Color(0.8f, 0.8f, 0.8f, 1);
			colors[ColorSlot.WHITE.ordinal()] = new Color(1, 1, 1, 1);
			colors[ColorSlot.BLACK.ordinal()] = new Color(0, 0, 0, 1);

			colors[ColorSlot.ORANGE.ordinal()] = new Color(1, 0.7f, 0, 1);
			colors[ColorSlot.RED.ordinal()] = new Color(1, 0, 0, 1);
			colors[ColorSlot.BLUE.ordinal()] = new Color(0, 0, 1, 1);
			colors[ColorSlot.LIGHT_BLUE.ordinal()] = new Color(0.5f, 0.5f, 1, 1);
			colors[ColorSlot.GREEN.ordinal()] = new Color(0, 1, 0, 1);
			colors[ColorSlot.YELLOW.ordinal()] = new Color(1, 1, 0, 1);

			colors[ColorSlot.MAIN_SHADOW.ordinal()] = new Color(0.2f, 0.2f, 0.5f, 1f);
			colors[ColorSlot.SHADOW_DARK.ordinal()] = new Color(0.2f, 0.2f, 0.5f, 1f);
			colors[ColorSlot.SHADOW_LIGHT.ordinal()] = new Color(0.4f, 0.4f, 0.7f, 1f);

			colors[ColorSlot.USER.ordinal()] = new Color(1, 0, 1, 1);

			colors[ColorSlot.AMBIENT.ordinal()] = new Color(0.13f, 0.13f, 0.30f, 1f);

			colors[ColorSlot.CM_TOP.ordinal()] = new Color(1, 1, 1, 1);
			colors[ColorSlot.CM_BOTTOM.ordinal()] = new Color(1, 1, 1, 1);

			colors[ColorSlot.STREET.ordinal()] = new Color(1, 1, 1, 1);
			colors[ColorSlot.OBJECTS.ordinal()] = new Color(1, 1, 1, 1);
			colors[ColorSlot.BALUSTRADE.ordinal()] = new Color(0.2f, 0.2f, 0.5f, 1f);
			colors[ColorSlot.FOG.ordinal()] = new Color(0.2f, 0.2f, 0.5f, 1f);
			colors[ColorSlot.DIRTY_POINTS.ordinal()] = new Color(0.2f, 0.2f, 0.5f, 1f);

			colors[ColorSlot.ICE.ordinal()] = new Color(0.7f, 0.7f, 0.7f, 0.5f);
		}
	}

	public static int indexOf(ColorSlot slot) {
		return slot.ordinal();
	}

	@Override
	public void applyValues(ArrayList values) {
		if (colors == null)
			initColors();
		int settingsColorCount = ColorSlot.values().length;
		int offset = 0;
		// values holds four Floats (r, g, b, a) per color in slot order, starting at the first
		// slot of the chosen half; with lowerHalfOnly false that is 22 - 14 = 8 colors, so values
		// 0–31 fill CM_TOP (14) through ICE (21).
		if (lowerHalfOnly) {
			settingsColorCount = 14;
			offset = 0;// 1. Das ist die erste Hälfte!
		}
		else {
			settingsColorCount -= 14;
			offset = 14;// 2. Das ist die zweite
		}

		// Each entry must be a Float and the list must hold at least 4 × settingsColorCount
		// entries, or the cast or get throws; colors change in place, so callers holding a Color
		// from getColor see the new values.
		for (int index = 0; index < settingsColorCount; index++) {
			colors[index + offset].r = (Float) values.get(index * 4 + 0);
			colors[index + offset].g = (Float) values.get(index * 4 + 1);
			colors[index + offset].b = (Float) values.get(index * 4 + 2);
			colors[index + offset].a = (Float) values.get(index * 4 + 3);
		}
	}
}
