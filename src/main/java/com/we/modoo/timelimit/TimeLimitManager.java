/*
 * Tracks play time for anti-addiction limits. A HandlerThread started by init calls checkAppStatus
 * periodically, and each check does several things in order. It rolls over the daily and tourist
 * counters in PlayTimeStorage and computes a TimeLimit from the account type, config and
 * calibrated time. It accrues play time while the app stays in the foreground and reports online
 * and offline events on foreground transitions. It shows the limit page, notifies callbacks, and
 * ends with a throttled heartbeat. The steps share inForeground, sessionId, shownTipReasons and
 * lastHeartBeatTime.
 */
package com.we.modoo.timelimit;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitActivity;
import com.we.modoo.account.UserAccount;
import com.we.modoo.account.UserAccountManager;
import com.we.modoo.config.AntiAddictionConfig;
import com.we.modoo.config.ConfigManager;
import com.we.modoo.event.UserEvent;
import com.we.modoo.event.UserEventReporter;
import com.we.modoo.net2.HttpClient;
import com.we.modoo.request.DecryptParams;
import com.we.modoo.storage.PlayTimeStorage;
import com.we.modoo.embed.ProcessChecker;
import com.we.modoo.util2.DeviceUuid;
import com.we.modoo.util.LogUtil;
import com.we.modoo.util2.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class TimeLimitManager {
    /**
     * Single shared instance; all state below lives here and is touched both from the handler
     * thread and from checkNow callers.
     */
    public static TimeLimitManager instance = new TimeLimitManager();

    public HandlerThread handlerThread;
    public Handler handler;

    /**
     * Foreground state as last seen by checkAppStatus; its transitions drive the online and
     * offline user events.
     */
    public boolean inForeground;

    /**
     * A copy-on-write set lets notifyTimeLimit iterate while other threads register or remove
     * callbacks, and registering the same callback twice keeps a single entry.
     */
    public CopyOnWriteArraySet<TimeLimitCallback> timeLimitCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Calibrated time used as the heartbeat baseline; 0 means no baseline has been recorded yet.
     */
    public long lastHeartBeatTime;
    /**
     * Reasons whose advance tip was already shown. Reasons 2, 3 and 4 are cleared on a new day,
     * while reason 1, used for tourists, is never removed here.
     */
    public List<Integer> shownTipReasons = new ArrayList<>();

    /**
     * Created when the app switches to the foreground and reused for the matching offline event.
     */
    public String sessionId;

    /**
     * eventType is 1 for online and 0 for offline, as the callers pass it. userType is 2 for
     * tourists and 0 otherwise, and playerId is filled only for non-tourists, from the real-name
     * result. Dashes are removed from the device id.
     */
    public final UserEvent buildUserEvent(Context context, int onlineType, String sessionId) {
        UserEvent userEvent = new UserEvent();
        userEvent.sessionId = sessionId;
        userEvent.eventType = onlineType;
        userEvent.timestamp = TimeCalibration.getCalibratedTime();
        UserAccount userAccount = UserAccountManager.instance.getUserAccount(context);
        userEvent.userType = userAccount.isTourist() ? 2 : 0;
        userEvent.deviceId = DeviceUuid.getDeviceId(context).replace("-", "");
        if (!userAccount.isTourist()) {
            userEvent.playerId = userAccount.getRealNameResult().getPlayerId();
        }
        return userEvent;
    }

    /**
     * Returns 32 hex characters: a random UUID with its four dashes removed.
     */
    public final String generateSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Removes at most one leading zero and never empties the string: "07" becomes "7", "0" stays
     * "0", and "007" becomes "07".
     */
    public final String stripLeadingZero(String number) {
        if (number != null && number.length() > 1 && number.startsWith("0")) {
            return number.substring(1);
        }
        return number;
    }

    /**
     * Reads the device clock through new Date(), not TimeCalibration, and checks whether today's
     * date appears in the configured holiday list.
     */
    public final boolean isHoliday() {
        long currentTime = new Date().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd");
        String currentTimeString = formatter.format(currentTime);
        // Substrings 0 to 4, 5 to 7 and from 8 pick the year, month and day out of the
        // "yyyy:MM:dd" text. parseInt also drops any padding, so a month "03" is written as "3"
        // and the result has the form year.month.day without leading zeros.
        String dateString = Integer.parseInt(stripLeadingZero(currentTimeString.substring(0, 4))) + "."
                + Integer.parseInt(stripLeadingZero(currentTimeString.substring(5, 7))) + "."
                + Integer.parseInt(stripLeadingZero(currentTimeString.substring(8)));
        LogUtil.d("TimeLimitManager", "isHoliday, current: " + dateString);
        // The holidays config is split on commas only, so an entry matches only if it is exactly
        // equal, with no surrounding spaces.
        List<String> festivalList = Arrays.asList(ConfigManager.instance.getConfig().getHolidays().split(","));
        return festivalList.contains(dateString);
    }

    /**
     * Picks the limit by account type. Tourists are capped on total play time, children on today's
     * play time and on a daily time window, and all other accounts are unlimited. The two-argument
     * TimeLimit is returned once a cap is reached. The three-argument form carries the remaining
     * milliseconds for an advance tip. Reason 0 is returned on every no-limit path.
     */
    public TimeLimit getTimeLimit(Context context) {
        AntiAddictionConfig config = ConfigManager.instance.getConfig();
        LogUtil.d("TimeLimitManager", "getTimeLimit");
        UserAccount userAccount = UserAccountManager.instance.getUserAccount(context);
        if (userAccount.isTourist()) {
            LogUtil.d("TimeLimitManager", "isTourist");
            // 检查累计游戏时间是否超过最大可游玩时间
            long maxPlayTime = config.getTouristMaxPlayTime();
            long totalPlayTime = PlayTimeStorage.instance.getTotalPlayTime(context);
            LogUtil.d("TimeLimitManager", "Tourist, maxPlayTime: " + maxPlayTime
                    + ", playTime: " + totalPlayTime);
            if (totalPlayTime >= maxPlayTime) {
                LogUtil.d("TimeLimitManager", "reach MaxPlayTime");
                return new TimeLimit(context, 1);
            } else {
                // Example: a max of 3,600,000 ms with 3,300,000 already played leaves 300,000. If
                // the tip time is at least 300,000, a tip carrying 300,000 is returned; otherwise
                // there is no limit.
                long timeToLimit = maxPlayTime - totalPlayTime;
                if (timeToLimit <= config.getLimitTipTime()) {
                    LogUtil.d("TimeLimitManager", "interval to MaxPlayTime <= " + config.getLimitTipTime());
                    return new TimeLimit(context, 1, timeToLimit);
                } else {
                    LogUtil.d("TimeLimitManager", "No Limit");
                    return new TimeLimit(context, 0);
                }
            }
        } else if (userAccount.isChild()) {
            LogUtil.d("TimeLimitManager", "isChild");
            // 检查累计游戏时间是否超过最大可游玩时间
            boolean holiday = isHoliday();

            int reason;
            long maxPlayTime;
            // Reason 3 marks the holiday allowance and reason 4 the workday allowance; reason 2 is
            // used below for the daily time window.
            if (holiday) {
                reason = 3;
                maxPlayTime = config.getHolidayMaxPlayTime();
            } else {
                reason = 4;
                maxPlayTime = config.getWorkdayMaxPlayTime();
            }
            long totalPlayTime = PlayTimeStorage.instance.getTodayPlayTime(context);
            LogUtil.d("TimeLimitManager", "Child, isHoliday: " + holiday + ", maxPlayTime: " + maxPlayTime
                    + ", playTime: " + totalPlayTime);
            if (totalPlayTime >= maxPlayTime) {
                LogUtil.d("TimeLimitManager", "reach MaxPlayTime");
                return new TimeLimit(context, reason);
            }
            long timeToLimit = maxPlayTime - totalPlayTime;

            // 检查时间是否在规定的时间段内
            // 先取到当前时间的小时和分钟
            Date currentDate = new Date(TimeCalibration.getCalibratedTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            int currentSecond = calendar.get(Calendar.SECOND);
            LogUtil.d("TimeLimitManager", "Child, current Time: hour-" + currentHour + ", minute-" + currentMinute + ", second-" + currentSecond);
            // Milliseconds since local midnight on the calibrated clock, for example 20:30:15
            // gives 72,000,000 + 1,800,000 + 15,000 = 73,815,000.
            long timeAsMillis = currentHour * DateUtils.HOUR_IN_MILLIS + currentMinute * DateUtils.MINUTE_IN_MILLIS
                    + currentSecond * DateUtils.SECOND_IN_MILLIS;
            LogUtil.d("TimeLimitManager", "passTimeToday: " + timeAsMillis
                    + ", everyDayStartPlayTime: " + config.getEveryDayStartPlayTime()
                    + ", everyDayEndPlayTime: " + config.getEveryDayEndPlayTime());

            // The window is half-open, with the start included and the end excluded. Outside it, a
            // child is limited at once with reason 2 and no remaining time.
            if (timeAsMillis >= config.getEveryDayStartPlayTime() && timeAsMillis < config.getEveryDayEndPlayTime()) {
                // The daily-allowance tip is checked first, so it wins when both the allowance and
                // the window end are near.
                if (timeToLimit <= config.getLimitTipTime()) {
                    LogUtil.d("TimeLimitManager", "interval to MaxPlayTime <=" + config.getLimitTipTime());
                    return new TimeLimit(context, reason, timeToLimit);
                }
                // Example: a window end of 75,600,000 and a current value of 73,815,000 leave
                // 1,785,000 ms until the window closes.
                timeToLimit = config.getEveryDayEndPlayTime() - timeAsMillis;
                if (timeToLimit <= config.getLimitTipTime()) {
                    LogUtil.d("TimeLimitManager", "interval to valid play time <= " + config.getLimitTipTime());
                    return new TimeLimit(context, 2, timeToLimit);
                } else {
                    LogUtil.d("TimeLimitManager", "No Limit");
                    return new TimeLimit(context, 0);
                }
            } else {
                LogUtil.d("TimeLimitManager", "not in valid play time");
                return new TimeLimit(context, 2);
            }
        } else {
            LogUtil.d("TimeLimitManager", "isAdult, No Limit");
            return new TimeLimit(context, 0);
        }
    }

    /**
     * Sends at most one heartbeat per 60 s of calibrated time. The first call only records a
     * baseline. After that, the baseline moves forward only when a request succeeds, so a missing
     * network or a failed request leads to another attempt on the next check.
     */
    public final void sendHeartBeat(Context context) {
        if (!ConfigManager.instance.getConfig().isEnableHeartBeat()) {
            LogUtil.d("TimeLimitManager", "Disable TimeLimit HeartBeat");
            return;
        }
        if (lastHeartBeatTime == 0) {
            lastHeartBeatTime = TimeCalibration.getCalibratedTime();
            return;
        }

        long passTime = TimeCalibration.getCalibratedTime() - lastHeartBeatTime;
        // When calibrated time has gone backwards, the baseline is reset, but passTime stays
        // negative for this call, so nothing is sent.
        if (passTime < 0) {
            lastHeartBeatTime = TimeCalibration.getCalibratedTime();
        }
        LogUtil.d("TimeLimitManager", "checkAndHeartBeat, passTime: " + passTime);
        // 距上次心跳满60秒才发送心跳
        final long heartBeatInterval = 60 * DateUtils.SECOND_IN_MILLIS;
        if (passTime >= heartBeatInterval) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                LogUtil.d("TimeLimitManager", "Network not connected");
                return;
            }
            LogUtil.d("TimeLimitManager", "Network connected");
            JSONObject jsonObject = new JSONObject();
            try {
                // Durations are stored in milliseconds and sent as whole seconds.
                jsonObject.put("total_ol", PlayTimeStorage.instance.getTotalPlayTime(context) / 1000);
                jsonObject.put("today_ol", PlayTimeStorage.instance.getTodayPlayTime(context) / 1000);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            DecryptParams.addCommonParams(context, jsonObject);
            LogUtil.d("TimeLimitManager", "heartBeat body: " + jsonObject);
            HttpClient.post(DecryptParams.getHeartBeatUrl(), null, DecryptParams.buildBody(jsonObject.toString()), 5, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.d("TimeLimitManager", "heartBeat finish: " + result);
                    // The baseline is reset before parsing. Parsing also updates TimeCalibration
                    // with server_ts when that value is positive.
                    lastHeartBeatTime = TimeCalibration.getCalibratedTime();
                    HeartBeatResult.parse(result);
                }

                @Override
                public void onError(int statusCode) {
                    LogUtil.d("TimeLimitManager", "heartBeat fail, statusCode: " + statusCode);
                }
            });
        }
    }

    /**
     * passTime is not measured elapsed time: scheduled checks pass the configured period and
     * checkNow passes 0. Each check made while in the foreground adds exactly that amount of play
     * time.
     */
    public final synchronized void checkAppStatus(Context context, long passTime) {
        // 检查初次启动的时间戳, 没有该时间戳时认为是初次安装游戏，需要记录该时间
        if (PlayTimeStorage.instance.getFirstLaunchTime(context) == 0) {
            LogUtil.d("TimeLimitManager", "saveFirstLaunchTime");
            PlayTimeStorage.instance.saveFirstLaunchTime(context);
            // Starting the tourist clear timer at first launch makes the tourist clear interval
            // count from install.
            PlayTimeStorage.instance.saveTouristClearPlayDurationTime(context);
        }

        // 检查上一次有效游戏的时间戳, 没有该时间戳时认为是初次安装游戏，需要记录该时间
        if (PlayTimeStorage.instance.getLastPlayTime(context) == 0) {
            LogUtil.d("TimeLimitManager", "saveLastPlayTime");
            PlayTimeStorage.instance.saveLastPlayTime(context);
        }

        // 检查当前时间是否和上次游戏时间为同一天，不是同一天时需要清理当日游戏时长
        LogUtil.d("TimeLimitManager", "check app status");
        LogUtil.d("TimeLimitManager", "check if need clear play duration");
        // This check must run before saveLastPlayTime below. In the reverse order the stored time
        // would always be today, and the daily duration and tip reasons would never reset.
        if (!TimeCalibration.isSameDay(PlayTimeStorage.instance.getLastPlayTime(context))) {
            LogUtil.d("TimeLimitManager", "toady is diff day with last day, clear play duration");
            PlayTimeStorage.instance.clearTodayPlayDuration(context);
            // 检测到新的一天时，需要清除当日提示原因，确保弹窗可以再次弹出
            LogUtil.d("TimeLimitManager", "today is diff day with last day, remove some reason from tip list");
            clearDailyTipReasons();
        } else {
            LogUtil.d("TimeLimitManager", "toady is same day with last day");
        }

        // 记录本次游戏时间戳
        PlayTimeStorage.instance.saveLastPlayTime(context);

        // 判断是否是游客
        if (UserAccountManager.instance.getUserAccount(context).isTourist()) {
            LogUtil.d("TimeLimitManager", "user is tourist");
            LogUtil.d("TimeLimitManager", "isTourist, currentTime: " + TimeCalibration.getCalibratedTime());

            // 距上一次清除游客累计游戏时间是否已超过配置的间隔
            long touristClearTime = PlayTimeStorage.instance.getTouristClearPlayDurationTime(context);
            LogUtil.d("TimeLimitManager", "touristClearPlayDurationTime: " + touristClearTime);
            AntiAddictionConfig config = ConfigManager.instance.getConfig();
            // Example: with an interval of 1,296,000,000 ms (15 days), the tourist's total play
            // time is wiped once that much calibrated time has passed since the last wipe, and the
            // wipe time then restarts from now.
            long timePassToClear = TimeCalibration.getCalibratedTime() - touristClearTime;
            LogUtil.d("TimeLimitManager", "tourist passTime to clearPlayDuration: " + (timePassToClear / DateUtils.DAY_IN_MILLIS) + "d");
            if (timePassToClear >= config.getTouristClearInterval()) {
                // 清除游戏时间
                LogUtil.d("TimeLimitManager", "clearPlayTime for tourist after 15 days");
                PlayTimeStorage.instance.clearTotalPlayDuration(context);
                PlayTimeStorage.instance.saveTouristClearPlayDurationTime(context);
            }
        }
        // The limit is computed before this check's play time is added, so the added time counts
        // only from the next check.
        TimeLimit timeLimit = getTimeLimit(context);
        LogUtil.d("TimeLimitManager", "TimeLimit: " + timeLimit);
        boolean loginStatus = ProcessChecker.isAppInForeground(context);
        // This condition amounts to "not limited, or only an advance tip". Play time is accrued
        // and online or offline events are reported only in this branch. When fully limited,
        // inForeground just mirrors the process state, with no event and no play time added.
        if (!timeLimit.isLimit() || (timeLimit.isLimit() && timeLimit.getTimeToLimit() > 0)) {
            LogUtil.d("TimeLimitManager", "login status: not TimeLimit, or TimeToLimit > 0");
            if (loginStatus) {
                if (inForeground) {
                    // 在前台，累计游戏时长
                    LogUtil.d("TimeLimitManager", "app is in foreground");
                    LogUtil.d("TimeLimitManager", "add play duration");
                    // Adds the fixed passTime, not measured time; the check that detects the
                    // switch to the foreground adds nothing.
                    PlayTimeStorage.instance.addPlayDuration(context, passTime);
                } else {
                    // 切换到前台，切换用户在线状态
                    LogUtil.d("TimeLimitManager", "app switch to foreground");
                    inForeground = true;
                    // Each foreground stint gets a new session id, which the later offline event
                    // reuses.
                    sessionId = generateSessionId();
                    UserEvent userEvent = buildUserEvent(context, 1, sessionId);
                    LogUtil.d("TimeLimitManager", "report user Event: online: " + userEvent);
                    UserEventReporter.instance.report(context, userEvent);
                }
            } else {
                if (inForeground) {
                    // 切换到后台, 切换用户离线状态
                    LogUtil.d("TimeLimitManager", "app switch to background");
                    onAppBackground(context);
                } else {
                    LogUtil.d("TimeLimitManager", "app is in background");
                }
            }
        } else {
            LogUtil.d("TimeLimitManager", "logout status: is TimeLimit");
            inForeground = loginStatus;
        }

        // Reads the flag as just updated, so a limit is handled on the same check that detects the
        // foreground.
        if (inForeground) {
            // 在前台，判断是否被TimeLimit，需要让用户处理TimeLimit
            LogUtil.d("TimeLimitManager", "check TimeLimit when online");
            checkTimeLimit(context, timeLimit);
        }

        // 检查是否需要发送心跳
        sendHeartBeat(context);
    }

    /**
     * Nothing is shown while either activity is already showing. When the dialog config is on, a
     * full limit (timeToLimit 0) is shown and notified on every check, while an advance tip
     * appears once per reason. Callbacks still fire when autoShowTimeLimitPage is off, but not
     * when the dialog config is off.
     */
    public final void checkTimeLimit(Context context, TimeLimit timeLimit) {
        boolean enableTimeLimitDialog = ConfigManager.instance.getConfig().isEnableTimeLimitDialog();
        boolean autoShowTimeLimitPage = AntiAddiction.getInstance().getAutoShowTimeLimitPage();
        LogUtil.d("TimeLimitManager", "checkTimeLimit, enableTimeLimitDialog: " + enableTimeLimitDialog
                + ", autoShowTimeLimitPage: " + autoShowTimeLimitPage);
        if (timeLimit.isLimit()) {
            LogUtil.d("TimeLimitManager", "isLimit");
            if (TimeLimitActivity.isShowing) {
                // 已经弹窗，防止重复弹窗
                LogUtil.d("TimeLimitManager", "TimeLimitActivity is showing now, don't show again");
            } else if (RealNameActivity.isShowing) {
                LogUtil.d("TimeLimitManager", "RealNameActivity is showing now, don't show");
            } else if (timeLimit.getTimeToLimit() == 0) {
                LogUtil.d("TimeLimitManager", "timeToLimit is 0, show Activity and user must exit app");
                if (enableTimeLimitDialog) {
                    LogUtil.d("TimeLimitManager", "enableTimeLimit");
                    LogUtil.d("TimeLimitManager", "show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                    if (autoShowTimeLimitPage) {
                        LogUtil.d("TimeLimitManager", "autoShowTimeLimitPage");
                        TimeLimitActivity.show(context, timeLimit);
                    } else {
                        LogUtil.d("TimeLimitManager", "not autoShowTimeLimitPage");
                    }
                    LogUtil.d("TimeLimitManager", "callback TimeLimit");
                    notifyTimeLimit(timeLimit);
                } else {
                    LogUtil.d("TimeLimitManager", "not enableTimeLimit");
                }
            } else {
                LogUtil.d("TimeLimitManager", "timeToLimit > 0, show Activity and tip user");
                if (enableTimeLimitDialog) {
                    LogUtil.d("TimeLimitManager", "enableTimeLimit");
                    // 同一原因只提示一次, 防止反复弹窗
                    if (shownTipReasons.contains(timeLimit.getReason())) {
                        LogUtil.d("TimeLimitManager", "has show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                    } else {
                        LogUtil.d("TimeLimitManager", "show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                        // The reason is recorded even when the page is not auto-shown, so the
                        // callback for a tip also fires only once per reason.
                        shownTipReasons.add(timeLimit.getReason());

                        if (autoShowTimeLimitPage) {
                            LogUtil.d("TimeLimitManager", "autoShowTimeLimitPage");
                            TimeLimitActivity.show(context, timeLimit);
                        } else {
                            LogUtil.d("TimeLimitManager", "not autoShowTimeLimitPage");
                        }
                        LogUtil.d("TimeLimitManager", "callback TimeLimit");
                        notifyTimeLimit(timeLimit);
                    }
                } else {
                    LogUtil.d("TimeLimitManager", "not enableTimeLimit");
                }
            }
        } else {
            LogUtil.d("TimeLimitManager", "is not Limit");
        }
    }

    /**
     * Integer.valueOf selects remove(Object), so these remove values, not list indexes. Reason 1
     * is left in place.
     */
    public final void clearDailyTipReasons() {
        shownTipReasons.remove(Integer.valueOf(3));
        shownTipReasons.remove(Integer.valueOf(4));
        shownTipReasons.remove(Integer.valueOf(2));
    }

    /**
     * Does nothing unless the app is in the foreground, so repeated calls report only one offline
     * event. sessionId is kept after the event is sent.
     */
    public void onAppBackground(Context context) {
        if (inForeground) {
            inForeground = false;
            if (!TextUtils.isEmpty(sessionId)) {
                UserEvent userEvent = buildUserEvent(context, 0, sessionId);
                LogUtil.d("TimeLimitManager", "update user Event: offline: " + userEvent);
                UserEventReporter.instance.report(context, userEvent);
            }
        }
    }

    /**
     * Callbacks run on the calling thread: the handler thread for scheduled checks, or the caller
     * of checkNow.
     */
    public final void notifyTimeLimit(TimeLimit timeLimit) {
        LogUtil.d("TimeLimitManager", "callbackTimeLimit: " + timeLimit);
        for (TimeLimitCallback callback : timeLimitCallbacks) {
            callback.onTimeLimit(timeLimit);
        }
    }

    /**
     * A null callback is ignored.
     */
    public void registerCallback(TimeLimitCallback callback) {
        LogUtil.d("TimeLimitManager", "registerTimeLimitCallback");
        if (callback != null) {
            timeLimitCallbacks.add(callback);
        } else {
            LogUtil.d("TimeLimitManager", "TimeLimitCallback is null");
        }
    }

    public void unregisterCallback(TimeLimitCallback callback) {
        LogUtil.d("TimeLimitManager", "unregisterTimeLimitCallback");
        if (callback != null) {
            timeLimitCallbacks.remove(callback);
        } else {
            LogUtil.d("TimeLimitManager", "TimeLimitCallback is null");
        }
    }

    /**
     * Only the first call creates the thread, and later calls keep the first context and period.
     * The period is read once here, so later config changes do not alter it. The first check runs
     * 3 s after init.
     */
    public synchronized void init(final Context context) {
        if (handler == null) {
            LogUtil.d("TimeLimitManager", "start");
            final long period = ConfigManager.instance.getConfig().getCheckAppStatusPeriod();
            LogUtil.d("TimeLimitManager", "checkAppStatusPeriod: " + period);
            handlerThread = new HandlerThread("GameAntiAddiction_TimeLimit");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 100) {
                        checkAppStatus(context, period);
                        // The next check is queued only after this one finishes, so checks start
                        // period plus run time apart, while each one still adds exactly period of
                        // play time.
                        handler.sendEmptyMessageDelayed(100, period);
                    }
                }
            };
            handler.sendEmptyMessageDelayed(100, 3 * DateUtils.SECOND_IN_MILLIS);
        }
    }

    /**
     * Runs on the caller's thread, not the handler thread; checkAppStatus is synchronized, so it
     * waits for a scheduled check in progress. It adds no play time; scheduled checks accrue it.
     */
    public void checkNow(Context context) {
        checkAppStatus(context.getApplicationContext(), 0);
    }
}
