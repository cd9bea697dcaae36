/*
 * Appends text to one fixed log file, opening and closing the file on every call instead of
 * keeping a stream open.
 */
package com.veldania.souyue.filemanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Appends text to the file of the given type under a log folder, creating the folder when needed.
 */
public final class LogFileWriter {

    private final File file;

    public LogFileWriter(String path, SaveType type) {
        this.file = new File(path, type.getFileName());
    }

    public synchronized void write(String text) {
        // Runs on every write, so a folder removed between writes is created again.
        file.getParentFile().mkdirs();
        // Append mode keeps earlier text; try-with-resources closes and flushes the writer even
        // when writing fails, and an IOException is only printed.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
