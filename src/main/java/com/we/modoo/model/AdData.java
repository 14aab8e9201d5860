/*
 * Plain holder of one ad's creative fields, filled field by field and turned into JSON by toJson.
 */
package com.we.modoo.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What the probe tracker read from a network's ad: its texts, images, video, app and click target.
 */
public class AdData {
    public String adTitle;
    public String shortTitle;
    public String desc;
    public String adButtonText;
    public String adIconSrc;
    public String clickUrl;
    public String extDeepLink;
    public ArrayList<String> materialImgSrcArray;
    public String materialVideoSrc;
    public int materialVideoTime;
    public String extAppName;
    public String extPackageName;
    public String extTotalMaxDesc;
    public int extAdType;
    public String publisherName;
    public String mediaName;
    public String score;
    public String price;
    public String creativeId;
    public JSONArray feedTrackInfoArray;

    /**
     * JSONObject.put with a null value removes the key, so unset String, list and array fields are
     * left out of the result; the two int fields are always present, 0 when unset.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", adTitle);
            json.put("short_title", shortTitle);
            json.put("desc", desc);
            json.put("button_text", adButtonText);
            json.put("icon", adIconSrc);
            json.put("click_url", clickUrl);
            json.put("deep_link", extDeepLink);
            // The image URL list becomes a JSON array in its order, for example two URLs give a
            // two-element array; a null list leaves the images key out.
            json.put("images", materialImgSrcArray == null ? null : new JSONArray(materialImgSrcArray));
            json.put("video", materialVideoSrc);
            json.put("video_time", materialVideoTime);
            json.put("app_name", extAppName);
            json.put("package_name", extPackageName);
            json.put("app_desc", extTotalMaxDesc);
            json.put("ad_type", extAdType);
            json.put("publisher", publisherName);
            json.put("media", mediaName);
            json.put("score", score);
            json.put("price", price);
            json.put("creative_id", creativeId);
            json.put("track_info", feedTrackInfoArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
