/*
 * Lists the students of the chosen class through StudentsAdapter, which also handles row clicks,
 * and lets the teacher pick the attendance date. The date lives in SettingsManager and is reset to
 * now on every onCreate. StudentsConfirmActivity reads that date; Confirm opens it after finishing
 * this screen. Back returns to AdministeredActivity the same way.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmevio.emotion.adapters.StudentsAdapter;
import com.fenmevio.emotion.net.Net;
import com.fenmevio.emotion.settingsmanager.SettingsManager;
import com.fenmevio.emotion.views.NetLoadingDailog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StudentsActivity extends Activity implements View.OnClickListener {

	NetLoadingDailog loadingDlg = new NetLoadingDailog(this);
	Net net = null;
	
	/**
	 * Display format only; the confirm screen formats the same shared date differently for the
	 * server.
	 */
	private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	TextView tvDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_students);
		ListView listView = (ListView) findViewById(R.id.listView);
		StudentsAdapter listAdapter = new StudentsAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(listAdapter);	
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_date).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);	
		tvDate = (TextView)findViewById(R.id.tv_date);
		// Each visit starts from today, discarding any date picked on an earlier visit.
		SettingsManager.sharedInstance().date = new Date();
 		String strDate = dateFormatter.format(SettingsManager.sharedInstance().date);
 		tvDate.setText(strDate);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.btn_back ) {
			finish();
			startActivity(new Intent(this, AdministeredActivity.class));
		} else if( v.getId() == R.id.btn_date ) {
			showDatePicker();
		} else if( v.getId() == R.id.btn_confirm ) {
			finish();
			startActivity(new Intent(this, StudentsConfirmActivity.class));
		}
	}
	
	void showDatePicker() {		
		LayoutInflater inflater = getLayoutInflater();
		View customView = inflater.inflate(R.layout.custom_date_picker, null);	
		
		final DatePicker dpDate = (DatePicker) customView.findViewById(R.id.dpDate);
		// Date.getYear() counts from 1900, so 1900 is added for the picker; getMonth() is
		// zero-based like DatePicker's month and passes through unchanged.
		dpDate.updateDate(SettingsManager.sharedInstance().date.getYear()+1900, SettingsManager.sharedInstance().date.getMonth(), SettingsManager.sharedInstance().date.getDate());		

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(customView);
		builder.setTitle("Select date");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The reverse conversion subtracts 1900 from the picker's full year for the Date
				// constructor. The shared date and the label change only when OK is pressed.
				SettingsManager.sharedInstance().date = new Date(dpDate.getYear()-1900, dpDate.getMonth(), dpDate.getDayOfMonth()); 
				String strDate = dateFormatter.format(SettingsManager.sharedInstance().date);
				tvDate.setText(strDate);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
