// Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt): an image of a loaded ad.
package com.kwad.sdk.api;

public interface KsImage {

    String getImageUrl();

    boolean isValid();
}
