/*
 * Shows a screen without a title bar and closes it from its single button.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Tells the user that the server holds incorrect data; the button returns to the screen that opened it.
 */
public class IncorrectionActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_incorrection);
		
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		// Only btnBack is wired to this listener, so every call ends the screen and returns to the
		// activity below it on the back stack.
		finish();
	}
}
