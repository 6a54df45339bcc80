/*
 * Inflates one sensor_item row and binds its name, vendor and accuracy text views by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrovex.compass.R;

/** View binding for layout sensor_item. */
public final class SensorItemBinding {

  private final View rootView;
  public final TextView nameText;
  public final TextView vendorText;
  public final TextView accuracyText;

  private SensorItemBinding(View rootView) {
    this.rootView = rootView;
    nameText = rootView.findViewById(R.id.nameText);
    vendorText = rootView.findViewById(R.id.vendorText);
    accuracyText = rootView.findViewById(R.id.accuracyText);
  }

  public View getRoot() {
    return rootView;
  }

  public static SensorItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still builds the root's LayoutParams from the parent's
    // type, but leaves adding the view to the caller.
    View root = inflater.inflate(R.layout.sensor_item, parent, false);
    // attachToParent true needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return new SensorItemBinding(root);
  }
}
