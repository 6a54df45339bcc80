// Stand-in for the Google Mobile Ads SDK's request configuration (see MobileAds).
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

  private RequestConfiguration() {
  }

  public static class Builder {

    /** No ad is ever requested from a network, so test devices need not be told apart. */
    public Builder setTestDeviceIds(List<String> testDeviceIds) {
      return this;
    }

    public RequestConfiguration build() {
      // Holds no settings, unlike the SDK's configuration.
      return new RequestConfiguration();
    }
  }
}
