/*
 * Wraps a fused location client around one fixed high-accuracy request and forwards every fix to a
 * single listener. start registers the update callback and also delivers the cached last fix once,
 * stop removes the callback, and the running flag keeps repeated calls from registering twice.
 * checkLocationSettings asks, asynchronously, whether the device settings allow that request and
 * can open the system dialog to change them. The update callback calls the listener without a null
 * check, so setListener is expected before start.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;

/**
 * Manages location updates. Results are reported to the listener.
 */
public class LocationTracker {

  /**
   * Set before the first launch attempt and never reset here, so the settings dialog is attempted
   * at most once per tracker.
   */
  private boolean resolutionStarted;
  private final Context context;
  private final LocationRequest locationRequest;
  private final FusedLocationProviderClient locationClient;
  private LocationListener listener;
  private boolean running;
  private final LocationCallback locationCallback;

  /**
   * Holds only what setLastLocation stores; the location callbacks never write to it.
   */
  private Location lastLocation;

  /** Request code used when starting the resolution of the location settings. */
  public static final int resolutionRequestCode = 1;

  public interface LocationListener {
    void onLocationChanged(Location location);
  }

  public LocationTracker(Context context) {
    this.context = context;
    this.running = false;
    this.locationClient = LocationServices.getFusedLocationProviderClient(context);
    // Asks for a fix about every 10000 ms but accepts batches as often as every 5000 ms.
    locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000)
        .setMinUpdateIntervalMillis(5000)
        .build();
    locationCallback = new LocationCallback() {
      @Override
      public void onLocationResult(LocationResult result) {
        // One result can carry several fixes; each non-null one is passed on in order.
        for (Location location : result.getLocations()) {
          if (location != null) {
            listener.onLocationChanged(location);
          }
        }
      }
    };
  }

  /** Checks the location settings and starts a resolution once if one is required. */
  public void checkLocationSettings() {
    LocationSettingsRequest.Builder locationSettingsRequestBuilder = new LocationSettingsRequest.Builder();
    locationSettingsRequestBuilder.addLocationRequest(locationRequest);

    LocationServices.getSettingsClient(context).checkLocationSettings(locationSettingsRequestBuilder.build()).addOnCompleteListener(
        it -> {
          try {
            // Rethrows a failed check as ApiException; a normal return means the settings already
            // satisfy the request and nothing else happens.
            it.getResult(ApiException.class);
          } catch (ApiException exception) {
            // Only RESOLUTION_REQUIRED is handled; any other status code ends the check silently.
            switch (exception.getStatusCode()) {
              case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                if (!resolutionStarted) {
                  resolutionStarted = true;
                  try {
                    // Show the resolution dialog.
                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                    // The result of the dialog goes back to that activity with
                    // resolutionRequestCode; a context that is not an Activity throws
                    // ClassCastException here, which is caught, so no dialog is shown.
                    resolvable.startResolutionForResult((Activity) context, resolutionRequestCode);
                  } catch (IntentSender.SendIntentException | ClassCastException e) {
                    // Ignore
                  }
                }
                break;
            }
          }
        });
  }

  public Location getLastLocation() {
    return lastLocation;
  }

  public boolean isRunning() {
    return running;
  }

  public void start() {
    if (!running) {
      running = true;
      // With a null Looper the updates arrive on the calling thread's looper, so start must run on
      // a thread that has one.
      locationClient.requestLocationUpdates(locationRequest, locationCallback, null);

      // Sends the cached fix right away so the listener need not wait for the first update; it may
      // be null, and it may arrive before or after the first regular update.
      locationClient.getLastLocation().addOnSuccessListener(location -> {
        if (listener != null && location != null) {
          listener.onLocationChanged(location);
        }
      });
    }
  }

  public void setListener(LocationListener listener) {
    this.listener = listener;
  }

  public void setLastLocation(Location lastLocation) {
    this.lastLocation = lastLocation;
  }

  public void stop() {
    if (running) {
      running = false;
      // running is cleared first, so a later start registers the callback again.
      locationClient.removeLocationUpdates(locationCallback);
    }
  }
}
