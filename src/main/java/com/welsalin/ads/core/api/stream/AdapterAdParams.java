/*
 * Holds the settings for placing ads in a list adapter: ad type and unit id, banner or express
 * size, network configs, a line item filter, a mute flag, one of three native layout kinds and
 * view holder layout ids. The nested Builder collects values through chained setters, and build()
 * wraps that same Builder, so every getter reads the Builder's current fields and later Builder
 * changes show through. build() also replaces the static TAG, which every instance and
 * ClientPosition's logging share. isValid() checks that the unit id is present, the type is
 * supported, and native-style types have a layout.
 */
package com.welsalin.ads.core.api.stream;

import android.text.TextUtils;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.util.StringDecoder;

import java.util.Arrays;

public class AdapterAdParams {

    public static String TAG = StringDecoder.decode("");
    public static String DEFAULT_VIEWHOLDER_ITEM_TAG = StringDecoder.decode("");

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Backing store for every getter; it is the Builder that build() was called on, not a copy.
     */
    public Builder builder;

    private AdapterAdParams(Builder builder) {
        this.builder = builder;
    }

    /**
     * True when any of the three layout kinds is set; the Builder's setNativeAdLayout overloads
     * keep at most one of them non-null.
     */
    public final boolean hasNativeAdLayout() {
        return getNativeAdLayout() != null
                || getNativeAdLayoutPolicy() != null
                || getMultiStyleNativeAdLayout() != null;
    }

    public AdType getAdType() {
        return builder.adType;
    }

    public String getAdUnitId() {
        return builder.adUnitId;
    }

    public BannerAdSize getBannerAdSize() {
        return builder.bannerAdSize;
    }

    public AdSize getExpressAdSize() {
        return builder.expressAdSize;
    }

    /**
     * Falls back to AdSize.getDefault() when no express size was set.
     */
    public AdSize getExpressAdSizeOrDefault() {
        return builder.expressAdSize != null ? builder.expressAdSize : AdSize.getDefault();
    }

    public NetworkConfigs getNetworkConfigs() {
        return builder.networkConfigs;
    }

    public LineItemFilter getLineItemFilter() {
        return builder.lineItemFilter;
    }

    public boolean isMuted() {
        return builder.muted;
    }

    public NativeAdLayout getNativeAdLayout() {
        return builder.nativeAdLayout;
    }

    public INativeAdLayoutPolicy getNativeAdLayoutPolicy() {
        return builder.nativeAdLayoutPolicy;
    }

    public MultiStyleNativeAdLayout getMultiStyleNativeAdLayout() {
        return builder.multiStyleNativeAdLayout;
    }

    /**
     * Zero when setViewHolderItemLayout was never called, because the int field keeps its default.
     */
    public int getViewHolderItemLayoutId() {
        return builder.viewHolderItemLayoutId;
    }

    public int getViewHolderAdContainerLayoutId() {
        return builder.viewHolderAdContainerLayoutId;
    }

    /**
     * A null or empty unit id fails before the type is looked at. Otherwise the type must be
     * Banner, Native, FeedList or MixView. For example, Native with no layout of any kind logs an
     * error and returns false, while FeedList needs no layout.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(getAdUnitId())) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            return false;
        }

        AdType adType = getAdType();
        boolean isValidAdType = Arrays.asList(
                AdType.Banner,
                AdType.Native,
                AdType.FeedList,
                AdType.MixView).contains(adType);

        if (!isValidAdType) {
            LogUtil.e(TAG, StringDecoder.decode("") + adType.getName() + StringDecoder.decode(""));
        }

        // Native and MixView ads need a native ad layout
        if (isValidAdType && (adType == AdType.Native || adType == AdType.MixView)) {
            // The flag is reused, so the layout check decides the result only for types that
            // already passed the list check.
            isValidAdType = hasNativeAdLayout();
            if (!isValidAdType) {
                LogUtil.e(TAG, StringDecoder.decode("") + adType.getName() + StringDecoder.decode(""));
            }
        }
        return isValidAdType;
    }

    /**
     * The fields are public, so assigning them directly skips the clearing done by the layout
     * setters. adType starts as Unknown, which isValid rejects until setAdUnit sets a supported
     * type.
     */
    public static class Builder {
        public AdType adType = AdType.Unknown;
        public String adUnitId;
        public BannerAdSize bannerAdSize;
        public AdSize expressAdSize;
        public NetworkConfigs networkConfigs;
        public LineItemFilter lineItemFilter;
        public NativeAdLayout nativeAdLayout;
        public INativeAdLayoutPolicy nativeAdLayoutPolicy;
        public MultiStyleNativeAdLayout multiStyleNativeAdLayout;
        public int viewHolderItemLayoutId;
        public int viewHolderAdContainerLayoutId;
        public boolean muted;

        public AdapterAdParams build() {
            // Each build overwrites the shared static TAG, so the most recent build sets the tag
            // for every instance and for ClientPosition logs. This runs before any isValid check,
            // so adUnitId may still be null or empty here.
            TAG = StringDecoder.decode("") + AdUnitConfig.truncate(adUnitId);
            return new AdapterAdParams(this);
        }

        public Builder setAdUnit(AdType adType, String adUnitId) {
            this.adType = adType;
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setBannerAdSize(BannerAdSize bannerAdSize) {
            this.bannerAdSize = bannerAdSize;
            return this;
        }

        public Builder setExpressAdSize(AdSize expressAdSize) {
            this.expressAdSize = expressAdSize;
            return this;
        }

        public Builder setNetworkConfigs(NetworkConfigs networkConfigs) {
            this.networkConfigs = networkConfigs;
            return this;
        }

        public Builder setLineItemFilter(LineItemFilter lineItemFilter) {
            this.lineItemFilter = lineItemFilter;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * Each of the three overloads stores its layout and clears the other two, so the last call
         * wins. For example, setting a policy after a NativeAdLayout leaves only the policy.
         */
        public Builder setNativeAdLayout(NativeAdLayout nativeAdViewLayout) {
            this.nativeAdLayout = nativeAdViewLayout;
            this.nativeAdLayoutPolicy = null;
            this.multiStyleNativeAdLayout = null;
            return this;
        }

        public Builder setNativeAdLayout(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
            this.nativeAdLayoutPolicy = nativeAdLayoutPolicy;
            this.nativeAdLayout = null;
            this.multiStyleNativeAdLayout = null;
            return this;
        }

        public Builder setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
            this.multiStyleNativeAdLayout = multiStyleNativeAdLayout;
            this.nativeAdLayout = null;
            this.nativeAdLayoutPolicy = null;
            return this;
        }

        /**
         * Sets only the item layout and leaves any container layout id already set unchanged.
         */
        public Builder setViewHolderItemLayout(int viewHolderItemLayoutId) {
            this.viewHolderItemLayoutId = viewHolderItemLayoutId;
            return this;
        }

        public Builder setViewHolderItemLayout(int viewHolderItemLayoutId, int viewHolderAdContainerLayoutId) {
            this.viewHolderItemLayoutId = viewHolderItemLayoutId;
            this.viewHolderAdContainerLayoutId = viewHolderAdContainerLayoutId;
            return this;
        }
    }
}
