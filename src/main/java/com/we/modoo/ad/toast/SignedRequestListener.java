/*
 * Once the SDK's Global config is available, posts a prepared token request to the config's server
 * URL and lets ResponseHandler deliver the outcome to the TokenCallback.
 */
package com.we.modoo.ad.toast;

import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.we.modoo.net.HttpClient;
import com.we.modoo.util.StringDecoder;

import java.util.Map;

public class SignedRequestListener implements SdkCore.GetGlobalListener {

    public final Map headers;

    public final byte[] body;

    public final RewardVerifier.TokenCallback callback;

    public final String rwvvToken;

    public SignedRequestListener(Map headers, byte[] body, RewardVerifier.TokenCallback tokenCallback, String rwvvToken) {
        this.headers = headers;
        this.body = body;
        this.callback = tokenCallback;
        this.rwvvToken = rwvvToken;
    }

    @Override
    public void onGlobal(Object obj) {
        // The server base comes from getTestServerOrDefault, with a fixed path appended before
        // posting.
        String serverUrl = ((Global) obj).getTestServerOrDefault().concat(StringDecoder.decode(""));
        RewardVerifier.logMessage(StringDecoder.decode("") + serverUrl);
        HttpClient.post(serverUrl, this.headers, this.body, 15, new ResponseHandler(this));
    }
}
