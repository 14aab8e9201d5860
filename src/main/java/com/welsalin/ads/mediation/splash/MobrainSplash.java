/*
 * Adapts a mediated splash ad from the ad SDK to the CustomSplash contract, in a direct-load mode
 * or a header-bidding mode chosen by the line item. Both modes request through initSdkAndLoad,
 * which waits for SDK init and loads an ad whose slot is built from the screen size, the mute
 * setting and an optional backfill network. Results arrive at loadListener, and a rendered ad is
 * stored in splashAd, which isReady, getAdView, getNetworkAd, destroy and getSplashData all read.
 * In bidding mode headerBidding makes the request and reports an eCPM bid, and a later loadAd only
 * checks readiness; otherwise loadAd requests and render success reports onAdLoaded.
 */
package com.welsalin.ads.mediation.splash;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.SplashData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.CustomSplash;
import com.welsalin.ads.mediation.helper.MobrainHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MobrainSplash extends CustomSplash {

    private TTAdNative adNative;
    private TTAdNative.CSJSplashAdListener loadListener;
    private CSJSplashAd splashAd;
    /**
     * Set by the first close callback and never reset, so onAdClosed reaches the listener at most
     * once per instance even if close is reported more than once.
     */
    private AtomicBoolean closeFlag = new AtomicBoolean();
    private Context context;
    private ILineItem lineItem;
    /**
     * Guards getAdView so that showSplashView runs only on its first call.
     */
    private boolean viewShown;

    public MobrainSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        // Starts SDK init with the app id from the server extras before the ad factory is created;
        // later loads wait on this init through waitForInit.
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
        this.lineItem = lineItem;
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Attached to an ad only on render success, so show, click and close callbacks come only
        // from a rendered ad.
        CSJSplashAd.SplashAdListener csjSplashAdListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                LogUtil.d(TAG, "onAdShow");
                // A missing manager, show eCPM or request id raises NullPointerException, which is
                // swallowed so the show is still reported, just without updating the request id.
                try {
                    String requestId = splashAd.getMediationManager().getShowEcpm().getRequestId();
                    getLineItem().updateADNRequestId(requestId);
                    LogUtil.d(TAG, "onSplashAdShow requestId = " + requestId);
                } catch (NullPointerException e) {
                }
                // Records the line item that actually served, taken from the mediation manager,
                // before the shown event goes out.
                setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, splashAd.getMediationManager()));
                getSplashAdListener().onAdShown();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                LogUtil.d(TAG, "onSplashAdClick");
                getSplashAdListener().onAdClicked();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                if (closeFlag.compareAndSet(false, true)) {
                    getSplashAdListener().onAdClosed();
                }
            }
        };

        loadListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
                // Only logs: loaded or bid results are reported at render success, because
                // splashAd is set only there.
                LogUtil.d(TAG, "onSplashAdLoadSuccess");
            }

            @Override
            public void onSplashLoadFail(CSJAdError adError) {
                LogUtil.e(TAG, "onAdFailedToLoad, " + MobrainHelper.getAdErrorDesc(adError));
                // Failures go to the bid listener in header-bidding mode and to the splash
                // listener otherwise, matching where success is reported.
                if (lineItem.isHeaderBidding()) {
                    getHeaderBiddingListener().onBidFailed(MobrainHelper.getAdError(adError));
                } else {
                    getSplashAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                LogUtil.d(TAG, "onSplashRenderSuccess");
                // Keeps the rendered ad; from here isReady can become true and getAdView can show
                // it.
                splashAd = csjSplashAd;
                splashAd.setSplashAdListener(csjSplashAdListener);
                if (lineItem.isHeaderBidding()) {
                    double ecpm;
                    try {
                        // A missing or unparseable eCPM string becomes 0, so a bid is still
                        // submitted; for example "12.5" bids 12.5 and a null chain bids 0.
                        ecpm = Double.parseDouble(csjSplashAd.getMediationManager().getShowEcpm().getEcpm());
                    } catch (NumberFormatException | NullPointerException e) {
                        ecpm = 0;
                    }
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder()
                            .setECPM(ecpm)
                            .build());
                } else {
                    getSplashAdListener().onAdLoaded();
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError adError) {
                LogUtil.d(TAG, "onSplashRenderFail, " + MobrainHelper.getAdErrorDesc(adError));
                if (lineItem.isHeaderBidding()) {
                    getHeaderBiddingListener().onBidFailed(MobrainHelper.getAdError(adError));
                } else {
                    // Without header bidding, a render failure is reported as a load failure.
                    getSplashAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
                }
            }

        };
    }

    /**
     * 销毁广告或释放资源
     */
    @Override
    public void destroy() {
        // Releases only the mediation manager; splashAd itself stays referenced.
        if (splashAd != null && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
        }
    }

    /**
     * 广告是否已经加载完成
     *
     * @return true 已经 false 没有
     */
    @Override
    public boolean isReady() {
        // False until render success has stored an ad whose mediation manager reports ready.
        return splashAd != null && splashAd.getMediationManager() != null && splashAd.getMediationManager().isReady();
    }

    /**
     * 广告加载
     */
    @Override
    public void loadAd() {
        // In bidding mode the ad was already fetched by headerBidding, so loading only reports
        // whether it is still ready and makes no new request.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getSplashAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getSplashAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            initSdkAndLoad();
        }
    }

    /**
     * 头部竞价预加载
     */
    @Override
    public void headerBidding() {
        initSdkAndLoad();
    }

    /**
     * 获取广告视图
     *
     * @return 视图
     */
    @Override
    public View getAdView() {
        if (!viewShown) {
            viewShown = true;
            // Expects render success to have set splashAd; the ad is drawn into the container,
            // which is returned on every call.
            splashAd.showSplashView(getContainer());
        }
        return getContainer();
    }

    /**
     * 获取平台原始广告
     *
     * @return 平台原始广告
     */
    @Override
    public Object getNetworkAd() {
        // Null until render success.
        return splashAd;
    }

    /**
     * 获取融合版本号
     * @return 融合版本号
     */
    @Override
    public String getMediationVersion() {
        return "5.6.2.8.2";
    }

    /**
     * 获取sdk版本号
     *
     * @return sdk版本
     */
    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }

    @Override
    public SplashData getSplashData() {
        SplashData data = new SplashData();
        if (splashAd != null) {
            int interactionType = splashAd.getInteractionType();
            AdContentInfo.InteractionType type = AdContentInfo.InteractionType.UNKNOWN;

            // Only codes 2, 3 and 5 are mapped; any other code leaves the type UNKNOWN, and with
            // no ad the data carries no interaction type.
            if (interactionType == 2) {
                //网页链接类广告信息
                type = AdContentInfo.InteractionType.BROWSER;
            } else if (interactionType == 3) {
                //应用内打开网页类广告信息
                type = AdContentInfo.InteractionType.LANDING_PAGE;
            } else if (interactionType == 5) {
                //拨打电话类广告信息
                type = AdContentInfo.InteractionType.DIAL;
            }

            data.setInteractionType(type);
        }

        return data;
    }

    private void initSdkAndLoad() {
        MobrainHelper.waitForInit(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Skips a new request when a bid ad is already rendered, so a repeated
                // headerBidding call keeps it; direct mode always requests.
                if (!(lineItem.isHeaderBidding() && splashAd != null)) {
                    AdSlot adSlot = buildAdSlot();
                    // 5000 is passed as the load timeout; the outcome arrives at loadListener.
                    adNative.loadSplashAd(adSlot, loadListener, 5000);
                } else {
                    LogUtil.d(TAG, "loadAd isHeaderBidding && mCSJSplashAd != null");
                }

            }

            @Override
            public void fail(int code, String msg) {
                // Init failures are routed like load failures, to the bid or splash listener by
                // mode, with the SDK code and message appended.
                if (lineItem.isHeaderBidding()) {
                    getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("init fail, code: " + code + ", msg: " + msg));
                } else {
                    getSplashAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("init fail, code: " + code + ", msg: " + msg));
                }
            }
        });
    }

    private AdSlot buildAdSlot() {
        boolean muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + muted);

        Size size = resolveSize();

        // The mediation slot carries the mute flag from the ad config and bid notification; its
        // request info is null when no backfill network maps to a name.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setMediationSplashRequestInfo(buildSplashRequestInfo())
                .setMuted(muted)
                .setBidNotify(true)
                .build();

        return new AdSlot.Builder()
                .setCodeId(MobrainHelper.getCodeId(lineItem.getServerExtras()))
                .setMediationAdSlot(mediationAdSlot)
                .setImageAcceptedSize(Size.getWidth(size), Size.getHeight(size))
                .build();
    }

    private MediationSplashRequestInfo buildSplashRequestInfo() {
        Network backFillNetwork = MobrainHelper.getSplashBackFillNetwork(lineItem.getServerExtras());
        String backFillAppId = MobrainHelper.getSplashBackfillNetworkAppId(lineItem.getServerExtras());
        String backFillAdUnitId = MobrainHelper.getSplashBackfillNetworkAdUnitId(lineItem.getServerExtras());
        LogUtil.d(TAG, "getNetworkRequestInfo, backFillNetwork: " + backFillNetwork
                + ", backFill AppId: " + backFillAppId
                + ", backFill AdUnitId: " + backFillAdUnitId);

        MediationSplashRequestInfo splashRequestInfo = null;

        String adnName = null;
        // Maps the configured backfill network to the name string the request info takes; two
        // networks share "pangle", and any network not listed leaves adnName null so no request
        // info is built.
        if (backFillNetwork == Network.GDT) {
            adnName = "gdt";
        } else if (backFillNetwork == Network.TOUTIAO || backFillNetwork == Network.PANGLE) {
            adnName = "pangle";
        } else if (backFillNetwork == Network.ADMOB) {
            adnName = "admob";
        } else if (backFillNetwork == Network.MINTEGRAL) {
            adnName = "mintegral";
        } else if (backFillNetwork == Network.UNITY) {
            adnName = "unity";
        } else if (backFillNetwork == Network.BAIDU) {
            adnName = "baidu";
        } else if (backFillNetwork == Network.KUAISHOU) {
            adnName = "ks";
        } else if (backFillNetwork == Network.SIGMOB) {
            adnName = "sigmob";
        }

        if (adnName != null) {
            // The empty braces create an anonymous subclass; unit id and app id come from the same
            // server extras as the network.
            splashRequestInfo = new MediationSplashRequestInfo(adnName, backFillAdUnitId, backFillAppId, "") {
            };
        }

        LogUtil.d(TAG, splashRequestInfo != null ? "Has MediationSplashRequestInfo" : "Don't Has MediationSplashRequestInfo");

        return splashRequestInfo;
    }

    private Size resolveSize() {
        // Screen dimensions are used when both are positive; otherwise the closest predefined size
        // replaces them.
        Size size = makeSize(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
        if (Size.getWidth(size) > 0 && Size.getHeight(size) > 0) {
            LogUtil.d(TAG, "Config Size Is Valid");
        } else {
            size = pickSuitableSize();
            LogUtil.d(TAG, "getSuitableSize");
        }
        LogUtil.d(TAG, "ImageAcceptedSize: " + Size.getWidth(size) + "*" + Size.getHeight(size));

        return size;
    }

    /**
     * 找一个 和当前屏幕匹配的尺寸返回
     *
     * @return 匹配的尺寸
     */
    private Size pickSuitableSize() {
        //pick from predefined sizes.
        ArrayList<Size> predefinedSizes = new ArrayList<>();
        predefinedSizes.add(new Size(1080, 1920));
        predefinedSizes.add(new Size(1242, 1863));
        predefinedSizes.add(new Size(1200, 1600));
        predefinedSizes.add(new Size(1280, 1530));
        predefinedSizes.add(new Size(1280, 755));


        // Each candidate is scored by squared distance from the screen size and the lowest wins,
        // the earlier one on ties; for a screen read as 0 by 2400, 1080x1920 scores 1166400 +
        // 230400 = 1396800, below every other entry, so it is chosen.
        final Size screenSize = new Size(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
        Map<Size, Integer> distances = new HashMap<Size, Integer>();
        for (Size s : predefinedSizes) {
            distances.put(s, s.distanceSquared(screenSize));
        }
        Size minDistanceSize = null;
        // -1 marks that nothing has been scored yet, which is safe because distances are never
        // negative.
        int minDistance = -1;
        for (Size s : predefinedSizes) {
            Integer distance = distances.get(s);
            if (minDistance == -1 || distance < minDistance) {
                minDistance = distance;
                minDistanceSize = s;
            }

        }

        return minDistanceSize;

    }

    private Size makeSize(int width, int height) {
        Size size = new Size();
        // Positive values are copied and -1 means use the screen dimension; any other value leaves
        // the field at 0, which resolveSize treats as invalid.
        if (width > 0) {
            Size.setWidth(size, width);
        } else if (width == -1) {
            Size.setWidth(size, ScreenUtil.getScreenWidth(context));
        }

        if (height > 0) {
            Size.setHeight(size, height);
        }

        if (height == -1) {
            Size.setHeight(size, ScreenUtil.getScreenHeight(context));
        }
        return size;
    }

    /**
     * Mutable width and height pair with static accessors; it does not override equals or
     * hashCode, so HashMap lookups in pickSuitableSize match only the same instances that were
     * stored.
     */
    public static final class Size {
        private int width;
        private int height;

        public Size() {
        }

        public Size(int width, int height) {
            setWidth(this, width);
            setHeight(this, height);
        }

        public static int getWidth(Size adSize) {
            return adSize.width;
        }

        public static int getHeight(Size adSize) {
            return adSize.height;
        }

        /**
         * Squared Euclidean distance, enough for ranking without a square root; for 1080x1920
         * against 1200x1600 it is 14400 + 102400 = 116800.
         */
        public int distanceSquared(Size other) {
            int dw = Math.abs(other.width - this.width);
            int dh = Math.abs(other.height - this.height);
            return dw * dw + dh * dh;
        }

        /**
         * Assigns and returns the new value, as setHeight does.
         */
        public static int setWidth(Size adSize, int width) {
            return adSize.width = width;
        }

        public static int setHeight(Size adSize, int height) {
            return adSize.height = height;
        }
    }
}
