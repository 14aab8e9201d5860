package com.we.modoo.model;

import org.json.JSONObject;

/**
 * One track of the probe tracker: the creative read from the network's ad, the line item that
 * filled it, the app and the device, and the event ("fill", "imp", "click", "close").
 */
public class AdData2 {
    public AdData adData;
    public LineItemInfo lineItemInfo;
    public JSONObject appInfo;
    public JSONObject deviceInfo;
    public int networkId;
    public String eventName;
    public int duration;
    public float ecpm;

    /** The creative, as logged. */
    public JSONObject describe() {
        return adData == null ? new JSONObject() : adData.toJson();
    }

    /** The track as it is submitted. */
    public JSONObject build() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", eventName);
            json.put("network_id", networkId);
            json.put("ecpm", ecpm);
            json.put("duration", duration);
            json.put("ad", describe());
            json.put("line_item", lineItemInfo == null ? null : lineItemInfo.toJson());
            json.put("app", appInfo);
            json.put("device", deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static class LineItemInfo {
        public String adUnitId;
        public String lineItemId;
        public String requestId;
        public String networkAdUnitId;
        public int networkId;
        public int adType;
        public float ecpm;
        public String sceneId;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("ad_unit_id", adUnitId);
                json.put("line_item_id", lineItemId);
                json.put("request_id", requestId);
                json.put("network_ad_unit_id", networkAdUnitId);
                json.put("network_id", networkId);
                json.put("ad_type", adType);
                json.put("ecpm", ecpm);
                json.put("scene_id", sceneId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
