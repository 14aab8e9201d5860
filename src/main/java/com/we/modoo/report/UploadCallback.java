package com.we.modoo.report;

import com.we.modoo.util.StringDecoder;
import com.we.modoo.http.AsyncHttp;

/**
 * HTTP response callback for event log uploads.
 * <p/>
 * Maps HTTP response codes to success/failure:
 *   - 204 No Content → success
 *   - All other codes → failure
 */
public final class UploadCallback implements AsyncHttp.HttpCallback {

    public final EventReporter reporter;
    public final EventReporter.ResultCallback callback;

    public UploadCallback(EventReporter reporter, EventReporter.ResultCallback callback) {
        this.reporter = reporter;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.onResult(true);
    }

    @Override
    public void onFailure(int httpCode) {
        // 204 No Content is treated as success
        if (httpCode == 204) {
            callback.onResult(true);
        } else {
            reporter.log(StringDecoder.decode("") + httpCode);
            callback.onResult(false);
        }
    }
}
