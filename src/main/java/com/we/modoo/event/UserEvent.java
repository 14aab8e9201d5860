package com.we.modoo.event;

/**
 * A player going online (event type 1) or offline (0) in a play session. User type 2 is a tourist,
 * 0 a verified player, who also carries the player id.
 */
public class UserEvent {
    public String sessionId;
    public int eventType;
    public long timestamp;
    public int userType;
    public String deviceId;
    public String playerId;

    @Override
    public String toString() {
        return "UserEvent{sessionId='" + sessionId + "', eventType=" + eventType + ", timestamp=" + timestamp
                + ", userType=" + userType + ", deviceId='" + deviceId + "', playerId='" + playerId + "'}";
    }
}
