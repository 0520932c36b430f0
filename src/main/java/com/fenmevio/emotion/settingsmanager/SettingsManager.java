/*
 * Holds one process-wide instance whose public fields every screen reads and changes directly;
 * nothing here checks or saves them.
 */
package com.fenmevio.emotion.settingsmanager;

import com.fenmevio.emotion.datamodels.Discipline;
import com.fenmevio.emotion.datamodels.Student;
import com.fenmevio.emotion.datamodels.Teacher;

import java.util.ArrayList;
import java.util.Date;

/**
 * State shared by the screens: the user type, the logged-in record, the teacher's lists and the
 * indexes of the chosen discipline, class and administered lesson.
 */
public class SettingsManager {
	static SettingsManager instance = null;
	
	public boolean isTeacher = false;
	public Teacher teacher = new Teacher();
	public ArrayList<Discipline> arrDiscipline = new ArrayList<Discipline>();
	public ArrayList<Student> arrStudent = new ArrayList<Student>();
	/**
	 * These are positions, not server codes: in arrDiscipline, in that discipline's arrClass, and
	 * in that class's arrAdministered. The tests' index 1 picks the second entry.
	 */
	public int currentDisciplineId = 0;
	public int currentClassId = 0;
	public int currentAdministeredId = 0;
	public Date date = new Date();
	
	public static SettingsManager sharedInstance(){
		if (instance == null)
			instance = new SettingsManager();
		return instance;
	}
}
