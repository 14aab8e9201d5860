/*
 * Keeps the list of media files from a linear entry and picks the one whose size best fits the
 * device screen. getBestMediaFile first runs initializeScreenDimensions, which stores the screen's
 * aspect ratio and dp area in fields that calculateFitness then reads, so that order is required.
 * The pick is cached in mBestMediaFile and the method is synchronized, so later calls return the
 * cached file without scanning again. Entries with no value are removed from the list during the
 * scan.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.we.modoo.serialization.SerializedName;
import com.we.modoo.util.StringDecoder;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MediaFiles {

    /**
     * The two weights sum to 100, so an aspect-ratio mismatch counts more than an area mismatch.
     */
    private final double ASPECT_RATIO_WEIGHT = 70.0;

    private final double AREA_WEIGHT = 30.0;

    private final List<String> VIDEO_MIME_TYPES = Arrays.asList(StringDecoder.decode(""),
            StringDecoder.decode(""));

    @SerializedName("MediaFile")
    private List<MediaFile> MediaFile;

    /**
     * Cached result of getBestMediaFile; once set, later calls return it directly.
     */
    private MediaFile mBestMediaFile;
    /**
     * Long side over short side, so this is at least 1 whatever the orientation.
     */
    private double mScreenAspectRatio;
    private int mScreenAreaDp;

    // Lower is better: weighted log distance of the video's aspect ratio and area from the screen's.
    private double calculateFitness (final int videoWidth, final int videoHeight) {
        // Example: a 1920x1080 screen at density 3 gives ratio 1.78 and area 230400 dp; a 1280x720
        // video scores ln(1)=0 for ratio and ln(921600/230400)=ln 4≈1.39, times 30≈41.6, for area,
        // while a 720x1280 video has ratio 0.316, |ln|≈1.15, costing ≈80.6 more.
        final double videoAspectRatio = ((double) videoWidth / videoHeight) / mScreenAspectRatio;
        final double videoAreaDp = (double) (videoWidth * videoHeight) / mScreenAreaDp;

        // The absolute log makes a factor of 2 and a factor of 0.5 cost the same; an exact match
        // scores 0.
        return Math.abs(Math.log(videoAspectRatio)) * ASPECT_RATIO_WEIGHT + Math.abs(Math.log(videoAreaDp)) * AREA_WEIGHT;
    }

    private void initializeScreenDimensions (@NonNull Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        final Display display = windowManager.getDefaultDisplay();

        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        float density = context.getResources().getDisplayMetrics().density;
        // Keeps the dp area below from dividing by zero or flipping sign.
        if (density <= 0) {
            density = 1f;
        }

        // Using the long and short sides makes the stored values the same in portrait and
        // landscape.
        int max = Math.max(screenWidth, screenHeight);
        int min = Math.min(screenWidth, screenHeight);

        mScreenAspectRatio = ((double) max / min);
        mScreenAreaDp = (int) ((max / density) * (min / density));
    }

    public synchronized MediaFile getBestMediaFile (final Context context) {
        if (mBestMediaFile != null) {
            return mBestMediaFile;
        }
        // Nothing to pick: null is returned and nothing is cached, so a later call tries again.
        if (MediaFile == null) {
            return null;
        }

        initializeScreenDimensions(context);

        double lowestFitness = Double.POSITIVE_INFINITY;
        int videoWidth;
        int videoHeight;
        double fitness;

        // An explicit iterator allows removing entries while looping.
        for (final Iterator<MediaFile> it = MediaFile.iterator(); it.hasNext(); ) {
            final MediaFile mediaFile = it.next();
            if (mediaFile.getValue() == null) {
                // Removal changes the list itself, so getMediaFile afterwards returns the pruned
                // list.
                it.remove();
                continue;
            }

            videoWidth = mediaFile.getWidth();
            videoHeight = mediaFile.getHeight();

            // Files without a positive size stay in the list but are not scored; this also keeps
            // calculateFitness from dividing by a zero height.
            if (videoWidth <= 0 || videoHeight <= 0) {
                continue;
            }

            fitness = calculateFitness(videoWidth, videoHeight);
            // Strict less-than keeps the earlier file on a tie.
            if (fitness < lowestFitness) {
                lowestFitness = fitness;
                mBestMediaFile = mediaFile;
            }
        }

        // When no file had a usable size, the first remaining entry is the fallback.
        if (mBestMediaFile == null) {
            mBestMediaFile = MediaFile.get(0);
        }
        return mBestMediaFile;
    }

    public List<com.welsalin.ads.core.internal.creative.vast.model.MediaFile> getMediaFile () {
        return MediaFile;
    }

    public void setMediaFile (List<com.welsalin.ads.core.internal.creative.vast.model.MediaFile> mediaFile) {
        MediaFile = mediaFile;
    }
}
