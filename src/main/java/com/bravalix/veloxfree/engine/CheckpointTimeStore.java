/*
 * Records the value of Globals.frameTimeCounter each time a checkpoint or finish message is
 * posted, so a run becomes an ordered list of frame times whose last entry is the finish time.
 * Once the finish message arrives, finishReached blocks any further recording until reset clears
 * both the list and the flag. Two optional references to other stores can be held alongside it and
 * may be null.
 */
package com.bravalix.veloxfree.engine;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.menu.GlobalsMenu;

import java.util.ArrayList;

public class CheckpointTimeStore
{
	public boolean finishReached = false;
	public ArrayList<Integer> checkpointTimeFrame;
	
	String message;
	CheckpointTimeStore checkpointTimeStoreToWin;  //can be null if not set
	CheckpointTimeStore checkpointTimeStorePB; //can be null if not set

	public CheckpointTimeStore()
	{
		checkpointTimeFrame = new ArrayList<Integer>();
		message = new String();
	};
	
	public CheckpointTimeStore(CheckpointTimeStore toWin, CheckpointTimeStore PB)
	{
		checkpointTimeFrame = new ArrayList<Integer>();
		message = new String();
		checkpointTimeStoreToWin = toWin;
		checkpointTimeStorePB = PB;
	}
	
	public void reset()
	{
		checkpointTimeFrame.clear();
		finishReached = false;
	}
	
	public void add(int frameTime)
	{
		checkpointTimeFrame.add(frameTime);			
	}
	
	/**
	 * Only the checkpoint and finish messages are recorded, and nothing is recorded after the finish.
	 */
	public void postMessage(int messageID)
	{
		if (!finishReached && (messageID == GlobalsMenu.messageGameCheckpointReached || messageID == GlobalsMenu.messageGameFinishReached))
		{
			checkpointTimeFrame.add(Globals.frameTimeCounter);
			
			if (messageID == GlobalsMenu.messageGameFinishReached)
			{
				finishReached = true;
			}
		}
	}
	
	public int getNoOfCheckpoints()
	{
		return checkpointTimeFrame.size();
	}

	public int getFinalTime()
	{
		// Needs at least one recorded time: on an empty list this asks for index -1 and ArrayList
		// throws IndexOutOfBoundsException.
		return checkpointTimeFrame.get(getNoOfCheckpoints() - 1); //getLast
	}
	
	public int getCheckpointTime(int id)
	{
		// Ids past the recorded count give 0, e.g. with 3 times stored, id 3 returns 0 instead of
		// throwing.
		if (id >= checkpointTimeFrame.size())
			return 0;
		else
			return checkpointTimeFrame.get(id);
	}
	
	public void output()
	{
	}
}
