package com.welsalin.ads.core.internal.creative.vast.model;

public class Linear {

    private MediaFiles MediaFiles;

    public MediaFiles getMediaFiles () {
        return MediaFiles;
    }

    public void setMediaFiles (MediaFiles mediaFiles) {
        MediaFiles = mediaFiles;
    }
}
