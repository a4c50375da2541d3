package com.selbeno.mentiroso;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener,  View.OnClickListener, View.OnTouchListener
{
    public class tcarta
    {
        int valor;
        int palo;

        public tcarta(int v, int p)
        {
            valor=v;
            palo=p;
        }

        public String getbitmapname()
        {
            String pal;
            if (palo==1)
            {
                pal="oro";
            }
            else
            {
                if (palo==2)
                {
                    pal="cop";
                }
                else
                {
                    if (palo==3)
                    {
                        pal="esp";
                    }
                    else
                    {
                        pal="bas";
                    }
                }
            }
            int v=valor;
            // Values above 7 are shifted by two, so values 8..10 map to image names 10..12.
            if (valor>7) v=v+2;
            if (cartashd)
            {
                return pal + Integer.toString(v) + "hd";
            }
                else return pal + Integer.toString(v);
        }

    }

    Handler HandlerHjug;

    int ncmon;
    int ncult;

    double maxpb;   //Probabilidad de mentira máxima

    double probnc;  //Probabilidad de carta ya está en el montón

    double probment; //Probabilidad a partir de la cual se miente

    int vult;

    int njugs;

    int tipojuego;

    int hjug = 0;

    boolean verd;

    boolean dep;

    double[] prob;
    double probtc;

    int[] nivel;

    int[] ncj;
    float[] tipojug;

    int pbaraja = 40;

    int vel;

    boolean sels[][];

    tcarta[][] cartasjug;
    tcarta[] carmon;
    ImageView[][] Icartas;

    int c1;
    int c2;
    int c3;
    int c4;
    int c5;
    int c6;
    int c7;
    int c8;
    int c9;
    int c10;

    boolean jugarmentira;

    boolean pcuna;
    boolean pelimina4;
    boolean peliminap;

    String[] numsing;
    String[] numpl;
    String[] palsing;
    String[] palpl;

    boolean pno2;
    double[] probg;

    double[] dprob;

    double dprobnc;

    double dprobtc;

    double[] dprobg;

    private void comb(int p, int r){

        if (nivel[p] == 1) {
            double prob1;
            int cJug = p + 1;

            if (cJug == njugs) cJug = 0;

            if (tipojuego==0) {
                prob1=1.0;
                // The lie chance is taken from probg by the next player's card count, but only
                // when that player holds fewer than four cards, or exactly four with pelimina4
                // off; otherwise prob1 stays 1.0.
                if (ncj[cJug]<4 || (ncj[cJug]==4 && !pelimina4))
                    prob1 = probg[ncj[cJug]-1];

                // Lower tipojug values make a lie more likely; for example prob1 = 0.5 with
                // tipojug = 1 lies with probability 0.1.
                jugarmentira = Math.random() * tipojug[p]<0.2*prob1;
            }
            else {
                prob1=1.0;
                if (ncj[cJug]<pbaraja/4 || (ncj[cJug]==pbaraja/4 && !peliminap))
                    prob1 = dprobg[ncj[cJug]-1];

                jugarmentira = Math.random() * tipojug[p]<0.333*prob1;
            }
        }


        int r1=0;

        // Cartas ya eliminadas de la partida
        for (int j= 0; j<Math.max(pbaraja,40)/4; j++ ) {
            // r1 counts cards already removed from play: 4 per eliminated value, or pbaraja/4 per
            // eliminated suit. In the value game value 2 is left out when pno2 is set with three
            // players.
            if (velim[j] && ( j!=1 || tipojuego !=0 || !pno2 || njugs!=3))
                if (tipojuego==0)
                    r1+=4;
                else r1+=pbaraja/4;
        }

        c1=-1;

        for (int ap=0; ap<ncj[p]; ap++)
        {
            nuevacomb(r1,p,ap,-1,-1,-1,-1,-1,-1,-1,-1,-1, r);
            if (!pcuna)
            {
                for (int bp=ap+1; bp<ncj[p]; bp++)
                {
                    nuevacomb(r1,p,ap,bp,-1,-1,-1,-1,-1,-1,-1,-1, r);
                    for (int cp=bp+1; cp<ncj[p]; cp++)
                    {
                        nuevacomb(r1,p,ap,bp,cp,-1,-1,-1,-1,-1,-1,-1, r);
                        if ((tipojuego==0 && !pelimina4) || tipojuego==1)
                        {
                            for (int dp=cp+1; dp<ncj[p]; dp++)
                            {
                                nuevacomb(r1,p,ap, bp, cp, dp, -1,-1,-1,-1,-1,-1, r);
                                if (tipojuego==1)
                                {
                                    int ep;
                                    for (ep=dp+1; ep < ncj[p]; ep++)
                                    {
                                        nuevacomb(r1, p, ap, bp, cp, dp, ep,- 1, -1, -1, -1,-1,r);
                                        int fp;
                                        for (fp=ep+1; fp < ncj[p]; fp++)
                                        {
                                            nuevacomb(r1, p, ap, bp, cp, dp,ep, fp, -1, -1, -1, -1,r);
                                            int gp;
                                            for (gp=fp+1; gp < ncj[p]; gp++)
                                            {
                                                nuevacomb(r1, p, ap, bp, cp, dp,ep, fp, gp,-1, -1 ,-1,r);
                                                int hp;
                                                for (hp=gp+1; hp < ncj[p]; hp++)
                                                {
                                                    nuevacomb(r1, p, ap, bp, cp,dp, ep, fp, gp, hp,-1,-1 ,r);
                                                    if ((!peliminap && tipojuego==1) || !pno2 || njugs!=3){
                                                        for (int ip=hp+1; ip < ncj[p]; ip++)
                                                        {
                                                            nuevacomb(r1,p,ap, bp, cp, dp, ep, fp, gp, hp, ip, -1, r);
                                                            if (!peliminap && tipojuego==1 && (!pno2 || njugs!=3))
                                                            {
                                                                for (int jp=ip+1; jp < ncj[p]; jp++)
                                                                {
                                                                    nuevacomb(r1, p,ap, bp, cp, dp, ep, fp, gp, hp, ip ,jp, r);
                                                                }
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Se barajan las cartas de los demás jugadores para que no se vea cuáles se echan
        if (p!=hjug){
            // The bound is re-evaluated with a fresh random number on every pass, so the swap
            // count varies and can be zero; only opponents' hands are shuffled, never the hand of
            // hjug.
            for (int iba=0; iba<Math.random()*ncj[p]; iba++)
            {
                int ap = (int) (Math.random() * ncj[p]);
                int bp = (int) (Math.random() * ncj[p]);
                if (ap != bp)
                {
                    tcarta tcp;
                    tcp=cartasjug[p][bp];
                    cartasjug[p][bp]=cartasjug[p][ap];
                    cartasjug[p][ap]=tcp;

                    boolean bs;
                    bs=sels[p][bp];
                    sels[p][bp]=sels[p][ap];
                    sels[p][ap]=bs;

                    // After swapping two hand positions every selected index that pointed at
                    // either position must follow its card, otherwise hjugada2 would throw the
                    // cards now sitting at the old indices.
                    if (c1==ap)
                        c1=bp;
                    else if (c1==bp)
                        c1=ap;
                    if (c2==ap)
                        c2=bp;
                    else if (c2==bp)
                        c2=ap;
                    if (c3==ap)
                        c3=bp;
                    else if (c3==bp)
                        c3=ap;
                    if (c4==ap)
                        c4=bp;
                    else if (c4==bp)
                        c4=ap;
                    if (c5==ap)
                        c5=bp;
                    else if (c5==bp)
                        c5=ap;
                    if (c6==ap)
                        c6=bp;
                    else if (c6==bp)
                        c6=ap;
                    if (c7==ap)
                        c7=bp;
                    else if (c7==bp)
                        c7=ap;
                    if (c8==ap)
                        c8=bp;
                    else if (c8==bp)
                        c8=ap;
                    if (c9==ap)
                        c9=bp;
                    else if (c9==bp)
                        c9=ap;
                    if (c10==ap)
                        c10=bp;
                    else if (c10==bp)
                        c10=ap;
                }
            }
        }

    }

    int cv;

    private boolean hjugada2(final int player, int r, final boolean ac) {

        if (!dep) {
            if (!ac) {
                if (findViewById(R.id.LayoutP).getVisibility() == View.VISIBLE) {

                    if (tipojuego == 0) {
                        if (r == 1)
                            showToast(nombre(player) + ": " + r + " " + numsing[cv]);
                        else
                            showToast(nombre(player) + ": " + r + " " + numpl[cv]);
                    } else {
                        if (r == 1)
                            showToast(nombre(player) + ": " + r + " " + palsing[cv]);
                        else
                            showToast(nombre(player) + ": " + r + " " + palpl[cv]);
                    }
                }
            }
        }

        if (!ac) {
            psonido(R.raw.echar);
        }

        if (!ac) {

            for (int j = 0; j < ncj[player]; j++) {
                if (j == c1 || j == c2 || j == c3 || j == c4 || j == c5 || j == c6 || j == c7 || j == c8 || j == c9 || j == c10) {
                    setBackgroundColor(Icartas[player][j], 0xFF0000FF);
                }
            }
            final int hmax = cv;
            HandlerHjug.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The throw is carried out only while pausado is set and the game is not
                    // online; otherwise the delayed move is dropped.
                    if (pausado&&!online) {

                        ncult = 0;

                        for (int j = 0; j < ncj[player]; j++) {
                            // hmax is copied because cv can be reassigned by another play before
                            // this delayed Runnable runs; only cards whose valor equals hmax+1 get
                            // their highlight cleared.
                            if (cartasjug[player][j].valor == hmax + 1)
                                setBackgroundEmpty(Icartas[player][j]);
                            if (j == c1 || j == c2 || j == c3 || j == c4 || j == c5 || j == c6 || j == c7 || j == c8 || j == c9 || j == c10)
                                sels[player][j] = true;
                            else sels[player][j] = false;
                        }

                        // The do-while tests index 0 before checking the bound, so it assumes the
                        // player still holds at least one card.
                        int i = 0;

                        // Las cartas seleccionadas pasan al montón
                        do {
                            if (sels[player][i]) {
                                carmon[ncmon] = cartasjug[player][i];
                                for (int j = i; j < ncj[player]; j++) {
                                    cartasjug[player][j] = cartasjug[player][j + 1];
                                    sels[player][j] = sels[player][j + 1];
                                }
                                ncmon++;
                                ncult++;
                                ncj[player]--;
                            } else i++;
                        } while (i < ncj[player]);

                        if (ncult > 0) {
                            // vult keeps the 1-based value or suit declared in the last play that
                            // actually moved cards to the pile.
                            vult = cv + 1;

                            dcarmon();
                            dncartas();
                            dcarord(player, false);

                        }
                        continua(true);
                    }
                }
            }, vel*2);
        }
        return true;
    }

    /**
     * Writes into the first free slot; when all ten are taken the index is silently ignored.
     */
    private void asignacarta(int r)
    {
        if (c1==-1) c1=r;
        else if (c2==-1) c2=r;
        else if (c3==-1) c3=r;
        else if (c4==-1) c4=r;
        else if (c5==-1) c5=r;
        else if (c6==-1) c6=r;
        else if (c7==-1) c7=r;
        else if (c8==-1) c8=r;
        else if (c9==-1) c9=r;
        else if (c10==-1) c10=r;
    }

    boolean velim[]; // Valores que se quieren eliminar

    boolean pausado;

    private void combcorta(int p, int j){
        for (int i=0; i<ncj[p]; i++)
            if ((cartasjug[p][i].valor==j && tipojuego==0) || (cartasjug[p][i].palo==j && tipojuego==1)){
                asignacarta(i);
            }
    }

    public boolean hjugada(int p, int ncult2, boolean b) {

        int i;
        int j;

        // Hands of 16 or more cards skip the full search in comb, whose nested loops grow
        // combinatorially with hand size; a choice is made by counting values or suits instead.
        if (ncj[p]>=16 && !pcuna)
        {
            int[] vit;
            vit = new int[10];
            int[] pit;
            pit = new int[4];

            c1 = -1;
            c2 = -1;
            c3 = -1;
            c4 = -1;
            c5 = -1;
            c6 = -1;
            c7 = -1;
            c8 = -1;
            c9 = -1;
            c10 = -1;

            if (tipojuego == 0) {
                for (i = 0; i < 10; i++) vit[i] = 0;
                // valor is taken as 1..10 and palo as 1..4; a card outside those ranges would
                // index past vit or pit.
                for (i = 0; i < ncj[p]; i++) vit[cartasjug[p][i].valor - 1]++;
            } else {
                for (i = 0; i < 4; i++) pit[i] = 0;
                for (i = 0; i < ncj[p]; i++) pit[cartasjug[p][i].palo - 1]++;
            }

            // ncult2 of -1 means the player may choose what to declare; any other value forces
            // that value or suit, stored 0-based in cv.
            if (ncult2 != -1) {
                combcorta(p, ncult2);
                cv = ncult2 - 1;
            } else {
                int j1;

                if (tipojuego == 0) {
                    j1 = 0;
                    for (j = 1; j < 10; j++)
                        if (vit[j] > vit[j1]) j1 = j;
                } else {
                    j1 = 0;
                    for (j = 1; j < 4; j++)
                        if (pit[j] > pit[j1]) j1 = j;
                }
                combcorta(p, j1 + 1);
                cv = j1;
            }

            // When the forced or most common value gives no card, the declaration falls back to
            // vult and the cards are picked by the bluff score below.
            if (c1 == -1) {

                cv = vult - 1;

                int r1 = 0;

                for (j = 0; j < Math.max(pbaraja, 40) / 4; j++)
                    if (velim[j] && (j != 1 || tipojuego != 0 || !pno2 || njugs != 3))
                        if (tipojuego == 0)
                            r1 += 4;
                        else r1 += pbaraja / 4;

                double probaux;
                int r;
                int valsel;
                int ncsel;

                if (tipojuego == 0) {
                    if (pelimina4) r = 3;
                    else r = 4;

                    probaux = 0;
                    ncsel = -1;
                    valsel = -1;

                    for (j = 0; j < 10; j++) {
                        if (!velim[j])
                            for (int i2 = 1; i2 <= r; i2++) {
                                // Estimated chance of being caught declaring i2 cards of value j,
                                // scaled by tipojug[p]. The ratio ncj[p]*4/(pbaraja-r1) is integer
                                // division, so it becomes 0 whenever the hand is smaller than the
                                // cards remaining divided by four, leaving the whole probtc term
                                // in.
                                double prob1 = (prob[i2 - 1] + probnc * (4 - vit[j]) + ((1 - ncj[p] * 4 / (pbaraja - r1)) * probtc))*tipojug[p];
                                // The score is the expected gain i2*(1-prob1) minus the pile size
                                // weighted by prob1; the first candidate is always taken because
                                // ncsel is still -1, so ties keep the earliest value.
                                if (i2 * (1 - prob1) - ncmon * prob1 > probaux || ncsel == -1) {
                                    valsel = j;
                                    ncsel = i2;
                                    probaux = i2 * (1 - prob1) - ncmon * prob1;
                                }
                            }
                    }
                } else {

                    int palelim = 0;

                    if (peliminap) palelim = 1;

                    probaux = 0;
                    ncsel = -1;
                    valsel = -1;

                    for (j = 0; j < 4; j++) {
                        if (!velim[j])
                            for (int i2 = 1; i2 <= pbaraja / 4 - palelim; i2++) {
                                // Same score as the value game, but with suits: each suit has
                                // pbaraja/4 cards and the d-prefixed probability tables are used.
                                double prob1 = (dprob[i2 - 1] + dprobnc * (pbaraja / 4 - pit[j]) + ((1 - ncj[p] * (pbaraja / 4) / (pbaraja - r1)) * dprobtc))*tipojug[p];
                                if (i2 * (1 - prob1) - ncmon * prob1 > probaux || ncsel == -1) {
                                    valsel = j;
                                    ncsel = i2;
                                    probaux = i2 * (1 - prob1) - ncmon * prob1;
                                }
                            }
                    }
                }

                int k=0;

                for (i = 0; i < ncj[p]; i++)
                    if (k < ncsel && ((cartasjug[p][i].valor - 1 == valsel && tipojuego == 0) || (cartasjug[p][i].palo - 1 == valsel && tipojuego == 1))) {
                        k++;
                        asignacarta(i);
                    }
                // If the hand holds fewer than ncsel cards of the chosen value or suit, the count
                // is topped up with any other unselected cards, which makes the play a lie.
                for (i = 0; i < ncj[p]; i++)
                    if (k<ncsel && c1 != i && c2 != i && c3 != i && c4 != i && c5 != i && c6 != i && c7 != i && c8 != i && c9 != i && c10 != i) {
                        k++;
                        asignacarta(i);
                    }
            }

            if (c1 == -1) comb(p, ncult2);
            i = 1;
        } else {
            comb(p, ncult2);
            i = 1;
            // A level 1 player may discard its chosen play at random, with probability 0.6 in the
            // suit game or 0.4 in the value game, when maxpb exceeds probment and the last play
            // moved cards.
            if (nivel[p]==1) if (maxpb > probment && ncult != 0 && !verd && ((tipojuego==1 && Math.random() < 0.6 ) || (tipojuego==0 && Math.random()<0.4))) {
                c1 = -1;
            }
        }

        // i ends up as the number of filled slots; slots fill in order through asignacarta, so c1
        // == -1 means nothing was chosen and the method returns false.
        if (c1 == -1) i = 0;
        if (c2 != -1) i++;
        if (c3 != -1) i++;
        if (c4 != -1) i++;
        if (c5 != -1) i++;
        if (c6 != -1) i++;
        if (c7 != -1) i++;
        if (c8 != -1) i++;
        if (c9 != -1) i++;
        if (c10 != -1) i++;

        if (i != 0 && c1 != -1) {
            return hjugada2(p, i, b);
        } else {
            return false;
        }
    }

}
