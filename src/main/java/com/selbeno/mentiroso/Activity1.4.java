package com.selbeno.mentiroso;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener,View.OnClickListener,View.OnTouchListener{
	boolean pausado,demostracion,oland,finmano;
	boolean[][] sels;//cartas seleccionadas
	int TSize,ncarjug=48,cmarcador,ordpri=0,vel,npunts,pungana,njugs,hjug=0,color,ncult,ncmon,tipojuego,mospar,ojug;
	int[][] puntos;
	float[] tipojug;//tipo de juego de los ordenadores
	TextView[] Tjug;
	ImageView[] Bcartas;
	String[] nombres;//nombres de los jugadores.
	boolean[] gtjug;
	int[] ncj;
	Handler HandlerN;
	AlertDialog alertDialog;


	/**
	 * nueva false only runs nuevo2; true also resets names, selections, card views and the
	 * scoreboard for a new hand.
	 */
	public void nuevo3(boolean nueva){
		nuevo2(true);
		if(nueva){
			for(int i=0;i<njugs;i++){
				Tjug[i].setText(nombre(i));
				if(i!=hjug){dcarord(i,true);}
			}
			for(int i=0;i<ncarjug;i++){
				for(int j=0;j<njugs;j++){
					sels[j][i]=false;}
				setBackgroundEmpty(Bcartas[i]);
			}
			dcarjug(true);
			dcarmon();
			dncartas();
			dcarmes(false,ncult,ncmon);
			partida(mospar);
			findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
		}
	}

	protected void selactjug(int sel, int ant){
		GradientDrawable redBorderDrawable;
		// ant equal to -1 means no previous player to un-highlight.
		if(ant != -1){
			if(ncj[ant]!=0 && gtjug[ant]) {((GradientDrawable) Tjug[ant].getBackground()).setColor(0xff999999);}
			else{setTextEmpty(Tjug[ant]);}}
		redBorderDrawable = (GradientDrawable) Tjug[sel].getBackground();
		// Yellow marks the human player's own turn, but only when the light scoreboard style is
		// active and that player still has cards.
		if(sel==hjug && cmarcador==1 && ncj[hjug]!=0 && gtjug[hjug]) {redBorderDrawable.setColor(Color.YELLOW);}
		else if(cmarcador==1){redBorderDrawable.setColor(Color.WHITE);}
		else if(cmarcador==0){redBorderDrawable.setColor(Color.BLACK);}
	}

	public void siguientemano(){
		// The player who starts rotates each hand and wraps back to 0 after the last one.
		ordpri++;
		if(ordpri==njugs){ordpri=0;}
		for(int i=0;i<njugs;i++){
			// Each computer's play style drifts by a random step in [-0.1, 0.1) per hand and is
			// clamped to [0.8, 1.2].
			tipojug[i] += (float)(Math.random()*0.2-0.1);
			if(tipojug[i]<.8f){tipojug[i]=.8f;}
			else if(tipojug[i]>1.2f){tipojug[i]=1.2f;}			
		}
		nuevo3(true);
		for(int i=0;i<njugs;i++){
			if(tipojuego==0){comprueba4(i,vel*2);}
			else{compruebap(i,vel*2);}
		}
		int ceros=0;
		for(int i=0;i<njugs;i++){if(!nocero(i)){ceros++;}}
		// The turn starts only when every player passes nocero; otherwise no one is set to play
		// here.
		if(ceros==0){		
			if(ordpri!=hjug){pausa();
			ojug=ordpri;
			selactjug(ojug,-1);
			// The computer's move runs vel/2 ms later and is skipped if play was unpaused or went
			// online in the meantime.
			HandlerN.postDelayed(new Runnable() {@Override
			public void run() {if(pausado && !online){ordenador(ordpri,vel*2);}}
			}, vel/2);}
			else{pausado=false;
			bapostar();
			selactjug(hjug,-1);
			if(demostracion){JugDemo(vel);}}}
	}

	public void ganmano(int jug3){
		long ptot;
		if(tipojuego==0){
			ptot=pperdMM+pganMM+10L*(long)ppondMM;
			if(!demostracion && !online){
				partMM++;sppartMM++;
				// Only while ptot is 0 is the score sent to the leaderboard. Otherwise the hand is
				// counted in ppartMM, so counts that build up while sending is not possible are
				// never sent later by this method.
				if(!isSignedIn() || leido!=0 || initcpu<minrec1 || ptot!=0){ppartMM++;}
				else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_jugadasM), partMM);}}
			if(jug3!=hjug){
				if(!demostracion && !online){perdMM++;spperdMM++;
					if(!isSignedIn() || leido!=0 || initcpu<minrec1 || ptot!=0){pperdMM++;}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_perdidasM), perdMM);
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_ganadasM), ganMM); 
						// Weighted wins go up by njugs/2 each time, for example 1.5 for 3 players,
						// so they are multiplied by 10 to send a whole number: 1.5 becomes 15.
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_victoriasM), (long)(10*pondMM));}}}
			else{
				if(!demostracion && !online){ganMM++;spganMM++;pondMM+=njugs/2.0f;sppondMM+=njugs/2.0f;
					if(isSignedIn()) {
						Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_manoM));
						if(leido==0 && initcpu>=minrec1){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasM), (int) (10*pondMM));}}
					// A hand won while sending is not possible adds njugs/2 weighted wins to the
					// pending counters as well, so pendings stay consistent with pondMM.
					if(!isSignedIn() || leido!=0 || initcpu<minrec1 || ptot!=0){pganMM++;ppondMM+=njugs/2.0f;}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_perdidasM), perdMM);
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_ganadasM), ganMM); 
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_victoriasM), (long)(10*pondMM));}}}
			// This needs at least 300 hands played with weighted wins above half of them. partMM/2
			// is an integer division, for example 301/2 = 150.
			if(!demostracion && isSignedIn() && partMM>=300 && pondMM>partMM/2 && leido==0 && initcpu>=minrec1){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_en_manosM));}
			if(!online){
				// nc2 is the fewest cards left among players 1 and up, which leaves player 0 out;
				// it needs njugs of at least 2 and is taken as the best result of the hand.
				int nc2=ncj[1];for(int i=2;i<njugs;i++){if(ncj[i]<nc2){nc2=ncj[i];}}
				if(!demostracion && isSignedIn()){
					if(nc2>=3){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_3_cartasM));}
					if(nc2>=5){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_5_cartasM));}
					if(nc2>=10){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_10_cartasM));}}
				if(nc2>mejMM && !demostracion){mejMM=nc2;}
				if(ncj[hjug]>perMM && !demostracion){perMM=ncj[hjug];}
				if(nc2>spmejMM && !demostracion){spmejMM=nc2;}
				if(ncj[hjug]>spperMM && !demostracion){spperMM=ncj[hjug];}
				if(nc2>pmejMM && !demostracion){
					// Best hand is sent only while pmejMM still equals defrec2. Once it differs,
					// the value is kept locally in pmejMM.
					if(!isSignedIn() || leido!=0 || initcpu<minrec1 || pmejMM!=defrec2){pmejMM=nc2;}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_manoM), (long) nc2);}}
				if(ncj[hjug]>pperMM && !demostracion){
					if(!isSignedIn() || leido!=0 || initcpu<minrec1 || pperMM!=defrec2){pperMM=ncj[hjug];}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_manoM), (long) ncj[hjug]);}}}}		
		else{ptot=pperdDM+pganDM+10L*(long)ppondDM;
			if(!demostracion && !online){
				partDM++;sppartDM++;
				if(!isSignedIn() || leido!=0 || initcpu<minrec2 || ptot!=0){ppartDM++;}
				else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_jugadasD), partDM);}}
			if(jug3!=hjug){
				if(!demostracion && !online){perdDM++;spperdDM++;
					if(!isSignedIn() || leido!=0 || initcpu<minrec2 || ptot!=0){pperdDM++;}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_perdidasD), perdDM);
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_ganadasD), ganDM); 
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_victoriasD), (long)(10*pondDM));}}}
			else{
				if(!demostracion && !online){ganDM++;spganDM++;
					pondDM+=njugs/2.0f;sppondDM+=njugs/2.0f;
					if(isSignedIn()) {
						Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_manoD));
						if(leido==0 && initcpu>=minrec2){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasD), (int) (10*pondDM));}}
					if(!isSignedIn() || leido!=0 || initcpu<minrec2 || ptot!=0){pganDM++;ppondDM+=njugs/2.0f;}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_perdidasD), perdDM);
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_ganadasD), ganDM); 
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_victoriasD), (long)(10*pondDM));}}}
			if(!demostracion && isSignedIn() && partDM>=300 && pondDM>partDM/2 && leido==0 && initcpu>=minrec2){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_en_manosD));}
			if(!online){
				int nc2=ncj[1];for(int i=2;i<njugs;i++){if(ncj[i]<nc2){nc2=ncj[i];}}
				if(!demostracion && isSignedIn()){
					if(nc2>=3){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_3_cartasD));}
					if(nc2>=5){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_5_cartasD));}
					if(nc2>=10){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_10_cartasD));}}
				if(nc2>mejDM && !demostracion){mejDM=nc2;}
				if(ncj[hjug]>perDM && !demostracion){perDM=ncj[hjug];}
				if(nc2>spmejDM && !demostracion){spmejDM=nc2;}
				if(ncj[hjug]>spperDM && !demostracion){spperDM=ncj[hjug];}
				if(nc2>pmejDM && !demostracion){
					if(!isSignedIn() || leido!=0 || initcpu<minrec2 || pmejDM!=defrec2){pmejDM=nc2;}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_manoD), (long) nc2);}}
				if(ncj[hjug]>pperDM && !demostracion){
					if(!isSignedIn() || leido!=0 || initcpu<minrec2 || pperDM!=defrec2){pperDM=ncj[hjug];}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_manoD), (long) ncj[hjug]);}}}}	
		if(!demostracion){guardrecords(true);}
	}

	protected void finalmano(boolean finpart){
		int maxpun;
		pausado=true;
		// npunts is capped at 100, which matches the columns puntos is expected to hold.
		if(npunts<100){npunts++;}
		else{
			// Once 100 hands are stored, each column shifts one step left to drop the oldest, and
			// the newest hand then reuses the last column, npunts-1.
			for(int i=0;i<npunts-1;i++){for(int j=0;j<njugs;j++){puntos[j][i]=puntos[j][i+1];}}}
		int jug2=-1;
		for (int i=0;i<njugs;i++){
			if(ncj[i]!=0 && gtjug[i]) {((GradientDrawable) Tjug[i].getBackground()).setColor(0xff999999);}
			else{setTextEmpty(Tjug[i]);}
			if(ncj[i]==0){
				// The loop keeps overwriting jug2, so when more than one player reaches zero cards
				// the one with the highest index takes the hand.
				jug2=i;//si terminan 2 a la vez gana el último.
			}
			// Each new column starts as a copy of the previous totals, so puntos holds running
			// scores and only the winner's entry gets the +1 below.
			if(npunts>1){puntos[i][npunts-1]=puntos[i][npunts-2];}
			else{puntos[i][npunts-1]=0;}
		}
		// jug2 stays -1 when no player has ncj equal to 0, and this index would then throw, so
		// this method is only valid once some player has emptied their hand.
		puntos[jug2][npunts-1]++;
		maxpun=0;
		for(int i=0;i<njugs;i++){
			if(puntos[i][npunts-1]>maxpun){maxpun=puntos[i][npunts-1];}
		}
		String mensaje="";
		partida(mospar);
		TableLayout table = (TableLayout) findViewById(R.id.tableMarc);
		table.setPadding(TSize/8,TSize/8,TSize/8,TSize/8);
		TableRow.LayoutParams TRlp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
		TableRow casilmarc = new TableRow(this);
		TableRow casilmarc2= new TableRow(this);//nombres
		// Cells are built from the last player back and inserted at index 0, so the row ends up in
		// player order.
		for(int i=njugs-1;i>=0;i--){
			TextView tv = new TextView(this);
			tv.setLayoutParams(TRlp);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (.705*TSize));
			tv.setPadding((int) (TSize/1.5), 0 ,(int) (TSize/1.5), 0);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setGravity(Gravity.CENTER);
			tv.setText(Integer.toString(puntos[i][npunts-1]));
			if(puntos[i][npunts-1]>=maxpun){
				tv.setTextColor(Color.argb(255,50,205,50));}
			casilmarc.addView(tv,0);

			// The row of names is added only before the first score row; later score rows are
			// inserted above it at index 0.
			if(npunts==1){
				TextView tv2 = new TextView(this);
				tv2.setLayoutParams(TRlp);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (.705*TSize));
				tv2.setPadding((int) (TSize/1.5), 0 ,(int) (TSize/1.5), 0);
				tv2.setTypeface(Typeface.DEFAULT_BOLD);
				tv2.setGravity(Gravity.CENTER);
				String nn=nombre(i);
				int maxl;
				// Names are cut so that all columns fit across: 46 characters in total in
				// landscape, 29 otherwise, shared among the players.
				if(oland){maxl=46/njugs;}
				else{maxl=29/njugs;}
				if(nn.length() >= maxl){
					nn = nn.substring(0, maxl);
				}
				tv2.setText(nn);
				tv2.setTextColor(this.getResources().getColor(R.color.tmarcador));
				casilmarc2.addView(tv2,0);
			}
		}
		casilmarc.setPadding(TSize/8,TSize/8,TSize/8,TSize/8);
		table.addView(casilmarc,0);
		if(npunts==1){
			casilmarc2.setPadding(TSize/8,TSize/8,TSize/8,TSize/8);
			table.addView(casilmarc2,0);}
		else {
			casilmarc.bringToFront();
			RelativeLayout LayoutMarc = (RelativeLayout) findViewById(R.id.LayoutMarc);
			LayoutMarc.requestLayout();
			LayoutMarc.invalidate();
		}
		finmano=true;
		for(int i2=0;i2<njugs;i2++){
			String dtc="";
			// Extra spacing goes after player 0's label when that player has no name set.
			if(i2==0 && nombres[i2].equals("")){
				dtc="  ";}
			mensaje=mensaje+nombre(i2)+dtc+": "+puntos[i2][npunts-1];
			if(i2==jug2){
				mensaje = mensaje+" (+1)";}
			if(i2<njugs-1){
				mensaje = mensaje+"\n";}}		
		// Statistics are updated before the game-win check so that the final hand is counted as
		// well.
		ganmano(jug2);
		if(puntos[jug2][npunts-1]>=pungana){
			// fs is false only when a single point wins the game.
			boolean fs=pungana!=1;
			ganpar(mensaje,fs);
			if(!online && !demostracion){mostrarmarc();}}
		else{
			if(jug2!=hjug){
				showToast(getString(R.string.ganamano)+" "+nombre(jug2));}
			else{showToast(getString(R.string.ganasmano));}
			if(!online && !demostracion){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				
				alertDialogBuilder.setMessage(mensaje)
				.setCancelable(false).setPositiveButton(getString(R.string.aceptar),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
								siguientemano();
							}
						})
				.setNeutralButton(getString(R.string.marcador),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
								RelativeLayout LayoutP = (RelativeLayout) findViewById(R.id.LayoutP);
								vermarcador(LayoutP);
							}
						})
				.setNegativeButton(getString(R.string.vultbaza),null);
				alertDialog = alertDialogBuilder.create();
				alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						// The negative button gets a listener after the dialog is shown. This
						// replaces the default, so its click runs vultbaza instead of only
						// closing.
						Button b = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_NEGATIVE);
						b.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								vultbaza(true);
							}
						});
					}
				});
				// Showing a dialog on a finishing activity would fail, so this is skipped then.
				if (!isFinishing()) {alertDialog.show();}
				mostrarmarc();}
			else{siguientemano();}}
	}

}
