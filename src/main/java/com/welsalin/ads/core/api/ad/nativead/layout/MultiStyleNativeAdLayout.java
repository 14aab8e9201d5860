/*
 * Chooses a native ad layout by feed style. The Builder stores, for each of five styles (video,
 * large image, vertical small image, small image, group image) plus a default, either a fixed
 * NativeAdLayout or an INativeAdLayoutPolicy. getLayout maps a FeedType to its pair and resolves
 * it through resolveLayout, falling back to the default pair when that yields null. The built
 * object keeps a reference to the builder itself, so setters called on the builder after build
 * still change the layouts it returns.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.model.ILineItem;

public class MultiStyleNativeAdLayout {
    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Shared with the Builder, not copied; every lookup reads its fields at call time.
     */
    public Builder builder;

    private MultiStyleNativeAdLayout(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        public NativeAdLayout defaultLayout;
        public INativeAdLayoutPolicy defaultPolicy;
        public NativeAdLayout groupImageLayout;
        public INativeAdLayoutPolicy groupImagePolicy;
        public NativeAdLayout largeImageLayout;
        public INativeAdLayoutPolicy largeImagePolicy;
        public NativeAdLayout smallImageLayout;
        public INativeAdLayoutPolicy smallImagePolicy;
        public NativeAdLayout verticalImageLayout;
        public INativeAdLayoutPolicy verticalImagePolicy;
        public NativeAdLayout videoLayout;
        public INativeAdLayoutPolicy videoPolicy;

        private Builder() {
        }

        public MultiStyleNativeAdLayout build() {
            return new MultiStyleNativeAdLayout(this);
        }

        /**
         * Each setter pair keeps at most one of layout and policy for a style, since setting one
         * clears the other, so the last call wins. Passing null clears both.
         */
        public Builder setDefaultLayout(NativeAdLayout layout) {
            this.defaultLayout = layout;
            this.defaultPolicy = null;
            return this;
        }

        public Builder setDefaultLayout(INativeAdLayoutPolicy policy) {
            this.defaultLayout = null;
            this.defaultPolicy = policy;
            return this;
        }

        public Builder setGroupImageLayout(NativeAdLayout layout) {
            this.groupImageLayout = layout;
            this.groupImagePolicy = null;
            return this;
        }

        public Builder setGroupImageLayout(INativeAdLayoutPolicy policy) {
            this.groupImageLayout = null;
            this.groupImagePolicy = policy;
            return this;
        }

        public Builder setLargeImageLayout(NativeAdLayout layout) {
            this.largeImageLayout = layout;
            this.largeImagePolicy = null;
            return this;
        }

        public Builder setLargeImageLayout(INativeAdLayoutPolicy policy) {
            this.largeImageLayout = null;
            this.largeImagePolicy = policy;
            return this;
        }

        public Builder setSmallImageLayout(NativeAdLayout layout) {
            this.smallImageLayout = layout;
            this.smallImagePolicy = null;
            return this;
        }

        public Builder setSmallImageLayout(INativeAdLayoutPolicy policy) {
            this.smallImageLayout = null;
            this.smallImagePolicy = policy;
            return this;
        }

        public Builder setVerticalImageLayout(NativeAdLayout layout) {
            this.verticalImageLayout = layout;
            this.verticalImagePolicy = null;
            return this;
        }

        public Builder setVerticalImageLayout(INativeAdLayoutPolicy policy) {
            this.verticalImageLayout = null;
            this.verticalImagePolicy = policy;
            return this;
        }

        public Builder setVideoLayout(NativeAdLayout layout) {
            this.videoLayout = layout;
            this.videoPolicy = null;
            return this;
        }

        public Builder setVideoLayout(INativeAdLayoutPolicy policy) {
            this.videoLayout = null;
            this.videoPolicy = policy;
            return this;
        }
    }

    /**
     * A fixed layout takes precedence over the policy. With neither set, or with a policy that
     * returns null for this line item, the result is null.
     */
    public final NativeAdLayout resolveLayout(ILineItem lineItem, NativeAdLayout nativeAdLayout, INativeAdLayoutPolicy policy) {
        if (nativeAdLayout != null) {
            return nativeAdLayout;
        } else if (policy != null) {
            return policy.getNativeAdLayout(lineItem);
        }
        return null;
    }

    /**
     * For VIDEO with only a videoPolicy that returns null for the line item, and a defaultLayout
     * set, the switch yields null and the default layout is returned. A FeedType without a case
     * here goes straight to the default, and a null feedType makes the switch throw
     * NullPointerException.
     */
    public NativeAdLayout getLayout(FeedType feedType, ILineItem lineItem) {
        NativeAdLayout layout = null;
        switch (feedType) {
            case VIDEO:
                layout = resolveLayout(lineItem, builder.videoLayout, builder.videoPolicy);
                break;
            case LARGE_IMAGE:
                layout = resolveLayout(lineItem, builder.largeImageLayout, builder.largeImagePolicy);
                break;
            case SMALL_IMAGE_VERTICAL:
                layout = resolveLayout(lineItem, builder.verticalImageLayout, builder.verticalImagePolicy);
                break;
            case SMALL_IMAGE:
                layout = resolveLayout(lineItem, builder.smallImageLayout, builder.smallImagePolicy);
                break;
            case GROUP_IMAGE:
                layout = resolveLayout(lineItem, builder.groupImageLayout, builder.groupImagePolicy);
                break;
        }
        // Applies the default for any null result, whether the style was never set or its policy
        // returned null.
        if (layout == null) {
            layout = resolveLayout(lineItem, builder.defaultLayout, builder.defaultPolicy);
        }
        return layout;
    }
}
