// Stand-in for the Google Mobile Ads SDK's ad size (see MobileAds): an adaptive banner is as wide
// as asked and as high as a standard banner.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

  private static final int BANNER_HEIGHT = 50;

  private final int width;
  private final int height;

  private AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    // Height is fixed at 50 dp in this stub, whereas the SDK picks an adaptive height from the
    // device.
    return new AdSize(width, BANNER_HEIGHT);
  }

  public int getWidth() {
    return width;
  }

  public int getWidthInPixels(Context context) {
    return Math.round(width * context.getResources().getDisplayMetrics().density);
  }

  public int getHeightInPixels(Context context) {
    return Math.round(height * context.getResources().getDisplayMetrics().density);
  }
}
