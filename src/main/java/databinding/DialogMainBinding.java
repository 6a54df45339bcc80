/*
 * Inflates dialog_main with no parent and keeps only its root, looking up no child views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.dalrovex.compass.R;

/** View binding for layout dialog_main. */
public final class DialogMainBinding {

  private final View rootView;

  private DialogMainBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static DialogMainBinding inflate(LayoutInflater inflater) {
    return new DialogMainBinding(inflater.inflate(R.layout.dialog_main, null, false));
  }
}
