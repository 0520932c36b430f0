/*
 * Shows a title-less screen that btnDone closes.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Shown once the student's attendance is confirmed.
 */
public class StudentSuccessActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_student_success);
		
		findViewById(R.id.btnDone).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		// Closing returns to whichever activity lies below on the back stack; nothing new is
		// started here.
		finish();
	}
}
