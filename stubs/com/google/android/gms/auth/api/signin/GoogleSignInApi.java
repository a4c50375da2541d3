// Stand-in for Google Play services (not served by any registry): reads the sign-in screen's result Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.Status;

/**
 * The result Intent carries the account as two String extras, "id" and "displayName". With both
 * non-empty the result succeeds and signs that account in; otherwise it fails with a status
 * message, or with none when there is no result Intent (the sign-in was cancelled).
 */
public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        String displayName = data == null ? null : data.getStringExtra("displayName");
        if (id == null || id.isEmpty() || displayName == null || displayName.isEmpty()) {
            return new GoogleSignInResult(null, new Status(data == null ? null : "Sign-in failed: no account in the result"));
        }
        GoogleSignIn.account = new GoogleSignInAccount(id, displayName);
        return new GoogleSignInResult(GoogleSignIn.account, new Status(null));
    }
}
