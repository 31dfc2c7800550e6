/*
 * Keeps a state code, a best time and a list of recorded times for each level in static lists, and
 * persists them in the private file "highscores". The lists are created only by the private
 * constructor, so getInstance must run before any other static method. setState and unlockLevels
 * end in refreshStates, which promotes waiting levels once earlier ones score well enough. load
 * also rewrites codes once while the "moreLevels4" flag file is absent.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;

import com.bravalix.veloxfree.config.GameConfig;
import com.bravalix.veloxfree.io.DataStreams;
import com.bravalix.veloxfree.io.ScoreRecord;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 *	Singleton that keeps each level's state code, best time and recorded times,
 * stored in the "highscores" file.
 */
public final class LevelRegistry {
    // per-level state codes
    private static ArrayList states;
    private static ArrayList bestTimes;
    private static ArrayList attempts;

    /**
     * Equals speedLimit * 5999; it is every level's starting best time and what getBestTime
     * returns for an index at or past the level count.
     */
    public static final int noTime = GameConfig.speedLimit * 60 * 99 + GameConfig.speedLimit * 59 + 00;

    private static LevelRegistry instance = null;
    public static int getBestTime (int level) {
        if (level >= LevelScores.getLevelCount())
            return noTime;

        return (Integer)bestTimes.get (level);
    }

    private LevelRegistry () {
        init ();
    }

    public static LevelRegistry getInstance () {
        if (instance == null) {
            instance = new LevelRegistry ();
        }
        return instance;
    }

    public static void unlockLevels (Context con, int startIndex, int levelsToUnlock) {
        // Both bounds are inclusive: startIndex 3 and levelsToUnlock 5 visit levels 3, 4 and 5.
        // Codes 2 and 6 become 1, refreshStates may then raise them to 3, and the result is saved
        // right away.
        for (int i=startIndex; i<=levelsToUnlock; i++)
            if (LevelRegistry.getInstance ().getState (i) == 2 ||        
                LevelRegistry.getInstance ().getState (i) == 6) {
                states.set (i, 1);
            }
        refreshStates ();
        LevelRegistry.getInstance ();
        LevelRegistry.save (con);
    }

    /**
    @param level index of the level the player played
    @param score resulting state
    */
    public static boolean setState (int level, int score) {
        // The code changes only when the old code is 3 (to any score), 4 (to 5 only) or 0 (to 4 or
        // 5). Otherwise it stays, yet refreshStates still runs and its result is returned.
        int oldScore = getState (level);

        if (oldScore == 3)
            states.set (level, score);

        if (oldScore == 4 && score == 5)
            states.set (level, score);

        if (oldScore == 0) {
            if (score == 5)
                states.set (level, score);
            if (score == 4)
                // make sure states may only be upgraded, not downgraded
                states.set (level, score);
        }

        return refreshStates ();
    }

    public static boolean setTimes (int level, ScoreRecord r) {
        // Replaces rather than merges: the best time comes from r.getBest and the attempt list is
        // rebuilt from r. Nothing is written to disk until save is called.
        if (level >= LevelScores.getLevelCount () || r.times.size () == 0)
            return false;

        bestTimes.set (level, r.getBest ());
        ArrayList a = (ArrayList) attempts.get (level);
        a.clear ();
        for (int i=0; i<r.times.size (); i++)
            a.add (r.getTime (i));
        return true;
    }

    public static int getState (int level) {
        if (level >= LevelScores.getLevelCount())
            return 1;
        return (Integer)states.get (level);
    }

    private static void init () {
        int levels = LevelScores.getLevelCount ();
        states = new ArrayList();
        bestTimes = new ArrayList();
        attempts = new ArrayList();

        for (int i=0; i<levels; i++) {
            // Default codes by index, for example with ringCount 5 and sideCount 3: levels 0 and 1
            // get 3, levels 2 to 4 get 7, levels 5 to 7 get 6, and level 8 onward get 2.
            if (i == 0)
                states.add (3);
            else
            if (i == 1)
                states.add (3);
            else
                if (i < GameConfig.ringCount)
                    states.add (7);
                else
                    if (i >= GameConfig.ringCount) 
                        if (i >= GameConfig.ringCount + GameConfig.sideCount) {
                            states.add (2);
                        } else {
                            states.add (6);
                        }
                    else states.add (1);
        }

        for (int i=0; i<levels; i++)
            bestTimes.add (noTime);
        for (int i=0; i<levels; i++) {
            ArrayList a = new ArrayList();
            attempts.add (a);
        }
    }

    public static boolean load (Context con)  {
        DataInputStream is;
        try {
            is = new DataInputStream (new BufferedInputStream (con.openFileInput ("highscores")));
        } catch (FileNotFoundException e1) {
            // With no saved scores, the init defaults stay and false is returned. Writing flag 0
            // here makes the flag file exist, so the migration further down no longer runs.
            if (GameConfig.wireframe && !MoreLevelsFlag.hasMoreLevels (con))
                MoreLevelsFlag.setMoreLevels (con, 0);
            return false;
        }

        ArrayList tmp = new ArrayList();

        // The stored count drives only the attempt loop; states and bestTimes are copied by index
        // over the init defaults, so levels past a shorter stored list keep those defaults.
        int levels = DataStreams.readInt (is);

        tmp.clear();
        DataStreams.readList (is, tmp);
        for (int i=0; i<tmp.size(); i++)
            states.set (i, (Integer)tmp.get (i));

        tmp.clear();
        DataStreams.readList (is, tmp);
        for (int i=0; i<tmp.size(); i++)
            bestTimes.set (i, (Integer)tmp.get (i));

        for (int i=0; i<levels; i++) {
            tmp.clear();
            DataStreams.readList (is, tmp);
            ((ArrayList) attempts.get (i)).clear();
            for (int j=0; j<tmp.size(); j++) {
                ((ArrayList) attempts.get (i)).add (((Integer)tmp.get (j)));
            }
        }

        try {
            is.close ();
        } catch (IOException e) {
            e.printStackTrace ();
        }

        // With wireframe set and no flag file, flag 1 is written first so this runs only once.
        // Codes 2 and 6 then become 7 on level 2, become 1 on levels 3 to ballCount-1 and, with
        // smoothNormals, become 3 on levels 10 and 11, and the result is saved.
        if (GameConfig.wireframe && !MoreLevelsFlag.hasMoreLevels (con)) {
            MoreLevelsFlag.setMoreLevels (con, 1);

            if  ( LevelRegistry.getInstance().getState(2) == 2 ||
                LevelRegistry.getInstance().getState(2) == 6) 
                states.set (2, 7);

            for (int i = 3; i<GameConfig.ballCount; i++) 
                if  ( LevelRegistry.getInstance().getState(i) == 2 ||
                    LevelRegistry.getInstance().getState(i) == 6) 
                    states.set (i, 1);
            
            if (GameConfig.smoothNormals) {
                for (int i = 10; i<=11; i++) 
                    if  ( LevelRegistry.getInstance().getState(i) == 2 ||
                        LevelRegistry.getInstance().getState(i) == 6) 
                        states.set (i, 3);
            }

            refreshStates ();
            LevelRegistry.getInstance ();
            LevelRegistry.save (con);
        }
        return true;
    }

    /**
    called after level states have changed
    @return true if at least one level has been unlocked
    */
    private static boolean refreshStates () {
        int levels = LevelScores.getLevelCount ();

        boolean changed = false;
        // Once level 0 holds 4 or 5, level 1 moves from 7 to 3 and level 2 moves from 7 or 1 to 3.
        if ((Integer) states.get (0) == 4 || (Integer) states.get (0) == 5) {
            if ((Integer) states.get (1) == 7) {
                states.set (1, 3);
                changed = true;
            }

            if ((Integer)states.get (2) == 7 || (Integer)states.get (2) == 1 ) {
                states.set (2, 3);
                changed = true;
            }
        }

        for (int i = 3; i < levels; i++) {
            if ((Integer)states.get (i) == 2) continue;

            if ((Integer)states.get (i) == 1) {
                // the three levels of the previous tier decide whether this level unlocks
                int sum = 0;
                for (int s = 0; s<3; s++) {
                    // n is the first index of the previous group of three: for i = 7, 7/3 is 2, so
                    // n = 3 and levels 3, 4 and 5 are scored.
                    int n = (int)(i/3)*3-3;
                    // Code 0 scores 1, code 4 scores 2 and code 5 scores 3; other codes add
                    // nothing.
                    if ((Integer)states.get (n+s) == 0) sum++;
                    if ((Integer)states.get (n+s) == 4) sum+=2;
                    if ((Integer)states.get (n+s) == 5) sum+=3;
                    // Checked inside the loop, so the level unlocks as soon as the running sum
                    // reaches 4, for example two 4s in a row.
                    if (sum >= 4) {
                        states.set (i, 3);
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    public static boolean save (Context con) {
        DataOutputStream out;
        try {
            // Mode 0 is Context.MODE_PRIVATE, so each save replaces the file.
            out = new DataOutputStream (new BufferedOutputStream (con.openFileOutput("highscores", 0)));
        } catch (FileNotFoundException e) {
            e.printStackTrace ();
            return false;
        }

        // Order must match load: level count, states list, bestTimes list, then one attempt list
        // per level in index order.
        DataStreams.writeInt (out, LevelScores.getLevelCount ());

        DataStreams.writeList (out, states);
        DataStreams.writeList (out, bestTimes);

        for (int i=0; i<LevelScores.getLevelCount (); i++) {
            DataStreams.writeList (out, (ArrayList) attempts.get (i));
        }

        try {
            out.close ();
        } catch (IOException e) {
            e.printStackTrace ();
            return false;
        }

        return true;
    }

    public static boolean loadTimes (ScoreRecord r, int gameLevel) {
        // r is cleared first, so after a false result it holds no times.
        r.clear ();
        if (gameLevel >= LevelScores.getLevelCount ()) return false;
        ArrayList a = (ArrayList) attempts.get (gameLevel);
        if (a.size()==0) return false;
        for (int i=0; i<a.size(); i++) { 
            Integer time = (Integer) a.get (i);
            r.times.add (time);
        }
        return true;
    }
}
