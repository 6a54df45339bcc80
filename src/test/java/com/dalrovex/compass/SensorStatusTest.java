/*
 * Opens the SensorStatus screen under Robolectric with named shadow sensors. It checks the list
 * rows, the label and colour each accuracy status gets, the empty view, the warning text and up
 * navigation. Rows are read through the RecyclerView after a forced measure and layout. The
 * warning is found by searching the window's view tree for its string.
 */
package com.dalrovex.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorStatusTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private SensorStatus activity;

  /**
   * Naming the shadow sensor gives each row a known label to assert against; sensors are added
   * before start so they appear in the list.
   */
  private Sensor addSensor(int type, String name) {
    Sensor sensor = ShadowSensor.newInstance(type);
    shadowOf(sensor).setName(name);
    shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
    return sensor;
  }

  private SensorStatus start() {
    activity = Robolectric.buildActivity(SensorStatus.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private TextView row(int position, int id) {
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // measure(0, 0) passes UNSPECIFIED specs, and the fixed 1080 by 1920 box lets the list create
    // its rows. getChildAt then counts laid-out children, which match adapter positions only while
    // the list is unscrolled.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    return list.getChildAt(position).findViewById(id);
  }

  /** Whether the window shows the text, as the warning snackbar does. */
  private boolean shows(int stringId) {
    ArrayList<View> found = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
    return !found.isEmpty();
  }

  @Test
  public void listsEverySensorWithItsAccuracy() {
    shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
    addSensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer");
    Sensor magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD, "Magnetometer");
    start();
    assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    assertEquals("Accelerometer", row(0, R.id.nameText).getText().toString());
    assertEquals("Magnetometer", row(1, R.id.nameText).getText().toString());
    assertFalse(shows(R.string.sensor_not_available));

    // Only the reported sensor's row changes: the magnetometer reads High in green, and the
    // accelerometer row keeps its empty label.
    activity.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
    assertEquals("High", row(1, R.id.accuracyText).getText().toString());
    assertEquals(Color.parseColor("#4CB85D"), row(1, R.id.accuracyText).getCurrentTextColor());
    assertEquals("", row(0, R.id.accuracyText).getText().toString());

    assertTrue(activity.onSupportNavigateUp());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void accuracyLabelsAndColours() {
    Sensor magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD, "Magnetometer");
    start();
    // -1 is not a SensorManager status; it gets an empty label and the same red as LOW and
    // UNRELIABLE.
    int[] statuses = {SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, SensorManager.SENSOR_STATUS_ACCURACY_LOW,
        SensorManager.SENSOR_STATUS_UNRELIABLE, -1};
    String[] labels = {"Medium", "Low", "Unreliable", ""};
    String[] colours = {"#FAAC43", "#FF0000", "#FF0000", "#FF0000"};
    for (int i = 0; i < statuses.length; i++) {
      activity.onAccuracyChanged(magnetometer, statuses[i]);
      assertEquals(labels[i], row(0, R.id.accuracyText).getText().toString());
      assertEquals(Color.parseColor(colours[i]), row(0, R.id.accuracyText).getCurrentTextColor());
    }
  }

  @Test
  public void withoutSensorsOrCompassShowsTheEmptyViewAndTheWarning() {
    // No sensors are added and the compass feature is never set here, so the screen starts with
    // neither.
    start();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    assertTrue(shows(R.string.sensor_not_available));
  }
}
