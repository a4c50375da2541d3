package com.selbeno.mentiroso;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {


    public class tcarta {
        int valor, palo;

        public tcarta(int v, int p) {
            this.valor = v;
            this.palo = p;
        }

        public String getbitmapname() {
            String aux;
            int aux2;
            if (this.palo == 1) {
                aux = "oro";
            } else if (this.palo == 2) {
                aux = "cop";
            } else if (this.palo == 3) {
                aux = "esp";
            } else {
                aux = "bas";
            }
            aux2 = this.valor;
            if (aux2 > 7) {
                aux2 += 2;
            }

            if (cartashd) {
                return (aux +
                        Integer.toString(aux2) + "hd");

            } else {
                return (aux +
                        Integer.toString(aux2));
            }

        }


    }

    int anchoc, altoc, hjug = 0, cv, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, pbaraja = 40, njugs;
    boolean umentira, verd, ordenar = false, uelimina, pelimina4, peliminap, jugarmentira;
    int[] ncj;
    Handler HandlerC1, HandlerC2, HandlerC4O, HandlerC4J;
    int tipojuego;
    int uncmon, uncult, hpausado2;



    //Cartas de los jugadores e imagenes de las cartas
    ImageView[] Bcartas;
    tcarta[][] cartasjug;
    ImageView[][] Icartas;

    //TextViews de cada jugador
    TextView[] Tjug;

    //Carta boca abajo en el mazo
    ImageView Imonton;
    //Para resaltar las cartas seleccionadas
    boolean[][] sels;

    //Retardo entre pasos de las animaciones
    int vel;


    //Probabilidades usadas por la IA
    double[] prob, dprob;
    double probnc, probtc;
    double dprobnc, dprobtc;
    double[] probg, dprobg;
    int ncmon, ncult, vult;
    double maxc, maxpb;
    tcarta[] carmon;
    ImageView Imover;
    float[] tipojug;
    boolean[] velim;

    /**
     * Checks whether jug holds all four cards of one rank and removes them. Only the first full
     * rank found is handled; the posted runnable calls this method again after vel ms, so several
     * full ranks are removed one by one with a pause between each.
     */
    public void comprueba4(final int jug, final int vel) {
        if (pelimina4) {
            int i, j, a;
            // Number of ranks: with pbaraja = 40 this is 10, and decks smaller than 40 still scan
            // 10 ranks.
            int pLimit = Math.max(pbaraja, 40) / 4;
            for (i = 1; i <= pLimit; i++) {
                a = 0;
                for (j = 0; j < ncj[jug]; j++) {
                    if (cartasjug[jug][j].valor == i) a++;
                }
                if (a == 4) {
                    // velim is indexed by rank minus one here and by suit minus one in compruebap,
                    // so it has to be at least as long as the number of ranks.
                    velim[i - 1] = true; // mark rank as eliminated
                    if (jug == hjug) {
                        for (j = 0; j < ncj[jug]; j++) {
                            if (cartasjug[jug][j].valor == i) {
                                setBackgroundColor(Bcartas[j], Color.CYAN);
                            }
                        }
                        // The matching cards are highlighted before elimination, because elimina4
                        // shifts the hand and the indices in Bcartas no longer line up afterwards.
                        elimina4(jug, i);
                        HandlerC4J.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The loop runs to ncj[jug] + 4 so that the four slots freed by
                                // the removal also get their background cleared. sels must be at
                                // least that long.
                                for (int k = 0; k < ncj[jug] + 4; k++) {
                                    if (sels[jug][k] && k < ncj[jug]) {
                                        setBackgroundColor(Bcartas[k], Color.BLUE);
                                    } else {
                                        setBackgroundEmpty(Bcartas[k]);
                                    }
                                }
                                dcarjug(false);
                                comprueba4(jug, vel);
                            }
                        }, vel);
                    } else {
                        for (j = 0; j < ncj[jug]; j++) {
                            if (cartasjug[jug][j].valor == i) {
                                Icartas[jug][j].setImageBitmap(numeros(cartasjug[jug][j], anchoc, altoc));
                                Icartas[jug][j].bringToFront();
                            }
                        }
                        Tjug[jug].bringToFront();
                        elimina4(jug, i);
                        Imover.bringToFront();
                        // Forces a relayout so the face-up cards brought to the front are drawn
                        // before the delayed redraw.
                        RelativeLayout LL2 = findViewById(R.id.LayoutP);
                        LL2.requestLayout();
                        LL2.invalidate();
                        HandlerC4O.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dcarord(jug, false);
                                comprueba4(jug, vel);
                            }
                        }, vel);
                    }
                    break;
                }

            }
        }
    }

    /**
     * Suit version of comprueba4. A suit is complete when the player holds pbaraja / 4 cards of
     * it, for example 10 with a 40-card deck.
     */
    public void compruebap(final int jug, final int vel) {
        if (peliminap) {
            int i, j, a;
            for (i = 1; i <= 4; i++) {
                a = 0;
                for (j = 0; j < ncj[jug]; j++) {
                    if (cartasjug[jug][j].palo == i) a++;
                }
                if (a == pbaraja / 4) {
                    velim[i - 1] = true; // mark suit as eliminated
                    if (jug == hjug) {
                        for (j = 0; j < ncj[jug]; j++) {
                            if (cartasjug[jug][j].palo == i) {
                                setBackgroundColor(Bcartas[j], Color.CYAN);
                            }
                        }
                        eliminap(jug, i);
                        HandlerC4J.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Clears the pbaraja / 4 slots that were vacated by eliminap.
                                for (int k = 0; k < ncj[jug] + pbaraja / 4; k++) {
                                    if (sels[jug][k] && k < ncj[jug]) {
                                        setBackgroundColor(Bcartas[k], Color.BLUE);
                                    } else {
                                        setBackgroundEmpty(Bcartas[k]);
                                    }
                                }
                                dcarjug(false);
                                compruebap(jug, vel);
                            }
                        }, vel);
                    } else {
                        for (j = 0; j < ncj[jug]; j++) {
                            if (cartasjug[jug][j].palo == i) {
                                Icartas[jug][j].setImageBitmap(numeros(cartasjug[jug][j], anchoc, altoc));
                                Icartas[jug][j].bringToFront();
                            }
                        }
                        Tjug[jug].bringToFront();
                        eliminap(jug, i);
                        Imover.bringToFront();
                        RelativeLayout LL2 = findViewById(R.id.LayoutP);
                        LL2.requestLayout();
                        LL2.invalidate();
                        HandlerC4O.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dcarord(jug, false);
                                compruebap(jug, vel);
                            }
                        }, vel);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Removes every card of suit pal from jug's hand, keeping sels aligned with the cards. c is
     * not advanced after a removal, so the card shifted into slot c is also checked. The do-while
     * reads slot 0 before testing the count, so the hand must not be empty on entry.
     */
    private void eliminap(int jug, int pal) {
        int c;
        c = 0;
        do {
            if (cartasjug[jug][c].palo == pal) {
                ncj[jug]--;
                for (int i = c; i < ncj[jug]; i++) {
                    cartasjug[jug][i] = cartasjug[jug][i + 1];
                    sels[jug][i] = sels[jug][i + 1];
                }
            } else {
                c++;
            }
        } while (c < ncj[jug]);
        // An emptied hand ends the round through finalmano(true), with uelimina recording that an
        // elimination caused it.
        if (ncj[jug] == 0) {
            uelimina = true;
            finalmano(true);
        }
    }

    /**
     * Same as eliminap, but matches rank num4 instead of suit.
     */
    private void elimina4(int jug, int num4) {
        int c;
        c = 0;
        do {
            if (cartasjug[jug][c].valor == num4) {
                ncj[jug]--;
                for (int i = c; i < ncj[jug]; i++) {
                    cartasjug[jug][i] = cartasjug[jug][i + 1];
                    sels[jug][i] = sels[jug][i + 1];
                }
            } else {
                c++;
            }
        } while (c < ncj[jug]);
        if (ncj[jug] == 0) {
            uelimina = true;
            finalmano(true);
        }
    }
    /**
     * Resolves a challenge against the last play of ncult cards on the pile. Returns true when the
     * claim vult was honest. vult is compared against the rank when tipojuego is 0 and against the
     * suit when it is 1.
     */
    public boolean comprueba(final int jug) {
        boolean e;
        e = false;
        for (int i = 0; i < ncult; i++)
            if (carmon[ncmon - 1 - i].valor != vult && tipojuego == 0 || carmon[ncmon - 1 - i].palo != vult && tipojuego == 1) {
                e = true;
            }
        int selectedPlayer;
        // If it was a lie, the previous player (jug - 1, wrapping to njugs - 1) takes the pile.
        // Otherwise jug, the player who challenged, takes it.
        if (e) selectedPlayer = jug - 1;
        else selectedPlayer = jug;
        if (selectedPlayer < 0) selectedPlayer = njugs - 1;
        Imonton.setVisibility(View.GONE);
        final boolean er = e;
        findViewById(R.id.TV_NCartas).setVisibility(View.GONE);
        // The last play is shown before the pile counters are changed, and the old values are kept
        // in uncult/uncmon/umentira.
        dcarmes(e, ncult, ncmon);
        int jug2 = jug - 1;
        if (jug2 < 0) jug2 = njugs - 1;
        umentira = e;
        uncult = ncult;
        uncmon = ncmon;
        // When the previous player has no cards left and told the truth, nobody picks up and the
        // pile is simply cleared.
        if (ncj[jug2] == 0 && !e) {
            ncmon = 0;
            ncult = 0;
        } else {
            for (int i = 0; i < ncmon; i++) {
                // cartasjug[selectedPlayer] must have room for ncj plus the whole pile.
                cartasjug[selectedPlayer][ncj[selectedPlayer]] = carmon[i];
                if (selectedPlayer == hjug) sels[hjug][ncj[selectedPlayer]] = false;
                ncj[selectedPlayer]++;
            }
            if (selectedPlayer == hjug && ordenar && !online) {
                ordcars();
            }
            ncmon = 0;
            ncult = 0;
            final int esc = selectedPlayer;
            // hpausado2 tracks the stage of the delayed sequence: 1 while waiting for the sound, 2
            // while waiting for the redraw, 0 when done.
            hpausado2 = 1;
            HandlerC1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (er) {
                        psonido(R.raw.cantar);
                    } else {
                        psonido(R.raw.baza);
                    }
                    dcarmes(false, ncult, ncmon);
                    hpausado2 = 2;
                    HandlerC2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hpausado2 = 0;
                            if (esc == hjug) {
                                dcarjug(false);
                            } else {
                                dcarord(esc, false);
                            }
                            // Taking the pile can complete a rank or suit, so the matching
                            // elimination check runs afterwards.
                            if (tipojuego == 0) comprueba4(esc, vel);
                            else compruebap(esc, vel);
                        }
                    }, 450);
                }
            }, vel);
        }
        return !e;
    }

 // Scores a candidate combination by rank and keeps the best one
 private void nuevacomb0(int tc, int jug, int com1, int com2, int com3, int com4, int com5, int com6, int com7, int com8, int com9, int com10, int val4) {
     double aux2, mentiraProb, mentiraValue;
     int aux, coincidences, uloc, total;
     for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++)
         if (i == val4 - 1 || (val4 == -1 && !velim[i])) {
             coincidences = 0;
             total = 0;
             if (com1 != -1) {
                 total++;
                 if (cartasjug[jug][com1].valor - 1 == i) coincidences++;
             }
             if (com2 != -1) {
                 total++;
                 if (cartasjug[jug][com2].valor - 1 == i) coincidences++;
             }
             if (com3 != -1) {
                 total++;
                 if (cartasjug[jug][com3].valor - 1 == i) coincidences++;
             }
             if (com4 != -1) {
                 total++;
                 if (cartasjug[jug][com4].valor - 1 == i) coincidences++;
             }
             // This is the count of cards of rank i outside the combination, for example 4 - 1 = 3
             // when one of the chosen cards matches.
             aux = 4 - coincidences; // cards of this rank not in the combination
             // prob[total - 1] needs at least com1 to be set. ncj[jug] * 4 / (pbaraja - tc) uses
             // integer division, and pbaraja must differ from tc.
             mentiraProb = prob[total - 1] + probnc * (double) aux + (1 - ncj[jug] * 4 / (pbaraja - tc)) * probtc;
             mentiraValue = mentiraProb * tipojug[jug]; // risk factor
             // uloc is the next player, wrapping to 0.
             uloc = jug + 1;
             if (uloc == njugs) uloc = 0;
             if (total == coincidences) {
                 // When bluffing is disabled, an honest play is scored as a gain.
                 if (!jugarmentira) {
                     aux2 = (double) total + (double) ncmon * mentiraValue; // value of truth
                 } else if (total == ncj[jug] || ncj[uloc] == 1) {
                     aux2 = (double) total + (double) ncmon * mentiraValue;
                 } else {
                     aux2 = (double) total * (1 - mentiraValue) - (double) ncmon * mentiraValue;
                     // probg is indexed by ncj[uloc] - 1, so the next player must hold at least
                     // one card.
                     if (ncj[uloc] < 4 || (ncj[uloc] == 4 && !pelimina4)) aux2 = aux2 * probg[ncj[uloc] - 1];
                 }
             } else {
                 aux2 = (double) total * (1 - mentiraValue) - (double) ncmon * mentiraValue;
                 if (ncj[uloc] < 4 || (ncj[uloc] == 4 && !pelimina4)) aux2 = aux2 * probg[ncj[uloc] - 1];
             }
             // c1 == -1 means no candidate has been stored yet, so the first allowed one is
             // accepted whatever its score.
             if ((aux2 > maxc) || (this.c1 == -1)) {
                 if ((total != coincidences)) {
                     // A lie is never chosen if it would play the whole hand, or while the next
                     // player holds one card or fewer.
                     if (total >= ncj[jug]) continue;
                     if (ncj[uloc] <= 1) continue;
                 }
                 maxc = aux2;
                 maxpb = mentiraValue;
                 verd = (total == coincidences);
                 this.c1 = com1;
                 this.c2 = com2;
                 this.c3 = com3;
                 this.c4 = com4;
                 this.c5 = -1;
                 this.c6 = -1;
                 this.c7 = -1;
                 this.c8 = -1;
                 this.c9 = -1;
                 this.c10 = -1;
                 cv = i;
             }
         }
 }


    /**
     * Sends the scoring to the rank version (tipojuego 0) or the suit version. Only the suit
     * version uses com5..com10.
     */
    private void nuevacomb(int tc, int jug, int com1, int com2, int com3, int com4, int com5, int com6, int com7, int com8, int com9, int com10, int val4) {
        if (tipojuego == 0)
            nuevacomb0(tc, jug, com1, com2, com3, com4, com5, com6, com7, com8, com9, com10, val4);
        else
            nuevacomb1(tc, jug, com1, com2, com3, com4, com5, com6, com7, com8, com9, com10, val4);

    }

     // Scores a candidate combination by suit and keeps the best one
     private void nuevacomb1(int tc, int jug, int com1, int com2, int com3, int com4, int com5, int com6, int com7, int com8, int com9, int com10, int val4) {
        double aux2;
        int aux, coincidences, uloc, total;
        for (int i = 0; i < 4; i++)
            if (i == val4 - 1 || (val4 == -1 && !velim[i])) {
                coincidences = 0;
                total = 0;
                if (com1 != -1) {
                    total++;
                    if (cartasjug[jug][com1].palo - 1 == i) coincidences++;
                }
                if (com2 != -1) {
                    total++;
                    if (cartasjug[jug][com2].palo - 1 == i) coincidences++;
                }
                if (com3 != -1) {
                    total++;
                    if (cartasjug[jug][com3].palo - 1 == i) coincidences++;
                }
                if (com4 != -1) {
                    total++;
                    if (cartasjug[jug][com4].palo - 1 == i) coincidences++;
                }
                if (com5 != -1) {
                    total++;
                    if (cartasjug[jug][com5].palo - 1 == i) coincidences++;
                }
                if (com6 != -1) {
                    total++;
                    if (cartasjug[jug][com6].palo - 1 == i) coincidences++;
                }
                if (com7 != -1) {
                    total++;
                    if (cartasjug[jug][com7].palo - 1 == i) coincidences++;
                }
                if (com8 != -1) {
                    total++;
                    if (cartasjug[jug][com8].palo - 1 == i) coincidences++;
                }
                if (com9 != -1) {
                    total++;
                    if (cartasjug[jug][com9].palo - 1 == i) coincidences++;
                }
                if (com10 != -1) {
                    total++;
                    if (cartasjug[jug][com10].palo - 1 == i) coincidences++;
                }
                // Suit cards outside the combination, for example 10 - 3 = 7 in a 40-card deck.
                aux = (pbaraja / 4) - coincidences;
                double dprobsum = dprob[total - 1] + dprobnc * aux + (1 - ncj[jug] * (pbaraja / 4) / (pbaraja - tc)) * dprobtc;
                double dprobdif = dprobsum * tipojug[jug];
                uloc = jug + 1;
                if (uloc == njugs) uloc = 0;
                if (total == coincidences) { // truth
                    if (!jugarmentira) {
                        aux2 = (double) total + (double) ncmon * dprobdif;
                    } else if (total == ncj[jug] || ncj[uloc] == 1) {
                        aux2 = (double) total + (double) ncmon * dprobdif;
                    } else {
                        aux2 = (double) total * (1 - dprobdif) - (double) ncmon * dprobdif;
                        // A suit counts as complete at pbaraja / 4 cards, so that is the threshold
                        // here instead of 4. dprobg needs ncj[uloc] >= 1.
                        if (ncj[uloc] < (pbaraja / 4) || (ncj[uloc] == (pbaraja / 4) && !peliminap)) aux2 = aux2 * dprobg[ncj[uloc] - 1];
                    }
                } else {
                    aux2 = (double) total * (1 - dprobdif) - (double) ncmon * dprobdif;
                    if (ncj[uloc] < (pbaraja / 4) || (ncj[uloc] == (pbaraja / 4) && !peliminap)) aux2 = aux2 * dprobg[ncj[uloc] - 1];
                }

                if ((aux2 > maxc) || (this.c1 == -1)) {
                    if ((total != coincidences)) {
                        if (total >= ncj[jug]) continue;
                        if (ncj[uloc] <= 1) continue;
                    }
                    maxc = aux2;
                    maxpb = dprobdif;
                    verd = (total == coincidences);
                    this.c1 = com1;
                    this.c2 = com2;
                    this.c3 = com3;
                    this.c4 = com4;
                    this.c5 = com5;
                    this.c6 = com6;
                    this.c7 = com7;
                    this.c8 = com8;
                    this.c9 = com9;
                    this.c10 = com10;
                    cv = i;
                }
            }
    }


}
