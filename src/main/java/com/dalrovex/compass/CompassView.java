/*
 * An image view for the dial that turns it to an angle, either at once or by a 200 ms animation
 * that takes the shortest signed turn from its present rotation.
 */
package com.dalrovex.compass;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The compass dial, turned to the angle of the heading.
 */
public class CompassView extends AppCompatImageView {

  public CompassView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Turns the dial to the given angle in degrees, the short way across north.
   *
   * @param angle The angle to turn the dial to.
   * @param animate true to animate the turn from the present angle, false to set it at once.
   */
  public void rotate(float angle, boolean animate) {
    // Cancelling first stops a running turn from overwriting the new angle, and getRotation then
    // reads where the dial stopped.
    animate().cancel();
    if (!animate) {
      setRotation(angle);
      return;
    }
    // The turn from the present angle, brought into -180..180 so it never goes the long way.
    float from = getRotation();
    // Java's % keeps the sign of the dividend, so adding 540 makes it positive. From -275 to -5,
    // 270 becomes 810 % 360 = 90, and less 180 that is -90, ending at -365: the rotation is never
    // wrapped back into 0..360.
    float turn = ((angle - from) % 360 + 540) % 360 - 180;
    animate().rotation(from + turn).setDuration(200).start();
  }
}
