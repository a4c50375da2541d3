// Stand-in for Google Play services (not served by any registry): keeps the last score per leaderboard and player.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LeaderboardsClient {
    /** Leaderboard id to player id to raw score. */
    static final Map<String, Map<String, Long>> scores = new ConcurrentHashMap<>();

    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        if (account == null) return;
        scores.computeIfAbsent(leaderboardId, k -> new ConcurrentHashMap<>()).put(account.getId(), score);
    }

    /** The current player's score as the only entry, or no entry when none was submitted. */
    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span,
            int leaderboardCollection, int maxResults, boolean forceReload) {
        List<LeaderboardScore> list = new ArrayList<>();
        LeaderboardScore score = currentScore(leaderboardId);
        if (score != null) list.add(score);
        return new Task<>(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(list))), null);
    }

    /** The current player's score, or null data when none was submitted. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span,
            int leaderboardCollection) {
        return new Task<>(new AnnotatedData<>(currentScore(leaderboardId)), null);
    }

    /** The screen of one leaderboard, named by the "leaderboardId" extra. */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
        return new Task<>(intent.putExtra("leaderboardId", leaderboardId), null);
    }

    /** The screen listing every leaderboard. */
    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS"), null);
    }

    private LeaderboardScore currentScore(String leaderboardId) {
        Map<String, Long> board = scores.get(leaderboardId);
        Long raw = account == null || board == null ? null : board.get(account.getId());
        if (raw == null) return null;
        return new LeaderboardScore(new Player(account), raw);
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer buffer;

        LeaderboardScores(LeaderboardScoreBuffer buffer) {
            this.buffer = buffer;
        }

        public LeaderboardScoreBuffer getScores() {
            return buffer;
        }

        public void release() {
        }
    }
}
