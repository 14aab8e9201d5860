/*
 * Reports ad lifecycle moments to registered TrackerListener objects, to EventReporter and to the
 * debug log, through one shared instance. Each line-item track method casts the item to
 * MediationLineItem and returns silently when its network id equals Network.SNEBULAM's id.
 * Otherwise, when isEventTrackEnabled is true, it notifies listeners, builds an AdEvent, reports
 * it and logs; when it is false, it only writes an error log. Several track methods then forward
 * to a notifyAdUnit method so ad-unit listeners hear of the same moment. Most ad-unit methods
 * notify listeners first and then report or log only when the unit's isEnabled is false. Every
 * method that touches the listener set is synchronized on the instance, and track methods re-enter
 * the notify methods on that same monitor.
 */
package com.welsalin.ads.core.api.tracker;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.cache2.AdEvent;
import com.we.modoo.cache2.AdResponse;
import com.we.modoo.cache2.EventReporter;
import com.we.modoo.util.StringDecoder;

import java.util.HashSet;
import java.util.Set;

/**
 * Callers reach the shared tracker through getInstance; nothing here stops other code from
 * constructing its own instance, which would keep a separate listener set.
 */
public class WelsaLinAdsTracker {
    /**
     * Created lazily by getInstance. The field is public and not final, so code outside this class
     * can also read or replace it.
     */
    public static WelsaLinAdsTracker instance;

    /**
     * Log tag passed to every LogUtil call in this class. The tag parameter of logContentInfo
     * shadows it there.
     */
    public final String tag = StringDecoder.decode("");

    /**
     * A HashSet, so a listener equal to one already present is stored only once, and the order in
     * which listeners are called is not defined. Registration and notification both lock this
     * instance, so they cannot interleave across threads. A listener that registers or unregisters
     * from inside its own callback re-enters the lock on the same thread and changes the set
     * during iteration, which HashSet's iterator rejects with ConcurrentModificationException.
     */
    public Set<TrackerListener> listeners = new HashSet<>();

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, keeps two threads that race on the first call from each building an instance.
     */
    public static WelsaLinAdsTracker getInstance() {
        if (instance == null) {
            synchronized (WelsaLinAdsTracker.class) {
                if (instance == null) {
                    instance = new WelsaLinAdsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Every listener gets its own AdUnitInfo built from the unit. The log line is written only for
     * units whose isEnabled is false. trackAdShown calls this in both of its branches.
     */
    public final synchronized void notifyAdUnitShown(AdUnitConfig adUnit) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitShown(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        // For enabled units, listeners are still notified but nothing is logged.
        if (adUnit.isEnabled()) {
            return;
        }
        logAdUnit(StringDecoder.decode(""), adUnit);
    }

    /**
     * Unlike most notify methods, each listener call is guarded here, so one failing listener
     * cannot stop the rest or the log step.
     */
    public final synchronized void notifyAdUnitSkipped(AdUnitConfig adUnit, long spentTime) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                try {
                    listener.onAdUnitSkipped(AdUnitInfo.fromAdUnit(adUnit));
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }

        if (adUnit.isEnabled()) {
            return;
        }
        logAdUnit(StringDecoder.decode(""), adUnit);
    }

    /**
     * Listener info is built from both the unit and the content info, so listeners see the
     * creative details along with the unit fields.
     */
    public final synchronized void notifyAdUnitCallShow(AdUnitConfig adUnit, AdContentInfo contentInfo) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitCallShow(AdUnitInfo.fromAdUnitAndContent(adUnit, contentInfo));
            }
        }

        if (adUnit.isEnabled()) {
            return;
        }
        logAdUnit(StringDecoder.decode(""), adUnit);
        // Content details are logged after the unit line, and only for units that are not enabled.
        logContentInfoDetail(StringDecoder.decode(""), contentInfo);
    }

    /**
     * Sends onAdLoaded to every listener. trackAdLoaded calls it only when event tracking is
     * enabled, and trackAdLoadedOnly never calls it, which is the one difference between those two
     * methods.
     */
    public synchronized void callbackListener(final InnerTrackItem innerTrackItem) {
        LogUtil.d(tag, StringDecoder.decode(""));
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdLoaded(TrackerInfo.fromInnerTrackItem(innerTrackItem));
            }
        }
    }

    /**
     * Written in the else branch of each line-item track method, when isEventTrackEnabled is
     * false. name is the caller's label. The line item and its network must be non-null, or
     * building the message throws.
     */
    public final void logLineItemError(final MediationLineItem lineItem, final String name) {
        LogUtil.e(tag, StringDecoder.decode("") + name + StringDecoder.decode("") + lineItem.getName() + StringDecoder.decode("") + lineItem.getNetwork().getNetworkName() + StringDecoder.decode(""));
    }

    /**
     * The cast throws ClassCastException for any ILineItem that is not a MediationLineItem.
     * getNetwork and getServerJson are concatenated through their string forms.
     */
    public final void logLineItem(final String name, final ILineItem lineItem) {
        MediationLineItem mLineItem = (MediationLineItem) lineItem;
        LogUtil.d(tag, StringDecoder.decode("") + name + StringDecoder.decode("") + mLineItem.getNetwork() + StringDecoder.decode("") + mLineItem.getServerJson());
    }

    /**
     * The tag parameter becomes part of the message text, while this.tag stays the log tag.
     * contentInfo is appended through string concatenation, so a null prints as the word null.
     */
    public final void logContentInfo(final String tag, final AdContentInfo contentInfo) {
        LogUtil.d(this.tag, StringDecoder.decode("") + tag + StringDecoder.decode("") + contentInfo);
    }

    /**
     * The unit must be non-null, since its type name, id and name are read directly.
     */
    public final void logAdUnit(final String name, final AdUnitConfig adUnit) {
        LogUtil.d(tag, StringDecoder.decode("") + name + StringDecoder.decode("") + adUnit.getAdTypeName() + StringDecoder.decode("") + adUnit.getId() + StringDecoder.decode("") + adUnit.getName());
    }

    /**
     * Called at the end of trackVideoStarted whether or not the line item has event tracking
     * enabled.
     */
    public final synchronized void notifyAdUnitVideoStarted(final AdUnitConfig adUnit) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitVideoStarted(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        // Enabled units are notified but not logged.
        if (adUnit.isEnabled()) {
            return;
        }
        logAdUnit(StringDecoder.decode(""), adUnit);
    }

    /**
     * Reached from trackAdClicked in both of its branches, with the content info already linked to
     * the line item there.
     */
    public final synchronized void notifyAdUnitClicked(AdUnitConfig adUnit, AdContentInfo contentInfo) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitClicked(AdUnitInfo.fromAdUnitAndContent(adUnit, contentInfo));
            }
        }

        // The unit and content lines are skipped for enabled units.
        if (adUnit.isEnabled()) {
            return;
        }
        logAdUnit(StringDecoder.decode(""), adUnit);
        logContentInfoDetail(StringDecoder.decode(""), contentInfo);
    }

    /**
     * Same message shape as logContentInfo, but under a caller-given name. The notify methods use
     * it for content details.
     */
    public final void logContentInfoDetail(final String name, final AdContentInfo contentInfo) {
        LogUtil.d(tag, StringDecoder.decode("") + name + StringDecoder.decode("") + contentInfo);
    }

    /**
     * Called from trackVideoCompleted after its own listener and event steps.
     */
    public final synchronized void notifyAdUnitVideoCompleted(final AdUnitConfig adUnit) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitVideoCompleted(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        // Logging is skipped for enabled units.
        if (adUnit.isEnabled()) {
            return;
        }
        logAdUnit(StringDecoder.decode(""), adUnit);
    }

    /**
     * Called from trackRewarded after the line-item level reward event has been handled.
     */
    public final synchronized void notifyAdUnitRewarded(final AdUnitConfig adUnit) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitRewarded(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        // Enabled units are notified but not logged.
        if (adUnit.isEnabled()) {
            return;
        }
        logAdUnit(StringDecoder.decode(""), adUnit);
    }

    /**
     * Called from trackRewardFailed in both of its branches.
     */
    public final synchronized void notifyAdUnitRewardFailed(final AdUnitConfig adUnit) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitRewardFailed(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        // Enabled units are notified but not logged.
        if (adUnit.isEnabled()) {
            return;
        }
        logAdUnit(StringDecoder.decode(""), adUnit);
    }

    /**
     * Both register overloads add to the same set, so a listener added through one overload can be
     * removed through the other. A null argument is ignored, and adding a listener already in the
     * set changes nothing.
     */
    public synchronized void registerListener(SimpleTrackerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Deprecated
    public synchronized void registerListener(TrackerListener listener) {
        // The null guard keeps null out of the set, so notification loops never call a method on
        // null.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Deprecated
    public synchronized void unRegisterListener(TrackerListener listener) {
        // Removing a listener that was never added leaves the set unchanged.
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    public synchronized void unRegisterListener(SimpleTrackerListener listener) {
        // Removal matches by equals on the same set used for notification.
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public synchronized void trackAdCallShow(final InnerTrackItem trackItem) {
        // The content info is linked to the line item before the network check, so it carries the
        // line item even when the method returns early.
        trackItem.mAdContentInfo.setLineItem(trackItem.mLineItem);
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        // Returning here also skips notifyAdUnitCallShow, so ad-unit listeners hear nothing for
        // this network either.
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {

            if (!listeners.isEmpty()) {
                // No try/catch around listener calls here: an exception from a listener leaves the
                // method before the event is reported and before the ad-unit listeners are
                // notified.
                for (TrackerListener listener : listeners) {
                    listener.onAdCallShow(TrackerInfo.fromInnerTrackItem(trackItem));
                }
            }

            // The duration and event id constants are passed as they stand. Position comes from
            // the line item's sort index, page from the feed index and extra from the scene id.
            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setLineItem(trackItem.mSecondaryLineItem);
            builder.setDuration(340);
            builder.setEventId(3004);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setPosition(mLineItem.getSortIndex());
            builder.setPage(trackItem.mFeedIndex);
            builder.setExtra(trackItem.mSceneId);

            final AdEvent event = builder.build();
            EventReporter.reportResult(event);

            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
            logContentInfo(StringDecoder.decode(""), trackItem.mAdContentInfo);
        } else {

            // With tracking disabled, only this error line is written, but the ad-unit
            // notification below still runs.
            logLineItemError(mLineItem, StringDecoder.decode(""));

        }
        // Runs for both branches, so ad-unit listeners and the unit log see call-show even when
        // line-item tracking is off.
        notifyAdUnitCallShow(mLineItem.getAdUnitImpl(), trackItem.mAdContentInfo);
    }

    public synchronized void trackAdClicked(final InnerTrackItem trackItem) {
        // The content info is linked to the line item first, so listeners, the log and
        // notifyAdUnitClicked all see it.
        trackItem.mAdContentInfo.setLineItem(trackItem.mLineItem);
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {

            if (!listeners.isEmpty()) {
                for (TrackerListener listener : listeners) {
                    listener.onAdClicked(TrackerInfo.fromInnerTrackItem(trackItem));
                }
            }

            // Same fields as the call-show event with different constants, plus a latency taken
            // from trackItem.mDuration.
            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setLineItem(trackItem.mSecondaryLineItem);
            builder.setDuration(360);
            builder.setEventId(3006);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setPosition(mLineItem.getSortIndex());
            builder.setPage(trackItem.mFeedIndex);
            builder.setExtra(trackItem.mSceneId);
            builder.setLatency(trackItem.mDuration);
            final AdEvent event = builder.build();
            EventReporter.reportResult(event);

            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
            logContentInfo(StringDecoder.decode(""), trackItem.mAdContentInfo);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }

        // Reached in both branches, as in trackAdCallShow.
        notifyAdUnitClicked(mLineItem.getAdUnitImpl(), trackItem.mAdContentInfo);
    }


    /**
     * Sends no AdEvent and no ad-unit notification. Only listeners and the log hear of the close.
     * Unit-level closes go through trackAdUnitClosed.
     */
    public synchronized void trackAdClosed(final InnerTrackItem trackItem) {
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {
            if (!listeners.isEmpty()) {
                for (TrackerListener listener : listeners) {
                    listener.onAdClosed(TrackerInfo.fromInnerTrackItem(trackItem));
                }
            }

            // Logs the line item only. The content info is not linked or logged here.
            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }
    }

    public synchronized void trackAdFailedToLoad(final InnerTrackItem trackItem) {
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        // Written before the filter, so even silenced calls leave this debug line.
        LogUtil.d(tag, StringDecoder.decode("") + mLineItem.getNetwork().getNetworkId() + StringDecoder.decode("") + mLineItem.getAdUnitImpl().isEnabled());
        // Beyond the network check, a failure on a line item whose ad unit is enabled is dropped
        // entirely: no listener, no event, no error log.
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()
                || mLineItem.getAdUnitImpl().isEnabled()
        ) {
            //keep silent
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {

            if (!listeners.isEmpty()) {
                for (TrackerListener listener : listeners) {
                    listener.onAdFailedToLoad(TrackerInfo.fromInnerTrackItem(trackItem));
                }
            }

            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            // Picks the duration from the error code. For example, code 3 gives 320, and any other
            // code, such as 2, gives 330.
            int event = trackItem.mAdError.getCode() == 3 ? 320 : 330;
            builder.setDuration(event);
            builder.setEventId(3001);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setError(trackItem.mAdError);
            // Latency is the elapsed time held by the error rather than trackItem.mDuration, so
            // mAdError must be non-null.
            builder.setLatency(trackItem.mAdError.getLineItemFailedSpentTime());

            final AdEvent adEvent = builder.build();
            EventReporter.reportResult(adEvent);

            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }
    }

    /**
     * Marks the line item as loaded. It notifies listeners through callbackListener and reports
     * one or two events depending on whether the ad unit is enabled.
     */
    public synchronized void trackAdLoaded(final InnerTrackItem trackItem) {
        trackItem.mAdContentInfo.setLineItem(trackItem.mLineItem);
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        LogUtil.d(tag, StringDecoder.decode("") + mLineItem.getNetwork().getNetworkId() + StringDecoder.decode("") + mLineItem.getAdUnitImpl().isEnabled());
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {
            // Listeners are told before any event is built. The call re-enters this instance's
            // monitor, which Java allows on the same thread.
            callbackListener(trackItem);
            // For an enabled unit, first sends the same event id, duration and position that
            // trackAdRequest sends. trackAdRequest itself returns early for enabled units, so here
            // the request-shaped event is sent together with the load.
            if (mLineItem.getAdUnitImpl().isEnabled()) {
                AdEvent.Builder builder = AdEvent.newBuilder();
                builder.setAd(mLineItem);
                builder.setDuration(300);
                builder.setEventId(3000);
                builder.setRequestId(trackItem.mLineItemRequestId);
                builder.setTag(trackItem.mAdUnitRequestId);
                builder.setPosition(mLineItem.getAdUnitImpl().getSequence());
                final AdEvent event = builder.build();
                EventReporter.reportResult(event);
            }

            // The load event itself is always sent when tracking is enabled. Its position is the
            // line item's sort index, while the event above uses the unit's sequence.
            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setLineItem(trackItem.mSecondaryLineItem);
            builder.setDuration(310);
            builder.setEventId(3001);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setTag(trackItem.mAdUnitRequestId);
            builder.setLatency(trackItem.mDuration);
            // The sub-page is fixed at 1 for every load event.
            builder.setSubPage(1);
            builder.setPosition(mLineItem.getSortIndex());
            final AdEvent event = builder.build();
            EventReporter.reportResult(event);
            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }
    }

    /**
     * Same steps as trackAdLoaded except that callbackListener is never called, so listeners get
     * no onAdLoaded for this path.
     */
    public synchronized void trackAdLoadedOnly(final InnerTrackItem trackItem) {
        LogUtil.d(tag, StringDecoder.decode(""));
        trackItem.mAdContentInfo.setLineItem(trackItem.mLineItem);
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        LogUtil.d(tag, StringDecoder.decode("") + mLineItem.getNetwork().getNetworkId() + StringDecoder.decode("") + mLineItem.getAdUnitImpl().isEnabled());
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {
            // As in trackAdLoaded, an enabled unit gets the request-shaped event before the load
            // event.
            if (mLineItem.getAdUnitImpl().isEnabled()) {
                AdEvent.Builder builder = AdEvent.newBuilder();
                builder.setAd(mLineItem);
                builder.setDuration(300);
                builder.setEventId(3000);
                builder.setRequestId(trackItem.mLineItemRequestId);
                builder.setTag(trackItem.mAdUnitRequestId);
                builder.setPosition(mLineItem.getAdUnitImpl().getSequence());
                final AdEvent event = builder.build();
                EventReporter.reportResult(event);
            }

            // Same load event fields as trackAdLoaded, including latency from mDuration and the
            // sub-page of 1.
            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setLineItem(trackItem.mSecondaryLineItem);
            builder.setDuration(310);
            builder.setEventId(3001);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setTag(trackItem.mAdUnitRequestId);
            builder.setLatency(trackItem.mDuration);
            builder.setSubPage(1);
            builder.setPosition(mLineItem.getSortIndex());
            final AdEvent event = builder.build();
            EventReporter.reportResult(event);
            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }
    }

    /**
     * Reports the request for a line item. It is silenced both for the SNEBULAM network and for
     * enabled units, which instead get this event from trackAdLoaded or trackAdLoadedOnly.
     */
    public synchronized void trackAdRequest(final InnerTrackItem trackItem) {
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        LogUtil.d(tag, StringDecoder.decode("") + mLineItem.getNetwork().getNetworkId() + StringDecoder.decode("") + mLineItem.getAdUnitImpl().isEnabled());
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()
                || mLineItem.getAdUnitImpl().isEnabled()
        ) {
            //keep silent
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {


            if (!listeners.isEmpty()) {
                for (TrackerListener listener : listeners) {
                    // An exception from a listener here leaves the method before the request event
                    // is reported.
                    listener.onAdRequest(TrackerInfo.fromInnerTrackItem(trackItem));
                }
            }
            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setDuration(300);
            builder.setEventId(3000);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setTag(trackItem.mAdUnitRequestId);
            // Position is the ad unit's sequence, not the line item's sort index.
            builder.setPosition(mLineItem.getAdUnitImpl().getSequence());
            final AdEvent event = builder.build();
            EventReporter.reportResult(event);

            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }
    }

    /**
     * Unlike call-show and click, this does not link the content info to the line item before
     * reporting.
     */
    public synchronized void trackAdShown(final InnerTrackItem trackItem) {
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {

            if (!listeners.isEmpty()) {
                for (TrackerListener listener : listeners) {
                    listener.onAdShown(TrackerInfo.fromInnerTrackItem(trackItem));
                }
            }

            // The event carries latency, position, page and scene id like the click event, under
            // its own duration and event id constants.
            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setLineItem(trackItem.mSecondaryLineItem);
            builder.setDuration(350);
            builder.setEventId(3005);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setLatency(trackItem.mDuration);
            builder.setPosition(mLineItem.getSortIndex());
            builder.setPage(trackItem.mFeedIndex);
            builder.setExtra(trackItem.mSceneId);
            final AdEvent event = builder.build();
            EventReporter.reportResult(event);

            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }
        // Runs in both branches, after any line-item event, so unit listeners hear of the show
        // last.
        notifyAdUnitShown(mLineItem.getAdUnitImpl());
    }

    /**
     * The only line-item track method that guards each listener call, so a failing listener cannot
     * stop the event report or the ad-unit notification.
     */
    public synchronized void trackAdSkipped(final InnerTrackItem trackItem) {
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {

            if (!listeners.isEmpty()) {
                for (TrackerListener listener : listeners) {
                    try {
                        listener.onAdSkipped(TrackerInfo.fromInnerTrackItem(trackItem));
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            }

            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setLineItem(trackItem.mSecondaryLineItem);
            // Unlike shown or clicked, the skip event carries no position or page, only the scene
            // id and latency.
            builder.setDuration(370);
            builder.setEventId(3007);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setExtra(trackItem.mSceneId);
            builder.setLatency(trackItem.mDuration);
            final AdEvent event = builder.build();
            EventReporter.reportResult(event);

            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }
        // trackItem.mDuration is passed as the spent-time argument of notifyAdUnitSkipped.
        notifyAdUnitSkipped(mLineItem.getAdUnitImpl(), trackItem.mDuration);
    }

    /**
     * Listeners are notified for every unit. Only non-enabled units are logged, and no event is
     * reported for a close.
     */
    public synchronized void trackAdUnitClosed(final AdUnitConfig adUnit) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitClosed(AdUnitInfo.fromAdUnit(adUnit));
            }
        }
        if (adUnit.isEnabled()) {
            return;
        }
        logAdUnit(StringDecoder.decode(""), adUnit);

    }

    /**
     * Unit-level failure. Listeners get AdUnitInfo built from the unit alone; the AdError is used
     * only in the report below.
     */
    public synchronized void trackAdUnitFailedToLoad(final AdUnitConfig adUnit, final AdError adError) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitFailedToLoad(AdUnitInfo.fromAdUnit(adUnit));
            }
        }
        if (adUnit.isEnabled()) {
            return;
        }
        // Unit-level results go through EventReporter.reportRequest with an AdResponse, not
        // reportResult with an AdEvent as line-item results do.
        final AdResponse.AdResponseBuilder builder = AdResponse.newBuilder();
        builder.setAdInfo(adUnit);
        builder.setAdType(230);
        builder.setRetryCount(2001);
        builder.setError(adError);
        // The timestamp field receives the elapsed time held by the error, so adError must be
        // non-null for non-enabled units.
        builder.setTimestamp(adError.getAdUnitFailedSpentTime());
        final AdResponse response = builder.build();

        EventReporter.reportRequest(response);
        logAdUnit(StringDecoder.decode(""), adUnit);


    }

    /**
     * Listeners are notified before the network check, so they hear of a load even when the
     * reporting below is skipped. There is no isEnabled check, so enabled units are reported too.
     */
    public synchronized void trackAdUnitLoaded(InnerTrackAdUnitItem trackItem) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitLoaded(AdUnitInfo.fromTrackItem(trackItem));
            }
        }

        // mLineItem may be null here. A null line item skips the network check and is still
        // reported.
        if (trackItem.mLineItem != null && trackItem.mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        final AdResponse.AdResponseBuilder builder = AdResponse.newBuilder();
        builder.setAdInfo(trackItem.mAdUnit);
        builder.setAdType(210);
        builder.setRetryCount(2001);
        // The priority is fixed at 1 for every unit load report.
        builder.setPriority(1);
        builder.setTimestamp(trackItem.mLoadSpentTime);
        // Falls back to 0 when there is no line item. For example, a line item with sort index 2
        // reports attempt 2, and a missing one reports 0.
        builder.setAttempt(trackItem.mLineItem != null ? trackItem.mLineItem.getSortIndex() : 0);
        builder.setAdData(trackItem.mLineItem);
        builder.setSecondaryLineItem(trackItem.mSecondaryLineItem);
        final AdResponse response = builder.build();

        EventReporter.reportRequest(response);
        logAdUnit(StringDecoder.decode(""), trackItem.mAdUnit);
    }

    /**
     * Listeners always hear of the request. Only non-enabled units are reported and logged.
     */
    public synchronized void trackAdUnitRequest(final AdUnitConfig adUnit) {
        if (!listeners.isEmpty()) {
            for (TrackerListener listener : listeners) {
                listener.onAdUnitRequest(AdUnitInfo.fromAdUnit(adUnit));
            }
        }
        if (adUnit.isEnabled()) {
            return;
        }

        final AdResponse.AdResponseBuilder builder = AdResponse.newBuilder();
        builder.setAdInfo(adUnit);
        builder.setAdType(200);
        builder.setRetryCount(2000);
        // The attempt is the unit's sequence, the same value the request-shaped line-item events
        // use as position.
        builder.setAttempt(adUnit.getSequence());
        final AdResponse response = builder.build();

        EventReporter.reportRequest(response);
        logAdUnit(StringDecoder.decode(""), adUnit);
    }

    /**
     * Reports a show error for a feed ad. It notifies no listener and no ad-unit method, so only
     * EventReporter and the log learn of it.
     */
    public synchronized void trackGroMoreAdShownError(InnerTrackItem trackItem, final Feed feed) {
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {

            AdEvent.Builder builder = AdEvent.newBuilder();
            // The error is an internal error with the feed's message appended, so feed must be
            // non-null.
            builder.setError(AdError.INTERNAL_ERROR().appendError(feed.getMRErrorMsg()));
            builder.setAd(mLineItem);
            // The secondary line item is set to null on purpose, unlike the other line-item
            // events, which pass trackItem.mSecondaryLineItem.
            builder.setLineItem(null);
            // No duration constant is set for this event, unlike most line-item events.
            builder.setEventId(4001);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setLatency(trackItem.mDuration);
            builder.setPosition(mLineItem.getSortIndex());
            builder.setPage(trackItem.mFeedIndex);
            builder.setExtra(trackItem.mSceneId);

            final AdEvent event = builder.build();
            EventReporter.reportResult(event);
            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }
    }

    /**
     * The caller's reason becomes the event's sub-page. For example, reason 2 is sent as sub-page
     * 2, while trackRewarded sends the same event id with sub-page fixed at 1.
     */
    public synchronized void trackRewardFailed(InnerTrackItem trackItem, final int reason) {
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {

            if (!listeners.isEmpty()) {
                for (TrackerListener listener : listeners) {
                    listener.onRewardFailed(TrackerInfo.fromInnerTrackItem(trackItem));
                }
            }

            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setLineItem(trackItem.mSecondaryLineItem);
            builder.setEventId(3010);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setExtra(trackItem.mSceneId);
            builder.setSubPage(reason);
            final AdEvent event = builder.build();
            EventReporter.reportResult(event);

            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }

        // Runs in both branches, so unit listeners always hear of the failed reward once the
        // network check passes.
        notifyAdUnitRewardFailed(mLineItem.getAdUnitImpl());
    }

    /**
     * Shares event id 3010 with trackRewardFailed and differs only by its fixed sub-page of 1.
     */
    public synchronized void trackRewarded(InnerTrackItem trackItem) {
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (mLineItem.isEventTrackEnabled()) {

            if (!listeners.isEmpty()) {
                for (TrackerListener listener : listeners) {
                    listener.onRewarded(TrackerInfo.fromInnerTrackItem(trackItem));
                }
            }

            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setLineItem(trackItem.mSecondaryLineItem);
            builder.setEventId(3010);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setExtra(trackItem.mSceneId);
            builder.setSubPage(1);
            final AdEvent event = builder.build();
            EventReporter.reportResult(event);

            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }

        // Runs after the line-item event, in both branches.
        notifyAdUnitRewarded(mLineItem.getAdUnitImpl());
    }


    /**
     * The event carries only the line items, request id and scene id, with no latency or position.
     */
    public synchronized void trackVideoCompleted(InnerTrackItem trackItem) {
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {

            if (!listeners.isEmpty()) {
                for (TrackerListener listener : listeners) {
                    listener.onVideoCompleted(TrackerInfo.fromInnerTrackItem(trackItem));
                }
            }

            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setLineItem(trackItem.mSecondaryLineItem);
            builder.setEventId(3009);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setExtra(trackItem.mSceneId);
            final AdEvent event = builder.build();
            EventReporter.reportResult(event);

            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);
        } else {

            logLineItemError(mLineItem, StringDecoder.decode(""));

        }
        // Runs even when event tracking is disabled for the line item.
        notifyAdUnitVideoCompleted(mLineItem.getAdUnitImpl());
    }


    /**
     * Same shape as trackVideoCompleted, with its own event id and listener callback.
     */
    public synchronized void trackVideoStarted(final InnerTrackItem trackItem) {
        final MediationLineItem mLineItem = (MediationLineItem) trackItem.mLineItem;
        if (mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }
        if (mLineItem.isEventTrackEnabled()) {

            if (!listeners.isEmpty()) {
                for (TrackerListener listener : listeners) {
                    listener.onVideoStarted(TrackerInfo.fromInnerTrackItem(trackItem));
                }
            }

            AdEvent.Builder builder = AdEvent.newBuilder();
            builder.setAd(mLineItem);
            builder.setLineItem(trackItem.mSecondaryLineItem);
            builder.setEventId(3008);
            builder.setRequestId(trackItem.mLineItemRequestId);
            builder.setExtra(trackItem.mSceneId);
            final AdEvent event = builder.build();
            EventReporter.reportResult(event);

            logLineItem(StringDecoder.decode(""), trackItem.mLineItem);

        } else {
            logLineItemError(mLineItem, StringDecoder.decode(""));
        }
        // Ad-unit listeners are told last, in both branches.
        notifyAdUnitVideoStarted(mLineItem.getAdUnitImpl());

    }

}
