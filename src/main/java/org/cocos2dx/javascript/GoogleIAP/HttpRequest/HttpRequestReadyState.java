package org.cocos2dx.javascript.GoogleIAP.HttpRequest;

/**
 * The states a request passes through, as XMLHttpRequest's readyState.
 */
public enum HttpRequestReadyState {
	UNSENT,
	OPENED,
	HEADERS_RECEIVED,
	LOADING,
	DONE
}
