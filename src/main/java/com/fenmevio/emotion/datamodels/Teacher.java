/*
 * Holds a flat set of text and count fields plus a password, all started as empty strings or zero.
 * clear puts every field back to those same values, so one instance can be reused rather than
 * replaced.
 */
package com.fenmevio.emotion.datamodels;

public class Teacher {
	public String teachingUnit;
	public String course;
	public String duration;
	public String lessons;
	public String beginningCourse;
	public String endCourse;
	public String monthYear;
	public String holidayYear;
	public String cpf;
	public String studentName;
	public String group;
	/**
	 * Plain counters starting at 0; nothing here derives total from attendance and absences.
	 */
	public int attendance;
	public int absences;
	public int total;
	public String status;
	public String payment;
	
	public String password;
	
	public Teacher(){
		this.teachingUnit = "";
		this.course = "";
		this.duration = "";
		this.lessons = "";
		this.beginningCourse = "";
		this.endCourse = "";
		this.monthYear = "";
		this.holidayYear = "";
		this.cpf = "";
		this.studentName = "";
		this.group = "";
		this.attendance = 0;
		this.absences = 0;
		this.total = 0;
		this.status = "";
		this.payment = "";
		this.password = "";
	}
	
	/**
	 * Must stay in step with the constructor: a field set in one but missed in the other would
	 * keep its old value after clear.
	 */
	public void clear(){
		this.teachingUnit = "";
		this.course = "";
		this.duration = "";
		this.lessons = "";
		this.beginningCourse = "";
		this.endCourse = "";
		this.monthYear = "";
		this.holidayYear = "";
		this.cpf = "";
		this.studentName = "";
		this.group = "";
		this.attendance = 0;
		this.absences = 0;
		this.total = 0;
		this.status = "";
		this.payment = "";
		this.password = "";
	}
}
