// Stand-in for Google's Task: a finished task, successful when it has a result.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return result != null;
    }

    /**
     * Returns null on failure; Google's throws.
     */
    public T getResult() {
        return result;
    }
}
