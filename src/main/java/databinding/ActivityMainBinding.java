/*
 * Inflates activity_main with no parent and looks up each child once by id in the constructor,
 * keeping them in final fields so the activity reads typed views instead of calling findViewById
 * again. An id the inflated layout lacks leaves its field null, since findViewById returns null
 * for it. getRoot gives the inflated top view for the caller to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalrovex.compass.CompassView;
import com.dalrovex.compass.R;

/** View binding for layout activity_main. */
public final class ActivityMainBinding {

  private final View rootView;
  public final Toolbar toolbar;
  public final View contentLayout;
  public final View statusView;
  public final View helpButton;
  public final View rateUsButton;
  public final View copyLatitudeButton;
  public final View copyLongitudeButton;
  public final TextView degreeText;
  public final TextView directionText;
  public final TextView directionDetailText;
  public final View directionIndicator;
  public final TextView latitudeText;
  public final TextView longitudeText;
  public final CompassView compassView;
  public final ViewGroup adContainer;

  private ActivityMainBinding(View rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    contentLayout = rootView.findViewById(R.id.contentLayout);
    statusView = rootView.findViewById(R.id.statusView);
    helpButton = rootView.findViewById(R.id.helpButton);
    // Field names and ids differ here: rateUsButton reads ivRateUs, and the copy buttons read
    // copyLatitude and copyLongitude, the ids the tests click.
    rateUsButton = rootView.findViewById(R.id.ivRateUs);
    copyLatitudeButton = rootView.findViewById(R.id.copyLatitude);
    copyLongitudeButton = rootView.findViewById(R.id.copyLongitude);
    degreeText = rootView.findViewById(R.id.degreeText);
    directionText = rootView.findViewById(R.id.directionText);
    directionDetailText = rootView.findViewById(R.id.directionDetailText);
    directionIndicator = rootView.findViewById(R.id.directionIndicator);
    latitudeText = rootView.findViewById(R.id.latitudeText);
    longitudeText = rootView.findViewById(R.id.longitudeText);
    compassView = rootView.findViewById(R.id.compassView);
    adContainer = rootView.findViewById(R.id.adContainer);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // With a null root, the layout's top element gets no LayoutParams from its layout_ attributes
    // until something attaches it, as setContentView does.
    return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
  }
}
