/*
 * Computes the device's default browser user agent once and caches it in a static field. Later
 * calls return the cached value and ignore their context.
 */
package com.we.modoo.common;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class UserAgentHelper {

	public static String userAgent;
	
	/**
	 * Fallback read from the http.agent system property; it may be null.
	 */
	public static String defaultUserAgent=System.getProperty("http.agent");
	public static String getUserAgent(Context context) {
		
	
		if (userAgent == null) {
			synchronized (UserAgentHelper.class) {
				if (userAgent == null) {
					try{
						// On API 17 and above, the user agent is read without building a WebView.
						// On older devices, the helper builds a WebView only on the main thread
						// and otherwise falls back to the property.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							userAgent = WebSettings.getDefaultUserAgent(context);
						} else {
							// A WebView may only be created on the main thread
							if (Looper.myLooper() == Looper.getMainLooper()) {
								userAgent = new WebView(context).getSettings().getUserAgentString();
							} else {
								userAgent = defaultUserAgent;
							}
						}
					}catch(Exception e){
						// Any failure falls back to the system property. If that value is null,
						// the cache stays empty and the next call tries again.
						userAgent = defaultUserAgent;
					}
				}
			}
		}

		return userAgent;
	}
}
