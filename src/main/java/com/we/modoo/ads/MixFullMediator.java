/*
 * Mediates a mixed full-screen ad unit whose line items may be banner, native, feed-list,
 * interstitial, rewarded-video or splash ads. createAdapter screens each line item by type and
 * display limits, then builds and configures a network adapter for it. showAd later takes the
 * ready adapter and either lets it show itself (interstitial, rewarded) or wraps its view or
 * splash adapter in a holder handed to MixFullAdActivity. Native layout fields set through the
 * setters are copied into native and feed adapters when they are created, so they only affect
 * adapters built afterwards. Close, video and reward events arrive through the listener interfaces
 * and are forwarded on the UI thread to the legacy or newer listener.
 */
package com.we.modoo.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.InterstitialAdListener;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseInterstitialAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.CustomInterstitial;
import com.welsalin.ads.core.custom.CustomNative;
import com.welsalin.ads.core.custom.CustomRewardedVideo;
import com.welsalin.ads.core.custom.CustomSplash;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.BannerAd;
import com.we.modoo.adbase.BaseAdLoader;
import com.we.modoo.adbase.BaseInterstitialAd;
import com.we.modoo.adbase.BaseNativeAd;
import com.we.modoo.adbase.NativeFeedAdapter;
import com.we.modoo.adbase.RewardedVideoBase;
import com.we.modoo.adbase.SplashAdapter;
import com.we.modoo.adloader.AdLoader;
import com.we.modoo.adloader.AdLoader2;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.listener.ImpressionListener;
import com.we.modoo.listener.RewardedAdListener;
import com.we.modoo.listener.VideoAdListener;
import com.we.modoo.util.StringDecoder;

import java.util.List;

public class MixFullMediator extends BaseAd<AdController> implements
        VideoAdListener,
        RewardedAdListener, ImpressionListener {
    /**
     * Copied into the holder for banner, native and feed-list displays; splash displays always get
     * false regardless of this value.
     */
    public boolean enableBack;
    /**
     * One of three alternative native layout settings; setNativeAdLayout, setNativeAdLayoutPolicy
     * and setMultiStyleNativeAdLayout each clear the other two, so normally at most one is
     * non-null.
     */
    public NativeAdLayout nativeAdLayout;
    public INativeAdLayoutPolicy nativeAdLayoutPolicy;
    public MultiStyleNativeAdLayout multiStyleNativeAdLayout;
    /**
     * Assigned only when a splash ad is shown, so onAdClosed can reach that holder's
     * splashCloseListener; it is not cleared after the close.
     */
    public MixFullAdActivity.MixFullAdHolder currentHolder;

    public MixFullMediator(Context context) {
        super(context);
    }

    /**
     * Logs and then starts the inherited load; layout and back settings should already be in
     * place, because createAdapter reads them at that point.
     */
    public void startLoading() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        loadAd();
    }

    @Override
    @NonNull
    public AdLoader.AdResult<AdController> createAdapter(MediationLineItem item) {
        // On each return path exactly one of result.value or result.error is set.
        AdLoader.AdResult<AdController> result = new AdLoader.AdResult<>();

        // Only these six line-item types can be mixed into a full-screen slot; any other type,
        // such as MixFullScreen itself, is refused with INVALID_REQUEST carrying the type name.
        if (item.getAdType() != AdType.Banner && item.getAdType() != AdType.Native
                && item.getAdType() != AdType.FeedList && item.getAdType() != AdType.Interstitial
                && item.getAdType() != AdType.RewardedVideo && item.getAdType() != AdType.Splash) {
            result.error = AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")
                    + item.getAdType().getName() + StringDecoder.decode(""));
            return result;
        }

        // Both display-limit checks run before AdapterFactory, so a capped or paced line item
        // never gets an adapter instantiated.
        if (AdDisplayLimiter.getInstance().isLimitReached(item)) {
            // Limit reached.
            result.error = AdError.OVER_IMP_CAP().appendError(item.getConfigA().toString());
            return result;
        }

        if (AdDisplayLimiter.getInstance().isIntervalLimited(item)) {
            // The pacing error carries configB, while the cap error above carries configA.
            result.error = AdError.IN_IMP_PACE().appendError(item.getConfigB().toString());
            return result;
        }

        // The factory result may be null or of a class not matched below; both fall through to the
        // final else and yield an error with no value.
        AdController adapter = AdapterFactory.create(mContext, item);
        if (adapter instanceof CustomBanner) {
            result.value = adapter;
            ((CustomBanner) adapter).setNetworkConfigs(mNetworkConfigs);
            ((CustomBanner) adapter).setAdConfig(mAdConfig);
        } else if (adapter instanceof CustomNative) {
            // The three layout fields are handed over as they are right now; a later setter call
            // does not reach an adapter already created here.
            result.value = adapter;
            ((CustomNative) adapter).setNativeAdLayout(nativeAdLayout);
            ((CustomNative) adapter).setNativeAdLayout(nativeAdLayoutPolicy);
            ((CustomNative) adapter).setNativeAdLayout(multiStyleNativeAdLayout);
            ((CustomNative) adapter).setNetworkConfigs(mNetworkConfigs);
            ((CustomNative) adapter).setAdConfig(mAdConfig);
        } else if (adapter instanceof CustomFeedList) {
            result.value = adapter;
            ((CustomFeedList) adapter).setCount(1);
            ((CustomFeedList) adapter).setNativeAdLayout(nativeAdLayout);
            ((CustomFeedList) adapter).setNativeAdLayout(nativeAdLayoutPolicy);
            ((CustomFeedList) adapter).setNativeAdLayout(multiStyleNativeAdLayout);
            ((CustomFeedList) adapter).setNetworkConfigs(mNetworkConfigs);
            ((CustomFeedList) adapter).setAdConfig(mAdConfig);
        } else if (adapter instanceof CustomInterstitial) {
            result.value = adapter;
            ((CustomInterstitial) adapter).setNetworkConfigs(mNetworkConfigs);
            ((CustomInterstitial) adapter).setAdConfig(mAdConfig);
        } else if (adapter instanceof CustomRewardedVideo) {
            result.value = adapter;
            ((CustomRewardedVideo) adapter).setNetworkConfigs(mNetworkConfigs);
            ((CustomRewardedVideo) adapter).setAdConfig(mAdConfig);
        } else if (adapter instanceof CustomSplash) {
            result.value = adapter;
            ((CustomSplash) adapter).setNetworkConfigs(mNetworkConfigs);
            ((CustomSplash) adapter).setAdConfig(mAdConfig);
            ((CustomSplash) adapter).setContainer(new FrameLayout(mContext.getApplicationContext()));
        } else {
            // Reached for a null adapter or an unsupported adapter class; the null check only
            // selects which part of the message is decoded.
            String err = StringDecoder.decode("")
                    + item.getNetworkUnitId() + StringDecoder.decode("")
                    + StringDecoder.decode(adapter != null ? "" : "");
            result.error = AdError.INVALID_REQUEST().appendError(err);
            return result;
        }

        return result;
    }

    @Override
    public void onRewardedFailedToShow(MediationLineItem item, int errorCode) {
        // Posted to the UI thread so listener callbacks run there whichever thread reported the
        // failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The legacy listener takes precedence; the newer listener is consulted only
                    // when mAdListener is not a RewardedVideoAdListener.
                    if (mAdListener instanceof RewardedVideoAdListener) {
                        ((RewardedVideoAdListener) mAdListener).onRewardFailed();
                    } else if (mNewAdListener instanceof BaseRewardedVideoAdListener) {
                        ((BaseRewardedVideoAdListener) mNewAdListener).onRewardFailed(item);
                    }
                } catch (Exception | Error ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onUserEarnedReward(MediationLineItem item, RewardedVideoAd.RewardItem defReward) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A unit-level reward overrides the network's: if the unit is rewardable its
                    // configured item is sent, otherwise defReward from the network is passed
                    // through as given, possibly null.
                    RewardedVideoAd.RewardItem reward = mAdUnit.isRewardable() ? mAdUnit.getRewardItem() : defReward;
                    LogUtil.d(TAG, StringDecoder.decode("")
                            + (reward != null ? reward.toString() : ""));
                    if (mAdListener instanceof RewardedVideoAdListener) {
                        ((RewardedVideoAdListener) mAdListener).onRewarded(reward);
                    } else if (mNewAdListener instanceof BaseRewardedVideoAdListener) {
                        ((BaseRewardedVideoAdListener) mNewAdListener).onRewarded(item, reward);
                    }
                } catch (Exception | Error ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public AdType getAdType() {
        return AdType.MixFullScreen;
    }

    /**
     * A null layout lets native and feed adapters use their default view; the layout argument is
     * ignored for banner, splash, interstitial and rewarded adapters.
     */
    public void showAd(Activity activity, String placeId, NativeAdLayout layout) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no adapter is ready nothing is displayed, but the show call is still reported
                // below with a null adapter.
                AdController adapter = getReadyAdapter();

                if (adapter != null) {
                    // The scene id is set before the type dispatch so every display path carries
                    // the placement id passed by the caller.
                    LogUtil.d(TAG, StringDecoder.decode("") + placeId);
                    ((BaseAdLoader) adapter).setSceneId(placeId);

                    // Interstitial and rewarded adapters present their own full-screen UI; only
                    // the remaining types go through MixFullAdActivity.
                    if (adapter instanceof BaseInterstitialAd) {
                        ((BaseInterstitialAd) adapter).innerShow(activity);
                    } else if (adapter instanceof RewardedVideoBase) {
                        ((RewardedVideoBase) adapter).innerShow(activity);
                    } else if (adapter instanceof BaseNativeAd || adapter instanceof NativeFeedAdapter) {
                        View view = null;
                        MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
                        if (adapter instanceof BaseNativeAd) {
                            holder.adType = AdType.Native;
                            // Without an activity the adapter's context-free view overloads are
                            // used instead.
                            if (activity != null) {
                                view = layout == null
                                        ? ((BaseNativeAd) adapter).innerGetAdView(activity)
                                        : ((BaseNativeAd) adapter).innerGetAdView(activity, layout);
                            } else {
                                view = layout == null
                                        ? ((BaseNativeAd) adapter).innerGetAdView()
                                        : ((BaseNativeAd) adapter).innerGetAdView(layout);
                            }
                        } else {
                            holder.adType = AdType.FeedList;
                            // Only the first feed is shown; an empty or null list, or a null first
                            // feed, leaves view null and the holder is still shown with it.
                            List<Feed> list = ((NativeFeedAdapter) adapter).innerGetFeedList();
                            if (list != null && !list.isEmpty()) {
                                Feed feed = list.get(0);
                                if (feed != null) {
                                    view = layout == null ? feed.getView(placeId) : feed.getView(placeId, layout);
                                }
                            }
                        }

                        // An Android View may have only one parent, so the ad view is detached
                        // from any earlier container before MixFullAdActivity attaches it.
                        ViewUtil.removeFromParent(view);
                        ILineItem item = adapter.getLineItem();
                        holder.view = view;
                        holder.lineItem = item;
                        holder.enableBack = enableBack;
                        // The close callback calls the base class onAdClosed directly, bypassing
                        // this class's override, which returns early for banner, native and
                        // feed-list items without notifying anyone.
                        holder.listener = new MixFullAdActivity.MixFullAdCloseListener() {
                            @Override
                            public void onClose() {
                                LogUtil.d(TAG, StringDecoder.decode("")
                                        + ((MediationLineItem) item).getDescription());
                                MixFullMediator.super.onAdClosed(((MediationLineItem) item).getPlacementId(), false);
                            }
                        };
                        MixFullAdActivity.showAd(mContext, holder);
                    } else if (adapter instanceof BannerAd) {
                        View view = ((BannerAd) adapter).innerGetAdView();
                        ViewUtil.removeFromParent(view);
                        ILineItem item = adapter.getLineItem();
                        MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
                        holder.view = view;
                        holder.adType = AdType.Banner;
                        holder.lineItem = item;
                        holder.enableBack = enableBack;
                        holder.listener = new MixFullAdActivity.MixFullAdCloseListener() {
                            @Override
                            public void onClose() {
                                LogUtil.d(TAG, StringDecoder.decode("")
                                        + ((MediationLineItem) item).getDescription());
                                MixFullMediator.super.onAdClosed(((MediationLineItem) item).getPlacementId(), false);
                            }
                        };
                        MixFullAdActivity.showAd(mContext, holder);
                    } else if (adapter instanceof SplashAdapter) {
                        MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
                        holder.adType = AdType.Splash;
                        holder.lineItem = adapter.getLineItem();
                        // Splash holders carry the adapter instead of a view, and back is always
                        // disabled for them.
                        holder.enableBack = false;
                        holder.splashAdapter = (SplashAdapter) adapter;
                        // Kept so onAdClosed can invoke this holder's splashCloseListener when the
                        // splash reports its close.
                        currentHolder = holder;
                        MixFullAdActivity.showAd(mContext, holder);
                    }
                }

                // Reported after any display attempt, including when the adapter was null.
                reportAdUnitCallShow(adapter, placeId);
            }
        });
    }

    public void setNativeAdLayoutPolicy(INativeAdLayoutPolicy layoutPolicy) {
        // The three layout setters are mutually exclusive: each clears the other two fields,
        // logging an error for each one it drops, before storing its own value.
        if (nativeAdLayout != null) {
            nativeAdLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (multiStyleNativeAdLayout != null) {
            multiStyleNativeAdLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        nativeAdLayoutPolicy = layoutPolicy;
    }

    public void setMultiStyleNativeAdLayout(MultiStyleNativeAdLayout nativeAdLayout) {
        if (this.nativeAdLayout != null) {
            this.nativeAdLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (this.nativeAdLayoutPolicy != null) {
            this.nativeAdLayoutPolicy = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.multiStyleNativeAdLayout = nativeAdLayout;
    }

    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        if (nativeAdLayoutPolicy != null) {
            nativeAdLayoutPolicy = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (multiStyleNativeAdLayout != null) {
            multiStyleNativeAdLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.nativeAdLayout = nativeAdLayout;
    }

    public void setUnityNativeAdLayout(UnityNativeAdLayout unityNativeAdLayout) {
        // A null argument is ignored; unlike setNativeAdLayout, this assigns nativeAdLayout
        // directly, so the policy and multi-style fields keep whatever values they already had.
        if (unityNativeAdLayout != null) {
            LogUtil.d(TAG, StringDecoder.decode("") + unityNativeAdLayout);
            nativeAdLayout = unityNativeAdLayout.toNativeAdLayout(mContext);
        }
    }

    public void setEnableBack(boolean enableBack) {
        this.enableBack = enableBack;
    }

    @Override
    public void onAdClosed(String placeId, boolean rewarded) {
        // An unknown placement id gives null and goes straight to the base close handling.
        MediationLineItem item = mAdUnit.findLineItemById(placeId);
        if (item != null) {
            if (item.getAdType() == AdType.Banner
                    || item.getAdType() == AdType.Native
                    || item.getAdType() == AdType.FeedList) {
                // Closes for these view-based types are delivered through the holder close
                // listener set in showAd, so the adapter's own close report is dropped here to
                // avoid a second notification.
                return;
            } else if (item.getAdType() == AdType.Splash) {
                // For splash, the holder's close listener runs first and then the base close
                // handling runs as for interstitial and rewarded items.
                if (currentHolder != null && currentHolder.splashCloseListener != null) {
                    currentHolder.splashCloseListener.onClose();
                }
            }
        }
        super.onAdClosed(placeId, rewarded);
    }

    @Override
    public void setMediatorListener(AdLoader2<AdController> loader) {
        // Registers this mediator for the loader's events, which is how the video, reward and
        // impression callbacks below receive them.
        loader.setEventListener(this);
    }

    @Override
    public void onImpression(String placeId) {

    }

    @Override
    public void onVideoAdStarted(String placeId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // As with rewards, a matching legacy listener wins; the newer listener is used
                    // only when mAdListener is neither an interstitial nor a rewarded-video
                    // listener.
                    if (mAdListener instanceof InterstitialAdListener) {
                        ((InterstitialAdListener) mAdListener).onVideoStarted();
                    } else if (mAdListener instanceof RewardedVideoAdListener) {
                        ((RewardedVideoAdListener) mAdListener).onVideoStarted();
                    } else {
                        // The line item is looked up only for the newer API, which receives a
                        // callback item built from it; the legacy callbacks take no arguments.
                        MediationLineItem item = mAdUnit.findLineItemById(placeId);
                        if (mNewAdListener instanceof BaseInterstitialAdListener) {
                            ((BaseInterstitialAdListener) mNewAdListener).onVideoStarted(generateCallbackLineItem(item));
                        } else if (mNewAdListener instanceof BaseRewardedVideoAdListener) {
                            ((BaseRewardedVideoAdListener) mNewAdListener).onVideoStarted(generateCallbackLineItem(item));
                        }
                    }
                } catch (Exception | Error ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVideoAdEnded(String placeId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Mirrors onVideoAdStarted, with the same listener precedence and item lookup,
                    // for video completion.
                    if (mAdListener instanceof InterstitialAdListener) {
                        ((InterstitialAdListener) mAdListener).onVideoCompleted();
                    } else if (mAdListener instanceof RewardedVideoAdListener) {
                        ((RewardedVideoAdListener) mAdListener).onVideoCompleted();
                    } else {
                        MediationLineItem item = mAdUnit.findLineItemById(placeId);
                        if (mNewAdListener instanceof BaseInterstitialAdListener) {
                            ((BaseInterstitialAdListener) mNewAdListener).onVideoCompleted(generateCallbackLineItem(item));
                        } else if (mNewAdListener instanceof BaseRewardedVideoAdListener) {
                            ((BaseRewardedVideoAdListener) mNewAdListener).onVideoCompleted(generateCallbackLineItem(item));
                        }
                    }
                } catch (Exception | Error ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
