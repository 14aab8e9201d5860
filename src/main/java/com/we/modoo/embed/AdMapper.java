package com.we.modoo.embed;

import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;

/**
 * Names for the ad SDK's numeric network ids and ad types, from its own enums.
 */
public final class AdMapper {

    public static String getSdkName(String networkId) {
        try {
            return Network.fromId(Integer.parseInt(networkId)).getNetworkName();
        } catch (NumberFormatException e) {
            return Network.UNKNOWN.getNetworkName();
        }
    }

    public static String getAdTypeName(String adType) {
        try {
            return AdType.from(Integer.parseInt(adType)).getName();
        } catch (NumberFormatException e) {
            return AdType.Unknown.getName();
        }
    }
}
