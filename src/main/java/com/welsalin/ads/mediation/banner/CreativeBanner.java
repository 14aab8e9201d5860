/*
 * Shows an HTML creative taken from the line item's server extras inside a web view. The
 * constructor reads the HTML and replaces its macros. On the first call with HTML, loadAd builds a
 * container and one AdWebView, wires page-load and click events to the ad listener, and then loads
 * the HTML. After a page finishes loading, onAdLoaded is reported and an impression check on the
 * container is posted to the main thread. When that check fires, the macro-replaced tracking URL
 * is sent and onAdShown follows, while empty HTML makes loading fail with an internal error.
 */
package com.welsalin.ads.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.welsalin.ads.core.api.ad.interaction.InteractionChecker;
import com.welsalin.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.mediation.helper.CreativeHelper;
import com.we.modoo.track.UrlTracker;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.web.AdWebView;
import com.we.modoo.web.UrlHandler;

public class CreativeBanner extends CustomBanner {
    private Context mContext;
    private ILineItem mLineItem;
    private FrameLayout mContainer;
    private AdWebView mWebView;
    private String mHtml;

    public CreativeBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        mLineItem = lineItem;
        // The HTML is read once here, and every loadAd reuses the stored string.
        mHtml = CreativeHelper.getBannerHtml(lineItem.getServerExtras());

        LogUtil.d(TAG, StringDecoder.decode("") + mHtml);
        // Macros are replaced once at construction, so later loads show the values substituted at
        // that time.
        mHtml = CreativeHelper.replaceMacro(context, mHtml);
        LogUtil.d(TAG, StringDecoder.decode("") + mHtml);
    }

    /**
     * Runs on each impression: the tracking URL is read and macro-replaced again, and no request
     * is sent when the result is empty or null.
     */
    private void trackImp(ILineItem lineItem) {
        String trackingUrl = CreativeHelper.getBannerImpTrack(lineItem.getServerExtras());
        LogUtil.d(TAG, StringDecoder.decode("") + trackingUrl);
        trackingUrl = CreativeHelper.replaceMacro(mContext, trackingUrl);
        LogUtil.d(TAG, StringDecoder.decode("") + trackingUrl);
        if (!TextUtils.isEmpty(trackingUrl)) {
            UrlTracker.track(mContext, trackingUrl);
        }
    }

    @Override
    public void destroy() {
        // the container is made by the first load that has HTML
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public View getAdView() {
        return mContainer;
    }

    @Override
    public void loadAd() {
        if (!TextUtils.isEmpty(mHtml)) {
            // The container and web view are made on the first load only, so repeated loadAd calls
            // reuse them without adding a second child or registering the listeners twice.
            if (mContainer == null) {
                mContainer = new FrameLayout(mContext);
            }

            if (mWebView == null) {
                mWebView = new AdWebView(mContext);
                mWebView.setAdLoadListener(new UrlHandler.PageLoadListener() {
                    @Override
                    public void onFailLoad(int i, String msg) {
                        getAdListener().onAdFailedToLoad(CreativeHelper.getAdError(i, msg));
                    }

                    @Override
                    public void onFinishLoad() {
                        getAdListener().onAdLoaded();
                        // The impression check is posted to the main looper so that
                        // InteractionChecker and the container are used on the UI thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                InteractionChecker checker = new InteractionChecker(mContext);
                                // Visibility is checked on the container rather than on the web
                                // view, and onAdShown is reported after the tracking request.
                                checker.checkImpression(mContainer, new SimpleImpressionListener() {
                                    @Override
                                    public void onImpression() {
                                        trackImp(mLineItem);
                                        getAdListener().onAdShown();
                                    }
                                });
                            }
                        });
                    }
                });

                mWebView.setAdClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAdListener().onAdClicked();
                    }
                });

                // The web view takes the banner's getWidth and getHeight and is centred in the
                // container.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
                layoutParams.gravity = Gravity.CENTER;
                mContainer.addView(mWebView, layoutParams);
            }
            // The HTML is loaded again on every call, including calls that reuse an existing web
            // view.
            mWebView.loadHtml(mHtml);
        } else {
            // Empty or null HTML never creates any views, and the load fails with an internal
            // error.
            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(StringDecoder.decode("")));
        }
    }
}
