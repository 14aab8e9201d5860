/*
 * Wraps a mixed banner, native or feed-list ad in a view that a SplashViewPlacer positions on
 * screen. The flow is: placement setters and initAndLoad create the placer, then loadAd runs the
 * mediation loader, which calls createAdapter for each line item and gets this wrapper as its
 * event listener. Later, showAd asks createAdView for the ready adapter's view, puts it in the
 * shared container and has the placer attach or move it. The three layout fields are stored here
 * and injected into each native or feed-list adapter when it is created, so they must be set
 * before loading.
 */
package com.we.modoo.ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.UnityAdPosition;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.CustomNative;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.BannerAd;
import com.we.modoo.adbase.BaseAdLoader;
import com.we.modoo.adbase.BaseNativeAd;
import com.we.modoo.adbase.NativeFeedAdapter;
import com.we.modoo.adloader.AdLoader;
import com.we.modoo.adloader.AdLoader2;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.util.StringDecoder;

import java.util.List;

public class MixViewAdWrapper extends BaseAd<AdController> {
    /**
     * Created on first use by getContainer and handed to the placer at construction, so the placer
     * always shows whatever attachView last put into it.
     */
    public FrameLayout container;
    public INativeAdLayoutPolicy nativeAdLayoutPolicy;
    public MultiStyleNativeAdLayout multiStyleLayout;
    public NativeAdLayout nativeAdLayout;

    /**
     * Created on first use by getOrCreateMixView; destroy releases it and pause only hides it.
     */
    public SplashViewPlacer mixView;

    public MixViewAdWrapper(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        super.destroy();
        // No placer exists if no setter, initAndLoad or showAd was ever called, so there is
        // nothing to release.
        if (mixView != null) {
            mixView.release();
        }
    }

    @Override
    public AdType getAdType() {
        return AdType.MixView;
    }

    public void initAndLoad() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        // Creating the placer first means the container already exists and is placed before
        // loading starts.
        getOrCreateMixView();
        loadAd();
    }

    /**
     * 设置高度
     */
    public void setHeightDp(float heightDp) {
        LogUtil.d(TAG, StringDecoder.decode("") + heightDp + StringDecoder.decode(""));
        // The placer works in pixels, so the dp value is converted with the wrapper's context
        // before it is stored.
        getOrCreateMixView().setHeight(ScreenUtil.dp2px(mContext, heightDp));
    }

    public void setPosition(int position) {
        LogUtil.d(TAG, StringDecoder.decode("") + UnityAdPosition.getDesc(position));
        getOrCreateMixView().setPosition(position);
    }

    public void setSize(int x, int y) {
        LogUtil.d(TAG, StringDecoder.decode("") + x + StringDecoder.decode("") + y + StringDecoder.decode(""));
        // Despite the method name, both values go to the placer as offsets, not as a width and
        // height.
        getOrCreateMixView().setOffsets(x, y);
    }

    public void setPositionAndMargin(int position, int x, int y) {
        LogUtil.d(TAG, StringDecoder.decode("") + UnityAdPosition.getDesc(position) + StringDecoder.decode("") + x + StringDecoder.decode("") + y + StringDecoder.decode(""));
        // Sets the anchor position and both margins in one placer call.
        getOrCreateMixView().setPlacement(position, x, y);
    }


    /**
     * 展示
     */
    public void showAd(final Activity activity, final String sceneId) {

        LogUtil.d(TAG, StringDecoder.decode(""));

        // Both the container swap and the placer's view moves touch views, so they run on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is refilled only when an adapter is ready. Otherwise it keeps its
                // previous child, or stays empty, and the placer still attaches it.
                if (getReadyAdapter() != null) {
                    attachView(sceneId);
                }

                // With no activity the placer attaches where it already is; otherwise it moves the
                // view into the given activity.
                if (activity == null) {
                    getOrCreateMixView().attachView();
                } else {
                    getOrCreateMixView().moveToActivity(activity);
                }
            }
        });
    }


    /**
     * Lazy and synchronized so concurrent callers share one placer. The cast requires mContext to
     * be an Activity; any other Context throws ClassCastException here.
     */
    public final synchronized SplashViewPlacer getOrCreateMixView() {
        if (mixView == null) {
            mixView = new SplashViewPlacer((Activity) mContext, getContainer());
        }
        return mixView;
    }

    public void pause() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        // Hiding keeps the placer and its view for a later showAd; it is a no-op if no placer was
        // ever created.
        if (mixView != null) {
            mixView.hideView();
        }
    }

    // 单位 dp
    public void setWidthDp(float widthDp) {
        LogUtil.d(TAG, StringDecoder.decode("") + widthDp + StringDecoder.decode(""));
        getOrCreateMixView().setWidth(ScreenUtil.dp2px(mContext, widthDp));
    }

    public void setUnityLayout(UnityNativeAdLayout unityNativeAdLayout) {
        // A null layout is ignored. Only nativeAdLayout is replaced; the policy and multi-style
        // fields keep their values.
        if (unityNativeAdLayout != null) {
            LogUtil.d(TAG, StringDecoder.decode("") + unityNativeAdLayout);
            nativeAdLayout = unityNativeAdLayout.toNativeAdLayout(mContext);

        }
    }

    public void setNativeLayout(NativeAdLayout nativeAdLayout) {
        setLayouts(nativeAdLayout, null, null);
    }

    public void setMultiStyleLayout(MultiStyleNativeAdLayout multiStyleLayout) {
        setLayouts(null, null, multiStyleLayout);
    }

    public void setLayoutPolicy(INativeAdLayoutPolicy policy) {
        setLayouts(null, policy, null);
    }

    /**
     * All three fields are assigned, so each single-layout setter clears the other two by passing
     * null. The log reports the first non-null argument in the order layout, policy, multi-style.
     */
    public final void setLayouts(NativeAdLayout nativeAdLayout, INativeAdLayoutPolicy nativeAdLayoutPolicy, MultiStyleNativeAdLayout multiStyleLayout) {
        if (nativeAdLayout != null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
        } else if (nativeAdLayoutPolicy != null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
        } else if (multiStyleLayout != null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
        this.nativeAdLayout = nativeAdLayout;
        this.nativeAdLayoutPolicy = nativeAdLayoutPolicy;
        this.multiStyleLayout = multiStyleLayout;
    }

    /**
     * Passes a null context and layout to createAdView, so the adapter builds its view with its
     * own defaults.
     */
    public final void attachView(final String sceneId) {
        View adView = null;
        try {
            adView = createAdView(null, sceneId, null);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        if (adView != null) {
            // Clearing first keeps at most one ad view in the container.
            getContainer().removeAllViews();
            getContainer().addView(adView);

            // FrameLayout.addView gives the child FrameLayout.LayoutParams, which is why this cast
            // holds; the view is then stretched to fill the container and centred.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;

            adView.setLayoutParams(params);


        }



    }

    /**
     * Lazy and synchronized so the placer and attachView always share one container.
     */
    public final synchronized FrameLayout getContainer() {
        if (container == null) {
            container = new FrameLayout(mContext);
        }
        return container;
    }


    @Override
    public @NonNull
    AdLoader.AdResult createAdapter(MediationLineItem lineItem) {
        // The loader gets either value, an adapter, or error, the reason this line item was
        // skipped.
        AdLoader.AdResult result = new AdLoader.AdResult<>();

        // This mixed format accepts banner, native and feed-list line items; any other type is
        // rejected below.
        if (lineItem.getAdType() == AdType.Banner || lineItem.getAdType() == AdType.Native || lineItem.getAdType() == AdType.FeedList) {

            // The impression cap is checked before the pacing interval, and no adapter is created
            // when either limit applies.
            if (AdDisplayLimiter.getInstance().isLimitReached(lineItem)) {
                result.error = AdError.OVER_IMP_CAP().appendError(lineItem.getConfigA().toString());
            } else if (AdDisplayLimiter.getInstance().isIntervalLimited(lineItem)) {
                result.error = AdError.IN_IMP_PACE().appendError(lineItem.getConfigB().toString());
            } else {
                AdController customAdapter = AdapterFactory.create(mContext, lineItem);
                // A null factory result fails all three instanceof checks and takes the
                // invalid-request branch.
                boolean isBanner = customAdapter instanceof CustomBanner;
                boolean isNative = customAdapter instanceof CustomNative;
                boolean isFeedList = customAdapter instanceof CustomFeedList;
                if (isBanner || isNative || isFeedList) {
                    result.value = customAdapter;
                    // 注入网络配置信息
                    if (isBanner) {
                        CustomBanner bannerAdapter = (CustomBanner) customAdapter;
                        bannerAdapter.setNetworkConfigs(mNetworkConfigs);
                        bannerAdapter.setAdConfig(mAdConfig);

                    } else if (isNative) {
                        CustomNative nativeAdapter = (CustomNative) customAdapter;
                        // All three layout fields are passed; after setLayouts at most one of them
                        // is non-null.
                        nativeAdapter.setNativeAdLayout(nativeAdLayout);
                        nativeAdapter.setNativeAdLayout(nativeAdLayoutPolicy);
                        nativeAdapter.setNativeAdLayout(multiStyleLayout);
                        nativeAdapter.setNetworkConfigs(mNetworkConfigs);
                        nativeAdapter.setAdConfig(mAdConfig);

                    } else
                        {
						CustomFeedList feedListAdapter = (CustomFeedList) customAdapter;
						// 只返回一个
						feedListAdapter.setCount(1);
						feedListAdapter.setNativeAdLayout(nativeAdLayout);
						feedListAdapter.setNativeAdLayout(nativeAdLayoutPolicy);
						feedListAdapter.setNativeAdLayout(multiStyleLayout);
						feedListAdapter.setNetworkConfigs(mNetworkConfigs);
						feedListAdapter.setAdConfig(mAdConfig);
					}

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
    public void setMediatorListener(AdLoader2<AdController> adLoader) {
        // The loader's events are delivered to this wrapper.
        adLoader.setEventListener(this);
    }


    /**
     * Finds the ready adapter, tags it with the scene and asks for a view according to its type:
     * banner, native (context and layout are optional) or feed list. It returns null when no
     * adapter is ready or the type is none of these.
     */
    public View createAdView(Context context, String sceneId, NativeAdLayout nativeAdLayout) {
        View adView = null;
        AdController adapter = getReadyAdapter();
        // Reported before the null check, so a show call is recorded even when no ad is ready.
        reportAdUnitCallShow(adapter, sceneId);
        if (adapter != null) {
            LogUtil.d(TAG, StringDecoder.decode("") + sceneId);
            ((BaseAdLoader) adapter).setSceneId(sceneId); // 设置场景ID

            if (adapter instanceof BannerAd) {
                adView = ((BannerAd) adapter).innerGetAdView();
            } else if (adapter instanceof BaseNativeAd) {
                // Chooses among the four innerGetAdView overloads by whether a context and a
                // layout override were given.
                if (context == null) {
                    if (nativeAdLayout == null) {
                        adView = ((BaseNativeAd) adapter).innerGetAdView();
                    } else {
                        adView = ((BaseNativeAd) adapter).innerGetAdView(nativeAdLayout);
                    }
                } else {
                    if (nativeAdLayout == null) {
                        adView = ((BaseNativeAd) adapter).innerGetAdView(context);
                    } else {
                        adView = ((BaseNativeAd) adapter).innerGetAdView(context, nativeAdLayout);
                    }
                }

            } else if (adapter instanceof NativeFeedAdapter) {
                // 直接拿第一条数据，获取View
                List<Feed> feedList = ((NativeFeedAdapter) adapter).innerGetFeedList();
                // A null or empty list, or a null first feed, falls through and the method returns
                // null.
                if (feedList != null && !feedList.isEmpty()) {
                    Feed feed = feedList.get(0);
                    if (feed != null) {
                        if (nativeAdLayout != null) {
                            // Feed views are returned directly because they take the scene id
                            // themselves.
                            return feed.getView(sceneId, nativeAdLayout);
                        } else {
                            return feed.getView(sceneId);
                        }
                    }
                }

            }
        }


        return adView;
    }
}
