// Stand-in for Google's User Messaging Platform, a consent service that is not rebuilt here: it
// answers as for a region where no consent form is required, so ads may be requested once the
// consent information has been updated.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

  private UserMessagingPlatform() {
  }

  public static ConsentInformation getConsentInformation(Context context) {
    // Each call makes a new object whose flag starts false, unlike the SDK, which keeps consent
    // state.
    return new ConsentInformation() {
      private boolean updated;

      @Override
      public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
          OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        updated = true;
        onSuccess.onConsentInfoUpdateSuccess();
      }

      @Override
      public boolean canRequestAds() {
        return updated;
      }
    };
  }

  /** No form is required, so none is shown and the listener hears at once that it was dismissed. */
  public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
    listener.onConsentFormDismissed(null);
  }
}
