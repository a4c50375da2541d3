/*
 * A Robolectric test that clicks each launcher button and checks which screen it starts, the
 * extras the game receives from the radio choices, and that values returned in a code-100 result
 * go along with the next game. It ends by pressing the help screen's Demo button and passing its
 * result back, which must start a demo game.
 */
package com.selbeno.mentiroso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The launcher starts every screen, and the game with the chosen settings and the window's size. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * Screens started for a result are read from the for-result queue and the others from the
     * plain started queue. The return value is null for a plain start, so only the buttons that
     * start for a result use it.
     */
    static ShadowActivity.IntentForResult started(inicio1 a, int button, Class<?> screen) {
        a.findViewById(button).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        Intent intent = next != null ? next.intent : shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return next;
    }

    @Test
    public void eachButtonStartsItsScreenAndAyudaDemoStartsADemo() {
        inicio1 a = Robolectric.buildActivity(inicio1.class).setup().get();
        ((RadioGroup) a.findViewById(R.id.rgJugadores)).check(R.id.rJug6);
        ((RadioGroup) a.findViewById(R.id.rgTipo)).check(R.id.rPalos);
        ((RadioGroup) a.findViewById(R.id.rgNivel)).check(R.id.rAleatorio);

        Intent juego = started(a, R.id.bJugar, Activity1.class).intent;
        assertEquals(6, juego.getIntExtra("Njugs", 0));
        assertEquals(1, juego.getIntExtra("TipoJuego", 0));
        // rAleatorio is the third button of its group, so Nivel is its index, 2.
        assertEquals(2, juego.getIntExtra("Nivel", 0));
        assertFalse(juego.getBooleanExtra("Cargar", true));
        assertFalse(juego.getBooleanExtra("Demo", true));
        assertTrue(juego.getIntExtra("Height", 0) > 0 && juego.getIntExtra("Width", 0) > 0);
        assertTrue(juego.hasExtra("StatusBar"));
        assertEquals(0, juego.getIntExtra("Anuncioi", -1));

        // Result code 100 makes the launcher keep Anuncioi 2, which the Cargar game's intent then
        // has to carry.
        shadowOf(a).receiveResult(juego, 100, new Intent().putExtra("Anuncioi", 2));
        Intent cargar = started(a, R.id.bCargar, Activity1.class).intent;
        assertTrue(cargar.getBooleanExtra("Cargar", false));
        assertEquals(2, cargar.getIntExtra("Anuncioi", 0));
        assertTrue(started(a, R.id.bDemo, Activity1.class).intent.getBooleanExtra("Demo", false));

        started(a, R.id.bOpciones, opciones1.class);
        started(a, R.id.bReglas, personalizar.class);
        started(a, R.id.bRecords, records1.class);
        ShadowActivity.IntentForResult ayuda = started(a, R.id.bAyuda, Ayuda.class);
        assertEquals(101, ayuda.requestCode);

        Ayuda help = Robolectric.buildActivity(Ayuda.class, ayuda.intent).setup().get();
        help.findViewById(R.id.demo).performClick();
        assertTrue(help.isFinishing());
        // Handing help's own result code and intent back to the launcher works as the platform
        // delivering the Demo answer for request 101.
        shadowOf(a).receiveResult(ayuda.intent, shadowOf(help).getResultCode(), shadowOf(help).getResultIntent());
        Intent demo = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity1.class.getName(), demo.getComponent().getClassName());
        assertTrue(demo.getBooleanExtra("Demo", false));
    }
}
