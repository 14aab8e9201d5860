/*
 * Reads and writes small text files: one per agreement type, at a path from
 * AgreementType.getFilePath, plus a "COMMIT_ID" file in the app's files directory. A single shared
 * instance holds the Context that resolves these paths. Every read and write goes through readFile
 * and writeFile; readFile returns null when the file is absent or cannot be read, and writeFile
 * only prints write errors.
 */
package com.we.modoo.agreement;

import android.content.Context;

import com.we.modoo.util3.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class CommitIdStore {

    public static CommitIdStore instance;
    public Context appContext;

    public CommitIdStore(Context context) {
        this.appContext = context;
    }

    /**
     * The Context from the first call is kept; the context passed to any later call is ignored.
     */
    public static CommitIdStore getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        instance = new CommitIdStore(context);
        return instance;
    }

    public String readAgreement(AgreementType agreementType) {
        File file = new File(agreementType.getFilePath(appContext));
        return readFile(file);
    }

    /**
     * Reads one char at a time into a buffer, using FileReader's platform default charset, and
     * returns null on any exception. The finally block closes the reader even after the successful
     * return.
     */
    public final String readFile(File file) {
        if (!file.exists()) {
            return null;
        }

        StringBuffer stringBuffer = new StringBuffer();
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            while (true) {
                int result = reader.read();
                if (result == -1) {
                    break;
                }
                stringBuffer.append((char) result);
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }

    public String readCommitId() {
        File filesDir = appContext.getFilesDir();
        File file = new File(filesDir, "COMMIT_ID");
        return readFile(file);
    }

    public void writeAgreement(AgreementType agreementType, String value) {
        File file = new File(agreementType.getFilePath(appContext));
        writeFile(file, value);
    }

    public void writeCommitId(String value) {
        File filesDir = appContext.getFilesDir();
        File file = new File(filesDir, "COMMIT_ID");
        writeFile(file, value);
    }

    /**
     * A missing file is created along with its parent directories. PrintWriter truncates an
     * existing file, so the value replaces the whole content. An IOException is only printed, so
     * callers cannot tell whether the write succeeded.
     */
    public final void writeFile(File file, String value) {
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            PrintWriter printWriter = new PrintWriter(file);
            printWriter.write(value);
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
