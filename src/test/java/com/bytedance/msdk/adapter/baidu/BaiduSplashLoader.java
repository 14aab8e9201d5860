package com.bytedance.msdk.adapter.baidu;

import org.json.JSONObject;

/** Shaped as the probe tracker reads an aggregator's Baidu splash: the ad's JSON held in a field. */
public class BaiduSplashLoader {

    public static class BaiduSplashAd {
        public final JSONObject adJson;

        public BaiduSplashAd(JSONObject adJson) {
            this.adJson = adJson;
        }
    }
}
