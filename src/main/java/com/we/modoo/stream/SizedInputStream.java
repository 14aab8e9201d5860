/*
 * Wraps a stream with a count of bytes left. Each successful read or skip lowers the count, so
 * available() reports the remainder rather than what the wrapped stream reports.
 */
package com.we.modoo.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A stream whose total length is known beforehand (a Content-Length, a file's size): available() tells what is left. */
public class SizedInputStream extends FilterInputStream {

    private int remaining;

    public SizedInputStream(InputStream in, int length) {
        super(in);
        remaining = length;
    }

    @Override
    public int available() {
        // Clamped at zero, so a stream longer than its stated length never reports a negative
        // count.
        return Math.max(remaining, 0);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // A return of -1 at the end of the stream leaves the count unchanged.
        if (b >= 0) {
            remaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int n = super.read(buffer, offset, count);
        if (n > 0) {
            remaining -= n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        remaining -= (int) skipped;
        return skipped;
    }
}
