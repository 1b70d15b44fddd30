/*
 * Receives the outcome of one NetUtil.post, where exactly one of the two methods runs for each
 * request.
 */
package com.calvetra.itrytryc.callback;

/** The result of a request, delivered on the main thread. */
public interface NetCallBack<T> {
	void onSuccess(T t, String url);

	/** statusCode is the HTTP status, or -1 when the server could not be reached. */
	void onFailure(Throwable t, String errorMsg, int statusCode);
}
