/*
 * Describes one line item of an IAdUnit, with a link back to its unit and network. Most members
 * are configuration getters. The ADN request id, ADN error code, extra data, eCPM and secondary
 * line item can be changed after creation through their update and set methods.
 */
package com.welsalin.ads.core.api.model;

import com.we.modoo.util.StringDecoder;

import java.util.Map;

public interface ILineItem {

    /**
     * Evaluated once when the interface is initialized, so every reader sees the same string.
     */
    String HEADER_BIDDING_KEY_PREFIX = StringDecoder.decode("");

    IAdUnit getAdUnit();

    String getId();

    String getNetworkSdkVersion();

    String getMediationVersion();

    String getName();

    String getNetworkAdUnitId();

    String getADNRequestId();

    void updateADNRequestId(String adnRequestId);

    String getADNErrorCode();

    void updateADNErrorCode(String errorCode);

    String getRWVVID();

    String getTId();

    void setExtraData(String extraData);

    String getExtraData();

    void updateEcpm(float ecpm);

    float getEcpm();

    int getPriority();

    AdType getAdType();

    int getRequestTimeOut();

    Map<String, String> getServerExtras();

    Network getNetwork();

    boolean isHeaderBidding();

    int getHeaderBiddingTimeOut();

    BannerAdSize getBannerAdSize();

    int getBannerRefreshInterval();

    void setSecondaryLineItem(SecondaryLineItem secondaryLineItem);

    SecondaryLineItem getSecondaryLineItem();

    void enableEventTrack(boolean enableEventTrack);

}
