// Stand-in for Google Play services (not served by any registry): a player, made from a signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Player {
    private final GoogleSignInAccount account;

    Player(GoogleSignInAccount account) {
        this.account = account;
    }

    public String getPlayerId() {
        return account.getId();
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }
}
