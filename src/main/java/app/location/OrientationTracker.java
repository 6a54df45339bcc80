/*
 * Computes a compass heading in whole degrees from 0 to 359 and reports it, with the
 * magnetometer's reliability, to one callback. The constructor looks up each sensor once, and
 * start registers all those present, but only on devices that report the compass feature.
 * onSensorChanged smooths accelerometer and magnetometer samples, builds a rotation matrix from
 * the rotation vector sensor when it exists and from the two smoothed vectors otherwise, then
 * remaps it for the current display rotation before reading the azimuth. setDisplayRotation takes
 * Surface.ROTATION_* values and should track the screen, or headings are offset by 90, 180 or 270
 * degrees.
 */
package app.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import androidx.annotation.NonNull;

/**
 * <code>OrientationTracker</code> provides the compass heading to the callback, computed from the
 * rotation vector sensor when present, else from the accelerometer and the magnetometer.
 */
public class OrientationTracker implements SensorEventListener {

  private SensorManager sensorManager;
  private Sensor accelerometer;
  private Sensor magnetometer;

  /**
   * Each new sample moves the stored value 82.5% of the way toward it: with 0 stored and a reading
   * of 10, the new value is 8.25, so the filter smooths only lightly.
   */
  private final float smoothingFactor = 0.825F;
  /**
   * Nine floats form the 3x3 matrix that getRotationMatrix, getRotationMatrixFromVector and
   * remapCoordinateSystem fill.
   */
  private float[] rotationMatrix = new float[9];
  private float[] remappedMatrix = new float[9];
  private float[] gravity = new float[3];
  private float[] geomagnetic = new float[3];
  private Sensor rotationVector;
  private int displayRotation = 0;
  private OrientationCallback callback;
  private int accuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

  public interface OrientationCallback {
    void onOrientationChanged(int heading);
    void onAccuracyReliable(boolean reliable);
  }

  private boolean isRotationVectorSensorAvailable() {
    return rotationVector != null;
  }

  public OrientationTracker(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // Any sensor the device lacks leaves its field null; start and onSensorChanged both check for
    // that.
    if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
      accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
      magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }
    if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
      rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }
  }

  public boolean hasCompass(Context context) {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
  }

  public void start(Context context) {
    // Without the compass feature nothing is registered, not even the rotation vector, so no
    // heading or accuracy callback ever fires.
    if (hasCompass(context)) {
      if (accelerometer != null)
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
      if (magnetometer != null)
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
      if (rotationVector != null)
        sensorManager.registerListener(this, rotationVector, SensorManager.SENSOR_DELAY_FASTEST);
    }
  }

  public void setCallback(OrientationCallback callback) {
    this.callback = callback;
  }

  public void setDisplayRotation(int displayRotation) {
    this.displayRotation = displayRotation;
  }

  public void stop() {
    // Removes this listener from every sensor it was registered on.
    sensorManager.unregisterListener(this);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // Only magnetometer accuracy is forwarded; MEDIUM or HIGH counts as reliable, while LOW and
    // UNRELIABLE do not.
    if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
      this.accuracy = accuracy;
      if (callback != null) {
        callback.onAccuracyReliable(accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
      }
    }
  }

  @Override
  public void onSensorChanged(@NonNull SensorEvent event) {
    final float alpha = smoothingFactor;

    switch ( event.sensor.getType() ) {
      case Sensor.TYPE_ACCELEROMETER:
        gravity[0] = gravity[0] + alpha * (event.values[0] - gravity[0]);
        gravity[1] = gravity[1] + alpha * (event.values[1] - gravity[1]);
        gravity[2] = gravity[2] + alpha * (event.values[2] - gravity[2]);
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        // Take the sample, apply the smoothing and store it
        geomagnetic[0] = geomagnetic[0] + alpha * (event.values[0] - geomagnetic[0]);
        geomagnetic[1] = geomagnetic[1] + alpha * (event.values[1] - geomagnetic[1]);
        geomagnetic[2] = geomagnetic[2] + alpha * (event.values[2] - geomagnetic[2]);
        break;
    }
    // When the rotation vector exists, accelerometer and magnetometer events still update their
    // filters but end at the next check, so only rotation vector events yield headings.
    if (!isRotationVectorSensorAvailable()) {
      // Returns false when gravity is too weak, as in free fall or before any accelerometer sample
      // has come in; no heading is reported then.
      if (! SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
        return;
      }
    } else {
      if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
        return;
      }
      SensorManager.getRotationMatrixFromVector(rotationMatrix ,event.values );
    }

    int xAxis = SensorManager.AXIS_X;
    int yAxis = SensorManager.AXIS_Y;
    // Remapping makes the azimuth follow the top edge of the screen; with ROTATION_90, for
    // example, device X becomes the new Y axis and device Y becomes minus X.
    switch (displayRotation){
      case Surface.ROTATION_90:
        xAxis = SensorManager.AXIS_Y;
        yAxis = SensorManager.AXIS_MINUS_X;
        break;
      case Surface.ROTATION_180:
        xAxis = SensorManager.AXIS_MINUS_X;
        yAxis = SensorManager.AXIS_MINUS_Y;
        break;
      case Surface.ROTATION_270:
        xAxis = SensorManager.AXIS_MINUS_Y;
        yAxis = SensorManager.AXIS_X;
        break;
      default: break;
    }
    SensorManager.remapCoordinateSystem(rotationMatrix, xAxis, yAxis, remappedMatrix);

    float[] orientation = new float[3];
    // orientation[0] is the azimuth in radians from -π to π. For example, -1.5708 becomes -90
    // degrees and then (-90 + 360) % 360 = 270. The int cast truncates toward zero, so -0.9
    // degrees reports as 0.
    SensorManager.getOrientation(remappedMatrix, orientation);

    // The results of getOrientation() are radians.  Convert to degrees.
    int heading = (int) Math.toDegrees(orientation[0]);
    // Correct for 360 degrees
    heading = (heading + 360) % 360;

    if (callback != null) {
      callback.onOrientationChanged(heading);
    }
  }
}
