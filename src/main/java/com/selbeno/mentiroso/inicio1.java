/*
 * Gathers the new-game choices from three radio groups and starts the game screen with them, or
 * opens the options, rules, records or help screen from the other buttons. The values anuncioi and
 * anunciof go out with every game and come back in a result whose code is 100, so the next game
 * started here carries what the last one returned. A help result with "demo" set starts a demo
 * game through the same juego path as the Demo button.
 */
package com.selbeno.mentiroso;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Launcher: the choices for a new game and a button for each screen.
 */
public class inicio1 extends Activity implements View.OnClickListener {

	/**
	 * Sent with every game and replaced by the values the game returns; they stay 0 and false
	 * until a game has returned.
	 */
	int anuncioi = 0;
	boolean anunciof = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inicio);
		// All seven buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		int[] botones = {R.id.bJugar, R.id.bCargar, R.id.bDemo, R.id.bOpciones, R.id.bReglas, R.id.bRecords, R.id.bAyuda};
		for (int id : botones) findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bJugar: juego(false, false); break;
		case R.id.bCargar: juego(true, false); break;
		case R.id.bDemo: juego(false, true); break;
		case R.id.bOpciones: startActivity(new Intent(this, opciones1.class)); break;
		case R.id.bReglas: startActivity(new Intent(this, personalizar.class)); break;
		case R.id.bRecords: startActivity(new Intent(this, records1.class)); break;
		// Request code 101 is how onActivityResult recognises the help screen's answer.
		case R.id.bAyuda: startActivityForResult(new Intent(this, Ayuda.class), 101); break;
		}
	}

	// Starts the game screen with the chosen players, game type and level, and the window's size.
	void juego(boolean cargar, boolean demo) {
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// The player count is the checked button's position plus 2, so the first choice means 2
		// players and the button at index 4 means 6.
		int njugs = ((RadioGroup) findViewById(R.id.rgJugadores)).indexOfChild(findViewById(((RadioGroup) findViewById(R.id.rgJugadores)).getCheckedRadioButtonId())) + 2;
		int tipo = ((RadioGroup) findViewById(R.id.rgTipo)).getCheckedRadioButtonId() == R.id.rPalos ? 1 : 0;
		int nivel = ((RadioGroup) findViewById(R.id.rgNivel)).indexOfChild(findViewById(((RadioGroup) findViewById(R.id.rgNivel)).getCheckedRadioButtonId()));
		Intent i = new Intent(this, Activity1.class);
		i.putExtra("Njugs", njugs);
		i.putExtra("TipoJuego", tipo);
		i.putExtra("Nivel", nivel);
		i.putExtra("Cargar", cargar);
		i.putExtra("Demo", demo);
		// The visible frame's bottom and right are passed as height and width, and its top as the
		// status bar height.
		i.putExtra("Height", r.bottom);
		i.putExtra("Width", r.right);
		i.putExtra("StatusBar", r.top);
		i.putExtra("Anuncioi", anuncioi);
		i.putExtra("Anunciof", anunciof);
		startActivityForResult(i, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with code 100 updates the two values, and a missing extra keeps the
		// current one.
		if (resultCode == 100 && data != null) {
			anuncioi = data.getIntExtra("Anuncioi", anuncioi);
			anunciof = data.getBooleanExtra("Anunciof", anunciof);
		} else if (requestCode == 101 && data != null && data.getBooleanExtra("demo", false)) {
			juego(false, true);
		}
	}
}
