/*
 * Builds service address strings on demand from the TaskManager singleton and strings produced by
 * StringDecoder. Each getter reads TaskManager.getInstance() at call time: when its useFixedUrls
 * flag is set, the getter returns one decoded string as the whole address; otherwise it appends a
 * decoded suffix to getBaseUrl(). Nothing is cached, so a change to the flag or the base URL
 * applies to the next call, and every call decodes its string again.
 */
package com.we.modoo.urls;

import com.we.modoo.util.StringDecoder;
import com.we.modoo.task.TaskManager;

public class ServiceUrls {
    // Decodes once when the class is loaded; the result is not kept.
    static {
        StringDecoder.decode("");
    }

    /**
     * Pattern for every getter in this class: the flag check comes first, so in the fixed case the
     * base URL is never read. A caller that needs one consistent address across several requests
     * should call once and keep the result, since each call rereads the flag.
     */
    public static String getServiceUrlA() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        // String concatenation turns a null base URL into the text null followed by the suffix; no
        // null check is made here.
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    /**
     * Same two-branch pattern as getServiceUrlA, reading the flag and base URL afresh on each
     * call.
     */
    public static String getServiceUrlB() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlC() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlD() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlE() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlF() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlG() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlH() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlI() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    /**
     * Like the getters around it, this one has no shared helper, so a change to the fixed-or-base
     * rule must be made in each of the twenty-one getters.
     */
    public static String getServiceUrlJ() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlK() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlL() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlM() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlN() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlO() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlP() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlQ() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlR() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlS() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    public static String getServiceUrlT() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }

    /**
     * Last getter, with the same rule: the fixed string when useFixedUrls is set, otherwise the
     * base URL plus the decoded suffix.
     */
    public static String getServiceUrlU() {
        if(TaskManager.getInstance().useFixedUrls) return StringDecoder.decode("");
        return TaskManager.getInstance().getBaseUrl() + StringDecoder.decode("");
    }
}
