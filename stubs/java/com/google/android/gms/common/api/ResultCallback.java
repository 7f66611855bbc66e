// Stand-in for Google Play services' API client: told a call's result.
package com.google.android.gms.common.api;

/** Told a call's result. */
public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
