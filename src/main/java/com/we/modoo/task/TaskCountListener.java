/*
 * Turns the reply to a task count request into a TaskCountBean and hands it to the caller's
 * callback. Transport failures, nonzero error codes, parse errors and a result that cannot be
 * built all reach callback.onFailed. The code -1 is used wherever the server supplied none.
 */
package com.we.modoo.task;

import com.richox.base.CommonCallback;
import com.richox.base.bean.task.TaskCountBean;
import com.richox.base.http.JsonRequestHelper;
import com.we.modoo.text.TextDecoder;

import org.json.JSONObject;

public class TaskCountListener implements JsonRequestHelper.OnRequestListener {
    public final CommonCallback callback;

    /**
     * appCache is ignored. callback is used without a null check, so it must be non-null.
     */
    public TaskCountListener(TaskCountApi appCache, CommonCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFail(int errorCode) {
        callback.onFailed(errorCode, TextDecoder.decode(""));
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject dataJson = new JSONObject(data);
            int errorCode = dataJson.optInt(TextDecoder.decode(""));
            if (errorCode == 0) {
                // optJSONObject returns null when the field is missing. toString() then throws a
                // NullPointerException, which the catch below reports as -1.
                JSONObject result = dataJson.optJSONObject(TextDecoder.decode(""));
                TaskCountBean taskCount = TaskCountBean.fromJson(result.toString());
                if (taskCount != null) {
                    callback.onSuccess(taskCount);
                } else {
                    callback.onFailed(-1, TextDecoder.decode(""));
                }
            } else {
                String errorMessage = dataJson.optString(TextDecoder.decode(""));
                callback.onFailed(errorCode, errorMessage);
            }
        } catch (Exception | Error exception) {
            exception.printStackTrace();
            callback.onFailed(-1, TextDecoder.decode(""));
        }
    }
}
