package com.selbeno.mentiroso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The game screen: dealing, the person's and the phone's turns, calling a lie, cards leaving the game. */
@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);
    }

    /**
     * TipoJuego 0 is the rank game and 1 the suit game. The level is always 0.
     */
    static Activity1 start(int njugs, int tipo) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity1.class)
                .putExtra("Njugs", njugs).putExtra("TipoJuego", tipo).putExtra("Nivel", 0).putExtra("Anuncioi", 1);
        return Robolectric.buildActivity(Activity1.class, i).setup().get();
    }

    /**
     * This advances the main looper's clock and runs the game's delayed moves that fall due in
     * that time.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Re-deals the two dealt hands: the cards matching {@code mine} to the person, the rest to the phone. */
    static void rig(Activity1 a, Predicate<Activity1.tcarta> mine) {
        List<Activity1.tcarta> all = new ArrayList<>();
        for (int j = 0; j < 2; j++) for (int i = 0; i < a.ncj[j]; i++) all.add(a.cartasjug[j][i]);
        // Only hands 0, the person, and 1, the phone, are refilled, so this suits two-player
        // games. Hand sizes follow the predicate.
        a.ncj[0] = a.ncj[1] = 0;
        for (Activity1.tcarta c : all) {
            int j = mine.test(c) ? 0 : 1;
            a.cartasjug[j][a.ncj[j]++] = c;
        }
        a.dcarjug(false);
    }

    /** Touches (down and up) the person's card view, as a finger does. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, as a short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static View card(Activity1 a, Predicate<Activity1.tcarta> which, int nth) {
        for (int i = 0; i < a.ncj[0]; i++)
            if (which.test(a.cartasjug[0][i]) && nth-- == 0) return a.Icartas[0][i];
        throw new AssertionError("no such card");
    }

    /** The cards that the phone has chosen to lay, by the hand indices that it keeps until the lay. */
    static Set<Activity1.tcarta> chosen(Activity1 a) {
        Set<Activity1.tcarta> chosen = new HashSet<>();
        // This must be read before the lay, while the indices still point at the chosen cards in
        // the hand.
        for (int i : new int[] {a.c1, a.c2, a.c3, a.c4, a.c5, a.c6, a.c7, a.c8, a.c9, a.c10}) if (i != -1) chosen.add(a.cartasjug[1][i]);
        return chosen;
    }

    static int count(Activity1 a, int jug, Predicate<Activity1.tcarta> which) {
        int n = 0;
        for (int i = 0; i < a.ncj[jug]; i++) if (which.test(a.cartasjug[jug][i])) n++;
        return n;
    }

    // Person: the ace of bastos, three twos and the oros and copas of 3..10; the phone: three aces and the rest.
    static final Predicate<Activity1.tcarta> RANK_DEAL =
            c -> c.valor == 1 ? c.palo == 4 : c.valor == 2 ? c.palo < 4 : c.palo <= 2;

    @Test
    public void rankGameDealsThenPersonLaysThePhoneCallsAndLaysAndMasAdds() {
        Activity1 a = start(2, 0);
        Set<Integer> dealt = new HashSet<>();
        // valor * 10 + palo is distinct for each card. For example, the ace of bastos is 14.
        for (int j = 0; j < 2; j++) for (int i = 0; i < a.ncj[j]; i++) dealt.add(a.cartasjug[j][i].valor * 10 + a.cartasjug[j][i].palo);
        assertEquals(20, a.ncj[0]);
        assertEquals(20, a.ncj[1]);
        // Forty distinct cards across two hands of 20 means the whole deck was dealt, with none
        // repeated.
        assertEquals(40, dealt.size());

        // ordpri 0 makes the person lead; 1 makes the phone lead.
        a.ordpri = 0;
        // Both hands stay at 20. The person gets 1 + 3 + 16 cards; the phone gets 3 aces, the 2 of
        // bastos and 16 others.
        rig(a, RANK_DEAL);
        idle(2);
        assertFalse(a.pausado);
        tap(card(a, c -> c.valor == 2, 0));
        tap(card(a, c -> c.valor == 2, 1));
        // Value buttons are 1000 plus the value, so 1001 declares aces and 1002 declares twos.
        a.findViewById(1001).performClick(); // "two aces", a lie
        assertEquals(2, a.ncmon);
        assertEquals(18, a.ncj[0]);
        assertEquals(1, a.vult);
        assertEquals(View.GONE, a.findViewById(1001).getVisibility());
        assertTrue(a.pausado);

        idle(1); // the phone holds three aces, so it calls, and the liar takes the pile back
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(a.getString(R.string.esmentira)));
        assertEquals(20, a.ncj[0]);
        assertEquals(0, a.ncmon);

        // Thirty seconds of looper time covers every delayed step up to the phone's lead.
        idle(30); // the phone leads with its three aces
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": 3 Unos"));
        assertEquals(3, a.ncmon);
        assertEquals(17, a.ncj[1]);
        assertFalse(a.pausado);
        // bMas shows what an added card is declared as: the value here, and the suit's name in the
        // suit game.
        assertEquals("1", ((Button) a.bMas).getText().toString());
        tap(card(a, c -> true, 0));
        a.bMas.performClick();
        assertEquals(4, a.ncmon);
        // ncult is the number of cards in the last lay, here the one card added.
        assertEquals(1, a.ncult);
        assertEquals(1, a.vult);
        assertEquals(19, a.ncj[0]);
        assertEquals(View.GONE, a.bMas.getVisibility());
        assertTrue(a.pausado);
    }

    @Test
    public void fourOfAKindLeavesTheHandOfWhoeverTakesThePile() {
        Activity1 a = start(2, 0);
        a.ordpri = 1;
        rig(a, RANK_DEAL);
        idle(30); // the phone leads with its three aces, truthfully
        assertEquals(3, a.ncmon);
        a.bComprobar.performClick();
        // 20 + the 3 aces from the pile = 23.
        assertEquals(23, a.ncj[0]); // the caller was wrong and takes the pile
        assertEquals(4, count(a, 0, c -> c.valor == 1));
        idle(5);
        // After the delay the four aces leave: 23 - 4 = 19. The 20th card view is hidden.
        assertEquals(19, a.ncj[0]);
        assertEquals(0, count(a, 0, c -> c.valor == 1));
        assertTrue(a.velim[0]);
        assertEquals(View.VISIBLE, a.Icartas[0][18].getVisibility());
        assertEquals(View.GONE, a.Icartas[0][19].getVisibility());
    }

    @Test
    public void thePhoneOpeningWithTwoFullRanksLaysTheCardsItChoseOnceBothHaveLeft() {
        Activity1 a = start(2, 0);
        a.ordpri = 1;
        // The phone: the aces, the sevens, and the oros and copas of 2..5 and the oros of the rest.
        rig(a, c -> c.valor != 1 && c.valor != 7 && (c.palo > 2 || c.palo == 2 && c.valor > 5));
        // The phone's hand is reordered after dealing so that its sevens come first.
        Arrays.sort(a.cartasjug[1], 0, a.ncj[1], Comparator.comparing(c -> c.valor != 7)); // sevens first
        ShadowToast.reset();
        PartidaTest.until(() -> ShadowToast.getLatestToast() != null);
        // 20 - 4 aces - 4 sevens = 12.
        assertEquals(12, a.ncj[1]); // the aces and then the sevens have left before it chooses
        Set<Activity1.tcarta> chosen = chosen(a);
        idle(5);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ORD1: " + chosen.size() + " "));
        // The pile holds exactly the cards the phone had chosen.
        assertEquals(chosen, new HashSet<>(Arrays.asList(a.carmon).subList(0, a.ncmon)));
        assertEquals(12 - chosen.size(), a.ncj[1]);
    }

    @Test
    public void thePhoneTakingBackAPileThatCompletesTwoRanksAnswersWithTheCardsItAnnounced() {
        Activity1 a = start(2, 0);
        a.ordpri = 0;
        // The person: the 2 of bastos and the oros and copas of the rest but the 5s and 8s.
        rig(a, c -> c.valor == 2 ? c.palo == 4 : c.valor != 5 && c.valor != 8 && c.palo <= 2);
        Arrays.sort(a.cartasjug[1], 0, a.ncj[1], Comparator.comparing(c -> c.valor != 8)); // eights first
        int n = 0; // the phone has laid the 5 and the 8 of oros as two 3s
        for (int i = 0; i < a.ncj[1]; i++) {
            Activity1.tcarta c = a.cartasjug[1][i];
            if (c.palo == 1 && (c.valor == 5 || c.valor == 8)) a.carmon[a.ncmon++] = c;
            else a.cartasjug[1][n++] = c;
        }
        a.ncj[1] = n;
        a.ncult = 2;
        a.vult = 3;
        idle(2);
        for (View v : a.b) v.setVisibility(View.GONE); // as after a lay, until the person's turn comes
        a.bComprobar.performClick();
        assertEquals(25, a.ncj[1]);
        PartidaTest.until(() -> a.findViewById(1002).getVisibility() == View.VISIBLE);
        ShadowToast.reset();
        tap(card(a, c -> c.valor == 2, 0));
        a.findViewById(1002).performClick(); // one 2, and the phone, holding the other three, answers at once
        // The phone's 25 cards lose its four 5s and four 8s: 25 - 8 = 17.
        assertEquals(17, a.ncj[1]); // the fives and then the eights have left before it chooses
        Set<Activity1.tcarta> chosen = chosen(a);
        idle(5);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ORD1: " + chosen.size() + " "));
        // The phone's answer is the last ncult cards of the pile.
        assertEquals(chosen, new HashSet<>(Arrays.asList(a.carmon).subList(a.ncmon - a.ncult, a.ncmon)));
    }

    @Test
    public void suitGameLaysWithASuitButtonAndAWholeSuitLeaves() {
        // Peliminap makes a complete suit leave a hand. It is saved before start, since the game
        // reads the settings as it starts.
        prefs().edit().putBoolean("Peliminap", true).putBoolean("Pdcuna", false).commit();
        Activity1 a = start(2, 1);
        a.ordpri = 0;
        // The limits 7, 5, 4 and 4 give the person 7 + 5 + 4 + 4 = 20 cards. Each suit has 10.
        rig(a, c -> c.valor <= new int[] {7, 5, 4, 4}[c.palo - 1]); // 7 oros to the person, 3 to the phone
        idle(2);
        tap(card(a, c -> c.palo == 1, 0));
        // Suit buttons are 3000 plus the suit, so 3001 declares oros.
        a.findViewById(3001).performClick(); // one oro
        assertEquals(1, a.ncmon);
        assertEquals(1, a.vult);
        assertEquals(View.GONE, a.findViewById(3001).getVisibility());

        idle(30); // the phone adds its three oros
        assertEquals(4, a.ncmon);
        assertEquals("OROS", ((Button) a.bMas).getText().toString());
        a.bComprobar.performClick();
        // 20 - 1 laid + 4 from the pile = 23.
        assertEquals(23, a.ncj[0]);
        idle(3);
        // All ten oros leave: 23 - 10 = 13.
        assertEquals(13, a.ncj[0]);
        assertEquals(0, count(a, 0, c -> c.palo == 1));
    }

    @Test
    public void selectionLimitsLayingNothingAndTheDeckWithoutTwos() {
        Activity1 a = start(2, 0);
        a.ordpri = 0;
        idle(2);
        // The error sound is marked loaded so that playing it is recorded.
        shadowOf(a.soundPool).notifyResourceLoaded(R.raw.error, true);
        a.findViewById(1001).performClick();
        assertEquals(a.getString(R.string.nosel), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.error));
        assertEquals(0, a.ncmon);
        assertFalse(a.pausado);
        shadowOf(a.soundPool).clearPlayed();
        for (int i = 0; i < 4; i++) tap(a.Icartas[0][i]); // four of a kind leaves, so at most three
        assertEquals(3, sels(a));
        assertFalse(a.sels[0][3]);
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.error));

        Activity1 d = start(2, 1); // the suit game lays one card at a time by default
        d.ordpri = 0;
        idle(2);
        tap(d.Icartas[0][0]);
        tap(d.Icartas[0][1]);
        assertEquals(1, sels(d));

        prefs().edit().putBoolean("Pno2", true).commit();
        Activity1 t = start(3, 0);
        // Without twos the deck is 36 cards, 12 for each of three players. The button for twos is
        // then hidden.
        assertEquals(36, t.pbaraja);
        assertEquals(12, t.ncj[1]);
        for (int j = 0; j < 3; j++) assertEquals(0, count(t, j, c -> c.valor == 2));
        t.ordpri = 0;
        idle(2);
        assertEquals(View.GONE, t.findViewById(1002).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(1003).getVisibility());
    }

    @Test
    @Config(qualifiers = "w240dp-h800dp")
    public void onANarrowScreenTheValueAndSuitButtonsShrinkAlike() {
        for (int tipo = 0; tipo < 2; tipo++) {
            Activity1 a = start(2, tipo);
            a.ordpri = 0;
            idle(2);
            View[] row = tipo == 0 ? a.b : a.bpalos;
            int n = tipo == 0 ? 5 : 4;
            for (int i = 1; i < n; i++) {
                assertEquals(row[0].getLayoutParams().width, row[i].getLayoutParams().width);
                // Equal widths and equal steps between the buttons.
                assertEquals(left(row[1]) - left(row[0]), left(row[i]) - left(row[i - 1]));
            }
            // The last button must end within the screen's width.
            assertTrue(left(row[n - 1]) + row[n - 1].getLayoutParams().width <= a.Width());
        }
    }

    static int left(View v) {
        return ((android.widget.RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin;
    }

    static int sels(Activity1 a) {
        int n = 0;
        for (int i = 0; i < a.ncj[0]; i++) if (a.sels[0][i]) n++;
        return n;
    }
}
