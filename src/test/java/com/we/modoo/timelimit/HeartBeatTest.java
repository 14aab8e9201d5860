/*
 * Builds a heartbeat body with zero online times and the DecryptParams common params, and sends
 * it, built by buildBody, to a local AntiAddictionServer through the net2 HttpClient. It then
 * expects HeartBeatResult.parse to read code 0. It also expects TimeCalibration.serverTime, zeroed
 * first, to end at or after the start time, with the calibrated time not behind it.
 */
package com.we.modoo.timelimit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import antiaddiction.AntiAddictionServer;

import com.we.modoo.net2.HttpClient;
import com.we.modoo.request.DecryptParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {

    /**
     * TimeLimitManager.sendHeartBeat sends nothing here: its network check asks for a system service by
     * a hidden name (NetworkUtils). This sends the heartbeat it would send, and hands the answer on as it
     * does.
     */
    @Test
    public void heartbeatAnswerOfTheServiceRecalibratesTheTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AntiAddictionServer service = AntiAddictionServer.start(0, DecryptParams.KEY, DecryptParams.IV);
        DecryptParams.setTestServer(service.getUrl());
        // Zeroed so the later check shows that this exchange set the value, not an earlier test.
        TimeCalibration.serverTime = 0;
        // Taken before sending, so a server time at or past it must come from this exchange.
        long before = System.currentTimeMillis();
        JSONObject body = new JSONObject().put("total_ol", 0).put("today_ol", 0);
        DecryptParams.addCommonParams(app, body);
        // A one-element array lets the anonymous callback store the reply. The loop below reads it
        // for up to 250 rounds of 20 ms.
        final String[] answer = new String[1];
        HttpClient.post(DecryptParams.getHeartBeatUrl(), null, DecryptParams.buildBody(body.toString()), 5,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        answer[0] = data;
                    }

                    @Override
                    public void onError(int code) {
                        answer[0] = "error " + code;
                    }
                });
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            Thread.sleep(20);
        }
        service.stop();

        // A null answer here means the service did not reply within about five seconds.
        assertEquals(0, HeartBeatResult.parse(answer[0]).code);
        assertTrue(TimeCalibration.serverTime >= before);
        assertTrue(TimeCalibration.getCalibratedTime() >= TimeCalibration.serverTime);
    }
}
