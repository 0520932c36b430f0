/*
 * Drives the teacher-side flows against FakeServer. They cover the login that builds the
 * discipline, class and lesson lists, the list screens and their back buttons, and fetching a
 * lesson's students. They also cover ticking the roll with a chosen day, sending it, and the
 * options menu. Most tests begin with chooseLesson(), which logs in and fixes the SettingsManager
 * indexes, and students(), which fills the roll.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmevio.emotion.datamodels.Administered;
import com.fenmevio.emotion.datamodels.Discipline;
import com.fenmevio.emotion.datamodels.Student;
import com.fenmevio.emotion.settingsmanager.SettingsManager;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest extends AppTestCase {

	/**
	 * Two disciplines: the first has no classes, and the second has one class with two lessons, M1
	 * and M2. So indexes 1, then 0, then 1 reach M2.
	 */
	static final String DISCIPLINES = "\"Disciplinas\":["
		+ "{\"CodigoDisciplina\":\"D1\",\"NomeDisciplina\":\"Física\",\"Turmas\":[]},"
		+ "{\"CodigoDisciplina\":\"D2\",\"NomeDisciplina\":\"Matemática\",\"Turmas\":[{\"CodigoTurma\":\"T1\",\"NomeTurma\":\"Turma A\",\"Ministradas\":["
		+ "{\"CodigoMinistrada\":\"M1\",\"NomeMinistrada\":\"Aula 1\"},{\"CodigoMinistrada\":\"M2\",\"NomeMinistrada\":\"Aula 2\"}]}]}]";

	LoginActivity teacherLogin() {
		// Set before the login screen starts, so the login posts to verifica-professor/.
		SettingsManager.sharedInstance().isTeacher = true;
		return loginAs("98765432100", "professor");
	}

	/** Logs in as a teacher and picks the second lesson of Matemática's class. */
	void chooseLesson() throws Exception {
		outcome(teacherLogin(), R.id.btn_login, "verifica-professor/", "{\"Status\":0," + DISCIPLINES + "}");
		SettingsManager.sharedInstance().currentDisciplineId = 1;
		// currentClassId stays 0 from the reset in AppTestCase, which is the only class of the
		// second discipline.
		SettingsManager.sharedInstance().currentAdministeredId = 1;
	}

	void students(boolean... present) {
		for (int i = 0; i < present.length; i++) {
			Student student = new Student();
			student.title = "Aluno " + i;
			student.username = "cpf" + i;
			student.isSelected = present[i];
			SettingsManager.sharedInstance().arrStudent.add(student);
		}
		// The deprecated Date constructor counts years from 1900 and months from 0;
		// DatePicker.updateDate uses the same month convention.
		SettingsManager.sharedInstance().date = new Date(126, 11, 3);
	}

	static ListView listView(Activity activity) {
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		// populateItems lays out the rows, so getChildAt returns them without a real layout pass.
		shadowOf(listView).populateItems();
		return listView;
	}

	static View row(Activity activity, int position) {
		return listView(activity).getChildAt(position);
	}

	static String click(Activity activity, int position) {
		// Goes through the list's item-click listener, which is the adapter on these screens.
		shadowOf(listView(activity)).performItemClick(position);
		return nextScreen(activity);
	}

	@Test
	public void teacherLoginBuildsTheListsAndOpensDisciplines() throws Exception {
		// A Status 0 reply fills arrDiscipline and opens the discipline list.
		assertEquals("DisciplineActivity", outcome(teacherLogin(), R.id.btn_login, "verifica-professor/", "{\"Status\":0," + DISCIPLINES + "}"));
		assertEquals("98765432100", server.field("verifica-professor/", "cpf"));
		Discipline discipline = SettingsManager.sharedInstance().arrDiscipline.get(1);
		assertEquals("Matemática", discipline.title);
		assertEquals("Turma A", discipline.arrClass.get(0).title);
		// Discipline 1, class 0, lesson 1 is M2 in DISCIPLINES.
		Administered lesson = discipline.arrClass.get(0).arrAdministered.get(1);
		assertEquals("M2", lesson.id);
		assertEquals("Aula 2", lesson.title);
	}

	@Test
	public void teacherLoginStatusesEachHaveTheirAnswer() throws Exception {
		LoginActivity login = teacherLogin();
		assertEquals("CPF não encontrado", outcome(login, R.id.btn_login, "verifica-professor/", "{\"Status\":1}"));
		assertEquals("IncorrectionActivity", outcome(login, R.id.btn_login, "verifica-professor/", "{\"Status\":2}"));
		// A discipline object without its fields and a bare array both end in the generic network
		// message.
		assertEquals("Network connection error.", outcome(login, R.id.btn_login, "verifica-professor/", "{\"Status\":0,\"Disciplinas\":[{}]}"));
		assertEquals("Network connection error.", outcome(login, R.id.btn_login, "verifica-professor/", "[]"));
	}

	@Test
	public void listsLeadFromDisciplineToLessonAndBack() throws Exception {
		chooseLesson();
		DisciplineActivity disciplines = start(DisciplineActivity.class);
		assertEquals("Matemática", ((TextView) row(disciplines, 1)).getText().toString());
		// Row 1 opens the class list, and currentDisciplineId still names the second discipline.
		assertEquals("ClassActivity", click(disciplines, 1));
		assertEquals(1, SettingsManager.sharedInstance().currentDisciplineId);

		ClassActivity classes = start(ClassActivity.class);
		assertEquals("Turma A", ((TextView) row(classes, 0)).getText().toString());
		assertEquals("AdministeredActivity", click(classes, 0));

		AdministeredActivity lessons = start(AdministeredActivity.class);
		assertEquals("Aula 2", ((TextView) row(lessons, 1)).getText().toString());
		// Each back button replaces its screen with the list one level up.
		lessons.findViewById(R.id.btn_back).performClick();
		assertEquals("ClassActivity", nextScreen(lessons));
		classes.findViewById(R.id.btn_back).performClick();
		assertEquals("DisciplineActivity", nextScreen(classes));
	}

	@Test
	public void pickingALessonFetchesItsStudents() throws Exception {
		chooseLesson();
		// Reset to 0 so that the M2 sent below comes from the tapped row, not from chooseLesson.
		SettingsManager.sharedInstance().currentAdministeredId = 0;
		AdministeredActivity lessons = start(AdministeredActivity.class);
		server.reply("pega-alunos", "{\"Status\":1}");
		// Each tap posts again, so one lesson row checks the error alert, the HTML reply and the
		// success in turn.
		click(lessons, 1);
		awaitCallback();
		assertEquals("M2", server.field("pega-alunos", "cdministrada"));
		assertEquals("CPF não encontrado", alertMessage());
		server.reply("pega-alunos", "<html>Erro</html>");
		click(lessons, 1);
		awaitCallback();
		assertEquals("Network connection error.", alertMessage());

		server.reply("pega-alunos", "{\"Status\":0,\"Alunos\":[{\"NomeAluno\":\"Ana Souza\",\"CPF\":\"12345678900\"}]}");
		click(lessons, 1);
		awaitCallback();
		assertEquals("StudentsActivity", nextScreen(lessons));
		// The list was emptied by the reset, so the one student from the reply is entry 0.
		assertEquals("12345678900", SettingsManager.sharedInstance().arrStudent.get(0).username);
		assertEquals("Ana Souza", SettingsManager.sharedInstance().arrStudent.get(0).title);
	}

	@Test
	public void rollCallTicksStudentsPicksTheDayAndShowsTheSummary() throws Exception {
		chooseLesson();
		students(false, false, false);
		StudentsActivity roll = start(StudentsActivity.class);
		click(roll, 0);
		click(roll, 2);
		// Rows 0 and 2 were tapped and show their tick; row 1 stays unticked.
		assertEquals(View.VISIBLE, row(roll, 0).findViewById(R.id.imv_check).getVisibility());
		assertEquals(View.INVISIBLE, row(roll, 1).findViewById(R.id.imv_check).getVisibility());

		roll.findViewById(R.id.btn_date).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.dpDate)).updateDate(2026, 11, 3);
		// idle() runs any pending main-thread work before the date text is read.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("03/12/2026", ((TextView) roll.findViewById(R.id.tv_date)).getText().toString());
		roll.findViewById(R.id.btn_confirm).performClick();
		assertEquals("StudentsConfirmActivity", nextScreen(roll));

		StudentsConfirmActivity confirm = start(StudentsConfirmActivity.class);
		assertEquals("TURMA Turma A", ((TextView) confirm.findViewById(R.id.tv_class)).getText().toString());
		assertEquals("DATA: 03/12/2026", ((TextView) confirm.findViewById(R.id.tv_date)).getText().toString());
		// The tick images follow the taps: rows 0 and 2 are checked and row 1 is not.
		int[] images = { R.drawable.students_cell_check, R.drawable.students_cell_uncheck, R.drawable.students_cell_check };
		for (int i = 0; i < images.length; i++)
			assertEquals(images[i], shadowOf(((ImageView) row(confirm, i).findViewById(R.id.imv_check)).getDrawable()).getCreatedFromResId());
		confirm.findViewById(R.id.btn_back).performClick();
		assertEquals("StudentsActivity", nextScreen(confirm));
	}

	@Test
	public void sendingTheRollPostsPresentStudentsAndTheDay() throws Exception {
		chooseLesson();
		students(true, false, true);
		StudentsConfirmActivity confirm = start(StudentsConfirmActivity.class);
		assertEquals("CPF não encontrado", outcome(confirm, R.id.btn_confirm, "chamada", "{\"Status\":1}"));
		assertEquals("Network connection error.", outcome(confirm, R.id.btn_confirm, "chamada", "<html>Erro</html>"));
		// The form fields are checked after the last, successful post, since FakeServer keeps only
		// the latest request per path.
		assertEquals("TeacherSuccessActivity", outcome(confirm, R.id.btn_confirm, "chamada", "{\"Status\":0}"));
		assertEquals("M2", server.field("chamada", "cdministrada"));
		// Only students marked present are sent, joined by commas in list order: flags true,
		// false, true give cpf0,cpf2.
		assertEquals("cpf0,cpf2", server.field("chamada", "presentes"));
		// The day is sent as year-month-day, while the screens show it as day/month/year.
		assertEquals("2026-12-03", server.field("chamada", "data"));
	}

	@Test
	public void optionsMenuInflatesOnTheScreensThatAskForIt() throws Exception {
		chooseLesson();
		students(true);
		Activity[] screens = { start(AdministeredActivity.class), start(StudentsActivity.class), start(StudentsConfirmActivity.class), start(StudentRegistrationActivity.class) };
		for (Activity screen : screens) {
			RoboMenu menu = new RoboMenu(screen);
			// onCreateOptionsMenu must return true for the menu to show, and the menu must hold
			// action_settings.
			assertTrue(screen.onCreateOptionsMenu(menu));
			assertEquals("Configurações", menu.findItem(R.id.action_settings).getTitle().toString());
		}
	}
}
