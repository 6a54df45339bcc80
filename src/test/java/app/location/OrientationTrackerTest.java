/*
 * Feeds OrientationTracker accelerometer and magnetometer samples by calling onSensorChanged
 * directly, bypassing delivery through the sensor manager, and records the degree its callback
 * reports. The shadow sensors are registered with the sensor manager before the tracker is built.
 * heading starts at -1, so an assertion fails visibly if the callback never ran. The accuracy
 * callback is left empty because only the heading is checked.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class OrientationTrackerTest {

  private int heading = -1;

  @Test
  public void samplesAreSmoothed() {
    Context context = RuntimeEnvironment.getApplication();
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    shadowOf(sensorManager).addSensor(accelerometer);
    shadowOf(sensorManager).addSensor(magnetometer);
    OrientationTracker tracker = new OrientationTracker(context);
    tracker.setCallback(new OrientationTracker.OrientationCallback() {
      @Override
      public void onOrientationChanged(int degree) {
        heading = degree;
      }

      @Override
      public void onAccuracyReliable(boolean reliable) {
      }
    });
    tracker.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
    tracker.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(new float[]{0, 20, -40}).build());
    // Gravity along +z means the device lies flat, and the field's horizontal part along +y puts
    // magnetic north at the top of the device, so the first reading is 0.
    assertEquals(0, heading);
    // North turns to the right of the device: unsmoothed this reads 270, smoothed by 0.825 it is 280.
    tracker.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(new float[]{20, 0, -40}).build());
    assertEquals(280, heading);
  }
}
