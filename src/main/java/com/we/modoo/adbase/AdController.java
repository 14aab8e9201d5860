/*
 * Declares the operations each network adapter must provide so that mediation code can drive one
 * line item. It covers setting event and header-bidding listeners, checking whether a load or bid
 * may start, running it, querying readiness, forwarding win and loss notices, and destroying the
 * adapter. It also exposes the shared AdStatus and reporting identifiers such as scene, request
 * ids and versions.
 */
package com.we.modoo.adbase;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.listener.AdEventListener;
import com.we.modoo.listener.HeaderBiddingListener2;

/**
 * Comparable is declared here but compareTo is not implemented, so every concrete subclass must
 * supply its own ordering.
 */
public abstract class AdController implements Comparable<AdController> {

  public abstract void setAdListener(final AdEventListener adListener);

  public abstract boolean innerLoadAd();

  public abstract boolean innerIsReady();

  public abstract boolean innerIsHeaderBiddingReady();

  public abstract boolean innerHeaderBidding();

  public abstract boolean innerCanHeaderBidding();

  public abstract boolean innerCanLoad();

  public abstract void innerDestroy();

  public abstract ILineItem getLineItem();

  public abstract String getSceneId();

  public abstract String getLineItemRequestId();

  public abstract String getAdUnitRequestId();

  public abstract SecondaryLineItem getSecondaryLineItem();

  public abstract String getNetworkSdkVersion();

  public abstract String getMediationVersion();

  public abstract boolean getIsWelsaLinM();

  public abstract AdStatus getStatus();

  public abstract void setHeaderBiddingListener(HeaderBiddingListener2 headerBiddingListener);

  public abstract void innerNotifyHeaderBiddingWin(BidWinNotice notice);

  public abstract void innerNotifyHeaderBiddingLoss(BidLossNotice notice);

  public abstract Object getNetworkAd();
}
