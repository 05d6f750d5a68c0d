package com.incors.toolbox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Subclass of OutputStream that does not open the file directly,
 * but waits until the first data is actually written. This
 * prevents the creation of empty files.
 */

public class LazyFileOutputStream extends OutputStream {

    private File file;
    private FileOutputStream stream;

    /**
     * Constructor.
     *
     * @param file File to be opened on first write().
     */
    public LazyFileOutputStream(File file) {
        this.file = file;
    }

    /**
     * Opens the file on the first call only; later calls reuse the same stream. FileOutputStream
     * truncates an existing file, so old content is lost at the first write, not at construction.
     */
    private void open() throws IOException {
        if (stream == null) stream = new FileOutputStream(file);
    }

    /**
     * Implements OutputStream.write().
     */
    public void write(int b) throws IOException {
        open();
        stream.write(b);
    }

    /**
     * Implements OutputStream.close().
     */
    public void close() throws IOException {
        // If nothing was ever written, no file is created and there is nothing to close.
        super.close();
        if (stream != null) stream.close();
    }

    /**
     * Implements OutputStream.flush().
     */
    public void flush() throws IOException {
        super.flush();
        if (stream != null) stream.flush();
    }

    /**
     * Implements OutputStream.write(byte[]).
     */
    public void write(byte[] b) throws IOException {
        open();
        stream.write(b);
    }

    /**
     * Implements OutputStream.write(byte[], int, int).
     */
    public void write(byte[] b, int off, int len) throws IOException {
        open();
        stream.write(b, off, len);
    }
}
