/*
 * Receives ad lifecycle callbacks from the ad SDK's tracker. It reports load, impression, click
 * and close events, then forwards every callback to the registered listeners. init must run first:
 * it registers the listener, stores the application context that reporting passes to adapters and,
 * when the network is connected, re-posts cached tracks. Each report either submits the raw
 * TrackerInfo or submits an encrypted record built by a network-specific adapter. Any failure or
 * missing adapter data falls back to the raw submission. Listener dispatch copies the list under a
 * lock on that list.
 */
package com.we.modoo.tracker2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.AdUnitInfo;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.SimpleTrackerListener;
import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.tracker.TrackerListener;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.request.SuccessHandler;
import com.we.modoo.reflect.NetworkFilter;
import com.we.modoo.tracker.AdTrackUtil;
import com.we.modoo.model.AdData2;
import com.we.modoo.track.TrackCache;
import com.we.modoo.tracker.BaseAdAdapter;
import com.we.modoo.adinfo2.AdInfoFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the WelsaLin tracker to the listeners in this class's list. Load, show, click and close
 * events are also reported to the tracking backend before the listeners are called.
 */
public class AdTracker {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed tracker.
     */
    public static volatile AdTracker instance;

    /**
     * Gates only the resend of cached tracks in init; event reporting and listener dispatch do not
     * check it.
     */
    public boolean enabled = true;
    /**
     * Becomes true once init receives a non-null context.
     */
    public boolean initialized;
    /**
     * Application context set by init; it stays null until then, and reportEvent and
     * reportLoadedAd pass it to the adapter factory.
     */
    public Context appContext;
    /**
     * invokeAll synchronizes on this list while it copies it and calls the listeners, so code that
     * changes it should lock the same object.
     */
    public List<TrackerListener> listeners = new ArrayList<>();

    /**
     * Registered with WelsaLinAdsTracker in init(). Only onAdLoaded, onAdShown, onAdClicked and
     * onAdClosed do their own reporting; every other callback just passes the event on to the
     * listeners.
     */
    public TrackerListener trackerListener = new SimpleTrackerListener() {
        // Pass-through callbacks like this one only dispatch to the listeners and do no reporting.
        @Override
        public void onAdRequest(final TrackerInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdRequest(info);
                }
            });
        }

        @Override
        public void onAdCallShow(final TrackerInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdCallShow(info);
                }
            });
        }

        // The "fill" report runs before dispatch, so a listener that throws out of invokeAll
        // cannot stop it.
        @Override
        public void onAdLoaded(final TrackerInfo info) {
            reportLoadedAd(appContext, info, "fill");
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdLoaded(info);
                }
            });
        }

        // Unit-level callbacks carry AdUnitInfo rather than TrackerInfo and are only forwarded,
        // never reported.
        @Override
        public void onAdUnitRequest(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitRequest(info);
                }
            });
        }

        @Override
        public void onAdUnitLoaded(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitLoaded(info);
                }
            });
        }

        @Override
        public void onAdFailedToLoad(final TrackerInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdFailedToLoad(info);
                }
            });
        }

        @Override
        public void onAdUnitFailedToLoad(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitFailedToLoad(info);
                }
            });
        }

        @Override
        public void onAdUnitCallShow(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitCallShow(info);
                }
            });
        }

        // Shows are reported as "imp" through reportEvent, which, unlike reportLoadedAd, also
        // records the ad's duration.
        @Override
        public void onAdShown(final TrackerInfo info) {
            reportEvent(appContext, info, "imp");
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdShown(info);
                }
            });

        }

        @Override
        public void onAdUnitShown(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitShown(info);
                }
            });
        }

        // Clicks are reported under the event name "click" before the listeners are called.
        @Override
        public void onAdClicked(final TrackerInfo info) {
            reportEvent(appContext, info, "click");
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdClicked(info);
                }
            });
        }

        @Override
        public void onAdUnitClicked(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitClicked(info);
                }
            });
        }

        // Closes are reported as "close"; the matching unit-level onAdUnitClosed does no
        // reporting.
        @Override
        public void onAdClosed(final TrackerInfo info) {
            reportEvent(appContext, info, "close");
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdClosed(info);
                }
            });
        }

        @Override
        public void onAdUnitClosed(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitClosed(info);
                }
            });
        }

        // Video start, completion, reward and reward-failure events are forwarded only, at both
        // the ad and the unit level.
        @Override
        public void onVideoStarted(final TrackerInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onVideoStarted(info);
                }
            });
        }

        @Override
        public void onAdUnitVideoStarted(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitVideoStarted(info);
                }
            });
        }

        @Override
        public void onVideoCompleted(final TrackerInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onVideoCompleted(info);
                }
            });
        }

        @Override
        public void onAdUnitVideoCompleted(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitVideoCompleted(info);
                }
            });
        }

        @Override
        public void onRewarded(final TrackerInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onRewarded(info);
                }
            });
        }

        @Override
        public void onAdUnitRewarded(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitRewarded(info);
                }
            });
        }

        @Override
        public void onRewardFailed(final TrackerInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onRewardFailed(info);
                }
            });
        }

        @Override
        public void onAdUnitRewardFailed(final AdUnitInfo info) {
            invokeAll(new ListenerInvoker<TrackerListener>() {
                @Override
                public void invoke(TrackerListener listener) {
                    listener.onAdUnitRewardFailed(info);
                }
            });
        }

    };

    /**
     * A null context only logs and returns, so nothing is registered and initialized stays false.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e("ProbeHelper", "The context should not be null");
            return;
        }

        // Stores the application context rather than the caller's, so the long-lived singleton
        // does not keep an Activity alive.
        appContext = context.getApplicationContext();
        initialized = true;

        // Registration comes before the enabled check, so events are reported and dispatched even
        // when enabled is false; only the cache resend is skipped.
        WelsaLinAdsTracker.getInstance().registerListener(trackerListener);
        android.content.Context applicationContext = context.getApplicationContext();
        // Reads the flag from the singleton, not from this object; the two are the same when init
        // is called on getInstance().
        if (!getInstance().enabled) {
            return;
        }
        try {
            boolean connected = false;
            NetworkInfo activeNetworkInfo = null;
            try {
                // Exceptions and Errors from the lookup are caught, so a missing service or
                // permission leaves activeNetworkInfo null, which counts as not connected.
                activeNetworkInfo = ((ConnectivityManager) applicationContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = true;
            }
            // Without a connection init returns here; the listener is already registered.
            if (!connected) {
                LogUtil.d("Submitter", "Network Is Not Connected");
                return;
            }
            // Resend every cached track
            List<TrackCache.CachedTrack> cachedTracks = TrackCache.getInstance(applicationContext).getCachedTracks();
            // An empty cache is only logged; the loop below then does nothing.
            if (cachedTracks.isEmpty()) {
                LogUtil.d("Submitter", "No Cached Track");
            }
            for (TrackCache.CachedTrack cachedTrack : cachedTracks) {
                LogUtil.d("Submitter", "the filename is " + cachedTrack.fileName);
                // Posts each cached track's stored content unchanged to getProbeUrl() with the
                // value 30. Each post gets its own SuccessHandler built from the context and that
                // cached track.
                AdTrackUtil.sendHttpPost(getProbeUrl(), null, cachedTrack.content, 30, new SuccessHandler(applicationContext, cachedTrack));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Networks that NetworkFilter does not support get the raw submitTrackInfo. Supported networks
     * get an AdData2 from the adapter, filled with the event name, the duration and the eCPM, then
     * built and submitted encrypted. Both submissions use the SDK's default context; the context
     * argument only feeds the adapter factory.
     */
    public final void reportEvent(Context context, final TrackerInfo trackerInfo, final String eventName) {
        try {
            if (!NetworkFilter.isSupported(trackerInfo.getLineItem().getNetwork().getNetworkId())) {
                AdTrackUtil.submitTrackInfo(WelsaLinAds.getDefault().getContext(), trackerInfo, eventName);
            } else {
                // The adapter may return null data, which sends this event down the raw submission
                // path in the else branch.
                BaseAdAdapter adAdapter = AdInfoFactory.createNetworkAdapter(context, trackerInfo);
                AdData2 data = adAdapter.getAdData();
                if (null != data) {
                    data.eventName = eventName;
                    // The duration is cast to int, dropping any part beyond int range.
                    data.duration = (int) trackerInfo.getDuration();
                    // When a secondary line item exists and the network is not GDT, both the eCPM
                    // and the network id come from the secondary item. Otherwise only lineItemInfo.ecpm
                    // is taken from the primary line item, and networkId keeps whatever value the
                    // adapter set.
                    if (trackerInfo.getSecondaryLineItem() != null && trackerInfo.getNetworkId() != Network.GDT.getNetworkId()) {
                        data.ecpm = (float) trackerInfo.getSecondaryLineItem().geteCPM();
                        data.networkId = trackerInfo.getSecondaryLineItem().getNetwork().getNetworkId();
                    } else {
                        data.lineItemInfo.ecpm = trackerInfo.getLineItem().getEcpm();
                    }
                    AdTrackUtil.submitEncryptedInfo(WelsaLinAds.getDefault().getContext(), data.build());
                } else {
                    AdTrackUtil.submitTrackInfo(WelsaLinAds.getDefault().getContext(), trackerInfo, eventName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdTrackUtil.submitTrackInfo(WelsaLinAds.getDefault().getContext(), trackerInfo, eventName);
        }
    }

    /**
     * Like reportEvent but without the duration. For AdType.FeedList it submits one encrypted
     * record per item the adapter returns, setting only the event name. For example, a feed load
     * with three items gives three submitEncryptedInfo calls with "fill", and a null or empty list
     * gives a single raw submission.
     */
    public final void reportLoadedAd(Context context, final TrackerInfo trackerInfo, final String eventName) {
        try {
            if (!NetworkFilter.isSupported(trackerInfo.getLineItem().getNetwork().getNetworkId())) {
                AdTrackUtil.submitTrackInfo(WelsaLinAds.getDefault().getContext(), trackerInfo, eventName);
                return;
            }

            BaseAdAdapter adAdapter = AdInfoFactory.createNetworkAdapter(context, trackerInfo);
            if (trackerInfo.getLineItem().getAdType() == AdType.FeedList) {
                List<AdData2> dataList = adAdapter.getAdDataList();
                if (dataList != null && dataList.size() > 0) {
                    for (AdData2 data : dataList) {
                        data.eventName = eventName;
                        AdTrackUtil.submitEncryptedInfo(WelsaLinAds.getDefault().getContext(), data.build());
                    }
                } else {
                    AdTrackUtil.submitTrackInfo(WelsaLinAds.getDefault().getContext(), trackerInfo, eventName);
                }
            } else {
                AdData2 data = adAdapter.getAdData();
                if (null == data) {
                    AdTrackUtil.submitTrackInfo(WelsaLinAds.getDefault().getContext(), trackerInfo, eventName);
                    return;
                }
                data.eventName = eventName;
                // Same eCPM choice as in reportEvent: with a secondary line item on a non-GDT
                // network, data.ecpm becomes that item's geteCPM() cast to float.
                if (trackerInfo.getSecondaryLineItem() != null && trackerInfo.getNetworkId() != Network.GDT.getNetworkId()) {
                    data.ecpm = (float) trackerInfo.getSecondaryLineItem().geteCPM();
                    data.networkId = trackerInfo.getSecondaryLineItem().getNetwork().getNetworkId();
                } else {
                    data.lineItemInfo.ecpm = trackerInfo.getLineItem().getEcpm();
                }
                AdTrackUtil.submitEncryptedInfo(WelsaLinAds.getDefault().getContext(), data.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdTrackUtil.submitTrackInfo(WelsaLinAds.getDefault().getContext(), trackerInfo, eventName);
        }
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static AdTracker getInstance() {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker();
                }
            }
        }
        return instance;
    }

    public String getVersion() {
        return "3.0.5";
    }

    /**
     * Where tracks are posted: the system property probe.url, this machine unless it is set. (The
     * probe's own host, https://config.report-host.example/ggza, is not called from here.)
     */
    public static String getProbeUrl() {
        return System.getProperty("probe.url", "http://127.0.0.1:8080/ggza");
    }

    public void release() {

    }

    /**
     * Wraps one callback so invokeAll can apply it to each listener; every trackerListener method
     * passes an anonymous implementation.
     */
    public interface ListenerInvoker<T> {

        void invoke(T listener);

    }

    /**
     * Iterates a copy, so a listener that changes the list on the same thread, which re-enters the
     * lock, does not cause a ConcurrentModificationException. Other threads wait for the whole
     * dispatch. A listener that throws skips the rest, and the exception propagates into the
     * tracker callback.
     */
    public final void invokeAll(ListenerInvoker<TrackerListener> invoker) {
        synchronized (listeners) {
            Object[] list = listeners.toArray();
            for (Object object : list) {
                LogUtil.d("ProbeHelper", "invokeAllListeners");
                invoker.invoke((TrackerListener) object);
            }
        }
    }
}
