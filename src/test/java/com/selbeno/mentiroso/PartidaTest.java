/*
 * Robolectric tests that drive the game screen, Activity1, on a paused main looper. Each test
 * builds the activity from an intent giving the player count and game type. It sets fields such as
 * who starts or how many cards a player holds, and clicks the human's card and bet buttons. It
 * then checks the end-of-hand dialog, the scoreboard table and the record counters kept in the
 * "Mentiroso" preferences. Other tests save with the grabar menu item and load with cargar. They
 * also leave the screen and rebuild the activity, then compare whole-hand snapshots to see what
 * comes back.
 */
package com.selbeno.mentiroso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Hands and games played to their end, scoring and records; saving and resuming a game. */
@RunWith(RobolectricTestRunner.class)
public class PartidaTest {

    /**
     * This is the preferences file every test seeds and asserts on, since the record counters and
     * saved-game keys checked below live here.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);
    }

    @Before
    public void setUp() {
        // commit writes synchronously, so the value is stored before any activity reads it.
        prefs().edit().putBoolean("sonido", false).commit();
        // Every test starts signed out, so records are not attributed to an account left by an
        // earlier test.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        // Static fields survive from one test to the next in the same JVM, so these are set back
        // to known values before any activity is built.
        recordutils.initcpu = 0;
        recordutils.cplayer = "";
        Activity1.anuncioi = 0;
        Activity1.anunciof = false;
    }

    /**
     * Only the player count and game type vary between tests; Nivel and Anuncioi are fixed.
     */
    static Intent game(int njugs, int tipo) {
        return new Intent(RuntimeEnvironment.getApplication(), Activity1.class).putExtra("Njugs", njugs)
                .putExtra("TipoJuego", tipo).putExtra("Nivel", 0).putExtra("Anuncioi", 1);
    }

    static void idle() {
        // Runs every task already due, without moving the clock, so delayed computer moves do not
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the clock 100 ms at a time for up to 600 steps, which is 60 simulated seconds, so
     * timed computer turns play out. If the condition is still false after that, the test fails.
     */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(done.getAsBoolean());
    }

    /**
     * Joins the cell texts of row i with "/"; for example, cells "JUGADOR" and "ORD1" give
     * "JUGADOR/ORD1". Every cell must be a TextView or the cast throws.
     */
    static String row(TableLayout t, int i) {
        TableRow r = (TableRow) t.getChildAt(i);
        StringBuilder s = new StringBuilder();
        for (int c = 0; c < r.getChildCount(); c++) s.append(c > 0 ? "/" : "").append(((TextView) r.getChildAt(c)).getText());
        return s.toString();
    }

    /**
     * Builds a snapshot "njugs/tipojuego:" followed by, per player, a space and each held card as
     * value then suit plus a comma. Only the first ncj[i] cards count, so two equal snapshots mean
     * the same hands.
     */
    static String hands(Activity1 a) {
        StringBuilder s = new StringBuilder(a.njugs + "/" + a.tipojuego + ":");
        for (int i = 0; i < a.njugs; i++) {
            s.append(" ");
            for (int j = 0; j < a.ncj[i]; j++) s.append(a.cartasjug[i][j].valor).append(a.cartasjug[i][j].palo).append(",");
        }
        return s.toString();
    }

    /**
     * Returns the most recent dialog shown by any activity; the cast assumes it is an AlertDialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** On the human's turn to bet, keeps one card in the hand and bets it honestly. */
    static void playLastCard(Activity1 a) {
        // The first bet button shows only on a human turn that opens a round, and the paused flag
        // must also be clear.
        until(() -> !a.pausado && a.b[0].getVisibility() == View.VISIBLE);
        assertEquals(0, a.ncult);
        // Cutting the human's count to one leaves only the first card in play, so betting it
        // empties the hand.
        a.ncj[a.hjug] = 1;
        a.Icartas[a.hjug][0].performClick();
        // Bet buttons are indexed by card value minus one, so this bets the selected card's real
        // value; a card of valor 5 clicks b[4].
        a.b[a.cartasjug[a.hjug][0].valor - 1].performClick();
    }

    @Test
    public void handsEndWithPointsDialogAndScoreboardAndTheGameCountsInTheRecords() {
        // PPungana 2 makes the game last until two points are reached, as the second hand below
        // shows. The seeded counters make each increment visible.
        prefs().edit().putInt("PPungana", 2).putLong("Records_PartidasMM", 5).putLong("Records_GanadasMM", 3)
                .putLong("Records_PartidasMP", 2).putLong("Records_GanadasMP", 1).putLong("Records_PerdidasMP", 1).commit();
        Activity1 a = Robolectric.buildActivity(Activity1.class, game(2, 0)).setup().get();
        a.ordpri = a.hjug; // the human starts
        playLastCard(a);
        until(() -> a.npunts == 1);
        assertEquals(1, a.puntos[a.hjug][0]);
        assertEquals(0, a.puntos[1][0]);
        assertTrue(dialog().isShowing());
        // Each line shows a player's total, with the hand's gain in brackets after the one who
        // scored.
        assertEquals("JUGADOR  : 1 (+1)\nORD1: 0", message());
        TableLayout t = a.findViewById(R.id.tableMarc);
        // The table holds a header row plus one row per finished hand.
        assertEquals(2, t.getChildCount());
        assertEquals("JUGADOR/ORD1", row(t, 0));
        assertEquals("1/0", row(t, 1));
        Button marcador = dialog().getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(a.getString(R.string.marcador), marcador.getText().toString());
        marcador.performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ScrollMarc).getVisibility());

        a.ordpri = 1; // so that the next hand starts with the human
        // Clicking LayoutMarc hides the scoreboard again before the next hand is played.
        a.findViewById(R.id.LayoutMarc).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ScrollMarc).getVisibility());
        playLastCard(a);
        until(() -> a.npunts == 2);
        // puntos is indexed by hand, and each entry holds the running total; after two won hands
        // the second column reads 2.
        assertEquals(2, a.puntos[a.hjug][1]);
        assertTrue(message().startsWith(a.getString(R.string.ganaspartida)));
        assertEquals(3, t.getChildCount());
        assertEquals("2/0", row(t, 2));
        // The MM counters rise once per hand (5 to 7 and 3 to 5), while the MP counters rise once
        // for the whole game (2 to 3 and 1 to 2).
        assertEquals(7, prefs().getLong("Records_PartidasMM", 0));
        assertEquals(5, prefs().getLong("Records_GanadasMM", 0));
        assertEquals(0, prefs().getLong("Records_PerdidasMM", -1));
        assertEquals(3, prefs().getLong("Records_PartidasMP", 0));
        assertEquals(2, prefs().getLong("Records_GanadasMP", 0));
        assertEquals(1, prefs().getLong("Records_PerdidasMP", 0));
        assertEquals(1f, prefs().getFloat("Records_PonderadasMP", 0), 0f);
        // With game type 0, no D-prefixed counter moves.
        assertEquals(0, prefs().getLong("Records_PartidasDP", 0) + prefs().getLong("Records_PartidasDM", 0));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        // The positive button closes the screen with result code 100.
        assertEquals(100, shadowOf(a).getResultCode());
    }

    @Test
    public void leavingResumesTheGameAndTheMenuAndCargarBringBackTheSavedOne() {
        ActivityController<Activity1> c = Robolectric.buildActivity(Activity1.class, game(3, 0)).setup();
        Activity1 a = c.get();
        // The human may be opening a round, with the bet buttons shown, or answering one, with
        // bMas shown.
        until(() -> !a.pausado && (a.ncult == 0 ? a.b[0] : a.bMas).getVisibility() == View.VISIBLE);
        String saved = hands(a);
        // Saves before any move, so the snapshot taken above is what was stored.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.grabar));
        a.Icartas[a.hjug][0].performClick();
        (a.ncult == 0 ? a.b[a.cartasjug[a.hjug][0].valor - 1] : a.bMas).performClick();
        // Playing a card changes the hands, so an equal snapshot after loading proves the load
        // restored them.
        assertNotEquals(saved, hands(a));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.cargar));
        assertEquals(saved, hands(a));
        Bundle state = new Bundle();
        c.saveInstanceState(state); // a rotation keeps the views' own state as well
        assertTrue(state.containsKey("android:viewHierarchyState"));
        c.pause().stop().destroy();

        // The intent asks for 2 players and game type 1, yet the three-player game left unfinished
        // comes back, so the saved game wins over the extras.
        ActivityController<Activity1> c2 = Robolectric.buildActivity(Activity1.class, game(2, 1)).setup();
        Activity1 b = c2.get();
        assertEquals(saved, hands(b));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A simulated second passes, and the restored game still waits for the human rather than
        // running on.
        assertFalse(b.pausado); // still the human's turn
        b.onBackPressed();
        assertEquals(b.getString(R.string.grabar), message());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(b.isFinishing());
        c2.pause().stop().destroy();
        // After leaving, Rootncartas reads 0 rather than the -1 default, so the key has been
        // written.
        assertEquals(0, prefs().getInt("Rootncartas", -1));

        // The Cargar extra brings back the game saved earlier with the menu item.
        Activity1 e = Robolectric.buildActivity(Activity1.class, game(2, 1).putExtra("Cargar", true)).setup().get();
        assertEquals(saved, hands(e));
        assertEquals(0, prefs().getInt("ncartas", -1));
    }

    @Test
    public void aOnePointGameCountsOnlyTheHandAndItsEndComesBackAfterLeaving() {
        // With one point to win, the first hand ends the game.
        prefs().edit().putInt("PPungana", 1).commit();
        ActivityController<Activity1> c = Robolectric.buildActivity(Activity1.class, game(2, 1)).setup();
        Activity1 a = c.get();
        a.ordpri = 1;
        a.ncj[1] = 1; // the computer starts and bets its last card
        until(() -> !a.pausado && a.bMas.getVisibility() == View.VISIBLE);
        assertEquals(0, a.ncj[1]);
        a.bMas.performClick(); // nothing selected: the human lets it pass and the hand ends
        String end = message();
        // The winner line comes first, then a blank line, then each player's total with the gain
        // shown on the scorer.
        assertEquals(a.getString(R.string.gana) + " ORD1\n\nJUGADOR  : 0\nORD1: 1 (+1)", end);
        assertEquals(a.getString(R.string.unamano), ((TextView) a.findViewById(R.id.textPartida)).getText().toString());
        // Only the D...M counters change; the D...P ones below stay at 0, as the test name says.
        assertEquals(1, prefs().getLong("Records_PartidasDM", 0));
        assertEquals(1, prefs().getLong("Records_PerdidasDM", 0));
        assertEquals(20, prefs().getLong("Records_PeorDM", 0));
        assertEquals(0, prefs().getLong("Records_PartidasDP", -1));
        assertEquals(0, prefs().getLong("Records_PerdidasDP", -1));

        c.pause().stop().destroy();
        // A new activity shows the same end dialog again after a simulated second, whatever its
        // extras, and the scoreboard is rebuilt from the saved hand.
        Activity1 b = Robolectric.buildActivity(Activity1.class, game(3, 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog().isShowing());
        assertEquals(end, message());
        TableLayout t = b.findViewById(R.id.tableMarc);
        assertEquals(2, t.getChildCount());
        assertEquals("0/1", row(t, 1));
        // Still 1, so showing the end again does not count the hand twice.
        assertEquals(1, prefs().getLong("Records_PartidasDM", 0));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(b.isFinishing());
        assertEquals(0, prefs().getInt("Rootncartas", -1));
    }

    @Test
    public void loadingWithNothingSavedSaysSoAndKeepsTheGame() {
        Activity1 a = Robolectric.buildActivity(Activity1.class, game(3, 0)).setup().get();
        String h = hands(a);
        // With nothing saved, the menu item only shows the nocarga toast and leaves the hands as
        // they were.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.cargar));
        assertEquals(a.getString(R.string.nocarga), ShadowToast.getTextOfLatestToast());
        assertEquals(h, hands(a));

        Activity1 b = Robolectric.buildActivity(Activity1.class, game(3, 0).putExtra("Cargar", true)).setup().get();
        assertEquals(b.getString(R.string.nocarga), ShadowToast.getTextOfLatestToast());
        // The intent asked for 3 players, yet njugs ends up at 2 after the failed load.
        assertEquals(2, b.njugs);
    }
}
