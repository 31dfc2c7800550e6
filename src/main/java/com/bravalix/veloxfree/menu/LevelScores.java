/*
 * Holds per-level tables for 18 levels, indexed 0 to 17: raw resource ids for each track, its
 * avatar and its collision data, plus three tables of time factors. A static mode picks which
 * factor table, tag and target label are returned: 1 gives silver, 2 gives bronze, and 0 or any
 * other value gives gold. The three medal times are public statics that this class never assigns.
 */
package com.bravalix.veloxfree.menu;

import com.bravalix.veloxfree.R;

public final class LevelScores
{

    /**
     * GameState.getTimeLabel passes these straight to formatTime, so they use the same units as
     * the time counts it formats.
     */
    public static int goldLevelTime;
    public static int silverLevelTime;
    public static int bronzeLevelTime;
    /**
     * MenuClickListener sets this to 0, 1 or 2 before a run starts; getFactor, getTagLabel and
     * getTargetLabel read it.
     */
    private static int mode = 0;
    static String silverLabel = "to Silver";
    static String bronzeLabel = "to Bronze";
    static String goldLabel = "to Gold";
    static String bronzeTag = " Bronze: ";
    static String silverTag = " Silver: ";
    static String goldTag = " Gold: ";
    /**
     * These are parallel arrays: position i in each of the three id arrays refers to the same
     * level, so they must keep the same order and length.
     */
    public static final int levelTrackIds[] = {
        R.raw.l01learning_the_game, R.raw.l02gravity_reverse, R.raw.l03learning_to_fly, R.raw.l04wheres_the_dirt_from_aka_superspeed, R.raw.l05get_the_loop, R.raw.l06the_pipe, R.raw.l07on_the_edge, R.raw.l08the_knot, 
        R.raw.l09halfpipe, R.raw.l10edge_of_skies, R.raw.l11playground, R.raw.l12roof_of_glas, R.raw.l13crazy, R.raw.l14acht, R.raw.l15up_or_down, R.raw.l16the_pyramid_aka_thebraid, 
        R.raw.l17simple_short, R.raw.l18jump
    };
    public static final int avatarTrackIds[] = {
        R.raw.l01learning_the_game_avatar, R.raw.l02gravity_reverse_avatar, R.raw.l03learning_to_fly_avatar, R.raw.l04wheres_the_dirt_from_aka_superspeed_avatar, R.raw.l05get_the_loop_avatar, R.raw.l06the_pipe_avatar, R.raw.l07on_the_edge_avatar, R.raw.l08the_knot_avatar, 
        R.raw.l09halfpipe_avatar, R.raw.l10edge_of_skies_avatar, R.raw.l11playground_avatar, R.raw.l12roof_of_glas_avatar, R.raw.l13crazy_avatar, R.raw.l14acht_avatar, R.raw.l15up_or_down_avatar, R.raw.l16the_pyramid_avatar, 
        R.raw.l17simple_short_avatar, R.raw.l18jump_avatar
    };
    public static final int collisionTrackIds[] = {
        R.raw.l01learning_the_game_col, R.raw.l02gravity_reverse_col, R.raw.l03learning_to_fly_col, R.raw.l04wheres_the_dirt_from_aka_superspeed_col, R.raw.l05get_the_loop_col, R.raw.l06the_pipe_col, R.raw.l07on_the_edge_col, R.raw.l08the_knot_col, 
        R.raw.l09halfpipe_col, R.raw.l10edge_of_skies_col, R.raw.l11playground_col, R.raw.l12roof_of_glas_col, R.raw.l13crazy_col, R.raw.l14acht_col, R.raw.l15up_or_down_col, R.raw.l16the_pyramid_aka_thebraid_col, 
        R.raw.l17simple_short_col, R.raw.l18jump_col
    };
    /**
     * Within this class only its length is read, as the level count of 18.
     */
    public static int levelNumbers[] = {
        1, 2, 3, 4, 5, 6, 7, 8, 
        9, 10, 11, 12, 13, 14, 15, 16, 
        17, 18
    };
    /**
     * The factor tables run parallel to the level arrays, and an index outside 0 to 17 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static float defaultFactors[] = {
        0.99F, 1.07F, 1.08F, 0.9F, 1.07F, 1.07F, 1.07F, 1.05F, 
        1.1F, 1.08F, 1.06F, 1.07F, 1.07F, 1.05F, 1.07F, 1.03F, 
        1.03F, 1.07F
    };
    private static float silverFactors[] = {
        1.25F, 1.2F, 1.2F, 1.1F, 1.15F, 1.2F, 1.2F, 1.2F, 
        1.2F, 1.2F, 1.2F, 1.2F, 1.2F, 1.2F, 1.2F, 1.1F, 
        1.1F, 1.2F
    };
    private static float bronzeFactors[] = {
        1.4F, 1.4F, 1.4F, 1.3F, 1.4F, 1.4F, 1.4F, 1.4F, 
        1.4F, 1.4F, 1.3F, 1.3F, 1.3F, 1.3F, 1.3F, 1.3F, 
        1.2F, 1.3F
    };

    public LevelScores()
    {
    }

    public static float getBronzeFactor(int i)
    {
        return bronzeFactors[i];
    }

    public static float getDefaultFactor(int i)
    {
        return defaultFactors[i];
    }

    /**
     * Returns the factor for the current mode; for level 0 that is 0.99 in gold mode, 1.25 in
     * silver and 1.4 in bronze.
     */
    public static float getFactor(int i)
    {
        float f;
        switch(mode)
        {
        case 1:
            f = silverFactors[i];
            break;

        case 2:
            f = bronzeFactors[i];
            break;

        default:
            f = defaultFactors[i];
            break;
        }
        return f;
    }

    public static int getLevelCount()
    {
        return levelNumbers.length;
    }

    public static int getMode()
    {
        return mode;
    }

    public static float getSilverFactor(int i)
    {
        return silverFactors[i];
    }

    /**
     * The tag and the target label follow the same mode mapping as getFactor, so mode 1 gives
     * Silver text and mode 2 gives Bronze.
     */
    public static String getTagLabel()
    {
        String s;
        switch(mode)
        {
        case 1:
            s = silverTag;
            break;

        case 2:
            s = bronzeTag;
            break;

        default:
            s = goldTag;
            break;
        }
        return s;
    }

    public static String getTargetLabel()
    {
        String s;
        switch(mode)
        {
        case 1:
            s = silverLabel;
            break;

        case 2:
            s = bronzeLabel;
            break;

        default:
            s = goldLabel;
            break;
        }
        return s;
    }

    /**
     * There is no range check, so a mode outside 0 to 2 makes every lookup fall back to the gold
     * table and labels.
     */
    public static void setMode(int i)
    {
        mode = i;
    }
}
