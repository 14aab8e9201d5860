/*
 * Maps each ad network to the fixed integer id used in ad-unit config and to a display name.
 * fromId turns a config id back into a constant by scanning values() in declaration order and
 * falls back to UNKNOWN. The ids run from 0 to 60 in declaration order, but the lookup compares
 * ids and does not rely on position.
 */
package com.welsalin.ads.core.api.model;

/**
 * Ad networks, with the numeric id the ad-unit config uses for them.
 */
public enum Network {
    /**
     * UNKNOWN is both id 0 and the fallback that fromId returns for any unlisted id, so callers
     * cannot tell an explicit 0 from an unrecognised id.
     */
    UNKNOWN(0, "Unknown"),
    ADCOLONY(1, "AdColony"),
    ADMOB(2, "AdMob"),
    APPLOVIN(3, "AppLovin"),
    CHARTBOOST(4, "Chartboost"),
    FACEBOOK(5, "Facebook"),
    IRON_SOURCE(6, "IronSource"),
    MOPUB(7, "MoPub"),
    UNITY(8, "Unity"),
    FYBER(9, "Fyber"),
    INMOBI(10, "InMobi"),
    VUNGLE(11, "Vungle"),
    DFP(12, "DFP"),
    DAP(13, "DAP"),
    BAIDU(14, "Baidu"),
    DISPLAYIO(15, "DisplayIO"),
    TOUTIAO(16, "Toutiao"),
    GDT(17, "GDT"),
    AMAZON(18, "Amazon"),
    FLURRY(19, "Flurry"),
    TAPJOY(20, "Tapjoy"),
    _360(21, "360"),
    XIAOMI(22, "Xiaomi"),
    _4399(23, "4399"),
    OPPO(24, "OPPO"),
    VIVO(25, "VIVO"),
    MINTEGRAL(26, "Mintegral"),
    NEND(27, "Nend"),
    ADGENERATION(28, "AdGeneration"),
    MAIO(29, "Maio"),
    ALIGAMES(30, "AliGames"),
    CRITEO(31, "Criteo"),
    ZHONGHUI_ADS(32, "ZhongHuiAds"),
    TMS(33, "TMS"),
    FIVE(34, "Five"),
    KUAISHOU(35, "KuaiShou"),
    IMOBILE(36, "iMobile"),
    PANGLE(37, "Pangle"),
    SIGMOB(38, "Sigmob"),
    PREBID(39, "Prebid"),
    OUPENG(40, "OuPeng"),
    APPNEXUS(41, "AppNexus"),
    IFLY(42, "iFly"),
    TUIA(43, "TuiA"),
    YOUDAO(44, "YouDao"),
    APPLOVIN_MAX(45, "AppLovinMax"),
    MOBRAIN(46, "Mobrain"),
    ALIBC(47, "AliBC"),
    QTT(48, "QTT"),
    LINKAI(49, "LinkAi"),
    JAD(50, "JAD"),
    YKY(51, "YKY"),
    TOPON(52, "TopOn"),
    MEISHU(53, "MeiShu"),
    TRADPLUS(54, "TradPlus"),
    SAN(55, "San"),
    MINT(56, "Mint"),
    LDD(57, "LDD"),
    CREATIVE(58, "Creative"),
    MARKETPLACE(59, "Marketplace"),
    SNEBULAM(60, "WelsaLinM");

    /**
     * Ids are unique among the constants here; fromId returns the first match, so a duplicate id
     * on a later constant would make that constant unreachable from config.
     */
    private final int networkId;
    private final String networkName;

    Network(int networkId, String networkName) {
        this.networkId = networkId;
        this.networkName = networkName;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * This is a linear scan over the 61 constants, and values() builds a fresh array on each call.
     * Example: fromId(2) returns the constant declared with 2, while fromId(99) or fromId(-1)
     * matches nothing and returns UNKNOWN.
     */
    public static Network fromId(int networkId) {
        for (Network network : values()) {
            if (network.networkId == networkId) {
                return network;
            }
        }
        return UNKNOWN;
    }
}
