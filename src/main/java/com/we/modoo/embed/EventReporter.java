/*
 * Turns app and SDK actions into named events and hands them to the event SDK's holder. Each
 * public report method builds a string map, directly, through report's key/value pairs or through
 * adParams, and all of them end in reportEvent, which checks the switch, the filter and the holder
 * in that order, then merges global properties, the bound user app id and the parameters. The user
 * app id goes through three steps: setUserAppId only stores it in CacheStore, bindUserAppId puts
 * it on events, and syncUserAppId hands it to the holder; initialize runs the last two on the
 * stored value at start.
 */
package com.we.modoo.embed;

import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the SDK's events: each one passes the switch (EmbedConfig.enabled) and the filter, gets the global
 * properties and the bound user app id, and goes to the event SDK's holder.
 */
public class EventReporter {

    /**
     * The one shared reporter; the static duration methods also go through it, so they see the
     * same bound user app id.
     */
    private static final EventReporter instance = new EventReporter();

    /**
     * Null until bindUserAppId runs; while null or empty, reportEvent adds no user_app_id.
     */
    private String userAppId;

    public static EventReporter getInstance() {
        return instance;
    }

    public void reportEvent(Context context, String eventName, Map<String, String> params) {
        // The switch is checked before anything else, so with collection off neither the filter
        // nor the holder is consulted.
        if (!EmbedConfig.enabled) {
            EmbedConfig.debug("data collection is off, dropped " + eventName);
            return;
        }
        if (!EventFilter.accepts(eventName)) {
            EmbedConfig.debug("filtered out " + eventName);
            return;
        }
        // The holder is null until the event SDK is started; an event reported before then is
        // dropped, not queued.
        EventIoHolder holder = EventIoHolder.getHolder();
        if (holder == null) {
            EmbedConfig.warn("EventIo is not started, dropped " + eventName);
            return;
        }
        // Merge order matters: globals first, then user_app_id, then params, so a later key
        // replaces an earlier one, e.g. a global "type" is overwritten by a param "type".
        Map<String, Object> event = EventProperties.copy();
        if (!TextUtils.isEmpty(userAppId)) {
            event.put("user_app_id", userAppId);
        }
        if (params != null) {
            event.putAll(params);
        }
        holder.trackEvent(eventName, event);
    }

    private void report(Context context, String eventName, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Walks the arguments as key, value pairs; a trailing key with no value is ignored, e.g.
        // ("type", "a", "reason") gives {type=a}, and no arguments give an empty map.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        reportEvent(context, eventName, params);
    }

    /** Restores the user app id that setUserAppId stored at an earlier start. */
    public void initialize(Context context) {
        // With a String default, get returns the stored string as it is, or "" when nothing is
        // stored or no context is attached yet.
        String stored = (String) CacheStore.get("user_app_id", "");
        if (!TextUtils.isEmpty(stored)) {
            // Bound first so events carry the id; the sync does nothing if the event SDK is not
            // yet started, so the holder only learns the id when it exists at this call.
            bindUserAppId(stored);
            syncUserAppId(stored);
        }
    }

    public void reportFirstInstall(Context context) {
        // CacheStore writes are skipped when EmbedSDK has no context, so the install flag is only
        // kept after init.
        CacheStore.put("first_install", "1");
        // The timestamp comes from TimeConfig, so it must be loaded before this runs or 0 is
        // stored and reported.
        CacheStore.put("first_install_timestamp", String.valueOf(TimeConfig.firstInstallTimestamp));
        report(context, "w_first_install", "timestamp", String.valueOf(TimeConfig.firstInstallTimestamp));
    }

    public void reportAppStart(Context context, AppStartInfo info) {
        // start_time is the wall clock minus the launch time, e.g. a process started 1500 ms ago
        // gives launch_time 1500 and start_time now minus 1500; below Android N launch_time is 0.
        report(context, "w_app_start", "start_time", String.valueOf(info.startTime),
                "launch_time", String.valueOf(info.launchMillis));
    }

    public void reportPeriodic(Context context, String seconds) {
        report(context, "w_periodic", "duration", seconds);
    }

    /** Time the last shown ad was seen, with that ad's parameters as TimerHandler stored them. */
    public static void reportEcDuration(Context context, long seconds) {
        // The prefix selects the stored keys, e.g. "ad_ec_" reads ad_ec_ecpm, ad_ec_pid and so on.
        getInstance().reportDuration(context, "w_ad_ec", "ad_ec_", seconds);
    }

    /** Time spent on what the last clicked ad opened, with that ad's parameters as TimerHandler stored them. */
    public static void reportBrDuration(Context context, long seconds) {
        getInstance().reportDuration(context, "w_ad_br", "ad_br_", seconds);
    }

    private void reportDuration(Context context, String eventName, String prefix, long seconds) {
        Map<String, String> params = new HashMap<>();
        // Only the keys present in the cache are copied; a missing one is left out rather than
        // sent empty, e.g. with just ad_br_pid stored the event has pid and duration.
        for (String key : new String[]{"ecpm", "sdk_name", "pid", "type", "source", "item_id"}) {
            if (CacheStore.contains(prefix + key)) {
                params.put(key, (String) CacheStore.get(prefix + key, ""));
            }
        }
        // Added after the cached values, so duration is always present.
        params.put("duration", String.valueOf(seconds));
        reportEvent(context, eventName, params);
    }

    /**
     * Common parameters of the ad events; sdk_name and type are mapped through AdMapper from the
     * raw ids, and the last argument, a scene id or an ad unit name depending on the caller, is
     * sent as item_id.
     */
    private Map<String, String> adParams(String ecpm, String networkId, String networkAdUnitId, String adType,
                                         String adUnitId, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("ecpm", ecpm);
        params.put("sdk_name", AdMapper.getSdkName(networkId));
        params.put("pid", networkAdUnitId);
        params.put("type", AdMapper.getAdTypeName(adType));
        params.put("source", adUnitId);
        params.put("item_id", itemId);
        return params;
    }

    public void reportAdShown(Context context, ILineItem lineItem, SecondaryLineItem secondaryLineItem, String ecpm,
                              String networkId, String networkAdUnitId, String adType, String adUnitId, String sceneId) {
        Map<String, String> params = adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId);
        // tid is added only when a line item is given; without one the event has just the common
        // ad parameters.
        if (lineItem != null) {
            params.put("tid", lineItem.getTId());
        }
        if (secondaryLineItem != null) {
            // A secondary item with no network still reports sub_sdk_name, as an empty string.
            params.put("sub_sdk_name", secondaryLineItem.getNetwork() == null ? "" : secondaryLineItem.getNetwork().getNetworkName());
            params.put("sub_pid", secondaryLineItem.getAdUnitId());
        }
        reportEvent(context, "w_ad_show", params);
    }

    public void reportAdClicked(Context context, String ecpm, String networkId, String networkAdUnitId, String adType,
                                String adUnitId, String sceneId) {
        reportEvent(context, "w_ad_click", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId));
    }

    public void reportAdClosed(Context context, String ecpm, String networkId, String networkAdUnitId, String adType,
                               String adUnitId, String sceneId) {
        reportEvent(context, "w_ad_close", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId));
    }

    public void reportAdLoaded(Context context, String ecpm, String networkId, String networkAdUnitId, String adType,
                               String adUnitId, String adUnitName) {
        reportEvent(context, "w_ad_loaded", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, adUnitName));
    }

    public void reportAdRequest(Context context, String ecpm, String networkId, String networkAdUnitId, String adType,
                                String adUnitId, String adUnitName) {
        reportEvent(context, "w_ad_request", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, adUnitName));
    }

    public void reportAdRewarded(Context context, String ecpm, String networkId, String networkAdUnitId, String adType,
                                 String adUnitId, String sceneId) {
        reportEvent(context, "w_ad_rewarded", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId));
    }

    public void reportAdCallShow(Context context, String ecpm, String networkId, String networkAdUnitId, String adType,
                                 String adUnitId, String sceneId) {
        reportEvent(context, "w_ad_call_show", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId));
    }

    /**
     * Same event name as reportAdCallShow, with the creative's details added; none of the added
     * keys overlap adParams, so nothing is overwritten.
     */
    public void reportAdCallShowWithContent(Context context, String ecpm, String networkId, String networkAdUnitId,
                                            String adType, String adUnitId, String sceneId, String content,
                                            String advertiser, String pkgName, String isApp, String contentType,
                                            String clickUrl) {
        Map<String, String> params = adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId);
        params.put("content", content);
        params.put("advertiser", advertiser);
        params.put("pkg_name", pkgName);
        params.put("is_app", isApp);
        params.put("content_type", contentType);
        params.put("click_url", clickUrl);
        reportEvent(context, "w_ad_call_show", params);
    }

    public void reportLogInSuccess(Context context, String loginType) {
        report(context, "w_login_success", "type", loginType);
    }

    public void reportLogInFailed(Context context, String loginType, String reason) {
        report(context, "w_login_failed", "type", loginType, "reason", reason);
    }

    public void reportLogOutSuccess(Context context) {
        // No parameters, so the event carries only the global properties and the bound user app
        // id.
        report(context, "w_logout_success");
    }

    public void reportLogOutFailed(Context context, String reason) {
        report(context, "w_logout_failed", "reason", reason);
    }

    public void reportSignUpSuccess(Context context, String signUpType) {
        report(context, "w_signup_success", "type", signUpType);
    }

    public void reportSignUpFailed(Context context, String signUpType, String reason) {
        report(context, "w_signup_failed", "type", signUpType, "reason", reason);
    }

    public void reportPurchaseRequest(Context context, String productId, String price, String currency) {
        report(context, "w_purchase_request", "product_id", productId, "price", price, "currency", currency);
    }

    public void reportPurchaseSuccess(Context context, String productId, String price, String currency) {
        report(context, "w_purchase_success", "product_id", productId, "price", price, "currency", currency);
    }

    public void reportPurchaseCancel(Context context, String productId, String price, String currency) {
        report(context, "w_purchase_cancel", "product_id", productId, "price", price, "currency", currency);
    }

    public void reportPurchaseFailed(Context context, String productId, String price, String currency, String reason) {
        report(context, "w_purchase_failed", "product_id", productId, "price", price, "currency", currency,
                "reason", reason);
    }

    public void reportSubRequest(Context context, String productId, String price, String currency) {
        report(context, "w_sub_request", "product_id", productId, "price", price, "currency", currency);
    }

    public void reportSubSuccess(Context context, String productId, String price, String currency) {
        report(context, "w_sub_success", "product_id", productId, "price", price, "currency", currency);
    }

    public void reportSubCancel(Context context, String productId, String price, String currency) {
        report(context, "w_sub_cancel", "product_id", productId, "price", price, "currency", currency);
    }

    public void reportSubFailed(Context context, String productId, String price, String currency, String reason) {
        report(context, "w_sub_failed", "product_id", productId, "price", price, "currency", currency,
                "reason", reason);
    }

    public void reportUserADReward(Context context, String adType, String adId, String rewardType, String rewardValue) {
        report(context, "w_user_ad_reward", "ad_type", adType, "ad_id", adId, "reward_type", rewardType,
                "reward_value", rewardValue);
    }

    /** Stores the id, so that initialize binds it again at the next start. */
    public void setUserAppId(Context context, String userAppId) {
        // Only stored: events in this run do not carry the id until bindUserAppId is called, and
        // the holder does not get it until syncUserAppId.
        CacheStore.put("user_app_id", userAppId);
    }

    /** Every later event carries the id. */
    public void bindUserAppId(String userAppId) {
        this.userAppId = userAppId;
    }

    /** Gives the id to the event SDK as its user, when it is started. */
    public void syncUserAppId(String userAppId) {
        EventIoHolder holder = EventIoHolder.getHolder();
        if (holder != null) {
            // With no started holder the id is not handed over, and nothing retries later.
            holder.setCustomerUserId(userAppId);
        }
    }

    public void setUserProperty(Context context, String key, String value) {
        // The caller's key and value become the event's only parameter, so a key equal to a global
        // property or user_app_id overrides it.
        report(context, "w_user_property", key, value);
    }
}
