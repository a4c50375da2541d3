// Stand-in for Google Play services (not served by any registry): the current player is the signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /** Fails when no account is signed in. */
    public Task<Player> getCurrentPlayer() {
        if (account == null) return new Task<>(null, new Exception("4: Sign-in required"));
        return new Task<>(new Player(account), null);
    }
}
