/*
 * A splash adapter whose load and destroy do nothing and which has no view; the lifecycle listener
 * it returns appends "create" and "resume" to calls, so a test can see which activity callbacks
 * reached the adapter and in what order.
 */
package com.welsalin.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.CustomSplash;

import java.util.ArrayList;
import java.util.List;

/** A splash adapter that AdapterFactory finds under a name no network adapter has; its listener notes the calls. */
public class SigmobSplash extends CustomSplash {

    /**
     * Filled in call order by every listener this instance returns and never cleared here.
     */
    public final List<String> calls = new ArrayList<>();

    public SigmobSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        // Each call builds a new listener, but all of them append to the same calls list.
        return new SimpleLifecycleListener() {
            @Override
            public void onCreate(@NonNull Activity activity) {
                calls.add("create");
            }

            @Override
            public void onResume(@NonNull Activity activity) {
                calls.add("resume");
            }
        };
    }
}
