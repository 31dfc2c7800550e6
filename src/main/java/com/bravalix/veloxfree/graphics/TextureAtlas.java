/*
 * Maps unit texture coordinates onto regions of a shared texture atlas and chooses which numbered
 * street tile stands in for the generic street entry. A lazily created single instance holds a
 * seeded Random, which only initNewRandomStreetTexture creates, so it must run before
 * generateNewRandomStreetTexture. Each pick is kept in a static field that getTexCoord substitutes
 * whenever STD_STREET is asked for. Static helpers convert between enum entries and their
 * ordinals.
 */
package com.bravalix.veloxfree.graphics;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.math.Vector2;

import java.util.Random;

public class TextureAtlas
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static TextureAtlas instance = null;
	Random random;

	public static int TextureID_Level;

	static TextureAtlasPos tapActualRandomStreet;

	public void initNewRandomStreetTexture()
	{
		// Reseeding from Globals.RandomSeed makes the sequence of street picks start over
		// identically on every call.
		random = new Random(Globals.RandomSeed);
		generateNewRandomStreetTexture();
	}

	public void getTexCoord(TextureAtlasPos ta_pos, Vector2 texCoord01, Vector2 map_tex_coord)
	{
		// The generic street entry resolves to whatever generateNewRandomStreetTexture last
		// stored.
		if (ta_pos == TextureAtlasPos.STD_STREET) ta_pos = tapActualRandomStreet;
		float vx = texCoord01.vx;
		float vy = texCoord01.vy;
		if (ta_pos.rotate > 0)
		{
			// rotate the coordinates by 90 degrees per step
			for (int i = 0; i < ta_pos.rotate; i++)
			{
				float temp = vx;
				// Each quarter turn maps (vx, vy) to (1 - vy, vx), so (0.2, 0.7) becomes (0.3,
				// 0.2) after one step.
				vx = 1.0f - vy;
				vy = temp;
			}

		}
		// Interpolates between the region's bounds and divides by the atlas size, e.g. x0 64, x1
		// 128, width 256, vx 0.5 gives (64 + 32) / 256 = 0.375.
		map_tex_coord.vx = (ta_pos.x0() + (ta_pos.x1() - ta_pos.x0()) * vx) / ta_pos.width();
		map_tex_coord.vy = (ta_pos.y0() + (ta_pos.y1() - ta_pos.y0()) * vy) / ta_pos.height();
	}

	public static TextureAtlasPos getTextureAtlasTextureFromNumber(int no)
	{
		// An index at or beyond the entry count falls back to the first entry.
		if (no >= TextureAtlasPos.values().length)
		{
			return TextureAtlasPos.values()[0];
		}
		else return TextureAtlasPos.values()[no];
	}

	public static int getTextureNumberFromTextureAtlas(TextureAtlasPos tap)
	{
		return tap.ordinal();
	}

	public static TextureAtlas getInstance()
	{
		if (instance == null)
		{
			instance = new TextureAtlas();
		}

		return instance;
	}

	public TextureAtlasPos generateNewRandomStreetTexture()
	{
		TextureAtlasPos ta_pos;
		// Values 0 to 31 each select the street entry with the same number, all equally likely.
		switch (random.nextInt(32))
		{
			case 0:
				ta_pos = TextureAtlasPos.STD_STREET0;
				break;
			case 1:
				ta_pos = TextureAtlasPos.STD_STREET1;
				break;
			case 2:
				ta_pos = TextureAtlasPos.STD_STREET2;
				break;
			case 3:
				ta_pos = TextureAtlasPos.STD_STREET3;
				break;
			case 4:
				ta_pos = TextureAtlasPos.STD_STREET4;
				break;
			case 5:
				ta_pos = TextureAtlasPos.STD_STREET5;
				break;
			case 6:
				ta_pos = TextureAtlasPos.STD_STREET6;
				break;
			case 7:
				ta_pos = TextureAtlasPos.STD_STREET7;
				break;
			case 8:
				ta_pos = TextureAtlasPos.STD_STREET8;
				break;
			case 9:
				ta_pos = TextureAtlasPos.STD_STREET9;
				break;
			case 10:
				ta_pos = TextureAtlasPos.STD_STREET10;
				break;
			case 11:
				ta_pos = TextureAtlasPos.STD_STREET11;
				break;
			case 12:
				ta_pos = TextureAtlasPos.STD_STREET12;
				break;
			case 13:
				ta_pos = TextureAtlasPos.STD_STREET13;
				break;
			case 14:
				ta_pos = TextureAtlasPos.STD_STREET14;
				break;
			case 15:
				ta_pos = TextureAtlasPos.STD_STREET15;
				break;
			case 16:
				ta_pos = TextureAtlasPos.STD_STREET16;
				break;
			case 17:
				ta_pos = TextureAtlasPos.STD_STREET17;
				break;
			case 18:
				ta_pos = TextureAtlasPos.STD_STREET18;
				break;
			case 19:
				ta_pos = TextureAtlasPos.STD_STREET19;
				break;
			case 20:
				ta_pos = TextureAtlasPos.STD_STREET20;
				break;
			case 21:
				ta_pos = TextureAtlasPos.STD_STREET21;
				break;
			case 22:
				ta_pos = TextureAtlasPos.STD_STREET22;
				break;
			case 23:
				ta_pos = TextureAtlasPos.STD_STREET23;
				break;
			case 24:
				ta_pos = TextureAtlasPos.STD_STREET24;
				break;
			case 25:
				ta_pos = TextureAtlasPos.STD_STREET25;
				break;
			case 26:
				ta_pos = TextureAtlasPos.STD_STREET26;
				break;
			case 27:
				ta_pos = TextureAtlasPos.STD_STREET27;
				break;
			case 28:
				ta_pos = TextureAtlasPos.STD_STREET28;
				break;
			case 29:
				ta_pos = TextureAtlasPos.STD_STREET29;
				break;
			case 30:
				ta_pos = TextureAtlasPos.STD_STREET30;
				break;
			case 31:
				ta_pos = TextureAtlasPos.STD_STREET31;
				break;
			default:
				ta_pos = TextureAtlasPos.STD_STREET0;
				break;
		}

		// Stored so that later STD_STREET lookups in getTexCoord use this pick.
		tapActualRandomStreet = ta_pos;

		return ta_pos;
	}
}
