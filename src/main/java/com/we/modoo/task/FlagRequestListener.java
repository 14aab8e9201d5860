/*
 * Handles the server reply to a request and, when the reply carries a zero error code, saves a
 * boolean true under a decoded key in a decoded shared-preferences file. Parsing and logging
 * happen in the first try block, which also captures the context, file name and key. The write
 * runs only if that block finishes without returning, so a parse failure, a nonzero code or a
 * thrown error leaves the flag unset. A network failure is only logged.
 */
package com.we.modoo.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.richox.base.RichOX;
import com.richox.base.http.JsonRequestHelper;
import com.we.modoo.common.RichOxLog;
import com.we.modoo.common.SharedPrefs;
import com.we.modoo.text.TextDecoder;

import org.json.JSONObject;

public class FlagRequestListener implements JsonRequestHelper.OnRequestListener{
    @Override
    public void onSuccess(String data) {
        Context context;
        String prefsName;
        String key;
        try {
            RichOxLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + data);
            JSONObject dataJson = new JSONObject(data);
            // optInt yields 0 when the field is missing, so a reply with no error code counts as
            // success.
            int errorCode = dataJson.optInt(TextDecoder.decode(""));
            if (errorCode != 0) {
                String errorMessage = dataJson.optString(TextDecoder.decode(""));
                RichOxLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + errorCode + TextDecoder.decode("") + errorMessage);
                return;
            }
            // The returned instance is not kept; the write below goes straight through the
            // platform preferences.
            SharedPrefs.getInstance();
            context = RichOX.getContext();
            prefsName = TextDecoder.decode("");
            key = TextDecoder.decode("");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        catch (Error e) {
            e.printStackTrace();
            return;
        }
        try {
            // Mode 0 is Context.MODE_PRIVATE. commit() writes synchronously on the calling thread,
            // and its boolean result is not checked.
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(prefsName, 0).edit();
            editor.putBoolean(key, true);
            editor.commit();
        } catch (Exception e) {
            // failures while storing the flag are ignored
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * The api argument is not stored, so the listener holds no state.
     */
    public FlagRequestListener(TaskApi api) {
    }

    @Override
    public void onFail(int errorCode) {
        RichOxLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + errorCode);
    }
}
