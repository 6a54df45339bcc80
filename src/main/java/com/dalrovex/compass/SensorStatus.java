/*
 * Lists every sensor the device reports, with its name, vendor and accuracy, and registers a
 * listener on each so accuracy changes reach the list adapter as they arrive. If there is no
 * sensor service or no sensor, an empty view is shown instead. A persistent warning appears when
 * the device lacks the compass feature, and all listeners are removed when the activity is
 * destroyed.
 */
package com.dalrovex.compass;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sensorlist.SensorListAdapter;
import databinding.ActivitySensorStatusBinding;

public class SensorStatus extends AppCompatActivity implements SensorEventListener {
    ActivitySensorStatusBinding binding;
    SensorManager sensorManager;
    SensorListAdapter adapter;

    /**
     * Retrieve all sensors available in the device and show them to the user
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySensorStatusBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.sensor_status);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        adapter = new SensorListAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            if (sensorList.size() > 0) {
                // Each row is a map with name, vendor and accuracy keys. Accuracy starts as "-1"
                // until onAccuracyChanged reports a value for that sensor.
                ArrayList<Map<String, String>> sList = new ArrayList<>();
                for (Sensor sensor : sensorList) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", sensor.getName());
                    map.put("vendor", sensor.getVendor());
                    map.put("accuracy", "-1");
                    sList.add(map);
                    // A listener is registered for every sensor so that onAccuracyChanged can fire
                    // for each one. The fastest delay is used, and the readings themselves are
                    // ignored in onSensorChanged.
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
                // The list goes to the adapter in one call, after every sensor has been added.
                adapter.setItems(sList);
            } else {
                binding.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            binding.emptyView.setVisibility(View.VISIBLE);
        }

        showSensorWarning();

        // From API 35 onward, system bar and cutout insets become root padding. Returning CONSUMED
        // stops child views from applying them a second time.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, inset) -> {
                Insets insets = inset.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setStatusBarContrastEnforced(false);
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // Both bars are painted black, with light icons set by the controller above.
        getWindow().setStatusBarColor(Color.parseColor("#000000"));
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One call removes this listener from every sensor registered in onCreate.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Forwards each accuracy change, with its sensor, to the adapter so the list can show it.
        adapter.updateAccuracy(sensor, accuracy);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation simply finishes this activity.
        finish();
        return true;
    }

    /**
     * Show the warning message to the user if the compass sensor is not available in this device
     */
    private void showSensorWarning() {
        View v = getWindow().getDecorView().findViewById(android.R.id.content);
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.sensor_not_available), Snackbar.LENGTH_INDEFINITE);
            TextView t = snackbar.getView().findViewById(R.id.snackbar_text);
            // Raises the line limit so a long warning is not cut short in the snackbar.
            t.setMaxLines(100);
            // The empty action still gives the indefinite snackbar an OK button, and tapping it
            // dismisses the snackbar.
            snackbar.setAction(getResources().getString(R.string.ok), vi -> {
            });
            snackbar.setBackgroundTint(getResources().getColor(android.R.color.holo_red_light));
            snackbar.show();
        }
    }

}
