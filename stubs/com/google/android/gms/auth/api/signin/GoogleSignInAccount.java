// Stand-in for Google Sign-In's account, a sign-in service that is not rebuilt here: an account
// read back from the JSON that was stored for it.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {

  private final String email;

  private GoogleSignInAccount(String email) {
    this.email = email;
  }

  /** Reads an account's JSON; throws JSONException on text that is not an account's JSON. */
  public static GoogleSignInAccount fromJson(String json) throws JSONException {
    return new GoogleSignInAccount(new JSONObject(json).getString("email"));
  }

  public String getEmail() {
    return email;
  }
}
