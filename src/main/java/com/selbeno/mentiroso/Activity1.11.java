package com.selbeno.mentiroso;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Actividad principal del juego.
 */
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener,
        View.OnTouchListener {
    Handler HandlerI;
    int TSize;
    View bComprobar;
    View bMas;
    int c1;
    int c10;
    int c2;
    int c3;
    int c4;
    int c5;
    int c6;
    int c7;
    int c8;
    int c9;
    int color;
    int cv;
    int hpausado;
    int hpausado2;
    int ncartas;
    int ncmon;
    int ncult;
    int njugs;
    int npunts;
    int ojug;
    boolean oland;
    int ordpri;
    int rcar;
    int tipojuego;
    boolean uelimina;
    boolean umentira;
    int uncmon;
    int uncult;
    int vult;
    int ncarjug = 48;
    int hjug = 0;
    boolean sentidoreloj = false;
    boolean ordenar = false;
    int pbaraja = 40;
    boolean[][] sels;
    int[] nivel;
    float[] tipojug;
    int[][] puntos;
    tcarta[] carta;
    tcarta[][] cartasjug;
    tcarta[] carmon;
    ImageView[] Bcartas;
    TextView[] Tjug;
    int[] ncj;
    int vel;
    String[] nombres;
    boolean[] velim;
    int ctapete;
    int cdorso;
    int cmarcador;
    boolean nofiligrana;
    boolean pausado;
    boolean sonido;
    int mospar;
    boolean animacion;
    boolean demostracion;
    boolean dep;
    boolean numgrandes;
    boolean pelimina4;
    boolean peliminap;
    boolean pno2;
    boolean pcuna;
    int pausado2;
    int pungana;
    int mosncartas;
    boolean pnuevo;
    boolean pmsg;
    AlertDialog alertDialog;
    View[] b;
    View[] bpalos;

    public void cargaconf() {
        SharedPreferences settings = getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);
        sentidoreloj = settings.getBoolean("PSentidoreloj", false);
        sonido = settings.getBoolean("sonido", true);
        mospar = settings.getInt("mospar2", 2);
        animacion = settings.getBoolean("animacion", true);
        vel = settings.getInt("vel", 1500);
        // The demo mode with dep set runs with no delay, animation or sound, and with a winning
        // score that cannot be reached, so it keeps playing without end.
        if (demostracion && dep) {
            vel = 10;
            animacion = false;
            sonido = false;
            pungana = 1000000;
        }
        ordenar = settings.getBoolean("ordenar", false);
        ctapete = settings.getInt("ctapete", 0);
        cdorso = settings.getInt("cdorso", 0);
        nofiligrana = settings.getBoolean("nofiligrana", false);
        numgrandes = settings.getBoolean("numgrandes", true);
        cmarcador = settings.getInt("cmarcador", 0);
        pelimina4 = settings.getBoolean("Pelimina4", true);
        peliminap = settings.getBoolean("Peliminap", false);
        mosncartas = settings.getInt("mosncartas", 1);
        // Any demo game is slowed down by half again, so a delay of 1500 ms becomes 2250 ms.
        if (demostracion) vel = (int) (vel * 1.5);
    }

    /**
     * Carga una partida guardada anteriormente.
     *
     * @param sjug nombre de la partida a cargar.
     */
    public void carga(String sjug) {
        SharedPreferences settings = this.getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);

        // A count of 0 means nothing was saved under this name, and in that case none of the game
        // state is touched.
        int ncartasGuardadas = settings.getInt(sjug + "ncartas", 0);
        if (ncartasGuardadas == 0) {
            showToast(getString(R.string.nocarga));
        } else {
            ncartas = ncartasGuardadas;
            pbaraja = settings.getInt(sjug + "pbaraja", pbaraja);
            njugs = settings.getInt(sjug + "njugs", 0);
            online = settings.getBoolean(sjug + "online", false);

            ordpri = settings.getInt(sjug + "ordpri", 0);
            pausado = settings.getBoolean(sjug + "pausado", false);
            pausado2 = settings.getInt(sjug + "pausado2", 0);
            hpausado = settings.getInt(sjug + "hpausado", 0);
            hpausado2 = settings.getInt(sjug + "hpausado2", 0);
            demostracion = settings.getBoolean(sjug + "demostracion", false);
            npunts = settings.getInt(sjug + "npunts", 0);

            // Each player's hand size is the deck size split evenly, so a saved game with njugs of
            // 0 throws an ArithmeticException here; a 40-card deck with 4 players gives 10 cards
            // each.
            ncarjug = pbaraja / njugs;
            for (int i = 0; i < pbaraja; i++) {
                carta[i].valor = settings.getInt(sjug + "cartavalor" + i, 0);
                carta[i].palo = settings.getInt(sjug + "cartapalo" + i, 0);
            }
            ncmon = settings.getInt(sjug + "ncmon", 0);
            uncmon = settings.getInt(sjug + "uncmon", 0);
            uncult = settings.getInt(sjug + "uncult", 0);
            umentira = settings.getBoolean(sjug + "umentira", false);
            uelimina = settings.getBoolean(sjug + "uelimina", false);
            // Both counts are read because the pile may have been emptied by a challenge after the
            // last play, and the cards of that play still have to be rebuilt for the replay of the
            // move.
            for (int i = 0; i < Math.max(uncmon, ncmon); i++) {
                final int valor = settings.getInt(sjug + "carmonvalor" + i, 0),
                        palo = settings.getInt(sjug + "carmonpalo" + i, 0);
                // Saved cards are stored as value and suit, and are matched back to the same
                // objects in carta, so carmon and cartasjug share instances with the deck instead
                // of holding copies.
                for (int j = 0; j < pbaraja; j++)
                    if ((palo == carta[j].palo) && (valor == carta[j].valor)) carmon[i] = carta[j];
            }
            ncult = settings.getInt(sjug + "ncult", 0);
            vult = settings.getInt(sjug + "vult", 0);
            for (int i = 0; i < njugs; i++) {
                nivel[i] = settings.getInt(sjug + "nivel" + i, 0);
                tipojug[i] = settings.getFloat(sjug + "tipojug" + i, 0);
                ncj[i] = settings.getInt(sjug + "ncj" + i, 0);
                Tjug[i].setText(nombre(i));
                for (int j = 0; j < ncj[i]; j++) {
                    sels[i][j] = settings.getBoolean(sjug + i + "sels" + j, false);
                    final int valor = settings.getInt(sjug + "carta" + i + "valor" + j, 0),
                            palo = settings.getInt(sjug + "carta" + i + "palo" + j, 0);
                    for (int k = 0; k < pbaraja; k++)
                        if ((palo == carta[k].palo) && (valor == carta[k].valor))
                            cartasjug[i][j] = carta[k];
                }
                for (int j = 0; j < npunts; j++) puntos[i][j] = settings.getInt(sjug + i + "puntos" + j, 0);
            }
            // The value -1 means no play is pending, -100 means the pending action is the check
            // button, and any other value is an index into b or bpalos, depending on tipojuego.
            rcar = settings.getInt(sjug + "tirada", -1);
            ojug = settings.getInt(sjug + "ojug", 0);
            // Six name slots are always read, whatever njugs is, so nombres must hold at least six
            // entries.
            for (int i = 0; i < 6; i++) nombres[i] = settings.getString(sjug + "nombre" + i, "");
            pelimina4 = settings.getBoolean(sjug + "pelimina4", true);
            peliminap = settings.getBoolean(sjug + "peliminap", true);
            pno2 = settings.getBoolean(sjug + "pno2", false);
            pcuna = settings.getBoolean(sjug + "pcuna", false);
            tipojuego = settings.getInt(sjug + "tipojuego", tipojuego);
            pungana = settings.getInt(sjug + "pungana", 3);

            cv = settings.getInt(sjug + "cv", -1);
            c1 = settings.getInt(sjug + "c1", -1);
            c2 = settings.getInt(sjug + "c2", -1);
            c3 = settings.getInt(sjug + "c3", -1);
            c4 = settings.getInt(sjug + "c4", -1);
            c5 = settings.getInt(sjug + "c5", -1);
            c6 = settings.getInt(sjug + "c6", -1);
            c7 = settings.getInt(sjug + "c7", -1);
            c8 = settings.getInt(sjug + "c8", -1);
            c9 = settings.getInt(sjug + "c9", -1);
            c10 = settings.getInt(sjug + "c10", -1);

            // One flag per card value: a deck of 40 has 10 values, a deck of 48 has 12, and never
            // fewer than 10 are read.
            for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++)
                velim[i] = settings.getBoolean(sjug + "velim" + i, false);

            pnuevo = settings.getBoolean(sjug + "pnuevo", false);
            pmsg = settings.getBoolean(sjug + "pmsg", false);

            // Restores the blue marking of the cards the human player had selected before saving.
            for (int i = 0; i < ncj[hjug]; i++) {
                if (sels[hjug][i]) setBackgroundColor(Bcartas[i], Color.BLUE);
                else setBackgroundEmpty(Bcartas[i]);
            }

            if (rcar == -100) {
                ((Button) bComprobar).setTextColor(getResources().getColor(R.color.botonrec));
            } else if (rcar != -1) {
                for (int i = 0; i < ncj[hjug]; i++) {
                    // Positions c1 to c10 hold the selected cards of the pending play, and -1
                    // marks an empty slot; those cards are highlighted in yellow.
                    if (i == c1 || i == c2 || i == c3 || i == c4 || i == c5 || i == c6 || i == c7
                            || i == c8 || i == c9 || i == c10)
                        setBackgroundColor(Bcartas[i], Color.YELLOW);
                }
                if (ncult == 0) {
                    if (tipojuego == 0)
                        ((Button) b[rcar]).setTextColor(getResources().getColor(R.color.botonrec));
                    else
                        ((Button) bpalos[rcar]).setTextColor(getResources().getColor(R.color.botonrec));
                } else {
                    ((Button) bMas).setTextColor(getResources().getColor(R.color.botonrec));
                }
            }

            // The other players' hands are redrawn before the human's hand and the pile so that
            // the layout is complete when the overlay is removed.
            for (int i = 0; i < njugs; i++)
                if (i != hjug) dcarord(i, true);

            RelativeLayout ExtraL = (RelativeLayout) findViewById(R.id.LayoutP);
            ExtraL.requestLayout();
            ExtraL.invalidate();

            dcarjug(true);
            dcarmon();
            dncartas();
            partida(mospar);

            // A pending new hand is started after the same 500 ms delay that hides the black
            // overlay, and the rest of the restore is skipped because the new hand replaces it.
            if (pnuevo) {
                HandlerI.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked again inside the callback in case another path has
                        // already started the hand during the delay.
                        if (pnuevo) {
                            findViewById(R.id.blackLayout).setVisibility(View.GONE);
                            pnuevo = false;
                            nuevo4(!sjug.equals("Root"));
                        }
                    }
                }, 500);
                return;
            }
            HandlerI.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.blackLayout).setVisibility(View.GONE);
                }
            }, 500);
            // The level message is shown when the game is not the automatic "Root" save, or when
            // it was still pending at the time of saving.
            if ((!sjug.equals("Root")) || pmsg) {
                pmsg = true;
                HandlerI.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pmsg) {
                            pmsg = false;
                            String llstr = "";
                            // The level shown is shared by every computer player: it starts from
                            // player 1 and becomes -1 as soon as one of them differs, and in that
                            // case no level name is shown.
                            int ll = nivel[1];
                            for (int i = 2; i < njugs; i++) {
                                if (nivel[i] != ll) ll = -1;
                            }

                            if (nivel[hjug] == -1)
                                llstr = getString(R.string.nivel) + " " + getString(R.string.naleatorio);
                            else if (ll == 0)
                                llstr = getString(R.string.nivel) + " " + getString(R.string.nfacil);
                            else if (ll == 1)
                                llstr = getString(R.string.nivel) + " " + getString(R.string.ndificil);
                            showToast(llstr);
                        }
                    }
                }, 500);
            }

            // pjmazo holds the player left with no cards, who has just won the hand, and is only
            // looked for when there is a scoreboard.
            int pjmazo = -1;
            if (npunts > 0) {
                for (int i = 0; i < njugs; i++) if (ncj[i] == 0) pjmazo = i;
            }
            if (pausado2 != 0) {
                if (pausado2 != 1) {
                    dcarmes(false, 0, 0);
                    if (ncult == 0) bapostar();
                    else bcomprobar();
                }
                pausado2 = 0;
            }
            // Replays the last play of the hand that has already ended so that the winning cards
            // are visible on the pile.
            if (hpausado2 == 0 && pjmazo != -1 && ncmon == 0 && uncult > 0)
                dcarmes(umentira, uncult, uncmon);
            // Values 1 and 2 mean the game was paused in the middle of a check, and the check of
            // every player is replayed at double the speed delay.
            if (hpausado2 == 1 || hpausado2 == 2) {
                if (hpausado2 == 1) dcarmes(false, ncult, ncmon);
                for (int i = 0; i < njugs; i++) {
                    if (tipojuego == 0) comprueba4(i, vel * 2);
                    else compruebap(i, vel * 2);
                }
                hpausado2 = 0;
            }
            // hpausado: 30..39 y 40..49 guardan el jugador que continúa, 50..59 el jugador tras comprobar
            if (hpausado >= 30 && hpausado < 50) {
                boolean ojaja;
                int ojaja5;
                if (hpausado >= 40) {
                    ojaja5 = hpausado - 40;
                    ojaja = false;
                } else {
                    ojaja5 = hpausado - 30;
                    ojaja = true;
                }
                // An online game is not resumed from this place.
                if (pausado && !online) {
                    if (ncj[ojaja5] == 0) {
                        finalmano(true);
                    } else continua(ojaja);
                }
            } else {
                if (hpausado >= 50 && hpausado < 60) {
                    if (ncj[hpausado - 50] == 0) finalmano(true);
                    else {
                        ojug = hjug;
                        continua(true);
                    }
                } else if (pjmazo == -1) {
                    if (pausado && !online) {
                        Boolean btermin = false;
                        for (int i = 0; i < njugs; i++)
                            if (ncj[i] == 0) btermin = true;
                        if (!btermin && ojug != hjug) {
                            // When no cards of a computer turn had been chosen, the computer plays
                            // again from the start; otherwise the saved selection is played back
                            // with its count pit.
                            if (c1 == -1) ordenador(ojug, vel * 2);
                            else {
                                int pit = 0;
                                if (c1 != -1) pit++;
                                if (c2 != -1) pit++;
                                if (c3 != -1) pit++;
                                if (c4 != -1) pit++;
                                if (c5 != -1) pit++;
                                if (c6 != -1) pit++;
                                if (c7 != -1) pit++;
                                if (c8 != -1) pit++;
                                if (c9 != -1) pit++;
                                if (c10 != -1) pit++;
                                selactjug(ojug, -1);
                                hjugada2(ojug, pit, false);
                            }
                        }
                    } else {
                        if (ncult == 0) {
                            bapostar();
                        } else {
                            bcomprobar();
                        }
                        selactjug(hjug, -1);
                    }
                }
            }
            // Reset after use so that reloading the same state does not resume the interrupted
            // step twice.
            hpausado = 0;

            if (npunts > 0) {
                final TableLayout layout = (TableLayout) findViewById(R.id.tableMarc);
                layout.removeAllViews();
                int size = TSize;
                layout.setPadding(size / 8, size / 8, size / 8, size / 8);
                TableRow.LayoutParams lpt = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                // Rows are added at index 0 from the last round down to the header, so the names
                // end up at the top and the rounds below them in order; cells are inserted the
                // same way, so player 0 ends up on the left.
                for (int j = npunts; j >= 0; j--) {
                    int maximo = 0;
                    View tempj;
                    TableRow filaj = new TableRow(this);
                    if (j > 0) {
                        // The highest score of each round is shown in green, and ties for the
                        // highest are all marked.
                        for (int i = 0; i < njugs; i++)
                            if (puntos[i][j - 1] > maximo) maximo = puntos[i][j - 1];
                    }
                    for (int i = njugs - 1; i >= 0; i--) {
                        TextView celda = new TextView(this);
                        celda.setLayoutParams(lpt);
                        celda.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (TSize * 0.705));
                        celda.setPadding((int) (size / 1.5), 0, (int) (size / 1.5), 0);
                        celda.setTypeface(Typeface.DEFAULT_BOLD);
                        celda.setGravity(Gravity.CENTER);
                        tempj = celda;
                        if (j == 0) {
                            String nombrej = nombre(i);
                            // Names are cut so that all of them fit across the width: in landscape
                            // 46 characters are shared among the players, otherwise 29, so with 4
                            // players in portrait each name keeps at most 7 characters.
                            int numlet = oland ? 46 : 29;
                            numlet = numlet / njugs;
                            if (nombrej.length() >= numlet) nombrej = nombrej.substring(0, numlet);
                            celda.setText(nombrej);
                            celda.setTextColor(getResources().getColor(R.color.tmarcador));
                        } else {
                            celda.setText(Integer.toString(puntos[i][j - 1]));
                            if (puntos[i][j - 1] >= maximo) {
                                celda.setTextColor(Color.argb(255, 50, 205, 50));
                            }
                        }
                        filaj.addView(tempj, 0);
                    }
                    filaj.setPadding(size / 8, size / 8, size / 8, size / 8);
                    layout.addView(filaj, 0);
                }
            }
            cargadialogs();
        }
    }

    public void cargadialogs() {
        // A dialog that is already open is not stacked on top of another one.
        if (alertDialog != null && alertDialog.isShowing()) return;
        int pjmazo = -1;
        boolean Bganador = false;
        String salm = "";
        if (npunts > 0) {
            for (int i = 0; i < njugs; i++) {
                // Only the last round's total is compared with pungana; any player who reaches it
                // ends the game.
                if (puntos[i][npunts - 1] >= pungana) Bganador = true;
                if (ncj[i] == 0) pjmazo = i;
                // Extra spaces are added after player 0 when that player has no saved name,
                // padding the default name used in that case.
                salm += nombre(i) + (i != 0 || !nombres[i].equals("") ? "" : "  ") + ": " + puntos[i][npunts - 1] +
                        ((i == pjmazo) ? " (+1)" : "") +
                        (i < njugs - 1 ? "\n" : "");
            }
        }
        // A finished game takes priority over the end-of-hand dialog.
        if (Bganador) {
            ganpar(salm, false);
            if (!online && !demostracion) mostrarmarc();
        } else if (pjmazo != -1 && !online && !demostracion) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(salm)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            siguientemano();
                        }
                    })
                    .setNeutralButton(getString(R.string.marcador), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            RelativeLayout ExtraL = (RelativeLayout) findViewById(R.id.LayoutP);
                            vermarcador(ExtraL);
                        }
                    })
                    .setNegativeButton(getString(R.string.vultbaza), null);
            alertDialog = builder.create();
            // El botón negativo no cierra el diálogo: muestra la última baza
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button pButA = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    pButA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            vultbaza(true);
                        }
                    });
                }
            });
            // The dialog is not shown once the activity is closing, since showing it then could
            // fail.
            if (!isFinishing()) {
                alertDialog.show();
            }
            mostrarmarc();
        }
    }
}
