/*
 * A class with id, title and its administered entries; strings start empty and the list is
 * allocated, so entries can be added right away.
 */
package com.fenmevio.emotion.datamodels;

import java.util.ArrayList;

public class Class {
	public String id;
	public String title;
	public ArrayList<Administered> arrAdministered;
	
	public Class(){
		id = "";
		title = "";
		arrAdministered = new ArrayList<Administered>();
	}
}
