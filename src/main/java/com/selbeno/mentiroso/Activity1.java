package com.selbeno.mentiroso;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener,
		View.OnTouchListener {
	public class tcarta {   // tipo carta
		int valor;  //1..10
		int palo;   //1=oros 2=copas 3=espadas 4=bastos
		
		public tcarta(int ivalor, int ipalo) {
			valor = ivalor; palo = ipalo;
		}
		
		public String getbitmapname() {
			String spalo;
			switch(palo) {
			case 1: 
				spalo="oro";
				break;
			case 2:
				spalo="cop";
				break;
			case 3:
				spalo="esp";
				break;
			default:
				spalo="bas";
			}
			int v=valor;
			// Ranks above 7 map to 10..12 in the drawable names, so valor 8 gives "oro10".
			if(v>7) v=v+2; // sota, caballo and rey are named 10..12
			if(cartashd)
				return spalo+Integer.toString(v)+"hd";
			else
				return spalo+Integer.toString(v);
		}
	}
	
	static boolean anunciof;
	static int anuncioi;
	static final int maxcarjug=48;
	static final int maxjugs=6;
	static final int maxpunts=100;
	Handler HandlerC1, HandlerC2, HandlerC4J, HandlerC4O, HandlerCont, HandlerHjug, HandlerI, HandlerJ1, HandlerJ2,
			HandlerN, HandlerOrd1, HandlerOrd2, HandlerVult;
	ImageView Imonton, Imover;
	double TEsc;
	int TSize;
	View bComprobar, bMas;
	int c1, c2, c3, c4, c5, c6, c7, c8, c9, c10;
	int cv;
	int hpausado, hpausado2;
	int ncartas, npunts;
	boolean verd;
	int vult;
	private Toast toast;
	boolean oland;
	boolean uelimina;
	int mcolor; 
	int posmontonx; 
	int anchoc,altoc, sepm;
	boolean umentira;
	int ncmon, uncmon, ncult, uncult;
	double oalto, oancho, maxc, maxpb;
	int oposy;
	int ojug;
	int ordpri;
	int njugs;
	int tipojuego;
	double probment;
	int cprobtc, tprobtc, cprobnc, tprobnc;
	float cprobtc2,cprobnc2;
	int mcprobtc, mtprobtc, mcprobnc, mtprobnc;
	float mcprobtc2,mcprobnc2;
	Bitmap rback, monBmp;
	Canvas monCan;
	int color;
	boolean soundLoaded;
	int serror, scantar, sbaza, sechar, scomb, rcar;
	SoundPool soundPool;
	MediaPlayer mp;
	int ncarjug=48;
	int hjug=0;
	boolean sentidoreloj=false;
	boolean ordenar=false;
	int pbaraja=40;
	Bitmap[][] bcarta=new Bitmap[pbaraja/4][4];
	boolean[][] sels=new boolean[maxjugs][maxcarjug];
	int[] nivel=new int[maxjugs];
	float[] tipojug=new float[maxjugs];
	boolean[] gtjug=new boolean[maxjugs];
	int[][] puntos=new int[maxjugs][maxpunts];
	tcarta[] carta=new tcarta[pbaraja];
	tcarta[][] cartasjug=new tcarta[maxjugs][maxcarjug];
	tcarta[] carmon=new tcarta[pbaraja];
	ImageView[] Icartasm=new ImageView[10]; 
	ImageView[][] Icartas=new ImageView[maxjugs][maxcarjug];
	ImageView[] Bcartas=new ImageView[maxcarjug];
	TextView[] Tjug=new TextView[maxjugs];
	int cpad=15;
	int[] ncj=new int[maxjugs];
	int vel=1500;
	String name="";
	String msgonline="";
	String[] nombres=new String[maxjugs]; // of size: maxjugs
	boolean[] velim=new boolean[pbaraja/4]; // of size: pbaraja/4
	int ctapete=0, cdorso=0, cmarcador=0;
	boolean nofiligrana=false;
	boolean pausado=true, sonido=true;
	int mospar=2;
	boolean animacion=true, cargar=true, salir=false, demostracion=false, finmano=false, dep=true, numgrandes=true;
	boolean pelimina4=true;
	boolean peliminap=false, pno2=false, pcuna=false;
	int pausado2=0;
	int pungana=3, mosncartas=1;
	boolean solapar=true;
	boolean cartashd=false;
	final double oaltold=110, oanchold=80, oaltohd=351, oanchohd=229;
	final int sepmhd=6, sepmld=2;
	boolean pnuevo=false, pmsg=false;
	AlertDialog alertDialog=null;
	double[] pment={0.0, 0.1, 0.3, 0.8};
	boolean jugarmentira=false;
	String[] numsing={"Uno", "Dos", "Tres", "Cuatro", "Cinco", "Seis", "Siete", "Sota", "Caballo", "Rey"};
	String[] numpl={"Unos", "Doses", "Treses", "Cuatros", "Cincos", "Seises", "Sietes", "Sotas", "Caballos", "Reyes"};
	String[] palsing={"Oro", "Copa", "Espada", "Basto"};
	String[] palpl={"Oros", "Copas", "Espadas", "Bastos"};
	// probability
	double[] prob={0.163, 0.197, 0.293, 0.564}; double probnc=0.059, probtc=0.337; double[] probg={0.0, 0.869, 0.967, 0.985};
	// distributed probability
	double[] dprob={0.44, 0.45, 0.46, 0.47, 0.49, 0.52, 0.53, 0.67, 0.87, 0.9}; double dprobnc=0.05, dprobtc=0.237;
	double[] dprobg={0.0, 0.65, 0.9, 0.95, 0.97, 0.97, 0.97, 0.97, 0.98, 0.99};
	int cprob[]=new int[4], tprob[]=new int[4], cprobg[]=new int[4], tprobg[]=new int[4];
	int mcprob[]=new int[10], mtprob[]=new int[10], mcprob2[]=new int[10], mtprob2[]=new int[10], mcprobg[]=new int[10], mtprobg[]=new int[10];
	// NewDrag
	float antx=0, anty=0;
	int[] posivx=new int[49]; int mov=-1; float posx=0, posy=0; long antt=0;
	boolean movida=false;
	int IntTcarta=0;
	Menu omenu=null;
	/**
	 * Holds one entry per rank and never fewer than 10.
	 */
	View[] b=new View[Math.max(pbaraja, 40)/4];
	View[] bpalos=new View[4];
	
	public void showToast(String mensaje) {
		if(toast != null)
			toast.cancel();
		toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	
	
	public Bitmap numeros(tcarta nat, int ancho, int alto) {
		// Each bitmap is built only once per rank and suit and then reused; later calls with
		// another ancho or alto still get the first size.
		if(bcarta[nat.valor-1][nat.palo-1]==null)
			bcarta[nat.valor-1][nat.palo-1] = cnumeros(nat, ancho, alto); 
		return bcarta[nat.valor-1][nat.palo-1];
	}
	
	public Bitmap cnumeros(tcarta nat, int ancho, int alto) {
		Bitmap bitmap;
		String bitmapName=nat.getbitmapname();
		bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(bitmapName, "drawable", getPackageName()));
		Paint p=new Paint();
		p.setFlags(Paint.FILTER_BITMAP_FLAG);
		Matrix mat=new Matrix();
		// Scales the drawable from its design size oancho x oalto to the requested size; oancho
		// and oalto must match the set in use, such as the hd size 229 x 351.
		mat.postScale((float) (ancho/oancho), (float) (alto/oalto));
		// Uses the config of the decoded drawable, so a missing resource name gives a null bitmap
		// and fails here.
		Bitmap scaled=Bitmap.createBitmap(ancho,alto, bitmap.getConfig());
		Canvas ccanvas = new Canvas(scaled); 
		ccanvas.drawBitmap(bitmap,mat,p); 
		if(cartashd && numgrandes) {
			int valor= nat.valor;
			if(valor>=8) // sota, caballo and rey are shown as 10, 11, 12
				valor+=2;
			int textx, texty, dibx; 
			if(valor<10) {
				dibx=5; textx=10; texty=40; 
			} else {
				dibx=14; textx=7; texty=40; 
			}
			Bitmap bmp;
			if(valor<10)
				bmp=BitmapFactory.decodeResource(getResources(),R.drawable.b);
			else if(valor==11)
				bmp=BitmapFactory.decodeResource(getResources(),R.drawable.b2);
			else
				bmp=BitmapFactory.decodeResource(getResources(),R.drawable.b3);
			// the upper corner of a three gets its own background
			Bitmap bmpSup=bmp;
			if(valor==3) {
				if(nat.palo==4)
					bmpSup=BitmapFactory.decodeResource(getResources(),R.drawable.b3b);
				else
					bmpSup=BitmapFactory.decodeResource(getResources(),R.drawable.b3o);
			}
			Bitmap bRotado1 = Bitmap.createBitmap(bmpSup, 0, 0, bmpSup.getWidth(), bmpSup.getHeight(), mat, true);
			Bitmap bRotado2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
			Paint textPintura = new Paint();
			textPintura.setStyle(Paint.Style.FILL); 
			textPintura.setColor(Color.BLACK); 
			textPintura.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			textPintura.setFlags(Paint.FILTER_BITMAP_FLAG);
			textPintura.setAntiAlias(true);
			// 37 is a size in design pixels scaled by alto/oalto; with hd cards shown at their
			// design height the text is 37 px.
			textPintura.setTextSize((float) (alto/oalto)*37);  // scaled with the card height
			ccanvas.drawBitmap(bRotado1,dibx*(float) (ancho/oancho),10*(float) (alto/oalto),null);
			ccanvas.drawText(""+valor,textx*(float) (ancho/oancho),texty*(float) (alto/oalto),textPintura);
			// Rotating 180 degrees about the centre draws the same corner offsets again in the
			// opposite corner.
			ccanvas.rotate(180, ancho/2, alto/2);
			ccanvas.drawBitmap(bRotado2,dibx*(float) (ancho/oancho),10*(float) (alto/oalto),null);
			ccanvas.drawText(""+valor,textx*(float) (ancho/oancho),texty*(float) (alto/oalto),textPintura);
			
			
		}
		return scaled;
	}
	
	
	
	public void barajar() {
		int n,ist,nv,np,icarta,cont; // auxiliary values for shuffle
		int njugshuff=1;
		// njugshuff goes to 0 when at most one player fails nocero and keeps growing otherwise, so
		// the loop repeats the whole shuffle and deal until that holds.
		do { // deal again while more than one player fails nocero
			for(n=0;n<pbaraja;n++) {
				carta[n].valor=0;carta[n].palo=0;
			}
			for(nv=1;nv<=pbaraja/4;nv++) {
				for(np=1;np<=4;np++) {
					// Draws a 1-based rank among the cards still unassigned: before the first card
					// all pbaraja are free, and each earlier pick removes one, so for nv=1,np=1 it
					// is 1..pbaraja.
					ist=(int)(Math.random()*(pbaraja+1-(nv-1)*4-np)+1); // position among the free cards
					cont=0;icarta=0;
					// Walks the whole deck and counts only empty slots (valor 0), so the ist-th
					// free slot gets the card; this relies on the reset above clearing every
					// valor.
					while(icarta<pbaraja) {  // increase icarta till cont=ist
						if(carta[icarta].valor==0) {
							cont++;
							if(cont==ist) {
								carta[icarta].valor=nv;		
								// Ranks here are 1..pbaraja/4; with 36 cards there are 9 ranks,
								// and every rank from 2 up is bumped by one so values run 1,3..10
								// and a two is never dealt.
								if(pbaraja==36 && nv>=2) // 36-card deck: no twos
									carta[icarta].valor++;
								
								carta[icarta].palo=np;										
							}
						}
						icarta++;
					}					
				}
			}
			for(n=0;n<njugs;n++) {
				// Seat ist is the seat n places after ordpri, wrapped around njugs; with njugs=4
				// and ordpri=3, n=1 gives seat 0.
				if(n+ordpri < njugs) ist=n+ordpri; else ist=n+ordpri-njugs;
				ncj[ist]=ncarjug;
				// Player n takes cards n*ncarjug..n*ncarjug+ncarjug-1, so ncarjug*njugs must not
				// exceed pbaraja or this reads past the carta array.
				for(icarta=0;icarta<ncj[ist];icarta++) cartasjug[ist][icarta] = carta[n*ncarjug+icarta];
			}
			np=0;
			for(n=0;n<njugs;n++) {
				if(!nocero(n)) np++;  
			}
			if(np>1)
				njugshuff++;
			else
				njugshuff=0;
		} while(njugshuff>1);						
		ncartas=ncarjug*njugs;   
		// Sorting runs only after a deal has been accepted.
		if(ordenar && !online) ordcars();
	}
	
	public int getStatusBarHeight() {
		// Requires extras on the intent; without them getExtras() returns null and this throws.
		return getIntent().getExtras().getInt("StatusBar", 0);
	}
	
	@SuppressLint("NewApi")
	public int Height() {
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
	    DisplayMetrics metrics2 = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getRealMetrics(metrics2);
	    boolean land=oland;
	    // From API 17 the orientation comes from the real size, with a zero real height counted as
	    // landscape; below that the stored oland is used.
	    if(Build.VERSION.SDK_INT >= 17)
	    	land=metrics2.heightPixels<=metrics2.widthPixels || metrics2.heightPixels==0;
	    
	    int height=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && land) { 
	        Point size = new Point();
	        getWindowManager().getDefaultDisplay().getSize(size);
	
			int width = size.x;
	        height = size.y;
	        // the display size and the real size disagree on the orientation
	        if(metrics.widthPixels>metrics.heightPixels && metrics2.widthPixels<metrics2.heightPixels || metrics.widthPixels<metrics.heightPixels && metrics2.widthPixels>metrics2.heightPixels)
	        	height=width;
	     }
        // A zero result means the size code above did not run, so the intent's Height and Width
        // extras are used, with the metrics as defaults.
        if(height==0) {
        	// fall back: sizes passed in the intent
        	Bundle extras = getIntent().getExtras();
        	int extrasHeight = extras.getInt( "Height", metrics.heightPixels);
        	int width = extras.getInt( "Width", metrics.widthPixels);
        	// In portrait the larger of the two extras is the height, in landscape the smaller.
        	if(metrics.heightPixels>metrics.widthPixels) {
           	     height=Math.max(extrasHeight,width);
        	} else {
           	     height=Math.min(extrasHeight,width);
        	}
        	// If a width extra was chosen, the height is reduced by how much the screen width
        	// exceeds the Height extra.
        	if(height!=extrasHeight)
        		if(metrics.widthPixels-extrasHeight>0)
        			height=height-(metrics.widthPixels-extrasHeight);
        }

    	return height;
	}
    
	@SuppressLint("NewApi")
	public int Width() {
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
	    DisplayMetrics metrics2 = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getRealMetrics(metrics2);
	    
	    
	    int width=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        Point size = new Point();
	        getWindowManager().getDefaultDisplay().getSize(size);
	
	        width = size.x;
			int height = size.y;
	        // the display size and the real size disagree on the orientation
	        if(metrics.widthPixels>metrics.heightPixels && metrics2.widthPixels<metrics2.heightPixels || metrics.widthPixels<metrics.heightPixels && metrics2.widthPixels>metrics2.heightPixels)
	        	width=height;

	     }
        if(width==0) {
        	// fall back: sizes passed in the intent
        	Bundle extras = getIntent().getExtras();
        	int height = extras.getInt( "Height", metrics.heightPixels);
        	int extrasWidth = extras.getInt( "Width", metrics.widthPixels);
        	if(metrics.widthPixels>metrics.heightPixels) {
           	     width=Math.max(height,extrasWidth);
        	} else {
           	     width=Math.min(height,extrasWidth);
        	}
        	// If the Height extra was chosen, the screen width's excess over it is added.
        	if(width!=extrasWidth)
        		if(metrics.widthPixels-height>0)
        			width=width+(metrics.widthPixels-height);
        }

    	return width;
	}
	
	
	
}
