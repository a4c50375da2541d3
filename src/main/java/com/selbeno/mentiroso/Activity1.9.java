package com.selbeno.mentiroso;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

@SuppressWarnings("deprecation")
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener,
        View.OnTouchListener {

    static boolean anunciof;
    int[] ncj;
    static int anuncioi;
    boolean demostracion;
    ImageView Imonton;
    int npunts;
    int ojug;
    int posmontonx;
    int tipojuego;
    int[][] puntos;
    int cpad;
    int vel;
    boolean pausado;
    boolean salir;
    int pungana;
    boolean pnuevo;
    View[] b;
    View[] bpalos;

    // Lays out the betting buttons (card values or suits) below the player area
    private void bapostar(){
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
        // With cards in the pile, buttons start to the right of the pile image instead of at the
        // left edge.
        if(ncmon!=0) incix = posmontonx+Imonton.getLayoutParams().width - inioffx;
        double inicy;
        if(!oland) {
            // In portrait the usable height is split into cn+1 bands and the buttons are centred
            // vertically in the last band.
            inicy = ((Height()-getStatusBarHeight())*hscale)/(cn+1d)*(cn-1)+(((Height()-getStatusBarHeight())*hscale)/(cn+1d)-(altoc+cpad*2))/2d;
        } else {
            // In landscape the buttons are centred in the middle third of the usable height.
            inicy = ((Height()-getStatusBarHeight())*hscale/3d-(altoc+cpad*2))/2d+(Height()-getStatusBarHeight())*hscale/3d;
        }
        final int icd = 4;
        if(tipojuego==0){
            // One button per four cards, with at least ten buttons: 40 or 36 cards give 10 and 9,
            // so index 9 is always reached.
            for(int i = 0; i < Math.max(pbaraja,icd*10)/icd; i++){
                int tw = (int)(TSize*1.9);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)b[i].getLayoutParams();
                // When the five buttons plus four gaps overflow the free width, button width and
                // gap shrink by the same ratio; the gap is rescaled after tw has already changed,
                // so it uses the new width in its divisor.
                if(Width()-incix-inioffx*2-cpad-esp*4-tw*5<0){
                    tw = tw*(Width()-incix-inioffx*2-cpad)/(esp*4+tw*5);
                    esp = esp*(Width()-incix-inioffx*2-cpad)/(esp*4+tw*5);
                }
                ((Button)b[i]).getLayoutParams().width = tw;
                // Buttons 0 to 4 form the first row and the rest a second row TSize*2 lower, both
                // centred in the width left after incix and inioffx.
                if(i<=4){
                    params.setMargins(incix+inioffx+(Width()-incix-inioffx*2-esp*4-tw*5)/2+(tw+esp)*i, (int)(altoc*0.2+inicy),0,0);
                } else {
                    params.setMargins(incix+inioffx+(Width()-incix-inioffx*2-esp*4-tw*5)/2+(tw+esp)*(i-5), (int)(altoc*0.2+inicy+TSize*2),0,0);
                }
                // With a 36-card deck the second value button is hidden, while all others are
                // shown again in case a previous game hid them.
                if(i==1 && pbaraja==36)
                    b[i].setVisibility(View.GONE);
                else
                    b[i].setVisibility(View.VISIBLE);
            }
        } else {
            for(int i = 0; i < 4; i++){
                int tw = TSize*4;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bpalos[i].getLayoutParams();
                // The same proportional shrink as for the value buttons, here for four suit
                // buttons and three gaps.
                if(Width()-incix-inioffx*2-cpad-esp*3-tw*4<0){
                    tw = tw*(Width()-incix-inioffx*2-cpad)/(tw*4+esp*3);
                    esp = esp*(Width()-incix-inioffx*2-cpad)/(esp*3+tw*4);
                }
                ((Button)bpalos[i]).getLayoutParams().width = tw;
                params.setMargins(incix+inioffx+(Width()-incix-inioffx*2-esp*3-tw*4)/2+(tw+esp)*i, (int)(inicy+altoc*0.2+TSize*2),0,0);
                bpalos[i].setVisibility(View.VISIBLE);
            }
        }
    }
    
    Handler HandlerI, HandlerN, HandlerOrd1;
    int hjug = 0;
    int pbaraja = 40;
    int altoc, anchoc;
    /**
     * Picks a random starting player, then waits 500 ms before dealing; pnuevo lets the delayed
     * step run only once, and not at all if it is cleared first.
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
     * The checks run only when ndejug is false. Play starts only if nocero is true for every
     * player. Otherwise turn handling is left to the caller.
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
                // A starting player other than hjug plays automatically after vel/2 ms, unless the
                // game was unpaused or is online meanwhile.
                if(ordpri != hjug) {
                    pausa();
                    selactjug(ordpri, -1);
                    ojug = ordpri;
                    HandlerN.postDelayed(new Runnable() {
                        public void run() {
                            if(pausado && !online) ordenador(ordpri, vel*2);
                        }
                    }, vel/2);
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
     * In demo mode the human seat is also played by ordenador, but only if the game is not paused
     * when the delay ends.
     */
    private void JugDemo(final int vel) {
        HandlerOrd1.postDelayed(new Runnable() {
            public void run() {
                if(demostracion && !pausado) ordenador(hjug, vel);
            }
        }, vel);
    }
    
    /**
     * The match ends once any player reaches pungana points in the latest round; otherwise a new
     * hand starts only when some player has no cards left. This reads puntos[i][npunts-1], so
     * npunts must be at least 1.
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
    
    int ordpri;
    int njugs;
    int ncmon;
    boolean oland;
    
    @SuppressLint("NewApi")
	private void vermarcador(RelativeLayout root){
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
    		findViewById(R.id.ScrollMarc).setElevation(10);
        findViewById(R.id.ScrollMarc).setVisibility(View.VISIBLE);
        findViewById(R.id.ScrollMarc).bringToFront();
        root.requestLayout();
        root.invalidate();
        final ScrollView sv=(ScrollView)findViewById(R.id.ScrollMarc);
        // Scrolling is posted so it runs after the score view has been laid out. Negative offsets
        // are clamped to the top.
        sv.post(new Runnable() {    
            @Override
            public void run() {
            	// Integer division by njugs*pungana/2 fails when that product is below 2.
            	int y = (npunts+1)*Math.max(Width(), Height()-getStatusBarHeight())/(njugs*pungana/2)-Height()-getStatusBarHeight();
            	if(y<0) y=0;
            	sv.scrollTo(0, y);
            }
        });
    }
	    
    int TSize;
    /**
     * Looks up an existing button by the resource name "button"+but and restyles it; the view gets
     * the new id, so later lookups must use id.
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
    
    public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        // The result always measures anchoc by altoc. Both images are stretched to that size and
        // bmp2 is drawn over bmp1.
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
    
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("anuncioi", anuncioi);
        savedInstanceState.putBoolean("anunciof", anunciof);
        // The black overlay's visibility is saved as its View constant so it can be restored.
        savedInstanceState.putInt("Black", ((RelativeLayout)findViewById(R.id.blackLayout)).getVisibility());
    }
}
