package com.selbeno.mentiroso;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.util.Locale;

// This file holds part 8 of 13 of the Activity1 class. This part handles touch input for moving
// cards in the hand, sorts the hand, toggles card selection, and lays out the hand and buttons.
// Members used here that are declared in other parts:
//   boolean cartashd
//   public Bitmap numeros(tcarta card, int cardWidth, int cardHeight)
//   public int getStatusBarHeight()
//   public int Height()
//   public int Width()
//   public void dcarmes(boolean enabled, int first, int second)
//   public void setBackgroundColor(ImageView view, int color)
//   public void setBackgroundEmpty(ImageView view)
//   public void dcarjug(boolean enabled)
//   private void bapostar()
//   private void ocultamarc()
//   public void cargadialogs()
//   protected void psonido(int sound)
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener,
        View.OnClickListener, View.OnTouchListener {

    int rcar;
    int mov;
    int tipojuego;
    boolean pausado;
    int hpausado, hpausado2;
    boolean pelimina4;
    boolean peliminap;
    boolean pcuna;
    View bComprobar;
    int ncarjug = 48;
    int pausado2;
    int hjug = 0;
    int vult, TSize, njugs;
    int ncult, ncmon, cpad;
    boolean sentidoreloj = false;
    int pbaraja = 40;
    ImageView Imover;
    ImageView Imonton;
    View bMas;
    boolean pnuevo;
    String[] palpl, palsing;
    ImageView[] Bcartas;
    int altoc, anchoc;
    float posx, posy, antx, anty;
    int oposy;
    int[] posivx;
    boolean oland;
    private Toast toast;
    boolean[][] sels;
    boolean solapar;
    tcarta[][] cartasjug;
    int[] ncj;
    View[] bpalos, b;
    Handler HandlerVult;
    long antt;
    boolean movida;
    int posmontonx;

    public class tcarta {
        int valor;
        int palo;

        public tcarta(int val, int p) {
            valor = val;
            palo = p;
        }

        public String getbitmapname() {
            String p;

            if (palo == 1) p = "oro";
            else if (palo == 2) p = "cop";
            else if (palo == 3) p = "esp";
            else p = "bas";

            int nval = valor;

            // Card values above 7 skip two numbers in the image name, so value 8 maps to "…10" and
            // value 10 maps to "…12".
            if (nval > 7) nval += 2;
            if (cartashd) return p + Integer.toString(nval) + "hd";
            else return p + Integer.toString(nval);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onTouch(View v, MotionEvent event) {
        // Multi-touch events and touches while pnuevo is set are consumed without acting on them.
        if(event.getPointerCount()>1 || pnuevo) return true;

        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (v.getId()==R.id.LayoutP)){
            if(findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE) ocultamarc();
            // Two downs on the layout less than 300 ms apart count as a double tap, which sorts
            // the hand and repaints the selection backgrounds.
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
                // The drag threshold never drops below 3 pixels. For example, with an xdpi of 160
                // the threshold is 160*0.03+1 = 5.8, which truncates to 5.
                if(dd<3) dd=3;
                // The card is swapped for the floating Imover only once per drag, the first time
                // the finger passes the threshold on either axis.
                if(!movida && (Math.abs(event.getX()-antx)>dd || Math.abs(event.getY()-anty)>dd)){
                    Imover.setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                    Bcartas[mov].setVisibility(View.GONE);
                    movida = true;
                }
                // Position is accumulated from per-event deltas, so antx and anty must be updated
                // after every move event.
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
            // Only view ids in the range 0..ncj[hjug]-1 are hand cards; any other id resets mov to
            // -1, so later moves are ignored.
            if(v.getId()>=0 && v.getId()<ncj[hjug] &&
                    findViewById(R.id.ScrollMarc).getVisibility()!=View.VISIBLE) {
                if (Build.VERSION.SDK_INT >= 21) Imover.setElevation(10); //Elevación Imover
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

                // minway is the horizontal space left when a full hand of ncarjug cards is laid
                // out. If it is not positive, the side gap falls back to 2*cpad.
                int minway=Width()-2*cpad-(ncarjug+dizm-1)*cpad-(ncarjug+dizm)*(anchoc+cpad*2);
                int dxjug;

                if(minway<=0) dxjug=cpad*2;
                else if(njugs==3) dxjug=(int)((Width()-((ncarjug+1)*(anchoc+2*cpad)+(ncarjug-1)*cpad))/3.0);
                else dxjug=(int)((((Width()-((anchoc+2*cpad)*ncarjug+(ncarjug-1)*cpad))/2.0-anchoc-2*cpad)/2.0));

                // The side gap is capped so a side column is never wider than max(anchoc+3*cpad,
                // 10% of width).
                if (Math.max(anchoc+cpad*3,Width()*0.1)<(anchoc+dxjug+cpad*2))
                    dxjug = (int)(Math.max(anchoc+cpad*3,Width()*.1)-anchoc-2*cpad);

                double min=0;
                double max=0;

                if(numPlayersIsThreeLandscape()) {
                    min=2*dxjug+anchoc+2*cpad;
                    max=min;
                }
                else if(oland && solapar) min=(anchoc+2*cpad*(fs+1))*dizm; //Al solapar

                // The gap is recomputed for the current hand size. A negative result means the
                // cards cannot fit side by side, and the overlapping layout below is used instead.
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
                // A sentinel at index ncj[hjug] gives the last slot a right edge. posivx must
                // therefore hold at least ncj[hjug]+1 entries.
                posivx[ncj[hjug]] = (int)Width();

                // The hand row is the last of ndl+1 equal bands of the usable height, and the card
                // is centred vertically within that band.
                oposy=(int)(toffset+(Height()-getStatusBarHeight())*mtop/(ndl+1.0)*ndl+((Height()-getStatusBarHeight())*mtop/(ndl+1.0)-(2*cpad+altoc))/2.0);
                posy = oposy;
                posx = (float) posivx[mov];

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

                    // A drop only counts when the card stays within one card height above the hand
                    // row.
                    if(posy>(oposy-altoc)){
                        for(int i=0; i<ncj[hjug]; i++){
                            // posj ends as the last slot whose x-range contains posx. Slot 0 also
                            // accepts drops left of its start. The slot just left of the card is
                            // skipped, because that gap is the card's own position.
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
                            // When moving left, a drop past the start of the target slot inserts
                            // the card after that slot.
                            if (!(posx < posivx[posj])) posj += 1;
                            // Cards and their selection flags shift together, so sels stays
                            // aligned with cartasjug.
                            for (int i = mov; i > posj; i--) {
                                cartasjug[hjug][i] = cartasjug[hjug][i - 1];
                                sels[hjug][i] = sels[hjug][i - 1];
                            }
                        } else if (posj > mov) { //mover derecha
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

            // A touch that never passed the drag threshold becomes a click, or a long click if
            // held longer than 700 ms.
            if(retValue==notHandled && !movida) {
                if (event.getEventTime()-antt>700L) v.performLongClick();
                else v.performClick();
            }
        }

        return true;
    }

    public void ordcars(){
        borrarec();
        for (int i=0; i<ncj[hjug]; i++){
            for(int j=i+1; j< ncj[hjug]; j++) {
                // This is an in-place exchange sort. With tipojuego 0 it orders by valor then
                // palo; with tipojuego 1 it orders by palo then valor. Other tipojuego values
                // leave the hand unchanged.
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

    private void borrarec(){
        // rcar -1 means nothing is highlighted, and -100 marks the bComprobar button. Any other
        // value indexes b or bpalos, depending on tipojuego.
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

    public boolean JugClick(int i){
        // While pausado2 is non-zero, a tap only dismisses the pending state and resumes the flow;
        // it does not change the selection.
        if(pausado2!=0){
            if (toast!= null) toast.cancel();
            HandlerVult.removeCallbacksAndMessages(null);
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
        // Selecting another card is refused once a limit is reached. In tipojuego 1 the limit is a
        // quarter of the deck, minus one with peliminap. In tipojuego 0 it is 4, or 3 with
        // pelimina4. With pcuna the limit is 1. Deselecting is always allowed.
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

        // With an empty pile the buttons are centred across the whole width. Otherwise they are
        // centred in the space right of the pile.
        if (ncmon==0) iceft=0;
        else iceft=posmontonx+(int)Imonton.getLayoutParams().width-derm;

        double ptopp;
        // In portrait the buttons sit in the band above the hand, band ndl-1 of ndl+1. In
        // landscape they sit in the middle third.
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
            // The displayed number skips two in the same way as the image names: vult 8 shows as
            // 10.
            if(vult>=8) n=vult+2;
            ((Button) bMas).setText(""+n);
        } else {
            // vult is 1-based, so vult-1 indexes the suit name arrays.
            if(pcuna) s=palsing[vult-1];else s=palpl[vult-1];
            ((Button) bMas).setText(s.toUpperCase(Locale.getDefault()));
        }

        bMas.setVisibility(View.VISIBLE);


    }

}
