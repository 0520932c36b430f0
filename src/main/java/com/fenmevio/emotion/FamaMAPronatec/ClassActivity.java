/*
 * Lists the classes in a ListView whose ClassAdapter both supplies the rows and handles taps on
 * them. The back button replaces this screen with the discipline list.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.fenmevio.emotion.adapters.ClassAdapter;

public class ClassActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_class);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		ListView listView = (ListView)findViewById(R.id.listView);
		ClassAdapter adapter = new ClassAdapter(this);
		listView.setAdapter(adapter);
		// What a tapped row opens is decided in ClassAdapter, not here.
		listView.setOnItemClickListener(adapter);
	}

	public void onClick(View v)
	{
		if (v.getId()==R.id.btn_back)
		{
			// finish() only schedules the close, so the startActivity below still runs.
			finish();
			startActivity(new Intent(this, DisciplineActivity.class));
		}
	}
}
