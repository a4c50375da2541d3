package com.selbeno.mentiroso;

import android.annotation.SuppressLint;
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
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import java.util.Locale;

/**
 * Actividad principal del juego.
 * Game screen: sizes cards from screen and player count, builds every card, label and button view,
 * then starts a new, loaded or demo game.
 */
@SuppressWarnings("deprecation")
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener,
		View.OnTouchListener {
	/**
	 * A card of the deck. The objects are created once in onCreate as carta[] and only their
	 * fields change on a new deal; hands (cartasjug) and the pile (carmon) hold references to
	 * these same objects, so moving a card between them copies a reference, and carga finds each
	 * saved value and suit pair in carta[] instead of building a new card.
	 */
	public class tcarta {   // tipo carta
		int valor;  //1..10
		int palo;   //1=oros 2=copas 3=espadas 4=bastos
		
		public tcarta(int ivalor, int ipalo) {
			valor = ivalor; palo = ipalo;
		}
		
		/**
		 * Builds the drawable resource name from a three-letter suit prefix and the printed
		 * number, with an hd suffix for the high-resolution set; cnumeros looks the name up with
		 * getIdentifier. Example: valor 8 of suit 2 prints as 10 and gives cop10, or cop10hd when
		 * cartashd is on; valor 5 of suit 4 gives bas5.
		 */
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
			if(v>7) v=v+2; // sota, caballo and rey are named 10..12
			if(cartashd)
				return spalo+Integer.toString(v)+"hd";
			else
				return spalo+Integer.toString(v);
		}
	}
	
	// Declaración de variables
	static boolean anunciof;
	/**
	 * Interstitial state kept across recreation by onSaveInstanceState and passed through the
	 * intent extras on restart and exit. onCreate leaves it at 1 when nothing was shown and at 2
	 * after showing an interstitial; a non-zero value or anunciof on entry skips the ad step.
	 */
	static int anuncioi;
	/**
	 * Capacity of every per-seat hand array and the number of card views built for each seat; a
	 * seat that takes the pile appends it to its hand, so a hand can grow past ncarjug toward the
	 * whole deck.
	 */
	static final int maxcarjug=48;
	static final int maxjugs=6;
	/**
	 * Most score rows kept; finalmano shifts older rows out once npunts reaches this count, so
	 * puntos never overflows.
	 */
	static final int maxpunts=100;
	/**
	 * Each kind of pending animation or turn step is posted on its own Handler, which lets onPause
	 * drop every queued step by clearing each handler, and lets the back, menu and tap paths
	 * cancel only the replay queued on HandlerVult.
	 */
	Handler HandlerC1, HandlerC2, HandlerC4J, HandlerC4O, HandlerCont, HandlerHjug, HandlerI, HandlerJ1, HandlerJ2,
			HandlerN, HandlerOrd1, HandlerOrd2, HandlerVult;
	//Carta boca abajo en el mazo
	ImageView Imonton, Imover;
	/**
	 * Height-based unit for small margins: 0.0021 of the usable height, e.g. 3.78 px for 1800 px.
	 */
	double TEsc;
	/**
	 * Base text and button unit in pixels: the larger of 90% of the width and the usable height,
	 * divided by 36 in onCreate; button heights, score rows and label offsets are multiples of it.
	 */
	int TSize;
	/**
	 * Challenge button (id 2000) and the button that lays more cards of the current claim (id
	 * 2001); bcomprobar places both and onClick hides them after use.
	 */
	View bComprobar, bMas;
	/**
	 * Indices into the laying seat's hand of the chosen combination, filled in order by
	 * nuevacomb0, nuevacomb1 or asignacarta, with -1 in unused slots. hjugada counts them,
	 * hjugada2 moves those cards to the pile, recomienda frames them, and graba saves them so
	 * carga can replay an interrupted computer lay.
	 */
	int c1, c2, c3, c4, c5, c6, c7, c8, c9, c10;
	/**
	 * Zero-based index of the claimed value or suit of the chosen combination; hjugada2 turns it
	 * into vult by adding one.
	 */
	int cv;
	/**
	 * Resume codes for save and restore: hpausado holds 30 or 40 plus a seat while mentiraord
	 * waits, and 50 plus a seat while the person's successful challenge waits; hpausado2 is 1 or 2
	 * during the two steps of a challenge reveal in comprueba. Both are 0 when nothing is pending,
	 * and JugClick ignores taps while either is set.
	 */
	int hpausado, hpausado2;
	/**
	 * ncartas is the count dealt by barajar and is saved with the game; carga treats a saved 0 as
	 * no game. npunts counts score rows in puntos, one per finished hand.
	 */
	int ncartas, npunts;
	/**
	 * Whether the best combination found by nuevacomb0 or nuevacomb1 is truthful; hjugada reads it
	 * before letting a level-1 computer drop a lie and challenge instead.
	 */
	boolean verd;
	/**
	 * Value or suit named by the current claim, one-based (1..10 for values, 1..4 for suits);
	 * later lays follow it until a challenge empties the pile.
	 */
	int vult;
	private Toast toast;
	/**
	 * Landscape flag, set in onCreate when Width() is not smaller than Height(); every layout
	 * method branches on it.
	 */
	boolean oland;
	/**
	 * True when the last hand ended because a seat's final cards left as a full set; vultbaza then
	 * names the seat that emptied its hand rather than the one after it.
	 */
	boolean uelimina;
	/**
	 * Text colour for labels and score lines: black when cmarcador is 1, white otherwise.
	 */
	int mcolor; 
	/**
	 * Left margin of the pile view; bapostar and bcomprobar start their buttons to the right of
	 * the pile while it holds cards.
	 */
	int posmontonx; 
	/**
	 * Card face size in pixels, and sepm, the per-back step of the stacked pile drawing in source
	 * pixels (6 for the HD set, 2 otherwise); the step is scaled by anchoc/oancho wherever it is
	 * used.
	 */
	int anchoc,altoc, sepm;
	/**
	 * Whether the lay resolved by the last challenge was a lie; dcarmes colours its replay red for
	 * true and green for false.
	 */
	boolean umentira;
	/**
	 * ncmon counts cards in carmon and ncult the cards of the latest lay, always the last ncult
	 * entries of carmon. uncmon and uncult copy them when comprueba resolves a challenge so
	 * vultbaza can show that lay after the pile is gone; uncult is -1 until a challenge happens in
	 * the hand.
	 */
	int ncmon, uncmon, ncult, uncult;
	/**
	 * oalto and oancho are the pixel size of the source card bitmaps (351x229 HD, 110x80
	 * otherwise) and give the scale for every drawn card; maxc and maxpb hold the best combination
	 * score found so far and its lie estimate.
	 */
	double oalto, oancho, maxc, maxpb;
	/**
	 * Top of the person's card row, computed on each touch down and compared on release to tell
	 * whether a dragged card was dropped back into the row.
	 */
	int oposy;
	/**
	 * Seat that played the last lay or is shown as active; continua passes the turn relative to it
	 * and carga resumes from it.
	 */
	int ojug;
	/**
	 * Seat that starts the current hand; siguientemano advances it by one, wrapping at njugs, and
	 * barajar deals the first block of cards to it.
	 */
	int ordpri;
	int njugs;
	/**
	 * 0 when lays name a value, 1 when they name a suit; it picks between the prob and dprob
	 * tables, valor and palo, and comprueba4 or compruebap.
	 */
	int tipojuego;
	// Probabilidad a partir de la cual se miente
	double probment;
	// estadísticas de aciertos; se guardan y cargan de las preferencias cuando dep está activo
	int cprobtc, tprobtc, cprobnc, tprobnc;
	/**
	 * Running sums behind the learned probnc and probtc: an observed lie adds one minus the
	 * current size-based estimate, a true lay subtracts that estimate.
	 */
	float cprobtc2,cprobnc2;
	/**
	 * The m-prefixed counters gather the same data for the suit game and are saved and loaded
	 * alongside the value-game ones.
	 */
	int mcprobtc, mtprobtc, mcprobnc, mtprobnc;
	float mcprobtc2,mcprobnc2;
	/**
	 * rback is the card back at card size, built once in onCreate with or without the watermark;
	 * monBmp is the mutable bitmap shown by the pile view and repainted by dcarmon.
	 */
	Bitmap rback, monBmp;
	Canvas monCan;
	/**
	 * Table colour chosen from ctapete and applied to the main layout.
	 */
	int color;
	/**
	 * Set by the SoundPool load listener once a sample has loaded; until then psonido plays each
	 * sound through a fresh MediaPlayer instead.
	 */
	boolean soundLoaded;
	/**
	 * serror to scomb are the SoundPool sample ids from onCreate. rcar marks the current
	 * recommendation: -1 none, -100 when a challenge is advised, otherwise the index of the marked
	 * value or suit button; borrarec resets it and graba saves it as tirada.
	 */
	int serror, scantar, sbaza, sechar, scomb, rcar;
	SoundPool soundPool;
	MediaPlayer mp;
	/**
	 * Cards dealt to each seat, pbaraja / njugs by integer division, set in onCreate, nuevo2 and
	 * carga; cards past ncarjug*njugs stay undealt, e.g. 40 cards and 6 seats give 6 each and 36
	 * dealt.
	 */
	int ncarjug=48;
	/**
	 * Seat of the person; kept at 0 here, which is why ganmano compares the other seats starting
	 * from seat 1.
	 */
	int hjug=0;
	/**
	 * Seating direction for the layout: it swaps which side column a seat uses and shifts rows for
	 * three seats in landscape.
	 */
	boolean sentidoreloj=false;
	/**
	 * When set, and offline, the person's hand is sorted after each deal and after taking the
	 * pile.
	 */
	boolean ordenar=false;
	/**
	 * Deck size; onCreate lowers it to 36 when three play with pno2, and barajar then skips value
	 * 2.
	 */
	int pbaraja=40;
	/**
	 * Cache of scaled faces by value-1 and suit-1, filled lazily by numeros and emptied in
	 * onCreate once the card size is final.
	 */
	Bitmap[][] bcarta=new Bitmap[pbaraja/4][4];
	//Para resaltar las cartas seleccionadas
	boolean[][] sels=new boolean[maxjugs][maxcarjug];
	/**
	 * Computer strength per seat: 0 or 1, with -1 for the person when the level is random (intent
	 * level 2). Level 1 enables the random bluff choice in comb and the occasional challenge in
	 * place of a lie in hjugada.
	 */
	int[] nivel=new int[maxjugs];
	// tipo de juego de los ordenadores
	float[] tipojug=new float[maxjugs];
	/**
	 * True when a seat's label sits over the lower edge of its cards rather than below them;
	 * selactjug and finalmano then give it a grey background so it stays legible.
	 */
	boolean[] gtjug=new boolean[maxjugs];
	/**
	 * Running totals per seat, one row per finished hand; row npunts-1 holds the current totals
	 * and each new row starts as a copy of the one before.
	 */
	int[][] puntos=new int[maxjugs][maxpunts];
	/**
	 * The deck objects, created once in onCreate and refilled in place by barajar and carga.
	 */
	tcarta[] carta=new tcarta[pbaraja];
	//Cartas de los jugadores e imagenes de las cartas
	tcarta[][] cartasjug=new tcarta[maxjugs][maxcarjug];
	/**
	 * The pile in lay order: index 0 is the oldest card and the latest lay is the last ncult
	 * entries.
	 */
	tcarta[] carmon=new tcarta[pbaraja];
	/**
	 * Face-up views for revealing a lay; ten are built, enough for the longest lay of the suit
	 * game.
	 */
	ImageView[] Icartasm=new ImageView[10]; 
	/**
	 * Card views per seat and slot: faces for the person, backs for computers. Slots at or past a
	 * seat's card count are hidden by the drawing methods.
	 */
	ImageView[][] Icartas=new ImageView[maxjugs][maxcarjug];
	/**
	 * Frames behind the person's cards, padded by cpad; their background shows selection (blue), a
	 * recommendation (yellow) or a set being removed (cyan).
	 */
	ImageView[] Bcartas=new ImageView[maxcarjug];
	//TextViews de cada jugador
	TextView[] Tjug=new TextView[maxjugs];
	/**
	 * Padding around each card view; onCreate sets it to 3.5% of the card height for the HD set
	 * and 5% otherwise.
	 */
	int cpad=15;
	// cartas de cada jugador; los muertos tendran 0 cartas
	int[] ncj=new int[maxjugs];
	//Retardo entre pasos de las animaciones
	int vel=1500;
	String name="";
	String msgonline="";
	// nombres de los jugadores.
	String[] nombres=new String[maxjugs];
	// Valores que se quieren eliminar
	boolean[] velim=new boolean[pbaraja/4];
	// Configuración
	int ctapete=0, cdorso=0, cmarcador=0;
	/**
	 * When set, onCreate scales the plain back without the watermark overlay.
	 */
	boolean nofiligrana=false;
	/**
	 * pausado blocks the person's input while computers play or a hand ends; continua clears it
	 * whenever a turn is handed on.
	 */
	boolean pausado=true, sonido=true;
	/**
	 * Score display mode read by partida: 0 hides it, 1 shows the totals line, 2 writes each total
	 * into the seat labels.
	 */
	int mospar=2;
	/**
	 * dep follows demostracion in onCreate; while it is set the computer estimates are learned
	 * from play and saved in onPause, and the toasts announcing lays and challenges are not shown.
	 */
	boolean animacion=true, cargar=true, salir=false, demostracion=false, finmano=false, dep=true, numgrandes=true;
	/**
	 * Value game rule: four cards of one value leave the hand automatically.
	 */
	boolean pelimina4=true;
	/**
	 * peliminap removes a full suit in the suit game, pno2 plays three-handed without twos, and
	 * pcuna limits each lay to a single card.
	 */
	boolean peliminap=false, pno2=false, pcuna=false;
	/**
	 * pausado2 marks a replay of the last challenge: 1 when started from an end-of-hand dialog, 2
	 * from the menu; any tap, back press or menu request ends it early.
	 */
	int pausado2=0;
	/**
	 * pungana is the points needed to win the game; mosncartas controls the pile count label, see
	 * dncartas.
	 */
	int pungana=3, mosncartas=1;
	/**
	 * Overlap option for landscape layouts; it changes the gap factor and the side offsets used by
	 * the drawing methods.
	 */
	boolean solapar=true;
	/**
	 * Set in onCreate when the HD card set is used; it selects source sizes, bitmap names and
	 * padding.
	 */
	boolean cartashd=false;
	/**
	 * Source bitmap sizes of the two card sets; onCreate copies the chosen pair into oalto and
	 * oancho.
	 */
	final double oaltold=110, oanchold=80, oaltohd=351, oanchohd=229;
	final int sepmhd=6, sepmld=2;
	/**
	 * pnuevo is true during the 500 ms pause after a deal, when touches, back and the menu are
	 * ignored; pmsg is true while the level toast after a load is pending. Both are saved so carga
	 * can finish them.
	 */
	boolean pnuevo=false, pmsg=false;
	/**
	 * The end-of-hand or end-of-game dialog last built; cargadialogs builds no other while it is
	 * showing, and onPause dismisses it.
	 */
	AlertDialog alertDialog=null;
	double[] pment={0.0, 0.1, 0.3, 0.8};
	/**
	 * Chosen afresh in comb for level-1 computers; while true, a truthful combination is scored
	 * like a lie so the computer may claim more than it shows.
	 */
	boolean jugarmentira=false;
	/**
	 * Singular and plural names of the ten values (sota, caballo and rey after seven), indexed by
	 * value-1, used in lay toasts.
	 */
	String[] numsing={"Uno", "Dos", "Tres", "Cuatro", "Cinco", "Seis", "Siete", "Sota", "Caballo", "Rey"};
	String[] numpl={"Unos", "Doses", "Treses", "Cuatros", "Cincos", "Seises", "Sietes", "Sotas", "Caballos", "Reyes"};
	String[] palsing={"Oro", "Copa", "Espada", "Basto"};
	String[] palpl={"Oros", "Copas", "Espadas", "Bastos"};
	//Probabilidades usadas por la IA
	// probability
	double[] prob={0.163, 0.197, 0.293, 0.564}; double probnc=0.059, probtc=0.337; double[] probg={0.0, 0.869, 0.967, 0.985};
	// distributed probability
	double[] dprob={0.44, 0.45, 0.46, 0.47, 0.49, 0.52, 0.53, 0.67, 0.87, 0.9}; double dprobnc=0.05, dprobtc=0.237;
	/**
	 * Suit game factor by cards held by the next seat, index count-1 up to ten; probg is the
	 * value-game counterpart for one to four cards.
	 */
	double[] dprobg={0.0, 0.65, 0.9, 0.95, 0.97, 0.97, 0.97, 0.97, 0.98, 0.99};
	/**
	 * Counters behind the learned value-game estimates: cprob/tprob count lies and lays by lay
	 * size, cprobg/tprobg count next-seat hands that were all one value. onPause saves them and
	 * onResume restores them when dep is set.
	 */
	int cprob[]=new int[4], tprob[]=new int[4], cprobg[]=new int[4], tprobg[]=new int[4];
	/**
	 * The same counters for the suit game, sized for lays of up to ten cards.
	 */
	int mcprob[]=new int[10], mtprob[]=new int[10], mcprob2[]=new int[10], mtprob2[]=new int[10], mcprobg[]=new int[10], mtprobg[]=new int[10];
	// NewDrag
	float antx=0, anty=0;
	/**
	 * Drag state: posivx holds the left x of each of the person's card slots at touch down plus a
	 * sentinel equal to the width; mov is the dragged slot or -1; posx and posy place the floating
	 * copy; antt is the time of the last touch down, used for double taps and long presses.
	 */
	int[] posivx=new int[49]; int mov=-1; float posx=0, posy=0; long antt=0;
	/**
	 * True once a drag passed the minimum distance; until then a release counts as a tap.
	 */
	boolean movida=false;
	/**
	 * Card size percent from the TCarta preference, or 0 for Auto and Original; at 94 or more
	 * every seat label is drawn over its cards.
	 */
	int IntTcarta=0;
	Menu omenu=null;
	/**
	 * Value buttons, ids 1001 upward, created for the larger of the deck size and 40 so every
	 * value has a button; bapostar hides the one for value 2 in the 36-card game.
	 */
	View[] b=new View[Math.max(pbaraja, 40)/4];
	/**
	 * Suit buttons, ids 3001 to 3004.
	 */
	View[] bpalos=new View[4];
	
	// FUNCIONES
	public void showToast(String mensaje) {
		// The previous toast is cancelled first so rapid messages replace each other instead of
		// queuing.
		if(toast != null)
			toast.cancel();
		toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	
	
	/**
	 * Returns the face from the bcarta cache, rendering it on first use. The key is only value and
	 * suit, so the size of the first request is kept; every caller passes anchoc and altoc, and
	 * onCreate clears the cache once that size is fixed.
	 */
	public Bitmap numeros(tcarta nat, int ancho, int alto) {
		if(bcarta[nat.valor-1][nat.palo-1]==null)
			bcarta[nat.valor-1][nat.palo-1] = cnumeros(nat, ancho, alto); 
		return bcarta[nat.valor-1][nat.palo-1];
	}
	
	/**
	 * Loads the face by name and scales it onto a new bitmap of ancho by alto using the ratio to
	 * the source size. For the HD set with large numbers it also paints a number patch and the
	 * printed number in the top-left corner, then rotates the canvas half a turn about the centre
	 * and paints them again so they land in the bottom-right corner upside down.
	 */
	public Bitmap cnumeros(tcarta nat, int ancho, int alto) {
		Bitmap bitmap;
		String bitmapName=nat.getbitmapname();
		bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(bitmapName, "drawable", getPackageName()));
		Paint p=new Paint();
		p.setFlags(Paint.FILTER_BITMAP_FLAG);
		Matrix mat=new Matrix();
		// Scale from source pixels to the drawn size; the same matrix later scales the number
		// patches so their source offsets line up with the face. Example: an HD source of 229x351
		// drawn at 115x176 gives about 0.50 on both axes.
		mat.postScale((float) (ancho/oancho), (float) (alto/oalto));
		Bitmap scaled=Bitmap.createBitmap(ancho,alto, bitmap.getConfig());
		Canvas ccanvas = new Canvas(scaled); 
		ccanvas.drawBitmap(bitmap,mat,p); 
		if(cartashd && numgrandes) {
			int valor= nat.valor;
			if(valor>=8) // sota, caballo and rey are shown as 10, 11, 12
				valor+=2;
			int textx, texty, dibx; 
			// One-digit numbers use a patch at x 5 with text from x 10; two-digit numbers shift
			// the patch to x 14 and start the text at x 7, all in source pixels before scaling.
			if(valor<10) {
				dibx=5; textx=10; texty=40; 
			} else {
				dibx=14; textx=7; texty=40; 
			}
			Bitmap bmp;
			// The patch bitmap depends on the printed number: one for 1..7, another for 11, a
			// third for 10 and 12.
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
			// Both patches pass through the card's scale matrix with filtering, so they match the
			// face's scale.
			Bitmap bRotado1 = Bitmap.createBitmap(bmpSup, 0, 0, bmpSup.getWidth(), bmpSup.getHeight(), mat, true);
			Bitmap bRotado2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
			Paint textPintura = new Paint();
			textPintura.setStyle(Paint.Style.FILL); 
			textPintura.setColor(Color.BLACK); 
			textPintura.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			textPintura.setFlags(Paint.FILTER_BITMAP_FLAG);
			textPintura.setAntiAlias(true);
			textPintura.setTextSize((float) (alto/oalto)*37);  // scaled with the card height
			ccanvas.drawBitmap(bRotado1,dibx*(float) (ancho/oancho),10*(float) (alto/oalto),null);
			ccanvas.drawText(""+valor,textx*(float) (ancho/oancho),texty*(float) (alto/oalto),textPintura);
			// After this rotation the same coordinates address the opposite corner, drawn upside
			// down, so the second patch and number mirror the first.
			ccanvas.rotate(180, ancho/2, alto/2);
			ccanvas.drawBitmap(bRotado2,dibx*(float) (ancho/oancho),10*(float) (alto/oalto),null);
			ccanvas.drawText(""+valor,textx*(float) (ancho/oancho),texty*(float) (alto/oalto),textPintura);
			
			
		}
		return scaled;
	}
	
	
	
	/**
	 * Deals a fresh hand: every slot is cleared to value 0, then each card, value by value and
	 * suit by suit, goes into a uniformly chosen free slot, and consecutive blocks of ncarjug
	 * slots go to the seats starting at ordpri. The deal repeats while more than one seat holds
	 * nothing but full sets, the case where nocero is false.
	 */
	public void barajar() {
		int n,ist,nv,np,icarta,cont; // auxiliary values for shuffle
		int njugshuff=1;
		do { // deal again while more than one player fails nocero
			for(n=0;n<pbaraja;n++) {
				carta[n].valor=0;carta[n].palo=0;
			}
			for(nv=1;nv<=pbaraja/4;nv++) {
				for(np=1;np<=4;np++) {
					// Free slots left when placing suit np of value nv number
					// pbaraja+1-(nv-1)*4-np, so ist is uniform over them. Example: the first card
					// has 40 free slots and ist in 1..40; the last card has one and ist is 1.
					ist=(int)(Math.random()*(pbaraja+1-(nv-1)*4-np)+1); // position among the free cards
					cont=0;icarta=0;
					// Walks the slots counting free ones (value 0) and fills the ist-th.
					while(icarta<pbaraja) {  // increase icarta till cont=ist
						if(carta[icarta].valor==0) {
							cont++;
							if(cont==ist) {
								carta[icarta].valor=nv;		
								if(pbaraja==36 && nv>=2) // 36-card deck: no twos
									carta[icarta].valor++;
								
								carta[icarta].palo=np;										
							}
						}
						icarta++;
					}					
				}
			}
			// Block n goes to seat (n+ordpri) mod njugs; with three seats and ordpri 2, block 0
			// goes to seat 2, block 1 to seat 0 and block 2 to seat 1.
			for(n=0;n<njugs;n++) {
				if(n+ordpri < njugs) ist=n+ordpri; else ist=n+ordpri-njugs;
				ncj[ist]=ncarjug;
				for(icarta=0;icarta<ncj[ist];icarta++) cartasjug[ist][icarta] = carta[n*ncarjug+icarta];
			}
			// np now counts seats for which nocero is false; one such seat is allowed, two or more
			// force a new deal.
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
		// Sorting after the deal shows the person an ordered hand; online games keep the dealt
		// order.
		if(ordenar && !online) ordcars();
	}
	
	/**
	 * Status bar height passed by the launching screen, 0 when absent; every layout subtracts it
	 * from Height().
	 */
	public int getStatusBarHeight() {
		return getIntent().getExtras().getInt("StatusBar", 0);
	}
	
	/**
	 * Usable screen height. In landscape on Android 5.0 or later it takes the display size,
	 * swapped when the display metrics and the real metrics disagree on orientation. Otherwise, or
	 * when that gives 0, it uses the Height and Width extras, taking the larger in portrait and
	 * the smaller in landscape, and subtracts the metrics width beyond the extras height when the
	 * chosen value is not that height.
	 */
	@SuppressLint("NewApi")
	public int Height() {
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
	    DisplayMetrics realMetrics = new DisplayMetrics();
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	    	getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
	    // Before Android 4.2 there are no real metrics, so the stored orientation decides.
	    boolean land=oland;
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	    	land=realMetrics.heightPixels<=realMetrics.widthPixels || realMetrics.heightPixels==0;
	    
	    int height=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && land) { 
	        Point size = new Point();
	        getWindowManager().getDefaultDisplay().getSize(size);
	
			int width = size.x;
	        height = size.y;
	        // the display size and the real size disagree on the orientation
	        if(metrics.widthPixels>metrics.heightPixels && realMetrics.widthPixels<realMetrics.heightPixels || metrics.widthPixels<metrics.heightPixels && realMetrics.widthPixels>realMetrics.heightPixels)
	        	height=width;
	     }
        if(height==0) {
        	// fall back: sizes passed in the intent
        	Bundle extras = getIntent().getExtras();
        	int extrasHeight = extras.getInt( "Height", metrics.heightPixels);
        	int width = extras.getInt( "Width", metrics.widthPixels);
        	if(metrics.heightPixels>metrics.widthPixels) {
           	     height=Math.max(extrasHeight,width);
        	} else {
           	     height=Math.min(extrasHeight,width);
        	}
        	if(height!=extrasHeight)
        		if(metrics.widthPixels-extrasHeight>0)
        			height=height-(metrics.widthPixels-extrasHeight);
        }

    	return height;
	}
    
	/**
	 * Usable screen width, computed like Height(): the display size on Android 5.0 or later,
	 * swapped when the two metric sets disagree on orientation; else the Height and Width extras,
	 * the larger in landscape and the smaller in portrait, plus the metrics width beyond the
	 * extras height when the chosen value is not the extras width.
	 */
	@SuppressLint("NewApi")
	public int Width() {
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
	    DisplayMetrics realMetrics = new DisplayMetrics();
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	    	getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
	    
	    
	    int width=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        Point size = new Point();
	        getWindowManager().getDefaultDisplay().getSize(size);
	
	        width = size.x;
			int height = size.y;
	        // the display size and the real size disagree on the orientation
	        if(metrics.widthPixels>metrics.heightPixels && realMetrics.widthPixels<realMetrics.heightPixels || metrics.widthPixels<metrics.heightPixels && realMetrics.widthPixels>realMetrics.heightPixels)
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
        	if(width!=extrasWidth)
        		if(metrics.widthPixels-height>0)
        			width=width+(metrics.widthPixels-height);
        }

    	return width;
	}

	// Three players in landscape: one side strip is kept free for another player's cards
	private boolean numPlayersIsThreeLandscape() {
		return njugs==3 && oland;
	}

	//Coloca las cartas boca abajo de un jugador y su etiqueta; las del jugador humano las dibuja dcarjug
	public void dcarord(int jugador, boolean blank){
		if (jugador==hjug){
			dcarjug(false);
			return;
		}
		int cy=cpad; //x de la primera carta, usada para colocar la etiqueta del jugador
		// Lays out a computer seat's backs. Portrait stacks the seats in horizontal bands;
		// landscape uses two bands and puts side seats in vertical columns. A row either fits with
		// gaps and is centred in its zone, or overlaps with cards spread evenly across the zone;
		// the label then goes below the first card or over its lower edge.
		int rows, origen;
		double den, fast, percent;
		if (oland){
			// den is the gap factor between cards in units of cpad: half a gap for a full hand
			// without overlap in landscape and always in portrait, a full gap otherwise.
			if (ncj[jugador]>=ncarjug && !solapar) den=0.5; else den=1.0;
			// fast is the share of the width used by rows with five or more seats, leaving a
			// margin on the right.
			if (njugs>=5) fast=0.98; else fast=1.0;
			if (njugs==3){
				rows=2; percent=1.0; origen=1;
			}else if (njugs>=4){
				rows=2; percent=1.0; origen=2;
			}else{
				rows=2; origen=0; percent=1.0;
			}
		}else{
			if (njugs>=5){rows=njugs-2;} else {rows=3;}
			if (njugs!=3){
				fast=0.96; percent=0.937; den=0.5; origen=0;
			}else{
				origen=0; fast=1.0; percent=0.937; den=0.5;
			}
		}
		//Posición Y de las cartas
		double y;
		if (!oland){
			// Band of the row in portrait, counted from 1 at the top. With four seats, and with
			// three counter-clockwise, seat 2 takes band 1 and the others band 2; with five, seats
			// 1 and 4 take band 2; with six, seat 3 is in band 1, seats 2 and 4 in band 2, seats 1
			// and 5 in band 3.
			int elem=(njugs!=4 && (njugs!=3 || sentidoreloj)) ? jugador : (jugador==2 ? 1 : 2);
			if (njugs==5) elem=(jugador!=1 && jugador!=4) ? 1 : 2;
			if (njugs==6) elem=(jugador!=1 && jugador!=5) ? ((jugador!=2 && jugador!=4) ? 1 : 2) : 3;
			double alto=(Height()-getStatusBarHeight())*percent;
			double filas=rows+1.0;
			// Top of the band plus half the space the card leaves in it. Example: usable height
			// 1800, percent 0.937 and three rows give four bands of about 421.7 px; with a card
			// plus padding of 200 px the first band puts the card at about 110.8.
			y=alto/filas*(elem-1)+((Height()-getStatusBarHeight())*percent/filas-(altoc+cpad*2))/2.0;
		}else{
			y=((Height()-getStatusBarHeight())*percent/(rows+1.0)-(altoc+cpad*2))/2.0;
		}
		//Límites verticales para las cartas en columna
		double yInferior=(Height()-getStatusBarHeight())*percent/(rows+1.0)*rows+((Height()-getStatusBarHeight())*percent/(rows+1.0)-(cpad*2+altoc))/2.0;
		double ySuperior=njugs>=5 ? y+(altoc+yInferior+cpad*2+TSize-y)/3.0 : y;

		//Posición inicial de las cartas
		int izq;
		// izq is a side column's distance from the screen edge: a share of the width left over
		// when a full row of ncarjug cards plus origen extra slots fits, otherwise two paddings.
		if ((int) (Width()-cpad*2-(ncarjug+origen-1)*cpad-(ncarjug+origen)*(anchoc+cpad*2.0))>0.0){
			if (njugs==3){
				izq=(int) ((Width()-((anchoc+cpad*2)*(ncarjug+1)+cpad*(ncarjug-1)))/3.0);
			}else{
				izq=(int) (((Width()-((cpad*2+anchoc)*ncarjug+(ncarjug-1)*cpad))/2.0-anchoc-cpad*2)/2.0);
			}
		}else{
			izq=cpad*2;
		}
		// Caps the column so it fits in the larger of 10% of the width or one card plus three
		// paddings, the strip that dcarmes, bcomprobar and bapostar also keep free.
		if (izq+anchoc+cpad*2>Math.max(anchoc+cpad*3, Width()*0.1)){
			izq=(int) (Math.max(anchoc+cpad*3, Width()*0.1)-anchoc-cpad*2);
		}
		//Desplazamiento horizontal de la fila según la disposición de los jugadores
		double offset=0.0, offset2;
		// offset is the horizontal room taken from a row by side columns or by a neighbouring row
		// in the same band; offset2 shifts rows for three seats in landscape.
		if (njugs==3 && oland){
			offset=izq*2+anchoc+cpad*2;
			offset2=offset;
		}else if (oland && solapar){
			offset=(anchoc+cpad*2*(den+1.0))*origen;
			offset2=0.0;
		}else{
			offset2=0.0;
		}
		if (njugs==4 && !oland){
			offset=Width()/2.0;
		}
		if (njugs==5 && !oland){
			offset=Width()/2.0;
		}else if (njugs==5 && (jugador==2 || jugador==3)){
			offset=Width()/2.0;
		}
		if (njugs==6 && !oland){
			offset=Width()/2.0;
		}else if (njugs==6 && (jugador==2 || jugador==3 || jugador==4)){
			offset=Width()*2.0/3.0;
		}
		int izqrec;
		if (njugs>=5 && oland) izqrec=izq*2; else izqrec=0;
		double anchoFila=Width()*fast;
		double offsetFila=offset*fast;
		// Gap per card when the hand is laid at the den gap: the free width divided over ncj+1
		// spaces; a positive value means the row fits without overlap. Example: width 1000, no
		// offset, fast 1, cpad 10, den 0.5, five cards 80 wide gives (1000-20-20-500)/6 = 76.
		int sepcar=(int) ((anchoFila-offsetFila-cpad*2-cpad*den*(ncj[jugador]-1)-ncj[jugador]*(anchoc+cpad*2.0))/(ncj[jugador]+1));
		//Jugadores sentados a los lados: cartas en columna
		boolean enColumna=jugador!=0 && jugador!=2 && !(jugador==3 && (njugs==5 || njugs==6)) && (jugador!=4 || njugs!=6) && oland;
		//Jugadores cuya fila ocupa la mitad derecha de la pantalla
		boolean derecha=(jugador!=4 && jugador!=3 && jugador!=5 || sentidoreloj) && (jugador!=2 && jugador!=1 || !sentidoreloj);
		// ocupado is the hand's width without overlap and paso the step between card lefts: card
		// width plus (den+2) paddings.
		double ocupado=(cpad*2+anchoc)*ncj[jugador]+cpad*den*(ncj[jugador]-1);
		int paso=(int) (anchoc+cpad*(den+2.0));
		for (int i=0;i<maxcarjug;i++){
			if (i<ncj[jugador]){
				Icartas[jugador][i].setImageBitmap(rback);
				//Margenes laterales y superior
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) Icartas[jugador][i].getLayoutParams();
				int x;
				if (enColumna){
					if ((jugador==1 && !sentidoreloj) || (jugador==njugs-1 && sentidoreloj)){
						x=Width()-izq-anchoc-cpad*2;
					}else{
						x=izq;
					}
					if (ncj[jugador]>1){
						double alto=yInferior-ySuperior;
						// If the column is tall enough the cards are stacked at a fixed step and
						// centred; otherwise they are spread from ySuperior with equal overlap.
						if (alto/(ncj[jugador]-1)>altoc+cpad*(den+2.0)){
							y=ySuperior+(alto-((cpad*2+altoc)*(ncj[jugador]-1)+cpad*den*(ncj[jugador]-1)))/2.0+(int) (altoc+cpad*(den+2.0))*i;
						}else{
							y=ySuperior+alto/(ncj[jugador]-1)*i;
						}
					}else{
						y=ySuperior+(yInferior-ySuperior)/2.0;
					}
				}else{
					if (sepcar>0){
						//Hay espacio: cartas sin solapar, centradas en su zona
						if (njugs==6 && oland){
							if ((jugador==4 && !sentidoreloj) || (jugador==2 && sentidoreloj)){
								x=(int) ((Width()/3*fast-ocupado)/2.0+paso*i);
							}else if (jugador==3){
								x=(int) (Width()*((1.0-fast)/6.0+0.3333333333333333)+(Width()/3*fast-ocupado)/2.0+i*paso);
							}else{
								x=(int) (Width()*((1.0-fast)/3.0+0.6666666666666666)+(Width()/3*fast-ocupado)/2.0+i*paso);
							}
						}else if (njugs<5 && (njugs!=4 || oland)){
							x=(int) ((Width()-offset2-ocupado)/2.0+i*paso);
						}else if ((jugador==3 && njugs==6) || (jugador==2 && njugs==4)){
							x=(int) (Width()*((1.0-fast)/4.0+0.25)+(Width()/2*fast-ocupado)/2.0+i*paso);
						}else if (derecha){
							x=(int) (Width()*((1.0-fast)/2.0+0.5)+(Width()/2*fast-ocupado)/2.0+i*paso);
						}else{
							x=(int) ((Width()/2*fast-ocupado)/2.0+i*paso);
						}
					}else{
						//Sin espacio: cartas solapadas repartidas en el ancho disponible
						if (njugs==3){
							// Overlapped rows spread the first to the last card across the zone,
							// card i starting at i/(ncj-1) of the free width.
							x=(int) (i*(Width()-offset-anchoc-cpad*2)/(ncj[jugador]-1));
						}else if (njugs==4 && oland){
							x=(int) (offset/2.0+i*(Width()-offset-anchoc-cpad*2)/(ncj[jugador]-1));
						}else if (njugs!=4 && njugs!=5 && (njugs!=6 || oland)){
							if ((jugador==4 && !sentidoreloj) || (jugador==2 && sentidoreloj)){
								x=(int) (izqrec/2+i*(Width()*fast-offsetFila-anchoc-cpad*2-izqrec)/(ncj[jugador]-1));
							}else if (jugador==3){
								x=(int) (Width()*((1.0-fast)/6.0+0.3333333333333333)+izqrec/2+i*(Width()*fast-offsetFila-anchoc-cpad*2-izqrec)/(ncj[jugador]-1));
							}else{
								x=(int) (Width()*((1.0-fast)/3.0+0.6666666666666666)+izqrec/2+i*(Width()*fast-offsetFila-anchoc-cpad*2-izqrec)/(ncj[jugador]-1));
							}
						}else if ((jugador==3 && njugs==6) || (jugador==2 && njugs==4)){
							x=(int) (Width()*((1.0-fast)/4.0+0.25)+i*(Width()/2*fast-anchoc-cpad*2)/(ncj[jugador]-1));
						}else if (derecha){
							x=(int) ((2.0-fast)*offset+izqrec/2+i*(Width()*fast-offsetFila-anchoc-cpad*2-izqrec)/(ncj[jugador]-1));
						}else{
							x=(int) (izqrec/2+i*(Width()*fast-offsetFila-anchoc-cpad*2-izqrec)/(ncj[jugador]-1));
						}
					}
					if (oland && sentidoreloj && njugs==3){
						x=(int) (x+offset2);
					}
				}
				// Top-left margins in the RelativeLayout place the view; the same view objects are
				// reused on every redraw.
				layoutParams.setMargins(x, (int) y, 0, 0);
				Icartas[jugador][i].setLayoutParams(layoutParams);
				Icartas[jugador][i].setPadding(cpad, cpad, cpad, cpad);
				Icartas[jugador][i].setVisibility(View.VISIBLE);
				// Backs carry no frame colour; only the person's frames and revealed lays show
				// colour.
				setBackgroundEmpty(Icartas[jugador][i]);
				Icartas[jugador][i].bringToFront();
				// cy keeps the first card's x so the label lines up with it.
				if (i==0) cy=x;
				Depuracion2(jugador+" "+i+" "+x+" "+cy, false);
			}else{
				Icartas[jugador][i].setVisibility(View.GONE);
			}
		}
		//Sin cartas: posición de la etiqueta donde iría la primera carta
		if (ncj[jugador]==0){
			if (enColumna){
				cy=(jugador==1 && !sentidoreloj) || (jugador==njugs-1 && sentidoreloj) ? Width()-izq-anchoc-cpad*2 : izq;
				y=ySuperior+(yInferior-ySuperior)/2.0;
			}else if (njugs==6 && oland){
				if ((jugador==4 && !sentidoreloj) || (jugador==2 && sentidoreloj)){
					cy=(int) ((Width()/3*fast-(anchoc+cpad*2))/2.0);
				}else if (jugador==3){
					cy=(int) (Width()*((1.0-fast)/6.0+0.3333333333333333)+(Width()/3*fast-(anchoc+cpad*2))/2.0);
				}else{
					cy=(int) (Width()*((1.0-fast)/3.0+0.6666666666666666)+(Width()/3*fast-(anchoc+cpad*2))/2.0);
				}
			}else if (njugs<5 && (njugs!=4 || oland)){
				cy=(int) ((Width()-offset2-(anchoc+cpad*2))/2.0);
				if (njugs==3 && sentidoreloj){
					cy=(int) (cy+offset2);
				}
			}else if ((jugador==3 && njugs==6) || (jugador==2 && njugs==4)){
				cy=(int) (Width()*((1.0-fast)/4.0+0.25)+(Width()/2*fast-(anchoc+cpad*2))/2.0);
			}else if (derecha){
				cy=(int) (Width()*((1.0-fast)/2.0+0.5)+(Width()/2*fast-(anchoc+cpad*2))/2.0);
			}else{
				cy=(int) ((Width()/2*fast-(anchoc+cpad*2))/2.0);
			}
		}
		//Jugadores, reposición label
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) Tjug[jugador].getLayoutParams();
		double reduce=Math.round(sepm*anchoc/oancho);
		int numero=reduce<1.0 ? -1 : reduce==1.0 ? 0 : 1;
		//Dibujo nombre del jugador: debajo de las cartas si cabe, si no sobre la carta
		if (IntTcarta>=94 || y+altoc+cpad*1.5+TSize>Height()-getStatusBarHeight()){
			if (blank){
				if (ncj[jugador]==0){
					setTextEmpty(Tjug[jugador]);
				}else{
					((GradientDrawable) Tjug[jugador].getBackground()).setColor(0xFF999999);
				}
			}
			params.setMargins(cy+cpad*2, (int) (y+altoc+cpad-TSize), 0, 0);
			gtjug[jugador]=true;
		}else{
			if (blank){
				setTextEmpty(Tjug[jugador]);
			}
			params.setMargins(cy+cpad, (int) (y+altoc+cpad*1.5), 0, 0);
			gtjug[jugador]=false;
		}
		Tjug[jugador].bringToFront();
		// The floating drag copy is raised last so it stays above the views brought forward here.
		Imover.bringToFront();
		RelativeLayout parentLayout=(RelativeLayout) findViewById(R.id.LayoutP);
		// Margins changed through getLayoutParams take effect only after a new layout pass.
		parentLayout.requestLayout();
		parentLayout.invalidate();
	}

	//Muestra boca arriba las últimas cartas del montón, con fondo rojo si blank o verde si no
	public void dcarmes(boolean blank, int cantidad, int cant){
		// Reveals the newest cantidad cards of the pile, taken from index cant-1 downward, in the
		// band just above the person's row: newest first from the left, green for a truthful lay
		// and red when blank marks a lie. dcarmes(false, 0, 0) hides every reveal view.
		boolean oland=this.oland;
		int rows=3;
		double den=0.5;
		int izq;
		double percent;
		// Landscape leaves the side strips free and widens the gap between revealed cards to two
		// paddings, unless four or more seats overlap, where the HD set uses 1.5.
		if (oland){
			if (njugs>=4 && solapar){
				if (cartashd) den=1.5;
			}else{
				den=2.0;
			}
			izq=(int) Math.max(anchoc+cpad*3, Width()*0.1)+cpad;
			percent=1.0;
			rows=2;
		}else{
			percent=0.937;
			if (njugs>=5){rows=njugs-2;}
			izq=0;
		}
		//Posición Y de las cartas
		double filas=rows+1.0;
		double y=(Height()-getStatusBarHeight())*percent/filas*(rows-1)+((Height()-getStatusBarHeight())*percent/filas-(altoc+cpad*2))/2.0;
		//Espacio sobrante si las cartas se colocan sin solapar
		double libre=Width()-izq*2-((anchoc+cpad*2)*cantidad+Math.round(cpad*den*(cantidad-1)));
		for (int i=0;i<10;i++){
			if (i<cantidad){
				// View i shows carmon[cant-1-i]: with cant 7 and cantidad 3, views 0..2 show pile
				// entries 6, 5 and 4.
				Icartasm[i].setImageBitmap(numeros(carmon[cant-i-1], anchoc, altoc));
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) Icartasm[i].getLayoutParams();
				int x;
				if (libre>0.0){
					x=(int) (izq+libre/2.0+i*Math.round(anchoc+cpad*(den+2.0)));
				}else{
					x=Math.round(izq+(Width()-izq*2-anchoc-cpad*2)*i/(cantidad-1));
				}
				layoutParams.setMargins(x, (int) y, 0, 0);
				Icartasm[i].setLayoutParams(layoutParams);
				Icartasm[i].setPadding(cpad, cpad, cpad, cpad);
				Icartasm[i].setVisibility(View.VISIBLE);
				if (blank){
					setBackgroundColor(Icartasm[i], Color.RED);
				}else{
					setBackgroundColor(Icartasm[i], Color.GREEN);
				}
			}else{
				Icartasm[i].setVisibility(View.GONE);
			}
		}
	}

	//monton con cartas reducidas
	public void dcarmon(){
		// Clears the pile bitmap and paints one back per three cards, rounded, plus one, each
		// shifted left by the scaled sepm step from the rightmost spot. Example: 40 cards with a 2
		// px step start at 26 px; seven cards paint three backs at 26, 24 and 22.
		monCan.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		for (int n=0; n<=Math.round(ncmon/3.0); n++){
			monCan.drawBitmap(rback, (int) (Math.round(pbaraja/3.0)*Math.round(sepm*anchoc/oancho)-n*Math.round(sepm*anchoc/oancho)), 0.0F, null);
		}
		Imonton.invalidate();
		// An empty pile hides the view; the bitmap still holds one back for when it reappears.
		if (ncmon>0){ Imonton.setVisibility(View.VISIBLE); }else{ Imonton.setVisibility(View.GONE); }
	}

	/**
	 * Needs the GradientDrawable background that onCreate sets on every label.
	 */
	public void setTextEmpty(TextView txt) {
		((GradientDrawable) txt.getBackground()).setColor(Color.TRANSPARENT); // Changes this drawbale to use a single color instead of a gradient
	}

	/**
	 * Works only on views whose background is a GradientDrawable, which onCreate installs on every
	 * card view and frame.
	 */
	public void setBackgroundColor(ImageView img, int color) {
		((GradientDrawable) img.getBackground()).setColor(color);
	}

	public void setBackgroundEmpty(ImageView img) {
		((GradientDrawable) img.getBackground()).setColor(Color.TRANSPARENT); // Changes this drawbale to use a single color instead of a gradient
	}

	// Redibuja las cartas del jugador y coloca su etiqueta
	public void dcarjug(boolean forzar) {
		// Lays out the person's hand in the bottom band with faces inside their frames, places the
		// seat label, and ends any drag first. forzar also resets the label background, as dcarord
		// does with blank.
		int posx = cpad;
		double mulfcart, mulcorx, correccionnexus;
		int cc, dcorx;
		// A redraw during a drag restores the dragged card and its frame and drops the floating
		// copy, since slot positions may change.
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
			// Portrait raises the row by 1/240 of the usable height, e.g. 7.5 px for 1800 px;
			// onTouch applies the same shift when computing the drop line.
			correccionnexus = -(Height() - getStatusBarHeight()) / 240.0;
			dcorx = 0;
			mulfcart = 0.5;
		}
		// Calcula la posición en altura
		double posy = correccionnexus + (Height() - getStatusBarHeight()) * mulcorx / (cc + 1.0)
				* cc
				+ ((Height() - getStatusBarHeight()) * mulcorx / (cc + 1.0) - (altoc + cpad * 2)) / 2.0;
		int nt;
		// Same side-margin rule as dcarord, giving nt the room for a side column.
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
		// dohx is the width taken by side columns; for three seats in landscape it is one column,
		// kept in nttx to shift the row when clockwise.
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
		// nt becomes the gap per card, with half or one padding between cards, of the free width
		// over ncj+1 spaces; a positive gap centres the row without overlap, otherwise cards
		// spread evenly from the first to the last position.
		nt = (int) ((Width() - dohx - 2 * cpad - (mulfcart * cpad) * (ncj[hjug] - 1) -
				(anchoc + 2.0 * cpad) * ncj[hjug]) / (ncj[hjug] + 1));
		// Coloca cada carta
		for (int pcarta = 0; pcarta < maxcarjug; pcarta++) {
			if (pcarta < ncj[hjug]) {
				Icartas[hjug][pcarta]
						.setImageBitmap(numeros(
								cartasjug[hjug][pcarta], anchoc, altoc));
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Icartas[hjug][pcarta]
						.getLayoutParams();
				int ct;
				if (nt > 0) {
					ct = (int) ((Width() - nttx - ((anchoc + 2 * cpad)
							* ncj[hjug] + cpad * mulfcart * (ncj[hjug] - 1)))
							/ 2.0
							+ (int) (anchoc + cpad * (mulfcart + 2.0)) * pcarta);
					// A centred row already accounts for the columns, so the side shift is
					// dropped.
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
				// The face has no padding and sits cpad inside its frame, whose cpad padding lets
				// the frame colour show as a border.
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
				// posx keeps the first card's left edge for the label.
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
		// In portrait with the totals line shown, a label below the hand could run into the score
		// text at the bottom, so it goes over the cards instead; oposy is the row top saved at the
		// last touch down.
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
		Tjug[hjug].bringToFront();
		Imover.bringToFront();
		RelativeLayout rlp = (RelativeLayout) findViewById(R.id.LayoutP);
		rlp.requestLayout();
		rlp.invalidate();
	}

	// Inicia una nueva mano y, si se pide, baraja
	public void nuevo2(boolean barajarcartas) {
		// Resets the state of one hand: cards per seat, chosen combination, eliminated values,
		// pile and last lay, and deals when barajarcartas is set. rcar, ojug and uncult go back to
		// their none values so no recommendation, active seat or replay carries over.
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
		for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++) {
			velim[i] = false;
		}
		// The 36-card game has no twos, so value index 1 is marked eliminated from the start and
		// nuevacomb0 never claims it.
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
		// Shows the score line for mode tipo (mospar). Mode 1 writes the last row as totals joined
		// by slashes, e.g. 3 / 1 / 0; mode 2 appends each total to the seat label; both show a
		// header naming the target, while a one-point game shows only a one-hand header. Mode 0
		// hides both.
		String pScore;
		String ptextm = "";
		if (tipo != 0) {
			if (pungana == 1) {
				findViewById(R.id.textViewPartida).setVisibility(TextView.GONE);
				((TextView) findViewById(R.id.textPartida))
						.setText(getString(R.string.unamano));
			} else {
				if (tipo == 1) {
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
		// Returns the saved name or a default: the person's upper-case label, or the computer or
		// opponent label plus a number. Seats after the person keep their index and seats before
		// it add one, so with the person at seat 0 the others read 1, 2 and so on.
		int cemp;
		String pnombre;
		if (nombres[jugador].equals("")) {
			if (jugador > hjug) {
				cemp = jugador;
			} else {
				cemp = jugador + 1;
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
		// Ends the game. The winner is the seat with the highest total in the last row, the lowest
		// index on a tie. When mostrar is set outside the demo the game is counted; a count is
		// submitted to the leaderboards only when signed in, leido is 0, initcpu is at least
		// minrec1 (minrec2 for suits) and rec2 is 0, otherwise the p-prefixed counter grows. A
		// dialog then offers exit, the score board or a replay; the demo exits at once.
		int gemp;
		String pjugad = "";
		long rec2;
		Boolean cpgam = true;
		if (tipojuego == 0) {
			// rec2 adds up the p-prefixed counters, which grow whenever a count is not submitted;
			// while any is non-zero no new count is submitted.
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
			// cpgam stays true only if every seat from 1 up ends with 0 points, which unlocks the
			// leave-everyone-at-0 achievement when the person at seat 0 wins.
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
						// Weighted wins add half the seat count, e.g. 2.5 for five seats;
						// leaderboards receive ten times the total as a whole number, 25.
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
			// Same bookkeeping for the suit game with the D counters and minrec2.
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
				// Statistics are stored before the dialog, so leaving from the dialog loses
				// nothing.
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
			// The negative button's listener is replaced once the dialog shows, because a listener
			// given to the builder closes the dialog; vultbaza dismisses it itself and
			// cargadialogs rebuilds it after the replay.
			alertDialog = builder.create();
			alertDialog
					.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {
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
			// A finishing activity cannot show a dialog, so the call is skipped then.
			if (!isFinishing()) {
				alertDialog.show();
			}
		}
	}

	/**
	 * Deals a new hand and, when nueva, clears every selection and redraws every seat, the pile,
	 * its count, the reveal row and the score line, and hides the score board. Without nueva the
	 * views are left for carga to redraw.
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

	/**
	 * Highlights sel's label and restores ant's: grey when it sits over cards, transparent
	 * otherwise. The active colour follows cmarcador: with 1, yellow for the person's label over
	 * cards and white otherwise; with 0, black.
	 */
	protected void selactjug(int sel, int ant){
		GradientDrawable redBorderDrawable;
		if(ant != -1){
			if(ncj[ant]!=0 && gtjug[ant]) {((GradientDrawable) Tjug[ant].getBackground()).setColor(0xff999999);}
			else{setTextEmpty(Tjug[ant]);}}
		redBorderDrawable = (GradientDrawable) Tjug[sel].getBackground();
		if(sel==hjug && cmarcador==1 && ncj[hjug]!=0 && gtjug[hjug]) {redBorderDrawable.setColor(Color.YELLOW);}
		else if(cmarcador==1){redBorderDrawable.setColor(Color.WHITE);}
		else if(cmarcador==0){redBorderDrawable.setColor(Color.BLACK);}
	}

	public void siguientemano(){
		// The next seat starts, wrapping at njugs.
		ordpri++;
		if(ordpri==njugs){ordpri=0;}
		for(int i=0;i<njugs;i++){
			// Each seat's risk factor drifts by up to 0.1 either way per hand and is clamped to
			// 0.8..1.2; 1.17 plus 0.08 becomes 1.2.
			tipojug[i] += (float)(Math.random()*0.2-0.1);
			if(tipojug[i]<.8f){tipojug[i]=.8f;}
			else if(tipojug[i]>1.2f){tipojug[i]=1.2f;}			
		}
		nuevo3(true);
		for(int i=0;i<njugs;i++){
			// Full sets leave first, one per vel*2 ms for each seat.
			if(tipojuego==0){comprueba4(i,vel*2);}
			else{compruebap(i,vel*2);}
		}
		int ceros=0;
		for(int i=0;i<njugs;i++){if(!nocero(i)){ceros++;}}
		// Play starts only when no seat holds just full sets; otherwise the removals empty that
		// hand and finalmano ends it.
		if(ceros==0){		
			if(ordpri!=hjug){pausa();
			ojug=ordpri;
			selactjug(ojug,-1);
			// The computer's move runs vel/2 ms after its last full set has left, and is skipped if
			// play was unpaused or went online in the meantime.
			HandlerN.postDelayed(new Runnable() {@Override
			public void run() {if(pausado && !online){ordenador(ordpri,vel*2);}}
			}, vel/2+vel*2*ncompletos(ordpri));}
			else{pausado=false;
			bapostar();
			selactjug(hjug,-1);
			if(demostracion){JugDemo(vel);}}}
	}

	/**
	 * Records a finished hand for the person's statistics and unlocks hand achievements; demo and
	 * online hands do not count. Leaderboard submission follows ganpar's rule with ptot in place
	 * of rec2, otherwise the p-prefixed counters grow.
	 */
	public void ganmano(int jug3){
		long ptot;
		if(tipojuego==0){
			ptot=pperdMM+pganMM+10L*(long)ppondMM;
			if(!demostracion && !online){
				partMM++;sppartMM++;
				if(!isSignedIn() || leido!=0 || initcpu<minrec1 || ptot!=0){ppartMM++;}
				else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_jugadasM), partMM);}}
			if(jug3!=hjug){
				if(!demostracion && !online){perdMM++;spperdMM++;
					if(!isSignedIn() || leido!=0 || initcpu<minrec1 || ptot!=0){pperdMM++;}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_perdidasM), perdMM);
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_ganadasM), ganMM); 
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_victoriasM), (long)(10*pondMM));}}}
			else{
				if(!demostracion && !online){ganMM++;spganMM++;pondMM+=njugs/2.0f;sppondMM+=njugs/2.0f;
					if(isSignedIn()) {
						Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_manoM));
						if(leido==0 && initcpu>=minrec1){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).setStepsImmediate(getString(R.string.achievement_conseguir_300_victorias_ponderadasM), (int) (10*pondMM));}}
					if(!isSignedIn() || leido!=0 || initcpu<minrec1 || ptot!=0){pganMM++;ppondMM+=njugs/2.0f;}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_perdidasM), perdMM);
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_ganadasM), ganMM); 
						Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_manos_victoriasM), (long)(10*pondMM));}}}
			// Needs at least 300 hands with weighted wins above half of them; partMM/2 is integer
			// division, so 301 hands need more than 150.
			if(!demostracion && isSignedIn() && partMM>=300 && pondMM>partMM/2 && leido==0 && initcpu>=minrec1){Games.getAchievementsClient(this,GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_en_manosM));}
			if(!online){
				// nc2 is the fewest cards left to any seat from 1 up, the margin of the hand;
				// ncj[hjug] is the person's cards left. Both feed the best and worst hand records.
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
					// The best-hand value is submitted only when the submission conditions hold
					// and pmejMM is still at defrec2; otherwise it is stored in pmejMM.
					if(!isSignedIn() || leido!=0 || initcpu<minrec1 || pmejMM!=defrec2){pmejMM=nc2;}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_manoM), nc2);}}
				if(ncj[hjug]>pperMM && !demostracion){
					if(!isSignedIn() || leido!=0 || initcpu<minrec1 || pperMM!=defrec2){pperMM=ncj[hjug];}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_manoM), ncj[hjug]);}}}}		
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
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_manoD), nc2);}}
				if(ncj[hjug]>pperDM && !demostracion){
					if(!isSignedIn() || leido!=0 || initcpu<minrec2 || pperDM!=defrec2){pperDM=ncj[hjug];}
					else{Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_manoD), ncj[hjug]);}}}}	
		if(!demostracion){guardrecords(true);}
	}

	/**
	 * Ends a hand: adds a score row, gives the point to the seat that ran out of cards, adds the
	 * row to the score table, counts the hand, and either ends the game through ganpar or shows
	 * the result dialog that starts the next hand. Online and in the demo the next hand starts at
	 * once.
	 */
	protected void finalmano(boolean finpart){
		int maxpun;
		pausado=true;
		// With 100 rows stored the oldest is dropped by shifting the rest left, so the newest
		// stays at npunts-1.
		if(npunts<maxpunts){npunts++;}
		else{
			for(int i=0;i<npunts-1;i++){for(int j=0;j<njugs;j++){puntos[j][i]=puntos[j][i+1];}}}
		int jug2=-1;
		for (int i=0;i<njugs;i++){
			if(ncj[i]!=0 && gtjug[i]) {((GradientDrawable) Tjug[i].getBackground()).setColor(0xff999999);}
			else{setTextEmpty(Tjug[i]);}
			if(ncj[i]==0){
				jug2=i;//si terminan 2 a la vez gana el último.
			}
			// The new row starts from the previous totals, or from 0 on the first hand.
			if(npunts>1){puntos[i][npunts-1]=puntos[i][npunts-2];}
			else{puntos[i][npunts-1]=0;}
		}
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
		// Cells are inserted at index 0 while going from the last seat down, so they end up in
		// seat order.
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

			if(npunts==1){
				TextView tv2 = new TextView(this);
				tv2.setLayoutParams(TRlp);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (.705*TSize));
				tv2.setPadding((int) (TSize/1.5), 0 ,(int) (TSize/1.5), 0);
				tv2.setTypeface(Typeface.DEFAULT_BOLD);
				tv2.setGravity(Gravity.CENTER);
				String nn=nombre(i);
				int maxl;
				// Names are cut to fit: 46/njugs characters in landscape and 29/njugs in portrait,
				// e.g. 7 for four seats in portrait.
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
		// The names row is created with the first hand and inserted above it; on later hands
		// bringToFront moves the new row to the end of the table, below the earlier rows.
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
			// A default name for seat 0 gets two extra spaces before the colon.
			if(i2==0 && nombres[i2].equals("")){
				dtc="  ";}
			mensaje=mensaje+nombre(i2)+dtc+": "+puntos[i2][npunts-1];
			if(i2==jug2){
				mensaje = mensaje+" (+1)";}
			if(i2<njugs-1){
				mensaje = mensaje+"\n";}}		
		ganmano(jug2);
		if(puntos[jug2][npunts-1]>=pungana){
			// A one-point game is not counted as a game in the statistics.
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
						Button b = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_NEGATIVE);
						b.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								vultbaza(true);
							}
						});
					}
				});
				if (!isFinishing()) {alertDialog.show();}
				mostrarmarc();}
			else{siguientemano();}}
	}

	/**
	 * Looks for the first value jug holds four times and removes that set, first turning the cards
	 * face up for a computer or framing them cyan for the person; after vel it redraws the hand
	 * and calls itself for the next set. Only one set leaves per pass, so sets leave vel apart,
	 * the pacing that ncompletos counts.
	 */
	public void comprueba4(final int jug, final int vel) {
		if (pelimina4) {
			int i, j, a;
			int pLimit = Math.max(pbaraja, 40) / 4;
			for (i = 1; i <= pLimit; i++) {
				a = 0;
				for (j = 0; j < ncj[jug]; j++) {
					if (cartasjug[jug][j].valor == i) a++;
				}
				// velim takes the value out of play, so no one claims it and comb counts its cards
				// as gone.
				if (a == 4) {
					velim[i - 1] = true; // mark rank as eliminated
					if (jug == hjug) {
						for (j = 0; j < ncj[jug]; j++) {
							if (cartasjug[jug][j].valor == i) {
								setBackgroundColor(Bcartas[j], Color.CYAN);
							}
						}
						elimina4(jug, i);
						HandlerC4J.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Runs four slots past the hand so the frames of the removed
								// cards, now past the end, are cleared too.
								for (int k = 0; k < ncj[jug] + 4; k++) {
									if (sels[jug][k] && k < ncj[jug]) {
										setBackgroundColor(Bcartas[k], Color.BLUE);
									} else {
										setBackgroundEmpty(Bcartas[k]);
									}
								}
								dcarjug(false);
								comprueba4(jug, vel);
							}
						}, vel);
					} else {
						for (j = 0; j < ncj[jug]; j++) {
							if (cartasjug[jug][j].valor == i) {
								Icartas[jug][j].setImageBitmap(numeros(cartasjug[jug][j], anchoc, altoc));
								Icartas[jug][j].bringToFront();
							}
						}
						Tjug[jug].bringToFront();
						elimina4(jug, i);
						Imover.bringToFront();
						RelativeLayout LL2 = findViewById(R.id.LayoutP);
						LL2.requestLayout();
						LL2.invalidate();
						HandlerC4O.postDelayed(new Runnable() {
							@Override
							public void run() {
								dcarord(jug, false);
								comprueba4(jug, vel);
							}
						}, vel);
					}
					// Stop after one set; the delayed call finds the next.
					break;
				}

			}
		}
	}

	/**
	 * Suit counterpart of comprueba4: a suit held in full, pbaraja/4 cards, leaves the hand, one
	 * suit per pass and vel apart.
	 */
	public void compruebap(final int jug, final int vel) {
		if (peliminap) {
			int i, j, a;
			for (i = 1; i <= 4; i++) {
				a = 0;
				for (j = 0; j < ncj[jug]; j++) {
					if (cartasjug[jug][j].palo == i) a++;
				}
				if (a == pbaraja / 4) {
					velim[i - 1] = true; // mark suit as eliminated
					if (jug == hjug) {
						for (j = 0; j < ncj[jug]; j++) {
							if (cartasjug[jug][j].palo == i) {
								setBackgroundColor(Bcartas[j], Color.CYAN);
							}
						}
						eliminap(jug, i);
						HandlerC4J.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Clears pbaraja/4 slots past the hand, the frames the removed
								// suit left behind.
								for (int k = 0; k < ncj[jug] + pbaraja / 4; k++) {
									if (sels[jug][k] && k < ncj[jug]) {
										setBackgroundColor(Bcartas[k], Color.BLUE);
									} else {
										setBackgroundEmpty(Bcartas[k]);
									}
								}
								dcarjug(false);
								compruebap(jug, vel);
							}
						}, vel);
					} else {
						for (j = 0; j < ncj[jug]; j++) {
							if (cartasjug[jug][j].palo == i) {
								Icartas[jug][j].setImageBitmap(numeros(cartasjug[jug][j], anchoc, altoc));
								Icartas[jug][j].bringToFront();
							}
						}
						Tjug[jug].bringToFront();
						eliminap(jug, i);
						Imover.bringToFront();
						RelativeLayout LL2 = findViewById(R.id.LayoutP);
						LL2.requestLayout();
						LL2.invalidate();
						HandlerC4O.postDelayed(new Runnable() {
							@Override
							public void run() {
								dcarord(jug, false);
								compruebap(jug, vel);
							}
						}, vel);
					}
					break;
				}
			}
		}
	}

	/**
	 * Removes every card of suit pal from jug's hand in place, shifting later cards and their
	 * flags down; the index stays put after a removal because the next card moved into it. An
	 * emptied hand ends the hand through finalmano with uelimina set.
	 */
	private void eliminap(int jug, int pal) {
		int c;
		c = 0;
		do {
			if (cartasjug[jug][c].palo == pal) {
				ncj[jug]--;
				for (int i = c; i < ncj[jug]; i++) {
					cartasjug[jug][i] = cartasjug[jug][i + 1];
					sels[jug][i] = sels[jug][i + 1];
				}
			} else {
				c++;
			}
		} while (c < ncj[jug]);
		if (ncj[jug] == 0) {
			uelimina = true;
			finalmano(true);
		}
	}

	/**
	 * Value counterpart of eliminap, with the same shifting and the same end when the hand
	 * empties.
	 */
	private void elimina4(int jug, int num4) {
		int c;
		c = 0;
		do {
			if (cartasjug[jug][c].valor == num4) {
				ncj[jug]--;
				for (int i = c; i < ncj[jug]; i++) {
					cartasjug[jug][i] = cartasjug[jug][i + 1];
					sels[jug][i] = sels[jug][i + 1];
				}
			} else {
				c++;
			}
		} while (c < ncj[jug]);
		if (ncj[jug] == 0) {
			uelimina = true;
			finalmano(true);
		}
	}

	/**
	 * Resolves jug's challenge of the previous seat's lay. The lay was a lie if any of its ncult
	 * cards, the top of the pile, misses the claim. The liar, or the challenger when the lay was
	 * true, takes the whole pile; the reveal shows at once, the sound and clearing follow after
	 * vel, and the redraw and full-set check 450 ms later. Returns true when the challenge caught
	 * a lie.
	 */
	public boolean comprueba(final int jug) {
		boolean e;
		e = false;
		for (int i = 0; i < ncult; i++)
			if (carmon[ncmon - 1 - i].valor != vult && tipojuego == 0 || carmon[ncmon - 1 - i].palo != vult && tipojuego == 1) {
				e = true;
			}
		int selectedPlayer;
		// Example: seat 2 challenges seat 1; a lie sends the pile to seat 1, a true lay to seat 2.
		// A challenge by seat 0 wraps to njugs-1.
		if (e) selectedPlayer = jug - 1;
		else selectedPlayer = jug;
		if (selectedPlayer < 0) selectedPlayer = njugs - 1;
		Imonton.setVisibility(View.GONE);
		final boolean er = e;
		findViewById(R.id.TV_NCartas).setVisibility(View.GONE);
		dcarmes(e, ncult, ncmon);
		int jug2 = jug - 1;
		if (jug2 < 0) jug2 = njugs - 1;
		umentira = e;
		// Kept for vultbaza and dcarmes to replay this reveal later.
		uncult = ncult;
		uncmon = ncmon;
		// A true lay that emptied the previous hand leaves that hand empty, so the pile is simply
		// cleared and no seat takes it.
		if (ncj[jug2] == 0 && !e) {
			ncmon = 0;
			ncult = 0;
		} else {
			for (int i = 0; i < ncmon; i++) {
				cartasjug[selectedPlayer][ncj[selectedPlayer]] = carmon[i];
				if (selectedPlayer == hjug) sels[hjug][ncj[selectedPlayer]] = false;
				ncj[selectedPlayer]++;
			}
			if (selectedPlayer == hjug && ordenar && !online) {
				ordcars();
			}
			ncmon = 0;
			ncult = 0;
			final int esc = selectedPlayer;
			// hpausado2 steps 1 and 2 tell carga which part of this reveal was interrupted.
			hpausado2 = 1;
			HandlerC1.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (er) {
						psonido(R.raw.cantar);
					} else {
						psonido(R.raw.baza);
					}
					dcarmes(false, ncult, ncmon);
					hpausado2 = 2;
					HandlerC2.postDelayed(new Runnable() {
						@Override
						public void run() {
							hpausado2 = 0;
							if (esc == hjug) {
								dcarjug(false);
							} else {
								dcarord(esc, false);
							}
							if (tipojuego == 0) comprueba4(esc, vel);
							else compruebap(esc, vel);
						}
					}, 450);
				}
			}, vel);
		}
		return !e;
	}

	// Scores a candidate combination by rank and keeps the best one
	private void nuevacomb0(int tc, int jug, int com1, int com2, int com3, int com4, int com5, int com6, int com7, int com8, int com9, int com10, int val4) {
		// Scores the candidate cards com1..com4 of jug's hand as a claim of each allowed value i:
		// val4 when following, or any value not eliminated when val4 is -1. A true claim scores
		// its size plus a bonus for the pile a challenger would take; a lie scores its size
		// discounted by the chance of being caught, minus the pile it would cost, reduced again by
		// probg when the next seat is close to finishing. The best goes to c1..c10, cv, maxc,
		// maxpb and verd.
		double aux2, mentiraProb, mentiraValue;
		int aux, coincidences, uloc, total;
		for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++)
			if (i == val4 - 1 || (val4 == -1 && !velim[i])) {
				coincidences = 0;
				total = 0;
				if (com1 != -1) {
					total++;
					if (cartasjug[jug][com1].valor - 1 == i) coincidences++;
				}
				if (com2 != -1) {
					total++;
					if (cartasjug[jug][com2].valor - 1 == i) coincidences++;
				}
				if (com3 != -1) {
					total++;
					if (cartasjug[jug][com3].valor - 1 == i) coincidences++;
				}
				if (com4 != -1) {
					total++;
					if (cartasjug[jug][com4].valor - 1 == i) coincidences++;
				}
				aux = 4 - coincidences; // cards of this rank not in the combination
				// Estimated chance that the claim is taken for a lie: the base rate for its size,
				// plus a share for the copies the others may hold, plus a share for cards still
				// unseen; tc counts cards already eliminated.
				mentiraProb = prob[total - 1] + probnc * aux + (1 - ncj[jug] * 4 / (pbaraja - tc)) * probtc;
				mentiraValue = mentiraProb * tipojug[jug]; // risk factor
				uloc = jug + 1;
				if (uloc == njugs) uloc = 0;
				// With jugarmentira set, a true claim is scored like a lie unless it empties the
				// hand or the next seat has one card left.
				if (total == coincidences) {
					if (!jugarmentira) {
						aux2 = total + ncmon * mentiraValue; // value of truth
					} else if (total == ncj[jug] || ncj[uloc] == 1) {
						aux2 = total + ncmon * mentiraValue;
					} else {
						aux2 = total * (1 - mentiraValue) - ncmon * mentiraValue;
						// probg, indexed by the next seat's cards less one, applies while that
						// seat could still finish: below four cards, or at four without set
						// removal.
						if (ncj[uloc] < 4 || (ncj[uloc] == 4 && !pelimina4)) aux2 = aux2 * probg[ncj[uloc] - 1];
					}
				} else {
					aux2 = total * (1 - mentiraValue) - ncmon * mentiraValue;
					if (ncj[uloc] < 4 || (ncj[uloc] == 4 && !pelimina4)) aux2 = aux2 * probg[ncj[uloc] - 1];
				}
				// A lie that would use the whole hand or leave the next seat with one card or none
				// is never chosen, not even as the first candidate.
				if ((aux2 > maxc) || (this.c1 == -1)) {
					if ((total != coincidences)) {
						if (total >= ncj[jug]) continue;
						if (ncj[uloc] <= 1) continue;
					}
					maxc = aux2;
					maxpb = mentiraValue;
					verd = (total == coincidences);
					this.c1 = com1;
					this.c2 = com2;
					this.c3 = com3;
					this.c4 = com4;
					this.c5 = -1;
					this.c6 = -1;
					this.c7 = -1;
					this.c8 = -1;
					this.c9 = -1;
					this.c10 = -1;
					cv = i;
				}
			}
	}

	/**
	 * Dispatches to the value or suit scorer by tipojuego; com5..com10 matter only to the suit
	 * scorer.
	 */
	private void nuevacomb(int tc, int jug, int com1, int com2, int com3, int com4, int com5, int com6, int com7, int com8, int com9, int com10, int val4) {
		if (tipojuego == 0)
			nuevacomb0(tc, jug, com1, com2, com3, com4, com5, com6, com7, com8, com9, com10, val4);
		else
			nuevacomb1(tc, jug, com1, com2, com3, com4, com5, com6, com7, com8, com9, com10, val4);

	}

	// Scores a candidate combination by suit and keeps the best one
	private void nuevacomb1(int tc, int jug, int com1, int com2, int com3, int com4, int com5, int com6, int com7, int com8, int com9, int com10, int val4) {
		// Suit counterpart of nuevacomb0 with up to ten cards per candidate, the dprob tables and
		// pbaraja/4 cards per suit.
		double aux2;
		int aux, coincidences, uloc, total;
		for (int i = 0; i < 4; i++)
			if (i == val4 - 1 || (val4 == -1 && !velim[i])) {
				coincidences = 0;
				total = 0;
				if (com1 != -1) {
					total++;
					if (cartasjug[jug][com1].palo - 1 == i) coincidences++;
				}
				if (com2 != -1) {
					total++;
					if (cartasjug[jug][com2].palo - 1 == i) coincidences++;
				}
				if (com3 != -1) {
					total++;
					if (cartasjug[jug][com3].palo - 1 == i) coincidences++;
				}
				if (com4 != -1) {
					total++;
					if (cartasjug[jug][com4].palo - 1 == i) coincidences++;
				}
				if (com5 != -1) {
					total++;
					if (cartasjug[jug][com5].palo - 1 == i) coincidences++;
				}
				if (com6 != -1) {
					total++;
					if (cartasjug[jug][com6].palo - 1 == i) coincidences++;
				}
				if (com7 != -1) {
					total++;
					if (cartasjug[jug][com7].palo - 1 == i) coincidences++;
				}
				if (com8 != -1) {
					total++;
					if (cartasjug[jug][com8].palo - 1 == i) coincidences++;
				}
				if (com9 != -1) {
					total++;
					if (cartasjug[jug][com9].palo - 1 == i) coincidences++;
				}
				if (com10 != -1) {
					total++;
					if (cartasjug[jug][com10].palo - 1 == i) coincidences++;
				}
				aux = (pbaraja / 4) - coincidences;
				// Same shape of estimate as the value game: dprob by lay size, dprobnc per card of
				// the suit left to others, and dprobtc weighted by the unseen share.
				double dprobsum = dprob[total - 1] + dprobnc * aux + (1 - ncj[jug] * (pbaraja / 4) / (pbaraja - tc)) * dprobtc;
				double dprobdif = dprobsum * tipojug[jug];
				uloc = jug + 1;
				if (uloc == njugs) uloc = 0;
				if (total == coincidences) { // truth
					if (!jugarmentira) {
						aux2 = total + ncmon * dprobdif;
					} else if (total == ncj[jug] || ncj[uloc] == 1) {
						aux2 = total + ncmon * dprobdif;
					} else {
						aux2 = total * (1 - dprobdif) - ncmon * dprobdif;
						if (ncj[uloc] < (pbaraja / 4) || (ncj[uloc] == (pbaraja / 4) && !peliminap)) aux2 = aux2 * dprobg[ncj[uloc] - 1];
					}
				} else {
					aux2 = total * (1 - dprobdif) - ncmon * dprobdif;
					if (ncj[uloc] < (pbaraja / 4) || (ncj[uloc] == (pbaraja / 4) && !peliminap)) aux2 = aux2 * dprobg[ncj[uloc] - 1];
				}

				if ((aux2 > maxc) || (this.c1 == -1)) {
					if ((total != coincidences)) {
						if (total >= ncj[jug]) continue;
						if (ncj[uloc] <= 1) continue;
					}
					maxc = aux2;
					maxpb = dprobdif;
					verd = (total == coincidences);
					this.c1 = com1;
					this.c2 = com2;
					this.c3 = com3;
					this.c4 = com4;
					this.c5 = com5;
					this.c6 = com6;
					this.c7 = com7;
					this.c8 = com8;
					this.c9 = com9;
					this.c10 = com10;
					cv = i;
				}
			}
	}

	/**
	 * Searches jug's hand for the best lay through nuevacomb, following r or free when r is -1,
	 * and hides the chosen cards' positions for computers.
	 */
	private void comb(int p, int r){

		// Level-1 computers draw jugarmentira: it is true when a uniform number times the risk
		// factor falls below 0.2 (value game) or 0.333 (suit game) times the next seat's factor;
		// with risk 1 and probg 0.967 for a three-card neighbour that is about 19%.
		if (nivel[p] == 1) {
			double prob1;
			int cJug = p + 1;

			if (cJug == njugs) cJug = 0;

			if (tipojuego==0) {
				prob1=1.0;
				if (ncj[cJug]<4 || (ncj[cJug]==4 && !pelimina4))
					prob1 = probg[ncj[cJug]-1];

				jugarmentira = Math.random() * tipojug[p]<0.2*prob1;
			}
			else {
				prob1=1.0;
				if (ncj[cJug]<pbaraja/4 || (ncj[cJug]==pbaraja/4 && !peliminap))
					prob1 = dprobg[ncj[cJug]-1];

				jugarmentira = Math.random() * tipojug[p]<0.333*prob1;
			}
		}


		// r1 counts cards gone with eliminated values or suits, skipping index 1 in the three-seat
		// value game without twos, whose cards never existed.
		int r1=0;

		// Cartas ya eliminadas de la partida
		for (int j= 0; j<Math.max(pbaraja,40)/4; j++ ) {
			if (velim[j] && ( j!=1 || tipojuego !=0 || !pno2 || njugs!=3))
				if (tipojuego==0)
					r1+=4;
				else r1+=pbaraja/4;
		}

		c1=-1;

		// Tries every subset of the hand in index order, from one card up to the largest legal
		// lay: one card with pcuna; three in the value game with set removal, four without; up to
		// eight, nine or ten in the suit game depending on suit removal and the 36-card game. Each
		// nuevacomb call keeps the best so far.
		for (int ap=0; ap<ncj[p]; ap++)
		{
			nuevacomb(r1,p,ap,-1,-1,-1,-1,-1,-1,-1,-1,-1, r);
			if (!pcuna)
			{
				for (int bp=ap+1; bp<ncj[p]; bp++)
				{
					nuevacomb(r1,p,ap,bp,-1,-1,-1,-1,-1,-1,-1,-1, r);
					for (int cp=bp+1; cp<ncj[p]; cp++)
					{
						nuevacomb(r1,p,ap,bp,cp,-1,-1,-1,-1,-1,-1,-1, r);
						if ((tipojuego==0 && !pelimina4) || tipojuego==1)
						{
							for (int dp=cp+1; dp<ncj[p]; dp++)
							{
								nuevacomb(r1,p,ap, bp, cp, dp, -1,-1,-1,-1,-1,-1, r);
								if (tipojuego==1)
								{
									int ep;
									for (ep=dp+1; ep < ncj[p]; ep++)
									{
										nuevacomb(r1, p, ap, bp, cp, dp, ep,- 1, -1, -1, -1,-1,r);
										int fp;
										for (fp=ep+1; fp < ncj[p]; fp++)
										{
											nuevacomb(r1, p, ap, bp, cp, dp,ep, fp, -1, -1, -1, -1,r);
											int gp;
											for (gp=fp+1; gp < ncj[p]; gp++)
											{
												nuevacomb(r1, p, ap, bp, cp, dp,ep, fp, gp,-1, -1 ,-1,r);
												int hp;
												for (hp=gp+1; hp < ncj[p]; hp++)
												{
													nuevacomb(r1, p, ap, bp, cp,dp, ep, fp, gp, hp,-1,-1 ,r);
													if ((!peliminap && tipojuego==1) || !pno2 || njugs!=3){
														for (int ip=hp+1; ip < ncj[p]; ip++)
														{
															nuevacomb(r1,p,ap, bp, cp, dp, ep, fp, gp, hp, ip, -1, r);
															if (!peliminap && tipojuego==1 && (!pno2 || njugs!=3))
															{
																for (int jp=ip+1; jp < ncj[p]; jp++)
																{
																	nuevacomb(r1, p,ap, bp, cp, dp, ep, fp, gp, hp, ip ,jp, r);
																}
															}
														}
													}

												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Se barajan las cartas de los demás jugadores para que no se vea cuáles se echan
		if (p!=hjug){
			// A computer's hand is shuffled by a random number of swaps after choosing, with
			// c1..c10 moved along, so the framed backs do not show where the chosen cards came
			// from; the loop bound is drawn again on every pass.
			for (int iba=0; iba<Math.random()*ncj[p]; iba++)
			{
				int ap = (int) (Math.random() * ncj[p]);
				int bp = (int) (Math.random() * ncj[p]);
				if (ap != bp)
				{
					tcarta tcp;
					tcp=cartasjug[p][bp];
					cartasjug[p][bp]=cartasjug[p][ap];
					cartasjug[p][ap]=tcp;

					boolean bs;
					bs=sels[p][bp];
					sels[p][bp]=sels[p][ap];
					sels[p][ap]=bs;

					if (c1==ap)
						c1=bp;
					else if (c1==bp)
						c1=ap;
					if (c2==ap)
						c2=bp;
					else if (c2==bp)
						c2=ap;
					if (c3==ap)
						c3=bp;
					else if (c3==bp)
						c3=ap;
					if (c4==ap)
						c4=bp;
					else if (c4==bp)
						c4=ap;
					if (c5==ap)
						c5=bp;
					else if (c5==bp)
						c5=ap;
					if (c6==ap)
						c6=bp;
					else if (c6==bp)
						c6=ap;
					if (c7==ap)
						c7=bp;
					else if (c7==bp)
						c7=ap;
					if (c8==ap)
						c8=bp;
					else if (c8==bp)
						c8=ap;
					if (c9==ap)
						c9=bp;
					else if (c9==bp)
						c9=ap;
					if (c10==ap)
						c10=bp;
					else if (c10==bp)
						c10=ap;
				}
			}
		}

	}

	/**
	 * Carries out a chosen lay of r cards for player: names the claim in a toast unless dep, plays
	 * the sound, frames the chosen backs blue, and after vel*2, if still paused and offline, moves
	 * the marked cards to the pile, sets vult, redraws and passes the turn. With ac set, used for
	 * recommendations, it does nothing and returns true.
	 */
	private boolean hjugada2(final int player, int r, final boolean ac) {

		if (!dep) {
			if (!ac) {
				if (findViewById(R.id.LayoutP).getVisibility() == View.VISIBLE) {

					if (tipojuego == 0) {
						if (r == 1)
							showToast(nombre(player) + ": " + r + " " + numsing[cv]);
						else
							showToast(nombre(player) + ": " + r + " " + numpl[cv]);
					} else {
						if (r == 1)
							showToast(nombre(player) + ": " + r + " " + palsing[cv]);
						else
							showToast(nombre(player) + ": " + r + " " + palpl[cv]);
					}
				}
			}
		}

		if (!ac) {
			psonido(R.raw.echar);
		}

		if (!ac) {

			for (int j = 0; j < ncj[player]; j++) {
				if (j == c1 || j == c2 || j == c3 || j == c4 || j == c5 || j == c6 || j == c7 || j == c8 || j == c9 || j == c10) {
					setBackgroundColor(Icartas[player][j], Color.BLUE);
				}
			}
			// cv is copied because the delayed step runs after other code may have chosen a new
			// combination.
			final int hmax = cv;
			HandlerHjug.postDelayed(new Runnable() {
				@Override
				public void run() {
					// A resumed turn or a switch to online in between cancels the step; carga can
					// replay it from the saved c1..c10.
					if (pausado&&!online) {

						ncult = 0;

						for (int j = 0; j < ncj[player]; j++) {
							if (cartasjug[player][j].valor == hmax + 1)
								setBackgroundEmpty(Icartas[player][j]);
							if (j == c1 || j == c2 || j == c3 || j == c4 || j == c5 || j == c6 || j == c7 || j == c8 || j == c9 || j == c10)
								sels[player][j] = true;
							else sels[player][j] = false;
						}

						int i = 0;

						// Las cartas seleccionadas pasan al montón
						do {
							// Same in-place removal as elimina4: the index advances only past kept
							// cards, and removed ones go onto the pile in hand order.
							if (sels[player][i]) {
								carmon[ncmon] = cartasjug[player][i];
								for (int j = i; j < ncj[player]; j++) {
									cartasjug[player][j] = cartasjug[player][j + 1];
									sels[player][j] = sels[player][j + 1];
								}
								ncmon++;
								ncult++;
								ncj[player]--;
							} else i++;
						} while (i < ncj[player]);

						if (ncult > 0) {
							// vult changes only when cards moved, so an empty selection keeps the
							// old claim.
							vult = hmax + 1;

							dcarmon();
							dncartas();
							dcarord(player, false);

						}
						continua(true);
					}
				}
			}, vel*2);
		}
		return true;
	}

	/**
	 * Puts r in the first free combination slot; an eleventh card is dropped.
	 */
	private void asignacarta(int r)
	{
		if (c1==-1) c1=r;
		else if (c2==-1) c2=r;
		else if (c3==-1) c3=r;
		else if (c4==-1) c4=r;
		else if (c5==-1) c5=r;
		else if (c6==-1) c6=r;
		else if (c7==-1) c7=r;
		else if (c8==-1) c8=r;
		else if (c9==-1) c9=r;
		else if (c10==-1) c10=r;
	}

	/**
	 * Selects every card of value j (value game) or suit j (suit game) in p's hand.
	 */
	private void combcorta(int p, int j){
		for (int i=0; i<ncj[p]; i++)
			if ((cartasjug[p][i].valor==j && tipojuego==0) || (cartasjug[p][i].palo==j && tipojuego==1)){
				asignacarta(i);
			}
	}

	/**
	 * Chooses a lay for p, following value ncult2 or free when it is -1, and carries it out
	 * through hjugada2 with b passed on as ac. Returns false when no lay is chosen, which the
	 * callers treat as a challenge.
	 */
	public boolean hjugada(int p, int ncult2, boolean b) {

		int i;
		int j;

		// With 16 or more cards the subset search of comb grows large, so a short rule applies:
		// lay every card of the followed value, or every card of the most held value when free.
		if (ncj[p]>=16 && !pcuna)
		{
			int[] vit;
			vit = new int[10];
			int[] pit;
			pit = new int[4];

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

			if (tipojuego == 0) {
				for (i = 0; i < 10; i++) vit[i] = 0;
				for (i = 0; i < ncj[p]; i++) vit[cartasjug[p][i].valor - 1]++;
			} else {
				for (i = 0; i < 4; i++) pit[i] = 0;
				for (i = 0; i < ncj[p]; i++) pit[cartasjug[p][i].palo - 1]++;
			}

			if (ncult2 != -1) {
				combcorta(p, ncult2);
				cv = ncult2 - 1;
			} else {
				int j1;

				if (tipojuego == 0) {
					j1 = 0;
					for (j = 1; j < 10; j++)
						if (vit[j] > vit[j1]) j1 = j;
				} else {
					j1 = 0;
					for (j = 1; j < 4; j++)
						if (pit[j] > pit[j1]) j1 = j;
				}
				combcorta(p, j1 + 1);
				cv = j1;
			}

			// No card of the followed value: pick the value and count with the best bluff score,
			// count times (1-p) minus pile times p, then fill the lay with cards of that value and
			// then any others. The claim stays the followed value through cv = vult-1.
			if (c1 == -1) {

				cv = vult - 1;

				int r1 = 0;

				for (j = 0; j < Math.max(pbaraja, 40) / 4; j++)
					if (velim[j] && (j != 1 || tipojuego != 0 || !pno2 || njugs != 3))
						if (tipojuego == 0)
							r1 += 4;
						else r1 += pbaraja / 4;

				double probaux;
				int r;
				int valsel;
				int ncsel;

				if (tipojuego == 0) {
					if (pelimina4) r = 3;
					else r = 4;

					probaux = 0;
					ncsel = -1;
					valsel = -1;

					for (j = 0; j < 10; j++) {
						if (!velim[j])
							for (int i2 = 1; i2 <= r; i2++) {
								double prob1 = (prob[i2 - 1] + probnc * (4 - vit[j]) + ((1 - ncj[p] * 4 / (pbaraja - r1)) * probtc))*tipojug[p];
								if (i2 * (1 - prob1) - ncmon * prob1 > probaux || ncsel == -1) {
									valsel = j;
									ncsel = i2;
									probaux = i2 * (1 - prob1) - ncmon * prob1;
								}
							}
					}
				} else {

					int palelim = 0;

					if (peliminap) palelim = 1;

					probaux = 0;
					ncsel = -1;
					valsel = -1;

					for (j = 0; j < 4; j++) {
						if (!velim[j])
							for (int i2 = 1; i2 <= pbaraja / 4 - palelim; i2++) {
								double prob1 = (dprob[i2 - 1] + dprobnc * (pbaraja / 4 - pit[j]) + ((1 - ncj[p] * (pbaraja / 4) / (pbaraja - r1)) * dprobtc))*tipojug[p];
								if (i2 * (1 - prob1) - ncmon * prob1 > probaux || ncsel == -1) {
									valsel = j;
									ncsel = i2;
									probaux = i2 * (1 - prob1) - ncmon * prob1;
								}
							}
					}
				}

				int k=0;

				for (i = 0; i < ncj[p]; i++)
					if (k < ncsel && ((cartasjug[p][i].valor - 1 == valsel && tipojuego == 0) || (cartasjug[p][i].palo - 1 == valsel && tipojuego == 1))) {
						k++;
						asignacarta(i);
					}
				for (i = 0; i < ncj[p]; i++)
					if (k<ncsel && c1 != i && c2 != i && c3 != i && c4 != i && c5 != i && c6 != i && c7 != i && c8 != i && c9 != i && c10 != i) {
						k++;
						asignacarta(i);
					}
			}

			// Falls back to the full search if the short rule chose nothing.
			if (c1 == -1) comb(p, ncult2);
			i = 1;
		} else {
			comb(p, ncult2);
			i = 1;
			// A level-1 computer whose best lay is a lie riskier than the lay it faces drops it
			// with chance 0.6 (suit) or 0.4 (value), so the caller challenges instead.
			if (nivel[p]==1) if (maxpb > probment && ncult != 0 && !verd && ((tipojuego==1 && Math.random() < 0.6 ) || (tipojuego==0 && Math.random()<0.4))) {
				c1 = -1;
			}
		}

		// i ends as the number of chosen cards; slots fill in order, so counting from c1 is
		// enough.
		if (c1 == -1) i = 0;
		if (c2 != -1) i++;
		if (c3 != -1) i++;
		if (c4 != -1) i++;
		if (c5 != -1) i++;
		if (c6 != -1) i++;
		if (c7 != -1) i++;
		if (c8 != -1) i++;
		if (c9 != -1) i++;
		if (c10 != -1) i++;

		if (i != 0 && c1 != -1) {
			return hjugada2(p, i, b);
		} else {
			return false;
		}
	}

	/**
	 * Plays a computer turn for jug: leads when the pile is empty, otherwise decides between
	 * challenging the previous seat and following the claim. A hand holding only the claimed value
	 * always follows; otherwise it challenges when the claim is impossible, its estimate is above
	 * 0.5, the value is eliminated or the previous seat emptied its hand.
	 */
	public void ordenador(final int jug, int tiempo) {
		findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
		final int ajug;
		boolean mentira = false;

		// A seat without cards has finished and takes no turn.
		if (ncj[jug] == 0)
			return;

		pausa();
		selactjug(jug, ojug);
		ojug = jug;

		ajug = jug - 1 >= 0 ? jug - 1 : njugs - 1;

		if (ncult == 0) { // apuesta obligada
			hjugada(jug, -1, false);
			return;
		} else {
			boolean no2 = false;
			boolean badcards = false;
			int ncval = 0;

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
			
			if (badcards) {
			switch (tipojuego) {
			case 0: {
				// More copies than exist make the claim a sure lie: three claimed while holding
				// two makes five, above four.
				no2 = (ncult + ncval > 4);

				int nocomp = 0;
				{
					for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++) {
						if (velim[i] == true) {
							if(!(i==1 && pno2 && njugs==3))	
								nocomp += 4;
						}
					}
				}

				// Estimated chance the lay is a lie, from the base rate for its size, the copies
				// held and the unseen share, scaled by the seat's risk factor.
				probment = prob[ncult - 1] + probnc
						* ncval
						+ (1 - (ncj[jug] * 4)
								/ (pbaraja - nocomp))
						* probtc;
				
				probment *= tipojug[jug];
				if (probment > 0.5)
					no2 = true;

				// While dep is set, each decision also updates the learned estimates from the
				// actual cards on the pile: prob by lay size, probnc or probtc depending on the
				// unseen share and the copies held, and probg from whether the next seat's small
				// hand is all one value.
				if (dep) {
					boolean manoenco = false;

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
									/ ncval;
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
					
					// probg for a neighbour with n cards becomes one minus the share of such hands
					// seen that were all one value.
					int njugg = jug + 1;
					if (njugg == njugs)
						njugg = 0;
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

				// A claim of an eliminated value is always a lie.
				no2 = velim[vult - 1] ? true : no2;
			}
				break;
			default: {
				int i;
				// Suit game: a suit has pbaraja/4 cards, so claim plus own copies above that is a
				// sure lie.
				no2 = ncult + ncval > pbaraja / 4;

				int nocomp = 0;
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

					if ((1 - (ncj[jug] * (pbaraja / 4))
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
						if ((1 - (ncj[jug] * (pbaraja / 4))
								/ (pbaraja - nocomp))==0) {
							if (manoenco) {
								mcprobnc += 1.0 / ncval;
								mcprobnc2 += (1 - dprob[ncult - 1])
										/ ncval;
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
					
				// A claim of an eliminated suit is always a lie.
				if (velim[vult - 1] == true) 
					no2 = true;
			}
				break;

			}
			
			// A previous seat that emptied its hand is challenged, since otherwise it wins the
			// hand.
			if (ncj[ajug] == 0)
				no2 = true;
			}

			mentira = no2;
		}

		if (mentira == true) {
			mentiraord(jug, ajug);
		} else {
			// Reached only when jug holds nothing but the claimed value, so the previous seat's
			// empty hand stands and the hand ends.
			if (ncj[ajug] == 0) { // el jugador anterior se ha quedado sin cartas
				finalmano(true);
			} else if (hjugada(jug, vult, false) == false)
				mentiraord(jug, ajug);
		}
	}

	/**
	 * True when the seat still holds a card that is not part of a full set it will lose. False for
	 * an empty hand or one made only of full sets while removal is on; with removal off any card
	 * counts. Example in the value game with removal: four fives and four sevens give false,
	 * adding a two gives true.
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
	 * Counts the full sets that jug still holds while their elimination rule is on. comprueba4 or
	 * compruebap takes them out one at a time, each the pause that it is given after the one before.
	 */
	private int ncompletos(int jug) {
		int n = 0;
		int nveces[] = new int[10];
		for (int i = 0; i < ncj[jug]; i++) {
			if (tipojuego == 0 && pelimina4 && ++nveces[cartasjug[jug][i].valor - 1] == 4) n++;
			if (tipojuego == 1 && peliminap && ++nveces[cartasjug[jug][i].palo - 1] == pbaraja / 4) n++;
		}
		return n;
	}

	/**
	 * After 450 ms resolves jug's challenge of ajug through comprueba. When the seat that did not
	 * take the pile still has cards to play (jug after a caught lie, ajug after a true lay),
	 * hpausado records 30 or 40 plus ajug and play resumes after the longer of 1.2*vel+450 ms and
	 * the wait for jug's full sets, e.g. 3450 ms for vel 1500 and two sets.
	 */
	protected void mentiraord(final int jug, final int ajug) {
		if (dep == false)
			showToast(nombre(jug) + ": " + getString(R.string.esmentira));
		HandlerOrd1.postDelayed(new Runnable() {
			public void run() {
				boolean comprob = comprueba(jug);
				
				if (comprob && nocero(jug) || comprob == false && nocero(ajug)) {
					if (comprob)
						hpausado = ajug + 30;
					else
						hpausado = ajug + 40;

					// When jug took the pile, play resumes once its last full set has left, so
					// that jug answers the next lay from a hand that no longer shifts.
					HandlerOrd2.postDelayed(new Runnable() {
						public void run() {
							hpausado = 0;

							// If ajug ran out of cards meanwhile the hand ends; otherwise the turn
							// passes as after any challenge.
							if (pausado && !online) {
								if (ncj[ajug] == 0)
									finalmano(true);
								else
									continua(comprob);
							}
						}
					}, Math.max((int) (vel * 1.2 + 450), vel * ncompletos(jug) + 450));
				}
			}
		}, 450);
	}

	protected void pausa() {
		pausado = true;
	}

	/**
	 * Hands the turn on: after a lay or a caught lie the seat after ojug plays, after a true lay
	 * the challenger ojug, who took the pile, leads. A computer plays at once; the person gets the
	 * lead or challenge buttons after vel/2, and in the demo the person's seat is played for them.
	 */
	protected void continua(boolean comprob) {
		int nsig = 0;
		
		pausado = false;
		if(comprob) {
			nsig = ojug + 1;
			if(nsig == njugs)
				nsig = 0;
		} else nsig = ojug;
		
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

	/**
	 * Drag and tap handling for the person's cards and double taps on the table; a second finger
	 * and the deal pause are ignored. On a card, touch down records slot positions and the row
	 * top, moves past a small threshold hide the card and move a floating copy, and release
	 * reinserts it at the slot under it or, without a drag, clicks or, after 700 ms, long-clicks.
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getPointerCount()>1 || pnuevo) return true;

		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (v.getId()==R.id.LayoutP)){
			if(findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE) ocultamarc();
			// Two touches on the table within 300 ms sort the hand and redraw it with its
			// selection frames.
			if(event.getEventTime()-antt<300L){
				ordcars();
				dcarjug(false);
				for(int i=0; i<ncj[hjug]; i++) {
					if(sels[hjug][i]) setBackgroundColor(Bcartas[i], Color.BLUE);
					else setBackgroundEmpty(Bcartas[i]);
				}
			}
			antt=event.getEventTime();
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE && mov !=-1) {
			if(mov>=0) {
				// Minimum drag distance before the card starts moving
				int dd = (int) (getResources().getDisplayMetrics().xdpi * 0.03+1);
				// The threshold is 3% of the horizontal dpi plus one, at least 3 px: 13 px at 420
				// dpi.
				if(dd<3) dd=3;
				if(!movida && (Math.abs(event.getX()-antx)>dd || Math.abs(event.getY()-anty)>dd)){
					Imover.setVisibility(View.VISIBLE);
					v.setVisibility(View.GONE);
					Bcartas[mov].setVisibility(View.GONE);
					movida = true;
				}
				posx += event.getX() - antx;
				posy += event.getY() - anty;
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) Imover.getLayoutParams();
				lp.setMargins((int) posx, (int) posy +cpad, 0, 0);
				RelativeLayout RL = (RelativeLayout) findViewById(R.id.LayoutP);
				RL.requestLayout();
				RL.invalidate();
			}
			antx = event.getX();
			anty = event.getY();
			return true;
		}

		if(event.getAction() == MotionEvent.ACTION_DOWN && mov ==-1){
			antt=event.getEventTime();
			movida=false;
			// Only card views qualify, whose ids are slot indices 0..ncj-1, and only with the
			// score board closed.
			if(v.getId()>=0 && v.getId()<ncj[hjug] &&
					findViewById(R.id.ScrollMarc).getVisibility()!=View.VISIBLE) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) Imover.setElevation(10); //Elevación Imover
				mov = v.getId();
				antx = event.getX()  ;
				anty = event.getY();
				int dizm=0;
				int ndl; //Número de filas de los laterales
				double fs=0.5;
				double mtop;

				if(oland) {
					mtop=1;
					if(ncj[hjug]<ncarjug || solapar) fs=1;
					if(njugs==3) dizm=1;
					else if(njugs>=4) dizm=2;
					ndl=2;
				} else {
					mtop=0.937;
					if (njugs>=5) ndl=njugs-2;
					else ndl=3;
				}

				// Slot positions repeat dcarjug's layout so the drop test matches what is drawn.
				int minway=Width()-2*cpad-(ncarjug+dizm-1)*cpad-(ncarjug+dizm)*(anchoc+cpad*2);
				int dxjug;

				if(minway<=0) dxjug=cpad*2;
				else if(njugs==3) dxjug=(int)((Width()-((ncarjug+1)*(anchoc+2*cpad)+(ncarjug-1)*cpad))/3.0);
				else dxjug=(int)((((Width()-((anchoc+2*cpad)*ncarjug+(ncarjug-1)*cpad))/2.0-anchoc-2*cpad)/2.0));

				if (Math.max(anchoc+cpad*3,Width()*0.1)<(anchoc+dxjug+cpad*2))
					dxjug = (int)(Math.max(anchoc+cpad*3,Width()*.1)-anchoc-2*cpad);

				double min=0;
				double max=0;

				if(numPlayersIsThreeLandscape()) {
					min=2*dxjug+anchoc+2*cpad;
					max=min;
				}
				else if(oland && solapar) min=(anchoc+2*cpad*(fs+1))*dizm; //Al solapar

				dxjug=(int)((Width()-min-2*cpad-cpad*fs*(ncj[hjug]-1)-(ncj[hjug])*(anchoc+2*cpad))/(ncj[hjug]+1));

				double toffset;
				if(!oland) toffset=-(Height()-getStatusBarHeight())/240d;
				else toffset=0;

				for (int i=0; i<ncj[hjug]; i++){
					int bpl;
					if(dxjug>0) {
						bpl=(int)((Width()-max-((anchoc+2*cpad)*ncj[hjug]+cpad*fs*(ncj[hjug]-1)))/2.0+(int)(anchoc+cpad*(fs+2))*i);
						// Centered hand: no side offset
						min=0;
					}
					else bpl=(int)((i*(Width()-min-anchoc-cpad*2))/(ncj[hjug]-1));

					if(njugs==3 && oland){
						if(sentidoreloj) posivx[i]=(int)(bpl+max+cpad);
						else posivx[i]=bpl+cpad;
					}
					else posivx[i]=(int)(bpl+min/2+cpad);
				}
				// Sentinel: the span after the last card ends at the screen width.
				posivx[ncj[hjug]] = Width();

				oposy=(int)(toffset+(Height()-getStatusBarHeight())*mtop/(ndl+1.0)*ndl+((Height()-getStatusBarHeight())*mtop/(ndl+1.0)-(2*cpad+altoc))/2.0);
				posy = oposy;
				posx = posivx[mov];

				Imover.setImageBitmap(numeros(cartasjug[hjug][mov], anchoc, altoc));
				borrarec();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) Imover.getLayoutParams();
				lp.setMargins((int) posx, (int) posy +cpad, 0, 0);
				return true;
			} else mov = -1;
		}

		else if(event.getAction() == MotionEvent.ACTION_UP) {

			final int handled=1;
			final int notHandled=0;
			int retValue=notHandled;
			int posj=-1;

			if (mov !=-1) {
				if(movida) {
					v.setVisibility(View.VISIBLE);
					Bcartas[mov].setVisibility(View.VISIBLE);
					Imover.setVisibility(View.GONE);

					// Dropped at or below one card height above the row: pick the slot whose span
					// holds posx, or slot 0 when left of the first card; the slot just left of the
					// dragged one is skipped.
					if(posy>(oposy-altoc)){
						for(int i=0; i<ncj[hjug]; i++){
							if((i==mov-1 || posx<=posivx[i]|| posx>=posivx[i+1])  &&
									(i!=0 || posx>=posivx[i])) continue;
							posj=i;
						}
					}

					if (posj != -1 && posj != mov) {
						tcarta vs; //Carta intercambio
						boolean b;

						vs = cartasjug[hjug][mov];
						b = sels[hjug][mov];

						if (posj < mov) { //mover izquierda
							// Moving left, a drop inside a slot inserts after that card, e.g. a
							// card from slot 5 dropped inside slot 2 lands at 3.
							if (!(posx < posivx[posj])) posj += 1;
							for (int i = mov; i > posj; i--) {
								cartasjug[hjug][i] = cartasjug[hjug][i - 1];
								sels[hjug][i] = sels[hjug][i - 1];
							}
						} else if (posj > mov) { //mover derecha
							// Moving right, the cards between shift left and the card takes the
							// target slot.
							for (int i = mov; i < posj; i++) {
								cartasjug[hjug][i] = cartasjug[hjug][i + 1];
								sels[hjug][i] = sels[hjug][i + 1];
							}
						} else posj = -1;

						if (posj != -1) {
							cartasjug[hjug][posj] = vs;
							sels[hjug][posj] = b;
							dcarjug(false);
							for(int i=0; i<ncj[hjug]; i++) {
								if(sels[hjug][i]) setBackgroundColor(Bcartas[i], Color.BLUE);
								else setBackgroundEmpty(Bcartas[i]);
							}
						}
						retValue=handled;
					}
				}
				mov=-1;
			}

			// A release without a drag is a tap or, after 700 ms, a long press.
			if(retValue==notHandled && !movida) {
				if (event.getEventTime()-antt>700L) v.performLongClick();
				else v.performClick();
			}
		}

		return true;
	}

	/**
	 * Sorts the person's hand in place by value then suit (value game) or suit then value (suit
	 * game), swapping selection flags along; any recommendation is cleared first since its indices
	 * would no longer match.
	 */
	public void ordcars(){
		borrarec();
		for (int i=0; i<ncj[hjug]; i++){
			for(int j=i+1; j< ncj[hjug]; j++) {
				if
				((tipojuego==0 && (cartasjug[hjug][j].valor < cartasjug[hjug][i].valor ||
				(cartasjug[hjug][j].valor == cartasjug[hjug][i].valor &&
				cartasjug[hjug][j].palo<cartasjug[hjug][i].palo)))
				|| (tipojuego==1 && (cartasjug[hjug][j].palo < cartasjug[hjug][i].palo ||
				(cartasjug[hjug][j].palo == cartasjug[hjug][i].palo &&
				cartasjug[hjug][j].valor<cartasjug[hjug][i].valor)))
				) {
					tcarta v = cartasjug[hjug][j];
					boolean b = sels[hjug][j];
					cartasjug[hjug][j] = cartasjug[hjug][i];
					cartasjug[hjug][i] = v;
					sels[hjug][j] = sels[hjug][i];
					sels[hjug][i] = b;
				}
			}
		}
	}

	/**
	 * Clears the recommendation marked by rcar: -100 restores the challenge button text; otherwise
	 * the frames are redrawn from the selection and the value, suit or more button text is
	 * restored, depending on whether the person leads.
	 */
	private void borrarec(){
		if(rcar!=-1){
			if(rcar!=-100){
				for(int i=0; i<ncj[hjug]; i++) {
					if(sels[hjug][i]) setBackgroundColor(Bcartas[i], Color.BLUE);
					else setBackgroundEmpty(Bcartas[i]);
				}
				if (ncult == 0) {
					if (tipojuego==0) ((Button)b[rcar]).setTextColor(getResources().getColor(R.color.boton));
					else ((Button) bpalos[rcar]).setTextColor(getResources().getColor(R.color.boton));
				} else ((Button) bMas).setTextColor(getResources().getColor(R.color.boton));
			} else ((Button) bComprobar).setTextColor(getResources().getColor(R.color.boton));
			rcar=-1;
		}
	}

	/**
	 * Toggles selection of card i; a pending replay is ended by the tap instead. Taps are refused
	 * while waiting for computers or a reveal, and a new selection is refused with the error sound
	 * at the lay limit: four cards, or three with set removal; a full suit, or one less with suit
	 * removal; one with pcuna.
	 */
	public boolean JugClick(int i){
		if(pausado2!=0){
			if (toast!= null) toast.cancel();
			HandlerVult.removeCallbacksAndMessages(null);
			// A replay started from a dialog returns to the dialog, one from the menu to the
			// buttons.
			if(pausado2==1) cargadialogs();
			else{
				dcarmes(false, 0, 0);
				if (ncult == 0) bapostar();
				else bcomprobar();
			}
			pausado2=0;
			return true;
		}

		if(pausado || hpausado!=0 || hpausado2!=0) return false;

		borrarec();

		int nsel=0;
		for(int j=0; j< ncj[hjug]; j++) if(sels[hjug][j]) nsel++;
		if(!sels[hjug][i] && ((((nsel==(pbaraja/4)-1 && peliminap) || nsel==(pbaraja/4))
				&& tipojuego==1) || (((nsel==3 && pelimina4) || nsel==4) && tipojuego==0)
				|| (nsel==1 && pcuna))) {

			psonido(R.raw.error);
			return false;
		}

		sels[hjug][i]=!sels[hjug][i];

		psonido(R.raw.comb);

		if(sels[hjug][i]) setBackgroundColor(Bcartas[i], Color.BLUE);
		else setBackgroundEmpty(Bcartas[i]);

		return true;
	}

	/**
	 * Places the challenge button and the more button, stacked, centred in the space right of the
	 * pile in the band above the person's row, and labels more with the claim: values 8 to 10
	 * print as 10 to 12, suits by name, singular with pcuna.
	 */
	private void bcomprobar(){
		int l = 5 * TSize;
		double altop;
		int ndl=3;//Número de filas de los laterales


		int derm=0;

		if(!oland){
			if (njugs>=5) ndl=njugs-2;
			altop=0.937;
		}else{
			derm= (int)Math.max(anchoc+cpad*3,Width()*0.1)+cpad;
			altop=1;
		}

		int iceft;

		// iceft is the pile's right edge past the side strip; with an empty pile the buttons
		// centre on the full width.
		if (ncmon==0) iceft=0;
		else iceft=posmontonx+Imonton.getLayoutParams().width-derm;

		double ptopp;
		if(!oland) ptopp=((Height() - getStatusBarHeight()) * altop / (ndl + 1.0) * (ndl - 1) + ((Height() - getStatusBarHeight()) * altop / (ndl + 1.0) - (cpad * 2 + altoc)) / 2.0);
		else ptopp=(Height() - getStatusBarHeight()) * altop / 3.0 + ((Height() - getStatusBarHeight()) * altop / 3.0 - (cpad * 2 + altoc)) / 2.0;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bComprobar.getLayoutParams();
		lp.setMargins(iceft+derm+ (Width()-iceft-2*derm-l)/2,(int)(ptopp+altoc*0.2) , 0, 0);
		bComprobar.setVisibility(View.VISIBLE);

		lp = (RelativeLayout.LayoutParams) bMas.getLayoutParams();
		lp.setMargins(iceft+derm+(Width()-iceft-2*derm-l)/2,(int)(ptopp+altoc*0.2+2*TSize),0,0);

		String s;
		int n;
		if(tipojuego==0){
			n=vult;
			if(vult>=8) n=vult+2;
			((Button) bMas).setText(""+n);
		} else {
			if(pcuna) s=palsing[vult-1];else s=palpl[vult-1];
			((Button) bMas).setText(s.toUpperCase(Locale.getDefault()));
		}

		bMas.setVisibility(View.VISIBLE);


	}

	// Lays out the betting buttons (card values or suits) below the player area
	private void bapostar(){
		// Places the lead buttons: ten value buttons in two rows of five, or four suit buttons in
		// one row, centred right of the pile in the band above the person's row, shrinking gaps
		// and widths when they do not fit.
		int esp = (int)(TSize*0.4);
		int cn = 3;
		double hscale;
		int inioffx;
		if(!oland) {
			if(njugs>=5) cn = njugs-2;
			hscale = 0.937;
			inioffx = 0;
		} else {
			inioffx = (int)Math.max(anchoc+cpad*3,Width()*0.10)+cpad;
			hscale = 1;
			cn=2;
		}
		int incix = 0;
		if(ncmon!=0) incix = posmontonx+Imonton.getLayoutParams().width - inioffx;
		double inicy;
		if(!oland) {
			inicy = ((Height()-getStatusBarHeight())*hscale)/(cn+1d)*(cn-1)+(((Height()-getStatusBarHeight())*hscale)/(cn+1d)-(altoc+cpad*2))/2d;
		} else {
			inicy = ((Height()-getStatusBarHeight())*hscale/3d-(altoc+cpad*2))/2d+(Height()-getStatusBarHeight())*hscale/3d;
		}
		final int icd = 4;
		if(tipojuego==0){
			int tw = (int)(TSize*1.9);
			for(int i = 0; i < Math.max(pbaraja,icd*10)/icd; i++){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)b[i].getLayoutParams();
				// When the five buttons plus four gaps overflow the free width, the gap shrinks by
				// that ratio and the buttons share what is left, once, for every button alike.
				if(Width()-incix-inioffx*2-cpad-esp*4-tw*5<0){
					esp = esp*(Width()-incix-inioffx*2-cpad)/(esp*4+tw*5);
					tw = (Width()-incix-inioffx*2-cpad-esp*4)/5;
				}
				((Button)b[i]).getLayoutParams().width = tw;
				if(i<=4){
					params.setMargins(incix+inioffx+(Width()-incix-inioffx*2-esp*4-tw*5)/2+(tw+esp)*i, (int)(altoc*0.2+inicy),0,0);
				} else {
					params.setMargins(incix+inioffx+(Width()-incix-inioffx*2-esp*4-tw*5)/2+(tw+esp)*(i-5), (int)(altoc*0.2+inicy+TSize*2),0,0);
				}
				// The 36-card game has no twos, so the value 2 button is hidden.
				if(i==1 && pbaraja==36)
					b[i].setVisibility(View.GONE);
				else
					b[i].setVisibility(View.VISIBLE);
			}
		} else {
			int tw = TSize*4;
			for(int i = 0; i < 4; i++){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bpalos[i].getLayoutParams();
				if(Width()-incix-inioffx*2-cpad-esp*3-tw*4<0){
					esp = esp*(Width()-incix-inioffx*2-cpad)/(esp*3+tw*4);
					tw = (Width()-incix-inioffx*2-cpad-esp*3)/4;
				}
				((Button)bpalos[i]).getLayoutParams().width = tw;
				params.setMargins(incix+inioffx+(Width()-incix-inioffx*2-esp*3-tw*4)/2+(tw+esp)*i, (int)(inicy+altoc*0.2+TSize*2),0,0);
				bpalos[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts a game: random starting seat, empty score, a fresh deal, and 500 ms later the first
	 * turn through nuevo4 with the black cover removed. dejug is true when a saved game is about
	 * to be loaded, so nothing is redrawn and nuevo4 does nothing; the delayed step runs only
	 * while pnuevo is still set.
	 */
	public void nuevo(final boolean dejug){
		ordpri = (int)(Math.random()*njugs);
		npunts = 0;
        
		nuevo3(!dejug);
		pnuevo = true;
        
		HandlerI.postDelayed(new Runnable() {
			public void run() {
				if(pnuevo){
					pnuevo = false;
					nuevo4(dejug);
					findViewById(R.id.blackLayout).setVisibility(View.GONE);
				}
			}
		}, 500);
	}

	/**
	 * Removes each seat's full sets and, if no seat is left with only full sets, starts the first
	 * turn; does nothing when ndejug is set.
	 */
	public void nuevo4(boolean ndejug){
		if(!ndejug){
			for(int idp = 0; idp < njugs; idp++){
				if(tipojuego==0)
					comprueba4(idp, vel*2);
				else
					compruebap(idp, vel*2);
			}
			int valp = 0;
			for (int i = 0; i < njugs; i++){
				if(!nocero(i))
					valp++;
			}
			if(valp==0){
				// A starting player other than hjug plays automatically vel/2 ms after its last full
				// set has left, unless the game was unpaused or is online meanwhile.
				if(ordpri != hjug) {
					pausa();
					selactjug(ordpri, -1);
					ojug = ordpri;
					HandlerN.postDelayed(new Runnable() {
						public void run() {
							if(pausado && !online) ordenador(ordpri, vel*2);
						}
					}, vel/2 + vel*2*ncompletos(ordpri));
				} else {
					pausado = false;
					bapostar();
					selactjug(hjug, -1);
					if(demostracion) JugDemo(vel);
				}
			}
		}
	}

	/**
	 * In the demo the person's seat is played by ordenador after vel ms, unless the demo stopped
	 * or play paused meanwhile.
	 */
	private void JugDemo(final int vel) {
		HandlerOrd1.postDelayed(new Runnable() {
			public void run() {
				if(demostracion && !pausado) ordenador(hjug, vel);
			}
		}, vel);
	}

	/**
	 * Closes the score board. If a seat reached pungana the activity exits; if a hand has ended,
	 * shown by a seat without cards, the next hand starts, so closing the board also answers the
	 * end-of-hand dialog.
	 */
	private void ocultamarc(){
		findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
		boolean fin = false;
		boolean sign = false;
		for(int i = 0; i < njugs; i++){
			if(ncj[i]==0){
				sign = true;
			}
			if(puntos[i][npunts-1] >= pungana)
				fin = true;
		}
		if(fin){
			salir();
		} else {
			if(sign)
				siguientemano();
		}
	}

	/**
	 * Shows the score board above everything and, once laid out, scrolls toward the newest rows,
	 * clamped at the top.
	 */
	@SuppressLint("NewApi")
	private void vermarcador(RelativeLayout root){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
			findViewById(R.id.ScrollMarc).setElevation(10);
		findViewById(R.id.ScrollMarc).setVisibility(View.VISIBLE);
		findViewById(R.id.ScrollMarc).bringToFront();
		root.requestLayout();
		root.invalidate();
		final ScrollView sv=(ScrollView)findViewById(R.id.ScrollMarc);
		sv.post(new Runnable() {    
			@Override
			public void run() {
				int y = (npunts+1)*Math.max(Width(), Height()-getStatusBarHeight())/(njugs*pungana/2)-Height()-getStatusBarHeight();
				if(y<0) y=0;
				sv.scrollTo(0, y);
			}
		});
	}

	/**
	 * Configures the layout button named button plus but and gives it the numeric id onClick
	 * decodes; the layout id is replaced, so the returned view, kept in b, is the only handle to
	 * it.
	 */
	private View creaboton(String but,int id, int w){
		View tempv = findViewById(getResources().getIdentifier("button"+but,"id", getPackageName()));
		((Button)tempv).getLayoutParams().height = (int)(TSize*1.5);
		((Button)tempv).getLayoutParams().width = w;
		((Button)tempv).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(TSize*0.65));
		((Button)tempv).setOnClickListener(this);
		((Button)tempv).setId(id);
		((Button)tempv).setBackgroundColor(getResources().getColor(R.color.marcador));
		((Button)tempv).setTextColor(getResources().getColor(R.color.boton));
		return tempv;
	}

	/**
	 * Same as creaboton for a button found by resource id; used for the challenge, more and suit
	 * buttons.
	 */
	private View creaboton2(int tempv, int id, int w){
		View view = findViewById(tempv);
		((Button)view).getLayoutParams().height = (int)(TSize*1.5);
		((Button)view).getLayoutParams().width = w;
		((Button)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(TSize*0.65));
		((Button)view).setOnClickListener(this);
		((Button)view).setId(id);
		((Button)view).setBackgroundColor(getResources().getColor(R.color.marcador));
		((Button)view).setTextColor(getResources().getColor(R.color.boton));
		return view;
	}

	/**
	 * Draws both bitmaps stretched to card size, the second on top; used for the back plus
	 * watermark.
	 */
	public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay = Bitmap.createBitmap(anchoc, altoc, bmp1.getConfig());
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		Matrix matrix = new Matrix();
		matrix.postScale((float)(anchoc*1.0/bmp1.getWidth()), (float)(altoc*1.0/bmp1.getHeight()));
		Matrix matrix2 = new Matrix();
		matrix2.postScale((float)(anchoc*1.0/bmp2.getWidth()), (float)(altoc*1.0/bmp2.getHeight()));
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, matrix, paint);
		canvas.drawBitmap(bmp2, matrix2, paint);
		return bmOverlay;
	}

	/**
	 * Keeps the ad state and whether the black cover was visible, which onCreate uses to remove
	 * the cover after recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("anuncioi", anuncioi);
		savedInstanceState.putBoolean("anunciof", anunciof);
		savedInstanceState.putInt("Black", findViewById(R.id.blackLayout).getVisibility());
	}

	/**
	 * Builds the game screen in order: handlers and sounds, ad state and black cover, card set,
	 * game settings, orientation and card size, back bitmap and table colour, score text
	 * placement, every card, label, pile and button view, and finally a new or loaded game. Sizes
	 * must be fixed before any card bitmap or view is built.
	 */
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
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes aa = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			// At most three sounds play at once.
			soundPool = new SoundPool.Builder().setMaxStreams(3)
					.setAudioAttributes(aa).build();

			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
							   int status) {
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

		// The load ids name the samples for psonido; soundLoaded flips when a load completes.
		sbaza = soundPool.load(this, R.raw.baza, 1);
		sechar = soundPool.load(this, R.raw.echar, 1);
		serror = soundPool.load(this, R.raw.error, 1);
		scantar = soundPool.load(this, R.raw.cantar, 1);

		scomb = soundPool.load(this, R.raw.comb, 1);

		SharedPreferences prefs = getSharedPreferences("Mentiroso",
				Context.MODE_PRIVATE);
		Bundle startExtras = getIntent().getExtras();

		if (savedInstanceState != null) {
			anuncioi = savedInstanceState.getInt("anuncioi", 0);
			anunciof = savedInstanceState.getBoolean("anunciof", false);

		} else {
			anuncioi = startExtras.getInt("Anuncioi", 0);
			anunciof = startExtras.getBoolean("Anunciof", false);
		}

		Depuracion2("mllad1:" + anuncioi + " " + anunciof, false);

		// If an ad was already shown or is pending, the black cover is removed, after 500 ms when
		// the saved "Black" visibility is VISIBLE. Otherwise an interstitial is shown and the cover
		// stays in place.
		if (anuncioi != 0 || anunciof) {

			Depuracion2("Mll_1:" + anuncioi, false);

			if (anuncioi == 0)
				anuncioi = 1;

			if (savedInstanceState != null) {
				Depuracion2("Mll_2:" + anuncioi, false);

				int black = savedInstanceState.getInt("Black", View.GONE);
				if (black == View.VISIBLE) {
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

			if (anuncioi == 0) {
				anuncioi = 1;

				findViewById(R.id.blackLayout).setVisibility(View.GONE);

			}
		}

		String TCarta = prefs.getString("TCarta", "Auto");

		int Rootncartas = prefs.getInt("Rootncartas", 0);

		// HD is used when chosen or, on Auto, when the height is above 480 px; && binds tighter
		// than ||, so choosing HD alone is enough.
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

		boolean cargarPartida = startExtras.getBoolean("Cargar", false);

		demostracion = startExtras.getBoolean("Demo", false);

		// Learned estimates are used only in the demo.
		dep = demostracion;

		// An offline auto-save sets Rootncartas; its settings are read here and the game itself
		// loads in onResume. A load request reads the manual save; otherwise the intent and
		// options give a new game.
		if ((Rootncartas != 0) && !online) {

			njugs = prefs.getInt("Rootnjugs", 0);
			pungana = prefs.getInt("Rootpungana", 3);

			pno2 = prefs.getBoolean("Rootpno2", false);
			tipojuego = prefs.getInt("Roottipojuego", 0);

			if (njugs == 3 && pno2) {
				pbaraja = 36;
			}

			for (int i = 0; i < maxjugs; i++) {
				nombres[i] = prefs.getString("Rootnombre" + i, "");
			}

		} else if (cargarPartida) {

			njugs = prefs.getInt("njugs", 2);
			pungana = prefs.getInt("pungana", 3);
			pno2 = prefs.getBoolean("pno2", false);
			tipojuego = prefs.getInt("tipojuego", 0);

			if (njugs == 3 && pno2) {
				pbaraja = 36;
			}

			for (int i = 0; i < maxjugs; i++) {
				nombres[i] = prefs.getString("nombre" + i, "");
			}

		} else {

			for (int i = 0; i < maxjugs; i++) {
				nombres[i] = prefs.getString("opcnombre" + i, "");
			}

			njugs = startExtras.getInt("Njugs", 2);
			tipojuego = startExtras.getInt("TipoJuego", 0);
			if (tipojuego == 0) {
				pcuna = prefs.getBoolean("Pmcuna", false);
			} else {
				pcuna = prefs.getBoolean("Pdcuna", true);
			}

			pungana = prefs.getInt("PPungana", 3);

			for (int i = 0; i < njugs; i++) {
				// Level 2 is random: the person gets -1 and each computer 0 or 1.
				nivel[i] = startExtras.getInt("Nivel", 1);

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
					// Risk factor per seat: 1 in the demo, otherwise uniform in 0.8..1.2.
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

		// maxjugsver counts seats along a row's width, at most four in landscape; the usable
		// height is split into ndl+1 bands.
		int maxjugsver = njugs;
		int ndl = njugs; //Número de filas de los laterales

		double multtam = 0.937d;

		if (this.Width() < this.Height()) {
			oland = false;

			if (njugs >= 5) {
				ndl = njugs - 2;
			} else {
				ndl = 3;
			}
		} else {
			oland = true;
			if (njugs >= 4) {
				maxjugsver = 4;
			}
			ndl = 2;
			multtam = 1;
		}

		ncarjug = pbaraja / njugs;

		if ((TCarta.equals("Auto") || TCarta.equals("Original"))) {
			// Auto and Original first size cards by fitting ncarjug plus extra slots across the
			// width, e.g. width 1920, 10 cards and four seats give 1920/(12*1.161) = 137.8 px wide
			// and 189.5 px high at the 80x110 ratio.
			double ohinpad = Width() / ((ncarjug + maxjugsver - 2) * 1.161d)
					/ oancho * oalto;
			double asphin = (Height() - getStatusBarHeight())
					* multtam;
			double herxalt = (ndl + 1) * 1.2d;

			// The width-based height is used only in landscape without overlap and only when it
			// fits the available height per row. Otherwise the height is split across ndl + 1
			// rows.
			if (ohinpad < asphin / herxalt && oland == true && solapar == false) {
				altoc = (int) (Width() / ((ncarjug
						+ maxjugsver - 2) * 1.161d) / oancho * oalto);

			} else if (!cartashd && solapar == true && oland == true
					&& njugs >= 4) {
				altoc = (int) ((Height() - getStatusBarHeight())
						* multtam / ((ndl + 1) * 1.3d));
			} else {
				altoc = (int) (((Height() - getStatusBarHeight())
						* multtam / herxalt));
			}

			// Low-resolution cards between 107 and 120 px snap to the native 110 px so they draw
			// unscaled.
			if (altoc >= 107 && altoc <= 120 && !cartashd && !TCarta.equals("Original")) {
				altoc = (int) oalto;
			}

			// Portrait low-resolution cards are capped at 250 px.
			if (altoc > 250 && !oland && !cartashd && !TCarta.equals("Original")) {
				altoc = 250;
			}

		}
		else {
			// A numeric TCarta is a percent of the automatic size, remembered in IntTcarta.
			IntTcarta = Integer.parseInt(TCarta);
			double ohinpad = Width()
					/ ((ncarjug + maxjugsver - 2) * 1.1350d) * IntTcarta / 100 / oancho * oalto;

			double asphin = (Height() - getStatusBarHeight())
					* multtam;
			double herxalt = (ndl + 1) * 1.1d;
			if (ohinpad < asphin / herxalt * IntTcarta / 100 && oland == true
					&& solapar == false) {

				altoc = (int) (Width()
						/ ((ncarjug + maxjugsver - 2) * 1.1350d) * IntTcarta / 100 / oancho * oalto);
			} else if (!cartashd && solapar == true && oland == true
					&& njugs >= 4) {
				altoc = (int) (((Height() - getStatusBarHeight())
						* multtam / ((ndl + 1) * 1.2d)) * IntTcarta / 100);
			} else {
				altoc = (int) ((Height() - getStatusBarHeight())
						* multtam / (herxalt) * IntTcarta / 100);
			}

		}

		// Example: portrait 1080 wide and 1800 usable high gives max(972, 1800)/36 = 50 px.
		TSize = Math.max((int) (Width() * 0.90), Height()
				- getStatusBarHeight())
				/ 36;
		TEsc = (Height() - getStatusBarHeight()) * 0.0021d;

		// Landscape screens with a ratio below 1.45 shrink Auto cards by 5% for three seats and 8%
		// for four or more.
		if ((oland) && (double) Width() * 1 / Height() < 1.45
				&& TCarta.equals("Auto")) {
			if (njugs == 3) {
				altoc = (int) Math.round(altoc * 0.95d);
			} else if (njugs >= 4) {
				altoc = (int) Math.round(altoc * 0.92d);
			}

		}

		if (TCarta.equals("Original") && altoc > oalto) {
			altoc = (int) oalto;
		}

		// Width follows the source aspect, and the height is recomputed from the truncated width
		// so both integers keep the ratio.
		anchoc = (int) (altoc / oalto * oancho);

		if (cartashd)
			cpad = (int) (0.035d * altoc);
		else
			cpad = (int) (0.05d * altoc);

		altoc = (int) (anchoc / oancho * oalto);

		// Display options are read here, before the back choice cdorso is used below.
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

		// The watermark image is chosen by card set and height: up to 100 px, below 150 px, or
		// larger.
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

		// Face cache emptied so faces render at the final size.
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
			mcolor = Color.BLACK;
		} else {
			mcolor = Color.WHITE;
		}

		TextView tv2;

		tv2 = (TextView) findViewById(R.id.textViewPartida);
		tv2.setTextColor(mcolor);
		tv2 = (TextView) findViewById(R.id.textPartida);
		tv2.setTextColor(mcolor);

		double extraizq = 0;

		if (njugs >= 4 && oland && solapar)
			extraizq = (anchoc + cpad * 3) * (maxjugsver - 2);

		boolean usabuttons = ((Width() - extraizq - cpad * 2 - cpad
				* 0.5d * (ncarjug - 1) - ncarjug * (anchoc + cpad * 2.0d)) <= 0);

		double esc_botones = 1.0d;

		// The score text shrinks when the layout is crowded: four seats in landscape where a hand
		// cannot lie without overlap, or five or more seats.
		if (njugs == 4 && usabuttons && oland || njugs >= 5) {

			if (cartashd) {
				esc_botones = 0.87d;
			} else {
				esc_botones = 0.8d;
			}
		}

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) findViewById(
				R.id.textPartida).getLayoutParams();

		// The header sits at the bottom when totals go into labels or for a one-hand game;
		// otherwise it sits above the totals line, which takes the bottom.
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

			int margenmonton = (int) ((((Height() - getStatusBarHeight())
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

				marcxpac = (int) (TEsc * 4 + Math.max(anchoc + cpad
						* 3, Width() * 0.1) + cpad);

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
				TypedValue.COMPLEX_UNIT_PX, (int) (TSize * 0.80d * esc_botones));
		((TextView) findViewById(R.id.textPartida)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, (int) (TSize * 0.55d * esc_botones));
		((TextView) findViewById(R.id.TV_NCartas)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, (int) (TSize * 0.55d));
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) findViewById(
				R.id.tableMarc).getLayoutParams();
		params3.setMargins(0, (int) (TSize / 1.5d), TSize * 2, 0);
		findViewById(R.id.tableMarc).setLayoutParams(params3);

		// bitmap
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;

		// Computer seats get maxcarjug hidden back views each; every card view and label gets its
		// own GradientDrawable, which setBackgroundColor and setTextEmpty cast to.
		for (int i = 0; i < njugs; i++) {

			if (i != hjug) {
				for (int j = 0; j < maxcarjug; j++) {
					Icartas[i][j] = new ImageView(this);
					Icartas[i][j].setVisibility(View.GONE);
					ll.addView(Icartas[i][j]);
					Icartas[i][j].getLayoutParams().width = cpad * 2 + anchoc;
					Icartas[i][j].getLayoutParams().height = cpad * 2 + altoc;
					GradientDrawable gd = new GradientDrawable();
					gd.setCornerRadius((float) (altoc / 18d)); // the radius in pixels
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
			gd.setCornerRadius((float) (TSize / 3.8d)); // the radius in pixels
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
				Tjug[i].setBackground(gd);
			else
				Tjug[i].setBackgroundDrawable(gd);

			Tjug[i].setPadding((int) (TSize / 7d), 0,
					(int) (TSize / 7d), 0);

			Tjug[i].setTextColor(mcolor);

			Tjug[i].setOnClickListener(this);

			// Every label shares id 10000, which onClick maps to opening the score board.
			Tjug[i].setId(10000);

			gtjug[i] = false;

		}

		for (int j = 0; j < maxcarjug; j++) {
			Bcartas[j] = new ImageView(this);
			ll.addView(Bcartas[j]);
			Bcartas[j].getLayoutParams().width = cpad * 2 + anchoc;
			Bcartas[j].getLayoutParams().height = cpad * 2 + altoc;
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius((float) (altoc / 18d)); // the radius in pixels
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
				Bcartas[j].setBackground(gd);
			else
				Bcartas[j].setBackgroundDrawable(gd);

			setBackgroundEmpty(Bcartas[j]);

			// The person's faces carry ids 0..maxcarjug-1, read by onClick and onTouch as slot
			// indices; they are added after their frames so they draw on top.
			Icartas[hjug][j] = new ImageView(this);
			Icartas[hjug][j].setVisibility(View.GONE);
			ll.addView(Icartas[hjug][j]);
			Icartas[hjug][j].getLayoutParams().width = anchoc;
			Icartas[hjug][j].getLayoutParams().height = altoc;
			Icartas[hjug][j].setBackground(new GradientDrawable());

			Icartas[hjug][j].setOnTouchListener(this);

			Icartas[hjug][j].setOnClickListener(this);

			Icartas[hjug][j].setId(j);
		}

		findViewById(R.id.LayoutP).setOnTouchListener(this);

		// Deck objects are created once; barajar and carga only change their fields.
		for (int j = 0; j < pbaraja; j++) {

			carta[j] = new tcarta(0, 0);
		}

		double posmontoy;

		if (oland == false) {
			posmontoy = (((Height() - getStatusBarHeight()) * multtam / (ndl + 1)) - (altoc + cpad * 2)) / 2
					+ ((Height() - getStatusBarHeight()) * multtam / (ndl + 1))
					* (ndl - 1);
		} else {
			posmontoy = ((Height() - getStatusBarHeight()) * multtam / 3)
					+ (((Height() - getStatusBarHeight()) * multtam / 3) - (altoc + cpad * 2)) / 2;
		}

		Imonton = new ImageView(this);
		ll.addView(Imonton);

		// Pile view width: one card, plus one back step per three deck cards, plus padding; low
		// resolution at 80 px wide gives 80 + 13*2 + 2*cpad + 2.
		Imonton.getLayoutParams().width = (int) (anchoc + Math.round(pbaraja / 3.0d)
				* Math.round(sepm * anchoc / oancho) + cpad
				* 2) + sepm;

		Imonton.getLayoutParams().height = cpad * 2 + altoc;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Imonton
				.getLayoutParams();

		// The pile sits at the left in portrait and at a share of the width in landscape,
		// depending on seat count and direction.
		if (!oland)
			posmontonx = 0;
		else if (njugs != 3)
			posmontonx = (int) (Width() * 0.225d - altoc * 0.5d);
		else if (sentidoreloj)
			posmontonx = (int) (Width() * 0.25d - altoc * 0.5d);
		else
			posmontonx = (int) (Width() * 0.15d - altoc * 0.5d);

		params.setMargins(posmontonx, (int) posmontoy, 0, 0);

		Imonton.setLayoutParams(params);

		Imonton.setPadding(cpad, cpad, cpad, cpad);
		if (!online) {

			// In landscape the menu icon's bottom margin is computed from the pile band on screens
			// with a ratio below 1.45 and centred on the height otherwise.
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
							Width() * 0.1), var_pos_bv);
			}
			findViewById(R.id.imenu).setVisibility(View.VISIBLE);
		}
		// Mutable bitmap sized to the view without padding, repainted by dcarmon.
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
			gd.setCornerRadius((float) (altoc / 18d)); // the radius in pixels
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

		// Value buttons get ids from 1001 and a width of two TSize.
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

		// With one card per lay the suit buttons read in the singular.
		if (pcuna) {

			for (int i = 0; i < 4; i++) {
				((Button) bpalos[i]).setText(palsing[i].toUpperCase(Locale
						.getDefault()));
			}
		}

		// A pending auto-save is loaded by onResume; otherwise a game starts now and, on a load
		// request, the manual save is loaded over it and its card count cleared so it is not
		// loaded twice.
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

			// In the demo a first move is needed when the person's seat starts; other starting
			// seats are handled by nuevo4.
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

	/**
	 * Reads display and rule options. In the demo everything is made fast and silent and the
	 * target is put out of reach, so the demo runs until stopped; the last line raises the delay
	 * by half in the demo, giving 15 ms with those settings.
	 */
	public void cargaconf() {
		SharedPreferences settings = getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);
		sentidoreloj = settings.getBoolean("PSentidoreloj", false);
		sonido = settings.getBoolean("sonido", true);
		mospar = settings.getInt("mospar2", 2);
		animacion = settings.getBoolean("animacion", true);
		vel = settings.getInt("vel", 1500);
		if (demostracion && dep) {
			vel = 10;
			animacion = false;
			sonido = false;
			pungana = 1000000;
		}
		ordenar = settings.getBoolean("ordenar", false);
		ctapete = settings.getInt("ctapete", 0);
		cdorso = settings.getInt("cdorso", 0);
		nofiligrana = settings.getBoolean("nofiligrana", false);
		numgrandes = settings.getBoolean("numgrandes", true);
		cmarcador = settings.getInt("cmarcador", 0);
		pelimina4 = settings.getBoolean("Pelimina4", true);
		peliminap = settings.getBoolean("Peliminap", false);
		mosncartas = settings.getInt("mosncartas", 1);
		if (demostracion) vel = (int) (vel * 1.5);
	}

	/**
	 * Carga una partida guardada anteriormente.
	 *
	 * @param sjug nombre de la partida a cargar.
	 */
	public void carga(String sjug) {
		// Restores a game saved by graba under prefix sjug (empty for the manual save, Root for
		// the automatic one) and resumes whatever step was pending. With no saved cards it only
		// shows a toast.
		SharedPreferences settings = this.getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);

		int ncartasGuardadas = settings.getInt(sjug + "ncartas", 0);
		if (ncartasGuardadas == 0) {
			showToast(getString(R.string.nocarga));
		} else {
			ncartas = ncartasGuardadas;
			pbaraja = settings.getInt(sjug + "pbaraja", pbaraja);
			njugs = settings.getInt(sjug + "njugs", 0);
			online = settings.getBoolean(sjug + "online", false);

			ordpri = settings.getInt(sjug + "ordpri", 0);
			pausado = settings.getBoolean(sjug + "pausado", false);
			pausado2 = settings.getInt(sjug + "pausado2", 0);
			hpausado = settings.getInt(sjug + "hpausado", 0);
			hpausado2 = settings.getInt(sjug + "hpausado2", 0);
			demostracion = settings.getBoolean(sjug + "demostracion", false);
			npunts = settings.getInt(sjug + "npunts", 0);

			// The deck is read first; hands and pile then point at the deck object with the same
			// value and suit.
			ncarjug = pbaraja / njugs;
			for (int i = 0; i < pbaraja; i++) {
				carta[i].valor = settings.getInt(sjug + "cartavalor" + i, 0);
				carta[i].palo = settings.getInt(sjug + "cartapalo" + i, 0);
			}
			ncmon = settings.getInt(sjug + "ncmon", 0);
			uncmon = settings.getInt(sjug + "uncmon", 0);
			uncult = settings.getInt(sjug + "uncult", 0);
			umentira = settings.getBoolean(sjug + "umentira", false);
			uelimina = settings.getBoolean(sjug + "uelimina", false);
			// Both the pile and the last challenged pile are restored, so a replay still works.
			for (int i = 0; i < Math.max(uncmon, ncmon); i++) {
				final int valor = settings.getInt(sjug + "carmonvalor" + i, 0),
						palo = settings.getInt(sjug + "carmonpalo" + i, 0);
				for (int j = 0; j < pbaraja; j++)
					if ((palo == carta[j].palo) && (valor == carta[j].valor)) carmon[i] = carta[j];
			}
			ncult = settings.getInt(sjug + "ncult", 0);
			vult = settings.getInt(sjug + "vult", 0);
			for (int i = 0; i < njugs; i++) {
				nivel[i] = settings.getInt(sjug + "nivel" + i, 0);
				tipojug[i] = settings.getFloat(sjug + "tipojug" + i, 0);
				ncj[i] = settings.getInt(sjug + "ncj" + i, 0);
				Tjug[i].setText(nombre(i));
				for (int j = 0; j < ncj[i]; j++) {
					sels[i][j] = settings.getBoolean(sjug + i + "sels" + j, false);
					final int valor = settings.getInt(sjug + "carta" + i + "valor" + j, 0),
							palo = settings.getInt(sjug + "carta" + i + "palo" + j, 0);
					for (int k = 0; k < pbaraja; k++)
						if ((palo == carta[k].palo) && (valor == carta[k].valor))
							cartasjug[i][j] = carta[k];
				}
				for (int j = 0; j < npunts; j++) puntos[i][j] = settings.getInt(sjug + i + "puntos" + j, 0);
			}
			rcar = settings.getInt(sjug + "tirada", -1);
			ojug = settings.getInt(sjug + "ojug", 0);
			for (int i = 0; i < maxjugs; i++) nombres[i] = settings.getString(sjug + "nombre" + i, "");
			pelimina4 = settings.getBoolean(sjug + "pelimina4", true);
			peliminap = settings.getBoolean(sjug + "peliminap", true);
			pno2 = settings.getBoolean(sjug + "pno2", false);
			pcuna = settings.getBoolean(sjug + "pcuna", false);
			tipojuego = settings.getInt(sjug + "tipojuego", tipojuego);
			pungana = settings.getInt(sjug + "pungana", 3);

			cv = settings.getInt(sjug + "cv", -1);
			c1 = settings.getInt(sjug + "c1", -1);
			c2 = settings.getInt(sjug + "c2", -1);
			c3 = settings.getInt(sjug + "c3", -1);
			c4 = settings.getInt(sjug + "c4", -1);
			c5 = settings.getInt(sjug + "c5", -1);
			c6 = settings.getInt(sjug + "c6", -1);
			c7 = settings.getInt(sjug + "c7", -1);
			c8 = settings.getInt(sjug + "c8", -1);
			c9 = settings.getInt(sjug + "c9", -1);
			c10 = settings.getInt(sjug + "c10", -1);

			for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++)
				velim[i] = settings.getBoolean(sjug + "velim" + i, false);

			pnuevo = settings.getBoolean(sjug + "pnuevo", false);
			pmsg = settings.getBoolean(sjug + "pmsg", false);

			for (int i = 0; i < ncj[hjug]; i++) {
				if (sels[hjug][i]) setBackgroundColor(Bcartas[i], Color.BLUE);
				else setBackgroundEmpty(Bcartas[i]);
			}

			// Recommendation colours: -100 marks the challenge button; otherwise the frames of
			// c1..c10 turn yellow and the lead or more button is marked.
			if (rcar == -100) {
				((Button) bComprobar).setTextColor(getResources().getColor(R.color.botonrec));
			} else if (rcar != -1) {
				for (int i = 0; i < ncj[hjug]; i++) {
					if (i == c1 || i == c2 || i == c3 || i == c4 || i == c5 || i == c6 || i == c7
							|| i == c8 || i == c9 || i == c10)
						setBackgroundColor(Bcartas[i], Color.YELLOW);
				}
				if (ncult == 0) {
					if (tipojuego == 0)
						((Button) b[rcar]).setTextColor(getResources().getColor(R.color.botonrec));
					else
						((Button) bpalos[rcar]).setTextColor(getResources().getColor(R.color.botonrec));
				} else {
					((Button) bMas).setTextColor(getResources().getColor(R.color.botonrec));
				}
			}

			for (int i = 0; i < njugs; i++)
				if (i != hjug) dcarord(i, true);

			RelativeLayout ExtraL = (RelativeLayout) findViewById(R.id.LayoutP);
			ExtraL.requestLayout();
			ExtraL.invalidate();

			dcarjug(true);
			dcarmon();
			dncartas();
			partida(mospar);

			// Saved during the pause after a deal: finish it. After the automatic save the deal's
			// removals and first turn still run; after a manual save nuevo4 does nothing.
			if (pnuevo) {
				HandlerI.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (pnuevo) {
							findViewById(R.id.blackLayout).setVisibility(View.GONE);
							pnuevo = false;
							nuevo4(!sjug.equals("Root"));
						}
					}
				}, 500);
				return;
			}
			HandlerI.postDelayed(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.blackLayout).setVisibility(View.GONE);
				}
			}, 500);
			// After a manual load, or when the toast was pending, the level is announced 500 ms
			// later: random, or easy or hard when every computer shares it.
			if ((!sjug.equals("Root")) || pmsg) {
				pmsg = true;
				HandlerI.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (pmsg) {
							pmsg = false;
							String llstr = "";
							int ll = nivel[1];
							for (int i = 2; i < njugs; i++) {
								if (nivel[i] != ll) ll = -1;
							}

							if (nivel[hjug] == -1)
								llstr = getString(R.string.nivel) + " " + getString(R.string.naleatorio);
							else if (ll == 0)
								llstr = getString(R.string.nivel) + " " + getString(R.string.nfacil);
							else if (ll == 1)
								llstr = getString(R.string.nivel) + " " + getString(R.string.ndificil);
							showToast(llstr);
						}
					}
				}, 500);
			}

			// pjmazo is a seat without cards after at least one hand, meaning that hand had ended.
			int pjmazo = -1;
			if (npunts > 0) {
				for (int i = 0; i < njugs; i++) if (ncj[i] == 0) pjmazo = i;
			}
			// A replay cut short by the pause is ended; from the menu the buttons come back, from
			// a dialog cargadialogs below rebuilds it.
			if (pausado2 != 0) {
				if (pausado2 != 1) {
					dcarmes(false, 0, 0);
					if (ncult == 0) bapostar();
					else bcomprobar();
				}
				pausado2 = 0;
			}
			// A finished hand shows its last reveal again while the pile is empty.
			if (hpausado2 == 0 && pjmazo != -1 && ncmon == 0 && uncult > 0)
				dcarmes(umentira, uncult, uncmon);
			// A reveal cut short: stage 1 shows the lay again, then every seat's full sets are
			// checked.
			if (hpausado2 == 1 || hpausado2 == 2) {
				if (hpausado2 == 1) dcarmes(false, ncult, ncmon);
				for (int i = 0; i < njugs; i++) {
					if (tipojuego == 0) comprueba4(i, vel * 2);
					else compruebap(i, vel * 2);
				}
				hpausado2 = 0;
			}
			// hpausado: 30..39 y 40..49 guardan el jugador que continúa, 50..59 el jugador tras comprobar
			if (hpausado >= 30 && hpausado < 50) {
				boolean comprobok;
				int jugcont;
				if (hpausado >= 40) {
					jugcont = hpausado - 40;
					comprobok = false;
				} else {
					jugcont = hpausado - 30;
					comprobok = true;
				}
				if (pausado && !online) {
					if (ncj[jugcont] == 0) {
						finalmano(true);
					} else continua(comprobok);
				}
			} else {
				// 50 plus a seat: the person's challenge caught that seat lying; continue after
				// the person unless that seat is out of cards.
				if (hpausado >= 50 && hpausado < 60) {
					if (ncj[hpausado - 50] == 0) finalmano(true);
					else {
						ojug = hjug;
						continua(true);
					}
				} else if (pjmazo == -1) {
					// Nothing pending and the hand running: a computer turn is replayed, from
					// scratch when no lay was chosen or by carrying out the saved combination; on
					// the person's turn the buttons are shown.
					if (pausado && !online) {
						Boolean btermin = false;
						for (int i = 0; i < njugs; i++)
							if (ncj[i] == 0) btermin = true;
						if (!btermin && ojug != hjug) {
							if (c1 == -1) ordenador(ojug, vel * 2);
							else {
								int pit = 0;
								if (c1 != -1) pit++;
								if (c2 != -1) pit++;
								if (c3 != -1) pit++;
								if (c4 != -1) pit++;
								if (c5 != -1) pit++;
								if (c6 != -1) pit++;
								if (c7 != -1) pit++;
								if (c8 != -1) pit++;
								if (c9 != -1) pit++;
								if (c10 != -1) pit++;
								selactjug(ojug, -1);
								hjugada2(ojug, pit, false);
							}
						}
					} else {
						if (ncult == 0) {
							bapostar();
						} else {
							bcomprobar();
						}
						selactjug(hjug, -1);
					}
				}
			}
			hpausado = 0;

			if (npunts > 0) {
				final TableLayout layout = (TableLayout) findViewById(R.id.tableMarc);
				layout.removeAllViews();
				int size = TSize;
				layout.setPadding(size / 8, size / 8, size / 8, size / 8);
				TableRow.LayoutParams lpt = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
						TableRow.LayoutParams.MATCH_PARENT);
				// Rebuilds the score table: rows from the last hand down to the names row (j 0),
				// each inserted at the top, so names come first and hands follow in order; the
				// highest total of each row is green.
				for (int j = npunts; j >= 0; j--) {
					int maximo = 0;
					TableRow filaj = new TableRow(this);
					if (j > 0) {
						for (int i = 0; i < njugs; i++)
							if (puntos[i][j - 1] > maximo) maximo = puntos[i][j - 1];
					}
					for (int i = njugs - 1; i >= 0; i--) {
						TextView celda = new TextView(this);
						celda.setLayoutParams(lpt);
						celda.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (TSize * 0.705));
						celda.setPadding((int) (size / 1.5), 0, (int) (size / 1.5), 0);
						celda.setTypeface(Typeface.DEFAULT_BOLD);
						celda.setGravity(Gravity.CENTER);
						if (j == 0) {
							String nombrej = nombre(i);
							int numlet = oland ? 46 : 29;
							numlet = numlet / njugs;
							if (nombrej.length() >= numlet) nombrej = nombrej.substring(0, numlet);
							celda.setText(nombrej);
							celda.setTextColor(getResources().getColor(R.color.tmarcador));
						} else {
							celda.setText(Integer.toString(puntos[i][j - 1]));
							if (puntos[i][j - 1] >= maximo) {
								celda.setTextColor(Color.argb(255, 50, 205, 50));
							}
						}
						filaj.addView(celda, 0);
					}
					filaj.setPadding(size / 8, size / 8, size / 8, size / 8);
					layout.addView(filaj, 0);
				}
			}
			// Any end-of-hand or end-of-game dialog is shown again.
			cargadialogs();
		}
	}

	/**
	 * Rebuilds the dialog after a load or replay: the end-of-game dialog when someone reached
	 * pungana, without counting the game again, else the end-of-hand dialog when a seat has no
	 * cards, offline and outside the demo.
	 */
	public void cargadialogs() {
		if (alertDialog != null && alertDialog.isShowing()) return;
		int pjmazo = -1;
		boolean Bganador = false;
		String salm = "";
		if (npunts > 0) {
			for (int i = 0; i < njugs; i++) {
				if (puntos[i][npunts - 1] >= pungana) Bganador = true;
				if (ncj[i] == 0) pjmazo = i;
				// Lines match finalmano's: name, two spaces for a default seat-0 name, total, and
				// (+1) for the seat that emptied its hand.
				salm += nombre(i) + (i != 0 || !nombres[i].equals("") ? "" : "  ") + ": " + puntos[i][npunts - 1] +
						((i == pjmazo) ? " (+1)" : "") +
						(i < njugs - 1 ? "\n" : "");
			}
		}
		if (Bganador) {
			ganpar(salm, false);
			if (!online && !demostracion) mostrarmarc();
		} else if (pjmazo != -1 && !online && !demostracion) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(salm)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							siguientemano();
						}
					})
					.setNeutralButton(getString(R.string.marcador), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							RelativeLayout ExtraL = (RelativeLayout) findViewById(R.id.LayoutP);
							vermarcador(ExtraL);
						}
					})
					.setNegativeButton(getString(R.string.vultbaza), null);
			alertDialog = builder.create();
			// El botón negativo no cierra el diálogo: muestra la última baza
			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					Button pButA = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
					pButA.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							vultbaza(true);
						}
					});
				}
			});
			if (!isFinishing()) {
				alertDialog.show();
			}
			mostrarmarc();
		}
	}

	/**
	 * Turns the current game into a demo and lets JugDemo play the person's seat.
	 */
	public void demo() {
		demostracion = true;
		JugDemo(vel);
	}

	/**
	 * Writes the whole game state under prefix sjug, one key per field and per card, in the layout
	 * carga reads back; commit writes before returning.
	 */
	public void graba(String sjug) {
		SharedPreferences settings = getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);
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

		for (int i = 0; i < pbaraja; i++) {
			editor.putInt(sjug + "cartavalor" + String.valueOf(i), carta[i].valor);
			editor.putInt(sjug + "cartapalo" + String.valueOf(i), carta[i].palo);
		}

		for (int i = 0; i < Math.max(uncmon, ncmon); i++) {
			editor.putInt(sjug + "carmonvalor" + String.valueOf(i), carmon[i].valor);
			editor.putInt(sjug + "carmonpalo" + String.valueOf(i), carmon[i].palo);
		}

		for (int j = 0; j < njugs; j++) {
			editor.putInt(sjug + "nivel" + j, nivel[j]);
			editor.putFloat(sjug + "tipojug" + j, tipojug[j]);
			editor.putInt(sjug + "ncj" + j, ncj[j]);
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
		for (int i = 0; i < maxjugs; i++) {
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
		for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++) {
			editor.putBoolean(sjug + "velim" + String.valueOf(i), velim[i]);
		}


		editor.putBoolean(sjug + "pnuevo", pnuevo);
		editor.putBoolean(sjug + "pmsg", pmsg);

		// Commit the edits!
		editor.commit();
	}

	/**
	 * Advises the person with the computer rules: clears the selection, then either finds the best
	 * lead or, facing a lay, estimates whether it is a lie. A challenge advice marks the challenge
	 * button with rcar -100; otherwise the chosen cards are framed yellow and rcar holds the
	 * claim's button index.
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
		if (hjug - 1 < 0) anterior = njugs - 1;//el anterior
		else anterior = (hjug - 1);

		if (ncult == 0) {
			// ac true makes hjugada only choose; nothing is laid.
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
					for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++)
						if (velim[i] && !(i == 1 && pno2 && njugs == 3))
							contacartas += 4;
					probment = (prob[ncult - 1] + probnc * numvult + (1 - (ncj[hjug] * 4 / (pbaraja - contacartas))) * probtc) * tipojug[hjug];
					// A claim plus own copies above four is impossible, e.g. three claimed while
					// holding two.
					mentirijosa = probment > 0.5 || ncult + numvult > 4;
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
					for (int i = 0; i < 10; i++)
						if (velim[i])
							contacartas += pbaraja / 4;
					probment = (dprob[ncult - 1] + dprobnc * numvult + (1 - (ncj[hjug]) * (pbaraja / 4) / (pbaraja - contacartas)) * dprobtc) * tipojug[hjug];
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
			rcar = cv;
			if (ncult == 0)
				if (tipojuego == 0) ((Button) b[cv]).setTextColor(getResources().getColor(R.color.botonrec));
				else ((Button) bpalos[cv]).setTextColor(getResources().getColor(R.color.botonrec));
			else ((Button) bMas).setTextColor(getResources().getColor(R.color.botonrec));
		}
	}

	/**
	 * Starts the last created player when it reports ready.
	 */
	public void onPrepared(MediaPlayer mediaPlayer) {
		if (mp != null)
			mp.start();
	}

	/**
	 * Plays a sound only with sound on and the ringer in normal mode, at the music stream's
	 * relative volume, e.g. 7 of 15 gives about 0.47. Before any pool sample has loaded, a
	 * MediaPlayer is created per sound and released when it completes or fails.
	 */
	protected void psonido(int q) {
		if (sonido) {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				if (soundLoaded) {
					float actualVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
					float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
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
								// callback is not invoked for it and the player is released here.
								mp.release();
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

	/**
	 * Menu actions for advice, save, load, options, demo, help, exit, cancel, replay and sorting;
	 * advice is refused while computers play.
	 */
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

	/**
	 * Context menu items run the same actions as the options menu.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		onOptionsItemSelected(item);
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {

		super.onActivityResult(requestCode, resultCode, dataIntent);

		if ((requestCode == 100) && !online) {
			//para salir de opciones, abrimos un nuevo activity y nos destruimos
			Bundle rootExtras = getIntent().getExtras();
			Intent newIntent = new Intent(this, com.selbeno.mentiroso.Activity1.class);
			newIntent.putExtra("Anuncioi", anuncioi);
			newIntent.putExtra("Anunciof", anunciof);
			newIntent.putExtra("Cargar", false);
			newIntent.putExtra("Demo", false);
			// Height(), Width() and getStatusBarHeight() read these extras from the intent, so the
			// new activity gets the same screen values.
			newIntent.putExtra("Height", rootExtras.getInt("Height", 0));
			newIntent.putExtra("Width", rootExtras.getInt("Width", 0));
			newIntent.putExtra("StatusBar", rootExtras.getInt("StatusBar", 0));
			startActivity(newIntent);
			finish();

		} else if ((requestCode == 101) && dataIntent != null
				&& dataIntent.getBooleanExtra("demo", false))//si viene de ayuda y se ha pulsado demo, se avisa

			showToast(getString(R.string.nodemo));

	}

	/**
	 * Back in order of priority: closes the score board; leaves the demo or an online game; is
	 * ignored during the deal pause; ends a replay; on the person's turn asks whether to save
	 * before leaving; otherwise asks to wait.
	 */
	@Override
	public void onBackPressed() {
		if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) ocultamarc();
		else {
			if (demostracion || online) salir();
			else {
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

	/**
	 * Returns result 100 with the ad state and finishes; salir stops onPause from auto-saving.
	 */
	protected void salir() {
		Bundle rootExtras = getIntent().getExtras();

		Intent intent = new Intent();
		intent.putExtra("Anuncioi", anuncioi);

		// Set result código y objeto intent
		setResult(100, intent);

		//Importante para que no se vuelva a cargar la partida que se esta jugando en cada entrada
		if (!online) {// si estaba jugando online no hay que borrar nada
			SharedPreferences settings = getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// graba with prefix Root writes Rootncartas, this key, so clearing it keeps onCreate
			// from resuming the game.
			editor.putInt("Rootncartas", 0);
			editor.commit();
		}

		salir = true;

		finish();
	}

	/**
	 * Replays the last challenge when the pile is empty: hides the buttons, names the challenged
	 * seat, shows that lay in its colour, and restores after the longer of vel and the shorter of
	 * 2000 ms and 2*vel, e.g. 2000 ms for vel 1500 and 1400 ms for vel 700. With cards on the pile
	 * it only repeats the current claim. p is true when called from a dialog.
	 */
	private void vultbaza(boolean p) {

		findViewById(R.id.ScrollMarc).setVisibility(View.GONE);

		//hay que ver qué jugador puede cantar, será el siguiente a l anterior que pierde
		int jugq = -1;
		if (npunts > 0) {
			for (int i = 0; i < njugs; i++) {
				if (ncj[i] == 0) jugq = i;
			}
		}
		int tultq;
		if (ncmon == 0) {
			if (uncult != -1) {
				if (p) alertDialog.dismiss();
				if (tipojuego == 0) for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++)
					b[i].setVisibility(View.GONE);
				else for (int i = 0; i < 4; i++) bpalos[i].setVisibility(View.GONE);
				bComprobar.setVisibility(View.GONE);
				bMas.setVisibility(View.GONE);
				// The seat named is the one that emptied its hand when the hand ended by a lie or
				// a set, otherwise the seat after it; without a finished hand, the last seat.
				if (jugq != -1) {
					if (umentira || uelimina) tultq = jugq;
					else tultq = jugq + 1 != njugs ? jugq + 1 : 0;
				} else tultq = njugs - 1;
				showToast(nombre(tultq) + ": " + getString(R.string.esmentira));
				dcarmes(umentira, uncult, uncmon);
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
			// With a pile on the table the named seat depends on whether the reveal row is
			// showing.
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

	/**
	 * Saves and freezes: ends a drag, closes the score board and dialog, cancels every queued
	 * step, auto-saves under Root unless exiting or online, and stores the learned counters in the
	 * demo. The hpausado and pausado2 codes saved with the game let carga resume the steps
	 * cancelled here.
	 */
	@Override
	public void onPause() { // guardar partida
		super.onPause();

		if (toast != null) toast.cancel();

		if (mov != -1) {
			if (movida) {
				Icartas[hjug][mov].setVisibility(View.VISIBLE);
				Bcartas[mov].setVisibility(View.VISIBLE);
				Imover.setVisibility(View.GONE);
			}
			mov = -1;
		}

		if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
		if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();

		HandlerJ1.removeCallbacksAndMessages(null);
		HandlerJ2.removeCallbacksAndMessages(null);
		HandlerC4O.removeCallbacksAndMessages(null);
		HandlerC4J.removeCallbacksAndMessages(null);
		HandlerC1.removeCallbacksAndMessages(null);
		HandlerC2.removeCallbacksAndMessages(null);
		HandlerHjug.removeCallbacksAndMessages(null);
		HandlerOrd1.removeCallbacksAndMessages(null);
		HandlerOrd2.removeCallbacksAndMessages(null);
		HandlerN.removeCallbacksAndMessages(null);
		HandlerCont.removeCallbacksAndMessages(null);
		HandlerVult.removeCallbacksAndMessages(null);
		HandlerI.removeCallbacksAndMessages(null);

		// cargar makes the next onResume load this save.
		if (!salir && !online) {
			graba("Root");
			cargar = true;
		}

		if (dep) {
			SharedPreferences settings = getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			for (int i = 0; i < 4; i++) {
				editor.putInt("cprob" + i, cprob[i]);
				editor.putInt("tprob" + i, tprob[i]);
				editor.putInt("cprobg" + i, cprobg[i]);
				editor.putInt("tprobg" + i, tprobg[i]);
			}
			editor.putInt("tprobnc", tprobnc);
			editor.putInt("tprobtc", tprobtc);
			editor.putInt("cprobnc", cprobnc);
			editor.putInt("cprobtc", cprobtc);
			editor.putFloat("cprobnc2", cprobnc2);
			editor.putFloat("cprobtc2", cprobtc2);
			for (int i = 0; i < 10; i++) {
				editor.putInt("mcprob" + i, mcprob[i]);
				editor.putInt("mtprob" + i, mtprob[i]);
				editor.putInt("mcprob2" + i, mcprob2[i]);
				editor.putInt("mtprob2" + i, mtprob2[i]);
				editor.putInt("mcprobg" + i, mcprobg[i]);
				editor.putInt("mtprobg" + i, mtprobg[i]);
			}
			editor.putInt("mtprobnc", mtprobnc);
			editor.putInt("mtprobtc", mtprobtc);
			editor.putInt("mcprobnc", mcprobnc);
			editor.putInt("mcprobtc", mcprobtc);
			editor.putFloat("mcprobnc2", mcprobnc2);
			editor.putFloat("mcprobtc2", mcprobtc2);


			// Commit the edits!
			editor.commit();
		}
	} // onpause

	protected void almacena(int jug) {
	}

	/**
	 * Loads the auto-save when one was made, then in the demo reloads the learned counters; an
	 * estimate is replaced only when its count is above zero, keeping the defaults otherwise.
	 */
	@Override
	public void onResume() { // cargar partida
		int i;
		super.onResume();
		if (cargar) carga("Root");

		if (dep) {
			SharedPreferences settings = getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);

			for (i = 0; i < 4; i++) {
				cprob[i] = settings.getInt("cprob" + i, 0);
				tprob[i] = settings.getInt("tprob" + i, 0);
				Log.d("Selbeno", "R:" + i + " " + cprob[i] * 1.0 / tprob[i] + " (" + tprob[i] + ")");
				if (tprob[i] > 0) prob[i] = cprob[i] * 1.0 / tprob[i];

				cprobg[i] = settings.getInt("cprobg" + i, 0);
				tprobg[i] = settings.getInt("tprobg" + i, 0);
				Log.d("Selbeno", "R:g " + i + " " + cprobg[i] * 1.0 / tprobg[i] + " (" + tprobg[i] + ")");
				if (tprobg[i] > 0) probg[i] = 1.0 - cprobg[i] * 1.0 / tprobg[i];
			}
			tprobnc = settings.getInt("tprobnc", 0);
			tprobtc = settings.getInt("tprobtc", 0);
			cprobnc = settings.getInt("cprobnc", 0);
			cprobtc = settings.getInt("cprobtc", 0);
			cprobnc2 = settings.getFloat("cprobnc2", 0);
			cprobtc2 = settings.getFloat("cprobtc2", 0);
			Log.d("Selbeno", "R:nc " + cprobnc * 1.0 / tprobnc + " (" + tprobnc + ")");
			Log.d("Selbeno", "R:nc2 " + cprobnc2 * 1.0 / tprobnc + " (" + tprobnc + ")");
			Log.d("Selbeno", "R:tc " + cprobtc * 1.0 / tprobtc + " (" + tprobtc + ")");
			Log.d("Selbeno", "R:tc2 " + cprobtc2 * 1.0 / tprobtc + " (" + tprobtc + ")");

			for (i = 0; i < 10; i++) {
				mcprob[i] = settings.getInt("mcprob" + i, 0);
				mtprob[i] = settings.getInt("mtprob" + i, 0);
				mcprob2[i] = settings.getInt("mcprob2" + i, 0);
				mtprob2[i] = settings.getInt("mtprob2" + i, 0);
				Log.d("Selbeno", "DR:" + i + " " + mcprob[i] * 1.0 / mtprob[i] + " (" + mtprob[i] + ")");
				if (mtprob[i] > 0) dprob[i] = mcprob[i] * 1.0 / mtprob[i];

				mcprobg[i] = settings.getInt("mcprobg" + i, 0);
				mtprobg[i] = settings.getInt("mtprobg" + i, 0);
				Log.d("Selbeno", "DR:g " + i + " " + mcprobg[i] * 1.0 / mtprobg[i] + " (" + mtprobg[i] + ")");
				if (mtprobg[i] > 0) dprobg[i] = 1.0 - mcprobg[i] * 1.0 / mtprobg[i];
			}
			mtprobnc = settings.getInt("mtprobnc", 0);
			mtprobtc = settings.getInt("mtprobtc", 0);
			mcprobnc = settings.getInt("mcprobnc", 0);
			mcprobtc = settings.getInt("mcprobtc", 0);
			mcprobnc2 = settings.getFloat("mcprobnc2", 0);
			mcprobtc2 = settings.getFloat("mcprobtc2", 0);
			Log.d("Selbeno", "DR:nc " + mcprobnc * 1.0 / mtprobnc + " (" + mtprobnc + ")");
			Log.d("Selbeno", "DR:nc2 " + mcprobnc2 * 1.0 / mtprobnc + " (" + mtprobnc + ")");
			Log.d("Selbeno", "DR:tc " + mcprobtc * 1.0 / mtprobtc + " (" + mtprobtc + ")");
			Log.d("Selbeno", "DR:tc2 " + mcprobtc2 * 1.0 / mtprobtc + " (" + mtprobtc + ")");
		}
	}

	// The sound pool built in onCreate, with its loaded samples, is released with the activity.
	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	/**
	 * Opening the menu ends a replay instead; the menu itself is offered only on the person's
	 * turn, with advice and options hidden online. Otherwise a wait toast appears unless a hand
	 * has just ended.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (!pnuevo) {
			if (pausado2 != 0) {
				if (toast != null) toast.cancel();
				HandlerVult.removeCallbacksAndMessages(null);
				if (pausado2 == 1) cargadialogs();
				else {
					dcarmes(false, 0, 0);
					if (ncult == 0) bapostar();
					else bcomprobar();
				}
				pausado2 = 0;
			} else if (!pausado) { // estado normal
				super.onCreateContextMenu(menu, v, menuInfo);
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.menu_partida, menu);
				menu.findItem(R.id.recomienda).setVisible(!online);
				menu.findItem(R.id.opciones).setVisible(!online);
				menu.findItem(R.id.cancelar).setVisible(online);
				omenu = menu;
			} else {
				Boolean res = false;
				for (int i = 0; i < njugs; i++) if (ncj[i] == 0) res = true;
				if (!res || hpausado != 0) showToast(getString(R.string.esperaturno));
			}
		}
	}

	/**
	 * The hardware menu key opens the same context menu as the on-screen icon.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) { // Show custom menu
			RelativeLayout lay = (RelativeLayout) findViewById(R.id.LayoutP);
			if (lay.getVisibility() == View.VISIBLE) openContextMenu(lay);
			return (true);
		} else return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pile count label: mosncartas 0 always shows it, 1 only from three cards, other values never;
	 * two cards with mode 1 stay hidden.
	 */
	public void dncartas() {
		if (ncmon > 0 && (mosncartas == 0 || mosncartas == 1 && ncmon >= 3)) {
			((TextView) findViewById(R.id.TV_NCartas)).setText(Integer.toString(ncmon));
			findViewById(R.id.TV_NCartas).setVisibility(View.VISIBLE);
		} else findViewById(R.id.TV_NCartas).setVisibility(View.GONE);
	}

	public void dar() {
	}

	/**
	 * Dispatch by view id: 0..ncj-1 toggles a card, 10000 (labels) opens the score board, 1001
	 * upward and 3001..3004 lead with a value or suit, 2001 follows the claim, 2000 challenges.
	 * The demo ignores clicks.
	 */
	@Override
	public void onClick(View v) {
		if (!demostracion) {
			if (findViewById(R.id.ScrollMarc).getVisibility() == View.VISIBLE) ocultamarc();
			else if (v.getId() >= 0 && v.getId() < ncj[hjug]) JugClick(v.getId());
			else if (v.getId() == 10000) {
				if (!pausado && npunts > 0 && pausado2 == 0) vermarcador((RelativeLayout) findViewById(R.id.LayoutP));
			} else if (v.getId() >= 1000 && v.getId() < 2000 || v.getId() > 3000 && v.getId() < 4000 || v.getId() == 2001) {
				// Following while the previous seat has no cards: that seat's last lay stands and
				// the hand ends, with ncult set to the selection count.
				if (v.getId() == 2001) {
					int acju = hjug - 1;
					if (acju < 0) acju = njugs - 1;
					// si hay muertos antes...
					if (ncj[acju] == 0) {
						ncult = 0;
						for (int i = 0; i < ncj[hjug]; i++) if (sels[hjug][i]) ncult++;
						bComprobar.setVisibility(View.GONE);
						bMas.setVisibility(View.GONE);
						finalmano(true);
						return; // estamos en el fin de la mano
					}
				}

				// Lead buttons set the claim from their id: 1005 claims five, 3002 the second
				// suit; more keeps vult.
				if (v.getId() > 3000 && v.getId() < 4000) vult = v.getId() - 3000;
				else if (v.getId() != 2001) vult = v.getId() - 1000;

				int j = 0;

				while (j < ncj[hjug]) {
					if (sels[hjug][j])
						setBackgroundEmpty(Bcartas[j]); // quitamos el fondo de las cartas seleccionadas
					j++;
				}
				j = 0;
				int contc = 0;
				// Selected cards move to the pile in hand order with the same in-place removal as
				// hjugada2.
				do {
					if (sels[hjug][j]) {
						carmon[ncmon] = cartasjug[hjug][j];
						ncj[hjug]--;

						// BORRADOS DEL ARRAY JUGADA
						int k = j;
						while (k < ncj[hjug]) {
							cartasjug[hjug][k] = cartasjug[hjug][k + 1];
							sels[hjug][k] = sels[hjug][k + 1];
							k++;
						}
						ncmon++;
						contc++;
					} else j++;
				} while (j < ncj[hjug]);
				if (contc > 0) {
					borrarec();
					ncult = contc;

					if (v.getId() != 2001) {
						if (v.getId() > 3000 && v.getId() < 4000) {
// borramos todos los visibles si fuera por palos
							for (int i = 0; i < 4; i++) bpalos[i].setVisibility(View.GONE);
						} else // borramos todos los visibles si fuera por valores
							for (int i = 0; i < Math.max(pbaraja, 40) / 4; i++)
								b[i].setVisibility(View.GONE);
					} else {
						bComprobar.setVisibility(View.GONE);
						bMas.setVisibility(View.GONE);
					}

					dcarmon();
					dncartas();
					dcarjug(false);
					ojug = hjug;
					continua(true);
				} else {
					showToast(getString(R.string.nosel));
					psonido(R.raw.error);
				}
			} else if (v.getId() == 2000) {
				bComprobar.setVisibility(View.GONE);
				bMas.setVisibility(View.GONE);

				// restauramos a la normalidad
				borrarec();
				for (int i = 0; i < ncj[hjug]; i++)
					if (sels[hjug][i]) {
						setBackgroundEmpty(Bcartas[i]);
						sels[hjug][i] = false;
					}
				// comprobamos acierto
				if (comprueba(hjug)) {
					int ajug = hjug - 1;
					if (ajug < 0) ajug = njugs - 1;
					if (!nocero(hjug)) return;
					hpausado = ajug + 50;
					final int lajug = ajug;
					HandlerJ1.postDelayed(new Runnable() {
						public void run() {
							hpausado = 0;
							if (ncj[lajug] == 0) finalmano(true); // NO HAY CARTAS, HAY QUE TERMINAR MANO
							else { // CONTINUAMOS
								ojug = hjug;
								if (ncj[hjug] > 0) continua(true);
							}
						}
					}, (int) (vel * 1.5));
				} else {
					// The person's turn waits until the last full set of the liar, who took the
					// pile, has left: with two players the liar answers the person's lay at once.
					HandlerJ2.postDelayed(new Runnable() {
						public void run() {
							bapostar();
							selactjug(hjug, ojug);
						}
					}, Math.max((int) (vel * 1.5), vel * ncompletos(hjug > 0 ? hjug - 1 : njugs - 1) + 450));
				}
			}
		}
	}

	public int recapuesta(int Ncartas) {
		return (0);
	}

	public void onCancelar() {
	}

	public void mostrarmarc() {
	}
	
	
	
}
