// Stand-in for the Google Mobile Ads SDK's banner view (see MobileAds): loading an ad shows a plain
// grey box of the ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {

  private AdSize adSize;

  BaseAdView(Context context) {
    super(context);
  }

  /**
   * This stub ignores the ID; the SDK keeps it to request ads.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void loadAd(AdRequest request) {
    removeAllViews();
    View placeholder = new View(getContext());
    placeholder.setBackgroundColor(Color.LTGRAY);
    addView(placeholder, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext())));
  }
}
