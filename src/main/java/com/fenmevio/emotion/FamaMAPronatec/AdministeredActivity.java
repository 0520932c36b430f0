/*
 * Shows a list of administered items for the selected class and can fetch the students of one of
 * them. The list is filled by AdministeredAdapter, which also handles taps, and the back button
 * returns to ClassActivity. getStudentsList finds the current administered item through the three
 * current-index fields in the SettingsManager singleton. It posts that item's id to the server. A
 * status-0 reply replaces the shared student list and opens StudentsActivity.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.fenmevio.emotion.adapters.AdministeredAdapter;
import com.fenmevio.emotion.application.BaseApplication;
import com.fenmevio.emotion.datamodels.Administered;
import com.fenmevio.emotion.datamodels.Discipline;
import com.fenmevio.emotion.datamodels.Student;
import com.fenmevio.emotion.net.INetCallBack;
import com.fenmevio.emotion.net.Net;
import com.fenmevio.emotion.settingsmanager.SettingsManager;
import com.fenmevio.emotion.utils.Utils;
import com.fenmevio.emotion.views.NetLoadingDailog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AdministeredActivity extends Activity implements View.OnClickListener {

	/**
	 * Shown while a request runs; cancelling it closes the request held in net.
	 */
	NetLoadingDailog loadingDlg = new NetLoadingDailog(this);
	/**
	 * The request in flight, or null when none is running or it was cancelled.
	 */
	Net net = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_administered);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		ListView listView = (ListView)findViewById(R.id.listView);
		AdministeredAdapter adapter = new AdministeredAdapter(this);
		listView.setAdapter(adapter);
		// The adapter is both the data source and the click listener, so row taps are handled
		// there.
		listView.setOnItemClickListener(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void onClick(View v)
	{
		if (v.getId()==R.id.btn_back)
		{
			// Finishing first takes this screen off the back stack before ClassActivity opens.
			finish();
			startActivity(new Intent(this, ClassActivity.class));
		}
	}
	
	public void getStudentsList()
	{
		loadingDlg.loading();
		loadingDlg.mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			public void onCancel(DialogInterface arg0) 
			{
				if (net!=null)
				{
					net.closePost();
					net = null;
				}
			}
		});
		
		// Closes any earlier request before replacing it, so only one post is live at a time.
		if (net!=null)
			net.closePost();
		
		net = new Net();
		// The three current ids are used as list positions into the nested lists that the teacher
		// login builds. For example, 1, 0, 2 picks the third administered item of the first class
		// of the second discipline.
		Discipline discipline = SettingsManager.sharedInstance().arrDiscipline.get(SettingsManager.sharedInstance().currentDisciplineId);
		com.fenmevio.emotion.datamodels.Class clazz = discipline.arrClass.get(SettingsManager.sharedInstance().currentClassId);
		Administered administered = clazz.arrAdministered.get(SettingsManager.sharedInstance().currentAdministeredId);
		
		Map<String,String> paramerMap = new HashMap<String, String>();
		// The administered id is sent under the key "cdministrada".
		paramerMap.put("cdministrada", administered.id);

		net.startPost(this, BaseApplication.server_url+"pega-alunos", paramerMap, new INetCallBack() {
			
			public void onComplete(Object result, String errorMsg) 
			{
				// The dialog closes whether or not a result came back; a null result shows nothing
				// further.
				loadingDlg.dismissDialog();
				
				if (result!=null)
					parseGetStudentsListResponse((String)result);
			}
		});
	}
	
	void parseGetStudentsListResponse(String result)
	{
		try {
			
			JSONTokener jsonParser = new JSONTokener(result);
			JSONObject retObject = new JSONObject(jsonParser);
		
			// A missing or non-numeric Status throws JSONException and lands in the catch below.
			int status = retObject.getInt("Status");
			
			if (status==0)
			{
				// Cleared before refilling so students from an earlier request do not stay; a
				// parse error mid-loop leaves it partly filled.
				SettingsManager.sharedInstance().arrStudent.clear(); // Limpando os dados da lista de alunos
				JSONArray jsonArrStudent = retObject.getJSONArray("Alunos");
				
				for(int i=0;i<jsonArrStudent.length();i++)
				{
					JSONObject jsonStudent = jsonArrStudent.getJSONObject(i);
					Student student = new Student();
					student.title = jsonStudent.getString("NomeAluno");
					// The student's CPF is stored in the username field.
					student.username = jsonStudent.getString("CPF");
					
					SettingsManager.sharedInstance().arrStudent.add(student);
				}
				finish();
				startActivity(new Intent(this, StudentsActivity.class));
			}
			else
			{
				// Every non-zero status shows this same alert and stays on this screen.
				Utils.showAlert("Desculpe", "CPF não encontrado", this);
			}			
		}
		catch (JSONException e) {
			Utils.showAlert("Login failed", "Network connection error.", this);
			e.printStackTrace();
		}
	}
}
