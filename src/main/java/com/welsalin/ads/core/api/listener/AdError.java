/*
 * Describes an ad load failure. It holds a category code (the constants 0 to 7), an optional
 * line-item code and message, failure timings, and the line item or ad unit involved. Each factory
 * method creates a fresh error, and chained setters fill in the rest, each returning the same
 * instance. setLineItemErrorList can overwrite code and shortMessage from its last child error, so
 * what callers read depends on whether it ran. getMessage and toString build a readable report
 * from these fields through describeAdUnit, describeLineItem and describeLineItemErrors, choosing
 * the ad-unit or line-item form by isAdUnitLevelError.
 */
package com.welsalin.ads.core.api.listener;

import android.text.TextUtils;

import com.welsalin.ads.core.api.model.LoadMode;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.util.StringDecoder;

import java.util.List;

public class AdError {

    /**
     * Category codes; buildShortMessage maps each one to its short message, and BLOCKED falls to
     * the default branch there.
     */
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static final int ERROR_CODE_NO_FILL = 3;

    public static final int ERROR_CODE_TIMEOUT = 4;

    public static final int ERROR_CODE_OVER_IMP_CAP = 5;

    public static final int ERROR_CODE_IN_IMP_PACE = 6;

    public static final int ERROR_CODE_BLOCKED = 7;

    public int code;

    /**
     * Starts at -1 until an appendError overload sets it; describeLineItem prints it.
     */
    public int lineItemCode;

    public String shortMessage;

    public String lineItemMessage;

    public String innerMessage;

    /**
     * Both spent times are divided by 1000 when printed, so a stored 2500 shows as 2.5.
     */
    public long adUnitFailedSpentTime;

    public long lineItemFailedSpentTime;

    /**
     * Chooses the ad-unit form of getMessage; setIsAdUnitLevelError sets it together with
     * adUnitLevelCause.
     */
    public boolean isAdUnitLevelError;

    public AdUnitConfig adUnitLevelCause;

    public MediationLineItem lineItem;

    /**
     * Per-line-item child errors of an ad-unit-level failure, each printed in detail by
     * describeLineItemErrors.
     */
    public List<AdError> lineItemErrors;

    public int blockedCode;



    /**
     * Every factory returns a new instance, so chained setters never change an error that another
     * caller holds.
     */
    public static AdError NO_FILL() {
        return new AdError(ERROR_CODE_NO_FILL);
    }

    public static AdError INTERNAL_ERROR() {
        return new AdError(ERROR_CODE_INTERNAL_ERROR);
    }

    public static AdError INVALID_REQUEST() {
        return new AdError(ERROR_CODE_INVALID_REQUEST);
    }

    public static AdError NETWORK_ERROR() {
        return new AdError(ERROR_CODE_NETWORK_ERROR);
    }

    public static AdError TIMEOUT() {
        return new AdError(ERROR_CODE_TIMEOUT);
    }

    public static AdError OVER_IMP_CAP() {
        return new AdError(ERROR_CODE_OVER_IMP_CAP);
    }

    public static AdError IN_IMP_PACE() {
        return new AdError(ERROR_CODE_IN_IMP_PACE);
    }

    public static AdError BLOCKED() {
        return new AdError(ERROR_CODE_BLOCKED);
    }

    /**
     * shortMessage is derived from the code given here and only changes again if
     * setLineItemErrorList recomputes it; lineItemMessage starts empty, so it is never null unless
     * set to null.
     */
    public AdError(int code) {
        this.code = code;
        this.shortMessage = buildShortMessage();
        this.lineItemCode = -1;
        this.lineItemMessage = "";
    }

    public AdError setBlockedCode(int blockedCode) {
        this.blockedCode = blockedCode;
        return this;
    }

    public int getBlockedCode() {
        return blockedCode;
    }

    public AdError innerMessage(String innerMessage) {
        this.innerMessage = innerMessage;
        return this;
    }

    public AdError setLineItem(MediationLineItem lineItem) {
        this.lineItem = lineItem;
        return this;
    }

    /**
     * Adopts the last child's code and rebuilds shortMessage; for example, children with codes 3
     * then 4 leave this error with code 4. A null or empty list is still stored, but code and
     * shortMessage stay unchanged.
     */
    public AdError setLineItemErrorList(List<AdError> errorList) {
        lineItemErrors = errorList;
        if(errorList != null && !errorList.isEmpty()) {
            code = errorList.get(lineItemErrors.size() - 1).code;
            shortMessage = buildShortMessage();
        }
        return this;
    }

    public AdError setAdUnitFailedSpentTime(long time) {
        adUnitFailedSpentTime = time;
        return this;
    }

    public AdError setLineItemFailedSpentTime(long time) {
        this.lineItemFailedSpentTime = time;
        return this;
    }

    /**
     * The ad unit passed here is reported by getMessage only while the flag is true.
     */
    public AdError setIsAdUnitLevelError(boolean isAdUnitLevelError, AdUnitConfig adUnit) {
        this.isAdUnitLevelError = isAdUnitLevelError;
        adUnitLevelCause = adUnit;
        return this;
    }

    /**
     * Each overload replaces, not appends: a later call overwrites the earlier line-item code or
     * message.
     */
    public AdError appendError(String lineItemMessage) {
        this.lineItemMessage = lineItemMessage;
        return this;
    }

    public AdError appendError(int lineItemCode) {
        this.lineItemCode = lineItemCode;
        return this;
    }

    public AdError appendError(int lineItemCode, String lineItemMessage) {
        this.lineItemCode = lineItemCode;
        this.lineItemMessage = lineItemMessage;
        return this;
    }

    public String getInnerMessage() {
        return innerMessage;
    }

    public int getLineItemCode() {
        return lineItemCode;
    }

    public String getLineItemMessage() {
        return lineItemMessage;
    }

    public long getAdUnitFailedSpentTime() {
        return adUnitFailedSpentTime;
    }

    public long getLineItemFailedSpentTime() {
        return lineItemFailedSpentTime;
    }

    public int getCode() {
        return code;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    /**
     * innerMessage is added after shortMessage only when it is non-empty, and TextUtils.isEmpty
     * treats null the same way. The ad-unit form reports the cause ad unit, every child line item
     * and adUnitFailedSpentTime. The other form reports the line item's own ad unit, this line
     * item in brief and lineItemFailedSpentTime.
     */
    public String getMessage() {
        String message;
        if(TextUtils.isEmpty(innerMessage)) {
            message = shortMessage;
        } else {
            message = shortMessage + StringDecoder.a("") + innerMessage;
        }
        if(isAdUnitLevelError) {
            // A line break goes before the child list only when there are two or more children, so
            // a single child adds no extra break here.
            boolean multiErrors = lineItemErrors != null && lineItemErrors.size() > 1;
            return StringDecoder.a("") + message + StringDecoder.a("") + describeAdUnit(adUnitLevelCause)
                    + StringDecoder.a("") + (multiErrors ? "\n" : "")
                    + StringDecoder.a("") + describeLineItemErrors()
                    + StringDecoder.a("") + (((float) adUnitFailedSpentTime) / 1000) + StringDecoder.a("");
        }
        // Without a lineItem, the ad-unit part falls back to a fixed fragment, and
        // describeLineItem returns its own null fallback.
        return StringDecoder.a("") + message + StringDecoder.a("") + (lineItem != null ? describeAdUnit(lineItem.getAdUnitImpl()) : StringDecoder.a(""))
                + StringDecoder.a("") + describeLineItem(false)
                + StringDecoder.a("") + (((float) lineItemFailedSpentTime) / 1000) + StringDecoder.a("");
    }

    /**
     * Returns a fallback for a null or blank ad unit. The banner size is read from this error's
     * lineItem, not from adUnit, and is added only when a line item is set and the ad type can
     * include a banner.
     */
    public final String describeAdUnit(AdUnitConfig adUnit) {
        if(adUnit == null || adUnit.isBlank()) {
            return StringDecoder.a("");
        }
        String size = lineItem != null && adUnit.getAdType().canIncludeBanner()
				? StringDecoder.a("") + lineItem.getBannerAdSize().getDesc() : "";
        return  StringDecoder.a("") + adUnit.getName() + StringDecoder.a("") + adUnit.getShortId() + size + StringDecoder.a("") + adUnit.getLoadMode() + StringDecoder.a("");
    }

    /**
     * Weight is shown only in SHUFFLE load mode. With detail true, used for child errors, the
     * spent time is added and the line-item message is prefixed with shortMessage. With detail
     * false, only lineItemMessage is printed, because getMessage already shows shortMessage and
     * the time.
     */
    public final String describeLineItem(boolean detail) {
        if(lineItem == null) {
            return StringDecoder.a("");
        }
        String weight = lineItem.getAdUnitImpl().getLoadMode().getMode() == LoadMode.Mode.SHUFFLE ? StringDecoder.a("") + lineItem.getWeight() : "";
        String timeSpent = detail ? StringDecoder.a("") + (((float) lineItemFailedSpentTime) / 1000) + StringDecoder.a("") : "";
        return StringDecoder.a("") + lineItem.getNetwork().getNetworkName() + StringDecoder.a("") + lineItem.getMediationVersion() + " " + lineItem.getName() + StringDecoder.a("") + lineItem.getPriority() + StringDecoder.a("")
                + lineItem.getEcpmString() + weight + StringDecoder.a("") + timeSpent
                + StringDecoder.a("") + lineItemCode + StringDecoder.a("") + (detail ? (shortMessage + StringDecoder.a("") + lineItemMessage + StringDecoder.a("")) : lineItemMessage)
                + StringDecoder.a("") + lineItem.getServerJson() + StringDecoder.a("");
    }

    /**
     * Joins each child's detailed description with a newline between entries and none after the
     * last; a null list gives an empty string.
     */
    public final String describeLineItemErrors() {
        String errorList = "";
        if(lineItemErrors != null) {
            for(AdError error : lineItemErrors) {
                errorList += error.describeLineItem(true);
                if (lineItemErrors.indexOf(error) < lineItemErrors.size() - 1) {
                    errorList += "\n";
                }
            }
        }
        return errorList;
    }

    /**
     * Picks the message from the current code, so it must run again whenever code changes;
     * unlisted codes, BLOCKED among them, get the default text.
     */
    public final String buildShortMessage() {
        switch (code) {
            case ERROR_CODE_IN_IMP_PACE:
                return StringDecoder.a("");
            case ERROR_CODE_INTERNAL_ERROR:
                return StringDecoder.a("");
            case ERROR_CODE_INVALID_REQUEST:
                return StringDecoder.a("");
            case ERROR_CODE_NETWORK_ERROR:
                return StringDecoder.a("");
            case ERROR_CODE_NO_FILL:
                return StringDecoder.a("");
            case ERROR_CODE_OVER_IMP_CAP:
                return StringDecoder.a("");
            case ERROR_CODE_TIMEOUT:
                return StringDecoder.a("");
            default:
                return StringDecoder.a("");
        }
    }

    /**
     * Puts the numeric code in front of the full getMessage report.
     */
    @Override
    public String toString() {
        return StringDecoder.a("") + getCode() + StringDecoder.a("") + getMessage();
    }
}
