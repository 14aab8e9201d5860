/* Stand-in for the rewards SDK's user (see ROXUser). */
package com.richox.base.bean.user;

import org.json.JSONException;
import org.json.JSONObject;

public class ROXUserInfo {

    private final String id;
    private final String name;
    private final String deviceId;
    private final long createAt;
    private long serverTime;
    private WechatInfo wechatInfo;

    public ROXUserInfo(String id, String name, String deviceId, long createAt) {
        this.id = id;
        this.name = name;
        this.deviceId = deviceId;
        this.createAt = createAt;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** No picture is kept for a visitor. */
    public String getAvatar() {
        return "";
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** No withdrawal is made in-process: withdrawals are posted to the service's server (JsonRequestHelper). */
    public boolean isHasWithdraw() {
        return false;
    }

    public long getSeverTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getCreateAt() {
        return createAt;
    }

    public WechatInfo getWechatInfo() {
        return wechatInfo;
    }

    public void bindWechat(String openId) {
        wechatInfo = new WechatInfo(openId);
    }

    public String toJson() {
        try {
            return new JSONObject().put("id", id).put("name", name).put("device_id", deviceId)
                    .put("create_at", createAt)
                    .putOpt("wechat_open_id", wechatInfo == null ? null : wechatInfo.openId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ROXUserInfo fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            ROXUserInfo user = new ROXUserInfo(o.getString("id"), o.getString("name"), o.getString("device_id"),
                    o.getLong("create_at"));
            if (o.has("wechat_open_id")) {
                user.bindWechat(o.getString("wechat_open_id"));
            }
            return user;
        } catch (JSONException e) {
            return null;
        }
    }

    public static class WechatInfo {
        private final String openId;

        WechatInfo(String openId) {
            this.openId = openId;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
