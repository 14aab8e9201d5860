package com.we.modoo.util2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    public static byte[] compress(final String text, String encoding) {

        if ((text == null) || (text.length() == 0)) {
            return null;
        }

        try{
            final ByteArrayOutputStream mem = new ByteArrayOutputStream();
            final GZIPOutputStream gzip = new GZIPOutputStream(mem);
            gzip.write(text.getBytes(encoding));
            gzip.close();
            return mem.toByteArray();
        }catch (final Exception e){
            e.printStackTrace();
        }catch (final Error e){
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] decompress(byte[] bytes) {

        if (bytes == null || bytes.length == 0){
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);

        try {
            GZIPInputStream ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e){
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
