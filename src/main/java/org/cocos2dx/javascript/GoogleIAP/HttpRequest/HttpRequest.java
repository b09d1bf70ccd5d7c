package org.cocos2dx.javascript.GoogleIAP.HttpRequest;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP request with its listeners, ready state and response text. Events of an asynchronous
 * request are delivered on the main looper, in the order they happen.
 */
public abstract class HttpRequest {

	interface Event {
		void fire(HttpRequestListener listener);
	}

	private final List<HttpRequestListener> listeners = new CopyOnWriteArrayList<>();
	protected volatile HttpRequestReadyState readyState = HttpRequestReadyState.UNSENT;
	protected volatile String responseText = "";
	protected volatile boolean async = true;

	public void addEventListener(HttpRequestListener listener) {
		listeners.add(listener);
	}

	/** The response body as text ("" before it has loaded). */
	public String getResponseText() {
		return responseText;
	}

	protected void changeState(final HttpRequestReadyState state) {
		readyState = state;
		dispatch(listener -> listener.onReadyStateChange(this, state));
	}

	protected void dispatch(final Event event) {
		Runnable r = () -> {
			for (HttpRequestListener listener : listeners) {
				event.fire(listener);
			}
		};
		if (!async) {
			r.run();
			return;
		}
		new Handler(Looper.getMainLooper()).post(r);
	}
}
