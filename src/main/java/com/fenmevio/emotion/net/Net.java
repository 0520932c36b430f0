/*
 * A worker thread form-encodes params, posts them and reads the reply. A main-looper Handler then
 * delivers the outcome, so alerts and callbacks run on the UI thread. closed and connection are
 * shared between that worker and closePost(), hence volatile.
 */
package com.fenmevio.emotion.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenmevio.emotion.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form off the UI thread and hands the reply body, as a String, to the callback on the UI
 * thread. A failed request shows its alert here and calls back with null; after closePost() the
 * callback never runs.
 */
public class Net {
	volatile boolean closed = false;
	volatile HttpURLConnection connection = null;
	
	public void startPost(final Context context, final String url, final Map<String,String> params, final INetCallBack callBack)
	{
		// Bound to the main looper rather than to the caller's thread, so the post below always
		// lands on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				String result = null;
				String errorMsg = null;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String,String> entry : params.entrySet())
					{
						// '&' goes only between pairs. For example, cpf "1 2" and login "true"
						// become cpf=1+2&login=true, in the map's iteration order.
						if (form.length() > 0)
							form.append('&');
						form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					connection = (HttpURLConnection) new URL(url).openConnection();
					// setDoOutput(true) makes HttpURLConnection send a POST.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					// getInputStream throws IOException on an error status, so such replies also
					// take the catch path.
					result = readText(connection.getInputStream());
				} catch (IOException e) {
					errorMsg = "Network connection error.";
				}
				final String body = result;
				final String error = errorMsg;
				handler.post(new Runnable() {
					public void run() {
						// This is checked on the UI thread at delivery time, so a request closed
						// in flight shows no alert and skips the callback.
						if (closed)
							return;
						if (body == null)
							Utils.showAlert("", error, context);
						callBack.onComplete(body, error);
					}
				});
			}
		}).start();
	}
	
	public void closePost()
	{
		closed = true;
		// closed is set first, so anything the worker posts after the disconnect is dropped.
		// Before openConnection, connection is still null and only the flag acts.
		if (connection != null)
			connection.disconnect();
	}
	
	static String readText(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		return bytes.toString("UTF-8");
	}
	
	static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; )
			out.write(buffer, 0, n);
		// Only the input is closed; callers close the output themselves.
		in.close();
	}
}
