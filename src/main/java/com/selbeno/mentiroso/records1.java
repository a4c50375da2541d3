/*
 * Shows the player's local game statistics in a grid of text views and links each figure to its
 * matching Google Play Games leaderboard, with extra buttons for achievements, all leaderboards
 * and sign-out. onCreate inflates the layout, sizes text, buttons and margins from the real screen
 * size, and wires every click listener. onResume calls actualizacpu, which runs the base version
 * first and then formats the inherited counters with percentages. Sign-in starts in
 * startSignInIntent and returns through onActivityResult under request code 1999, where Connected
 * reveals the signed-in buttons and desconectabotones hides them again. Toasts appear only while
 * mtoast is true, which onResume sets and onPause clears.
 */
package com.selbeno.mentiroso;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Activity built on recordutils, which supplies the counters read in actualizacpu and the sign-in
 * helpers isSignedIn, signOut, Connected and desconectabotones that this class extends with its
 * own view changes.
 */
public class records1 extends recordutils {

	/**
	 * Private, so only the sign-in button's listener in this class sets it to true; nothing in
	 * this class sets it back to false.
	 */
	private boolean mSignInClicked = false;
	/**
	 * Checked before each toast in onCreate and Connected, so sign-in results that arrive while
	 * this activity is paused stay silent.
	 */
	boolean mtoast = true; //para evitar que salgan los toast cuando estamos en otra activity
	/**
	 * Holds only the most recent toast; each new toast replaces the reference, so earlier ones can
	 * no longer be cancelled from here.
	 */
	Toast lastToast = null; //para poder cancelar el toast si es necesario


	@TargetApi(17)
	public int Width(){

		int screenWidth = 0;
		android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
			getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		}else{
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		screenWidth = metrics.widthPixels;
		return screenWidth;
	}

	/**
	 * Same measurement as Width but returns the height, so the two always come from the same kind
	 * of metrics and their ratio in onCreate is consistent.
	 */
	@TargetApi(17)
	public int Height(){

		int screenHeight = 0;
		android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
			getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		}else{
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		screenHeight = metrics.heightPixels;
		return screenHeight;

	}
	
	/**
	 * Runs the base version first, then writes each counter into its text view. Wins get a rounded
	 * percentage of games played, and so does the pond value while pond divided by played is at
	 * most 1; otherwise that suffix stays empty. A zero played count skips both percentages, so
	 * the division is never reached. Example: played 4, won 3 gives round(75.0) = 75, shown as "3
	 * (75%)". Best and worst values equal to defrec2 show as blank.
	 */
	@Override
	public void actualizacpu(){
		// Reused for every percentage; each branch overwrites it before building its suffix, so no
		// stale value carries over between groups.
		long valor = 0;

		super.actualizacpu();
        String cadporganadasMP, cadporvictoriasMP, cadporganadasDP, cadporvictoriasDP ;
        String cadporganadasMM, cadporvictoriasMM, cadporganadasDM, cadporvictoriasDM ;


        // P group, M side. Guarding on a positive count keeps the divisions below away from zero;
        // with no games played both suffixes are empty and only the raw numbers are shown.
        if (partMP > 0) {
            // Multiplying by 100.0 makes the division floating-point, so 1 of 3 gives round(33.33)
            // = 33 instead of truncating to 0.
            valor = Math.round(ganMP * 100.0 / partMP);
            cadporganadasMP = " (" + valor + "%)";
            // The percentage is added only when the ratio is at most 1, so a pond value above the
            // played count shows with no suffix. Example: pond 2, played 4 gives round(50.0) = 50,
            // shown as " (50%)".
            if (pondMP / partMP <=1) {
                valor = Math.round(pondMP * 100.0 / partMP);
                cadporvictoriasMP = " (" + valor + "%)";
            }
            else cadporvictoriasMP = "";
        }
        else
        {cadporganadasMP = "";
         cadporvictoriasMP = "";
        }
		// Same computation for the P group, D side, using the partDP, ganDP and pondDP counters.
		if (partDP > 0){
			valor = Math.round(ganDP * 100.0 / partDP);
            cadporganadasDP = " (" + valor + "%)";
            if (pondDP / partDP <=1) {
                valor = Math.round(pondDP * 100.0 / partDP);
                cadporvictoriasDP = " (" + valor + "%)";
            }
            else cadporvictoriasDP = "";
		}
		else
        { cadporganadasDP = "";
          cadporvictoriasDP = "";
        }


		((TextView) findViewById(R.id.TV_MJugadasP)).setText( Long.toString(partMP));
		((TextView) findViewById(R.id.TV_MGanadasP)).setText( Long.toString(ganMP) + cadporganadasMP);
		((TextView) findViewById(R.id.TV_MPerdidasP)).setText( Long.toString(perdMP));
		((TextView) findViewById(R.id.TV_MVencidosP)).setText( Float.toString(pondMP) + cadporvictoriasMP);

		((TextView) findViewById(R.id.TV_DJugadasP)).setText( Long.toString(partDP));
		((TextView) findViewById(R.id.TV_DGanadasP)).setText( Long.toString(ganDP) + cadporganadasDP);
		((TextView) findViewById(R.id.TV_DPerdidasP)).setText( Long.toString(perdDP));
		((TextView) findViewById(R.id.TV_DVencidosP)).setText( Float.toString(pondDP) + cadporvictoriasDP);

        // Same computation for the M-suffixed views, M side; these values go to the second block
        // of text views below.
        if (partMM > 0) {
            valor = Math.round(ganMM * 100.0 / partMM);
            cadporganadasMM = " (" + valor + "%)";
            if (pondMM / partMM <=1) {
                valor = Math.round(pondMM * 100.0 / partMM);
                cadporvictoriasMM = " (" + valor + "%)";
            }
            else cadporvictoriasMM = "";
        }
        else {cadporganadasMM = "";
              cadporvictoriasMM = "";
        }
        // Same computation for the M-suffixed views, D side.
        if (partDM > 0){
            valor = Math.round(ganDM * 100.0 / partDM);
            cadporganadasDM = " (" + valor + "%)";
            if (pondDM / partDM <=1) {
                valor = Math.round(pondDM * 100.0 / partDM);
                cadporvictoriasDM = " (" + valor + "%)";
            }
            else cadporvictoriasDM = "";
        }
        else
        { cadporganadasDM = "";
          cadporvictoriasDM = "";
        }




		((TextView) findViewById(R.id.TV_MJugadasM)).setText( Long.toString(partMM));
        ((TextView) findViewById(R.id.TV_MGanadasM)).setText( Long.toString(ganMM) + cadporganadasMM);
		((TextView) findViewById(R.id.TV_MPerdidasM)).setText( Long.toString(perdMM));
		((TextView) findViewById(R.id.TV_MVencidosM)).setText( Float.toString(pondMM) + cadporvictoriasMM);

		((TextView) findViewById(R.id.TV_DJugadasM)).setText( Long.toString(partDM));
        ((TextView) findViewById(R.id.TV_DGanadasM)).setText( Long.toString(ganDM) + cadporganadasDM);
		((TextView) findViewById(R.id.TV_DPerdidasM)).setText( Long.toString(perdDM));
		((TextView) findViewById(R.id.TV_DVencidosM)).setText( Float.toString(pondDM) + cadporvictoriasDM);

        // The best and worst values are shown blank while they still equal defrec2, so a value
        // still at that sentinel is never printed as a number.
        String cvmejorM, cvpeorM, cvmejorD, cvpeorD;

        if (mejMM == defrec2) cvmejorM = ""; else cvmejorM = Long.toString(mejMM);
        if (perMM == defrec2) cvpeorM = ""; else cvpeorM = Long.toString(perMM);
        ((TextView) findViewById(R.id.TV_MMejor)).setText(cvmejorM);
        ((TextView) findViewById(R.id.TV_MPeor)).setText(cvpeorM);

        if (mejDM == defrec2) cvmejorD = ""; else cvmejorD = Long.toString(mejDM);
        if (perDM == defrec2) cvpeorD = ""; else cvpeorD = Long.toString(perDM);
        ((TextView) findViewById(R.id.TV_DMejor)).setText(cvmejorD);
        ((TextView) findViewById(R.id.TV_DPeor)).setText(cvpeorD);

    }
	
	

	/**
	 * Called once the player is signed in. It runs the base version, shows the "pulsa" toast only
	 * if the activity is in the foreground, and swaps the sign-in button for the achievements,
	 * leaderboards and sign-out buttons. desconectabotones does the exact reverse.
	 */
	@Override
	public void Connected() {
		
		super.Connected();
		
		if (mtoast) {
			lastToast=Toast.makeText(getApplicationContext(),getString(R.string.pulsa),Toast.LENGTH_SHORT);
			lastToast.show();
		}

		findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		findViewById(R.id.logros).setVisibility(View.VISIBLE);
		findViewById(R.id.records).setVisibility(View.VISIBLE);
		findViewById(R.id.desconectar).setVisibility(View.VISIBLE);
		
	}
	
	
	/**
	 * Builds the screen in three stages: it shows the sign-in prompt when needed, sizes every
	 * button and text view from the screen dimensions, and attaches click listeners that open Play
	 * Games screens.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The layout is inflated before super.onCreate, so all views already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.records);
		
		super.onCreate(savedInstanceState);
		
		// When no account is signed in, a toast asks the player to connect and the sign-in button
		// is made visible. Connected hides the button again after a successful sign-in.
		if (( !isSignedIn() ) && (!mSignInClicked))
		{
			if (mtoast) {
				lastToast = Toast.makeText(this,getString(R.string.conectate),Toast.LENGTH_SHORT);
				lastToast.show();
			}
			findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
			
		}


		
		// fuente is the base text size, w_ltr the button text size derived from it, tfuente the
		// statistics text size, and cf1 the button width, all in pixels.
		double cf1,fuente, w_ltr, tfuente;

		// Aspect-ratio limits: a screen whose long side divided by its short side is below 1.45
		// counts as squat and gets smaller text.
		final double proporcionRecordsP = 1.45;
		final double proporcionRecordsL = 1.45;

		int anchuraLetra = 25;
		int anchuraNum = 27; //el ancho (pixeles) lo indicamos como la altura de la tipografia dividida por la cantidad dicha
		// Button width is the short screen side divided by this value. Example: a 1080-pixel short
		// side gives 1080 / 2.2 = 490 pixels from Lollipop on, and 1080 / 2.5 = 432 on older
		// versions.
		double anchuraBoton = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)? 2.2 : 2.5; //el ancho es en proporccion 1/anchuraBoton
		
		// The shorter screen side drives every size, so the layout scales the same way in both
		// orientations.
		if (Width()<Height()){  // orientacion portrait
	
			// The division is integer division before the cast, so fractions are dropped. Example:
			// on a 1080 × 1920 portrait screen fuente = 1080 / 25 = 43 and tfuente = 1080 / 27 =
			// 40.
			fuente =  (double)(Width()/anchuraLetra);
			tfuente =  (double)(Width()/anchuraNum);
			
			w_ltr = fuente;
			
			// Squat portrait screens shrink the statistics text. Example: 1200 × 1600 gives a
			// ratio of 1.33, below 1.45, so tfuente becomes 44 × 0.92 = 40.48. A 1080 × 1920
			// screen has a ratio of 1.78 and keeps 40.
			if ((Height() *1.0/Width()) < proporcionRecordsP){
				tfuente *= 0.92;
			}

			cf1 = (double)Width()/anchuraBoton;
				
		}
		else { // orientacion landscape
			
			// Landscape uses the height, the short side here. Example: 1920 × 1080 gives fuente 43
			// and tfuente 40 before scaling.
			fuente =  (double)(Height()/anchuraLetra);
			tfuente =  (double)(Height()/anchuraNum);
			
			// Landscape always shrinks both sizes, squat screens more. Example: 1920 × 1080 has a
			// ratio of 1.78, so w_ltr = 43 × 0.92 = 39.56 and tfuente = 36.8.
			if ((Width() *1.0/Height()) < proporcionRecordsL){
				w_ltr = fuente * 0.82;
				tfuente *= 0.72;
			}
			else {
				w_ltr = fuente * 0.92;
				tfuente *= 0.92;
			}

			cf1 = (double)Height()/anchuraBoton;
			
		}
		
		((Button) findViewById(R.id.records)).getLayoutParams().width = (int)cf1;
        ((Button) findViewById(R.id.logros)).getLayoutParams().width = (int)cf1;
        ((Button) findViewById(R.id.desconectar)).getLayoutParams().width = (int)cf1;

        ((Button) findViewById(R.id.records)).getLayoutParams().height = (int)(w_ltr * 2.4);
        ((Button) findViewById(R.id.logros)).getLayoutParams().height = (int)(w_ltr * 2.4);
        ((Button) findViewById(R.id.desconectar)).getLayoutParams().height = (int)(w_ltr * 2.4);

		((Button) findViewById(R.id.records)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)w_ltr);
		((Button) findViewById(R.id.logros)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)w_ltr);
		((Button) findViewById(R.id.desconectar)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)w_ltr);


        // Spacing scales with the text size. The achievements button gets a full text-height gap
        // above it, the sign-out button a full gap below, and each gap between buttons is a
        // quarter of that height (43 / 4 = 10.75, cast to 10).
        RelativeLayout.LayoutParams paramsLogros = (RelativeLayout.LayoutParams) (findViewById(R.id.logros).getLayoutParams());
		paramsLogros.setMargins(0, (int)w_ltr, 0, (int)(w_ltr/4.0) );
		RelativeLayout.LayoutParams paramsRecords = (RelativeLayout.LayoutParams) (findViewById(R.id.records).getLayoutParams());
		paramsRecords.setMargins(0, (int)(w_ltr/4.0), 0, (int)(w_ltr/4.0) );
		RelativeLayout.LayoutParams paramsDesconectar = (RelativeLayout.LayoutParams) (findViewById(R.id.desconectar).getLayoutParams());
		paramsDesconectar.setMargins(0, (int)(w_ltr/4.0), 0, (int)w_ltr );
		
		
		// Sizes the sixteen label views TV_1 to TV_16, looked up by name at run time. The layout
		// must define every one of these ids, otherwise the lookup yields no view and the cast
		// call fails. The side padding is tfuente / 1.5, for example 40 / 1.5 = 26 pixels.
		for(int i = 1; i<=16; i++) {
			
			((TextView)findViewById(getResources().getIdentifier("TV_"+i, "id",
				    getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
			
			findViewById(getResources().getIdentifier("TV_"+i, "id",
				    getPackageName())).setPadding((int)(tfuente/1.5), 0, (int)(tfuente/1.5), 0);
			
		}
		
		
		((TextView) findViewById(R.id.TV_MJugadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_MGanadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_MVencidosP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_MPerdidasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);

		((TextView) findViewById(R.id.TV_MJugadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_MGanadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_MVencidosM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_MPerdidasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);

		((TextView) findViewById(R.id.TV_DJugadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_DGanadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_DVencidosP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_DPerdidasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);

		((TextView) findViewById(R.id.TV_DJugadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_DGanadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_DVencidosM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_DPerdidasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);

		((TextView) findViewById(R.id.TV_MMejor)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_MPeor)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_DMejor)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		((TextView) findViewById(R.id.TV_DPeor)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)tfuente);
		
		
		((TextView) findViewById(R.id.TV_MJugadasP)).setOnClickListener(new OnClickListener() {
	        // Every statistic view uses this pattern: if signed in, it asks Play Games for the
	        // leaderboard named in the string resource and opens it when the intent arrives. The
	        // P-suffixed views open the partidas leaderboards and the M-suffixed views open the
	        // manos ones. A signed-out state or a SecurityException resets the buttons to
	        // signed-out instead.
	        public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					// The leaderboard intent arrives asynchronously; only the success listener
					// starts it, so if the request fails nothing opens.
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_partidas_jugadasM))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									// Request code 0 falls into the else branch of
									// onActivityResult, which checks on return whether the player
									// is still signed in.
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    // A SecurityException from the Games client is treated the same as being
                    // signed out, so the screen falls back to offering sign-in rather than
                    // crashing.
                    desconectabotones();
                }
	        }
	    	});
		
		((TextView) findViewById(R.id.TV_MGanadasP)).setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_partidas_ganadasM))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
	        }
	    	});
		
		((TextView) findViewById(R.id.TV_MVencidosP)).setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_partidas_victoriasM))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
	        }
	    	});
		
		((TextView) findViewById(R.id.TV_MPerdidasP)).setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_partidas_perdidasM))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
	        }
	    	});

		((TextView) findViewById(R.id.TV_DJugadasP)).setOnClickListener(new OnClickListener() {
			// From here the same pattern covers the D side of the P-suffixed views, each opening
			// its own partidas leaderboard.
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_partidas_jugadasD))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_DGanadasP)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_partidas_ganadasD))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_DVencidosP)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_partidas_victoriasD))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_DPerdidasP)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_partidas_perdidasD))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_MJugadasM)).setOnClickListener(new OnClickListener() {
			// The M-suffixed views open the manos leaderboards, using the same sign-in check and
			// fallback as above.
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_manos_jugadasM))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_MGanadasM)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
				Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
						.getLeaderboardIntent(getString(R.string.leaderboard_manos_ganadasM))
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								startActivityForResult(intent, 0);
							}
						});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_MVencidosM)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_manos_victoriasM))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_MPerdidasM)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_manos_perdidasM))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_DJugadasM)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(), GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_manos_jugadasD))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_DGanadasM)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_manos_ganadasD))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_DVencidosM)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_manos_victoriasD))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_DPerdidasM)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_manos_perdidasD))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_MMejor)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_mejor_manoM))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_MPeor)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_peor_manoM))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_DMejor)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_mejor_manoD))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((TextView) findViewById(R.id.TV_DPeor)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                try {
                    if (isSignedIn()) {
					Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
							.getLeaderboardIntent(getString(R.string.leaderboard_peor_manoD))
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, 0);
								}
							});
                    }
                    else {
                        desconectabotones();
                    }
                } catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		
		
		((com.google.android.gms.common.SignInButton) findViewById(R.id.sign_in_button)).setOnClickListener(new OnClickListener() {
			
			// Resets the static recordutils.initcpu shared with the base class to 0 and records
			// the click before launching the Google sign-in screen. The result comes back in
			// onActivityResult under request code 1999.
			public void onClick(View view) {
				
				recordutils.initcpu = 0;
				mSignInClicked = true;
				startSignInIntent();

			}
		});
		
		((android.widget.Button) findViewById(R.id.logros)).setOnClickListener(new OnClickListener() {
			
			// Opens the Play Games achievements screen under request code 1001. That code is not
			// 1999, so on return onActivityResult only checks whether the player is still signed
			// in.
			public void onClick(View view) {
                    try {
                        if (isSignedIn()) {
                        Games.getAchievementsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
                                .getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                startActivityForResult(intent, 1001);
                            }});
                        }
                        else
                        {
                            desconectabotones();
                        }
                    }
                    catch (SecurityException e) {
                        desconectabotones();
                    }
			}
		});

		((android.widget.Button) findViewById(R.id.records)).setOnClickListener(new OnClickListener() {

			// Opens the overview of all leaderboards instead of a single one, under request code
			// 1002, which onActivityResult handles like any other non-sign-in code.
			public void onClick(View view) {
                try {
                    if (isSignedIn()) {
                        Games.getLeaderboardsClient(getApplicationContext(),GoogleSignIn.getLastSignedInAccount(getApplicationContext()))
                                .getAllLeaderboardsIntent()
                                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                    @Override
                                    public void onSuccess(Intent intent) {
                                        startActivityForResult(intent, 1002);
                                    }
                                });
                    }
                    else
                    {
                        desconectabotones();
                    }
                }
                catch (SecurityException e) {
                    desconectabotones();
                }
			}
		});

		((android.widget.Button) findViewById(R.id.desconectar)).setOnClickListener(new OnClickListener() {

			// Signs out only if currently signed in, but always resets the buttons, so the screen
			// ends up in the signed-out state either way.
			public void onClick(View view) {
					try{
					if (isSignedIn()) {
						signOut();}
					desconectabotones();
				}
				catch (SecurityException e) {desconectabotones();}

			}
		});
		
	} // termina onCreate()
	
	/**
	 * Runs the base version, then hides the three signed-in buttons and shows the sign-in button;
	 * this is the reverse of Connected.
	 */
	@Override
	protected void desconectabotones() {
		super.desconectabotones();
        findViewById(R.id.logros).setVisibility(View.GONE);
        findViewById(R.id.records).setVisibility(View.GONE);
        findViewById(R.id.desconectar).setVisibility(View.GONE);
        findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
	}


	/**
	 * Handles every result that comes back to this activity. Request code 1999 is a sign-in
	 * attempt; any other code comes from a Play Games screen, and on return the buttons are reset
	 * if the player is no longer signed in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode == 1999) {


        // The sign-in API gives no result when the sign-in activity returns no result intent
        // (cancelled or ended abnormally); then neither branch below runs.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

			// Connected runs only when the result succeeds and isSignedIn also agrees, so a
			// successful result alone does not switch the screen.
			if (result != null && result.isSuccess()) {
				if (isSignedIn()) {
					Connected();
				}
			}
			else if (result != null) {
		    	// On failure the status message from the sign-in API is shown in a dialog, and a
		    	// localized fallback text is used when that message is null or empty.
		    	String message = result.getStatus().getStatusMessage();
		    	if (message == null || message.isEmpty()) {
		    		message = getString(R.string.signin_other_error);
		    	}
		    	new AlertDialog.Builder(this).setMessage(message)
		        .setPositiveButton(android.R.string.ok, null).show();
		  	}
		}
        else{
            if (!isSignedIn()) { desconectabotones();}}
	}

	/**
	 * Builds a client with the default games sign-in options and launches its sign-in screen. The
	 * request code 1999 must match the check in onActivityResult, otherwise the result is treated
	 * as a plain return.
	 */
	private void startSignInIntent() {
		GoogleSignInClient gSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = gSignInClient.getSignInIntent();
        startActivityForResult(intent, 1999);
	}

	/**
	 * Toasts are allowed again; the last toast's handle is kept so that onPause can still cancel
	 * it. The statistics are reloaded because they may have changed while another activity was open.
	 */
	@Override
	public void onResume (){
		super.onResume();
		mtoast = true;
		actualizacpu(); //se actualiza por si ha cambiado desde otra parte
	}

	/**
	 * Clearing mtoast stops Connected and onCreate from showing new toasts while paused, and
	 * cancelling the last toast keeps it from staying on screen over other activities.
	 */
	@Override
	public void onPause (){
		super.onPause();
		mtoast = false;
		if (lastToast!=null) lastToast.cancel(); //para cancelar el anterior y que no se encadenen
	}


}
