/*
 * Constants shared by the bridge code: the login channel, the result codes sent back with every
 * script callback (SUCCESS_CODE 1, FAIL_CODE 0), a default strategy id, and the app and ad unit
 * ids.
 */
package org.cocos2dx.javascript.define;

/**
 * @ClassName: AppConfig
 * @Description: App参数
 */
public class AppConfig {

    /**
     * app登录渠道
     */
    public static final String Channel = "bytedance";

    /**
     * 回调成功code
     */
    public static final int SUCCESS_CODE = 1;

    /**
     * 回调失败code
     */
    public static final int FAIL_CODE = 0;

    /**
     * 微信登录appId
     */
    public static final String WxAppId = "YOUR_WX_APP_ID";

    /**
     * RichOX应用id
     */
    public static final String  RichOX_APPID = "YOUR_RICHOX_APP_ID";

    /**
     * 默认策略id
     */
    public static final int STRATEGY_ID = 797;

    //应用id
    public static final String DrAppId = "YOUR_DR_APP_ID";

    //激励视频id
    public static final String RewardedAdId = "YOUR_REWARDED_AD_ID";

    //插屏广告id
    public static final String InitInterstitialAdId = "YOUR_INTERSTITIAL_AD_ID";

    /**
     * Ad unit id for splash ads, next to the rewarded and interstitial ids above.
     */
    public static final String SplashAdId = "YOUR_SPLASH_AD_ID";
}
