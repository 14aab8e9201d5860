package com.we.modoo.task;

import com.richox.base.CommonCallback;
import com.we.modoo.net2.HttpClient;
import com.we.modoo.urls.ServiceUrls;

import java.nio.charset.StandardCharsets;

/** The task service: RequestTask posts the app's task events to it. */
public class TaskApi {

    /** Posts a body of task events; the service's reply, or its HTTP status on failure, goes to the callback. */
    public static void request(TaskApi api, String body, final CommonCallback callback) {
        HttpClient.post(ServiceUrls.getServiceUrlA(), null, body.getBytes(StandardCharsets.UTF_8), 15,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(int code) {
                        callback.onFailed(code, "");
                    }
                });
    }
}
