/*
 * Robolectric tests of the game screen Activity1 started from hand-built intents: a demo game left
 * to play itself, the context menu items on the person's turn, and saved preferences that change
 * speed, colours, deck and layout. The helpers move the main looper's clock forward so the phone
 * players' timed moves run, and personsTurn waits until the game is neither pausado nor pnuevo.
 * Each test reads the shared "Mentiroso" preferences, either to set up the game or to check what
 * it saved.
 */
package com.selbeno.mentiroso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game screen's demo, its menu, and the saved settings it plays with. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);
    }

    /**
     * Fixed height, width and status bar values, so that a restarted game's intent can be checked
     * for the same numbers.
     */
    static Intent game(int players) {
        return new Intent().putExtra("Njugs", players).putExtra("TipoJuego", 0).putExtra("Nivel", 1)
                .putExtra("Anuncioi", 1).putExtra("Height", 470).putExtra("Width", 320).putExtra("StatusBar", 10);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the phone players move until it is the person's turn. */
    static Activity1 personsTurn(Activity1 a) {
        // Runs at most 600 steps of 100 ms, one minute of game clock, while the game is paused or
        // dealing a new hand, then lets one more delay of vel milliseconds pass.
        for (int i = 0; i < 600 && (a.pausado || a.pnuevo); i++) idle(100);
        assertFalse("the person's turn never came", a.pausado);
        idle(a.vel);
        return a;
    }

    static int color(ImageView frame) {
        // Each card frame has a GradientDrawable background, and its colour marks a selection or a
        // hint.
        return ((GradientDrawable) frame.getBackground()).getColor().getDefaultColor();
    }

    static void menu(Activity1 a, int item) {
        // Calls the context-menu handler directly with a fake item of the given id, without
        // opening a menu.
        a.onContextItemSelected(new RoboMenuItem(item));
    }

    @Test
    public void demoPlaysEverySeatThroughAHand() {
        // The person's seat is played too: otherwise the game would stop on the person's turn.
        // The phone players can also fall into a cycle of caught lies (about 1 game in 150), so
        // up to three demo games are started.
        Activity1 a = null;
        // Starts fresh demo games until one has scored, at most three times, each watched for up
        // to 600 × 200 ms, two minutes of game clock.
        for (int game = 0; game < 3 && (a == null || a.npunts == 0); game++) {
            a = Robolectric.buildActivity(Activity1.class, game(3).putExtra("Nivel", 0).putExtra("Demo", true)).setup().get();
            for (int i = 0; i < 600 && a.npunts == 0; i++) idle(200);
        }
        assertTrue(a.npunts > 0);
        // After one hand, the first entries of the three seats' puntos must add up to exactly 1.
        assertEquals(1, a.puntos[0][0] + a.puntos[1][0] + a.puntos[2][0]);
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void menuHintsRepeatsSortsHelpsRestartsAndAsksToSave() {
        // A game the phone opens, so that on the person's turn there is a last play to repeat.
        ActivityController<Activity1> c;
        // Rebuilds the game until ordpri is nonzero, so the phone leads, destroying each rejected
        // attempt and clearing the preferences between tries.
        while ((c = Robolectric.buildActivity(Activity1.class, game(2)).setup()).get().ordpri == 0) {
            c.pause().stop().destroy();
            prefs().edit().clear().commit();
        }
        Activity1 a = personsTurn(c.get());
        int green = a.getColor(R.color.botonrec);

        // The phone's lay was announced in a toast starting with "ORD1: " and its card count, and
        // repeating the last play must show the same text.
        String declared = ShadowToast.getTextOfLatestToast();
        assertTrue(declared, declared.startsWith("ORD1: " + a.ncult + " "));
        ShadowToast.reset();
        menu(a, R.id.vultbaza);
        assertEquals(declared, ShadowToast.getTextOfLatestToast());

        menu(a, R.id.recomienda);
        // A rcar of -100 means the hint is to call the lie, shown in green on the check button;
        // otherwise Más turns green and the first suggested card, c1, gets a yellow frame.
        if (a.rcar == -100) {
            assertEquals(green, ((Button) a.bComprobar).getCurrentTextColor());
        } else {
            assertEquals(green, ((Button) a.bMas).getCurrentTextColor());
            assertEquals(Color.YELLOW, color(a.Bcartas[a.c1]));
        }

        int n = a.ncj[0];
        Activity1.tcarta chosen = a.cartasjug[0][n - 1];
        // Selecting the last card before sorting checks that the selection and its blue frame move
        // with the card.
        a.Icartas[0][n - 1].performClick();
        menu(a, R.id.ordenar);
        for (int i = 0; i < n; i++) {
            Activity1.tcarta card = a.cartasjug[0][i];
            // The order is by valor*10+palo, so the 3 of suit 2 (32) comes before the 4 of suit 1
            // (41).
            if (i > 0) assertTrue(a.cartasjug[0][i - 1].valor * 10 + a.cartasjug[0][i - 1].palo < card.valor * 10 + card.palo);
            assertSame(a.bcarta[card.valor - 1][card.palo - 1], ((BitmapDrawable) a.Icartas[0][i].getDrawable()).getBitmap());
            assertEquals(card == chosen, a.sels[0][i]);
            assertEquals(card == chosen ? Color.BLUE : Color.TRANSPARENT, color(a.Bcartas[i]));
        }

        menu(a, R.id.ayuda);
        ShadowActivity.IntentForResult help = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, help.requestCode);
        Ayuda ayuda = Robolectric.buildActivity(Ayuda.class, help.intent).setup().get();
        ayuda.findViewById(R.id.demo).performClick();
        shadowOf(a).receiveResult(help.intent, Activity.RESULT_OK, shadowOf(ayuda).getResultIntent());
        assertEquals(a.getString(R.string.nodemo), ShadowToast.getTextOfLatestToast());

        // The exit item asks whether to save, with Sí and No; the neutral button must close the
        // dialog and leave the game running.
        menu(a, R.id.salir);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(R.string.grabar), shadowOf(ask).getMessage().toString());
        assertEquals("Sí", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());

        // Options opens with request 100, and its OK result must restart Activity1 with the same
        // window extras and finish the current game.
        menu(a, R.id.opciones);
        ShadowActivity.IntentForResult options = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, options.requestCode);
        assertEquals(opciones1.class.getName(), options.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(options.intent, Activity.RESULT_OK, null);
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity1.class.getName(), again.getComponent().getClassName());
        assertEquals(470, again.getIntExtra("Height", 0));
        assertEquals(320, again.getIntExtra("Width", 0));
        assertEquals(10, again.getIntExtra("StatusBar", 0));
        assertTrue(a.isFinishing());

        Activity1 b = personsTurn(Robolectric.buildActivity(Activity1.class, again).setup().get());
        // Back followed by Sí saves the game: the activity finishes with result 100 carrying
        // Anuncioi, and the hand sizes are written to the preferences.
        b.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
        assertEquals(100, shadowOf(b).getResultCode());
        assertEquals(1, shadowOf(b).getResultIntent().getIntExtra("Anuncioi", -1));
        assertEquals(b.ncj[0], prefs().getInt("ncj0", -1));
        assertEquals(b.ncartas, prefs().getInt("ncartas", -1));
        assertEquals(0, prefs().getInt("Rootncartas", -1));
    }

    @Test
    @Config(qualifiers = "land")
    public void savedSettingsChangeTheGame() {
        // Each saved value is checked below against the screen: vel 500, back and felt 2, a
        // 5-point match, no twos, LD cards and no watermark.
        prefs().edit().putInt("vel", 500).putInt("cdorso", 2).putInt("ctapete", 2).putInt("PPungana", 5)
                .putBoolean("Pno2", true).putString("CartasHD", "LD").putBoolean("nofiligrana", true).commit();
        Activity1 a = Robolectric.buildActivity(Activity1.class, game(3)).setup().get();
        assertEquals(500, a.vel);
        assertEquals(Color.rgb(35, 67, 118), ((ColorDrawable) a.findViewById(R.id.LayoutP).getBackground()).getColor());
        Bitmap back = ((BitmapDrawable) a.Icartas[1][0].getDrawable()).getBitmap();
        assertEquals(Color.rgb(6, 0, 133), back.getPixel(back.getWidth() / 2, back.getHeight() / 2));
        assertEquals("Partida (a 5 puntos)", ((TextView) a.findViewById(R.id.textPartida)).getText().toString());
        // Without twos the deck has 36 cards, so each of the 3 players gets 12.
        assertEquals(36, a.pbaraja);
        assertEquals(12, a.ncarjug);
        for (int i = 0; i < 36; i++) assertNotEquals(2, a.carta[i].valor);

        // Landscape with 3 players: touching a card of the hand selects it.
        personsTurn(a);
        // A down and up on the first card, in landscape (oland) with three players, must select
        // it.
        a.Icartas[0][0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        a.Icartas[0][0].dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(a.oland);
        assertTrue(a.sels[0][0]);
    }
}
