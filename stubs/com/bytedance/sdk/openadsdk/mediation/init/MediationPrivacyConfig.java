// Stand-in for the ad network's mediation layer (an outside ad service): privacy answers with defaults; an
// app overrides the ones it wants to give.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

public abstract class MediationPrivacyConfig implements IMediationPrivacyConfig {

    @Override
    public boolean isLimitPersonalAds() {
        return false;
    }

    @Override
    public boolean isProgrammaticRecommend() {
        return true;
    }

    @Override
    public boolean isCanUseOaid() {
        return true;
    }

    @Override
    public List<String> getCustomAppList() {
        return null;
    }

    @Override
    public List<String> getCustomDevImeis() {
        return null;
    }
}
