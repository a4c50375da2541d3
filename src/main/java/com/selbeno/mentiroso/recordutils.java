/*
 * Keeps a player's game records in three layers (totals, amounts pending for the Play Games
 * leaderboards, and amounts pending for a records web server) and syncs them between shared
 * preferences, the leaderboards and that server. Connected loads the local copy and starts getSQL.
 * When the server returns no data, a twenty-step chain runs with initcpu as its counter: each step
 * loads one leaderboard, merges it with the pending amount, submits the result and calls the next
 * step's loader. Failed steps retry up to maxreint times, then tim schedules a resume through
 * recact. Record fields are static, so every instance shares them.
 */
package com.selbeno.mentiroso;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Every record value, the step counter initcpu, the retry timer and collection are static, so they
 * outlive an instance of this Activity and are shared by every instance. The lifecycle methods
 * near the end (onCreate, onStart, onResume, onPause) decide when records are loaded, connected
 * and saved. Instance fields such as reintentos, conectado and sqldat start fresh with each
 * instance.
 */
public class recordutils extends Activity {
    static InterstitialAd interstitial;
    static InterstitialAd interstitial4;
    static boolean isloading;
    static boolean isloading4;
    /**
     * Second progress counter. tim adds it to initcpu to detect a repeated stall, and getSQL sets
     * it to onumrec when server data arrives. Apart from that, the only changes to it in this
     * class are the resets to 0.
     */
    int initonl = 0;
    /**
     * Read marker for the current pass. It is -1 until a step accepts a result for the player,
     * then it holds the step number (initcpu) of that first read. Handlers use leido != -1 to
     * rebuild totals from pending amounts and to allow submits. At the end of the chain, a value
     * above 0 triggers a rerun from step 0 with leido set to 0, and -1 triggers a reload of the
     * stored copy.
     */
    static int leido = -1;
    static int maxr = 3;
    /**
     * When true, the step handlers keep retrying a null page beyond maxreint instead of handing
     * over to tim. The loaders' own failure paths do not look at it.
     */
    boolean online = false;
    /**
     * True between Connected and the next onPause. onResume and the silent sign-in callback call
     * Connected only while it is false, so Connected does not run again for a session that is
     * already connected.
     */
    boolean conectado = false;
    /**
     * True once getSQL has loaded totals from the records server. While it is true, getSQL ignores
     * further responses, actualizacpu skips its end-of-chain branch, and guardrecords(true) sends
     * an update through actSQL instead of an insert through guardSQL. Connected clears it before
     * each new fetch.
     */
    boolean sqldat = false;
    /**
     * Delay and repeat period for the retry timer, in milliseconds. tim picks 10000, or 61000 when
     * the chain stalls again at the same position as last time.
     */
    int delay = 10000;
    /**
     * Holds initonl + initcpu from the previous tim call. Because it starts at -1, the first stall
     * never matches and always gets the 10000 ms delay.
     */
    int antinit = -1;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Assigned in onCreate. Connected reads its scope array to check the account's permissions, so
     * Connected must not run before onCreate has set it.
     */
    GoogleSignInOptions signInOptions;
    /**
     * Position in the leaderboard chain. Values 0 to 19 name the step whose handler may run, since
     * each processResult method checks for its own number. recactl and recact dispatch on it.
     * numrec (20) means the chain has finished or getSQL has replaced it with server data.
     */
    static int initcpu;
    /**
     * Collection used by the player-centred list loads. It starts as friends. The first load
     * failure whose message starts with 26703 switches it to public, and because the field is
     * static, every later list load in any instance then uses public. The current-player loads
     * always ask the public collection.
     */
    static int collection = LeaderboardVariant.COLLECTION_FRIENDS;
    //Reintentos records
    int reintentos;
    /**
     * Attempt budget per step. reintentos, declared just above, counts failed attempts across the
     * list and current-player loads of the same step. It is reset by actualizacpu after each step,
     * by the timer task and by Connected at step 0. The loaders hand over to tim when it reaches
     * this value.
     */
    public static int maxreint = 3;
    /**
     * Non-null while a resume of the stalled step is scheduled. tim does not schedule a second one
     * while it is set. The task itself and onPause cancel the timer and set the field back to
     * null.
     */
    static Timer retryTimer = null;
    RetryTimerTask retryTimerTask;
    /**
     * Step numbers at which actualizacpu closes half of the chain. initcpu 8 comes after steps 0
     * to 7 (the MP and MM boards), and initcpu 16 comes after steps 8 to 15 (the DP and DM
     * boards). Steps 16 to 19 cover the best and worst boards.
     */
    static int minrec1 = 8, minrec2 = 16;
    /**
     * numrec is the step count: initcpu runs from 0 to 19, and reaching 20 ends the chain. onumrec
     * is copied into initonl when server data replaces the chain.
     */
    static int numrec = 20, onumrec = 20;
    /**
     * Defaults used throughout. defrec is the default for counts and weighted values, and defrec2
     * is the no-value mark for best and worst fields. Every test on a best or worst value compares
     * with defrec2, so 0 is a valid best or worst record.
     */
    static int defrec = 0, defrec2 = -5000;
    /**
     * Player id and display name from Play Games. cplayer serves as the preference key prefix for
     * the player's copy, as the owner checked against the first row of each centred page, and as
     * the username sent to the records server. cplayern is sent as playername. Both stay empty
     * until Connected's player callback runs.
     */
    static String cplayer="", cplayern="";
    static float aopondDM, aopondDP, aopondMM, aopondMP;
    /**
     * Leaderboard part of each played count, as last read by its chain step (steps 0, 4, 8 and
     * 12). It is reset to 0 before each read and raised to the submitted total. actualizacpu
     * subtracts it from won plus lost to work out how much of the played count is still pending.
     */
    static long apartDM, apartDP, apartMM, apartMP;
    /**
     * Won totals. The suffix names the board group: MP totals go to the partidas_*M boards, MM to
     * manos_*M, DP to partidas_*D and DM to manos_*D. Every field family below uses the same
     * suffixes.
     */
    static long ganDM, ganDP, ganMM, ganMP;
    /**
     * Best totals for the two manos groups (the mejor_manoM and mejor_manoD boards). defrec2 means
     * none is recorded.
     */
    static long mejDM, mejMM;
    static float opondDM, opondDP, opondMM, opondMP;
    /**
     * Played totals. The chain sets each one to leaderboard part plus pending amount. actualizacpu
     * later recomputes partMP and partMM at initcpu 8, and partDP and partDM at initcpu 16, as won
     * plus lost.
     */
    static long partDM, partDP, partMM, partMP;
    /**
     * Worst totals for the peor_manoM and peor_manoD boards. defrec2 means none is recorded.
     */
    static long perDM, perMM;
    /**
     * Lost totals, merged by steps 2, 6, 10 and 14.
     */
    static long perdDM, perdDP, perdMM, perdMP;
    /**
     * Leaderboard-pending won amounts. Each step adds the pending amount to the board value,
     * submits the sum and sets the pending amount to 0. actpend1 and actpend2 submit whatever is
     * left over. A positive value means a submit is due.
     */
    static long pganDM, pganDP, pganMM, pganMP;
    /**
     * Leaderboard-pending best values. Unlike counts, they are submitted as they are, not added to
     * anything, and then reset to defrec2.
     */
    static long pmejDM, pmejMM;
    /**
     * Weighted wins, kept as floats. The boards hold them times ten, so a raw score of 125 reads
     * back as 12.5, and 12.5 goes up as 125.
     */
    static float pondDM, pondDP, pondMM, pondMP;
    /**
     * Pending sum per group, computed by Connected at step 0 from the p-prefixed fields. The step
     * handlers submit only while it is above 0. It is not lowered as pending fields are cleared,
     * so one positive sum lets every step of its group submit.
     */
    static long pparcpuDM, pparcpuDP, pparcpuMM, pparcpuMP;
    /**
     * Leaderboard-pending played amounts. Steps 0, 4, 8 and 12 add them to the board part, and
     * actualizacpu recomputes them at the half-way points.
     */
    static long ppartDM, ppartDP, ppartMM, ppartMP;
    /**
     * Leaderboard-pending worst values, submitted as they are and then reset to defrec2.
     */
    static long pperDM, pperMM;
    /**
     * Leaderboard-pending lost amounts, added to the board value by steps 2, 6, 10 and 14.
     */
    static long pperdDM, pperdDP, pperdMM, pperdMP;
    /**
     * Leaderboard-pending weighted wins, in the same units as pond (not times ten).
     */
    static float ppondDM, ppondDP, ppondMM, ppondMP;
    //pendientes BBDD
    static long spganDM, spganDP, spganMM, spganMP;
    /**
     * Server-pending best values. defrec2 means there is nothing to merge; otherwise the larger of
     * this value and the server total wins.
     */
    static long spmejDM, spmejMM;
    static long sppartDM, sppartDP, sppartMM, sppartMP;
    static long spperDM, spperMM;
    static long spperdDM, spperdDP, spperdMM, spperdMP;
    /**
     * Server-pending weighted wins, added as floats onto the server totals.
     */
    static float sppondDM, sppondDP, sppondMM, sppondMP;

    /**
     * Retry task. Reading retryTimer inside run means a timer that was already cleared does nothing
     * when it fires late. Retries reset to 0 so recact gets a fresh budget of maxreint attempts.
     */
    class RetryTimerTask extends TimerTask {
        @Override
        public void run() {
            if (retryTimer != null) {
                reintentos = 0;
                // recact issues the current-player query for the step where the chain stopped, not
                // the centred list, so a resumed step goes straight to the player's own score.
                recact();
                // The timer was scheduled with a repeat period. Cancelling it after the first run
                // turns each tim call into a single resume, and clearing the field lets the next
                // stall schedule a new one.
                retryTimer.cancel();
                retryTimer = null;
            }
        }
    }

    /**
     * Only checks that a last signed-in account exists, not which scopes it holds. Connected
     * checks the scopes separately with hasPermissions before asking for the player.
     */
    protected boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * Starts a connected session for an account that is already signed in. It loads the shared
     * local copy at step 0, marks the session connected, routes Play Games pop-ups to the top
     * centre of the content view, and asks for the current player. The player callback loads the
     * player's own copy and starts the server fetch. At step 0 it then prepares a new pass; at any
     * later step it resumes the interrupted chain.
     */
    public void Connected() {
        final SharedPreferences settings = getSharedPreferences("Mentiroso", MODE_PRIVATE);
        // At step 0 the unprefixed copy is loaded first, so the pending sums computed further down
        // come from that copy. The player's own copy is loaded only later, in the asynchronous
        // callback.
        if (initcpu == 0)
            cargarecords(settings, "", true);
        conectado = true;
        // Cleared so the getSQL started by the callback can accept server data again; while sqldat
        // stays true, getSQL drops the response.
        sqldat = false;
        GamesClient gamesClient = Games.getGamesClient(this, GoogleSignIn.getLastSignedInAccount(this));
        // Play Games pop-ups attach to the activity's content view and appear at the top centre of
        // it.
        gamesClient.setViewForPopups(findViewById(android.R.id.content));
        gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Blanked until the player callback below fills them. Until then, guardrecords writes only
        // the shared copy, and guardSQL and actSQL refuse to post.
        cplayer = "";
        cplayern = "";
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // Without all scopes of the games sign-in options, the player is never fetched and cplayer
        // stays empty. getSQL is then not started, so the chain is not started from here either.
        if (GoogleSignIn.hasPermissions(lastSignedInAccount, signInOptions.getScopeArray())) {
            Games.getPlayersClient(this, lastSignedInAccount).getCurrentPlayer()
                    .addOnSuccessListener(new OnSuccessListener<Player>() {
                        @Override
                        public void onSuccess(Player player) {
                            // Runs on the main thread as a task success callback, after Connected
                            // itself has returned.
                            cplayer = player.getPlayerId();
                            cplayern = player.getDisplayName();
                            // The player's copy and the server fetch are taken only before the
                            // chain starts (0) or after it has ended (numrec), so a chain in
                            // progress keeps its merged values.
                            if ((initcpu == 0) || (initcpu == numrec)) {
                                // Must run before the putString below. cargarecords compares
                                // itplayer with the stored cplayer to decide whether to load the
                                // player's pending blocks and whether to call actualizacpu, and
                                // after the write the two would always match.
                                cargarecords(settings, cplayer, true);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("cplayer", cplayer);
                                // commit writes synchronously, so the stored cplayer is in place
                                // before the server fetch and before any later cargarecords.
                                editor.commit();
                                // getSQL posts to the records server on a background thread. If it
                                // loads data, the chain is skipped. If not, its onPostExecute
                                // starts the chain at lPJM, because initcpu is still 0.
                                new getSQL(recordutils.this).execute(cplayer);
                            }
                        }
                    });
        }
        // Prepares a new pass. The reads themselves start only when getSQL finds no server data.
        if (initcpu == 0) {
            initcpu = 0;
            initonl = 0;
            // -1 means no step of the new pass has read a leaderboard value yet.
            leido = -1;
            // Pending sum for the MP group: pending played is counted only when positive, then
            // pending won and lost are added, then the pending weighted value cast to long and
            // multiplied by 10 (the cast binds tighter than the multiply). Example: ppartMP 3,
            // pganMP 2, pperdMP 1 and ppondMP 1.7 give 3 + 2 + 1 + 10 = 16, which lets steps 0 to
            // 3 submit.
            if (ppartMP > 0)
                pparcpuMP = ppartMP + pganMP + pperdMP + (long) ppondMP * 10;
            else
                pparcpuMP = pganMP + pperdMP + (long) ppondMP * 10;
            // Same formula for the DP group, which gates steps 8 to 11. For example, with every DP
            // pending value at 0 the sum is 0, so those steps read but submit nothing.
            if (ppartDP > 0)
                pparcpuDP = ppartDP + pganDP + pperdDP + (long) ppondDP * 10;
            else
                pparcpuDP = pganDP + pperdDP + (long) ppondDP * 10;
            // MM group, gating steps 4 to 7. A weighted pending value below 1, such as 0.8,
            // truncates to 0 and adds nothing.
            if (ppartMM > 0)
                pparcpuMM = ppartMM + pganMM + pperdMM + (long) ppondMM * 10;
            else
                pparcpuMM = pganMM + pperdMM + (long) ppondMM * 10;
            // DM group, gating steps 12 to 15. A negative ppartDM is left out of the sum, just
            // like 0. Steps 16 to 19 do not use any of these sums.
            if (ppartDM > 0)
                pparcpuDM = ppartDM + pganDM + pperdDM + (long) ppondDM * 10;
            else
                pparcpuDM = pganDM + pperdDM + (long) ppondDM * 10;
            // A fresh attempt budget for step 0.
            reintentos = 0;
        } else {
            // initcpu above 0 means a chain was interrupted, for example by a pause. recactl
            // reissues the centred list load of the stalled step; at numrec it issues nothing.
            recactl();
        }
    }

    /**
     * Step 4 list load: the player-centred page of manos_jugadasM, all time, one row, forced
     * reload, handed to processResultMJM. A failure either switches the collection, retries,
     * finishes the step without data, or hands over to tim.
     */
    private void lMJM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_manos_jugadasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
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
                            // collection is static, so the switch to public holds for every later
                            // list load. This retry is not counted in reintentos, so it cannot end
                            // the step.
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn())
                                lMJM();
                        } else {
                            // Every other failure uses up one attempt of the step's budget.
                            reintentos++;
                            // A message starting with 26504 on exactly the last attempt ends the
                            // step without data while partMM is still defrec: processResultMJM
                            // with both flags false sets partMM to ppartMM alone (ppartMM 4 gives
                            // 4). With a stored partMM, the step waits for tim.
                            if ((e.getMessage().startsWith(Integer.toString(26504))) && (reintentos == maxreint)) {
                                if (isSignedIn() && (partMM==defrec))
                                    processResultMJM(null, null, false, false);
                                else tim();
                            } else if (isSignedIn() && (reintentos < maxreint))
                                lMJM();
                            else {
                                // Out of attempts or signed out: tim schedules one resume of this
                                // step through recact. If the account is still signed out by then,
                                // recact does nothing.
                                tim();
                            }
                        }
                    }
                });
    }

    /**
     * Step 4 current-player load: the player's own manos_jugadasM score from the public
     * collection. It is used when the centred page starts with another player, and by the timer
     * resume.
     */
    private void iMJM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_manos_jugadasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(final AnnotatedData<LeaderboardScore> leaderboardMetadataAnnotatedData) {
                        // The task can succeed with null data. That counts as a failed attempt,
                        // like an exception, and retries the same current-player load.
                        if (leaderboardMetadataAnnotatedData != null) {
                            // Only the single flag is set, so processResultMJM takes its
                            // current-player path.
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

    /**
     * Only resets the shared attempt counter; getSQL's UI-thread callback calls it next to
     * actualizacpu.
     */
    public void actualizaonl() {
        reintentos = 0;
    }

    /**
     * Runs after each chain step, once initcpu has advanced, and after getSQL loads server data.
     * It resets the attempt budget and acts at three positions only: the end of the chain, initcpu
     * 8 and initcpu 16. The last two act only when leido is 0, meaning the pass has read from step
     * 0 on.
     */
    public void actualizacpu() {
        reintentos = 0;
        // End-of-chain branch. It is skipped once server data has been loaded (sqldat), because
        // the chain did not run.
        if ((initcpu == numrec) && (!sqldat)) {
            Depuracion2("init10:" + recordutils.leido, false);
            // Steps before leido ran with leido -1, so they submitted only when no leaderboard
            // part was found. Rerunning from step 0 with leido 0 makes every step rebuild its
            // total from the pending amount and submit it. The second end of chain then takes the
            // branch below.
            if (recordutils.leido > 0) {
                initcpu = 0;
                initonl = 0;
                reintentos = 0;
                recordutils.leido = 0;
                try {
                    // Restarts the chain at step 0 with a fresh budget. A SecurityException from
                    // the Games client ends in sign-out.
                    lPJM();
                } catch (SecurityException e) {
                    desconectabotones();
                }
            } else if (recordutils.leido == 0) {
                // The pass read from step 0 on: the remaining pending amounts go to the
                // leaderboards, and guardrecords(true) also posts the totals to the records server
                // when signed in.
                actpend1();
                actpend2();
                guardrecords(true);
            } else if (recordutils.leido == -1) {
                SharedPreferences settings = getSharedPreferences("Mentiroso", MODE_PRIVATE);
                cargarecords(settings, cplayer, false);
            }
        } else if ((initcpu == minrec1) && (recordutils.leido == 0)) {
            // Rebuilds the played count as won plus lost, and ppartMP becomes the part of it not
            // yet on the board. Example: ganMP 30, perdMP 12 and apartMP 40 give partMP 42 and
            // ppartMP 2, and actpend1 then submits the total 42.
            ppartMP=ganMP + perdMP - apartMP;
            partMP=ganMP + perdMP;
            // Same rebuild for the MM group. A negative result (apartMM above won plus lost) is
            // not submitted, since actpend1 only sends positive pending counts.
            ppartMM = ganMM + perdMM - apartMM;
            partMM = ganMM + perdMM;
            if (isSignedIn()) {
                // Unlocks achievement_ganar_en_manosM once at least 300 hands are counted and
                // weighted wins exceed half of them. partMM/2 is integer division, so with 301
                // hands pondMM must be above 150.
                if (partMM>=300 && pondMM > partMM/2)
                    Games.getAchievementsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this)).unlockImmediate(getString(R.string.achievement_ganar_en_manosM));
            }
            // Flushes the MP and MM pending amounts, then saves locally without any server post.
            actpend1();
            guardrecords(false);
        } else if ((initcpu == minrec2) && (recordutils.leido == 0)) {
            // Second half: the same rebuild for DP and DM, reached after step 15.
            ppartDP = ganDP + perdDP - apartDP;
            partDP = ganDP + perdDP;
            ppartDM = ganDM + perdDM - apartDM;
            partDM = ganDM + perdDM;
            if (isSignedIn()) {
                // Same 300-and-half rule, here for achievement_ganar_en_manosD.
                if (partDM>=300 && pondDM > partDM/2)
                    Games.getAchievementsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this)).unlockImmediate(getString(R.string.achievement_ganar_en_manosD));
            }
            // Flushes the DP and DM pending amounts and saves locally.
            actpend2();
            guardrecords(false);
        }
    }

    /**
     * Saves the records locally and, at the end of the chain, to the records server. The
     * unprefixed copy is always written; the player's copy only once cplayer is known. A server
     * post needs save true, a finished chain and a signed-in account, and only actualizacpu's
     * end-of-chain branch passes true.
     */
    public void guardrecords(boolean save) {
        cguardrecords("");
        if (!(cplayer.equals(""))) {
            cguardrecords(cplayer);
            if ((initcpu == numrec) && save && isSignedIn()) {
                // After getSQL has found a server row (sqldat), the totals are sent as an update;
                // otherwise they are sent as an insert.
                if (sqldat)
                    new actSQL().execute(cplayer);
                else
                    new guardSQL().execute(cplayer);
            }
        }
    }

    /**
     * Writes all 60 values under one key prefix: 20 Records_ totals, 20 RecordsP_
     * leaderboard-pending values and 20 RecordsS_ server-pending values. An empty prefix gives the
     * shared copy, and cplayer gives the player's copy. commit blocks until the file is written.
     */
    public void cguardrecords(String itplayer) {
        SharedPreferences settings = getSharedPreferences("Mentiroso", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(itplayer + "Records_PartidasMP", partMP);
        editor.putLong(itplayer + "Records_GanadasMP", ganMP);
        editor.putLong(itplayer + "Records_PerdidasMP", perdMP);
        // Weighted values are stored with putFloat and read back by cargarecords with getFloat;
        // reading a float key with getLong would throw ClassCastException.
        editor.putFloat(itplayer + "Records_PonderadasMP", pondMP);
        editor.putLong(itplayer + "Records_PartidasMM", partMM);
        editor.putLong(itplayer + "Records_GanadasMM", ganMM);
        editor.putLong(itplayer + "Records_PerdidasMM", perdMM);
        editor.putFloat(itplayer + "Records_PonderadasMM", pondMM);
        // Best and worst values are written even when they hold defrec2, so a reload keeps the
        // no-value mark.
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
        // RecordsP_ block: amounts still to be submitted to the leaderboards.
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
        // RecordsS_ block: amounts still to be sent to the records server.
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
     * Loads the copy stored under the itplayer prefix. Totals always load, defaulting to defrec or
     * defrec2. The pending blocks load only for the shared copy, or when itplayer differs from a
     * non-empty stored player; otherwise the in-memory pending values stay. With buscar set, a
     * first load for a new player also runs actualizacpu while the chain is unfinished.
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
        // Missing best and worst keys default to defrec2, the no-value mark.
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
        // Last player saved by Connected. The comparison below uses it to tell a change of player
        // from a reload of the same one.
        String ltplayer = settings.getString("cplayer", "");
        // Cases: an empty itplayer always loads the pending blocks, and player A with stored B
        // loads them too. A with stored A, or A with no stored player, keeps the values already in
        // memory.
        if ((itplayer.equals("")) || ((!(itplayer.equals(ltplayer))) && (!(ltplayer.equals(""))))) {
            // Missing pending counts default to the total just loaded, so on a first run the whole
            // total counts as pending. For example, partMP 50 with no RecordsP_PartidasMP key
            // gives ppartMP 50.
            ppartMP = settings.getLong(itplayer + "RecordsP_PartidasMP", partMP);
            pganMP = settings.getLong(itplayer + "RecordsP_GanadasMP", ganMP);
            pperdMP = settings.getLong(itplayer + "RecordsP_PerdidasMP", perdMP);
            ppondMP = settings.getFloat(itplayer + "RecordsP_PonderadasMP", pondMP);
            ppartMM = settings.getLong(itplayer + "RecordsP_PartidasMM", partMM);
            pganMM = settings.getLong(itplayer + "RecordsP_GanadasMM", ganMM);
            pperdMM = settings.getLong(itplayer + "RecordsP_PerdidasMM", perdMM);
            ppondMM = settings.getFloat(itplayer + "RecordsP_PonderadasMM", pondMM);
            // Pending best and worst default to defrec2 rather than to the totals, so nothing is
            // submitted for them without a stored pending value.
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
            // Server-pending values default to defrec and defrec2, so a first run adds nothing to
            // the server totals.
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
        // Runs for a player that does not match the stored one while the chain is unfinished. When
        // called from Connected's callback, initcpu is 0 here, so actualizacpu matches none of its
        // branches and only resets reintentos.
        if (buscar && (!(itplayer.equals(""))) && (!(itplayer.equals(ltplayer))) && (initcpu != numrec)) {
            actualizacpu();
        }
    }

    /**
     * Submits every positive MP and MM pending value and clears it. Counts and weighted values
     * send the total (partMP, not ppartMP); best and worst send the pending value itself.
     * submitScore returns no task, so each pending value is cleared at the call, without
     * confirmation. When signed out, nothing changes and the values wait.
     */
    protected void actpend1() {
        if (isSignedIn()) {
            if (ppartMP > 0) {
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
                // The board takes weighted wins times ten, truncated: pondMP 12.5 goes up as 125.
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
            // Any pending best other than defrec2 is sent, including 0 or negative values.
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
     * Same flush for the DP and DM groups. actualizacpu runs it after step 15, and both the end of
     * chain and actSQL's success run it together with actpend1.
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
                // Same times-ten truncation: pondDP 7.5 goes up as 75.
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
            // pmejDM and pperDM below are sent as they are and then reset to defrec2.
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
     * Merges server-pending amounts into the totals that getSQL has just loaded. Positive counts
     * and weighted values are added; best and worst replace the total only when set and larger. If
     * anything changed, actSQL writes the merged totals back, and its answer of 1 resets the
     * server-pending values.
     */
    protected void actpendSQL() {
        boolean act = false;
        
        // Example: server partMP 100 and sppartMP 5 give 105. A pending value of 0 or below is
        // skipped.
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


        // Example: server mejMM 6 with spmejMM 8 gives 8, while spmejMM 4 leaves 6. The worst
        // values use the same larger-wins rule.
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

        // actSQL reads the totals when its background work runs, so it sends these merged values.
        // With an empty cplayer it posts nothing.
        if (act) { // hay algo pendiente
            new actSQL().execute(cplayer);
        }
    }

    /**
     * Response to a SecurityException from a Games call: signs the account out when one is signed
     * in. The isSignedIn checks in the loaders then stop further requests until a new sign-in.
     */
    protected void desconectabotones() {
        if (isSignedIn()) {
            signOut();
        }
    }
    /**
     * Signs out with the default games options. Nothing runs on completion, so conectado and the
     * record values are left as they are.
     */
    protected void signOut() {
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
        }
        );
    }
    /**
     * Step 5 list load for manos_ganadasM, handed to processResultMGM; the failure rules are those
     * of lMJM.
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
                        if (e.getMessage().startsWith(Integer.toString(26703))) { // No tiene amigos 
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) {
                                lMGM();
                            }
                        } else { // otro error
                            reintentos++;
                            // After the last retry with this message, the result is processed with
                            // no data only if ganMM still equals defrec. Neither data branch then
                            // runs, so only the pending value can end up in ganMM. Otherwise
                            // control passes to tim().
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                    if (isSignedIn() && ganMM == defrec) {
                                        processResultMGM(null, null, false, false);
                                    } else {
                                        tim();
                                    }
                            } else {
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
     * Step 5 current-player load for manos_ganadasM. Null data and exceptions both use up attempts
     * until tim takes over.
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
     * Handles step 4 (manos_jugadasM). A null page retries the load. Otherwise partMM becomes the
     * leaderboard part plus ppartMM and is submitted when the group has pending values, and the
     * chain goes on to step 5 through lMGM.
     */
    private void processResultMJM(AnnotatedData<LeaderboardsClient.LeaderboardScores> resultScores, AnnotatedData<LeaderboardScore> resultScore, boolean ismulti, boolean issingle) {
        try {
            // Runs only at step 4. A late or repeated callback arriving at another step only
            // releases its page at the end.
            if (initcpu == 4) {
                // A null page from a successful list load retries the load that the second flag
                // names.
                if (resultScores == null && ismulti) {
                    if (issingle) {
                        reintentos++;
                        // Hands over to tim at maxreint attempts unless online is set, and at once
                        // when signed out. With maxreint 3 and two attempts already used, the next
                        // null page goes to tim.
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
                    // Cleared first, so an empty page or a null current-player score leaves the
                    // board part at 0 and partMM at ppartMM.
                    apartMM = 0;
                    if (ismulti) {
                            if (resultScores.get().getScores().getCount() > 0) {
                                // The first row belongs to another player, so the player's own
                                // score comes from iMJM instead. The early return releases the
                                // buffer itself.
                                if (!resultScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                    if (isSignedIn()) {
                                        iMJM();
                                    }
                                    resultScores.get().release();
                                    return;
                                }
                                // The first row is the player's own, so its raw score is the board
                                // part. leido takes step 4 unless an earlier step already set it.
                                apartMM = resultScores.get().getScores().get(0).getRawScore();
                                if (leido == -1) {
                                    leido = initcpu;
                                }
                            }
                    } else {
                        if (issingle) {
                            // A null score still counts as read: apartMM stays 0 and leido is set.
                            if (resultScore.get() != null) {
                                apartMM = resultScore.get().getRawScore();
                            } 
                            if (leido == -1) {
                                leido = initcpu;
                            }
                        }
                    }
                                
                    // Example: board part 40 and ppartMM 5 give partMM 45.
                    partMM = apartMM + ppartMM;
                    // Submits when the group has pending values and either the pass has read a
                    // value or there is no board part. After an empty page with leido -1, partMM
                    // equals ppartMM, so the pending 5 alone is sent.
                    if (pparcpuMM > 0 && (leido != -1 || partMM == ppartMM)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_manos_jugadasM), partMM);
                            // apartMM is raised to the submitted total because actualizacpu later
                            // subtracts it when it rebuilds ppartMM at initcpu 8.
                            if (partMM > apartMM) {
                                apartMM = partMM;
                            }
                            if (ppartMM > 0) {
                                // The pending amount is cleared and saved at once, so a later
                                // cargarecords does not bring the old amount back.
                                ppartMM = 0;
                                guardrecords(false);
                            }
                        } 
                    }

                    // Advanced before actualizacpu runs, so actualizacpu sees 5. The half-way
                    // flush runs when step 7 advances the counter to 8.
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        // Next is step 5 (manos_ganadasM).
                        lMGM();
                    }
                }
            }
            
            // Releases the page on each path that reaches here; the early return above released it
            // itself.
            if (ismulti && resultScores != null) {
                resultScores.get().release();
            }
        } catch (SecurityException x) {
            // A SecurityException from the Games client signs the account out, and the chain stops
            // at this step.
            desconectabotones();
        }
    }
    /**
     * Step 6 list load for manos_perdidasM, handed to processResultMPM. On the last attempt with a
     * 26504 message, the step ends without data while perdMM is still defrec.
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
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) {
                                lMPM();
                            }
                        } else { // otro error
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                if (isSignedIn() && perdMM == defrec) {
                                    processResultMPM(null, null, false, false);
                                } else {
                                    tim();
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
     * Step 6 current-player load for manos_perdidasM, sharing the step's retry budget with the
     * list load.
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
     * Handles step 5 (manos_ganadasM). ganMM becomes pganMM plus the player's board value and is
     * submitted when allowed. It may unlock achievement_ganar_manoM, and lMPM then starts step 6.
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
                    // Saved so ganMM can be restored if the page starts with another player.
                    long lganMM = ganMM;
                    // Once the pass has read a value, ganMM is rebuilt from the pending amount;
                    // before that, an empty page keeps the stored total. Example: leido -1, ganMM
                    // 30, pganMM 2 and an empty page keep 30, and since 30 is not 2, nothing is
                    // submitted.
                    if (leido != -1) {
                        ganMM = pganMM;
                    }
                    if (ismulti) {
                        if (resultScores.get().getScores().getCount() > 0) {
                            if (!resultScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                ganMM = lganMM;
                                if (isSignedIn()) {
                                    iMGM();
                                }
                                resultScores.get().release();
                                return;
                            }
                            // Example: pganMM 2 and raw 28 give ganMM 30, which is the value
                            // submitted.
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
                     
                    if (pparcpuMM > 0 && (leido != -1 || ganMM == pganMM)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_manos_ganadasM), ganMM);
                            // Clearing the pending amount after the submit keeps it from being
                            // added to the board value again in a later pass.
                            if (pganMM > 0) {
                                pganMM = 0;
                                guardrecords(false);
                            }
                        }

                    }

                    initcpu++;
                    actualizacpu();

                    // Unlocked only with a positive total in a pass that has read a value. A
                    // stored total alone (leido -1) does not unlock it.
                    if (ganMM > 0 && isSignedIn() && leido != -1) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_ganar_manoM));      
                    }

                    if (isSignedIn()) {
                        lMPM();
                    }
                }
            }
            
            if (ismulti && resultScores != null) {
                resultScores.get().release();
            }
        } catch (SecurityException x) {
            desconectabotones();
        }
    }

    /**
     * Step 7 list load for manos_victoriasM, handed to processResultMVM. The last-attempt 26504
     * shortcut applies while pondMM equals defrec.
     */
    private void lMVM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_manos_victoriasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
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
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC; //Si no tiene amigos, lo pasamos a global!
                            if (isSignedIn())
                                lMVM();
                        } else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn() && (pondMM == defrec)) {
                                    //En caso de que no encuentre el marcador, simulamos que lo ha leido
                                    processResultMVM(null, null, false, false);
                                } else {
                                    tim();
                                }
                            } else {
                                if ((isSignedIn()) && (reintentos < maxreint))
                                    lMVM();
                                else
                                    tim();
                            }
                        }
                    }
                });
    }

    /**
     * Step 7 current-player load for manos_victoriasM.
     */
    private void iMVM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_manos_victoriasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(recordutils.this,
                        new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardScore> scores) {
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
                        reintentos++;
                        if ((isSignedIn()) && (reintentos < maxreint))
                            iMVM();
                        else
                            tim();
                    }
                });
    }

    /**
     * Handles step 6 (manos_perdidasM) with the same restore-and-merge rules as step 5, applied to
     * perdMM and pperdMM; lMVM then starts step 7. Unlike step 5, no achievement depends on this
     * value.
     */
    private void processResultMPM(AnnotatedData<LeaderboardsClient.LeaderboardScores> result, AnnotatedData<LeaderboardScore> score, boolean leerpresencial, boolean leerplayer) {
        try {
            if (initcpu == 6) { //Asegura que estamos en el paso correcto de la lectura de records
                //Si viene con error, intentamos leerlo "maxreint" veces, y si no lo consigue, programa la lectura mas tarde
                if ((result == null) && (leerpresencial)) {
                    if (leerplayer) {
                        reintentos++;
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
                    long antperdMM = perdMM;
                    if (leido != -1) {
                        //completar con lo que haya guardado localmente
                        perdMM = pperdMM;
                    }

                    if (leerpresencial) {
                        if (result.get().getScores().getCount() > 0) {
                            if (!result.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                //No es el jugador actual: se restaura el valor y se lee su puntuacion directamente
                                perdMM = antperdMM;
                                if (isSignedIn())
                                    iMPM();
                                result.get().release();
                                return;
                            }
                            // Example: pperdMM 3 and raw 17 give perdMM 20.
                            perdMM = pperdMM + result.get().getScores().get(0).getRawScore();
                            if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                                leido = initcpu;
                        }
                    } else if (leerplayer) {
                        if (score.get() != null)
                            perdMM = pperdMM + score.get().getRawScore();
                        if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                            leido = initcpu;
                    }

                    // Here isSignedIn is part of the condition, so when signed out neither the
                    // submit nor the pending reset happens.
                    if ((pparcpuMM > 0) && ((leido != -1) || (perdMM == pperdMM)) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_manos_perdidasM), perdMM);
                        if (pperdMM > 0) { //Si habia un record pendiente, ya se ha subido
                            pperdMM = 0;
                            guardrecords(false);
                        }
                    }
                    initcpu++; //Pasamos al siguiete record
                    actualizacpu();
                    // Next is step 7 (manos_victoriasM).
                    if (isSignedIn())
                        lMVM();
                }
            }
            if (leerpresencial && (result != null))
                result.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 0 list load for partidas_jugadasM. It opens every pass: getSQL's onPostExecute calls it
     * when no server data arrived, and actualizacpu calls it for the rerun.
     */
    private void lPJM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_jugadasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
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
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC; //Si no tiene amigos, lo pasamos a global!
                            if (isSignedIn())
                                lPJM();
                        } else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                // With partMP still at defrec, the step ends with ppartMP alone;
                                // for example, ppartMP 3 gives partMP 3. With a stored partMP, the
                                // step waits for tim.
                                if (isSignedIn() && (partMP == defrec)) {
                                    //En caso de que no encuentre el marcador, simulamos que lo ha leido
                                    processResultPJM(null, null, false, false);
                                } else {
                                    tim();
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

    /**
     * Step 0 current-player load for partidas_jugadasM.
     */
    private void iPJM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_jugadasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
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

    /**
     * Handles step 7 (manos_victoriasM). pondMM becomes ppondMM plus the board value divided by
     * ten, and is submitted times ten. It also sets the steps of
     * achievement_conseguir_300_victorias_ponderadasM, and lPJD then starts step 8, the first DP
     * board.
     */
    private void processResultMVM(AnnotatedData<LeaderboardsClient.LeaderboardScores> result, AnnotatedData<LeaderboardScore> score, boolean leerpresencial, boolean leerplayer) {
        try {
            if (initcpu == 7) { //Asegura que estamos en el paso correcto de la lectura de records
                //Si viene con error, intentamos leerlo "maxreint" veces, y si no lo consigue, programa la lectura mas tarde
                if ((result == null) && (leerpresencial)) {
                    if (leerplayer) {
                        reintentos++;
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
                    // Saved so pondMM can be restored if the page starts with another player.
                    float antpondMM = pondMM;
                    if (leido != -1) {
                        //completar con lo que haya guardado localmente
                        pondMM = ppondMM;
                    }

                    if (leerpresencial) {
                        if (result.get().getScores().getCount() > 0) {
                            if (!result.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                //No es el jugador actual: se restaura el valor y se lee su puntuacion directamente
                                pondMM = antpondMM;
                                if (isSignedIn())
                                    iMVM();
                                result.get().release();
                                return;
                            }
                            //Recogemos las victorias ponderadas acumuladas (el marcador las guarda multiplicadas por 10)
                            pondMM = (float) (ppondMM + result.get().getScores().get(0).getRawScore() / 10.0);
                            if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                                leido = initcpu;
                        }
                    } else if (leerplayer) {
                        if (score.get() != null)
                            pondMM = (float) (ppondMM + score.get().getRawScore() / 10.0);
                        if (leido == -1) //Si el estado es el inicial (-1), indicamos que _este_ estado será el que acepte subir
                            leido = initcpu;
                    }
                    //finaliza el procesado del resultado

                    if ((pparcpuMM > 0) && ((leido != -1) || (pondMM == ppondMM)) && isSignedIn()) {
                        // Example: raw 125 and ppondMM 1.5 give pondMM 14.0, sent as 140. The cast
                        // drops anything below a tenth.
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_manos_victoriasM), (long) (pondMM * 10));
                        if (ppondMM > 0) { //Si habia un record pendiente, ya se ha subido
                            ppondMM = 0;
                            guardrecords(false);
                        }
                    }
                    initcpu++; //Pasamos al siguiete record
                    actualizacpu();
                    // The steps receive pondMM times ten as an int, so 14.0 sets 140 steps.
                    if (pondMM > 0) {
                        //Actualizamos el logro conseguir 300 victorias en modo ponderado (si no estamos seguros de que lo hemos leido bien, no lo actualizamos)
                        if ((isSignedIn()) && (leido != -1))
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasM), (int) (pondMM * 10));
                    }
                    // Next is step 8. actualizacpu has already seen initcpu 8 and, with leido 0,
                    // flushed the MP and MM values.
                    if (isSignedIn())
                        lPJD();
                }
            }
            if (leerpresencial && (result != null))
                result.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 1 list load for partidas_ganadasM, handed to processResultPGM. The last-attempt 26504
     * shortcut applies while ganMP equals defrec.
     */
    private void lPGM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_ganadasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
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
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC; //Si no tiene amigos, lo pasamos a global!
                            if (isSignedIn())
                                lPGM();
                        } else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn() && (ganMP == defrec)) {
                                    //En caso de que no encuentre el marcador, simulamos que lo ha leido
                                    processResultPGM(null, null, false, false);
                                } else {
                                    tim();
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

    /**
     * Step 1 current-player load for partidas_ganadasM.
     */
    private void iPGM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_ganadasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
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

    /**
     * Handles step 0 (partidas_jugadasM). partMP becomes the board value plus ppartMP and is
     * submitted when the MP group has pending values; lPGM then starts step 1.
     */
    private void processResultPJM(AnnotatedData<LeaderboardsClient.LeaderboardScores> result, AnnotatedData<LeaderboardScore> score, boolean leerpresencial, boolean leerplayer) {
        try {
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
                    // Cleared so an empty page or a null current-player score leaves partMP equal
                    // to ppartMP.
                    apartMP = 0;

                    if (leerpresencial) {
                        if (result.get().getScores().getCount() > 0) {
                            if (!result.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                //No es el jugador actual: se lee su puntuacion directamente
                                if (isSignedIn())
                                    iPJM();
                                result.get().release();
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

                    // Example: board 60 and ppartMP 4 give partMP 64, which is submitted; apartMP
                    // becomes 64 and ppartMP 0.
                    if ((pparcpuMP > 0) && ((leido != -1) || (partMP == ppartMP)) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_jugadasM), partMP);
                        if (partMP > apartMP)
                            apartMP = partMP;
                        if (ppartMP > 0) { //Si habia un record pendiente, ya se ha subido
                            ppartMP = 0;
                            guardrecords(false);
                        }
                    }
                    initcpu++; //Pasamos al siguiete record
                    actualizacpu();
                    // Next is step 1 (partidas_ganadasM).
                    if (isSignedIn())
                        lPGM();
                }
            }
            if (leerpresencial && (result != null))
                result.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 2 list load for partidas_perdidasM, handed to processResultPPM. The last-attempt 26504
     * shortcut applies while perdMP equals defrec.
     */
    private void lPPM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_perdidasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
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
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC; //Si no tiene amigos, lo pasamos a global!
                            if (isSignedIn())
                                lPPM();
                        } else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn() && (perdMP == defrec)) {
                                    //En caso de que no encuentre el marcador, simulamos que lo ha leido
                                    processResultPPM(null, null, false, false);
                                } else {
                                    tim();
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

    /**
     * Step 2 current-player load for partidas_perdidasM.
     */
    private void iPPM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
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

    /**
     * Handles step 1 (partidas_ganadasM). ganMP becomes pganMP plus the board value, with the same
     * restore rule as step 5, and lPPM then starts step 2.
     */
    private void processResultPGM(AnnotatedData<LeaderboardsClient.LeaderboardScores> result, AnnotatedData<LeaderboardScore> score, boolean leerpresencial, boolean leerplayer) {
        try {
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

                    // Saved so ganMP can be restored if the page belongs to another player.
                    long anteriorP = ganMP;
                    if (leido != -1) {
                        //completar con lo que haya guardado localmente
                        ganMP = pganMP;
                    }

                    if (leerpresencial) {
                        if (result.get().getScores().getCount() > 0) {
                            // An empty page skips both cases, so ganMP keeps either the stored
                            // total (leido -1) or pganMP.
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
                                // Releases the buffer and returns without advancing the step.
                                result.get().release();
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
                        // Example: pganMP 2 and raw 40 give ganMP 42, which is submitted. pganMP
                        // then drops to 0 and the records are saved.
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_ganadasM), ganMP);
                            if (pganMP > 0) { //Si habia un record de partidas ganadas pendiente, ya se ha subido
                                pganMP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++; //Pasamos al siguiete record
                    actualizacpu();

                    // Next is step 2 (partidas_perdidasM).
                    if (isSignedIn())
                        lPPM();
                }
            }
            if (leerpresencial && (result != null))
                result.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 3 list load for partidas_victoriasM, handed to processResultPVM. The last-attempt 26504
     * shortcut applies while pondMP equals defrec.
     */
    private void lPVM() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_victoriasM), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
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
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC; //Si no tiene amigos, lo pasamos a global!
                            if (isSignedIn())
                                lPVM();
                        } else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                if (isSignedIn() && (pondMP == defrec)) {
                                    //En caso de que no encuentre el marcador, simulamos que lo ha leido
                                    processResultPVM(null, null, false, false);
                                } else {
                                    tim();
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

    /**
     * Step 3 current-player load for partidas_victoriasM. Like the other current-player loads, it
     * counts null data and exceptions against the step's budget.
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
     * Handles step 2 (lost games). fromCentred means centredPage holds a player-centred page;
     * fromPlayer means playerScore came from the current-player request. Any call made at another
     * step only releases centredPage.
     */
    private void processResultPPM(AnnotatedData<LeaderboardsClient.LeaderboardScores> centredPage,
                                  AnnotatedData<LeaderboardScore> playerScore, boolean fromCentred, boolean fromPlayer) {
        try {
            if (initcpu==2) {
                // An empty centred result is retried through the same kind of request it came
                // from: fromPlayer picks iPPM, otherwise lPPM.
                if (centredPage==null && fromCentred) {
                    if (fromPlayer) {
                        reintentos++;
                        // The same stop rule as the other handlers, written the other way round:
                        // retry while under maxreint or while online, and only when signed in;
                        // otherwise hand over to tim.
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
                    // Saved so perdMP can be restored if the page starts with another player.
                    long perdMPo=perdMP;
                    // A pass that has read a value rebuilds perdMP from pperdMP; before that, the
                    // stored total stays.
                    if (leido!=-1) {
                        perdMP = pperdMP;
                    }

                    if (fromCentred) {
                        if (centredPage.get().getScores().getCount()>0) {
                            if (centredPage.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                // Example: pperdMP 1 and raw 9 give perdMP 10.
                                perdMP = pperdMP+centredPage.get().getScores().get(0).getRawScore();
                                if (leido==-1) {
                                    leido = initcpu;
                                }
                            }
                            else {
                                perdMP = perdMPo;
                                if (isSignedIn()) {
                                    iPPM();
                                }
                                centredPage.get().release();
                                return;
                            }
                        }
                    }
                    else if (fromPlayer) {
                        // playerScore.get() can be null when there is no score yet; perdMP then
                        // keeps its earlier value, but leido is still set.
                        if (playerScore.get()!=null) {
                            perdMP = pperdMP+playerScore.get().getRawScore();
                        }
                        if (leido==-1) {
                            leido = initcpu;
                        }
                    }
                    // After an empty page with leido -1, perdMP keeps its stored value and is
                    // submitted only if it equals pperdMP.
                    if (pparcpuMP>0 && (leido!=-1 || perdMP==pperdMP) && isSignedIn()) {
                        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_perdidasM), perdMP);
                        if (pperdMP>0) {
                            pperdMP = 0;
                            guardrecords(false);
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        // Next is step 3 (partidas_victoriasM).
                        lPVM();
                    }
                }
            }
            if (fromCentred && centredPage!=null) {
                centredPage.get().release();
            }
        }
        catch (SecurityException sc) {
            desconectabotones();
        }
    }

    /**
     * Step 16 list load for mejor_manoM, handed to processResultMejM. On the last attempt with a
     * 26504 message, the step ends without data while mejMM still holds defrec2.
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
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:" + initcpu,false);
                    collection=LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lMejM();
                    }
                }
                else {
                    reintentos++;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                        if (isSignedIn() && mejMM==defrec2) {
                            processResultMejM(null,null,false,false);
                        } else {
                            tim();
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
     * Step 16 current-player load for mejor_manoM.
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
     * Handles step 3 (partidas_victoriasM). pondMP becomes ppondMP plus the board value divided by
     * ten and is submitted times ten; lMJM then starts step 4.
     */
    private void processResultPVM(AnnotatedData<LeaderboardsClient.LeaderboardScores> centredPage,
                                  AnnotatedData<LeaderboardScore> playerScore, boolean fromCentred, boolean fromPlayer) {
        try {
            if (initcpu==3) {
                if (centredPage==null && fromCentred) {
                    if (fromPlayer) {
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
                    // Saved so pondMP can be restored if the page belongs to another player.
                    float pondMPo=pondMP;
                    if (leido!=-1) {
                        pondMP = ppondMP;
                    }
                    if (fromCentred) {
                        if (centredPage.get().getScores().getCount()>0) {
                            if (centredPage.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                // Example: raw 85 and ppondMP 0.5 give 8.5 + 0.5 = 9.0.
                                pondMP = (float) (ppondMP+centredPage.get().getScores().get(0).getRawScore()/10.0);
                                if (leido==-1) {
                                    leido = initcpu;
                                }
                            }
                            else {
                                pondMP = pondMPo;
                                if (isSignedIn()) {
                                    iPVM();
                                }
                                centredPage.get().release();
                                return;
                            }
                        }
                    }
                    else if (fromPlayer) {
                        if (playerScore.get()!=null) {
                            pondMP = (float) (ppondMP+playerScore.get().getRawScore()/10.0);
                        }
                        if (leido==-1) {
                            leido = initcpu;
                        }
                    }
                    // pondMP is sent times ten and truncated, so 9.0 goes up as 90.
                    if (pparcpuMP>0 && (leido!=-1 || pondMP==ppondMP) && isSignedIn()) {
                        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_partidas_victoriasM), (long) (pondMP*10));
                        if (ppondMP>0) {
                            ppondMP = 0;
                            guardrecords(false);
                        }
                    }

                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        // Next is step 4, the first manos board of the M group.
                        lMJM();
                    }
                }
            }
            if (fromCentred && centredPage!=null) {
                centredPage.get().release();
            }
        }
        catch (SecurityException sc) {
            desconectabotones();
        }

    }

    /**
     * Step 17 list load for peor_manoM, handed to processResultPerM.
     */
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
                    // still holds defrec2; otherwise control passes to tim().
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                        if (isSignedIn() && perMM==defrec2) {
                            processResultPerM(null,null,false,false);
                        } else {
                            tim();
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

    /**
     * Step 17 current-player load for peor_manoM.
     */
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
     * Handles step 16 (mejor_manoM). mejMM takes the board value when it beats the pending best,
     * and the pending best is submitted if set. achievement_3_cartasM, achievement_5_cartasM and
     * achievement_10_cartasM are unlocked from mejMM thresholds, and lPerM then starts step 17.
     */
    private void processResultMejM(AnnotatedData<LeaderboardsClient.LeaderboardScores> centredPage,
                                   AnnotatedData<LeaderboardScore> playerScore, boolean fromCentred, boolean fromPlayer) {
        try {
            if (initcpu==16) {
                if (centredPage==null && fromCentred) {
                    if (fromPlayer) {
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
                        // After a read in this pass, mejMM restarts from pmejMM, which may be
                        // defrec2 until a board value replaces it.
                        mejMM = pmejMM;
                    }

                    if (fromCentred) {
                        if (centredPage.get().getScores().getCount()>0) {
                            if (centredPage.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                long punpar = centredPage.get().getScores().get(0).getRawScore();
                                // The larger of board and pending wins. In a pass that has read a
                                // value, pmejMM 7 with raw 5 leaves mejMM at 7, while raw 9 makes
                                // it 9.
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
                                centredPage.get().release();
                                return;
                            }
                        }
                    }
                    else if (fromPlayer) {
                        if (playerScore.get()!=null) {
                            long punpar = playerScore.get().getRawScore();
                            if (punpar>pmejMM) {
                                mejMM = punpar;
                            }
                        }
                        if (leido==-1) {
                            leido = initcpu;
                        }
                    }

                    // The pending best itself is sent, not mejMM, and it is reset to defrec2 even
                    // when the board value was larger. For example, pmejMM 7 and raw 9 send 7
                    // while mejMM becomes 9.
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
                        // The three thresholds are checked one by one, so mejMM 10 unlocks all
                        // three.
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
                        // Next is step 17 (peor_manoM).
                        lPerM();
                    }
                }
            }
            if (fromCentred && centredPage!=null) {
                centredPage.get().release();
            }
        }
        catch (SecurityException sc) {
            desconectabotones();
        }

    }

    /**
     * Step 12 list load for manos_jugadasD, handed to processResultMJD. The last-attempt 26504
     * shortcut applies while partDM equals defrec.
     */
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
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:" + initcpu,false);
                    collection=LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lMJD();
                    }
                }
                else {
                    reintentos++;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                        if (isSignedIn() && partDM==defrec) {
                            processResultMJD(null,null,false,false);
                        } else {
                            tim();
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

    /**
     * Step 12 current-player load for manos_jugadasD.
     */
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
     * Handles step 17 (peor_manoM) with the same larger-wins merge as step 16, applied to perMM
     * and pperMM. It unlocks no achievements, and lMejD then starts step 18.
     */
    private void processResultPerM(AnnotatedData<LeaderboardsClient.LeaderboardScores> centredPage,
                                   AnnotatedData<LeaderboardScore> playerScore, boolean fromCentred, boolean fromPlayer) {
        try {
            if (initcpu==17) {
                if (centredPage==null && fromCentred) {
                    if (fromPlayer) {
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
                    // Saved so perMM can be restored if the page belongs to another player.
                    long perMMo=perMM;
                    if (leido!=-1) {
                        perMM = pperMM;
                    }

                    if (fromCentred) {
                        if (centredPage.get().getScores().getCount()>0) {
                            if (centredPage.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                long punpar = centredPage.get().getScores().get(0).getRawScore();
                                // The larger value wins here too: in a pass that has read a value,
                                // pperMM 4 and raw 6 give perMM 6.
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
                                centredPage.get().release();
                                return;
                            }
                        }
                    }
                    else if (fromPlayer) {
                        if (playerScore.get()!=null) {
                            long punpar = playerScore.get().getRawScore();
                            if (punpar>pperMM) {
                                perMM = punpar;
                            }
                        }
                        if (leido==-1) {
                            leido = initcpu;
                        }
                    }

                    // As in step 16, pperMM itself is sent and then reset to defrec2.
                    if (pperMM != defrec2 && (leido!=-1 || perMM==pperMM) && isSignedIn()) {
                        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_peor_manoM), pperMM);
                        pperMM = defrec2;
                        guardrecords(false);
                    }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        // Next is step 18 (mejor_manoD).
                        lMejD();
                    }
                }
            }
            if (fromCentred && centredPage!=null) {
                centredPage.get().release();
            }
        }
        catch (SecurityException sc) {
            desconectabotones();
        }

    }

    /**
     * Step 13 list load for manos_ganadasD, handed to processResultMGD. The last-attempt 26504
     * shortcut applies while ganDM equals defrec.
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
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                        if (isSignedIn() && ganDM==defrec) {
                            processResultMGD(null,null,false,false);
                        } else {
                            tim();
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

    /**
     * Step 13 current-player load for manos_ganadasD.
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
                            // Stops at maxreint attempts or when signed out. This is the same rule
                            // the other current-player loads write as a retry test.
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

    /**
     * Handles step 12 (manos_jugadasD). partDM becomes the board value plus ppartDM and is
     * submitted when the DM group has pending values; lMGD then starts step 13. norm marks a
     * centred page, and curps a current-player score.
     */
    private void processResultMJD(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores,
                                  AnnotatedData<LeaderboardScore> score, boolean norm, boolean curps) {
        try {
            if (initcpu == 12) {
                // This if has no braces: the first else below pairs with the inner if (curps), and
                // the second else pairs with this one.
                if ((scores == null) && norm)
                    if (curps) {
                        reintentos++;
                        // && binds tighter than ||, so tim runs when signed out, or at maxreint
                        // attempts while online is false.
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
                    apartDM = 0;
                    if (norm) {
                        // Also braceless: the else below pairs with the owner check, so an empty
                        // page skips both branches and apartDM stays 0.
                        if (scores.get().getScores().getCount() > 0)
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                apartDM = scores.get().getScores().get(0).getRawScore();
                                if (leido == -1)
                                    leido = initcpu;
                            }
                            else {
                                if (isSignedIn())
                                    iMJD();
                                scores.get().release();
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
                    // Example: board 70 and ppartDM 0 give partDM 70. With pparcpuDM 0, nothing is
                    // submitted, and step 13 follows anyway.
                    partDM = apartDM + ppartDM;
                    if ((pparcpuDM > 0) && ((leido != -1) || (partDM == ppartDM)))
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_manos_jugadasD), partDM);
                            if (partDM > apartDM)
                                apartDM = partDM;
                            if (ppartDM > 0) {
                                ppartDM = 0;
                                guardrecords(false);
                            }
                        }
                    initcpu++;
                    actualizacpu();
                    // Next is step 13 (manos_ganadasD).
                    if (isSignedIn())
                        lMGD();
                }
            }
            // The score buffer from a player-centred load is released here on every path that
            // reaches this line; the early return above releases it itself.
            if (norm && (scores != null))
                scores.get().release();
        }
        catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 14 list load for manos_perdidasD, handed to processResultMPD.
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
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn())
                                lMPD();
                        } else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                // The else binds to the inner if. When signed in, either the step
                                // ends without data (perdDM at defrec) or tim runs. When signed
                                // out, neither happens, and this failure schedules nothing.
                                if (isSignedIn())
                                    if (perdDM == defrec)
                                        processResultMPD(null, null, false, false);
                                    else tim();
                            } else if ((!isSignedIn()) || (reintentos >= maxreint)) tim();
                            else lMPD();
                        }
                    }
                });
    }

    /**
     * Step 14 current-player load for manos_perdidasD.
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
     * Handles step 13 (manos_ganadasD). ganDM becomes pganDM plus the board value and is submitted
     * when allowed. It may unlock achievement_ganar_manoD, and lMPD then starts step 14.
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
                    // Saved so ganDM can be restored if the page belongs to another player.
                    long antganDM = ganDM;
                    if (leido != -1)
                        ganDM = pganDM;
                    if (norm) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                // Example: pganDM 1 and raw 11 give ganDM 12.
                                ganDM = pganDM + scores.get().getScores().get(0).getRawScore();
                                if (leido == -1)
                                    leido = initcpu;
                            } else {
                                ganDM = antganDM;
                                if (isSignedIn())
                                    iMGD();
                                scores.get().release();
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
                    // Unlocked only with a positive total in a pass that has read a value.
                    if (ganDM > 0) {
                        if (isSignedIn() && (leido != -1))
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_manoD));
                    }
                    // Next is step 14 (manos_perdidasD).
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
     * Step 15 list load for manos_victoriasD, handed to processResultMVD. The last-attempt 26504
     * shortcut applies while pondDM equals defrec.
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
                                // Braceless: the else belongs to the pondDM test, so a last
                                // failure while signed out neither finishes the step nor calls
                                // tim.
                                if (isSignedIn())
                                    if (pondDM == defrec)
                                        processResultMVD(null, null, false, false);
                                    else tim();
                            }
                            else if ((!isSignedIn()) || (reintentos >= maxreint)) tim();
                            else lMVD();
                        }
                    }
                });
    }

    /**
     * Step 15 current-player load for manos_victoriasD.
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
     * Handles step 14 (manos_perdidasD). perdDM becomes pperdDM plus the board value, with the
     * usual restore rule, and lMVD then starts step 15.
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
                    // Saved so perdDM can be restored if the page belongs to another player.
                    long antperdDM = perdDM;
                    if (leido != -1)
                        perdDM = pperdDM;
                    if (norm) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                // Example: pperdDM 2 and raw 13 give perdDM 15.
                                perdDM = pperdDM + scores.get().getScores().get(0).getRawScore();
                                if (leido == -1)
                                    leido = initcpu;
                            }
                            else {
                                perdDM = antperdDM;
                                if (isSignedIn())
                                    iMPD();
                                scores.get().release();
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
                    // Next is step 15 (manos_victoriasD).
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
     * Step 8 list load for partidas_jugadasD, the first DP step, handed to processResultPJD.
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
                            if (e.getMessage().startsWith(Integer.toString(26504)) && (reintentos == maxreint)) {
                                // Braceless. When signed in, the step ends without data while
                                // partDP is defrec, or tim runs; when signed out, nothing happens.
                                if (isSignedIn())
                                    if (partDP == defrec)
                                        processResultPJD(null, null, false, false);
                                    else tim();
                            }
                            else if ((!isSignedIn()) || (reintentos >= maxreint)) tim();
                            else lPJD();
                        }
                    }
                });
    }

    /**
     * Step 8 current-player load for partidas_jugadasD.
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
     * Handles step 15 (manos_victoriasD). pondDM becomes ppondDM plus the board value divided by
     * ten and is submitted times ten. It also sets the steps of
     * achievement_conseguir_300_victorias_ponderadasD, and lMejM then starts step 16.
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
                    // Saved so pondDM can be restored if the page belongs to another player.
                    float antpondDM = pondDM;
                    if (leido != -1)
                        pondDM = ppondDM;
                    if (norm) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                // Example: raw 40 and ppondDM 0.5 give 4.0 + 0.5 = 4.5, later sent
                                // as 45.
                                pondDM = (float) (ppondDM + scores.get().getScores().get(0).getRawScore() / 10.0);
                                if (leido == -1)
                                    leido = initcpu;
                            }
                            else {
                                pondDM = antpondDM;
                                if (isSignedIn())
                                    iMVD();
                                scores.get().release();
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
                    // The steps are pondDM times ten as an int (45 in the example above), set only
                    // in a pass that has read a value.
                    if (pondDM > 0) {
                        if (isSignedIn() && (leido != -1))
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasD),
                                    (int) (10 * pondDM));
                    }
                    // Next is step 16. actualizacpu has already seen initcpu 16 and, with leido 0,
                    // flushed the DP and DM values.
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
     * Loads the player-centred page for the games-won board; the 26703-style fallback rules match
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
                                // Braceless: the else belongs to the ganDP test, so a last 26504
                                // failure while signed out schedules nothing.
                                if (isSignedIn())
                                    if (ganDP == defrec)
                                        processResultPGD(null, null, false, false);
                                    else tim();
                            }
                            else if ((!isSignedIn()) || (reintentos >= maxreint)) tim();
                            else lPGD();
                        }
                    }
                });
    }

    /**
     * Step 9 current-player load for partidas_ganadasD.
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

    /**
     * Step 8 of the chain: merges the games-played leaderboard value with the pending local count
     * ppartDP and submits the sum. isCentered means a centered list is passed; isByPlayer means a
     * current-player score is passed. With both false, nothing is read and only the pending value
     * counts.
     */
    private void processResultPJD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> byPlayer, boolean isCentered, boolean isByPlayer) {
        try {
            if (initcpu == 8) {
                // A null list on the centered path is retried with the same kind of load that
                // produced it: isByPlayer picks the centered or the current-player call.
                if (leaderboardScores == null && isCentered) {
                    if (!isByPlayer) {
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
                    // Cleared so an empty page or a null current-player score leaves partDP equal
                    // to ppartDP.
                    apartDP = 0;
                    if (isCentered) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // the centered entry belongs to another player: ask for our own score instead
                            if (!leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                if (isSignedIn()) iPJD();
                                leaderboardScores.get().release();
                                return;
                            }
                            // The player's own row: its raw score is the board part, and leido
                            // takes step 8 if it is still -1.
                            apartDP = leaderboardScores.get().getScores().get(0).getRawScore();
                            if (leido == -1) leido = initcpu;
                        }
                    } else {
                        if (isByPlayer) {
                            if (byPlayer.get() != null) {
                                apartDP = byPlayer.get().getRawScore();
                            }
                            if (leido == -1) leido = initcpu;
                        }
                    }
                    partDP = apartDP + ppartDP;

                    // Example: board 25 and ppartDP 2 give partDP 27, which is submitted; apartDP
                    // becomes 27 and ppartDP 0.
                    if (pparcpuDP > 0 && (leido != -1 || partDP == ppartDP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this)).submitScore(getString(R.string.leaderboard_partidas_jugadasD), partDP);
                            if (partDP > apartDP) {
                                apartDP = partDP;
                            }
                            if (ppartDP > 0) {
                                ppartDP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    // Next is step 9 (partidas_ganadasD).
                    if (isSignedIn()) lPGD();
                }
            }
            // Releases the score buffer only on the centered path and only after all reads from
            // it. The early return above releases it itself.
            if (isCentered && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

    /**
     * Step 10 list load for partidas_perdidasD, handed to processResultPPD.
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
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) lPPD();

                        } else{
                            reintentos = reintentos + 1;
                            // With this code on the last attempt, the step is completed with an
                            // empty result only if perdDP is still the default. Otherwise, while
                            // signed in, control passes to tim().
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                if (isSignedIn())
                                    if (perdDP == defrec) {
                                        processResultPPD(null, null, false, false);
                                    } else {
                                        tim();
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
     * Step 10 current-player load for partidas_perdidasD.
     */
    private void iPPD() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidasD),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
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
     * Handles step 9 (partidas_ganadasD). ganDP becomes pganDP plus the board value, with the
     * usual restore rule, and lPPD then starts step 10.
     */
    private void processResultPGD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> byPlayer, boolean isCentered, boolean isByPlayer) {
        try {
            if (initcpu == 9) {
                if (leaderboardScores == null && isCentered) {
                    if (!isByPlayer) {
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
                    // Saved so ganDP can be restored if the page belongs to another player.
                    long aganDP;
                    aganDP = ganDP;
                    if (leido != -1) {
                        ganDP = pganDP;
                    }
                    if (isCentered) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // the centered entry belongs to another player: ask for our own score instead
                            if (!leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                ganDP = aganDP;
                                if (isSignedIn()) iPGD();
                                leaderboardScores.get().release();
                                return;
                            }
                            // Example: pganDP 3 and raw 20 give ganDP 23.
                            ganDP = pganDP + leaderboardScores.get().getScores().get(0).getRawScore();
                            if (leido == -1) leido = initcpu;
                        }
                    } else {
                        if (isByPlayer) {
                            if (byPlayer.get() != null) {
                                ganDP = pganDP + byPlayer.get().getRawScore();
                            }
                            if (leido == -1) leido = initcpu;
                        }
                    }

                    // With leido -1 and an empty page, ganDP keeps its stored value and is
                    // submitted only if it equals pganDP.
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
                    // Next is step 10 (partidas_perdidasD).
                    if (isSignedIn()) lPPD();
                }
            }
            if (isCentered && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

    /**
     * Step 11 list load for partidas_victoriasD, handed to processResultPVD. The last-attempt
     * 26504 shortcut applies while pondDP equals defrec.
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
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) lPVD();

                        } else{
                            reintentos = reintentos + 1;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                // Braceless: the else belongs to the pondDP test, so nothing
                                // happens on this failure while signed out.
                                if (isSignedIn())
                                    if (pondDP == defrec) {
                                        processResultPVD(null, null, false, false);
                                    } else {
                                        tim();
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
     * Step 11 current-player load for partidas_victoriasD.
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
     * Handles step 10 (partidas_perdidasD). perdDP becomes pperdDP plus the board value, with the
     * usual restore rule, and lPVD then starts step 11.
     */
    private void processResultPPD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> byPlayer, boolean isCentered, boolean isByPlayer) {
        try {
            if (initcpu == 10) {
                if (leaderboardScores == null && isCentered) {
                    if (!isByPlayer) {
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
                    // Saved so perdDP can be restored if the page belongs to another player.
                    long aperdDP;
                    aperdDP = perdDP;
                    if (leido != -1) {
                        perdDP = pperdDP;
                    }
                    if (isCentered) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // the centered entry belongs to another player: ask for our own score instead
                            if (!leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                perdDP = aperdDP;
                                if (isSignedIn()) iPPD();
                                leaderboardScores.get().release();
                                return;
                            }
                            // Example: pperdDP 0 and raw 8 give perdDP 8.
                            perdDP = pperdDP + leaderboardScores.get().getScores().get(0).getRawScore();
                            if (leido == -1) leido = initcpu;
                        }
                    } else {
                        if (isByPlayer) {
                            if (byPlayer.get() != null) {
                                perdDP = pperdDP + byPlayer.get().getRawScore();
                            }
                            if (leido == -1) leido = initcpu;
                        }
                    }

                    // Submits the merged perdDP when the DP group has pending values and the pass
                    // has either read a value or has a total equal to the pending amount.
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
                    // Next is step 11 (partidas_victoriasD).
                    if (isSignedIn()) lPVD();
                }
            }
            if (isCentered && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

  //MEJOR MANO DEL DEP
    private void lMejD() {
        // Step 18 list load for mejor_manoD, handed to processResultMejD. On the last attempt with
        // a 26504 message, the step ends without data while mejDM holds defrec2.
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
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) lMejD();

                        } else{
                            reintentos = reintentos + 1;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                // Braceless: the else belongs to the mejDM test, so nothing
                                // happens while signed out.
                                if (isSignedIn())
                                    if (mejDM == defrec2) {
                                        processResultMejD(null, null, false, false);
                                    } else {
                                        tim();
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

    /**
     * Step 18 current-player load for mejor_manoD.
     */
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
     * Handles step 11 (partidas_victoriasD). pondDP becomes ppondDP plus the board value divided
     * by ten and is submitted times ten; lMJD then starts step 12.
     */
    private void processResultPVD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> byPlayer, boolean isCentered, boolean isByPlayer) {
        try {
            if (initcpu == 11) {
                if (leaderboardScores == null && isCentered) {
                    if (!isByPlayer) {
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
                    // Saved so pondDP can be restored if the page belongs to another player.
                    float apond;
                    apond = pondDP;
                    if (leido != -1) {
                        pondDP = ppondDP;
                    }
                    if (isCentered) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // the centered entry belongs to another player: ask for our own score instead
                            if (!leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                pondDP = apond;
                                if (isSignedIn()) iPVD();
                                leaderboardScores.get().release();
                                return;
                            }
                            // Example: raw 30 and ppondDP 0 give pondDP 3.0, later sent as 30.
                            pondDP = (float) (ppondDP + leaderboardScores.get().getScores().get(0).getRawScore() / 10.0);
                            if (leido == -1) leido = initcpu;
                        }
                    } else {
                        if (isByPlayer) {
                            if (byPlayer.get() != null) {
                                pondDP = (float) (ppondDP + byPlayer.get().getRawScore() / 10.0);

                            }
                            if (leido == -1) leido = initcpu;
                        }
                    }

                    if (pparcpuDP > 0 && (leido != -1 || pondDP == ppondDP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this)).submitScore(getString(R.string.leaderboard_partidas_victoriasD), (long) (10 * pondDP));
                            if (ppondDP > 0) {
                                ppondDP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    // Next is step 12 (manos_jugadasD).
                    if (isSignedIn()) lMJD();
                }
            }
            if (isCentered && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

    //PEOR MANO DEL DEP
    private void lPerD() {
        // Step 19 list load for peor_manoD, handed to processResultPerD.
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
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) lPerD();

                        } else{
                            reintentos = reintentos + 1;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                // Braceless. When signed in, the step ends without data while
                                // perDM holds defrec2, or tim runs; when signed out, nothing
                                // happens.
                                if (isSignedIn())
                                    if (perDM == defrec2) {
                                        processResultPerD(null, null, false, false);
                                    } else {
                                        tim();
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
     * Step 19 current-player load for peor_manoD.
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

    // Handles the best-hand (CPU) leaderboard result: retries on missing data, merges the pending
    // local record, submits it, unlocks achievements and continues with the worst-hand board.
    private void processResultMejD(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresData,
                                   AnnotatedData<LeaderboardScore> playerData, boolean fromList, boolean fromCurrent) {
        try {
            if (initcpu == 18) {
                if (scoresData == null && fromList) {
                    reintentos++;
                    // && binds tighter than ||, so tim runs at maxreint attempts while online is
                    // false, or when signed out. Otherwise the load that fromCurrent names is
                    // retried.
                    if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                    else if (fromCurrent) iMejD();
                    else lMejD();
                } else {
                    long anterior = mejDM;
                    // After a read in this pass, mejDM restarts from pmejDM.
                    if (leido != -1) mejDM = pmejDM;
                    if (fromList) {
                        if (scoresData.get().getScores().getCount() > 0) {
                            if (!scoresData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                mejDM = anterior;
                                if (isSignedIn()) iMejD();
                                scoresData.get().release();
                                return;
                            }
                            long score = scoresData.get().getScores().get(0).getRawScore();
                            // Larger wins: in a pass that has read a value, pmejDM 4 and raw 6
                            // give 6, while raw 3 keeps pmejDM's 4.
                            if (score > pmejDM) mejDM = score;
                            if (leido == -1) leido = initcpu;
                        }
                    } else if (fromCurrent) {
                        if (playerData.get() != null) {
                            long score = playerData.get().getRawScore();
                            if (score > pmejDM) mejDM = score;
                        }
                        if (leido == -1) leido = initcpu;
                    }
                    // pmejDM itself is sent and reset to defrec2, as in step 16.
                    if (pmejDM != defrec2 && (leido != -1 || mejDM == pmejDM) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_mejor_manoD), pmejDM);
                        pmejDM = defrec2;
                        guardrecords(false);
                    }
                    initcpu++; actualizacpu();
                    if (isSignedIn() && leido != -1) {
                        // The thresholds are tested separately, so mejDM 5 unlocks
                        // achievement_3_cartasD and achievement_5_cartasD.
                        if(mejDM>=3) Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_3_cartasD));
                        if(mejDM>=5) Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_5_cartasD));
                        if(mejDM>=10) Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_10_cartasD));
                    }
                    // Next is step 19, the last one.
                    if (isSignedIn()) lPerD();
                }
            }
            // Releases the list buffer on every path that reaches here. The early return above
            // releases it itself.
            if (fromList && scoresData != null) scoresData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    // Handles the worst-hand (CPU) leaderboard result: retries on missing data, merges the pending
    // local record and submits it.
    private void processResultPerD(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresData,
                                   AnnotatedData<LeaderboardScore> playerData, boolean fromList, boolean fromCurrent) {
        try {
            if (initcpu == 19) {
                if (scoresData == null && fromList) {
                    reintentos++;
                    // Same stop rule as step 18.
                    if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                    else if (fromCurrent) iPerD();
                    else lPerD();
                } else {
                    long anterior = perDM;
                    // After a read in this pass, perDM restarts from pperDM.
                    if (leido != -1) perDM = pperDM;
                    if (fromList) {
                        if (scoresData.get().getScores().getCount() > 0) {
                            if (!scoresData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                perDM = anterior;
                                if (isSignedIn()) iPerD();
                                scoresData.get().release();
                                return;
                            }
                            long score = scoresData.get().getScores().get(0).getRawScore();
                            // Larger wins: pperDM 2 and raw 5 give perDM 5.
                            if (score > pperDM) perDM = score;
                            if (leido == -1) leido = initcpu;
                        }
                    } else if (fromCurrent) {
                        if (playerData.get() != null) {
                            long score = playerData.get().getRawScore();
                            if (score > pperDM) perDM = score;
                        }
                        if (leido == -1) leido = initcpu;
                    }
                    // pperDM is sent as it is and reset to defrec2.
                    if (pperDM != defrec2 && (leido != -1 || perDM == pperDM) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_peor_manoD), pperDM);
                        pperDM = defrec2;
                        guardrecords(false);
                    }
                    // initcpu reaches numrec here, so actualizacpu runs its end-of-chain branch: a
                    // rerun from step 0, the final flush and server post, or a reload, depending
                    // on leido. No further loader is called.
                    initcpu++; actualizacpu();
                }
            }
            if (fromList && scoresData != null) scoresData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Sets the sign-in options before Connected can read their scopes. Connected runs here only
     * for an account that is already signed in; otherwise onResume and signInSilently take over.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        signInOptions =
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        mGoogleSignInClient =GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    if (isSignedIn()) Connected();
    }

    /**
     * Tries a silent sign-in when the last account lacks the games scopes or there is none, and on
     * success calls Connected unless already connected. With the scopes already granted, it does
     * nothing.
     */
    protected void signInSilently() {

        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;


        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this),
                signInOption.getScopeArray())) {
            GoogleSignIn.getClient(this,
                    signInOption).
                    silentSignIn()
                    .addOnCompleteListener(this,
                            new OnCompleteListener<GoogleSignInAccount>() {
                                @Override
                                public void onComplete
                                        (@NonNull
                                                 Task<GoogleSignInAccount> task) {
                                    // isSignedIn is checked again because it reads the last
                                    // signed-in account rather than the task result.
                                    if (task.isSuccessful()) {
                                        if (isSignedIn() && !conectado) Connected();
                                    }
                                }
                            });
        }
    }



    /**
     * Reconnects after every pause, since onPause clears conectado. When signed out, a silent
     * sign-in is tried only once the chain has started (initcpu above 0); Connected then resumes
     * the stalled step through recactl.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSignedIn()) {
            if (!conectado) Connected();
        } else {//no está loged in
            if(initcpu>0) signInSilently();
        }

    }
    /**
     * Cancels any scheduled resume so the timer does not fire while paused, saves locally without
     * a server post, and clears conectado so the next onResume connects again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        guardrecords(false);
        conectado = false;
    }
    /**
     * Before the chain starts, loads the shared unprefixed copy. With an empty prefix, the buscar
     * flag never reaches actualizacpu.
     */
    @Override
    public void onStart() {
        super.onStart();
        final SharedPreferences preferences = getSharedPreferences("Mentiroso", MODE_PRIVATE);
        if(initcpu==0){
            cargarecords(preferences, "",true);
        }
    }
    /**
     * Debug output under the Records log tag. toast2 also shows a short toast, so background
     * callers such as getSQL pass false.
     */
    protected void Depuracion2(String text, boolean toast2) {
        if(toast2) Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        Log.d("Records",text);
    }

    /**
     * Schedules one later resume of the current step unless one is already pending. Example with
     * initonl 0: a first stall at initcpu 5 waits 10000 ms, a second stall still at 5 waits 61000
     * ms, and a stall at 6 goes back to 10000 ms.
     */
    private void tim() {
        if (retryTimer==null){
            // A match with antinit means no progress since the last stall, so the longer delay is
            // used.
            if(initonl+initcpu==antinit)    delay=61000;
            else delay=10000;
            antinit=initonl+initcpu;
            Depuracion2("itim:"+initcpu+" "+initonl+" "+antinit+" "+delay,false);
            retryTimer = new Timer();
            // Scheduled with a repeat period, but RetryTimerTask cancels the timer after its first
            // run. The task runs on the timer's own thread, not the UI thread.
            retryTimerTask = new RetryTimerTask(); retryTimer.schedule(retryTimerTask, delay, delay);
        }
        else Depuracion2("timer3_nonull",false);
    }

    /**
     * Reissues the centred list load of the current step; Connected uses it to resume an
     * interrupted chain. Nothing is issued when signed out or when initcpu is 20 or more.
     */
    private void recactl(){
        if (isSignedIn()){
            if(initcpu==0) lPJM();
            else if (initcpu==1) lPGM();
            else if (initcpu==2) lPPM();
            else if(initcpu==3) lPVM();
            else if (initcpu==4) lMJM();
            else if (initcpu==5) lMGM();
            else if (initcpu==6) lMPM();
            else if (initcpu==7) lMVM();
            else if(initcpu==8) lPJD();
            else if(initcpu==9) lPGD();
            else if(initcpu==10) lPPD();
            else if(initcpu==11) lPVD();
            else if(initcpu==12) lMJD();
            else if(initcpu==13) lMGD();
            else if(initcpu==14) lMPD();
            else if(initcpu==15) lMVD();
            else if(initcpu==16) lMejM();
            else if(initcpu==17) lPerM();
            else if(initcpu==18) lMejD();
            else if(initcpu==19) lPerD();
        }
    }

    /**
     * Dispatches the current-player query for the current stage, the fallback used after a list
     * query shows another player first.
     */
    private void recact(){
        // The timer task is the only caller in this class, so each resume starts from the player's
        // own score. Values outside 0 to 19 issue nothing.
        if (isSignedIn()){
            if(initcpu==0) iPJM();
            else if (initcpu==1) iPGM();
            else if (initcpu==2) iPPM();
            else if(initcpu==3) iPVM();
            else if (initcpu==4) iMJM();
            else if (initcpu==5) iMGM();
            else if (initcpu==6) iMPM();
            else if (initcpu==7) iMVM();
            else if(initcpu==8) iPJD();
            else if(initcpu==9) iPGD();
            else if(initcpu==10) iPPD();
            else if(initcpu==11) iPVD();
            else if(initcpu==12) iMJD();
            else if(initcpu==13) iMGD();
            else if(initcpu==14) iMPD();
            else if(initcpu==15) iMVD();
            else if(initcpu==16) iMejM();
            else if(initcpu==17) iPerM();
            else if(initcpu==18) iMejD();
            else if(initcpu==19) iPerD();
        }
    }

    /** Records server base address: "servidor" in the "Mentiroso" preferences, else the default. */
    String servidor() {
        // Read on each call, so a changed servidor preference applies to the next request.
        return getSharedPreferences("Mentiroso", MODE_PRIVATE).getString("servidor", "https://www.records-server.example/php/");
    }

    /**
     * Fetches the player's totals from the records server on a background thread. A JSON first
     * line replaces all twenty totals, marks the chain finished and merges server-pending amounts.
     * No data, or an error, leaves sqldat false, and onPostExecute then starts the leaderboard
     * chain if it has not started yet.
     */
    class getSQL extends AsyncTask<String, Void, String> {
        /**
         * The activity passed in; the background code builds Games clients from it.
         */
        private Context context;
        public getSQL ( Context context) {
            this.context = context;
        }
        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection conn=null;
            try {
                String mid = strings[0];
                // Form-encoded POST body: username is the player id passed in and playername the
                // display name, both URL-encoded as UTF-8.
                String data= URLEncoder.encode("username", "UTF-8") + "=" +URLEncoder.encode(mid, "UTF-8");
                data+="&" + URLEncoder.encode("playername", "UTF-8") + "=" +URLEncoder.encode(cplayern, "UTF-8");
                Depuracion2("PG_sql_get_1:"+data,false);
                // Endpoint: the base address from servidor plus MT_GET.php.
                URL oURL = new URL(servidor() + "MT_GET.php");
                conn= (HttpURLConnection) oURL.openConnection();
                // setDoOutput switches HttpURLConnection to a POST that carries the body written
                // below.
                conn.setDoOutput(true);
                OutputStreamWriter wr=new OutputStreamWriter(conn.getOutputStream());

                //escribimos los datos
                wr.write( data );
                wr.flush();

                // getInputStream throws on an HTTP error status, which lands in the catch below.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                Depuracion2("PG_sql_w",false);
                boolean jbl=false;
                // Only the first line is read and any further lines are ignored, so the JSON
                // object must fit on that line.
                if ((line = reader.readLine()) != null) {
                    Depuracion2("PG_sql_line:"+line,false);
                    stringBuilder.append(line);
                    jbl=true;
                }
                // With no line, or with data already loaded earlier, the reader is closed and
                // control falls through to return null; onPostExecute then acts only while sqldat
                // is false.
                if((!jbl)||sqldat) reader.close();
                else{
                    // getInt and getDouble throw JSONException for a missing or non-numeric key.
                    // The catch then clears sqldat, but fields assigned before the failing key
                    // keep their new values.
                    JSONObject jObject=new JSONObject(stringBuilder.toString());
                    partMP=jObject.getInt("PJM");
                    ganMP=jObject.getInt("PGM");
                    perdMP=jObject.getInt("PPM");
                    pondMP=(float) jObject.getDouble("PVM");
                    partMM=jObject.getInt("MJM");
                    ganMM=jObject.getInt("MGM");
                    perdMM=jObject.getInt("MPM");
                    pondMM=(float) jObject.getDouble("MVM");
                    mejMM=jObject.getInt("MejM");
                    perMM=jObject.getInt("PerM");

                    partDP=jObject.getInt("PJD");
                    ganDP=jObject.getInt("PGD");
                    perdDP=jObject.getInt("PPD");
                    pondDP=(float) jObject.getDouble("PVD");
                    partDM=jObject.getInt("MJD");
                    ganDM=jObject.getInt("MGD");
                    perdDM=jObject.getInt("MPD");
                    pondDM=(float) jObject.getDouble("MVD");
                    mejDM=jObject.getInt("MejD");
                    perDM=jObject.getInt("PerD");
                    // Marks the chain as finished so no step runs against these totals. It also
                    // lets Connected's player callback reload and fetch again later, since that
                    // callback accepts initcpu equal to numrec.
                    sqldat=true; initcpu=numrec;
                    initonl=onumrec;
                    // Runs on this background thread. If any server-pending amount is merged, it
                    // starts actSQL with cplayer.
                    actpendSQL();
                    if (isSignedIn()) {//se ha entrado como usuario
                        // The achievement updates follow the chain's rules: weighted wins times
                        // ten as steps, the hands achievements at 300 hands with weighted wins
                        // above half, the won-hand ones for a positive total, and the best-hand
                        // thresholds 3, 5 and 10.
                        if(pondMM>0)Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasM), (int) (10*pondMM));
                        if(pondDM>0)Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasD), (int) (10*pondDM));
                        if(partMM>=300 && pondMM>partMM/2) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_ganar_en_manosM));
                        if(partDM>=300 && pondDM>partDM/2) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_ganar_en_manosD));
                        if(ganMM>0) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_ganar_manoM));
                        if(mejMM>=3) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_3_cartasM));
                        if(mejMM>=5) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_5_cartasM));
                        if(mejMM>=10) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_10_cartasM));
                        if(ganDM>0) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_ganar_manoD));
                        if(mejDM>=3) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_3_cartasD));
                        if(mejDM>=5) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_5_cartasD));
                        if(mejDM>=10) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_10_cartasD));
                    }
                    // Runs on the UI thread. With sqldat true and initcpu at numrec, actualizacpu
                    // matches none of its branches, so both calls just reset reintentos.
                    runOnUiThread (new Runnable() {
                        public void run() {
                            actualizacpu();
                            actualizaonl();
                        }});
                    reader.close();
                    // Returns the JSON line; onPostExecute ignores it because sqldat is now true.
                    return stringBuilder.toString();
                }

            }
            catch(Exception e){
                // Any failure, from the network or the JSON, leaves sqldat false, so onPostExecute
                // falls back to the leaderboard chain.
                sqldat=false;
                return "Exception2: " + e.getMessage();
            }
            finally{
                // Runs in finally, so the connection is released on every path.
                if(conn!=null){
                    conn.disconnect();
                }
            }
            // Reached after the no-data branch; onPostExecute does not read the null result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The chain starts here only when no server data arrived and it has not started yet; a
            // running or finished chain is left alone.
            if(!sqldat){
                if(initcpu==0){
                    runOnUiThread (new Runnable() {
                        public void run() {
                            try{
                                Depuracion2("get_nodata",false);
                                // Opens a new pass at step 0. A SecurityException signs the
                                // account out.
                                lPJM();
                            }  catch(SecurityException e) {
                                desconectabotones();
                            }
                        }
                    });}
            }

        }
    }

    /**
     * Inserts the player's twenty totals as a new server row (MT_INS.php), together with username,
     * playername and VC. Only a first-line answer of 1 clears the server-pending values and saves;
     * any other answer leaves them for later.
     */
    class guardSQL extends AsyncTask<String,Void,String> {
	public guardSQL(){}

	@Override
	protected String doInBackground(String... params) {
	    HttpURLConnection urlConnection = null;
	    try {
	    // An empty player id returns an error string before any connection is opened.
	    // onPostExecute then sees something other than 1 and keeps the pending values.
	    if (params[0].equals("")){
		Depuracion2 ("Error_cplayer",false);
		return "Error_cplayer";
	    }

	    Depuracion2 ("sql_guard",false);
	    // Sent as the VC field with every insert and update; actSQL sends the same value.
	    String a_VC="16";
	    String username = params[0];
	    String playername = cplayern;

	    // Counts go as decimal integers, and weighted wins go through Float.toString, so 12.5 is
	    // sent as 12.5 and 12 as 12.0.
	    String playpJM = Long.toString(partMP);
	    String playpGM = Long.toString(ganMP);
	    String playpPM = Long.toString(perdMP);
	    String playpVM = Float.toString(pondMP);
	    String playmJM = Long.toString(partMM);
	    String playmGM = Long.toString(ganMM);
	    String playmPM = Long.toString(perdMM);
	    String playmVM = Float.toString(pondMM);
	    String playmMejM = Long.toString(mejMM);
	    String playmPerM = Long.toString(perMM);
	    String playpJD = Long.toString(partDP);
	    String playpGD = Long.toString(ganDP);
	    String playpPD = Long.toString(perdDP);
	    String playpVD = Float.toString(pondDP);
	    String playmJD = Long.toString(partDM);
	    String playmGD = Long.toString(ganDM);
	    String playmPD= Long.toString(perdDM);
	    String playmVD = Float.toString(pondDM);
	    String playmMejD = Long.toString(mejDM);
	    String playmPerD = Long.toString(perDM);

		// The field names match the keys getSQL reads from the fetch response.
		String data = URLEncoder.encode("username", "UTF-8") + "="
			+ URLEncoder.encode(username, "UTF-8");
		data += "&" + URLEncoder.encode("playername", "UTF-8") + "="
			+ URLEncoder.encode(playername, "UTF-8");
		data += "&" + URLEncoder.encode("VC", "UTF-8") + "="
			+ URLEncoder.encode(a_VC, "UTF-8");
		data += "&" + URLEncoder.encode("PJM", "UTF-8") + "="
			+ URLEncoder.encode(playpJM, "UTF-8");
		data += "&" + URLEncoder.encode("PGM", "UTF-8") + "="
			+ URLEncoder.encode(playpGM, "UTF-8");
		data += "&" + URLEncoder.encode("PPM", "UTF-8") + "="
			+ URLEncoder.encode(playpPM, "UTF-8");
		data += "&" + URLEncoder.encode("PVM", "UTF-8") + "="
			+ URLEncoder.encode(playpVM, "UTF-8");
		data += "&" + URLEncoder.encode("MJM", "UTF-8") + "="
			+ URLEncoder.encode(playmJM, "UTF-8");
		data += "&" + URLEncoder.encode("MGM", "UTF-8") + "="
			+ URLEncoder.encode(playmGM, "UTF-8");
		data += "&" + URLEncoder.encode("MPM", "UTF-8") + "="
			+ URLEncoder.encode(playmPM, "UTF-8");
		data += "&" + URLEncoder.encode("MVM", "UTF-8") + "="
			+ URLEncoder.encode(playmVM, "UTF-8");
		data += "&" + URLEncoder.encode("MejM", "UTF-8") + "="
			+ URLEncoder.encode(playmMejM, "UTF-8");
		data += "&" + URLEncoder.encode("PerM", "UTF-8") + "="
			+ URLEncoder.encode(playmPerM, "UTF-8");
		data += "&" + URLEncoder.encode("PJD", "UTF-8") + "="
			+ URLEncoder.encode(playpJD, "UTF-8");
		data += "&" + URLEncoder.encode("PGD", "UTF-8") + "="
			+ URLEncoder.encode(playpGD, "UTF-8");
		data += "&" + URLEncoder.encode("PPD", "UTF-8") + "="
			+ URLEncoder.encode(playpPD, "UTF-8");
		data += "&" + URLEncoder.encode("PVD", "UTF-8") + "="
			+ URLEncoder.encode(playpVD, "UTF-8");
		data += "&" + URLEncoder.encode("MJD", "UTF-8") + "="
			+ URLEncoder.encode(playmJD, "UTF-8");
		data += "&" + URLEncoder.encode("MGD", "UTF-8") + "="
			+ URLEncoder.encode(playmGD, "UTF-8");
		data += "&" + URLEncoder.encode("MPD", "UTF-8") + "="
			+ URLEncoder.encode(playmPD, "UTF-8");
		data += "&" + URLEncoder.encode("MVD", "UTF-8") + "="
			+ URLEncoder.encode(playmVD, "UTF-8");
		data += "&" + URLEncoder.encode("MejD", "UTF-8") + "="
			+ URLEncoder.encode(playmMejD, "UTF-8");
		data += "&" + URLEncoder.encode("PerD", "UTF-8") + "="
			+ URLEncoder.encode(playmPerD, "UTF-8");


		// Same base address as the fetch, with MT_INS.php.
		String url= servidor() + "MT_INS.php";
		URL object=new URL(url);

		urlConnection = (HttpURLConnection) object.openConnection();

		urlConnection.setDoOutput(true);
		OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
		wr.write(data);
		wr.flush();

		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		//Read Server Response (first line only)
		String line = "";
		// Only the first response line is kept.
		if((line = reader.readLine()) != null)
			{
			// Append server response in string
			sb.append(line);
		}
		reader.close();

		return sb.toString();
	    } catch (Exception e) {
		// Every path returns a non-null string, so onPostExecute can compare it with 1. Failures
		// start with Exception2.
		return "Exception2: " + e.getMessage();
	    }
	    finally {
		// Runs in finally. On the early error return no connection was opened, so there is nothing
		// to release.
		if (urlConnection != null){
		    urlConnection.disconnect();
	    }
	    }
	}

	@Override
	protected void onPostExecute(String result) {
	    Depuracion2("PG_sql_g2:" + result, false);
	    // Only the exact answer 1 counts as success.
	    if (result.equals("1")){
		Depuracion2("PG_sql_g_ok:" + result, false);
		// Server-pending values go back to defrec and defrec2 and are saved, so a later actpendSQL
		// does not add them again.
		sppartMP=defrec;
		spganMP=defrec;
		spperdMP=defrec;
		sppondMP=defrec;
		sppartMM=defrec;
		spganMM=defrec;
		spperdMM=defrec;
		sppondMM=defrec;
		spmejMM=defrec2;
		spperMM=defrec2;
		sppartDP=defrec;
		spganDP=defrec;
		spperdDP=defrec;
		sppondDP=defrec;
		sppartDM=defrec;
		spganDM=defrec;
		spperdDM=defrec;
		sppondDM=defrec;
		spmejDM=defrec2;
		spperDM=defrec2;

		// Saves both copies. guardrecords(false) never starts another server post.
		guardrecords(false);
	    }
	}

	@Override
	protected void onPreExecute() {
	}
    }

    /**
     * Updates the player's existing server row (MT_UPD.php) with the same fields as guardSQL.
     * guardrecords uses it after getSQL has found a row, and actpendSQL uses it after a merge. On
     * a first-line answer of 1, it clears the server-pending values and, once the chain is done,
     * flushes the leaderboard-pending values before saving.
     */
    class actSQL extends AsyncTask<String,Void,String> {
	public actSQL(){}

	@Override
	protected String doInBackground(String... params) {
	    HttpURLConnection urlConnection = null;
	    try {
	    // An empty player id returns an error string without opening a connection, leaving the
	    // pending values untouched.
	    if (params[0].equals("")){
		Depuracion2 ("Error_cplayer_upd",false);
		return "Error_cplayer_upd";
	    }

	    // Same VC value as the insert.
	    String a_VC="16";
	    String username = params[0];
	    String playername = cplayern;
	    String playpJM = Long.toString(partMP);
	    String playpGM = Long.toString(ganMP);
	    String playpPM = Long.toString(perdMP);
	    String playpVM = Float.toString(pondMP);
	    String playmJM = Long.toString(partMM);
	    String playmGM = Long.toString(ganMM);
	    String playmPM = Long.toString(perdMM);
	    String playmVM = Float.toString(pondMM);
	    String playmMejM = Long.toString(mejMM);
	    String playmPerM = Long.toString(perMM);
	    String playpJD = Long.toString(partDP);
	    String playpGD = Long.toString(ganDP);
	    String playpPD = Long.toString(perdDP);
	    String playpVD = Float.toString(pondDP);
	    String playmJD = Long.toString(partDM);
	    String playmGD = Long.toString(ganDM);
	    String playmPD= Long.toString(perdDM);
	    String playmVD = Float.toString(pondDM);
	    String playmMejD = Long.toString(mejDM);
	    String playmPerD = Long.toString(perDM);

		// Same field names and encoding as guardSQL.
		String data = URLEncoder.encode("username", "UTF-8") + "="
			+ URLEncoder.encode(username, "UTF-8");
		data += "&" + URLEncoder.encode("playername", "UTF-8") + "="
			+ URLEncoder.encode(playername, "UTF-8");
		data += "&" + URLEncoder.encode("VC", "UTF-8") + "="
			+ URLEncoder.encode(a_VC, "UTF-8");
		data += "&" + URLEncoder.encode("PJM", "UTF-8") + "="
			+ URLEncoder.encode(playpJM, "UTF-8");
		data += "&" + URLEncoder.encode("PGM", "UTF-8") + "="
			+ URLEncoder.encode(playpGM, "UTF-8");
		data += "&" + URLEncoder.encode("PPM", "UTF-8") + "="
			+ URLEncoder.encode(playpPM, "UTF-8");
		data += "&" + URLEncoder.encode("PVM", "UTF-8") + "="
			+ URLEncoder.encode(playpVM, "UTF-8");
		data += "&" + URLEncoder.encode("MJM", "UTF-8") + "="
			+ URLEncoder.encode(playmJM, "UTF-8");
		data += "&" + URLEncoder.encode("MGM", "UTF-8") + "="
			+ URLEncoder.encode(playmGM, "UTF-8");
		data += "&" + URLEncoder.encode("MPM", "UTF-8") + "="
			+ URLEncoder.encode(playmPM, "UTF-8");
		data += "&" + URLEncoder.encode("MVM", "UTF-8") + "="
			+ URLEncoder.encode(playmVM, "UTF-8");
		data += "&" + URLEncoder.encode("MejM", "UTF-8") + "="
			+ URLEncoder.encode(playmMejM, "UTF-8");
		data += "&" + URLEncoder.encode("PerM", "UTF-8") + "="
			+ URLEncoder.encode(playmPerM, "UTF-8");
		data += "&" + URLEncoder.encode("PJD", "UTF-8") + "="
			+ URLEncoder.encode(playpJD, "UTF-8");
		data += "&" + URLEncoder.encode("PGD", "UTF-8") + "="
			+ URLEncoder.encode(playpGD, "UTF-8");
		data += "&" + URLEncoder.encode("PPD", "UTF-8") + "="
			+ URLEncoder.encode(playpPD, "UTF-8");
		data += "&" + URLEncoder.encode("PVD", "UTF-8") + "="
			+ URLEncoder.encode(playpVD, "UTF-8");
		data += "&" + URLEncoder.encode("MJD", "UTF-8") + "="
			+ URLEncoder.encode(playmJD, "UTF-8");
		data += "&" + URLEncoder.encode("MGD", "UTF-8") + "="
			+ URLEncoder.encode(playmGD, "UTF-8");
		data += "&" + URLEncoder.encode("MPD", "UTF-8") + "="
			+ URLEncoder.encode(playmPD, "UTF-8");
		data += "&" + URLEncoder.encode("MVD", "UTF-8") + "="
			+ URLEncoder.encode(playmVD, "UTF-8");
		data += "&" + URLEncoder.encode("MejD", "UTF-8") + "="
			+ URLEncoder.encode(playmMejD, "UTF-8");
		data += "&" + URLEncoder.encode("PerD", "UTF-8") + "="
			+ URLEncoder.encode(playmPerD, "UTF-8");

		// Same base address, with MT_UPD.php.
		String url= servidor() + "MT_UPD.php";
		URL object=new URL(url);

		urlConnection = (HttpURLConnection) object.openConnection();

		urlConnection.setDoOutput(true);
		OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
		wr.write(data);
		wr.flush();

		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		//Read Server Response (first line only)
		String line = "";
		if((line = reader.readLine()) != null)
		{
		    // Append server response in string
		    sb.append(line);
		}
		reader.close();

		return sb.toString();
	    } catch (Exception e) {
		// Unlike guardSQL, the failure is also logged before it is returned.
		Depuracion2("Exception2(actSQL_rec): " + e.getMessage(), false);
		return "Exception2: " + e.getMessage();
	    }
	    finally {
		if (urlConnection != null){
		    urlConnection.disconnect();
		}
	    }
	}

	@Override
	protected void onPostExecute(String result) {
	    Depuracion2("actSQL_rec:" + result,false);
	    // Only the exact answer 1 counts; the sp values are then reset as in guardSQL.
	    if (result.equals("1")){
		sppartMP=defrec;
		spganMP=defrec;
		spperdMP=defrec;
		sppondMP=defrec;
		sppartMM=defrec;
		spganMM=defrec;
		spperdMM=defrec;
		sppondMM=defrec;
		spmejMM=defrec2;
		spperMM=defrec2;
		sppartDP=defrec;
		spganDP=defrec;
		spperdDP=defrec;
		sppondDP=defrec;
		sppartDM=defrec;
		spganDM=defrec;
		spperdDM=defrec;
		sppondDM=defrec;
		spmejDM=defrec2;
		spperDM=defrec2;
		// With the chain finished, no step remains to submit the leaderboard-pending values, so
		// both groups are flushed here.
		if (initcpu==numrec) {
		    actpend1();
		    actpend2();

		}
		// Saves both copies without starting another server post.
		guardrecords(false);
	    }
	}

	@Override
	protected void onPreExecute() {
	}
    }
}
