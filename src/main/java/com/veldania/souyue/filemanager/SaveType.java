/*
 * Each constant carries the name of the file, inside the log folder, that a LogFileWriter built
 * with it appends to.
 */
package com.veldania.souyue.filemanager;

/**
 * Which file under a log folder a LogFileWriter appends to.
 */
public enum SaveType {
    SAVE_DEBUG_FILE_TYPE("debug.log");

    private final String fileName;

    SaveType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
