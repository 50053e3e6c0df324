// Stands in for Google Play services' PendingResult: a result worked out on demand, either handed
// to a callback on the main thread or awaited on a worker thread within a time limit.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class PendingResult<R extends Result> {

    /** Works out the result; an IOException reads as a network error. */
    protected abstract R compute() throws Exception;

    /** The result to give when the work failed with the given status. */
    protected abstract R failed(Status status);

    /** The work runs in a later turn of the main looper, followed by the callback. */
    public void setResultCallback(ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result()));
    }

    /** Blocks the calling thread (never the main one) until the result is in or the time is up. */
    public R await(long time, TimeUnit unit) {
        FutureTask<R> task = new FutureTask<>(this::result);
        new Thread(task, "PendingResult").start();
        try {
            return task.get(time, unit);
        } catch (TimeoutException e) {
            task.cancel(true);
            return failed(new Status(CommonStatusCodes.TIMEOUT));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return failed(new Status(CommonStatusCodes.INTERRUPTED));
        } catch (ExecutionException e) {
            return failed(new Status(CommonStatusCodes.INTERNAL_ERROR));
        }
    }

    private R result() {
        try {
            return compute();
        } catch (IOException e) {
            Log.w("PendingResult", e);
            return failed(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage(), null));
        } catch (Exception e) {
            Log.w("PendingResult", e);
            return failed(new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString(), null));
        }
    }
}
