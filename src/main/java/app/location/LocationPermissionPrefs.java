/*
 * Stores and reads one integer flag under "locationPermission" in the private "Pref_files"
 * preferences. The reader reports true only when the stored value is 1, which is also what it
 * returns when nothing has been saved yet.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class LocationPermissionPrefs {

  public static void setLocationPermission(Context context, boolean allow) {
    SharedPreferences prefs = context.getSharedPreferences("Pref_files", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("locationPermission", allow ? 0 : 1);
    editor.apply();
  }

  public static boolean isLocationPermissionGranted(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("Pref_files", Context.MODE_PRIVATE);
    return prefs.getInt("locationPermission", 1) == 1;
  }
}
