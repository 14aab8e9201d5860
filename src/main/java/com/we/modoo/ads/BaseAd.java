/*
 * Drives loading of one ad unit and relays its events. loadAd fetches the unit's config through
 * AdConfigManager, or reuses the config it already holds, and then builds a mediator (AdLoader2)
 * matched to the config's load mode. Subclasses create the per-line-item adapters and wire the
 * mediator's events back into the AdEventListener callbacks here. Those callbacks hand each event
 * to whichever of the two listener styles is set, on the main thread. Offline or failed config
 * fetches are retried every 5 seconds through a main-looper handler. After each successful fetch,
 * a timer refetches the config on a server-given interval and pushes it into the live mediator
 * until destroy. Tracking reports are sent along the way, guarded by per-instance flags and
 * skipped for private ad units.
 */
package com.we.modoo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.adcore.BannerAdCore;
import com.welsalin.ads.core.internal.debug.DebugHelper;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.NativeFeedAdapter;
import com.we.modoo.adbase.RewardedVideoBase;
import com.we.modoo.adloader.AdLoader;
import com.we.modoo.adloader.AdLoader2;
import com.we.modoo.adloader.AdUnitLoader;
import com.we.modoo.adloader.AutoLoadAdManager;
import com.we.modoo.adloader.SequentialAdLoader;
import com.we.modoo.adloader.TimeoutAdLoader;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.LineItemWrapper;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.cache2.AdResponse;
import com.we.modoo.cache2.EventReporter;
import com.we.modoo.adconfig.AdConfigManager;
import com.we.modoo.listener.AdEventListener;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the adapter type the mediator hands back. Subclasses must implement createAdapter to build
 * one adapter per line item, setMediatorListener to route mediator events here, and getAdType.
 */
public abstract class BaseAd<T extends AdController> implements AdEventListener {
    public Context mContext;
    public AdLoader2<T> mMediator;
    /**
     * Bound to the main looper, so retry messages, the posted mediator start and runOnUiThread
     * work all run on the UI thread whatever thread the caller is on.
     */
    private Handler mHandler;
    /**
     * Only message code used. retryDelayLoad removes any queued copy before sending, so at most
     * one retry is pending at a time.
     */
    private final int MSG_RETRY = 0;
    /**
     * Starts as the ad type's name; setAdUnitId appends a truncated form of the unit id.
     */
    public String TAG;

    public AdConfig mAdConfig;

    /**
     * At most one of these two listeners is non-null after a setAdListener call, and the old-style
     * one wins in every callback.
     */
    public AdListener mAdListener;
    public BaseAdListener mNewAdListener;

    public String mAdUnitId;
    public NetworkConfigs mNetworkConfigs;

    /**
     * True only while the first-attempt config fetch in loadAdImpl is in flight; loadAd ignores
     * calls while it is set.
     */
    private boolean mIsRequestingAdUnit;
    /**
     * Null until a fetch succeeds; later replaced by each periodic refresh, and the same object is
     * handed to the mediator.
     */
    public AdUnitConfig mAdUnit;
    /**
     * Holds only a size that setBannerAdSize accepted; null otherwise.
     */
    private BannerAdSize mAdSize;
    private LineItemFilter mLineItemFilter;
    private boolean mIsDestroyed;

    public BaseAd(final Context context) {
        // getAdType runs before subclass field initializers have run, so implementations must not
        // depend on their own instance fields.
        TAG = getAdType().getName();

        mContext = context;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_RETRY:
                        // The retry path passes true so that network and config failures are not
                        // reported again for the same load.
                        loadAdImpl(true);
                        break;
                    default:
                        break;
                }
            }
        };

        mAdConfig = new AdConfig();

        // Only these three types start unmuted; every other type starts muted. setMuted can change
        // either later.
        if (this instanceof FeedListMediator || this instanceof RewardedVideoAdWrapper
                || this instanceof MixFullMediator) {
            mAdConfig.setMuted(false);
        } else {
            mAdConfig.setMuted(true);
        }


    }

	/**
	 * Set by the first start report. In auto-load mode every later start report is then skipped;
	 * in other modes each loadAd reports again.
	 */
	private boolean mHasReportAdUnitStart;

    /**
     * Reports the start of a load, using the loaded config or, before any fetch, a fresh one built
     * from the id and type. When mAdUnit exists it is modified in place (sequence, enabled flag,
     * parent), not copied.
     */
    private synchronized void reportAdUnitStart() {
        AdUnitConfig adUnitConfig = mAdUnit;
        if (adUnitConfig == null) {
            adUnitConfig = AdUnitConfig.create(mAdUnitId, getAdType());
        }

        if(this instanceof FeedListMediator) {
            FeedListMediator feedListMediator = (FeedListMediator)this;
            // For feed lists the sequence recorded is the number of items requested.
            adUnitConfig.setSequence(feedListMediator.count);
        }

        adUnitConfig.setEnabled(mIsWelsaLinM);
        adUnitConfig.setParentAdUnit(mParentAdUnit);
        if (mHasReportAdUnitStart) {
            if (isAutoLoadMode(adUnitConfig)) {//之后所有的上报都忽略
                return;
            }
        }
        mHasReportAdUnitStart = true;

        // A new request id is generated per reported load and kept in mRequestId, which later
        // reports and fetched configs reuse so all events of one load share it.
        adUnitConfig.generateRequestId();
        mRequestId = adUnitConfig.getRequestId();

        WelsaLinAdsTracker.getInstance().trackAdUnitRequest(adUnitConfig);
    }

    /**
     * Shared by all reports of one load: set in reportAdUnitStart, stamped onto fetched configs
     * and onto fallback configs in failure reports.
     */
    private String mRequestId;

	private boolean mHasReportRequestAdUnitConfigEnd;

    /**
     * Reports how a config fetch ended. The payload holds the unit id, the ad type (from the
     * config when loaded), the error code, message, request id and config tag, plus a nested
     * object with the elapsed time as a string and the fetch tag.
     */
    private void reportRequestAdUnitConfigEnd(int errorCode, String msg, long spentTime, String tag) {
        if (mHasReportRequestAdUnitConfigEnd) {
            if (isAutoLoadMode(mAdUnit)) {//之后所有的上报都忽略
                return;
            }
        }
        // Private units return before the flag is set, so they never mark this report as sent.
        if (mIsWelsaLinM) {
            // 私有广告位不上报
            return;
        }
        mHasReportRequestAdUnitConfigEnd = true;

        JSONObject jo = new JSONObject();
        try {
            jo.put(StringDecoder.decode(""), 2003);
            jo.put(StringDecoder.decode(""), mAdUnitId);
            jo.put(StringDecoder.decode(""), mAdUnit != null ? mAdUnit.getAdType().getType() : getAdType().getType());
            jo.put(StringDecoder.decode(""), errorCode);
            jo.put(StringDecoder.decode(""), msg);
            jo.put(StringDecoder.decode(""), mRequestId);
            jo.put(StringDecoder.decode(""), mAdUnit != null ? mAdUnit.getTag() : "");
            JSONObject jo2 = new JSONObject();
            jo2.put(StringDecoder.decode(""), String.valueOf(spentTime));
            jo2.put(StringDecoder.decode(""), tag);
            jo.put(StringDecoder.decode(""), jo2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.reportRaw(jo);
    }

	private boolean mHasReportRequestAdUnitConfigStart;

    /**
     * Start-of-fetch counterpart of reportRequestAdUnitConfigEnd, with the same auto-load
     * once-only rule and private-unit skip. It takes the type from getAdType because no config may
     * exist yet.
     */
    private synchronized void reportRequestAdUnitConfigStart() {
        if (mHasReportRequestAdUnitConfigStart) {
            if (isAutoLoadMode(mAdUnit)) {//之后所有的上报都忽略
                return;
            }
        }
        if (mIsWelsaLinM) {
            // 私有广告位不上报
            return;
        }
        mHasReportRequestAdUnitConfigStart = true;
        JSONObject jo = new JSONObject();
        try {
            jo.put(StringDecoder.decode(""), 2002);
            jo.put(StringDecoder.decode(""), mAdUnitId);
            jo.put(StringDecoder.decode(""), getAdType().getType());
            jo.put(StringDecoder.decode(""), mRequestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.reportRaw(jo);
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        this.mNetworkConfigs = networkConfigs;
    }

    /**
     * Always true, so every offline or failed-fetch attempt schedules another retry 5 seconds
     * later.
     */
    private boolean needRetryLoad() {
        return true;
    }

    /**
     * Setting either listener style clears the other, so callbacks never reach both.
     */
    public void setAdListener(AdListener listener) {
        this.mAdListener = listener;
        mNewAdListener = null;
    }

    public void setAdListener(BaseAdListener listener) {
        this.mNewAdListener = listener;
        mAdListener = null;
    }

    /**
     * A null id is stored as empty. TAG is cut at the first separator before the new suffix is
     * appended, so repeated calls replace the id suffix instead of stacking it.
     */
    public void setAdUnitId(String adUnitId) {
        this.mAdUnitId = adUnitId != null ? adUnitId : "";
        if (TAG.contains(StringDecoder.decode(""))) {
            TAG = TAG.substring(0, TAG.indexOf(StringDecoder.decode("")));
        }
        TAG += StringDecoder.decode("") + AdUnitConfig.truncate(mAdUnitId);
        // Registers a placeholder config built from the id with DebugHelper; fetched configs later
        // replace it with the flag set to true.
        DebugHelper.getInstance().setAdUnit(getAdType(), AdUnitConfig.create(mAdUnitId, getAdType()), false);

        LogUtil.d(TAG, StringDecoder.decode(""));
    }

    /**
     * Null, SMART_BANNER and UNKNOWN are rejected with an error log and leave mAdSize unchanged.
     */
    public void setBannerAdSize(BannerAdSize size) {
        if (size == null) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        } else if (size == BannerAdSize.SMART_BANNER) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        } else if (size == BannerAdSize.UNKNOWN) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        } else {
            this.mAdSize = size;
            LogUtil.d(TAG, StringDecoder.decode("") + size.name());
        }

        // Runs in every branch. After a rejected size, AdConfig gets the previously accepted size
        // again, or null if none was accepted.
        mAdConfig.setBannerAdSize(mAdSize);
    }



    public void setExpressAdSize(AdSize adSize) {
        mAdConfig.setExpressAdSize(adSize);
    }

    public AdSize getExpressAdSize() {
        return mAdConfig.getExpressAdSize();
    }

    public IAdUnit getAdUnit() {
        return mAdUnit;
    }

    /**
     * False for a missing config or a missing load mode, so the once-only report guards only apply
     * once a config with AUTO_LOAD mode is known.
     */
    private boolean isAutoLoadMode(AdUnitConfig adUnit) {
        if (adUnit == null) {
            return false;
        }
        LoadMode loadMode = adUnit.getLoadMode();
        if (loadMode == null) {
            return false;
        }
        return loadMode.getMode() == LoadMode.Mode.AUTO_LOAD;
    }

    /**
     * Measured from loadAd and attached to ad-unit-level failures as the time spent.
     */
    private long mStartLoadTime;
    /**
     * Reset on every attempt, including retries, and used for the elapsed time in the fetch-end
     * report.
     */
    private long mStartRequestAdUnitConfigTime;

    /**
     * Loads the ad unit: fetches its config (or uses the one it has) and starts the mediator. Ignored
     * after destroy and while the config is being fetched.
     */
    public void loadAd() {
        if (mIsDestroyed) {
            LogUtil.e(TAG, "loadAd after destroy");
            return;
        }
        if (mIsRequestingAdUnit) {
            LogUtil.d(TAG, "loadAd: the ad unit config is being fetched");
            return;
        }
        mStartLoadTime = System.currentTimeMillis();
        reportAdUnitStart();
        // A call from outside is always a first attempt; only the retry message passes true.
        loadAdImpl(false);
    }

    private void loadAdImpl(final boolean isRetry) {
        // The connectivity check comes first, so no fetch is attempted offline; the first attempt
        // reports NETWORK_ERROR and retries keep polling silently.
        if (!NetworkUtils.isNetworkConnected(mContext.getApplicationContext())) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            if (!isRetry) {//重试不需要重复上报
                reportAdFailedToLoad(AdError.NETWORK_ERROR(), StringDecoder.decode(""));
            }
            if (needRetryLoad()) {
                retryDelayLoad();
            }
            return;
        }

        mStartRequestAdUnitConfigTime = System.currentTimeMillis();
        reportRequestAdUnitConfigStart();

        LogUtil.d(TAG, StringDecoder.decode(""));
        // A cached config skips the network: the fetch-end report is sent with code 1 and loading
        // starts at once.
        if (mAdUnit != null)//缓存
        {
            LogUtil.d(TAG, StringDecoder.decode(""));
            reportRequestAdUnitConfigEnd(1, StringDecoder.decode(""), System.currentTimeMillis() - mStartRequestAdUnitConfigTime, StringDecoder.decode(""));
            doLoad();
        } else {
            // Set before the asynchronous request and cleared at the end of the callback, whether
            // the fetch succeeded or not.
            mIsRequestingAdUnit = true;
            LogUtil.d(TAG, StringDecoder.decode(""));
            AdConfigManager.getInstance().requestAdUnit(mContext.getApplicationContext(), mAdUnitId, new AdConfigManager.AdUnitCallback() {
                @Override
                public void onAdUnitLoaded(@Nullable AdUnitConfig adUnit, int errorCode, String msg, String tag) {
                    reportRequestAdUnitConfigEnd(errorCode, msg, System.currentTimeMillis() - mStartRequestAdUnitConfigTime, tag);
                    if (adUnit != null) {
                        // Stamps the current load's request id onto the fetched config so tracking
                        // that uses the config links back to this load.
                        adUnit.setRequestId(mRequestId);
                        DebugHelper.getInstance().setAdUnit(getAdType(), adUnit, true);
                    }
                    // Applies any banner size set earlier before the config is stored or used.
                    requestAdUnitFinish(adUnit);

                    if (adUnit == null) {
                        LogUtil.d(TAG, StringDecoder.decode(""));
                        if (!isRetry) {
                            reportAdFailedToLoad(AdError.INTERNAL_ERROR(), StringDecoder.decode(""));
                        }

                        if (needRetryLoad()) {
                            retryDelayLoad();
                        }
                    } else {
                        LogUtil.d(TAG, StringDecoder.decode(""));
                        mAdUnit = adUnit;
                        // Private units are forced enabled and linked to their parent, so line
                        // items of such a unit are treated as private.
                        if (mIsWelsaLinM) {
                            adUnit.setEnabled(true);
                            mAdUnit.setParentAdUnit(getParentAdUnit());
                        }
                        // A first attempt always loads. On a retry, loading starts only in
                        // auto-load mode or for BannerAdCore. For example, a sequential-mode unit
                        // whose first fetch failed receives its config on a retry but stays idle
                        // until loadAd is called again, which then takes the cached path.
                        if (!isRetry) {
                            LogUtil.d(TAG, StringDecoder.decode(""));
                            doLoad();
                        } else {
                            if (!isAutoLoadMode(mAdUnit) && !(BaseAd.this instanceof BannerAdCore)) {
                                LogUtil.d(TAG, StringDecoder.decode(""));
                            } else {
                                LogUtil.d(TAG, StringDecoder.decode(""));
                                doLoad();
                            }
                        }

                        // 广告位更新时间倒计时，更新结束后再次去拉取后台最新的广告位配置
                        updateAdUnitAfterRefreshInterval();
                    }

                    mIsRequestingAdUnit = false;
                }
            });
        }
    }

    /**
     * Fails the load when there is no config or no line item passes the filter. The config's
     * priority picks the error: for example, a priority of 3 gives BLOCKED with blocked code 3,
     * while 0 or a missing config gives INVALID_REQUEST. No retry is scheduled from here.
     */
    private void doLoad() {
        if (mAdUnit == null || !mAdUnit.hasLineItems(getLineItemFilterOrDefault())) {
            int errorCode = 0;
            if (mAdUnit != null) {
                errorCode = mAdUnit.getPriority();
            }
            String msg = String.format(Locale.getDefault(), StringDecoder.decode(""), errorCode);
            LogUtil.e(TAG, msg + StringDecoder.decode(""));
            reportAdFailedToLoad(errorCode != 0 ? AdError.BLOCKED().setBlockedCode(errorCode) : AdError.INVALID_REQUEST(),
                    msg + StringDecoder.decode(""));
            return;
        }
        LogUtil.d(TAG, StringDecoder.decode("") + mAdUnit.getName());
        startMediator();
    }

    private LineItemFilter getLineItemFilterOrDefault() {
        // An explicit filter wins; otherwise the SDK-wide default filter is used.
        return mLineItemFilter == null ? WelsaLinAds.getDefault().getLineItemFilter() : mLineItemFilter;
    }


    private void retryDelayLoad() {
        // Each failure pushes the single pending retry to 5000 ms after the latest failure.
        mHandler.removeMessages(MSG_RETRY);
        mHandler.sendEmptyMessageDelayed(MSG_RETRY, 5000);
    }

    /**
     * The three no-argument hooks below are for subclasses. They run on the main thread, before
     * the listener is told.
     */
    public void onAdFailedToLoad(AdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdShown() {
    }

    /**
     * Wraps the error as ad-unit-level, with the tag and the time since loadAd, and sends it
     * through the same onAdFailedToLoad(String, AdError) path used by mediator failures. It then
     * tracks the failure against mAdUnit, or against a fallback config that carries the request id
     * and private flag.
     */
    private void reportAdFailedToLoad(final AdError error, final String tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdError finalError = error.innerMessage(tag).setIsAdUnitLevelError(true, mAdUnit)
                        .setAdUnitFailedSpentTime(System.currentTimeMillis() - mStartLoadTime);

                onAdFailedToLoad("", finalError);

                try {
                    AdUnitConfig adUnitConfig = mAdUnit;
                    if (adUnitConfig == null) {
                        adUnitConfig = AdUnitConfig.create(mAdUnitId, getAdType());
                        adUnitConfig.setRequestId(mRequestId);
                        adUnitConfig.setEnabled(mIsWelsaLinM);
                    }
                    WelsaLinAdsTracker.getInstance().trackAdUnitFailedToLoad(adUnitConfig, finalError);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called by the mediator, through the anonymous AdLoader in startMediator, for each line item
     * it decides to request.
     */
    @NonNull
    public abstract AdLoader.AdResult createAdapter(MediationLineItem lineItem);

    public BaseAdListener getAdListener() {
        return mNewAdListener;
    }

    public AdListener getOldAdListener() {
        return mAdListener;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    /**
     * The mediator is built on the first call only; later calls just start the existing one again.
     * Because config refreshes reach it through setAdConfig, a change of load mode after the first
     * start does not switch the mediator class.
     */
    private void startMediator() {
        if (mMediator == null) {
            // The filter is resolved once here and handed to the mediator, so a filter set after
            // this point does not change what the mediator loads.
            mLineItemFilter = getLineItemFilterOrDefault();

            AdLoader adLoader = new AdLoader() {
                @NonNull
                @Override
                public AdResult requestAd(MediationLineItem mediationLineItem) {
                    return createAdapter(mediationLineItem);
                }
            };

            LogUtil.d(TAG, StringDecoder.decode("") + mAdUnit.getLoadMode().getMode());

            // WORTH_FIRST uses TimeoutAdLoader and AUTO_LOAD uses AutoLoadAdManager with the
            // mode's auto-load config. Any other mode uses SequentialAdLoader, or AdUnitLoader
            // when the mode asks to use waterfall-cached ads first.
            if (mAdUnit.getLoadMode().getMode() == LoadMode.Mode.WORTH_FIRST) {
                mMediator = new TimeoutAdLoader<>(mAdUnit, mLineItemFilter, adLoader);
            } else if(mAdUnit.getLoadMode().getMode() == LoadMode.Mode.AUTO_LOAD) {
                mMediator = new AutoLoadAdManager<>(mAdUnit, mLineItemFilter,mAdUnit.getLoadMode().getAutoLoadConfig(), adLoader);
            } else if (!mAdUnit.getLoadMode().isUseWaterfallCacheAdFirst()) {
                mMediator = new SequentialAdLoader<>(mAdUnit, mLineItemFilter, adLoader);
            }else {
                mMediator = new AdUnitLoader<>(mAdUnit, mLineItemFilter, adLoader);
            }

            setMediatorListener(mMediator);
        }

        // Posting makes start run on the main thread and after the current call has returned, even
        // when the caller is already on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMediator.start();
            }
        });
    }

    /**
     * Called exactly once per mediator, right after it is built and before it starts.
     */
    public abstract void setMediatorListener(AdLoader2<T> mediator);

    /**
     * Blocks further loadAd calls, drops a pending retry and releases the mediator. The refresh
     * chain stops when its next tick sees the flag.
     */
    public void destroy() {
        mIsDestroyed = true;
        mHandler.removeMessages(MSG_RETRY);
        if (mMediator != null) {
            mMediator.release();
        }
    }

    public abstract AdType getAdType();

    /**
     * The getters below return false or null until the first startMediator has built a mediator.
     */
    public boolean isLoading() {
        return mMediator != null && mMediator.isLoading();
    }

    @Nullable
    public T getReadyAdapter() {
        return mMediator != null ? mMediator.getCurrentAd() : null;
    }

    @Nullable
    public List<T> getReadyAdapterList() {
        return mMediator != null ? mMediator.getLoadedAds() : null;
    }

    @Nullable
    public List<T> getAdapterList() {
        return mMediator != null ? mMediator.getPendingAds() : null;
    }

    /**
     * Copies the ready adapters into a new list typed as AdController; returns null when there is
     * no mediator.
     */
    public List<AdController> getRaList() {
        List<T> list = getReadyAdapterList();
        if (list != null) {
            return new ArrayList<AdController>(list);
        }
        return null;
    }

    public boolean isReady() {
        return isReady(null);
    }

    /**
     * Ready means the mediator currently has an ad to show. Every call also sends a tracking
     * report through trackReady.
     */
    public boolean isReady(String tag) {
        LogUtil.d(TAG, StringDecoder.decode("") + tag);
        T adapter = mMediator != null ? mMediator.getCurrentAd() : null;
        boolean ready = adapter != null;
        trackReady(ready, adapter, tag);
        return ready;
    }

    /**
     * Sends nothing when there is no adapter or the adapter is private. Otherwise it reports the
     * unit, a code picked by the ready flag, the optional extra tag and, when ready, the line
     * item's ids, type, network, SDK versions and extra info. Native feed adapters also add their
     * loaded item count.
     */
    private void trackReady(boolean ready, T adapter, String extra) {
        if (adapter == null || (adapter != null && adapter.getIsWelsaLinM())) {
            return;
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put(StringDecoder.decode(""), 3002);
            jo.put(StringDecoder.decode(""), ready ? 14 : 15);
            jo.put(StringDecoder.decode(""), mAdUnitId);
            jo.put(StringDecoder.decode(""), mAdUnit != null ? mAdUnit.getAdType().getType() : getAdType().getType());
            if (!TextUtils.isEmpty(extra)) {
                jo.put(StringDecoder.decode(""), extra);
            }
            if (ready) {
                MediationLineItem lineItem = (MediationLineItem) adapter.getLineItem();
                jo.put(StringDecoder.decode(""), lineItem.getIdValue());
                jo.put(StringDecoder.decode(""), lineItem.getAdType().getType());
                jo.put(StringDecoder.decode(""), lineItem.getNetwork().getNetworkId());
                jo.put(StringDecoder.decode(""), adapter.getMediationVersion());
                jo.put(StringDecoder.decode(""), adapter.getNetworkSdkVersion());

                jo.put(StringDecoder.decode(""), lineItem.getExtraInfo());

                JSONObject jo2 = new JSONObject();
                jo2.put(StringDecoder.decode(""), lineItem.getNetworkAdUnitId());

                if (adapter instanceof NativeFeedAdapter){
                    NativeFeedAdapter feedAdapter = (NativeFeedAdapter) adapter;
                    int count = feedAdapter.getLoadedFeedListCount();
                    jo2.put(StringDecoder.decode(""), String.valueOf(count));
                }

                jo.put(StringDecoder.decode(""), jo2);
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        EventReporter.reportRaw(jo);
    }

    /**
     * Builds the line item passed to the new-style listener callbacks.
     *
     * @param mediationLineItem line item which triggered the callback
     * @return ILineItem
     */
    public ILineItem generateCallbackLineItem(MediationLineItem mediationLineItem) {
        // Modifies the given line item: its rwvvid is cleared first so a value from an earlier
        // callback cannot carry over, then set only when the mediator's adapter for it is a
        // RewardedVideoBase.
        mediationLineItem.setRwvvid(null);
        if (mMediator != null) {
            T adapter = mMediator.getAdForLineItem(mediationLineItem);
            if (adapter instanceof RewardedVideoBase) {
                mediationLineItem.setRwvvid(((RewardedVideoBase) adapter).getRwvvId());
            }
        }
        LineItemWrapper.Builder builder = LineItemWrapper.newBuilder();
        builder.withLineItem(mediationLineItem);
        builder.withSecondaryLineItem(getSecondaryLineItem(mediationLineItem));
        return builder.build();
    }

    public void enterAdScene() {
        enterAdScene(null);
    }

    /**
     * Reports only when a ready adapter exists and is not private; with no ad nothing is sent. The
     * caller's id, the config, the adapter's line item and the secondary line item go into the
     * report.
     */
    public void enterAdScene(String adUnitId) {
        LogUtil.d(TAG, StringDecoder.decode("") + adUnitId);
        T adapter = getReadyAdapter();
        boolean hasAd = adapter != null;
        if (adapter == null || (adapter != null && adapter.getIsWelsaLinM())) {
            return;
        }

		String tag = null;
        if (!hasAd) {
            tag = isLoading() ? StringDecoder.decode("") : StringDecoder.decode("");
        }
        AdResponse.AdResponseBuilder builder = AdResponse.newBuilder();
        builder.setRetryCount(2005);
        builder.setAdUnitId(adUnitId);
        builder.setAdInfo(mAdUnit);
        builder.setAdData(hasAd ? (MediationLineItem) adapter.getLineItem() : null);
        builder.setSecondaryLineItem(hasAd ? adapter.getSecondaryLineItem() : null);
        builder.setPriority(hasAd ? 16 : 6);
        builder.setPlacementId(tag);
        EventReporter.reportRequest(builder.build());
    }

    /**
     * Same report as enterAdScene, with its own code, but for an adapter chosen by the caller,
     * which may differ from the mediator's current ad.
     */
    public void reportAdUnitCallShow(AdController adapter, String adUnitId) {
        boolean hasAd = adapter != null;
        String tag = null;
        if (!hasAd) {
            tag = isLoading() ? StringDecoder.decode("") : StringDecoder.decode("");
        }
        if (adapter == null || adapter.getIsWelsaLinM()) {
            return;
        }

        AdResponse.AdResponseBuilder builder = AdResponse.newBuilder();
        builder.setRetryCount(2004);
        builder.setAdUnitId(adUnitId);
        builder.setAdInfo(mAdUnit);
        builder.setAdData(hasAd ? (MediationLineItem) adapter.getLineItem() : null);
        builder.setSecondaryLineItem(hasAd ? adapter.getSecondaryLineItem() : null);
        builder.setPriority(hasAd ? 16 : 6);
        builder.setPlacementId(tag);
        EventReporter.reportRequest(builder.build());
    }

    public boolean isMuted() {
        return mAdConfig.isMuted();
    }

    public void setMuted(boolean isMuted) {
        mAdConfig.setMuted(isMuted);
    }

    /**
     * The subclass hook and the listener run in separate try blocks, so a failing hook does not
     * stop the listener. The new-style listener gets the line item found by id in the current
     * config.
     */
    @Override
    public void onAdShown(final String lineItemId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onAdShown();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                try {
                    if (mAdListener != null) {
                        mAdListener.onAdShown();
                    } else if (mNewAdListener != null) {
                        MediationLineItem mediationLineItem = mAdUnit.findLineItemById(lineItemId);
                        mNewAdListener.onAdShown(generateCallbackLineItem(mediationLineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only listeners are told; there is no subclass hook for clicks.
     */
    @Override
    public void onAdClicked(final String lineItemId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdListener != null) {
                        mAdListener.onAdClicked();
                    } else if (mNewAdListener != null) {
                        MediationLineItem mediationLineItem = mAdUnit.findLineItemById(lineItemId);
                        mNewAdListener.onAdClicked(generateCallbackLineItem(mediationLineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When the new-style listener is a rewarded one and the close carried reward verification,
     * onS2SVerify follows onAdClosed.
     */
    @Override
    public void onAdClosed(final String lineItemId, final boolean isRewardVerify) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdListener != null) {
                        mAdListener.onAdClosed();
                    } else if (mNewAdListener != null) {
                        MediationLineItem mediationLineItem = mAdUnit.findLineItemById(lineItemId);
                        mNewAdListener.onAdClosed(generateCallbackLineItem(mediationLineItem));

                        if (mNewAdListener instanceof BaseRewardedVideoAdListener && isRewardVerify) {
                            ((BaseRewardedVideoAdListener)mNewAdListener).onS2SVerify();
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs on the calling thread right away, not inside the posted runnable, so it may be
        // recorded before the listener hears of the close.
        WelsaLinAdsTracker.getInstance().trackAdUnitClosed(mAdUnit);
    }

    /**
     * Hook first, then the listener, as in onAdShown; the new-style listener gets the line item
     * found by id.
     */
    @Override
    public void onAdLoaded(final String lineItemId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onAdLoaded();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded();
                    } else if (mNewAdListener != null) {
                        MediationLineItem mediationLineItem = mAdUnit.findLineItemById(lineItemId);
                        mNewAdListener.onAdLoaded(generateCallbackLineItem(mediationLineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The error is passed unchanged to both listener styles; the line item id is not used here.
     */
    @Override
    public void onAdFailedToLoad(final String lineItemId, final AdError error) {
        LogUtil.e(TAG, StringDecoder.decode("") + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onAdFailedToLoad(error);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                try {
                    if (mAdListener != null) {
                        mAdListener.onAdFailedToLoad(error);
                    } else if (mNewAdListener != null) {
                        mNewAdListener.onAdFailedToLoad(error);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On the main thread the runnable runs inline, before this returns; from any other thread it
     * is posted to the main-looper handler.
     */
    public void runOnUiThread(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()){
            runnable.run();
        }else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }

    }

    /**
     * Must be set before the first load to reach the mediator, which keeps the filter it got in
     * startMediator. Later changes only affect doLoad's line-item check.
     */
    public void setLineItemFilter(LineItemFilter filter) {
        if (filter != null) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        }

        mLineItemFilter = filter;
    }

    public LineItemFilter getLineItemFilter() {
        return mLineItemFilter;
    }


    /**
     * An accepted explicit size wins, then the config's size; null when neither exists.
     */
    @Nullable
    public BannerAdSize getBannerAdSize() {
        BannerAdSize bannerAdSize = mAdSize;
        if (mAdSize == null && mAdUnit != null) {
            bannerAdSize = mAdUnit.getBannerAdSize();
        }
        return bannerAdSize;
    }

    public ILineItem getReadyLineItem() {
        T adapter = getReadyAdapter();
        return adapter != null ? adapter.getLineItem() : null;
    }

    /**
     * Null when there is no mediator yet or the mediator holds no adapter for that line item.
     */
    public SecondaryLineItem getSecondaryLineItem(MediationLineItem mediationLineItem) {
        if (mMediator != null) {
            T adapter = mMediator.getAdForLineItem(mediationLineItem);
            if (adapter != null) {
                return adapter.getSecondaryLineItem();
            }
        }
        return null;
    }

    public NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }

    /**
     * 私有广告位玩法相关开始
     */
    public boolean mIsWelsaLinM;//是否是SNebula私有广告位
    /**
     * Parent unit for a private unit; applied to the start report's config and to each fetched
     * config.
     */
    public IAdUnit mParentAdUnit;

    /**
     * Does nothing in this class.
     */
    public void setReuseAdapter(boolean reuse) {

    }

    /**
     * 设置私有广告位相关
     *
     * @param isWelsaLinM
     * @param parentAdUnit
     */
    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit parentAdUnit) {
        // Must be set before loadAd, because the start report and the fetched configs read both
        // values.
        mIsWelsaLinM = isWelsaLinM;
        mParentAdUnit = parentAdUnit;
    }

    public boolean getIsWelsaLinM() {
        return mIsWelsaLinM;
    }

    public IAdUnit getParentAdUnit() {
        return mParentAdUnit;
    }

    // 将已设置的banner尺寸应用到新拉取的广告位配置
    public void requestAdUnitFinish(AdUnitConfig adUnitConfig) {
        // Runs after both the first fetch and every refresh, before the config is stored; it does
        // nothing when the fetch failed or no size was accepted.
        if (adUnitConfig != null && mAdSize != null) {
            adUnitConfig.applyBannerAdSize(mAdSize);
        }
    }

    /**
     * 私有广告位玩法相关结束
     */

    /**
     * 每 n S去拉取最新adUnit
     */

    private void updateAdUnitAfterRefreshInterval() {

        // The delay is the retry interval minus the time since the stored timestamp. For example,
        // a timestamp 60 s old and a 300 s interval give now = 60000 and delay = 240000 ms; an
        // expired interval gives a negative delay, which the handler runs as soon as it can.
        long interval = AdConfigManager.getInstance().readKeyTimestamp(mContext, mAdUnitId);
        long retry = AdConfigManager.getInstance().getRetryInterval(mContext, mAdUnitId);
        long now = (System.currentTimeMillis() - interval);
        long delay = retry - now;

        LogUtil.d(TAG, StringDecoder.decode("")
                + interval + StringDecoder.decode("") + retry + StringDecoder.decode("") + now + StringDecoder.decode("") + delay);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // a destroyed ad refreshes its config no more
                if (mIsDestroyed) {
                    return;
                }
                LogUtil.d(TAG, StringDecoder.decode(""));
                AdConfigManager.getInstance().requestAdUnit(mContext.getApplicationContext(), mAdUnitId, new AdConfigManager.AdUnitCallback() {
                    @Override
                    public void onAdUnitLoaded(@Nullable AdUnitConfig adUnit, int errorCode, String msg, String tag) {
                        LogUtil.d(TAG, StringDecoder.decode(""));
                        requestAdUnitFinish(adUnit);

                        if (adUnit == null) {
                            LogUtil.d(TAG, StringDecoder.decode(""));
                        } else {
                            LogUtil.d(TAG, StringDecoder.decode(""));
                            // A successful refresh replaces the config, reapplies the private-unit
                            // settings and pushes the new config into the existing mediator; a
                            // failed refresh keeps the old config.
                            mAdUnit = adUnit;
                            if (mIsWelsaLinM) {
                                adUnit.setEnabled(true);
                                mAdUnit.setParentAdUnit(getParentAdUnit());
                            }
                            DebugHelper.getInstance().setAdUnit(getAdType(), adUnit, true);
                            if (mMediator != null) {
                                LogUtil.d(TAG, StringDecoder.decode(""));
                                mMediator.setAdConfig(mAdUnit);
                            }
                        }
                        // Reschedules whether or not the fetch succeeded, so refreshing continues
                        // until destroy is called.
                        updateAdUnitAfterRefreshInterval();
                    }
                });
            }
        }, delay);
    }
}
