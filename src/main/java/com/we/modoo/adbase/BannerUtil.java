/*
 * Static banner placement helpers: converting dp to pixels with the system display density, and
 * mapping a numeric banner position code to an Android Gravity value.
 */
package com.we.modoo.adbase;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

public class BannerUtil {

  public static final String TAG = StringDecoder.decode("");

  public static float dpToPx(float dp) {
    Resources resources = Resources.getSystem();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // Uses system resources rather than an app context, so for example a density of 2.0 turns 50
    // dp into 100 px.
    float px = dp * metrics.density;
    return px;
  }

  // maps a banner position code to a Gravity value, bottom center by default
  public static int getGravity(int bannerPosition) {
    switch (bannerPosition) {
      // Codes -1 and 2 both give top-left; unknown codes are logged before the bottom-center
      // fallback.
      case -1:
      case 2:
        return Gravity.TOP | Gravity.LEFT;
      case 0:
        return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      case 3:
        return Gravity.TOP | Gravity.RIGHT;
      case 6:
        return Gravity.CENTER;
      case 4:
        return Gravity.BOTTOM | Gravity.LEFT;
      case 1:
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      case 5:
        return Gravity.BOTTOM | Gravity.RIGHT;
      default:
        LogUtil.d(TAG, StringDecoder.decode("") + bannerPosition);
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
  }
}
