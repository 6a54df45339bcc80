/*
 * Checks UiUtils' formatting helpers, with the Robolectric application context supplying string
 * resources. One test covers the long and short names of the eight compass points; the other
 * covers latitude and longitude in degrees, minutes and whole seconds, each with a hemisphere
 * letter.
 */
package app.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void compassPointSectorsAndTheirBoundaries() {
    // The cardinal sectors are narrow, about 20 degrees, and the diagonals fill the rest. Each
    // pair marks a boundary: 10 is still North and 10.5 is already Northeast, 280 is West and
    // 280.5 Northwest.
    float[] angles = {350, 10, 10.5f, 80, 80.5f, 100, 100.5f, 170, 190, 260, 280, 280.5f, 349.5f};
    String[] points = {"North", "North", "Northeast", "Northeast", "East", "East", "Southeast", "Southeast",
        "South", "Southwest", "West", "Northwest", "Northwest"};
    String[] shortPoints = {"N", "N", "NE", "NE", "E", "E", "SE", "SE", "S", "SW", "W", "NW", "NW"};
    for (int i = 0; i < angles.length; i++) {
      assertEquals("at " + angles[i], points[i], UiUtils.getCompassPoint(context, angles[i]));
      assertEquals("at " + angles[i], shortPoints[i], UiUtils.getCompassPointAlt(context, angles[i]));
    }
  }

  @Test
  public void degreesMinutesSecondsRoundAndTakeTheLabelOfTheSign() {
    // Rounding to whole seconds carries into minutes and degrees.
    assertEquals("N 13°0'0\"", UiUtils.formatLatitude(context, 0, 12.99999));
    // Every helper takes longitude before latitude, so here 12.5 is the longitude.
    assertEquals("E 12°30'0\"", UiUtils.formatLongitude(context, 12.5, 0));
    assertEquals("N 0°0'0\"", UiUtils.formatLatitude(context, 0, 0));
    // Values between -1 and 0 lie south of the equator and west of the prime meridian.
    assertEquals("S 0°30'0\"", UiUtils.formatLatitude(context, 0, -0.5));
    // 0.1278 degrees is 7.668 minutes, and 0.668 minutes is 40.08 seconds, rounded to 40.
    assertEquals("W 0°7'40\"", UiUtils.formatLongitude(context, -0.1278, 0));
    // The output puts latitude first even though the arguments give longitude first; 0.01 degrees
    // is 36 seconds.
    assertEquals("S 45°30'0\" W 120°0'36\"", UiUtils.formatCoordinates(context, -120.01, -45.5));
  }
}
