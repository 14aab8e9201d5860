/*
 * Holds a latitude, longitude and altitude read from one JSON object, with getters and a one-line
 * string form; fromJson is the only parser.
 */
package com.we.modoo.model2;

import androidx.annotation.NonNull;

import com.we.modoo.util.StringDecoder;

import org.json.JSONObject;

public class Coordinates {

    public static final String latitudeKey = StringDecoder.decode("");
    public static final String longitudeKey = StringDecoder.decode("");
    public static final String altitudeKey = StringDecoder.decode("");

    public double latitude;
    public double longitude;
    public double altitude;

    @NonNull
    public static Coordinates fromJson(JSONObject jsonCoordinates) {
        Coordinates coordinates = new Coordinates();
        // A null object yields a point whose three fields stay 0.0, so callers always get a
        // non-null result.
        if (jsonCoordinates != null) {
            // optDouble falls back to 0 when the key is absent or its value is not a number, so a
            // missing field looks the same as a real zero.
            coordinates.latitude = jsonCoordinates.optDouble(latitudeKey, 0);
            coordinates.longitude = jsonCoordinates.optDouble(longitudeKey, 0);
            coordinates.altitude = jsonCoordinates.optDouble(altitudeKey, 0);
        }
        return coordinates;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    @NonNull
    @Override
    public String toString() {
        return StringDecoder.decode("") + latitude + StringDecoder.decode("") + longitude + StringDecoder.decode("") + altitude + "";
    }
}
