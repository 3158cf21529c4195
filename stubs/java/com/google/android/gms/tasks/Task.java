// Stand-in for Google Play services Tasks (play-services-tasks, not available here): the result of an asynchronous operation.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(android.app.Activity activity, OnCompleteListener<TResult> listener);
}
