/*
 * Screen of game-rule options: five checkboxes and a three-way radio group, loaded from the
 * "Mentiroso" preferences in onCreate and written back from the views in onPause. The views hold
 * the live state, and the fields only carry values between the views and the editor. When nothing
 * is stored, Pelimina4 and Pdcuna default to on, the other checkboxes to off, and PPungana to 3.
 */
package com.selbeno.mentiroso;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioGroup;

@SuppressWarnings({ "unused", "static-access" })
public class personalizar extends Activity {
	
	int pungana;
	boolean pelimina4,pdcuna,pmcuna,peliminap,pno2;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalizar);		
		SharedPreferences settings = getSharedPreferences("Mentiroso", MODE_PRIVATE );

		pelimina4 = settings.getBoolean("Pelimina4", true);
		CheckBox cb1 = (CheckBox)findViewById(R.id.pelimina4); 
		cb1.setChecked(pelimina4);

		peliminap = settings.getBoolean("Peliminap", false);
		CheckBox cb2 = (CheckBox)findViewById(R.id.peliminap);
		cb2.setChecked(peliminap);
		
		pdcuna = settings.getBoolean("Pdcuna", true);
		CheckBox cb3 = (CheckBox)findViewById(R.id.pdcuna);
		cb3.setChecked(pdcuna);

		pmcuna = settings.getBoolean("Pmcuna", false);
		CheckBox cb4 = (CheckBox)findViewById(R.id.pmcuna);
		cb4.setChecked(pmcuna);

		// A stored 1 or 5 checks its matching button; 3 and any other value check the middle
		// button.
		pungana = settings.getInt("PPungana", 3);
		if (pungana == 1) {
			((RadioGroup) findViewById(R.id.pradioGroup1)).check(R.id.pradio10);
		} else if (pungana == 5) {
			((RadioGroup) findViewById(R.id.pradioGroup1)).check(R.id.pradio12);
		} else {
			((RadioGroup) findViewById(R.id.pradioGroup1)).check(R.id.pradio11);
		}
		
		pno2 = settings.getBoolean("Pno2", false);
		CheckBox cb5 = (CheckBox)findViewById(R.id.pno2);
		cb5.setChecked(pno2);

}
	@Override
	public void onPause() {
		super.onPause();
 		// guarda los preferences de esta ventana
		SharedPreferences settings = getSharedPreferences("Mentiroso", MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		
		CheckBox cb1 = (CheckBox)findViewById(R.id.pelimina4);
		pelimina4 = cb1.isChecked();
		editor.putBoolean("Pelimina4", pelimina4);
		
		CheckBox cb3 = (CheckBox)findViewById(R.id.pdcuna);
		pdcuna = cb3.isChecked();
		editor.putBoolean("Pdcuna", pdcuna);
		
		CheckBox cb4 = (CheckBox)findViewById(R.id.pmcuna);
		pmcuna = cb4.isChecked();
		editor.putBoolean("Pmcuna", pmcuna);
		
		CheckBox cb2 = (CheckBox)findViewById(R.id.peliminap);
		peliminap = cb2.isChecked();
		editor.putBoolean("Peliminap", peliminap);
		
		// If no button is checked, pungana keeps the value read in onCreate and that value is
		// saved again.
		if (((RadioGroup) findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId() == R.id.pradio10) {
				pungana = 1;
		} else if (((RadioGroup) findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId() == R.id.pradio11) {
				pungana = 3;
		} else if (((RadioGroup) findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId() == R.id.pradio12) {
			pungana = 5;
		}
		editor.putInt("PPungana", pungana);
		
		CheckBox cb5 = (CheckBox)findViewById(R.id.pno2);
		pno2 = cb5.isChecked();
		editor.putBoolean("Pno2", pno2);

		// commit writes synchronously, so the values are stored before onPause returns.
		editor.commit();	
}
}
