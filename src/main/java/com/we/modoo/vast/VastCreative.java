package com.we.modoo.vast;

import android.content.Context;

import com.welsalin.ads.core.internal.creative.vast.model.InLine;
import com.welsalin.ads.core.internal.creative.vast.model.Linear;
import com.welsalin.ads.core.internal.creative.vast.model.MediaFile;
import com.welsalin.ads.core.internal.creative.vast.model.MediaFiles;
import com.welsalin.ads.core.internal.creative.vast.model.VAST;
import com.welsalin.ads.core.internal.creative.vast.model.VideoClicks;

import java.util.List;

/**
 * What the player needs of a valid VAST ad (its first ad's first linear creative): the video file that best
 * fits the screen, the impression URLs, the click-through and its tracking URLs.
 */
public class VastCreative {
    private MediaFile mediaFile;
    private List<String> showTrackingUrls;
    private VideoClicks videoClicks;

    public static VastCreative create(Context context, VAST vast) {
        InLine inLine = vast.getAd().get(0).getInLine();
        Linear linear = inLine.getCreatives().getCreative().get(0).getLinear().get(0);
        VastCreative creative = new VastCreative();
        creative.mediaFile = bestMediaFile(context, linear.getMediaFiles());
        creative.showTrackingUrls = inLine.getImpression();
        creative.videoClicks = linear.getVideoClicks() != null ? linear.getVideoClicks() : new VideoClicks();
        return creative;
    }

    private static MediaFile bestMediaFile(Context context, MediaFiles mediaFiles) {
        try {
            return mediaFiles.getBestMediaFile(context);
        } catch (RuntimeException e) {
            // the screen could not be measured: the first file, which VAST.isValid checked
            return mediaFiles.getMediaFile().get(0);
        }
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public List<String> getShowTrackingUrls() {
        return showTrackingUrls;
    }

    public List<String> getClickTrackingUrls() {
        return videoClicks.getClickTracking();
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }
}
