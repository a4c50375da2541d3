// Stand-in for Google Play services (not served by any registry): starts sign-in, signs out, signs in silently.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** The sign-in screen; its result goes to Auth.GoogleSignInApi.getSignInResultFromIntent. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.api.signin.SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return new Task<>(null, null);
    }

    /** Succeeds with the signed-in account, fails when there is none. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.account;
        if (account == null) return new Task<>(null, new Exception("4: Sign-in required"));
        return new Task<>(account, null);
    }
}
