/*
 * A singleton, created on first use, stores each failed submit's body as its own file and returns
 * them as CachedTrack pairs of file name and content. Writes run on a single-thread executor but
 * take the instance lock, as reads and deletes do, so a listing never sees a half-written file
 * from this class. A track is removed by its file name once it has been resent
 * (SubmitSuccessTask).
 */
package com.we.modoo.track;

import android.content.Context;
import android.text.TextUtils;

import com.we.modoo.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Probe tracks whose submit failed, one file each in files/probe_tracks, until a later start
 * (AdTracker.init) sends them again.
 */
public class TrackCache {
    public static TrackCache instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final File cacheDir;

    /**
     * The folder is created only when the first track is written; until then listFiles returns
     * null, which getCachedTracks treats as no tracks.
     */
    public TrackCache(Context context) {
        cacheDir = new File(context.getApplicationContext().getFilesDir(), "probe_tracks");
    }

    public static synchronized TrackCache getInstance(Context context) {
        if (instance == null) {
            instance = new TrackCache(context);
        }
        return instance;
    }

    public synchronized List<CachedTrack> getCachedTracks() {
        List<CachedTrack> tracks = new ArrayList<>();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String content = FileUtils.readFile(file);
                // Files whose content is empty are left out of the list but stay on disk.
                if (!TextUtils.isEmpty(content)) {
                    CachedTrack track = new CachedTrack();
                    track.fileName = file.getName();
                    track.content = content;
                    tracks.add(track);
                }
            }
        }
        return tracks;
    }

    public void onSubmitFailed(final String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (TrackCache.this) {
                    cacheDir.mkdirs();
                    // The name is hash_time, so the same body failing twice leaves two files and
                    // is resent twice.
                    FileUtils.writeString(content, cacheDir, content.hashCode() + "_" + System.currentTimeMillis(), false);
                }
            }
        });
    }

    public synchronized void delete(CachedTrack track) {
        new File(cacheDir, track.fileName).delete();
    }

    public static class CachedTrack {
        public String fileName;
        public String content;
    }
}
