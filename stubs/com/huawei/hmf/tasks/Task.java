// Stand-in for HMS Core's Task (not served here): a health service call's outcome, handed to its
// listeners on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class Task<T> {
    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private T result;
    private Exception error;

    /** Runs the call now; its listeners hear of the outcome later, on the main thread. */
    public static <T> Task<T> call(Callable<T> call) {
        Task<T> task = new Task<>();
        try {
            task.result = call.call();
        } catch (Exception e) {
            task.error = e;
        }
        return task;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (error == null) main.post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (error != null) main.post(() -> listener.onFailure(error));
        return this;
    }
}
