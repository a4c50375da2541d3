package com.selbeno.mentiroso;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity holding the game records in static fields, so every screen that extends it shares one
 * set of counters. It persists them under a "Mentiroso" preferences file and syncs them with Play
 * Games leaderboards and a remote store. The suffixes MP, MM, DP and DM pick one of four record
 * groups. Plain names are the current totals, the "p" prefix marks values still pending upload,
 * and the "sp" prefix marks a separate third set.
 */
public class recordutils extends Activity {
    static InterstitialAd interstitial;
    static InterstitialAd interstitial4;
    static boolean isloading;
    static boolean isloading4;
    int initonl = 0;
    static int leido = -1;
    static int maxr = 3;
    boolean online = false;
    boolean conectado = false;
    boolean sqldat = false;
    int delay = 10000;
    int antinit = -1;
    private GoogleSignInClient mGoogleSignInClient;
    GoogleSignInOptions signInOptions;
    static int initcpu;
    static int collection = 3;
    int reintentos;
    public static int maxreint = 3;
    /**
     * Static, so one pending retry timer is shared by every instance. A null value means no retry
     * is scheduled.
     */
    static Timer timer3 = null;
    MyTimerTask3 myTimerTask3;
    /**
     * Stage values of initcpu. actualizacpu settles the MP/MM group at minrec1, the DP/DM group at
     * minrec2, and the full state at numrec.
     */
    static int minrec1 = 8, minrec2 = 16;
    static int numrec = 20, onumrec = 20;
    /**
     * Defaults for absent preference keys: defrec for counters, defrec2 for best and worst values.
     */
    static int defrec = 0, defrec2 = -5000;
    static String cplayer="", cplayern="";
    static float aopondDM, aopondDP, aopondMM, aopondMP;
    static long apartDM, apartDP, apartMM, apartMP;
    static long ganDM, ganDP, ganMM, ganMP;
    static long mejDM, mejMM;
    static float opondDM, opondDP, opondMM, opondMP;
    static long partDM, partDP, partMM, partMP;
    static long perDM, perMM;
    static long perdDM, perdDP, perdMM, perdMP;
    static long pganDM, pganDP, pganMM, pganMP;
    static long pmejDM, pmejMM;
    static float pondDM, pondDP, pondMM, pondMP;
    static long pparcpuDM, pparcpuDP, pparcpuMM, pparcpuMP;
    static long ppartDM, ppartDP, ppartMM, ppartMP;
    static long pperDM, pperMM;
    static long pperdDM, pperdDP, pperdMM, pperdMP;
    static float ppondDM, ppondDP, ppondMM, ppondMP;
    static long spganDM, spganDP, spganMM, spganMP;
    static long spmejDM, spmejMM;
    static long sppartDM, sppartDP, sppartMM, sppartMP;
    static long spperDM, spperMM;
    static long spperdDM, spperdDP, spperdMM, spperdMP;
    static float sppondDM, sppondDP, sppondMM, sppondMP;

    /**
     * Retry task. Reading timer3 inside run means a timer that was already cleared does nothing
     * when it fires late. Retries reset to 0 so recact gets a fresh budget of maxreint attempts.
     */
    class MyTimerTask3 extends TimerTask {
        @Override
        public void run() {
            if (timer3 != null) {
                reintentos = 0;
                recact();
                // The timer is one-shot: it is cancelled and cleared after its first useful run,
                // so a new one can be scheduled.
                timer3.cancel();
                timer3 = null;
            }
        }
    }

    protected boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * Runs after sign-in. When initcpu is 0, the records stored under the empty player key are
     * loaded first, so the counters hold values before the asynchronous player lookup returns.
     */
    public void Connected() {
        final SharedPreferences settings = getSharedPreferences("Mentiroso", 0);
        if (initcpu == 0)
            cargarecords(settings, "", true);
        conectado = true;
        sqldat = false;
        GamesClient gamesClient = Games.getGamesClient(this, GoogleSignIn.getLastSignedInAccount(this));
        gamesClient.setViewForPopups(findViewById(android.R.id.content));
        // Top, horizontally centered
        gamesClient.setGravityForPopups(49);
        // Cleared so that nothing keyed by player runs against the previous account until the
        // lookup below succeeds.
        cplayer = "";
        cplayern = "";
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // The player id is needed only when every scope in signInOptions was granted. Without
        // them, cplayer stays empty and records are saved under the empty key only.
        if (GoogleSignIn.hasPermissions(lastSignedInAccount, signInOptions.getScopeArray())) {
            Games.getPlayersClient(this, lastSignedInAccount);
            Games.getPlayersClient(this, lastSignedInAccount).getCurrentPlayer()
                    .addOnSuccessListener(new OnSuccessListener<Player>() {
                        @Override
                        public void onSuccess(Player player) {
                            cplayer = player.getPlayerId();
                            cplayern = player.getDisplayName();
                            // Per-player records are reloaded and fetched remotely only at the
                            // start (0) or after a full sync (numrec). Mid-sync stages keep the
                            // values already in memory. The stored "cplayer" value is written
                            // after cargarecords, because cargarecords compares against the
                            // previous value.
                            if ((initcpu == 0) || (initcpu == numrec)) {
                                cargarecords(settings, cplayer, true);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("cplayer", cplayer);
                                editor.commit();
                                new getSQL(recordutils.this).execute(cplayer);
                            }
                        }
                    });
        }
        // Fresh start: recompute the pparcpu totals from the pending counters and reset the read
        // state.
        if (initcpu == 0) {
            initcpu = 0;
            initonl = 0;
            leido = -1;
            // The cast binds before the multiply, so the fractional part of ppond is dropped
            // first. For example, ppart 5, pgan 3, pperd 2 and ppond 1.7 give 5 + 3 + 2 + 1*10 =
            // 20. When ppart is 0 or negative, it is left out of the sum.
            if (ppartMP > 0)
                pparcpuMP = ppartMP + pganMP + pperdMP + (long) ppondMP * 10;
            else
                pparcpuMP = pganMP + pperdMP + (long) ppondMP * 10;
            if (ppartDP > 0)
                pparcpuDP = ppartDP + pganDP + pperdDP + (long) ppondDP * 10;
            else
                pparcpuDP = pganDP + pperdDP + (long) ppondDP * 10;
            if (ppartMM > 0)
                pparcpuMM = ppartMM + pganMM + pperdMM + (long) ppondMM * 10;
            else
                pparcpuMM = pganMM + pperdMM + (long) ppondMM * 10;
            if (ppartDM > 0)
                pparcpuDM = ppartDM + pganDM + pperdDM + (long) ppondDM * 10;
            else
                pparcpuDM = pganDM + pperdDM + (long) ppondDM * 10;
            reintentos = 0;
        } else {
            // Already past the start stage, so only the remaining load continues.
            recactl();
        }
    }

    /**
     * Loads the player-centered page of the MM hands-played leaderboard from the current
     * collection.
     */
    private void lMJM() {
        LeaderboardsClient ldc = Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this));
        ldc.loadPlayerCenteredScores(getString((R.string.leaderboard_manos_jugadasM)), 2, recordutils.collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(final AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardMetadataAnnotatedData) {
                        processResultMJM(leaderboardMetadataAnnotatedData, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // No access to friends: retry with the public collection
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            recordutils.collection = 0;
                            if (isSignedIn())
                                lMJM();
                        } else {
                            reintentos++;
                            // Code 26504 on the last allowed attempt is processed with no data,
                            // but only while partMM still equals its default. Any other failure
                            // retries until maxreint, then hands over to tim().
                            if ((e.getMessage().startsWith(Integer.toString(26504))) && (reintentos == maxreint)) {
                                if (isSignedIn() && (partMM==defrec))
                                    processResultMJM(null, null, false, false);
                            } else if (isSignedIn() && (reintentos < maxreint))
                                lMJM();
                            else {
                                tim();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the current player's own MM score from the public collection. A null result counts as
     * a failed attempt, the same as an exception.
     */
    private void iMJM() {
        LeaderboardsClient ldb = Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this));
        ldb.loadCurrentPlayerLeaderboardScore(getString((R.string.leaderboard_manos_jugadasM)), 2, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(final AnnotatedData<LeaderboardScore> leaderboardMetadataAnnotatedData) {
                        if (leaderboardMetadataAnnotatedData != null) {
                            processResultMJM(null, leaderboardMetadataAnnotatedData, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint)
                                iMJM();
                            else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint)
                            iMJM();
                        else {
                            tim();
                        }
                    }
                });
    }

    public void actualizaonl() {
        reintentos = 0;
    }

    /**
     * Advances the record sync according to initcpu and leido. At the numrec stage, leido selects
     * the action: greater than 0 restarts the remote read from lPJM, 0 flushes pending values and
     * saves with upload, and -1 reloads from preferences.
     */
    public void actualizacpu() {
        reintentos = 0;
        if ((initcpu == numrec) && (!sqldat)) {
            Depuracion2("init10:" + recordutils.leido, false);
            if (recordutils.leido > 0) {
                initcpu = 0;
                initonl = 0;
                reintentos = 0;
                recordutils.leido = 0;
                try {
                    lPJM();
                } catch (SecurityException e) {
                    desconectabotones();
                }
            } else if (recordutils.leido == 0) {
                actpend1();
                actpend2();
                guardrecords(true);
            } else if (recordutils.leido == -1) {
                SharedPreferences settings = getSharedPreferences("Mentiroso", 0);
                cargarecords(settings, cplayer, false);
            }
        } else if ((initcpu == minrec1) && (recordutils.leido == 0)) {
            // Pending games are the played total minus the amount already uploaded (apart). For
            // example, 10 won + 5 lost with apart 12 gives 3 pending.
            ppartMP=ganMP + perdMP - apartMP;
            partMP=ganMP + perdMP;
            ppartMM = ganMM + perdMM - apartMM;
            partMM = ganMM + perdMM;
            if (isSignedIn()) {
                // The achievement needs at least 300 hands and a weighted score above half of
                // them. The division is on integers, so 301 hands give a threshold of 150.
                if (partMM>=300 && pondMM > partMM/2)
                    Games.getAchievementsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this)).unlockImmediate(getString(R.string.achievement_ganar_en_manosM));
            }
            actpend1();
            guardrecords(false);
        } else if ((initcpu == minrec2) && (recordutils.leido == 0)) {
            ppartDP = ganDP + perdDP - apartDP;
            partDP = ganDP + perdDP;
            ppartDM = ganDM + perdDM - apartDM;
            partDM = ganDM + perdDM;
            if (isSignedIn()) {
                if (partDM>=300 && pondDM > partDM/2)
                    Games.getAchievementsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this)).unlockImmediate(getString(R.string.achievement_ganar_en_manosD));
            }
            actpend2();
            guardrecords(false);
        }
    }

    /**
     * Always writes the copy under the empty key, then the per-player copy when a player is known.
     * Upload happens only at the numrec stage, when save is requested and the user is signed in.
     */
    public void guardrecords(boolean save) {
        cguardrecords("");
        if (!(cplayer.equals(""))) {
            cguardrecords(cplayer);
            int resp=initcpu;
            if ((resp == numrec) && save && isSignedIn()) {
                // sqldat set means remote data already exists, so it is updated; otherwise it is
                // inserted.
                if (sqldat)
                    new actSQL().execute(cplayer);
                else
                    new guardSQL().execute(cplayer);
            }
        }
    }

    /**
     * Key layout is player id + group ("Records", "RecordsP", "RecordsS") + "_" + field + suffix.
     * cargarecords reads the same keys, so any rename must be made in both places. commit writes
     * synchronously.
     */
    public void cguardrecords(String itplayer) {
        SharedPreferences settings = getSharedPreferences("Mentiroso", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(itplayer + "Records_PartidasMP", partMP);
        editor.putLong(itplayer + "Records_GanadasMP", ganMP);
        editor.putLong(itplayer + "Records_PerdidasMP", perdMP);
        editor.putFloat(itplayer + "Records_PonderadasMP", pondMP);
        editor.putLong(itplayer + "Records_PartidasMM", partMM);
        editor.putLong(itplayer + "Records_GanadasMM", ganMM);
        editor.putLong(itplayer + "Records_PerdidasMM", perdMM);
        editor.putFloat(itplayer + "Records_PonderadasMM", pondMM);
        editor.putLong(itplayer + "Records_MejorMM", mejMM);
        editor.putLong(itplayer + "Records_PeorMM", perMM);
        editor.putLong(itplayer + "Records_PartidasDP", partDP);
        editor.putLong(itplayer + "Records_GanadasDP", ganDP);
        editor.putLong(itplayer + "Records_PerdidasDP", perdDP);
        editor.putFloat(itplayer + "Records_PonderadasDP", pondDP);
        editor.putLong(itplayer + "Records_PartidasDM", partDM);
        editor.putLong(itplayer + "Records_GanadasDM", ganDM);
        editor.putLong(itplayer + "Records_PerdidasDM", perdDM);
        editor.putFloat(itplayer + "Records_PonderadasDM", pondDM);
        editor.putLong(itplayer + "Records_MejorDM", mejDM);
        editor.putLong(itplayer + "Records_PeorDM", perDM);
        editor.putLong(itplayer + "RecordsP_PartidasMP", ppartMP);
        editor.putLong(itplayer + "RecordsP_GanadasMP", pganMP);
        editor.putLong(itplayer + "RecordsP_PerdidasMP", pperdMP);
        editor.putFloat(itplayer + "RecordsP_PonderadasMP", ppondMP);
        editor.putLong(itplayer + "RecordsP_PartidasMM", ppartMM);
        editor.putLong(itplayer + "RecordsP_GanadasMM", pganMM);
        editor.putLong(itplayer + "RecordsP_PerdidasMM", pperdMM);
        editor.putFloat(itplayer + "RecordsP_PonderadasMM", ppondMM);
        editor.putLong(itplayer + "RecordsP_MejorMM", pmejMM);
        editor.putLong(itplayer + "RecordsP_PeorMM", pperMM);
        editor.putLong(itplayer + "RecordsP_PartidasDP", ppartDP);
        editor.putLong(itplayer + "RecordsP_GanadasDP", pganDP);
        editor.putLong(itplayer + "RecordsP_PerdidasDP", pperdDP);
        editor.putFloat(itplayer + "RecordsP_PonderadasDP", ppondDP);
        editor.putLong(itplayer + "RecordsP_PartidasDM", ppartDM);
        editor.putLong(itplayer + "RecordsP_GanadasDM", pganDM);
        editor.putLong(itplayer + "RecordsP_PerdidasDM", pperdDM);
        editor.putFloat(itplayer + "RecordsP_PonderadasDM", ppondDM);
        editor.putLong(itplayer + "RecordsP_MejorDM", pmejDM);
        editor.putLong(itplayer + "RecordsP_PeorDM", pperDM);
        editor.putLong(itplayer + "RecordsS_PartidasMP", sppartMP);
        editor.putLong(itplayer + "RecordsS_GanadasMP", spganMP);
        editor.putLong(itplayer + "RecordsS_PerdidasMP", spperdMP);
        editor.putFloat(itplayer + "RecordsS_PonderadasMP", sppondMP);
        editor.putLong(itplayer + "RecordsS_PartidasMM", sppartMM);
        editor.putLong(itplayer + "RecordsS_GanadasMM", spganMM);
        editor.putLong(itplayer + "RecordsS_PerdidasMM", spperdMM);
        editor.putFloat(itplayer + "RecordsS_PonderadasMM", sppondMM);
        editor.putLong(itplayer + "RecordsS_MejorMM", spmejMM);
        editor.putLong(itplayer + "RecordsS_PeorMM", spperMM);
        editor.putLong(itplayer + "RecordsS_PartidasDP", sppartDP);
        editor.putLong(itplayer + "RecordsS_GanadasDP", spganDP);
        editor.putLong(itplayer + "RecordsS_PerdidasDP", spperdDP);
        editor.putFloat(itplayer + "RecordsS_PonderadasDP", sppondDP);
        editor.putLong(itplayer + "RecordsS_PartidasDM", sppartDM);
        editor.putLong(itplayer + "RecordsS_GanadasDM", spganDM);
        editor.putLong(itplayer + "RecordsS_PerdidasDM", spperdDM);
        editor.putFloat(itplayer + "RecordsS_PonderadasDM", sppondDM);
        editor.putLong(itplayer + "RecordsS_MejorDM", spmejDM);
        editor.putLong(itplayer + "RecordsS_PeorDM", spperDM);
        editor.commit();
    }

    /**
     * Loads the current totals for itplayer. The empty string selects the copy that is not tied to
     * a player.
     */
    public void cargarecords(SharedPreferences settings, String itplayer, boolean buscar) {
        partMP = settings.getLong(itplayer + "Records_PartidasMP", defrec);
        ganMP = settings.getLong(itplayer + "Records_GanadasMP", defrec);
        perdMP = settings.getLong(itplayer + "Records_PerdidasMP", defrec);
        pondMP = settings.getFloat(itplayer + "Records_PonderadasMP", defrec);
        partMM = settings.getLong(itplayer + "Records_PartidasMM", defrec);
        ganMM = settings.getLong(itplayer + "Records_GanadasMM", defrec);
        perdMM = settings.getLong(itplayer + "Records_PerdidasMM", defrec);
        pondMM = settings.getFloat(itplayer + "Records_PonderadasMM", defrec);
        // Best and worst values default to defrec2 rather than 0.
        mejMM = settings.getLong(itplayer + "Records_MejorMM", defrec2);
        perMM = settings.getLong(itplayer + "Records_PeorMM", defrec2);
        partDP = settings.getLong(itplayer + "Records_PartidasDP", defrec);
        ganDP = settings.getLong(itplayer + "Records_GanadasDP", defrec);
        perdDP = settings.getLong(itplayer + "Records_PerdidasDP", defrec);
        pondDP = settings.getFloat(itplayer + "Records_PonderadasDP", defrec);
        partDM = settings.getLong(itplayer + "Records_PartidasDM", defrec);
        ganDM = settings.getLong(itplayer + "Records_GanadasDM", defrec);
        perdDM = settings.getLong(itplayer + "Records_PerdidasDM", defrec);
        pondDM = settings.getFloat(itplayer + "Records_PonderadasDM", defrec);
        mejDM = settings.getLong(itplayer + "Records_MejorDM", defrec2);
        perDM = settings.getLong(itplayer + "Records_PeorDM", defrec2);
        // This is the player saved by a previous Connected. Connected overwrites it only after
        // calling this method.
        String ltplayer = settings.getString("cplayer", "");
        // Pending and "S" values are read only for the empty key, or when a different player than
        // the last stored one is loading. Otherwise the in-memory values are kept.
        if ((itplayer.equals("")) || ((!(itplayer.equals(ltplayer))) && (!(ltplayer.equals(""))))) {
            // Missing pending counters fall back to the totals read just above, so the total reads
            // must stay first.
            ppartMP = settings.getLong(itplayer + "RecordsP_PartidasMP", partMP);
            pganMP = settings.getLong(itplayer + "RecordsP_GanadasMP", ganMP);
            pperdMP = settings.getLong(itplayer + "RecordsP_PerdidasMP", perdMP);
            ppondMP = settings.getFloat(itplayer + "RecordsP_PonderadasMP", pondMP);
            ppartMM = settings.getLong(itplayer + "RecordsP_PartidasMM", partMM);
            pganMM = settings.getLong(itplayer + "RecordsP_GanadasMM", ganMM);
            pperdMM = settings.getLong(itplayer + "RecordsP_PerdidasMM", perdMM);
            ppondMM = settings.getFloat(itplayer + "RecordsP_PonderadasMM", pondMM);
            pmejMM = settings.getLong(itplayer + "RecordsP_MejorMM", defrec2);
            pperMM = settings.getLong(itplayer + "RecordsP_PeorMM", defrec2);
            ppartDP = settings.getLong(itplayer + "RecordsP_PartidasDP", partDP);
            pganDP = settings.getLong(itplayer + "RecordsP_GanadasDP", ganDP);
            pperdDP = settings.getLong(itplayer + "RecordsP_PerdidasDP", perdDP);
            ppondDP = settings.getFloat(itplayer + "RecordsP_PonderadasDP", pondDP);
            ppartDM = settings.getLong(itplayer + "RecordsP_PartidasDM", partDM);
            pganDM = settings.getLong(itplayer + "RecordsP_GanadasDM", ganDM);
            pperdDM = settings.getLong(itplayer + "RecordsP_PerdidasDM", perdDM);
            ppondDM = settings.getFloat(itplayer + "RecordsP_PonderadasDM", pondDM);
            pmejDM = settings.getLong(itplayer + "RecordsP_MejorDM", defrec2);
            pperDM = settings.getLong(itplayer + "RecordsP_PeorDM", defrec2);
            sppartMP = settings.getLong(itplayer + "RecordsS_PartidasMP", defrec);
            spganMP = settings.getLong(itplayer + "RecordsS_GanadasMP", defrec);
            spperdMP = settings.getLong(itplayer + "RecordsS_PerdidasMP", defrec);
            sppondMP = settings.getFloat(itplayer + "RecordsS_PonderadasMP", defrec);
            sppartMM = settings.getLong(itplayer + "RecordsS_PartidasMM", defrec);
            spganMM = settings.getLong(itplayer + "RecordsS_GanadasMM", defrec);
            spperdMM = settings.getLong(itplayer + "RecordsS_PerdidasMM", defrec);
            sppondMM = settings.getFloat(itplayer + "RecordsS_PonderadasMM", defrec);
            spmejMM = settings.getLong(itplayer + "RecordsS_MejorMM", defrec2);
            spperMM = settings.getLong(itplayer + "RecordsS_PeorMM", defrec2);
            sppartDP = settings.getLong(itplayer + "RecordsS_PartidasDP", defrec);
            spganDP = settings.getLong(itplayer + "RecordsS_GanadasDP", defrec);
            spperdDP = settings.getLong(itplayer + "RecordsS_PerdidasDP", defrec);
            sppondDP = settings.getFloat(itplayer + "RecordsS_PonderadasDP", defrec);
            sppartDM = settings.getLong(itplayer + "RecordsS_PartidasDM", defrec);
            spganDM = settings.getLong(itplayer + "RecordsS_GanadasDM", defrec);
            spperdDM = settings.getLong(itplayer + "RecordsS_PerdidasDM", defrec);
            sppondDM = settings.getFloat(itplayer + "RecordsS_PonderadasDM", defrec);
            spmejDM = settings.getLong(itplayer + "RecordsS_MejorDM", defrec2);
            spperDM = settings.getLong(itplayer + "RecordsS_PeorDM", defrec2);
        }
        // A newly seen player who is not yet at the numrec stage triggers the next sync step.
        if (buscar && (!(itplayer.equals(""))) && (!(itplayer.equals(ltplayer))) && (initcpu != numrec)) {
            actualizacpu();
        }
    }
}
