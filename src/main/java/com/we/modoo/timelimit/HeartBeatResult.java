/*
 * Turns a heartbeat response body into a result object and, as a side effect, passes its server
 * timestamp to TimeCalibration, so later calibrated times follow the server clock.
 */
package com.we.modoo.timelimit;

import android.text.TextUtils;

import com.we.modoo.util.LogUtil;

import org.json.JSONObject;

public class HeartBeatResult {
    public int code;
    public String msg;

    public long serverTime;

    /**
     * Returns null only for a null or empty body. Malformed JSON still returns an object with code
     * 0, a null msg and serverTime 0, because the object is built before parsing and the exception
     * is caught.
     */
    public static HeartBeatResult parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        HeartBeatResult heartBeatResult = new HeartBeatResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            heartBeatResult.code = jsonObject.optInt("code", -1);
            heartBeatResult.msg = jsonObject.optString("msg");
            heartBeatResult.serverTime = jsonObject.optLong("server_ts");
            TimeCalibration.setServerTime(jsonObject.optLong("server_ts"));
            LogUtil.d("HeartBeatResult", "fromServer, code: " + heartBeatResult.code
                    + ", msg: " + heartBeatResult.msg);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return heartBeatResult;
    }


    @Override
    public String toString() {
        return "LoginoutResult{" +
                "mCode=" + code +
                ", mMsg=" + msg +
                ", mServerTime=" + serverTime +
                '\'' + '}';
    }
}
