/*
 * Plain holder for one network's mediation details: network name, SDK and mediation versions, and
 * its debug and test mode flags, all set once by the constructor.
 */
package com.welsalin.ads.core.internal.debug.model;

import com.we.modoo.model.BaseModel;

public class MediationInfo extends BaseModel {
    public String mSdkVersion;
    public String mMediationVersion;
    public String mNetworkName;
    public boolean mDebugMode;
    public boolean mTestMode;

    public MediationInfo(String name, String version, String mediationVersion, boolean debugMode, boolean testMode) {
        mNetworkName = name;
        mSdkVersion = version;
        mMediationVersion = mediationVersion;
        mDebugMode = debugMode;
        mTestMode = testMode;
    }
}
