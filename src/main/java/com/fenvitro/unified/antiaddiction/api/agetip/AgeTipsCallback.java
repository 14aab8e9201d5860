package com.fenvitro.unified.antiaddiction.api.agetip;

/**
 * Follows the age-tips page opened by the game itself.
 */
public interface AgeTipsCallback {

    void onAgeTipsOpen();

    void onAgeTipsClose();

    void onAgeTipsShowFail(String errorMsg);
}
