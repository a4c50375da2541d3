// Stand-in for Google Play services (not served by any registry): reads the sign-in screen's result Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.Status;

/**
 * The result Intent carries the account as two String extras, "id" and "displayName". With both
 * non-empty the result succeeds and signs that account in; an Intent with no extras (the user
 * backed out) fails with no status message, one with part of an account with a message. With no
 * result Intent (the sign-in was cancelled or ended abnormally) there is no
 * result: null, as the real API gives.
 */
public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra("id");
        String displayName = data.getStringExtra("displayName");
        if (id == null || id.isEmpty() || displayName == null || displayName.isEmpty()) {
            return new GoogleSignInResult(null, new Status(data.getExtras() == null ? null : "Sign-in failed: no account in the result"));
        }
        GoogleSignIn.account = new GoogleSignInAccount(id, displayName);
        return new GoogleSignInResult(GoogleSignIn.account, new Status(null));
    }
}
