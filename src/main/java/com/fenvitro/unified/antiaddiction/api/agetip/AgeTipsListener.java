package com.fenvitro.unified.antiaddiction.api.agetip;

/**
 * Follows the age-rating icon: shown (or not), tapped, and the age-tips page it opens.
 */
public interface AgeTipsListener {

    void onIconShowSuccess();

    void onIconShowFail(String errorMsg);

    void onIconClick();

    void onAgeTipsOpen();

    void onAgeTipsClose();
}
