/*
 * Shows the signed-in student's course and attendance summary from the shared SettingsManager
 * record. On confirm, it re-verifies the student's CPF and password with the server, and the
 * integer Status in the reply picks the next step. Status 0 refreshes the shared record and the
 * labels; other codes show an alert, open the correction screen, or finish into the success
 * screen. When the photo checkbox is ticked, that last step first takes a camera picture.
 * onActivityResult crops it to a centered square, shrinks it, writes it to tempFilename and
 * uploads it on a background thread before moving on.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevio.emotion.application.BaseApplication;
import com.fenmevio.emotion.net.INetCallBack;
import com.fenmevio.emotion.net.Net;
import com.fenmevio.emotion.net.Transfer;
import com.fenmevio.emotion.settingsmanager.SettingsManager;
import com.fenmevio.emotion.utils.Utils;
import com.fenmevio.emotion.views.NetLoadingDailog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StudentRegistrationActivity extends Activity implements View.OnClickListener {

	/**
	 * Progress dialog shown during both the verification request and the photo upload; the cancel
	 * listener attached in onClick closes the pending post.
	 */
	NetLoadingDailog loadingDlg = new NetLoadingDailog(this);
	/**
	 * Current request, replaced by each login() call and cleared when the progress dialog is
	 * cancelled.
	 */
	Net net = null;
	
	TextView tvTeachingUnit, tvCourse, tvDuration, tvLessons, tvBeginning, tvEnd, tvMonthYear, tvHolidayYear, tvCPF, tvStudentName, tvGroup, tvAttendance, tvAbsences, tvTotal, tvStatus, tvPayment;
	ImageView imvCheckbox;
	/**
	 * Path of the cropped, compressed JPEG written by imageReduceAndCompressJPG and read by
	 * onActivityResult and uploadPhoto; null until the first write attempt.
	 */
	String tempFilename = null;
	/**
	 * Toggled by the checkbox row and read only when the server answers Status 3, to decide
	 * whether a photo must be taken before finishing.
	 */
	boolean photoConfirm = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_student_registration);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		findViewById(R.id.checkboxLayout).setOnClickListener(this);
		tvTeachingUnit = (TextView)findViewById(R.id.tv_teachingunit);
		tvCourse = (TextView)findViewById(R.id.tv_course);
		tvDuration = (TextView)findViewById(R.id.tv_duration);
		tvLessons = (TextView)findViewById(R.id.tv_lessons);
		tvBeginning = (TextView)findViewById(R.id.tv_beginning);
		tvEnd = (TextView)findViewById(R.id.tv_end);
		tvMonthYear = (TextView)findViewById(R.id.tv_month_year);
		tvHolidayYear = (TextView)findViewById(R.id.tv_holiday_year);
		tvCPF = (TextView)findViewById(R.id.tv_cpf);
		tvStudentName = (TextView)findViewById(R.id.tv_studentname);
		tvGroup = (TextView)findViewById(R.id.tv_group);
		tvAttendance = (TextView)findViewById(R.id.tv_attendance);
		tvAbsences = (TextView)findViewById(R.id.tv_absences);
		tvTotal = (TextView)findViewById(R.id.tv_total);
		tvStatus = (TextView)findViewById(R.id.tv_status);
		tvPayment = (TextView)findViewById(R.id.tv_payment);
		imvCheckbox = (ImageView)findViewById(R.id.imv_checkbox);
		
		// Fills the labels from whatever the shared record already holds, before any server call.
		updateStudentInfo();		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// The cancel listener is attached each time the spinner is shown, so backing out of it
		// aborts the in-flight post and drops the Net reference.
		if( v.getId() == R.id.btn_confirm ) {
			loadingDlg.loading();
			loadingDlg.mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					if( net != null ) {
						net.closePost();
						net = null;
					}
				}
			});		
		    login();
		} else if( v.getId() == R.id.checkboxLayout ) {
			// Flipping the flag and swapping the drawable together keeps the checkbox image in
			// step with photoConfirm.
			if( photoConfirm ) {
				photoConfirm = false;
				imvCheckbox.setImageResource(R.drawable.photo_confirm);
			} else {
				photoConfirm = true;
				imvCheckbox.setImageResource(R.drawable.photo_confirm_checked);
			}
		}
	}
	
	/**
	 * Copies the shared record's fields into their labels. Numeric fields are concatenated with an
	 * empty string because TextView.setText(int) would treat the number as a string resource id.
	 * The payment gets a currency prefix, so "150.00" shows as "R$ 150.00".
	 */
	void updateStudentInfo() {
		tvTeachingUnit.setText(SettingsManager.sharedInstance().teacher.teachingUnit);
		tvCourse.setText(SettingsManager.sharedInstance().teacher.course);
		tvDuration.setText(SettingsManager.sharedInstance().teacher.duration);
		tvLessons.setText(SettingsManager.sharedInstance().teacher.lessons);
		tvBeginning.setText(SettingsManager.sharedInstance().teacher.beginningCourse);
		tvEnd.setText(SettingsManager.sharedInstance().teacher.endCourse);
		tvMonthYear.setText(SettingsManager.sharedInstance().teacher.monthYear);
		tvHolidayYear.setText(SettingsManager.sharedInstance().teacher.holidayYear);
		tvCPF.setText(SettingsManager.sharedInstance().teacher.cpf);
		tvStudentName.setText(SettingsManager.sharedInstance().teacher.studentName);
		tvGroup.setText(SettingsManager.sharedInstance().teacher.group);
		tvAttendance.setText(""+SettingsManager.sharedInstance().teacher.attendance);
		tvAbsences.setText(""+SettingsManager.sharedInstance().teacher.absences);
		tvTotal.setText(""+SettingsManager.sharedInstance().teacher.total);
		tvStatus.setText(SettingsManager.sharedInstance().teacher.status);
		tvPayment.setText("R$ "+SettingsManager.sharedInstance().teacher.payment);
	}
	
	/**
	 * Any earlier request is closed before a new Net is made. The password is sent Base64-encoded
	 * under "senha", with "login" set to "false", to the verifica-aluno endpoint. The callback
	 * hides the spinner and ignores a null result, so a failed post leaves the screen unchanged
	 * and shows no message.
	 */
	void login() {
		if( net != null ) {
			net.closePost();
		}
		net = new Net();		
	    Map<String,String> paramerMap = new HashMap<String,String>();
	    paramerMap.put("cpf", SettingsManager.sharedInstance().teacher.cpf);
	    paramerMap.put("senha", Utils.toBase64fromString(SettingsManager.sharedInstance().teacher.password));
	    paramerMap.put("login", "false");
		net.startPost(this, BaseApplication.server_url + "verifica-aluno", paramerMap, new INetCallBack() {
			@Override
			public void onComplete(Object result, String errorMsg) {
				 loadingDlg.dismissDialog();				 
				 if( result != null ) {
					 parseStudentLoginResponse((String)result);
				 }
			}			
		});
	}
	
	/**
	 * Dispatches on the Status field: 0 overwrites the shared record and refreshes the view, and 1
	 * shows a not-found alert. 2 opens IncorrectionActivity while keeping this screen, and 3
	 * either starts the camera or finishes into StudentSuccessActivity; any other value does
	 * nothing. A malformed body or a missing key raises JSONException and shows a network-error
	 * alert.
	 */
	void parseStudentLoginResponse( String result ) {
		try {
	        JSONTokener jsonParser = new JSONTokener(result);
	        JSONObject retObject = new JSONObject(jsonParser);
	        int status = retObject.getInt("Status"); 
	        if( status == 0 ) {					
				SettingsManager.sharedInstance().teacher.teachingUnit = retObject.getString("UnidadeEnsino");
				SettingsManager.sharedInstance().teacher.course = retObject.getString("Curso");
				SettingsManager.sharedInstance().teacher.duration = retObject.getString("DuracaoCurso");
				SettingsManager.sharedInstance().teacher.lessons = retObject.getString("AulasSemana");
				SettingsManager.sharedInstance().teacher.beginningCourse = retObject.getString("DataInicio");
				SettingsManager.sharedInstance().teacher.endCourse = retObject.getString("DataFim");
				SettingsManager.sharedInstance().teacher.monthYear = retObject.getString("MesAno");
				SettingsManager.sharedInstance().teacher.holidayYear = retObject.getString("MesAnoFerias");
				SettingsManager.sharedInstance().teacher.studentName = retObject.getString("Nome");
				SettingsManager.sharedInstance().teacher.group = retObject.getString("Grupo");
				SettingsManager.sharedInstance().teacher.attendance = retObject.getInt("Presencas");
				SettingsManager.sharedInstance().teacher.absences = retObject.getInt("Faltas");
				// Total is derived locally rather than read from the response, e.g. 18 presences
				// and 2 absences give 20.
				SettingsManager.sharedInstance().teacher.total = SettingsManager.sharedInstance().teacher.attendance + SettingsManager.sharedInstance().teacher.absences;
				SettingsManager.sharedInstance().teacher.status = retObject.getString("Situacao");
				SettingsManager.sharedInstance().teacher.payment = retObject.getString("Mensalidade");
				
				// The refresh runs after every field is written, so the labels show the whole new
				// response before the pending-months message appears.
				updateStudentInfo();
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 
				// set dialog message
				alertDialogBuilder
					.setTitle("")
					.setMessage("Confirmação deste mês realizada com sucesso, mas ainda existem meses anteriores pendentes. Prossiga com a confirmação para finalizar o processo.")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							
							dialog.dismiss();
						}
					  });
		 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		 
					// show it
					alertDialog.show();
	        } else if (status == 1){
	        	Utils.showAlert("Desculpe", "CPF não encontrado", this);
	        } else if (status == 2){
	        	startActivity(new Intent(this, IncorrectionActivity.class));
	        } else if (status == 3){
	        	// With the checkbox ticked, finishing waits for the photo: the flow continues in
	        	// onActivityResult and leaves this screen only after a successful upload.
	        	if( photoConfirm ) {
	        		showCamera();
	        	} else {
					// Calling finish() before startActivity removes this screen from the back
					// stack, so Back from the success screen does not return here.
					finish();
					startActivity(new Intent(this, StudentSuccessActivity.class));
	        	}
	        }
		} catch (JSONException e) {
			Utils.showAlert("Login failed", "Network connection error.", this);
			e.printStackTrace();
		}
	}
	
	// Camera Image
	void showCamera() {
		// Request code 10 is the value onActivityResult matches to accept the camera result.
		Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (in != null) {
			startActivityForResult(in, 10);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a confirmed camera result that carries an Intent is handled; cancelling the camera
		// leaves the screen as it is.
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String imagePath = null;
			// Without a URI, the camera returns only a small Bitmap in the "data" extra. It is
			// saved to takenPicture.jpg at JPEG quality 60, so both branches end with a file path.
			if (selectedImage == null) {
				Bitmap photo = (Bitmap)data.getExtras().get("data");
				if( photo == null ) {
					return;
				}
				imagePath = getFilesDir() + "/takenPicture.jpg";
				File file = new File(imagePath);
				try {
					FileOutputStream fOut = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
					fOut.flush();
					fOut.close();
					// The bitmap is recycled once written, since only the file is used from here
					// on.
					photo.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// With a URI the file path is looked up, and a null path ends handling silently.
				imagePath = getRealPathFromURI(selectedImage);
				if( imagePath == null ) {
					return;
				}
			}
			// Upload happens only when the source file exists, the crop was written, and the temp
			// file is on disk.
			File imgFile = new File(imagePath);
			if (imgFile.exists()) {
				if( imageReduceAndCompressJPG(imagePath, requestCode == 10) ) {
					File tempFile = new File(tempFilename);
					if( tempFile.exists() ) {
						uploadPhoto();		
					}
				}
			}
		}
	}
	
	/**
	 * Runs Transfer.uploadFile on a new thread, then posts back to the UI thread to dismiss the
	 * spinner. Success is detected by the substring "upload_success" in the reply. Any other reply
	 * just closes the spinner and leaves the student on this screen.
	 */
	void uploadPhoto() {
		if( tempFilename != null ) {
			loadingDlg.loading();
			new Thread(new Runnable() {
				public void run() {
					final String result = Transfer.uploadFile(SettingsManager.sharedInstance().teacher.cpf, tempFilename);
					runOnUiThread(new Runnable() {
						public void run() {
							loadingDlg.dismissDialog();
							if( result.indexOf("upload_success") != -1 ) {
								finish();
								startActivity(new Intent(StudentRegistrationActivity.this, StudentSuccessActivity.class));
							}
						}
					});
				}
			}).start();
		}
	}
	
    private String getRealPathFromURI(Uri uri) {
        String filePath;
        // Content URIs are resolved through the MediaStore DATA column (null when there is no such
        // row or column), and any other scheme uses the URI path directly.
        if (uri != null && "content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
            filePath = null;
            if (cursor != null) {
                int column = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
                if (column != -1 && cursor.moveToFirst())
                    filePath = cursor.getString(column);
                cursor.close();
            }
        } else {
            filePath = uri.getPath();
        }        
        return filePath;
    }
    
	/**
	 * First decodes only the bounds, so no full-size bitmap is allocated to learn the width.
	 * Images wider than 320 pixels are then decoded subsampled with inSampleSize width/320 + 1, so
	 * a 1280-wide photo requests 5. The result is cropped to a centered square and rotated 90
	 * degrees when landscape and isCamera is true. It is written to tempFilename at JPEG quality
	 * 60, and true is returned only if that write completed.
	 */
	boolean imageReduceAndCompressJPG(String imagePath, boolean isCamera) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);		
		
		int width = options.outWidth;
		int height = options.outHeight;
		
	    Bitmap picture =  null;
		if( width > 320 ) {
			BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
			bmpOptions.inSampleSize = width/320 + 1;
			picture = BitmapFactory.decodeFile(imagePath, bmpOptions);
		} else {
			picture = BitmapFactory.decodeFile(imagePath);
		}

		boolean isRotated = false;
        width = picture.getWidth();
        height = picture.getHeight();
        int left = 0, top = 0;
        // Landscape trims equal amounts from left and right: 320x240 gives left 40 and a 240x240
        // square. Portrait or square trims top and bottom instead: 240x320 gives top 40.
        if(width > height) {
        	left = (width-height)/2;
        	top = 0;
        	width = height;
        	isRotated = isCamera;
        	
        } else {
        	left = 0;
        	top = (height-width)/2;
        	height = width;
        }
    
        if( isRotated ) {
            Matrix mtx = new Matrix();
            mtx.postRotate(90);
            picture = Bitmap.createBitmap(picture, left, top, width, height, mtx, true);
        } else {
            picture = Bitmap.createBitmap(picture, left, top, width, height);
        }
       
        boolean saved = false;
		try {
			// tempFilename is assigned before the stream opens, so it holds the path even if the
			// write fails; onActivityResult checks that the file exists before uploading.
			tempFilename = getFilesDir() + "/tempfile.jpg";
			FileOutputStream bmpFile = new FileOutputStream(tempFilename);
			picture.compress(Bitmap.CompressFormat.JPEG, 60, bmpFile);
			bmpFile.flush();
			bmpFile.close();
			saved = true;
		} catch (Exception e) {
		}
			
		return saved;
	}
}
