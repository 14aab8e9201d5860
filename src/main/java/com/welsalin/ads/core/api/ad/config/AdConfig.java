/*
 * Holds per-ad display settings (express size, mute flag, banner size, splash texts and bottom
 * views) as a Serializable set of public fields with getters and setters. Only
 * getExpressAdSizeOrDefault adds logic, substituting AdSize.getDefault() when no usable express
 * size is set.
 */
package com.welsalin.ads.core.api.ad.config;

import android.view.View;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.model.BannerAdSize;

import java.io.Serializable;

public class AdConfig implements Serializable {

    public AdSize expressAdSize;

    /**
     * Ads start muted unless setMuted(false) is called.
     */
    public boolean muted = true;

    public BannerAdSize bannerAdSize;

    public String splashTitle;

    public String splashDesc;

    /**
     * Transient because an Android View is not Serializable. After default deserialization this
     * field is null, while the string in unitySplashBottomView is kept.
     */
    public transient View splashBottomView;

    public String unitySplashBottomView;


    /**
     * Falls back to the default when the field is null or isValid() fails. For example, an AdSize
     * whose heightDp is 0 is replaced by the screen-based default.
     */
    public AdSize getExpressAdSizeOrDefault() {
        return expressAdSize == null || !expressAdSize.isValid() ? AdSize.getDefault() : expressAdSize;
    }

    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public String getSplashTitle() {
        return splashTitle;
    }

    public String getSplashDesc() {
        return splashDesc;
    }

    public void setSplashBottomView(View bottomView) {
        this.splashBottomView = bottomView;
    }

    public void setUnitySplashBottomView(String unitySplashBottomView) {
        this.unitySplashBottomView = unitySplashBottomView;
    }

    public void setSplashTitle(String splashTitle) {
        this.splashTitle = splashTitle;
    }

    public void setSplashDesc(String splashDesc) {
        this.splashDesc = splashDesc;
    }

    public boolean isMuted() {
        return muted;
    }

    public AdSize getExpressAdSize() {
        return expressAdSize;
    }

    public String getUnitySplashBottomView() {
        return unitySplashBottomView;
    }

    public View getSplashBottomView() {
        return splashBottomView;
    }

    public void setExpressAdSize(@NonNull AdSize expressAdSize) {
        this.expressAdSize = expressAdSize;
    }
}
