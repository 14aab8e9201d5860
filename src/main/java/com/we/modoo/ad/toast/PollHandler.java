/*
 * Handles the server's reply to a reward verification post and turns it into one callback result
 * or a delayed retry. An empty body, a code other than 200, an empty decrypted payload, a
 * transport error or any throw gives fail(19). A decrypted payload whose flag is true resets the
 * shared retry count in RewardVerifier and reports (true, 1). A false flag schedules RetryTask
 * after 2 seconds while the count is at most 2; otherwise the count is reset and fail(20) is
 * reported.
 */
package com.we.modoo.ad.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.net.HttpClient;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.CryptoUtil;

import java.util.Map;

import org.json.JSONObject;

public class PollHandler implements HttpClient.ResponseListener {
    public final NetworkCheckListener owner;

    /**
     * Despite its name this holds the request headers, kept only so a retry can resend them.
     */
    public final Map params;

    public final byte[] body;

    public final String uri;

    public final String rwvId;

    public PollHandler(NetworkCheckListener networkCheckListener, Map headers, byte[] body, String url, String rwvvId) {
        this.owner = networkCheckListener;
        this.params = headers;
        this.body = body;
        this.uri = url;
        this.rwvId = rwvvId;
    }

    @Override
    public void onResponse(String response) {
        try {
            RewardVerifier.logMessage(StringDecoder.decode("") + response);
            if (TextUtils.isEmpty(response)) {
                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                fail(19);
            } else {
                JSONObject jsonObject = new JSONObject(response);
                int errorCode = jsonObject.optInt(StringDecoder.decode(""));
                if (errorCode == 200) {
                    // The payload field is decrypted with the app id from the ads SDK as the key.
                    String receivedCode = CryptoUtil.decrypt(jsonObject.optString(StringDecoder.decode("")), WelsaLinAds.getDefault().getAppId());
                    if (!TextUtils.isEmpty(receivedCode)) {
                        if (new JSONObject(receivedCode).optBoolean(StringDecoder.decode("")) == true) {
                            RewardVerifier.setRetryCount(0);
                            LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                            this.owner.callback.onResult(true, 1);
                            return;
                        } else if (RewardVerifier.getRetryCount() <= 2) {
                            // The retry runs on the main looper after 2000 ms, and returning here
                            // leaves the callback uncalled until that retry's reply arrives.
                            new Handler(Looper.getMainLooper()).postDelayed(new RetryTask(this), 2000L);
                            return;
                        } else {
                            LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                            // Resetting before failing lets the next verification start its
                            // retries from zero.
                            RewardVerifier.setRetryCount(0);
                            fail(20);
                            return;
                        }
                    }
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    fail(19);
                    return;
                }
                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + errorCode);
                fail(19);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            fail(19);
        }
    }

    public final void fail(int failureCode) {
        this.owner.callback.onResult(false, failureCode);
    }

    @Override
    public void onError(int code) {
        LogUtil.e(StringDecoder.decode(""), StringDecoder.decode("") + code);
        fail(19);
    }
}
