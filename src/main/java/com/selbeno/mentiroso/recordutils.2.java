package com.selbeno.mentiroso;

import android.app.Activity;

import androidx.annotation.NonNull;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Activity that keeps the player's game and hand statistics in static fields and syncs them with
 * Google Play Games leaderboards. Fields prefixed "p" hold amounts waiting to be sent to the
 * leaderboards. Fields prefixed "sp" hold amounts to merge into the local totals. The same stat
 * names without a prefix hold the running totals.
 */
public class recordutils extends Activity {
    static long apartMM;
    static int collection = 3;
    static String cplayer = "";
    static int defrec;
    /**
     * Sentinel meaning "no pending record". The best and worst hand checks compare against it
     * instead of against zero, because a hand record can be zero or negative.
     */
    static int defrec2 = -5000;
    static long ganDM;
    static long ganDP;
    static long ganMM;
    static long ganMP;
    static int initcpu;
    /**
     * Stays -1 until a leaderboard read succeeds. It then holds the initcpu step of that first
     * read, and later steps use it to tell a real server value from no value at all.
     */
    static int leido = -1;
    public static int maxreint = 3;
    static long mejDM;
    static long mejMM;
    static long partDM;
    static long partDP;
    static long partMM;
    static long partMP;
    static long perDM;
    static long perMM;
    static long perdDM;
    static long perdDP;
    static long perdMM;
    static long perdMP;
    static long pganDM;
    static long pganDP;
    static long pganMM;
    static long pganMP;
    static long pmejDM;
    static long pmejMM;
    static float pondDM;
    static float pondDP;
    static float pondMM;
    static float pondMP;
    static long pparcpuMM;
    static long ppartDM;
    static long ppartDP;
    static long ppartMM;
    static long ppartMP;
    static long pperDM;
    static long pperMM;
    static long pperdDM;
    static long pperdDP;
    static long pperdMM;
    static long pperdMP;
    static float ppondDM;
    static float ppondDP;
    static float ppondMM;
    static float ppondMP;
    static long spganDM;
    static long spganDP;
    static long spganMM;
    static long spganMP;
    static long spmejDM;
    static long spmejMM;
    static long sppartDM;
    static long sppartDP;
    static long sppartMM;
    static long sppartMP;
    static long spperDM;
    static long spperMM;
    static long spperdDM;
    static long spperdDP;
    static long spperdMM;
    static long spperdMP;
    static float sppondDM;
    static float sppondDP;
    static float sppondMM;
    static float sppondMP;
    /**
     * Shared retry counter for every leaderboard load in this class. It is only ever incremented
     * here, so retries spent on one step reduce the retries left for the steps after it.
     */
    int reintentos;
    boolean online = false;

    /**
     * Sends the pending multiplayer stats of the "M" group to the leaderboards. Each pending value
     * is cleared after its submit is issued, so a later call does not send it again. The submit
     * result is never checked, so a stat whose submit fails is still cleared.
     */
    protected void actpend1() {
        if (isSignedIn()) {
            if (ppartMP > 0) {
                // Submits the full total partMP, not the pending ppartMP. The pending field only
                // signals that something changed.
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_jugadasM), partMP); //enviamos al servidor de google las partidas jugadas
                ppartMP = 0;
            }
            if (pganMP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_ganadasM), ganMP); //enviamos al servidor de google las partidas ganadas
                pganMP = 0;
            }
            if (pperdMP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_perdidasM), perdMP); //enviamos al servidor de google las partidas perdidas
                pperdMP = 0;
            }
            if (ppondMP > 0) {
                // Leaderboards take integer scores, so the percentage is scaled by 10 and
                // truncated. For example, 62.57 becomes 625, keeping one decimal place.
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_victoriasM), (long) (pondMP * 10)); //enviamos al servidor de google el % de victorias en partidas
                ppondMP = 0;
            }

            if (ppartMM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_jugadasM), partMM); //enviamos al servidor de google las manos jugadas
                ppartMM = 0;
            }
            if (pganMM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_ganadasM), ganMM); //enviamos al servidor de google las manos ganadas
                pganMM = 0;
            }
            if (pperdMM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_perdidasM), perdMM); //enviamos al servidor de google las manos perdidas
                pperdMM = 0;
            }
            
            if (ppondMM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_victoriasM), (long) (pondMM * 10)); //enviamos al servidor de google el % de victorias en manos
                ppondMM = 0;
            }
            // Best and worst hand use defrec2 as "nothing pending", so they are reset to defrec2
            // instead of 0.
            if (pmejMM != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_manoM), pmejMM); //enviamos al servidor de google el record de Mejor mano
                pmejMM = defrec2;
            }
            if (pperMM != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_manoM), pperMM); //enviamos al servidor de google el record de Peor mano
                pperMM = defrec2;
            }
        }
    }
    /**
     * Same as actpend1, but for the "D" leaderboards and their own pending fields.
     */
    protected void actpend2() {
        if (isSignedIn()) {
            if (ppartDP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_jugadasD), partDP); //enviamos al servidor de google las partidas jugadas
                ppartDP = 0;
            }
            if (pganDP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_ganadasD), ganDP); //enviamos al servidor de google las partidas ganadas
                pganDP = 0;
            }
            if (pperdDP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_perdidasD), perdDP); //enviamos al servidor de google las partidas perdidas
                pperdDP = 0;
            }
            if (ppondDP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_victoriasD), (long) (pondDP * 10)); //enviamos al servidor de google el % de victorias en partidas
                ppondDP = 0;
            }
            if (ppartDM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_jugadasD), partDM); //enviamos al servidor de google las manos jugadas
                ppartDM = 0;
            }
            if (pganDM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_ganadasD), ganDM); //enviamos al servidor de google las manos ganadas
                pganDM = 0;
            }
            if (pperdDM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_perdidasD), perdDM); //enviamos al servidor de google las manos perdidas
                pperdDM = 0;
            }
            if (ppondDM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_victoriasD), (long) (pondDM * 10)); //enviamos al servidor de google el % de victorias en manos
                ppondDM = 0;
            }
            if (pmejDM != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_manoD), pmejDM); //enviamos al servidor de google el record de Mejor mano
                pmejDM = defrec2;
            }
            if (pperDM != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_manoD), pperDM); //enviamos al servidor de google el record de Peor mano
                pperDM = defrec2;
            }
        }
    }
    /**
     * Adds the "sp" amounts into the local totals. Counters only grow by positive amounts. A
     * record is replaced only when it is set (not defrec2) and higher than the current value. The
     * database update runs only if at least one value changed.
     */
    protected void actpendSQL() {
        boolean act = false;
        
        if (sppartMP > 0) {
            partMP += sppartMP;
            act = true;
        }
        if (spganMP > 0) {
            ganMP += spganMP;
            act = true;
        }
        if (spperdMP > 0) {
            perdMP += spperdMP;
            act = true;
        }
        if (sppondMP > 0) {
            pondMP += sppondMP;
            act = true;
        }

        if (sppartMM > 0) {
            partMM += sppartMM;
            act = true;
        } 
        if (spganMM > 0) {
            ganMM += spganMM;
            act = true;
        }
        if (spperdMM > 0) {
            perdMM += spperdMM;
            act = true;
        }
        if (sppondMM > 0) {
            pondMM += sppondMM;
            act = true;
        }


        if (sppartDP > 0) {
            partDP += sppartDP;
            act = true;
        }
        if (spganDP > 0) {
            ganDP += spganDP;
            act = true;
        }
        if (spperdDP > 0) {
            perdDP += spperdDP;
            act = true;
        }
        if (sppondDP > 0) {
            pondDP += sppondDP;
            act = true;
        }


        if (sppartDM > 0) {
            partDM += sppartDM;
            act = true;
        }
        if (spganDM > 0) {
            ganDM += spganDM;
            act = true;
        }
        if (spperdDM > 0) {
            perdDM += spperdDM;
            act = true;
        }
        if (sppondDM > 0) {
            pondDM += sppondDM;
            act = true;
        }


        if (spmejMM != defrec2 && spmejMM > mejMM) {
            mejMM = spmejMM;
            act = true;
        }
        if (spperMM != defrec2 && spperMM > perMM) {
            perMM = spperMM;
            act = true;
        }
        if (spmejDM != defrec2 && spmejDM > mejDM) {
            mejDM = spmejDM;
            act = true;
        }
        if (spperDM != defrec2 && spperDM > perDM) {
            perDM = spperDM;
            act = true;
        }

        if (act) { // hay algo pendiente
            actSQL actsql = new actSQL();
            // The player id is passed so the update applies to the current player.
            actsql.execute(cplayer);
        }
    }

    /**
     * Signs the player out if signed in. Used when a leaderboard call throws SecurityException.
     */
    protected void desconectabotones() {
        if (isSignedIn()) {
            signOut();
        }
    }
    /**
     * The completion listener is empty, so the code does not wait for or react to the sign-out
     * result.
     */
    protected void signOut() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
        }
        );
    }
    /**
     * Loads the player-centered "manos ganadas M" entry: all time, a single row, with forced
     * reload. The result goes to processResultMGM as a multi result.
     */
    private void lMGM() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_manos_ganadasM),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,
                        1,
                        true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
                        processResultMGM(data, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Falls back to collection 0 and retries. Because collection is static,
                        // every later player-centered load also uses the new value.
                        if (e.getMessage().startsWith(Integer.toString(26703))) { // No tiene amigos 
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = 0;
                            if (isSignedIn()) {
                                lMGM();
                            }
                        } else { // otro error
                            reintentos++;
                            // After the last retry with this message, the result is processed with
                            // no data only if ganMM still equals defrec. Neither data branch then
                            // runs, so only the pending value can end up in ganMM.
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                    if (isSignedIn() && ganMM == defrec) {
                                        processResultMGM(null, null, false, false);
                                    }
                            } else {
                                // Retries while signed in and retries remain. Otherwise control
                                // passes to tim().
                                if (isSignedIn() && reintentos < maxreint) {
                                    lMGM();
                                } else {
                                    tim();
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Fallback that reads the current player's own public score directly. It is used when the
     * player-centered list does not start with this player.
     */
    private void iMGM() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_manos_ganadasM),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                        if (data != null) {
                            processResultMGM(null, data, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) {
                                iMGM();
                            } else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) {
                            iMGM();
                        } else {
                            tim();
                        }                   
                    }
                });
    }
    /**
     * Step 4 of the sync chain. It merges the server's "manos jugadas M" count with the pending
     * count, submits the total, then moves initcpu to 5 and starts lMGM. Results arriving when
     * initcpu is not 4 are ignored apart from releasing the buffer.
     */
    private void processResultMJM(AnnotatedData<LeaderboardsClient.LeaderboardScores> resultScores, AnnotatedData<LeaderboardScore> resultScore, boolean ismulti, boolean issingle) {
        try {
            if (initcpu == 4) {
                if (resultScores == null && ismulti) {
                    if (issingle) {
                        reintentos++;
                        // Gives up through tim() once retries run out while offline, or when
                        // signed out. Otherwise it reloads with the same kind of query.
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            iMJM();
                        }
                    } else {
                        reintentos++;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            lMJM();
                        }
                    }
                } else {
                    apartMM = 0;
                    if (ismulti) {
                            LeaderboardsClient.LeaderboardScores scores = resultScores.get();
                            if (scores.getScores().getCount() > 0) {
                                // The first row belongs to another player, so the player's own
                                // score comes from iMJM instead. The early return skips the buffer
                                // release below.
                                if (!resultScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                    if (isSignedIn()) {
                                        iMJM();
                                    }
                                    return;
                                }
                                apartMM = resultScores.get().getScores().get(0).getRawScore();
                                if (leido == -1) {
                                    leido = initcpu;
                                }
                            }
                    } else {
                        if (issingle) {
                            if (resultScore.get() != null) {
                                apartMM = resultScore.get().getRawScore();
                            } 
                            if (leido == -1) {
                                leido = initcpu;
                            }
                        }
                    }
                                
                    // The total is the server value plus pending games. For example, 120 on the
                    // server and 3 pending gives 123. With no server entry, apartMM stays 0 and
                    // the total equals the pending count.
                    partMM = apartMM + ppartMM;
                    // Submits only after a successful read, or when the server had nothing to add.
                    // This avoids overwriting the server with the pending amount alone.
                    if (pparcpuMM > 0 && (leido != -1 || partMM == ppartMM)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_manos_jugadasM), partMM);
                            if (partMM > apartMM) {
                                apartMM = partMM;
                            }
                            // Pending games are cleared and saved only after they have been folded
                            // into the submitted total.
                            if (ppartMM > 0) {
                                ppartMM = 0;
                                guardrecords(false);
                            }
                        } 
                    }

                    // Moves to the next step. Results still arriving for step 4 then fail the
                    // initcpu check.
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMGM();
                    }
                }
            }
            
            if (ismulti) {
                // Releases the score buffer of multi results. Single results carry no buffer to
                // release.
                resultScores.get().release();
            }
        } catch (SecurityException x) {
            desconectabotones();
        }
    }
    /**
     * Player-centered load for "manos perdidas M". It follows the same fallback and retry rules as
     * lMGM.
     */
    private void lMPM() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_manos_perdidasM),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,
                        1,
                        true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
                        processResultMPM(data, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e.getMessage().startsWith(Integer.toString(26703))) { // No tiene amigos 
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = 0;
                            if (isSignedIn()) {
                                lMPM();
                            }
                        } else { // otro error
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                if (isSignedIn() && perdMM == defrec) {
                                    processResultMPM(null, null, false, false);
                                }
                            } else {
                                if (isSignedIn() && reintentos < maxreint) {
                                    lMPM();
                                } else {
                                    tim();
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Direct public-score read for "manos perdidas M". It is the fallback for lMPM.
     */
    private void iMPM() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_manos_perdidasM),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                        if (data != null) {
                            processResultMPM(null, data, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) {
                                iMPM();
                            } else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) {
                            iMPM();
                        } else {
                            tim();
                        }                   
                    }
                });
    }
    /**
     * Step 5 of the sync chain, for hands won: merge, submit, unlock the achievement, then start
     * lMPM. Results arriving when initcpu is not 5 are ignored apart from releasing the buffer.
     */
    private void processResultMGM(AnnotatedData<LeaderboardsClient.LeaderboardScores> resultScores, AnnotatedData<LeaderboardScore> resultScore, boolean ismulti, boolean issingle) {
        try {
            if (initcpu == 5) {
                if (resultScores == null && ismulti) {
                    if (issingle) {
                        reintentos++;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            iMGM();
                        }
                    } else {
                        reintentos++;
                        if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                            tim();
                        } else {
                            lMGM();
                        }
                    }
                } else {
                    // Keeps the previous total so it can be restored if this result turns out to
                    // belong to another player.
                    long lganMM = ganMM;
                    // After an earlier successful read, the total starts from the pending count
                    // alone. The server value is then added on top when it arrives.
                    if (leido != -1) {
                        ganMM = pganMM;
                    }
                    if (ismulti) {
                        LeaderboardsClient.LeaderboardScores scores = resultScores.get();
                        if (scores.getScores().getCount() > 0) {
                            if (!resultScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                ganMM = lganMM;
                                if (isSignedIn()) {
                                    iMGM();
                                }
                                return;
                            }
                            // Example: 40 won on the server and 2 pending gives ganMM = 42.
                            ganMM = pganMM + resultScores.get().getScores().get(0).getRawScore();
                            if (leido == -1) {
                                leido = initcpu;
                            }
                        } 
                    } else {
                        if (issingle) {
                            if (resultScore.get() != null) {
                                ganMM = pganMM + resultScore.get().getRawScore();
                            } 
                            if (leido == -1) {
                                leido = initcpu;
                            }
                        }
                    }
                     
                    // Same guard as in step 4. Submits after a confirmed read, or when the total
                    // is exactly the pending count.
                    if (pparcpuMM > 0 && (leido != -1 || ganMM == pganMM)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_manos_ganadasM), ganMM);
                            if (pganMM > 0) {
                                pganMM = 0;
                                guardrecords(false);
                            }
                        }

                    }

                    initcpu++;
                    actualizacpu();

                    // The achievement is unlocked only with at least one won hand and after a
                    // confirmed read. An unset total therefore never unlocks it.
                    if (ganMM > 0 && isSignedIn() && leido != -1) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_ganar_manoM));      
                    }

                    if (isSignedIn()) {
                        lMPM();
                    }
                }
            }
            
            if (ismulti) {
                resultScores.get().release();
            }
        } catch (SecurityException x) {
            desconectabotones();
        }
    }
}
