/*
 * Performs one HTTP request over HttpURLConnection and reports its progress through the listeners
 * and ready state kept in HttpRequest. A caller sets parameters, body mode and timeout, then calls
 * send, which moves to OPENED and runs run either inline or on a daemon thread. run puts the
 * form-encoded parameters in the URL or the body, reads the whole response while firing LOADING
 * and progress events, then stores responseText and fires DONE and onLoad. abort may come from
 * another thread: it sets a volatile flag and disconnects the shared connection, and run reports
 * either as onAbort.
 */
package org.cocos2dx.javascript.GoogleIAP.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request in the manner of XMLHttpRequest, over HttpURLConnection. An asynchronous send runs
 * on a background thread and delivers its events on the main looper; a synchronous one runs on the
 * calling thread and delivers them there.
 */
public class XMLHttpRequest extends HttpRequest {

	private final Map<String, String> parameters = new LinkedHashMap<>();
	private boolean paramsAsBody = false;
	private int timeout = 0;
	private volatile boolean aborted = false;
	private volatile HttpURLConnection connection;

	/** The parameters are sent form-encoded as the body, not in the query string. */
	public void setParamsAsBodyContents() {
		paramsAsBody = true;
	}

	public void setParameter(String name, String value) {
		// A null value is stored as an empty string, so encodedParameters never passes null to
		// URLEncoder; a repeated name replaces the earlier value but keeps its first place in the
		// LinkedHashMap.
		parameters.put(name, value == null ? "" : value);
	}

	/** Timeout in milliseconds for connecting and for each read; 0 means none. */
	public void setTimeout(int ms) {
		timeout = ms;
	}

	public void send(final String method, final String url, boolean async) {
		this.async = async;
		// Clears an abort left from an earlier send, so a reused request is not stopped by it.
		aborted = false;
		changeState(HttpRequestReadyState.OPENED);
		if (!async) {
			run(method, url);
			return;
		}
		// A daemon thread does not keep the JVM running while a request is still pending.
		Thread thread = new Thread(() -> run(method, url), "XMLHttpRequest");
		thread.setDaemon(true);
		thread.start();
	}

	/** Stops a request that is under way; its listeners get onAbort. */
	public void abort() {
		// Before a send or after DONE there is nothing to stop, so no flag is set and no abort
		// event fires.
		if (readyState == HttpRequestReadyState.UNSENT || readyState == HttpRequestReadyState.DONE) {
			return;
		}
		aborted = true;
		// Read once into a local because run sets the field from another thread; disconnecting
		// makes a blocked connect or read fail, and run turns that failure into onAbort.
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	private void run(String method, String url) {
		try {
			String params = encodedParameters();
			if (!paramsAsBody && params.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + params;
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			connection = c;
			c.setRequestMethod(method);
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			if (paramsAsBody) {
				byte[] body = params.getBytes(StandardCharsets.UTF_8);
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Sends a Content-Length equal to the UTF-8 byte count; the encoded text is all
				// ASCII, so "q=a+b" is 5 bytes.
				c.setFixedLengthStreamingMode(body.length);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body);
				}
			}
			int status = c.getResponseCode();
			// An abort during the wait for the status becomes an IOException here, before any
			// later state fires.
			checkAborted();
			changeState(HttpRequestReadyState.HEADERS_RECEIVED);
			// Statuses of 400 and above are read from the error stream, which may be null; the
			// body is then empty and onLoad still fires.
			InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			if (in != null) {
				try (InputStream body = in) {
					byte[] buf = new byte[4096];
					for (int n; (n = body.read(buf)) != -1; ) {
						checkAborted();
						// LOADING fires once, before the first chunk is written; an empty body
						// goes from HEADERS_RECEIVED straight to DONE.
						if (text.size() == 0) {
							changeState(HttpRequestReadyState.LOADING);
						}
						text.write(buf, 0, n);
						// A final copy keeps each posted event's count at its moment: chunks of
						// 4096 and 904 bytes report 4096 and then 5000.
						final float loaded = text.size();
						dispatch(listener -> listener.onProgress(this, loaded));
					}
				}
			}
			checkAborted();
			// Decoding only after the whole body is in keeps a multibyte character that was split
			// across two chunks whole.
			responseText = new String(text.toByteArray(), StandardCharsets.UTF_8);
			changeState(HttpRequestReadyState.DONE);
			dispatch(listener -> listener.onLoad(this));
		} catch (final Exception e) { // I/O errors, and a URL that is not http(s)
			// A failure still ends in DONE; the abort flag is checked first because a disconnect
			// by abort shows up as an I/O error and must be reported as onAbort, not onError.
			changeState(HttpRequestReadyState.DONE);
			if (aborted) {
				dispatch(listener -> listener.onAbort(this));
			} else if (e instanceof SocketTimeoutException) {
				dispatch(listener -> listener.onTimeout(this));
			} else {
				// String.valueOf turns a null message into the text "null".
				dispatch(listener -> listener.onError(this, String.valueOf(e.getMessage())));
			}
		} finally {
			HttpURLConnection c = connection;
			if (c != null) {
				c.disconnect();
			}
		}
	}

	private void checkAborted() throws IOException {
		if (aborted) {
			throw new IOException("aborted");
		}
	}

	private String encodedParameters() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> p : parameters.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder turns a space into '+' and '&' into %26, so {q: "a b"} gives "q=a+b".
			sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
