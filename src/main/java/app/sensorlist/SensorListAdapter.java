/*
 * Shows one row per sensor from a raw list of HashMaps keyed "name", "vendor" and "accuracy",
 * where accuracy is an integer held as a decimal string. setItems replaces the list and redraws it
 * all. updateAccuracy rewrites the accuracy of the first entry whose name matches the sensor and
 * then redraws everything. Each view holder turns the accuracy into a text label and a color.
 */
package app.sensorlist;

import databinding.SensorItemBinding;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class SensorListAdapter extends RecyclerView.Adapter {

  /**
   * Every element must be a HashMap whose "accuracy" value parses as an int, or bind throws when
   * that row is shown.
   */
  private ArrayList items = new ArrayList<>();
  private final Context context;

  public SensorListAdapter(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    SensorItemBinding binding = SensorItemBinding.inflate(inflater, parent, false);
    return new SensorViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    HashMap item = (HashMap) items.get(position);
    ((SensorViewHolder) holder).bind(item);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * The list is kept by reference, so later changes by the caller show up at the next refresh.
   */
  public void setItems(ArrayList items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public void updateAccuracy(Sensor sensor, int accuracy) {
    // Matches by sensor name only and stops at the first match, so with duplicate names only the
    // first entry changes; the refresh still runs when nothing matched.
    for (Object o : items) {
      HashMap item = (HashMap) o;
      String sensorName = (String) item.get("name");
      if (sensor.getName().equals(sensorName)) {
        item.put("accuracy", String.valueOf(accuracy));
        break;
      }
    }
    notifyDataSetChanged();
  }

  public class SensorViewHolder extends RecyclerView.ViewHolder {

    SensorItemBinding binding;

    SensorViewHolder(SensorItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void bind(HashMap item) {
      String name = (String) item.get("name");
      String vendor = (String) item.get("vendor");
      // A missing or non-numeric value throws NumberFormatException here.
      int accuracy = Integer.parseInt((String) item.get("accuracy"));

      binding.nameText.setText(name);
      binding.vendorText.setText(vendor);
      binding.accuracyText.setText(labelForAccuracy(accuracy));
      binding.accuracyText.setTextColor(colorForAccuracy(accuracy));
    }

    private String labelForAccuracy(int accuracy) {
      // Values other than the four SensorManager statuses get an empty label.
      switch (accuracy) {
        case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
          return context.getResources().getString(2131755087);
        case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
          return context.getResources().getString(2131755143);
        case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
          return context.getResources().getString(2131755268);
        case SensorManager.SENSOR_STATUS_UNRELIABLE:
          return context.getResources().getString(2131755265);
      }
      return "";
    }

    /**
     * Only HIGH and MEDIUM have their own colors; LOW, UNRELIABLE and any other value share the
     * fallback color.
     */
    private int colorForAccuracy(int accuracy) {
      switch (accuracy) {
        case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
          return Color.parseColor("#4CB85D");
        case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
          return Color.parseColor("#FAAC43");
      }
      return Color.parseColor("#FF0000");
    }
  }
}
