// Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt): the view that renders a native ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

public class FeedNativeView extends RelativeLayout {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
    }

    public void setVideoMute(boolean mute) {
    }
}
