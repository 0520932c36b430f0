/*
 * A student entry with username, title and a selection flag that starts false.
 */
package com.fenmevio.emotion.datamodels;

public class Student {
	public String username;
	public String title;
	public boolean isSelected;
	
	public Student(){
		username = "";
		title = "";
		isSelected = false;
	}
}
