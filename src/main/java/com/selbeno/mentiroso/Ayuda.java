package com.selbeno.mentiroso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Help screen: how to play, and a Demo button whose answer ("demo" = true) asks for a demo game.
 */
public class Ayuda extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayuda);
		findViewById(R.id.demo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller reads "demo" from this result: the launcher then starts a demo game
				// with its current choices.
				setResult(RESULT_OK, new Intent().putExtra("demo", true));
				finish();
			}
		});
	}
}
