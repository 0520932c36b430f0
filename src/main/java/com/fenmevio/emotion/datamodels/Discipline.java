/*
 * A discipline with id, title and a list of classes, created empty but never null.
 */
package com.fenmevio.emotion.datamodels;

import java.util.ArrayList;

public class Discipline {
	public String id;
	public String title;
	public ArrayList<Class> arrClass;
	
	public Discipline(){
		id = "";
		title = "";
		arrClass = new ArrayList<Class>();
	}
}
