package app.location;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.StringRes;

import com.google.android.gms.ads.AdSize;

/** Formatting, clipboard and screen size helpers. */
public abstract class UiUtils {

  /**
   * Returns a human readable representation of a latitude and a longitude.
   *
   * @param context The context.
   * @param longitude The longitude to convert
   * @param latitude The latitude to convert
   * @return A string representing the latitude followed by the longitude.
   */
  public static String formatCoordinates(Context context, double longitude, double latitude) {
    // Longitude comes first in the parameters, but the output puts latitude first.
    return formatLatitude(context, longitude, latitude) + " " + formatLongitude(context, longitude, latitude);
  }

  /**
   * Returns a human readable representation of a latitude.
   *
   * @param context The context.
   * @param longitude Unused.
   * @param latitude The latitude in degrees.
   * @return A string representing a latitude.
   */
  public static String formatLatitude(Context context, double longitude, double latitude) {
    Resources resources = context.getResources();
    // Rounding to whole seconds before splitting lets the rounding carry into minutes and degrees.
    // For example, 12.5 gives 45000 s, printed as 12°30'0".
    final int seconds = (int) Math.round(latitude * 3600);
    final int degrees = seconds / 3600;
    // Java's % keeps the dividend's sign, so abs is needed for negative input. For example, -45000
    // % 3600 is -1800, which gives 30 minutes.
    final int minutes = Math.abs((seconds % 3600) / 60);
    final int remainderSeconds = Math.abs(seconds % 60);
    // The label is picked from the sign of the rounded seconds, so values between -1 and 0 get the
    // southern label, and the magnitude is printed without a sign.
    return (seconds >= 0 ? resources.getString(2131755208) : resources.getString(2131755242)) + " " + Math.abs(degrees) + "°" + minutes + "\'" + remainderSeconds + "\"";
  }

  /**
   * Returns a human readable representation of a longitude.
   *
   * @param context The context.
   * @param longitude The longitude in degrees.
   * @param latitude Unused.
   * @return A string representing a longitude.
   */
  public static String formatLongitude(Context context, double longitude, double latitude) {
    Resources resources = context.getResources();
    final int seconds = (int) Math.round(longitude * 3600);
    final int degrees = seconds / 3600;
    final int minutes = Math.abs((seconds % 3600) / 60);
    final int remainderSeconds = Math.abs(seconds % 60);
    return (seconds >= 0 ? resources.getString(2131755083) : resources.getString(2131755266)) + " " + Math.abs(degrees) + "°" + minutes + "\'" + remainderSeconds + "\"";
  }

  /**
   * Get device width in dp and build a size that fits it.
   *
   * @param activity The activity whose display width is used.
   * @return The size for that width.
   */
  public static AdSize getBannerSize(Activity activity) {
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float density = outMetrics.density;

    float adWidthPixels = outMetrics.widthPixels;
    // Converts pixels to dp, truncating. For example, 1080 px at density 3.0 gives 360 dp.
    int adWidth = (int) (adWidthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
  }

  /**
   * Get compass point from a heading angle.
   *
   * @param context The context
   * @param angle A heading angle in degrees.
   * @return The compass point.
   */
  public static String getCompassPoint(Context context, float angle) {
    Resources resources = context.getResources();
    // The initial value is kept only for NaN, because every finite angle matches one of the
    // branches below.
    @StringRes int resId = 2131755219;
    // North wraps through 0 and covers 350..10 inclusive. The four cardinal sectors are 20° wide
    // (e.g. 80..100) and the others are 70° wide. A boundary such as 280 falls into the lower
    // sector.
    if (angle >= 350 || angle <= 10) {
      resId = 2131755217;
    } else if (angle < 350 && angle > 280) {
      resId = 2131755219;
    } else if (angle <= 280 && angle > 260) {
      resId = 2131755269;
    } else if (angle <= 260 && angle > 190) {
      resId = 2131755261;
    } else if (angle <= 190 && angle > 170) {
      resId = 2131755259;
    } else if (angle <= 170 && angle > 100) {
      resId = 2131755260;
    } else if (angle <= 100 && angle > 80) {
      resId = 2131755084;
    } else if (angle <= 80) {
      resId = 2131755218;
    }
    return resources.getString(resId);
  }

  /**
   * Get compass point from a heading angle, using the second set of labels.
   *
   * @param context The context
   * @param angle A heading angle in degrees.
   * @return The compass point.
   */
  public static String getCompassPointAlt(Context context, float angle) {
    Resources resources = context.getResources();
    @StringRes int resId = 2131755224;
    // Uses the same sector bounds as getCompassPoint, with a different set of labels.
    if (angle >= 350 || angle <= 10) {
      resId = 2131755208;
    } else if (angle < 350 && angle > 280) {
      resId = 2131755224;
    } else if (angle <= 280 && angle > 260) {
      resId = 2131755266;
    } else if (angle <= 260 && angle > 190) {
      resId = 2131755263;
    } else if (angle <= 190 && angle > 170) {
      resId = 2131755242;
    } else if (angle <= 170 && angle > 100) {
      resId = 2131755250;
    } else if (angle <= 100 && angle > 80) {
      resId = 2131755083;
    } else if (angle <= 80) {
      resId = 2131755212;
    }
    return resources.getString(resId);
  }

  /**
   * Copy a string to the clipboard
   */
  public static void copyToClipboard(Context context, String stringToCopy) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(context.getResources().getString(2131755079), stringToCopy);
    // getSystemService may return null, in which case nothing is copied and no error is raised.
    if (clipboard != null) {
      clipboard.setPrimaryClip(clip);
    }
  }
}
