// Stand-in for Google Play services' location settings status codes (see SettingsClient).
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes {

  public static final int RESOLUTION_REQUIRED = CommonStatusCodes.RESOLUTION_REQUIRED;

  private LocationSettingsStatusCodes() {
  }
}
