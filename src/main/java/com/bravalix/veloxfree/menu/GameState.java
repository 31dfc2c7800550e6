/*
 * Keeps game and menu state in public static fields shared with other classes, and formats time
 * counts as minutes:seconds:hundredths. Progress is held both as an int and as a float:
 * addScaledTime builds up fractional steps in the float, while addTime adds whole steps and copies
 * the int back into the float. Best and medal times come from LevelProgress and LevelScores and go
 * through formatTime.
 */
package com.bravalix.veloxfree.menu;

import com.bravalix.veloxfree.config.GameConfig;

public final class GameState
{

    public static String hints[] = {
        "Poor Visibility...", "Reversed Gravity...", "Normal Gravity...", "Hi Gravity", "Low Gravity", "Speed Up...", "Speed Down...", "Beamed...", 
        "Inverse Control...", "Normal Control..."
    };
    public static boolean musicEnabled = true;
    /**
     * boostStep (12) is the addTime step when GameConfig.blurEnabled is set, and it is also the
     * unit that addScaledTime scales; baseStep (24) is used otherwise.
     */
    private static int boostStep = 12;
    private static int baseStep = 24;
    public static int progress = 0;
    public static float progressExact = 0.0F;
    public static boolean paused = false;
    public static int levelIndex = 0;
    public static int maxLives = 3;
    public static int pageIndex = 1;
    public static int spinnerStep = 1;
    public static int highQuality = 1;
    public static int lowQuality = 2;
    public static int levelTier = 1;
    public static boolean purchased = false;
    public static int selectedLevel = -1;
    public static int lastLevel = -1;
    public static int pendingLevel = -1;
    public static int previousLevel = -1;
    public static int currentLevel = 0;
    public static int quality = -1;
    public static int selectedView = 0;
    public static boolean menuVisible = true;
    public static boolean recording = false;
    public static boolean loadingLevel = false;
    public static String gameTitle = "Need for Speed";
    static int scoreLimit = 1000;
    static String secondsText = new String();
    static String centisecondsText = new String();
    static String emptyTime = new String("--:--:--");

    public GameState()
    {
    }

    /**
     * Only the running float is truncated, and that matters: ten calls with f 0.1 raise progress
     * by 12, where truncating each 1.2 step would give 10.
     */
    public static void addScaledTime(float f)
    {
        progressExact = progressExact + (float)boostStep * f;
        progress = (int)progressExact;
    }

    public static void addTime()
    {
        if(GameConfig.blurEnabled)
        {
            progress = progress + boostStep;
        } else
        {
            progress = progress + baseStep;
        }
        progressExact = progress;
    }

    /**
     * With speedLimit 25 and j 4010: minutes are 4010/1500 = 2, the remainder is 1010, seconds are
     * 40, and the leftover 10 gives hundredths 4*10 = 40, so the result is 2:40:40. Only seconds
     * and hundredths are zero-padded, and a speedLimit of 0 throws ArithmeticException.
     */
    public static String formatTime(int j)
    {
        int k = GameConfig.speedLimit;
        int l = j / (k * 60);
        int i1 = j - k * 60 * l;
        int j1 = i1 / k;
        int k1 = (int)(100F / (float)k * (float)((i1 - j1 * k) % k));
        if(j1 >= 10)
        {
            secondsText = String.valueOf(j1);
        } else
        {
            secondsText = (new StringBuilder("0")).append(String.valueOf(j1)).toString();
        }
        if(k1 >= 10)
        {
            centisecondsText = String.valueOf(k1);
        } else
        {
            centisecondsText = (new StringBuilder("0")).append(String.valueOf(k1)).toString();
        }
        return new String((new StringBuilder(String.valueOf(l))).append(":").append(secondsText).append(":").append(centisecondsText).toString());
    }

    public static int getCurrentLevel()
    {
        return currentLevel;
    }

    public static String getBestTime()
    {
        String s = null;
        LevelProgress.getInstance();
        int i = LevelProgress.getBestTime(currentLevel);
        if(i == LevelProgress.EMPTY_TIME)
        {
            s = emptyTime;
        } else
        {
            s = formatTime(i);
        }
        return s;
    }

    public static String getTimeLabel(int i)
    {
        // Code 2 gives gold, 1 gives silver and anything else gives bronze. This differs from the
        // LevelScores modes, where gold is 0 and 2 means bronze.
        return i == 2 ? formatTime(LevelScores.goldLevelTime) : i == 1 ? formatTime(LevelScores.silverLevelTime) : formatTime(LevelScores.bronzeLevelTime);
    }
}
