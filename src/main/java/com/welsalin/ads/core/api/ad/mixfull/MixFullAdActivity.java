/*
 * Full-screen activity that displays an ad view handed over in a MixFullAdHolder. showAd stores
 * the holder in the static holders map under a generated key and starts this activity with that
 * key as an intent extra. onCreate looks up the holder and finishes if none is found; otherwise it
 * places a banner or native view into the container beside a close button. Splash holders are
 * attached once, in onResume, through the splash adapter's container, after window attachment for
 * GDT and MOBRAIN. close() runs its body once: it notifies the listener, removes the map entry and
 * finishes.
 */
package com.welsalin.ads.core.api.ad.mixfull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.we.modoo.adbase.SplashAdapter;
import com.we.modoo.util.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class MixFullAdActivity extends FragmentActivity {

    public static class MixFullAdHolder {

        /**
         * Ad view shown for banner and native holders; it is detached from any current parent
         * before being added.
         */
        public View view;
        /**
         * Called once when this activity closes, whether from a close button, back press or
         * onDestroy.
         */
        public @Nullable
        MixFullAdCloseListener listener;
        /**
         * When false, the back key is ignored entirely.
         */
        public boolean enableBack;
        /**
         * Its hash code forms part of the map key, and its network selects the splash attach
         * timing.
         */
        public ILineItem lineItem;
        public AdType adType = AdType.Unknown;
        public SplashAdapter splashAdapter;
        /**
         * Assigned in onResume for splash holders so that code holding this holder can close the
         * activity through it.
         */
        public @Nullable
        MixFullAdCloseListener splashCloseListener;

        @Deprecated
        public boolean isBanner;

        /**
         * Treats the holder as a banner if the deprecated flag is set or the ad type is Banner.
         */
        public boolean isBanner() {
            return isBanner || adType == AdType.Banner;
        }

    }

    public interface MixFullAdCloseListener {
        void onClose();
    }

    public static final String TAG = StringDecoder
            .decode("");
    public static final String EXTRA_HOLDER_TAG = StringDecoder
            .decode("");

    /**
     * Static map shared by all instances; an entry is removed only when the activity opened with
     * its key runs close().
     */
    public static Map<String, MixFullAdHolder> holders = new HashMap<>();

    public ViewGroup adContainer;
    public ImageView mCloseImageView;
    public View mRootLayout;

    public String holderTag;
    public MixFullAdHolder holder;
    public boolean finished;
    public boolean splashStarted;
    public View.OnAttachStateChangeListener attachListener;

    /**
     * Registers a holder under a caller-chosen tag rather than the key that showAd generates.
     */
    public static void setMixFullAdHolder(String tag, MixFullAdHolder mixFullAdHolder) {
        holders.put(tag, mixFullAdHolder);
    }

    public static void showAd(Context context, MixFullAdHolder holder) {
        // The key joins the line item's hash code, a decoded separator and the current time in
        // milliseconds, so repeated shows of the same line item get distinct entries.
        String key = holder.lineItem.hashCode()
                + StringDecoder
                .decode("") + System.currentTimeMillis();
        holders.put(key, holder);

        Intent intent = new Intent(context, MixFullAdActivity.class);
        intent.putExtra(EXTRA_HOLDER_TAG, key);
        // NEW_TASK lets the activity be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The finished flag and synchronization make repeated calls, such as a close tap followed by
     * onDestroy, notify the listener and finish only once.
     */
    public final synchronized void close() {
        if (finished) {
            return;
        }
        finished = true;
        if (this.holder != null && this.holder.listener != null) {
            this.holder.listener.onClose();
        }
        holders.remove(holderTag);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // These flags let the layout extend over the system bars; a failure is printed and the
            // activity carries on.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        setContentView(R.layout.welsalin_ads_activity_mixfullad);
        holderTag = getIntent().getStringExtra(EXTRA_HOLDER_TAG);
        MixFullAdHolder holder = holders.get(holderTag);
        // Without a holder there is nothing to show, so the activity finishes at once.
        if (holder == null) {
            finish();
            return;
        } else {
            this.holder = holder;
            View adView = holder.view;

            // A view can have only one parent, so it is detached before being added below.
            ViewUtil.removeFromParent(adView);

            mRootLayout = findViewById(R.id.layout_root);
            adContainer = (LinearLayout) findViewById(R.id.layout_adview);
            mCloseImageView = (ImageView) findViewById(R.id.imageview_close);
            mCloseImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });

            // A null ad view returns early and leaves only the close button on screen.
            if (this.holder.isBanner()) {
                if (adView == null) {
                    return;
                }
                adContainer.setBackgroundColor(Color.BLACK);
                adContainer.addView(adView);
            } else if (this.holder.adType != AdType.Splash) {
                if (adView == null) {
                    return;
                }
                View welsalinNativeCloseView = null;
                try {
                    welsalinNativeCloseView = adView.findViewById(R.id.welsalin_ads_native_mixfull_close);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
                // If the native ad supplies its own close view, the default button is hidden and
                // that view closes the activity instead.
                if (welsalinNativeCloseView != null) {
                    mCloseImageView.setVisibility(View.GONE);
                    welsalinNativeCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close();
                        }
                    });
                }
                adContainer.addView(adView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ensures the listener is notified and the map entry removed even when the activity ends
        // without a close tap.
        close();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.holder.adType != AdType.Splash) {
            return;
        }

        // onResume runs again after every pause, so the splash is set up only once.
        if (splashStarted) {
            return;
        }
        splashStarted = true;

        mCloseImageView.setVisibility(View.GONE);
        this.holder.splashCloseListener = new MixFullAdCloseListener() {
            @Override
            public void onClose() {
                close();
            }
        };

        final ViewGroup container = this.holder.splashAdapter.getContainer();
        // For these networks the ad view is attached only after the container reaches a window;
        // other networks attach it immediately.
        boolean delay = this.holder.lineItem.getNetwork() == Network.GDT
                || this.holder.lineItem.getNetwork() == Network.MOBRAIN;

        if (delay) {
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    // The listener removes itself so the attach happens only once.
                    container.removeOnAttachStateChangeListener(attachListener);
                    attachListener = null;
                    if (holder.lineItem.getNetwork() == Network.MOBRAIN) {
                        // mobrain splash ad needs a delay before the ad view is attached
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                attachAdView(container);
                            }
                        }, 500);
                    } else {
                        attachAdView(container);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            };
            container.addOnAttachStateChangeListener(attachListener);
        }
        container.setVisibility(View.VISIBLE);
        // Adding the container here is what later triggers its window attachment and the delayed
        // attach path.
        adContainer.addView(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (!delay) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            attachAdView(container);
        }
    }

    /**
     * Moves the adapter's ad view into the target after clearing it. A null view, or a view that
     * is already the target, leaves the target unchanged.
     */
    public final void attachAdView(ViewGroup target) {
        View adView = holder.splashAdapter.innerGetAdView();
        if (adView == null || adView == target) {
            LogUtil.d(TAG, StringDecoder.decode(""));
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
            ViewUtil.removeFromParent(adView);
            target.removeAllViews();
            target.addView(adView);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and close() then notifies the listener and
        // removes the entry.
        if (holder != null && holder.enableBack) {
            super.onBackPressed();
            close();
        }
    }
}
