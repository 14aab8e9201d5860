/*
 * Builds an AppConfig from JSON text whose settings sit under a top-level "data" object, with one
 * nested object per service. Each group is optional: a missing group leaves its fields at their
 * defaults of empty strings and zero ints, and a missing key inside a group yields the empty
 * string from optString or zero from optInt. Any parsing failure is printed and swallowed, so
 * parse always returns a config, possibly with every field at its default.
 */
package com.we.modoo.config;

import org.json.JSONObject;

public final class AppConfig {

	public String umengAppKey = "";

	public String appsFlyerDevKey = "";

	public String rangersAppId = "";

	public String rangersAppName = "";

	public String metaSecLicense = "";

	public String taurusXAppId = "";

	public String weChatAppId = "";

	public String udeskDomain = "";

	public String udeskAppKey = "";

	public String udeskAppId = "";

	/**
	 * Taken from the Day1Retention group's Type and Num keys, both 0 when absent.
	 */
	public int day1RetentionType;

	public int day1RetentionNum;

    public static AppConfig parse(String jsonText) {
		AppConfig config = new AppConfig();

		try {
			// A missing or non-object "data" value gives null and leaves every field at its
			// default, while malformed text or null input throws and is caught below.
			JSONObject dataObj = new JSONObject(jsonText).optJSONObject("data");

			if (dataObj != null) {

				JSONObject obj = dataObj.optJSONObject("Umeng");
				if (obj != null) {
					config.umengAppKey = obj.optString("AppKey");
				}

				obj = dataObj.optJSONObject("AppsFlyer");
				if (obj != null) {
					config.appsFlyerDevKey = obj.optString("DevKey");
				}

				obj = dataObj.optJSONObject("RangersAppLog");
				if (obj != null) {
					config.rangersAppId = obj.optString("AppId");
					config.rangersAppName = obj.optString("AppName");
				}

				obj = dataObj.optJSONObject("MetaSec");
				if (obj != null) {
					config.metaSecLicense = obj.optString("License");
				}

				obj = dataObj.optJSONObject("TaurusX");
				if (obj != null) {
					config.taurusXAppId = obj.optString("AppId");
				}

				obj = dataObj.optJSONObject("WeChat");
				if (obj != null) {
					config.weChatAppId = obj.optString("AppId");
				}

				obj = dataObj.optJSONObject("Privacy");
				if (obj != null) {
					String privacyPolicy = obj.optString("PrivacyPolicy");
					long updateTime = obj.optLong("UpdateTime");
				}

				obj = dataObj.optJSONObject("Udesk");
				if (obj != null) {
					config.udeskDomain = obj.optString("Domain");
					config.udeskAppKey = obj.optString("AppKey");
					config.udeskAppId = obj.optString("AppId");
				}

				obj = dataObj.optJSONObject("Day1Retention");
				if (obj != null) {
					config.day1RetentionType = obj.optInt("Type", 0);
					config.day1RetentionNum = obj.optInt("Num");
				}

				obj = dataObj.optJSONObject("Agreements");
				if (obj != null) {
					long updateTime = obj.optLong("UpdateTime");
					String userAgreementUrl = obj.optString("user_agreement_url");
					String userLogoutUrl = obj.optString("user_logout_url");
					String antiCheatUrl = obj.optString("anti_cheat_url");
					String withdrawUrl = obj.optString("withdraw_agreement_url");
					String agreementUrl = obj.optString("agreement_list_url");
					String agreementYUrl = obj.optString("agreement_y_url");
				}

			}

		} catch (Exception | Error e) {
			e.printStackTrace();
		}
		return config;
	}
}
