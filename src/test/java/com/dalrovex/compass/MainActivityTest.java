/*
 * Runs MainActivity under Robolectric against shadowed system services. The setup marks the device
 * as having a compass and registers a magnetometer and an accelerometer. Each test then builds the
 * activity with start, which also drains the main looper. Tests feed sensor events and locations
 * through the shadows, then read the views, the latest dialog or toast, the started intent, the
 * permission request or the stored rating counter. Every start replaces the activity field, so the
 * helpers act on the newest instance. Shared preferences and granted permissions persist within a
 * test, and the rating and permission tests rely on that.
 */
package com.dalrovex.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Coarse and fine location together, granted to the application and used as the permission array
   * of simulated results.
   */
  private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

  private final Context context = RuntimeEnvironment.getApplication();
  private final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
  private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  private Sensor magnetometer;
  private MainActivity activity;

  @Before
  public void compass() {
    // Tests that need the no-compass path set this back to false before start.
    shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
    magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
    addSensor(Sensor.TYPE_ACCELEROMETER);
  }

  private Sensor addSensor(int type) {
    Sensor sensor = ShadowSensor.newInstance(type);
    shadowOf(sensorManager).addSensor(sensor);
    return sensor;
  }

  private MainActivity start() {
    // setup runs create, start, post-create, resume and visible, so work done in onResume, such as
    // the permission request, has happened before the test looks.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    return activity;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private int visibility(int id) {
    return activity.findViewById(id).getVisibility();
  }

  private void send(Sensor sensor, float... values) {
    shadowOf(sensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
  }

  private AlertDialog latestDialog() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** Whether the latest dialog is showing and shows the string. */
  private boolean dialogShows(int stringId) {
    AlertDialog dialog = latestDialog();
    ArrayList<View> found = new ArrayList<>();
    // findViewsWithText matches views whose text contains the string, ignoring case. latestDialog
    // must not be null here, or getWindow throws.
    dialog.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
    // A dismissed dialog fails even if its views still hold the text.
    return dialog.isShowing() && !found.isEmpty();
  }

  private void click(AlertDialog dialog, int button) {
    // idle runs whatever the click listener posted to the main looper before the test asserts.
    dialog.getButton(button).performClick();
    idle();
  }

  private Intent nextStarted() {
    // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
    // one, in the order they were started.
    return shadowOf(activity).getNextStartedActivity();
  }

  private void grantLocation() {
    // A grant on the application covers the activity too. Tests grant before start when onResume
    // must already see the permission.
    shadowOf((android.app.Application) context).grantPermissions(LOCATION);
  }

  private Location location(double latitude, double longitude) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setTime(System.currentTimeMillis());
    return location;
  }

  @Test
  public void startsFromTheLauncherWithToolbarEdgeToEdgeAndHelpDialog() {
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    start();
    assertTrue(activity.getSupportActionBar() != null);
    assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    assertEquals(View.GONE, visibility(R.id.statusView));
    activity.findViewById(R.id.helpButton).performClick();
    assertTrue(dialogShows(R.string.calibration_help));
  }

  @Test
  public void headingFromTheRotationVector() {
    Sensor rotationVector = addSensor(Sensor.TYPE_ROTATION_VECTOR);
    start();
    // A turn of 85 degrees about the vertical axis: the device points to 275 degrees.
    double half = Math.toRadians(85) / 2;
    // The values are x, y, z and w of a unit quaternion; with only z and w set, the turn is purely
    // about the vertical axis.
    send(rotationVector, 0, 0, (float) Math.sin(half), (float) Math.cos(half));
    assertEquals("275°", text(R.id.degreeText));
    assertEquals("West", text(R.id.directionText));
    assertEquals("W", text(R.id.directionDetailText));
    // The rotation is read with no time advanced, so the first heading set the dial straight to
    // minus 275.
    assertEquals(-275f, activity.findViewById(R.id.compassView).getRotation(), 0.01f);
    // The next heading, 5 degrees, turns the dial the short way across north: 90 degrees on.
    half = Math.toRadians(-5.5) / 2;
    send(rotationVector, 0, 0, (float) Math.sin(half), (float) Math.cos(half));
    // One second outlasts the 200 ms dial animation, so this reads the final rotation, which stays
    // at -365 with no wrap into 0..360.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals("5°", text(R.id.degreeText));
    assertEquals(-365f, activity.findViewById(R.id.compassView).getRotation(), 0.01f);
  }

  @Test
  public void headingFromAccelerometerAndMagnetometerFollowsTheDisplayRotation() {
    // No rotation vector sensor is registered here, so the heading comes from the accelerometer
    // and magnetometer. A reading that is 0 in natural orientation shows as 90 with the display
    // turned 90 degrees.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    start();
    Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    send(accelerometer, 0, 0, 9.81f);
    // The field points to the top of the device lying flat: north is up in natural orientation.
    send(magnetometer, 0, 20, -40);
    assertEquals("90°", text(R.id.degreeText));
    assertEquals("East", text(R.id.directionText));
    assertEquals("E", text(R.id.directionDetailText));
  }

  @Test
  public void unreliableMagnetometerShowsHelpAndHidesDirection() {
    start();
    // The first registered listener is taken as the tracker, so this relies on the tracker being
    // registered first.
    SensorEventListener tracker = shadowOf(sensorManager).getListeners().get(0);
    // LOW counts as unreliable and MEDIUM as reliable. The help button goes back to INVISIBLE and
    // keeps its layout space, while the direction views switch between GONE and VISIBLE.
    tracker.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
    assertEquals(View.VISIBLE, visibility(R.id.helpButton));
    assertEquals(View.GONE, visibility(R.id.directionText));
    assertEquals(View.GONE, visibility(R.id.directionIndicator));
    tracker.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
    assertEquals(View.INVISIBLE, visibility(R.id.helpButton));
    assertEquals(View.VISIBLE, visibility(R.id.directionText));
    assertEquals(View.VISIBLE, visibility(R.id.directionIndicator));
  }

  @Test
  public void locationUpdatesShowTheCoordinates() {
    grantLocation();
    start();
    // The shadow hands the fix to the location listeners that the activity registered during
    // start.
    shadowOf(locationManager).simulateLocation(location(51.5074, -0.1278));
    idle();
    // 0.5074 degrees is 30.444 minutes, and 0.444 minutes is 26.64 seconds, rounded to 27.
    assertEquals("N 51°30'27\"", text(R.id.latitudeText));
    assertEquals("W 0°7'40\"", text(R.id.longitudeText));
  }

  @Test
  public void copyPutsTheCoordinatesOnTheClipboard() {
    grantLocation();
    start();
    shadowOf(locationManager).simulateLocation(location(-33.8568, 151.2153));
    idle();
    // The longitude button copies both coordinates, latitude first. 0.8568 degrees gives 51.408
    // minutes, so 51' and 24.48 seconds, rounded to 24".
    activity.findViewById(R.id.copyLongitude).performClick();
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("S 33°51'24\" E 151°12'55\"", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals(activity.getString(R.string.toast_copied), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void copyBeforeTrackingLeadsToThePermissionFlow() {
    start();
    // Without permission the copy click opens the denial dialog instead of copying, so no toast is
    // shown.
    activity.findViewById(R.id.copyLatitude).performClick();
    assertTrue(dialogShows(R.string.permission_deny_title));
    assertNull(ShadowToast.getLatestToast());

    // Once a rationale should be shown, the same click asks again: the last request differs from
    // the one made on resume but keeps request code 2.
    shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
    ShadowActivity.PermissionsRequest onResume = shadowOf(activity).getLastRequestedPermission();
    activity.findViewById(R.id.copyLatitude).performClick();
    assertNotSame(onResume, shadowOf(activity).getLastRequestedPermission());
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
  }

  @Test
  public void permissionIsAskedOnResumeAndADenialIsRemembered() {
    start();
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    // After both denials, a newly built activity makes no request on resume, so the denial is
    // stored beyond the instance. That new instance is not kept in activity, so the lines below
    // still act on the first one.
    activity.onRequestPermissionsResult(2, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getLastRequestedPermission());

    // The settings dialog opens the app's details settings, and the permission is asked again.
    activity.findViewById(R.id.copyLatitude).performClick();
    click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
    Intent settings = nextStarted();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals(Uri.fromParts("package", context.getPackageName(), null), settings.getData());
    // After the settings click, isLocationPermissionGranted reads true, the same value the grant
    // test leaves.
    assertTrue(app.location.LocationPermissionPrefs.isLocationPermissionGranted(context));
  }

  @Test
  public void grantStartsTheTracker() {
    start();
    // Granting after start means only the result callback, not onResume, can have started the
    // location listener.
    grantLocation();
    activity.onRequestPermissionsResult(2, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    assertTrue(app.location.LocationPermissionPrefs.isLocationPermissionGranted(context));
  }

  @Test
  public void locationOffStartsTheResolutionOnceAndItsResultToasts() {
    grantLocation();
    start();
    assertNull(shadowOf(activity).getLastIntentSenderRequest());
    // Turning location off and broadcasting the providers change makes the activity start a
    // resolution for result with request code 1.
    shadowOf(locationManager).setLocationEnabled(false);
    activity.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
    idle();
    ShadowActivity.IntentSenderRequest resolution = shadowOf(activity).getLastIntentSenderRequest();
    assertEquals(1, resolution.requestCode);
    activity.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
    idle();
    // A second broadcast starts no new resolution; the shadow still holds the same request.
    assertSame(resolution, shadowOf(activity).getLastIntentSenderRequest());

    activity.onActivityResult(1, Activity.RESULT_OK, null);
    assertEquals(activity.getString(R.string.gps_enabled), ShadowToast.getTextOfLatestToast());
    activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
    assertEquals(activity.getString(R.string.gps_disabled), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void menuItemsOpenTheStoreHelpAndSensorStatus() {
    start();
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_rate_app));
    assertEquals("market://details?id=com.dalrovex.compass", nextStarted().getDataString());
    activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_others));
    assertEquals("market://search?q=pub:Sample Studio", nextStarted().getDataString());
    activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_sensor_status));
    assertEquals(SensorStatus.class.getName(), nextStarted().getComponent().getClassName());
    activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_help));
    assertTrue(dialogShows(R.string.calibration_help));

    // Without a store app the web page opens.
    shadowOf(activity.getApplication()).checkActivities(true);
    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalrovex.compass"));
    shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
    activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_rate_app));
    assertEquals(web.getData(), nextStarted().getData());
  }

  @Test
  public void rateUsDialogOpensTheStorePage() {
    start();
    // The rate-us view's id is ivRateUs; its dialog's positive button opens the web store page
    // rather than the market link.
    activity.findViewById(R.id.ivRateUs).performClick();
    assertTrue(dialogShows(R.string.help_us_message));
    click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
    assertTrue(nextStarted().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
  }

  @Test
  public void backPressRunsTheRatingCycle() {
    start();
    activity.onBackPressed();
    assertTrue(dialogShows(R.string.help_us_title));
    assertEquals(0, rating());
    // Neutral closes the dialog and finishes without changing the stored 0, so counting starts
    // over.
    click(latestDialog(), AlertDialog.BUTTON_NEUTRAL);
    assertTrue(activity.isFinishing());

    // Three more back presses count up to 3, and the fourth shows the dialog again.
    for (int count = 1; count <= 3; count++) {
      // Each start builds a new activity over the same preferences, so every back press adds one.
      start().onBackPressed();
      assertEquals(count, rating());
    }
    start().onBackPressed();
    assertFalse(activity.isFinishing());
    click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
    // Negative stores -1, which stops the cycle: a later back press leaves it at -1.
    assertEquals(-1, rating());
    assertTrue(activity.isFinishing());
    start().onBackPressed();
    assertEquals(-1, rating());
  }

  @Test
  public void rateNowOpensTheStoreAndStopsThePrompt() {
    start().onBackPressed();
    click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
    assertEquals(-1, rating());
    assertFalse(activity.isFinishing());
    assertEquals("market://details?id=com.dalrovex.compass", nextStarted().getDataString());
  }

  /**
   * Reads the counter the activity keeps in PREF_FILE, or 3 when the key is missing; both a
   * missing key and a count of 3 bring up the dialog on back press.
   */
  private int rating() {
    return context.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE).getInt("rating", 3);
  }

  @Test
  public void withoutCompassTheStatusViewLeadsToSensorStatus() {
    // Overrides the setup's true, so this start takes the no-compass path.
    shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, false);
    start();
    assertEquals(View.VISIBLE, visibility(R.id.statusView));
    assertEquals(View.GONE, visibility(R.id.degreeText));
    assertEquals(View.GONE, visibility(R.id.directionDetailText));
    assertEquals(activity.getString(R.string.compass_not_found), text(R.id.directionText));
    // Without a compass, a dialog shows right after start, and its positive button opens
    // SensorStatus.
    assertTrue(dialogShows(R.string.explain_location_disabled));
    click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
    assertEquals(SensorStatus.class.getName(), nextStarted().getComponent().getClassName());

    activity.findViewById(R.id.statusView).performClick();
    assertTrue(dialogShows(R.string.explain_location_disabled));
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    assertNull(toolbar.getMenu().findItem(R.id.menu_help));
    assertNotNull(toolbar.getMenu().findItem(R.id.menu_sensor_status));
    // Without a compass, back presses skip the rating prompt.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void consentLeadsToOneAdaptiveBanner() {
    start();
    ViewGroup adContainer = activity.findViewById(R.id.adContainer);
    assertEquals(1, adContainer.getChildCount());
    AdView adView = (AdView) adContainer.getChildAt(0);
    android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    // The banner width in dp is the screen width in pixels divided by density, truncated by the
    // cast: 1080 pixels at density 2.625 give 411.
    assertEquals((int) (metrics.widthPixels / metrics.density), adView.getAdSize().getWidth());
    // The one child is the view that loadAd adds, which shows an ad was requested.
    assertEquals(1, adView.getChildCount());
  }
}
