/*
 * Holds an id and a title; the constructor starts both as empty strings, not null.
 */
package com.fenmevio.emotion.datamodels;

public class Administered {
	public String id;
	public String title;
	
	public Administered(){
		id = "";
		title = "";
	}
}
