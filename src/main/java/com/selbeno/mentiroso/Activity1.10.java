package com.selbeno.mentiroso;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Locale;

/**
 * Game screen: sizes cards from screen and player count, builds every card, label and button view,
 * then starts a new, loaded or demo game.
 */
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener,
		View.OnTouchListener {

	Handler HandlerC4O;
	Handler HandlerC4J;
	Handler HandlerC1;
	Handler HandlerC2;
	Handler HandlerHjug;
	Handler HandlerOrd1;
	Handler HandlerOrd2;
	Handler HandlerN;
	Handler HandlerCont;
	Handler HandlerJ1;
	Handler HandlerJ2;

	Handler HandlerVult;
	Handler HandlerI;

	SoundPool soundPool;
	boolean soundLoaded;
	int sbaza;
	int sechar;
	int serror;
	int scantar;
	int scomb;

	boolean oland;
	Bitmap rback;
	double oalto;
	double oancho;
	int anchoc;
	int altoc;

	int njugs;

	// Configuración
	int ctapete;
	int cdorso;
	int cmarcador;
	double TEsc;

	int sepm;

	Bitmap[][] bcarta;

	public class tcarta {
		int valor;
		int palo;

		public tcarta(int valor, int palo) {
			this.valor = valor;
			this.palo = palo;
		}

		/**
		 * Builds the drawable name from suit and value: palo 1 to 3 give "oro", "cop", "esp", and
		 * any other palo gives "bas".
		 */
		public String getbitmapname() {

			String repal;
			if (palo == 1) {
				repal = "oro";
			} else if (palo == 2) {
				repal = "cop";
			} else if (palo == 3) {
				repal = "esp";
			} else {
				repal = "bas";
			}

			int reval;

			reval = valor;

			// Values above 7 skip two numbers in the image name, so valor 8 maps to image 10 and
			// valor 10 maps to image 12.
			if (reval > 7) {
				reval = reval + 2;
			}

			// With cartashd the "hd" suffix picks the high-resolution card image, so both image
			// sets must use the same base names.
			if (cartashd) {
				return (repal + Integer.toString(reval) + "hd");
			} else
				return (repal + Integer.toString(reval));
		}
	}

	tcarta carta[];
	int pbaraja = 40;
	int ncarjug = 48;

	int hjug = 0;
	boolean sentidoreloj = false;

	int[] nivel;

	ImageView Imonton;
	ImageView Icartas[][];
	ImageView Icartasm[];

	TextView Tjug[];
	boolean[] gtjug;

	ImageView Imover;
	int cpad;
	int TSize;

	ImageView Bcartas[];

	View bpalos[];

	View b[];

	View bMas;

	View bComprobar;

	int vel;

	String[] nombres;
	Bitmap monBmp;
	Canvas monCan;
	int posmontonx;
	boolean nofiligrana;
	boolean dep;
	boolean cartashd;
	int IntTcarta;
	int color;
	int ordpri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity1);

		HandlerC4O = new Handler();
		HandlerC4J = new Handler();
		HandlerC1 = new Handler();
		HandlerC2 = new Handler();
		HandlerHjug = new Handler();
		HandlerOrd1 = new Handler();
		HandlerOrd2 = new Handler();

		HandlerN = new Handler();
		HandlerCont = new Handler();

		HandlerJ1 = new Handler();
		HandlerJ2 = new Handler();

		HandlerVult = new Handler();
		HandlerI = new Handler();
		hpausado = 0;
		hpausado2 = 0;
		soundLoaded = false;
		// From API 21 the pool is built with AudioAttributes; older versions use the deprecated
		// constructor on the music stream. Both allow 3 streams at once.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			AudioAttributes aa = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			soundPool = new SoundPool.Builder().setMaxStreams(3)
					.setAudioAttributes(aa).build();

			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
							   int status) {
					// This flag becomes true when any one sample loads, not only when all five
					// have loaded.
					soundLoaded = true;
				}
			});
		} else {

			soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
							   int status) {
					soundLoaded = true;
				}
			});
		}

		sbaza = soundPool.load(this, R.raw.baza, 1);
		sechar = soundPool.load(this, R.raw.echar, 1);
		serror = soundPool.load(this, R.raw.error, 1);
		scantar = soundPool.load(this, R.raw.cantar, 1);

		scomb = soundPool.load(this, R.raw.comb, 1);

		SharedPreferences prefs = getSharedPreferences("Mentiroso",
				Context.MODE_PRIVATE);
		Bundle bundle3 = getIntent().getExtras();

		// A recreated activity reads the ad state from its saved state; a first start reads it
		// from the intent extras, which must not be null.
		if (savedInstanceState != null) {
			anuncioi = savedInstanceState.getInt("anuncioi", 0);
			anunciof = savedInstanceState.getBoolean("anunciof", false);

		} else {
			anuncioi = bundle3.getInt("Anuncioi", 0);
			anunciof = bundle3.getBoolean("Anunciof", false);
		}

		Depuracion2("mllad1:" + anuncioi + " " + anunciof, false);

		// If an ad was already shown or is pending, the black cover is removed, after 500 ms when
		// the saved "Black" value is 0. Otherwise an interstitial is shown and the cover stays in
		// place.
		if (anuncioi != 0 || anunciof) {

			Depuracion2("Mll_1:" + anuncioi, false);

			if (anuncioi == 0)
				anuncioi = 1;

			if (savedInstanceState != null) {
				Depuracion2("Mll_2:" + anuncioi, false);

				int black = savedInstanceState.getInt("Black", 8);
				if (black == 0) {
					Depuracion2("Mll_3:" + anuncioi, false);

					HandlerI.postDelayed(new Runnable() {

						@Override
						public void run() {

							findViewById(R.id.blackLayout).setVisibility(
									View.GONE);
						}
					}, 500);

				} else {
					findViewById(R.id.blackLayout).setVisibility(View.GONE);
				}
			} else {

				Depuracion2("Mll_4:" + anuncioi, false);

				findViewById(R.id.blackLayout).setVisibility(View.GONE);
			}

		} else {
			if (interstitial != null) {
				interstitial.show(this);
				anuncioi = 2;

			}

			if (anuncioi == 0) {
				if (interstitial4 != null) {
					interstitial4.show(this);
					anuncioi = 2;

				}
			}

			// If no interstitial was shown, the cover is removed at once and anuncioi is marked 1
			// so the next start skips this branch.
			if (anuncioi == 0) {
				anuncioi = 1;

				findViewById(R.id.blackLayout).setVisibility(View.GONE);

			}
		}

		String TCarta = prefs.getString("TCarta", "Auto");

		prefs.getBoolean("Rootiniciada", false);

		int Rootncartas = prefs.getInt("Rootncartas", 0);

		// && binds tighter than ||, so "HD" always picks HD, and "Auto" picks HD only when the
		// height is above 480.
		if (prefs.getString("CartasHD", "Auto").equals("HD")
				|| prefs.getString("CartasHD", "Auto").equals("Auto")
				&& Height() > 480) {
			cartashd = true;
			oalto = 351;
			oancho = 229;
			sepm = 6;
		} else {
			oalto = 110;
			oancho = 80;
			sepm = 2;
		}

		boolean cargarPartida = bundle3.getBoolean("Cargar", false);

		demostracion = bundle3.getBoolean("Demo", false);

		dep = demostracion;

		// A saved Root game takes precedence over a saved normal game, and neither applies online.
		// The arrays nombres, nivel and tipojug must be allocated before this point.
		if ((Rootncartas != 0) && !online) {

			njugs = prefs.getInt("Rootnjugs", 0);
			pungana = prefs.getInt("Rootpungana", 3);

			pno2 = prefs.getBoolean("Rootpno2", false);
			tipojuego = prefs.getInt("Roottipojuego", 0);

			if (njugs == 3 && pno2) {
				pbaraja = 36;
			}

			for (int i = 0; i < 6; i++) {
				nombres[i] = prefs.getString("Rootnombre" + i, "");
			}

		} else if (cargarPartida) {

			njugs = prefs.getInt("njugs", 0);
			pungana = prefs.getInt("pungana", 3);
			pno2 = prefs.getBoolean("pno2", false);
			tipojuego = prefs.getInt("tipojuego", 0);

			if (njugs == 3 && pno2) {
				pbaraja = 36;
			}

			for (int i = 0; i < 6; i++) {
				nombres[i] = prefs.getString("nombre" + i, "");
			}

		} else {

			for (int i = 0; i < 6; i++) {
				nombres[i] = prefs.getString("opcnombre" + i, "");
			}

			njugs = bundle3.getInt("Njugs", 2);
			tipojuego = bundle3.getInt("TipoJuego", 0);
			if (tipojuego == 0) {
				pcuna = prefs.getBoolean("Pmcuna", false);
			} else {
				pcuna = prefs.getBoolean("Pdcuna", true);
			}

			pungana = prefs.getInt("PPungana", 3);

			// Every player reads the same "Nivel" extra. Level 2 marks the human player as -1 and
			// gives each other player a random level of 0 or 1.
			for (int i = 0; i < njugs; i++) {
				nivel[i] = bundle3.getInt("Nivel", 1);

				if (nivel[i] == 2) {
					if (i == hjug) {
						nivel[i] = -1;
					} else {
						nivel[i] = (int) (2 * Math.random());
					}
				}
				if (dep) {
					tipojug[i] = 1;
				} else {
					// The demo uses a fixed factor of 1; otherwise each player gets a random
					// factor from 0.8 to 1.2.
					tipojug[i] = (float) (0.8 + 0.4 * Math.random());
				}
			}

			if (online) {
				pbaraja = 40;
			} else {
				pbaraja = prefs.getInt("Pbaraja", 40);
			}

			pno2 = prefs.getBoolean("Pno2", false);

			if (njugs == 3 && pno2) {
				pbaraja = 36;
			}

		}

		int maxjugsver = njugs;
		int maxjugs = njugs;

		double multtam = 0.937d;

		// In portrait all players are stacked, so the row count grows with njugs. In landscape the
		// rows are fixed at 2 and at most 4 side slots are counted.
		if (this.Width() < this.Height()) {
			oland = false;

			if (njugs >= 5) {
				maxjugs = njugs - 2;
			} else {
				maxjugs = 3;
			}
		} else {
			oland = true;
			if (njugs >= 4) {
				maxjugsver = 4;
			}
			maxjugs = 2;
			multtam = 1;
		}

		// Integer division drops the remainder, so 40 cards among 3 players gives 13 each; with
		// pno2 and 3 players the deck is cut to 36 so each gets 12.
		ncarjug = pbaraja / njugs;

		if ((TCarta.equals("Auto") || TCarta.equals("Original"))) {
			// Card height if the width limits the layout: width divided by the cards in a row plus
			// extra slots, scaled by the source aspect ratio. Example: width 800, 10 cards, 4
			// slots gives 800 / (12 * 1.161) / 80 * 110, about 78 px.
			double ohinpad = (double) Width() / (((double) ncarjug + maxjugsver - 2) * 1.161d)
					/ oancho * oalto;
			double asphin = (double) (Height() - getStatusBarHeight())
					* multtam;
			double herxalt = (maxjugs + 1) * 1.2d;

			// The width-based height is used only in landscape without overlap and only when it
			// fits the available height per row. Otherwise the height is split across maxjugs + 1
			// rows.
			if (ohinpad < asphin / herxalt && oland == true && solapar == false) {
				altoc = (int) ((double) Width() / (((double) ncarjug
						+ maxjugsver - 2) * 1.161d) / oancho * oalto);

			} else if (!cartashd && solapar == true && oland == true
					&& njugs >= 4) {
				altoc = (int) ((double) (Height() - getStatusBarHeight())
						* multtam / ((maxjugs + 1) * 1.3d));
			} else {
				altoc = (int) (((double) (Height() - getStatusBarHeight())
						* multtam / herxalt));
			}

			// A computed height of 107 to 120 snaps to the native low-resolution height of 110, so
			// the card image is drawn unscaled.
			if (altoc >= 107 && altoc <= 120 && !cartashd && !TCarta.equals("Original")) {
				altoc = (int) oalto;
			}

			if (altoc > 250 && !oland && !cartashd && !TCarta.equals("Original")) {
				altoc = 250;
			}

		}
		else {
			// A numeric TCarta is a percentage that scales the computed card height; a value that
			// is not a number makes parseInt throw.
			IntTcarta = Integer.parseInt(TCarta);
			double ohinpad = (double) Width()
					/ (((double) ncarjug + maxjugsver - 2) * 1.1350d) * IntTcarta / 100 / oancho * oalto;

			double asphin = (double) (Height() - getStatusBarHeight())
					* multtam;
			double herxalt = (maxjugs + 1) * 1.1d;
			if (ohinpad < asphin / herxalt * IntTcarta / 100 && oland == true
					&& solapar == false) {

				altoc = (int) ((double) Width()
						/ (((double) ncarjug + maxjugsver - 2) * 1.1350d) * IntTcarta / 100 / oancho * oalto);
			} else if (!cartashd && solapar == true && oland == true
					&& njugs >= 4) {
				altoc = (int) (((double) (Height() - getStatusBarHeight())
						* multtam / ((maxjugs + 1) * 1.2d)) * IntTcarta / 100);
			} else {
				altoc = (int) ((double) (Height() - getStatusBarHeight())
						* multtam / (herxalt) * IntTcarta / 100);
			}

		}

		// Text size is one 36th of the larger of 90% of the width and the usable height.
		TSize = Math.max((int) (Width() * 0.90), Height()
				- getStatusBarHeight())
				/ 36;
		// TEsc scales margins with the usable height, for example 1000 px gives 2.1.
		TEsc = (double) (Height() - getStatusBarHeight()) * 0.0021d;

		// On near-4:3 landscape screens in Auto mode, cards shrink by 5% for 3 players and by 8%
		// for 4 or more.
		if ((oland) && (double) Width() * 1 / Height() < 1.45
				&& TCarta.equals("Auto")) {
			if (njugs == 3) {
				altoc = (int) Math.round(((double) altoc * 0.95d));
			} else if (njugs >= 4) {
				altoc = (int) Math.round(((double) altoc * 0.92d));
			}

		}

		if (TCarta.equals("Original") && altoc > oalto) {
			altoc = (int) oalto;
		}

		// Width comes from height by the source aspect ratio, then height is rebuilt from the
		// truncated width, so both integers keep the ratio exactly.
		anchoc = (int) (altoc / oalto * oancho);

		if (cartashd)
			cpad = (int) (0.035d * altoc);
		else
			cpad = (int) (0.05d * altoc);

		altoc = (int) (anchoc / oancho * oalto);

		cargaconf();

		int cbackresource;

		if (prefs.getString("CartasHD", "Auto").equals("LD")) {
			cbackresource = R.drawable.forig;
			if (cdorso == 1) {
				cbackresource = R.drawable.frojo;
			} else if (cdorso == 2) {
				cbackresource = R.drawable.fazul;
			} else if (cdorso == 3) {
				cbackresource = R.drawable.fverde;
			} else if (cdorso == 4) {
				cbackresource = R.drawable.fverde2;
			} else if (cdorso == 5) {
				cbackresource = R.drawable.fvioleta;
			} else if (cdorso == 6) {
				cbackresource = R.drawable.fpistacho;
			}
		} else {
			cbackresource = R.drawable.borigesp;
			if (cdorso == 1) {
				cbackresource = R.drawable.brojoesp;
			} else if (cdorso == 2) {
				cbackresource = R.drawable.bazulesp;
			} else if (cdorso == 3) {
				cbackresource = R.drawable.bverdeesp;
			} else if (cdorso == 4) {
				cbackresource = R.drawable.bverde2esp;
			} else if (cdorso == 5) {
				cbackresource = R.drawable.bvioletaesp;
			} else if (cdorso == 6) {
				cbackresource = R.drawable.bpistachoesp;
			}
		}

		// The card back either gets a pattern overlaid, chosen by card size, or is scaled to
		// anchoc by altoc with bitmap filtering.
		if (nofiligrana == false) {
			if (prefs.getString("CartasHD", "Auto").equals("LD")) {
				rback = overlay(BitmapFactory.decodeResource(getResources(),
						cbackresource), BitmapFactory.decodeResource(
						getResources(), R.drawable.fdib));
			} else if (cartashd) {
				if (altoc <= 100) {
					rback = overlay(BitmapFactory.decodeResource(
							getResources(), cbackresource), BitmapFactory
							.decodeResource(getResources(),
									R.drawable.bdib100esp));
				} else if (altoc < 150) {
					rback = overlay(BitmapFactory.decodeResource(
							getResources(), cbackresource), BitmapFactory
							.decodeResource(getResources(),
									R.drawable.bdib150esp));
				} else {
					rback = overlay(BitmapFactory.decodeResource(
							getResources(), cbackresource), BitmapFactory
							.decodeResource(getResources(), R.drawable.bdibesp));
				}
			} else {
				rback = overlay(BitmapFactory.decodeResource(getResources(),
						cbackresource), BitmapFactory.decodeResource(
						getResources(), R.drawable.fdibauto));
			}
		} else {
			Bitmap bit_src = BitmapFactory.decodeResource(getResources(),
					cbackresource);
			Matrix m = new Matrix();

			m.postScale((float) (anchoc * 1.0d / bit_src.getWidth()),
					(float) (altoc * 1.0d / bit_src.getHeight()));
			Paint pnt = new Paint();
			pnt.setFlags(Paint.FILTER_BITMAP_FLAG);
			rback = Bitmap.createBitmap(anchoc, altoc, bit_src.getConfig());
			Canvas canvas = new Canvas(rback);
			canvas.drawBitmap(bit_src, m, pnt);
		}

		// Clears the face-bitmap cache for the rows the deck uses.
		for (int i = 0; i < pbaraja / 4; i++) {
			for (int j = 0; j < 4; j++) {
				bcarta[i][j] = null;
			}
		}

		RelativeLayout ll = (RelativeLayout) findViewById(R.id.LayoutP);

		if (ctapete == 1) {
			color = Color.rgb(190, 190, 190);
		} else if (ctapete == 2) {
			color = Color.rgb(35, 67, 118);
		} else if (ctapete == 3) {
			color = Color.rgb(55, 100, 67);
		} else if (ctapete == 4) {
			color = Color.rgb(90, 28, 49);
		} else if (ctapete == 5) {
			color = Color.rgb(92, 34, 33);
		} else {
			color = Color.rgb(0, 128, 128);
		}

		ll.setBackgroundColor(color);
		registerForContextMenu(ll);
		if (cmarcador == 1) {
			mcolor = Color.rgb(0, 0, 0);
		} else {
			mcolor = Color.rgb(255, 255, 255);
		}

		TextView tv2;

		tv2 = (TextView) findViewById(R.id.textViewPartida);
		tv2.setTextColor(mcolor);
		tv2 = (TextView) findViewById(R.id.textPartida);
		tv2.setTextColor(mcolor);

		double extraizq = 0;

		if (njugs >= 4 && oland && solapar)
			extraizq = (double) (anchoc + cpad * 3) * (maxjugsver - 2);

		// Tests whether a full hand with padding and half-padding gaps overflows the width; if it
		// does, buttons are scaled down with 4 players in landscape.
		boolean usabuttons = (((double) Width() - extraizq - cpad * 2 - cpad
				* 0.5d * (ncarjug - 1) - ncarjug * (anchoc + cpad * 2.0d)) <= 0);

		double esc_botones = 1.0d;

		if (njugs == 4 && usabuttons && oland || njugs >= 5) {

			if (cartashd) {
				esc_botones = 0.87d;
			} else {
				esc_botones = 0.8d;
			}
		}

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) findViewById(
				R.id.textPartida).getLayoutParams();

		// textPartida sits at the bottom when the score is always shown or when pungana is 1.
		// Otherwise it sits above textViewPartida, and params2 is then switched to the second
		// view.
		if (mospar == 2 || (mospar == 1 && (pungana == 1))) {
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			params2.addRule(RelativeLayout.ABOVE, R.id.textViewPartida);
			params2 = (RelativeLayout.LayoutParams) findViewById(
					R.id.textViewPartida).getLayoutParams();
		}

		RelativeLayout.LayoutParams params2_ = (RelativeLayout.LayoutParams) findViewById(
				R.id.textPartida).getLayoutParams();

		if (oland) {
			int marcxpac = 0;
			if (njugs == 3) {
				if (sentidoreloj) {
					marcxpac = (int) (TEsc * 11);
				}
			}

			int margenmonton = (int) ((((double) (Height() - getStatusBarHeight())
					* multtam / 3) - (altoc + cpad * 2)) / 2 + altoc + cpad
					* 2 + TEsc * 2);

			int marmont2;

			if (mospar == 2 || (mospar == 1 && (pungana == 1))) {
				marmont2 = margenmonton;

			} else {
				marmont2 = 0;
				params2.addRule(RelativeLayout.ALIGN_LEFT, R.id.textPartida);
			}

			params2_.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			if (njugs == 3 && sentidoreloj) {

				params2.setMargins(0, 0, marcxpac, margenmonton);
				params2_.setMargins(0, 0, marcxpac, marmont2);

			} else {

				marcxpac = (int) ((double) TEsc * 4 + Math.max(anchoc + cpad
						* 3, (double) Width() * 0.1) + cpad);

				params2.setMargins(
						0,
						0,
						marcxpac,
						margenmonton);
				params2_.setMargins(0, 0, marcxpac,
						marmont2);
			}

		} else {

			params2_.addRule(RelativeLayout.ALIGN_LEFT, R.id.textViewPartida);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			if (mospar != 2) {
				params2.setMargins((int) ((double) 15 * TEsc), 0, 0,
						(int) ((double) 3 * TEsc));
			} else {
				params2.setMargins((int) ((double) 15 * TEsc), 0, 0,
						(int) ((double) 6 * TEsc));
			}

		}

		if (mospar == 0) {
			findViewById(R.id.textPartida).setVisibility(View.GONE);
			findViewById(R.id.textViewPartida).setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.textViewPartida)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, (int) ((double) TSize * 0.80d * esc_botones));
		((TextView) findViewById(R.id.textPartida)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, (int) ((double) TSize * 0.55d * esc_botones));
		((TextView) findViewById(R.id.TV_NCartas)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, (int) ((double) TSize * 0.55d));
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) findViewById(
				R.id.tableMarc).getLayoutParams();
		params3.setMargins(0, (int) (TSize / 1.5d), TSize * 2, 0);
		findViewById(R.id.tableMarc).setLayoutParams(params3);

		// bitmap
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;

		// Opponents get 48 padded slots each, which covers any hand size. The human player's slots
		// are created in the next loop without padding, with touch handling and ids 0 to 47.
		for (int i = 0; i < njugs; i++) {

			if (i != hjug) {
				for (int j = 0; j < 48; j++) {
					Icartas[i][j] = new ImageView(this);
					Icartas[i][j].setVisibility(View.GONE);
					ll.addView(Icartas[i][j]);
					Icartas[i][j].getLayoutParams().width = cpad * 2 + anchoc;
					Icartas[i][j].getLayoutParams().height = cpad * 2 + altoc;
					GradientDrawable gd = new GradientDrawable();
					gd.setCornerRadius((float) ((double) altoc / 18d)); // the radius in pixels
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						Icartas[i][j].setBackground(gd);
					else
						Icartas[i][j].setBackgroundDrawable(gd);

					setBackgroundEmpty(Icartas[i][j]);

				}
			}

			Tjug[i] = new TextView(this);
			ll.addView(Tjug[i]);
			Tjug[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (TSize * 0.6d));
			Tjug[i].setTypeface(Typeface.DEFAULT_BOLD);

			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius((float) ((double) TSize / 3.8d)); // the radius in pixels
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
				Tjug[i].setBackground(gd);
			else
				Tjug[i].setBackgroundDrawable(gd);

			Tjug[i].setPadding((int) (TSize / 7d), 0,
					(int) (TSize / 7d), 0);

			Tjug[i].setTextColor(mcolor);

			Tjug[i].setOnClickListener(this);

			// All player labels share id 10000 so onClick can recognise a label regardless of
			// which player it belongs to.
			Tjug[i].setId(10000);

			gtjug[i] = false;

		}

		for (int j = 0; j < 48; j++) {
			Bcartas[j] = new ImageView(this);
			ll.addView(Bcartas[j]);
			Bcartas[j].getLayoutParams().width = cpad * 2 + anchoc;
			Bcartas[j].getLayoutParams().height = cpad * 2 + altoc;
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius((float) ((double) altoc / 18d)); // the radius in pixels
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
				Bcartas[j].setBackground(gd);
			else
				Bcartas[j].setBackgroundDrawable(gd);

			setBackgroundEmpty(Bcartas[j]);

			Icartas[hjug][j] = new ImageView(this);
			Icartas[hjug][j].setVisibility(View.GONE);
			ll.addView(Icartas[hjug][j]);
			Icartas[hjug][j].getLayoutParams().width = anchoc;
			Icartas[hjug][j].getLayoutParams().height = altoc;

			Icartas[hjug][j].setOnTouchListener(this);

			Icartas[hjug][j].setOnClickListener(this);

			Icartas[hjug][j].setId(j);
		}

		findViewById(R.id.LayoutP).setOnTouchListener(this);

		for (int j = 0; j < pbaraja; j++) {

			carta[j] = new tcarta(0, 0);
		}

		double posmontoy;

		if (oland == false) {
			posmontoy = (((double) (Height() - getStatusBarHeight()) * multtam / ((double) maxjugs + 1)) - (altoc + cpad * 2)) / 2
					+ ((double) (Height() - getStatusBarHeight()) * multtam / ((double) maxjugs + 1))
					* (maxjugs - 1);
		} else {
			posmontoy = ((double) (Height() - getStatusBarHeight()) * multtam / 3)
					+ (((double) (Height() - getStatusBarHeight()) * multtam / 3) - (altoc + cpad * 2)) / 2;
		}

		Imonton = new ImageView(this);
		ll.addView(Imonton);

		// The pile width leaves room for about a third of the deck fanned out at sepm source
		// pixels per card, scaled to anchoc.
		Imonton.getLayoutParams().width = (int) (anchoc + Math.round(pbaraja / 3.0d)
				* Math.round((double) sepm * (double) anchoc / oancho) + cpad
				* 2) + sepm;

		Imonton.getLayoutParams().height = cpad * 2 + altoc;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Imonton
				.getLayoutParams();

		if (!oland)
			posmontonx = 0;
		else if (njugs != 3)
			posmontonx = (int) ((double) Width() * 0.225d - ((double) altoc * 0.5d));
		else if (sentidoreloj)
			posmontonx = (int) ((double) Width() * 0.25d - ((double) altoc * 0.5d));
		else
			posmontonx = (int) ((double) Width() * 0.15d - ((double) altoc * 0.5d));

		params.setMargins(posmontonx, (int) posmontoy, 0, 0);

		Imonton.setLayoutParams(params);

		Imonton.setPadding(cpad, cpad, cpad, cpad);
		if (!online) {

			if (oland) {
				int bv_upalto = BitmapFactory.decodeResource(getResources(),
						R.drawable.abc_ic_menu_moreoverflow_normal_holo_dark)
						.getHeight();
				int var_pos_bv;

				if (((Width() > Height()) && (double) Width() * 1 / Height() < 1.45)) {
					var_pos_bv = (int) (((double) Height() - getStatusBarHeight() - bv_upalto) - ((((double) (Height() - getStatusBarHeight())) / 3 - (altoc + cpad * 2)) / 2 + altoc + cpad * 3));
				} else
					var_pos_bv = (int) ((Height() - getStatusBarHeight())
							* multtam / 2 - bv_upalto / 2);
				RelativeLayout.LayoutParams params3_ = (RelativeLayout.LayoutParams) findViewById(
						R.id.imenu).getLayoutParams();

				if (njugs == 3 && sentidoreloj) {
					params3_.setMargins(0, 0, 0, var_pos_bv);
				} else if (njugs == 6 && (Width() > Height())
						&& ((double) Width() * 1 / Height() < 1.45)) {
					params3_.setMargins(0, 0, 0, var_pos_bv);
				} else
					params3_.setMargins(0, 0, (int) Math.max(anchoc + cpad * 3,
							(double) Width() * 0.1), var_pos_bv);
			}
			findViewById(R.id.imenu).setVisibility(View.VISIBLE);
		}
		// The pile bitmap is the pile view's width minus padding; cards are drawn onto it through
		// monCan.
		monBmp = Bitmap.createBitmap(Imonton.getLayoutParams().width - cpad
				* 2, altoc, conf); // this creates a MUTABLE bitmap
		monCan = new Canvas(monBmp);
		Imonton.setImageBitmap(monBmp);

		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) findViewById(
				R.id.TV_NCartas).getLayoutParams();
		par.setMargins(posmontonx + Imonton.getLayoutParams().width - cpad,
				(int) (posmontoy + altoc + cpad * 2 - TSize - cpad), 0, 0);

		findViewById(R.id.TV_NCartas).setPadding((int) (altoc * 0.025),
				(int) (altoc * 0.008), (int) (altoc * 0.025),
				(int) (altoc * 0.008));

		for (int j = 0; j < 10; j++) {
			Icartasm[j] = new ImageView(this);
			Icartasm[j].setVisibility(View.GONE);
			ll.addView(Icartasm[j]);
			Icartasm[j].getLayoutParams().width = anchoc + cpad * 2;
			Icartasm[j].getLayoutParams().height = cpad * 2 + altoc;
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius((float) ((double) altoc / 18d)); // the radius in pixels
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
				Icartasm[j].setBackground(gd);
			else
				Icartasm[j].setBackgroundDrawable(gd);

			setBackgroundEmpty(Icartasm[j]);
		}

		Imover = new ImageView(this);
		ll.addView(Imover);
		Imover.getLayoutParams().width = anchoc;
		Imover.getLayoutParams().height = altoc;
		Imover.setScaleType(ImageView.ScaleType.MATRIX);
		Imover.setVisibility(View.GONE);

		// Buttons 1 to 10 (or up to pbaraja / 4 if more) get ids 1001 and up, so a click id minus
		// 1000 gives the value.
		for (int i = 1; i <= Math.max(pbaraja, 40) / 4; i++) {
			b[i - 1] = creaboton(Integer.toString(i), i + 1000, 2
					* TSize);
		}

		// Boton Comprobar

		bComprobar = creaboton2(R.id.buttonComprobar, 2000, 5
				* TSize);

		// Boton Más
		bMas = creaboton2(R.id.buttonMas, 2001, 5 * TSize);

		bpalos[0] = creaboton2(R.id.buttonO, 3001, 4 * TSize);
		bpalos[1] = creaboton2(R.id.buttonC, 3002, 4 * TSize);
		bpalos[2] = creaboton2(R.id.buttonE, 3003, 4 * TSize);
		bpalos[3] = creaboton2(R.id.buttonB, 3004, 4 * TSize);

		if (pcuna) {

			for (int i = 0; i < 4; i++) {
				((Button) bpalos[i]).setText(palsing[i].toUpperCase(Locale
						.getDefault()));
			}
		}

		// A Root game is only flagged for loading here; other starts deal at once and optionally
		// load the saved game, then reset "ncartas" so it loads only once.
		if ((Rootncartas != 0) && !online) {
			cargar = true;
		} else {
			rcar = -1;
			nuevo(cargarPartida);

			if (cargarPartida) {

				carga("");

				SharedPreferences.Editor editor = prefs.edit();

				editor.putInt("ncartas", 0);

				editor.commit();

			}

			cargar = false;

			// The demo starts playing by itself only if the human seat moves first.
			if (demostracion) {
				if (ordpri == hjug)
					JugDemo(vel * 2);

			}

		}

		salir = false;

		findViewById(R.id.LayoutMarc).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) {
							ocultamarc();
						}

					}
				});

		findViewById(R.id.tableMarc).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		findViewById(R.id.textPartida).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The scoreboard opens only when the game is not paused and at least one
						// point round exists.
						if (!pausado && (npunts > 0) && pausado2 == 0) {
							vermarcador(ll);
						}
					}
				});

		findViewById(R.id.textViewPartida).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!pausado && (npunts > 0) && pausado2 == 0) {
							vermarcador(ll);
						}
					}
				});

		((ImageView) findViewById(R.id.imenu))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE)
							ocultamarc();
						else
							openContextMenu(findViewById(R.id.LayoutP));

						getPackageName().equals("com.selbeno.mentiroso_on");
					}
				});
	}

	int mcolor;

	int rcar;
	int npunts;
	boolean cargar;
	boolean demostracion;

	boolean pausado;
	int hpausado;
	int mospar;
	boolean salir;

	int pausado2;
	int hpausado2;

	int pungana;

	boolean pno2;
	float[] tipojug;
	int tipojuego;
	boolean pcuna;
	boolean solapar;

	String[] palsing;

	static boolean anunciof;

	static int anuncioi;
}
