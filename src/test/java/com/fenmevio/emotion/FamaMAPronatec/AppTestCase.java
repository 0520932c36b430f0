/*
 * Each test gets a fresh FakeServer on its own port and a reset SettingsManager. Helpers then
 * start activities with Robolectric, click views and pump the main looper until the loading dialog
 * goes away. Finally they read back the screen that was opened or the alert that was shown.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevio.emotion.settingsmanager.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts a FakeServer for each test, clears the shared state that SettingsManager keeps between
 * tests, and waits for the app's network callbacks.
 */
public abstract class AppTestCase {
	protected FakeServer server;

	@Before
	public void startServer() throws Exception {
		server = new FakeServer();
		// The singleton outlives a test, so lists and indexes from a previous test would leak
		// without this reset; date is not reset here.
		SettingsManager settings = SettingsManager.sharedInstance();
		settings.isTeacher = false;
		settings.teacher.clear();
		settings.arrDiscipline.clear();
		settings.arrStudent.clear();
		settings.currentDisciplineId = 0;
		settings.currentClassId = 0;
		settings.currentAdministeredId = 0;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the UI thread until the request behind the loading dialog shown last has called back. */
	protected static void awaitCallback() throws InterruptedException {
		Dialog loading = ShadowDialog.getLatestDialog();
		// Gives up after five seconds rather than hanging a test whose request never returns.
		long end = System.currentTimeMillis() + 5000;
		do {
			// The sleep lets the worker thread progress, and idle() then runs the callbacks it has
			// posted. The do-while idles at least once even if the dialog is already hidden.
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		} while (loading.isShowing() && System.currentTimeMillis() < end);
	}

	protected static <T extends Activity> T start(Class<T> activityClass) {
		// setup() drives the activity through create, start and resume, so its views and click
		// listeners exist.
		return Robolectric.buildActivity(activityClass).setup().get();
	}

	protected static LoginActivity loginAs(String cpf, String senha) {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.edt_cpf)).setText(cpf);
		((EditText) login.findViewById(R.id.edt_senha)).setText(senha);
		return login;
	}

	/** The screen that activity opened last, or null. */
	protected static String nextScreen(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity removes the intent from the shadow's record, so calls in a row
		// each see only newer screens. The greedy pattern cuts up to the last dot, turning
		// .LoginActivity into LoginActivity.
		return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
	}

	/**
	 * Clicks the view with path answering body, and tells the screen that this opens or else the
	 * message of the alert that it shows.
	 */
	protected String outcome(Activity activity, int viewId, String path, String body) throws InterruptedException {
		server.reply(path, body);
		// Dismissing an older alert stops alertMessage() from reporting it when this click opens
		// no dialog.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		if (last != null)
			last.dismiss();
		activity.findViewById(viewId).performClick();
		awaitCallback();
		String screen = nextScreen(activity);
		return screen != null ? screen : alertMessage();
	}

	/** The message of the dialog shown last, or null. */
	protected static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing())
			return null;
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
