/*
 * Persists a single best distance as a line-based text file in internal storage, and only when
 * running on Android. The file holds a version integer line followed by a float line. read loads
 * the value, discards it when the stored version is older than the ladder change or when parsing
 * fails, then rewrites the file so its version line becomes current. reset and any caller that
 * changes best_distance rely on write to save the static state.
 */
package com.dradavex.morewood;

import com.sellevo.zengine.core.OSType;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileManager;
import com.sellevo.zengine.core.io.FileReader;
import com.sellevo.zengine.core.io.FileWriter;

import java.io.IOException;

class Configs {

    static final int currentVersion = 11;
    /**
     * Files written with a version below this have their best distance discarded on read; it
     * equals currentVersion, so only files from older versions are reset.
     */
    static final int newLadder_version = 11;

    static float best_distance = 0.0f;

    private static FileHandle file = new FileHandle("config", FileManager.INTERNAL_STORAGE);

    private static int readInt(FileReader file) throws IOException {
        String line = file.readLine();
        // A missing or empty line yields 0, so a truncated file reads as version 0 and distance 0;
        // a non-numeric line throws NumberFormatException, which read catches.
        return line != null && line.length() != 0 ? Integer.parseInt(line) : 0;
    }

    private static float readFloat(FileReader file) throws IOException {
        String line = file.readLine();
        return line != null && line.length() != 0 ? Float.parseFloat(line) : 0;
    }

    private static boolean readBoolean(FileReader file) throws IOException {
        String line = file.readLine();
        return line != null && line.length() != 0 ? Boolean.parseBoolean(line) : false;
    }

    private static void writeInt(FileWriter file, int v) throws IOException {
        file.write(Integer.toString(v));
        file.write("\n");
    }

    private static void writeFloat(FileWriter file, float v) throws IOException {
        file.write(Float.toString(v));
        file.write("\n");
    }

    private static void writeBoolean(FileWriter file, boolean v) throws IOException {
        file.write(Boolean.toString(v));
        file.write("\n");
    }

    static void read() {
        if (Z.osType == OSType.Android) {
            if (file.exists()) {
                FileReader cfg = new FileReader(file);
                try {
                    int version_ = readInt(cfg);
                    System.out.println("Version: " + version_);
                    best_distance = readFloat(cfg);
                    // For example, a file holding version 10 and distance 152.5 loads as 0.
                    if(version_ < newLadder_version) best_distance = 0.0f;
                    cfg.close();
                } catch (Exception ex) {
                    best_distance = 0.0f;
                }
            } else {
                best_distance = 0.0f;
            }
            // Runs even after a successful load, so the file is rewritten with currentVersion and
            // the next read accepts its distance.
            write();
        }
    }

    static void write() {
        if (Z.osType == OSType.Android) {
            FileWriter cfg = new FileWriter(file);
            try {
                writeInt(cfg, currentVersion);
                writeFloat(cfg, best_distance);
                cfg.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static void reset() {
        best_distance = 0.0f;
        write();
    }

}
