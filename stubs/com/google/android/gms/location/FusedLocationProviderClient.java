// Stand-in for Google Play services' fused location client: it asks every location provider of
// the platform's LocationManager for updates and hands them on to the callback.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {

  private final LocationManager locationManager;
  private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  FusedLocationProviderClient(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
    removeLocationUpdates(callback);
    LocationListener listener = location ->
        callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
    listeners.put(callback, listener);
    for (String provider : locationManager.getAllProviders()) {
      if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
        // Only the request's minimum interval reaches the providers, and the minimum distance is
        // 0.
        locationManager.requestLocationUpdates(provider, request.getMinUpdateIntervalMillis(), 0,
            listener, looper != null ? looper : Looper.getMainLooper());
      }
    }
    return Tasks.forResult(null);
  }

  /** The newest of the providers' last known locations, or null. */
  public Task<Location> getLastLocation() {
    Location last = null;
    for (String provider : locationManager.getAllProviders()) {
      Location location = locationManager.getLastKnownLocation(provider);
      if (location != null && (last == null || location.getTime() > last.getTime())) {
        last = location;
      }
    }
    return Tasks.forResult(last);
  }

  public Task<Void> removeLocationUpdates(LocationCallback callback) {
    LocationListener listener = listeners.remove(callback);
    if (listener != null) {
      locationManager.removeUpdates(listener);
    }
    return Tasks.forResult(null);
  }
}
