// Stand-in for the GDT ad network SDK (an outside ad service, not rebuilt): the data of a loaded express ad.
package com.qq.e.comm.pi;

public interface AdData {

    String getTitle();

    String getDesc();

    int getAdPatternType();

    int getECPM();

    String getECPMLevel();

    int getVideoDuration();
}
