package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.content.Context;
import android.graphics.Bitmap;

import com.we.modoo.compliance.GameComplianceManager;
import com.we.modoo.util.LogUtil;

import org.json.JSONObject;

public class GameComplianceInfo {
   private static final String KEY_AGE_LEVEL = "age_level";
   private static final String KEY_AGE_TIPS = "age_appropriate";
   private static final String KEY_APP_RECORD_NUMBER = "app_record_number";
   private static final String KEY_COPYRIGHT_NUMBER = "copyright_number";
   private static final String KEY_DATA = "data";
   private static final String KEY_SPLASH_ADVICE = "open_screen_1";
   private static final String KEY_SPLASH_INFO = "open_screen_2";
   private static final String TAG = "GameComplianceResult";
   private int mAge;
   private String mAgeTips;
   private Bitmap mAgeTipsIcon;
   private String mAppRecordNumber;
   private String mCopyrightNumber;
   private String mSplashAdvice;
   private String mSplashInfo;

   /**
    * Defaults differ by case. With no "data" object, mAge stays 0 and the strings stay null. A
    * "data" object that lacks keys gives -1 for the age and empty strings from optString. Invalid
    * JSON throws before the icon lookup, leaving mAgeTipsIcon null; without data the lookup still
    * runs, using age 0.
    */
   public static GameComplianceInfo fromJson(Context context, String json) {
      GameComplianceInfo info = new GameComplianceInfo();

      try {
         JSONObject data = (new JSONObject(json)).optJSONObject("data");
         if (data != null) {
            info.mAgeTips = data.optString("age_appropriate");
            info.mAge = data.optInt("age_level", -1);
            info.mSplashAdvice = data.optString("open_screen_1");
            info.mSplashInfo = data.optString("open_screen_2");
            info.mAppRecordNumber = data.optString("app_record_number");
            info.mCopyrightNumber = data.optString("copyright_number");
         }

         info.mAgeTipsIcon = GameComplianceManager.instance.getAgeTipsIcon(context, info.mAge);
      } catch (Exception | Error e) {
         e.printStackTrace();
      }

      LogUtil.logDetail("GameComplianceResult", "result is :" + info.toString());
      return info;
   }

   public int getAge() {
      return this.mAge;
   }

   public String getAgeTips() {
      return this.mAgeTips;
   }

   public Bitmap getAgeTipsIcon() {
      return this.mAgeTipsIcon;
   }

   public String getAppRecordNumber() {
      return this.mAppRecordNumber;
   }

   public String getCopyrightNumber() {
      return this.mCopyrightNumber;
   }

   public String getSplashAdvice() {
      return this.mSplashAdvice;
   }

   public String getSplashInfo() {
      return this.mSplashInfo;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("GameComplianceInfo{mAge=");
      builder.append(this.mAge);
      builder.append(", mSplashAdvice='");
      builder.append(this.mSplashAdvice);
      builder.append('\'');
      builder.append(", mSplashInfo='");
      builder.append(this.mSplashInfo);
      builder.append('\'');
      builder.append(", mAgeTips='");
      builder.append(this.mAgeTips);
      builder.append('\'');
      builder.append(", mAppRecordNumber='");
      builder.append(this.mAppRecordNumber);
      builder.append('\'');
      builder.append(", mCopyrightNumber='");
      builder.append(this.mCopyrightNumber);
      builder.append('\'');
      builder.append('}');
      return builder.toString();
   }
}
