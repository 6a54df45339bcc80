// Stand-in for the User Messaging Platform's form error (see UserMessagingPlatform); this
// stand-in never reports one.
package com.google.android.ump;

public final class FormError {

  private FormError() {
  }
}
