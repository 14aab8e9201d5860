// Stand-in for the GDT ad network SDK (an outside ad service, not rebuilt): whether an app download asks first.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default,
    NOConfirm
}
