/*
 * Holds a linear creative's media files and video-click data; only the media files have a setter,
 * and both getters return the stored references.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

public class Linear {

    private MediaFiles MediaFiles;

    private VideoClicks VideoClicks;

    public MediaFiles getMediaFiles () {
        return MediaFiles;
    }

    public VideoClicks getVideoClicks () {
        return VideoClicks;
    }

    public void setMediaFiles (MediaFiles mediaFiles) {
        MediaFiles = mediaFiles;
    }
}
