/*
 * Collects Baidu SDK global settings: a download dialog style and four permission switches. Only
 * the dialog style is kept in the builder and read back through getDownloadPopStyle on the built
 * config. None of the permission setters stores anything; each one calls a static
 * MobadsPermissionSettings method on the spot. So a permission takes effect when its setter runs,
 * whether or not build() is called, and the config has no getter for it.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;

/**
 * 百度广告全局参数
 */
public class BaiduGlobalConfig extends NetworkConfig{

    private Builder builder;

    private static String TAG = "BaiduGlobalConfig";

    /**
     * 返回下载弹框参数
     */
    public BDDialogParams getDownloadPopStyle(){
        // Null if setDownloadPopStyle was never called or was given null.
        return Builder.getDownloadPopStyle(this.builder);
    }

    public static class Builder{

        private BDDialogParams downloadPopStyle;
        public static BDDialogParams getDownloadPopStyle(Builder builder) {
            return builder.downloadPopStyle;
        }


        public BaiduGlobalConfig build() {
            return new BaiduGlobalConfig(this);
        }


        /**
         * 下载弹框样式
         */
        public BaiduGlobalConfig.Builder setDownloadPopStyle(BDDialogParams downloadPopStyle) {
            this.downloadPopStyle = downloadPopStyle;
            return this;
        }

        /**
         * 是否允许获取应用列表
         */
        public BaiduGlobalConfig.Builder setPermissionAppList(boolean allow) {
            // Applied at once through the SDK's static setting and not recorded in this builder.
            MobadsPermissionSettings.setPermissionAppList(allow);
            return this;
        }

        /**
         * 是否允许获取位置信息
         */
        public BaiduGlobalConfig.Builder setPermissionLocation(boolean allow) {
            // Same pattern as the app-list switch: takes effect on this call, before any build().
            MobadsPermissionSettings.setPermissionLocation(allow);
            return this;
        }

        /**
         * 是否允许读取设备ID
         */
        public BaiduGlobalConfig.Builder setPermissionReadDeviceID(boolean allow) {
            MobadsPermissionSettings.setPermissionReadDeviceID(allow);
            return this;
        }

        /**
         * 是否允许获取存储权限
         */
        public BaiduGlobalConfig.Builder setPermissionStorage(boolean allow) {
            MobadsPermissionSettings.setPermissionStorage(allow);
            return this;
        }

        private Builder() {}
    }

    public static BaiduGlobalConfig.Builder Builder(){
        return new BaiduGlobalConfig.Builder();
    }

    private BaiduGlobalConfig(Builder builder) {
        this.builder = builder;
    }
}
