/*
 * Decides for each target view whether ads may show or interact.
 */
package com.we.modoo.ad.callback;

import android.view.View;

public interface AdViewFilter {

    boolean canShowOn(View targetView);

    boolean canInteractWith(View targetView);
}
