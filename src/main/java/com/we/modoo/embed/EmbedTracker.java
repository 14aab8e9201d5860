/*
 * Bridges the ad tracker's event callbacks to the program's reporting and timing code. init
 * registers one listener on the WelsaLinAdsTracker singleton, and each ad event then logs its
 * TrackerInfo and forwards its fields, turned into strings, to EventReporter along with the stored
 * context. Showing an ad starts the TimerHandler's Ec timer, a click ends it and starts the Br
 * timer, and closing ends the Ec timer. Call-show events are either reported at once or handed to
 * AdTrackerManager and reported when its callback fires.
 */
package com.we.modoo.embed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.SimpleTrackerListener;
import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class EmbedTracker {
    /**
     * Single shared instance; the listener and context fields live on it, so repeated init calls
     * act on the same state.
     */
    public static final EmbedTracker INSTANCE = new EmbedTracker();
    public SimpleTrackerListener trackerListener;
    /**
     * Set by init and read by every callback through getContext; callbacks skip their timer work
     * while it is null.
     */
    public Context context;

    /**
     * Static accessor the anonymous listener uses to read the outer instance's context.
     */
    public static Context getContext(EmbedTracker tracker) {
        return tracker.context;
    }

    /**
     * The listener is built and registered only while trackerListener is null, so later calls skip
     * registration. A NullPointerException thrown while building or registering is logged as an
     * init failure and does not propagate.
     */
    public void init(Context context) {
        // Assigned before the early return so a repeat call still replaces the context the
        // callbacks use.
        this.context = context;
        try {
            if (trackerListener != null) {
                return;
            }
            trackerListener = new SimpleTrackerListener() {
                @Override
                public void onAdShown(TrackerInfo trackerInfo) {
                    LogUtil.d("WelsaLinHelper", "track onAdShown");
                    LogUtil.d("WelsaLinHelper", trackerInfo.toString());

                    // eCPM and networkId are numbers that are turned into strings below, e.g. 1.5f
                    // becomes "1.5" and 8 becomes "8".
                    float eCPM = trackerInfo.geteCPM();
                    int networkId = trackerInfo.getNetworkId();              //	接入SDK平台 id
                    String networkAdUnitId = trackerInfo.getNetworkAdUnitId();
                    int adType = trackerInfo.getAdType();                    //	聚合广告类型
                    String adUnitId = trackerInfo.getAdUnitId();
                    String adUnitName = trackerInfo.getAdUnitName();

                    EventReporter.getInstance().reportAdShown(EmbedTracker.getContext(EmbedTracker.this), trackerInfo.getLineItem(), trackerInfo.getSecondaryLineItem(), String.valueOf(eCPM), String.valueOf(networkId), networkAdUnitId, String.valueOf(adType), trackerInfo.getAdUnitId(), trackerInfo.getSceneId());

                    // Builds the params stored with the Ec timer. pid, source and item_id are left
                    // out when null or empty, while ecpm, sdk_name and type are always present.
                    // startEcTimer stores each entry under an "ad_ec_" prefix, so "ecpm" becomes
                    // "ad_ec_ecpm".
                    if (EmbedTracker.getContext(EmbedTracker.this) != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("ecpm", String.valueOf(eCPM));
                        params.put("sdk_name", AdMapper.getSdkName(String.valueOf(networkId)));
                        if (!TextUtils.isEmpty(networkAdUnitId)) {
                            params.put("pid", networkAdUnitId);
                        }
                        params.put("type", AdMapper.getAdTypeName(String.valueOf(adType)));
                        if (!TextUtils.isEmpty(adUnitId)) {
                            params.put("source", adUnitId);
                        }
                        if (!TextUtils.isEmpty(adUnitName)) {
                            params.put("item_id", adUnitName);
                        }
                        // Restarts the Ec timer on every show, so a second show before a click or
                        // close replaces the first start time and timeout.
                        TimerHandler.getOrCreate(EmbedTracker.getContext(EmbedTracker.this)).startEcTimer(params);
                    }
                }

                @Override
                public void onAdClicked(TrackerInfo trackerInfo) {
                    LogUtil.d("WelsaLinHelper", "track onAdClicked");
                    LogUtil.d("WelsaLinHelper", trackerInfo.toString());
                    // Ends the Ec timer started when the ad was shown and reports how long it ran,
                    // before the click report and before the Br timer below starts.
                    if (EmbedTracker.getContext(EmbedTracker.this) != null) {
                        TimerHandler.getOrCreate(EmbedTracker.getContext(EmbedTracker.this)).reportEcDuration();
                    }
                    float eCPM = trackerInfo.geteCPM();
                    int networkId = trackerInfo.getNetworkId();
                    String networkAdUnitId = trackerInfo.getNetworkAdUnitId();
                    int adType = trackerInfo.getAdType();
                    String adUnitId = trackerInfo.getAdUnitId();
                    String adUnitName = trackerInfo.getAdUnitName();

                    EventReporter.getInstance().reportAdClicked(EmbedTracker.getContext(EmbedTracker.this), String.valueOf(eCPM), String.valueOf(networkId), networkAdUnitId, String.valueOf(adType), adUnitId, trackerInfo.getSceneId());

                    // Same params as in onAdShown, but startBrTimer stores them under the "ad_br_"
                    // prefix.
                    if (EmbedTracker.getContext(EmbedTracker.this) != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("ecpm", String.valueOf(eCPM));
                        params.put("sdk_name", AdMapper.getSdkName(String.valueOf(networkId)));
                        if (!TextUtils.isEmpty(networkAdUnitId)) {
                            params.put("pid", networkAdUnitId);
                        }
                        params.put("type", AdMapper.getAdTypeName(String.valueOf(adType)));
                        if (!TextUtils.isEmpty(adUnitId)) {
                            params.put("source", adUnitId);
                        }
                        if (!TextUtils.isEmpty(adUnitName)) {
                            params.put("item_id", adUnitName);
                        }
                        // Starts or restarts the Br timeout from this click.
                        TimerHandler.getOrCreate(EmbedTracker.getContext(EmbedTracker.this)).startBrTimer(params);
                    }
                }

                @Override
                public void onAdClosed(TrackerInfo trackerInfo) {
                    LogUtil.d("WelsaLinHelper", "track onAdClosed");
                    LogUtil.d("WelsaLinHelper", trackerInfo.toString());
                    // Ends any running Ec timer and reports its measured time, so its timeout does
                    // not also fire.
                    if (EmbedTracker.getContext(EmbedTracker.this) != null) {
                        TimerHandler.getOrCreate(EmbedTracker.getContext(EmbedTracker.this)).reportEcDuration();
                    }
                    // Sent after the Ec timer is ended, so the close report follows the duration
                    // report.
                    EventReporter.getInstance().reportAdClosed(EmbedTracker.getContext(EmbedTracker.this), String.valueOf(trackerInfo.geteCPM()), String.valueOf(trackerInfo.getNetworkId()), trackerInfo.getNetworkAdUnitId(), String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getSceneId());
                }

                @Override
                public void onAdFailedToLoad(TrackerInfo trackerInfo) {
                    // Failed loads are only logged; nothing is sent to EventReporter.
                    LogUtil.d("WelsaLinHelper", "track onAdFailedToLoad");
                    LogUtil.d("WelsaLinHelper", trackerInfo.toString());
                }

                @Override
                public void onAdLoaded(TrackerInfo trackerInfo) {
                    LogUtil.d("WelsaLinHelper", "track onAdLoaded");
                    LogUtil.d("WelsaLinHelper", trackerInfo.toString());

                    // Loaded and request events pass the ad unit name in the slot where other
                    // events pass the scene id.
                    EventReporter.getInstance().reportAdLoaded(EmbedTracker.getContext(EmbedTracker.this), String.valueOf(trackerInfo.geteCPM()), String.valueOf(trackerInfo.getNetworkId()), trackerInfo.getNetworkAdUnitId(), String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                }

                @Override
                public void onAdRequest(TrackerInfo info) {
                    LogUtil.d("WelsaLinHelper", "track onAdRequest");
                    LogUtil.d("WelsaLinHelper", info.toString());

                    EventReporter.getInstance().reportAdRequest(EmbedTracker.getContext(EmbedTracker.this), String.valueOf(info.geteCPM()), String.valueOf(info.getNetworkId()), info.getNetworkAdUnitId(), String.valueOf(info.getAdType()), info.getAdUnitId(), info.getAdUnitName());
                }

                @Override
                public void onAdCallShow(TrackerInfo trackerInfo) {
                    LogUtil.d("WelsaLinHelper", "track onAdCallShow");
                    // For target ads, AdTrackerManager is started on first need with the
                    // application context, and the report is deferred to the registered callback
                    // and built from the TrackerInfo passed to it. Other ads are reported at once
                    // with whatever content they already carry.
                    if (AdTrackerManager.getInstance().isCallShowTarget(trackerInfo)) {
                        if (!AdTrackerManager.getInstance().isStarted()) {
                            AdTrackerManager.getInstance().start((Application) EmbedTracker.getContext(EmbedTracker.this).getApplicationContext());
                        }

                        AdTrackerManager.getInstance().addCallback(new AdTrackerManager.TrackerCallback(trackerInfo) {
                            @Override
                            public void onTrack(TrackerInfo info) {
                                LogUtil.d("WelsaLinHelper", String.valueOf(info.getAdContentInfo()));
                                AdContentInfo content = info.getAdContentInfo();
                                if (content != null) {
                                    // The text fields are joined with "///", and Java string
                                    // concatenation turns a null part into "null". For example,
                                    // title "A", no subtitle, body "B" and call to action "C" give
                                    // "A///null///B///C". isApp and contentType become "" when
                                    // null.
                                    EventReporter.getInstance().reportAdCallShowWithContent(EmbedTracker.getContext(EmbedTracker.this), String.valueOf(info.geteCPM()), String.valueOf(info.getNetworkId()), info.getNetworkAdUnitId(), String.valueOf(info.getAdType()), info.getAdUnitId(), info.getSceneId(), (content.getTitle() + "///" + content.getSubTitle() + "///" + content.getBody() + "///" + content.getCallToAction()), content.getAdvertiser(), content.getPkgName(), content.getIsApp() == null ? "" : content.getIsApp().toString(), content.getContentType() == null ? "" : content.getContentType().toString(), content.getClickUrl());
                                } else {
                                    EventReporter.getInstance().reportAdCallShow(EmbedTracker.getContext(EmbedTracker.this), String.valueOf(info.geteCPM()), String.valueOf(info.getNetworkId()), info.getNetworkAdUnitId(), String.valueOf(info.getAdType()), info.getAdUnitId(), info.getSceneId());
                                }
                            }
                        });
                    } else {
                        LogUtil.d("WelsaLinHelper", trackerInfo.toString());
                        AdContentInfo content = trackerInfo.getAdContentInfo();
                        // Same content handling as in the deferred callback, applied immediately.
                        if (content != null) {
                            EventReporter.getInstance().reportAdCallShowWithContent(EmbedTracker.getContext(EmbedTracker.this), String.valueOf(trackerInfo.geteCPM()), String.valueOf(trackerInfo.getNetworkId()), trackerInfo.getNetworkAdUnitId(), String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getSceneId(), (content.getTitle() + "///" + content.getSubTitle() + "///" + content.getBody() + "///" + content.getCallToAction()), content.getAdvertiser(), content.getPkgName(), content.getIsApp() == null ? "" : content.getIsApp().toString(), content.getContentType() == null ? "" : content.getContentType().toString(), content.getClickUrl());
                        } else {
                            EventReporter.getInstance().reportAdCallShow(EmbedTracker.getContext(EmbedTracker.this), String.valueOf(trackerInfo.geteCPM()), String.valueOf(trackerInfo.getNetworkId()), trackerInfo.getNetworkAdUnitId(), String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getSceneId());
                        }
                    }
                }

                @Override
                public void onRewarded(TrackerInfo trackerInfo) {
                    LogUtil.d("WelsaLinHelper", "track onRewarded");
                    LogUtil.d("WelsaLinHelper", trackerInfo.toString());

                    EventReporter.getInstance().reportAdRewarded(EmbedTracker.getContext(EmbedTracker.this), String.valueOf(trackerInfo.geteCPM()), String.valueOf(trackerInfo.getNetworkId()), trackerInfo.getNetworkAdUnitId(), String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getSceneId());
                }

                @Override
                public void onRewardFailed(TrackerInfo trackerInfo) {
                    // Reward failures and video start and completion events are only logged.
                    LogUtil.d("WelsaLinHelper", "track onRewardFailed");
                    LogUtil.d("WelsaLinHelper", trackerInfo.toString());
                }

                @Override
                public void onVideoCompleted(TrackerInfo trackerInfo) {
                    LogUtil.d("WelsaLinHelper", "track onVideoCompleted");
                    LogUtil.d("WelsaLinHelper", trackerInfo.toString());
                }

                @Override
                public void onVideoStarted(TrackerInfo trackerInfo) {
                    LogUtil.d("WelsaLinHelper", "track onVideoStarted");
                    LogUtil.d("WelsaLinHelper", trackerInfo.toString());
                }
            };
            WelsaLinAdsTracker.getInstance().registerListener(trackerListener);
            // Logged only after registerListener returns without throwing.
            EmbedConfig.info("EmbedSDK init success!");
        } catch (NullPointerException e) {
            EmbedConfig.error("EmbedSDK init failed!", e);
        }
    }
}
