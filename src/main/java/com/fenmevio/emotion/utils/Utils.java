/*
 * Small helpers: an alert dialog with only an OK button, and Base64 text encoding.
 */
package com.fenmevio.emotion.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;

public class Utils {
	
	public static void showAlert(String title, String message, Context context){
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("OK", null)
			.show();
	}
	
	public static String toBase64fromString(String text){
		// getBytes() uses the platform's default charset. NO_WRAP keeps the output on one line
		// with no trailing newline.
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}
}
