/*
 * Sends one request as a Runnable. run() reads the common base parameters and builds a
 * single-element JSON array whose entry holds the action, the optional data and the current time.
 * It adds that array to the parameters under a decoded key and passes the serialized JSON, with
 * the callback, to TaskApi.request. All fields are final and set in the constructor, so each run
 * sends the same action and data with a fresh timestamp.
 */
package com.we.modoo.task;

import android.content.Context;

import com.richox.base.CommonCallback;
import com.richox.base.RichOX;
import com.richox.base.core.CommonHelper;
import com.we.modoo.common.RichOxLog;
import com.we.modoo.text.TextDecoder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestTask implements Runnable{
    public final TaskApi api;
    public final String action;
    public final Object data;
    public final CommonCallback callback;
    public RequestTask(TaskApi api, String action, Object data, CommonCallback callback) {
        this.api = api;
        this.action = action;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = RichOX.getContext();
        try {
            HashMap<String, Object> params = CommonHelper.generateBaseParams(context);
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.putOpt(TextDecoder.decode(""), action);
            // A null payload is left out of the entry rather than stored as JSON null.
            if(data != null){
                object.putOpt(TextDecoder.decode(""), data);
            }
            // Milliseconds since the epoch, taken when run() executes, not when the task is built.
            object.putOpt(TextDecoder.decode(""), System.currentTimeMillis());
            array.put(object);
            params.put(TextDecoder.decode(""), array);
            JSONObject paramsObj = new JSONObject();
            // putOpt skips null values, so base parameters mapped to null are dropped from the
            // sent object.
            for (String key : params.keySet()){
                paramsObj.putOpt(key,params.get(key));
            }
            TaskApi.request(api, paramsObj.toString(), callback);
        } catch (Exception exception) {
            RichOxLog.debug(TextDecoder.decode(""), TextDecoder.decode(""));
            exception.printStackTrace();
        }
    }
}
