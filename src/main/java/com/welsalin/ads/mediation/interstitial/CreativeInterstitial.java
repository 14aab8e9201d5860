/*
 * Serves an interstitial ad from a line item's server extras, either as a ready-made HTML page or
 * as a VAST video. The constructor picks the mode. Non-empty HTML, after macro replacement, wins;
 * otherwise the VAST XML is parsed or taken from a shared cache, and its media file starts
 * downloading at once. loadAd reports loaded or failed from that state, and waits for the download
 * if it is still running. show opens InterstitialActivity through a view registry key for HTML, or
 * opens VastActivity after registering a listener keyed by the VAST XML; destroy drops whichever
 * registration the mode used.
 */
package com.welsalin.ads.mediation.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomInterstitial;
import com.welsalin.ads.core.internal.creative.interstitial.InterstitialActivity;
import com.welsalin.ads.core.internal.creative.vast.VastActivity;
import com.welsalin.ads.core.internal.creative.vast.model.VAST;
import com.welsalin.ads.core.internal.utils.videocache.VideoDownloader;
import com.welsalin.ads.mediation.helper.CreativeHelper;
import com.we.modoo.adview.AdShownView;
import com.we.modoo.adview.AdViewRegistry;
import com.we.modoo.parser.VastParser;
import com.we.modoo.track.UrlTracker;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.vast.VastCache;
import com.we.modoo.vast.VastCreative;
import com.we.modoo.vast.VastEventDispatcher;
import com.we.modoo.web.UrlHandler;

public class CreativeInterstitial extends CustomInterstitial {
    private Context mContext;

    /**
     * 需要投放的 LineItem 信息。
     */
    private ILineItem mLineItem;

    /**
     * 投放的页面（服务端拼接好的 html 页面）。
     */
    private String mHtml;

    /**
     * VAST XML after macro replacement; the same string is the key into VastCache and
     * VastEventDispatcher.
     */
    private String mVastXml;

    /**
     * 是否为 VAST 素材。
     */
    private boolean mIsVast;

    /**
     * Set only when a VastCreative came from the cache or from a parse that passed isValid; while
     * false, loadAd fails the VAST path.
     */
    private boolean mIsVastValid;

    private boolean mVastVideoDownloaded;

    private boolean mIsVideoDownloading;

    /**
     * Set by loadAd when the video is still downloading, so that the download callback delivers
     * the load result instead.
     */
    private boolean mWaitVastDownload;

    /**
     * Creation time appended to mHtml to build the AdViewRegistry key, so instances with identical
     * HTML made at different milliseconds get different keys.
     */
    private long mTime = System.currentTimeMillis();

    /**
     * Built lazily on the first VAST show and reused by later shows.
     */
    private RewardedVideoAdListener mListener;

    public CreativeInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);

        mContext = context;
        mLineItem = lineItem;

        mHtml = CreativeHelper.getInterstitialHtml(lineItem.getServerExtras());
        LogUtil.d(TAG, StringDecoder.decode("") + mHtml);
        mHtml = CreativeHelper.replaceMacro(mContext, mHtml);
        LogUtil.d(TAG, StringDecoder.decode("") + mHtml);
        // Non-empty HTML returns early, so mIsVast stays false and any VAST extras are ignored.
        if(!TextUtils.isEmpty(mHtml)) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            return;
        }

        mVastXml = CreativeHelper.getInterstitialVast(lineItem.getServerExtras());
        LogUtil.d(TAG, StringDecoder.decode("") + mVastXml);
        mVastXml = CreativeHelper.replaceMacro(mContext, mVastXml);
        LogUtil.d(TAG, StringDecoder.decode("") + mVastXml);
        // With neither HTML nor VAST present, mIsVast stays false and loadAd takes the HTML path.
        if(!TextUtils.isEmpty(mVastXml)) {
            mIsVast = true;
        } else {
            return;
        }

        LogUtil.d(TAG, StringDecoder.decode(""));
        initWithVast();
    }

    /**
     * A cache miss parses the XML and keeps the result only if it is valid; a hit or a valid parse
     * is put back into the cache under the XML, and the media download then begins.
     */
    private void initWithVast() {
        VastCreative cachedVast = VastCache.getInstance().get(mVastXml);
        if (cachedVast == null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            VAST vast = VastParser.parse(mVastXml);
            if(vast != null && vast.isValid()) {
                cachedVast = VastCreative.create(mContext, vast);
            }
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }

        if (cachedVast != null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            mIsVastValid = true;
            VastCache.getInstance().put(mVastXml, cachedVast);
            // vast is cached, download its video
            mIsVideoDownloading = true;
            LogUtil.d(TAG, StringDecoder.decode(""));
            VideoDownloader.download(mContext, cachedVast.getMediaFile().getValue(), new VideoDownloader.VideoDownloaderListener() {
                @Override
                public void onComplete(boolean success) {
                    LogUtil.d(TAG, StringDecoder.decode("") + success);
                    mIsVideoDownloading = false;
                    if (success) {
                        mVastVideoDownloaded = true;
                        // The listener is notified only if loadAd is already waiting; otherwise
                        // the outcome is kept in mVastVideoDownloaded for a later loadAd.
                        if(mWaitVastDownload) {
                            mWaitVastDownload = false;
                            getAdListener().onAdLoaded();
                        }
                    }
                    else {
                        if(mWaitVastDownload) {
                            mWaitVastDownload = false;
                            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(StringDecoder.decode("")));
                        }
                    }
                }
            });
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
    }

    @Override
    public void loadAd() {
        // For VAST, a download in progress means wait, a finished successful download means loaded
        // now, and a finished failed download means failed; for example, if onComplete(false) ran
        // first, mVastVideoDownloaded is false and loadAd fails immediately.
        if(!mIsVast) {
            loadWithHtml();
        } else if (mIsVastValid) {
            if(mIsVideoDownloading) {
                mWaitVastDownload = true;
            } else if(mVastVideoDownloaded) {
                getAdListener().onAdLoaded();
            } else {
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(StringDecoder.decode("")));
            }
        } else {
            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(StringDecoder.decode("")));
        }
    }

    /**
     * Wires the view's click, page-load and shown/close callbacks to the ad listener, then loads
     * the HTML. The load result arrives through PageLoadListener rather than from this method.
     */
    private void loadWithHtml() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        final AdShownView adShownView = new AdShownView(mContext);

        adShownView.setAdClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAdListener().onAdClicked();
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
        });

        adShownView.setAdLoadListener(new UrlHandler.PageLoadListener() {
            @Override
            public void onFailLoad(int errorCode, String errorDetail) {
                getAdListener().onAdFailedToLoad(CreativeHelper.getAdError(errorCode, errorDetail));
            }

            @Override
            public void onFinishLoad() {
                getAdListener().onAdLoaded();
            }
        });

        adShownView.setAdShownListener(new AdShownView.AdShownCallback() {
            @Override
            public void onShown() {
                getAdListener().onAdShown();
                trackImp(mLineItem);
                LogUtil.d(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onClose() {
                getAdListener().onAdClosed();
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
        });

        // Registration must happen before show, because InterstitialActivity receives only the key
        // mHtml + mTime and destroy removes the view by that same key.
        AdViewRegistry.getInstance().put(mHtml + mTime, adShownView);

        adShownView.loadHtml(mHtml);
    }

    /**
     * The impression URL comes from the server extras with macros replaced and is skipped when
     * empty; both the HTML and VAST shown callbacks call it, so each shown event sends one
     * impression.
     */
    private void trackImp(ILineItem lineItem) {
        String trackUrl = CreativeHelper.getInterstitialImpTrack(lineItem.getServerExtras());
        LogUtil.d(TAG, StringDecoder.decode("") + trackUrl);
        trackUrl = CreativeHelper.replaceMacro(mContext, trackUrl);
        LogUtil.d(TAG, StringDecoder.decode("") + trackUrl);
        if (!TextUtils.isEmpty(trackUrl)) {
            UrlTracker.track(mContext, trackUrl);
        }
    }

    @Override
    public void show() {
        if(!mIsVast) {
            InterstitialActivity.launch(mContext, mHtml + mTime, CreativeHelper.getInterstitialOrientation(mLineItem.getServerExtras()));
        } else {
            if(mListener == null) {
                // Only click, close and shown are forwarded to the ad listener; video, reward and
                // load callbacks are left empty.
                mListener = new RewardedVideoAdListener() {
                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {

                    }

                    @Override
                    public void onRewardFailed() {

                    }

                    @Override
                    public void onRewardFailed(int reason) {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {
                        getAdListener().onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        getAdListener().onAdClosed();
                        // Removing the registration on close stops the dispatcher from holding
                        // this listener after the ad is gone.
                        VastEventDispatcher.getInstance().remove(mVastXml);
                    }

                    @Override
                    public void onAdFailedToLoad(AdError adError) {

                    }

                    @Override
                    public void onAdShown() {
                        getAdListener().onAdShown();
                        trackImp(mLineItem);
                    }
                };
            }

            // Registering before launch ensures that events raised by VastActivity for this XML
            // reach the listener.
            VastEventDispatcher.getInstance().register(mVastXml, mListener);
            VastActivity.launch(mContext, mVastXml);
        }
    }

    @Override
    public void destroy() {
        // The keys used for removal mirror the ones used in show and loadWithHtml, so each mode
        // releases only its own registration.
        if(mIsVast) {
            VastEventDispatcher.getInstance().remove(mVastXml);
        } else {
            AdViewRegistry.getInstance().remove(mHtml + mTime);
        }
    }
}
