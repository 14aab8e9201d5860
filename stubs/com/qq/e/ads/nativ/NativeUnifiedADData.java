// Stand-in for the GDT ad network SDK (an outside ad service, not rebuilt): a loaded self-rendered native ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * Only declared here: no stub implements it and NativeUnifiedAD never loads, so these stubs never
 * hand out an instance.
 */
public interface NativeUnifiedADData {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    String getCTAText();

    int getAdPatternType();

    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    int getAppScore();

    double getAppPrice();

    int getVideoDuration();

    int getECPM();

    String getECPMLevel();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews, List<View> creativeViews);

    void bindCTAViews(List<TextView> views);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String winner);

    void resume();

    void destroy();
}
