// Stand-in for Google Play services' location request (see FusedLocationProviderClient).
package com.google.android.gms.location;

public final class LocationRequest {

  private final long minUpdateIntervalMillis;

  private LocationRequest(long minUpdateIntervalMillis) {
    this.minUpdateIntervalMillis = minUpdateIntervalMillis;
  }

  /** The shortest time between two updates, which the providers are asked for. */
  public long getMinUpdateIntervalMillis() {
    return minUpdateIntervalMillis;
  }

  public static final class Builder {

    private long minUpdateIntervalMillis;

    /** The priority is left to the platform's providers; the interval is the default minimum. */
    public Builder(int priority, long intervalMillis) {
      minUpdateIntervalMillis = intervalMillis;
    }

    public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
      this.minUpdateIntervalMillis = minUpdateIntervalMillis;
      return this;
    }

    public LocationRequest build() {
      // Keeps only the minimum interval and drops the rest.
      return new LocationRequest(minUpdateIntervalMillis);
    }
  }
}
