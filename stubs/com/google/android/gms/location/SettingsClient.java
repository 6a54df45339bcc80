// Stand-in for Google Play services' settings client: the settings are met when a location
// provider of the platform's LocationManager is on; else the resolution opens the location
// source settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

  private final Context context;

  SettingsClient(Context context) {
    this.context = context;
  }

  /**
   * The request is ignored; any enabled non-passive provider passes, unlike the real per-request
   * check.
   */
  public Task<Void> checkLocationSettings(LocationSettingsRequest request) {
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    for (String provider : locationManager.getAllProviders()) {
      if (!LocationManager.PASSIVE_PROVIDER.equals(provider) && locationManager.isProviderEnabled(provider)) {
        return Tasks.forResult(null);
      }
    }
    PendingIntent settings = PendingIntent.getActivity(context, 0,
        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
    return Tasks.forException(new ResolvableApiException(
        new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off", settings)));
  }
}
