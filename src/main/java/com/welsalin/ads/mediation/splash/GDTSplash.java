/*
 * Adapts the GDT splash SDK to CustomSplash with separate fetch and show steps. fetchAd calls
 * fetchAdOnly, the anonymous zoom-out listener records the expiry time and reports a load or bid
 * result, and getAdView later calls showAd into the container once. Countdown ticks, clicks and
 * dismissal update shared fields so that the skip and close events are derived consistently and
 * the close is reported once. When zoom-out is enabled, onZoomOut hands the splash view to
 * SplashZoomOutManager. The lifecycle listener then resumes the shrink animation when the
 * configured next activity is created.
 */
package com.welsalin.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomSplash;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.GDTHelper;
import com.welsalin.ads.mediation.networkconfig.GDTSplashConfig;

public class GDTSplash extends CustomSplash {

    /**
     * Stays null, like context, when the constructor receives a non-Activity.
     */
    private SplashAD splashAd;
    private SplashADListener adListener;
    /**
     * 上下文
     */
    private Context context;
    /**
     * LineItem
     */
    private ILineItem lineItem;
    /**
     * 倒计时
     */
    private long remainingTime = 5000;
    /**
     * 广告过期时间
     */
    private long expireTime;
    /**
     * 广告是否被点击
     */
    private boolean clicked;
    /**
     * 广告是否被关闭
     */
    private boolean dismissed;
    /**
     * 广告是否已经显示
     */
    private boolean adShown;
    /**
     * 是否进行了缩小动画
     */
    private boolean zoomedOut;

    public GDTSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // lineItem is stored before the Activity check because fetchAd and loadAd still consult
        // isHeaderBidding to pick the listener that receives the failure.
        this.lineItem = lineItem;
        // Returns before context and splashAd are assigned.
        if (!(context instanceof Activity)) {
            return;
        }

        this.context = context;
        // The SDK is initialised with the application context, while the splash itself is built
        // with the Activity.
        GDTHelper.init(context.getApplicationContext(), GDTHelper.getAppId(lineItem.getServerExtras()));


        adListener = new SplashADZoomOutListener() {
            @Override
            public void onADPresent() {
                LogUtil.d(TAG, "onADPresent");
                getSplashAdListener().onAdShown();
            }

            @Override
            public void onADClicked() {
                LogUtil.d(TAG, "onADClicked");
                clicked = true;
                getSplashAdListener().onAdClicked();
            }

            @Override
            public void onADTick(long remainTime) {
                // Kept so onADDismissed can tell an early dismissal from a countdown that ran out.
                remainingTime = remainTime;
                LogUtil.d(TAG, "onADTick: " + remainTime);
                // Once less than a second remains, a close is scheduled one second later on the
                // main thread, so the close is reported even without onADDismissed; several ticks
                // can each post one, and closeAd absorbs the repeats.
                if (remainTime < 1000) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeAd();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onADExposure() {
                LogUtil.d(TAG, "onADExposure");
            }

            @Override
            public void onADDismissed() {
                // For example, a dismissal without a click at 3000 ms remaining reports a skip and
                // then a close; at 400 ms only the close is reported.
                if (!clicked && remainingTime > 500) { // 未点击且倒计时未结束时视为跳过
                    getSplashAdListener().onAdSkipped();
                }
                LogUtil.d(TAG, "onADDismissed");
                closeAd();
            }

            /**
             * 防止重复调用onAdClosed
             */
            public synchronized void closeAd() {
                // The dismissed flag makes onAdClosed fire once, whether it is reached from the
                // tick timer or from onADDismissed; synchronized keeps the check and the set
                // together.
                if (!dismissed) {
                    dismissed = true;
                    getSplashAdListener().onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.d(TAG, "onNoAD");
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(GDTHelper.getAdError(adError));
                } else {
                    getSplashAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
                }
            }

            @Override
            public boolean isSupportZoomOut() {
                // Zoom-out is supported only when GDTHelper.getSplashMode returns 1 for the server
                // extras.
                boolean support = GDTHelper.getSplashMode(lineItem.getServerExtras()) == 1;
                LogUtil.d(TAG, "Splash V+: " + support);
                return support;
            }

            @Override
            public void onZoomOut() {
                LogUtil.d(TAG, "onZoomOut");
                zoomedOut = true;

                Bitmap zoomOutBitmap = splashAd.getZoomOutBitmap();

                if (zoomOutBitmap != null) {
                    ImageView imageView = new ImageView(context.getApplicationContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(zoomOutBitmap);

                    // Index 1 puts the snapshot directly above child 0, the view handed to
                    // SplashZoomOutManager below, so the container must already hold at least one
                    // child.
                    getContainer().addView(imageView, 1);
                }

                // 保存splash相关信息
                SplashZoomOutManager.getInstance().setSplashInfo(splashAd,
                        getContainer().getChildAt(0),
                        ((Activity) context).getWindow().getDecorView());
            }

            @Override
            public void onZoomOutPlayFinish() {
                LogUtil.d(TAG, "onZoomOutPlayFinish");
                // do nothing
            }

            @Override
            public void onADLoaded(long expireTime) {
                LogUtil.d(TAG, "onADLoaded, expireTimestamp: " + expireTime);
                // A secondary line item is built from the ad unit id and the SDK's eCPM level
                // before any load or bid result is reported.
                setSecondaryLineItem(GDTHelper.generateSecondaryLineItem(TAG, lineItem.getAdUnit().getId(),
                        splashAd.getECPMLevel(), lineItem.isHeaderBidding()));
                // Stored for isReady, which compares it with SystemClock.elapsedRealtime().
                GDTSplash.this.expireTime = expireTime;

                if (lineItem.isHeaderBidding()) {
                    // getECPM is in cents; for example 350 becomes 3.5.
                    double realECPM = (float) splashAd.getECPM() / 100;
                    LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realECPM);
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(realECPM).build());
                } else {
                    getSplashAdListener().onAdLoaded();
                }
            }
        };

        splashAd = new SplashAD(this.context, GDTHelper.getPosId(this.lineItem.getServerExtras()), adListener, 5000);
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getNetworkSdkVersion() {
        return GDTHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "4.542.1412.0";
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        fetchAd();
    }

    @Override
    public void loadAd() {
        // In bidding mode the fetch already ran in headerBidding; loadAd only checks that the
        // fetched ad has not expired.
        if (lineItem.isHeaderBidding()) {  // 竞价模式
            LogUtil.d(TAG, "loadAd_headerBidding");
            // 广告是否过期
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getSplashAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getSplashAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            fetchAd();
        }
    }

    private void fetchAd(){
        // context is null here when the constructor got a non-Activity, so this check also keeps
        // the then-null splashAd from being used.
        if (context instanceof Activity) {
            splashAd.fetchAdOnly();
        } else {
            if (lineItem.isHeaderBidding()) {
                getHeaderBiddingListener().onBidFailed(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("Context is Not Activity"));
            } else {
                getSplashAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INVALID_REQUEST().appendError("Context is Not Activity"));
            }
        }
    }

    @Override
    public Object getNetworkAd() {
        return splashAd;
    }

    @Override
    public boolean isReady() {
        // An ad that never loaded keeps expireTime at 0 and is never ready; with expireTime 10000
        // it is ready only while elapsedRealtime is below 10000.
        return expireTime > 0 && (SystemClock.elapsedRealtime() < expireTime);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice winNotice) {
        // The win notification sends this ad's own eCPM in cents, not the beat price from the
        // notice.
        if (winNotice.getWinType() == BidWinNotice.WinType.BID) {
            int price = splashAd.getECPM();
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice = " + price);
            splashAd.sendWinNotification(price);
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // Every loss type is reported here, unlike the win path; the winner price is converted to
        // cents and truncated, so 2.345 becomes 234.
        int price = (int) (lossNotice.getWinnerPrice() * 100.0);
        splashAd.sendLossNotification(price, 1, "");
    }

    @Override
    public View getAdView() {
        // showAd renders into the container only on the first call; later calls just return the
        // same container.
        if (!adShown) {
            adShown = true;
            splashAd.showAd(getContainer());
        }
        return getContainer();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return new SimpleLifecycleListener() {
            @Override
            public void onCreate(@NonNull Activity activity) {
                // The animation resumes only for an ad that actually zoomed out, only when a
                // GDTSplashConfig exists, and only in an activity whose class exactly equals the
                // configured next activity, so subclasses do not match.
                if (!zoomedOut) {
                    return;
                }

                GDTSplashConfig config = getNetworkConfigOrGlobal(GDTSplashConfig.class);
                LogUtil.d(TAG, (config == null) ? "Don't has GDTSplashConfig" : "Has GDTSplashConfig");
                if (config == null) return;

                if (activity.getClass() == config.getNextActivity()) {

                    final SplashZoomOutManager zoomOutManager = SplashZoomOutManager.getInstance();

                    // 执行小窗展示动画
                    zoomOutManager.startZoomOut(
                            (ViewGroup) activity.getWindow().getDecorView(),
                            (ViewGroup) activity.findViewById(android.R.id.content),
                            new SplashZoomOutManager.AnimationCallBack() {
                                @Override
                                public void animationStart(int animationTime) {
                                    LogUtil.d(TAG, "animationStart");
                                }

                                @Override
                                public void animationEnd() {
                                    // 通知SDK缩小动画结束
                                    LogUtil.d(TAG, "animationEnd");
                                    // Tells the SplashAD stored in the manager that the animation
                                    // has ended, completing the zoom-out handoff.
                                    zoomOutManager.getSplashAD().zoomOutAnimationFinish();
                                }
                            });
                }
            }
        };
    }
}
