// Stand-in for Google Play services' location API, which needs the Play services app: it works
// over the platform's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }

  public static SettingsClient getSettingsClient(Context context) {
    return new SettingsClient(context);
  }
}
