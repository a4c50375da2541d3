/*
 * Settings screen where the user picks a table colour, a card-back colour and a score-text colour,
 * and chooses whether the card back shows its overlay pattern, with a live preview of the result.
 * onCreate reads the stored choices from the "Mentiroso" preferences, builds every view in code on
 * one RelativeLayout, sizes each one from Width() and Height(), and draws the preview card through
 * dibejemplo. Taps on swatches reach onClick, which tells the three groups apart by view id range
 * and updates the shared fields and the preview. The checkbox has its own listener. onPause writes
 * the four fields back, so choices are stored only once the activity pauses.
 */
package com.selbeno.mentiroso;

import android.app.Activity;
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings({ "deprecation", "static-access" })
public class colores1 extends Activity implements View.OnClickListener {

	//constantes para las medidas de las cartas en pixeles
	final double oaltold = 110,oanchold = 80,oaltohd = 351, oanchohd = 229;
	// valores de los colores del tapete, del dorso y del marcador
	int ctapete,cdorso,cmarcador;
	// valores de los switches
	boolean nofiligrana;
	// True when the card uses the HD proportions; dibejemplo also reads it to pick the overlay
	// pattern drawable.
	boolean cartashd;

	// Six table swatches whose view ids 0..5 double as the index passed to colortapete.
	ImageView[] UITapete = new ImageView[6];
	// Seven card-back swatches with ids 100..106; onClick subtracts 100 to get the colordorso
	// index.
	ImageView[] UICartas = new ImageView[7];
	// Two score-colour swatches with ids 1000 and 1001.
	ImageView[] UIMarcador = new ImageView[2];
	CheckBox SWSelector;
	ImageView  UIEjemplo;
	TextView TV1,TV2,TV3,TVEjemplo;

	//valores de las medidas de las cartas
	int ordrec;
	// Reference card height and width, copied from the LD or HD constants; only their ratio is
	// used to size the preview card.
	double oalto,oancho;
	// Pixel size of the preview card, set in onCreate before dibejemplo and overlay use it;
	// createBitmap needs both to be positive.
	int anchoc,altoc;
	
	// Returns the visible frame's right edge, unless getMetrics and getRealMetrics disagree on
	// orientation (one landscape, the other portrait), in which case the sides are treated as
	// swapped and the bottom edge is returned. Example: metrics of 1280x720 with real metrics of
	// 720x1280 make this return the frame's bottom.
	int Width() {
		Rect dim = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(dim);
		int ancho = dim.right;
		int alto = dim.bottom;
		// getRealMetrics needs API 17, so older devices return the right edge without the swap
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm1 = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm1);
			DisplayMetrics dm2 = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getRealMetrics(dm2);
			if (((dm1.widthPixels > dm1.heightPixels) && (dm2.widthPixels < dm2.heightPixels))
					||((dm1.widthPixels < dm1.heightPixels) && (dm2.widthPixels > dm2.heightPixels))){
				return alto;
			} else {
				return ancho;
			}
		} else {
			return ancho;
		}
	}
	
	// Mirror of Width(): same orientation test, but it returns the right edge when the two metrics
	// disagree and the bottom edge otherwise.
	int Height() {
		Rect dim = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(dim);
		int ancho = dim.right;
		int alto = dim.bottom;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm1 = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm1);
			DisplayMetrics dm2 = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getRealMetrics(dm2);
			if (((dm1.widthPixels > dm1.heightPixels) && (dm2.widthPixels < dm2.heightPixels))
					||((dm1.widthPixels < dm1.heightPixels) && (dm2.widthPixels > dm2.heightPixels))){
				return ancho;
			} else {
				return alto;
			}
		} else {
			return alto;
		}
	}

	// Returns 11.5% of the larger screen side; onCreate reserves this band when it sizes the
	// preview box. Example: 1280 gives 147.
	public int getStatusBarHeight() {
		return (int) (Math.max(Width(), Height()) * 0.115);
	}
	
	// para superponer 2 bitmap
	public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
	    // Both inputs are stretched independently to anchoc x altoc, so sources of different sizes
	    // still line up; bmp2 is drawn last and lands on top.
	    Bitmap bmOverlay = Bitmap.createBitmap(anchoc, altoc, bmp1.getConfig());
	    Paint pAux = new Paint();
	    // Bitmap filtering smooths the scaling of the drawables down to preview size.
	    pAux.setFlags(Paint.FILTER_BITMAP_FLAG);
	    Matrix mat1=new Matrix();
	    mat1.postScale((float)(anchoc*1.00/bmp1.getWidth()), (float)(altoc*1.00/bmp1.getHeight()));
	    Matrix mat2=new Matrix();
	    mat2.postScale((float)(anchoc*1.00/bmp2.getWidth()), (float)(altoc*1.00/bmp2.getHeight()));
	    Canvas canvas = new Canvas(bmOverlay);
	    canvas.drawBitmap(bmp1, mat1, pAux);
	    canvas.drawBitmap(bmp2, mat2, pAux);
	    return bmOverlay;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colores);
		
		// A stored value of 0, which is also the default, selects the first swatch of each group
		// and falls to the default branch of each colour method.
		SharedPreferences settings = getSharedPreferences("Mentiroso", MODE_PRIVATE);
		ctapete = settings.getInt("ctapete", 0);
		cdorso = settings.getInt("cdorso", 0);
		nofiligrana = settings.getBoolean("nofiligrana", false);
		cmarcador = settings.getInt("cmarcador", 0);
		
		// Text size and top inset scale with the screen: a 1280-pixel long side gives sz = 35, and
		// a height of 720 gives in = 14.
		int sz = Math.max(Width(), Height())/36;
		int in  = (int) (Height()*0.02);
		
		// pequeno is the width budget for the swatch rows; when the landscape test below passes it
		// shrinks to 70% of the short side, leaving room for the preview to the right.
		double pequeno = Math.min(Width(),Height());
		if ((Width() > Height())&&(Width()/Height()<145.0/100.0)) {
			pequeno = pequeno * 0.7;
		}
		
		// HD sizing applies when the stored choice is "HD", or when it is "Auto" and the height
		// exceeds 480 pixels; && binds tighter than ||, so the height test applies only to "Auto".
		if (settings.getString("CartasHD", "Auto").equals("HD") || settings.getString("CartasHD", "Auto").equals("Auto") && Height()>480) {   
			cartashd = true;
			oalto = oaltohd; oancho = oanchohd;
		} else {
			cartashd = false;
			oalto = oaltold; oancho =oanchold;
		}
		
		RelativeLayout rlL = (RelativeLayout) findViewById(R.id.rlcolores);

		// crea el texto que introduce los colores del Tapete
		TV1 = new TextView(this);
		rlL.addView(TV1);
		TV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (sz*0.9));
		TV1.setTextColor(getResources().getColor(R.color.boton));
		TV1.setText(getString(R.string.sctapete));
		RelativeLayout.LayoutParams ldp1 = (RelativeLayout.LayoutParams)TV1.getLayoutParams();
		// Every row starts 5% of the width from the left edge.
		ldp1.setMargins((int)(0.05 * Width() + 0),in, 0, 0);
		// Crea los cuadros de los colores del tapete
		double ddp = sz*1.6;
		// ddp, 1.6 text sizes, is the vertical step from a label down to the row beneath it.
		int topini = (int)(in + ddp);
		for (int i = 0; i < 6; i++) {
			UITapete[i] = new ImageView(this);
			rlL.addView(UITapete[i]);
			UITapete[i].setOnClickListener(this);
			// Ids 0..5 are the value onClick stores in ctapete, and they fall in its < 100 range.
			UITapete[i].setId(i);
			UITapete[i].setBackgroundColor(colortapete(i));
			RelativeLayout.LayoutParams ldp = (RelativeLayout.LayoutParams)UITapete[i].getLayoutParams();			
			// Six squares share 90% of pequeno; for example, a pequeno of 720 gives 108-pixel
			// squares.
			int tmp = (int)((0.9 * pequeno)/6);
			ldp.setMargins((int)(0.05 * Width() + tmp * i), topini, 0, 0);
			UITapete[i].getLayoutParams().width = tmp;
			UITapete[i].getLayoutParams().height = tmp;
		}
		// Crea el texto que introduce los colores del dorso de las cartas
		topini = (int) (topini + 0.9 * pequeno/6 + Height()*0.02);
		TV2 = new TextView(this);
		rlL.addView(TV2);
		TV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (sz*0.9));
		TV2.setTextColor(getResources().getColor(R.color.boton));
		TV2.setText(getString(R.string.scdorso));
		RelativeLayout.LayoutParams ldp2 = (RelativeLayout.LayoutParams)TV2.getLayoutParams();
		ldp2.setMargins((int)(0.05 * Width() + 0),topini, 0, 0);
		// Crea los cuadros de los colores del dorso de las cartas
		topini = (int)(topini + ddp);
		for (int i = 0; i < 7; i++) {
			UICartas[i] = new ImageView(this);
			rlL.addView(UICartas[i]);
			UICartas[i].setOnClickListener(this);
			// The ids start at 100 so onClick can tell card-back swatches from table swatches.
			UICartas[i].setId(i + 100);
			UICartas[i].setBackgroundColor(colordorso(i));
			RelativeLayout.LayoutParams ldp = (RelativeLayout.LayoutParams)UICartas[i].getLayoutParams();
			// Seven squares share the same 90% width, so these are smaller than the table
			// swatches.
			int tmp = (int)(0.9 * pequeno/7);
			ldp.setMargins((int)(0.05 * Width() + tmp * i), topini, 0, 0);
			UICartas[i].getLayoutParams().width = tmp;
			UICartas[i].getLayoutParams().height = tmp;
		}
		// Crea la opción de enseñar o no la filigrana
		topini = (int) (topini + 0.9 * pequeno/7 + Height()*0.02) ;
		SWSelector = new CheckBox(this);
		rlL.addView(SWSelector);
		SWSelector.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (sz*0.9));
		SWSelector.setText(getString(R.string.snofiligrana));
		RelativeLayout.LayoutParams ldpsi = (RelativeLayout.LayoutParams)SWSelector.getLayoutParams();
		ldpsi.setMargins((int)(0.05 * Width() + 0),topini, 0, 0);
		// The initial state comes from the stored preference; the listener attached at the end of
		// onCreate keeps nofiligrana in step with it.
		SWSelector.setChecked(nofiligrana);
		// Crea el texto de los colores del marcador
		topini = (int) (topini + ddp + Height()*0.04);
		TV3 = new TextView(this);
		rlL.addView(TV3);
		TV3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (sz*0.9));
		TV3.setTextColor(getResources().getColor(R.color.boton));
		TV3.setText(getString(R.string.cmarcador));
		RelativeLayout.LayoutParams ldp3 = (RelativeLayout.LayoutParams)TV3.getLayoutParams();
		ldp3.setMargins((int)(0.05 * Width() + 0),topini, 0, 0);
		// Crea los cuadros de los colores del marcador
		topini = (int)(topini + ddp);
		for (int i = 0; i < 2; i ++) {
			UIMarcador[i] = new ImageView(this);
			rlL.addView(UIMarcador[i]);
			UIMarcador[i].setOnClickListener(this);
			UIMarcador[i].setId(i + 1000);
			// The padding leaves the teal background visible as a frame around the colour.
			UIMarcador[i].setPadding((int)(pequeno/200), (int)(pequeno/200), (int)(pequeno/200), (int)(pequeno/200));
			UIMarcador[i].setBackgroundColor(0xFF008080);
			Rect rect = new Rect(0,0,1,1);
			// A one-pixel bitmap in the swatch colour, which CENTER_CROP stretches to fill the
			// padded area.
			Bitmap bm = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			Paint paint = new Paint();
			paint.setColor(colormarcador(i));
			canvas.drawRect(rect, paint);
            UIMarcador[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			UIMarcador[i].setImageBitmap(bm);
			RelativeLayout.LayoutParams ldp = (RelativeLayout.LayoutParams)UIMarcador[i].getLayoutParams();
			// Score swatches are 9% of pequeno wide and placed 1.25 widths apart, leaving a gap of
			// a quarter width.
			int tmp = (int)(0.9 * pequeno/10);
			ldp.setMargins((int)(0.05 * Width() + tmp * i * 1.25), topini, 0, 0);
			UIMarcador[i].getLayoutParams().width = tmp;
			UIMarcador[i].getLayoutParams().height = tmp;
		}
		// Crea la zona de Ejemplo
		topini = (int) (topini + 0.9 * pequeno/10 + Height()*0.02);
		UIEjemplo = new ImageView(this);
		// The preview background shows the table colour; onClick changes it directly without
		// redrawing the card.
		UIEjemplo.setBackgroundColor(colortapete(ctapete));
		rlL.addView(UIEjemplo);
		// cálculo del tamaño máximo del ejemplo
		RelativeLayout.LayoutParams ldpej = (RelativeLayout.LayoutParams)UIEjemplo.getLayoutParams();
		// ancho1 x alto1 is the preview box: below the controls in portrait, to their right in
		// landscape.
		int ancho1,alto1;
		// In portrait the box spans 90% of the width and the height left after topini, the
		// reserved band and a 4% margin.
		if (Width() < Height()) {
			ldpej.setMargins((int)(0.05 * Width()), topini, 0, 0);
			ancho1 = (int) (0.9 * Width());
			alto1 = (int) (Height() - getStatusBarHeight() - Height()*0.04 - topini);
		} else {
			// In landscape the box starts after a 5% margin, the swatch column and another 5%, and
			// spans 92% of the height left after the reserved band.
			ldpej.setMargins((int)(0.1 * Width() + 0.9 * pequeno), (int) ((Height() - getStatusBarHeight())*0.04), 0, 0);
			ancho1 = (int) (Width() - (0.1 * Width() + 0.9 * pequeno) - 0.05 * Width());
			alto1 = (int) ((Height()- getStatusBarHeight()) * 0.92);
		}
		UIEjemplo.getLayoutParams().width = ancho1;
		UIEjemplo.getLayoutParams().height = alto1;
		// máximo según altura (por defecto)
		anchoc =  (int) (0.7 * alto1 * oancho / oalto);
		// si alancho es mayor que el 50% de la parte ajustable de la ventana, ajusta por anchura
		if (anchoc > 0.5*ancho1) {
			// The card is first sized to 70% of the box height at the reference ratio, then capped
			// at half the box width. Example: an HD box of 400x500 gives 0.7*500*229/351 = 228,
			// which is capped to 200.
			anchoc = (int) (0.5*ancho1); 
		}
		// The height follows from the capped width at the reference ratio: a width of 200 gives
		// 200/229*351 = 306.
		altoc = (int) ((anchoc / oancho) * oalto);
		// centrar la imagen
		UIEjemplo.setPadding((UIEjemplo.getLayoutParams().width - anchoc)/2, (UIEjemplo.getLayoutParams().height - altoc)/2,
				             (UIEjemplo.getLayoutParams().width - anchoc)/2, (UIEjemplo.getLayoutParams().height - altoc)/2);
		// dibuja las cartas
		dibejemplo();
		// Crea el texto del ejemplo
		TVEjemplo = new TextView(this);
		rlL.addView(TVEjemplo);
		TVEjemplo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (sz*0.9));
		// The label shows the chosen score colour over the preview background; onClick recolours
		// it when a score swatch is tapped.
		TVEjemplo.setTextColor(colormarcador(cmarcador));
		TVEjemplo.setText(getString(R.string.app_name));
		RelativeLayout.LayoutParams ldptex = (RelativeLayout.LayoutParams)TVEjemplo.getLayoutParams(); 
		// Places the label near the preview box's top-left corner in both orientations.
		if (Width() < Height()) {
			ldptex.setMargins((int)(0.08* Width()),topini + (int)(0.02*Width()), 0, 0);
		} else {
			ldptex.setMargins( (int)(0.1* Width() + 0.03*Height() + 0.9 * pequeno), (int)( ((Height()- getStatusBarHeight()) * 0.04) + 0.02*Height()), 0, 0);
		}
		// activa el switch de la filigrana
		SWSelector.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {  	
	    		// Only the field and the preview change here; onPause stores the value.
	    		nofiligrana = SWSelector.isChecked();
	    		dibejemplo();
	        }
	    });

	}
	//obtiene los colores del tapete y del dorso de las cartas de acuerdo a lo que haya pulsado el usuario
	int colortapete(int x) {
		// Maps a table swatch index to its colour; 0 and any unlisted index give teal.
		switch (x) {
		case 1: return Color.rgb(190, 190, 190); // Silver
		case 2: return Color.rgb(35, 67, 118); // azul
		case 3: return Color.rgb(55, 100, 67); //verde
		case 4: return Color.rgb(90, 28, 49); //granate
		case 5: return Color.rgb(92, 34, 33); // marrón
		default: return Color.rgb(0, 128, 128); // Teal
		}
	}
	int colordorso(int x) {
		// Index 0 and anything outside 1..6 give the default blue, matching the default drawable
		// in dibejemplo.
		switch (x) {
		case 2: return Color.rgb(6, 0, 133); // azul oscuro
		case 6: return Color.rgb(128, 128, 0); // Olive
		case 1: return Color.rgb(212, 0, 0); //rojo
		case 3: return Color.rgb(45, 80, 22); //verde
		case 4: return Color.rgb(0, 64, 0); //verde2
		case 5: return Color.rgb(71, 32, 118); // púrpura
		default: return Color.rgb(0, 98, 255); // azul
		}
	}
	int colormarcador(int x) {
		// Only 1 gives black; 0 and every other value give white.
		switch(x) {
		case 1: return Color.rgb(0, 0, 0); // negro
		default: return Color.rgb(255, 255, 255); // blanco
		}
	}
	private void dibejemplo() {
		// Redraws the preview card at anchoc x altoc from cdorso, nofiligrana, cartashd and the
		// stored CartasHD string, so onCreate must set the size first.
		SharedPreferences settings = getSharedPreferences("Mentiroso", MODE_PRIVATE );
		int idres;
		// obtenemos el color de fondo del dorso de las cartas
		if (settings.getString("CartasHD", "Auto").equals("LD")) {
			switch (cdorso) {
			case 1: idres = R.drawable.frojo; break;
			case 2: idres = R.drawable.fazul; break;
			case 3: idres = R.drawable.fverde; break;
			case 4: idres = R.drawable.fverde2; break;
			case 5: idres = R.drawable.fvioleta; break;
			case 6: idres = R.drawable.fpistacho; break;
			default: idres = R.drawable.forig;
			}
		} else {
			switch (cdorso) {
			case 1: idres = R.drawable.brojoesp; break;
			case 2: idres = R.drawable.bazulesp; break;
			case 3: idres = R.drawable.bverdeesp; break;
			case 4: idres = R.drawable.bverde2esp; break;
			case 5: idres = R.drawable.bvioletaesp; break;
			case 6: idres = R.drawable.bpistachoesp; break;
			default: idres = R.drawable.borigesp;
			}
		}
		//para mostras las cartas en DIB
		Bitmap bmcartadsc;
		// With the pattern shown, overlay lays a second drawable over the card back; in HD the
		// pattern drawable is chosen by card height band: up to 100, under 150, or larger.
		if (!nofiligrana) {
			// muestra las cartas con filigrana
			if (settings.getString("CartasHD", "Auto").equals("LD")) {
				bmcartadsc = overlay(BitmapFactory.decodeResource(getResources(),idres),BitmapFactory.decodeResource(getResources(), R.drawable.fdib));
			} else {
				// A non-LD setting sized as low definition ("Auto" on a height of 480 or less)
				// uses the fdibauto pattern.
				if (!cartashd) {
					bmcartadsc = overlay(BitmapFactory.decodeResource(getResources(),idres),BitmapFactory.decodeResource(getResources(), R.drawable.fdibauto));
				} else {
					if (altoc <= 100) {
						bmcartadsc = overlay(BitmapFactory.decodeResource(getResources(),idres),BitmapFactory.decodeResource(getResources(), R.drawable.bdib100esp));
					} else if (altoc < 150) {
						bmcartadsc = overlay(BitmapFactory.decodeResource(getResources(),idres),BitmapFactory.decodeResource(getResources(), R.drawable.bdib150esp));
					} else {
						bmcartadsc = overlay(BitmapFactory.decodeResource(getResources(),idres),BitmapFactory.decodeResource(getResources(), R.drawable.bdibesp));
					}
				}
			}
		} else {
			// muestra las cartas sin filigrana
			Bitmap bmtmp = BitmapFactory.decodeResource(getResources(), idres);	
			// Without the pattern, the card back alone is scaled to the card size in the same way
			// overlay scales its first bitmap.
			Matrix matrix=new Matrix();
			matrix.postScale((float)(anchoc*1.00/bmtmp.getWidth()), (float)(altoc*1.00/bmtmp.getHeight()));
		    Paint pAux = new Paint();
		    pAux.setFlags(Paint.FILTER_BITMAP_FLAG);
			bmcartadsc = Bitmap.createBitmap(anchoc, altoc, bmtmp.getConfig());
			Canvas ctmp = new Canvas(bmcartadsc);
			ctmp.drawBitmap(bmtmp, matrix, pAux);
		}
		UIEjemplo.setImageBitmap(bmcartadsc);
	}

	@Override
	public void onPause() {
		super.onPause();
 		// guarda los preferences de esta ventana
		SharedPreferences settings = getSharedPreferences("Mentiroso", MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("ctapete", ctapete);
		editor.putInt("cdorso", cdorso);
		editor.putBoolean("nofiligrana", nofiligrana);
		editor.putInt("cmarcador", cmarcador);
		editor.commit();	
}
	@Override
	public void onClick(View view) {
		// Ids split the swatches into groups: 0..99 table, 100..999 card back, 1000 and up score
		// colour.
		if (view.getId()<100) {
			ctapete = view.getId();
			// Only the background changes for the table colour, so the card bitmap needs no
			// redraw.
			UIEjemplo.setBackgroundColor(colortapete(ctapete));
		} else if (view.getId()<1000) {
			cdorso = view.getId() - 100;
    		dibejemplo();
		} else {
			// Ids 1000 and 1001 become score-colour indexes 0 and 1.
			cmarcador = view.getId() - 1000;
			TVEjemplo.setTextColor(colormarcador(cmarcador));			
		}
	}
		
		
}
