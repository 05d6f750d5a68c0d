/*
 * Writes bytes, 16-bit words and 32-bit dwords to the wrapped stream in little-endian order, low
 * byte first, which is the layout ICOInputStream reads back.
 */
package com.incors.toolbox.ico;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ICOOutputStream extends FilterOutputStream {

    ArrayList entries;

    public ICOOutputStream(OutputStream out) {
        super(out);
    }

    public void writeByte(int b) throws IOException {
        this.out.write((b >>> 0) & 0xFF);
    }

    public void writeWord(int w) throws IOException {
        this.out.write((w >>> 0) & 0xFF);
        this.out.write((w >>> 8) & 0xFF);
    }

    /**
     * Takes a long so unsigned 32-bit values fit, and writes only the low 32 bits. For example,
     * 0x11223344 goes out as 44 33 22 11.
     */
    public void writeDWord(long l) throws IOException {
        this.out.write((int) ((l >>> 0 ) & 0xFF));
        this.out.write((int) ((l >>> 8 ) & 0xFF));
        this.out.write((int) ((l >>> 16) & 0xFF));
        this.out.write((int) ((l >>> 24) & 0xFF));
    }
}
