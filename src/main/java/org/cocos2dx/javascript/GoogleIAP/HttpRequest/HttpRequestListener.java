package org.cocos2dx.javascript.GoogleIAP.HttpRequest;

/**
 * Receives the events of an HttpRequest. An asynchronous request delivers them on the main looper.
 */
public interface HttpRequestListener {

	void onReadyStateChange(HttpRequest request, HttpRequestReadyState readyState);

	/** The request ran past its timeout. */
	void onTimeout(HttpRequest request);

	/** Part of the response body arrived; loaded is the number of bytes received so far. */
	void onProgress(HttpRequest request, float loaded);

	/** The response (of any HTTP status) was received completely. */
	void onLoad(HttpRequest request);

	/** The request failed without a response (connection or I/O error). */
	void onError(HttpRequest request, String errorMessage);

	/** The request was aborted. */
	void onAbort(HttpRequest request);
}
