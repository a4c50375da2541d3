package com.selbeno.mentiroso;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import java.util.Locale;

public class Activity1 extends recordutils implements
		MediaPlayer.OnPreparedListener, View.OnClickListener,
		View.OnTouchListener {

	// Declaración de variables
	int anchoc, altoc, cpad, mospar, npunts, cv, TSize, c1, c2,
			c3, c4, c5, c6, c7, c8, c9, c10,
			mov, pungana, rcar, ojug, uncult, ncmon, ncult, sepm, tipojuego,
			oposy, njugs, ncarjug = 48, hjug = 0, pbaraja = 40;
	double TEsc, oancho;
	boolean velim[], sentidoreloj = false, oland, uelimina, movida,
			solapar, demostracion, salir;
	boolean gtjug[];
	int[][] puntos;
	tcarta cartasjug[][];
	ImageView Icartas[][], Bcartas[], Imover;
	TextView[] Tjug;
	int ncj[];
	String nombres[];
	AlertDialog alertDialog;
	int IntTcarta;
	View[] b;

	// FUNCIONES

	// Redibuja las cartas del jugador y coloca su etiqueta
	public void dcarjug(boolean forzar) {
		int posx = cpad;
		double mulfcart, mulcorx, correccionnexus;
		int cc, dcorx;
		// A card still being dragged (mov) is put back in the hand first, so a redraw never leaves
		// the drag image showing in place of the real card.
		if (mov != -1) {
			if (movida) {
				Icartas[hjug][mov].setVisibility(ImageView.VISIBLE);
				Bcartas[mov].setVisibility(ImageView.VISIBLE);
				Imover.setVisibility(ImageView.GONE);
			}
			mov = -1;
		}
		// Configura la colocación de las cartas iniciales
		if (oland) {
			mulfcart = ncj[hjug] >= ncarjug && !solapar ? 0.5 : 1.0;
			dcorx = njugs == 3 ? 1 : njugs >= 4 ? 2 : 0;
			mulcorx = 1.0;
			cc = 2;
			correccionnexus = 0.0;
		} else {
			mulcorx = 0.937;
			cc = njugs >= 5 ? njugs - 2 : 3;
			correccionnexus = -(Height() - getStatusBarHeight()) / 240.0;
			dcorx = 0;
			mulfcart = 0.5;
		}
		// Calcula la posición en altura
		double posy = correccionnexus + (Height() - getStatusBarHeight()) * mulcorx / (cc + 1.0)
				* cc
				+ ((Height() - getStatusBarHeight()) * mulcorx / (cc + 1.0) - (altoc + cpad * 2)) / 2.0;
		int nt;
		// nt is the side margin, used only when a full hand of ncarjug cards, plus dcorx extra
		// slots, fits the width. Otherwise it falls back to 2*cpad.
		if ((int) (Width() - 2 * cpad - (ncarjug + dcorx - 1) * cpad
				- (ncarjug + dcorx) * (anchoc + 2.0 * cpad)) > 0) {
			if (njugs == 3) {
				nt = (int) ((Width() - (((anchoc + 2 * cpad) * (ncarjug + 1) + cpad
						* (ncarjug - 1)))) / 3.0);
			} else {
				nt = (int) ((((Width() - (((anchoc + 2 * cpad) * ncarjug + cpad
						* (ncarjug - 1)))) / 2.0) - (anchoc + 2 * cpad)) / 2.0);
			}
		} else {
			nt = cpad * 2;
		}
		// Comprueba si las cartas caben en la fila y se pueden centrar
		if (nt + anchoc + 2 * cpad > Math.max(anchoc + 3 * cpad, Width() * 0.1)) {
			nt = (int) (Math.max(anchoc + 3 * cpad, Width() * 0.1) - anchoc - 2 * cpad);
		}
		// Calcula la separación debida a las cartas superiores
		double dohx, nttx = 0;
		// In landscape with 3 players, one side strip of width dohx is kept free for another
		// player's cards. nttx holds that width so the hand can be shifted past it when play runs
		// clockwise.
		if (njugs == 3 && oland) {
			dohx = 2 * nt + anchoc + 2 * cpad;
			nttx = dohx;
		} else {
			if (oland && solapar) {
				dohx = dcorx * (anchoc + 2 * cpad * (1 + mulfcart));
			} else {
				dohx = 0;
			}
		}
		// nt is reused here as the even gap between the current cards. If it is not positive, the
		// cards cannot fit side by side, and the loop overlaps them by spreading their left edges
		// evenly across the free width.
		nt = (int) ((Width() - dohx - 2 * cpad - (mulfcart * cpad) * (ncj[hjug] - 1) -
				(anchoc + 2.0 * cpad) * ncj[hjug]) / (ncj[hjug] + 1));
		// Coloca cada carta
		for (int pcarta = 0; pcarta < 48; pcarta++) {
			if (pcarta < ncj[hjug]) {
				Icartas[hjug][pcarta]
						.setImageBitmap(numeros(
								cartasjug[hjug][pcarta], anchoc, altoc));
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Icartas[hjug][pcarta]
						.getLayoutParams();
				int ct;
				if (nt > 0) {
					// Centres the whole hand. Each card then moves one card width plus
					// cpad*(mulfcart+2) further along. dohx is cleared because the centring
					// already accounts for the reserved strip.
					ct = (int) ((Width() - nttx - ((anchoc + 2 * cpad)
							* ncj[hjug] + cpad * mulfcart * (ncj[hjug] - 1)))
							/ 2.0
							+ (int) (anchoc + cpad * (mulfcart + 2.0)) * pcarta);
					dohx = 0;
				} else {
					ct = (int) (pcarta * (Width() - dohx - anchoc - 2 * cpad) / (ncj[hjug] - 1));
				}
				if (njugs == 3 && oland) {
					if (sentidoreloj) {
						params.setMargins((int) (ct + nttx + cpad),
								(int) (posy + cpad), 0, 0);
					} else {
						params.setMargins(ct + cpad, (int) (posy + cpad), 0, 0);
					}
				} else {
					params.setMargins((int) (ct + dohx / 2.0 + cpad),
							(int) (posy + cpad), 0, 0);
				}
				// The card image sits cpad inside its frame button, Bcartas, which keeps cpad
				// padding all round. Both must get the same ct so they stay aligned.
				Icartas[hjug][pcarta].setPadding(0, 0, 0, 0);
				params = (RelativeLayout.LayoutParams) Bcartas[pcarta]
						.getLayoutParams();
				if (njugs == 3 && oland) {
					if (sentidoreloj) {
						params.setMargins((int) (ct + nttx), (int) posy, 0, 0);
					} else {
						params.setMargins(ct, (int) posy, 0, 0);
					}
				} else {
					params.setMargins((int) (ct + dohx / 2.0), (int) posy, 0, 0);
				}
				Bcartas[pcarta].setPadding(cpad, cpad, cpad, cpad);
				Icartas[hjug][pcarta].setVisibility(ImageView.VISIBLE);
				Bcartas[pcarta].setVisibility(ImageView.VISIBLE);
				// The label is aligned with the left edge of the first card.
				if (pcarta == 0) {
					if (njugs == 3) {
						if (sentidoreloj){
							posx = (int) (ct + nttx);
						} else {
							posx = ct;
						}
					} else {
						posx = (int) (ct + dohx / 2.0);
					}
				}
			} else {
				Icartas[hjug][pcarta]
						.setVisibility(ImageView.GONE);
				Bcartas[pcarta].setVisibility(ImageView.GONE);
			}
		}
		// Posición de la etiqueta cuando el jugador no tiene cartas
		if (ncj[hjug] == 0) {
			posx = (int) ((Width() - nttx - (anchoc + 2 * cpad)) / 2.0);
			if (njugs == 3 && sentidoreloj) {
				posx = (int) (posx + nttx);
			}
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Tjug[hjug]
				.getLayoutParams();
		int rsepm;
		if (Math.round(sepm * anchoc / oancho) < 1) {
			rsepm = -1;
		} else if (Math.round(sepm * anchoc / oancho) == 1) {
			rsepm = 0;
		} else {
			rsepm = 1;
		}
		// Comprueba si la etiqueta cabe debajo de las cartas
		boolean debajo = false;
		// The label can only go below the cards when IntTcarta is under 94. In portrait with
		// mospar 1, it also must not reach the area kept at the bottom, TEsc*3 plus two text
		// lines. gtjug records which placement was chosen.
		if (IntTcarta < 94) {
			boolean sinsitio = false;
			if (!oland && mospar == 1) {
				double h1 = oposy + altoc + cpad * 1.5 + TSize;
				double h2 = Height() - getStatusBarHeight() - TEsc * 3.0;
				if (h1 > h2 - (TSize * 0.55 + TSize * 0.8) / 0.9) {
					sinsitio = true;
				}
			}
			if (!sinsitio && !(posy + altoc + cpad * 1.5 + TSize > Height() - getStatusBarHeight())) {
				debajo = true;
			}
		}
		if (debajo) {
			if (forzar) {
				setTextEmpty(Tjug[hjug]);
			}
			params.setMargins(posx + cpad, (int) (posy + altoc + cpad * 1.5), 0, 0);
			gtjug[hjug] = false;
		} else {
			// A label drawn over the cards gets a grey background so it stays readable. An empty
			// hand has nothing underneath, so the text is cleared instead.
			if (forzar) {
				if (ncj[hjug] == 0) {
					setTextEmpty(Tjug[hjug]);
				} else {
					((GradientDrawable) Tjug[hjug].getBackground()).setColor(0xFF999999);
				}
			}
			params.setMargins(posx + 2 * cpad, (int) (posy + altoc + cpad - TSize), 0, 0);
			gtjug[hjug] = true;
		}
		// The label, then the drag image, are raised above the cards, which were repositioned and
		// would otherwise cover them.
		Tjug[hjug].bringToFront();
		Imover.bringToFront();
		RelativeLayout rlp = (RelativeLayout) findViewById(R.id.LayoutP);
		rlp.requestLayout();
		rlp.invalidate();
	}

	// Inicia una nueva mano y, si se pide, baraja
	public void nuevo2(boolean barajarcartas) {
		// Deals the deck evenly. Integer division drops the remainder, so 40 cards among 3 players
		// gives 13 each.
		ncarjug = pbaraja / njugs;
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
		cv = -1;
		// At least 10 value flags are always cleared, even when the deck has fewer than 40 cards.
		for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++) {
			velim[i] = false;
		}
		// With a 36-card deck in game type 0, value index 1 starts already marked in velim.
		if (pbaraja == 36 && tipojuego == 0) {
			velim[1] = true;
		}
		ncmon = 0;
		ncult = 0;
		if (barajarcartas) {
			barajar();
		}
		rcar = -1;
		ojug = -1;
		uncult = -1;
		uelimina = false;
	}

	// Muestra la puntuación de la partida
	public void partida(int tipo) {
		String pScore;
		String ptextm = "";
		if (tipo != 0) {
			if (pungana == 1) {
				findViewById(R.id.textViewPartida).setVisibility(TextView.GONE);
				((TextView) findViewById(R.id.textPartida))
						.setText(getString(R.string.unamano));
			} else {
				if (tipo == 1) {
					// Before the first hand is scored (npunts 0), every player shows 0, and puntos
					// is not indexed.
					if (npunts == 0) {
						ptextm = "0";
					} else {
						ptextm = Integer.toString(puntos[0][npunts - 1]);
					}
					for (int i = 1; i < njugs; i++) {
						if (npunts == 0) {
							ptextm += " / 0";
						} else {
							ptextm += " / " + puntos[i][npunts - 1];
						}
					}
					((TextView) findViewById(R.id.textViewPartida)).setText(ptextm);
					findViewById(R.id.textViewPartida).setVisibility(TextView.VISIBLE);
				} else {
					if (tipo == 2) {
						for (int i = 0; i < njugs; i++) {
							if (npunts == 0) {
								pScore = "0";
							} else {
								pScore = Integer.toString(puntos[i][npunts - 1]);
							}
							Tjug[i].setText(nombre(i) + ": " + pScore);
						}
						((TextView) findViewById(R.id.textViewPartida)).setText("");
					}
				}
				((TextView) findViewById(R.id.textPartida)).setText(getString(R.string.partida) + " (" + getString(R.string.a) + " " + pungana + " "
						+ getString(R.string.puntos) + ")");
			}
			findViewById(R.id.textPartida).setVisibility(TextView.VISIBLE);
		} else {
			findViewById(R.id.textPartida).setVisibility(TextView.GONE);
			findViewById(R.id.textViewPartida).setVisibility(TextView.GONE);
		}
	}

	// Nombre del jugador
	protected String nombre(int jugador) {
		int cemp;
		String pnombre;
		if (nombres[jugador].equals("")) {
			if (jugador > hjug) {
				cemp = jugador - 1;
			} else {
				cemp = jugador;
			}
			if (jugador == hjug) {
				pnombre = getString(R.string.jug).toUpperCase(Locale.getDefault());
			} else {
				if (online) {
					pnombre = getString(R.string.op).toUpperCase(Locale.getDefault()) + cemp;
				} else {
					pnombre = getString(R.string.ord).toUpperCase(Locale.getDefault()) + cemp;
				}
			}
		} else {
			pnombre = nombres[jugador];
		}
		return pnombre;
	}

	// Muestra el mensaje de ganador
	public void ganpar(String ppunst, boolean mostrar) {
		int gemp;
		String pjugad = "";
		long rec2;
		Boolean cpgam = true;
		if (tipojuego == 0) {
			// rec2 is non-zero while locally stored p* counters are still unsent. Scores are
			// submitted to Play Games only when nothing is pending. Otherwise the p* counters are
			// increased to be sent later.
			rec2 = pganMP + pperdMP + (long) ppondMP * 10;
			if (!demostracion && mostrar) {
				partMP++;
				sppartMP++;
				if (isSignedIn() && leido == 0 && initcpu >= minrec1 && rec2 == 0) {
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_partidas_jugadasM),
									partMP);
				} else {
					ppartMP++;
				}
			}
			gemp = 0;
			// The winner is the first player with the highest last score, so ties go to the lower
			// index. cpgam stays true only if every player other than player 0 ended on 0.
			for (int i = 1; i < njugs; i++) {
				if (puntos[i][npunts - 1] > puntos[gemp][npunts - 1]) {
					gemp = i;
				}
				if (puntos[i][npunts - 1] != 0) {
					cpgam = false;
				}
			}
			if (gemp != hjug) {
				pjugad = getString(R.string.gana) + " " + nombre(gemp) + "\n\n"
						+ ppunst;
				if (!demostracion && mostrar) {
					perdMP++;
					spperdMP++;
					if (isSignedIn() && leido == 0 && initcpu >= minrec1 && rec2 == 0) {
						Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
								.submitScore(getString(R.string.leaderboard_partidas_perdidasM),
										perdMP);
						Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
								.submitScore(
										getString(R.string.leaderboard_partidas_ganadasM),
										ganMP);
						Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
								.submitScore(
										getString(R.string.leaderboard_partidas_victoriasM),
										(long) (pondMP * 10));
					} else {
						pperdMP++;
					}
				}
			} else {
				if (gemp == hjug) {
					pjugad = getString(R.string.ganaspartida) + "\n\n"
							+ ppunst;
					if (!demostracion && mostrar) {
						ganMP++;
						spganMP++;
						// A win adds njugs/2 to the weighted score. With 3 players that is 1.5,
						// submitted as (long)(pondMP*10) = 15.
						pondMP += (float) (njugs / 2.0);
						sppondMP += (float) (njugs / 2.0);
						if (isSignedIn() && leido == 0 && initcpu >= minrec1 && rec2 == 0) {
							Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.submitScore(
											getString(R.string.leaderboard_partidas_perdidasM),
											perdMP);
							Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.submitScore(
											getString(R.string.leaderboard_partidas_ganadasM),
											ganMP);
							Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.submitScore(
											getString(R.string.leaderboard_partidas_victoriasM),
											(long) (pondMP * 10));
						} else {
							pganMP++;
							ppondMP += (float) (njugs / 2.0);
						}
						if (isSignedIn()) {
							if (njugs == 3) {
								Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
										.unlockImmediate(getString(R.string.achievement_ganar_partida_3_jugadoresM));
							} else if (njugs == 4) {
								Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
										.unlockImmediate(getString(R.string.achievement_ganar_partida_4_jugadoresM));
							} else if (njugs == 5) {
								Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
										.unlockImmediate(getString(R.string.achievement_ganar_partida_5_jugadoresM));
							}
							if (cpgam) {
								Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
										.unlockImmediate(getString(R.string.achievement_dejar_todos_0M));
							}
						}
					}
				}
			}
		} else {
			rec2 = pganDP + pperdDP + (long) ppondDP * 10;
			if (!demostracion && mostrar) {
				partDP++;
				sppartDP++;
				if (isSignedIn() && leido == 0 && initcpu >= minrec2 && rec2 == 0) {
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(
									getString(R.string.leaderboard_partidas_jugadasD),
									partDP);
				} else {
					ppartDP++;
				}
			}
			gemp = 0;
			for (int i = 1; i < njugs; i++) {
				if (puntos[i][npunts - 1] > puntos[gemp][npunts - 1]) {
					gemp = i;
				}
				if (puntos[i][npunts - 1] != 0) {
					cpgam = false;
				}
			}
			if (gemp != hjug) {
				pjugad = getString(R.string.gana) + " " + nombre(gemp) + "\n\n"
						+ ppunst;
				if (!demostracion && mostrar) {
					perdDP++;
					spperdDP++;
					if (isSignedIn() && leido == 0 && initcpu >= minrec2 && rec2 == 0) {
						Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
								.submitScore(
										getString(R.string.leaderboard_partidas_perdidasD),
										perdDP);
						Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
								.submitScore(
										getString(R.string.leaderboard_partidas_ganadasD),
										ganDP);
						Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
								.submitScore(
										getString(R.string.leaderboard_partidas_victoriasD),
										(long) (pondDP * 10));
					} else {
						pperdDP++;
					}
				}
			} else {
				if (gemp == hjug) {
					pjugad = getString(R.string.ganaspartida) + "\n\n"
							+ ppunst;
					if (!demostracion && mostrar) {
						ganDP++;
						spganDP++;
						pondDP += (float) (njugs / 2.0);
						sppondDP += (float) (njugs / 2.0);
						if (isSignedIn() && leido == 0 && initcpu >= minrec2 && rec2 == 0) {
							Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.submitScore(
											getString(R.string.leaderboard_partidas_perdidasD),
											perdDP);
							Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.submitScore(
											getString(R.string.leaderboard_partidas_ganadasD),
											ganDP);
							Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.submitScore(
											getString(R.string.leaderboard_partidas_victoriasD),
											(long) (pondDP * 10));
						} else {
							pganDP++;
							ppondDP += (float) (njugs / 2.0);
						}
						if (isSignedIn()) {
							if (njugs == 3) {
								Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
										.unlockImmediate(getString(R.string.achievement_ganar_partida_3_jugadoresD));
							} else if (njugs == 4) {
								Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
										.unlockImmediate(getString(R.string.achievement_ganar_partida_4_jugadoresD));
							} else if (njugs == 5) {
								Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
										.unlockImmediate(getString(R.string.achievement_ganar_partida_5_jugadoresD));
							}
							if (cpgam) {
								Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
										.unlockImmediate(getString(R.string.achievement_dejar_todos_0D));
							}
						}
					}
				}
			}
		}
		// Muestra los datos de la partida
		if (demostracion) {
			salir();
		} else {
			if (mostrar) {
				guardrecords(true);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setMessage(pjugad)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.aceptar),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									salir();
								}
							})
					.setNeutralButton(getString(R.string.marcador),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									RelativeLayout rlp = (RelativeLayout) findViewById(R.id.LayoutP);
									vermarcador(rlp);
								}
							})
					.setNegativeButton(getString(R.string.vultbaza),
							null);
			alertDialog = builder.create();
			alertDialog
					.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {
							// The negative button's listener is replaced after the dialog is
							// shown, so pressing it calls vultbaza(true) instead of the default
							// dismiss.
							Button gb = alertDialog
									.getButton(DialogInterface.BUTTON_NEGATIVE);
							gb.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									vultbaza(true);
								}
							});
						}
					});
			// The dialog is not shown if the activity is already finishing, where it would have no
			// window to attach to.
			if (!isFinishing()) {
				alertDialog.show();
			}
		}
	}

}
