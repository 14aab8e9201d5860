/*
 * Adapts a mediation SDK's feed ads to the BaseFeedList contract. loadAd or headerBidding calls
 * loadFeedAds, which waits for SDK init and then requests ads through the listener built in the
 * constructor. Self-rendered ads go straight into nativeAds. Express ads are each rendered first
 * and counted, and checkRenderComplete reports the load or bid result once every render has
 * finished. getFeedList wraps nativeAds into Feed objects kept in feeds, which the click, show and
 * dislike callbacks search to report events. getView builds either a bound native layout or a
 * resized express view, and records it in adViews so a dislike can hide it.
 */
package com.welsalin.ads.mediation.feedlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.qq.e.ads.cfg.VideoOption;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.mediation.helper.MobrainFeedListHelper;
import com.welsalin.ads.mediation.helper.MobrainHelper;
import com.welsalin.ads.mediation.networkconfig.MobrainExpressFeedListConfig;
import com.welsalin.ads.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobrainNormalFeedList extends BaseFeedList<TTFeedAd> {

    /**
     * Held for the Activity casts used by dislike dialogs and view registration. Ads only load
     * when this is an Activity, so those casts run only after an Activity-backed load.
     */
    private Context context;
    /**
     * Created only for an Activity context and left null otherwise, which is why loadFeedAds
     * rejects a non-Activity context before it would use this.
     */
    private TTAdNative adNative;
    /**
     * Built once in the constructor and reused for every loadFeedAd call; it is also null for a
     * non-Activity context.
     */
    private TTAdNative.FeedAdListener nativeFeedAdListener;
    /**
     * Size reported by onRenderSuccess for each express ad. renderExpressView uses only its
     * height-to-width ratio, not its absolute values.
     */
    private Map<TTFeedAd, AdSize> expressSizes = new HashMap<>();
    /**
     * Ads ready to show, in arrival order. Self-rendered ads are added when they load; express ads
     * are added only after a successful render that left a non-null view. Index 0 supplies the bid
     * eCPM.
     */
    private List<TTFeedAd> nativeAds = new ArrayList<>();
    /**
     * Feed wrappers handed out by getFeedList. Click, show and dislike callbacks look up an ad's
     * Feed here, so getFeedList must run before those events are reported.
     */
    private List<Feed<TTFeedAd>> feeds = new ArrayList<>();
    /** key: ad, value: its shown view */
    private Map<TTFeedAd, WeakReference<View>> adViews = new HashMap<>();
    /** Feed list mode from the server extras; requests use the configured express ad size. */
    private boolean isFeedListMode;
    /**
     * Fixed at construction. It gates loading in loadFeedAds and whether the self-rendered dislike
     * button is added.
     */
    private boolean isActivityContext;
    /**
     * Stays null until a MobrainExpressFeedListConfig supplies a value, and then keeps the last
     * value read across later renderExpressView calls.
     */
    private Boolean removeAdAfterDislike;

    /**
     * Set to the size of an express batch. checkRenderComplete compares renderedCount against it
     * to know when every render callback has arrived.
     */
    private int expectedRenderCount;
    /**
     * Incremented by both render success and render failure, so a batch still completes when some
     * renders fail.
     */
    private int renderedCount;
    /**
     * Decides, in every callback, whether results go to the header-bidding listener or the feed
     * listener.
     */
    private ILineItem lineItem;

    /**
     * Initializes the SDK with the app id from the server extras. Only for an Activity context
     * does it create the loader, read the feed list mode and build the load listener; otherwise
     * those stay unset and loadFeedAds reports the failure later.
     */
    public MobrainNormalFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, feedAdListener, headerBiddingListener);
        this.context = context;
        this.lineItem = lineItem;
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
        isActivityContext = context instanceof Activity;
        if (isActivityContext) {
            adNative = TTAdSdk.getAdManager().createAdNative((Activity) context);
            // A mode value of 1 enables feed list mode. Any other value leaves it false, so
            // requests ask for 640x320 images.
            isFeedListMode = MobrainHelper.getFeedListMode(lineItem.getServerExtras()) == 1;
            
                        nativeFeedAdListener = new TTAdNative.FeedAdListener() {
                            @Override
                            public void onError(int i, String s) {
                                LogUtil.e(TAG, "onAdFailedToLoad, " + MobrainHelper.getAdErrorDesc(i, s));
                                // Header-bidding line items report a bid failure and others a load
                                // failure, both carrying the SDK code and message mapped by
                                // MobrainHelper.
                                if (MobrainNormalFeedList.this.lineItem.isHeaderBidding()) {
                                    getHeaderBiddingListener().onBidFailed(MobrainHelper.getAdError(i, s));
                                } else {
                                    //精确到具体的错误码显示
                                    getFeedAdListener().onAdFailedToLoad(MobrainHelper.getAdError(i, s));
                                }
                            }
            
                            @Override
                            public void onFeedAdLoad(List<TTFeedAd> list) {
                                if (list != null && !list.isEmpty()) {
                                    LogUtil.d(TAG, "onFeedAdLoad, count: " + list.size());
                                    // The first ad decides the path for the whole list. Express
                                    // ads are not usable until rendered, so nothing is reported
                                    // here and checkRenderComplete reports later; for example, 3
                                    // express ads report after the third render callback.
                                    if (list.get(0).getMediationManager().isExpress()) {
                                        // Set before any render starts, so checkRenderComplete
                                        // compares the running count against this batch's size.
                                        expectedRenderCount = list.size();
                                        LogUtil.d(TAG, "wait " + expectedRenderCount + " TTNativeExpressAd rendering...");
                                        for (TTFeedAd ttNativeExpressAd : list) {
                                            renderExpressAd(ttNativeExpressAd, MobrainNormalFeedList.this.lineItem.isHeaderBidding());
                                        }
                                    } else {
                                        // Self-rendered ads need no render step, so they become
                                        // available at once and the result is reported
                                        // immediately.
                                        nativeAds.addAll(list);
                                        if (MobrainNormalFeedList.this.lineItem.isHeaderBidding()) {
                                            //bid时候ecpm解析
                                            double ecpm = 0;
                                            try {
                                                // Parses the first ad's eCPM text. A missing manager
                                                // or eCPM object, or non-numeric text, leaves the
                                                // value at 0, so the bid still succeeds with eCPM 0.
                                                ecpm = Double.parseDouble(nativeAds.get(0).getMediationManager().getShowEcpm().getEcpm());
                                            } catch (NumberFormatException | NullPointerException e) {
                                            }
                                            getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(ecpm).build());
                                        } else {
                                            getFeedAdListener().onAdLoaded();
                                        }
                                    }
                                } else {
                                    // A null or empty list is treated as a failure on whichever
                                    // path the line item uses.
                                    if (MobrainNormalFeedList.this.lineItem.isHeaderBidding()) {
                                        getHeaderBiddingListener().onBidFailed(MobrainHelper.getAdError(-1, "List<TTNativeAd> is null or empty"));
                                    } else {
                                        getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onFeedAdLoad but List<TTNativeAd> is null or empty"));
                                    }
                                }
                            }
                        };
        }
    }

    @Override
    public void destroy() {
        if (nativeAds != null) {
            for (TTNativeAd ad : nativeAds) {
                if (ad != null) {
                    ad.destroy();
                }
            }
            nativeAds.clear();
        }
        if (feeds != null) {
            feeds.clear();
        }
    }

    @Override
    public List<Feed<TTFeedAd>> getFeedList(CustomFeedList<TTFeedAd> customFeedList) {
        List<Feed<TTFeedAd>> feedList = new ArrayList<>();
        for (TTFeedAd nativeAd : nativeAds) {
            feedList.add(new Feed<>(customFeedList, nativeAd));
        }
        feeds.addAll(feedList);
        return feedList;
    }

    @Override
    public Object getNetworkAd() {
        return nativeAds;
    }

    @Override
    public void headerBidding(int adCount) {
        loadFeedAds(adCount);
    }

    @Override
    public void loadAd(int adCount) {
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding Ad is ready");
            getFeedAdListener().onAdLoaded();
        } else {
            loadFeedAds(adCount);
        }
    }

    /**
     * Binds a self-rendered ad into the given layout, adds a dislike button when available
     * and registers the views for interaction.
     */
    private View renderNativeView(@NonNull TTFeedAd ttFeedAd, FeedType feedType, NativeAdLayout nativeAdLayout) {
        nativeAdLayout.setTitle(ttFeedAd.getTitle());
        nativeAdLayout.setBody(ttFeedAd.getDescription());
        nativeAdLayout.setAdvertiser(ttFeedAd.getSource());
        String btnText = ttFeedAd.getButtonText();
        if (TextUtils.isEmpty(btnText)) {
            // An empty button text is replaced with a download label for download ads and a
            // view-now label for all others.
            btnText = isDownloadInteraction(ttFeedAd) ? "立即下载" : "立即查看";
        }
        nativeAdLayout.setCallToAction(btnText);
        // -1 means no id was found. These values later decide which ids are given to the view
        // binder.
        int mediaViewId = -1;
        int mainImageId = -1;
        int iconImageId = -1;
        // Binding depends on the feed type: video binds the media container's id, group images
        // pass every image URL, and any other type sets only the first image's URL.
        if (nativeAdLayout.hasMediaViewLayout()) {
            switch (feedType) {
                case VIDEO:
                    mediaViewId = nativeAdLayout.getMediaViewLayoutId();
                    break;
                case GROUP_IMAGE:
                    List<TTImage> imageList = ttFeedAd.getImageList();
                    List<String> imageUrlList = new ArrayList<>();
                    if (imageList != null && !imageList.isEmpty()) {
                        for (TTImage image : imageList) {
                            imageUrlList.add(image.getImageUrl());
                        }
                    }
                    nativeAdLayout.setMediaGroupImageList(imageUrlList);
                    break;
                default:
                    if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                        nativeAdLayout.setMedia(ttFeedAd.getImageList().get(0).getImageUrl());
                    }
                    break;
            }
            // For non-video types, whatever view the media layout now holds first is bound as the
            // main image.
            if (feedType != FeedType.VIDEO && nativeAdLayout.getMediaViewLayout().getChildCount() > 0) {
                View mainImage = nativeAdLayout.getMediaViewLayout().getChildAt(0);
                // a missing id is generated before binding as main image
                if (mainImage.getId() == -1) {
                    mainImage.setId(ViewUtil.generateViewIdCompat());
                }
                mainImageId = mainImage.getId();
            }
        }
        //Icon
        if (nativeAdLayout.hasIconLayout()) {
            if (ttFeedAd.getIcon() != null) {
                nativeAdLayout.setIcon(ttFeedAd.getIcon().getImageUrl());
            }
            // The icon follows the same rule: the icon layout's first child is given an id if
            // needed and bound as the icon image.
            if (nativeAdLayout.getIconLayout().getChildCount() > 0) {
                View iconImage = nativeAdLayout.getIconLayout().getChildAt(0);
                if (iconImage != null) {
                    if (iconImage.getId() == -1) {
                        iconImage.setId(ViewUtil.generateViewIdCompat());
                    }
                    iconImageId = iconImage.getId();
                }
            }
        }
        nativeAdLayout.setRating(ttFeedAd.getAppScore());
        // The binder maps layout view ids to ad fields so the SDK can fill and track them.
        MediationViewBinder.Builder adBuilder = new MediationViewBinder.Builder(nativeAdLayout.getLayoutId())
                .titleId(nativeAdLayout.getTitleId())
                .descriptionTextId(nativeAdLayout.getBodyId())
                .sourceId(nativeAdLayout.getAdvertiserId())
                .callToActionId(nativeAdLayout.getCallToActionId())
                .logoLayoutId(nativeAdLayout.getAdChoicesLayoutId());
        // A video media view takes precedence over a main image. The main image is bound only when
        // an image child was found above.
        if (mediaViewId != -1) {
            adBuilder.mediaViewIdId(mediaViewId);
        } else if (mainImageId != -1) {
            adBuilder.mainImageId(mainImageId);
        }
        if (iconImageId != -1) {
            adBuilder.iconImageId(iconImageId);
        }
        Context ctx = nativeAdLayout.getRootLayout().getContext().getApplicationContext();
        // The dislike button is added only when the ad offers a dislike and the context is an
        // Activity, because the dislike dialog below needs an Activity.
        if (ttFeedAd.getMediationManager().hasDislike() && isActivityContext) {
            ImageView dislikeBtn = new ImageView(ctx);
            dislikeBtn.setImageResource(R.drawable.dislike_icon);
            dislikeBtn.setScaleType(ImageView.ScaleType.FIT_XY);
            // A 20dp square placed 10dp from the left and top. At a density of 2 this gives a 40px
            // button with 20px margins.
            int dislikeBtnWidth = ScreenUtil.dp2px(ctx, 20.0F);
            int dislikeBtnMargin = ScreenUtil.dp2px(ctx, 10.0F);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(dislikeBtnWidth, dislikeBtnWidth);
            layoutParams.leftMargin = dislikeBtnMargin;
            layoutParams.topMargin = dislikeBtnMargin;
            nativeAdLayout.getRootLayout().addView(dislikeBtn, layoutParams);
            TTAdDislike ttAdDislike = ttFeedAd.getDislikeDialog((Activity) context);
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    LogUtil.d(TAG, "TTDislikeCallback onSelected, position: " + position + ", value: " + value + ", enforce: " + enforce);
                    // Looks up the wrapper recorded at the end of this method. Because the
                    // reference is weak, a collected view is simply not hidden, but onAdClosed is
                    // still reported.
                    WeakReference<View> weakReference = adViews.get(ttFeedAd);
                    if (weakReference != null) {
                        View adView = weakReference.get();
                        if (adView != null) {
                            adView.setVisibility(View.GONE);
                        }
                    }
                    getFeedAdListener().onAdClosed(Feed.findFeed(ttFeedAd, feeds));
                }
        
                @Override
                public void onCancel() {
                    LogUtil.d(TAG, "TTDislikeCallback onCancel");
                }
        
                @Override
                public void onShow() {
                    LogUtil.d(TAG, "onShow");
                }
            });
            dislikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ttAdDislike.showDislikeDialog();
                }
            });
        }
        // A plain click and a creative click are both reported as onAdClicked for the same Feed.
        TTNativeAd.AdInteractionListener listener = new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                LogUtil.d(TAG, "onAdClick");
                getFeedAdListener().onAdClicked(Feed.findFeed(ttFeedAd, feeds));
            }
        
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                LogUtil.d(TAG, "onAdCreativeClick");
                getFeedAdListener().onAdClicked(Feed.findFeed(ttFeedAd, feeds));
            }
        
            @Override
            public void onAdShow(TTNativeAd ad) {
                LogUtil.d(TAG, "onAdShow");
                try {
                    // The request id is recorded on a best-effort basis. A NullPointerException is
                    // swallowed so the show is still reported.
                    String requestId = ad.getMediationManager().getShowEcpm().getRequestId();
                    lineItem.updateADNRequestId(requestId);
                    LogUtil.d(TAG,"onAdShow custom requestId = "+requestId);
                } catch (NullPointerException e) {
                }
                // Runs before onAdShown so the secondary line item is already set when the
                // listener hears of the show.
                bindSecondaryLineItem(ttFeedAd);
                Feed<TTFeedAd> feed = Feed.findFeed(ttFeedAd, feeds);
                // The message is the title and description joined by a comma; for example, title T
                // and description D give "T, D".
                feed.setMRErrorMsg(ttFeedAd.getTitle() + ", " + ttFeedAd.getDescription());
                getFeedAdListener().onAdShown(feed);
            }
        };
        //UI
        FrameLayout frameLayout = new FrameLayout(ctx);
        frameLayout.addView(nativeAdLayout.getRootLayout());
        adViews.put(ttFeedAd, new WeakReference<>(frameLayout));
        List<View> interactiveViewList = nativeAdLayout.getInteractiveViewList();
        // The same view list is passed as both the clickable views and the creative views.
        ttFeedAd.registerViewForInteraction((Activity) context, frameLayout, interactiveViewList, interactiveViewList, null, listener, adBuilder.build());
        return frameLayout;
    }

    @Override
    public FeedData getFeedData(TTFeedAd ttFeedAd) {
        FeedData feedData = new FeedData();
        if (ttFeedAd != null) {
            if (ttFeedAd.getMediationManager().isExpress()) {
                feedData.setAdMode(1);
            } else {
                MobrainFeedListHelper.fillAdContentInfo(feedData, ttFeedAd, 0);
            }
            AdContentInfo.InteractionType interactionType = AdContentInfo.InteractionType.UNKNOWN;
            // Only interaction types 2, 3 and 5 are mapped. Any other value, including 4 which
            // isDownloadInteraction treats as a download, stays UNKNOWN.
            switch (ttFeedAd.getInteractionType()) {
                case 2:
                    interactionType = AdContentInfo.InteractionType.BROWSER;
                    break;
                case 3:
                    interactionType = AdContentInfo.InteractionType.LANDING_PAGE;
                    break;
                case 5:
                    interactionType = AdContentInfo.InteractionType.DIAL;
                    break;
            }
            feedData.setInteractionType(interactionType);
        }
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull TTFeedAd ttFeedAd) {
        // Express ads always report UNKNOWN. Self-rendered ads derive their type from the SDK
        // image mode.
        return ttFeedAd.getMediationManager().isExpress() ? FeedType.UNKNOWN : MobrainFeedListHelper.getFeedType(ttFeedAd.getImageMode());
    }

    @Override
    public View getView(@NonNull TTFeedAd ttFeedAd, FeedType feedType, NativeAdLayout nativeAdLayout) {
        if (feedType == FeedType.VIDEO) {
            ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ad) {
                    LogUtil.d(TAG, "onVideoLoad");
                }
            
                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    LogUtil.e(TAG, "onVideoError, " + MobrainHelper.getAdErrorDesc(errorCode, extraCode + ""));
                }
            
                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {
                    LogUtil.d(TAG, "onVideoAdStartPlay");
                }
            
                @Override
                public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                    LogUtil.d(TAG, "onVideoAdPaused");
                }
            
                @Override
                public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                    LogUtil.d(TAG, "onVideoAdContinuePlay");
                }
            
                @Override
                public void onProgressUpdate(long l, long l1) {
                    LogUtil.d(TAG, "onProgressUpdate progress=" + l + ", max=" + l1);
                }
            
                @Override
                public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                    LogUtil.d(TAG, "onVideoAdComplete");
                }
            });
        }
        if (ttFeedAd.getMediationManager().isExpress()) {
            return renderExpressView(ttFeedAd, feedType, nativeAdLayout);
        } else {
            return renderNativeView(ttFeedAd, feedType, nativeAdLayout);
        }
    }

    /**
     * The listener is set before render() so that no render callback is missed. Success and
     * failure both advance the batch counter, and click and show report against the ad's Feed.
     */
    private void renderExpressAd(TTFeedAd ttNativeExpressAd, boolean isHeaderBidding) {
        ttNativeExpressAd.setExpressRenderListener(new MediationExpressRenderListener() {
            //Express Ads render success callback
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean b) {
                LogUtil.d(TAG, "onRenderSuccess: " + width + "*" + height);
                renderedCount++;
                // An ad that renders but has no view is still counted toward the batch but is
                // never added, so it cannot be shown.
                if (ttNativeExpressAd.getAdView() != null) {
                    if (width != -1 && height != -2) {
                        expressSizes.put(ttNativeExpressAd, new AdSize(width, height));
                    }
                    nativeAds.add(ttNativeExpressAd);
                }
                checkRenderComplete(isHeaderBidding);
            }
        
            @Override
            public void onRenderFail(View view, String s, int i) {
                LogUtil.e(TAG, "onRenderFail, code: " + i + ", message: " + s);
                renderedCount++;
                checkRenderComplete(isHeaderBidding);
            }
        
            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getFeedAdListener().onAdClicked(Feed.findFeed(ttNativeExpressAd, feeds));
            }
        
            @Override
            public void onAdShow() {
                LogUtil.d(TAG, " onAdShow");
                try {
                    // The request id is recorded on a best-effort basis, as on the native path. A
                    // NullPointerException still lets the show be reported.
                    String requestId = ttNativeExpressAd.getMediationManager().getShowEcpm().getRequestId();
                    lineItem.updateADNRequestId(requestId);
                    LogUtil.d(TAG,"onAdShow express requestId = "+requestId);
                } catch (NullPointerException e) {
                }
                bindSecondaryLineItem(ttNativeExpressAd);
                Feed<TTFeedAd> feed = Feed.findFeed(ttNativeExpressAd, feeds);
                feed.setMRErrorMsg(ttNativeExpressAd.getTitle() + ", " + ttNativeExpressAd.getDescription());
                getFeedAdListener().onAdShown(feed);
            }
        });
        ttNativeExpressAd.render();
    }

    /**
     * Reports once, when the last render of the batch arrives. For example, with 3 ads where 2
     * fail and 1 succeeds, the third callback finds one ad and reports success; if all 3 fail, it
     * reports failure.
     */
    private void checkRenderComplete(boolean isHeaderBidding) {
        // An exact equality check, so the result is reported only on the callback that brings the
        // count to the batch size.
        if (renderedCount == expectedRenderCount) {
            if (nativeAds.size() > 0) {
                LogUtil.d(TAG, "render finish");
                if (isHeaderBidding) {
                    double ecpm = 0;
                    try {
                        ecpm = Double.parseDouble(nativeAds.get(0).getMediationManager().getShowEcpm().getEcpm());
                    } catch (NumberFormatException | NullPointerException e) {
                    }
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(ecpm).build());
                } else {
                    getFeedAdListener().onAdLoaded();
                }
            } else {
                if (isHeaderBidding) {
                    getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("All TTNativeExpressAd Render Failed"));
                } else {
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("All TTNativeExpressAd Render Failed"));
                }
            }
        } else {
            LogUtil.d(TAG, "wait " + (expectedRenderCount - renderedCount) + " TTNativeExpressAd rendering...");
        }
    }

    /** Loads feed ads once the SDK is initialized; fails when the context is not an Activity.
     * @param adCount
     */
    private void loadFeedAds(int adCount) {
        // The request is built only after SDK init succeeds; an init failure goes to fail below
        // instead.
        MobrainHelper.waitForInit(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Checked here rather than in the constructor so the rejection reaches the
                // listener that matches the line item.
                if (!isActivityContext) {
                    if (lineItem.isHeaderBidding()) {
                        getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
                    } else {
                        getFeedAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
                    }
                    return;
                }
                // The muted setting is applied both to the mediation slot and to the video options
                // below.
                boolean muted = getAdConfig().isMuted();
                LogUtil.d(TAG, "AdConfig muted: " + muted);
                MediationAdSlot.Builder mediationSlotBuilder = new MediationAdSlot.Builder()
                        .setMuted(muted)
                        .setBidNotify(true);
                // These extra settings are optional. Any exception is swallowed so the request
                // still goes out without them.
                try {//gdt的特殊配置
                    mediationSlotBuilder.setExtraObject("key_gdt_down_app_config_policy", MobrainHelper.getBaiduDownloadAppConfirmPolicy());
                    VideoOption videoOption = new VideoOption.Builder()
                            .setAutoPlayMuted(muted)
                            .setDetailPageMuted(muted)
                            .setAutoPlayPolicy(1)
                            .build();
                    mediationSlotBuilder.setExtraObject("key_gdt_video_option", videoOption);
                } catch (Exception e) {
                }
        
                //百度特殊配置
                try {
                    mediationSlotBuilder.setExtraObject("key_baidu_down_app_config_policy", MobrainHelper.getBaiduDownloadAppConfirmPolicy());
                    mediationSlotBuilder.setExtraObject("key_baidu_cache_video_only_wifi", false);
                    mediationSlotBuilder.setExtraObject("key_baidu_show_dialog_on_skip", true);
                    mediationSlotBuilder.setExtraObject("key_baidu_use_reward_countdown", true);
                    mediationSlotBuilder.setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder().downloadAppConfirmPolicy(MobrainHelper.getBaiduDownloadAppConfirmPolicy()).build());
                } catch (Exception e) {
                }
                AdSlot.Builder feedAdSlotBuilder = new AdSlot.Builder()
                        .setCodeId(MobrainHelper.getCodeId(lineItem.getServerExtras()))
                        .setAdCount((Math.min(adCount, 3))) // 最多请求3个广告
                        .setMediationAdSlot(mediationSlotBuilder.build());
                // Feed list mode requests the configured express ad size. Otherwise a fixed
                // 640x320 image size is requested.
                if (isFeedListMode) {
                    AdSize expressAdSize = getAdConfig().getExpressAdSizeOrDefault();
                    LogUtil.d(TAG, "AdConfig AdSize: " + expressAdSize);
                    feedAdSlotBuilder.setImageAcceptedSize(expressAdSize.getWidth(), expressAdSize.getHeight());
                } else {
                    feedAdSlotBuilder.setImageAcceptedSize(640, 320);
        
                }
                AdSlot adSlot = feedAdSlotBuilder.build();
                //LoadAd
                adNative.loadFeedAd(adSlot, nativeFeedAdListener);
            }
        
            @Override
            public void fail(int i, String s) {
                // An init failure is reported as an invalid request, together with the SDK's code
                // and message.
                if (lineItem.isHeaderBidding()) {
                    getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("init fail, code: " + i + ", msg: " + s));
                } else {
                    getFeedAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("init fail, code: " + i + ", msg: " + s));
                }
            }
        });
    }

    /**
     * Returns the rendered express ad view, setting a dislike callback that hides the ad
     * when removal after dislike is enabled.
     */
    private View renderExpressView(@NonNull TTFeedAd ttNativeExpressAd, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // Dislike handling is set up only for ads that offer a dislike. Removing the ad also
        // requires the removal flag and an Activity context.
        if(ttNativeExpressAd.getMediationManager().hasDislike()){
            // A network config, when one is present, overrides the stored flag. When none is
            // present, the previous value, possibly null, is passed to MobrainHelper.
            MobrainExpressFeedListConfig networkConfig = getNetworkConfigOrGlobal(MobrainExpressFeedListConfig.class);
            LogUtil.d(TAG, networkConfig != null ? "Has MobrainExpressFeedListConfig" : "Don't has MobrainExpressFeedListConfig");
            if (networkConfig != null) {
                removeAdAfterDislike = networkConfig.isRemoveAdAfterClickDislike();
                LogUtil.d(TAG, "RemoveAdAfterClickDislike: " + removeAdAfterDislike);
            }
            if (MobrainHelper.isRemoveAdAfterClickDislike(removeAdAfterDislike) && context instanceof Activity) {
                LogUtil.d(TAG, "RemoveAdAfterClickDislike && Activity Context, setDislikeCallback");
                ttNativeExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        LogUtil.d(TAG, "TTDislikeCallback onSelected, position: " + position + ", value: " + value + ", enforce: " + enforce);
                        WeakReference<View> weakReference = adViews.get(ttNativeExpressAd);
                        if (weakReference != null) {
                            View adView = weakReference.get();
                            if (adView != null) {
                                adView.setVisibility(View.GONE);
                            }
                        }
                        getFeedAdListener().onAdClosed(Feed.findFeed(ttNativeExpressAd, feeds));
                    }
    
                    @Override
                    public void onCancel() {
                        LogUtil.d(TAG, "TTDislikeCallback onCancel");
                    }
    
                    @Override
                    public void onShow() {
                        LogUtil.d(TAG, "onShow");
                    }
                });
            } else {
                LogUtil.d(TAG, "Not RemoveAdAfterClickDislike || Not Activity Context, can't setDislikeCallback");
            }
        }
        Context ctx = nativeAdLayout.getRootLayout().getContext().getApplicationContext();
        // The configured width is always used. Height follows the rendered aspect ratio when the
        // render size is known, and WRAP_CONTENT when it is not.
        AdSize configSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig ExpressAdSize: " + configSize);
    
    
        AdSize renderSize = expressSizes.get(ttNativeExpressAd);
        FrameLayout.LayoutParams layoutParams;
        int targetWidth = configSize.getWidthPx(ctx);
        if (renderSize == null) {
            LogUtil.d(TAG, "Rendered ExpressAdSize is null, use Config AdSize width: " + configSize.getWidth() + "*WRAP_CONTENT");
            layoutParams = new FrameLayout.LayoutParams(targetWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Height is the target width times the rendered height over the rendered width,
            // truncated to int. For example, a 1080px target and a 600x300 render give 540px.
            layoutParams = new FrameLayout.LayoutParams(targetWidth, (int) (targetWidth * renderSize.getHeight() / renderSize.getWidth()));
            LogUtil.d(TAG, "Rendered ExpressAdSize is: " + renderSize + ", resize to Config AdSize: " + configSize.getWidth() + "*" + ScreenUtil.px2dp(ctx, layoutParams.height));
        }
        View ttNativeExpressAdView = ttNativeExpressAd.getAdView();
        // the ad view can only be added to a new parent once detached
        ViewUtil.removeFromParent(ttNativeExpressAdView);
        ttNativeExpressAdView.setLayoutParams(layoutParams);
        // Records the ad view itself, so a dislike hides exactly that view.
        adViews.put(ttNativeExpressAd, new WeakReference<>(ttNativeExpressAdView));
        return ttNativeExpressAdView;
    }

    private void bindSecondaryLineItem(TTFeedAd ttAd) {
        // Skipped when the ad has no mediation manager, leaving any earlier secondary line item in
        // place.
        if (ttAd.getMediationManager() != null) {
            setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, ttAd.getMediationManager()));
        }
    }

    // interaction type 4: app download
    private boolean isDownloadInteraction(TTFeedAd ad) {
        return ad.getInteractionType() == 4;
    }
}
