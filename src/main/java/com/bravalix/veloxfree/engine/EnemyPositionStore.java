/*
 * Keeps a recorded path of positions and saves or loads it, together with a CheckpointTimeStore,
 * as a binary record: finish time, checkpoint count, each checkpoint time, then a float list of x,
 * y, z triples. Positions fill a preallocated pool in order through add, and get wraps its index
 * around the stored count, so reading with a growing counter replays the path in a loop. The
 * stream helpers in LoadSaveLevel do the actual encoding, and the File overloads only open, rename
 * and close around the stream versions.
 */
package com.bravalix.veloxfree.engine;

import com.bravalix.veloxfree.math.Vector3;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EnemyPositionStore
{
	Vector3 startPos = new Vector3(0,0,0);
	final int maxElements = 2000; //maximum number of stored positions
	public int highestElement = 0;
	/**
	 * All slots are allocated once in the constructor, so add and loadFromFile copy into existing
	 * vectors instead of creating new ones.
	 */
	Vector3[] enemyPositions = new Vector3[maxElements];
	
	public EnemyPositionStore()
	{
		for (int i = 0; i < maxElements; i++)
			enemyPositions[i] = new Vector3();
		
		reset();
	}
	
	public void reset()
	{
		highestElement = 0;
	}
	
	public void add(Vector3 v)
	{
		// After 2000 positions, further calls are silently dropped.
		if (highestElement < maxElements)
		{
			enemyPositions[highestElement].copy(v);
			highestElement++;
		}
	}
	
	public Vector3 get(int no)
	{
		// With nothing recorded, the origin vector startPos is returned.
		if (highestElement <= 0)
		{
			return startPos;
		}
		
		// Wraps the index, e.g. with 500 stored, 1234 gives 234; a negative index gives a negative
		// remainder in Java (-3 gives -3), which the clamp below turns into 0.
		int pos = (no % highestElement);
		if (pos >= enemyPositions.length) { pos = enemyPositions.length - 1; }
		if (pos < 0) pos=0;
		
		return enemyPositions[pos];
	}
	
	//writes the finish time, the checkpoint times and the positions
	public void writeToFile(DataOutputStream out, CheckpointTimeStore checkpointTimeList)
	{
		int noOfCheckpoints = checkpointTimeList.checkpointTimeFrame.size();
		// Taken from the last list entry, so the list must not be empty when saving.
		int finishTime = checkpointTimeList.getFinalTime();
		
		LoadSaveLevel.writeIntegerToFile(out, finishTime);
		LoadSaveLevel.writeIntegerToFile(out, noOfCheckpoints);
		
		for (int i = 0; i < noOfCheckpoints; i++)
		{
			LoadSaveLevel.writeIntegerToFile(out, checkpointTimeList.checkpointTimeFrame.get(i));
		}
		
		ArrayList<Float> floatList = new ArrayList<Float>();
		
		for (int i = 0; i < highestElement; i++)
		{
			floatList.add(enemyPositions[i].vx);
			floatList.add(enemyPositions[i].vy);
			floatList.add(enemyPositions[i].vz);
		}
		
		LoadSaveLevel.writeFloatListToFile(out, floatList);
	}
	
	public void writeToFile(File saveFile, CheckpointTimeStore checkpointTimeList)
	{
		if (saveFile.exists())
		{
			saveFile.renameTo(new File(saveFile.getAbsoluteFile() + "_old"));
		}
		
		try
		{
			saveFile.createNewFile();
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(saveFile)));
	
			writeToFile(out, checkpointTimeList);
			
			out.close(); //close to finish the writing to file!
		}
		catch (IOException e) { e.printStackTrace();	}
	}
	
	public void loadFromFile(DataInputStream in, CheckpointTimeStore checkpointTimeList, float timeScale) //time scale can be 1 (default)  and >1 (slower), <1 (faster)
	{
		// Both stores are cleared first so no values from an earlier run survive the load.
		checkpointTimeList.reset();
		reset();
		
		int i;
		// Times are scaled and truncated toward zero, e.g. 333 frames with timeScale 1.5 becomes
		// 499.
		int finishTime = (int) (LoadSaveLevel.readIntegerFromFile(in) * timeScale);
		int noOfCheckpoints = LoadSaveLevel.readIntegerFromFile(in);
		
		for (i = 0; i < noOfCheckpoints; i++)
		{
			checkpointTimeList.checkpointTimeFrame.add((int)(LoadSaveLevel.readIntegerFromFile(in) * timeScale));
		}
		
		ArrayList<Float> floatList = new ArrayList<Float>();
		
		LoadSaveLevel.readFloatListFromFile(in, floatList);
		
		// Integer division drops an incomplete trailing triple, e.g. 7 floats yield 2 positions.
		highestElement = floatList.size() / 3; //xyz triple
		
		for (i = 0; i < highestElement; i++)
		{			
			enemyPositions[i].vx = floatList.get(i*3+0);
			enemyPositions[i].vy = floatList.get(i*3+1);
			enemyPositions[i].vz = floatList.get(i*3+2);
		}
	}
	
	public void loadFromFile(File loadFile, CheckpointTimeStore checkpointTimeList, float timeScale)
	{
		DataInputStream in;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(loadFile)));	
			
			loadFromFile(in, checkpointTimeList, timeScale);
			
			in.close();
		}
		catch (IOException e) { e.printStackTrace(); }
	}
}
