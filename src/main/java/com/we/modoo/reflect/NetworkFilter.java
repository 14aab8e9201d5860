/*
 * Tells whether a network id belongs to one of seven listed networks by comparing it with each
 * Network constant's id; any other id gives false.
 */
package com.we.modoo.reflect;

import com.welsalin.ads.core.api.model.Network;

/**
 * The networks whose ads the probe tracker can read (AdInfoFactory.createNetworkAdapter).
 */
public final class NetworkFilter {

    public static boolean isSupported(int networkId) {
        return networkId == Network.TOUTIAO.getNetworkId()
                || networkId == Network.GDT.getNetworkId()
                || networkId == Network.KUAISHOU.getNetworkId()
                || networkId == Network.BAIDU.getNetworkId()
                || networkId == Network.MOBRAIN.getNetworkId()
                || networkId == Network.SIGMOB.getNetworkId()
                || networkId == Network.YKY.getNetworkId();
    }
}
