// Stand-in for Google Play services (not served by any registry): holds the one signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import com.google.android.gms.common.api.Scope;

public class GoogleSignIn {
    /** Set by a successful sign-in result, cleared by signOut; null when signed out. */
    static volatile GoogleSignInAccount account;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Ignores the scopes, unlike Play services, which checks them.
     */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null;
    }
}
