// Stand-in for the ad network's SDK (an outside ad service): a full-screen (draw) feed ad. The stand-in
// gives none.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;

public interface TTDrawFeedAd extends TTFeedAd {

    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }

    void setActivityForDownloadApp(Activity activity);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setDrawVideoListener(DrawVideoListener listener);

    void setPauseIcon(Bitmap icon, int sizeDp);
}
