/*
 * Facade over an event-analytics stack: static report methods put string parameters into a map
 * under fixed w_ event names and hand it to EventReporter, while the fluent enable and set methods
 * write static TimeConfig fields. init does its work only on its first call: it starts EventIo,
 * keeps the application context, loads cached install timestamps, reports first install and app
 * start, attaches the context holder, registers an activity lifecycle tracker, then starts
 * EmbedTracker and ShuzilmHelper. Its state is static, so the instance from getInstance and the
 * static methods see the same flags and context.
 */
package we.studio.embed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.core.openapi.EventIoConfig;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.we.modoo.embed.ActivityLifecycleTracker;
import com.we.modoo.embed.AppContextHolder;
import com.we.modoo.embed.TimeConfig;
import com.we.modoo.embed.AppStartInfo;
import com.we.modoo.embed.EventReporter;
import com.we.modoo.embed.EmbedConfig;
import com.we.modoo.embed.CacheStore;
import com.we.modoo.embed.EventProperties;
import com.we.modoo.embed.EmbedTracker;
import com.we.modoo.embed.ShuzilmHelper;
import com.we.modoo.embed.EventFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbedSDK {
   /**
    * Application context kept by init; null until init has run, and returned by getContext.
    */
   public static Context appContext;
   /**
    * Set right after initEventIo and before the remaining init steps, so a later call returns
    * early even when an earlier call threw partway through.
    */
   public static boolean initialized = false;
   /**
    * Single instance, created lazily under the class lock by createInstance or getInstance.
    */
   public static EmbedSDK instance;
   /**
    * Tracker that init registers with the Application; the null check keeps the same instance from
    * registering twice.
    */
   public ActivityLifecycleTracker lifecycleCallbacks;

   /**
    * Synchronized on the class so two threads cannot both see null and create two instances.
    */
   public static void createInstance() {
      synchronized(EmbedSDK.class) {
         if (instance == null) {
            instance = new EmbedSDK();
         }
      }
   }

   /**
    * Loads cached timestamps; with nothing cached the expiry date is 0 and the first install time
    * is the current time. The casts require the stored values to be Long.
    */
   @Deprecated
   public static void loadInstallTimestamps() {
      TimeConfig.eventExpiredDate = (Long)CacheStore.get("event_expired_date", 0L);
      TimeConfig.firstInstallTimestamp = (Long)CacheStore.get("first_install_timestamp", System.currentTimeMillis());
   }

   /**
    * Re-entering the class lock inside createInstance works because Java monitors are reentrant.
    */
   public static EmbedSDK getInstance() {
      synchronized(EmbedSDK.class) {
         if (instance == null) {
            createInstance();
         }
      }
      return instance;
   }

   /**
    * Any Error or Exception from OpenUDIDClient is printed and turned into an empty string, so
    * callers never see a throw from here.
    */
   public static String getOpenUdid(Context context) {
      String openUdid;
      try {
         openUdid = OpenUDIDClient.getOpenUDID(context);
      } catch (Error error) {
         error.printStackTrace();
         return "";
      } catch (Exception exception) {
         exception.printStackTrace();
         return "";
      }

      return openUdid;
   }

   /**
    * Same version text that init logs.
    */
   public static String getSdkVersion() {
      return "6.4.3";
   }

   /**
    * Removes the key from EventProperties and logs it.
    */
   @Deprecated
   public static void removeEventProperty(Context context, String key) {
      EventProperties.remove(key);
      EmbedConfig.info("Embed-sdk removeEventProperty:key = " + key);
   }

   /**
    * One-entry map under item_id, reported as w_adreward_click; the other single-item report
    * methods follow this shape with their own event names.
    */
   public static void reportAdRewardClick(Context context, String itemId) {
      Map<String, String> params = new HashMap<>();
      params.put("item_id", itemId);
      EventReporter.getInstance().reportEvent(context, "w_adreward_click", params);
   }

   @Deprecated
   public static void reportAdRewardShow(Context context, String itemId) {
      Map<String, String> params = new HashMap<>();
      params.put("item_id", itemId);
      EventReporter.getInstance().reportEvent(context, "w_adreward_show", params);
   }

   public static void reportAdSceneShow(Context context, String itemId) {
      Map<String, String> params = new HashMap<>();
      params.put("item_id", itemId);
      EventReporter.getInstance().reportEvent(context, "w_adscene_show", params);
   }

   public static void reportButtonClick(Context context, String page, String description, String type, String target, String source) {
      Map<String, String> params = new HashMap<>();
      params.put("page", page);
      params.put("description", description);
      params.put("type", type);
      params.put("target", target);
      params.put("source", source);
      EventReporter.getInstance().reportEvent(context, "w_click", params);
   }

   public static void reportCustomEvent(Context context, String eventName, Map<String, String> params) {
      EventReporter.getInstance().reportEvent(context, eventName, params);
   }

   /**
    * time goes in as text: 42 becomes "42".
    */
   public static void reportEndPlay(Context context, String itemId, String result, int time) {
      Map<String, String> params = new HashMap<>();
      params.put("item_id", itemId);
      params.put("result", result);
      params.put("time", String.valueOf(time));
      EventReporter.getInstance().reportEvent(context, "w_end_play", params);
   }

   /**
    * Passes null instead of a parameter map, as reportRegister does.
    */
   public static void reportGameMatch(Context context) {
      EventReporter.getInstance().reportEvent(context, "w_game_match", null);
   }

   /**
    * Login, sign-up, purchase, subscription and ad-reward reports delegate to dedicated
    * EventReporter methods instead of building a map here.
    */
   public static void reportLogInFailed(Context context, String loginType, String reason) {
      EventReporter.getInstance().reportLogInFailed(context, loginType, reason);
   }

   public static void reportLogInSuccess(Context context, String loginType) {
      EventReporter.getInstance().reportLogInSuccess(context, loginType);
   }

   public static void reportLogOutFailed(Context context, String reason) {
      EventReporter.getInstance().reportLogOutFailed(context, reason);
   }

   public static void reportLogOutSuccess(Context context) {
      EventReporter.getInstance().reportLogOutSuccess(context);
   }

   public static void reportPageView(Context context, String page) {
      Map<String, String> params = new HashMap<>();
      params.put("page", page);
      EventReporter.getInstance().reportEvent(context, "w_page_view", params);
   }

   /**
    * Parameter keys are lowercase without underscores: transactionid, paymenttype, currencytype,
    * currencyamount.
    */
   public static void reportPayment(Context context, String transactionId, String paymentType, String currencyType, String currencyAmount) {
      Map<String, String> params = new HashMap<>();
      params.put("transactionid", transactionId);
      params.put("paymenttype", paymentType);
      params.put("currencytype", currencyType);
      params.put("currencyamount", currencyAmount);
      EventReporter.getInstance().reportEvent(context, "w_payment", params);
   }

   public static void reportPurchaseCancel(Context context, String productId, String price, String currency) {
      EventReporter.getInstance().reportPurchaseCancel(context, productId, price, currency);
   }

   public static void reportPurchaseFailed(Context context, String productId, String price, String currency, String reason) {
      EventReporter.getInstance().reportPurchaseFailed(context, productId, price, currency, reason);
   }

   public static void reportPurchaseRequest(Context context, String productId, String price, String currency) {
      EventReporter.getInstance().reportPurchaseRequest(context, productId, price, currency);
   }

   public static void reportPurchaseSuccess(Context context, String productId, String price, String currency) {
      EventReporter.getInstance().reportPurchaseSuccess(context, productId, price, currency);
   }

   public static void reportRegister(Context context) {
      EventReporter.getInstance().reportEvent(context, "w_register", null);
   }

   /**
    * The event name is w_coin_acquired; value is rendered by String.valueOf, so 5 becomes "5.0".
    */
   public static void reportResourceRequired(Context context, String itemType, double value, String source) {
      Map<String, String> params = new HashMap<>();
      params.put("item_type", itemType);
      params.put("value", String.valueOf(value));
      params.put("source", source);
      EventReporter.getInstance().reportEvent(context, "w_coin_acquired", params);
   }

   public static void reportResourceUsed(Context context, String itemType, double value) {
      Map<String, String> params = new HashMap<>();
      params.put("item_type", itemType);
      params.put("value", String.valueOf(value));
      EventReporter.getInstance().reportEvent(context, "w_coin_used", params);
   }

   public static void reportSignUpFailed(Context context, String signUpType, String reason) {
      EventReporter.getInstance().reportSignUpFailed(context, signUpType, reason);
   }

   public static void reportSignUpSuccess(Context context, String signUpType) {
      EventReporter.getInstance().reportSignUpSuccess(context, signUpType);
   }

   public static void reportStartPlay(Context context, String itemId) {
      Map<String, String> params = new HashMap<>();
      params.put("item_id", itemId);
      EventReporter.getInstance().reportEvent(context, "w_start_play", params);
   }

   public static void reportSubCancel(Context context, String productId, String price, String currency) {
      EventReporter.getInstance().reportSubCancel(context, productId, price, currency);
   }

   public static void reportSubFailed(Context context, String productId, String price, String currency, String reason) {
      EventReporter.getInstance().reportSubFailed(context, productId, price, currency, reason);
   }

   public static void reportSubRequest(Context context, String productId, String price, String currency) {
      EventReporter.getInstance().reportSubRequest(context, productId, price, currency);
   }

   public static void reportSubSuccess(Context context, String productId, String price, String currency) {
      EventReporter.getInstance().reportSubSuccess(context, productId, price, currency);
   }

   public static void reportUserADReward(Context context, String adType, String adId, String rewardType, String rewardValue) {
      EventReporter.getInstance().reportUserADReward(context, adType, adId, rewardType, rewardValue);
   }

   /**
    * Goes straight to EventIoHolder instead of EventReporter, so it takes no Context; the holder
    * is created in initEventIo.
    */
   public static void reportWThirdID(String itemType, String itemId) {
      Map<String, Object> params = new HashMap<>();
      params.put("item_type", itemType);
      params.put("item_id", itemId);
      EventIoHolder.getHolder().trackEvent("w_third_id", params);
   }

   /**
    * value 1.5 is sent as "1.5", and a whole 10 as "10.0".
    */
   public static void reportWithDraw(Context context, String itemId, double value) {
      Map<String, String> params = new HashMap<>();
      params.put("item_id", itemId);
      params.put("value", String.valueOf(value));
      EventReporter.getInstance().reportEvent(context, "w_withdraw", params);
   }

   public static void reportWithDrawFail(Context context, String itemId, double value, String type, String description) {
      Map<String, String> params = new HashMap<>();
      params.put("item_id", itemId);
      params.put("value", String.valueOf(value));
      params.put("type", type);
      params.put("description", description);
      EventReporter.getInstance().reportEvent(context, "w_withdraw_fail", params);
   }

   /**
    * Hands the list to EventFilter as is; the String overload builds such a list from
    * comma-separated text.
    */
   @Deprecated
   public static void setBlacklist(List<String> events) {
      EventFilter.setBlacklist(events);
   }

   /** 逗号分隔的事件列表 */
   @Deprecated
   public static void setBlacklist(String events) {
      // Null or empty input is ignored. Splitting does not trim, so "a, b" gives "a" and " b", and
      // trailing empty parts are dropped, so "a,b," gives two names.
      if (!TextUtils.isEmpty(events)) {
         EmbedConfig.info("setBlacklist for unity: " + events);
         String[] eventNames = events.split(",");
         EventFilter.setBlacklist(new ArrayList<>(Arrays.asList(eventNames)));
      }

   }

   /**
    * Stores into the same EventProperties that removeEventProperty clears.
    */
   @Deprecated
   public static void setEventProperty(Context context, String key, String value) {
      EventProperties.put(key, value);
      EmbedConfig.info("Embed-sdk setEventProperty: key = " + key + ", value = " + value);
   }

   @Deprecated
   public static void setUserAppId(Context context, String userAppId) {
      // The same id goes to EventReporter three ways and to EventIoHolder as the customer user id.
      EventReporter.getInstance().setUserAppId(context, userAppId);
      EventReporter.getInstance().bindUserAppId(userAppId);
      EventReporter.getInstance().syncUserAppId(userAppId);
      EventIoHolder.getHolder().setCustomerUserId(userAppId);
   }

   @Deprecated
   public static void setUserProperty(Context context, String key, String value) {
      EventReporter.getInstance().setUserProperty(context, key, value);
   }

   @Deprecated
   public static void setWhitelist(List<String> events) {
      EventFilter.setWhitelist(events);
   }

   /** 逗号分隔的事件列表 */
   @Deprecated
   public static void setWhitelist(String events) {
      // Same parsing as the String setBlacklist, fed to the whitelist instead.
      if (!TextUtils.isEmpty(events)) {
         EmbedConfig.info("setWhitelist for unity: " + events);
         String[] eventNames = events.split(",");
         EventFilter.setWhitelist(new ArrayList<>(Arrays.asList(eventNames)));
      }

   }

   /**
    * The application context is cast to Application for the config builder; any Throwable in
    * building or firing is printed and swallowed, so init carries on without EventIo.
    */
   public final void initEventIo(Context context) {
      try {
         EventIoConfig config = EventIoConfigFactory.toBuilder((Application)context.getApplicationContext()).build();
         EmbedConfig.debug("token:" + context.getPackageName());
         EventIoHolder.createHolder(config).fire();
      } catch (Throwable throwable) {
         throwable.printStackTrace();
      }

   }

   /**
    * Enable setters write static TimeConfig flags and return the static instance for chaining;
    * setExpiredTimeUnit and setRefreshConfigTimeUnit return this instead.
    */
   public EmbedSDK enableAppsFlyer(boolean enable) {
      TimeConfig.appsFlyerEnabled = enable;
      return instance;
   }

   @Deprecated
   public EmbedSDK enableBlackList(boolean enable) {
      TimeConfig.blackListEnabled = enable;
      return instance;
   }

   @Deprecated
   public EmbedSDK enableDebugMode(boolean enable) {
      TimeConfig.debugMode = enable;
      return instance;
   }

   @Deprecated
   public EmbedSDK enableEventExpired(boolean enable) {
      TimeConfig.eventExpiredEnabled = enable;
      return instance;
   }

   public EmbedSDK enableFacebook(boolean enable) {
      TimeConfig.facebookEnabled = enable;
      return instance;
   }

   public EmbedSDK enableFireBase(boolean enable) {
      TimeConfig.fireBaseEnabled = enable;
      return instance;
   }

   public EmbedSDK enableGoEvent(boolean enable) {
      TimeConfig.goEventEnabled = enable;
      return instance;
   }

   public EmbedSDK enableUmeng(boolean enable) {
      TimeConfig.umengEnabled = enable;
      return instance;
   }

   @Deprecated
   public EmbedSDK enableWhiteList(boolean enable) {
      TimeConfig.whiteListEnabled = enable;
      return instance;
   }

   public Context getContext() {
      return appContext;
   }

   public boolean hasInit() {
      return initialized;
   }

   /**
    * Synchronized on the instance; with the static initialized flag only the first call performs
    * the setup steps, in this order.
    */
   public synchronized void init(Context context) {
      if (initialized) {
         EmbedConfig.info("Embed-sdk has init.");
         return;
      }
      initEventIo(context);
      initialized = true;
      EmbedConfig.info("Embed-sdk version is 6.4.3");
      appContext = context.getApplicationContext();
      // Timestamps are loaded after appContext is set and before the first-install check.
      loadInstallTimestamps();
      // The first-install event is reported only while CacheStore has no first_install entry.
      if (!CacheStore.contains("first_install")) {
         EventReporter.getInstance().reportFirstInstall(context);
      }
      // The reporter is initialised with the application context before app start is reported with
      // AppStartInfo.get().
      EventReporter.getInstance().initialize(appContext);
      EventReporter.getInstance().reportAppStart(appContext, AppStartInfo.get());
      // appContext keeps the application context of the context passed, and the holder receives
      // the same application context.
      AppContextHolder.INSTANCE.attach(appContext.getApplicationContext());
      // Guarded so a repeated registration on this instance is skipped.
      if (lifecycleCallbacks == null) {
         lifecycleCallbacks = new ActivityLifecycleTracker();
         ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
      }
      // EmbedTracker failures, Exception or Error alike, are logged and swallowed so ShuzilmHelper
      // still starts.
      try {
         EmbedTracker.INSTANCE.init(context.getApplicationContext());
      } catch (Exception | Error error) {
         EmbedConfig.error("WelsaLinHelper init failed");
      }
      // Not guarded: a throw here leaves init with initialized already true.
      ShuzilmHelper.init(context.getApplicationContext());
   }

   @Deprecated
   public EmbedSDK setEventExpiredConfigUrl(String url) {
      TimeConfig.eventExpiredConfigUrl = url;
      return instance;
   }

   @Deprecated
   public EmbedSDK setExpiredTimeUnit(long timeUnit) {
      TimeConfig.expiredTimeUnit = timeUnit;
      return this;
   }

   @Deprecated
   public EmbedSDK setRefreshConfigTimeUnit(long timeUnit) {
      TimeConfig.refreshConfigTimeUnit = timeUnit;
      return this;
   }
}
