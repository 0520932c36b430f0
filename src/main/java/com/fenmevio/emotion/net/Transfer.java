/*
 * Writes a two-part multipart body by hand: a cpf text field, then the file as cpf.jpg. The file
 * is streamed through Net.copy and the reply is read with Net.readText.
 */
package com.fenmevio.emotion.net;

import com.fenmevio.emotion.application.BaseApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a photo and the student's CPF to the server as a multipart form. Called off the UI thread;
 * returns the reply's text, or "" when the upload fails.
 */
public class Transfer {
	
	public static String uploadFile(String cpf, String filename)
	{
		// Every delimiter is "--" plus this value. For "----123", the parts begin with "------123"
		// and the body ends with "------123--".
		String boundary = "----" + System.currentTimeMillis();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(BaseApplication.server_url + "upload-foto").openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"cpf\"\r\n\r\n" + cpf + "\r\n"
					+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + cpf + ".jpg\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			// Net.copy closes the FileInputStream once the whole file is written.
			Net.copy(new FileInputStream(filename), out);
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return Net.readText(connection.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			// Callers tell a failure apart by the empty string.
			return "";
		}
	}
}
