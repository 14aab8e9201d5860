// Stand-in for the ad network's SDK (an outside ad service): the ad loader. The stand-in has no ads to give,
// so each load answers, on the main thread, with the network's no-fill error through the caller's listener.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {

    /** The network's code for a request that found no ad. */
    public static final int ERROR_NO_AD = 20001;
    public static final String MESSAGE_NO_AD = "no ad to fill";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /** Every loader's listener takes the no-fill answer the same way. */
    private interface ErrorListener {
        void onError(int code, String message);
    }

    /**
     * Each load method ends here: this stub ignores the slot and posts the no-fill error to the
     * main thread, so no load or cached callback ever runs. The ad SDK's loader requests an ad and
     * answers with ads when it has them.
     */
    private void answerNoAd(ErrorListener listener) {
        mainHandler.post(() -> listener.onError(ERROR_NO_AD, MESSAGE_NO_AD));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        answerNoAd(listener::onError);
    }

    /** Patch ads: video feed items placed in the app's own content. */
    public void loadStream(AdSlot slot, FeedAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answerNoAd(listener::onError);
    }

    /**
     * The timeout is ignored here, so onTimeout never fires; the ad SDK calls it when no splash ad
     * arrives in time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        answerNoAd(listener::onError);
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        answerNoAd((code, message) -> listener.onSplashLoadFail(new CSJAdError(code, message)));
    }
}
