/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which no served registry has and which
 * needs Google's servers: one instance per process, whose registration token is made on this
 * device (a random id, kept for the life of the process) and handed out as a Task that completes
 * on the main thread.
 */
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");
    /**
     * Starts false; Firebase defaults auto-init to true unless the manifest disables it.
     */
    private boolean autoInitEnabled;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    public Task<String> getToken() {
        Task<String> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> task.complete(token, null));
        return task;
    }
}
