/*
 * Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks), which no
 * served registry has: a result that completes once, success or failure, and tells its listeners
 * on the main thread.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // The library throws RuntimeExecutionException for a failed task, not
            // IllegalStateException.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** The listener runs on the main thread once the task is complete, at once if it already is. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    /** Completes the task with a result, or with the exception when it is not null. */
    public void complete(TResult result, Exception exception) {
        List<OnCompleteListener<TResult>> waiting;
        synchronized (this) {
            // Completing again overwrites the outcome; the library throws instead.
            this.complete = true;
            this.result = result;
            this.exception = exception;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (OnCompleteListener<TResult> listener : waiting) {
            main.post(() -> listener.onComplete(this));
        }
    }
}
