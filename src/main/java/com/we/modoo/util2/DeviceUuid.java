/*
 * Derives a repeatable UUID-format device id from a settings value, the package name and the SDK
 * app id, and keeps it in the SpUtil store. loadOrCreateDeviceId regenerates the id on each call
 * and overwrites the stored id only when the two no longer match. The stored id therefore follows
 * changes in those three inputs and otherwise stays the same.
 */
package com.we.modoo.util2;

import android.content.Context;
import android.text.TextUtils;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.internal.utils.SpUtil;
import com.we.modoo.util.StringDecoder;

import java.util.UUID;

public class DeviceUuid {

    public static String getDeviceId(Context context) {
        return loadOrCreateDeviceId(context);
    }

    public static synchronized String generateDeviceId(Context context) {
        String seed = new CachedIdProvider(context).getSettingValue();

        String packageName = context.getPackageName();
        String appId = WelsaLinAds.getDefault().getAppId();

        // Null or empty inputs are replaced with empty strings, so the concatenation and the
        // hashCode calls below never see null.
        if (TextUtils.isEmpty(seed)) {
            seed = "";
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = "";
        }
        if (TextUtils.isEmpty(appId)) {
            appId = "";
        }
        String contentSeed = seed + StringDecoder.decode("") + packageName + StringDecoder.decode("") + appId;
        String identifierFromContent = DigestUtils.hashString(contentSeed);

        // 可重现且相对唯一的 UUID 种子
        long mostSig = (long) identifierFromContent.hashCode();
        // The seed, package and app id hash codes are shifted left by 32, 16 and 0 bits and ORed
        // into the low 64 bits. The high 64 bits come from the hashCode of the digest string.
        long leastSig = ((long) seed.hashCode() << 32)
                | ((long) packageName.hashCode() << 16)
                | appId.hashCode();

        return new UUID(mostSig, leastSig).toString();
    }

    public static String loadOrCreateDeviceId(Context context) {
        String generatedId;

        String deviceId;
        String storedId;

        storedId = SpUtil.getDefault().getString(StringDecoder.decode(""));

        if (TextUtils.isEmpty(storedId)) {
            deviceId = generateDeviceId(context);
            SpUtil.getDefault().putString(StringDecoder.decode(""), deviceId);
            storedId = deviceId;
        } else {
            generatedId = generateDeviceId(context);

            if (! DigestUtils.hashString(storedId).equals(DigestUtils.hashString(generatedId))) {
                SpUtil.getDefault().putString(StringDecoder.decode(""), generatedId);
                storedId = generatedId;
            }

        }

        return storedId;

    }

}
