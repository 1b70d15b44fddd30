/*
 * Sends a form POST on a new thread, reads the body only for status 200, and hands the outcome to
 * the main thread through a Handler. read drains a stream into a UTF-8 string.
 */
package com.peldevia.utils;

import android.os.Handler;
import android.os.Looper;

import com.calvetra.itrytryc.callback.NetCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {

	/** A form POST off the main thread; the callback runs on it: onSuccess for a 200 reply, else onFailure. */
	public void post(final String url, final AjaxParams params, final NetCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String body = null;
				// Stays -1 when no response arrives. If reading a 200 body fails, onFailure gets
				// the IOException with status 200.
				int code = -1;
				IOException error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					connection.getOutputStream().write(params.getParamString().getBytes("UTF-8"));
					code = connection.getResponseCode();
					if (code == 200)
						body = read(connection.getInputStream());
				} catch (IOException e) {
					error = e;
				}
				// Copied into finals for the inner Runnable, because the locals above are
				// reassigned.
				final String reply = body;
				final int status = code;
				final IOException cause = error;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A non-200 reply has no exception, so the message becomes, for example,
						// HTTP 500, and the Throwable is null.
						if (reply != null)
							callBack.onSuccess(reply, url);
						else
							callBack.onFailure(cause, cause != null ? cause.toString() : "HTTP " + status, status);
					}
				});
			}
		}).start();
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Stops at the end of the stream, so an empty 200 body gives an empty string and still
		// reaches onSuccess.
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}
