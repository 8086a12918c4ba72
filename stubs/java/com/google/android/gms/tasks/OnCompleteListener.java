/*
 * Stand-in for Google Play services' OnCompleteListener (play-services-tasks), which no served
 * registry has.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
