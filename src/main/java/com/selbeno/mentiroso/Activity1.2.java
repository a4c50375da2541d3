package com.selbeno.mentiroso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
	ImageView Imonton;
	ImageView Imover;
	int TSize;
	int altoc;
	int anchoc;
	Canvas monCan;
	int ncmon;
	int njugs;
	double oancho;
	boolean oland;
	Bitmap rback;
	int sepm;
	int ncarjug=48;
	int hjug=0;
	boolean sentidoreloj=false;
	int pbaraja=40;
	boolean[] gtjug;
	tcarta[] carmon;
	ImageView[] Icartasm;
	ImageView[][] Icartas;
	TextView[] Tjug;
	int cpad;
	int[] ncj;
	boolean solapar;
	boolean cartashd;
	int IntTcarta;

	//Coloca las cartas boca abajo de un jugador y su etiqueta; las del jugador humano las dibuja dcarjug
	public void dcarord(int jugador, boolean blank){
		// The human player's hand is face up and laid out by dcarjug, so this method only places
		// face-down hands.
		if (jugador==hjug){
			dcarjug(false);
			return;
		}
		int cy=cpad; //x de la primera carta, usada para colocar la etiqueta del jugador
		int rows, origen;
		double den, fast, percent;
		if (oland){
			// A full hand of ncarjug cards without overlapping gets half the usual gap between
			// cards, so it still fits across the row.
			if (ncj[jugador]>=ncarjug && !solapar) den=0.5; else den=1.0;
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
			// Portrait layouts map each seat to a row band. elem is the 1-based band, and some
			// seat counts reorder which player goes in which band.
			int elem=(njugs!=4 && (njugs!=3 || sentidoreloj)) ? jugador : (jugador==2 ? 1 : 2);
			if (njugs==5) elem=(jugador!=1 && jugador!=4) ? 1 : 2;
			if (njugs==6) elem=(jugador!=1 && jugador!=5) ? ((jugador!=2 && jugador!=4) ? 1 : 2) : 3;
			double alto=(Height()-getStatusBarHeight())*percent;
			double filas=rows+1.0;
			// This centres the card vertically in its band. The band is alto/filas tall, and the
			// card plus padding is altoc+cpad*2, so y = band top + (band - card)/2.
			y=alto/filas*(elem-1)+((Height()-getStatusBarHeight())*percent/filas-(altoc+cpad*2))/2.0;
		}else{
			y=((Height()-getStatusBarHeight())*percent/(rows+1.0)-(altoc+cpad*2))/2.0;
		}
		//Límites verticales para las cartas en columna
		double yInferior=(Height()-getStatusBarHeight())*percent/(rows+1.0)*rows+((Height()-getStatusBarHeight())*percent/(rows+1.0)-(cpad*2+altoc))/2.0;
		// With five or more players the side column starts a third of the way down, leaving the
		// top strip for the top row.
		double ySuperior=njugs>=5 ? y+(altoc+yInferior+cpad*2+TSize-y)/3.0 : y;

		//Posición inicial de las cartas
		int izq;
		if ((int) (Width()-cpad*2-(ncarjug+origen-1)*cpad-(ncarjug+origen)*(anchoc+cpad*2.0))>0.0){
			if (njugs==3){
				izq=(int) ((Width()-((anchoc+cpad*2)*(ncarjug+1)+cpad*(ncarjug-1)))/3.0);
			}else{
				izq=(int) (((Width()-((cpad*2+anchoc)*ncarjug+(ncarjug-1)*cpad))/2.0-anchoc-cpad*2)/2.0);
			}
		}else{
			izq=cpad*2;
		}
		// The left margin is capped so the side column never extends past max(anchoc+cpad*3, 10%
		// of the width). dcarmes uses the same bound for its own margin.
		if (izq+anchoc+cpad*2>Math.max(anchoc+cpad*3, Width()*0.1)){
			izq=(int) (Math.max(anchoc+cpad*3, Width()*0.1)-anchoc-cpad*2);
		}
		//Desplazamiento horizontal de la fila según la disposición de los jugadores
		double offset=0.0, offset2;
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
		// This is the free space left per gap if the row is laid out unoverlapped. Positive means
		// the cards fit side by side. Example: Width 1000, fast 1, offset 0, cpad 2, den 0.5, 5
		// cards of anchoc 60 give (1000-4-4-320)/6 = 112.
		int sepcar=(int) ((anchoFila-offsetFila-cpad*2-cpad*den*(ncj[jugador]-1)-ncj[jugador]*(anchoc+cpad*2.0))/(ncj[jugador]+1));
		//Jugadores sentados a los lados: cartas en columna
		boolean enColumna=jugador!=0 && jugador!=2 && !(jugador==3 && (njugs==5 || njugs==6)) && (jugador!=4 || njugs!=6) && oland;
		//Jugadores cuya fila ocupa la mitad derecha de la pantalla
		boolean derecha=(jugador!=4 && jugador!=3 && jugador!=5 || sentidoreloj) && (jugador!=2 && jugador!=1 || !sentidoreloj);
		double ocupado=(cpad*2+anchoc)*ncj[jugador]+cpad*den*(ncj[jugador]-1);
		// This is the horizontal step between card origins: the card, its padding on both sides,
		// and a gap of cpad*den.
		int paso=(int) (anchoc+cpad*(den+2.0));
		// The loop runs over all 48 views so that slots beyond the current hand size are hidden.
		// It assumes each Icartas row holds 48 views.
		for (int i=0;i<48;i++){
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
						// If the cards fit vertically at a fixed step, the stack is centred
						// between the limits. Otherwise they are spread evenly so the first
						// touches ySuperior and the last touches yInferior.
						if (alto/(ncj[jugador]-1)>altoc+cpad*2){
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
							// In overlapped rows the cards are spread so the last one ends at the
							// available width, dividing the span into ncj-1 steps.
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
				layoutParams.setMargins(x, (int) y, 0, 0);
				Icartas[jugador][i].setLayoutParams(layoutParams);
				Icartas[jugador][i].setPadding(cpad, cpad, cpad, cpad);
				Icartas[jugador][i].setVisibility(View.VISIBLE);
				setBackgroundEmpty(Icartas[jugador][i]);
				Icartas[jugador][i].bringToFront();
				// The label is aligned with the first card's x.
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
		// Imover is raised after the label so it stays above everything drawn here.
		Imover.bringToFront();
		RelativeLayout parentLayout=(RelativeLayout) findViewById(R.id.LayoutP);
		parentLayout.requestLayout();
		parentLayout.invalidate();
	}

	//Muestra boca arriba las últimas cartas del montón, con fondo rojo si blank o verde si no
	public void dcarmes(boolean blank, int cantidad, int cant){
		boolean oland=this.oland;
		int rows=3;
		double den=0.5;
		int izq;
		double percent;
		if (oland){
			if (njugs>=4 && solapar){
				if (cartashd) den=1.5;
			}else{
				den=2.0;
			}
			// This margin matches the side-column bound used in dcarord, so these cards clear the
			// side players.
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
		// The cards go in the second-to-last row band, centred vertically the same way as in
		// dcarord.
		double y=(Height()-getStatusBarHeight())*percent/filas*(rows-1)+((Height()-getStatusBarHeight())*percent/filas-(altoc+cpad*2))/2.0;
		//Espacio sobrante si las cartas se colocan sin solapar
		double libre=Width()-izq*2-((anchoc+cpad*2)*cantidad+Math.round(cpad*den*(cantidad-1)));
		// At most 10 views are available, so more than 10 requested cards show only the first 10.
		for (int i=0;i<10;i++){
			if (i<cantidad){
				// carmon is read backwards from cant, so slot 0 shows the last card added. This
				// needs cant >= cantidad.
				Icartasm[i].setImageBitmap(numeros(carmon[cant-i-1], anchoc, altoc));
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) Icartasm[i].getLayoutParams();
				int x;
				if (libre>0.0){
					x=(int) (izq+libre/2.0+i*Math.round(anchoc+cpad*(den+2.0)));
				}else{
					// Without room the cards overlap, spreading from the left margin until the
					// last one ends at the right margin.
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
		// The canvas is cleared first so that a smaller pile does not leave earlier backs visible.
		monCan.drawColor(0, PorterDuff.Mode.CLEAR);
		// One back is drawn per three cards, each shifted left by the scaled step. The loop is
		// inclusive, so at least one back is drawn even when the pile is empty, but the view is
		// then hidden.
		for (int n=0; n<=Math.round(ncmon/3.0); n++){
			monCan.drawBitmap(rback, (int) (Math.round(pbaraja/3.0)*Math.round(sepm*anchoc/oancho)-n*Math.round(sepm*anchoc/oancho)), 0.0F, null);
		}
		Imonton.invalidate();
		if (ncmon>0){ Imonton.setVisibility(View.VISIBLE); }else{ Imonton.setVisibility(View.GONE); }
	}

	public void setTextEmpty(TextView txt) {
		((GradientDrawable) txt.getBackground()).setColor(Color.TRANSPARENT); // Changes this drawbale to use a single color instead of a gradient
	}

	public void setBackgroundColor(ImageView img, int color) {
		((GradientDrawable) img.getBackground()).setColor(color);
	}

	public void setBackgroundEmpty(ImageView img) {
		((GradientDrawable) img.getBackground()).setColor(Color.TRANSPARENT); // Changes this drawbale to use a single color instead of a gradient
	}
}
