/*
 * Loads native ads and hands their views to the caller; it is marked deprecated. createAdapter
 * accepts only native line items and injects whichever layout was chosen through the three
 * mutually exclusive setters. The getAdView methods use the ready adapter, or the last one that
 * was ready, to build a view with an optional context and layout. The layout must be chosen before
 * loading because it is applied only when adapters are created.
 */
package com.we.modoo.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomNative;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.BaseNativeAd;
import com.we.modoo.adloader.AdLoader;
import com.we.modoo.adloader.AdLoader2;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.util.StringDecoder;

@Deprecated
public class NativeAdWrapper extends BaseAd<BaseNativeAd> {

    /**
     * Holds the last adapter found ready, so later view requests can still build a view when no
     * adapter is ready.
     */
    public BaseNativeAd cachedAdapter;
    public NativeAdLayout nativeAdLayout;
    public INativeAdLayoutPolicy nativeAdLayoutPolicy;
    public MultiStyleNativeAdLayout multiStyleLayout; // 多种样式的布局

    public NativeAdWrapper(Context context) {
        super(context);
    }

    @Override
    public AdType getAdType() {
        return AdType.Native;
    }

    public void setLayoutPolicy(INativeAdLayoutPolicy policy) {
        // Each layout setter clears the other two kinds and logs an error when it discards one, so
        // at most one layout kind is active at a time.
        if (nativeAdLayout != null) {
            nativeAdLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }

        if (multiStyleLayout != null) {
            multiStyleLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        nativeAdLayoutPolicy = policy;
    }

    public void setMultiStyleLayout(MultiStyleNativeAdLayout multiStyleLayout) {
        if (nativeAdLayout != null) {
            nativeAdLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }

        if (nativeAdLayoutPolicy != null) {
            nativeAdLayoutPolicy = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.multiStyleLayout = multiStyleLayout;
    }

    public void setNativeLayout(NativeAdLayout nativeAdLayout) {
        if (nativeAdLayoutPolicy != null) {
            nativeAdLayoutPolicy = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }

        if (multiStyleLayout != null) {
            multiStyleLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.nativeAdLayout = nativeAdLayout;
    }

    /**
     * 展示的容器
     */

    public View getAdView() {
        // Uses the wrapper's own context.
        return getAdViewWithContext(mContext);
    }

    public View getAdViewWithContext(Context context) {
        // A null context falls back to the wrapper's context rather than being passed to the
        // adapter.
        if (context == null) {
            context = mContext;
        }
        BaseNativeAd adapter = getReadyAdapter();
        if (adapter != null) {
            // The ready adapter replaces the cached one, so the view always comes from the most
            // recently ready ad.
            cachedAdapter = adapter;
            return adapter.innerGetAdView(context);
        }
        // Returns null only if no adapter has ever been ready.
        return cachedAdapter != null ? cachedAdapter.innerGetAdView(context) : null;
    }

    /**
     * Uses the wrapper's own context together with a per-call layout, which is passed in addition
     * to any layout set on the wrapper.
     */
    public View getAdViewForLayout(NativeAdLayout nativeAdLayout) {
        return getAdViewWithLayout(mContext, nativeAdLayout);
    }

    public View getAdViewWithLayout(Context context, NativeAdLayout nativeAdLayout) {
        if (context == null) {
            context = mContext;
        }
        BaseNativeAd adapter = getReadyAdapter();
        if (adapter != null) {
            cachedAdapter = adapter;
            return adapter.innerGetAdView(context, nativeAdLayout);
        }
        return cachedAdapter != null ? cachedAdapter.innerGetAdView(context, nativeAdLayout) : null;
    }

    @Override
    public @NonNull
    AdLoader.AdResult createAdapter(MediationLineItem lineItem) {
        AdLoader.AdResult result = new AdLoader.AdResult<>();
        // Only native line items are accepted; other ad types become invalid-request errors.
        if (lineItem.getAdType() == AdType.Native) {
            // The impression cap is checked first, then the pacing interval; the first limit that
            // applies becomes the error and no adapter is created.
            if (AdDisplayLimiter.getInstance().isLimitReached(lineItem)) {
                result.error = AdError.OVER_IMP_CAP().appendError(lineItem.getConfigA().toString());
            } else if (AdDisplayLimiter.getInstance().isIntervalLimited(lineItem)) {
                result.error = AdError.IN_IMP_PACE().appendError(lineItem.getConfigB().toString());
            } else {
                AdController customAdapter = AdapterFactory.create(mContext, lineItem);
                // A null factory result also fails this check and is reported as an invalid
                // request.
                if (customAdapter instanceof CustomNative) {
                    result.value = customAdapter;
                    // 注入网络配置信息
                    CustomNative nativeAdapter = (CustomNative) customAdapter;
                    // All three fields are passed, and the setters ensure that at most one of them
                    // is non-null.
                    nativeAdapter.setNativeAdLayout(nativeAdLayout);
                    nativeAdapter.setNativeAdLayout(nativeAdLayoutPolicy);
                    nativeAdapter.setNativeAdLayout(multiStyleLayout);
                    nativeAdapter.setNetworkConfigs(mNetworkConfigs);
                    nativeAdapter.setAdConfig(mAdConfig);
                } else {
                    result.error = AdError.INVALID_REQUEST().appendError(StringDecoder.decode("") + lineItem.getNetworkUnitId() + StringDecoder.decode("") + StringDecoder.decode(customAdapter != null ? "" : ""));
                }
            }

        } else {
            result.error = AdError.INVALID_REQUEST().appendError(StringDecoder.decode("") + lineItem.getAdType().getName() + StringDecoder.decode(""));
        }
        return result;
    }

    @Override
    public void setMediatorListener(AdLoader2<BaseNativeAd> adLoader) {
        // The loader's events are delivered to this wrapper.
        adLoader.setEventListener(this);
    }
}
