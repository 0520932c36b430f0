/*
 * Records the chosen user type in the shared SettingsManager and opens the login screen for either
 * choice.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fenmevio.emotion.settingsmanager.SettingsManager;

/**
 * Launcher: the user says whether a student or a teacher logs in.
 */
public class SelectTypeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selecttype);
		
		findViewById(R.id.btnPupil).setOnClickListener(this);
		findViewById(R.id.btnTeacher).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		// Only btnTeacher sets true and btnPupil clears it, so the latest tap wins. The choice
		// reaches LoginActivity through SettingsManager, since the Intent carries no extras.
		SettingsManager.sharedInstance().isTeacher = (v.getId()==R.id.btnTeacher);
		startActivity(new Intent(this, LoginActivity.class));
	}
}
