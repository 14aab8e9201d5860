/*
 * Every path to the content goes through load. It keeps at most one request out, queues callers in
 * waiting, and posts each one the answer on the main thread. A failed or invalid answer is
 * delivered as null and leaves info empty, so the next call asks the service again. The show
 * methods store the caller's listener before launching a page, and the page's show and close hooks
 * forward to whatever is stored; close then clears it. Only one age icon is kept at a time:
 * showing a new one removes the previous one from its parent.
 */
package com.we.modoo.compliance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvitro.unified.antiaddiction.R$drawable;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.AgeTipsActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.GameComplianceInfo;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.HealthGameActivity;
import com.we.modoo.net2.HttpClient;
import com.we.modoo.request.DecryptParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's compliance notices: its age rating (an icon in the game's layout and the age-tips
 * page it opens) and the health notice. Their content comes from the anti-addiction service once
 * per process; the pages' events go to the listener that opened them.
 */
public class GameComplianceManager {
    /**
     * Created eagerly, so the pages' hooks and the game's calls all reach the same state.
     */
    public static final GameComplianceManager instance = new GameComplianceManager();

    /**
     * Delivers results on the main thread, because callbacks add views and start activities.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callers waiting for the request in flight; guarded by the lock that load and loaded hold.
     */
    private final List<InfoCallback> waiting = new ArrayList<>();
    /**
     * Volatile because getGameComplianceInfo reads it without the lock.
     */
    private volatile GameComplianceInfo info;
    /**
     * True from sending a request until its answer, so calls in between only queue.
     */
    private boolean loading;
    /**
     * The icon currently shown, or null once it leaves its window.
     */
    private ImageView iconView;
    /**
     * The receivers for the page that is open now; openAgeTips and showHealthGamePage set them,
     * and the close hooks clear them.
     */
    private AgeTipsListener ageTipsListener;
    private AgeTipsCallback ageTipsCallback;
    private HealthGameTipsListener healthGameTipsListener;

    interface InfoCallback {
        /** On the main thread; info is null when the service could not give it. */
        void onInfo(GameComplianceInfo info);
    }

    /**
     * Starts fetching with no callback, so the info is often ready before the game asks.
     */
    public void init(Context context) {
        load(context.getApplicationContext(), null);
    }

    /**
     * The compliance info had so far, or null; asks the service again while there is none.
     */
    public GameComplianceInfo getGameComplianceInfo(Context context) {
        // Reads once, so the null check and the returned value agree even if loaded runs in
        // between.
        GameComplianceInfo had = info;
        if (had == null) {
            load(context.getApplicationContext(), null);
        }
        return had;
    }

    /**
     * The age-rating icon for an age level: 8, 12, and 16 for anything else.
     */
    public Bitmap getAgeTipsIcon(Context context, int age) {
        // For example, age 12 gives the 12 icon, while 18 or 0 gives the 16 icon.
        return BitmapFactory.decodeResource(context.getResources(), iconOf(age));
    }

    /**
     * The game's age-rating icon as PNG bytes, or null without compliance info.
     */
    public byte[] getAgeTipsImageByteArray(Context context) {
        GameComplianceInfo had = getGameComplianceInfo(context);
        if (had == null || had.getAgeTipsIcon() == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        had.getAgeTipsIcon().compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public void showAgeTipsIcon(final Context context, final ViewGroup group, final AgeTipsListener listener) {
        load(context, new InfoCallback() {
            @Override
            public void onInfo(final GameComplianceInfo loaded) {
                if (loaded == null) {
                    listener.onIconShowFail("No game compliance info from the anti-addiction service");
                    return;
                }
                // Removes the earlier icon so that repeated calls do not stack icons in the
                // layout.
                if (iconView != null && iconView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) iconView.getParent()).removeView(iconView);
                }
                iconView = new ImageView(group.getContext());
                // Keeps iconView on the view that is attached, and forgets it on detach only if it
                // is still the current icon.
                iconView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        iconView = (ImageView) view;
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        if (iconView == view) {
                            iconView = null;
                        }
                    }
                });
                iconView.setImageBitmap(loaded.getAgeTipsIcon());
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onIconClick();
                        // Passes the icon's listener with no callback, so the page's open and
                        // close events go to that listener.
                        openAgeTips(context, loaded, listener, null);
                    }
                });
                // 48 dp in pixels. For example, density 2.0 gives 96 and 2.75 gives 132 after
                // rounding.
                int size = Math.round(48 * group.getResources().getDisplayMetrics().density);
                group.addView(iconView, new ViewGroup.LayoutParams(size, size));
                listener.onIconShowSuccess();
            }
        });
    }

    public void showAgeTipsPage(final Context context, final AgeTipsCallback callback) {
        load(context, new InfoCallback() {
            @Override
            public void onInfo(GameComplianceInfo loaded) {
                if (loaded == null) {
                    callback.onAgeTipsShowFail("No game compliance info from the anti-addiction service");
                } else {
                    openAgeTips(context, loaded, null, callback);
                }
            }
        });
    }

    public void showHealthGamePage(final Context context, final HealthGameTipsListener listener) {
        load(context, new InfoCallback() {
            @Override
            public void onInfo(GameComplianceInfo loaded) {
                if (loaded == null) {
                    listener.onHealthGameTipsShowFail("No game compliance info from the anti-addiction service");
                    return;
                }
                // Stored before the launch so the page's show hook finds it.
                healthGameTipsListener = listener;
                HealthGameActivity.launch(context, loaded.getSplashAdvice(), loaded.getSplashInfo(),
                        loaded.getAppRecordNumber(), loaded.getCopyrightNumber());
            }
        });
    }

    public void onAgeTipsPageShow() {
        if (ageTipsListener != null) {
            ageTipsListener.onAgeTipsOpen();
        }
        if (ageTipsCallback != null) {
            ageTipsCallback.onAgeTipsOpen();
        }
    }

    public void onAgeTipsPageClose() {
        if (ageTipsListener != null) {
            ageTipsListener.onAgeTipsClose();
        }
        if (ageTipsCallback != null) {
            ageTipsCallback.onAgeTipsClose();
        }
        // Cleared so that a later page opened by a different caller does not report to this one.
        ageTipsListener = null;
        ageTipsCallback = null;
    }

    public void onHealthGamePageShow() {
        if (healthGameTipsListener != null) {
            healthGameTipsListener.onHealthGameTipsOpen();
        }
    }

    public void onHealthGamePageClose() {
        if (healthGameTipsListener != null) {
            healthGameTipsListener.onHealthGameTipsClose();
        }
        healthGameTipsListener = null;
    }

    /**
     * Replaces both receivers; the one passed as null silences that channel for this page.
     */
    private void openAgeTips(Context context, GameComplianceInfo loaded, AgeTipsListener listener, AgeTipsCallback callback) {
        ageTipsListener = listener;
        ageTipsCallback = callback;
        AgeTipsActivity.launch(context, loaded.getAge(), loaded.getAgeTips());
    }

    private static int iconOf(int age) {
        if (age == 8) {
            return R$drawable.age_tips_8;
        }
        return age == 12 ? R$drawable.age_tips_12 : R$drawable.age_tips_16;
    }

    /**
     * Hands the compliance info to the callback, asking the service first when there is none yet.
     * Calls made while a request is out wait for its answer.
     */
    private synchronized void load(final Context context, InfoCallback callback) {
        // With info already had, the callback is still posted rather than called, so it always
        // runs on the main thread after load returns.
        if (info != null) {
            if (callback != null) {
                deliver(callback, info);
            }
            return;
        }
        // Queued before the loading check, so a caller arriving mid-request gets that request's
        // answer.
        if (callback != null) {
            waiting.add(callback);
        }
        if (loading) {
            return;
        }
        loading = true;
        JSONObject json = new JSONObject();
        DecryptParams.addCommonParams(context, json);
        // The body is the common parameters as built by DecryptParams.
        HttpClient.post(DecryptParams.getGameComplianceUrl(), null, DecryptParams.buildBody(json.toString()), 5,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // An answer with age 0 or less counts as missing, so callers get null and
                        // the next load retries.
                        GameComplianceInfo parsed = GameComplianceInfo.fromJson(context, data);
                        // An answer without an age level is an error answer.
                        loaded(parsed.getAge() > 0 ? parsed : null);
                    }

                    @Override
                    public void onError(int code) {
                        // Errors are delivered as null to every waiting caller, and info stays
                        // null.
                        loaded(null);
                    }
                });
    }

    /**
     * Synchronized with load, so no callback can be queued between draining the list and clearing
     * loading.
     */
    private synchronized void loaded(GameComplianceInfo loaded) {
        loading = false;
        info = loaded;
        for (InfoCallback callback : waiting) {
            deliver(callback, loaded);
        }
        // Emptied after delivery so each callback is answered exactly once.
        waiting.clear();
    }

    private void deliver(final InfoCallback callback, final GameComplianceInfo loaded) {
        // Posting keeps callbacks off the network thread and outside this object's lock.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onInfo(loaded);
            }
        });
    }
}
