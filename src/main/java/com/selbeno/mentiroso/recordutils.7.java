package com.selbeno.mentiroso;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class recordutils extends Activity {

    static int leido=-1;
    private GoogleSignInClient mGoogleSignInClient;
    GoogleSignInOptions signInOptions;
    static long ganMP, ganDP;
    static long partMP, partDP, perdMP, perdDP, partDM, ganDM;
    static int initcpu=0;
    static float pondMP, pondDP, pondMM, pondDM;
    static long partMM, ganMM, perdMM, mejMM, perMM;
    static long perdDM, mejDM, perDM;
    static String cplayer="";
    static String cplayern="";
    static int numrec=20;
    static int onumrec=numrec;
    public static int maxreint=3;
    int reintentos;
    static int  defrec2=-5000;
    static Timer timer3;
    MyTimerTask3 myTimerTask3;
    int initonl=0;
    boolean online=false;
    boolean conectado=false;
    boolean sqldat=false;
    int delay=10000;
    int antinit=-1;

    static long pmejDM, pperDM;

    // Handles the best-hand (CPU) leaderboard result: retries on missing data, merges the pending
    // local record, submits it, unlocks achievements and continues with the worst-hand board.
    private void processResultMejD(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresData,
                                   AnnotatedData<LeaderboardScore> playerData, boolean fromList, boolean fromCurrent) {
        try {
            // Only acts while the stage counter is at this board's slot (18), so a late callback
            // from an earlier stage cannot advance the sequence.
            if (initcpu == 18) {
                if (scoresData == null && fromList) {
                    reintentos++;
                    // Because && binds tighter than ||, this falls back to the timer when retries
                    // are exhausted while offline, or at any time the user is not signed in.
                    // Otherwise the same query is reissued right away.
                    if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                    else if (fromCurrent) iMejD();
                    else lMejD();
                } else {
                    long anterior = mejDM;
                    // Once a board has been read in this session, start from the pending local
                    // value; the leaderboard score below only replaces it when it is higher.
                    if (leido != -1) mejDM = pmejDM;
                    if (fromList) {
                        if (scoresData.get().getScores().getCount() > 0) {
                            // When the top entry of the list is not this player, the list holds no
                            // usable own score. The previous value is restored and the
                            // player-centred query is tried instead, returning before the stage
                            // counter advances.
                            if (!scoresData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                mejDM = anterior;
                                if (isSignedIn()) iMejD();
                                return;
                            }
                            long score = scoresData.get().getScores().get(0).getRawScore();
                            if (score > pmejDM) mejDM = score;
                            if (leido == -1) leido = initcpu;
                        }
                    } else if (fromCurrent) {
                        if (playerData.get() != null) {
                            long score = playerData.get().getRawScore();
                            if (score > pmejDM) mejDM = score;
                        }
                        if (leido == -1) leido = initcpu;
                    }
                    // Submits the pending local record only when there is one (not the defrec2
                    // sentinel -5000) and either a board was read or the merged best equals it. It
                    // then resets the pending value to the sentinel and persists, so the same
                    // value is not sent twice.
                    if (pmejDM != defrec2 && (leido != -1 || mejDM == pmejDM) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_mejor_manoD), pmejDM);
                        pmejDM = defrec2;
                        guardrecords(false);
                    }
                    // Advances to the next stage. The display is refreshed before the next board
                    // is requested.
                    initcpu++; actualizacpu();
                    if (isSignedIn() && leido != -1) {
                        if(mejDM>=3) Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_3_cartasD));
                        if(mejDM>=5) Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_5_cartasD));
                        if(mejDM>=10) Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_10_cartasD));
                    }
                    // Chains directly to stage 19, the worst-hand board, instead of going through
                    // recactl.
                    if (isSignedIn()) lPerD();
                }
            }
            // Releases the list buffer on every path that reaches here. The early return above
            // skips this release.
            if (fromList && scoresData != null) scoresData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    // Handles the worst-hand (CPU) leaderboard result: retries on missing data, merges the pending
    // local record and submits it.
    private void processResultPerD(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresData,
                                   AnnotatedData<LeaderboardScore> playerData, boolean fromList, boolean fromCurrent) {
        try {
            // Only acts at stage 19, the last CPU board. After it, initcpu reaches 20, equal to
            // numrec.
            if (initcpu == 19) {
                if (scoresData == null && fromList) {
                    reintentos++;
                    // Because && binds tighter than ||, this waits on the timer after maxreint
                    // failed tries while offline, or whenever sign-in is lost. Otherwise it
                    // retries immediately.
                    if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                    else if (fromCurrent) iPerD();
                    else lPerD();
                } else {
                    long anterior = perDM;
                    // Once a board has been read in this session, start from the pending local
                    // value; a leaderboard score only replaces it when it is higher.
                    if (leido != -1) perDM = pperDM;
                    if (fromList) {
                        if (scoresData.get().getScores().getCount() > 0) {
                            // When the top entry is someone else, the previous value is restored
                            // and the player-centred query is retried, without advancing the
                            // stage.
                            if (!scoresData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                perDM = anterior;
                                if (isSignedIn()) iPerD();
                                return;
                            }
                            long score = scoresData.get().getScores().get(0).getRawScore();
                            if (score > pperDM) perDM = score;
                            if (leido == -1) leido = initcpu;
                        }
                    } else if (fromCurrent) {
                        if (playerData.get() != null) {
                            long score = playerData.get().getRawScore();
                            if (score > pperDM) perDM = score;
                        }
                        if (leido == -1) leido = initcpu;
                    }
                    // Submits the pending worst-hand record only when one exists (not the defrec2
                    // sentinel) and a board was read or the merged value equals it. It then clears
                    // the pending value to the sentinel and persists it.
                    if (pperDM != defrec2 && (leido != -1 || perDM == pperDM) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_peor_manoD), pperDM);
                        pperDM = defrec2;
                        guardrecords(false);
                    }
                    initcpu++; actualizacpu();
                }
            }
            if (fromList && scoresData != null) scoresData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        signInOptions =
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        mGoogleSignInClient =GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    if (isSignedIn()) Connected();
    }

    protected void signInSilently() {

        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;


        // Skips the sign-in request when the last account already holds the games scopes.
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this),
                signInOption.getScopeArray())) {
            GoogleSignIn.getClient(this,
                    signInOption).
                    silentSignIn()
                    .addOnCompleteListener(this,
                            new OnCompleteListener<GoogleSignInAccount>() {
                                @Override
                                public void onComplete
                                        (@NonNull
                                                 Task<GoogleSignInAccount> task) {
                                    if (task.isSuccessful()) {
                                        GoogleSignInAccount signedInAccount = task.getResult();
                                        if (isSignedIn() && !conectado) Connected();
                                    }
                                }
                            });
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        if (isSignedIn()) {
            if (!conectado) Connected();
        } else {//no está loged in
            // Silent sign-in is attempted only after the sequence has begun.
            if(initcpu>0) signInSilently();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending retry so it cannot fire while paused; records are saved and the
        // connection flag is cleared, so onResume reconnects.
        if (timer3 != null) {
            timer3.cancel();
            timer3 = null;
        }
        guardrecords(false);
        conectado = false;
    }
    @Override
    public void onStart() {
        super.onStart();
        final SharedPreferences preferences = getSharedPreferences("Mentiroso", MODE_PRIVATE);
        // Local records are loaded only before the leaderboard sequence has started (stage 0), so
        // resuming mid-sequence does not overwrite merged values.
        if(initcpu==0){
            cargarecords(preferences, "",true);
        }
    }
    protected void Depuracion2(String text, boolean toast2) {
        if(toast2) Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        Log.d("Records",text);
    }

    private void tim() {
        // Only one retry timer at a time; a second request while one is pending is only logged.
        if (timer3==null){
            // If no stage advanced since the last timer was armed, back off to 61 s; otherwise
            // retry after 10 s. For example, initonl 0 and initcpu 18 twice in a row gives 61000
            // ms.
            if(initonl+initcpu==antinit)    delay=61000;
            else delay=10000;
            antinit=initonl+initcpu;
            Depuracion2("itim:"+initcpu+" "+initonl+" "+antinit+" "+delay,false);
            timer3 = new Timer();
            myTimerTask3 = new MyTimerTask3(); timer3.schedule(myTimerTask3, delay, delay);
        }
        else Depuracion2("timer3_nonull",false);
    }

    /**
     * Dispatches the list-style query for the current stage; stages run 0..19 and any other value
     * does nothing. Requires sign-in.
     */
    private void recactl(){
        if (isSignedIn()){
            if(initcpu==0) lPJM();
            else if (initcpu==1) lPGM();
            else if (initcpu==2) lPPM();
            else if(initcpu==3) lPVM();
            else if (initcpu==4) lMJM();
            else if (initcpu==5) lMGM();
            else if (initcpu==6) lMPM();
            else if (initcpu==7) lMVM();
            else if(initcpu==8) lPJD();
            else if(initcpu==9) lPGD();
            else if(initcpu==10) lPPD();
            else if(initcpu==11) lPVD();
            else if(initcpu==12) lMJD();
            else if(initcpu==13) lMGD();
            else if(initcpu==14) lMPD();
            else if(initcpu==15) lMVD();
            else if(initcpu==16) lMejM();
            else if(initcpu==17) lPerM();
            else if(initcpu==18) lMejD();
            else if(initcpu==19) lPerD();
        }
    }

    /**
     * Dispatches the player-centred query for the current stage, the fallback used after a list
     * query shows another player first.
     */
    private void recact(){
        if (isSignedIn()){
            if(initcpu==0) iPJM();
            else if (initcpu==1) iPGM();
            else if (initcpu==2) iPPM();
            else if(initcpu==3) iPVM();
            else if (initcpu==4) iMJM();
            else if (initcpu==5) iMGM();
            else if (initcpu==6) iMPM();
            else if (initcpu==7) iMVM();
            else if(initcpu==8) iPJD();
            else if(initcpu==9) iPGD();
            else if(initcpu==10) iPPD();
            else if(initcpu==11) iPVD();
            else if(initcpu==12) iMJD();
            else if(initcpu==13) iMGD();
            else if(initcpu==14) iMPD();
            else if(initcpu==15) iMVD();
            else if(initcpu==16) iMejM();
            else if(initcpu==17) iPerM();
            else if(initcpu==18) iMejD();
            else if(initcpu==19) iPerD();
        }
    }

    class MyTimerTask3 extends TimerTask {
        /**
         * Runs on the Timer thread. The timer is cancelled after one run, so the period behaves as
         * a one-shot delay, and reintentos is reset so the next round gets a fresh retry budget.
         */
        @Override public void run() {
            if (timer3 != null) {
                reintentos=0;
                recact();
                timer3.cancel();
                timer3 = null;
            }
        }
    }

    class getSQL extends AsyncTask<String, Void, String> {
        private Context context;
        public getSQL ( Context context) {
            this.context = context;
        }
        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection conn=null;
            try {
                String mid = strings[0];
                String data= URLEncoder.encode("username", "UTF-8") + "=" +URLEncoder.encode(mid, "UTF-8");
                data+="&" + URLEncoder.encode("playername", "UTF-8") + "=" +URLEncoder.encode(cplayern, "UTF-8");
                Depuracion2("PG_sql_get_1:"+data,false);
                URL oURL = new URL("https://www.cardrecords.example/php/MT_GET.php");
                conn= (HttpURLConnection) oURL.openConnection();
                conn.setDoOutput(true);
                OutputStreamWriter wr=new OutputStreamWriter(conn.getOutputStream());

                //escribimos los datos
                wr.write( data );
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                Depuracion2("PG_sql_w",false);
                boolean jbl=false;
                // Only the first response line is read; the whole server reply is expected as one
                // JSON object on it.
                if ((line = reader.readLine()) != null) {
                    Depuracion2("PG_sql_line:"+line,false);
                    stringBuilder.append(line);
                    jbl=true;
                }
                // An empty reply, or data already loaded by an earlier call, leaves the static
                // records untouched.
                if((!jbl)||sqldat) reader.close();
                else{
                    JSONObject jObject=new JSONObject(stringBuilder.toString());
                    partMP=(long) jObject.getInt("PJM");
                    ganMP=(long) jObject.getInt("PGM");
                    perdMP=(long) jObject.getInt("PPM");
                    pondMP=(float) jObject.getDouble("PVM");
                    partMM=(long) jObject.getInt("MJM");
                    ganMM=(long) jObject.getInt("MGM");
                    perdMM=(long) jObject.getInt("MPM");
                    pondMM=(float) jObject.getDouble("MVM");
                    mejMM=(long) jObject.getInt("MejM");
                    perMM=(long) jObject.getInt("PerM");

                    partDP=(long) jObject.getInt("PJD");
                    ganDP=(long) jObject.getInt("PGD");
                    perdDP=(long) jObject.getInt("PPD");
                    pondDP=(float) jObject.getDouble("PVD");
                    partDM=(long) jObject.getInt("MJD");
                    ganDM=(long) jObject.getInt("MGD");
                    perdDM=(long) jObject.getInt("MPD");
                    pondDM=(float) jObject.getDouble("MVD");
                    mejDM=(long) jObject.getInt("MejD");
                    perDM=(long) jObject.getInt("PerD");
                    // Server data replaces every record and marks all CPU and online stages done
                    // by jumping both counters to their totals, which skips the leaderboard
                    // sequence.
                    sqldat=true; initcpu=numrec;
                    initonl=onumrec;
                    actpendSQL();
                    if (isSignedIn()) {//se ha entrado como usuario
                        if(pondMM>0)Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasM), (int) (10*pondMM));
                        if(pondDM>0)Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasD), (int) (10*pondDM));
                        // Unlocks once at least 300 hands were played and the weighted total
                        // exceeds half of them. partMM/2 is integer division, so 301 hands
                        // compares against 150.
                        if(partMM>=300 && pondMM>partMM/2) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_ganar_en_manosM));
                        if(partDM>=300 && pondDM>partDM/2) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_ganar_en_manosD));
                        if(ganMM>0) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_ganar_manoM));
                        if(mejMM>=3) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_3_cartasM));
                        if(mejMM>=5) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_5_cartasM));
                        if(mejMM>=10) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_10_cartasM));
                        if(ganDM>0) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_ganar_manoD));
                        if(mejDM>=3) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_3_cartasD));
                        if(mejDM>=5) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_5_cartasD));
                        if(mejDM>=10) Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                                .unlockImmediate(getString(R.string.achievement_10_cartasD));
                    }
                    // The counter display is touched from the UI thread, since doInBackground runs
                    // off it.
                    runOnUiThread (new Runnable() {
                        public void run() {
                            actualizacpu();
                            actualizaonl();
                        }});
                    reader.close();
                    return stringBuilder.toString();
                }

            }
            catch(Exception e){
                // Any failure, including missing JSON keys, clears sqldat so onPostExecute can
                // fall back to the leaderboards.
                sqldat=false;
                return new String("Exception2: " + e.getMessage());
            }
            finally{
                if(conn!=null){
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Without server data, and only if the sequence has not started, the leaderboard reads
            // begin at stage 0.
            if(!sqldat){
                if(initcpu==0){
                    runOnUiThread (new Runnable() {
                        public void run() {
                            try{
                                Depuracion2("get_nodata",false);
                                lPJM();
                            }  catch(SecurityException e) {
                                desconectabotones();
                            }
                        }
                    });}
            }

        }
    }

}
