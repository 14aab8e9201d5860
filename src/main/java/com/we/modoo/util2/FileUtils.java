package com.we.modoo.util2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import com.we.modoo.util.StringDecoder;

public final class FileUtils {

    static {
        StringDecoder.decode("");
    }

    public synchronized static File getFile(File dir, String name, boolean createIfNotExist) {
        File f = null;
        if(name == null) return null;

        if(dir != null && dir.isDirectory()) {
            f = new File(dir, name);
        } else if(dir == null) {
            f = new File(name);
        }

        if(createIfNotExist) {
            if(!ensureFile(f)) {
                f = null;
            }
        }
        return f;
    }

    /**
     * Creates a new empty file if necessary .
     * The parent directory must already exist.
     *
     * @param file the file to  create
     * @return true if file was created or if file already existed
     */
    public static boolean ensureFile(File file) {
        try {
            if (!file.exists() && !file.createNewFile()) {
                return false;
            }
        } catch (Exception e) {

            return false;
        } catch (Error e) {

            return false;
        }

        return true;
    }

    public static String readFile(File file) {
        String result = null;
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            result = sb.toString();
        } catch (Exception e) {
            result = null;
        } catch (Error e) {
            result = null;
        } finally {
            try {
                fis.close();
            } catch (Exception e) {

            } catch (Error e) {

            }
            try {
                reader.close();
            } catch (Exception e) {

            } catch (Error e) {

            }

        }

        return result;
    }

    /**
     * Writes the string to a text file.
     *
     * @param content    String to write
     * @param file       Directory to write the file into, or null
     * @param fileName   Name of the file to write
     * @param append     Append file if it is already created?
     */
    public static void writeString(String content, File file, String fileName,
                                   boolean append
    ) {
        writeBytes(content.getBytes(), file, fileName, append);
    }

    public static void writeBytes(byte bytes[], File file, String fileName, boolean append) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile(file, fileName, true), append);
            out.write(bytes);
            out.flush();
        } catch (Exception | Error e) {
        } finally {
            if(out != null) {
                try {
                    out.close();
                }catch (Exception | Error e) {}
            }
        }
    }

}
