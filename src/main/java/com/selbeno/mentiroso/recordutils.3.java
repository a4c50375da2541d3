package com.selbeno.mentiroso;

import android.app.Activity;

import androidx.annotation.NonNull;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class recordutils extends Activity {
    int reintentos;
    public static int maxreint = 3;
    /**
     * leido is -1 until the first read succeeds, then holds the step that succeeded; initcpu is
     * the current step of the record sequence.
     */
    static int defrec, initcpu, leido = -1;
    static long partMP, apartMP, ppartMP, pganMP, ganMP, perdMP, perdMM, pperdMM, pparcpuMP, pparcpuMM;
    static float pondMM, pondMP, ppondMM;
    static int collection = 3;
    /**
     * Player id of the signed-in user, used to check that the player-centered result is this
     * player's own entry.
     */
    static String cplayer = "";
    boolean online = false;

    private void lMVM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_manos_victoriasM), 2, collection, 1, true)
                .addOnSuccessListener(recordutils.this,
                        new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores) {
                                processResultMVM(scores, null, true, false);
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A message starting with 26703 is taken to mean the player has no
                        // friends, so the query is switched to the global collection and retried;
                        // this path does not count as a retry.
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = 0; //Si no tiene amigos, lo pasamos a global!
                            if (isSignedIn())
                                lMVM();
                        } else {
                            // The retry counter is shared by all steps and is not reset in this
                            // class.
                            reintentos++;
                            // On 26504 at exactly maxreint tries, if the value still holds the
                            // default, the step is handled as read with no result, so the sequence
                            // can carry on.
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn() && (pondMM == defrec)) {
                                    //En caso de que no encuentre el marcador, simulamos que lo ha leido
                                    processResultMVM(null, null, false, false);
                                }
                            } else {
                                // Other failures retry until maxreint, then hand over to tim().
                                if ((isSignedIn()) && (reintentos < maxreint))
                                    lMVM();
                                else
                                    tim();
                            }
                        }
                    }
                });
    }

    private void iMVM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_manos_victoriasM), 2, 0)
                .addOnSuccessListener(recordutils.this,
                        new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardScore> scores) {
                                // A null result counts as a failure and is retried up to maxreint
                                // times.
                                if (scores != null)
                                    processResultMVM(null, scores, false, true);
                                else {
                                    reintentos++;
                                    if ((isSignedIn()) && (reintentos < maxreint))
                                        iMVM();
                                    else
                                        tim();
                                }
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Any load failure counts as a retry; after maxreint it hands over to
                        // tim().
                        reintentos++;
                        if ((isSignedIn()) && (reintentos < maxreint))
                            iMVM();
                        else
                            tim();
                    }
                });
    }

    private void processResultMPM(AnnotatedData<LeaderboardsClient.LeaderboardScores> result, AnnotatedData<LeaderboardScore> score, boolean leerpresencial, boolean leerplayer) {
        try {
            // Runs only while the step counter is 6; a callback that arrives after the sequence
            // has moved on is ignored, though a loaded buffer is still released below.
            if (initcpu == 6) { //Asegura que estamos en el paso correcto de la lectura de records
                //Si viene con error, intentamos leerlo "maxreint" veces, y si no lo consigue, programa la lectura mas tarde
                if ((result == null) && (leerpresencial)) {
                    if (leerplayer) {
                        reintentos++;
                        // Gives up and calls tim() once retries reach maxreint while offline, or
                        // at once if the user is signed out; while online it keeps retrying past
                        // maxreint.
                        if ((reintentos >= maxreint && !online) || (!isSignedIn()))
                            tim();
                        else {
                            iMPM();
                        }
                    } else {
                        reintentos++;
                        if ((reintentos >= maxreint && !online) || (!isSignedIn()))
                            tim();
                        else
                            lMPM();
                    }
                } else {
                    // Keeps the value from before this read so it can be put back if the centered
                    // list turns out to belong to another player.
                    long antperdMM = perdMM;
                    // Once some earlier step has been accepted (leido is not -1), the value starts
                    // from the locally stored pending amount, so an empty result still keeps local
                    // progress.
                    if (leido != -1) {
                        //completar con lo que haya guardado localmente
                        perdMM = pperdMM;
                    }

                    if (leerpresencial) {
                        if (result.get().getScores().getCount() > 0) {
                            // A player-centered query can return someone else at the top; in that
                            // case the current player's own score is asked for instead, and this
                            // step is not advanced.
                            if (!result.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                //No es el jugador actual: se restaura el valor y se lee su puntuacion directamente
                                perdMM = antperdMM;
                                if (isSignedIn())
                                    iMPM();
                                // Returns before the release at the end of the method, so this
                                // buffer is not released on this path.
                                return;
                            }
                            // The total is the pending local amount plus the server amount, e.g.
                            // pending 3 and server 40 give 43.
                            perdMM = pperdMM + result.get().getScores().get(0).getRawScore();
                            // Only the first step that reads successfully sets leido; later steps
                            // leave it alone.
                            if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                                leido = initcpu;
                        }
                    } else if (leerplayer) {
                        // A missing score means the player has never posted one, so only the local
                        // pending amount is kept; the step still counts as read.
                        if (score.get() != null)
                            perdMM = pperdMM + score.get().getRawScore();
                        if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                            leido = initcpu;
                    }

                    // Submits only if there are pending local games and the read was accepted, or
                    // the total equals the pending amount (nothing came from the server).
                    if ((pparcpuMM > 0) && ((leido != -1) || (perdMM == pperdMM)) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_manos_perdidasM), perdMM);
                        // Clears the pending amount only after the submit call, then saves so the
                        // amount is not added twice on the next run.
                        if (pperdMM > 0) { //Si habia un record pendiente, ya se ha subido
                            pperdMM = 0;
                            guardrecords(false);
                        }
                    }
                    // Advancing the counter here is what lets the next processResult step accept
                    // its callback; the sequence goes on with lMVM (step 7).
                    initcpu++; //Pasamos al siguiete record
                    actualizacpu();
                    if (isSignedIn())
                        lMVM();
                }
            }
            // Releases the loaded buffer on every path that reaches here, including when the step
            // counter did not match.
            if (leerpresencial)
                result.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    private void lPJM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_jugadasM), 2, collection, 1, true)
                .addOnSuccessListener(recordutils.this,
                        new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores) {
                                processResultPJM(scores, null, true, false);
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Falls back from friends to global when the message starts with 26703;
                        // the retry counter is not increased.
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = 0; //Si no tiene amigos, lo pasamos a global!
                            if (isSignedIn())
                                lPJM();
                        } else {
                            reintentos++;
                            // After maxreint tries on 26504, with partMP still at its default, the
                            // step is treated as an empty read so the sequence goes on.
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn() && (partMP == defrec)) {
                                    //En caso de que no encuentre el marcador, simulamos que lo ha leido
                                    processResultPJM(null, null, false, false);
                                }
                            } else {
                                if ((isSignedIn()) && (reintentos < maxreint))
                                    lPJM();
                                else
                                    tim();
                            }
                        }
                    }
                });
    }

    private void iPJM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_jugadasM), 2, 0)
                .addOnSuccessListener(recordutils.this,
                        new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardScore> scores) {
                                if (scores != null)
                                    processResultPJM(null, scores, false, true);
                                else {
                                    reintentos++;
                                    if ((isSignedIn()) && (reintentos < maxreint))
                                        iPJM();
                                    else
                                        tim();
                                }
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if ((isSignedIn()) && (reintentos < maxreint))
                            iPJM();
                        else
                            tim();
                    }
                });
    }

    private void processResultMVM(AnnotatedData<LeaderboardsClient.LeaderboardScores> result, AnnotatedData<LeaderboardScore> score, boolean leerpresencial, boolean leerplayer) {
        try {
            // Step 7 of the record reading sequence; any other counter value ignores this
            // callback.
            if (initcpu == 7) { //Asegura que estamos en el paso correcto de la lectura de records
                //Si viene con error, intentamos leerlo "maxreint" veces, y si no lo consigue, programa la lectura mas tarde
                if ((result == null) && (leerpresencial)) {
                    if (leerplayer) {
                        reintentos++;
                        // Offline, retries stop at maxreint and tim() is called to schedule a
                        // later read; while online the read is repeated.
                        if ((reintentos >= maxreint && !online) || (!isSignedIn()))
                            tim();
                        else {
                            iMVM();
                        }
                    } else {
                        reintentos++;
                        if ((reintentos >= maxreint && !online) || (!isSignedIn()))
                            tim();
                        else
                            lMVM();
                    }
                } else {
                    // Saved so the weighted value can be restored if the top entry belongs to
                    // another player.
                    float antpondMM = pondMM;
                    if (leido != -1) {
                        //completar con lo que haya guardado localmente
                        pondMM = ppondMM;
                    }

                    if (leerpresencial) {
                        if (result.get().getScores().getCount() > 0) {
                            // If the top entry is someone else, the value is restored and the
                            // player's own score is loaded, without advancing the step.
                            if (!result.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                //No es el jugador actual: se restaura el valor y se lee su puntuacion directamente
                                pondMM = antpondMM;
                                if (isSignedIn())
                                    iMVM();
                                return;
                            }
                            //Recogemos las victorias ponderadas acumuladas (el marcador las guarda multiplicadas por 10)
                            pondMM = (float) (ppondMM + result.get().getScores().get(0).getRawScore() / 10.0);
                            if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                                leido = initcpu;
                        }
                    } else if (leerplayer) {
                        // With no score on the server, only the pending local value remains in
                        // pondMM.
                        if (score.get() != null)
                            pondMM = (float) (ppondMM + score.get().getRawScore() / 10.0);
                        if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                            leido = initcpu;
                    }
                    //finaliza el procesado del resultado

                    if ((pparcpuMM > 0) && ((leido != -1) || (pondMM == ppondMM)) && isSignedIn()) {
                        // Sent back multiplied by 10 to match the leaderboard's scale; the cast
                        // truncates any part below 0.1.
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_manos_victoriasM), (long) (pondMM * 10));
                        // The pending value is cleared and saved only after submitting, so it is
                        // not counted twice.
                        if (ppondMM > 0) { //Si habia un record pendiente, ya se ha subido
                            ppondMM = 0;
                            guardrecords(false);
                        }
                    }
                    initcpu++; //Pasamos al siguiete record
                    actualizacpu();
                    // The achievement steps use the same scale of ten, e.g. 14.5 becomes 145
                    // steps; they are only set when some read was accepted.
                    if (pondMM > 0) {
                        //Actualizamos el logro conseguir 300 victorias en modo ponderado (si no estamos seguros de que lo hemos leido bien, no lo actualizamos)
                        if ((isSignedIn()) && (leido != -1))
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasM), (int) (pondMM * 10));
                    }
                    // Step 7 goes on to lPJD.
                    if (isSignedIn())
                        lPJD();
                }
            }
            if (leerpresencial)
                result.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    private void lPGM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_ganadasM), 2, collection, 1, true)
                .addOnSuccessListener(recordutils.this,
                        new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores) {
                                processResultPGM(scores, null, true, false);
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // When there are no friends, switches to the global collection and
                        // retries.
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = 0; //Si no tiene amigos, lo pasamos a global!
                            if (isSignedIn())
                                lPGM();
                        } else {
                            reintentos++;
                            // A leaderboard that is not found after maxreint tries, while ganMP is
                            // still the default, is treated as an empty read.
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn() && (ganMP == defrec)) {
                                    //En caso de que no encuentre el marcador, simulamos que lo ha leido
                                    processResultPGM(null, null, false, false);
                                }
                            } else {
                                if ((isSignedIn()) && (reintentos < maxreint))
                                    lPGM();
                                else
                                    tim();
                            }
                        }
                    }
                });
    }

    private void iPGM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_ganadasM), 2, 0)
                .addOnSuccessListener(recordutils.this,
                        new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardScore> scores) {
                                if (scores != null)
                                    processResultPGM(null, scores, false, true);
                                else {
                                    reintentos++;
                                    if ((isSignedIn()) && (reintentos < maxreint))
                                        iPGM();
                                    else
                                        tim();
                                }
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if ((isSignedIn()) && (reintentos < maxreint))
                            iPGM();
                        else
                            tim();
                    }
                });
    }

    private void processResultPJM(AnnotatedData<LeaderboardsClient.LeaderboardScores> result, AnnotatedData<LeaderboardScore> score, boolean leerpresencial, boolean leerplayer) {
        try {
            // Step 0, the first in the sequence; it starts the chain that goes on to lPGM, lPPM
            // and so on.
            if (initcpu == 0) { //Asegura que estamos en el paso correcto de la lectura de records
                //Si viene con error, intentamos leerlo "maxreint" veces, y si no lo consigue, programa la lectura mas tarde
                if ((result == null) && (leerpresencial)) {
                    if (leerplayer) {
                        reintentos++;
                        if ((reintentos >= maxreint && !online) || (!isSignedIn()))
                            tim();
                        else {
                            iPJM();
                        }
                    } else {
                        reintentos++;
                        if ((reintentos >= maxreint && !online) || (!isSignedIn()))
                            tim();
                        else
                            lPJM();
                    }
                } else {
                    // Reset so a missing or empty result adds nothing from the server.
                    apartMP = 0;

                    if (leerpresencial) {
                        if (result.get().getScores().getCount() > 0) {
                            // Unlike the other steps no value is restored here, because apartMP is
                            // only set after this check.
                            if (!result.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                //No es el jugador actual: se lee su puntuacion directamente
                                if (isSignedIn())
                                    iPJM();
                                // Returns without releasing the buffer.
                                return;
                            }
                            apartMP = result.get().getScores().get(0).getRawScore();
                            if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                                leido = initcpu;
                        }
                    } else if (leerplayer) {
                        if (score.get() != null)
                            apartMP = score.get().getRawScore();
                        if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                            leido = initcpu;
                    }
                    //Sumamos las partidas jugadas pendientes de subir
                    partMP = apartMP + ppartMP;

                    // Submits only with pending games and either an accepted read or no server
                    // contribution.
                    if ((pparcpuMP > 0) && ((leido != -1) || (partMP == ppartMP)) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_jugadasM), partMP);
                        // Keeps apartMP in step with the value that was just submitted.
                        if (partMP > apartMP)
                            apartMP = partMP;
                        // Clears the pending count and saves right after submitting so it is not
                        // sent again.
                        if (ppartMP > 0) { //Si habia un record pendiente, ya se ha subido
                            ppartMP = 0;
                            guardrecords(false);
                        }
                    }
                    // Advances to step 1 (processResultPGM), started through lPGM.
                    initcpu++; //Pasamos al siguiete record
                    actualizacpu();
                    if (isSignedIn())
                        lPGM();
                }
            }
            if (leerpresencial)
                result.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    private void lPPM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_perdidasM), 2, collection, 1, true)
                .addOnSuccessListener(recordutils.this,
                        new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores) {
                                processResultPPM(scores, null, true, false);
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Switches to the global collection on 26703 and retries.
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = 0; //Si no tiene amigos, lo pasamos a global!
                            if (isSignedIn())
                                lPPM();
                        } else {
                            reintentos++;
                            // After maxreint tries on 26504, with perdMP still at its default, the
                            // step goes ahead as an empty read.
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn() && (perdMP == defrec)) {
                                    //En caso de que no encuentre el marcador, simulamos que lo ha leido
                                    processResultPPM(null, null, false, false);
                                }
                            } else {
                                if ((isSignedIn()) && (reintentos < maxreint))
                                    lPPM();
                                else
                                    tim();
                            }
                        }
                    }
                });
    }

    private void iPPM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidasM), 2, 0)
                .addOnSuccessListener(recordutils.this,
                        new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardScore> scores) {
                                if (scores != null)
                                    processResultPPM(null, scores, false, true);
                                else {
                                    reintentos++;
                                    if ((isSignedIn()) && (reintentos < maxreint))
                                        iPPM();
                                    else
                                        tim();
                                }
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if ((isSignedIn()) && (reintentos < maxreint))
                            iPPM();
                        else
                            tim();
                    }
                });
    }

    private void processResultPGM(AnnotatedData<LeaderboardsClient.LeaderboardScores> result, AnnotatedData<LeaderboardScore> score, boolean leerpresencial, boolean leerplayer) {
        try {
            // Step 1 of the sequence; callbacks for any other step are ignored.
            if (initcpu == 1) { //Asegura que estamos en el paso correcto de la lectura de records
                //Si viene con error, intentamos leerlo "maxreint" veces, y si no lo consigue, programa la lectura mas tarde
                if ((result == null) && (leerpresencial)) {
                    if (leerplayer) {
                        reintentos++;
                        if ((reintentos >= maxreint && !online) || (!isSignedIn()))
                            tim();
                        else {
                            iPGM();
                        }
                    } else {
                        reintentos++;
                        if ((reintentos >= maxreint && !online) || (!isSignedIn()))
                            tim();
                        else
                            lPGM();
                    }
                } else {

                    // Saved so the value can be restored when the entry found is another player's.
                    long anteriorP = ganMP;
                    if (leido != -1) {
                        //completar con lo que haya guardado localmente
                        ganMP = pganMP;
                    }

                    if (leerpresencial) {
                        if (result.get().getScores().getCount() > 0) {
                            // Same check as the other steps with the branches swapped: a match
                            // accumulates, anything else falls back to loading the player's own
                            // score.
                            if (result.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                //Recogemos las victorias acumuladas
                                ganMP = (pganMP + result.get().getScores().get(0).getRawScore());
                                if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                                    leido = initcpu;
                            } else {
                                //No es el jugador actual: se restaura el valor y se lee su puntuacion directamente
                                ganMP = anteriorP;
                                if (isSignedIn())
                                    iPGM();
                                // Returns before the release at the end and without advancing the
                                // step.
                                return;
                            }
                        }
                    } else if (leerplayer) {
                        if (score.get() != null)
                            ganMP = (pganMP + score.get().getRawScore());
                        if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                            leido = initcpu;
                    }
                    //finaliza el procesado del resultado

                    if ((pparcpuMP > 0) && ((leido != -1) || (ganMP == pganMP))) {
                        // Unlike the other steps, the sign-in check is inside here, so the step
                        // still advances when signed out.
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_ganadasM), ganMP);
                            if (pganMP > 0) { //Si habia un record de partidas ganadas pendiente, ya se ha subido
                                // Clears the pending wins only after submitting, then saves.
                                pganMP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // Advances to step 2, continued by lPPM.
                    initcpu++; //Pasamos al siguiete record
                    actualizacpu();

                    if (isSignedIn())
                        lPPM();
                }
            }
            if (leerpresencial)
                result.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    private void lPVM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_victoriasM), 2, collection, 1, true)
                .addOnSuccessListener(recordutils.this,
                        new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores) {
                                processResultPVM(scores, null, true, false);
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Switches to global on 26703; this does not count toward maxreint.
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = 0; //Si no tiene amigos, lo pasamos a global!
                            if (isSignedIn())
                                lPVM();
                        } else {
                            reintentos++;
                            // After maxreint tries on 26504, with pondMP still at its default, the
                            // step goes ahead as if read with no data.
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn() && (pondMP == defrec)) {
                                    //En caso de que no encuentre el marcador, simulamos que lo ha leido
                                    processResultPVM(null, null, false, false);
                                }
                            } else {
                                if ((isSignedIn()) && (reintentos < maxreint))
                                    lPVM();
                                else
                                    tim();
                            }
                        }
                    }
                });
    }
}
