/*
 * Builds an online UserEvent by hand and hands it to UserEventReporter. The report goes to a local
 * AntiAddictionServer that was started with the DecryptParams key and IV. The test then checks
 * that the service received the session, event type, user type and device id under snake_case
 * keys.
 */
package com.we.modoo.event;

import static org.junit.Assert.assertEquals;

import antiaddiction.AntiAddictionServer;

import com.we.modoo.request.DecryptParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TimeLimitManager builds the event with util2.DeviceUuid, which fails here (its digest's charset and
 * algorithm are hidden names); this sends such an event as TimeLimitManager hands it on.
 */
@RunWith(RobolectricTestRunner.class)
public class UserEventReporterTest {

    @Test
    public void onlineEventReachesTheService() throws Exception {
        AntiAddictionServer service = AntiAddictionServer.start(0, DecryptParams.KEY, DecryptParams.IV);
        // Routes DecryptParams requests to the local service's URL before anything is reported.
        DecryptParams.setTestServer(service.getUrl());
        UserEvent event = new UserEvent();
        event.sessionId = "s1";
        event.eventType = 1;
        event.timestamp = 1000;
        event.userType = 2;
        event.deviceId = "d1";

        // report returns before delivery, so the loop polls every 20 ms for at most 250 rounds,
        // about five seconds. If nothing arrived, get(0) below fails the test.
        UserEventReporter.instance.report(RuntimeEnvironment.getApplication(), event);
        for (int i = 0; i < 250 && service.userEvents.isEmpty(); i++) {
            Thread.sleep(20);
        }
        service.stop();

        JSONObject received = service.userEvents.get(0);
        assertEquals("s1", received.getString("session_id"));
        assertEquals(1, received.getInt("event_type"));
        assertEquals(2, received.getInt("user_type"));
        assertEquals("d1", received.getString("device_id"));
    }
}
