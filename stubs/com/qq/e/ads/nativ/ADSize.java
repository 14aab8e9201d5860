// Stand-in for the GDT ad network SDK (an outside ad service, not rebuilt): the size asked for an express ad.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
