/*
 * Serves a native ad whose content comes entirely from JSON in the line item's server extras, with
 * no network request to load it. The constructor parses that JSON into the nested NativeData.
 * isReady and loadAd only check whether parsing produced data. getAdView copies the fields into
 * the supplied layout and watches the layout's views. On impression it fires the tracking URL
 * after macro substitution. On click it substitutes macros in the click URL and opens it through
 * UrlHandler.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.interaction.InteractionChecker;
import com.welsalin.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomNative;
import com.welsalin.ads.mediation.helper.CreativeHelper;
import com.we.modoo.track.UrlTracker;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.web.UrlAction;
import com.we.modoo.web.UrlHandler;

import org.json.JSONObject;

public class CreativeNative extends CustomNative {

    /**
     * Stays null when the server extras give no JSON, and all readiness checks depend on that.
     */
    private NativeData mData;
    private Context mContext;

    public CreativeNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        JSONObject json = CreativeHelper.getNativeJson(lineItem.getServerExtras());
        if (json != null) {
            mData = NativeData.fromJson(json);
        }
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        // Precondition: mData must be non-null, so callers should check isReady() first.
        nativeAdLayout.setTitle(mData.getTitle());
        nativeAdLayout.setBody(mData.getDesc());
        nativeAdLayout.setCallToAction(mData.getCallToAction());
        nativeAdLayout.setIcon(mData.getIconUrl());
        nativeAdLayout.setMedia(mData.getImageUrl());
        nativeAdLayout.setRating(mData.getRating());
        nativeAdLayout.setAdvertiser(mData.getAdvertiser());

        // The checker is bound to the root layout's context, while tracking and URL handling use
        // mContext.
        InteractionChecker checker = new InteractionChecker(nativeAdLayout.getRootLayout().getContext());

        checker.checkImpression(nativeAdLayout.getRootLayout(), new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                // Shown is reported before the tracking request is sent.
                getAdListener().onAdShown();

                String impressionUrl = mData.getImpTrackUrl();
                LogUtil.d(TAG, StringDecoder.decode("") + impressionUrl);
                // The URL is logged before and after CreativeHelper.replaceMacro substitutes
                // values from mContext.
                impressionUrl = CreativeHelper.replaceMacro(mContext, impressionUrl);
                LogUtil.d(TAG, StringDecoder.decode("") + impressionUrl);
                UrlTracker.track(mContext, impressionUrl);
            }
        });

        // A click on any of the layout's interactive views runs this handler.
        checker.checkClick(nativeAdLayout.getInteractiveViewList(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickUrl = mData.getClickTrackUrl();
                LogUtil.d(TAG, StringDecoder.decode("") + clickUrl);
                // The click-tracking URL, after substitution, is also the URL handed to UrlHandler
                // to open.
                clickUrl = CreativeHelper.replaceMacro(mContext, clickUrl);
                LogUtil.d(TAG, StringDecoder.decode("") + clickUrl);
                UrlHandler.Builder builder = new UrlHandler.Builder();
                // Only the handler's default schemes are accepted.
                builder.setSchemes(UrlHandler.DEFAULT_SCHEMES);

                builder.setUrlListener(new UrlHandler.UrlHandlingListener() {
                    @Override
                    public void urlHandlingSucceeded(@NonNull String s, @NonNull UrlAction urlAction) {
                        LogUtil.d(TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void urlHandlingFailed(@NonNull String s, @NonNull UrlAction urlAction) {

                    }
                });

                builder.build().handleUrl(mContext, clickUrl);
                // The click is reported right after handleUrl returns, without waiting for the
                // listener's callbacks.
                getAdListener().onAdClicked();
            }
        });

        return nativeAdLayout.getRootLayout();
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the parse done in the constructor.
        return mData != null;
    }

    @Override
    public void loadAd() {
        // No request is made; the outcome was already decided when the adapter was built.
        if (mData != null) {
            getAdListener().onAdLoaded();
        } else {
            getAdListener().onAdFailedToLoad(
                    AdError.INTERNAL_ERROR().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Immutable holder for the creative's fields. Only fromJson creates it, reading each field
     * from one JSON key.
     */
    public static class NativeData {
        /**
         * Key names are computed once, at class load, by StringDecoder.
         */
        private static final String KEY_TITLE = StringDecoder.decode("");
        private static final String KEY_DESC = StringDecoder.decode("");
        private static final String KEY_CTA = StringDecoder.decode("");
        private static final String KEY_IMAGE = StringDecoder.decode("");
        private static final String KEY_ICON = StringDecoder.decode("");
        private static final String KEY_RATING = StringDecoder.decode("");
        private static final String KEY_ADVERTISER = StringDecoder.decode("");
        private static final String KEY_IMP_TRACK = StringDecoder.decode("");
        private static final String KEY_CLICK_TRACK = StringDecoder.decode("");

        private String mTitle;
        private String mDesc;
        private String mCallToAction;
        private String mImageUrl;
        private String mIconUrl;
        private String mRating;
        private String mAdvertiser;
        private String mImpTrackUrl;
        private String mClickTrackUrl;

        /**
         * Private so that fromJson is the only way to build an instance.
         */
        private NativeData() {

        }

        public static NativeData fromJson(JSONObject json) {
            NativeData data = new NativeData();

            // optString gives an empty string for a missing key, so a missing field does not
            // become null.
            data.mTitle = json.optString(KEY_TITLE);
            data.mDesc = json.optString(KEY_DESC);
            data.mCallToAction = json.optString(KEY_CTA);
            data.mImageUrl = json.optString(KEY_IMAGE);
            data.mIconUrl = json.optString(KEY_ICON);
            data.mRating = json.optString(KEY_RATING);
            data.mAdvertiser = json.optString(KEY_ADVERTISER);
            data.mImpTrackUrl = json.optString(KEY_IMP_TRACK);
            data.mClickTrackUrl = json.optString(KEY_CLICK_TRACK);

            return data;
        }

        public String getAdvertiser() {
            return mAdvertiser;
        }

        public String getCallToAction() {
            return mCallToAction;
        }

        public String getClickTrackUrl() {
            return mClickTrackUrl;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getImpTrackUrl() {
            return mImpTrackUrl;
        }

        public double getRating() {
            // A blank rating gives 0. Otherwise the trimmed text is parsed, so " 4.5 " gives 4.5,
            // and non-numeric text throws NumberFormatException.
            if (!TextUtils.isEmpty(mRating)) {
                return Double.valueOf(mRating.trim());
            } else {
                return 0;
            }
        }

        public String getTitle() {
            return mTitle;
        }
    }
}
