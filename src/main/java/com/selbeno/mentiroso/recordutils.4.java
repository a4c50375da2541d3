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
 * Reads the player's stored leaderboard values one board at a time, adds any pending local amount
 * (the p-prefixed fields) and submits the total. initcpu is the step counter: each processResult
 * method acts only on its own step number and then starts the next board's load.
 */
public class recordutils extends Activity {

    //Reintentos records
    static int defrec=0;
    static int defrec2=-5000;
    static String cplayer ="";
    static int initcpu=0;
    static int collection=3;
    public static int maxreint=3;
    /**
     * leido stays -1 until some board has been read from the server; after that it holds the
     * initcpu step at which the first read happened.
     */
    static int leido=-1;

    static long mejMM;
    static long perMM;

    static long pmejMM;
    static long pperMM;

    /**
     * Retry count shared by every load in the chain; it is compared against maxreint but is never
     * reset in these methods.
     */
    int reintentos;
    static long ganDM;

    static float pondMP;
    static long pparcpuMP;
    static float ppondMP;

    static long perdMP;
    static long pperdMP;
    static long partDM;

    /**
     * When true, a null centred result is retried in processResult* even past maxreint, as long as
     * the player is signed in.
     */
    boolean online=false;

    /**
     * Loads the player's own victory score. A null result or a failure counts one retry and ends
     * in tim() once maxreint is reached or the player signs out.
     */
    private void iPVM() {
        //Solicitud de la puntuacion de victorias del jugador
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_victoriasM),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData!=null) {
                            processResultPVM(null,leaderboardScoreAnnotatedData,false,true);
                        }
                        else {
                            reintentos++;
                            if (isSignedIn() && reintentos<maxreint) {
                                iPVM();
                            }
                            else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos<maxreint) {
                    iPVM();
                }
                else {
                    tim();
                }

            }
        });
    }

    /**
     * Handles step 2 (lost games). conpun means d holds a player-centred page; i means
     * mPlayerScore came from the current-player request. Any call made at another step only
     * releases d.
     */
    private void processResultPPM(AnnotatedData<LeaderboardsClient.LeaderboardScores> d,
                                  AnnotatedData<LeaderboardScore> mPlayerScore, boolean conpun, boolean i) {
        try {
            if (initcpu==2) {
                // An empty centred result is retried through the same kind of request it came
                // from: i picks iPPM, otherwise lPPM.
                if (d==null && conpun) {
                    if (i) {
                        reintentos++;
                        if ((reintentos<maxreint || online )&& isSignedIn()) {
                            iPPM();
                        }
                        else {
                            tim();
                        }
                    }
                    else {
                        reintentos++;
                        if ((reintentos<maxreint || online) && isSignedIn()) {
                            lPPM();
                        }
                        else {
                            tim();
                        }
                    }
                }
                else {
                    // Keeps the earlier value so it can be put back if the top entry is not this
                    // player.
                    long perdMPo=perdMP;
                    if (leido!=-1) {
                        // Once any board has been read, the shown total restarts from the pending
                        // local count before the server value is added.
                        perdMP = pperdMP;
                    }

                    if (conpun) {
                        if (d.get().getScores().getCount()>0) {
                            // The centred page asks for one score with forceReload; if its first
                            // entry belongs to another player, the method falls back to the
                            // current-player request and returns before the step counter moves.
                            if (d.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                // Example: with 4 pending local losses and a server score of 20,
                                // perdMP becomes 24.
                                perdMP = pperdMP+(long)d.get().getScores().get(0).getRawScore();
                                if (leido==-1) {
                                    leido = initcpu;
                                }
                            }
                            else {
                                perdMP = perdMPo;
                                if (isSignedIn()) {
                                    iPPM();
                                }
                                return;
                            }
                        }
                    }
                    else if (i) {
                        // mPlayerScore.get() can be null when there is no score yet; perdMP then
                        // keeps its earlier value, but leido is still set.
                        if (mPlayerScore.get()!=null) {
                            perdMP = pperdMP+(long)mPlayerScore.get().getRawScore();
                        }
                        if (leido==-1) {
                            leido = initcpu;
                        }
                    }
                    // Submits only when there is at least one local game vs CPU, and either the
                    // server was read or nothing was added on top of the pending count.
                    if (pparcpuMP>0 && (leido!=-1 || perdMP==pperdMP) && isSignedIn()) {
                        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_perdidasM), (long) perdMP);
                        // Clears the pending count and saves it, so the same losses are not added
                        // again on the next sync.
                        if (pperdMP>0) {
                            pperdMP = 0;
                            guardrecords(false);
                        }
                    }
                    // Moves to the next step before the next load starts, so a late answer for
                    // this board is ignored by the initcpu check.
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        lPVM();
                    }
                }
            }
            // Releases the score buffer whenever a centred page was given, including when another
            // step's number was current.
            if (conpun && d!=null) {
                d.get().release();
            }
        }
        catch (SecurityException sc) {
            desconectabotones();
        }
    }

    /**
     * Loads one player-centred entry from the best-hand board in the current collection.
     */
    private void lMejM() {
        //Solicitud de datos Centradas
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_mejor_manoM),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(
                            AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMejM(leaderboardScoresAnnotatedData,null,true,false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // When the failure message starts with 26703, the friends-only request is dropped:
                // collection switches to COLLECTION_PUBLIC for the rest of the run and the same
                // board is reloaded without counting a retry, so this path can repeat for as long
                // as that error comes back.
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:" + initcpu,false);
                    collection=LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lMejM();
                    }
                }
                else {
                    reintentos++;
                    // A failure starting with 26504 on the last allowed retry still lets the flow
                    // go on, but only while mejMM still holds the defrec2 placeholder;
                    // processResultMejM with all nulls and both flags false then skips reading and
                    // only submits the pending value and moves forward.
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                        if (isSignedIn() && mejMM==defrec2) {
                            processResultMejM(null,null,false,false);
                        }
                    }
                    else {
                        if (isSignedIn() && reintentos<maxreint) {
                            lMejM();
                        }
                        else {
                            tim();
                        }
                    }
                }
            }
        });
    }

    /**
     * Current-player fallback for the best-hand board, with the same retry limit as the other i*
     * loaders.
     */
    private void iMejM() {

        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mejor_manoM),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData!=null) {
                            processResultMejM(null,leaderboardScoreAnnotatedData,false,true);
                        }
                        else {
                            reintentos++;
                            if (isSignedIn() && reintentos<maxreint) {
                                iMejM();
                            }
                            else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos<maxreint) {
                    iMejM();
                }
                else {
                    tim();
                }

            }
        });
    }

    /**
     * Handles step 3 (weighted victories). The server keeps the value times ten, so it is divided
     * by 10.0 on read and multiplied by 10 on submit.
     */
    private void processResultPVM(AnnotatedData<LeaderboardsClient.LeaderboardScores> d,
                                  AnnotatedData<LeaderboardScore> mPlayerScore, boolean conpun, boolean i) {
        try {
            if (initcpu==3) {
                if (d==null && conpun) {
                    if (i) {
                        reintentos++;
                        if ((reintentos<maxreint || online )&& isSignedIn()) {
                            iPVM();
                        }
                        else {
                            tim();
                        }
                    }
                    else {
                        reintentos++;
                        if ((reintentos<maxreint || online) && isSignedIn()) {
                            lPVM();
                        }
                        else {
                            tim();
                        }
                    }
                }
                else {
                    float pondMPo=pondMP;
                    if (leido!=-1) {
                        pondMP = ppondMP;
                    }
                    if (conpun) {
                        if (d.get().getScores().getCount()>0) {
                            if (d.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                // Example: ppondMP 1.5 plus a raw score of 25 gives 1.5 + 2.5 =
                                // 4.0, submitted as 40.
                                pondMP = (float) (ppondMP+d.get().getScores().get(0).getRawScore()/10.0);
                                if (leido==-1) {
                                    leido = initcpu;
                                }
                            }
                            else {
                                pondMP = pondMPo;
                                if (isSignedIn()) {
                                    iPVM();
                                }
                                return;
                            }
                        }
                    }
                    else if (i) {
                        if (mPlayerScore.get()!=null) {
                            pondMP = (float) (ppondMP+mPlayerScore.get().getRawScore()/10.0);
                        }
                        if (leido==-1) {
                            leido = initcpu;
                        }
                    }
                    // The float comparison is exact; the condition holds when nothing was added to
                    // ppondMP.
                    if (pparcpuMP>0 && (leido!=-1 || pondMP==ppondMP) && isSignedIn()) {
                        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_victoriasM), (long) (pondMP*10));
                        // Clears the pending weighted value after submitting, so it is not counted
                        // twice.
                        if (ppondMP>0) {
                            ppondMP = 0;
                            guardrecords(false);
                        }
                    }

                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMJM();
                    }
                }
            }
            if (conpun && d!=null) {
                d.get().release();
            }
        }
        catch (SecurityException sc) {
            desconectabotones();
        }

    }

    private void lPerM() {
        //Solicitud de datos Centradas
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_peor_manoM),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(
                            AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPerM(leaderboardScoresAnnotatedData,null,true,false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Same friends-to-public fallback as in lMejM; the switch to COLLECTION_PUBLIC is
                // static, so every later centred load uses it too.
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:" + initcpu,false);
                    collection=LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lPerM();
                    }
                }
                else {
                    reintentos++;
                    // On the last 26504 failure the flow goes on without data only while perMM
                    // still holds defrec2; otherwise nothing more happens here, neither a retry
                    // nor tim().
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                        if (isSignedIn() && perMM==defrec2) {
                            processResultPerM(null,null,false,false);
                        }
                    }
                    else {
                        if (isSignedIn() && reintentos<maxreint) {
                            lPerM();
                        }
                        else {
                            tim();
                        }
                    }
                }
            }
        });
    }

    private void iPerM() {

        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_peor_manoM),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData!=null) {
                            processResultPerM(null,leaderboardScoreAnnotatedData,false,true);
                        }
                        else {
                            reintentos++;
                            if (isSignedIn() && reintentos<maxreint) {
                                iPerM();
                            }
                            else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos<maxreint) {
                    iPerM();
                }
                else {
                    tim();
                }

            }
        });
    }

    /**
     * Handles step 16 (best hand). This is a maximum, not a sum: the server value replaces the
     * shown one only when it is larger than the pending local best.
     */
    private void processResultMejM(AnnotatedData<LeaderboardsClient.LeaderboardScores> d,
                                   AnnotatedData<LeaderboardScore> mPlayerScore, boolean conpun, boolean i) {
        try {
            if (initcpu==16) {
                if (d==null && conpun) {
                    if (i) {
                        reintentos++;
                        if ((reintentos<maxreint || online )&& isSignedIn()) {
                            iMejM();
                        }
                        else {
                            tim();
                        }
                    }
                    else {
                        reintentos++;
                        if ((reintentos<maxreint || online) && isSignedIn()) {
                            lMejM();
                        }
                        else {
                            tim();
                        }
                    }
                }
                else {
                    long mejMMo=mejMM;
                    if (leido!=-1) {
                        mejMM = pmejMM;
                    }

                    if (conpun) {
                        if (d.get().getScores().getCount()>0) {
                            if (d.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                long punpar = (long)d.get().getScores().get(0).getRawScore();
                                // Example: with a local best of 6 and a server value of 4, mejMM
                                // stays 6 and 6 is submitted.
                                if (punpar>pmejMM) {
                                    mejMM = punpar;
                                }
                                if (leido==-1) {
                                    leido = initcpu;
                                }
                            }
                            else {
                                mejMM = mejMMo;
                                if (isSignedIn()) {
                                    iMejM();
                                }
                                return;
                            }
                        }
                    }
                    else if (i) {
                        if (mPlayerScore.get()!=null) {
                            long punpar = (long)mPlayerScore.get().getRawScore();
                            if (punpar>pmejMM) {
                                mejMM = punpar;
                            }
                        }
                        if (leido==-1) {
                            leido = initcpu;
                        }
                    }

                    // Submits the local best only when there is one (not defrec2) and then resets
                    // it to defrec2 and saves, so each local best is sent once.
                    if (pmejMM != defrec2 && (leido!=-1 || mejMM==pmejMM) && isSignedIn()) {
                        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_mejor_manoM), pmejMM);
                        pmejMM = defrec2;
                        guardrecords(false);
                    }
                    initcpu++;
                    actualizacpu();
                    // Logros segun la mejor mano
                    if (isSignedIn() && leido!=-1) {
                        if (mejMM>=3) {
                            Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_3_cartasM));
                        }
                        if (mejMM>=5) {
                            Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_5_cartasM));
                        }
                        if (mejMM>=10) {
                            Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_10_cartasM));
                        }

                    }
                    if (isSignedIn()) {
                        lPerM();
                    }
                }
            }
            if (conpun && d!=null) {
                d.get().release();
            }
        }
        catch (SecurityException sc) {
            desconectabotones();
        }

    }

    private void lMJD() {
        //Solicitud de datos Centradas
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_manos_jugadasD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(
                            AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMJD(leaderboardScoresAnnotatedData,null,true,false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Same friends-to-public fallback; the change to collection carries over to the
                // boards read after this one.
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:" + initcpu,false);
                    collection=LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lMJD();
                    }
                }
                else {
                    reintentos++;
                    // Unlike the hand boards, this check compares partDM with defrec, not with
                    // defrec2.
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                        if (isSignedIn() && partDM==defrec) {
                            processResultMJD(null,null,false,false);
                        }
                    }
                    else {
                        if (isSignedIn() && reintentos<maxreint) {
                            lMJD();
                        }
                        else {
                            tim();
                        }
                    }
                }
            }
        });
    }

    private void iMJD() {

        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_manos_jugadasD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData!=null) {
                            processResultMJD(null,leaderboardScoreAnnotatedData,false,true);
                        }
                        else {
                            reintentos++;
                            if (isSignedIn() && reintentos<maxreint) {
                                iMJD();
                            }
                            else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos<maxreint) {
                    iMJD();
                }
                else {
                    tim();
                }

            }
        });
    }

    /**
     * Handles step 17 (worst-hand board) with the same maximum rule as the best hand, then goes on
     * to lMejD.
     */
    private void processResultPerM(AnnotatedData<LeaderboardsClient.LeaderboardScores> d,
                                   AnnotatedData<LeaderboardScore> mPlayerScore, boolean conpun, boolean i) {
        try {
            if (initcpu==17) {
                if (d==null && conpun) {
                    if (i) {
                        reintentos++;
                        if ((reintentos<maxreint || online )&& isSignedIn()) {
                            iPerM();
                        }
                        else {
                            tim();
                        }
                    }
                    else {
                        reintentos++;
                        if ((reintentos<maxreint || online) && isSignedIn()) {
                            lPerM();
                        }
                        else {
                            tim();
                        }
                    }
                }
                else {
                    long perMMo=perMM;
                    if (leido!=-1) {
                        perMM = pperMM;
                    }

                    if (conpun) {
                        if (d.get().getScores().getCount()>0) {
                            if (d.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                long punpar = (long)d.get().getScores().get(0).getRawScore();
                                // The larger of the server value and the pending local value is
                                // kept, the same as for the best hand.
                                if (punpar>pperMM) {
                                    perMM = punpar;
                                }
                                if (leido==-1) {
                                    leido = initcpu;
                                }
                            }
                            else {
                                perMM = perMMo;
                                if (isSignedIn()) {
                                    iPerM();
                                }
                                return;
                            }
                        }
                    }
                    else if (i) {
                        if (mPlayerScore.get()!=null) {
                            long punpar = (long)mPlayerScore.get().getRawScore();
                            if (punpar>pperMM) {
                                perMM = punpar;
                            }
                        }
                        if (leido==-1) {
                            leido = initcpu;
                        }
                    }

                    // The pending value is sent once and then reset to defrec2 and saved.
                    if (pperMM != defrec2 && (leido!=-1 || perMM==pperMM) && isSignedIn()) {
                        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_peor_manoM), pperMM);
                        pperMM = defrec2;
                        guardrecords(false);
                    }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMejD();
                    }
                }
            }
            if (conpun && d!=null) {
                d.get().release();
            }
        }
        catch (SecurityException sc) {
            desconectabotones();
        }

    }

    /**
     * Loads one player-centred entry from the hands-won board; a null result is handled inside
     * processResultMGD.
     */
    private void lMGD() {
        //Solicitud de datos Centradas
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_manos_ganadasD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(
                            AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMGD(leaderboardScoresAnnotatedData,null,true,false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:" + initcpu,false);
                    collection=LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lMGD();
                    }
                }
                else {
                    reintentos++;
                    // Carry on without data only if ganDM still holds defrec after the final 26504
                    // failure.
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                        if (isSignedIn() && ganDM==defrec) {
                            processResultMGD(null,null,false,false);
                        }
                    }
                    else {
                        if (isSignedIn() && reintentos<maxreint) {
                            lMGD();
                        }
                        else {
                            tim();
                        }
                    }
                }
            }
        });
    }
}
