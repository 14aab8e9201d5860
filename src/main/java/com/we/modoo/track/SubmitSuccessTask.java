package com.we.modoo.track;

/**
 * Drops a cached track once it has been sent.
 */
public class SubmitSuccessTask implements Runnable {
    public final TrackCache cache;
    public final TrackCache.CachedTrack track;

    public SubmitSuccessTask(TrackCache cache, TrackCache.CachedTrack track) {
        this.cache = cache;
        this.track = track;
    }

    @Override
    public void run() {
        cache.delete(track);
    }
}
