package com.selbeno.mentiroso;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {

    static boolean anunciof;
    static int anuncioi;
    boolean pelimina4, peliminap, pcuna, pausado, sonido, pno2, demostracion, pnuevo;
    boolean pmsg;
    boolean salir;
    View bComprobar, bMas;
    int cv, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10;
    int vult;
    int hjug = 0;
    int sbaza, sechar, serror, scantar, scomb, pausado2, hpausado, hpausado2, pungana;
    SoundPool soundPool;
    boolean soundLoaded = false;
    int pbaraja = 40;
    Handler HandlerVult;
    boolean velim[];
    MediaPlayer mp;
    int ncartas, ncmon, ncult, njugs, npunts, ojug, ordpri;
    double probment;
    int rcar;
    int tipojuego;
    boolean uelimina, umentira;
    int uncmon, uncult;
    boolean[][] sels;
    int[] nivel;
    float[] tipojug;
    int[][] puntos;
    tcarta[] carta;
    tcarta[][] cartasjug;
    tcarta[] carmon;
    ImageView[] Icartasm;
    ImageView[] Bcartas;
    int[] ncj;
    int vel;
    String[] nombres;
    AlertDialog alertDialog;
    String[] numsing, numpl, palsing, palpl;
    double[] prob;
    double probnc, probtc;
    double[] dprob;
    double dprobnc, dprobtc;
    View[] b;
    View[] bpalos;

    public void demo() {
        demostracion = true;
        JugDemo(vel);
    }

    public void graba(String sjug) {
        SharedPreferences settings = getSharedPreferences("Mentiroso", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(sjug + "online", online);
        editor.putInt(sjug + "ordpri", ordpri);
        editor.putBoolean(sjug + "pausado", pausado);
        editor.putInt(sjug + "pausado2", pausado2);
        editor.putInt(sjug + "hpausado", hpausado);
        editor.putInt(sjug + "hpausado2", hpausado2);
        editor.putBoolean(sjug + "demostracion", demostracion);
        editor.putInt(sjug + "ncartas", ncartas);
        editor.putInt(sjug + "ncmon", ncmon);
        editor.putInt(sjug + "uncmon", uncmon);
        editor.putInt(sjug + "uncult", uncult);
        editor.putBoolean(sjug + "umentira", umentira);
        editor.putBoolean(sjug + "uelimina", uelimina);

        editor.putInt(sjug + "ncult", ncult);
        editor.putInt(sjug + "vult", vult);
        editor.putInt(sjug + "npunts", npunts);

        // Every save writes all pbaraja cards of carta under one key per index, so carta must hold
        // at least pbaraja entries.
        for (int i = 0; i < pbaraja; i++) {
            editor.putInt(sjug + "cartavalor" + String.valueOf(i), carta[i].valor);
            editor.putInt(sjug + "cartapalo" + String.valueOf(i), carta[i].palo);
        }

        // The loop runs to the larger of uncmon and ncmon so that the pile from the previous move
        // is saved whole even after ncmon has shrunk; carmon must be at least that long.
        for (int i = 0; i < Math.max(uncmon, ncmon); i++) {
            editor.putInt(sjug + "carmonvalor" + String.valueOf(i), carmon[i].valor);
            editor.putInt(sjug + "carmonpalo" + String.valueOf(i), carmon[i].palo);
        }

        for (int j = 0; j < njugs; j++) {
            editor.putInt(sjug + "nivel" + j, nivel[j]);
            editor.putFloat(sjug + "tipojug" + j, tipojug[j]);
            editor.putInt(sjug + "ncj" + j, ncj[j]);
            // Only the first ncj[j] entries of each hand and of its selection flags are written,
            // so any slot past that count is left out of the save.
            for (int i = 0; i < ncj[j]; i++) {
                editor.putBoolean(sjug + j + "sels" + i, sels[j][i]);
                editor.putInt(sjug + "carta" + j + "valor" + String.valueOf(i), cartasjug[j][i].valor);
                editor.putInt(sjug + "carta" + j + "palo" + String.valueOf(i), cartasjug[j][i].palo);
            }
            for (int i = 0; i < npunts; i++) {
                editor.putInt(sjug + j + "puntos" + String.valueOf(i), puntos[j][i]);
            }
        }
        editor.putInt(sjug + "tirada", rcar);
        editor.putInt(sjug + "njugs", njugs);
        editor.putInt(sjug + "ojug", ojug);
        editor.putInt(sjug + "pbaraja", pbaraja);
        // Six player names are always written, whatever njugs is, so nombres needs at least six
        // entries.
        for (int i = 0; i < 6; i++) {
            editor.putString(sjug + "nombre" + i, nombres[i]);
        }
        editor.putBoolean(sjug + "pelimina4", pelimina4);
        editor.putBoolean(sjug + "peliminap", peliminap);
        editor.putBoolean(sjug + "pno2", pno2);
        editor.putBoolean(sjug + "pcuna", pcuna);
        editor.putInt(sjug + "tipojuego", tipojuego);
        editor.putInt(sjug + "pungana", pungana);
        editor.putInt(sjug + "cv", cv);
        editor.putInt(sjug + "c1", c1);
        editor.putInt(sjug + "c2", c2);
        editor.putInt(sjug + "c3", c3);
        editor.putInt(sjug + "c4", c4);
        editor.putInt(sjug + "c5", c5);
        editor.putInt(sjug + "c6", c6);
        editor.putInt(sjug + "c7", c7);
        editor.putInt(sjug + "c8", c8);
        editor.putInt(sjug + "c9", c9);
        editor.putInt(sjug + "c10", c10);
        // At least 10 rank flags are written, even when pbaraja is below 40; with 40 cards, 40 / 4
        // gives 10 entries, so velim must hold that many.
        for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++) {
            editor.putBoolean(sjug + "velim" + String.valueOf(i), velim[i]);
        }


        editor.putBoolean(sjug + "pnuevo", pnuevo);
        editor.putBoolean(sjug + "pmsg", pmsg);

        // Commit the edits!
        editor.commit();
    }

    /**
     * Works out a suggested move for player hjug: clears that player's selection, then either
     * highlights the cards to play and the rank or suit button to press, or highlights the check
     * button and sets rcar to -100.
     */
    public void recomienda() {
        boolean mentirijosa = false;   //a priori, no es mentirosa

        //se desmarcan todas
        for (int i = 0; i < ncj[hjug]; i++) {
            if (sels[hjug][i]) {
                sels[hjug][i] = false;
                setBackgroundEmpty(Bcartas[i]);
            }
        }
        int anterior;
        // Wraps around to the previous seat; for hjug 0 with four players, anterior is 3.
        if (hjug - 1 < 0) anterior = njugs - 1;//el anterior
        else anterior = (hjug - 1);

        // With no cards called yet there is nothing to check, so the suggestion is always a fresh
        // bet from hjugada.
        if (ncult == 0) {
            hjugada(hjug, -1, true);
        } else {
            int numvult = 0;
            //se ve si la suya es mentirosa
            if (tipojuego == 0) {
                for (int i = 0; i < ncj[hjug]; i++) {
                    if (cartasjug[hjug][i].valor == vult) numvult++;
                    else mentirijosa = true;
                }

                //para recomendar comprobar hay que tener cuenta las probabilidades de que lo sea
                if (mentirijosa) {
                    int contacartas = 0;
                    // Counts the cards of ranks already removed from play. When pno2 is set in a
                    // three-player game, rank index 1 is left out of the count.
                    for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++)
                        if (velim[i] && !(i == 1 && pno2 && njugs == 3))
                            contacartas += 4;
                    // The hand fraction uses integer division, so ncj[hjug] * 4 / (pbaraja -
                    // contacartas) is truncated: 5 cards in a 40-card deck with none removed gives
                    // 20 / 40 = 0, so the factor stays 1. The divisor is zero if every rank has
                    // been removed.
                    probment = (prob[ncult - 1] + probnc * numvult + (1 - (ncj[hjug] * 4 / (pbaraja - contacartas))) * probtc) * tipojug[hjug];
                    // A call is treated as a lie either when the weighted estimate exceeds one
                    // half, or when the called count plus the player's own matching cards goes
                    // past the four cards of a rank.
                    mentirijosa = probment > 0.5 || ncult + numvult > 4;
                    // vult is 1-based here, so velim[vult - 1] is the flag for the called rank; if
                    // that rank is already removed, the call cannot be true.
                    if (velim[vult - 1]) mentirijosa = true;
                    //el anterior se quedo sin cartas
                    if (ncj[anterior] == 0) mentirijosa = true;
                }

            } else {
                for (int i = 0; i < ncj[hjug]; i++) {
                    if (cartasjug[hjug][i].palo == vult) numvult++;
                    else mentirijosa = true;
                }

                //para recomendar comprobar hay que tener cuenta las probabilidades de que lo sea
                if (mentirijosa) {
                    int contacartas = 0;
                    // In suit mode each removed rank takes pbaraja / 4 cards off the count, and
                    // only the first 10 rank flags are examined.
                    for (int i = 0; i < 10; i++)
                        if (velim[i])
                            contacartas += pbaraja / 4;
                    // Unlike the rank branch, the multiplication happens before the division here,
                    // so 5 cards with 10 per suit over 40 gives 50 / 40 = 1, and the factor
                    // becomes 0.
                    probment = (dprob[ncult - 1] + dprobnc * numvult + (1 - (ncj[hjug]) * (pbaraja / 4) / (pbaraja - contacartas)) * dprobtc) * tipojug[hjug];
                    // A suit holds pbaraja / 4 cards, so any called count plus the player's own
                    // cards of that suit that goes past that number has to be a lie.
                    mentirijosa = probment > 0.5 || ncult + numvult > pbaraja / 4;
                    if (velim[vult - 1]) mentirijosa = true;
                    //el anterior se quedo sin cartas
                    if (ncj[anterior] == 0) mentirijosa = true;
                }
            }
            //si no es mentirosa hay que ver si tienes que pasar
            if (!mentirijosa && !hjugada(hjug, vult, true)) mentirijosa = true;

        }

        if (mentirijosa) {
            rcar = -100;
            ((Button) bComprobar).setTextColor(getResources().getColor(R.color.botonrec));
        } else {
            //se marca la combinacion favorable
            for (int i = 0; i < ncj[hjug]; i++)
                if (i == c1 || i == c2 || i == c3 || i == c4 || i == c5 || i == c6 || i == c7 || i == c8 || i == c9 || i == c10)
                    setBackgroundColor(Bcartas[i], Color.YELLOW);
            // The rank or suit index cv stays in rcar; a check suggestion is shown instead by rcar
            // = -100.
            rcar = cv;
            if (ncult == 0)
                if (tipojuego == 0) ((Button) b[cv]).setTextColor(getResources().getColor(R.color.botonrec));
                else ((Button) bpalos[cv]).setTextColor(getResources().getColor(R.color.botonrec));
            else ((Button) bMas).setTextColor(getResources().getColor(R.color.botonrec));
        }
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        // Only starts playback if mp is still set at the moment preparation finishes.
        if (mp != null)
            mp.start();
    }

    protected void psonido(int q) {
        if (sonido) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                // SoundPool is used once its samples are loaded. Until then each sound creates a
                // fresh MediaPlayer, and that player releases itself when it completes.
                if (soundLoaded) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                    float actualVolume = (float) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Playback volume follows the music stream as a 0..1 ratio; for example, level
                    // 7 of 15 gives about 0.47 on both channels.
                    float volume = actualVolume / maxVolume;
                    if (q == R.raw.baza) soundPool.play(sbaza, volume, volume, 0, 0, 1f);
                    else if (q == R.raw.echar) soundPool.play(sechar, volume, volume, 0, 0, 1f);
                    else if (q == R.raw.error) soundPool.play(serror, volume, volume, 0, 0, 1f);
                    else if (q == R.raw.cantar) soundPool.play(scantar, volume, volume, 0, 0, 1f);
                    else if (q == R.raw.comb) soundPool.play(scomb, volume, volume, 0, 0, 1f);
                } else {
                    mp = MediaPlayer.create(getApplicationContext(), q);

                    if (mp != null)
                        mp.setOnPreparedListener(this);
                    if (mp != null) {
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.reset();
                                mediaPlayer.release();
                            }
                        });

                        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // Returning true marks the error as handled, so the completion
                                // callback is not invoked for it.
                                return true; //con esto ya no se bloquea y se continua.
                            }
                        });

                        mp.start();
                    }
                }
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.recomienda:
                if (pausado) showToast(getString(R.string.noturno));
                else if (!demostracion) recomienda();
                break;
            case R.id.grabar:
                graba("");
                break;
            case R.id.cargar:
                carga("");
                break;
            case R.id.opciones:
                Intent rootIntent;
                rootIntent = new Intent(this, opciones1.class);

                startActivityForResult(rootIntent, 100);
                break;
            case R.id.demo:
                demo();
                break;
            case R.id.ayuda:
                Intent ayudaIntent;
                ayudaIntent = new Intent(this, Ayuda.class);
                startActivityForResult(ayudaIntent, 101);
                break;
            case R.id.salir:
                onBackPressed();
                break;
            case R.id.cancelar:
                onCancelar();
                break;
            case R.id.vultbaza:
                vultbaza(false);
                break;
            case R.id.ordenar:
                ordcars();
                dcarjug(false);
                for (int i = 0; i < ncj[hjug]; i++) {
                    if (sels[hjug][i])
                        setBackgroundColor(Bcartas[i], Color.BLUE);
                    else setBackgroundEmpty(Bcartas[i]);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean onContextItemSelected(MenuItem item) {
        onOptionsItemSelected(item);
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {

        super.onActivityResult(requestCode, resultCode, dataIntent);

        // Returning from options rebuilds the game by restarting this activity with the same
        // screen size extras and without loading a saved game. During online play this step is
        // skipped.
        if ((requestCode == 100) && !online) {
            //para salir de opciones, abrimos un nuevo activity y nos destruimos
            Bundle rootExtras = getIntent().getExtras();
            Intent newIntent = new Intent(this, com.selbeno.mentiroso.Activity1.class);
            newIntent.putExtra("Anuncioi", anuncioi);
            newIntent.putExtra("Anunciof", anunciof);
            newIntent.putExtra("Cargar", false);
            newIntent.putExtra("Demo", false);
            newIntent.putExtra("Height", rootExtras.getInt("Height", 0));
            newIntent.putExtra("Width", rootExtras.getInt("Width", 0));
            newIntent.putExtra("StatusBar", rootExtras.getInt("StatusBar", 0));
            startActivity(newIntent);
            finish();

        } else if ((requestCode == 101) && dataIntent != null
                && dataIntent.getBooleanExtra("demo", false))//si viene de ayuda y se ha pulsado demo, se avisa

            showToast(getString(R.string.nodemo));

    }

    @Override
    public void onBackPressed() {
        if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) ocultamarc();
        else {
            if (demostracion || online) salir();
            else {
                // While pnuevo is set, the back key does nothing.
                if (pnuevo) return;
                else if (pausado2 != 0) {
                    if (toast != null) toast.cancel();
                    HandlerVult.removeCallbacksAndMessages(null);
                    if (pausado2 == 1) cargadialogs();
                    else {
                        dcarmes(false, 0, 0);
                        if (ncult == 0) bapostar();
                        else bcomprobar();
                    }
                    pausado2 = 0;
                } else if (!pausado)
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.grabar))
                            .setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    graba("");
                                    salir();
                                }
                            })
                            .setNeutralButton(getString(R.string.cancelar), null)
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    salir();
                                }
                            })
                            .show();
                else showToast(getString(R.string.esperaturno));
            }
        }
    }

    protected void salir() {
        Bundle rootExtras = getIntent().getExtras();

        Intent intent = new Intent();
        intent.putExtra("Anuncioi", anuncioi);

        // Set result código y objeto intent
        setResult(100, intent);

        //Importante para que no se vuelva a cargar la partida que se esta jugando en cada entrada
        if (!online) {// si estaba jugando online no hay que borrar nada
            SharedPreferences settings = getSharedPreferences("Mentiroso", 0);
            SharedPreferences.Editor editor = settings.edit();
            // Setting Rootncartas to 0 marks that no game is in progress, so the current game is
            // not reloaded on the next entry; an online game leaves it untouched.
            editor.putInt("Rootncartas", 0);
            editor.commit();
        }

        salir = true;

        finish();
    }

    /**
     * Shows the previous play again. With p set, the next thing shown is the dialogs rather than
     * the betting or checking buttons.
     */
    private void vultbaza(boolean p) {

       findViewById(R.id.ScrollMarc).setVisibility(View.GONE);

        //hay que ver qué jugador puede cantar, será el siguiente a l anterior que pierde
        int jugq = -1;
        // The last player whose hand is empty decides who made the last call; this is only
        // considered once points have been recorded.
        if (npunts > 0) {
            for (int i = 0; i < njugs; i++) {
                if (ncj[i] == 0) jugq = i;
            }
        }
        int tultq;
        if (ncmon == 0) {
            // An uncult of -1 means there is no previous play to show, so nothing happens.
            if (uncult != -1) {
                if (p) alertDialog.dismiss();
                if (tipojuego == 0) for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++)
                    b[i].setVisibility(View.GONE);
                else for (int i = 0; i < 4; i++) bpalos[i].setVisibility(View.GONE);
                bComprobar.setVisibility(View.GONE);
                bMas.setVisibility(View.GONE);
                if (jugq != -1) {
                    if (umentira || uelimina) tultq = jugq;
                    else tultq = jugq + 1 != njugs ? jugq + 1 : 0;
                } else tultq = njugs - 1;
                showToast(nombre(tultq) + ": " + getString(R.string.esmentira));
                dcarmes(umentira, uncult, uncmon);
                // pausado2 records which continuation is still pending: 1 returns to the dialogs
                // and 2 returns to the buttons. The back key and the delayed task both read it, so
                // only one of them runs the continuation.
                if (p) pausado2 = 1;
                else pausado2 = 2;

                HandlerVult.postDelayed(new Runnable() {
                    public void run() {
                        if (pausado2 != 0) {//si se ha pulsado atrás la vuelta, no se hace nada
                            pausado2 = 0; //para evitar doble vuelta
                            if (p) cargadialogs();
                            else {
                                dcarmes(false, 0, 0);
                                if (ncult == 0) bapostar();
                                else bcomprobar();
                            }
                        }
                    }
                }, Math.max(vel, Math.min(2000, 2 * vel)));

            }
        } else {
            if (jugq != -1) {
                if (Icartasm[0].getVisibility() == View.VISIBLE) tultq = jugq;
                else tultq = jugq + 1 != njugs ? jugq + 1 : 0;
            } else tultq = njugs - 1;
            if (tipojuego == 0) {
                if (ncult == 1)
                    showToast(nombre(tultq) + ": " + ncult + " " + numsing[vult - 1]);
                else showToast(nombre(tultq) + ": " + ncult + " " + numpl[vult - 1]);
            } else {
                if (ncult == 1)
                    showToast(nombre(tultq) + ": " + ncult + " " + palsing[vult - 1]);
                else showToast(nombre(tultq) + ": " + ncult + " " + palpl[vult - 1]);
            }
        }
    }

    private Toast toast;

}
