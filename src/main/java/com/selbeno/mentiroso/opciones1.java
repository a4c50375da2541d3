/*
 * Loads the game options from the private "Mentiroso" preferences into this screen's widgets and
 * lets the user change them. The speed and custom card size are edited in NumberPicker dialogs,
 * and the rest through radio groups, checkboxes and five name fields. A preview card back is drawn
 * by dibcarta from the resolution radio, the back design and the table colour; tapping it opens
 * colores1, and on return the colour settings are reread and the preview is redrawn. onPause reads
 * every widget back and writes the same preference keys that onCreate read. A consent-status
 * request enables the privacy text, and tapping that text opens a consent form whose outcome is
 * stored as cStatus.
 */
package com.selbeno.mentiroso;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class opciones1 extends Activity{
	
	/**
	 * Animation delay in milliseconds, shown in textVel. It defaults to 1500 and is edited in a
	 * picker ranging from 0 to 10000.
	 */
	int vel;
	// opcionesCarta
	
	int anchoc; // calculado
	/**
	 * Preview card height in pixels, set in onCreate before dibcarta runs; dibcarta derives anchoc
	 * from it and the chosen aspect.
	 */
	int altoc; // calculado
	/**
	 * Low-resolution card proportions, 110 high and 80 wide. onCreate also uses this aspect to
	 * size the image view, whatever resolution is chosen.
	 */
	final double oaltold=110, oanchold=80;
	/**
	 * High-resolution card proportions, 351 high and 229 wide.
	 */
	final double oaltohd=351, oanchohd=229;
	/**
	 * Set by dibcarta to one of the two proportion pairs above, according to the resolution in
	 * use.
	 */
	double oalto;
	double oancho;	
	/**
	 * Table colour index (1 to 5, anything else is teal) and back design index (1 to 6, anything
	 * else is the default back), reread from preferences after the colour screen returns.
	 */
	int ctapete;
	int cdorso;
	/**
	 * When true, the card back is drawn alone, without the overlay picture.
	 */
	boolean nofiligrana;
	boolean numgrandes;
	/**
	 * One of "Auto", "HD" or "LD", kept in step with radioGroup2.
	 */
	String Rcarta;
	
	/**
	 * Number of player name fields (eT_n1 to eT_n5) and of preference keys opcnombre0 to
	 * opcnombre4.
	 */
	static final int maxjugs=5;
	
	/**
	 * "Auto", "Original", or a percentage string from 10 to 100 chosen in the custom size picker.
	 */
	String Tcarta;
	boolean sonido;
	boolean sentidoreloj;
	boolean ordenar;
	/**
	 * Set while the colour screen is open so that a second tap cannot launch it again;
	 * onActivityResult clears it.
	 */
	boolean pausado=false;
	
	String[] nombres=new String[maxjugs];
	int mosncartas;
	/**
	 * Both hold 0, 1 or 2 from radioGroup3 and radioGroup4; mospar is stored under the key
	 * "mospar2".
	 */
	int mospar;
	/**
	 * -1 means the consent form was not closed on this screen, so onPause leaves the stored value
	 * alone. Otherwise 0 is unknown, 1 non-personalized and 2 personalized.
	 */
	int cStatus=-1;
	
	/**
	 * Last dialog created, kept so that onPause can dismiss it if it is still showing.
	 */
	AlertDialog alertDialog=null;
	/**
	 * Kept as a field so the load listener can show the form once it has loaded.
	 */
	ConsentForm form;
	
	
	/**
	 * Returns the right edge of the visible display frame, which equals its width only when the
	 * frame starts at x 0; Height likewise returns the bottom edge.
	 */
	int Width()
	{
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);		
		return r.right;
	}
	int Height()
	{
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);		
		return r.bottom;		
	}	
	
	/**
	 * Scales both bitmaps to anchoc by altoc and draws bmp2 over bmp1; the result takes bmp1's
	 * config. For example, with altoc 160 and anchoc 104, a 229x351 source is scaled by about
	 * 0.454 horizontally and 0.456 vertically. anchoc must already be set, which dibcarta does
	 * before calling this.
	 */
	public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
	    Bitmap bmOverlay = Bitmap.createBitmap(anchoc, altoc, bmp1.getConfig());
	    Paint paint=new Paint();
	    
	    // Bitmap filtering smooths the scaled images.
	    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
	    
	    Matrix matrix=new Matrix();
	    matrix.postScale((float) (anchoc*1.0/bmp1.getWidth()), (float) (altoc*1.0/bmp1.getHeight()));
	    Matrix matrix2=new Matrix();
	    matrix2.postScale((float) (anchoc*1.0/bmp2.getWidth()), (float) (altoc*1.0/bmp2.getHeight()));
	    Canvas canvas = new Canvas(bmOverlay);
	    canvas.drawBitmap(bmp1, matrix, paint);
	    canvas.drawBitmap(bmp2, matrix2, paint);
	    return bmOverlay;
	}	
	
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.opciones);		
	    // Either outcome of the consent request enables the privacy text, so it becomes tappable
	    // even when the update fails. Its colour is chosen by API level.
	    ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
	    String[] publisherIds = {"pub-0000000000000000"};
	    consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
	        @Override
	        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
	            // User's consent status successfully updated.
	            findViewById(R.id.textGDPR).setEnabled(true);
	            if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.LOLLIPOP){
		            ((TextView)findViewById(R.id.textGDPR)).setTextColor(Color.WHITE);
	            	
	            } else {
	            	((TextView)findViewById(R.id.textGDPR)).setTextColor(Color.BLACK);
	            }
	            
	        }

	        @Override
	        public void onFailedToUpdateConsentInfo(String errorDescription) {
	            // User's consent status failed to update.	
	            findViewById(R.id.textGDPR).setEnabled(true);
	            if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.LOLLIPOP){
		            ((TextView)findViewById(R.id.textGDPR)).setTextColor(Color.WHITE);
	            	
	            } else {
	            	((TextView)findViewById(R.id.textGDPR)).setTextColor(Color.BLACK);
	            }
	            
	            
	        }
	    });
		
		
		
		// Every key read here is written back under the same name in onPause.
		SharedPreferences settings = getSharedPreferences ("Mentiroso", Context.MODE_PRIVATE);
		

		
		
		vel=settings.getInt("vel", 1500); // velocidad de las animaciones
		((TextView)findViewById(R.id.textVel)).setText(vel+" "+getString(R.string.ms));
		Tcarta=settings.getString("TCarta", "Auto");
		// Any stored value other than "Auto" or "Original" is a percentage, so radio2 is checked.
		if(Tcarta.equals("Auto")) ((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio0);
		else if(Tcarta.equals("Original")) ((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio1);
		else {
			((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio2);
		}
		
		// Anything other than "Auto" or "HD" checks the LD radio.
		Rcarta=settings.getString("CartasHD", "Auto");
		if(Rcarta.equals("Auto")) ((RadioGroup)findViewById(R.id.radioGroup2)).check(R.id.radio20);
		else if(Rcarta.equals("HD")) ((RadioGroup)findViewById(R.id.radioGroup2)).check(R.id.radio21);
		else {
			((RadioGroup)findViewById(R.id.radioGroup2)).check(R.id.radio22);
		}
		sonido=settings.getBoolean("sonido", true); 
		((CheckBox)findViewById(R.id.cB_Sonido)).setChecked(sonido);		
		sentidoreloj=settings.getBoolean("PSentidoreloj", false); 
		((CheckBox)findViewById(R.id.cB_psentidoreloj)).setChecked(sentidoreloj);	
		ordenar=settings.getBoolean("ordenar", false); 
		((CheckBox)findViewById(R.id.cB_Ordenar)).setChecked(ordenar);
		
		// Name fields are found at runtime by resource name; index x maps to field eT_n(x+1) and
		// to key opcnombrex.
		for(int x=0; x<maxjugs; x++){
			nombres[x]=settings.getString("opcnombre"+x, "");
			((EditText)findViewById(getResources().getIdentifier("eT_n"+(x+1), "id", getPackageName()))).setText(nombres[x]);
		}
		
		// Any value other than 0 or 1 checks radio32.
		mosncartas=settings.getInt("mosncartas", 1);
		if(mosncartas==0) ((RadioGroup)findViewById(R.id.radioGroup3)).check(R.id.radio30);
		else if(mosncartas==1) ((RadioGroup)findViewById(R.id.radioGroup3)).check(R.id.radio31);
		else ((RadioGroup)findViewById(R.id.radioGroup3)).check(R.id.radio32);
		
		// Defaults to 2; values other than 0 or 2 check radio41.
		mospar=settings.getInt("mospar2", 2);
		if(mospar==0) ((RadioGroup)findViewById(R.id.radioGroup4)).check(R.id.radio40);
		else if(mospar==2) ((RadioGroup)findViewById(R.id.radioGroup4)).check(R.id.radio42);
		else ((RadioGroup)findViewById(R.id.radioGroup4)).check(R.id.radio41);
		
		ctapete = settings.getInt("ctapete", 0);
		cdorso = settings.getInt("cdorso", 0);
		nofiligrana = settings.getBoolean("nofiligrana", false);
		// The checkbox is set before persvis2, which unchecks it again when LD resolution is
		// selected.
		numgrandes = settings.getBoolean("numgrandes", true); 
		((CheckBox)findViewById(R.id.cB_Numgrandes)).setChecked(numgrandes);
		
		
		// Both need the radio groups above already checked, because they read the checked IDs.
		persvis();
		persvis2();
		
		// For example, a visible frame of 1080x1920 gives altoc = 1920/8 = 240.
		altoc=Math.max(Width(), Height())/8;
		
		
		// The view leaves a margin around the card. With altoc 240 the height is 288, the width is
		// (int)(240/110*80) = 174 plus 120, giving 294, and the padding is 24 on each side.
		findViewById(R.id.imagecarta).getLayoutParams().height=(int) (altoc*1.2);
		findViewById(R.id.imagecarta).getLayoutParams().width=(int) ((int)(altoc/oaltold*oanchold)+altoc*0.5);
		findViewById(R.id.imagecarta).setPadding((int) (altoc*0.1), (int)(altoc*0.1), (int)(altoc*0.1), (int)(altoc*0.1));
		
		// Must run after altoc is set, since anchoc and all scaling come from it.
		dibcarta();
		
		// velocidad
		findViewById(R.id.textVel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Speed picker: range 0 to 10000 ms, starting at the current vel, with no
				// wrap-around.
				RelativeLayout rl = new RelativeLayout(opciones1.this);

		    	final NumberPicker np = new NumberPicker(opciones1.this);
		    	np.setMaxValue(10000);
		    	np.setMinValue(0);
		    	np.setValue(vel);
		    	np.setWrapSelectorWheel(false);

		    	rl.setGravity(Gravity.CENTER);
		    	rl.addView(np);

		    	AlertDialog.Builder alert = new AlertDialog.Builder(
		                opciones1.this);

		    	alert.setTitle(getString(R.string.pickervel));
		    	alert.setView(rl);
        
        
		    	alert.setPositiveButton(R.string.aceptar,
		            new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	// Clearing focus commits any value typed into the picker's text field
		            	// before getValue reads it.
		            	np.clearFocus();
		            	vel=np.getValue();
		            	((TextView)findViewById(R.id.textVel)).setText(vel+" "+getString(R.string.ms));
		            }
		    	});
		    	// Resets to the 1500 ms default.
		    	alert.setNeutralButton("1500",
			            new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	vel=1500;
			            	((TextView)findViewById(R.id.textVel)).setText(vel+" "+getString(R.string.ms));
			            }
			    	});
		    	// Cancel leaves vel unchanged.
		    	alert.setNegativeButton(R.string.cancelar,
			            new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	
			            }
			    	});
		        
		   	
		    	
		   		alertDialog = alert.create();
		   		alertDialog.show();
			}
		});
		
		
		// Carta
		findViewById(R.id.imagecarta).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guard against launching the colour screen twice before a result arrives.
				if(!pausado) {
					pausado=true;	
			        Intent opciones = new Intent(opciones1.this, colores1.class);
			        // Request code 900 is the one onActivityResult checks before reloading
			        // colours.
			        startActivityForResult(opciones,900);
				}
			}
		});
		
		// Tamaño de carta
		findViewById(R.id.radio0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				persvis();
			}
		});
		
		findViewById(R.id.radio1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				persvis();
				
			}
		});
		
		findViewById(R.id.radio2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// NumberPicker exists only from Honeycomb on; older systems just relabel the
				// radio.
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) persvis();
				else {
					RelativeLayout rl = new RelativeLayout(opciones1.this);

			    	final NumberPicker np = new NumberPicker(opciones1.this);
			    	np.setMaxValue(100);
			    	np.setMinValue(10);
			    	np.setWrapSelectorWheel(false);
			    	// Starts at 100 when no custom percentage is stored; otherwise it starts at
			    	// the stored percentage.
			    	if(Tcarta.equals("Auto") || Tcarta.equals("Original")) np.setValue(100);
			    	else np.setValue(Integer.parseInt(Tcarta));

			    	rl.setGravity(Gravity.CENTER);
			    	rl.addView(np);

			    	AlertDialog.Builder alert = new AlertDialog.Builder(
			                opciones1.this);

			    	alert.setTitle(getString(R.string.pickertam));
			    	alert.setView(rl);
	        
	        
			    	alert.setPositiveButton(R.string.aceptar,
			            new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	np.clearFocus();
			            	// For example, picking 75 makes Tcarta "75", and persvis labels the
			            	// radio with ": 75 %".
			            	Tcarta=Integer.toString(np.getValue());
			            	persvis();
			            }
			    	});
			    	alert.setNeutralButton("100%",
				            new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	Tcarta="100";
				            	persvis();
				            }
				    });
			    	alert.setNegativeButton(R.string.cancelar,
				            new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	// With no custom size stored, the previous radio is checked again
				            	// so radio2 is not left selected without a percentage. If a
				            	// percentage is stored, radio2 stays checked with that older
				            	// value.
				            	if(Tcarta.equals("Auto")) ((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio0);				            	
				            	if(Tcarta.equals("Original")) ((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio1);
				            	persvis();
				            }				            
				    });
			    	// Back or an outside touch is handled the same way as the Cancel button.
			    	alert.setOnCancelListener(new DialogInterface.OnCancelListener(){
			    		@Override
				            public void onCancel(DialogInterface dialog) {
			            	if(Tcarta.equals("Auto")) ((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio0);				            	
			            	if(Tcarta.equals("Original")) ((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio1);
			            	persvis();
			            }				            			    		
			    	});
			        
			   	
			    	
			    	alertDialog = alert.create();
			    	alertDialog.show();
				}
			}
		});
		
		// Resolución de las cartas
		findViewById(R.id.radio20).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dibcarta reads the checked resolution radio itself, so it picks up the new
				// choice made by this click.
				dibcarta();
				persvis2();
			}
		});
		
		findViewById(R.id.radio21).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dibcarta();
				persvis2();
			}
		});
		
		findViewById(R.id.radio22).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dibcarta();
				persvis2();
			}
		});
		
		findViewById(R.id.textGDPR).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        // If the link string is malformed, the stack trace is printed and privacyUrl stays
		        // null when it is passed to the builder.
		        URL privacyUrl = null;
		        try {
		          privacyUrl = new URL(getString(R.string.aypenlace));
		        } catch (MalformedURLException e) {
		          // Handle error.
		        	e.printStackTrace();
		        }
				form = new ConsentForm.Builder(opciones1.this, privacyUrl)
						.withListener(new ConsentFormListener() {
							// load() works asynchronously, and the form is shown only from this
							// callback. The isFinishing check avoids showing it over a closing
							// activity.
							@Override
							public void onConsentFormLoaded() {
								// Consent form loaded successfully.
								if(!isFinishing()) form.show();
		        	
							}

							@Override
							public void onConsentFormOpened() {
								// Consent form was displayed.
							}

							// The mapped status is written only in onPause; any status other than
							// these three leaves cStatus as it was.
							@Override
							public void onConsentFormClosed(
								ConsentStatus consentStatus, Boolean userPrefersAdFree) {
								// Consent form was closed.
								// Store the consent status in your app.
								if(consentStatus==ConsentStatus.UNKNOWN) cStatus=0;
								else if(consentStatus==ConsentStatus.PERSONALIZED) cStatus=2;
								else if(consentStatus==ConsentStatus.NON_PERSONALIZED) cStatus=1;        	
							}

							@Override
							public void onConsentFormError(String errorDescription) {
								// Consent form error.
							}
					  })
						.withPersonalizedAdsOption()
						.withNonPersonalizedAdsOption()
						.build();
							

				        
				   form.load();
			}
		});
		
		
	}
	
	/**
	 * Clears focus from every name field, then adds the current percentage to radio2's label only
	 * while radio2 is the checked size option.
	 */
	protected void persvis(){
		
		for(int x=0; x<maxjugs; x++){
			findViewById(getResources().getIdentifier("eT_n"+(x+1), "id", getPackageName())).clearFocus();
		}
		
		if(((RadioGroup)findViewById(R.id.radioGroup1)).getCheckedRadioButtonId()==R.id.radio2){
			((TextView)findViewById(R.id.radio2)).setText(getString(R.string.tamano_personalizado)+": "+Tcarta+" %");
		} else {
			((TextView)findViewById(R.id.radio2)).setText(getString(R.string.tamano_personalizado));			
		}
		
	}
	/**
	 * LD resolution disables and unchecks the large-numbers box. The other resolutions re-enable
	 * it but do not check it again.
	 */
	protected void persvis2(){
		
		for(int x=0; x<maxjugs; x++){
			findViewById(getResources().getIdentifier("eT_n"+(x+1), "id", getPackageName())).clearFocus();
		}
		
		if(((RadioGroup)findViewById(R.id.radioGroup2)).getCheckedRadioButtonId()==R.id.radio22){
			findViewById(R.id.cB_Numgrandes).setEnabled(false);
			((CheckBox)findViewById(R.id.cB_Numgrandes)).setChecked(false);
		} else {
			findViewById(R.id.cB_Numgrandes).setEnabled(true);	
		}
		
	}	
	/**
	 * Runs each time the screen pauses. It dismisses any open dialog, copies every widget's state
	 * back into the fields, and saves them all in one commit.
	 */
	@Override
	public void onPause() {
	    super.onPause();
	    if(alertDialog!=null && alertDialog.isShowing()) alertDialog.dismiss();
	    SharedPreferences settings = getSharedPreferences ("Mentiroso", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("vel", vel);
	    
		// Guardar opciones de Tcarta
		if(((RadioGroup)findViewById(R.id.radioGroup1)).getCheckedRadioButtonId()==R.id.radio0) Tcarta="Auto";
		else if(((RadioGroup)findViewById(R.id.radioGroup1)).getCheckedRadioButtonId()==R.id.radio1) Tcarta="Original";
		else {
			if(Tcarta.equals("Auto")) ((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio0);
			if(Tcarta.equals("Original")) ((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio1);
		}
		editor.putString("TCarta", Tcarta);
		
		if(((RadioGroup)findViewById(R.id.radioGroup2)).getCheckedRadioButtonId()==R.id.radio20) Rcarta="Auto";
		else if(((RadioGroup)findViewById(R.id.radioGroup2)).getCheckedRadioButtonId()==R.id.radio21) Rcarta="HD";
		else if(((RadioGroup)findViewById(R.id.radioGroup2)).getCheckedRadioButtonId()==R.id.radio22) Rcarta="LD";
		editor.putString("CartasHD", Rcarta);
		
	    sonido=((CheckBox)findViewById(R.id.cB_Sonido)).isChecked();
	    editor.putBoolean("sonido", sonido);
	    
	    sentidoreloj=((CheckBox)findViewById(R.id.cB_psentidoreloj)).isChecked();
	    editor.putBoolean("PSentidoreloj", sentidoreloj);

	    ordenar=((CheckBox)findViewById(R.id.cB_Ordenar)).isChecked();
	    editor.putBoolean("ordenar", ordenar);
	    
		for(int x=0; x<maxjugs; x++){
			nombres[x]=((EditText)findViewById(getResources().getIdentifier("eT_n"+(x+1), "id", getPackageName()))).getText().toString();
			// Names are cut to 15 characters; a 20-character entry keeps only its first 15.
			if(nombres[x].length()>15) nombres[x]=nombres[x].substring(0, 15);
			editor.putString("opcnombre"+x, nombres[x]);
		}
		numgrandes=((CheckBox)findViewById(R.id.cB_Numgrandes)).isChecked();
		editor.putBoolean("numgrandes", numgrandes);
		// If no radio in the group is checked, the field keeps its earlier value.
		if(((RadioGroup)findViewById(R.id.radioGroup3)).getCheckedRadioButtonId()==R.id.radio30) mosncartas=0;
		else if(((RadioGroup)findViewById(R.id.radioGroup3)).getCheckedRadioButtonId()==R.id.radio31) mosncartas=1;
		else if(((RadioGroup)findViewById(R.id.radioGroup3)).getCheckedRadioButtonId()==R.id.radio32) mosncartas=2;
		editor.putInt("mosncartas", mosncartas);
		
		if(((RadioGroup)findViewById(R.id.radioGroup4)).getCheckedRadioButtonId()==R.id.radio40) mospar=0;
		else if(((RadioGroup)findViewById(R.id.radioGroup4)).getCheckedRadioButtonId()==R.id.radio41) mospar=1;
		else if(((RadioGroup)findViewById(R.id.radioGroup4)).getCheckedRadioButtonId()==R.id.radio42) mospar=2;
		editor.putInt("mospar2", mospar);
		
		// Written only when the consent form was closed on this screen.
		if(cStatus!=-1) editor.putInt("cStatus", cStatus);
		
	    // Commit the edits!
	    editor.commit();
	}
	
	// opcionesCarta
	
	private void dibcarta()
	{
		// Builds the preview card. It syncs Rcarta from radioGroup2, picks the proportions,
		// computes anchoc, chooses the back drawable and overlay, then sets the image and the
		// table colour on imagecarta.
		int drawable;
		Bitmap bm;
		
		// Synced here because click handlers call this before onPause has read the radio group.
		if(((RadioGroup)findViewById(R.id.radioGroup2)).getCheckedRadioButtonId()==R.id.radio20) Rcarta="Auto";
		else if(((RadioGroup)findViewById(R.id.radioGroup2)).getCheckedRadioButtonId()==R.id.radio21) Rcarta="HD";
		else if(((RadioGroup)findViewById(R.id.radioGroup2)).getCheckedRadioButtonId()==R.id.radio22) Rcarta="LD";
		boolean esHD=false;
		
		// "Auto" chooses HD only when the visible frame's bottom edge exceeds 480 px.
		if(Rcarta.equals("HD") || (Rcarta.equals("Auto") && Height()>480)) 
		{
			esHD=true;
			oalto=oaltohd;
			oancho=oanchohd;
		} else {
			oalto=oaltold;
			oancho=oanchold;
		}
		// With altoc 240, HD gives 240/351*229 ≈ 156.6, so 156; LD gives 240/110*80 ≈ 174.5, so
		// 174.
		anchoc=(int)(altoc/oalto*oancho); // calcular anchoc
		
		
	    
	    // LD uses the f-series backs and the other resolutions the b…esp backs; cdorso 0 or any
	    // out-of-range index uses the default back.
	    if(Rcarta.equals("LD"))
	    {
			if(cdorso==1) drawable=R.drawable.frojo;
			else if(cdorso==2) drawable=R.drawable.fazul;
		    else if(cdorso==3) drawable=R.drawable.fverde;
			else if(cdorso==4) drawable=R.drawable.fverde2;
			else if(cdorso==5) drawable=R.drawable.fvioleta;
			else if(cdorso==6) drawable=R.drawable.fpistacho;
			else  drawable=R.drawable.forig;
	    } else {
			if(cdorso==1) drawable=R.drawable.brojoesp;
			else if(cdorso==2) drawable=R.drawable.bazulesp;
		    else if(cdorso==3) drawable=R.drawable.bverdeesp;
			else if(cdorso==4) drawable=R.drawable.bverde2esp;
			else if(cdorso==5) drawable=R.drawable.bvioletaesp;
			else if(cdorso==6) drawable=R.drawable.bpistachoesp;
			else  drawable=R.drawable.borigesp;	    	
	    }
	    // The overlay image depends on resolution: fdib for LD, fdibauto when Auto resolves to low
	    // resolution, and for HD one of three chosen by altoc. For example, altoc 120 is over 100
	    // but under 150, so bdib150esp is used.
	    if(!nofiligrana)
	    {
	    	if(Rcarta.equals("LD"))
	    	{
	    		bm = overlay(BitmapFactory.decodeResource(getResources(),drawable),BitmapFactory.decodeResource(getResources(),R.drawable.fdib));
	    	} else {
	    		if(esHD==false) bm = overlay(BitmapFactory.decodeResource(getResources(),drawable),BitmapFactory.decodeResource(getResources(),R.drawable.fdibauto));
	    		else 
	    		{
	    			if(altoc<=100){
	    				bm = overlay(BitmapFactory.decodeResource(getResources(),drawable),BitmapFactory.decodeResource(getResources(),R.drawable.bdib100esp));
	    			} else if(altoc<150){
	    	    		bm = overlay(BitmapFactory.decodeResource(getResources(),drawable),BitmapFactory.decodeResource(getResources(),R.drawable.bdib150esp));
		    		} else {
		    			bm = overlay(BitmapFactory.decodeResource(getResources(),drawable),BitmapFactory.decodeResource(getResources(),R.drawable.bdibesp));
		    		}
	    		}
	    	}
	    } else {
		    // Same scaling as overlay, but draws only the back bitmap.
		    Bitmap bmOrigen=BitmapFactory.decodeResource(getResources(),drawable);		    
		    Matrix matrix=new Matrix();		    
		    matrix.postScale((float) (anchoc*1.0/bmOrigen.getWidth()), (float) (altoc*1.0/bmOrigen.getHeight()));
		    Paint paint=new Paint();
		    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		    Bitmap bmOverlay = Bitmap.createBitmap(anchoc, altoc, bmOrigen.getConfig());
		    Canvas canvas = new Canvas(bmOverlay);		    
		    canvas.drawBitmap(bmOrigen, matrix, paint);		    
		    bm = bmOverlay;
	    }
	    int mcolor=0;
	    
		// ctapete 0 or any value outside 1 to 5 gives rgb(0, 128, 128).
		if(ctapete==1) mcolor=Color.rgb(190, 190, 190);
		else if(ctapete==2) mcolor=Color.rgb(35, 67, 118);
		else if(ctapete==3) mcolor=Color.rgb(55, 100, 67);
		else if(ctapete==4) mcolor=Color.rgb(90, 28, 49);		
		else if(ctapete==5) mcolor=Color.rgb(92, 34, 33);
		else mcolor=Color.rgb(0, 128, 128);

		Bitmap back = Bitmap.createBitmap((int)(altoc/oaltold*oanchold), altoc, Bitmap.Config.ARGB_8888);
		back.eraseColor(mcolor);
		
		((ImageView)findViewById(R.id.imagecarta)).setImageBitmap(bm);
		// The background colour fills the padding around the card, standing in for the table.
		findViewById(R.id.imagecarta).setBackgroundColor(mcolor);
		
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared for any request code so the card can be tapped again.
		pausado=false;
		if(requestCode==900) {
	    	// The colour choices are read from preferences rather than from the returned Intent.
	    	// resultCode is not checked, so the preview is redrawn even after a cancel.
	    	SharedPreferences settings = getSharedPreferences ("Mentiroso", Context.MODE_PRIVATE);
	    	ctapete = settings.getInt("ctapete", 0);
	    	cdorso = settings.getInt("cdorso", 0);
	    	nofiligrana = settings.getBoolean("nofiligrana", false); 
	    	dibcarta();
		}
	}
}
