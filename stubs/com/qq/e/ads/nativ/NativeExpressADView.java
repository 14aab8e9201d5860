// Stand-in for the GDT ad network SDK (an outside ad service, not rebuilt): the view of a loaded express ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public abstract class NativeExpressADView extends FrameLayout {

    protected NativeExpressADView(Context context) {
        super(context);
    }

    public abstract AdData getBoundData();

    public abstract void setMediaListener(NativeExpressMediaListener listener);

    public abstract void render();

    public abstract void preloadVideo();

    public abstract int getECPM();

    public abstract String getECPMLevel();

    public abstract void sendWinNotification(int price);

    public abstract void sendLossNotification(int price, int reason, String winner);

    public abstract void destroy();
}
