/*
 * Shows the class title and chosen date, lists the students through StudentsConfirmAdapter, and on
 * confirm posts the attendance to the server. The discipline, class and administered entries are
 * picked from SettingsManager by the current id fields, so those ids must already point at valid
 * entries when this screen opens. A Status 0 reply finishes into TeacherSuccessActivity. Any other
 * status, or an unparsable reply, shows an alert and stays here.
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
import android.widget.TextView;

import com.fenmevio.emotion.adapters.StudentsConfirmAdapter;
import com.fenmevio.emotion.application.BaseApplication;
import com.fenmevio.emotion.datamodels.Administered;
import com.fenmevio.emotion.datamodels.Discipline;
import com.fenmevio.emotion.datamodels.Student;
import com.fenmevio.emotion.net.INetCallBack;
import com.fenmevio.emotion.net.Net;
import com.fenmevio.emotion.settingsmanager.SettingsManager;
import com.fenmevio.emotion.utils.Utils;
import com.fenmevio.emotion.views.NetLoadingDailog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StudentsConfirmActivity extends Activity implements View.OnClickListener {

	NetLoadingDailog loadingDlg = new NetLoadingDailog(this);
	Net net = null;
	
	private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Server-side date format, used only for the posted "data" field.
	 */
	private static final SimpleDateFormat jsonDateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	TextView tvClass, tvDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_students_confirm);
		ListView listView = (ListView) findViewById(R.id.listView);
		StudentsConfirmAdapter listAdapter = new StudentsConfirmAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(listAdapter);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);	
		tvClass = (TextView)findViewById(R.id.tv_class);
		tvDate = (TextView)findViewById(R.id.tv_date);
 		String strDate = dateFormatter.format(SettingsManager.sharedInstance().date);
 		tvDate.setText("DATA: "+strDate);
 		
 		// Resolves the current class through the shared discipline and class ids to title the
 		// screen.
 		Discipline discipline = SettingsManager.sharedInstance().arrDiscipline.get(SettingsManager.sharedInstance().currentDisciplineId);
 		com.fenmevio.emotion.datamodels.Class _class = discipline.arrClass.get(SettingsManager.sharedInstance().currentClassId);
 		tvClass.setText("TURMA "+_class.title);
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
			// Back also finishes first and restarts StudentsActivity, which resets the shared date
			// to today.
			finish();
			startActivity(new Intent(this, StudentsActivity.class));
		} else if( v.getId() == R.id.btn_date ) {
			
		} else if( v.getId() == R.id.btn_confirm ) {
			postList();		
		}
	}
	
	/**
	 * Shows a cancelable spinner whose cancel closes the pending post, and replaces any earlier
	 * Net. It then sends the administered id, the present usernames and the date to the chamada
	 * endpoint. A null result is ignored after the spinner is dismissed.
	 */
	void postList() {
		loadingDlg.loading();
		loadingDlg.mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				if( net != null ) {
					net.closePost();
					net = null;
				}
			}
		});
		
		if( net != null ) {
			net.closePost();
		}
		net = new Net();	
		String strDate = jsonDateFormatter.format(SettingsManager.sharedInstance().date);

		// Joins the usernames of selected students with commas and no leading comma: selected a, b
		// and c give "a,b,c", and none selected sends an empty string.
		String strPresentUsers = "";
		for( Student student : SettingsManager.sharedInstance().arrStudent ) {
			if( student.isSelected ) {
				if( strPresentUsers.equals("") ) {
					strPresentUsers += student.username;
				} else {
					strPresentUsers += "," + student.username;
				}
			}
		}
		Map<String,String> paramerMap = new HashMap<String,String>();
		paramerMap.put("cdministrada", getCurrentAdministeredID());
		paramerMap.put("presentes", strPresentUsers);
		paramerMap.put("data", strDate);
		net.startPost(this, BaseApplication.server_url + "chamada", paramerMap, new INetCallBack() {
			@Override
			public void onComplete(Object result, String errorMsg) {
				 loadingDlg.dismissDialog();				 
				 if( result != null ) {
					 parsePostListResponse((String)result);
				 }
			}			
		});
	}
	
	void parsePostListResponse( String result ) {
		try {
	        JSONTokener jsonParser = new JSONTokener(result);
	        JSONObject retObject = new JSONObject(jsonParser);
	        int status = retObject.getInt("Status"); 
	        if( status == 0 ) {					
				finish();
				startActivity(new Intent(this, TeacherSuccessActivity.class));
	        } else {
	        	Utils.showAlert("Desculpe", "CPF não encontrado", this);
	        }
		} catch (JSONException e) {
			Utils.showAlert("Login failed", "Network connection error.", this);
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks discipline, class and administered entry by the three current ids held in
	 * SettingsManager and returns that entry's id for the "cdministrada" parameter.
	 */
	String getCurrentAdministeredID() {
		Discipline discipline = SettingsManager.sharedInstance().arrDiscipline.get(SettingsManager.sharedInstance().currentDisciplineId);
		com.fenmevio.emotion.datamodels.Class _class = discipline.arrClass.get(SettingsManager.sharedInstance().currentClassId);
		Administered admini = _class.arrAdministered.get(SettingsManager.sharedInstance().currentAdministeredId);
		return admini.id;
	}
}
