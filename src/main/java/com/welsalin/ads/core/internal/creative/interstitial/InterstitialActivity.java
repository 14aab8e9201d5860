/*
 * Shows an ad view already held in AdViewRegistry full screen on a black background with a close
 * button. launch or createIntent put the ad id and an Orientation display option into the intent.
 * onCreate looks the view up by that id and finishes at once if none is registered. Otherwise it
 * moves the view into a new FrameLayout, applies the display option and calls the ad's onShown
 * callback. onDestroy calls onClose on that same callback and empties the container; back presses
 * are ignored, so the close button is what finishes the activity.
 */
package com.welsalin.ads.core.internal.creative.interstitial;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.we.modoo.adview.AdShownView;
import com.we.modoo.adview.AdViewRegistry;
import com.we.modoo.common.DisplayOptionHelper;
import com.we.modoo.device.Orientation;
import com.we.modoo.util.StringDecoder;

import java.io.Serializable;

public class InterstitialActivity extends Activity {
    public static final String extraAdId = StringDecoder.decode("");
    public static final String extraConfig = StringDecoder.decode("");

    public FrameLayout container;
    public AdShownView adView;
    public AdShownView.AdShownCallback shownListener;

    /**
     * Builds the intent with createIntent and starts it; when no activity matches, the exception
     * is caught and only logged, so the caller sees no error.
     */
    public static void launch(Context context, String adId, Orientation config) {
        Intent intent = createIntent(context, adId, config);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public static Intent createIntent(Context context, String adId, Orientation config) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.putExtra(extraAdId, adId);
        intent.putExtra(extraConfig, config);
        // NEW_TASK lets callers pass an application or service Context, which startActivity would
        // otherwise reject for a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * shownListener is only set when a view is registered under the intent's ad id, so it stays
     * null whenever onCreate finishes early.
     */
    public void loadAd() {
        String adId = getIntent().getStringExtra(extraAdId);
        adView = AdViewRegistry.getInstance().get(adId);
        if (adView != null) {
            shownListener = adView.getAdShownListener();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadAd();
        if (adView == null) {
            finish();
            return;
        }
        // A View can have only one parent and addView throws if it already has one, so the ad view
        // is detached from wherever it was placed before.
        ViewUtil.removeFromParent(adView);

        container = new FrameLayout(this);
        container.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        container.addView(adView, params);

        ImageView closeButton = new ImageView(this);
        closeButton.setImageResource(R.drawable.ic_welsalin_ads_close);
        int padding = ScreenUtil.dp2px(this, 4);
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        params =
                new FrameLayout.LayoutParams(ScreenUtil.dp2px(this, 30),
                        ScreenUtil.dp2px(this, 30));
        // Added after the ad, the 30dp button with 4dp padding is drawn on top of it in the
        // top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        container.addView(closeButton, params);
        setContentView(container);

        Serializable config = getIntent().getSerializableExtra(extraConfig);
        // A missing extra, or one of another type, falls back to Orientation.DEFAULT.
        DisplayOptionHelper.apply(this, config != null && config instanceof Orientation ? (Orientation) config : Orientation.DEFAULT);

        if (shownListener != null) {
            shownListener.onShown();
        }
    }

    @Override
    public void onDestroy() {
        if (shownListener != null) {
            shownListener.onClose();
        }
        // Removing all views detaches the ad view from this activity's container, so it can be
        // given a new parent elsewhere.
        if (container != null) {
            container.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // nothing happen
    }
}
