/*
 * Runs the compass screen. It wires an OrientationTracker and a LocationTracker to this activity
 * as their listener, then writes heading and coordinates into the bound views as their callbacks
 * arrive. onCreate builds the views and starts the consent flow, which loads a banner ad once
 * consent allows it. onResume starts the orientation tracker and, when LocationPermissionPrefs
 * agrees, location tracking; onPause stops both and removes the provider-change receiver.
 * Permission requests, settings checks and rating prompts are driven by taps, menu items, back
 * presses and system results, and a counter in shared preferences paces the rating dialog.
 */
package com.dalrovex.compass;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.location.LocationPermissionPrefs;
import app.location.LocationTracker;
import app.location.OrientationTracker;
import app.location.UiUtils;
import databinding.ActivityMainBinding;
import databinding.DialogMainBinding;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, LocationTracker.LocationListener, OrientationTracker.OrientationCallback {

    private ActivityMainBinding binding;
    private AlertDialog dialog;

    /**
     * Guards loadAds so that both the consent callback and the direct check in requestConsent can
     * call it, while the SDK is set up and a banner added only once.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /**
     * False until the first heading arrives after creation or after onStop, and true from then on.
     * It is passed to the compass view so the first rotation can be told apart from later ones.
     */
    private boolean hasHeading = false;
    private OrientationTracker orientationHelper;
    private LocationTracker locationHelper;
    private ConsentInformation consentInformation;

    /**
     * Load advertisement
     */
    private void loadAds() {
        // getAndSet flips the flag atomically and returns the old value, so any second call
        // returns here. That happens, for example, when the consent form callback fires after the
        // immediate check has already loaded ads.
        if (adsInitialized.getAndSet(true)) return;

        MobileAds.initialize(this);

        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("34835152E672ABA16478861397AB34CB");
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("4CEE5AFC1C42552F667D370C04280F2E");
        testDeviceIds.add("7749C846843D9AF2E1C51A0105720276");
        // The test device configuration is applied before the first ad request below is made.
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        BaseAdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The view is attached to the container before its size is set, and the size comes from
        // UiUtils for this activity. loadAd runs last, once the unit id and size are in place.
        binding.adContainer.addView(adView);
        adView.setAdSize(UiUtils.getBannerSize(this));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks the consent SDK to refresh consent state and shows a form only if one is required. Ads
     * load when the resulting state permits requests; update errors are dropped by the empty
     * failure listener.
     */
    private void requestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadError -> {
                // Checked again after the form step ends, with or without a load error, because
                // the user's answer decides whether ads may be requested.
                if (consentInformation.canRequestAds()) {
                    loadAds();
                }
            });
        }, formError -> {});

        // Runs at once, before the asynchronous update finishes, so consent stored in an earlier
        // session can start ads without waiting. adsInitialized keeps this call and the callback
        // from loading twice.
        if (consentInformation.canRequestAds()) {
            loadAds();
        }
    }

    /**
     * request location permission
     */
    private void requestLocationPermission() {
        // Permission is requested only when neither fine nor coarse location is held. Holding
        // either one goes straight to tracking.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2 is the one onRequestPermissionsResult matches. Coarse is first in the
            // array, so grantResults[0] there refers to coarse location.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 2);
        } else {
            // Tracking starts before the settings check. If the check asks the user to turn
            // location on, the answer comes back through onActivityResult with
            // LocationTracker.resolutionRequestCode.
            locationHelper.start();
            locationHelper.checkLocationSettings();
        }
    }

    /**
     * Setup the view
     */
    private void setupViews() {

        binding.toolbar.setTitle("");
        setSupportActionBar(binding.toolbar);

        binding.statusView.setOnClickListener(this);
        binding.helpButton.setOnClickListener(this);
        binding.rateUsButton.setOnClickListener(this);
        binding.copyLatitudeButton.setOnClickListener(this);
        binding.copyLongitudeButton.setOnClickListener(this);

        // Both trackers must exist, with this activity as their listener, before onResume starts
        // them and before the menu and copy buttons use them.
        orientationHelper = new OrientationTracker(this);
        locationHelper = new LocationTracker(this);
        
        orientationHelper.setCallback(this);
        locationHelper.setListener(this);

        // Without a compass, the heading texts are hidden and the status view is shown as a tap
        // target. The location-disabled dialog then opens at once, pointing the user to the sensor
        // status screen.
        if (!orientationHelper.hasCompass(this)) {
            binding.directionText.setText(getResources().getString(R.string.compass_not_found));
            binding.degreeText.setVisibility(View.GONE);
            binding.directionDetailText.setVisibility(View.GONE);
            binding.statusView.setVisibility(View.VISIBLE);
            showLocationDisabledDialog();
        } else {
            binding.statusView.setVisibility(View.GONE);
        }

        // The help dialog is built once here and reused by both the help button and the help menu
        // item.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(DialogMainBinding.inflate(LayoutInflater.from(this)).getRoot());
        dialog = builder.create();

        // Enable to show display over notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Applies system bar and cutout insets as margins on the content layout, so a 24 px status
        // bar gives a 24 px top margin. The insets are returned unconsumed, so other views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            lp.leftMargin = bars.left;
            lp.bottomMargin = bars.bottom;
            lp.rightMargin = bars.right;
            lp.topMargin = bars.top;
            v.setLayoutParams(lp);
            return insets;
        });

        // Light appearance is turned off for both bars, so their icons are drawn light over the
        // transparent colours set below. From Q onward, contrast enforcement is disabled so the
        // system adds no scrim behind the bars.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setStatusBarContrastEnforced(false);
            getWindow().setNavigationBarContrastEnforced(false);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Dialog to remind user to rate the app
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_rate_us);
        builder.setNegativeButton(R.string.help_us_later, null);
        // Opens a fixed store page in a viewer app. If no app can handle the link, the tap does
        // nothing.
        builder.setPositiveButton(R.string.ok, (di, i) -> {
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.ledger");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                //Do nothing
            }
        });

        AlertDialog alertDialog = builder.create();
        // The buttons are coloured in the show listener, once the dialog has set them up.
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#F44336"));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#A0A0A0"));
        });

        alertDialog.show();
    }

    /**
     * Dialog to direct user to the sensor status screen
     */
    private void showLocationDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.explain_location_disabled_title);
        builder.setMessage(R.string.explain_location_disabled);
        // The positive button opens SensorStatus using the application context.
        builder.setPositiveButton(R.string.sensor_status, (di, i) -> startActivity(new Intent(getApplicationContext(), SensorStatus.class)));
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#F44336"));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#A0A0A0"));
        });
        alertDialog.show();
    }

    /**
     * Dialog to direct user to the settings to turn on the permission
     */
    private void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_deny_title);
        builder.setMessage(R.string.permission_follow_instruction);
        // Opens this app's system details screen, where location access can be granted, and stores
        // false in LocationPermissionPrefs.
        builder.setPositiveButton(R.string.go, (di, i) -> {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
            LocationPermissionPrefs.setLocationPermission(this, false);
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#F44336"));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#A0A0A0"));
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored, leaving the shown coordinates and the stored last location
        // unchanged.
        if (location != null) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // Provide Latitude and Longitude to TextView to be display.
            binding.latitudeText.setText(UiUtils.formatLatitude(this, longitude, latitude));
            binding.longitudeText.setText(UiUtils.formatLongitude(this, longitude, latitude));
            // Stores the fix on the tracker so the copy buttons can read it later through
            // getLastLocation.
            locationHelper.setLastLocation(location);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the tracker's resolution request is handled. OK and CANCELED each show a toast; any
        // other result code shows nothing.
        switch (requestCode) {
            case LocationTracker.resolutionRequestCode:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Toast.makeText(this, getResources().getString(R.string.gps_enabled), Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(this, getResources().getString(R.string.gps_disabled), Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onBackPressed() {
        // The rating prompt is offered only on devices that report a compass; other devices exit
        // straight away.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            // "rating" counts back presses. A missing value reads as 3; 3 shows the dialog and
            // resets the count to 0; values 0 to 2 are incremented; -1 means the user rated or
            // declined. From a fresh install, the first back press shows the dialog, presses two
            // to four store 1, 2 and 3, and the fifth press shows it again.
            int tryCount = getSharedPreferences("PREF_FILE", MODE_PRIVATE).getInt("rating", 3);
            if (tryCount == 3) {
                SharedPreferences.Editor editor = getSharedPreferences("PREF_FILE", MODE_PRIVATE).edit();
                editor.putInt("rating", 0);
                editor.apply();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.help_us_title);
                builder.setMessage(R.string.help_us_message);
                builder.setPositiveButton(R.string.help_us_rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rating stores -1 so the prompt never returns. It then tries the store
                        // app link and falls back to the web page; the activity stays open.
                        SharedPreferences.Editor editor = getSharedPreferences("PREF_FILE", MODE_PRIVATE).edit();
                        editor.putInt("rating", -1);
                        editor.apply();

                        try {
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });
                builder.setNegativeButton(R.string.help_us_no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining also stores -1. It then exits through the superclass, so this
                        // override does not run again.
                        SharedPreferences.Editor editor = getSharedPreferences("PREF_FILE", MODE_PRIVATE).edit();
                        editor.putInt("rating", -1);
                        editor.apply();
                        MainActivity.super.onBackPressed();
                    }
                });
                builder.setNeutralButton(R.string.help_us_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later leaves the count at the 0 already written, so the prompt returns
                        // on the fourth back press after this one.
                        MainActivity.super.onBackPressed();
                    }
                });
                AlertDialog ratingDialog = builder.create();
                ratingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ratingDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#F44336"));
                        ratingDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#F44336"));
                        ratingDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#A0A0A0"));
                    }
                });
                ratingDialog.show();
            } else if (tryCount != -1) {
                tryCount = tryCount + 1;
                SharedPreferences.Editor editor = getSharedPreferences("PREF_FILE", MODE_PRIVATE).edit();
                editor.putInt("rating", tryCount);
                editor.apply();
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.statusView) {
            showLocationDisabledDialog();
        } else if (v.getId() == R.id.helpButton) {
            dialog.show();
        } else if (v.getId() == R.id.ivRateUs) {
            showRateDialog();
        } else if (v.getId() == R.id.copyLatitude || v.getId() == R.id.copyLongitude ) {
            // While the tracker is not running, either copy button goes after location access
            // instead of copying.
            if (!locationHelper.isRunning()) {
                // shouldShowRequestPermissionRationale is false before the first request and after
                // the user chose not to be asked again; both cases lead to the app settings
                // dialog. It is true after a plain denial, which runs the request again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    showPermissionSettingsDialog();
                } else {
                    requestLocationPermission();
                }
            }
            else {
                // Either copy button copies both coordinates as one string formatted by UiUtils.
                // With no stored fix yet, nothing is copied and no toast appears.
                Location location = locationHelper.getLastLocation();
                if (location != null) {
                    double longitude = location.getLongitude();
                    double latitude  = location.getLatitude();
                    UiUtils.copyToClipboard(this, UiUtils.formatCoordinates(this, longitude, latitude));

                    Toast.makeText(getApplicationContext(), R.string.toast_copied, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen runs before super.onCreate, as the splash screen library requires,
        // and edge-to-edge is enabled at the same point.
        SplashScreen.installSplashScreen(this);

        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // Views and trackers are set up before consent, because loadAds adds its banner to
        // binding.adContainer.
        setupViews();
        requestConsent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is chosen by compass presence, so devices without a compass get the no-compass
        // menu.
        getMenuInflater().inflate(orientationHelper.hasCompass(this) ? R.menu.main_menu : R.menu.main_menu_no_compass, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_rate_app) {
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else if (item.getItemId() == R.id.menu_others) {
            try {
                Uri uri = Uri.parse("market://search?q=pub:" + "Sample Studio");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("http://play.google.com/store/apps/developer?id=" + "Sample Studio");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else if (item.getItemId() == R.id.menu_help) {
            dialog.show();
        } else if (item.getItemId() == R.id.menu_sensor_status) {
            startActivity(new Intent(this, SensorStatus.class));
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops both trackers so no updates arrive while paused. The receiver registered in
        // onResume is removed here, so registration and removal stay paired across each pause and
        // resume.
        orientationHelper.stop();

        locationHelper.stop();
        unregisterReceiver(providerReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant, requestLocationPermission runs again, now finds the permission held, and
        // starts tracking. The prefs flag is set to false on a grant and to true on a denial or an
        // empty result.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
                LocationPermissionPrefs.setLocationPermission(this, false);
            } else {
                LocationPermissionPrefs.setLocationPermission(this, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        orientationHelper.start(this);
        // The current display rotation is handed to the tracker on every resume, after it starts.
        orientationHelper.setDisplayRotation(getWindowManager().getDefaultDisplay().getRotation());

        // Listens for location provider changes only while resumed; the matching unregister call
        // is in onPause.
        registerReceiver(providerReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        // Location tracking restarts on resume only when LocationPermissionPrefs reports true
        // here.
        if (LocationPermissionPrefs.isLocationPermissionGranted(this)) {
            requestLocationPermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared so that, when the activity returns, the next heading is again passed to the
        // compass view as the first one.
        hasHeading = false;
    }

    private final BroadcastReceiver providerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Throws on an intent without an action instead of passing null to matches.
            Objects.requireNonNull(intent.getAction());
            if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                // A provider change triggers a settings check only while the tracker is running.
                if (locationHelper.isRunning()) {
                    locationHelper.checkLocationSettings();
                }
            }
        }
    };

    @Override
    public void onOrientationChanged(int degree) {

        // Appends the degree sign, so a heading of 45 shows as "45°".
        String strDegree = degree + "\u00B0";

        String direction = UiUtils.getCompassPointAlt(this, degree);
        String point = UiUtils.getCompassPoint(this, degree);

        binding.degreeText.setText(strDegree);
        binding.directionDetailText.setText(direction);
        binding.directionText.setText(point);
        // The view is rotated by the negated heading, so a heading of 90 rotates it by -90.
        // hasHeading is false only for the first reading since creation or onStop, and is set
        // right after.
        binding.compassView.rotate(-degree, hasHeading);
        if(!hasHeading){
            hasHeading = true;
        }
    }

    @Override
    public void onAccuracyReliable(boolean reliable) {
        // When readings are reliable, the help button is hidden with INVISIBLE, keeping its space,
        // and the direction text and indicator are shown. When unreliable, the help button appears
        // and the other two are removed from the layout with GONE.
        binding.helpButton.setVisibility(reliable ? View.INVISIBLE : View.VISIBLE);
        binding.directionText.setVisibility(reliable ? View.VISIBLE : View.GONE);
        binding.directionIndicator.setVisibility(reliable ? View.VISIBLE : View.GONE);
    }

}
