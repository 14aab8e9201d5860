/*
 * Handles the reply to the token request posted by SignedRequestListener. When the code is 200 and
 * the decrypted payload is non-empty, it passes the owner's rwvvToken and the token string read
 * from that payload to the owner's TokenCallback. Any other outcome, including an empty body,
 * another code, an empty decrypted text, a throw or a transport error, calls the callback with the
 * same rwvvToken and an empty string.
 */
package com.we.modoo.ad.toast;

import android.text.TextUtils;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.net.HttpClient;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.CryptoUtil;

import org.json.JSONObject;

public class ResponseHandler implements HttpClient.ResponseListener {
    public final SignedRequestListener owner;

    public ResponseHandler(SignedRequestListener signedRequestListener) {
        this.owner = signedRequestListener;
    }

    @Override
    public void onResponse(String body) {
        try {
            RewardVerifier.logMessage(StringDecoder.decode("") + body);
            if (TextUtils.isEmpty(body)) {
                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                JSONObject jsonObject = new JSONObject(body);
                int errorCode = jsonObject.optInt(StringDecoder.decode(""));
                if (errorCode == 200) {
                    // The payload is decrypted with the SDK's app id before being parsed as JSON.
                    String receivedCode = CryptoUtil.decrypt(jsonObject.optString(StringDecoder.decode("")), WelsaLinAds.getDefault().getAppId());
                    if (!TextUtils.isEmpty(receivedCode)) {
                        String tokenResult = new JSONObject(receivedCode).optString(StringDecoder.decode(""));
                        SignedRequestListener signedRequestListener = this.owner;
                        signedRequestListener.callback.onToken(signedRequestListener.rwvvToken, tokenResult);
                        return;
                    }
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + errorCode);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Reached by every path in the method that does not return after delivering a token.
        notifyFailure();
    }

    @Override
    public void onError(int code) {
        LogUtil.e(StringDecoder.decode(""), StringDecoder.decode("") + code);
        notifyFailure();
    }

    /**
     * The empty string is the only signal of failure the callback receives; the rwvvToken is
     * passed through unchanged.
     */
    public final void notifyFailure() {
        SignedRequestListener signedRequestListener = this.owner;
        signedRequestListener.callback.onToken(signedRequestListener.rwvvToken, "");
    }
}
