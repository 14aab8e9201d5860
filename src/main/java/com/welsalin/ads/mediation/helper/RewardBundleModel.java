/*
 * Holds a reward result read from a Bundle: a server error code and message, a reward name and
 * amount, and a float stored under the propose key. All values are copied once at construction and
 * exposed only through getters.
 */
package com.welsalin.ads.mediation.helper;

import android.os.Bundle;

public class RewardBundleModel {

    private int serverErrorCode;
    private String serverErrorMsg;
    private String rewardName;
    private float rewardAmount, rewardPropose;

    /**
     * Keys that are missing read as Bundle defaults: 0 for the code and the floats, null for the
     * strings.
     */
    public RewardBundleModel(Bundle bundle) {
        this.serverErrorCode = bundle.getInt("reward_extra_key_error_code");
        this.serverErrorMsg = bundle.getString("reward_extra_key_error_msg");
        this.rewardName = bundle.getString("reward_extra_key_reward_name");
        this.rewardAmount = bundle.getFloat("reward_extra_key_reward_amount");
        this.rewardPropose = bundle.getFloat("reward_extra_key_reward_propose");
    }

    public float getRewardAmount() {
        return this.rewardAmount;
    }

    public String getRewardName() {
        return this.rewardName;
    }

    public float getRewardPropose() {
        return this.rewardPropose;
    }

    public int getServerErrorCode() {
        return this.serverErrorCode;
    }

    public String getServerErrorMsg() {
        return this.serverErrorMsg;
    }

}
