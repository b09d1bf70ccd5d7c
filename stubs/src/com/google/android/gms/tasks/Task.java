// Stand-in for Google Play services' Tasks API (not served as a usable jar): the result of an
// asynchronous call, completed through a TaskCompletionSource; completion listeners run on the main
// looper, as the real ones do. The Activity scope of a listener is not modelled.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private boolean complete;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    Task() {
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /** The listener runs on the main looper once the task is complete (at once if it already is). */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    void complete(Exception exception) {
        List<OnCompleteListener<TResult>> waiting;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.exception = exception;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> listener : waiting) {
            post(listener);
        }
    }

    private void post(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}
