/*
 * A mutable holder that an adapter fills through setters and that trackers read through getters.
 * Nothing is validated, and object fields stay null until set, except interactionType, which
 * starts as UNKNOWN. Several fields have only a setter and appear only in toString: the line item,
 * ad mode, icon, image and video URLs, video duration, rating, price and render type. The nested
 * enums classify whether the ad promotes an app, the shape of its media, how it is rendered and
 * what a click does.
 */
package com.welsalin.ads.core.api.tracker.contentinfo;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.model.ILineItem;

/**
 * What an adapter knows about the creative it loaded (texts, images, app, how a click is handled),
 * handed to the trackers with every event. The network's own ad object rides along.
 */
public class AdContentInfo {

    public enum IsApp {
        YES, NO
    }

    public enum ContentType {
        UNKNOWN, VIDEO, LARGE_IMAGE, SMALL_IMAGE, SMALL_IMAGE_VERTICAL, GROUP_IMAGE
    }

    public enum RenderType {
        CUSTOM, EXPRESS
    }

    /**
     * Each constant carries an int code so that a network's numeric interaction value can be
     * mapped; ERROR is -1, which is kept distinct from UNKNOWN at 0.
     */
    public enum InteractionType {
        ERROR(-1), UNKNOWN(0), LANDING_PAGE(1), BROWSER(2), DIAL(3);

        private final int id;

        InteractionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans the five constants for a matching id. Any unlisted code, such as 7, yields UNKNOWN
         * rather than ERROR, so ERROR comes back only for an explicit -1.
         */
        public static InteractionType fromId(int id) {
            for (InteractionType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Held only for toString, which prints the item's id rather than the whole item.
     */
    private ILineItem lineItem;
    /**
     * The network's own ad object, typed as Object; callers must cast it to the concrete class
     * they expect.
     */
    private Object networkAd;
    private int adMode;
    private String title;
    private String subTitle;
    private String body;
    private String callToAction;
    private String advertiser;
    private String iconUrl;
    private String imageUrl;
    private String videoUrl;
    private int videoDuration;
    private String rating;
    private String price;
    private String pkgName;
    private String clickUrl;
    private IsApp isApp;
    private ContentType contentType;
    private RenderType renderType;
    /**
     * Starts as UNKNOWN, so getInteractionType stays non-null until the setter is given null; the
     * other enum fields start out null.
     */
    private InteractionType interactionType = InteractionType.UNKNOWN;

    public void setLineItem(ILineItem lineItem) {
        this.lineItem = lineItem;
    }

    public Object getNetworkAd() {
        return networkAd;
    }

    public void setNetworkAd(Object networkAd) {
        this.networkAd = networkAd;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public IsApp getIsApp() {
        return isApp;
    }

    public void setIsApp(IsApp isApp) {
        this.isApp = isApp;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    public InteractionType getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(InteractionType interactionType) {
        this.interactionType = interactionType;
    }

    @NonNull
    @Override
    public String toString() {
        // A null lineItem prints as null instead of throwing. Every other field is concatenated
        // directly, so unset strings and enums show as the text null. networkAd is left out.
        return getClass().getSimpleName() + "{lineItem=" + (lineItem != null ? lineItem.getId() : null)
                + ", adMode=" + adMode + ", title=" + title + ", subTitle=" + subTitle + ", body=" + body
                + ", callToAction=" + callToAction + ", advertiser=" + advertiser + ", iconUrl=" + iconUrl
                + ", imageUrl=" + imageUrl + ", videoUrl=" + videoUrl + ", videoDuration=" + videoDuration
                + ", rating=" + rating + ", price=" + price + ", pkgName=" + pkgName + ", clickUrl=" + clickUrl
                + ", isApp=" + isApp + ", contentType=" + contentType + ", renderType=" + renderType
                + ", interactionType=" + interactionType + "}";
    }
}
