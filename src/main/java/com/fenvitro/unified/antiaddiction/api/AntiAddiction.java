/*
 * Serves as the single shared entry point for real-name verification, time limits, and age and
 * health tip pages. Most calls are forwarded to manager singletons, passing the application
 * context that init stores. init must run first: it stores the context and app id, starts the
 * managers and the embed SDK, and registers an event listener that turns real-name events into
 * analytics reports. Real-name requests go through realNameImpl, which either shows the SDK page
 * or validates and submits the given name and ID. It then saves the updated user, hands that user
 * to the caller's callback on the main thread, and publishes a RealNameEvent.
 */
package com.fenvitro.unified.antiaddiction.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.event.EventCallback;
import com.fenvitro.unified.antiaddiction.api.event.EventManager;
import com.fenvitro.unified.antiaddiction.api.event.RealNameEvent;
import com.fenvitro.unified.antiaddiction.api.event.TimeLimitEvent;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.api.realname.RealNameCallback;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.api.user.User;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.GameComplianceInfo;
import com.we.modoo.account.AccountManager;
import com.we.modoo.common.SdkEnvironment;
import com.we.modoo.compliance.GameComplianceManager;
import com.we.modoo.config.ConfigManager;
import com.we.modoo.realname.RealNameListener;
import com.we.modoo.realname.RealNameManager;
import com.we.modoo.realname.RealNameResponse;
import com.we.modoo.request.DecryptParams;
import com.we.modoo.timelimit.TimeLimitManager;
import com.we.modoo.user.UserImpl;
import com.we.modoo.user.UserManager;
import com.we.modoo.util.LogUtil;
import com.we.modoo.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import we.studio.embed.EmbedSDK;

public class AntiAddiction implements IFunction {
   /**
    * Created lazily by getInstance and held for the life of the process.
    */
   public static AntiAddiction instance;
   public String appId;
   /**
    * Set by init to the application context and null before that; most manager calls below pass it
    * along.
    */
   public Context appContext;
   /**
    * Defaults to true; this class only stores it and exposes it through getAutoShowTimeLimitPage.
    */
   public boolean autoShowTimeLimitPage = true;
   public String channel;
   public boolean debugMode;

   /**
    * Static bridges that the anonymous callbacks in init and realNameImpl use to reach this
    * instance's context and helper methods.
    */
   public static Context getAppContextOf(AntiAddiction addiction) {
      return addiction.appContext;
   }

   public static void dispatchRealNameResult(AntiAddiction addiction, int source, RealNameResult result) {
      addiction.postRealNameEvent(source, result);
   }

   public static void invokeRealNameCallback(AntiAddiction addiction, RealNameCallback callback, User user) {
      addiction.notifyRealNameFinish(callback, user);
   }

   public static void reportAuthResultOf(AntiAddiction addiction, boolean success) {
      addiction.reportAuthResult(success);
   }

   public static void reportAuthWithAge(AntiAddiction addiction, boolean success, int age) {
      addiction.reportRealNameAuthToEmbed(success, age);
   }

   /**
    * Double-checked locking: the outer check skips the lock once the instance exists, and the
    * inner check stops two threads that both saw null from creating two instances.
    */
   public static IFunction getInstance() {
      if (AntiAddiction.instance == null) {
         synchronized (AntiAddiction.class) {
            if (AntiAddiction.instance == null) {
               AntiAddiction.instance = new AntiAddiction();
            }
         }
      }
      return AntiAddiction.instance;
   }

   public static String getSdkVersion() {
      return "4.5";
   }

   public static void setTestServer(String server) {
      DecryptParams.setTestServer(server);
   }

   /**
    * Publishes an event with action 2, the action the init listener treats as carrying a result. A
    * null result is replaced with a RealNameResponse holding code 2 and a fixed message, so
    * listeners always receive a non-null result.
    */
   public final void postRealNameEvent(int source, RealNameResult result) {
      RealNameResult eventResult;
      if (result == null) {
         eventResult = new RealNameResponse(2, "Server return null result");
      } else {
         eventResult = result;
      }

      EventManager.INSTANCE.callbackRealNameEvent(new RealNameEvent(source, 2, eventResult));
   }

   @Override
   public TimeLimit checkTimeLimitStatus() {
      LogUtil.log("AntiAddiction", "checkTimeLimitStatus");
      return TimeLimitManager.instance.getTimeLimit(this.appContext);
   }

   @Override
   public byte[] getAgeTipsImageByteArray() {
      LogUtil.log("AntiAddiction", "getAgeTipsImageByteArray");
      return GameComplianceManager.instance.getAgeTipsImageByteArray(this.appContext);
   }

   public String getAppId() {
      return this.appId;
   }

   @Override
   public boolean getAutoShowTimeLimitPage() {
      return this.autoShowTimeLimitPage;
   }

   @Override
   public String getChannel() {
      return this.channel;
   }

   @Override
   public Context getContext() {
      return this.appContext;
   }

   @Override
   public GameComplianceInfo getGameComplianceInfo() {
      LogUtil.log("AntiAddiction", "getGameComplianceInfo");
      return GameComplianceManager.instance.getGameComplianceInfo(this.appContext);
   }

   @Override
   public User getUser() {
      // Reads through UserManager on every call; this class keeps no user of its own.
      return UserManager.instance.getUser(this.appContext);
   }

   @Override
   public void init(Context context, String appId) {
      LogUtil.log("AntiAddiction", "init");
      // Keeping the application context rather than the passed one stops this long-lived singleton
      // from holding an Activity.
      this.appContext = context.getApplicationContext();
      this.appId = appId;
      // AccountManager alone receives the context as passed; every later init call gets the
      // application context.
      AccountManager.instance.init(context);
      SdkEnvironment.init(this.appContext);
      ConfigManager.instance.init(this.appContext);
      RealNameManager.instance.init(this.appContext, false);
      TimeLimitManager.instance.init(this.appContext);
      GameComplianceManager.instance.init(this.appContext);

      // Catching both Exception and Error means a failing or absent embed SDK only prints a trace,
      // and init still registers the listener below.
      try {
         EmbedSDK.getInstance().init(this.appContext);
      } catch (Exception | Error e) {
         e.printStackTrace();
      }

      // Report every real-name result to the embed analytics
      EventManager.INSTANCE.registerCallback(new EventCallback() {
         @Override
         public void onRealName(RealNameEvent event) {
            // Action 1 is always reported as a failure with no age. For action 2, success with the
            // stored user's age is reported only when the result is non-null and successful;
            // otherwise a failure is reported. Other actions are ignored.
            if (event.getAction() == 1) {
               reportAuthResultOf(AntiAddiction.this, false);
            } else if (event.getAction() == 2) {
               RealNameResult result = event.getResult();
               if (result == null) {
                  reportAuthResultOf(AntiAddiction.this, false);
               } else if (result.isSuccess()) {
                  AntiAddiction addiction = AntiAddiction.this;
                  // The age is read back from UserManager. realNameImpl saves the user before
                  // dispatching, so the new result is already stored; for example, age 17 sends
                  // result "1" with value "17".
                  reportAuthWithAge(addiction, true, UserManager.instance.getUser(getAppContextOf(addiction)).getAge());
               } else {
                  reportAuthResultOf(AntiAddiction.this, false);
               }
            }

         }

         @Override
         public void onTimeLimit(TimeLimitEvent event) {
         }
      });
   }

   public boolean isDebugMode() {
      return this.debugMode;
   }

   @Override
   public void logout() {
      LogUtil.log("AntiAddiction", "logout");
      // Clears the account, the cached user and the config, but not appContext or the listener
      // registered in init, so init need not run again.
      AccountManager.instance.logout(this.appContext);
      UserManager.instance.clear();
      ConfigManager.instance.reset();
   }

   @Override
   public void realName(int source, RealNameCallback callback) {
      LogUtil.log("AntiAddiction", "realName, source: " + source);
      // This overload always shows the SDK page, so the empty name and ID are never validated.
      this.realNameImpl(true, source, "", "", callback);
   }

   @Override
   public void realName(RealNameCallback callback) {
      // The callback-only form uses source 0.
      this.realName(0, callback);
   }

   @Override
   public void realName(String name, String idNumber, RealNameCallback callback) {
      // Direct name and ID entry uses source 1 and skips the SDK page.
      this.realName(1, name, idNumber, callback);
   }

   @Override
   public void registerTimeLimitCallback(TimeLimitCallback callback) {
      LogUtil.log("AntiAddiction", "registerTimeLimitCallback");
      TimeLimitManager.instance.registerCallback(callback);
   }

   @Override
   public void setAutoShowTimeLimitPage(boolean autoShow) {
      LogUtil.log("AntiAddiction", "autoShowTimeLimitPage: " + autoShow);
      this.autoShowTimeLimitPage = autoShow;
   }

   @Override
   public void setChannel(String channel) {
      LogUtil.log("AntiAddiction", "setChannel: " + channel);
      this.channel = channel;
   }

   @Override
   public void setDebugMode(boolean debugMode) {
      LogUtil.log("AntiAddiction", "setDebugMode: " + debugMode);
      this.debugMode = debugMode;
   }

   @Override
   public void showAgeTipsIcon(ViewGroup group, AgeTipsListener listener) {
      LogUtil.log("AntiAddiction", "showAgeTipsIcon");
      GameComplianceManager.instance.showAgeTipsIcon(this.appContext, group, listener);
   }

   @Override
   public void showAgeTipsPage(AgeTipsCallback callback) {
      LogUtil.log("AntiAddiction", "showAgeTipsPage");
      GameComplianceManager.instance.showAgeTipsPage(this.appContext, callback);
   }

   @Override
   public void showHealthGamePage(HealthGameTipsListener listener) {
      LogUtil.log("AntiAddiction", "showHealthGamePage");
      GameComplianceManager.instance.showHealthGamePage(this.appContext, listener);
   }

   @Override
   public void unregisterTimeLimitCallback(TimeLimitCallback callback) {
      LogUtil.log("AntiAddiction", "unregisterTimeLimitCallback");
      TimeLimitManager.instance.unregisterCallback(callback);
   }

   // Delivers the result on the main thread
   public final void notifyRealNameFinish(final RealNameCallback callback, final User user) {
      // A null callback is skipped silently, but the caller still gets no other signal beyond the
      // published event.
      if (callback != null) {
         // On the main thread the callback runs synchronously, before realName returns; from any
         // other thread it is posted and runs later.
         if (Looper.getMainLooper() == Looper.myLooper()) {
            callback.onFinish(user);
         } else {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
               @Override
               public void run() {
                  callback.onFinish(user);
               }
            });
         }

      }
   }

   /**
    * If config disables real-name, or the user already holds a successful result, the callback
    * gets the current user at once and no event is published. Otherwise useSdkPage chooses between
    * the SDK page and local validation followed by server submission.
    */
   public final void realNameImpl(final boolean useSdkPage, final int source, final String name, final String idNumber, final RealNameCallback callback) {
      LogUtil.log("AntiAddiction", "realNameImpl, useSdkPage: " + useSdkPage + ", source: " + source);
      final UserImpl user = UserManager.instance.getUser(this.appContext);
      LogUtil.log("AntiAddiction", "user: " + user);
      if (!ConfigManager.instance.getConfig().isRealNameEnabled()) {
         LogUtil.log("AntiAddiction", "RealName is...");
         this.notifyRealNameFinish(callback, user);
      } else {
         LogUtil.log("AntiAddiction", "RealName is enable");
         if (user.getRealNameResult().isSuccess()) {
            LogUtil.log("AntiAddiction", "RealName is success");
            this.notifyRealNameFinish(callback, user);
         } else {
            LogUtil.log("AntiAddiction", "RealName is processing, fail or initial");
            if (useSdkPage) {
               RealNameManager.instance.showRealNamePage(this.appContext, source, new RealNameListener() {
                  @Override
                  public void onFinish(RealNameResponse response) {
                     // A null response leaves the stored user unchanged. The callback still fires
                     // with that user, and the event still goes out with the substituted failure
                     // result.
                     if (response != null) {
                        LogUtil.log("AntiAddiction", "RealName onFinish: " + response);
                        user.setRealNameResult(response);
                        UserManager.instance.saveUser(getAppContextOf(AntiAddiction.this), user);
                     } else {
                        LogUtil.log("AntiAddiction", "RealName onFinish: RealNameResult is null");
                     }

                     // The save above comes first, so the init listener, which rereads the user
                     // from UserManager, sees the new result.
                     invokeRealNameCallback(AntiAddiction.this, callback, user);
                     dispatchRealNameResult(AntiAddiction.this, source, response);
                  }
               });
            } else {
               // Non-empty result is an input error message
               String error = RealNameManager.checkNameAndIdNumber(this.appContext, name, idNumber);
               if (TextUtils.isEmpty(error)) {
                  // Name and ID are saved before submission, so they stay on the user even if the
                  // server rejects them or returns null.
                  user.setName(name);
                  user.setIdNumber(idNumber);
                  UserManager.instance.saveUser(this.appContext, user);
                  RealNameManager.instance.submitRealName(this.appContext, name, idNumber, new RealNameListener() {
                     @Override
                     public void onFinish(RealNameResponse response) {
                        if (response != null) {
                           LogUtil.log("AntiAddiction", "RealName onFinish: " + response.describe());
                           user.setRealNameResult(response);
                           UserManager.instance.saveUser(getAppContextOf(AntiAddiction.this), user);
                        } else {
                           LogUtil.log("AntiAddiction", "RealName onFinish: RealNameResult is null");
                        }

                        invokeRealNameCallback(AntiAddiction.this, callback, user);
                        dispatchRealNameResult(AntiAddiction.this, source, response);
                     }
                  });
               } else {
                  // On a validation failure the message is toasted, the callback gets the
                  // unchanged user, and an event with code 2 and that message is published without
                  // any server call.
                  ToastUtil.show(this.appContext, error);
                  this.notifyRealNameFinish(callback, user);
                  EventManager.INSTANCE.callbackRealNameEvent(new RealNameEvent(source, 2, new RealNameResponse(2, error)));
               }
            }
         }
      }

   }

   @Override
   public void realName(int source, String name, String idNumber, RealNameCallback callback) {
      LogUtil.log("AntiAddiction", "realName with name and idNumber, source: " + source);
      this.realNameImpl(false, source, name, idNumber, callback);
   }

   /**
    * Passes age 0, which reportRealNameAuthToEmbed treats as no age, so the value key is left out.
    */
   public final void reportAuthResult(boolean success) {
      this.reportRealNameAuthToEmbed(success, 0);
   }

   /**
    * Sends the w_real_name_auth custom event with result "1" or "0", adding value only for a
    * positive age. For example, (true, 17) sends {result=1, value=17} and (false, 0) sends
    * {result=0}. Exceptions and Errors are caught and printed, so a reporting failure does not
    * propagate to the caller.
    */
   public final void reportRealNameAuthToEmbed(boolean success, int age) {
      try {
         LogUtil.log("AntiAddiction", "reportRealNameAuthToEmbed, success: " + success + ", age: " + age);
         Map<String, String> params = new HashMap<>();
         String result;
         if (success) {
            result = "1";
         } else {
            result = "0";
         }

         params.put("result", result);
         if (age > 0) {
            params.put("value", String.valueOf(age));
         }

         EmbedSDK.reportCustomEvent(this.appContext, "w_real_name_auth", params);
      } catch (Exception | Error e) {
         e.printStackTrace();
      }

   }
}
