// Stand-in for Google Play services' Tasks API (not served as a usable jar): the producer side of a
// Task; the other stand-ins complete their tasks through it (the project reads only success, not the result).
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(null);
    }

    public void setException(Exception exception) {
        task.complete(exception);
    }
}
