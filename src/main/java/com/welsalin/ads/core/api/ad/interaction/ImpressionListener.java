package com.welsalin.ads.core.api.ad.interaction;

@Deprecated
public interface ImpressionListener {

    // consider show.
    void onImpression();

    // ad is visible to user.
    void onVisible();

    // ad is hiden.
    void onHiden();

}
