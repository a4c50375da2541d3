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

public class recordutils extends Activity {
    /**
     * Static totals shared by all instances; the p-prefixed fields hold locally accumulated
     * amounts that are added to remote scores and cleared after submission.
     */
    static long partDM = 0;
    static long partDP = 0;
    static long apartDM = 0;
    static long ppartDM = 0;
    static long pparcpuDM = 0;
    static long ganDM = 0;
    static long pganDM = 0;
    static long perdDM = 0;
    static long pperdDM = 0;
    static float pondDM = 0;
    static float ppondDM = 0;
    static long ganDP = 0;

    /**
     * Starts as an int and is replaced with the public collection once the friends collection is
     * reported as unavailable.
     */
    static int collection = 3;

    boolean online = false;

    static int defrec = 0;
    public static int maxreint = 3;

    int reintentos;

    static String cplayer = "";

    /**
     * -1 means no board has been read yet; otherwise it holds the step number of the first
     * successful read.
     */
    static int leido = -1;

    /**
     * Step counter for the chain of loads; each processResult method checks for its own value.
     */
    static int initcpu;

    /**
     * Direct load of the player's own won-hands score. A null result or a failure counts as a
     * retry; once the player is signed out or maxreint tries are used up, tim() is called instead.
     */
    private void iMGD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_manos_ganadasD),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultMGD(null, leaderboardScoreAnnotatedData, false, true);
                        else {
                            reintentos++;
                            if ((!isSignedIn()) || (reintentos >= maxreint))
                                tim();
                            else iMGD();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint))
                            tim();
                        else iMGD();
                    }
                });
    }

    private void processResultMJD(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores,
                                  AnnotatedData<LeaderboardScore> score, boolean norm, boolean curps) {
        try {
            // Step 12 of the chain. Calls arriving at any other step are ignored apart from
            // releasing the buffer below.
            if (initcpu == 12) {
                if ((scores == null) && norm)
                    if (curps) {
                        reintentos++;
                        // && binds tighter than ||, so this reads as not signed in, or (retries
                        // exhausted and not online).
                        if ((!isSignedIn()) || (reintentos >= maxreint) && !online)
                            tim();
                        else iMJD();
                    }
                    else {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint) && !online)
                            tim();
                        else lMJD();
                    }
                else {
                    // Reset before reading so that a player absent from the board counts as zero,
                    // making the total just the pending local value ppartDM.
                    apartDM = 0;
                    if (norm) {
                        if (scores.get().getScores().getCount() > 0)
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                apartDM = scores.get().getScores().get(0).getRawScore();
                                if (leido == -1)
                                    leido = initcpu;
                            }
                            else {
                                if (isSignedIn())
                                    iMJD();
                                return;
                            }
                    }
                    else
                        if (curps) {
                            if (score.get() != null)
                                apartDM = score.get().getRawScore();
                            if (leido == -1)
                                leido = initcpu;
                        }
                    // Total is the remote raw score plus the locally accumulated, not yet
                    // submitted amount; e.g. remote 40 and pending 5 give 40 + 5 = 45.
                    partDM = apartDM + ppartDM;
                    // Submit only when pparcpuDM is positive and either a score was actually read
                    // (leido set) or nothing remote was added, so a failed read never overwrites
                    // the board with the pending amount alone.
                    if ((pparcpuDM > 0) && ((leido != -1) || (partDM == ppartDM)))
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_manos_jugadasD), partDM);
                            // After submitting, the known remote value becomes the submitted total
                            // when that total is larger.
                            if (partDM > apartDM)
                                apartDM = partDM;
                            // The pending amount is cleared and persisted only after a submit
                            // call, so an unsubmitted pending value survives to the next pass.
                            if (ppartDM > 0) {
                                ppartDM = 0;
                                guardrecords(false);
                            }
                        }
                    // Advancing initcpu hands the chain to the next step; each processResult
                    // method acts only when initcpu holds its own step number.
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn())
                        lMGD();
                }
            }
            // The score buffer from a player-centred load is released here on every path that
            // reaches this line; the early returns above leave it unreleased.
            if (norm && (scores != null))
                scores.get().release();
        }
        catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Loads the player-centred page for the lost-hands board using the current collection, one
     * result, with forceReload true.
     */
    private void lMPD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_manos_perdidasD),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, collection,
                1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMPD(leaderboardScoresAnnotatedData, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // No friends collection available: retry with the public one
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            // Error messages starting with 26703 switch the collection to public
                            // for good and retry; this path does not count against reintentos.
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn())
                                lMPD();
                        } else {
                            reintentos++;
                            // A 26504 error on exactly the last retry lets processing continue
                            // with no data, but only while perdDM still equals defrec, so a value
                            // already read is not overwritten.
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn())
                                    if (perdDM == defrec)
                                        processResultMPD(null, null, false, false);
                            } else if ((!isSignedIn()) || (reintentos >= maxreint)) tim();
                            else lMPD();
                        }
                    }
                });
    }

    /**
     * Direct load of the current player's own score on the lost-hands board, always from the
     * public collection.
     */
    private void iMPD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_manos_perdidasD),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultMPD(null, leaderboardScoreAnnotatedData, false, true);
                        else {
                            reintentos++;
                            if ((!isSignedIn()) || (reintentos >= maxreint))
                                tim();
                            else iMPD();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint))
                            tim();
                        else iMPD();
                    }
                });
    }

    /**
     * Step 13: won hands. Same shape as step 12, but the total is rebuilt from pganDM each pass
     * rather than stored separately.
     */
    private void processResultMGD(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores,
                                  AnnotatedData<LeaderboardScore> score, boolean norm, boolean curps) {
        try {
            if (initcpu == 13) {
                if ((scores == null) && norm) {
                    if (curps) {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint) && !online)
                            tim();
                        else iMGD();
                    } else {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint) && !online)
                            tim();
                        else lMGD();
                    }
                }
                else {
                    // Keep the previous value so it can be restored if the first entry belongs to
                    // another player.
                    long xwon = ganDM;
                    // Once any board has been read in this chain, the value starts from the
                    // pending amount so an empty board yields just pganDM.
                    if (leido != -1)
                        ganDM = pganDM;
                    if (norm) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                ganDM = pganDM + scores.get().getScores().get(0).getRawScore();
                                if (leido == -1)
                                    leido = initcpu;
                            } else {
                                ganDM = xwon;
                                if (isSignedIn())
                                    iMGD();
                                return;
                            }
                        }
                    } else
                        if (curps) {
                            if (score.get() != null)
                                ganDM = pganDM + score.get().getRawScore();
                            if (leido == -1)
                                leido = initcpu;
                        }
                    // Same submit guard as step 12: a read must have succeeded, or the value must
                    // be unchanged from the pending amount.
                    if ((pparcpuDM > 0) && ((leido != -1) || (ganDM == pganDM)))
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_manos_ganadasD), ganDM);
                            if (pganDM > 0) {
                                pganDM = 0;
                                guardrecords(false);
                            }
                        }
                    initcpu++;
                    actualizacpu();
                    // The achievement is unlocked only with a positive count that came from an
                    // actual read.
                    if (ganDM > 0) {
                        if (isSignedIn() && (leido != -1))
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_manoD));
                    }
                    if (isSignedIn())
                        lMPD();
                }
            }
            if (norm && (scores != null))
                scores.get().release();
        }
        catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Loads the player-centred page for the weighted victories board.
     */
    private void lMVD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_manos_victoriasD),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1,
                true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMVD(leaderboardScoresAnnotatedData, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn())
                                lMVD();
                        }
                        else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) &&
                                    (reintentos == maxreint)) {
                                if (isSignedIn())
                                    if (pondDM == defrec)
                                        processResultMVD(null, null, false, false);
                            }
                            else if ((!isSignedIn()) || (reintentos >= maxreint)) tim();
                            else lMVD();
                        }
                    }
                });
    }

    /**
     * Direct load of the player's own weighted victories score from the public collection.
     */
    private void iMVD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_manos_victoriasD),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultMVD(null, leaderboardScoreAnnotatedData, false, true);
                        else {
                            reintentos++;
                            if ((!isSignedIn()) || (reintentos >= maxreint))
                                tim();
                            else iMVD();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint))
                            tim();
                        else iMVD();
                    }
                });
    }

    /**
     * Step 14: lost hands, following the same pattern as step 13.
     */
    private void processResultMPD(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores,
                                  AnnotatedData<LeaderboardScore> score, boolean norm, boolean curps) {
        try {
            if (initcpu == 14) {
                if ((scores == null) && norm) {
                    if (curps) {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint) && !online)
                            tim();
                        else iMPD();
                    } else {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint) && !online)
                            tim();
                        else lMPD();
                    }
                }
                else {
                    // Previous value, restored when the first entry is not the current player.
                    long xperd = perdDM;
                    if (leido != -1)
                        perdDM = pperdDM;
                    if (norm) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                perdDM = pperdDM + scores.get().getScores().get(0).getRawScore();
                                if (leido == -1)
                                    leido = initcpu;
                            }
                            else {
                                perdDM = xperd;
                                if (isSignedIn())
                                    iMPD();
                                return;
                            }
                        }
                    }
                    else
                        if (curps) {
                            if (score.get() != null)
                                perdDM = pperdDM + score.get().getRawScore();
                            if (leido == -1)
                                leido = initcpu;
                        }
                    // Same submit guard as the other steps; the pending pperdDM is cleared only
                    // after a submit call.
                    if ((pparcpuDM > 0) && ((leido != -1) || (perdDM == pperdDM)))
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_manos_perdidasD), perdDM);
                            if (pperdDM > 0) {
                                pperdDM = 0;
                                guardrecords(false);
                            }
                        }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn())
                        lMVD();
                }
            }
            if (norm && (scores != null))
                scores.get().release();
        }
        catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Loads the player-centred page for the games-played board; its result handler is
     * processResultPJD.
     */
    private void lPJD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_jugadasD),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, collection,
                1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPJD(leaderboardScoresAnnotatedData, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn())
                                lPJD();
                        }
                        else {
                            reintentos++;
                            // Fallback with no data applies only if partDP still equals defrec.
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn())
                                    if (partDP == defrec)
                                        processResultPJD(null, null, false, false);
                            }
                            else if ((!isSignedIn()) || (reintentos >= maxreint)) tim();
                            else lPJD();
                        }
                    }
                });
    }

    /**
     * Direct load of the player's own games-played score from the public collection.
     */
    private void iPJD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_jugadasD),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultPJD(null, leaderboardScoreAnnotatedData, false, true);
                        else {
                            reintentos++;
                            if ((!isSignedIn()) || (reintentos >= maxreint))
                                tim();
                            else iPJD();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint))
                            tim();
                        else iPJD();
                    }
                });
    }

    /**
     * Step 15: weighted victories. The board stores ten times the value, so raw scores are divided
     * by 10 and submissions are multiplied by 10.
     */
    private void processResultMVD(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores,
                                  AnnotatedData<LeaderboardScore> score, boolean norm, boolean curps) {
        try {
            if (initcpu == 15) {
                if ((scores == null) && norm) {
                    if (curps) {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint) && !online)
                            tim();
                        else iMVD();
                    } else {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint) && !online)
                            tim();
                        else lMVD();
                    }
                }
                else {
                    // Previous weighted value, restored when the first entry is not the current
                    // player.
                    float xpond = pondDM;
                    if (leido != -1)
                        pondDM = ppondDM;
                    if (norm) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                // Raw board value converted to one decimal place; e.g. raw 125
                                // with pending 0.5 gives 12.5 + 0.5 = 13.0.
                                pondDM = (float) (ppondDM + scores.get().getScores().get(0).getRawScore() / 10.0);
                                if (leido == -1)
                                    leido = initcpu;
                            }
                            else {
                                pondDM = xpond;
                                if (isSignedIn())
                                    iMVD();
                                return;
                            }
                        }
                    }
                    else {
                        if (curps) {
                            if (score.get() != null)
                                pondDM = (float) (ppondDM + score.get().getRawScore() / 10.0);
                            if (leido == -1)
                                leido = initcpu;
                        }
                    }
                    // Float equality is used here; it holds when nothing was added to the pending
                    // value.
                    if ((pparcpuDM > 0) && ((leido != -1) || (pondDM == ppondDM)))
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_manos_victoriasD), (long) (10 * pondDM));
                            if (ppondDM > 0) {
                                ppondDM = 0;
                                guardrecords(false);
                            }
                        }
                    initcpu++;
                    actualizacpu();
                    if (pondDM > 0) {
                        if (isSignedIn() && (leido != -1))
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasD),
                                    (int) (10 * pondDM));
                    }
                    // The chain moves on to lMejM after this step.
                    if (isSignedIn())
                        lMejM();
                }
            }
            if (norm && (scores != null))
                scores.get().release();
        }
        catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Loads the player-centred page for the games-won board; the 26704-style fallback rules match
     * the other loaders.
     */
    private void lPGD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_ganadasD),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, collection,
                1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPGD(leaderboardScoresAnnotatedData, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn())
                                lPGD();
                        }
                        else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                // Fallback with no data applies only while ganDP still equals
                                // defrec.
                                if (isSignedIn())
                                    if (ganDP == defrec)
                                        processResultPGD(null, null, false, false);
                            }
                            else if ((!isSignedIn()) || (reintentos >= maxreint)) tim();
                            else lPGD();
                        }
                    }
                });
    }

    /**
     * Direct load of the player's own games-won score from the public collection.
     */
    private void iPGD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_ganadasD),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultPGD(null, leaderboardScoreAnnotatedData, false, true);
                        else {
                            reintentos++;
                            if ((!isSignedIn()) || (reintentos >= maxreint))
                                tim();
                            else iPGD();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if ((!isSignedIn()) || (reintentos >= maxreint))
                            tim();
                        else iPGD();
                    }
                });
    }

}
