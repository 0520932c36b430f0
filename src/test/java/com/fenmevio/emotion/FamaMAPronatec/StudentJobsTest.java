/*
 * Drives the student-side flows through Robolectric against FakeServer. They cover choosing the
 * user type, the login form checks, the remembered password, and the verifica-aluno replies with
 * their alerts or screens. They also cover a hanging or stopped server, attendance confirmation,
 * photo capture and upload, photo resizing, push messages and closing the result screens. Long
 * alert texts are matched by prefix or fragment.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevio.emotion.application.BaseApplication;
import com.fenmevio.emotion.settingsmanager.SettingsManager;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest extends AppTestCase {

	/**
	 * Record fields without the enclosing braces, so each test wraps them with its own Status and
	 * MesAno. Presencas 12 plus Faltas 3 give the total of 15 that the tests expect.
	 */
	static final String RECORD = "\"UnidadeEnsino\":\"Centro\",\"Curso\":\"Informática\",\"DuracaoCurso\":\"18 meses\",\"AulasSemana\":\"4\",\"DataInicio\":\"01/02/2026\",\"DataFim\":\"31/07/2027\",\"MesAnoFerias\":\"07/2026\",\"Nome\":\"Ana Souza\",\"Grupo\":\"A\",\"Presencas\":12,\"Faltas\":3,\"Situacao\":\"Ativo\",\"Mensalidade\":\"100,00\"";

	/**
	 * The registration screen shows the student's data from the shared teacher object, so these
	 * fields must be set before the activity starts.
	 */
	StudentRegistrationActivity registration() {
		SettingsManager.sharedInstance().teacher.cpf = "12345678900";
		SettingsManager.sharedInstance().teacher.password = "segredo";
		SettingsManager.sharedInstance().teacher.studentName = "Ana Souza";
		return start(StudentRegistrationActivity.class);
	}

	@Test
	public void userTypeChoiceOpensLoginAndShowsTheTeacherLabelOnlyForTeachers() {
		SelectTypeActivity select = start(SelectTypeActivity.class);
		select.findViewById(R.id.btnPupil).performClick();
		assertEquals("LoginActivity", nextScreen(select));
		assertFalse(SettingsManager.sharedInstance().isTeacher);
		// A new LoginActivity is started after each choice to see the label that the current flag
		// gives.
		assertEquals(View.INVISIBLE, start(LoginActivity.class).findViewById(R.id.imv_professor).getVisibility());

		select.findViewById(R.id.btnTeacher).performClick();
		assertEquals("LoginActivity", nextScreen(select));
		assertTrue(SettingsManager.sharedInstance().isTeacher);
		assertEquals(View.VISIBLE, start(LoginActivity.class).findViewById(R.id.imv_professor).getVisibility());
	}

	@Test
	public void loginFormAsksForEmptyFieldsAndEnterLogsIn() throws Exception {
		LoginActivity login = loginAs("", "");
		login.findViewById(R.id.btn_login).performClick();
		// The CPF is checked before the password. Neither empty case sends a request, as the null
		// request below confirms.
		assertEquals("Por favor, insira o seu CPF", alertMessage());
		((EditText) login.findViewById(R.id.edt_cpf)).setText("12345678900");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("Por favor, insira a sua SENHA", alertMessage());
		assertNull(server.request("verifica-aluno/"));

		EditText senha = (EditText) login.findViewById(R.id.edt_senha);
		senha.setText("segredo");
		// Enter on the password field submits like the button, so awaitCallback then finds the
		// loading dialog that Enter opened.
		senha.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		awaitCallback();
		assertEquals("12345678900", server.field("verifica-aluno/", "cpf"));
	}

	@Test
	public void rememberedPasswordIsSavedFilledInAndRemoved() {
		LoginActivity login = loginAs("12345678900", "");
		CheckBox remember = (CheckBox) login.findViewById(R.id.chk_lembrar_senha);
		remember.performClick();
		// Ticking the box with an empty password is refused: an alert shows and the box is
		// unticked again.
		assertEquals("Por favor, digite uma senha para ser lembrada.", alertMessage());
		assertFalse(remember.isChecked());

		((EditText) login.findViewById(R.id.edt_senha)).setText("segredo");
		remember.performClick();
		// A new login screen fills the CPF and password from the saved preferences and shows the
		// box ticked.
		LoginActivity next = start(LoginActivity.class);
		assertEquals("12345678900", ((EditText) next.findViewById(R.id.edt_cpf)).getText().toString());
		assertEquals("segredo", ((EditText) next.findViewById(R.id.edt_senha)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.chk_lembrar_senha)).isChecked());

		next.findViewById(R.id.chk_lembrar_senha).performClick();
		SharedPreferences saved = next.getSharedPreferences(LoginActivity.ARQUIVO_LEMBRAR_SENHA, Activity.MODE_PRIVATE);
		// Unticking deletes both saved keys rather than just emptying their values.
		assertFalse(saved.contains(LoginActivity.CHAVE_LEMBRAR_SENHA) || saved.contains(LoginActivity.CHAVE_LEMBRAR_CPF));
	}

	@Test
	public void studentLoginSendsTheFormAndOpensTheRecord() throws Exception {
		LoginActivity login = loginAs("12345678900", "segredo");
		// The student login posts to "verifica-aluno/" with a trailing slash; the registration
		// screen later uses the path without it.
		assertEquals("StudentRegistrationActivity", outcome(login, R.id.btn_login, "verifica-aluno/", "{\"Status\":0,\"MesAno\":\"11/2026\"," + RECORD + "}"));
		assertEquals("c2VncmVkbw==", server.field("verifica-aluno/", "senha"));
		assertEquals("true", server.field("verifica-aluno/", "login"));
		assertEquals("3", server.field("verifica-aluno/", "versao"));
		assertEquals("Ana Souza", SettingsManager.sharedInstance().teacher.studentName);
		assertEquals("12345678900", SettingsManager.sharedInstance().teacher.cpf);
		// 15 is Presencas 12 plus Faltas 3 from RECORD.
		assertEquals(15, SettingsManager.sharedInstance().teacher.total);
	}

	@Test
	public void studentLoginStatusesAndBadRepliesEachHaveTheirAnswer() throws Exception {
		LoginActivity login = loginAs("12345678900", "segredo");
		// Each status has its own alert or screen. Status 0 without the record's fields, an empty
		// body and HTML all end in the generic network message. outcome() dismisses the previous
		// alert, so each line reads its own.
		assertTrue(outcome(login, R.id.btn_login, "verifica-aluno/", "{\"Status\":1}").startsWith("Entre em contato"));
		assertEquals("IncorrectionActivity", outcome(login, R.id.btn_login, "verifica-aluno/", "{\"Status\":2}"));
		assertTrue(outcome(login, R.id.btn_login, "verifica-aluno/", "{\"Status\":3}").startsWith("Todas as frequências"));
		assertTrue(outcome(login, R.id.btn_login, "verifica-aluno/", "{\"Status\":4}").contains("não possui frequência"));
		assertTrue(outcome(login, R.id.btn_login, "verifica-aluno/", "{\"Status\":5}").contains("Sistema instável"));
		assertEquals("Network connection error.", outcome(login, R.id.btn_login, "verifica-aluno/", "{\"Status\":0}"));
		assertEquals("Network connection error.", outcome(login, R.id.btn_login, "verifica-aluno/", ""));
		assertEquals("Network connection error.", outcome(login, R.id.btn_login, "verifica-aluno/", "<html>Erro</html>"));
	}

	@Test
	public void failedRequestIsShownAndCancellingTheLoadingDialogDropsTheRequest() throws Exception {
		// This socket listens but never accepts. The connection completes in the backlog of 5, yet
		// no reply ever comes, so the request stays pending.
		ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		BaseApplication.server_url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
		LoginActivity login = loginAs("12345678900", "segredo");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(login.loadingDlg.mDialog.isShowing());
		// Cancelling the dialog must drop the request: net is cleared, and after the sleep and
		// idle no alert or screen follows.
		login.loadingDlg.mDialog.cancel();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(login.net);
		assertNull(alertMessage());
		assertNull(nextScreen(login));
		silent.close();

		// With the server stopped, the connection is refused, which Net reports with its generic
		// message.
		server.stop();
		assertEquals("Network connection error.", outcome(login, R.id.btn_login, "verifica-aluno/", ""));
	}

	@Test
	public void confirmationRefreshesPendingMonthsThenSucceeds() throws Exception {
		StudentRegistrationActivity registration = registration();
		assertEquals("Ana Souza", ((TextView) registration.findViewById(R.id.tv_studentname)).getText().toString());

		// The confirmation posts to "verifica-aluno" with no slash and with login false. This
		// Status 0 reply brings the pending-months alert and refreshes the month and the total of
		// 15 on screen.
		String pending = outcome(registration, R.id.btn_confirm, "verifica-aluno", "{\"Status\":0,\"MesAno\":\"10/2026\"," + RECORD + "}");
		assertTrue(pending.contains("meses anteriores pendentes"));
		assertEquals("false", server.field("verifica-aluno", "login"));
		assertEquals("c2VncmVkbw==", server.field("verifica-aluno", "senha"));
		assertEquals("10/2026", ((TextView) registration.findViewById(R.id.tv_month_year)).getText().toString());
		assertEquals("15", ((TextView) registration.findViewById(R.id.tv_total)).getText().toString());

		// Here Status 3 opens the success screen, whereas at login it is an alert.
		assertEquals("CPF não encontrado", outcome(registration, R.id.btn_confirm, "verifica-aluno", "{\"Status\":1}"));
		assertEquals("Network connection error.", outcome(registration, R.id.btn_confirm, "verifica-aluno", "<html>Erro</html>"));
		assertEquals("IncorrectionActivity", outcome(registration, R.id.btn_confirm, "verifica-aluno", "{\"Status\":2}"));
		assertEquals("StudentSuccessActivity", outcome(registration, R.id.btn_confirm, "verifica-aluno", "{\"Status\":3}"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoConfirmationTakesAPictureAndUploadsIt() throws Exception {
		StudentRegistrationActivity registration = registration();
		// Tapping the layout ticks the photo option, which the checked drawable confirms.
		registration.findViewById(R.id.checkboxLayout).performClick();
		assertEquals(R.drawable.photo_confirm_checked, shadowOf(((ImageView) registration.findViewById(R.id.imv_checkbox)).getDrawable()).getCreatedFromResId());
		server.reply("verifica-aluno", "{\"Status\":3}");
		server.reply("upload-foto", "upload_success");
		// With the photo option on, a Status 3 reply opens the camera with request code 10 instead
		// of the success screen.
		registration.findViewById(R.id.btn_confirm).performClick();
		awaitCallback();

		ShadowActivity.IntentForResult camera = shadowOf(registration).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(10, camera.requestCode);
		// A result with only a content Uri and no data extra uploads nothing, as the null request
		// shows.
		registration.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertNull(server.request("upload-foto"));
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The bitmap goes in the data extra, and receiveResult routes it to onActivityResult with
		// the camera's request code.
		shadowOf(registration).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		awaitCallback();

		String upload = server.request("upload-foto");
		assertTrue(upload.contains("name=\"cpf\"\r\n\r\n12345678900\r\n"));
		// FakeServer reads bodies as ISO-8859-1, so these two chars are the file's first two
		// bytes, right after the part headers.
		assertTrue(upload.contains("\r\n\r\n\u00ff\u00d8"));
		assertEquals("StudentSuccessActivity", nextScreen(registration));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoIsCroppedToACentredSquareAndReduced() throws Exception {
		StudentRegistrationActivity registration = registration();
		// width, height, and the side of the square: at most 320 once reduced, the short side else
		int[][] sizes = { { 1280, 960, 320 }, { 300, 400, 300 } };
		for (int[] size : sizes) {
			String path = registration.getFilesDir() + "/in.jpg";
			FileOutputStream out = new FileOutputStream(path);
			Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			assertTrue(registration.imageReduceAndCompressJPG(path, true));
			// tempFilename names the file that imageReduceAndCompressJPG wrote.
			Bitmap saved = BitmapFactory.decodeFile(registration.tempFilename);
			assertEquals(saved.getWidth(), saved.getHeight());
			// Trace: 1280x960 crops to 960x960 and must end above 160 and at most 320 on a side.
			// 300x400 crops to 300x300 and must stay above 150 and at most 300.
			assertTrue(saved.getWidth() <= size[2] && saved.getWidth() > size[2] / 2);
		}
	}

	@Test
	public void pushMessageIsShownOnLogin() {
		// The login screen shows pushMessagem as an alert when pushCall is true.
		Intent push = new Intent().putExtra("pushCall", true).putExtra("pushMessagem", "Confirme sua frequência");
		Robolectric.buildActivity(LoginActivity.class, push).setup();
		assertEquals("Confirme sua frequência", alertMessage());
	}

	@Test
	public void incorrectionAndSuccessScreensCloseOnTheirButton() {
		Activity[] screens = { start(IncorrectionActivity.class), start(StudentSuccessActivity.class), start(TeacherSuccessActivity.class) };
		int[] buttons = { R.id.btnBack, R.id.btnDone, R.id.btnDone };
		// Buttons pair with screens by index, and isFinishing() shows that each click closed its
		// screen.
		for (int i = 0; i < screens.length; i++) {
			screens[i].findViewById(buttons[i]).performClick();
			assertTrue(screens[i].isFinishing());
		}
	}
}
