/*
 * Reads a whole stream as text in the given charset and closes it; on any failure it prints a
 * stack trace and returns null.
 */
package com.we.modoo.util2;

import com.we.modoo.util.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StreamUtils {

    static {
        StringDecoder.decode("");
    }

    public static String readStream(InputStream instr, Charset charset) {

        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(instr, charset);
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(isr);
            String line = br.readLine();
            while (line != null) {
                // Lines are joined without separators, so "a\nb" comes back as "ab".
                sb.append(line);
                line = br.readLine();
            }
            return sb.toString();
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            // isr stays null when the reader constructor throws, so there is nothing to close.
            if (isr != null) {
                try {
                    // Closing the InputStreamReader also closes the caller's stream.
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
