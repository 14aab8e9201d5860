/*
 * Callback that only logs the outcome of a request and, on failure, reports its stored key to the
 * shared TrackCache as a failed submission.
 */
package com.we.modoo.request;

import android.content.Context;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.track.TrackCache;

public class FailureHandler implements ResponseCallback {
    public final Context context;
    public final String key;

    public FailureHandler(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public void onFail(int code) {
        LogUtil.d("Submitter", "the error code is " + code);
        // Every failure lands here, including the code -1 that RequestConfig passes when no status
        // could be read.
        TrackCache.getInstance(this.context).onSubmitFailed(this.key);
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.d("Submitter", "the result is " + response);
    }
}
