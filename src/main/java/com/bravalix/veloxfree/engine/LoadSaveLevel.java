/*
 * Reads and writes a level as a binary stream of ints, floats and one UTF string through
 * DataOutputStream and DataInputStream. The layout is a version int, the level name, two halves of
 * the global parameters, two halves of the colours, the lights, the action elements and a counted
 * list of collision objects. After those comes each non-empty segment prefixed by the marker 1,
 * ending with 0. Loading reads the same fields in the same order, so any change to one side must
 * be mirrored in the other. Each helper prints I/O errors and returns, so a failure in one field
 * does not stop the fields after it.
 */
package com.bravalix.veloxfree.engine;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.graphics.Colors;
import com.bravalix.veloxfree.level.CollisionObject;
import com.bravalix.veloxfree.level.SegmentToList;
import com.bravalix.veloxfree.level.Tile;
import com.bravalix.veloxfree.menu.GlobalsMenu;
import com.bravalix.veloxfree.segment.Segment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LoadSaveLevel
{

  /**
   * A list is encoded as its size followed by each float; an empty list writes just 0.
   */
  public static void writeFloatListToFile(final DataOutputStream dos, final ArrayList<Float> listToSave)
  {
    try
    {
      int i;
      final int no = listToSave.size();
      dos.writeInt(no);
      for (i = 0; i < no; i++)
      {
        dos.writeFloat((float) listToSave.get(i));
      }
    }
    catch (final IOException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Same count-then-values layout as the float list, with ints.
   */
  public static void writeIntegerListToFile(final DataOutputStream dos, final ArrayList<Integer> listToSave)
  {
    try
    {
      int i;
      final int no = listToSave.size();
      dos.writeInt(no);
      for (i = 0; i < no; i++)
      {
        dos.writeInt((int) listToSave.get(i));
      }
    }
    catch (final IOException ex)
    {
      ex.printStackTrace();
    }
  }

  public static void writeIntegerToFile(final DataOutputStream dos, final int data)
  {
    try
    {
      dos.writeInt(data);
    }
    catch (final IOException ex)
    {
      Globals.debug("Integer Write Problems!");
      ex.printStackTrace();
    }
  }

  /**
   * Appends to the given list rather than replacing it, so callers clear it between records; on an
   * I/O error the values read so far stay.
   */
  public static void readFloatListFromFile(final DataInputStream dos, final ArrayList<Float> listToSave)
  {
    try
    {
      int i;
      final int no = dos.readInt();
      for (i = 0; i < no; i++)
      {
        listToSave.add(dos.readFloat());
      }
    }
    catch (final IOException ex)
    {
      ex.printStackTrace();
    }
  }

  public static void readIntegerListFromFile(final DataInputStream dos, final ArrayList<Integer> listToSave)
  {
    try
    {
      int i;
      final int no = dos.readInt();
      for (i = 0; i < no; i++)
      {
        listToSave.add(dos.readInt());
      }
    }
    catch (final IOException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Returns 0 on a failed read, which the segment loop in loadLevelParts takes as its end marker.
   */
  public static int readIntegerFromFile(final DataInputStream dos)
  {
    int i = 0;
    try
    {
      i = dos.readInt();
    }
    catch (final IOException ex)
    {
      ex.printStackTrace();
    }
    return i;
  }

  private static void saveLevelParts(final DataOutputStream dos, final Engine e)
  {
    int no = 0;
    int x = 0;
    int y = 0;
    int z = 0;
    final ArrayList<Float> floatList = new ArrayList<Float>();
    final ArrayList<String> stringList = new ArrayList<String>();
    Tile l;
    Segment ss;

    // Written first and read back first on load, where its value is not used further.
    writeIntegerToFile(dos, 1);// tile file version

    // Globals
    try
    {
      dos.writeUTF(e.level.LevelName);
    }
    catch (final IOException ex)
    {
      Globals.debug("Problems saving Level Name");
      ex.printStackTrace();
    }

    // getParameterList output depends on CallBackSliderWhichHalfToShow, so it is called with false
    // and then true, each list is written in that order, and the flag is restored. Loading sets
    // the flag the same way before each parameterCallback.
    boolean tmpGlobalInvert = Globals.CallBackSliderWhichHalfToShow;
    Globals.CallBackSliderWhichHalfToShow = false;
    Globals.getParameterList(floatList, stringList);
    writeFloatListToFile(dos, floatList);
    floatList.clear();
    Globals.CallBackSliderWhichHalfToShow = true;
    Globals.getParameterList(floatList, stringList);
    writeFloatListToFile(dos, floatList);
    floatList.clear();
    Globals.CallBackSliderWhichHalfToShow = tmpGlobalInvert;

    // Colors
    tmpGlobalInvert = Colors.CallBackSliderWhichHalfToShow;
    Colors.CallBackSliderWhichHalfToShow = false;
    Colors.getParameterList(floatList, stringList);
    writeFloatListToFile(dos, floatList);
    floatList.clear();
    Colors.CallBackSliderWhichHalfToShow = true;
    Colors.getParameterList(floatList, stringList);
    writeFloatListToFile(dos, floatList);
    floatList.clear();
    Colors.CallBackSliderWhichHalfToShow = tmpGlobalInvert;

    // Light sources
    e.level.tile.lights.getParameterList(floatList, stringList);
    writeFloatListToFile(dos, floatList);
    floatList.clear();

    // ActionElements
    e.avatar.actionElement.getParameterList(floatList, stringList);
    writeFloatListToFile(dos, floatList);
    floatList.clear();

    // write no of collision objects
    no = e.level.tile.collisionObjects.size();
    writeIntegerToFile(dos, no);

    // save collision objects
    for (int x0 = 0; x0 < no; x0++)
    {
      (e.level.tile.collisionObjects.get(x0)).getParameterList(floatList, stringList);
      writeFloatListToFile(dos, floatList);
      floatList.clear();
    }

    // Save Segments
    l = e.level.tile;
    // Walks every cell of the ms_x by ms_y by ms_z grid; empty cells write nothing.
    for (x = 0; x < l.ms_x; x++)
    {
      for (y = 0; y < l.ms_y; y++)
      {
        for (z = 0; z < l.ms_z; z++)
        {
          ss = l.getSegment(x, y, z);
          if (ss != null)
          {
            // Each segment record is the marker 1, its ax, ay, az position, the shape and contour
            // lists, then a heightfield count and one list per heightfield.
            writeIntegerToFile(dos, 1); // segment read blind char
            writeIntegerToFile(dos, ss.ax);
            writeIntegerToFile(dos, ss.ay);
            writeIntegerToFile(dos, ss.az);
            ss.shape.getParameterList(floatList, stringList);
            writeFloatListToFile(dos, floatList);
            floatList.clear();
            ss.contour.getParameterList(floatList, stringList);
            writeFloatListToFile(dos, floatList);
            floatList.clear();
            no = ss.heightfield.getHeightfieldList().size();
            writeIntegerToFile(dos, no);
            for (int x0 = 0; x0 < no; x0++)
            {
              ss.heightfield.getHeightfieldList().get(x0).getParameterList(floatList, stringList);
              writeFloatListToFile(dos, floatList);
              floatList.clear();
            }
          }
        }
      }
    }
    // Ends the segment records; the loader keeps reading segments while it reads 1, and stops on
    // this 0 or on the 0 a failed read returns.
    writeIntegerToFile(dos, 0); // no segment read blind char
  }

  private static void loadLevelParts(final DataInputStream dos, final Engine e)
  {
    int no = 0;
    int x = 0;
    int y = 0;
    int z = 0;
    final ArrayList<Float> floatList = new ArrayList<Float>();
    Tile l;
    Segment ss;

    // read file version
    no = readIntegerFromFile(dos);

    // Globals
    try
    {
      e.level.LevelName = new String((dos.readUTF()).toString());
      GlobalsMenu.levelName = new String(e.level.LevelName.toString());
    }
    catch (final IOException ex)
    {
      ex.printStackTrace();
    }

    boolean tmpGlobalInvert = Globals.CallBackSliderWhichHalfToShow;
    // parameterCallback is an instance method, so an instance is created only to call it.
    Globals tmpGlobal = new Globals(); // just to access Globals.class callback function
                                        // (!abstract class)!
    Globals.CallBackSliderWhichHalfToShow = false;
    readFloatListFromFile(dos, floatList);
    tmpGlobal.parameterCallback(floatList);
    floatList.clear();
    Globals.CallBackSliderWhichHalfToShow = true;
    readFloatListFromFile(dos, floatList);
    tmpGlobal.parameterCallback(floatList);
    floatList.clear();
    Globals.CallBackSliderWhichHalfToShow = tmpGlobalInvert;
    // new tile here because of changed levelsize
    e.level.tile = new Tile(Globals.LevelSizeX, Globals.LevelSizeY, Globals.LevelSizeZ, e.avatar);
    // From here on l is the newly built tile, which replaces the old one together with its
    // segments and collision objects.
    l = e.level.tile;
    e.level.LevelName = new String(GlobalsMenu.levelName.toString());

    // Colors
    tmpGlobalInvert = Colors.CallBackSliderWhichHalfToShow;
    Colors tmpColors = new Colors();
    Colors.CallBackSliderWhichHalfToShow = false;
    readFloatListFromFile(dos, floatList);
    tmpColors.parameterCallback(floatList);
    floatList.clear();
    Colors.CallBackSliderWhichHalfToShow = true;
    readFloatListFromFile(dos, floatList);
    tmpColors.parameterCallback(floatList);
    floatList.clear();
    Colors.CallBackSliderWhichHalfToShow = tmpGlobalInvert;

    // Light sources
    readFloatListFromFile(dos, floatList);
    e.level.tile.lights.parameterCallback(floatList);
    floatList.clear();

    // ActionElements
    readFloatListFromFile(dos, floatList);
    // The avatar's action elements are replaced by a fresh object set only from the file.
    e.avatar.actionElement = new ActionElement();
    e.avatar.actionElement.parameterCallback(floatList);
    floatList.clear();

    // Load CollisionObjects
    // read no of collision objects
    CollisionObject obj;
    no = readIntegerFromFile(dos);

    l.collisionObjects.clear();
    // read collision objects
    for (int x0 = 0; x0 < no; x0++)
    {
      readFloatListFromFile(dos, floatList);
      // The concrete object class is chosen from the type stored in its own parameter list.
      obj = CollisionObject.getObjectOfType(CollisionObject.getObjectTypeOfList(floatList));
      obj.parameterCallback(floatList);
      obj.setParameters();
      e.level.tile.collisionObjects.add(obj);
      floatList.clear();
    }

    // Read Segments
    while (readIntegerFromFile(dos) == 1)
    { // segment read blind char
      // read position
      x = readIntegerFromFile(dos);
      y = readIntegerFromFile(dos);
      z = readIntegerFromFile(dos);

      SegmentToList stl = new SegmentToList();
      // read shape
      readFloatListFromFile(dos, stl.shape);
      // read contour
      readFloatListFromFile(dos, stl.contour);
      // read heightfield
      int noheightfields = readIntegerFromFile(dos);
      // All heightfield lists are appended into one list, so the boundaries between heightfields
      // are not kept in it.
      for (int x0 = 0; x0 < noheightfields; x0++)
      {
        readFloatListFromFile(dos, stl.heightfield);
      }
      ss = stl.getNewSegmentFromList();

      // Places the segment at the ax, ay, az position saved for it.
      ss.setPositionLevelSpace(x, y, z);
      l.addSegment(ss);
    }
    // Builds rendering buffers once, after all segments are in the tile.
    l.createRenderingBuffer();
  }

  public static void saveLevel(final File FILE_OUT, final Engine e)
  {
    if (FILE_OUT.exists())
    {
      // Keeps the previous file under its name plus "_old" before writing a new one.
      FILE_OUT.renameTo(new File(FILE_OUT.getAbsoluteFile() + "_old"));
    }
    try
    {
      FILE_OUT.createNewFile();

      final DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(FILE_OUT)));

      saveLevelParts(dos, e);
      // Closing flushes the buffered output to the file.
      dos.close();
    }
    catch (final IOException ex)
    {
      ex.printStackTrace();
    }
  }

  public static void loadLevel(final File FILE_INPUT, final Engine e)
  {

    try
    {
      final DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(FILE_INPUT)));
      loadLevelParts(dis, e);
      dis.close();
    }
    catch (final IOException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Closing the DataInputStream also closes the caller's stream.
   */
  public static void loadLevel(final InputStream FILE_INPUT, final Engine e)
  {
    try
    {
      final DataInputStream dis = new DataInputStream(new BufferedInputStream(FILE_INPUT));
      loadLevelParts(dis, e);
      dis.close();
    }
    catch (final IOException ex)
    {
      ex.printStackTrace();
    }
  }

}
