package com.incors.toolbox.ico;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream for reading ICO formatted data.
 */
public class ICOInputStream extends FilterInputStream {

    /**
     * Bytes consumed so far. ICOReader subtracts this from a directory offset to find how far to
     * skip, so every read must go through this stream to keep it exact.
     */
    private long count = 0;

    public ICOInputStream(InputStream in) {
        super(in);
    }

    // read one byte
    public byte readByte() throws IOException {
        int b = 0;

        b = this.in.read();
        if (b < 0)
            throw new EOFException();
        count++;

        return (byte)b;
    }

    // read one word (2 bytes). Byte order is lower byte first, upper byte last
    public int readWord() throws IOException {
        int b  = 0;

        // Unlike readByte, a premature end of stream yields -1 here instead of an EOFException.
        // Example: bytes 0x34, 0x12 give 0x1234.
        b = this.in.read();
        if (b == -1)
            return -1;
        count++;

        int bb = 0;
        bb = this.in.read();
        if (bb == -1)
            return -1;
        count++;

        int res = (bb << 8) + b;
        return res;
    }

    // read one dword (4 bytes). Byte order is lower byte first, upper byte last
    public int readDWord() throws IOException {
        int b = 0;

        b = this.in.read();
        if (b == -1)
            return -1;
        count++;

        int bb = 0;
        bb = this.in.read();
        if (bb == -1)
            return -1;
        count++;

        int bbb = 0;
        bbb = this.in.read();
        if (bbb == -1)
            return -1;
        count++;

        int bbbb = 0;
        bbbb = this.in.read();
        if (bbbb == -1)
            return -1;
        count++;

        // The top byte lands in the sign bit, so values from 0x80000000 up come back negative.
        // Example: bytes 01 00 00 80 give 0x80000001.
        int res = (bbbb << 24) + (bbb << 16) + (bb << 8) + b;
        return res;
    }

    public int read(byte[] b) throws IOException {
        int res = this.in.read(b);
        count += res;
        return res;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int res = this.in.read(b, off, len);
        count += res;
        return res;
    }

    public int read() throws IOException {
        count++;
        return this.in.read();
    }

    public long skip(long n) throws IOException {
        // The count grows by the bytes actually skipped, which may be fewer than requested.
        long res = this.in.skip(n);
        count += res;
        return res;
    }

    /**
     * Returns the number of bytes read so far.
     * @return number of bytes read so far
     */
    public long getReadCount() {
        return count;
    }
}
