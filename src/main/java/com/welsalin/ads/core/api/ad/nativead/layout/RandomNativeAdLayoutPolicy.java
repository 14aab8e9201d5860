/*
 * Picks one layout at random from a fixed list on each call, ignoring the line item. Layouts are
 * collected through the Builder, which skips nulls, and each chosen index is logged.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import java.util.ArrayList;
import java.util.Random;

public class RandomNativeAdLayoutPolicy implements INativeAdLayoutPolicy {
    public static class Builder {
        public ArrayList<NativeAdLayout> layouts;

        private Builder() {
            this.layouts = new ArrayList<>();
        }

        /**
         * Null layouts are dropped, so count reflects only real entries.
         */
        public Builder add(NativeAdLayout layout) {
            if (layout != null) {
                layouts.add(layout);
            }
            return this;
        }

        public RandomNativeAdLayoutPolicy build() {
            return new RandomNativeAdLayoutPolicy(this);
        }
    }

    public static Builder Builder() {
        return new Builder();
    }

    public final String tag = StringDecoder.decode("");
    public ArrayList<NativeAdLayout> layouts;
    public int count;

    private RandomNativeAdLayoutPolicy(Builder builder) {
        layouts = builder.layouts;
        count = layouts.size();
    }

    /**
     * Draws uniformly from 0 to count minus one using a new Random per call; with three layouts
     * the position is 0, 1 or 2. With no layouts it returns null, which MultiStyleNativeAdLayout
     * treats as no layout and falls back to its default.
     */
    @Override
    public NativeAdLayout getNativeAdLayout(ILineItem lineItem) {
        if (count == 0) return null;
        int position = new Random().nextInt(count);
        LogUtil.d(tag, StringDecoder.decode("") + position);
        return layouts.get(position);
    }
}
