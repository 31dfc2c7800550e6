/*
 * Keeps a lazily created, shared static table of RGBA colors indexed by the ordinals of Presets,
 * with lookups clamping out-of-range indices to the first or last entry. getColor hands out the
 * stored Color object itself, so later changes made through setColorFromIndex or parameterCallback
 * show up for every holder of that object. getParameterList flattens one half of the table into R,
 * G, B, A slider values with matching names, and parameterCallback writes a list of that same
 * layout back. CallBackSliderWhichHalfToShow chooses the half and has to stay unchanged between
 * those two calls, or values land on the wrong colors.
 */
package com.bravalix.veloxfree.graphics;

import com.bravalix.veloxfree.level.ParameterListCallback;

import java.util.ArrayList;

public class Colors extends ParameterListCallback {

	/**
	 * Split point of the slider table: the first half covers indices 0 to 13, the second covers 14
	 * up to the last preset (14 to 21 with the 22 presets below).
	 */
	static final int CallBackSliderWhichHalfToShow_HALF = 14;
	/**
	 * true selects the first half, false the second.
	 */
	public static boolean CallBackSliderWhichHalfToShow = true;

	/**
	 * Presets for color usage, as table requires indices.
	 * 
	 */
	public enum Presets {
		WHITE, BLACK, BACKGROUND, ORANGE, RED, BLUE, LIGHT_BLUE, GREEN, YELLOW, MAIN_SHADOW, AMBIENT, USER, SHADOW_LIGHT, SHADOW_DARK, CM_TOP, CM_BOTTOM, STREET, OBJECTS, BALUSTRADE,
		FOG, DIRTY_POINTS, ICE
	};  

	/**
	 * Cached preset count, used by getColorFromIndex to clamp indices.
	 */
	static int presetsSize = Presets.values().length;

	/**
	 * Stays null until initColorField runs; every accessor calls it first.
	 */
	static Color[] colorField;

 
	/**
	 * The components are copied into the existing entry rather than replacing it, so Color
	 * references already handed out by getColor see the new values.
	 */
	static void setColorFromIndex(int i, Color Color) {
		if (Colors.colorField == null)
			initColorField();
		if (i < 0)
			i = 0;
		if (i >= Presets.values().length)
			i = Presets.values().length - 1;
		Colors.colorField[i].r = Color.r;
		Colors.colorField[i].g = Color.g;
		Colors.colorField[i].b = Color.b;
		Colors.colorField[i].a = Color.a;
	}
 
	public static Color getColorFromIndex(int index) {
		if (Colors.colorField == null)
			initColorField();

		if (index < 0)
			index = 0;
		if (index >= presetsSize)
			index = presetsSize - 1;
		return Colors.colorField[index];
	}

	/**
	 * Each preset needs its own entry here, because the other methods read colorField[i] fields
	 * without a null check.
	 */
	static void initColorField() {
		if (colorField == null) {

			colorField = new Color[Presets.values().length];
			colorField[Presets.BACKGROUND.ordinal()] = new Color(0.8f, 0.8f, 0.8f, 1.0f);
			colorField[Presets.WHITE.ordinal()] = new Color(1.0f, 1.0f, 1.0f, 1.0f);
			colorField[Presets.BLACK.ordinal()] = new Color(0.0f, 0.0f, 0.0f,
					1.0f);
			colorField[Presets.ORANGE.ordinal()] = new Color(
					1.0f, 0.7f, 0.0f, 1.0f);
			colorField[Presets.RED.ordinal()] = new Color(1.0f, 0.0f, 0.0f,
					1.0f);
			colorField[Presets.BLUE.ordinal()] = new Color(0.0f, 0.0f,
					1.0f, 1.0f);
			colorField[Presets.LIGHT_BLUE.ordinal()] = new Color(
					0.5f, 0.5f, 1.0f, 1.0f);
			colorField[Presets.GREEN.ordinal()] = new Color(0.0f, 1.0f,
					0.0f, 1.0f);
			colorField[Presets.YELLOW.ordinal()] = new Color(1.0f, 1.0f, 0.0f,
					1.0f);
			colorField[Presets.MAIN_SHADOW.ordinal()] = new Color(
					0.2f, 0.2f, 0.5f, 1.0f);
			colorField[Presets.SHADOW_DARK.ordinal()] = new Color(
					0.2f, 0.2f, 0.5f, 1.0f);
			colorField[Presets.SHADOW_LIGHT.ordinal()] = new Color(
					0.4f, 0.4f, 0.7f, 1.0f);
			colorField[Presets.USER.ordinal()] = new Color(1.0f,
					0.0f, 1.0f, 1.0f);
			colorField[Presets.AMBIENT.ordinal()] = new Color(
					0.13f, 0.13f, 0.3f, 1.0f);
			colorField[Presets.CM_TOP.ordinal()] = new Color(1.0f, 1.0f, 1.0f, 1.0f);
			colorField[Presets.CM_BOTTOM.ordinal()] = new Color(1.0f, 1.0f, 1.0f, 1.0f);
			colorField[Presets.STREET.ordinal()] = new Color(1.0f, 1.0f, 1.0f, 1.0f);
			colorField[Presets.OBJECTS.ordinal()] = new Color(1.0f, 1.0f, 1.0f, 1.0f);
			colorField[Presets.BALUSTRADE.ordinal()] = new Color( 0.2f, 0.2f, 0.5f, 1.0f);
			colorField[Presets.FOG.ordinal()] = new Color(
					0.2f, 0.2f, 0.5f, 1.0f);
			colorField[Presets.DIRTY_POINTS.ordinal()] = new Color(0.2f, 0.2f, 0.5f, 1.0f);
			// The only preset created with alpha below 1.
			colorField[Presets.ICE.ordinal()] = new Color(0.7f, 0.7f, 0.7f, 0.5f);
		}
	}

	public static Color getColor(Presets color) {
		return getColorFromIndex(color.ordinal());
	}

	public static int getColorIDfromPreset(Presets color) {
		return color.ordinal();
	} 

	/**
	 * The engine system output, your chance to alter values per parameter
	 * slider. Every color of the active half is given as R, G, B and A value
	 * together with a name.
	 */
	public static void getParameterList(ArrayList<Float> parameterList,
			ArrayList<String> parameterNames) {

		// define start index of the table according to active/inactive half.
		int colorsStartIndex = (CallBackSliderWhichHalfToShow ? 0
				: CallBackSliderWhichHalfToShow_HALF);
		// define size of table to be shown in the GUI, according to
		// active/inactive half
		int colorsSize = (CallBackSliderWhichHalfToShow ? CallBackSliderWhichHalfToShow_HALF
				: Presets.values().length)
				- colorsStartIndex * (CallBackSliderWhichHalfToShow ? 0 : 1);

		// Names are built as index + preset name + suffix, e.g. entry 4 gives "4RED R".
		String[] modificationNames = { " R", " G", " B", " A" };

		if (colorField == null)
			initColorField();

		// set all colors into a table for modification
		for (int i = 0; i < colorsSize; i++) {
			// values() is in ordinal order, so this name belongs to table entry i +
			// colorsStartIndex.
			String xx = Presets.values()[i + colorsStartIndex].name();
			parameterList.add(colorField[i + colorsStartIndex].r);
			parameterNames.add((i + colorsStartIndex) + xx + modificationNames[0]);
			parameterList.add(colorField[i + colorsStartIndex].g);
			parameterNames.add((i + colorsStartIndex) + xx + modificationNames[1]);
			parameterList.add(colorField[i + colorsStartIndex].b);
			parameterNames.add((i + colorsStartIndex) + xx + modificationNames[2]);
			parameterList.add(colorField[i + colorsStartIndex].a);
			parameterNames.add((i + colorsStartIndex) + xx + modificationNames[3]);
		}
	}

	/**
	 * The engine system input, your chance to alter values for the depending
	 * color
	 */
	@Override
	public void parameterCallback(ArrayList<Float> parameterList) {
		if (colorField == null)
			initColorField();

		int colorsStartIndex = (CallBackSliderWhichHalfToShow ? 0
				: CallBackSliderWhichHalfToShow_HALF);
		// Same offset as colorsStartIndex, applied when writing back into the table.
		int arraySizeToCorrect = (CallBackSliderWhichHalfToShow ? 0
				: CallBackSliderWhichHalfToShow_HALF);
		// define size of table to be shown in the GUI, according to
		// active/inactive half
		int colorsSize = (CallBackSliderWhichHalfToShow ? CallBackSliderWhichHalfToShow_HALF
				: Presets.values().length)
				- colorsStartIndex * (CallBackSliderWhichHalfToShow ? 0 : 1);

		// set all colors from a modified table
		for (int i = 0; i < colorsSize; i++) {
			// The list is read from its start, four floats per color; in the second half, i = 0
			// reads list entries 0 to 3 into colorField[14], the CM_TOP entry.
			colorField[i + arraySizeToCorrect].r = parameterList.get(0 + i * 4);
			colorField[i + arraySizeToCorrect].g = parameterList.get(1 + i * 4);
			colorField[i + arraySizeToCorrect].b = parameterList.get(2 + i * 4);
 			colorField[i + arraySizeToCorrect].a = parameterList.get(3 + i * 4);
		}
	}
}
