package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * Reads stored sign-in data from shared preferences. The stored values are not encrypted.
 */
public class SignInCache {

  private final SharedPreferences prefs;

  /**
   * The static lock guards creation of the shared instance, while the per-instance lock below
   * guards the preference reads.
   */
  private static final Lock staticLock = new ReentrantLock();
  private static SignInCache instance;
  private final Lock instanceLock = new ReentrantLock();

  SignInCache(Context context) {
    prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
  }

  public static SignInCache getInstance(Context context) {
    Preconditions.checkNotNull(context);
    staticLock.lock();
    try {
      if (instance == null) {
        // The application context is kept so the static instance holds no reference to the
        // caller's activity.
        instance = new SignInCache(context.getApplicationContext());
      }
      return instance;
    } finally {
      staticLock.unlock();
    }
  }

  /**
   * Make a key for saving a value for an account.
   *
   * @param key the type of key
   * @param email the account identifier
   * @return a string to be used as a key in a key-value store
   */
  private static final String makeKey(String key, String email) {
    // For example, makeKey("googleSignInAccount", "x") gives "googleSignInAccount:x".
    return key + ":" + email;
  }

  public GoogleSignInAccount getLastSignedInAccount() {
    // Two-step lookup: the default entry holds an account identifier, which then selects the
    // "googleSignInAccount:<id>" entry holding the JSON.
    String json = readString("defaultGoogleSignInAccount");
    if (!TextUtils.isEmpty(json)) {
      String googleSignInAccountString = makeKey("googleSignInAccount", json);
      json = readString(googleSignInAccountString);
      if (json != null) {
        try {
          return GoogleSignInAccount.fromJson(json);
        } catch (JSONException e) {
          // Stored JSON that cannot be parsed is treated the same as no signed-in account.
          return null;
        }
      }
    }
    return null;
  }

  protected final String readString(String key) {
    instanceLock.lock();
    try {
      return prefs.getString(key, null);
    } finally {
      instanceLock.unlock();
    }
  }
}
