// Stand-in for the ad network's SDK (an outside ad service): the base of an app's own "not interested"
// dialog.
package com.bytedance.sdk.openadsdk;

public abstract class TTDislikeDialogAbstract {
}
