// Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt): the style of its download dialog.
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
}
