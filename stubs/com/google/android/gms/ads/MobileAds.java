// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no network,
// and a loaded banner is a plain placeholder box (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

  /**
   * Does nothing, unlike the real SDK.
   */
  public static void initialize(Context context) {
  }

  public static void setRequestConfiguration(RequestConfiguration configuration) {
  }
}
