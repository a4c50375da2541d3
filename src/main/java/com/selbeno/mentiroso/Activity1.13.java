package com.selbeno.mentiroso;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
    AlertDialog alertDialog;
    View bComprobar, bMas;
    View[] b, bpalos;
    boolean pnuevo;
    ImageView[][] Icartas;
    ImageView[] Bcartas;
    ImageView Imover;
    int hjug = 0;
    int pbaraja = 40;
    int njugs, ncult, ncmon;
    int ojug;
    int vult;
    int vel;
    int npunts;
    boolean pausado;
    int hpausado;
    // estadísticas de aciertos; se guardan y cargan de las preferencias cuando dep está activo
    int cprobnc, tprobnc, cprobtc, tprobtc;
    float cprobnc2, cprobtc2;
    int cprobg[], tprobg[];
    int cprob[], tprob[];
    int mcprobnc, mtprobnc, mcprobtc, mtprobtc;
    float mcprobnc2, mcprobtc2;
    int mcprobg[], mtprobg[];
    int mcprob[], mtprob[];
    int mcprob2[], mtprob2[];
    boolean cargar;
    double prob[];
    double probg[];
    double dprob[];
    double dprobg[];

    int pausado2, mosncartas;
    boolean salir, cartashd, demostracion, dep;
    private Toast toast;


    tcarta[][] cartasjug;
    tcarta[] carmon;
    int[] ncj; // cartas de cada jugador; los muertos tendran 0 cartas


    boolean[][] sels;
    Handler HandlerJ1;
    Handler HandlerJ2;
    Handler HandlerC4O;
    Handler HandlerC4J;
    Handler HandlerC1;
    Handler HandlerC2;
    Handler HandlerHjug;
    Handler HandlerOrd1;
    Handler HandlerOrd2;
    Handler HandlerN;
    Handler HandlerCont;
    Handler HandlerVult;
    Handler HandlerI;
    int mov;
    boolean movida;
    Menu omenu;


    public class tcarta {
        int palo, valor;

        public tcarta(int pvalor, int ppalo) {
            valor = pvalor;
            palo = ppalo;
        }

        /**
         * Suit 1 is oro, 2 cop, 3 esp, and any other value falls back to bas; "hd" is appended
         * when cartashd is set.
         */
        public String getbitmapname() {
            String res;
            if (palo == 1) res = "oro";
            else if (palo == 2) res = "cop";
            else if (palo == 3) res = "esp";
            else res = "bas";
            // Face values above 7 are shifted by 2 so the bitmap name skips two numbers: valor 8
            // gives "...10", valor 10 gives "...12".
            res += Integer.toString(valor > 7 ? valor + 2 : valor);

            if (cartashd) res += "hd";

            return res;
        }
    } // tcarta


    @Override
    public void onPause() { // guardar partida
        super.onPause();

        if (toast != null) toast.cancel();

        // If a card was being dragged, put it back in the hand and hide the floating copy, so a
        // resumed game never shows a card stuck in mid-move.
        if (mov != -1) {
            if (movida) {
                Icartas[hjug][mov].setVisibility(View.VISIBLE);
                Bcartas[mov].setVisibility(View.VISIBLE);
                Imover.setVisibility(View.GONE);
            }
            mov = -1;
        }

        if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();

        // Every pending delayed step is dropped here, so no turn logic runs while paused; after
        // resume the game continues only from the state saved by graba.
        HandlerJ1.removeCallbacksAndMessages(null);
        HandlerJ2.removeCallbacksAndMessages(null);
        HandlerC4O.removeCallbacksAndMessages(null);
        HandlerC4J.removeCallbacksAndMessages(null);
        HandlerC1.removeCallbacksAndMessages(null);
        HandlerC2.removeCallbacksAndMessages(null);
        HandlerHjug.removeCallbacksAndMessages(null);
        HandlerOrd1.removeCallbacksAndMessages(null);
        HandlerOrd2.removeCallbacksAndMessages(null);
        HandlerN.removeCallbacksAndMessages(null);
        HandlerCont.removeCallbacksAndMessages(null);
        HandlerVult.removeCallbacksAndMessages(null);
        HandlerI.removeCallbacksAndMessages(null);

        // The game is saved only when not exiting and not online; cargar makes the next onResume
        // reload it.
        if (!salir && !online) {
            graba("Root");
            cargar = true;
        }

        if (dep) {
            SharedPreferences settings = getSharedPreferences("Mentiroso", 0);
            SharedPreferences.Editor editor = settings.edit();

            // Keys are the field name plus the index: 4 entries for the per-category counters and
            // 10 for the m-prefixed ones; onResume must read the same names and counts.
            for (int i = 0; i < 4; i++) {
                editor.putInt("cprob" + i, cprob[i]);
                editor.putInt("tprob" + i, tprob[i]);
                editor.putInt("cprobg" + i, cprobg[i]);
                editor.putInt("tprobg" + i, tprobg[i]);
            }
            editor.putInt("tprobnc", tprobnc);
            editor.putInt("tprobtc", tprobtc);
            editor.putInt("cprobnc", cprobnc);
            editor.putInt("cprobtc", cprobtc);
            editor.putFloat("cprobnc2", cprobnc2);
            editor.putFloat("cprobtc2", cprobtc2);
            for (int i = 0; i < 10; i++) {
                editor.putInt("mcprob" + i, mcprob[i]);
                editor.putInt("mtprob" + i, mtprob[i]);
                editor.putInt("mcprob2" + i, mcprob2[i]);
                editor.putInt("mtprob2" + i, mtprob2[i]);
                editor.putInt("mcprobg" + i, mcprobg[i]);
                editor.putInt("mtprobg" + i, mtprobg[i]);
            }
            editor.putInt("mtprobnc", mtprobnc);
            editor.putInt("mtprobtc", mtprobtc);
            editor.putInt("mcprobnc", mcprobnc);
            editor.putInt("mcprobtc", mcprobtc);
            editor.putFloat("mcprobnc2", mcprobnc2);
            editor.putFloat("mcprobtc2", mcprobtc2);


            // Commit the edits!
            editor.commit();
        }
    } // onpause

    protected void almacena(int jug) {
    }

    @Override
    public void onResume() { // cargar partida
        int i;
        super.onResume();
        if (cargar) carga("Root");

        if (dep) {
            SharedPreferences settings = getSharedPreferences("Mentiroso", 0);

            for (i = 0; i < 4; i++) {
                cprob[i] = settings.getInt("cprob" + i, 0);
                tprob[i] = settings.getInt("tprob" + i, 0);
                Log.d("Selbeno", "R:" + i + " " + cprob[i] * 1.0 / tprob[i] + " (" + tprob[i] + ")");
                // A ratio is recomputed only when its total is positive, so with no data prob
                // keeps its previous value instead of becoming NaN; the log line above may still
                // print NaN or Infinity.
                if (tprob[i] > 0) prob[i] = cprob[i] * 1.0 / tprob[i];

                cprobg[i] = settings.getInt("cprobg" + i, 0);
                tprobg[i] = settings.getInt("tprobg" + i, 0);
                Log.d("Selbeno", "R:g " + i + " " + cprobg[i] * 1.0 / tprobg[i] + " (" + tprobg[i] + ")");
                // probg stores the complement of the hit rate: 3 hits out of 4 gives 1 - 0.75 =
                // 0.25.
                if (tprobg[i] > 0) probg[i] = 1.0 - cprobg[i] * 1.0 / tprobg[i];
            }
            tprobnc = settings.getInt("tprobnc", 0);
            tprobtc = settings.getInt("tprobtc", 0);
            cprobnc = settings.getInt("cprobnc", 0);
            cprobtc = settings.getInt("cprobtc", 0);
            cprobnc2 = settings.getFloat("cprobnc2", 0);
            cprobtc2 = settings.getFloat("cprobtc2", 0);
            Log.d("Selbeno", "R:nc " + cprobnc * 1.0 / tprobnc + " (" + tprobnc + ")");
            Log.d("Selbeno", "R:nc2 " + cprobnc2 * 1.0 / tprobnc + " (" + tprobnc + ")");
            Log.d("Selbeno", "R:tc " + cprobtc * 1.0 / tprobtc + " (" + tprobtc + ")");
            Log.d("Selbeno", "R:tc2 " + cprobtc2 * 1.0 / tprobtc + " (" + tprobtc + ")");

            for (i = 0; i < 10; i++) {
                mcprob[i] = settings.getInt("mcprob" + i, 0);
                mtprob[i] = settings.getInt("mtprob" + i, 0);
                mcprob2[i] = settings.getInt("mcprob2" + i, 0);
                mtprob2[i] = settings.getInt("mtprob2" + i, 0);
                Log.d("Selbeno", "DR:" + i + " " + mcprob[i] * 1.0 / mtprob[i] + " (" + mtprob[i] + ")");
                if (mtprob[i] > 0) dprob[i] = mcprob[i] * 1.0 / mtprob[i];

                mcprobg[i] = settings.getInt("mcprobg" + i, 0);
                mtprobg[i] = settings.getInt("mtprobg" + i, 0);
                Log.d("Selbeno", "DR:g " + i + " " + mcprobg[i] * 1.0 / mtprobg[i] + " (" + mtprobg[i] + ")");
                // Same complement as probg: 6 hits out of 10 gives 0.4.
                if (mtprobg[i] > 0) dprobg[i] = 1.0 - mcprobg[i] * 1.0 / mtprobg[i];
            }
            mtprobnc = settings.getInt("mtprobnc", 0);
            mtprobtc = settings.getInt("mtprobtc", 0);
            mcprobnc = settings.getInt("mcprobnc", 0);
            mcprobtc = settings.getInt("mcprobtc", 0);
            mcprobnc2 = settings.getFloat("mcprobnc2", 0);
            mcprobtc2 = settings.getFloat("mcprobtc2", 0);
            Log.d("Selbeno", "DR:nc " + mcprobnc * 1.0 / mtprobnc + " (" + mtprobnc + ")");
            Log.d("Selbeno", "DR:nc2 " + mcprobnc2 * 1.0 / mtprobnc + " (" + mtprobnc + ")");
            Log.d("Selbeno", "DR:tc " + mcprobtc * 1.0 / mtprobtc + " (" + mtprobtc + ")");
            Log.d("Selbeno", "DR:tc2 " + mcprobtc2 * 1.0 / mtprobtc + " (" + mtprobtc + ")");
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // pausado2 != 0 means the game is stopped waiting for a tap; the menu press is taken as
        // that tap and resumes play instead of opening the menu.
        if (!pnuevo) {
            if (pausado2 != 0) {
                if (toast != null) toast.cancel();
                HandlerVult.removeCallbacksAndMessages(null);
                if (pausado2 == 1) cargadialogs();
                else {
                    dcarmes(false, 0, 0);
                    // With ncult 0 nobody has played yet, so play resumes at the betting step;
                    // otherwise it resumes at the check step.
                    if (ncult == 0) bapostar();
                    else bcomprobar();
                }
                pausado2 = 0;
            } else if (!pausado) { // estado normal
                super.onCreateContextMenu(menu, v, menuInfo);
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.menu_partida, menu);
                menu.findItem(R.id.recomienda).setVisible(!online);
                menu.findItem(R.id.opciones).setVisible(!online);
                menu.findItem(R.id.cancelar).setVisible(online);
                omenu = menu;
            } else {
                Boolean res = false;
                // While paused, the "wait your turn" toast is skipped only when a player is out of
                // cards and hpausado is 0.
                for (int i = 0; i < njugs; i++) if (ncj[i] == 0) res = true;
                if (!res || hpausado != 0) showToast(getString(R.string.esperaturno));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the context menu on the main layout, and only while that layout is
        // visible; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_MENU) { // Show custom menu
            RelativeLayout lay = (RelativeLayout) findViewById(R.id.LayoutP);
            if (lay.getVisibility() == View.VISIBLE) openContextMenu(lay);
            return (true);
        } else return super.onKeyDown(keyCode, event);
    }

    public void dncartas() {
        // mosncartas 0 always shows the pile count, 1 shows it only from 3 cards up; any other
        // value, or an empty pile, hides it.
        if (ncmon > 0 && (mosncartas == 0 || mosncartas == 1 && ncmon >= 3)) {
            ((TextView) findViewById(R.id.TV_NCartas)).setText(Integer.toString(ncmon));
            findViewById(R.id.TV_NCartas).setVisibility(View.VISIBLE);
        } else findViewById(R.id.TV_NCartas).setVisibility(View.GONE);
    }

    public void dar() {
    }

    @Override
    public void onClick(View v) {
        if (!demostracion) {
            if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) ocultamarc();
            else if (v.getId() >= 0 && v.getId() < ncj[hjug]) JugClick(v.getId());
            else if (v.getId() == 10000) {
                if (!pausado && npunts > 0 && pausado2 == 0) vermarcador((RelativeLayout) findViewById(R.id.LayoutP));
            } else if (v.getId() >= 1000 && v.getId() < 2000 || v.getId() > 3000 && v.getId() < 4000 || v.getId() == 2001) {
                if (v.getId() == 2001) {
                    // Previous player in turn order, wrapping from 0 to njugs-1.
                    int acju = hjug - 1;
                    if (acju < 0) acju = njugs - 1;
                    // si hay muertos antes...
                    if (ncj[acju] == 0) {
                        ncult = 0;
                        for (int i = 0; i < ncj[hjug]; i++) if (sels[hjug][i]) ncult++;
                        bComprobar.setVisibility(View.GONE);
                        bMas.setVisibility(View.GONE);
                        finalmano(true);
                        return; // estamos en el fin de la mano
                    }
                }

                // The declared value is the button id minus its base: id 3002 gives vult 2, id
                // 1005 gives vult 5; "more" keeps the previous vult.
                if (v.getId() > 3000 && v.getId() < 4000) vult = v.getId() - 3000;
                else if (v.getId() != 2001) vult = v.getId() - 1000;

                int j = 0;

                while (j < ncj[hjug]) {
                    if (sels[hjug][j])
                        setBackgroundEmpty(Bcartas[j]); // quitamos el fondo de las cartas seleccionadas
                    j++;
                }
                j = 0;
                int contc = 0;
                // Selected cards move to the pile and the rest of the hand shifts left, so j only
                // advances on unselected cards. Example: hand A,B,C with A and C selected leaves B
                // at index 0 and puts A then C on the pile.
                do {
                    if (sels[hjug][j]) {
                        carmon[ncmon] = cartasjug[hjug][j];
                        ncj[hjug]--;

                        // BORRADOS DEL ARRAY JUGADA
                        int k = j;
                        while (k < ncj[hjug]) {
                            cartasjug[hjug][k] = cartasjug[hjug][k + 1];
                            sels[hjug][k] = sels[hjug][k + 1];
                            k++;
                        }
                        ncmon++;
                        contc++;
                    } else j++;
                } while (j < ncj[hjug]);
                // With nothing selected, nothing is played: the turn stays with the player and an
                // error sound plays.
                if (contc > 0) {
                    borrarec();
                    ncult = contc;

                    if (v.getId() != 2001) {
                        if (v.getId() > 3000 && v.getId() < 4000) {
// borramos todos los visibles si fuera por palos
                            for (int i = 0; i < 4; i++) bpalos[i].setVisibility(View.GONE);
                        } else // borramos todos los visibles si fuera por valores
                            for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++)
                                b[i].setVisibility(View.GONE);
                    } else {
                        bComprobar.setVisibility(View.GONE);
                        bMas.setVisibility(View.GONE);
                    }

                    dcarmon();
                    dncartas();
                    dcarjug(false);
                    ojug = hjug;
                    continua(true);
                } else {
                    showToast(getString(R.string.nosel));
                    psonido(R.raw.error);
                }
            } else if (v.getId() == 2000) {
                bComprobar.setVisibility(View.GONE);
                bMas.setVisibility(View.GONE);

                // restauramos a la normalidad
                borrarec();
                for (int i = 0; i < ncj[hjug]; i++)
                    if (sels[hjug][i]) {
                        setBackgroundEmpty(Bcartas[i]);
                        sels[hjug][i] = false;
                    }
                // comprobamos acierto
                if (comprueba(hjug)) {
                    // ajug is the player who made the last play, i.e. the one before hjug,
                    // wrapping around.
                    int ajug = hjug - 1;
                    if (ajug < 0) ajug = njugs - 1;
                    // When nocero returns false the turn sequence stops here and nothing else is
                    // scheduled.
                    if (!nocero(hjug)) return;
                    // hpausado holds ajug + 50 while the delayed step is pending, so it is
                    // non-zero even for player 0, and it goes back to 0 when the step runs.
                    hpausado = ajug + 50;
                    final int lajug = ajug;
                    HandlerJ1.postDelayed(new Runnable() {
                        public void run() {
                            hpausado = 0;
                            // The checked player emptied their hand, so the hand ends instead of
                            // passing the turn.
                            if (ncj[lajug] == 0) finalmano(true); // NO HAY CARTAS, HAY QUE TERMINAR MANO
                            else { // CONTINUAMOS
                                ojug = hjug;
                                if (ncj[hjug] > 0) continua(true);
                            }
                        }
                    }, (int) (vel * 1.5));
                } else {
                    HandlerJ2.postDelayed(new Runnable() {
                        public void run() {
                            bapostar();
                            selactjug(hjug, ojug);
                        }
                    }, (int) (vel * 1.5));
                }
            }
        }
    }

    public int recapuesta(int Ncartas) {
        return (0);
    }

    public void onCancelar() {
    }

    public void mostrarmarc() {
    }
}
