package com.we.modoo.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/** The device details that the event reports carry. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void aDeviceWithoutBluetoothHasNoBluetoothName() {
        Application application = RuntimeEnvironment.getApplication();
        // the permission's name is a hidden string, "" here
        shadowOf(application).grantPermissions("");
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);

        assertEquals("", DeviceInfo.getBluetoothName(application));
    }
}
