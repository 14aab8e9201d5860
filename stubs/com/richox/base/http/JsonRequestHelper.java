/* Stand-in for the rewards SDK's older HTTP package (see RichOX): the same listener as roxhttp's. */
package com.richox.base.http;

public class JsonRequestHelper {

    public interface OnRequestListener extends com.richox.base.roxhttp.JsonRequestHelper.OnRequestListener {
    }
}
