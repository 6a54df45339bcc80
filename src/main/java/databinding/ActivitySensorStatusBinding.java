/*
 * Inflates activity_sensor_status with no parent and resolves its toolbar, sensor list and empty
 * view once by id into final fields; getRoot returns the inflated top view, and an id missing from
 * the layout would leave its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrovex.compass.R;

/** View binding for layout activity_sensor_status. */
public final class ActivitySensorStatusBinding {

  private final View rootView;
  public final Toolbar toolbar;
  public final RecyclerView recyclerView;
  public final View emptyView;

  private ActivitySensorStatusBinding(View rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    recyclerView = rootView.findViewById(R.id.recyclerView);
    emptyView = rootView.findViewById(R.id.emptyView);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivitySensorStatusBinding inflate(LayoutInflater inflater) {
    return new ActivitySensorStatusBinding(inflater.inflate(R.layout.activity_sensor_status, null, false));
  }
}
