/*
 * Keeps pending events as one file each in files/welsalin_events and counts them in an
 * AtomicInteger seeded from the folder when the store is built. save, loadEvents and deleteEvents
 * all lock the store, so a batch read and its deletion never interleave with a write. Writes are
 * queued on the single-thread executor through SaveEventTask. Events come back in file-name order,
 * and each name begins with its write time in milliseconds.
 */
package com.we.modoo.storage;

import android.content.Context;

import com.we.modoo.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Events waiting for upload, one file each in the app's files folder, oldest first.
 */
public class EventStore {

    public static class StoredEvent {
        public String fileName;
        public String json;
    }

    public final Executor executor = Executors.newSingleThreadExecutor();
    public final AtomicInteger eventCount;
    private final File dir;

    public EventStore(Context context) {
        dir = new File(context.getFilesDir(), "welsalin_events");
        dir.mkdirs();
        eventCount = new AtomicInteger(listFiles().length);
    }

    synchronized void save(String json) {
        // The name is time_count_hash, for example T_3_12345, so two saves in the same millisecond
        // differ unless both their count and hash match.
        String name = System.currentTimeMillis() + "_" + eventCount.get() + "_" + Math.abs(json.hashCode());
        FileUtils.writeString(json, dir, name, false);
        // The count rises only when the file really appeared, so a write that failed is not
        // counted.
        if (new File(dir, name).exists()) {
            eventCount.incrementAndGet();
        }
    }

    public synchronized List<StoredEvent> loadEvents(int max) {
        File[] files = listFiles();
        Arrays.sort(files);
        List<StoredEvent> events = new ArrayList<>();
        // Stops at max files or at the end of the folder, whichever comes first; max 0 gives an
        // empty list.
        for (int i = 0; i < files.length && events.size() < max; i++) {
            StoredEvent event = new StoredEvent();
            event.fileName = files[i].getName();
            event.json = FileUtils.readFile(files[i]);
            events.add(event);
        }
        return events;
    }

    public synchronized void deleteEvents(List<StoredEvent> events) {
        for (StoredEvent event : events) {
            // The count drops only for files actually removed, so a file that is already gone
            // leaves it unchanged.
            if (new File(dir, event.fileName).delete()) {
                eventCount.decrementAndGet();
            }
        }
    }

    private File[] listFiles() {
        File[] files = dir.listFiles();
        return files != null ? files : new File[0];
    }
}
