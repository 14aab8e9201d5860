/*
 * Callback for submitting one cached track: on success it queues a SubmitSuccessTask for that
 * track on the shared TrackCache's executor and logs the response, while on failure it only logs
 * the code and touches nothing in the cache.
 */
package com.we.modoo.request;

import android.content.Context;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.track.SubmitSuccessTask;
import com.we.modoo.track.TrackCache;

public class SuccessHandler implements ResponseCallback {
    public final Context context;
    public final TrackCache.CachedTrack task;

    @Override
    public void onSuccess(String response) {
        TrackCache cache = TrackCache.getInstance(this.context);
        TrackCache.CachedTrack track = task;
        cache.executor.execute(new SubmitSuccessTask(cache, track));
        LogUtil.d("Submitter", "the result is " + response);
    }

    public SuccessHandler(Context context, TrackCache.CachedTrack task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void onFail(int code) {
        LogUtil.d("Submitter", "the error code is " + code);
    }
}
