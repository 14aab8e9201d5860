/*
 * Plays a VAST creative from the line item's server extras as a rewarded video. The constructor
 * resolves the XML into a VastCreative, from VastCache or by parsing, and starts downloading its
 * media file at once. loadAd answers from the download state or waits for the download to finish.
 * show registers a forwarding listener with VastEventDispatcher under the XML string and launches
 * VastActivity, and both closing and destroy remove that registration.
 */
package com.welsalin.ads.mediation.rewardedvideo;

import android.content.Context;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomRewardedVideo;
import com.welsalin.ads.core.internal.creative.vast.VastActivity;
import com.welsalin.ads.core.internal.creative.vast.model.VAST;
import com.welsalin.ads.core.internal.utils.videocache.VideoDownloader;
import com.welsalin.ads.mediation.helper.CreativeHelper;
import com.we.modoo.parser.VastParser;
import com.we.modoo.vast.VastCache;
import com.we.modoo.vast.VastCreative;
import com.we.modoo.vast.VastEventDispatcher;
import com.we.modoo.util.StringDecoder;

public class CreativeRewardedVideo extends CustomRewardedVideo {

    private Context mContext;

    private String mVastXml;

    private boolean mIsVastValid;
    private boolean mIsVideoDownloading;
    private boolean mVastVideoDownloaded;

    private RewardedVideoAdListener mListener;

    private boolean mWaitVastDownload;

    public CreativeRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);

        this.mContext = context;
        this.mVastXml = CreativeHelper.getRewardedVideoVast(lineItem.getServerExtras());
        LogUtil.d(TAG, StringDecoder.decode("") + mVastXml);

        // Macros are replaced before the cache lookup, so the cache and dispatcher key is the
        // expanded XML.
        mVastXml = CreativeHelper.replaceMacro(context, this.mVastXml);
        LogUtil.d(TAG, StringDecoder.decode("") + mVastXml);

        VastCreative cachedVast = VastCache.getInstance().get(mVastXml);
        if (cachedVast == null) {
            // Parsing runs only on a cache miss, and an unparsable or invalid VAST leaves
            // cachedVast null, mIsVastValid false and nothing downloaded.
            VAST vast = VastParser.parse(mVastXml);
            if (vast != null && vast.isValid()) {
                cachedVast = VastCreative.create(context, vast);
            }
        }

        if (cachedVast != null) {
            mIsVastValid = true;

            VastCache.getInstance().put(mVastXml, cachedVast);
            // The flag is set before the download starts, so a loadAd during the download waits
            // rather than failing.
            mIsVideoDownloading = true;
            VideoDownloader.download(context, cachedVast.getMediaFile().getValue(), new VideoDownloader.VideoDownloaderListener() {
                @Override
                public void onComplete(boolean success) {
                    mIsVideoDownloading = false;
                    if (success) {
                        mVastVideoDownloaded = true;
                        // A load result is reported here only if loadAd arrived while downloading;
                        // otherwise the outcome is just recorded for a later loadAd.
                        if (mWaitVastDownload) {
                            mWaitVastDownload = false;
                            getAdListener().onAdLoaded();
                        }
                    } else {
                        if (mWaitVastDownload) {
                            mWaitVastDownload = false;
                            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                                    .appendError(StringDecoder.decode("")));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Only the dispatcher listener is dropped here, and the VastCache entry is left in place.
        VastEventDispatcher.getInstance().remove(mVastXml);
    }

    @Override
    public boolean isReady() {
        // Ready needs both a valid VAST and a completed media download.
        return mIsVastValid && mVastVideoDownloaded;
    }

    @Override
    public void loadAd() {
        // A valid VAST has three states: still downloading sets the wait flag, downloaded reports
        // loaded at once, and a failed download fails the load.
        if (mIsVastValid) {
            if (mIsVideoDownloading) {
                mWaitVastDownload = true;
            } else if (mVastVideoDownloaded) {
                getAdListener().onAdLoaded();
            } else {
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(StringDecoder.decode("")));
            }
        } else {
            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public void show() {
        // The listener is built once and reused for later shows, and it drops load and
        // reward-failure callbacks while forwarding the rest.
        if (mListener == null) {
            mListener = new RewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(AdError adError) {

                }

                @Override
                public void onAdShown() {
                    getAdListener().onAdShown();
                }

                @Override
                public void onVideoStarted() {
                    getAdListener().onVideoStarted();
                }

                @Override
                public void onVideoCompleted() {
                    getAdListener().onVideoCompleted();
                }

                @Override
                public void onAdClicked() {
                    getAdListener().onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    getAdListener().onAdClosed();
                    // The listener is unregistered after the close is forwarded, as in destroy.
                    VastEventDispatcher.getInstance().remove(mVastXml);
                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                    getAdListener().onRewarded(rewardItem);
                }

                @Override
                public void onRewardFailed() {

                }

                @Override
                public void onRewardFailed(int codeCreative) {

                }
            };
        }

        // Registration comes before the launch, and both use the same XML string as key.
        VastEventDispatcher.getInstance().register(mVastXml, mListener);
        VastActivity.launch(mContext, mVastXml);
    }
}
