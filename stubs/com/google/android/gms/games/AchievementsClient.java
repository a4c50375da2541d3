// Stand-in for Google Play services (not served by any registry): keeps unlocks and steps per player in memory.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AchievementsClient {
    /** Player id to the ids of the achievements unlocked. */
    static final Map<String, Set<String>> unlocked = new ConcurrentHashMap<>();
    /** Player id to achievement id to the steps last set. */
    static final Map<String, Map<String, Integer>> steps = new ConcurrentHashMap<>();

    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void unlockImmediate(String id) {
        if (account == null) return;
        unlocked.computeIfAbsent(account.getId(), k -> ConcurrentHashMap.newKeySet()).add(id);
    }

    public void setStepsImmediate(String id, int numSteps) {
        if (account == null) return;
        steps.computeIfAbsent(account.getId(), k -> new ConcurrentHashMap<>()).put(id, numSteps);
    }

    /** The achievements screen. */
    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"), null);
    }
}
