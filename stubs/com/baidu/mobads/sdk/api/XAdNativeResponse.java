// Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt): the network's native ad type.
package com.baidu.mobads.sdk.api;

public abstract class XAdNativeResponse implements NativeResponse {
}
