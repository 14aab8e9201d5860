/*
 * Root of a parsed VAST document: the version attribute and a list of ads. isValid follows the
 * first element at every level, first ad, its inline, first creative, first linear entry, first
 * media file, and returns false at the first null or empty link. A true result means every link on
 * that path is non-null and the first media file has a non-empty value.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import android.text.TextUtils;

import com.we.modoo.serialization.SerializedName;

import java.util.List;

public class VAST {

    @SerializedName("@version")
    private String version;

    @SerializedName("Ad")
    private List<Ad> Ad;

    public List<com.welsalin.ads.core.internal.creative.vast.model.Ad> getAd () {
        return Ad;
    }

    public String getVersion () {
        return version;
    }

    public void setAd (List<com.welsalin.ads.core.internal.creative.vast.model.Ad> ad) {
        Ad = ad;
    }

    public void setVersion (String version) {
        this.version = version;
    }

    /**
     * Only the first element at each level is checked; later ads, creatives or media files are
     * never looked at, even when the first one is broken.
     */
    public boolean isValid () {
        if (Ad == null || Ad.isEmpty()) {
            return false;
        }
        Ad ad = Ad.get(0);
        if (ad == null) {
            return false;
        }
        InLine inLine = ad.getInLine();
        if (inLine == null) {
            return false;
        }
        // Creatives is a wrapper; the list itself comes from its getCreative.
        Creatives creatives = inLine.getCreatives();
        if (creatives == null) {
            return false;
        }
        List<com.welsalin.ads.core.internal.creative.vast.model.Creative> creativeList = creatives.getCreative();
        if (creativeList == null || creativeList.isEmpty()) {
            return false;
        }
        com.welsalin.ads.core.internal.creative.vast.model.Creative creative = creativeList.get(0);
        if (creative == null) {
            return false;
        }
        List<Linear> linearList = creative.getLinear();
        if (linearList == null || linearList.isEmpty()) {
            return false;
        }
        Linear linear = linearList.get(0);
        if (linear == null) {
            return false;
        }
        // The media check uses the raw list, not getBestMediaFile, so no Context is needed here.
        MediaFiles mediaFiles = linear.getMediaFiles();
        if (mediaFiles == null) {
            return false;
        }
        List<com.welsalin.ads.core.internal.creative.vast.model.MediaFile> mediaFileList = mediaFiles.getMediaFile();
        if (mediaFileList == null || mediaFileList.isEmpty()) {
            return false;
        }
        com.welsalin.ads.core.internal.creative.vast.model.MediaFile mediaFile = mediaFileList.get(0);
        if (mediaFile == null) {
            return false;
        }
        // TextUtils.isEmpty covers both null and a zero-length value.
        String mediaUrl = mediaFile.getValue();
        return !TextUtils.isEmpty(mediaUrl);
    }

}
