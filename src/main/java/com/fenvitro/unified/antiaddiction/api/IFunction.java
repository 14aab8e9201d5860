/*
 * Declares the anti-addiction calls a game makes, in four groups: setup and channel settings, the
 * signed-in user and real-name verification, play-time limits with their callbacks and auto-shown
 * page, and the compliance notices (age-tips icon and page, health page, compliance info). Apart
 * from the getters and checkTimeLimitStatus, results come back through the callback and listener
 * types each method takes rather than through return values.
 */
package com.fenvitro.unified.antiaddiction.api;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.api.realname.RealNameCallback;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.antiaddiction.api.user.User;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.GameComplianceInfo;

/**
 * What the game can ask of the anti-addiction SDK: real-name verification, play-time limits and the
 * game's compliance notices.
 */
public interface IFunction {

    void init(Context context, String appId);

    Context getContext();

    User getUser();

    void logout();

    void realName(RealNameCallback callback);

    void realName(int source, RealNameCallback callback);

    void realName(String name, String idNumber, RealNameCallback callback);

    void realName(int source, String name, String idNumber, RealNameCallback callback);

    /**
     * The returned TimeLimit's isLimit is false only for reason 0, and a getTimeToLimit of 0 marks
     * a limit already reached.
     */
    TimeLimit checkTimeLimitStatus();

    void registerTimeLimitCallback(TimeLimitCallback callback);

    void unregisterTimeLimitCallback(TimeLimitCallback callback);

    boolean getAutoShowTimeLimitPage();

    void setAutoShowTimeLimitPage(boolean autoShow);

    GameComplianceInfo getGameComplianceInfo();

    byte[] getAgeTipsImageByteArray();

    void showAgeTipsIcon(ViewGroup group, AgeTipsListener listener);

    void showAgeTipsPage(AgeTipsCallback callback);

    void showHealthGamePage(HealthGameTipsListener listener);

    String getChannel();

    void setChannel(String channel);

    void setDebugMode(boolean debugMode);
}
