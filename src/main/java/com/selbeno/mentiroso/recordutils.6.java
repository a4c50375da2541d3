package com.selbeno.mentiroso;

import android.app.Activity;

import androidx.annotation.NonNull;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Screen that syncs the player's lifetime counters with the Games leaderboards. The static fields
 * outlive any one instance, so pending values and the step counter carry over while the app lives.
 */
public class recordutils extends Activity {
    static long apartDP;
    /**
     * Starts as the friends collection. It is switched to public for good the first time a
     * centered load fails with the error code checked in the failure listeners.
     */
    static int collection = LeaderboardVariant.COLLECTION_FRIENDS;
    static String cplayer = "";
    /**
     * Default value of the loss and victory totals. A failure listener only falls through to an
     * empty result when the total still equals it, meaning nothing has been read yet.
     */
    static int defrec;
    /**
     * Default value of the best-hand and worst-hand records, tested the same way as defrec.
     */
    static int defrec2 = -5000;
    static long ganDP;
    /**
     * Step counter for the sync chain. Each processResult method acts only when it matches its own
     * step (8, 9, 10, 11), then increments it and starts the next load. Late or duplicate
     * callbacks for an earlier step are therefore ignored.
     */
    static int initcpu;
    /**
     * Holds -1 until some leaderboard value has been read, then holds the step where that first
     * happened. Once set, later steps rebuild their totals from the pending values.
     */
    static int leido = -1;
    /**
     * Upper bound on attempts per load before giving up through tim(). reintentos is not reset
     * anywhere in these methods, so one count is spread across the whole chain.
     */
    public static int maxreint = 3;
    static long mejDM;
    static long partDP;
    static long perDM;
    static long perdDP;
    static long pganDP;
    static float pondDP;
    static long pparcpuDP;
    static long ppartDP;
    static long pperdDP;
    static float ppondDP;
    int reintentos;
    /**
     * While true, the null-result paths in processResult keep retrying past maxreint, as long as
     * the player stays signed in.
     */
    boolean online = false;

    /**
     * Step 8 of the chain: merges the games-played leaderboard value with the pending local count
     * ppartDP and submits the sum. is=true means a centered list is passed; b=true means a
     * current-player score is passed. With both false, nothing is read and only the pending value
     * counts.
     */
    private void processResultPJD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> byPlayer, boolean is, boolean b) {
        try {
            if (initcpu == 8) {
                // A null list on the centered path is retried with the same kind of load that
                // produced it: b picks the centered or the current-player call.
                if (leaderboardScores == null && is) {
                    if (!b) {
                        reintentos = reintentos + 1;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            lPJD();
                        }
                    } else {
                        reintentos = reintentos + 1;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            iPJD();
                        }
                    }
                } else {
                    // Reset so that an empty list or missing score counts as zero, and the pending
                    // value alone is submitted.
                    apartDP = 0;
                    if (is) {
                        // The centered list was asked for with a size of one, so entry 0 is the
                        // only row to inspect.
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            String playerId1;
                            playerId1 = leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId();
                            // the centered entry belongs to another player: ask for our own score instead
                            if (!playerId1.equals(cplayer)) {
                                if (isSignedIn()) iPJD();
                                return;
                            }
                            // Example: 40 on the server plus 3 pending gives partDP 43, which is
                            // then submitted.
                            apartDP = leaderboardScores.get().getScores().get(0).getRawScore();
                            // Records the first step that actually read a value. The other steps
                            // use it to decide how to rebuild their totals.
                            if (leido == -1) leido = initcpu;
                        }
                    } else {
                        if (b) {
                            // The current-player score can be absent for someone with no entry
                            // yet. leido is still set because the read itself succeeded.
                            if (byPlayer.get() != null) {
                                apartDP = byPlayer.get().getRawScore();
                            }
                            if (leido == -1) leido = initcpu;
                        }
                    }
                    partDP = apartDP + ppartDP;

                    // Submits only when pparcpuDP is positive, and only if something was read or
                    // the total is just the pending value. A failed read then never pushes a total
                    // that lost its server part.
                    if (pparcpuDP > 0 && (leido != -1 || partDP == ppartDP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this)).submitScore(getString(R.string.leaderboard_partidas_jugadasD), partDP);
                            // Keeps apartDP in step with what was just submitted, so the shown
                            // value matches the leaderboard.
                            if (partDP > apartDP) {
                                apartDP = partDP;
                            }
                            // The pending count is cleared and saved only after a submit while
                            // signed in. If that did not happen, it stays pending for the next
                            // sync.
                            if (ppartDP > 0) {
                                ppartDP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // Advance and chain to step 9 (games won). This must run after the submit so
                    // the next step sees the updated leido.
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lPGD();
                }
            }
            // Releases the score buffer only on the centered path and only after all reads from
            // it. It is skipped on the early return above, where the buffer stays unreleased.
            if (is && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

    /**
     * Starts step 10: loads the player-centered losses entry, one row, from the current
     * collection.
     */
    private void lPPD() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_perdidasD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,
                        1,
                        true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(final AnnotatedData<LeaderboardsClient.LeaderboardScores> value) {
                        processResultPPD(value, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On this error code the collection is switched to public and the load is
                        // repeated. reintentos is not incremented, so this fallback does not use
                        // up an attempt.
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends"+":"+String.valueOf(initcpu),false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) lPPD();

                        } else{
                            reintentos = reintentos + 1;
                            // With this code on the last attempt, the step is completed with an
                            // empty result only if perdDP is still the default. Otherwise the
                            // chain stops here without calling tim().
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                if (isSignedIn())
                                    if (perdDP == defrec) {
                                        processResultPPD(null, null, false, false);
                                    }
                                }else{
                                if (isSignedIn() && reintentos < maxreint) {
                                    lPPD();
                                } else {
                                    tim();
                                }
                            }
                        }                    }
                });
    }

    /**
     * Fallback for step 10 when the centered row belongs to someone else: asks for the current
     * player's own public score.
     */
    private void iPPD() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidasD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        // A null result is treated like a failure and counts as an attempt.
                        if (leaderboardScoreAnnotatedData!=null){
                            processResultPPD(null, leaderboardScoreAnnotatedData, false, true);
                        }else{
                            reintentos= reintentos +1;
                            if (isSignedIn() && reintentos < maxreint) {
                                iPPD();
                            } else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos= reintentos +1;
                        if (isSignedIn() && reintentos < maxreint) {
                            iPPD();
                        } else {
                            tim();
                        }
                    }
                });
    }

    /**
     * Step 9 of the chain: games won, merged the same way as step 8.
     */
    private void processResultPGD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> byPlayer, boolean is, boolean b) {
        try {
            if (initcpu == 9) {
                if (leaderboardScores == null && is) {
                    if (!b) {
                        reintentos = reintentos + 1;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            lPGD();
                        }
                    } else {
                        reintentos = reintentos + 1;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            iPGD();
                        }
                    }
                } else {
                    long aganDP;
                    // Backup so that the value can be restored if this result is abandoned for the
                    // iPGD fallback.
                    aganDP = ganDP;
                    // Once some earlier step has read from the server, the total is rebuilt from
                    // the pending value. Without this, a pending count would be added to an old
                    // total.
                    if (leido != -1) {
                        ganDP = pganDP;
                    }
                    if (is) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            String playerId1;
                            playerId1 = leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId();
                            // the centered entry belongs to another player: ask for our own score instead
                            if (!playerId1.equals(cplayer)) {
                                ganDP = aganDP;
                                if (isSignedIn()) iPGD();
                                return;
                            }
                            // Server value plus pending wins. The pending part is cleared below
                            // only after a submit.
                            ganDP = pganDP + leaderboardScores.get().getScores().get(0).getRawScore();
                            if (leido == -1) leido = initcpu;
                        }
                    } else {
                        if (b) {
                            if (byPlayer.get() != null) {
                                ganDP = pganDP + byPlayer.get().getRawScore();
                            }
                            if (leido == -1) leido = initcpu;
                        }
                    }

                    // Same submit guard as step 8. With nothing read, ganDP equals pganDP only
                    // when the total was rebuilt from the pending value.
                    if (pparcpuDP > 0 && (leido != -1 || ganDP == pganDP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this)).submitScore(getString(R.string.leaderboard_partidas_ganadasD), ganDP);
                            if (pganDP > 0) {
                                pganDP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    // Chains to step 10 (losses).
                    if (isSignedIn()) lPPD();
                }
            }
            if (is && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

    /**
     * Starts step 11: loads the player-centered victories entry, which holds a weighted value
     * scaled by ten.
     */
    private void lPVD() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_victoriasD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,
                        1,
                        true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(final AnnotatedData<LeaderboardsClient.LeaderboardScores> value) {
                        processResultPVD(value, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends"+":"+String.valueOf(initcpu),false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) lPVD();

                        } else{
                            reintentos = reintentos + 1;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                if (isSignedIn())
                                    if (pondDP == defrec) {
                                        processResultPVD(null, null, false, false);
                                    }
                                }else{
                                if (isSignedIn() && reintentos < maxreint) {
                                    lPVD();
                                } else {
                                    tim();
                                }
                            }
                        }                    }
                });
    }

    /**
     * Fallback for step 11 using the current player's own public score.
     */
    private void iPVD() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_victoriasD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData!=null){
                            processResultPVD(null, leaderboardScoreAnnotatedData, false, true);
                        }else{
                            reintentos= reintentos +1;
                            if (isSignedIn() && reintentos < maxreint) {
                                iPVD();
                            } else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos= reintentos +1;
                        if (isSignedIn() && reintentos < maxreint) {
                            iPVD();
                        } else {
                            tim();
                        }
                    }
                });
    }

    /**
     * Step 10 of the chain: games lost, merged the same way as step 9.
     */
    private void processResultPPD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> byPlayer, boolean is, boolean b) {
        try {
            if (initcpu == 10) {
                if (leaderboardScores == null && is) {
                    if (!b) {
                        reintentos = reintentos + 1;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            lPPD();
                        }
                    } else {
                        reintentos = reintentos + 1;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            iPPD();
                        }
                    }
                } else {
                    long aperdDP;
                    // Backup for the return below, where the result is dropped in favour of iPPD.
                    aperdDP = perdDP;
                    if (leido != -1) {
                        perdDP = pperdDP;
                    }
                    if (is) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            String playerId1;
                            playerId1 = leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId();
                            // the centered entry belongs to another player: ask for our own score instead
                            if (!playerId1.equals(cplayer)) {
                                perdDP = aperdDP;
                                if (isSignedIn()) iPPD();
                                return;
                            }
                            perdDP = pperdDP + leaderboardScores.get().getScores().get(0).getRawScore();
                            if (leido == -1) leido = initcpu;
                        }
                    } else {
                        if (b) {
                            if (byPlayer.get() != null) {
                                perdDP = pperdDP + byPlayer.get().getRawScore();
                            }
                            if (leido == -1) leido = initcpu;
                        }
                    }

                    if (pparcpuDP > 0 && (leido != -1 || perdDP == pperdDP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this)).submitScore(getString(R.string.leaderboard_partidas_perdidasD), perdDP);
                            if (pperdDP > 0) {
                                pperdDP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    // Chains to step 11 (victories).
                    if (isSignedIn()) lPVD();
                }
            }
            if (is && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

  //MEJOR MANO DEL DEP
    private void lMejD() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_mejor_manoD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,
                        1,
                        true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(final AnnotatedData<LeaderboardsClient.LeaderboardScores> value) {
                        processResultMejD(value, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends"+":"+String.valueOf(initcpu),false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) lMejD();

                        } else{
                            reintentos = reintentos + 1;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                if (isSignedIn())
                                    if (mejDM == defrec2) {
                                        processResultMejD(null, null, false, false);
                                    }
                                }else{
                                if (isSignedIn() && reintentos < maxreint) {
                                    lMejD();
                                } else {
                                    tim();
                                }
                            }
                        }                    }
                });
    }

    private void iMejD() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mejor_manoD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData!=null){
                            processResultMejD(null, leaderboardScoreAnnotatedData, false, true);
                        }else{
                            reintentos= reintentos +1;
                            if (isSignedIn() && reintentos < maxreint) {
                                iMejD();
                            } else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos= reintentos +1;
                        if (isSignedIn() && reintentos < maxreint) {
                            iMejD();
                        } else {
                            tim();
                        }
                    }
                });
    }

    /**
     * Step 11 of the chain: weighted victories. The leaderboard stores ten times the value, so one
     * decimal survives as an integer score.
     */
    private void processResultPVD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> byPlayer, boolean is, boolean b) {
        try {
            if (initcpu == 11) {
                if (leaderboardScores == null && is) {
                    if (!b) {
                        reintentos = reintentos + 1;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            lPVD();
                        }
                    } else {
                        reintentos = reintentos + 1;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            iPVD();
                        }
                    }
                } else {
                    float apond;
                    // Backup restored if this result is abandoned for the iPVD fallback.
                    apond = pondDP;
                    if (leido != -1) {
                        pondDP = ppondDP;
                    }
                    if (is) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            String playerId1;
                            playerId1 = leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId();
                            // the centered entry belongs to another player: ask for our own score instead
                            if (!playerId1.equals(cplayer)) {
                                pondDP = apond;
                                if (isSignedIn()) iPVD();
                                return;
                            }
                            // Converts from the stored integer. Example: a raw score of 125 plus
                            // ppondDP 0.5 gives 13.0.
                            pondDP = (float) (ppondDP + leaderboardScores.get().getScores().get(0).getRawScore() / 10.0);
                            if (leido == -1) leido = initcpu;
                        }
                    } else {
                        if (b) {
                            if (byPlayer.get() != null) {
                                pondDP = (float) (ppondDP + byPlayer.get().getRawScore() / 10.0);

                            }
                            if (leido == -1) leido = initcpu;
                        }
                    }

                    // Compares floats exactly. This only matches when the total was copied
                    // straight from ppondDP.
                    if (pparcpuDP > 0 && (leido != -1 || pondDP == ppondDP)) {
                        if (isSignedIn()) {
                            // Scales back to the stored form. Example: 13.0 is submitted as 130,
                            // and anything past the first decimal is cut off by the cast.
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this)).submitScore(getString(R.string.leaderboard_partidas_victoriasD), (long) (10 * pondDP));
                            if (ppondDP > 0) {
                                ppondDP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    // Chains on to the next step with lMJD.
                    if (isSignedIn()) lMJD();
                }
            }
            if (is && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

    //PEOR MANO DEL DEP
    private void lPerD() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_peor_manoD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,
                        1,
                        true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(final AnnotatedData<LeaderboardsClient.LeaderboardScores> value) {
                        processResultPerD(value, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends"+":"+String.valueOf(initcpu),false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) lPerD();

                        } else{
                            reintentos = reintentos + 1;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                if (isSignedIn())
                                    if (perDM == defrec2) {
                                        processResultPerD(null, null, false, false);
                                    }
                                }else{
                                if (isSignedIn() && reintentos < maxreint) {
                                    lPerD();
                                } else {
                                    tim();
                                }
                            }
                        }                    }
                });
    }

    /**
     * Fallback that asks for the current player's own public worst-hand score.
     */
    private void iPerD() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_peor_manoD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData!=null){
                            processResultPerD(null, leaderboardScoreAnnotatedData, false, true);
                        }else{
                            reintentos= reintentos +1;
                            if (isSignedIn() && reintentos < maxreint) {
                                iPerD();
                            } else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos= reintentos +1;
                        if (isSignedIn() && reintentos < maxreint) {
                            iPerD();
                        } else {
                            tim();
                        }
                    }
                });
    }

}
