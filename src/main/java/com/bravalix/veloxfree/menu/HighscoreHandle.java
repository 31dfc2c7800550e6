/*
 * Keeps three values for each level: its progress state, its personal best time in frames, and the
 * checkpoint times of that best run. They live in three static lists sized by
 * GlobalsLevels.getNoOfLevels and are reached through a singleton created on first use. The
 * constructor fills first-start defaults; tryToReadHighscoreFile then overwrites them from the
 * private "highscores" file, and writeHighscoreFile saves them in the same order.
 * setLevelTypeOfLevelNo only raises a level's medal state and then applies the unlock rules.
 * Checkpoint lists are copied between these tables and a CheckpointTimeStore.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.engine.CheckpointTimeStore;
import com.bravalix.veloxfree.engine.LoadSaveLevel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class HighscoreHandle {
	/**
	 * This is 99:59 expressed in frames; at 50 frames per second that is 297000 + 2950 = 299950.
	 * It means no best time has been set yet.
	 */
	public final static int PBMaximum = Globals.FIXED_FRAMERATE*60*99+Globals.FIXED_FRAMERATE*59+0; /* endtime in frames equal 99:59:00 */	
	/**
	 * The constructor is private, so the only way in is getInstance. Because it replaces the
	 * static lists, building it discards any loaded data.
	 */
	private HighscoreHandle() {
		this.resetHighscoresToFirstStartState();		
	}	
		
	static final private String FILENAME = "highscores";
	
	
	/**
	 * Parallel lists indexed by zero-based level number.
	 */
	private static ArrayList<Integer> levelType;
	private static ArrayList<Integer> levelPB;	
	private static ArrayList<ArrayList<Integer > > levelPBCheckpointTimes;
	
	private void resetHighscoresToFirstStartState()
	{
		HighscoreHandle.levelType = new ArrayList<Integer>();
		HighscoreHandle.levelPB = new ArrayList<Integer>();
		HighscoreHandle.levelPBCheckpointTimes = new ArrayList<ArrayList<Integer> >();
		
		int noOfLevels = GlobalsLevels.getNoOfLevels();
		
		// Defaults: level 0 is playable. Other levels below TRIAL_VERSION_no_of_levels wait for
		// medals on level 0. The next TRIAL_VERSION_no_of_preview_levels levels are previews, and
		// the rest are full version.
		for (int i=0;i<noOfLevels;i++)
		{
			if (i==0) levelType.add(GlobalsLevels.levelTypePlayNotCompletedNoMedal); // first level always at start playable
			else
				if (i<Globals.TRIAL_VERSION_no_of_levels) levelType.add(GlobalsLevels.levelTypeLockedLevel2And3); // unlocked by medals won on the first level
				else
					if (i>=Globals.TRIAL_VERSION_no_of_levels)
					{
						if (i<(Globals.TRIAL_VERSION_no_of_levels+Globals.TRIAL_VERSION_no_of_preview_levels))
							levelType.add(GlobalsLevels.levelTypePreviewFreeVersion);
						else 
							levelType.add(GlobalsLevels.levelTypeFullVersion);
					}
					else
						levelType.add(GlobalsLevels.levelTypeLocked);
		}		
		
		// all levels have at the highest possible level/int time of PB, at start
		for (int i=0;i<noOfLevels;i++)
		{
			levelPB.add(HighscoreHandle.PBMaximum);
		}				
		// Each level gets its own empty list, so clearing or filling one never touches another
		// level.
		for (int i=0;i<noOfLevels;i++)
		{		
			ArrayList<Integer> actualCheckpoint = new ArrayList<Integer>();
			HighscoreHandle.levelPBCheckpointTimes.add(actualCheckpoint);		
		}
	}
	
	private boolean checkIfLevelTypesHasChangedAndIfThenChangeThem() 
	{
		int noOfLevels = GlobalsLevels.getNoOfLevels();
		boolean returnResultNewLevelsUnlocked=false;
		
		// Silver or gold on level 0 opens levels 1 and 2. Level 2 also opens from plain Locked.
		if (levelType.get(0)==GlobalsLevels.levelTypePlayWonBronzeSilver || levelType.get(0)==GlobalsLevels.levelTypePlayWonBronzeSilverGold)
		{
			if (levelType.get(1)==GlobalsLevels.levelTypeLockedLevel2And3)
			{
				levelType.set(1, GlobalsLevels.levelTypePlayNotCompletedNoMedal);
				returnResultNewLevelsUnlocked=true;
			}
			
			if (levelType.get(2)==GlobalsLevels.levelTypeLockedLevel2And3 || levelType.get(2)==GlobalsLevels.levelTypeLocked)
			{
				levelType.set(2, GlobalsLevels.levelTypePlayNotCompletedNoMedal);	
				returnResultNewLevelsUnlocked=true;					
			}
		}
						
		// Levels from 3 on that are in the Locked state open once the previous group of three
		// earns 4 or more medal points.
		for (int i=3;i<noOfLevels;i++)
		{
			if (levelType.get(i) != GlobalsLevels.levelTypeFullVersion)
			{
				if (levelType.get(i) == GlobalsLevels.levelTypeLocked)
				{
					int noOfOtherMedalsPreviousLevels = 0; // bronze counts 1, silver 2, gold 3 in the previous group of three levels
					for (int c=0;c<3;c++)
					{
						// This gives the first level of the previous group plus c. Example: i = 7
						// gives (7/3)*3 - 3 = 3, so levels 3, 4 and 5 are counted; i = 3 counts
						// levels 0 to 2. The level unlocks as soon as the running sum reaches 4,
						// for example gold (3) plus bronze (1).
						int p = (i/3)*3  -3 + c;
						if (levelType.get(p)==GlobalsLevels.levelTypePlayWonBronze) noOfOtherMedalsPreviousLevels++;
						if (levelType.get(p)==GlobalsLevels.levelTypePlayWonBronzeSilver) noOfOtherMedalsPreviousLevels+=2;
						if (levelType.get(p)==GlobalsLevels.levelTypePlayWonBronzeSilverGold) noOfOtherMedalsPreviousLevels+=3;
						if (noOfOtherMedalsPreviousLevels>=4)
						{
							levelType.set(i, GlobalsLevels.levelTypePlayNotCompletedNoMedal);
							returnResultNewLevelsUnlocked=true;
						}
					}
				}
			}			
		}
		return returnResultNewLevelsUnlocked;
	}
	
	
	// upgrades the medal state of a level and returns whether new levels were unlocked
	public boolean setLevelTypeOfLevelNo(int levelNo, int levelTypeNew)
	{
		// Allowed changes: from no medal to any new state, from bronze to silver or gold, and from
		// silver to gold. All other pairs are ignored, so a weaker result never lowers the state.
		// The unlock check runs even when nothing changed.
		int levelTypeBefore = this.getLevelTypeofLevelNo(levelNo);
			
		if (levelTypeBefore==GlobalsLevels.levelTypePlayNotCompletedNoMedal)
		{
			levelType.set(levelNo, levelTypeNew);
		}
		if (levelTypeBefore==GlobalsLevels.levelTypePlayWonBronzeSilver &&
			levelTypeNew==GlobalsLevels.levelTypePlayWonBronzeSilverGold)
		{
			levelType.set(levelNo, levelTypeNew);
		}
		if (levelTypeBefore==GlobalsLevels.levelTypePlayWonBronze)
		{
			if (levelTypeNew==GlobalsLevels.levelTypePlayWonBronzeSilverGold)
			{
				levelType.set(levelNo, levelTypeNew);
			}
			if (levelTypeNew==GlobalsLevels.levelTypePlayWonBronzeSilver)
			{
				levelType.set(levelNo, levelTypeNew);
			}
		}
		
		return this.checkIfLevelTypesHasChangedAndIfThenChangeThem();
	}
	
	public int  getPBofLevelNo(int levelNo)
	{
		// A negative levelNo is not caught here, and ArrayList.get throws for it.
		if (levelNo>=GlobalsLevels.getNoOfLevels()) return HighscoreHandle.PBMaximum; // no future levels 
		
		return HighscoreHandle.levelPB.get(levelNo);
	}
	
	public int getLevelTypeofLevelNo(int levelNo)
	{
		if (levelNo>=GlobalsLevels.getNoOfLevels()) return GlobalsLevels.levelTypeLocked; // no future levels 
		
		return HighscoreHandle.levelType.get(levelNo);
	}
		
	// if there is a PB, the checkpoint list will be replaced by the PB checkpoint list
	public boolean fillCheckpointsWithPBCheckpointsOfLevelNo(CheckpointTimeStore checkPointTimeStore, int levelNo)
	{
		boolean successfullyAddedCheckpointsToCheckPointStore = false;
		
		// The store is reset before any check, so it is left empty whenever false is returned.
		checkPointTimeStore.reset();
		
		if (levelNo>=GlobalsLevels.getNoOfLevels()) return successfullyAddedCheckpointsToCheckPointStore;// levels within allowed ranges
		
		ArrayList<Integer> checkPointPBTimes = HighscoreHandle.levelPBCheckpointTimes.get(levelNo);
		
		if (checkPointPBTimes.size()==0) return successfullyAddedCheckpointsToCheckPointStore;// no checkPoint saved
		else
		{
			for (int i=0; i<checkPointPBTimes.size();i++)
			{
				checkPointTimeStore.add( checkPointPBTimes.get(i) );
			}

			successfullyAddedCheckpointsToCheckPointStore=true;
		}
		return successfullyAddedCheckpointsToCheckPointStore;
	}
	
	// stores the checkpoint times and the final time as the PB of the level
	public boolean fillPBCheckpointsOfLevelNoWithCheckpoint(int levelNo,CheckpointTimeStore checkPointTimeStore)
	{
		boolean successfullyAddedCheckpointsToPB = false;
		
		if (levelNo>=GlobalsLevels.getNoOfLevels()) return successfullyAddedCheckpointsToPB;// levels within allowed ranges		
		// An empty store leaves the saved best untouched. No comparison with the stored best is
		// made; the final time replaces it whatever its value.
		if (checkPointTimeStore.getNoOfCheckpoints()==0 ) return successfullyAddedCheckpointsToPB;
		
		ArrayList<Integer> checkPointPBTimes = HighscoreHandle.levelPBCheckpointTimes.get(levelNo);
		
		checkPointPBTimes.clear();
		
		for (int i=0; i<checkPointTimeStore.getNoOfCheckpoints();i++)
		{
			checkPointPBTimes.add(checkPointTimeStore.getCheckpointTime(i));
		}	
		HighscoreHandle.levelPB.set(levelNo,checkPointTimeStore.getFinalTime());
	
		successfullyAddedCheckpointsToPB=true;
		return successfullyAddedCheckpointsToPB;
	}
				
	//////////////////////// read and write functions ////////////////////////////////////
	
	public boolean writeHighscoreFile(Context context)
	{
		
		DataOutputStream out;
		try {
			// MODE_PRIVATE replaces any earlier file content.
			out = new DataOutputStream(
			          					  new BufferedOutputStream( context.openFileOutput(HighscoreHandle.FILENAME,Context.MODE_PRIVATE) )
			          					);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		// File layout: the level count, the state list, the best-time list, then one checkpoint
		// list per level. tryToReadHighscoreFile reads in exactly this order.
		LoadSaveLevel.writeIntegerToFile(out, GlobalsLevels.getNoOfLevels());
		LoadSaveLevel.writeIntegerListToFile(out, HighscoreHandle.levelType);
		LoadSaveLevel.writeIntegerListToFile(out, HighscoreHandle.levelPB);
		
		for (int levelNo=0;levelNo<GlobalsLevels.getNoOfLevels();levelNo++)
		{
			LoadSaveLevel.writeIntegerListToFile(out, levelPBCheckpointTimes.get(levelNo));
		}
			
		
		try {
			// Closing flushes the buffered output; if close fails, the method reports false.
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;		
	}
	public boolean tryToReadHighscoreFile(Context context)
	{
		
		DataInputStream in;
		
		try {
			in = new DataInputStream(
					  					  new BufferedInputStream( context.openFileInput(HighscoreHandle.FILENAME) )
					                    );
		} catch (FileNotFoundException e) {
			// With no file, the first-start defaults from the constructor stay in place.
			return false;
		}
		
		ArrayList<Integer> dummy;
		dummy = new ArrayList<Integer>();
		
		// read int = noOfLevels in file
		int noOfLevelsToRead = LoadSaveLevel.readIntegerFromFile(in);
		
		// read Level Type
		dummy.clear();
		LoadSaveLevel.readIntegerListFromFile(in, dummy);
		for (int i=0;i<dummy.size();i++)
		{
			HighscoreHandle.levelType.set(i,dummy.get(i));			
		}
		
		// read Level PB
		dummy.clear();
		LoadSaveLevel.readIntegerListFromFile(in, dummy);
		for (int i=0;i<dummy.size();i++)
		{
			HighscoreHandle.levelPB.set(i,dummy.get(i));
		}
		
		// read PB Checkpoints
		for (int levelNo=0;levelNo <noOfLevelsToRead;levelNo++)
		{
			dummy.clear();
			LoadSaveLevel.readIntegerListFromFile(in, dummy);
			HighscoreHandle.levelPBCheckpointTimes.get(levelNo).clear();
			for (int i=0;i<dummy.size();i++)
			{
				HighscoreHandle.levelPBCheckpointTimes.get(levelNo).add( dummy.get(i) );
			}			
		}
		
		
		
		try {
			// A failed close still returns true, because all data has already been read.
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return true;		
	}
	
	private static HighscoreHandle instance = null;
    
    public static HighscoreHandle getInstance() {
            if (instance ==  null) {
               instance = new HighscoreHandle();
            } 
            return instance;
    }    
	
    /**
     * Debug helper that prints each entry as "index:value" under a heading.
     */
    static private void outputIntegerList(String headline , ArrayList<Integer> dummy)
    {
    	Globals.debug(headline);
    	for (int i=0;i<dummy.size();i++)
    	{
    		Globals.debug(""+i+":"+dummy.get(i));
    	}    	
    }
    
    /**
     * Prints only the level count and the state list.
     */
    public static void output()
    {
    	Globals.debug("OUTPUT: Number of Levels: "+GlobalsLevels.getNoOfLevels() );
    	HighscoreHandle.outputIntegerList("LEVEL TYPE:", HighscoreHandle.levelType);    	
    }
    
}
