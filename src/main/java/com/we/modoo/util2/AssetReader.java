package com.we.modoo.util2;

import android.content.Context;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;

public class AssetReader {

    public static String readAssetAsString(Context context, String fileName) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(context.getAssets().open(fileName));
            byte[] buffer = new byte[4096];
            int length;
            while ((length = bis.read(buffer)) > 0) {
                byteStream.write(buffer, 0, length);
            }
        } catch (Exception | Error e) {
            LogUtil.e("", StringDecoder.decode("") + e.getMessage());
        } finally {
            closeQuietly(bis);
        }
        return byteStream.toString();
    }

    public static void closeQuietly(Closeable target) {
        if (target == null) {
            return;
        }
        try {
            target.close();
        } catch (Exception | Error e) {
        }
    }
}
