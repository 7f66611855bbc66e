// Stand-in for Google Play services' API client: a call's result, handed over later.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A call's result, handed to a callback later on the main looper. */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
