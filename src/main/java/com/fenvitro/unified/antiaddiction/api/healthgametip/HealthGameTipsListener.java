package com.fenvitro.unified.antiaddiction.api.healthgametip;

/**
 * Follows the health notice page.
 */
public interface HealthGameTipsListener {

    void onHealthGameTipsOpen();

    void onHealthGameTipsClose();

    void onHealthGameTipsShowFail(String errorMsg);
}
