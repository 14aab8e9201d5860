package com.we.modoo.realname;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvitro.unified.antiaddiction.R$string;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.we.modoo.net2.HttpClient;
import com.we.modoo.request.DecryptParams;

import org.json.JSONObject;

/**
 * Real-name verification: the SDK's form, or a name and ID number verified by the anti-addiction
 * service. Listeners hear back on the main thread.
 */
public class RealNameManager {
    public static final RealNameManager instance = new RealNameManager();

    /** Told once by the form that is showing. */
    public RealNameListener pageListener;
    /** When true the form can't be left before the player is verified. */
    public boolean mandatory;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void init(Context context, boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void showRealNamePage(Context context, int source, RealNameListener listener) {
        pageListener = listener;
        RealNameActivity.launch(context);
    }

    /**
     * The input error to show for a name and an ID number, or "" when they can be submitted: a name
     * and 17 digits followed by a digit or X.
     */
    public static String checkNameAndIdNumber(Context context, String name, String idNumber) {
        if (name == null || name.trim().isEmpty()) {
            return context.getString(R$string.real_name_name_empty);
        }
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return context.getString(R$string.real_name_id_number_invalid);
        }
        return "";
    }

    public void submitRealName(final Context context, String name, String idNumber, final RealNameListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("id_number", idNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DecryptParams.addCommonParams(context, json);
        HttpClient.post(DecryptParams.getRealNameUrl(), null, DecryptParams.buildBody(json.toString()), 5,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        finish(listener, parse(context, data));
                    }

                    @Override
                    public void onError(int code) {
                        finish(listener, networkError(context));
                    }
                });
    }

    private static RealNameResponse parse(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            return new RealNameResponse(json.optInt("code", RealNameResponse.CODE_FAIL), json.optString("msg"),
                    json.optString("player_id"), json.optInt("age"));
        } catch (Exception e) {
            return networkError(context);
        }
    }

    private static RealNameResponse networkError(Context context) {
        return new RealNameResponse(RealNameResponse.CODE_FAIL, context.getString(R$string.real_name_network_error));
    }

    private void finish(final RealNameListener listener, final RealNameResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(response);
            }
        });
    }
}
