package com.selbeno.mentiroso;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class recordutils extends Activity {
 static long spganDM;
static int numrec=20;
static String cplayern = "";

static long partMP;
    static long ganMP;
    static long perdMP;
    static float pondMP;
    static long partMM;
    static long ganMM;
    static long perdMM;
    static float pondMM;
    static long mejMM;
    static long perMM;
    static long partDP;
    static long ganDP;
    static long perdDP;
    static float pondDP;
    static long partDM;
    static long ganDM;
    static long perdDM;
    static float pondDM;
    static long mejDM;
    static long perDM;

    //pendientes BBDD
    static int defrec;
    static long sppartMP;
    static long spganMP;
    static long spperdMP;
    static float sppondMP;
    static long sppartMM;
    static long spganMM;
    static long spperdMM;
    static float sppondMM;
    static long spmejMM;
    static int defrec2=-5000;
    static long spperMM;
    static long sppartDP;
    static long spganDP;
    static long spperdDP;
    static float sppondDP;
   static long sppartDM;
   static long spperdDM;
    static float sppondDM;
   static long spmejDM;
   static long spperDM;
static int initcpu;

    /**
     * An AsyncTask that sends all current record counters to the insert endpoint and, once the
     * server confirms, resets the pending sp* values and saves them.
     */
    class guardSQL extends AsyncTask<String,Void,String> {
	public guardSQL(){}

	@Override
	protected String doInBackground(String... params) {
	    HttpURLConnection urlConnection = null;
	    try {
	    // An empty username is refused before any request, so the server never gets a blank user;
	    // a null params[0] would throw here and be turned into an "Exception2" result by the
	    // catch.
	    if (params[0].equals("")){
		Depuracion2 ("Error_cplayer",false);
		return "Error_cplayer";
	    }

	    Depuracion2 ("sql_guard",false);
	    // The VC value "16" is sent as-is with every insert; actSQL sends the same value, so a
	    // change here should be matched there.
	    String a_VC="16";
	    String username = params[0];
	    String playername = cplayern;

	    // Each static counter is read once into a string here, so later changes to the statics do
	    // not affect this request's body.
	    String playpJM = Long.toString(partMP);
	    String playpGM = Long.toString(ganMP);
	    String playpPM = Long.toString(perdMP);
	    String playpVM = Float.toString(pondMP);
	    String playmJM = Long.toString(partMM);
	    String playmGM = Long.toString(ganMM);
	    String playmPM = Long.toString(perdMM);
	    String playmVM = Float.toString(pondMM);
	    String playmMejM = Long.toString(mejMM);
	    String playmPerM = Long.toString(perMM);
	    String playpJD = Long.toString(partDP);
	    String playpGD = Long.toString(ganDP);
	    String playpPD = Long.toString(perdDP);
	    String playpVD = Float.toString(pondDP);
	    String playmJD = Long.toString(partDM);
	    String playmGD = Long.toString(ganDM);
	    String playmPD= Long.toString(perdDM);
	    String playmVD = Float.toString(pondDM);
	    String playmMejD = Long.toString(mejDM);
	    String playmPerD = Long.toString(perDM);

		// Every name and value is URL-encoded as UTF-8, so player names with '&', '=' or spaces
		// cannot split or add form fields. The field order and names here match actSQL, and the
		// server reads them by name.
		String data = URLEncoder.encode("username", "UTF-8") + "="
			+ URLEncoder.encode(username, "UTF-8");
		data += "&" + URLEncoder.encode("playername", "UTF-8") + "="
			+ URLEncoder.encode(playername, "UTF-8");
		data += "&" + URLEncoder.encode("VC", "UTF-8") + "="
			+ URLEncoder.encode(a_VC, "UTF-8");
		data += "&" + URLEncoder.encode("PJM", "UTF-8") + "="
			+ URLEncoder.encode(playpJM, "UTF-8");
		data += "&" + URLEncoder.encode("PGM", "UTF-8") + "="
			+ URLEncoder.encode(playpGM, "UTF-8");
		data += "&" + URLEncoder.encode("PPM", "UTF-8") + "="
			+ URLEncoder.encode(playpPM, "UTF-8");
		data += "&" + URLEncoder.encode("PVM", "UTF-8") + "="
			+ URLEncoder.encode(playpVM, "UTF-8");
		data += "&" + URLEncoder.encode("MJM", "UTF-8") + "="
			+ URLEncoder.encode(playmJM, "UTF-8");
		data += "&" + URLEncoder.encode("MGM", "UTF-8") + "="
			+ URLEncoder.encode(playmGM, "UTF-8");
		data += "&" + URLEncoder.encode("MPM", "UTF-8") + "="
			+ URLEncoder.encode(playmPM, "UTF-8");
		data += "&" + URLEncoder.encode("MVM", "UTF-8") + "="
			+ URLEncoder.encode(playmVM, "UTF-8");
		data += "&" + URLEncoder.encode("MejM", "UTF-8") + "="
			+ URLEncoder.encode(playmMejM, "UTF-8");
		data += "&" + URLEncoder.encode("PerM", "UTF-8") + "="
			+ URLEncoder.encode(playmPerM, "UTF-8");
		data += "&" + URLEncoder.encode("PJD", "UTF-8") + "="
			+ URLEncoder.encode(playpJD, "UTF-8");
		data += "&" + URLEncoder.encode("PGD", "UTF-8") + "="
			+ URLEncoder.encode(playpGD, "UTF-8");
		data += "&" + URLEncoder.encode("PPD", "UTF-8") + "="
			+ URLEncoder.encode(playpPD, "UTF-8");
		data += "&" + URLEncoder.encode("PVD", "UTF-8") + "="
			+ URLEncoder.encode(playpVD, "UTF-8");
		data += "&" + URLEncoder.encode("MJD", "UTF-8") + "="
			+ URLEncoder.encode(playmJD, "UTF-8");
		data += "&" + URLEncoder.encode("MGD", "UTF-8") + "="
			+ URLEncoder.encode(playmGD, "UTF-8");
		data += "&" + URLEncoder.encode("MPD", "UTF-8") + "="
			+ URLEncoder.encode(playmPD, "UTF-8");
		data += "&" + URLEncoder.encode("MVD", "UTF-8") + "="
			+ URLEncoder.encode(playmVD, "UTF-8");
		data += "&" + URLEncoder.encode("MejD", "UTF-8") + "="
			+ URLEncoder.encode(playmMejD, "UTF-8");
		data += "&" + URLEncoder.encode("PerD", "UTF-8") + "="
			+ URLEncoder.encode(playmPerD, "UTF-8");


		// This task posts to the insert endpoint; actSQL sends the same fields to the update
		// endpoint.
		String url= "https://www.records-server.example/php/MT_INS.php";
		URL object=new URL(url);

		urlConnection = (HttpURLConnection) object.openConnection();

		// setDoOutput(true) makes HttpURLConnection send the body as a POST.
		urlConnection.setDoOutput(true);
		// The writer uses the platform default charset; the body is already percent-encoded ASCII,
		// so this does not change it.
		OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
		wr.write(data);
		wr.flush();

		StringBuilder sb = new StringBuilder();
		// getInputStream throws for HTTP error codes, so a server error becomes an "Exception2:
		// ..." result and not a response line.
		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		//Read Server Response (first line only)
		String line = "";
		// Only the first response line is read; any lines after it are ignored, so the server has
		// to put its status code first.
		if((line = reader.readLine()) != null)
			{
			// Append server response in string
			sb.append(line);
		}
		reader.close();

		return sb.toString();
	    } catch (Exception e) {
		// All failures, including encoding and network errors, are returned as text instead of
		// thrown, so onPostExecute always gets a non-null string.
		return new String("Exception2: " + e.getMessage());
	    }
	    finally {
		// urlConnection stays null if the failure happens before openConnection, for example on
		// the empty-username return, so the disconnect is guarded.
		if (urlConnection != null){
		    urlConnection.disconnect();
	    }
	    }
	}

	@Override
	protected void onPostExecute(String result) {
	    Depuracion2("PG_sql_g2:" + result, false);
	    // Only a first response line of exactly "1" counts as success; an empty string, an
	    // "Exception2: ..." message or any other text leaves the pending sp* values untouched, so
	    // they can be sent again.
	    if (result.equals("1")){
		Depuracion2("PG_sql_g_ok:" + result, false);
		sppartMP=defrec;
		spganMP=defrec;
		spperdMP=defrec;
		sppondMP=defrec;
		sppartMM=defrec;
		spganMM=defrec;
		spperdMM=defrec;
		sppondMM=defrec;
		// The mej and per fields reset to defrec2 (-5000), not defrec like the others, so these
		// two pairs get a different reset value.
		spmejMM=defrec2;
		spperMM=defrec2;
		sppartDP=defrec;
		spganDP=defrec;
		spperdDP=defrec;
		sppondDP=defrec;
		sppartDM=defrec;
		spganDM=defrec;
		spperdDM=defrec;
		sppondDM=defrec;
		spmejDM=defrec2;
		spperDM=defrec2;

		// Saving runs only after the reset above, so it stores the reset sp* values; failure paths
		// never reach it.
		guardrecords(false);
	    }
	}

	@Override
	protected void onPreExecute() {
	}
    }

    /**
     * An AsyncTask that sends the same counters to the update endpoint; on success it resets the
     * pending values, may run the pending actions, and then saves.
     */
    class actSQL extends AsyncTask<String,Void,String> {
	public actSQL(){}

	@Override
	protected String doInBackground(String... params) {
	    HttpURLConnection urlConnection = null;
	    try {
	    // As in guardSQL, an empty username ends the task with an error string instead of a
	    // request.
	    if (params[0].equals("")){
		Depuracion2 ("Error_cplayer_upd",false);
		return "Error_cplayer_upd";
	    }

	    String a_VC="16";
	    String username = params[0];
	    String playername = cplayern;
	    String playpJM = Long.toString(partMP);
	    String playpGM = Long.toString(ganMP);
	    String playpPM = Long.toString(perdMP);
	    String playpVM = Float.toString(pondMP);
	    String playmJM = Long.toString(partMM);
	    String playmGM = Long.toString(ganMM);
	    String playmPM = Long.toString(perdMM);
	    String playmVM = Float.toString(pondMM);
	    String playmMejM = Long.toString(mejMM);
	    String playmPerM = Long.toString(perMM);
	    String playpJD = Long.toString(partDP);
	    String playpGD = Long.toString(ganDP);
	    String playpPD = Long.toString(perdDP);
	    String playpVD = Float.toString(pondDP);
	    String playmJD = Long.toString(partDM);
	    String playmGD = Long.toString(ganDM);
	    String playmPD= Long.toString(perdDM);
	    String playmVD = Float.toString(pondDM);
	    String playmMejD = Long.toString(mejDM);
	    String playmPerD = Long.toString(perDM);

		String data = URLEncoder.encode("username", "UTF-8") + "="
			+ URLEncoder.encode(username, "UTF-8");
		data += "&" + URLEncoder.encode("playername", "UTF-8") + "="
			+ URLEncoder.encode(playername, "UTF-8");
		data += "&" + URLEncoder.encode("VC", "UTF-8") + "="
			+ URLEncoder.encode(a_VC, "UTF-8");
		data += "&" + URLEncoder.encode("PJM", "UTF-8") + "="
			+ URLEncoder.encode(playpJM, "UTF-8");
		data += "&" + URLEncoder.encode("PGM", "UTF-8") + "="
			+ URLEncoder.encode(playpGM, "UTF-8");
		data += "&" + URLEncoder.encode("PPM", "UTF-8") + "="
			+ URLEncoder.encode(playpPM, "UTF-8");
		data += "&" + URLEncoder.encode("PVM", "UTF-8") + "="
			+ URLEncoder.encode(playpVM, "UTF-8");
		data += "&" + URLEncoder.encode("MJM", "UTF-8") + "="
			+ URLEncoder.encode(playmJM, "UTF-8");
		data += "&" + URLEncoder.encode("MGM", "UTF-8") + "="
			+ URLEncoder.encode(playmGM, "UTF-8");
		data += "&" + URLEncoder.encode("MPM", "UTF-8") + "="
			+ URLEncoder.encode(playmPM, "UTF-8");
		data += "&" + URLEncoder.encode("MVM", "UTF-8") + "="
			+ URLEncoder.encode(playmVM, "UTF-8");
		data += "&" + URLEncoder.encode("MejM", "UTF-8") + "="
			+ URLEncoder.encode(playmMejM, "UTF-8");
		data += "&" + URLEncoder.encode("PerM", "UTF-8") + "="
			+ URLEncoder.encode(playmPerM, "UTF-8");
		data += "&" + URLEncoder.encode("PJD", "UTF-8") + "="
			+ URLEncoder.encode(playpJD, "UTF-8");
		data += "&" + URLEncoder.encode("PGD", "UTF-8") + "="
			+ URLEncoder.encode(playpGD, "UTF-8");
		data += "&" + URLEncoder.encode("PPD", "UTF-8") + "="
			+ URLEncoder.encode(playpPD, "UTF-8");
		data += "&" + URLEncoder.encode("PVD", "UTF-8") + "="
			+ URLEncoder.encode(playpVD, "UTF-8");
		data += "&" + URLEncoder.encode("MJD", "UTF-8") + "="
			+ URLEncoder.encode(playmJD, "UTF-8");
		data += "&" + URLEncoder.encode("MGD", "UTF-8") + "="
			+ URLEncoder.encode(playmGD, "UTF-8");
		data += "&" + URLEncoder.encode("MPD", "UTF-8") + "="
			+ URLEncoder.encode(playmPD, "UTF-8");
		data += "&" + URLEncoder.encode("MVD", "UTF-8") + "="
			+ URLEncoder.encode(playmVD, "UTF-8");
		data += "&" + URLEncoder.encode("MejD", "UTF-8") + "="
			+ URLEncoder.encode(playmMejD, "UTF-8");
		data += "&" + URLEncoder.encode("PerD", "UTF-8") + "="
			+ URLEncoder.encode(playmPerD, "UTF-8");

		String url= "https://www.records-server.example/php/MT_UPD.php";
		URL object=new URL(url);

		urlConnection = (HttpURLConnection) object.openConnection();

		urlConnection.setDoOutput(true);
		OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
		wr.write(data);
		wr.flush();

		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		//Read Server Response (first line only)
		String line = "";
		if((line = reader.readLine()) != null)
		{
		    // Append server response in string
		    sb.append(line);
		}
		reader.close();

		return sb.toString();
	    } catch (Exception e) {
		// Unlike guardSQL, this task also logs the exception before returning it as the result.
		Depuracion2("Exception2(actSQL_rec): " + e.getMessage(), false);
		return new String("Exception2: " + e.getMessage());
	    }
	    finally {
		if (urlConnection != null){
		    urlConnection.disconnect();
		}
	    }
	}

	@Override
	protected void onPostExecute(String result) {
	    Depuracion2("actSQL_rec:" + result,false);
	    // Success is the literal "1" on the first response line; every other result, including the
	    // "Exception2: ..." text from a failed request, keeps the pending sp* values.
	    if (result.equals("1")){
		sppartMP=defrec;
		spganMP=defrec;
		spperdMP=defrec;
		sppondMP=defrec;
		sppartMM=defrec;
		spganMM=defrec;
		spperdMM=defrec;
		sppondMM=defrec;
		spmejMM=defrec2;
		spperMM=defrec2;
		sppartDP=defrec;
		spganDP=defrec;
		spperdDP=defrec;
		sppondDP=defrec;
		sppartDM=defrec;
		spganDM=defrec;
		spperdDM=defrec;
		sppondDM=defrec;
		spmejDM=defrec2;
		spperDM=defrec2;
		// The pending actions run only when initcpu equals numrec (20 unless changed elsewhere),
		// and they run before guardrecords saves.
		if (initcpu==numrec) {
		    actpend1();
		    actpend2();

		}
		guardrecords(false);
	    }
	}

	@Override
	protected void onPreExecute() {
	}
    }
}
