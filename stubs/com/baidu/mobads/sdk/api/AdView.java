// Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt): a banner view.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
