/*
 * Shows the teacher's disciplines in a ListView. DisciplineAdapter fills the rows and, as the
 * item-click listener, decides what a tap opens.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.fenmevio.emotion.adapters.DisciplineAdapter;

public class DisciplineActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_discipline);
		
		ListView listView = (ListView)findViewById(R.id.listView);
		DisciplineAdapter adapter = new DisciplineAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}
}
