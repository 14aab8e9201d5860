/*
 * Stream helpers: a quiet close, a buffered copy that polls a CancelCheck after each chunk, and a
 * drain that reads a stream to its end and then closes it. Cancellation goes through shouldAbort,
 * which ignores a cancel request once 75% of the estimated total has been copied.
 */
package com.we.modoo.util3;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    /**
     * Null is a no-op, and any Exception thrown by close, runtime ones included, is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static boolean copyWithCancel(InputStream input, OutputStream output, CancelCheck checker, int bufferSize) throws IOException {
        // available() is only an estimate; at 0 or less, a total of 512000 bytes is assumed, both
        // for the progress passed to the checker and for the 75% rule.
        int total = input.available();
        if (total <= 0) {
            total = 512000;
        }
        int copied = 0;
        byte[] buffer = new byte[bufferSize];
        // The checker is asked once before any read, so a copy cancelled up front writes nothing.
        if (shouldAbort(checker, copied, total)) {
            return false;
        }
        int count;
        while ((count = input.read(buffer, 0, bufferSize)) != -1) {
            output.write(buffer, 0, count);
            copied += count;
            if (shouldAbort(checker, copied, total)) {
                // An abort leaves output partly written and unflushed; this method closes neither
                // stream, so the caller owns both.
                return false;
            }
        }
        output.flush();
        return true;
    }

    public static void drain(InputStream inputStream) {
        // Data read into the 32768-byte buffer is discarded.
        byte[] buf = new byte[32768];
        try {
            while (true) {
                int count = inputStream.read(buf, 0, 32768);
                if (count == -1) {
                    break;
                }
            }
        } catch (IOException e) {
            // Read errors end the drain; the stream is closed below.
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    public interface CancelCheck {
        boolean isCancelled(int current, int total);
    }

    // Aborts only when the checker reports cancelled and less than 75% has been copied.
    public static boolean shouldAbort(CancelCheck checker, int current, int total) {
        if (checker == null) return false;

        if (!checker.isCancelled(current, total)) {
            return false;
        }

        // total must be non-zero here. E.g. with total 1000, a cancel at 700 copied gives 70 and
        // aborts, while at 800 it gives 80 and the copy goes on.
        if(current * 100 / total < 75){
            return true;
        }

        return false;
    }

}
