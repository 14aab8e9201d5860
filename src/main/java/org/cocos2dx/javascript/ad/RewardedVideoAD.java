/*
 * Drives one rewarded video ad unit and reports its life cycle to analytics and to the script
 * side. init stores the unit id, creates a Handler on the UI thread, installs the listener and
 * starts loading; showAD records the item id, request reference and start time, then shows at once
 * or waits up to five seconds for a load. The listener answers each request through
 * NativeUtil.callMapResult, with code 1 after a reward and code 0 after a failure or timeout, then
 * resetParam clears the reference. Rewards and closes may arrive in either order, so two flags and
 * a two-second delay reconcile them.
 */
package org.cocos2dx.javascript.ad;

import android.os.Handler;
import android.util.Log;

import com.welsalin.ads.core.api.WelsaLinAdLoader;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ctrl.DataRangerMgr;
import org.cocos2dx.javascript.ctrl.RichOXManager;
import org.cocos2dx.javascript.util.NativeUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoAD {
    private static final String TAG = "Taurus_RewardedVideo";

    /**
     * Item id passed to showAD; copied into every analytics payload.
     */
    public String itemId;
    /**
     * Line item of the most recent onRewarded; parseAdClose reads it, so it must be set before
     * that runs.
     */
    public ILineItem lineItem;

    /**
     * 请求广播视频 code
     */
    int reference = -1;
    /**
     * Set by init and used by isReady and showAD; empty until init runs.
     */
    public String AdUnitId = "";

    /* 是否广告奖励 */
    public boolean mRewardedStatus = false;
    /* 是否广告关闭 */
    public boolean mCloseStatus = false;


    /**
     * Line item of the last shown ad; onS2SVerify reports with it because that callback gets no
     * line item of its own.
     */
    public ILineItem showLineItem;


    /**
     * Milliseconds when showAD was last called; dotCloseEvent subtracts it to get the ad duration.
     */
    public long startTimeStamp = -1;

    /**
     * For MOBRAIN and SNEBULAM the eCPM comes from the secondary line item and is 0 when there is
     * none; other networks report it directly.
     */
    private float getEcpm(ILineItem lineItem) {
        float ecpm = 0;
        if (lineItem.getNetwork() != Network.MOBRAIN && lineItem.getNetwork() != Network.SNEBULAM) {
            ecpm = lineItem.getEcpm();
        } else {
            SecondaryLineItem secondaryLineItem = lineItem.getSecondaryLineItem();
            if (secondaryLineItem != null) {
                ecpm = (float) secondaryLineItem.geteCPM();
            }
        }

        return ecpm;
    }

    private static RewardedVideoAD _instance = null;

    /**
     * Created on the UI thread by init, so its delayed timeouts run there; clearing its messages
     * cancels any pending timeout.
     */
    Handler mExitHandler ;

    public static RewardedVideoAD getInstance() {
        if (_instance == null)
            _instance = new RewardedVideoAD();
        return _instance;
    }

    private RewardedVideoAD() {
    }

    /**
     * Answers a rewarded request with code 1. The tid and extra data come from the secondary line
     * item only for SNEBULAM, while rwvv_id uses it for MOBRAIN too, each falling back to the
     * primary item when no secondary exists. The rwvv_id and extra pair goes to RichOXManager as
     * JSON, then the reward map goes to the script side and the close is reported as rewarded.
     */
    final void parseAdClose() {
        float ecpm = getEcpm(lineItem);
        String tid = "";
        if (lineItem.getNetwork() == Network.SNEBULAM && lineItem.getSecondaryLineItem() != null) {
            tid = lineItem.getSecondaryLineItem().getTid();
        } else {
            tid = lineItem.getTId();
        }

        // A non-empty tid gets its own event here; an empty one is tracked after the reward is
        // sent.
        if (!tid.equals("")) {
            dotEvent("s_ad_close_tid", lineItem);
        }
        String rwvv_id = (lineItem.getNetwork() == Network.MOBRAIN || lineItem.getNetwork() == Network.SNEBULAM) && lineItem.getSecondaryLineItem() != null ? lineItem.getSecondaryLineItem().getRwvvId() : lineItem.getRWVVID();

        String extra = "";

        if (lineItem.getNetwork() == Network.SNEBULAM && lineItem.getSecondaryLineItem() != null)
            extra = lineItem.getSecondaryLineItem().getExtraData();
        else
            extra = lineItem.getExtraData();

        JSONObject rwvvObj = null;
        try {
            rwvvObj = new JSONObject();
            rwvvObj.put("rwvv_id", rwvv_id);
            rwvvObj.put("extra", extra);
        } catch (JSONException e) {
        }

        RichOXManager.getInstance().extra = rwvvObj != null ? rwvvObj.toString() : null;

        Map<String, Object> model = new HashMap<String, Object>();
        // Example: tid "abc" and eCPM 12.5 give the map {isLoaded: true, tid: "abc", ecpm: 12.5}
        // for the pending reference.
        model.put("isLoaded", true);
        model.put("tid", tid);
        model.put("ecpm", ecpm);
        /* 奖励发放 */
        NativeUtil.callMapResult(1, reference, model);

        dotCloseEvent("True", lineItem);

        if (tid.equals("")) {
            /* tid传参为null，需上报一个tracking */
            JSONObject _data = new JSONObject();
            try {
                _data.put("networkId", lineItem.getNetwork().getNetworkId());
                DataRangerMgr.getInstance().reportEvent("tid_null_report", _data);

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void dotCloseEvent(String isOnRewarded, ILineItem lineItem) {
        JSONObject eventObject = getEventParams(lineItem);

        try {
            // Example: a close 7500 ms after showAD gives floor(7.5) = 7.0 seconds.
            eventObject.put("adstime", Math.floor((new Date().getTime() - startTimeStamp) / 1000.0));
            eventObject.put("isonrewarded", isOnRewarded);
            DataRangerMgr.getInstance().reportEvent("s_ad_close", eventObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Skips the report when getEventParams returns null, which happens for a null line item.
     */
    public void dotEvent(String eventName, ILineItem lineItem) {
        JSONObject eventObject = getEventParams(lineItem);
        if (eventObject != null)
            DataRangerMgr.getInstance().reportEvent(eventName, eventObject);
    }

    public void dotReadyVedioAd() {
        JSONObject eventDetail = new JSONObject();
        try {
            eventDetail.put("item_id", itemId);
            DataRangerMgr.getInstance().reportEvent("w_adreward_click_ready", eventDetail);
        } catch (JSONException e) {
        }
    }

    /**
     * Missing code_id, pos_id or post_id server extras and a missing secondary line item are
     * written as the string "null", so every payload has the same keys; a JSONException keeps the
     * fields added before it.
     */
    public JSONObject getEventParams(ILineItem lineItem) {
        JSONObject eventDetail = null;

        if (lineItem == null)
            return null;

        Float ecpm = getEcpm(lineItem);

        try {
            eventDetail = new JSONObject();
            eventDetail.put("item_id", itemId);
            eventDetail.put("Network", lineItem.getNetwork().getNetworkName());
            eventDetail.put("TXid", lineItem.getAdUnit().getId());
            eventDetail.put("code_id", lineItem.getServerExtras().get("code_id") == null ? "null" : lineItem.getServerExtras().get("code_id"));
            eventDetail.put("ecpm", ecpm);
            eventDetail.put("pos_id", lineItem.getServerExtras().get("pos_id") == null ? "null" : lineItem.getServerExtras().get("pos_id"));
            eventDetail.put("post_id", lineItem.getServerExtras().get("post_id") == null ? "null" : lineItem.getServerExtras().get("post_id"));
            eventDetail.put("type", "reward");

            if (lineItem.getSecondaryLineItem() != null) {
                eventDetail.put("SecondNetwork", lineItem.getSecondaryLineItem().getNetwork().getNetworkName());
                eventDetail.put("unitID", lineItem.getSecondaryLineItem().getAdUnitId());
            } else {
                eventDetail.put("SecondNetwork", "null");
                eventDetail.put("unitID", "null");
            }
        } catch (JSONException e) {
        }
        return eventDetail;
    }

    public void init(String unitId) {
        this.AdUnitId = unitId;
        // The handler is built on the UI thread so its callbacks run there; every later use of it
        // is also posted to that thread.
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExitHandler = new Handler();
            }
        });
        WelsaLinAdLoader.getRewardedVideo(AppActivity.instance, this.AdUnitId).setNetworkConfigs(NetworkConfigs.Builder().build());
        WelsaLinAdLoader.getRewardedVideo(AppActivity.instance, this.AdUnitId).setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem result) {
                Log.d(TAG, "onAdLoaded: " + result.getName());
                // A reference other than -1 means showAD found no ready ad and is waiting, so the
                // new ad is shown and the five-second timeout cancelled.
                if (reference != -1) {

                    dotReadyVedioAd();
                    WelsaLinAdLoader.showRewardedVideo(AppActivity.instance, unitId);
                    AppActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mExitHandler.removeCallbacksAndMessages(null);
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.d(TAG, "onAdFailedToLoad: " + adError);
                Log.d(TAG, "Error Code: " + adError.getCode());
                Log.d(TAG, "Error Message: " + adError.getMessage());

                // Only a pending request is answered with code 0; a failed background load just
                // logs.
                if (reference != -1) {
                    /* 请求失败也要callback 0，重置回来 */
                    NativeUtil.callMapResult(0, reference, null);

                    AppActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mExitHandler.removeCallbacksAndMessages(null);

                        }
                    });
                    resetParam();
                    WelsaLinAdLoader.getRewardedVideo(AppActivity.instance, unitId).loadAd();
                }
            }

            @Override
            public void onAdShown(ILineItem result) {
                Log.d(TAG, "onAdShown: " + result.getName());
                // Each show starts with both flags cleared so results from an earlier ad cannot
                // carry over.
                mRewardedStatus = false;
                mCloseStatus = false;
                showLineItem = result;
                dotEvent("w_ad_impression_", result);
                dotEvent("w_ad_imp", result);
            }

            @Override
            public void onAdClosed(ILineItem result) {
                dotEvent("s_ad_close_event", result);
                // If the reward already arrived, answer now; otherwise mark the close and wait two
                // seconds for onRewarded, which may come after the close.
                if (mRewardedStatus) {
                    parseAdClose();
                    resetParam();
                    WelsaLinAdLoader.getRewardedVideo(AppActivity.instance, unitId).loadAd();
                } else {
                    mCloseStatus = true;
                    AppActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mExitHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // No reward arrived in time: the request gets code 0 with
                                    // isLoaded true, the close is reported as unrewarded and a
                                    // fresh load begins.
                                    mCloseStatus = false;
                                    Log.d(TAG, "onRewarded VideoAd: Timeout!");
                                    Map<String, Object> model = new HashMap<String, Object>();
                                    model.put("isLoaded", true);
                                    NativeUtil.callMapResult(0, reference, model);//打开失败回调，可再次请求获取奖励
                                    dotCloseEvent("False", result);

                                    resetParam();
                                    WelsaLinAdLoader.getRewardedVideo(AppActivity.instance, unitId).loadAd();
                                }
                            }, 2000);
                        }
                    });
                }
            }

            @Override
            public void onS2SVerify() {
                super.onS2SVerify();

                dotEvent("s_ad_close_s2s", showLineItem);
            }


            @Override
            public void onRewarded(ILineItem result, RewardedVideoAd.RewardItem rewardItem) {
                Log.d(TAG, "onRewarded: " + result.getName() + ", rewardItem: " + rewardItem);
                dotEvent("s_ad_reward_s2s", result);

                mRewardedStatus = true;
                lineItem = result;
                // A close that came first left mCloseStatus set and a timeout pending; cancelling
                // it and answering here keeps the request from being answered twice.
                if (mCloseStatus) {
                    mCloseStatus = false;
                    AppActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mExitHandler.removeCallbacksAndMessages(null);
                        }
                    });
                    parseAdClose();
                    resetParam();
                    WelsaLinAdLoader.getRewardedVideo(AppActivity.instance, unitId).loadAd();
                }
            }


        });
        WelsaLinAdLoader.getRewardedVideo(AppActivity.instance, AdUnitId).loadAd();
    }

    /**
     * Unlike showAD, this only checks and never starts a load.
     */
    public boolean isReady() {
        boolean isReady = WelsaLinAdLoader.isRewardedVideoReady(AdUnitId);
        return isReady;
    }

    /**
     * -1 marks that no script request is waiting; the listener checks this before showing or
     * answering.
     */
    public void resetParam() {
        reference = -1;
    }

    public boolean showAD(String itemId, int ref) {
        boolean isReady = WelsaLinAdLoader.isRewardedVideoReady(AdUnitId);
        // Recorded before the readiness branch so the close event measures from the request.
        startTimeStamp = new Date().getTime();

        this.itemId = itemId;
        reference = ref;
        if (isReady)  {
            WelsaLinAdLoader.showRewardedVideo(AppActivity.instance, AdUnitId);

            dotReadyVedioAd();
        } else {

            // If no load arrives within five seconds the request gets code 0 and is cleared;
            // onAdLoaded and onAdFailedToLoad cancel this timeout.
            final int refId = ref;
            AppActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mExitHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "onRewardedVideoAdLoadFail: Timeout!");
                            /* 请求失败也要callback 0，重置回来 */
                            NativeUtil.callMapResult(0, refId, null);
                            resetParam();
                        }
                    }, 5000);
                }
            });
            WelsaLinAdLoader.getRewardedVideo(AppActivity.instance, this.AdUnitId).loadAd();
        }

        return isReady;
    }
}
