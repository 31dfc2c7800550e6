/*
 * Ordinals index ColorPalette's array, so reordering changes which slots its 14-color split
 * covers.
 */
package com.bravalix.veloxfree.graphics;

public enum ColorSlot {
	WHITE,
	BLACK,
	BACKGROUND,
	ORANGE,
	RED,
	BLUE,
	LIGHT_BLUE,
	GREEN,
	YELLOW,
	MAIN_SHADOW,
	AMBIENT,
	USER,
	SHADOW_LIGHT,
	SHADOW_DARK,
	CM_TOP,
	CM_BOTTOM,
	STREET,
	OBJECTS,
	BALUSTRADE,
	FOG,
	DIRTY_POINTS,
	ICE
}
