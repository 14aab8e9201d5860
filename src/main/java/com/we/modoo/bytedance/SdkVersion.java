/*
 * Lists the version constants V3_X through V5_6_X; they carry no fields.
 */
package com.we.modoo.bytedance;

public enum SdkVersion {
    V3_X,
    V4_X,
    V5_X,
    V5_6_X;

    private SdkVersion() {


    }

}
