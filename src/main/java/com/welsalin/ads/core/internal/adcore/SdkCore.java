/*
 * init wires the application context into preferences, the debug helper, lifecycle, the config
 * manager and event reporting, marks the SDK inited, and then starts the global-config request.
 * Most other members store a setting in a field and read it back. Per-network debug and test flags
 * override the global flag only for networks that were given an explicit value. The global config
 * is requested at most once at a time. Listeners queue under a lock on mGlobalListeners, and
 * onGlobalLoaded drains them outside that lock.
 */
package com.welsalin.ads.core.internal.adcore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.segment.Segment;
import com.welsalin.ads.core.api.tracker.custom.EventCallback;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.debug.DebugActivity;
import com.welsalin.ads.core.internal.debug.DebugHelper;
import com.welsalin.ads.core.internal.framework.IFramework;
import com.welsalin.ads.core.internal.utils.AppUtil;
import com.welsalin.ads.core.internal.utils.SpUtil;
import com.we.modoo.adconfig.AdConfigManager;
import com.we.modoo.cache2.EventUploader;
import com.we.modoo.config.LogContext;
import com.we.modoo.device.DeviceIdProvider;
import com.we.modoo.lifecycle.LifecycleManager;
import com.we.modoo.report.EventReporter;
import com.we.modoo.report.ReportConfig;
import com.we.modoo.util2.DeviceUuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SDK object behind {@code WelsaLinAds.getDefault()}: the app's settings, the start-up of the config,
 * lifecycle and reporting parts, and the global config once it has been loaded.
 */
public class SdkCore implements IFramework {

    /**
     * Receives the loaded config as Object, so a listener must cast it to Global.
     */
    public interface GetGlobalListener {
        void onGlobal(Object global);
    }

    /**
     * Null until init, and several getters check this before using it.
     */
    private Context mContext;
    private String mAppId;
    private boolean mInited;

    private NetworkConfigs mGlobalNetworkConfigs;
    private boolean mNetworkDebugMode;
    private boolean mNetworkTestMode;
    /**
     * A network missing from these maps falls back to the global flag. They are plain HashMaps
     * with no synchronization.
     */
    private final Map<Network, Boolean> mNetworkDebugModes = new HashMap<>();
    private final Map<Network, Boolean> mNetworkTestModes = new HashMap<>();
    private boolean mGdprConsent;
    private boolean mTestMode;
    private String mTestServer;
    private LineItemFilter mLineItemFilter;
    private boolean mLogEnable;
    /**
     * Starts enabled; checkPrEnable and getPersonalRecommendState both return this flag.
     */
    private boolean mPersonalRecommend = true;
    private Segment mSegment;
    private int mDownloadConfirmNetwork;

    /**
     * Iterating this copy-on-write set sees a snapshot, so a callback can be added or removed
     * during iteration without an exception. Adding the same callback twice keeps a single entry.
     */
    private final CopyOnWriteArraySet<EventCallback> mEventCallbacks = new CopyOnWriteArraySet<>();
    private ReportConfig mReportConfig;

    /**
     * Set only by onGlobalLoaded and only with a non-null config, and never reset. Once it is set,
     * getGlobal answers immediately and requests nothing more.
     */
    private Global mGlobal;
    /**
     * Guarded by mGlobalListeners. It is true while a request is in flight, so concurrent
     * getGlobal calls share that one request.
     */
    private boolean mRequestingGlobal;
    private final List<GetGlobalListener> mGlobalListeners = new ArrayList<>();

    @Override
    public void init(Context context, String appId) {
        // Keeps the application context rather than the given one, so a passed Activity is not
        // held by the SDK.
        mContext = context.getApplicationContext();
        mAppId = appId;
        SpUtil.getDefault().init(mContext);
        DebugHelper.getInstance().setAppId(appId);
        // Lifecycle tracking needs an Application; if the application context is some other type,
        // this step is skipped.
        if (mContext instanceof Application) {
            LifecycleManager.getInstance().init((Application) mContext);
        }
        AdConfigManager.getInstance().onContextReady(mContext);

        mReportConfig = new ReportConfig(mContext, appId, new DeviceIdProvider());
        new EventReporter(mReportConfig, mReportConfig.getStore(), LogContext.REPORT).start(mContext);
        EventUploader.getInstance().uploadPending();

        // mContext must be set above before this call, because getGlobal only starts a request
        // when a context exists.
        mInited = true;
        // Starts the config fetch with no listener, so that later callers are likely to find it
        // already loaded or in flight.
        getGlobal(null);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public void setGlobalNetworkConfigs(NetworkConfigs networkConfigs) {
        mGlobalNetworkConfigs = networkConfigs;
    }

    @Nullable
    @Override
    public NetworkConfigs getGlobalNetworkConfigs() {
        return mGlobalNetworkConfigs;
    }

    @Override
    public void setNetworkDebugMode(boolean debugMode) {
        mNetworkDebugMode = debugMode;
    }

    @Override
    public void setNetworkDebugMode(Network network, boolean debugMode) {
        mNetworkDebugModes.put(network, debugMode);
    }

    @Override
    public void setNetworkTestMode(boolean testMode) {
        mNetworkTestMode = testMode;
    }

    @Override
    public void setNetworkTestMode(Network network, boolean testMode) {
        mNetworkTestModes.put(network, testMode);
    }

    /**
     * Example: with the global flag false and an override of true for one network, that network
     * reports true and every other network reports false. An override of false also wins over a
     * global true.
     */
    @Override
    public boolean isNetworkDebugMode(Network network) {
        Boolean debugMode = mNetworkDebugModes.get(network);
        return debugMode != null ? debugMode : mNetworkDebugMode;
    }

    @Override
    public boolean isNetworkTestMode(Network network) {
        Boolean testMode = mNetworkTestModes.get(network);
        return testMode != null ? testMode : mNetworkTestMode;
    }

    @Override
    public boolean isInited() {
        return mInited;
    }

    @Override
    public void release() {
        // Clears callbacks and the inited flag but keeps the stored settings and any loaded global
        // config.
        LifecycleManager.getInstance().release();
        mEventCallbacks.clear();
        mInited = false;
    }

    @Override
    public boolean isGdprConsent() {
        return mGdprConsent;
    }

    @Override
    public void setGdprConsent(boolean consent) {
        mGdprConsent = consent;
    }

    @Override
    public boolean isOverseaSdk() {
        return false;
    }

    @Override
    public void setTestMode(boolean testMode) {
        mTestMode = testMode;
    }

    @Override
    public boolean isTestMode() {
        return mTestMode;
    }

    @Override
    public String getTestServer() {
        return mTestServer;
    }

    @Override
    public void setTestServer(String server) {
        mTestServer = server;
    }

    @Override
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        mLineItemFilter = lineItemFilter;
    }

    @Override
    public LineItemFilter getLineItemFilter() {
        return mLineItemFilter;
    }

    @Override
    public void registerEventCallback(EventCallback eventCallback) {
        if (eventCallback != null) {
            mEventCallbacks.add(eventCallback);
        }
    }

    @Override
    public void unRegisterEventCallback(EventCallback eventCallback) {
        mEventCallbacks.remove(eventCallback);
    }

    @Override
    public boolean isLogEnable() {
        return mLogEnable;
    }

    @Override
    public void setLogEnable(boolean enable) {
        mLogEnable = enable;
    }

    @Override
    public void setPersonalRecommend(boolean state) {
        mPersonalRecommend = state;
    }

    @Override
    public boolean getPersonalRecommendState() {
        return mPersonalRecommend;
    }

    @Override
    public void setSegment(Segment segment) {
        mSegment = segment;
    }

    @Nullable
    @Override
    public Segment getSegment() {
        return mSegment;
    }

    @Override
    public int getVersionCode() {
        // Returns 0 before init instead of querying a missing context.
        return mContext != null ? AppUtil.getVersionCode(mContext) : 0;
    }

    @Override
    public boolean checkPrEnable() {
        return mPersonalRecommend;
    }

    @Override
    public void onBackPressed(Activity activity) {
        LifecycleManager.getInstance().onBackPressed(activity);
    }

    /**
     * The global config: the one last loaded, else the cached file or defaults; null before init.
     */
    @Nullable
    @Override
    public Global getGlobal() {
        if (mGlobal != null) {
            return mGlobal;
        }
        // Until a load succeeds, the config manager is asked again on every call. onGlobalLoaded
        // also relies on this path to get a fallback after a failed request.
        return mContext != null ? AdConfigManager.getInstance().getGlobalConfig(mContext) : null;
    }

    /**
     * Answers the listener with the global config now if it has been loaded, else when the request for it
     * ends (with the cached or default config if the request brings none).
     */
    public void getGlobal(@Nullable GetGlobalListener listener) {
        // The null check, the enqueue and the request flag happen under the same lock that
        // onGlobalLoaded takes. A load that finishes in between therefore cannot leave a listener
        // queued but unanswered.
        synchronized (mGlobalListeners) {
            if (mGlobal == null) {
                if (listener != null) {
                    mGlobalListeners.add(listener);
                }
                // Before init there is no context, so the listener is queued but no request starts
                // here; init's own getGlobal call later starts the request that answers it.
                if (!mRequestingGlobal && mContext != null) {
                    mRequestingGlobal = true;
                    AdConfigManager.getInstance().requestGlobalConfig(mContext,
                            new AdConfigManager.GlobalConfigCallback() {
                                @Override
                                public void onGlobalConfigLoaded(Global config, int errorCode, String errorMsg,
                                                                 String additionalInfo) {
                                    onGlobalLoaded(config);
                                }
                            });
                }
                // Returning inside the lock ensures that a queued listener is answered only by
                // onGlobalLoaded, and exactly once.
                return;
            }
        }
        // Runs outside the lock. The null check above passed and mGlobal is never reset to null,
        // so the value passed here is non-null.
        if (listener != null) {
            listener.onGlobal(mGlobal);
        }
    }

    private void onGlobalLoaded(@Nullable Global config) {
        List<GetGlobalListener> listeners;
        Global global;
        synchronized (mGlobalListeners) {
            // Clearing the flag lets the next getGlobal call retry after a failure; a null config
            // leaves mGlobal null.
            mRequestingGlobal = false;
            if (config != null) {
                mGlobal = config;
            }
            // On failure the listeners get the cached or default config from the no-argument
            // getGlobal, which takes no lock and may itself return null.
            global = config != null ? config : getGlobal();
            // The list is copied and cleared under the lock and then notified outside it. A
            // listener that calls getGlobal again therefore neither modifies the list being
            // iterated nor blocks on the lock.
            listeners = new ArrayList<>(mGlobalListeners);
            mGlobalListeners.clear();
        }
        for (GetGlobalListener listener : listeners) {
            // Each listener is isolated: any Exception or Error it throws is printed, and the
            // remaining listeners are still called.
            try {
                listener.onGlobal(global);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDownloadConfirmNetwork(int downloadConfirmNetwork) {
        mDownloadConfirmNetwork = downloadConfirmNetwork;
    }

    @Override
    public int getDownloadConfirmNetwork() {
        return mDownloadConfirmNetwork;
    }

    @Override
    public String getUid() {
        return mContext != null ? DeviceUuid.getDeviceId(mContext) : null;
    }

    @Override
    public String getOAID() {
        // Null before init, because both the context and the report config are needed.
        return mContext != null && mReportConfig != null ? mReportConfig.getDeviceIdProvider().getOaid(mContext) : null;
    }

    @Override
    public void showDebugPage() {
        if (mContext != null) {
            DebugActivity.start(mContext);
        }
    }

    /**
     * The event-log settings and upload; null before init.
     */
    public ReportConfig b() {
        return mReportConfig;
    }

    /**
     * Returns the same object as b.
     */
    public ReportConfig getEventReporter() {
        return mReportConfig;
    }

    /**
     * The callbacks that {@link #registerEventCallback} registered; every reported event is handed to them.
     */
    public CopyOnWriteArraySet<EventCallback> m() {
        return mEventCallbacks;
    }
}
