// Stand-in for the Sigmob ad network SDK (an outside ad service, not rebuilt): the app's id and key.
package com.sigmob.windad;

public class WindAdOptions {

    public WindAdOptions(String appId, String appKey) {
    }
}
