// Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt): why a loaded ad was not shown.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {

    public int winEcpm;
}
