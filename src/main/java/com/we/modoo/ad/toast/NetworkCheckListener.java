/*
 * Decides whether a rewarded ad needs server-side verification once the SDK's Global config
 * arrives, and starts that check. In default mode, or when the serving network's id is not in the
 * config's id list, it reports success (true, 1) at once with no request. Otherwise it builds a
 * JSON body, gzips and encrypts it, and posts it to the config's server URL. PollHandler then
 * reads the reply and may schedule RetryTask, which calls resend to post the same headers, body
 * and URL again.
 */
package com.we.modoo.ad.toast;

import android.content.Context;

import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.adunit.TargetConfig;
import com.we.modoo.adconfig.AdConfigManager;
import com.we.modoo.net.HttpClient;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.CryptoUtil;
import com.we.modoo.util2.GzipUtil;
import com.we.modoo.util2.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkCheckListener implements SdkCore.GetGlobalListener {

    public final MediationLineItem adUnit;

    public final Context context;

    public final RewardVerifier.ResultCallback callback;

    public final SecondaryLineItem lineItem;

    public NetworkCheckListener(MediationLineItem adUnit, SecondaryLineItem lineItem, Context context, RewardVerifier.ResultCallback resultCallback) {
        this.adUnit = adUnit;
        this.lineItem = lineItem;
        this.context = context;
        this.callback = resultCallback;
    }

    /**
     * Static entry used by RetryTask so a retry reuses the already encrypted body and headers
     * rather than rebuilding them.
     */
    public static void resend(NetworkCheckListener networkCheckListener, Map map, byte[] body, String url, String rwvvId) {
        networkCheckListener.postRequest(map, body, url, rwvvId);
    }

    public final void postRequest(Map<String, String> headers, byte[] body, String url, String rwvvId) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Each post gets a fresh PollHandler holding the exact headers, body, URL and id, so a
        // later retry repeats this same request.
        HttpClient.post(url, headers, body, 15, new PollHandler(this, headers, body, url, rwvvId));
    }

    @Override
    public void onGlobal(Object obj) {
        try {
            Global global = (Global) obj;
            TargetConfig adConfig = global.getAdConfig();
            if (adConfig.isDefaultMode()) {
                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                this.callback.onResult(true, 1);
                return;
            }
            int networkId;
            String rwvvId;
            // A MOBRAIN unit that has a secondary line item reports that line item's network and
            // id; if lineItem is null it falls back to the unit's own, e.g. network and RWVVID of
            // adUnit.
            if (this.adUnit.getNetwork() == Network.MOBRAIN && this.lineItem != null) {
                networkId = this.lineItem.getNetwork().getNetworkId();
                rwvvId = this.lineItem.getRwvvId();
            } else {
                networkId = this.adUnit.getNetwork().getNetworkId();
                rwvvId = this.adUnit.getRWVVID();
            }
            // The unit's enabled flag is sent as 1 or 0, not as a boolean.
            int enabled = this.adUnit.getAdUnitImpl().isEnabled() ? 1 : 0;
            LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + adConfig.getIds() + StringDecoder.decode("") + networkId + StringDecoder.decode("") + rwvvId);
            // Membership is tested on the decimal string of the id, so networkId 5 matches only if
            // the ids contain "5".
            if (adConfig.getIds().contains(String.valueOf(networkId))) {
                JSONObject params = new JSONObject();
                params.put(StringDecoder.decode(""), networkId);
                params.put(StringDecoder.decode(""), rwvvId);
                params.put(StringDecoder.decode(""), enabled);
                AdConfigManager.fillCommonParams(this.context, params);
                RewardVerifier.logMessage(StringDecoder.decode("") + params);
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
                headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
                // The JSON text is gzipped first, then the compressed bytes are encrypted with two
                // values read from RemoteConfig.
                byte[] requestBody = CryptoUtil.encrypt(GzipUtil.compress(params.toString(), StringDecoder.decode("")), RemoteConfig.getThree(this.context), RemoteConfig.getFour(this.context));
                String serverUrl = global.getTestServerOrDefault().concat(StringDecoder.decode(""));
                RewardVerifier.logMessage(StringDecoder.decode("") + serverUrl);
                postRequest(headers, requestBody, serverUrl, rwvvId);
                return;
            }
            // The network is not in the list, so the reward counts as verified without contacting
            // the server.
            LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + networkId);
            this.callback.onResult(true, 1);
        } catch (Exception | Error e) {
            e.printStackTrace();
            this.callback.onResult(false, 19);
        }
    }
}
