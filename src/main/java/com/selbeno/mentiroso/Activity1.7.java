package com.selbeno.mentiroso;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;

public class Activity1 extends recordutils implements
		MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
	Handler HandlerCont, HandlerOrd1, HandlerOrd2;
	int cprobnc;
	float cprobnc2;
	int cprobtc;
	float cprobtc2;
	int hpausado;
	int mcprobnc;
	float mcprobnc2;
	int mcprobtc;
	float mcprobtc2;
	int mtprobnc, mtprobtc;
	int ncmon, ncult, njugs, ojug;
	double probment;
	int tipojuego, tprobnc, tprobtc, vult;
	int hjug = 0, pbaraja = 40;
	float[] tipojug;
	tcarta[][] cartasjug;
	tcarta[] carmon;
	int[] ncj;
	int vel;
	boolean[] velim;
	boolean pausado, demostracion, dep, pelimina4, peliminap, pno2;
	double[] prob;
	double probnc, probtc;
	double[] probg;
	double[] dprob;
	double dprobnc, dprobtc;
	double[] dprobg;
	int[] cprob, tprob, cprobg, tprobg;
	int[] mcprob, mtprob, mcprob2, mtprob2, mcprobg, mtprobg;

	public void ordenador(final int jug, int tiempo) {
		findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
		final int ajug;
		boolean mentira = false;

		// A player with no cards left takes no turn.
		if (ncj[jug] == 0)
			return;

		pausa();
		selactjug(jug, ojug);
		ojug = jug;

		// Player before jug, wrapping: for jug 0 this is njugs - 1.
		ajug = jug - 1 >= 0 ? jug - 1 : njugs - 1;

		// With nothing on the pile yet there is nothing to doubt, so the player must bet; -1 is
		// passed as the value.
		if (ncult == 0) { // apuesta obligada
			hjugada(jug, -1, false);
			return;
		} else {
			boolean no2 = false;
			boolean badcards = false;
			int ncval = 0;

			// Count the cards matching the last called value (tipojuego 0) or suit (otherwise);
			// badcards is set if any card does not match.
			if (tipojuego == 0) {
				for (int i = 0; i < ncj[jug]; i++) {
					if (cartasjug[jug][i].valor == vult) {
						ncval += 1;
					} else
						badcards = true;
				}
			} else {
				for (int i = 0; i < ncj[jug]; i++) {
					if (cartasjug[jug][i].palo == vult) {
						ncval += 1;
					} else
						badcards = true;
				}
			}
			
			// When every card in hand matches, no2 stays false and the call is accepted.
			if (badcards) {
			switch (tipojuego) {
			case 0: {
				// More than 4 cards of one value cannot exist, so the claim must be a lie.
				no2 = (ncult + ncval > 4);

				int nocomp = 0;
				{
					// One pass per value, e.g. 40 cards gives 10 values. Each eliminated value
					// takes 4 cards out of play, except value index 1 when pno2 holds with 3
					// players.
					for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++) {
						if (velim[i] == true) {
							if(!(i==1 && pno2 && njugs==3))	
								nocomp += 4;
						}
					}
				}

				probment = prob[ncult - 1] + probnc
						* ncval
						+ (1 - (ncj[jug] * 4)
								/ (pbaraja - nocomp))
						* probtc;
				
				// The estimate is scaled by this player's factor; above 0.5 it calls a lie.
				probment *= tipojug[jug];
				if (probment > 0.5)
					no2 = true;

				// Statistics are learned only when dep is set, using the real pile contents.
				if (dep) {
					boolean manoenco = false;

					// manoenco is true if any of the last ncult pile cards differs from the called
					// value.
					for (int l = 0; l < ncult; l++) {
						if (carmon[ncmon - 1 - l].valor != vult) {
							manoenco = true;
						}
					}

					if ((1 - (ncj[jug] * 4)
							/ (pbaraja - nocomp))==0
							&& ncval == 0) { // solo si no tiene ninguna carta del valor adecuado
						for (int i = 0; i < ncult; i++)
							Log.d("Selbeno2", carmon[ncmon - 1 - i].valor
									+ "");
						if (manoenco)
							cprob[ncult - 1]++;
						// Per pile-size counters; prob for that size is always recomputed as their
						// ratio.
						tprob[ncult - 1]++;
						Log.d("Selbeno", "C:" + (ncult - 1) + " "
								+ (cprob[ncult - 1]) * 1.0
								/ (tprob[ncult - 1]) + " ("
								+ (tprob[ncult - 1]) + ")");
						prob[ncult - 1] = (cprob[ncult - 1]) * 1.0
								/ (tprob[ncult - 1]);
						Log.d("Selbeno2", ncult + " " + manoenco + " "
								+ prob[ncult - 1]);
					} else if ((1 - (ncj[jug] * 4)
							/ (pbaraja - nocomp))==0) {
						if (manoenco) {
							cprobnc += 1 / ncval;
							cprobnc2 += (1 - prob[ncult - 1])
									/ (float) ncval;
						} else
							cprobnc2 -= prob[ncult - 1] / ncval;
						tprobnc++;
						probnc = cprobnc2 * 1.0 / tprobnc;
						Log.d("Selbeno3", "C:nc " + (cprobnc) * 1.0
								/ (tprobnc) + " (" + tprobnc + ")");
						Log.d("Selbeno3", "C:nc2 " + (cprobnc2) * 1.0
								/ (tprobnc) + " (" + tprobnc + ")");
					} else if (ncval == 0) {
						if (manoenco) {
							cprobtc++;
							cprobtc2 += (1 - prob[ncult - 1]);
						} else
							cprobtc2 -= prob[ncult - 1];
						tprobtc++;
						probtc = cprobtc2 * 1.0 / tprobtc;
						Log.d("Selbeno4", "C:tc " + (cprobtc) * 1.0
								/ (tprobtc) + " (" + tprobtc + ")");
						Log.d("Selbeno4", "C:tc2 " + (cprobtc2)
								* 1.0 / (tprobtc) + " (" + tprobtc
								+ ")");
					}
					
					// Next player, wrapping to 0 after the last one.
					int njugg = jug + 1;
					if (njugg == njugs)
						njugg = 0;
					// Hands of 2 or 3 cards, or 4 when pelimina4 is off, count towards how often a
					// hand holds a single value; probg stores 1 minus that ratio.
					if (ncj[njugg] >= 2)
						if (ncj[njugg] <= 3 || (ncj[njugg]==4 && !pelimina4)) {
							boolean mismopalo = true;
							for (int i = 1; i < ncj[njugg]; i++) {
								if (cartasjug[njugg][i].valor != cartasjug[njugg][0].valor) {
									mismopalo = false;
								}
							}
							if (mismopalo)
								cprobg[ncj[njugg] - 1]++;
							tprobg[ncj[njugg] - 1]++;
							probg[ncj[njugg]
									- 1] = 1 - cprobg[ncj[njugg] - 1]
									* 1.0 / tprobg[ncj[njugg] - 1];
						}
					Log.d("Selbeno5", prob[0] + " " + prob[1] + " "
							+ prob[2] + " " + probnc + " " + probtc + " "
							+ probg[0] + " " + probg[1] + " " + probg[2]);
				}

				// vult is 1-based, so value v maps to velim[v - 1]. A value already eliminated
				// means the claim is a lie.
				no2 = velim[vult - 1] ? true : no2;
			}
				break;
			default: {
				int i;
				// Each suit holds pbaraja / 4 cards, e.g. 10 for 40; more than that cannot be
				// real.
				no2 = ncult + ncval > pbaraja / 4;

				int nocomp = 0;
				// Every eliminated suit takes a full suit of cards out of play.
				for (i = 0; i < 10; i++) {
					if (velim[i] == true) {
						nocomp += pbaraja / 4;
					}
				}

				probment = dprob[ncult - 1] + dprobnc
						* ncval
						+ (1 - (ncj[jug] * (pbaraja / 4))
								/ (pbaraja - nocomp))
						* dprobtc;

				probment *= tipojug[jug];
				if (probment > 0.5)
					no2 = true;

				if (dep) {
					boolean manoenco = false;

					for (int l = 0; l < ncult; l++) {
						if (carmon[ncmon - 1 - l].palo != vult) {
							manoenco = true;
						}
					}

					for (i = 0; i < ncult; i++)
						Log.d("Selbeno2", "D:" + carmon[ncmon - 1 - i].palo);

					if (manoenco == true)
						mcprob[ncult - 1]++;
					mtprob[ncult - 1]++;
					Log.d("Selbeno", "DC:" + (ncult - 1) + " "
							+ (mcprob[ncult - 1]) * 1.0 / (mtprob[ncult - 1])
							+ " (" + (mtprob[ncult - 1]) + ")");
					dprob[ncult - 1] = (mcprob[ncult - 1]) * 1.0
							/ (mtprob[ncult - 1]);

					Log.d("Selbeno2", "D:" + ncult + " " + manoenco + " "
							+ dprob[ncult - 1]);
					Log.d("Selbeno9", "D:" + ncult + " " + carmon[ncmon - 1].palo
							+ " " + vult + " " + manoenco);

					if ((1 - (ncj[jug] * 4)
							/ (pbaraja - nocomp))==0
							&& ncval == 0) { // solo si no tiene ninguna carta del palo adecuado
						if (manoenco) {
							mcprob2[ncult - 1]++;
						}
						mtprob2[ncult - 1]++;
						Log.d("Selbeno6",
								"D:" + mcprob2[0] * 1.0 / mtprob2[0] + " "
										+ mcprob2[1] * 1.0 / mtprob2[1] + " "
										+ mcprob2[2] * 1.0 / mtprob2[2] + " "
										+ mcprob2[3] * 1.0 / mtprob2[3] + " "
										+ mcprob2[4] * 1.0 / mtprob2[4] + " "
										+ mcprob2[5] * 1.0 / mtprob2[5] + " "
										+ mcprob2[6] * 1.0 / mtprob2[6] + " "
										+ mcprob2[7] * 1.0 / mtprob2[7] + " "
										+ mcprob2[8] * 1.0 / mtprob2[8] + " "
										+ mcprob2[9] * 1.0 / mtprob2[9]);
					}

					{
						if ((1 - (ncj[jug] * 4)
								/ (pbaraja - nocomp))==0) {
							if (manoenco) {
								mcprobnc += 1.0 / ncval;
								mcprobnc2 += (1 - dprob[ncult - 1])
										/ (float) ncval;
							} else
								mcprobnc2 -= dprob[ncult - 1] / ncval;
							mtprobnc++;
							Log.d("Selbeno3", "DC:nc " + (mcprobnc) * 1.0
									/ (mtprobnc) + " (" + mtprobnc + ")");
							Log.d("Selbeno3", "DC:nc2 " + (mcprobnc2) * 1.0
									/ (mtprobnc) + " (" + mtprobnc + ")");
						} else {
							if (ncval == 0) {
								if (manoenco) {
									mcprobtc++;
									mcprobtc2 += (1 - dprob[ncult - 1]);
								} else
									mcprobtc2 -= dprob[ncult - 1];
								mtprobtc++;
								Log.d("Selbeno4", "DC:tc " + (mcprobtc) * 1.0
										/ (mtprobtc) + " (" + mtprobtc + ")");
								Log.d("Selbeno4", "DC:tc2 " + (mcprobtc2) * 1.0
										/ (mtprobtc) + " (" + mtprobtc + ")");
							}
						}

						int njugg = jug + 1;
						if (njugg == njugs)
							njugg = 0;
						// Here up to 9 cards count, or 10 when peliminap is off.
						if (ncj[njugg] >= 2)
							if (ncj[njugg] <= 9 || (ncj[njugg]==10 && !peliminap)) {
								boolean mismopalo = true;
								for (i = 1; i < ncj[njugg]; i++) {
									if (cartasjug[njugg][i].palo != cartasjug[njugg][0].palo) {
										mismopalo = false;
									}
								}
								if (mismopalo)
									mcprobg[ncj[njugg] - 1]++;
								mtprobg[ncj[njugg] - 1]++;
								dprobg[ncj[njugg]
										- 1] = 1 - mcprobg[ncj[njugg] - 1]
										* 1.0 / mtprobg[ncj[njugg] - 1];
							}

						Log.d("Selbeno5",
								"D:" + dprob[0] + " " + dprob[1] + " "
										+ dprob[2] + " " + dprob[3] + " "
										+ dprob[4] + " " + dprob[5] + " "
										+ dprob[6] + " " + dprob[7] + " "
										+ dprob[8] + " " + dprob[9] + " "
										+ mcprobnc2 * 1.0 / mtprobnc + " "
										+ mcprobtc2 * 1.0 / mtprobtc + " "
										+ dprobg[0] + " " + dprobg[1] + " "
										+ dprobg[2] + " " + dprobg[3] + " "
										+ dprobg[4] + " " + dprobg[5] + " "
										+ dprobg[6] + " " + dprobg[7] + " "
										+ dprobg[8] + " " + dprobg[9]);
					}
				}
					
				if (velim[vult - 1] == true) 
					no2 = true;
			}
				break;

			}
			
			// Even if the claim looks plausible, always doubt it when the previous player has
			// emptied their hand.
			if (ncj[ajug] == 0)
				no2 = true;
			}

			mentira = no2;
		}

		if (mentira == true) {
			mentiraord(jug, ajug);
		} else {
			// With no doubt raised, an empty previous hand ends the round.
			if (ncj[ajug] == 0) { // el jugador anterior se ha quedado sin cartas
				finalmano(true);
			} else if (hjugada(jug, vult, false) == false)
				mentiraord(jug, ajug);
		}
	}
	
	/**
	 * True when the player holds some value (or suit) in a count other than 0 or a full set, i.e.
	 * 4 per value, or pbaraja / 4 per suit. With no elimination rule active, any non-empty hand
	 * gives true. valor and palo are 1-based indexes.
	 */
	protected boolean nocero(int jugada) {

		boolean result = false;
		if (ncj[jugada] == 0)
			return false;

		if (tipojuego == 0) {
			if (ncj[jugada] == 0 || pelimina4) {
				int nveces[] = new int[10];
				for (int i = 0; i < 10; i++)
					nveces[i] = 0;
				for (int i = 0; i < ncj[jugada]; i++)
					nveces[cartasjug[jugada][i].valor - 1]++;
				for (int i = 0; i < 10; i++) {
					if (nveces[i] != 4 && nveces[i] != 0)
						result = true;
				}
			} else
				result = true;
		} else {
			if (ncj[jugada] == 0 || peliminap) {
				int nveces[] = new int[4];
				for (int i = 0; i < 4; i++)
					nveces[i] = 0;
				for (int i = 0; i < ncj[jugada]; i++)
					nveces[cartasjug[jugada][i].palo - 1]++;
				for (int i = 0; i < 4; i++) {
					if (nveces[i] != pbaraja / 4 && nveces[i] != 0)
						result = true;
				}
			} else
				result = true;
		}

		return result;
	}
	
	/**
	 * Announces the doubt, checks the pile after 450 ms, then waits again before play resumes.
	 */
	protected void mentiraord(final int jug, final int ajug) {
		if (dep == false)
			showToast(nombre(jug) + ": " + getString(R.string.esmentira));
		HandlerOrd1.postDelayed(new Runnable() {
			public void run() {
				boolean comprob = comprueba(jug);
				
				// Play goes on only if whoever takes the pile still holds a hand that is not all
				// complete sets.
				if (comprob && nocero(jug) || comprob == false && nocero(ajug)) {
					// hpausado records ajug plus 30 or 40, depending on the check result, while
					// the delay runs; it is reset to 0 when the delay ends.
					if (comprob)
						hpausado = ajug + 30;
					else
						hpausado = ajug + 40;

					HandlerOrd2.postDelayed(new Runnable() {
						public void run() {
							hpausado = 0;

							// Resumes only if still paused and not playing online.
							if (pausado && !online) {
								if (ncj[ajug] == 0)
									finalmano(true);
								else
									continua(comprob);
							}
						}
					}, (int) (vel * 1.2 + 450));
				}
			}
		}, 450);
	}
	
	protected void pausa() {
		pausado = true;
	}

	/**
	 * comprob true passes the turn to the player after ojug; false gives it to ojug again.
	 */
	protected void continua(boolean comprob) {
		int nsig = 0;
		
		pausado = false;
		if(comprob) {
			nsig = ojug + 1;
			if(nsig == njugs)
				nsig = 0;
		} else nsig = ojug;
		
		// The computer plays for anyone but the human; otherwise the demo plays, or the human's
		// bet or check action runs after vel * 0.5 ms.
		if (online == false && nsig != hjug) {
			ordenador(nsig, vel);
		} else {
			if (demostracion) {
				JugDemo(vel * 2);
			} else {
				HandlerCont.postDelayed(new Runnable() {
					public void run() {
						if (ncult == 0)
							bapostar();
						else
							bcomprobar();
						selactjug(hjug, ojug);
					}
				}, (int) (vel * 0.5));
			}
		}	
	}
}
