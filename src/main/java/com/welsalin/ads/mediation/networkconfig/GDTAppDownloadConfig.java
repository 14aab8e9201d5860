/*
 * Base config that carries a GDTAppDownloadListener for GDT app-download events; subclasses extend
 * both this class and its Builder to add their own settings. TAG is one public static field that
 * the subclass factory methods overwrite, and it is also the tag for this builder's error log.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

/**
 * 广点通下载APP回调监听
 */
public class GDTAppDownloadConfig extends NetworkConfig {
    public static String TAG = "GDTAppDownloadConfig";
    private Builder builder;

    public GDTAppDownloadListener getAppDownloadListener(){
        return Builder.getAppDownloadListener(this.builder);
    }

    /**
     * Public, unlike most configs here, so that subclasses can pass their builder up through
     * super(builder).
     */
    public GDTAppDownloadConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder{

        private GDTAppDownloadListener appDownloadListener;

        public static GDTAppDownloadListener getAppDownloadListener(Builder builder) {
            return builder.appDownloadListener;
        }

        public GDTAppDownloadConfig build() {
            return new GDTAppDownloadConfig(this);
        }

        /**
         * 设置AppDownload回调接口实现类
         */
        public GDTAppDownloadConfig.Builder setAppDownloadListener(GDTAppDownloadListener appDownloadListener) {
            // A null listener is rejected with an error log and any earlier listener is kept, so
            // this setter cannot clear a listener; if none was ever set, the getter returns null.
            if(appDownloadListener != null){
                this.appDownloadListener = appDownloadListener;
            }else{
                LogUtil.e(TAG, "setAppDownloadListener Can't Be Null");
            }
            return this;
        }
    }
}
