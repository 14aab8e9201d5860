/*
 * Draws the skip button and seconds countdown of a splash ad, and reports skip and close through
 * Listener. Counting begins only when the impression tracker reports an impression. A Timer then
 * fires every second on its own thread, and each tick is posted to the main looper, where the
 * label is refreshed and countDown decremented, or close is called once it reaches zero. Ticks
 * that arrive while the tracker reports the view hidden are dropped, so hidden time does not
 * count. The closed flag makes close run its body at most once, whether it is reached from the
 * button or the countdown.
 */
package com.welsalin.ads.core.api.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.track.InteractionTracker;
import com.welsalin.ads.core.api.ad.track.SimpleImpressionListener;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏广告自定义的倒计时关闭控件
 */
public class SplashSkipView extends FrameLayout {

    public interface Listener {
        /**
         * 用户点击跳过
         */
        void onClickSkip();

        /**
         * 控件关闭（倒计时结束或点击跳过）
         */
        void onClosed();
    }

    public TextView skipTextView;
    public Listener listener;

    public Timer timer;
    public TimerTask timerTask;
    public Handler handler;
    /**
     * Written by the impression tracker callbacks and read by each tick on the main thread to
     * pause the countdown.
     */
    public boolean visible;

    /**
     * Seconds still to show, 5 unless setMaxShowTime replaces it.
     */
    public int countDown;
    public boolean closed;

    public SplashSkipView(Context context) {
        this(context, null);
    }

    public SplashSkipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StringDecoder.decode("");

        countDown = 5;
        initView(context);
    }

    public final void initView(Context context) {
        FrameLayout.inflate(context, R.layout.welsalin_ads_splash_skip_view, this);

        skipTextView = (TextView) findViewById(R.id.textView_skip);
        skipTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                // onClickSkip is sent before close, so a listener sees onClickSkip and then
                // onClosed.
                if (listener != null) {
                    listener.onClickSkip();
                }
                close();
            }
        });

        InteractionTracker interactionTracker = new InteractionTracker();
        interactionTracker.trackImpression(this, new SimpleImpressionListener() {
            @Override
            public void onVisible() {
                visible = true;
            }

            @Override
            public void onHidden() {
                visible = false;
            }

            @Override
            public void onImpression() {
                startTimer();
            }
        });

    }

    public TextView getSkipTextView() {
        return skipTextView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMaxShowTime(int countDown) {
        this.countDown = countDown;
        // Refreshing here shows the new value before the first tick.
        updateText();
    }

    public final void updateText() {
        // noinspection AndroidLintStringFormatInvalid
        skipTextView.setText(getResources().getString(R.string.skip_count_down_format, countDown));
    }

    public final void startTimer() {
        // a view already closed, e.g. skipped before its impression, counts down no more
        if (closed) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!visible) {
                            LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                            return;
                        }
                        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                        // With countDown 5, ticks at 0 to 4 seconds show 5, 4, 3, 2 and 1 and
                        // leave 0, and the tick at 5 seconds closes. Each hidden tick pushes this
                        // back by one second.
                        if (countDown > 0) {
                            updateText();
                            countDown--;
                        } else {
                            LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                            close();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * The method is synchronized and checks closed first, so a skip click and the last tick cannot
     * both reach onClosed. Cancelling the timer stops future ticks.
     */
    public final synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (listener != null) {
            listener.onClosed();
        }
    }
}
