/*
 * Treats the private file "moreLevels4" as a flag. hasMoreLevels only checks that the file can be
 * opened and ignores its content. setMoreLevels writes an int into it and mirrors that value into
 * GameConfig.showHud.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;

import com.bravalix.veloxfree.config.GameConfig;
import com.bravalix.veloxfree.io.DataStreams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *	Reads and writes the "moreLevels4" flag file.
 */
public final class MoreLevelsFlag {
    public static boolean hasMoreLevels (Context context) {
        DataInputStream is;
        try {
            is = new DataInputStream (new BufferedInputStream (context.openFileInput ("moreLevels4")));
        } catch (FileNotFoundException e) {
            return false;
        }

        try {
            is.close ();
        } catch (IOException e) {
            // An existing file still counts as absent if closing it fails.
            return false;
        }
        return true;

    }

    public static boolean setMoreLevels (Context con, int state) {
        DataOutputStream out;
        try {
            out = new DataOutputStream (new BufferedOutputStream (con.openFileOutput("moreLevels4", 0)));
        } catch (FileNotFoundException e) {
            e.printStackTrace ();
            return false;
        }

        DataStreams.writeInt (out, state);

        // showHud is set before close, so it changes even when closing then fails; it keeps its
        // old value if the file could not be opened.
        GameConfig.showHud = state == 0 ? false : true;

        try {
            out.close ();
        } catch (IOException e) {
            e.printStackTrace ();
            return false;
        }

        return true;
    }
}
