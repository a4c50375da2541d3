/*
 * Robolectric tests for the records1 screen. They cover how stored counters and percentages are
 * shown, and the sign-in flow, which returns a result to request code 1999. They also cover what
 * each signed-in view starts, and syncing with a records HTTP server run in-process on a free port
 * for each test. Because that server answers on its own threads, the until helper here waits in
 * real time, and post talks to the server pages directly to seed rows or read them back. setUp
 * clears the static recordutils fields that later tests would otherwise inherit.
 */
package com.selbeno.mentiroso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The records screen, sign-in to the games service, and the records server. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Started fresh before each test and stopped after it, so no rows carry over between tests.
     */
    HttpServer server;
    String base;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is then read from the bound address.
        server = recordsserver.RecordsServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/php/";
        // Points the app's requests at the local server instead of any configured address.
        prefs().edit().putString("servidor", base).commit();
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        recordutils.initcpu = 0;
        // leido is reset with the others, since tests wait on these fields reaching set values.
        recordutils.leido = -1;
        recordutils.cplayer = "";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once and frees its port.
        server.stop(0);
    }

    /**
     * Runs the looper and sleeps 10 ms, up to 400 times, about four seconds, because server
     * replies arrive on other threads. It does not assert, so callers check the result themselves.
     * The last idle runs any callback posted by the final reply.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    String post(String page, String data) {
        try {
            // setDoOutput turns the request into a POST carrying data as its body.
            HttpURLConnection c = (HttpURLConnection) new URL(base + page).openConnection();
            c.setDoOutput(true);
            // The writer is closed before getInputStream, which sends the request and waits for
            // the reply.
            try (OutputStreamWriter w = new OutputStreamWriter(c.getOutputStream())) {
                w.write(data);
            }
            try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream()))) {
                String line = r.readLine();
                // Only the first reply line is kept; an empty reply gives "".
                return line == null ? "" : line;
            }
        } catch (java.io.IOException e) {
            // Any I/O failure fails the test instead of being returned as a value.
            throw new AssertionError(e);
        }
    }

    static records1 signIn(records1 a, String id) {
        a.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1999, signIn.requestCode);
        // Answers the sign-in request with RESULT_OK and the id and display name that the account
        // exposes.
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", id).putExtra("displayName", "Jugador " + id));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsStoredCountersWithPercentages() {
        // The percentages are worked out from the played count: 6 of 8 gives 75%, 3.5 of 8 gives
        // 43.75%, shown as 44%, and 1 of 4 gives 25%. Without a played count, TV_DVencidosM shows
        // just "7.0". An absent count shows "0", and an absent best or worst shows nothing.
        prefs().edit().putLong("Records_PartidasMP", 8).putLong("Records_GanadasMP", 6)
                .putLong("Records_PerdidasMP", 2).putFloat("Records_PonderadasMP", 3.5f)
                .putLong("Records_PartidasDM", 4).putLong("Records_GanadasDM", 1)
                .putFloat("Records_PonderadasDM", 7f).putLong("Records_MejorDM", 5).commit();
        records1 a = Robolectric.buildActivity(records1.class).setup().get();
        assertEquals("8", text(a, R.id.TV_MJugadasP));
        assertEquals("6 (75%)", text(a, R.id.TV_MGanadasP));
        assertEquals("3.5 (44%)", text(a, R.id.TV_MVencidosP));
        assertEquals("1 (25%)", text(a, R.id.TV_DGanadasM));
        assertEquals("7.0", text(a, R.id.TV_DVencidosM));
        assertEquals("0", text(a, R.id.TV_MGanadasM));
        assertEquals("5", text(a, R.id.TV_DMejor));
        assertEquals("", text(a, R.id.TV_DPeor));
        assertEquals("", text(a, R.id.TV_MMejor));
    }

    @Test
    public void signInConnectsLoadsThePlayerAndRunsTheStages() throws Exception {
        // These keys carry the player id j1 as a prefix, and after sign-in they are the ones
        // loaded (partMP 12).
        prefs().edit().putLong("j1Records_PartidasMP", 12).putLong("j1Records_GanadasMP", 3).commit();
        records1 a = Robolectric.buildActivity(records1.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.logros).getVisibility());

        signIn(a, "j1");
        // The sign-in stages are done once initcpu reaches numrec.
        until(() -> recordutils.initcpu == recordutils.numrec);
        assertEquals(View.GONE, a.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.logros).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.records).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.desconectar).getVisibility());
        assertEquals("j1", recordutils.cplayer);
        assertEquals(recordutils.numrec, recordutils.initcpu);
        assertEquals(12, recordutils.partMP);
        assertEquals("12", text(a, R.id.TV_MJugadasP));
    }

    @Test
    public void failedSignInShowsItsMessageOrTheDefaultAndNoResultIntentStaysSignedOut() {
        records1 a = Robolectric.buildActivity(records1.class).setup().get();
        a.findViewById(R.id.sign_in_button).performClick();
        // A cancelled result that still carries an id gets this fixed message; one with no extras
        // gets signin_other_error.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent().putExtra("id", "j9"));
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Sign-in failed: no account in the result", shadowOf(shown).getMessage().toString());

        a.findViewById(R.id.sign_in_button).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(R.string.signin_other_error), shadowOf(shown).getMessage().toString());

        // No result intent (cancelled or ended abnormally): no result, no crash and no new dialog.
        a.findViewById(R.id.sign_in_button).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(shown, ShadowAlertDialog.getLatestDialog());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sign_in_button).getVisibility());
        // A null result intent leaves the latest dialog unchanged and the player signed out.
        assertTrue(!a.isSignedIn());
    }

    @Test
    public void signOutLeavesOnlyTheSignInButton() throws Exception {
        records1 a = signIn(Robolectric.buildActivity(records1.class).setup().get(), "j2");
        until(() -> recordutils.initcpu == recordutils.numrec);
        // desconectar hides everything that needs an account and shows the sign-in button again.
        a.findViewById(R.id.desconectar).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.logros).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.records).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.desconectar).getVisibility());
        assertTrue(!a.isSignedIn());
    }

    @Test
    public void signedInScreensStartAndSignedOutFallBack() throws Exception {
        records1 a = signIn(Robolectric.buildActivity(records1.class).setup().get(), "j3");
        until(() -> recordutils.initcpu == recordutils.numrec);
        int[] values = {R.id.TV_MJugadasP, R.id.TV_MGanadasP, R.id.TV_MVencidosP, R.id.TV_MPerdidasP,
                R.id.TV_MJugadasM, R.id.TV_MGanadasM, R.id.TV_MVencidosM, R.id.TV_MPerdidasM,
                R.id.TV_DJugadasP, R.id.TV_DGanadasP, R.id.TV_DVencidosP, R.id.TV_DPerdidasP,
                R.id.TV_DJugadasM, R.id.TV_DGanadasM, R.id.TV_DVencidosM, R.id.TV_DPerdidasM,
                R.id.TV_MMejor, R.id.TV_MPeor, R.id.TV_DMejor, R.id.TV_DPeor};
        // Each of the 20 value views starts an activity for result while signed in; the view's
        // resource name labels any failure.
        for (int v : values) {
            a.findViewById(v).performClick();
            assertNotNull(a.getResources().getResourceEntryName(v), shadowOf(a).getNextStartedActivityForResult());
        }
        a.findViewById(R.id.logros).performClick();
        assertEquals(1001, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.findViewById(R.id.records).performClick();
        assertEquals(1002, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // Signing out without going through the screen makes the next clicks start nothing, and
        // the screen falls back to the sign-in button.
        GoogleSignIn.getClient(a, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        a.findViewById(R.id.TV_MJugadasP).performClick();
        a.findViewById(R.id.logros).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.logros).getVisibility());
    }

    @Test
    public void recordsServerInsertsThenReadsBackAndUpdates() throws Exception {
        prefs().edit().putLong("RecordsS_PartidasMP", 2).commit();
        Context app = RuntimeEnvironment.getApplication();
        // Signs j4 in outside the screen so the score submitted below has an account; it is then
        // signed out before the screen's own sign-in.
        Auth.GoogleSignInApi.getSignInResultFromIntent(new Intent().putExtra("id", "j4").putExtra("displayName", "J4"));
        Games.getLeaderboardsClient(app, GoogleSignIn.getLastSignedInAccount(app))
                .submitScore(app.getString(R.string.leaderboard_partidas_jugadasM), 5);
        GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        records1 a = signIn(Robolectric.buildActivity(records1.class).setup().get(), "j4");
        // Waits until the server holds a row for j4 and sppartMP has been cleared.
        until(() -> post("MT_GET.php", "username=j4").length() > 0 && recordutils.sppartMP == 0);
        assertTrue(post("MT_GET.php", "username=j4").contains("\"PJM\":"));
        assertEquals(0, recordutils.sppartMP);

        post("MT_INS.php", "username=j5&PJM=9&PGM=4&PPM=5&PVM=2.5&MJM=30&MGM=10&MPM=20&MVM=6.5&MejM=4&PerM=-2"
                + "&PJD=1&PGD=1&PPD=0&PVD=1.0&MJD=3&MGD=2&MPD=1&MVD=1.5&MejD=2&PerD=0");
        // With the insert page removed, j5's row stays exactly as posted above.
        server.removeContext("/php/MT_INS.php");
        // Clearing these makes the next sign-in run every stage again for the new player.
        recordutils.initcpu = 0;
        recordutils.cplayer = "";
        GoogleSignIn.getClient(a, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        records1 b = signIn(Robolectric.buildActivity(records1.class).setup().get(), "j5");
        until(() -> b.sqldat);
        // The values come from the posted row: PJM=9 gives partMP 9, MVM=6.5 gives pondMM 6.5, and
        // PerM=-2 gives perMM -2.
        assertEquals(9, recordutils.partMP);
        assertEquals(6.5f, recordutils.pondMM, 0f);
        assertEquals(-2, recordutils.perMM);
        assertEquals("9", text(b, R.id.TV_MJugadasP));

        recordutils.partMP = 10;
        // The local change to 10 must reach the server, as the GET polled below shows.
        b.guardrecords(true);
        until(() -> post("MT_GET.php", "username=j5").contains("\"PJM\":10"));
        assertTrue(post("MT_GET.php", "username=j5").contains("\"PJM\":10"));
    }
}
