/*
 * Logs in a teacher or a student, picked by SettingsManager.isTeacher, and can remember the CPF
 * and password. Ticking the checkbox saves both fields into private SharedPreferences, and
 * onCreate fills them back in on the next launch. login() checks the fields and posts them to a
 * teacher or student endpoint. The callback hands the reply to the parser for the same mode. The
 * teacher parser builds a discipline, class and administered-item tree in SettingsManager and
 * opens DisciplineActivity. The student parser fills SettingsManager's teacher object and opens
 * StudentRegistrationActivity.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenmevio.emotion.application.BaseApplication;
import com.fenmevio.emotion.datamodels.Administered;
import com.fenmevio.emotion.datamodels.Discipline;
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

public class LoginActivity extends Activity implements View.OnClickListener, View.OnKeyListener {

	/**
	 * The preference file name and the two keys; the save, load and remove methods all use these
	 * same constants.
	 */
	public static final String ARQUIVO_LEMBRAR_SENHA = "ArquivoLembrarSenha";
	public static final String CHAVE_LEMBRAR_SENHA = "senha";
	public static final String CHAVE_LEMBRAR_CPF = "cpf";
	
	NetLoadingDailog loadingDlg = new NetLoadingDailog(this);
	/**
	 * The request in flight, or null; each login closes and replaces it.
	 */
	Net net = null;
	
	EditText edtCPF;
	EditText edtSENHA;
	CheckBox chkLembrarSenha;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		
		findViewById(R.id.btn_login).setOnClickListener(this);
		
		chkLembrarSenha = (CheckBox) findViewById(R.id.chk_lembrar_senha);
		chkLembrarSenha.setOnClickListener(this);
		
		edtCPF = (EditText)findViewById(R.id.edt_cpf);
		edtSENHA = (EditText)findViewById(R.id.edt_senha);
		// Only the password field listens for keys, so pressing Enter there starts login.
		edtSENHA.setOnKeyListener(this);
		
		if (!SettingsManager.sharedInstance().isTeacher)
		{
			// INVISIBLE keeps the image's layout space in student mode.
			findViewById(R.id.imv_professor).setVisibility(View.INVISIBLE);
		}
		
		// Verificando se veio de um login Push.
		Bundle b = getIntent().getExtras();
		// getExtras is null when the launch intent has no extras; a missing pushCall key reads as
		// false.
		if ((b!=null) && b.getBoolean("pushCall")) 
		{
			Utils.showAlert("", b.getString("pushMessagem"), this);
		}
		
		// Runs after the views are found because it writes into them.
		verificarSenhaSalvaLocalmente();
	}
		
	public void onClick(View v)
	{
		if (v.getId()==R.id.btn_login)
		{
			login();
		}
		else
		if (v.getId()==R.id.chk_lembrar_senha)
		{
			// The click arrives after the toggle, so isChecked is the new state.
			if (chkLembrarSenha.isChecked())
			{
				// Saves the field values as they are at the moment of ticking; later edits are not
				// saved until the box is ticked again.
				if (edtSENHA.getText().length()>0)
					salvarSenhaLocalmente();
				else
				{
					Utils.showAlert("", "Por favor, digite uma senha para ser lembrada.", this);
					// Unticks the box so it matches the fact that nothing was saved.
					chkLembrarSenha.setChecked(false);
				}
			}
			else
			{
				removerSenhaLocalmente();
			}
		}
	}

	
	/*
	metodo que verificar se a senha é salva localmente e a preenche automaticamente
	*/
	void verificarSenhaSalvaLocalmente()
	{
		SharedPreferences settings = getSharedPreferences(ARQUIVO_LEMBRAR_SENHA, MODE_PRIVATE);
		
		String senha = settings.getString(CHAVE_LEMBRAR_SENHA, "");
		String cpf = settings.getString(CHAVE_LEMBRAR_CPF, "");		
		
		// Both values must be non-empty; if either is missing, the fields stay blank and the box
		// stays unticked.
		if ((!senha.equals("")) && (!cpf.equals("")))
		{
			edtCPF.setText(cpf);
			edtSENHA.setText(senha);
			chkLembrarSenha.setChecked(true);
		}
		
	}
	
	/*
	metodo que salva a senha localmente
	*/
	void salvarSenhaLocalmente()
	{
		SharedPreferences settings = getSharedPreferences(ARQUIVO_LEMBRAR_SENHA, MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		editor.putString(CHAVE_LEMBRAR_CPF, edtCPF.getText().toString());
		editor.putString(CHAVE_LEMBRAR_SENHA, edtSENHA.getText().toString());
		
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
		
	}
	
	/*
	metodo que remove a senha da memória do dispositivo
	*/
	void removerSenhaLocalmente()
	{
		SharedPreferences settings = getSharedPreferences(ARQUIVO_LEMBRAR_SENHA, MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		 
		editor.remove(CHAVE_LEMBRAR_CPF);
		editor.remove(CHAVE_LEMBRAR_SENHA);
		
		// With both keys removed, the next load reads "" and fills nothing.
		editor.commit();
	}	
	
	void login()
	{
		// CPF is checked before password, so only the first empty field is reported.
		if (edtCPF.getText().toString().equals(""))
		{
			Utils.showAlert("Atenção", "Por favor, insira o seu CPF", this);
		}
		else
		if (edtSENHA.getText().toString().equals(""))
		{
			Utils.showAlert("Atenção", "Por favor, insira a sua SENHA", this);
		}
		else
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
			
			// Closes any earlier request so that a second tap does not leave two posts running.
			if (net!=null)
				net.closePost();
			
			net = new Net();

			Map<String,String> paramerMap = new HashMap<String, String>();
			
			paramerMap.put("cpf", edtCPF.getText().toString());
			// The password is sent Base64-encoded through Utils, while the CPF is sent as typed.
			paramerMap.put("senha", Utils.toBase64fromString(edtSENHA.getText().toString()));
		
			paramerMap.put("login", "true");	
			paramerMap.put("versao", "3");
			
			String url = BaseApplication.server_url;
			
			// The endpoint, with its trailing slash, is chosen by the same flag the callback uses
			// to pick a parser.
			if (SettingsManager.sharedInstance().isTeacher)
				url = url+"verifica-professor/";
			else
				url = url+"verifica-aluno/";
				
			net.startPost(this, url, paramerMap, new INetCallBack() {
				
				public void onComplete(Object result, String errorMsg) 
				{
					// The dialog is dismissed before the result is checked, so it closes on
					// failure too.
					loadingDlg.dismissDialog();
					
					// A null result does nothing; otherwise the reply is cast to String and
					// errorMsg is ignored.
					if (result!=null)
						if (SettingsManager.sharedInstance().isTeacher)
							parseTeacherLoginResponse((String)result);
						else
							parseStudentLoginResponse((String)result);
				}
			});
		}

	}
	
	void parseStudentLoginResponse(String result)
	{
		try {
			
			JSONTokener jsonParser = new JSONTokener(result);
			JSONObject retObject = new JSONObject(jsonParser);
		
			int status = retObject.getInt("Status");
			if (status==0)
			{
				// Student data goes into SettingsManager's teacher object, and the password and
				// CPF are taken from the fields rather than the reply.
				SettingsManager.sharedInstance().teacher.password = edtSENHA.getText().toString();
				
				SettingsManager.sharedInstance().teacher.teachingUnit = retObject.getString("UnidadeEnsino");
				SettingsManager.sharedInstance().teacher.course = retObject.getString("Curso");
				SettingsManager.sharedInstance().teacher.duration = retObject.getString("DuracaoCurso");
				SettingsManager.sharedInstance().teacher.lessons = retObject.getString("AulasSemana");
				SettingsManager.sharedInstance().teacher.beginningCourse = retObject.getString("DataInicio");
				SettingsManager.sharedInstance().teacher.endCourse = retObject.getString("DataFim");
				SettingsManager.sharedInstance().teacher.monthYear = retObject.getString("MesAno");
				SettingsManager.sharedInstance().teacher.holidayYear = retObject.getString("MesAnoFerias");
				SettingsManager.sharedInstance().teacher.cpf = edtCPF.getText().toString();
				SettingsManager.sharedInstance().teacher.studentName = retObject.getString("Nome");
				SettingsManager.sharedInstance().teacher.group = retObject.getString("Grupo");
				SettingsManager.sharedInstance().teacher.attendance = retObject.getInt("Presencas");
				SettingsManager.sharedInstance().teacher.absences = retObject.getInt("Faltas");
				// The total is attendance plus absences, so 18 presences and 2 absences give 20.
				SettingsManager.sharedInstance().teacher.total = SettingsManager.sharedInstance().teacher.attendance + SettingsManager.sharedInstance().teacher.absences;
				SettingsManager.sharedInstance().teacher.status = retObject.getString("Situacao");
				SettingsManager.sharedInstance().teacher.payment = retObject.getString("Mensalidade");
				
				// Finishing first keeps the login screen off the back stack.
				finish();
				startActivity(new Intent(this, StudentRegistrationActivity.class));
				
			}
			else if(status==1){
				
				// Status 1 only shows an alert and stays on the login screen.
				Utils.showAlert("Dados incorretos", "Entre em contato com o coordenador ou com a SAA. Você tem até dia 25 deste mês para regularizar sua confirmação e garantir a bolsa!", this);
				
			}
			
			else if(status==2){
				
				// Without finish, the login screen stays underneath IncorrectionActivity.
				startActivity(new Intent(this, IncorrectionActivity.class));
				
			}
			
			else if(status==3){
				
				Utils.showAlert("", "Todas as frequências já foram confirmadas, não deixe de entrar novamente no próximo mês.", this);
				
			}
			
			else if(status==4){
				
				Utils.showAlert("Sem frequência cadastrada", " Você não possui frequência cadastrada em nosso sistema para este mês. Por favor, procure a coordenação ou entre no sistec.mec.gov.br e faça a confirmação!", this);
				
			}
			
			else if(status==5){
				
				// Statuses above 5 or below 0 match no branch and show nothing.
				Utils.showAlert("Sistem instável", " Sistema instável, continue tentando online no sistec.mec.gov.br ou envie mais tarde apalavra PRONATEC para 28595. Dúvidas consulte seu coordenador.", this);
				
			}	
		
		}
		catch (JSONException e) {
			// Any missing key or malformed reply is reported as a connection error.
			Utils.showAlert("Login failed", "Network connection error.", this);
			e.printStackTrace();
		}
		
	}
	
	void parseTeacherLoginResponse(String result)
	{
		try {
			
			JSONTokener jsonParser = new JSONTokener(result);
			JSONObject retObject = new JSONObject(jsonParser);
		
			int status = retObject.getInt("Status");

			if (status==0)
			{
				// Cleared first so that a new login replaces the earlier tree instead of adding to
				// it.
				SettingsManager.sharedInstance().arrDiscipline.clear(); // Limpando os dados da lista de disciplinas
				JSONArray jsonArrDiscipline = retObject.getJSONArray("Disciplinas");
				// Three nested loops build disciplines, their classes and their administered items
				// in reply order. AdministeredActivity later indexes into this tree by position.
				for(int i=0;i<jsonArrDiscipline.length();i++)
				{
					JSONObject jsonDiscipline = jsonArrDiscipline.getJSONObject(i);
					
					Discipline discipline = new Discipline();
					discipline.id = jsonDiscipline.getString("CodigoDisciplina");
					discipline.title = jsonDiscipline.getString("NomeDisciplina");
					
					JSONArray jsonArrClass = jsonDiscipline.getJSONArray("Turmas");
					for(int j=0;j<jsonArrClass.length();j++)
					{
						JSONObject jsonClass = jsonArrClass.getJSONObject(j);
						
						com.fenmevio.emotion.datamodels.Class clazz = new com.fenmevio.emotion.datamodels.Class();
						clazz.id = jsonClass.getString("CodigoTurma");
						clazz.title = jsonClass.getString("NomeTurma");
						
						JSONArray jsonArrAdministered = jsonClass.getJSONArray("Ministradas");
						for(int k=0;k<jsonArrAdministered.length();k++)
						{
							JSONObject jsonAdministered = jsonArrAdministered.getJSONObject(k);
							
							Administered administered = new Administered();
							administered.id = jsonAdministered.getString("CodigoMinistrada");
							administered.title = jsonAdministered.getString("NomeMinistrada");
							
							clazz.arrAdministered.add(administered);
						}
						
						// A class is added only after all of its items parse, so an exception
						// drops the partial class and discipline. Earlier disciplines remain.
						discipline.arrClass.add(clazz);
					}
					
					SettingsManager.sharedInstance().arrDiscipline.add(discipline);
				}
				finish();
				startActivity(new Intent(this, DisciplineActivity.class));
			}
			else if(status==1)
			{
				// Status 1 means the CPF was not found; statuses other than 0, 1 and 2 do nothing.
				Utils.showAlert("Desculpe", "CPF não encontrado", this);
			}			
			else if(status==2){
				
				startActivity(new Intent(this, IncorrectionActivity.class));
				
			}
				
		}
		catch (JSONException e) {
			Utils.showAlert("Login failed", "Network connection error.", this);
			e.printStackTrace();
		}
	}

	

	/*
	Metodo para tratar o click do enter
	 */
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on ACTION_DOWN makes one Enter press call login once rather than again on
		// key up.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			login();
		}
		// Returning false lets the EditText still handle the key itself.
		return false;
	}

}
