/*
 * Writes the records SignInCache reads straight into a SharedPreferences file, then checks what
 * getLastSignedInAccount returns. It returns null with no default account, the email parsed from
 * the stored JSON once one is set, and null again when that JSON cannot be parsed.
 */
package com.dalrovex.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import app.signin.SignInCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInCacheTest {

  @Test
  public void readsTheStoredAccountAndNullWhenNoneOrUnreadable() {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    SignInCache cache = SignInCache.getInstance(context);
    assertNull(cache.getLastSignedInAccount());

    // The default key holds an id, and the account JSON is stored under a key built from that id.
    prefs.edit().putString("defaultGoogleSignInAccount", "42")
        .putString("googleSignInAccount:42", "{\"email\":\"ada@example.com\"}").commit();
    assertEquals("ada@example.com", cache.getLastSignedInAccount().getEmail());

    prefs.edit().putString("googleSignInAccount:42", "not json").commit();
    assertNull(cache.getLastSignedInAccount());
  }
}
